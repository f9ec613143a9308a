/*
 * Drives the banner's visibility through the native entry points and checks that a show asked for
 * before the ad loads takes effect once the ads arrive.
 */
package com.velberen.basegame;

import static com.velberen.basegame.GameDevice.callNative;
import static com.velberen.basegame.GameDevice.log;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.velberen.mobile.android.AdMobHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
	@Test
	public void bannerFollowsTheGameAndTakesAnEarlyShowWhenItLoads() throws Exception {
		ViewGroup content = GameDevice.launch().get().findViewById(android.R.id.content);
		// The banner is the first child of the last view in the content frame, which is the
		// overlay the launch adds on top of the game.
		View banner = ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
		callNative(AdMobHelper.class, "nativeSetVisible", true);
		GameDevice.waitForAds();
		assertEquals(View.VISIBLE, banner.getVisibility());

		callNative(AdMobHelper.class, "nativeSetVisible", false);
		assertEquals(View.GONE, banner.getVisibility());
		callNative(AdMobHelper.class, "nativeSetVisible", true);
		assertEquals(View.VISIBLE, banner.getVisibility());

		callNative(AdMobHelper.class, "nativeLoadAd");
		// A load already happened at launch, so the explicit nativeLoadAd call brings the count to
		// two.
		assertEquals(2, log("Ads").stream().filter(line -> line.startsWith("load banner")).count());
	}
}

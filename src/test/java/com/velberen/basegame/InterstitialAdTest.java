/*
 * Checks that showing the interstitial does nothing until an ad has loaded. It also checks that
 * closing a shown ad starts loading the next one, which can be shown only after it arrives in
 * turn.
 */
package com.velberen.basegame;

import static com.velberen.basegame.GameDevice.callNative;
import static com.velberen.basegame.GameDevice.log;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velberen.mobile.android.AdMobHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
	@Test
	public void shownOnlyOnceLoadedAndReplacedAfterClosing() throws Exception {
		GameDevice.launch();
		callNative(AdMobHelper.class, "nativeSetInterstitalVisible", true);
		// Ads arrive only after idling, so right after launch nothing is ready and no dialog is
		// shown.
		assertEquals(0, ShadowDialog.getShownDialogs().size());

		GameDevice.waitForAds();
		callNative(AdMobHelper.class, "nativeSetInterstitalVisible", true);
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		// The launch's load plus the reload started by dismissing the ad make two.
		assertEquals(2, log("Ads").stream().filter(line -> line.startsWith("load interstitial")).count());
		callNative(AdMobHelper.class, "nativeSetInterstitalVisible", true);
		// Still one dialog: the reloaded ad has not arrived yet, so this show request is ignored.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		GameDevice.waitForAds();
		callNative(AdMobHelper.class, "nativeSetInterstitalVisible", true);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}

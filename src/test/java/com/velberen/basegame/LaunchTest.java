/*
 * Checks what a launch leaves behind and what the lifecycle reaches. The launch stores today's
 * date under timeUpdate in preferences named after the app. It also leaves a hidden banner pinned
 * to the bottom of an overlay added last to the content frame, with an interstitial being loaded.
 * The lifecycle must then reach analytics, the banner and the Facebook app events in order.
 */
package com.velberen.basegame;

import static com.velberen.basegame.GameDevice.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchRecordsTodayAndPutsHiddenBannerAtTheBottom() {
		VelbeRenBaseGame game = GameDevice.launch().get();
		GameDevice.waitForAds();

		// Uses the zero-padded year/month/day pattern, the same one NotifyServiceTest writes for
		// the boot check.
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		assertEquals(today, game.getSharedPreferences(game.getString(sc.game.jewels.farmrescues.R.string.app_name), 0)
				.getString("timeUpdate", null));
		ViewGroup content = game.findViewById(android.R.id.content);
		// The overlay is the last child of the content frame, and the banner is its first child.
		RelativeLayout overlay = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
		AdView banner = (AdView) overlay.getChildAt(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		// RelativeLayout stores a rule that is switched on as TRUE (-1) in its rules array,
		// indexed by the rule.
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		// The banner stays hidden after its ad loads until the game asks to show it.
		assertEquals(View.GONE, banner.getVisibility());
		assertTrue(log("Ads").stream().anyMatch(line -> line.startsWith("load interstitial")));
	}

	@Test
	public void lifecycleReachesAnalyticsAdsAndFacebook() {
		ActivityController<VelbeRenBaseGame> controller = GameDevice.launch();
		controller.pause().stop().destroy();

		assertTrue(log("GAv4").contains("activity start " + VelbeRenBaseGame.class.getName()));
		assertTrue(log("GAv4").contains("activity stop " + VelbeRenBaseGame.class.getName()));
		// Keeping lines that end in " banner" but don't start with "load" leaves only the
		// lifecycle calls, which must come as resume, pause, destroy.
		assertEquals(java.util.Arrays.asList("resume banner", "pause banner", "destroy banner"),
				log("Ads").stream().filter(line -> line.endsWith(" banner") && !line.startsWith("load")).toList());
		assertEquals(java.util.Arrays.asList("activateApp " + controller.get().getPackageName(),
				"deactivateApp " + controller.get().getPackageName()), log("AppEventsLogger"));
	}
}

/*
 * Fixes the device's Android ID and telephony device id, launches the game, then makes two native
 * tracker calls. It checks that the analytics log holds one appview hit per screen, in order, each
 * with the screen name and both ids joined by underscores.
 */
package com.velberen.basegame;

import static com.velberen.basegame.GameDevice.log;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.velberen.mobile.android.GoogleAnalyticsHelper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	@Test
	public void launchAndGameSendScreensTaggedWithTheDevice() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With ANDROID_ID "a1b2" and device id "356938035643809", a screen named Level1 is
		// expected as Level1_a1b2_356938035643809.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

		GameDevice.launch();
		GameDevice.callNative(GoogleAnalyticsHelper.class, "nativeSendTracker", "Level1");
		GameDevice.callNative(GoogleAnalyticsHelper.class, "nativeSendTracker", "Level1");

		// The StartApp hit comes from the launch itself, and sending the same screen twice gives
		// two hits, so repeats are not merged.
		assertEquals(Arrays.asList(
				"hit {&t=appview, &tid=UA-00000000-0, &cd=StartApp_a1b2_356938035643809}",
				"hit {&t=appview, &tid=UA-00000000-0, &cd=Level1_a1b2_356938035643809}",
				"hit {&t=appview, &tid=UA-00000000-0, &cd=Level1_a1b2_356938035643809}"),
				log("GAv4").stream().filter(line -> line.startsWith("hit")).toList());
	}
}

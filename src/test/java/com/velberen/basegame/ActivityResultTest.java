/*
 * Launches the game without Google Play services installed, where the launch starts the store page
 * of Play services for result, and checks what the game does with each answer to that request.
 * When the package is installed, the launch starts nothing for result.
 */
package com.velberen.basegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultTest {
	/**
	 * Takes the next activity the game started for result and checks by its request code and store
	 * URI that it is the Play services recovery, then hands it back so a test can answer it.
	 */
	private static ShadowActivity.IntentForResult recoveryOf(VelbeRenBaseGame game) {
		ShadowActivity.IntentForResult recovery = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(VelbeRenBaseGame.REQUEST_CODE_RECOVER_PLAY_SERVICES, recovery.requestCode);
		assertEquals("market://details?id=com.google.android.gms", recovery.intent.getDataString());
		return recovery;
	}

	@Test
	public void cancelledRecoveryShowsToastAndFinishes() {
		VelbeRenBaseGame game = GameDevice.launch().get();
		// Answering with the same intent delivers the result to the game's onActivityResult under
		// the recovery request code.
		shadowOf(game).receiveResult(recoveryOf(game).intent, Activity.RESULT_CANCELED, null);

		assertEquals("Google Play Services must be installed.", ShadowToast.getTextOfLatestToast());
		assertTrue(game.isFinishing());
	}

	@Test
	public void completedRecoveryKeepsTheGameRunning() {
		VelbeRenBaseGame game = GameDevice.launch().get();
		shadowOf(game).receiveResult(recoveryOf(game).intent, Activity.RESULT_OK, null);

		assertFalse(game.isFinishing());
	}

	@Test
	public void noRecoveryWhenPlayServicesInstalled() {
		GameDevice.installPlayServices();
		assertNull(shadowOf(GameDevice.launch().get()).getNextStartedActivityForResult());
	}
}

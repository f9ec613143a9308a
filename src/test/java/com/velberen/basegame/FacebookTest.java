/*
 * Tests the Facebook flows through the native entry points against the stub Session, which starts
 * a login screen for result that each test answers by hand. The flows are login and logout toggled
 * by the same call, friend requests that wait for a login, and status posts that go through the
 * share dialog or, without the Facebook app, through a Graph request after a publish login. Each
 * test starts with no active session and with Play services installed, so the launch starts no
 * recovery, and each test closes the activity afterwards.
 */
package com.velberen.basegame;

import static com.velberen.basegame.GameDevice.callNative;
import static com.velberen.basegame.GameDevice.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.facebook.Session;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.velberen.mobile.android.FacebookHelper;
import com.velberen.nativegame.ShadowFacebookHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ActivityController<VelbeRenBaseGame> controller;
	private VelbeRenBaseGame game;

	@Before
	public void noSessionYet() {
		// The active session is static, so it is cleared before each test to keep one test's login
		// from carrying into the next.
		Session.setActiveSession(null);
		GameDevice.installPlayServices();
	}

	@After
	public void close() {
		// controller is set by launch(), which every test calls, and tearing it down runs the
		// game's pause, stop and destroy path.
		controller.pause().stop().destroy();
	}

	private void launch() {
		controller = GameDevice.launch();
		game = controller.get();
	}

	/**
	 * Builds the result the stub Session reads as a successful login: an access token plus the
	 * list of granted permissions.
	 */
	private static Intent granted(String... permissions) {
		return new Intent().putExtra(Session.EXTRA_ACCESS_TOKEN, "token")
				.putStringArrayListExtra(Session.EXTRA_PERMISSIONS, new ArrayList<String>(Arrays.asList(permissions)));
	}

	/**
	 * Skips activities started for result with other request codes until one with the wanted code
	 * turns up. That one is consumed, so a second call needs a second start.
	 */
	private Intent next(int requestCode) {
		for (ShadowActivity.IntentForResult started; (started = shadowOf(game).getNextStartedActivityForResult()) != null;) {
			if (started.requestCode == requestCode) {
				return started.intent;
			}
		}
		throw new AssertionError("nothing started for result " + requestCode);
	}

	private void answer(int requestCode, int resultCode, Intent data) {
		shadowOf(game).receiveResult(next(requestCode), resultCode, data);
		// Idles the main looper so that work the result posted to the main thread runs before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loginThenLogout() throws Exception {
		launch();
		callNative(FacebookHelper.class, "nativeLoginFacebook");
		answer(Session.LOGIN_REQUEST_CODE, Activity.RESULT_OK, granted("public_profile"));
		assertEquals(true, callNative(FacebookHelper.class, "nativeCheckLogin"));

		// With a session open, the same login call logs out instead, as the "loginSuccessJNI
		// logout" log entry shows.
		callNative(FacebookHelper.class, "nativeLoginFacebook");
		assertEquals(false, callNative(FacebookHelper.class, "nativeCheckLogin"));
		assertEquals("Facebook logged out successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("loginSuccessJNI login", "loginSuccessJNI logout"), log(ShadowFacebookHelper.TAG));
	}

	@Test
	public void logoutCalledFromTheGameThreadIsCompleted() throws Exception {
		launch();
		callNative(FacebookHelper.class, "nativeLoginFacebook");
		answer(Session.LOGIN_REQUEST_CODE, Activity.RESULT_OK, granted("public_profile"));

		// Calls the login entry point from another thread, as the game's native side would. The
		// logout toast is checked only after the main looper runs whatever that call posted.
		Thread gameThread = new Thread(() -> {
			try {
				callNative(FacebookHelper.class, "nativeLoginFacebook");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		gameThread.start();
		gameThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Facebook logged out successfully", ShadowToast.getTextOfLatestToast());
		// A fresh login afterwards has to open again, which shows the logout left the session in a
		// usable state.
		callNative(FacebookHelper.class, "nativeLoginFacebook");
		answer(Session.LOGIN_REQUEST_CODE, Activity.RESULT_OK, granted("public_profile"));
		assertEquals(Arrays.asList("loginSuccessJNI login", "loginSuccessJNI logout", "loginSuccessJNI login"),
				log(ShadowFacebookHelper.TAG));
	}

	@Test
	public void requestDialogSendsOrCancels() throws Exception {
		launch();
		callNative(FacebookHelper.class, "nativeLoginFacebook");
		answer(Session.LOGIN_REQUEST_CODE, Activity.RESULT_OK, granted("public_profile"));

		// With a session open, the request dialog opens at once. Its positive button counts as
		// sent, and cancelling it counts as failed.
		callNative(FacebookHelper.class, "nativeSendrequest");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Request sent", ShadowToast.getTextOfLatestToast());
		callNative(FacebookHelper.class, "nativeSendrequest");
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Request cancelled", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("loginSuccessJNI login", "sendRequestSuccessJNI request success",
				"sendRequestSuccessJNI request fail"), log(ShadowFacebookHelper.TAG));
	}

	@Test
	public void waitingRequestOpensOnceLoggedInAcrossARecreate() throws Exception {
		launch();
		// Without a session, asking to send a request starts a login first and opens no dialog
		// yet.
		callNative(FacebookHelper.class, "nativeSendrequest");
		next(Session.LOGIN_REQUEST_CODE);
		assertNull(ShadowDialog.getLatestDialog());

		// The activity is recreated before the login is answered, and the result goes straight to
		// the new instance's onActivityResult. The request dialog must still open there.
		controller.recreate();
		game = controller.get();
		game.onActivityResult(Session.LOGIN_REQUEST_CODE, Activity.RESULT_OK, granted("public_profile"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
	}

	@Test
	public void cancelledOrRefusedLoginDropsTheWaitingRequest() throws Exception {
		launch();
		// Runs twice: once with a cancelled login (no data) and once with a login refused with an
		// access_denied error. Both must drop the waiting request.
		for (Intent failure : new Intent[] { null, new Intent().putExtra(Session.EXTRA_ERROR, "access_denied") }) {
			callNative(FacebookHelper.class, "nativeSendrequest");
			answer(Session.LOGIN_REQUEST_CODE, failure == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, failure);
			// A later successful login must open no request dialog, and the second login call logs
			// out, so the next round starts without a session.
			callNative(FacebookHelper.class, "nativeLoginFacebook");
			answer(Session.LOGIN_REQUEST_CODE, Activity.RESULT_OK, granted("public_profile"));
			assertNull(ShadowDialog.getLatestDialog());
			callNative(FacebookHelper.class, "nativeLoginFacebook");
		}
	}

	@Test
	public void shareDialogForLinkPhotoAndMissingPhoto() throws Exception {
		// With the Facebook app resolvable for the share action, posts go through the share dialog
		// instead of a Graph request.
		GameDevice.installFacebookApp();
		launch();
		// An empty link falls back to the game's own Play store page.
		callNative(FacebookHelper.class, "nativePostStatusUpdate", "Farm", "Rescued", "", "true", "");
		Intent link = next(FacebookDialog.SHARE_REQUEST_CODE);
		assertEquals("https://play.google.com/store/apps/details?id=" + game.getPackageName(), link.getStringExtra("link"));
		shadowOf(game).receiveResult(link, Activity.RESULT_OK, new Intent());

		File shots = folder.newFolder();
		// Copies an image into a fresh folder as screenshot.png, so a post pointed at this folder
		// carries exactly one photo.
		Files.copy(new File("src/main/res/drawable/ic_launcher.png").toPath(), new File(shots, "screenshot.png").toPath());
		callNative(FacebookHelper.class, "nativePostStatusUpdate", "Farm", "Rescued", "http://x", "false", shots + "/");
		Intent photo = next(FacebookDialog.SHARE_REQUEST_CODE);
		assertEquals(1, photo.getParcelableArrayListExtra("photos").size());
		shadowOf(game).receiveResult(photo, Activity.RESULT_CANCELED, null);

		// An empty folder holds no screenshot, so the post falls back to a link share with the
		// given URL.
		callNative(FacebookHelper.class, "nativePostStatusUpdate", "Farm", "Rescued", "http://x", "false",
				folder.newFolder() + "/");
		assertEquals("http://x", next(FacebookDialog.SHARE_REQUEST_CODE).getStringExtra("link"));
		// Only two results were delivered, the OK answer logging success and the cancel logging
		// fail. The third dialog is never answered, so it adds no entry.
		assertEquals(Arrays.asList("statusUpdateJNISuccess Update status success",
				"statusUpdateJNISuccess Update status fail"), log(ShadowFacebookHelper.TAG));
	}

	@Test
	public void withoutTheAppThePostWaitsForPublishPermission() throws Exception {
		launch();
		callNative(FacebookHelper.class, "nativeLoginFacebook");
		answer(Session.LOGIN_REQUEST_CODE, Activity.RESULT_OK, granted("public_profile"));

		// Without the app, and with only public_profile granted, the post sends no Graph request
		// yet. It waits for the publish login answered next, after which the logged request
		// message ends with the link and the game logs its success.
		callNative(FacebookHelper.class, "nativePostStatusUpdate", "Farm", "Rescued", "http://x", "true", "");
		assertTrue(log("Request").isEmpty());
		answer(Session.LOGIN_REQUEST_CODE, Activity.RESULT_OK, granted("publish_actions"));
		assertTrue(log("Request").get(0).endsWith(": http://x"));
		assertTrue(log("FacebookHelper").contains("Success publish: "));
	}
}

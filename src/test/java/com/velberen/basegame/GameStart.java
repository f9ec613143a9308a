/*
 * Runs the game once from start to finish under Robolectric and prints what happened instead of
 * asserting anything. It prints the views under the content frame with their visibility, the
 * activities the launch started, then sends a boot broadcast and prints the service it starts and
 * the notifications that service posts. Log output goes to standard output, so the helpers' log
 * lines appear in between.
 */
package com.velberen.basegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velberen.mobile.android.NotifyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not one of the tests (mvn test leaves it out; the README runs it): Robolectric is
 * the device that launches the game, takes it through its lifecycle, then boots and runs the
 * service that the boot starts.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		ActivityController<VelbeRenBaseGame> controller = GameDevice.launch();
		// Idles until the ads arrive, so the printed views reflect the loaded ads.
		GameDevice.waitForAds();
		System.out.println("== content views");
		printViews(controller.get().findViewById(android.R.id.content), "");
		System.out.println("== started intents");
		// Drains the queue of activities the game started, printing each intent in URI form.
		for (Intent intent; (intent = shadowOf(controller.get()).getNextStartedActivity()) != null;) {
			System.out.println(intent.toUri(0));
		}
		// The activity is destroyed before the boot, so the service runs after the game's
		// lifecycle has ended.
		controller.pause().stop().destroy();

		System.out.println("== boot");
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		System.out.println("started service: " + service);
		// Robolectric only records the start, so the service is created and run here;
		// startCommand(0, 1) passes no flags and start id 1.
		Robolectric.buildService(NotifyService.class, service).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println("notifications posted: " + shadowOf(notifications).getAllNotifications().size());
		for (Notification notification : shadowOf(notifications).getAllNotifications()) {
			System.out.println(notification.extras);
		}
	}

	/**
	 * Prints the view tree depth first with each view's class and visibility, indenting two spaces
	 * per level.
	 */
	private static void printViews(View view, String indent) {
		String visibility = view.getVisibility() == View.VISIBLE ? "visible"
				: view.getVisibility() == View.GONE ? "gone" : "invisible";
		System.out.println(indent + view.getClass().getName() + " " + visibility);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}

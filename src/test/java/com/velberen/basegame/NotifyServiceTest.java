/*
 * Checks the reminder that runs on boot. A boot broadcast starts the notify service, which reads
 * the last launch date the game stored and, when that launch is old enough, posts one notification
 * that opens the game. A date three days back posts it; two days back, no stored date, or the date
 * a real launch writes post nothing.
 */
package com.velberen.basegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velberen.mobile.android.NotifyService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sc.game.jewels.farmrescues.R;

@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Writes the launch date the game would store, daysAgo whole days before now, in the same
	 * year/month/day form. commit writes it synchronously, so the service sees it.
	 */
	private void storeLaunch(int daysAgo) {
		Date then = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo));
		app.getSharedPreferences(app.getString(R.string.app_name), 0).edit()
				.putString("timeUpdate", new SimpleDateFormat("yyyy/MM/dd").format(then)).commit();
	}

	/** Boots the device and runs the service that the boot starts; returns what it posted. */
	private List<Notification> boot() {
		// Sending the broadcast only queues it; idling the main looper delivers it to the boot
		// receiver, which starts the service.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(NotifyService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records the start, so the service is built here and given one start
		// command.
		Robolectric.buildService(NotifyService.class, service).create().startCommand(0, 1);
		// Returns every notification currently posted, not only this boot's, so a second boot in
		// the same test sees the first one's too.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void bootThreeDaysAfterLaunchPostsComebackNotification() {
		storeLaunch(3);
		List<Notification> posted = boot();

		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Hey, It's long time to play again .", notification.extras.getString(Notification.EXTRA_TEXT));
		// Tapping the notification opens the game's activity.
		assertEquals(VelbeRenBaseGame.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noNotificationForRecentOrMissingLaunch() {
		storeLaunch(2);
		assertTrue(boot().isEmpty());
		// Clearing the preferences leaves no date at all, which must also post nothing.
		app.getSharedPreferences(app.getString(R.string.app_name), 0).edit().clear().commit();
		assertTrue(boot().isEmpty());
	}

	@Test
	public void dateStoredByTheLaunchReadsBackAsToday() {
		// A real launch stores today's date, zero days back, so the boot after it posts nothing.
		// This ties the format the game writes to the one the service reads.
		GameDevice.launch();
		assertTrue(boot().isEmpty());
	}
}

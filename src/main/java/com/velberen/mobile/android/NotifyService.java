/*
 * Background service that posts a "play again" notification when the last-play date saved in the
 * app's private preferences is at least three days old. Each start compares the stored
 * "timeUpdate" date with today's date. If the gap is large enough, it posts a notification that
 * opens the game activity. It returns START_NOT_STICKY, so the system does not restart it after
 * killing it.
 */
package com.velberen.mobile.android;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.velberen.basegame.VelbeRenBaseGame;

import java.text.SimpleDateFormat;
import java.util.Date;

import sc.game.jewels.farmrescues.R;

public class NotifyService extends Service {
	
	private Context context;
	@SuppressLint("SimpleDateFormat")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		context = getApplicationContext();
		if(context != null){
			long when = System.currentTimeMillis();
			boolean showNotify = false;
			SharedPreferences prefs = context.getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
			// A missing value gives null, and then no notification is posted.
			String restoredText = prefs.getString("timeUpdate", null);
			// The string is parsed by the Date(String) constructor, so any stored value must be
			// written in the same format.
			String currentDateandTime = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
			if(restoredText != null)
			{
				 Date dnow = new Date( currentDateandTime );
				 Date dold = new Date( restoredText );
				 // Counts whole days between the two dates, truncated; a date stored three days
				 // before today gives 259,200,000 / 86,400,000 = 3, which is enough to notify.
				 int days = (int)( (dnow.getTime() - dold.getTime()) / (1000 * 60 * 60 * 24) );
				 if(days >= 3)
				 {
					 showNotify = true;
				 }
			}
			if(showNotify)
			{
			NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
			int currentapiVersion = Build.VERSION.SDK_INT;
			Intent gameIntent = new Intent(context, VelbeRenBaseGame.class);
			gameIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			gameIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, gameIntent, 0);

			Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			// Before Honeycomb it uses the old Notification API with the ongoing flag. Newer
			// versions use NotificationCompat, which is cancelled on tap and plays the default
			// notification sound.
			if(currentapiVersion < Build.VERSION_CODES.HONEYCOMB){
				@SuppressWarnings("deprecation")
				Notification n = new Notification(R.drawable.ic_launcher, "Hey, It's long time to play again .", 0);
				n.setLatestEventInfo(context, getString(R.string.app_name), "Hey, It's long time to play again .", contentIntent);

				n.flags = Notification.FLAG_ONGOING_EVENT;
				// Using the current time as the id gives each notification its own id, so a new
				// one does not replace an earlier one.
				nm.notify((int)when, n);
			}
			else{
				Notification n = new NotificationCompat.Builder(context)
				.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(getString(R.string.app_name))
				.setWhen(0)
				.setSound(alarmSound)
				.setAutoCancel(true)
				.setContentTitle(getString(R.string.app_name))
				.setContentText("Hey, It's long time to play again .")
				.build();
				nm.notify((int)when, n);

			}

			
			
			}
		}
		
		return Service.START_NOT_STICKY;
		
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so binding returns null.
		return null;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	    public void onLowMemory() {
	    super.onLowMemory();
	  }
	
	
}

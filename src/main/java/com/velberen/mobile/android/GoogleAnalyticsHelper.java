/*
 * Sends Google Analytics screen views through one lazily created singleton. onCreate must run
 * first. It stores the activity, sets up the app tracker and sends a "StartApp" view, then gives
 * native code a weak reference. Native code then calls nativeSendTracker with a screen name, and
 * every name sent is suffixed with the ANDROID_ID and the telephony device id. onStart and onStop
 * report when the activity becomes visible or hidden.
 */
package com.velberen.mobile.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class GoogleAnalyticsHelper {
	private static final String PROPERTY_ID = "UA-00000000-0";
	 private Activity _ACTIVITY;
	 /**
	  * Caches one tracker per TrackerName, filled on first request by getTracker.
	  */
	 HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	   private native void initJNI(Object obj);
	   
	    private static class Holder{
	        static final GoogleAnalyticsHelper INSTANCE = new GoogleAnalyticsHelper();
	    }
	    
	    public static GoogleAnalyticsHelper getInstance(){
	        return Holder.INSTANCE;
	    }
	    
	    GoogleAnalyticsHelper(){}
	    
	    @SuppressLint("NewApi")
		public void onCreate(Activity activity,Bundle savedInstanceState){
	    	 if (Build.VERSION.SDK_INT > 9) {
	    		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
	    							.permitAll().build();
	    		StrictMode.setThreadPolicy(policy);
	    		}
		    _ACTIVITY = activity;
		    initGA();
		    initJNI(new WeakReference<GoogleAnalyticsHelper>(this));
	    	
	    }
	    public enum TrackerName {
			APP_TRACKER,
			GLOBAL_TRACKER,
			ECOMMERCE_TRACKER,
	    }
	    private Tracker tracker;
	    /**
	     * The screen name takes the form StartApp_<android id>_<device id>; a null id becomes the
	     * text "null" through string concatenation.
	     */
	    private void initGA(){
		    TelephonyManager tManager = (TelephonyManager) _ACTIVITY.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		    String uuid = tManager.getDeviceId();

		    GoogleAnalytics.getInstance(_ACTIVITY).newTracker(PROPERTY_ID);
		    GoogleAnalytics.getInstance(_ACTIVITY).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
		    tracker = getTracker(
		        TrackerName.APP_TRACKER);

		    String android_id = Settings.Secure.getString(_ACTIVITY.getApplicationContext().getContentResolver(),
		        Settings.Secure.ANDROID_ID); 
		    tracker.setScreenName("StartApp"+ "_" + android_id+"_"+uuid);
		    tracker.send(new HitBuilders.AppViewBuilder().build());
	    }
	    /**
	     * Creates a tracker for the given name on its first request and returns the cached one
	     * afterwards; every tracker uses the same property id.
	     */
	    Tracker getTracker(TrackerName trackerId) {
			if (!mTrackers.containsKey(trackerId)) {
					 	Tracker t = GoogleAnalytics.getInstance(_ACTIVITY).newTracker(PROPERTY_ID);
					    mTrackers.put(trackerId, t);

			}
			
			return mTrackers.get(trackerId);
		}

	    public void onStart(){
	    	GoogleAnalytics.getInstance(_ACTIVITY).reportActivityStart(_ACTIVITY);
	    }
	    public void onStop(){
	    	GoogleAnalytics.getInstance(_ACTIVITY).reportActivityStop(_ACTIVITY);
	    }

	    /**
	     * Entry point for native code; onCreate must have run so that the activity is set.
	     */
	    private static void  nativeSendTracker(String screen){
	    	getInstance().sendScreen(screen);
	    	
	    }

	    /**
	     * Repeats initGA's setup for the given screen, so "Menu" is sent as Menu_<android
	     * id>_<device id>.
	     */
	    private void sendScreen(String screen){
	    	TelephonyManager tManager = (TelephonyManager) _ACTIVITY.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		    String uuid = tManager.getDeviceId();

		    GoogleAnalytics.getInstance(_ACTIVITY).newTracker(PROPERTY_ID);
		    GoogleAnalytics.getInstance(_ACTIVITY).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
		    tracker = getTracker(
		        TrackerName.APP_TRACKER);

		    String android_id = Settings.Secure.getString(_ACTIVITY.getApplicationContext().getContentResolver(),
		        Settings.Secure.ANDROID_ID); 
	    	tracker.setScreenName(screen+"_"+android_id+"_"+uuid);
	    	tracker.send(new HitBuilders.AppViewBuilder().build());
	    }
}

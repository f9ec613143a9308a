/*
 * Hosts the game in a Cocos2d-x activity and forwards each Android lifecycle callback to the
 * singleton helpers for analytics, ads, social, purchases, Facebook and StartApp. onCreate also
 * records the formatted launch date in the app's shared preferences under timeUpdate. Each helper
 * is reached through getInstance, so all of them share one process-wide instance bound to this
 * activity.
 */
package com.velberen.basegame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.Toast;

import com.velberen.mobile.android.AdMobHelper;
import com.velberen.mobile.android.FacebookHelper;
import com.velberen.mobile.android.GoogleAnalyticsHelper;
import com.velberen.mobile.android.PurchaseHelper;
import com.velberen.mobile.android.SocialHelper;
import com.velberen.mobile.android.StartAppHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;

import sc.game.jewels.farmrescues.R;

public class VelbeRenBaseGame extends Cocos2dxActivity{
	/**
	 * Request code for auto Google Play Services error resolution.
	 */
	//---Game Services---
	public static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;

	//--Analytic Google--
	@Override
    public void onStart() {
		super.onStart();
    	GoogleAnalyticsHelper.getInstance().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsHelper.getInstance().onStop();
    }
	//--Analytic Google--
	@Override
	protected void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);		
		if (android.os.Build.VERSION.SDK_INT > 9) {
			  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			  StrictMode.setThreadPolicy(policy); 
		}
		 SimpleDateFormat formatter = new SimpleDateFormat ( "yyyy/MM/dd");
		 Date date = new Date();
		 String currentTime = formatter.format(date);
		 // The preferences file is named after the app_name string resource, and commit writes
		 // synchronously before any helper starts.
		 SharedPreferences.Editor editor = this.getSharedPreferences(getString(R.string.app_name),MODE_PRIVATE).edit();
		 editor.putString("timeUpdate", currentTime);
		 editor.commit();
		 GoogleAnalyticsHelper.getInstance().onCreate(this, savedInstanceState);
		// AdMobHelper keeps this activity and builds its banner and interstitial here, so its
		// later pause, resume and destroy calls act on those views.
		AdMobHelper.getInstance().onCreate(this, savedInstanceState);
		SocialHelper.getInstance().onCreate(this, savedInstanceState);
		PurchaseHelper.getInstance().onCreate(this, savedInstanceState);
		FacebookHelper.getInstance().onCreate(this, savedInstanceState);
		StartAppHelper.getInstance().onCreate(this, savedInstanceState);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The purchase helper sees the result first, and the activity's own handling runs only
		// when it returns false.
		if (!PurchaseHelper.getInstance().onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		// This switch runs whether or not the purchase helper consumed the result, so Facebook
		// receives every request code except REQUEST_CODE_RECOVER_PLAY_SERVICES.
		switch (requestCode) {
		
		case REQUEST_CODE_RECOVER_PLAY_SERVICES:
			// Cancelling the Play Services recovery shows a short toast and ends the activity, and
			// the return skips any further handling.
			if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "Google Play Services must be installed.", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			break;
		default:
			FacebookHelper.getInstance().onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FacebookHelper.getInstance().onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdMobHelper.getInstance().resume();	
		FacebookHelper.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		// Ads are paused here and destroyed in onDestroy before the superclass call, while the
		// other helpers are notified after it.
		AdMobHelper.getInstance().pause();
		super.onPause();
		FacebookHelper.getInstance().onPause();
	}

	@Override
	protected void onDestroy() {
		AdMobHelper.getInstance().destroy();
		super.onDestroy();
		PurchaseHelper.getInstance().onDestroy();
		FacebookHelper.getInstance().onDestroy();
	}

}

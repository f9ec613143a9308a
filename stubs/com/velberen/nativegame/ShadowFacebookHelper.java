/*
 * Stand-in for the game's native (C++) half, which is not rebuilt here. Under Robolectric the
 * helpers' native methods return defaults; this shadow answers FacebookHelper's callbacks into
 * the game by writing each one's name and text to the log under one tag.
 */
package com.velberen.nativegame;

import android.util.Log;

import com.velberen.mobile.android.FacebookHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FacebookHelper.class)
public class ShadowFacebookHelper {
	public static final String TAG = "NativeGame";

	@Implementation
	protected void loginSuccessJNI(String text) {
		Log.i(TAG, "loginSuccessJNI " + text);
	}

	@Implementation
	protected void sendRequestSuccessJNI(String text) {
		Log.i(TAG, "sendRequestSuccessJNI " + text);
	}

	@Implementation
	protected void statusUpdateJNISuccess(String text) {
		Log.i(TAG, "statusUpdateJNISuccess " + text);
	}
}

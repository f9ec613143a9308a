/*
 * Keeps the activity for the StartApp side of the game.
 */
package com.velberen.mobile.android;

import android.app.Activity;
import android.os.Bundle;

public class StartAppHelper {
	private Activity _ACTIVITY;

	private static class Holder {
		static final StartAppHelper INSTANCE = new StartAppHelper();
	}

	public static StartAppHelper getInstance() {
		return Holder.INSTANCE;
	}

	StartAppHelper() {}

	public void onCreate(Activity _App, Bundle savedInstanceState) {
		_ACTIVITY = _App;
	}
}

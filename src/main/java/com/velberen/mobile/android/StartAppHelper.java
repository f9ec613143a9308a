/*
 * The StartApp side of the game, which has nothing to set up at launch.
 */
package com.velberen.mobile.android;

import android.app.Activity;
import android.os.Bundle;

public class StartAppHelper {
	private static class Holder {
		static final StartAppHelper INSTANCE = new StartAppHelper();
	}

	public static StartAppHelper getInstance() {
		return Holder.INSTANCE;
	}

	StartAppHelper() {}

	public void onCreate(Activity activity, Bundle savedInstanceState) {
	}
}

/*
 * Checks at launch that Google Play services is installed, and when it is not, starts its
 * recovery (the store page of Google Play services) for result with the activity's request code.
 */
package com.velberen.mobile.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.velberen.basegame.VelbeRenBaseGame;

public class SocialHelper {
	private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

	private static class Holder {
		static final SocialHelper INSTANCE = new SocialHelper();
	}

	public static SocialHelper getInstance() {
		return Holder.INSTANCE;
	}

	SocialHelper() {}

	public void onCreate(Activity activity, Bundle savedInstanceState) {
		try {
			activity.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + PLAY_SERVICES_PACKAGE)),
					VelbeRenBaseGame.REQUEST_CODE_RECOVER_PLAY_SERVICES);
		}
	}
}

/*
 * Stand-in for the Facebook SDK 3 native share dialog: it can be presented when an app on the
 * device (the Facebook app) handles Facebook's share intent; present() starts that share screen
 * for result and returns the call that the result will answer.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * canPresentShareDialog ignores its features and only asks whether any activity handles the share
 * action, unlike the Facebook SDK, which also checks that the installed Facebook app supports each
 * requested feature.
 */
public class FacebookDialog {
	public static final String ACTION_SHARE = "com.facebook.platform.PLATFORM_ACTIVITY";
	public static final int SHARE_REQUEST_CODE = 0xfacf;

	private final Activity activity;
	private final Intent intent;

	private FacebookDialog(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	public static class PendingCall implements Serializable {
		private final int requestCode;

		PendingCall(int requestCode) {
			this.requestCode = requestCode;
		}

		public int getRequestCode() {
			return requestCode;
		}
	}

	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return !context.getPackageManager().queryIntentActivities(new Intent(ACTION_SHARE), 0).isEmpty();
	}

	public PendingCall present() {
		activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
		return new PendingCall(SHARE_REQUEST_CODE);
	}

	private abstract static class Builder {
		final Activity activity;
		final Intent intent = new Intent(ACTION_SHARE);

		Builder(Activity activity) {
			this.activity = activity;
		}

		public FacebookDialog build() {
			return new FacebookDialog(activity, intent);
		}
	}

	public static class ShareDialogBuilder extends Builder {
		public ShareDialogBuilder(Activity activity) {
			super(activity);
		}

		public ShareDialogBuilder setLink(String link) {
			intent.putExtra("link", link);
			return this;
		}

		public ShareDialogBuilder setName(String name) {
			intent.putExtra("name", name);
			return this;
		}

		public ShareDialogBuilder setDescription(String description) {
			intent.putExtra("description", description);
			return this;
		}

		public ShareDialogBuilder setPicture(String picture) {
			intent.putExtra("picture", picture);
			return this;
		}
	}

	public static class PhotoShareDialogBuilder extends Builder {
		public PhotoShareDialogBuilder(Activity activity) {
			super(activity);
		}

		public PhotoShareDialogBuilder addPhotos(Collection<Bitmap> photos) {
			intent.putParcelableArrayListExtra("photos", new ArrayList<Bitmap>(photos));
			return this;
		}
	}
}

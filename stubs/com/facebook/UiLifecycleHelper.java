/*
 * Stand-in for the Facebook SDK 3 lifecycle helper: keeps an active session with the activity's
 * status callback following it while the activity is not paused, and hands activity results on to the session (a login) and to the
 * dialog callback (the tracked share dialog call).
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
	private static final String PENDING_CALL_KEY = "com.facebook.UiLifecycleHelper.pendingCall";
	private final Session.StatusCallback callback;
	private FacebookDialog.PendingCall pendingCall;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session());
		}
		onResume();
		if (savedInstanceState != null) {
			pendingCall = (FacebookDialog.PendingCall) savedInstanceState.getSerializable(PENDING_CALL_KEY);
		}
	}

	public void onResume() {
		if (!Session.activeSessionCallbacks.contains(callback)) {
			Session.activeSessionCallbacks.add(callback);
		}
	}

	public void onPause() {
		Session.activeSessionCallbacks.remove(callback);
	}

	public void onDestroy() {
		Session.activeSessionCallbacks.remove(callback);
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(PENDING_CALL_KEY, pendingCall);
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
		pendingCall = call;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(requestCode, resultCode, data);
		}
		if (pendingCall != null && pendingCall.getRequestCode() == requestCode) {
			FacebookDialog.PendingCall call = pendingCall;
			pendingCall = null;
			Bundle results = data == null || data.getExtras() == null ? new Bundle() : data.getExtras();
			if (resultCode == Activity.RESULT_OK) {
				dialogCallback.onComplete(call, results);
			} else {
				dialogCallback.onError(call, new FacebookOperationCanceledException("Share dialog canceled."), results);
			}
		}
	}
}

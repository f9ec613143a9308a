/*
 * Stand-in for the Facebook SDK 3 session; Facebook's sign-in service can't be reached here.
 * Logging in, and asking for more permissions, start Facebook's login screen for result; the
 * result that comes back through the activity opens the session (OK with an access token and the
 * granted permissions) or fails it (cancelled, or refused with an error). Every change of state
 * calls the status callbacks that follow the active session.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session {
	public static final String ACTION_LOGIN = "com.facebook.LOGIN";
	public static final int LOGIN_REQUEST_CODE = 0xface;
	public static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final String EXTRA_ERROR = "error";

	static final List<StatusCallback> activeSessionCallbacks = new ArrayList<StatusCallback>();
	private static Session activeSession;

	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;
	private String accessToken = "";
	private boolean loginPending;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final Activity activity;
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, String... permissions) {
			this.activity = activity;
			this.permissions = Arrays.asList(permissions);
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	/**
	 * Takes an activity in this stub, whereas the SDK's openForRead takes an OpenRequest.
	 */
	public void openForRead(Activity activity) {
		setState(SessionState.OPENING, null);
		startLogin(activity, Arrays.asList("public_profile"));
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		startLogin(request.activity, request.permissions);
	}

	public void closeAndClearTokenInformation() {
		accessToken = "";
		permissions.clear();
		setState(SessionState.CLOSED, null);
	}

	private void startLogin(Activity activity, List<String> asked) {
		loginPending = true;
		activity.startActivityForResult(new Intent(ACTION_LOGIN)
				.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(asked)), LOGIN_REQUEST_CODE);
	}

	/**
	 * Package-private, void and without an activity in this stub. The SDK's
	 * Session.onActivityResult is public, takes the current activity, and returns whether it
	 * handled the result.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != LOGIN_REQUEST_CODE || !loginPending) {
			return;
		}
		loginPending = false;
		String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
		if (resultCode == Activity.RESULT_OK && token != null) {
			accessToken = token;
			List<String> granted = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
			if (granted != null) {
				permissions.addAll(granted);
			}
			setState(state == SessionState.OPENING ? SessionState.OPENED : SessionState.OPENED_TOKEN_UPDATED, null);
		} else {
			FacebookException error = resultCode == Activity.RESULT_OK
					? new FacebookAuthorizationException(data == null ? null : data.getStringExtra(EXTRA_ERROR))
					: new FacebookOperationCanceledException("Log in attempt canceled.");
			setState(state == SessionState.OPENING ? SessionState.CLOSED_LOGIN_FAILED : state, error);
		}
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		if (this == activeSession) {
			for (StatusCallback callback : new ArrayList<StatusCallback>(activeSessionCallbacks)) {
				callback.call(this, newState, exception);
			}
		}
	}
}

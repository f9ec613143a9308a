/*
 * Stand-in for the Facebook SDK 3 Graph request. With no Graph server here, a status update is
 * written to the log and answered on the main thread: a new post id for an open session that
 * holds publish_actions, else an error.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.model.GraphObject;

import java.util.List;
import java.util.UUID;

public class Request {
	private final Session session;
	private final String message;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	private Request(Session session, String message, Callback callback) {
		this.session = session;
		this.message = message;
		this.callback = callback;
	}

	public static Request newStatusUpdateRequest(Session session, String message, GraphObject place,
			List<GraphObject> tags, Callback callback) {
		return new Request(session, message, callback);
	}

	public void executeAsync() {
		final Response response;
		if (session != null && session.isOpened() && session.getPermissions().contains("publish_actions")) {
			final String postId = UUID.randomUUID().toString();
			Log.i("Request", "me/feed post " + postId + ": " + message);
			response = new Response(new GraphObject() {
				@Override
				public Object getProperty(String propertyName) {
					return "id".equals(propertyName) ? postId : null;
				}
			}, null);
		} else {
			response = new Response(null, new FacebookRequestError("(#200) publish_actions is not granted"));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(response);
			}
		});
	}
}

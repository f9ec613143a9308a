/*
 * Stand-in for the Facebook SDK 3 login button: a click opens the active session for reading (a
 * new session when there is none or it is closed), or closes an open one.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

public class LoginButton extends Button {
	public LoginButton(Context context) {
		super(context);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Session session = Session.getActiveSession();
				if (session != null && session.isOpened()) {
					session.closeAndClearTokenInformation();
					return;
				}
				if (session == null || session.isClosed()) {
					session = new Session();
					Session.setActiveSession(session);
				}
				session.openForRead((Activity) getContext());
			}
		});
	}
}

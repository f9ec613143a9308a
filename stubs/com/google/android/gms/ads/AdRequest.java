/*
 * Stand-in for Google Mobile Ads, an ad service that is not served for this API: a request
 * "loads" an ad by telling its listener on the main thread a moment later, as an ad arriving
 * from the network would.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdRequest {
	static final String TAG = "Ads";
	static final long LOAD_TIME_MS = 1000;

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}

	void load(final AdListener listener, String what) {
		Log.i(TAG, "load " + what);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onAdLoaded();
			}
		}, LOAD_TIME_MS);
	}
}

/*
 * Stand-in for Google Mobile Ads' listener: does nothing by itself.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}

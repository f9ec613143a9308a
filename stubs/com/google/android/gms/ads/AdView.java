/*
 * Stand-in for Google Mobile Ads' banner view: a plain banner, one solid bar of the ad's size.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

/**
 * loadAd does not check that the ad unit id and ad size were set first, unlike Google Mobile Ads,
 * which throws IllegalStateException when either is missing.
 */
public class AdView extends View {
	private final Paint paint = new Paint();
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
		paint.setColor(0xFFFFC107);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		request.load(adListener, "banner " + adUnitId);
	}

	public void pause() {
		Log.i(AdRequest.TAG, "pause banner");
	}

	public void resume() {
		Log.i(AdRequest.TAG, "resume banner");
	}

	public void destroy() {
		Log.i(AdRequest.TAG, "destroy banner");
	}

	private int px(int dp) {
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(px(adSize.width), widthMeasureSpec),
				resolveSize(px(adSize.height), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = (getWidth() - px(adSize.width)) / 2f;
		canvas.drawRect(left, 0, left + px(adSize.width), px(adSize.height), paint);
	}
}

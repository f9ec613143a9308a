/*
 * Manages one AdMob bottom banner and one interstitial for the activity handed to onCreate, and
 * exposes static native-prefixed methods that act on the shared singleton. onCreate stores the
 * activity, builds and requests the interstitial, adds the banner overlay, then registers a weak
 * reference with native code through initJNI. Load, show and visibility calls are posted to the UI
 * thread. Listener callbacks set the loaded flags, and the requested banner visibility is kept in
 * a field so that a request made before the ad arrives is applied when it loads.
 */
package com.velberen.mobile.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

public class AdMobHelper {
	//Make Singleton Class
	static private class Holder {
        /**
         * Holder idiom: the instance is created when getInstance first touches Holder, and class
         * loading makes that happen exactly once.
         */
        static final AdMobHelper INSTANCE = new AdMobHelper();
    }
	/**
	 * These are names of string resources, not ad unit ids; they are resolved to ids at runtime
	 * through getIdentifier.
	 */
	AdMobHelper(){
		_ADMOB_BANNER_ID = "admob_banner_id";
		_ADMOB_INTERSTITAL_ID = "admob_interstital_id";
	}
    static public AdMobHelper getInstance() {
        return Holder.INSTANCE;
    }
    //End Singleton Class
    //----Variable Members----
    private String TAG = "AdMobHelper";
    /**
     * Set by onCreate and read by every other instance method, so none of them may run before
     * onCreate.
     */
    private Activity _ACTIVITY;
    private InterstitialAd _AD_INTERSTITAL = null;
    private AdView _AD_VIEW = null;
    /**
     * Requested banner visibility, false until setVisible is called, so a freshly loaded banner is
     * hidden by default.
     */
    private Boolean _AD_VIEW_VISIBLITY = false;
    private Boolean _AD_VIEW_LOADED = false;
    private Boolean _AD_INTERSTITAL_LOADED = false;
    private final String _ADMOB_BANNER_ID;
    private final String _ADMOB_INTERSTITAL_ID; 
    //----Variable Members----
    public void onCreate(final Activity activity, final Bundle savedInstanceState) {
    	if (android.os.Build.VERSION.SDK_INT > 9) {
		  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		  StrictMode.setThreadPolicy(policy); 
    	}
    	// Must be assigned first, because onCreateInterstitalAd reads resources through this field
    	// rather than through its argument.
    	_ACTIVITY = activity;
    	onCreateInterstitalAd(activity);
    	onCreateAdView();
    	initJNI(new WeakReference<AdMobHelper>(this));
    }
    public void onCreateAdView(){
    	//--Ad View---------------
		RelativeLayout mLayout = new RelativeLayout(_ACTIVITY);
		// A full-screen transparent RelativeLayout layered over the existing content to hold the
		// banner.
		_ACTIVITY.addContentView(mLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		_AD_VIEW = new AdView(_ACTIVITY);
		Log.d(TAG,_ACTIVITY.getResources().
				getString(_ACTIVITY.getResources().
						getIdentifier(_ADMOB_BANNER_ID, "string", _ACTIVITY.getPackageName())));
		// If the admob_banner_id string is missing, getIdentifier returns 0 and getString then
		// throws Resources.NotFoundException.
		_AD_VIEW.setAdUnitId(_ACTIVITY.getResources().
				getString(_ACTIVITY.getResources().
						getIdentifier(_ADMOB_BANNER_ID, "string", _ACTIVITY.getPackageName())));
		_AD_VIEW.setBackgroundColor(Color.TRANSPARENT);
		_AD_VIEW.setAdSize(AdSize.BANNER);
		_AD_VIEW.setAdListener(new ToastAdListener(_ACTIVITY) {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				_AD_VIEW_LOADED = true;
				_ACTIVITY.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Example: a setVisible(true) call made before loading only stores the
						// flag, and here the banner becomes VISIBLE once the ad arrives.
						_AD_VIEW.setVisibility(_AD_VIEW_VISIBLITY ? View.VISIBLE : View.GONE);
					}
				});

			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mLayout.addView(_AD_VIEW, params);
		loadAd();
    }
    public void onCreateInterstitalAd(Activity activity){
		_AD_INTERSTITAL = new InterstitialAd(activity);
		_AD_INTERSTITAL.setAdUnitId(_ACTIVITY.getResources().
				getString(_ACTIVITY.getResources().
						getIdentifier(_ADMOB_INTERSTITAL_ID, "string", _ACTIVITY.getPackageName())));
		_AD_INTERSTITAL.setAdListener(new ToastAdListener(activity) {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				_AD_INTERSTITAL_LOADED = true;
			}
			@Override
			public void onAdClosed() {
				// Clearing the flag and requesting a new ad means setInterstitalVisible does
				// nothing until the replacement has loaded.
				_AD_INTERSTITAL_LOADED = false;
				loadInterstital(); 
			}
		});
		loadInterstital();
		
    }
	public void pause() {
		if (_AD_VIEW != null)
			_AD_VIEW.pause();
	}

	public void resume() {
		if (_AD_VIEW != null)
			_AD_VIEW.resume();
	}

	public void destroy() {
		if (_AD_VIEW != null)
			_AD_VIEW.destroy();
	}
	private static void nativeSetInterstitalVisible(final boolean isVisible) {
		AdMobHelper.getInstance().setInterstitalVisible();
	}
    
	private void setInterstitalVisible() {
		// When no interstitial is loaded the show request is dropped, not queued.
		if(_AD_INTERSTITAL_LOADED){
			_ACTIVITY.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	_AD_INTERSTITAL.show();
	            }
	        });
		}
    	
    }
    
    private static void nativeSetVisible(final boolean isVisible) {
    	AdMobHelper.getInstance().setVisible(isVisible);
    }
    
    private void setVisible(boolean isVisble){
    	_AD_VIEW_VISIBLITY = isVisble;
    	// Before the first banner load only the flag is stored, and the load listener applies it
    	// later.
    	if(_AD_VIEW_LOADED){
	    	_ACTIVITY.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	_AD_VIEW.setVisibility(_AD_VIEW_VISIBLITY ? View.VISIBLE : View.GONE);
	            }
	        });
    	}
    }
    
    private static void nativeLoadAd() {
    	AdMobHelper.getInstance().loadAd();
    }
    
    private void loadAd() {
    	// Posted to the UI thread so the load can be requested from any thread, including the
    	// static native-prefixed entry points.
    	_ACTIVITY.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	_AD_VIEW.loadAd(new AdRequest.Builder().build());
            }
        });
    }
    
    private static void nativeLoadInterstital() {
    	AdMobHelper.getInstance().loadInterstital();
    }
    private void loadInterstital(){
    	_ACTIVITY.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	_AD_INTERSTITAL.loadAd(new AdRequest.Builder().build());
            }
        });
    }
    //------------Native Method---------
    private native void initJNI(Object object);
   
    

}

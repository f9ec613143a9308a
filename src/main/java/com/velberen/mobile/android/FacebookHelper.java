/*
 * Connects native game code to the Facebook SDK for login, friend requests and status or photo
 * sharing, through one lazily created singleton. The host activity must call onCreate first. It
 * stores the activity, gives the native side a weak reference, creates the login button and the
 * UiLifecycleHelper, and restores any saved pendingAction; the other lifecycle methods forward to
 * that helper. Posting and request calls either act at once or park the work in pendingAction
 * until onSessionStateChange sees the session open or its token updated. The share fields are
 * static, they are cleared once a post is started, and results go back through the native
 * callbacks.
 */
package com.velberen.mobile.android;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.facebook.widget.WebDialog;
import com.velberen.basegame.VelbeRenBaseGame;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class FacebookHelper {
	/**
	 * Bundle key that keeps pendingAction across activity recreation; onCreate builds it from the
	 * package and class names, so it is null until then.
	 */
	private String PENDING_ACTION_BUNDLE_KEY;
	private VelbeRenBaseGame _ACTIVITY;
	
	/**
	 * Work to run once the session opens or gains publish permission; handlePendingAction reads it
	 * and resets it, and onSaveInstanceState stores its name.
	 */
	private PendingAction pendingAction = PendingAction.NONE;
	private UiLifecycleHelper uiHelper;
    private boolean canPresentShareDialog;
    private Button sendRequestButton;
    private String requestId;
    /**
     * Last login state seen by onSessionStateChange, so login and logout are reported to native
     * code only when the state changes.
     */
    private boolean isLoggedInPrevious = false;
    /**
     * true shares a link; false tries a photo share of the screenshot first.
     * nativePostStatusUpdate sets it, and it is reset to true after a post starts.
     */
    private static boolean type;
    private static String shareName = "";
    private static String shareDescription ="";
    private static String shareLink = "";
    /**
     * Path prefix; postStatusUpdate appends "screenshot.png" to it directly, with no separator
     * added.
     */
    private static String filePath ="";
    private static final String TAG = "FacebookHelper";
    
    private LoginButton authButton;
    /**
     * The singleton is created on the first getInstance call, and class initialisation makes that
     * creation happen once.
     */
    private static class Holder{
        static final FacebookHelper INSTANCE = new FacebookHelper();
    }
    
    public static FacebookHelper getInstance(){
        return Holder.INSTANCE;
    }
    
    /**
     * onCreate passes a WeakReference to this helper, so the native side does not keep it alive.
     */
    private native void initJNI(Object obj);
    /**
     * Callbacks into native code that carry a short result string, such as "Update status
     * success", "request fail", "login" or "logout".
     */
    private native  void statusUpdateJNISuccess(String text);
    private native  void sendRequestSuccessJNI(String text);
    private native  void loginSuccessJNI(String text);
    
    /**
     * handlePendingAction acts only on POST_STATUS_UPDATE and SEND_REQUEST; for the other values
     * its switch does nothing.
     */
    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE,
        SEND_REQUEST
    }
        
	FacebookHelper(){}
	
	/**
	 * Static entry points called from native code. Login and send-request use the stored activity,
	 * so onCreate must have run before them.
	 */
	private static void nativeLoginFacebook(){
		getInstance().loginFacebook();
	}
	private static void nativeSendrequest(){
		getInstance().sendRequest();
	}
	private static boolean nativeCheckLogin(){
		return getInstance().checkLogin();
	}
	
	private static void nativePostStatusUpdate(final String shareName, final String shareDescription,final String shareLink, final String type, final String filePath){
		// Set and used on the UI thread, as in sendRequest, since the native side may call from
		// another thread.
		getInstance()._ACTIVITY.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				FacebookHelper.shareName = shareName;
				FacebookHelper.shareDescription = shareDescription;
				FacebookHelper.shareLink = shareLink;
				// Only a non-null value other than "true" selects photo sharing, so "false" gives
				// type=false, while null, like "true", keeps link sharing.
				if(type != null && !type.equals("true"))
				{
					FacebookHelper.type = false;
				}
				else{
					FacebookHelper.type = true;
				}
				FacebookHelper.filePath = filePath;
				// Goes through performPublish so that missing publish permission is requested
				// before the post runs.
				getInstance().performPublish(PendingAction.POST_STATUS_UPDATE);
			}
		});
	}
	
	public void onCreate(VelbeRenBaseGame activity,Bundle savedInstanceState){
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Logs a Base64 SHA digest of each signing certificate under the "KeyHash:" tag; a lookup
		// or digest failure is only printed, and setup continues.
		try {
	        PackageInfo info = activity.getPackageManager().getPackageInfo(
	                activity.getPackageName(), 
	                PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
	        }
	    } catch (PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
	    } catch (NoSuchAlgorithmException e) {
	    	e.printStackTrace();
	    }
		try {

			_ACTIVITY = activity;
			initJNI(new WeakReference<FacebookHelper>(this));
			PENDING_ACTION_BUNDLE_KEY = _ACTIVITY.getPackageName() + ":" + FacebookHelper.class.getName() + ":PendingAction";
			// Never added to a layout; it is used only through performClick to start the SDK login
			// flow.
			authButton = new LoginButton(_ACTIVITY);
			// Set before the lifecycle helper exists, so the first session callback for an
			// existing login does not report "login" again.
			isLoggedInPrevious = checkLogin();
			uiHelper = new UiLifecycleHelper(activity, new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state,
						Exception exception) {
					onSessionStateChange(session, state, exception);
				}
			});
			uiHelper.onCreate(savedInstanceState);
			if (savedInstanceState != null) {
				String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
				// Restores the action that onSaveInstanceState saved, so a post or request
				// interrupted by recreation can still run.
				pendingAction = PendingAction.valueOf(name);
			}

			// Can we present the share dialog for regular links?
			canPresentShareDialog = FacebookDialog.canPresentShareDialog(_ACTIVITY,
					FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs the saved action once. It is called when publish permission is already held, when the
	 * token is updated, and on the first login seen.
	 */
	private void handlePendingAction() {
		try {
			PendingAction previouslyPendingAction = pendingAction;
			// These actions may re-set pendingAction if they are still pending, but we assume they
			// will succeed.
			pendingAction = PendingAction.NONE;

			switch (previouslyPendingAction) {
			case POST_STATUS_UPDATE:
				postStatusUpdate();
				break;
			case SEND_REQUEST:
				sendRequest();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void showPublishResult(String message, GraphObject result, FacebookRequestError error) {
		String alertMessage = null;
		if (error == null) {
			alertMessage = "Success publish: "+message; 
		} else {
			alertMessage ="Error publish:"+ error.getErrorMessage();
		}
		Log.i(TAG, alertMessage);
	}
	/**
	 * Picks one of three paths: the native share dialog, a Graph status update if publish
	 * permission is held, or deferring until the permission arrives.
	 */
	private void postStatusUpdate() {
		try {
            // Starts login without waiting for it; the rest of this call goes ahead in the same
            // pass.
            if (!checkLogin()) {
            	authButton.performClick();
            }
            
            // An empty link falls back to the game's store page, built from the package name.
            if(shareLink.isEmpty()){
            	shareLink = "https://play.google.com/store/apps/details?id="+_ACTIVITY.getPackageName();
            }
            if(FacebookDialog.canPresentShareDialog(_ACTIVITY.getApplicationContext(),
                    FacebookDialog.ShareDialogFeature.SHARE_DIALOG)){
            	 // With type true it shares a link. With type false it shares
            	 // <filePath>screenshot.png as a photo if that file exists, and otherwise shares
            	 // the same link as the true case.
            	 if(type){
              		FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(_ACTIVITY)
                     .setLink(shareLink)
     				.setName(shareName)
     				.setDescription(shareDescription)
     				.setPicture("http://images.example/farm.jpg")
                     .build();
            	// Tracking the pending call lets uiHelper route the dialog's result to the
            	// callback in onActivityResult, which reports success or failure to native code.
            	uiHelper.trackPendingDialogCall(shareDialog.present()); 
               }
             else{
               	if(filePath != null && !filePath.equals(""))
              	{
             	File imgFile = new  File(filePath+"screenshot.png"); 
             	if(imgFile.exists())
             	{
             	Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath()); 
             	List<Bitmap> images = new ArrayList<Bitmap>();
             	images.add(bitmap);
                 FacebookDialog shareDialog = new FacebookDialog.PhotoShareDialogBuilder(_ACTIVITY)
                 .addPhotos(images)
                 .build();
                 uiHelper.trackPendingDialogCall(shareDialog.present());
             	}
             	else
             	{
             		FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(_ACTIVITY)
                     .setLink(shareLink)
     				.setName(shareName)
     				.setDescription(shareDescription)
     				.setPicture("http://images.example/farm.jpg")
     				.build();
             		uiHelper.trackPendingDialogCall(shareDialog.present());
             	}
              	}
              	else
              	{
 				
              		FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(_ACTIVITY)
                     .setLink(shareLink)
     				.setName(shareName)
     				.setDescription(shareDescription)
     				.setPicture("http://images.example/farm.jpg")
     				.build();
              		uiHelper.trackPendingDialogCall(shareDialog.present()); 
              	}
               }
            	 // Resets the defaults for the next post. This happens only in the branches that
            	 // start a post, so a deferred post keeps its values.
            	 shareName = "";
            	 shareDescription = "";
            	 shareLink = "";
            	 type = true;
            	 filePath = "";
            }else if (hasPublishPermission()) {
				// We can do the action right away.
            	 Request request = Request.newStatusUpdateRequest(
                         Session.getActiveSession(), shareLink, null, null, new Request.Callback() {
							
							@Override
							public void onCompleted(Response response) {
								 showPublishResult(shareLink, response.getGraphObject(), response.getError());
							}
						});
             // Runs off the UI thread, and its callback only logs through showPublishResult.
             request.executeAsync();
             shareName = "";
        	 shareDescription = "";
        	 shareLink = "";
        	 type = true;
        	 filePath = "";
			} else {
				// We need to get new permissions, then complete the action when we get called back.
				pendingAction = PendingAction.POST_STATUS_UPDATE;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		/**
		 * True only when there is a non-null active session whose granted permissions include
		 * publish_actions.
		 */
		private boolean hasPublishPermission() {
			Session session = Session.getActiveSession();
			return session != null && session.getPermissions().contains("publish_actions");
		}
	/**
	 * Central session callback, called by uiHelper and by onResume.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		try {
			Log.d("onSessionStateChange", "onSessionStateChange");
			// When permission is cancelled or refused, the pending action is dropped so it does
			// not run later.
			if (pendingAction != PendingAction.NONE &&
					(exception instanceof FacebookOperationCanceledException ||
							exception instanceof FacebookAuthorizationException)) {
				Log.e(TAG, String.format("Permission not granted: %s", exception.getMessage()));
				pendingAction = PendingAction.NONE;
			} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
				// A token update follows a granted permission request, so the deferred post runs
				// here.
				handlePendingAction();
			}
			if (state.isOpened()) {

				// Respond to session state changes, ex: updating the view
				if (!isLoggedInPrevious) {
					handlePendingAction();
					loginSuccessJNI("login");
					Log.i(TAG, "Logged in...");
					isLoggedInPrevious = true;
				}
			} else if (state.isClosed() && isLoggedInPrevious) {
				loginSuccessJNI("logout");
				Log.i(TAG, "Logged out...");
				Toast.makeText(_ACTIVITY, "Facebook logged out successfully", Toast.LENGTH_SHORT).show();
				isLoggedInPrevious = false;
			}

			updateUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * With a session, it stores the action. It runs the action now if publish permission is held,
	 * or requests publish_actions if the session is open so the token-update callback can run it
	 * later. Otherwise the action runs now only if the share dialog is available; if there is no
	 * session, nothing is kept.
	 */
	private void performPublish(PendingAction action) {
		try {
			Session session = Session.getActiveSession();
			if (session != null) {
				pendingAction = action;
				if (hasPublishPermission()) {
					// We can do the action right away.
					handlePendingAction();
					return;
				} else if (session.isOpened()) {
					// We need to get new permissions, then complete the action when we get called back.
					session.requestNewPublishPermissions(new Session.NewPermissionsRequest(_ACTIVITY, "publish_actions"));
					return;
				}
			}
			if (canPresentShareDialog) {
				pendingAction = action;
				handlePendingAction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void updateUI() {

	}
	/**
	 * Shows the friend requests web dialog on the active session. It reports "request success"
	 * only when the result bundle holds a request id; a cancel, an error or a missing id reports
	 * "request fail".
	 */
	@SuppressWarnings("deprecation")
	private void sendRequestDialog() {
		try {
			Bundle params = new Bundle();
			params.putString("message", "send request to my friend");

			WebDialog requestsDialog  = (new WebDialog.RequestsDialogBuilder(_ACTIVITY,
					Session.getActiveSession(),
					params))
					.setOnCompleteListener(new WebDialog.OnCompleteListener() {

						@Override
						public void onComplete(Bundle values,
								FacebookException error) {
							if (error != null) {
								if (error instanceof FacebookOperationCanceledException) {
									sendRequestSuccessJNI("request fail");
									Toast.makeText(_ACTIVITY.getApplicationContext(), "Request cancelled",Toast.LENGTH_SHORT).show();
								} else {
									sendRequestSuccessJNI("request fail");
									Toast.makeText(_ACTIVITY.getApplicationContext(), "Network Error",Toast.LENGTH_SHORT).show();

								}
							} else {

								final String requestId = values.getString("request");
								if (requestId != null) {
									sendRequestSuccessJNI("request success");
									Toast.makeText(_ACTIVITY.getApplicationContext(), "Request sent",Toast.LENGTH_SHORT).show();
								} else {
									sendRequestSuccessJNI("request fail");
									Toast.makeText(_ACTIVITY.getApplicationContext(), "Request cancelled",Toast.LENGTH_SHORT).show();
								}
							}   
						}

					}).build();
			requestsDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void loginFacebook(){
		// The login button is used on the UI thread, as in sendRequest.
		_ACTIVITY.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				authButton.performClick();
			}
		});
	}
	/**
	 * When logged out, it starts login and sets SEND_REQUEST so that onSessionStateChange shows
	 * the dialog once the session opens.
	 */
	private void sendRequest(){
		try {
			_ACTIVITY.runOnUiThread(new Runnable() {

				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					if(checkLogin()){
						sendRequestDialog();
					}else{
						authButton.performClick();
						pendingAction = PendingAction.SEND_REQUEST;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds a link share dialog from the current static share fields, with no picture.
	 */
	private FacebookDialog.ShareDialogBuilder createShareDialogBuilderForLink() {
		return new FacebookDialog.ShareDialogBuilder(_ACTIVITY)
				.setName(shareName)
				.setDescription(shareDescription)
				.setLink(shareLink);
	}
	/**
	 * Passes the state of an opened or closed session through onSessionStateChange, so a login or
	 * logout that happened while away is reported, then resumes uiHelper and app-event logging.
	 */
	public void onResume(){
		Log.d("onSessionStateChange", "onResume");
		Session session = Session.getActiveSession();
		if (session != null &&
				(session.isOpened() || session.isClosed()) ) {
			onSessionStateChange(session, session.getState(), null);
		}
		uiHelper.onResume();
		AppEventsLogger.activateApp(_ACTIVITY);
	}

	@SuppressWarnings("deprecation")
	public boolean checkLogin(){
		Session session = Session.getActiveSession();
		if (session == null || session.isClosed() || session.getAccessToken().isEmpty()) {
			return false;
		}
		return true;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void onPause(){
		uiHelper.onPause();
		AppEventsLogger.deactivateApp(_ACTIVITY);
	}
	public void onDestroy(){
		uiHelper.onDestroy();
	}
	/**
	 * Depends on onCreate having built the key.
	 */
	public void onSaveInstanceState(Bundle outState){
		uiHelper.onSaveInstanceState(outState);
		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}
	@SuppressWarnings("deprecation")
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		try {
			uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
				@Override
				public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
					statusUpdateJNISuccess("Update status fail");
					Log.e(TAG, String.format("Error: %s", error.toString()));
				}

				@Override
				public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
					statusUpdateJNISuccess("Update status success");
					Log.i(TAG, "Success!");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Starts NotifyService whenever this receiver gets a broadcast, whatever the intent's action.
 */
package com.velberen.mobile.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, NotifyService.class);  
        context.startService(serviceIntent); 
	}

}

/*
 * Receives broadcasts, logs each action and compares it with the LocationBrocast action string; a
 * matching action leads to no further work.
 */
package com.mimezo.office_system.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mimezo.office_system.developer.Info;

public class LocationBrocast extends BroadcastReceiver{

	private static final String ACTION = "LocationBrocast";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Info.pf("广播"+action);
		if(action.equals(ACTION)){
			
		}
	}

}

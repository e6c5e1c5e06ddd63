/*
 * Reacts to connectivity-change broadcasts. When ConnectivityManager reports an available active
 * network and NetUtil also reports a connection, it calls App.finishNetworkGpsError to leave the
 * error screen. Other actions are ignored, and a lost network is only logged.
 */
package com.mimezo.office_system.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mimezo.office_system.context.App;
import com.mimezo.office_system.developer.Info;
import com.mimezo.office_system.util.NetUtil;

public class NetWorkReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Info.pf("NetWorkReceiveraction"+action);
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager)context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo gives null when no network is active, and the next check treats
			// that the same as unavailable.
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// 获取网络状态信息
			if (info != null && info.isAvailable()) {
				info.getTypeName();
				Info.pf("网络可用,准备发送缓冲数据");
				// Leave the network error screen once connected
				if(NetUtil.isNetworkConnected(context)){
					
					// Does nothing unless the NetworkGpsError screen has registered itself in
					// App.activity.
					App.finishNetworkGpsError();
				}
				
			} else {
				Info.pf("网络断开");
			}
		}
	}
}

/*
 * Fetches the server's version data on a background thread and posts it to the activity's handler,
 * or sends an empty message to errHandler when offline.
 */
package com.mimezo.office_system.thread;

import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.Base;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.util.NetUtil;

/**
 * 功   能：检测更新相关线程
 */
public class ThreadCheckUpdate extends Thread {
	BaseActivity c;

	public ThreadCheckUpdate(BaseActivity c) {
		this.c = c;
	}

	@Override
	public void run() {
		super.run();
		// Offline, no request is made and errHandler receives a message with what 0.
		if (!NetUtil.isNetworkConnected(c)) {

			Message msg = c.errHandler.obtainMessage();
			c.errHandler.sendMessage(msg);
		} else {
			Message msg = c.handler.obtainMessage();
			try {
				Base result = ServerAPI.getVersionNum();
				// GETBASE_SUCCESS carries the version result in obj. GETBASE_FAIL is sent on any exception.
				msg.what = MSG.GETBASE_SUCCESS;
				msg.obj = result;
			} catch (Exception e) {
				msg.what = MSG.GETBASE_FAIL;
				e.printStackTrace();
			} finally {
				// The send is in finally, so exactly one message reaches the handler on the online
				// path.
				c.handler.sendMessage(msg);
			}
		}

	}

}

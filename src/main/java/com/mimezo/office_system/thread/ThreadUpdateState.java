/*
 * Sends a new driver state to the server on a background thread. With no network only an empty
 * errHandler message is sent. Otherwise handler gets one UPDATESTATE message whose obj is the
 * requested state on success and null on any other outcome.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.data.SystemKeyPassword;
import com.mimezo.office_system.util.NetUtil;

/*
 * 提交状态
 */
public class ThreadUpdateState extends Thread {

	Bundle bundle;
	BaseActivity c;
	SystemKeyPassword skp;

	public ThreadUpdateState(BaseActivity c, Bundle bundle) {
		this.bundle = bundle;
		this.c = c;
	}

	@Override
	public void run() {
		super.run();
		if (!NetUtil.isNetworkConnected(c)) {
			Message m = c.errHandler.obtainMessage();
			c.errHandler.sendMessage(m);
		} else {
			Message msg = c.handler.obtainMessage();
			msg.what = MSG.UPDATESTATE;

			try {
				String username = bundle.getString("username");
				String pass = bundle.getString("pass");
				String state = bundle.getString("state");
				String result = ServerAPI.setDriverState(username, pass, state);
				// The constant is on the left, so a null reply counts as failure and does not
				// throw; for example, a reply of "0" leaves obj null.
				if ("1".equals(result)) {
					msg.obj = state;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Exactly one UPDATESTATE message is always sent.
				c.handler.sendMessage(msg);
			}
		}
	}
}

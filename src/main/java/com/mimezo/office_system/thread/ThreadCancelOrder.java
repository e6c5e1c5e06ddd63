/*
 * Cancels an order on a background thread. It reads reason, dec, pass, orderNo and username from
 * the bundle, calls ServerAPI.setOrderCancel and posts the outcome to the activity's handler. When
 * NetUtil reports no connection, it sends an empty message to errHandler and makes no request.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.data.SystemKeyPassword;
import com.mimezo.office_system.util.NetUtil;

/**
 *
 * 功   能：取消订单线程
 *
 */
public class ThreadCancelOrder extends Thread {
	private BaseActivity c = null;
	SystemKeyPassword skp;
	Bundle bundle;

	public ThreadCancelOrder(BaseActivity c, Bundle bundle) {

		this.c = c;
		this.bundle = bundle;
	}

	@Override
	public void run() {

		// The offline message carries the default what of 0 and no obj.
		if (!NetUtil.isNetworkConnected(c)) {

			Message msg = c.errHandler.obtainMessage();
			c.errHandler.sendMessage(msg);
		} else {
			Message msg = c.handler.obtainMessage();
			// CANCELORDER_FAIL stays on an exception or any other reply. CANCELORDER_SUCCES is set only for "1",
			// which setOrderCancel returns on success.
			msg.what = MSG.CANCELORDER_FAIL;
			try {
				String reason = bundle.getString("reason");
				String dec = bundle.getString("dec");
				String pass = bundle.getString("pass");
				String orderNo = bundle.getString("orderNo");
				String username = bundle.getString("username");
				String result = ServerAPI.setOrderCancel(username, pass, orderNo,
						reason, dec);
				if (result.equals("1")) {
					msg.what = MSG.CANCELORDER_SUCCES;
				}
			} catch (Exception e) {

				e.printStackTrace();
			} finally {

				// Because the send is in finally, the handler always gets exactly one message,
				// even after an exception.
				c.handler.sendMessage(msg);
			}
		}

	}
}

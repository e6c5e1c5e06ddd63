/*
 * Sends a service request form to the server on a background thread. The bundle carries the login,
 * the service type, client name, contact person, phone, QQ number and the request text. With no
 * network only an empty errHandler message is sent. Otherwise all eight values are passed to one
 * server call and the reply is posted to handler.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.data.SystemKeyPassword;
import com.mimezo.office_system.util.NetUtil;

public class ThreadUpService extends Thread {
	Bundle bundle;
	BaseActivity c;
	SystemKeyPassword skp;

	public ThreadUpService(BaseActivity c, Bundle bundle) {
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
				String name = bundle.getString("username");
				String pass = bundle.getString("pass");
				String ServiceType = bundle.getString("ServiceType");
				String ClientName = bundle.getString("ClientName");
				String Linkman = bundle.getString("Linkman");
				String Phone = bundle.getString("Phone");
				String QQ = bundle.getString("QQ");
				String ServiceAsk = bundle.getString("ServiceAsk");
				String result = ServerAPI.upService(name, pass, ServiceType,
						ClientName, Linkman, Phone, QQ, ServiceAsk);
				// The reply is passed on unparsed; obj stays null when the call throws.
				msg.obj = result;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Sent in finally with UPDATESTATE in every case, so the handler tells success from
				// failure by obj.
				c.handler.sendMessage(msg);
			}
		}
	}
}

/*
 * Sends a work remark for one PM record to the server on a background thread. The caller supplies
 * the username, password, PMID and remark in the bundle. With no network only an empty errHandler
 * message is sent. Otherwise one UPDATESTATE message goes to handler.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.data.SystemKeyPassword;
import com.mimezo.office_system.util.NetUtil;

public class ThreadUpPMWork extends Thread {
	Bundle bundle;
	BaseActivity c;
	SystemKeyPassword skp;

	public ThreadUpPMWork(BaseActivity c, Bundle bundle) {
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
				String PMID = bundle.getString("PMID");
				String remark = bundle.getString("remark");
				String result = ServerAPI.upPMWork(username, pass, PMID,
						remark);
				// obj holds the server's raw reply string, or stays null if the call threw before
				// this line.
				msg.obj = result;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Always sent with UPDATESTATE, success or not, so the handler must check obj.
				c.handler.sendMessage(msg);
			}
		}
	}
}

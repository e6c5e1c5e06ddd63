/*
 * Runs one stop-meter request off the UI thread and reports back through the owning activity's two
 * handlers. With no network it sends one empty message to errHandler and stops there. Otherwise it
 * reads the credentials, order number, start position and location type from the bundle, calls the
 * server, and always posts message 103 to handler.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.data.Meter;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.data.SystemKeyPassword;
import com.mimezo.office_system.util.NetUtil;

public class ThreadStopTexiMeter extends Thread {

	BaseActivity c;
	Bundle bundle;
	SystemKeyPassword skp;

	public ThreadStopTexiMeter(BaseActivity c, Bundle bundle) {

		this.c = c;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		super.run();
		if (!NetUtil.isNetworkConnected(c)) {

			Message m = c.errHandler.obtainMessage();
			c.errHandler.sendMessage(m);

		}

		else {

			Message m = c.handler.obtainMessage();
			m.what = 103;
			// obj starts as null, so a failed call still reaches the handler as what 103 with no
			// Meter and the handler must check for null.
			m.obj = null;
			try {
				String name = bundle.getString("username");
				String pass = bundle.getString("pass");
				String ordernum = bundle.getString("ordernum");
				String startgps=bundle.getString("StartGps");
				String locType = bundle.getString("locType");
				// The fourth argument is always passed as an empty string; only the bundle
				// supplies the other values.
				Meter meter = ServerAPI.stopTexiMeter(name, pass,
						ordernum,"", startgps,locType);
				m.obj = meter;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				c.handler.sendMessage(m);
			}

		}

	}

}

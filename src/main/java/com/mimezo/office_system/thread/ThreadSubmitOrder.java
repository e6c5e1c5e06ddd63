/*
 * Submits an order form to the server on a background thread and reports the outcome to the
 * calling activity. The caller fills a Bundle with the login, the order number and the order's
 * client, route, fee, car, title, contact and postal fields under fixed keys. With no network only
 * an empty errHandler message is sent. Otherwise the bundle values are sent in one call, and
 * handler receives a success or failure code with no payload.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.data.SystemKeyPassword;
import com.mimezo.office_system.util.NetUtil;

public class ThreadSubmitOrder extends Thread {

	BaseActivity c;
	Bundle bundle;
	SystemKeyPassword skp;

	public ThreadSubmitOrder(BaseActivity c, Bundle bundle) {

		this.c = c;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		super.run();
		// When this check fails, handler gets no message at all, so the activity must also react
		// to errHandler.
		if (!NetUtil.isNetworkConnected(c)) {

			Message m = c.errHandler.obtainMessage();
			c.errHandler.sendMessage(m);

		}

		else {

			Message m = c.handler.obtainMessage();
			// SUBMIT_FAIL is the failure code and is kept unless the server answers exactly "1".
			m.what = MSG.SUBMIT_FAIL;
			try {
				// A key missing from the bundle reads as null and is passed on as null; nothing
				// here checks for it.
				String username = bundle.getString("username");
				String pass = bundle.getString("pass");
				String orderNo = bundle.getString("orderNo");
				String clientNum = bundle.getString("clientNum");
				String clientName = bundle.getString("clientName");
				String hold = bundle.getString("hold");
				String startAddress = bundle.getString("startAddress");
				String endAddress = bundle.getString("endAddress");
				String distance = bundle.getString("distance");
				String fee = bundle.getString("fee");
				String des = bundle.getString("des");
				String carNo = bundle.getString("carNo");
				String carModel = bundle.getString("carModel");
				String carSituaction = bundle.getString("carSituaction");
				String title = bundle.getString("title");
				String content = bundle.getString("content");
				String contract = bundle.getString("contract");
				String contractTel = bundle.getString("contractTel");
				String address = bundle.getString("address");
				String postNo = bundle.getString("postNo");
				// Two arguments after clientName are always sent as empty strings, and orderNo
				// goes last even though it is read near the top.
				String result = ServerAPI.setSubmitOrder(username, pass,
						clientNum, clientName, "","", hold,
						startAddress, endAddress, distance,
						fee, des, carNo, carModel, carSituaction,
						title, content, contract, contractTel,
						address, postNo,orderNo);

				// A null result throws here and is caught, so SUBMIT_FAIL is still sent.
				if (result.equals("1")) {
					m.what = MSG.SUBMIT_SUCCESS;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Sent in finally, so exactly one of SUBMIT_SUCCESS or SUBMIT_FAIL always reaches the handler.
				c.handler.sendMessage(m);
			}

		}

	}

}

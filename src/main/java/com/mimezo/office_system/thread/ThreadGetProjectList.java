/*
 * Loads the project list off the main thread for a BaseActivity. With no network it posts an empty
 * message to errHandler. Otherwise it requests the list with the bundle's username and pass,
 * always passing "0" and "100" whatever the caller wants.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ProjectInfo;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.util.NetUtil;

import java.util.List;

/**
 * 功   能：加载项目列表线程
 */
public class ThreadGetProjectList extends Thread {
	BaseActivity c;
	Bundle bundle;

	public ThreadGetProjectList(BaseActivity c, Bundle bundle) {
		this.c = c;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		super.run();
		if (!NetUtil.isNetworkConnected(c)) {

			Message msg = c.errHandler.obtainMessage();
			c.errHandler.sendMessage(msg);
		} else {
			Message msg = c.handler.obtainMessage();
			// 出错或列表为 null 时保持 ORDERLIST_FAIL，取到列表才改为 ORDERLIST_SUCCESS
			msg.what = MSG.ORDERLIST_FAIL;
			msg.obj = null;
			try {
				String name = bundle.getString("username");
				String pass = bundle.getString("pass");
				List<ProjectInfo> list = ServerAPI.getProjectList(name, pass, "0", "100",
						null);
				msg.obj = list;

				if (list != null) msg.what = MSG.ORDERLIST_SUCCESS;
			} catch (Exception e) {

			} finally {

				// Sent from finally, so the activity hears back exactly once even when the request
				// throws; in that case obj stays null and what stays ORDERLIST_FAIL.
				c.handler.sendMessage(msg);
			}
		}

	}

}

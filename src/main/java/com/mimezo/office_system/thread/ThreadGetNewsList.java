/*
 * Loads the news list on a background thread with the bundle's username and pass, then posts the
 * list to the activity's handler. When offline, it sends an empty message to errHandler instead.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.News;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.data.SystemKeyPassword;
import com.mimezo.office_system.util.NetUtil;

import java.util.List;

/**
 * 功   能：加载新闻列表线程
 */
public class ThreadGetNewsList extends Thread {
	BaseActivity c;
	SystemKeyPassword skp;
	Bundle bundle;

	public ThreadGetNewsList(BaseActivity c, Bundle bundle) {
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
			// ORDERLIST_FAIL stays after an exception or a null list, with obj null.
			// ORDERLIST_SUCCESS is set only when a list came back.
			msg.what = MSG.ORDERLIST_FAIL;
			msg.obj = null;
			try {
				String name = bundle.getString("username");
				String pass = bundle.getString("pass");
				// The paging arguments are fixed at "0" and "100", so at most one request's worth
				// is asked for, whatever the caller wants.
				List<News> newsList = ServerAPI.getNewsList(name, pass, "0", "100",
						null);
				msg.obj = newsList;

				// Exceptions land in the empty catch unlogged, so failures show only as
				// ORDERLIST_FAIL.
				if (newsList != null) msg.what = MSG.ORDERLIST_SUCCESS;
			} catch (Exception e) {

			} finally {

				c.handler.sendMessage(msg);
			}
		}

	}

}

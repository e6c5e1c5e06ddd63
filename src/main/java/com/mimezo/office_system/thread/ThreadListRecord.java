/*
 * Loads one page of records on a background thread for a BaseActivity. It takes page, pageSize,
 * username and pass from the bundle and converts the numbers to strings for
 * ServerAPI.getRecordList. Offline, only errHandler is notified.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.Record;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.util.NetUtil;

import java.util.List;

/**
 * 功   能：加载记录列表线程
 */
public class ThreadListRecord extends Thread {
	BaseActivity c;
	Bundle bundle;

	public ThreadListRecord(BaseActivity c, Bundle bundle) {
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
			// 总是 ORDERLIST，obj 为 getRecordList 的返回值
			msg.what = MSG.ORDERLIST;
			msg.obj = null;
			try {
				int page = bundle.getInt("page");
				int pageSize = bundle.getInt("pageSize");
				String name = bundle.getString("username");
				String pass = bundle.getString("pass");
				List<Record> recordList = ServerAPI.getRecordList(name, pass,
						page + "", pageSize + "", null);
				msg.obj = recordList;

			} catch (Exception e) {

			} finally {

				// Always sent, so the handler receives ORDERLIST once per connected run and must
				// treat a null obj as no data.
				c.handler.sendMessage(msg);
			}
		}

	}

}

/*
 * Lists the user's records. The adapter is created before any data exists, ThreadListRecord
 * fetches page 1 with up to 100 records, and MsgHandler hands the returned list to the adapter and
 * refreshes the ListView.
 */
package com.mimezo.office_system.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mimezo.office_system.R;
import com.mimezo.office_system.adapter.RecordAdapter;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.Record;
import com.mimezo.office_system.thread.ThreadListRecord;

import java.util.List;

public class RecodeActivity extends BaseActivity {

	ListView lv;
	RecordAdapter adapter;
	List<Record> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.recode_activity);

		handler = new MsgHandler(this);

		lv = (ListView) findViewById(R.id.lv);

		// `list` is still null here; the adapter receives its data later through setRecord.
		adapter = new RecordAdapter(this, list);
		lv.setAdapter(adapter);

		// 设置结算金额
		if (((App) getApplication()).getCache().getBill() != null) {
			((TextView) findViewById(R.id.tv_money)).setText("20");
		}
		
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 获取记录
		Bundle bundle = new Bundle();
		bundle.putString("username", App.getUsername(this));
		bundle.putString("pass", App.getPassword(this));
		bundle.putInt("page", 1);
		// Only the first page of up to 100 records is requested; nothing loads further pages.
		bundle.putInt("pageSize", 100);
		ThreadListRecord thread = new ThreadListRecord(this, bundle);
		thread.start();

	}

	static class MsgHandler extends Handler {

		RecodeActivity act;

		public MsgHandler(RecodeActivity act) {
			this.act = act;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// ORDERLIST: record list loaded
			if (msg.what == MSG.ORDERLIST) {
				// Messages other than ORDERLIST are ignored.
				act.list = (List<Record>) msg.obj;
				act.adapter.setRecord(act.list);
				act.adapter.notifyDataSetChanged();
			}
		}
		
	}
}

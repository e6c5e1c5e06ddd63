/*
 * Shows the user's service records in a pull-to-refresh list. getFromWeb starts
 * ThreadGetServiceList with the saved credentials. MsgHandler closes the loading dialog, then
 * either swaps in the returned list or shows the empty view, and ends any pull in progress. A pull
 * clears the list after a one-second pause and sets REFRESH, so the next successful reply shows a
 * toast. The right button opens PublishServiceActivity for a result, and a result code of 1
 * reloads the list behind a new dialog.
 */
package com.mimezo.office_system.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.office_system.R;
import com.mimezo.office_system.adapter.ServiceAdapter;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ServiceInfo;
import com.mimezo.office_system.thread.ThreadGetServiceList;
import com.mimezo.office_system.widget.RTPullListView;
import com.mimezo.office_system.widget.UIDialog;

import java.util.List;

/**
 * 服务界面
 */
public class OrderListActivity extends BaseActivity {
	
	RTPullListView lv;
	Button button;
	TextView textView;
	LinearLayout emptyll;
	
	List<ServiceInfo> data;
	ServiceAdapter adapter;
	
	/**
	 * Static, so it is shared by every instance of this screen; the pull handler sets it and each
	 * reply that ends a pull clears it.
	 */
	static boolean REFRESH=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill);
		((TextView)findViewById(R.id.tvTitle)).setText("服   务");
		button=(Button) findViewById(R.id.btRight);
		emptyll = (LinearLayout)findViewById(R.id.emptyll);
		emptyll.setVisibility(View.GONE);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderListActivity.this,PublishServiceActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		
		lv=(RTPullListView) findViewById(R.id.lv);
		// The adapter starts with no data; rows appear once MsgHandler sets the list.
		adapter=new ServiceAdapter(this, null);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表第一项为下拉刷新头部
				Intent intent = new Intent(OrderListActivity.this,OrderDetailActivity.class);
				// For example, tapping the first service row gives position 1 and opens
				// data.get(0).
				intent.putExtra("data", data.get(position-1));
				startActivity(intent);
			}
		});
		
		lv.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The pause and the request are started on a new thread, so the one-second sleep
				// blocks that thread and not the UI.
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							if(data!=null)
								clearOnUiThread(data, adapter);
							// Set before the request starts, so the success reply can tell a pull
							// apart from the first load.
							REFRESH=true;
							getFromWeb();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		
		handler = new MsgHandler(this);
		// The dialog must exist before the first reply, because MsgHandler dereferences act.dialog
		// on every message.
		dialog = UIDialog.getTipDialog(this, "正在获取信息列表...", "提示");
		dialog.show();
		
		getFromWeb();
	}

	private void getFromWeb() {
		Bundle data = new Bundle();
		data.putString("username", App.getUsername(this));
		data.putString("pass", App.getPassword(this));
	
		ThreadGetServiceList threadGetServiceList=new ThreadGetServiceList(this,data);
		threadGetServiceList.start();
	}
	
	static class MsgHandler extends Handler{
		OrderListActivity act;
		
		public MsgHandler(OrderListActivity  act) {
			this.act = act;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(act.dialog.isDialogShowing())
				act.dialog.dismiss();
			switch (msg.what) {
			case MSG.ORDERLIST_SUCCESS:
				List<ServiceInfo> list =(List<ServiceInfo>) msg.obj;
				// A null list shows the empty view, ends the pull and keeps the previous data.
				if(list!=null){
					act.emptyll.setVisibility(View.GONE);
					// Keeps the same list object the adapter holds, so item clicks index the rows
					// on screen.
					act.data=list;
					act.adapter.setData(list);
					act.adapter.notifyDataSetChanged();
					act.lv.onRefreshComplete();
					if(REFRESH){
						REFRESH=false;
						Toast.makeText(act, "刷新成功", Toast.LENGTH_SHORT).show();
					}
				}else{
					act.lv.onRefreshComplete();
					REFRESH=false;
					act.emptyll.setVisibility(View.VISIBLE);
				}
				break;
			// ORDERLIST_FAIL ends the refresh and shows the empty view without touching the data.
			case MSG.ORDERLIST_FAIL:
				act.lv.onRefreshComplete();
				REFRESH=false;
				act.emptyll.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; the request code 1 used when launching is not compared.
		if(resultCode==1){
			dialog = UIDialog.getTipDialog(this, "正在获取信息列表...", "提示");
			dialog.show();
		
			getFromWeb();
		}
	}
}

/*
 * Shows the user's project list in a pull-to-refresh list. onCreate shows a wait dialog and starts
 * a ThreadGetProjectList fetch, and MsgHandler takes the result, closes the dialog, swaps the
 * adapter's data and toggles the empty view. A pull waits one second on a worker thread, clears
 * the rows and fetches again with REFRESH set, so the reply handler knows to show the refresh
 * toast. Tapping a row opens BillDetailActivity with that project's id.
 */
package com.mimezo.office_system.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.office_system.R;
import com.mimezo.office_system.adapter.BillAdapter;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ProjectInfo;
import com.mimezo.office_system.thread.ThreadGetProjectList;
import com.mimezo.office_system.widget.RTPullListView;
import com.mimezo.office_system.widget.UIDialog;

import java.util.List;

public class BillActivity extends BaseActivity {
	
	RTPullListView lv;
	BillAdapter adapter;
	List<ProjectInfo> data;
	
	TextView textView;
	/**
	 * Static, so every BillActivity instance shares this value. It is set only before a pull's
	 * fetch and cleared on every reply, so "刷新成功" appears only after a successful pull.
	 */
	static boolean REFRESH=false;
	LinearLayout emptyll;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill);
		lv=(RTPullListView)findViewById(R.id.lv);
		emptyll=(LinearLayout)findViewById(R.id.emptyll);
		emptyll.setVisibility(View.GONE);
		
		// The adapter starts with no data, and rows appear only after MsgHandler calls setData.
		adapter=new BillAdapter(this,null);
		lv.setAdapter(adapter);
		
		// Set before getFromServer runs below, so MsgHandler is in place when the fetch replies.
		handler=new MsgHandler(this);
		
		dialog=UIDialog.getTipDialog(this, "正在获取信息列表...", "提示");
		dialog.show();
		
		getFromServer();
		
		/**listview点击**/
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of data indices: position 1 reads data.get(0).
				ProjectInfo projectInfo=data.get(position-1);
				String ID=projectInfo.getpMID();
				Intent intent=new Intent(BillActivity.this,BillDetailActivity.class);
				intent.putExtra("id", ID);
				startActivity(intent);
			}
		});
		
		
		/**下拉刷新**/
		lv.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							if(data!=null){
								clearOnUiThread(data, adapter);
							}
							REFRESH=true;
							getFromServer();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}
	
	/**
	 * Sends the stored username and password. The handler expects ORDERLIST_SUCCESS with a
	 * List<ProjectInfo> in obj, or ORDERLIST_FAIL.
	 */
	private void getFromServer() {
		Bundle bundle=new Bundle();
		bundle.putString("username", App.getUsername(this));
		bundle.putString("pass", App.getPassword(this));
		ThreadGetProjectList threadGetProjectList=new ThreadGetProjectList(this, bundle);
		threadGetProjectList.start();
	}

	static class MsgHandler extends Handler{
		BillActivity act;
		
		public MsgHandler (BillActivity activity){
			this.act=activity;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closes the first-load dialog. On a pull the dialog is already dismissed, so the
			// check avoids dismissing it twice.
			if(act.dialog.isDialogShowing()){act.dialog.dismiss();}
			switch(msg.what){				
			case MSG.ORDERLIST_SUCCESS:
				List<ProjectInfo> list=(List<ProjectInfo>)msg.obj;
				// A null list shows the empty view and ends the pull; data and the adapter are left
				// as they were.
				if(list!=null){
					act.data=list;
					act.adapter.setData(list);
					act.adapter.notifyDataSetChanged();
					act.lv.onRefreshComplete();
					act.emptyll.setVisibility(View.GONE);
					// REFRESH being true means this reply answers a pull, so the toast shows once
					// and the flag is reset.
					if(REFRESH){REFRESH=false;Toast.makeText(act, "刷新成功", Toast.LENGTH_SHORT).show();}
				}else{
					act.lv.onRefreshComplete();
					REFRESH=false;
					act.emptyll.setVisibility(View.VISIBLE);
				}
				break;
			case MSG.ORDERLIST_FAIL:
				act.lv.onRefreshComplete();
				REFRESH=false;
				act.emptyll.setVisibility(View.VISIBLE);
				break;
			}
			
		}
	}
}

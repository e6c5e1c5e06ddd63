/*
 * Shows the messages of one project whose id arrives in the "id" extra, reusing the bill layout
 * with a "项目详情" title, a back button and a "留言" button. getFromWeb starts a ThreadGetProjectDetail
 * with the stored credentials and that id, and MsgHandler fills the adapter or shows the empty
 * text. A pull clears the rows on the UI thread and refetches with REFRESH set. Tapping a row
 * opens NoticeDetailActivity with the ProjectDetail and tag 2. "留言" opens PublishActivity, and a
 * result code of 1 triggers a reload.
 */
package com.mimezo.office_system.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.office_system.R;
import com.mimezo.office_system.adapter.BillDetailAdapter;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ProjectDetail;
import com.mimezo.office_system.thread.ThreadGetProjectDetail;
import com.mimezo.office_system.widget.RTPullListView;
import com.mimezo.office_system.widget.UIDialog;

import java.util.List;

/**
* @Description:项目详细
*/
public class BillDetailActivity extends BaseActivity implements View.OnClickListener{
	
	TextView textView;
	RTPullListView lv;
	BillDetailAdapter adapter;
	List<ProjectDetail> data;
	/**
	 * Read once in onCreate and reused by every fetch and by PublishActivity, so all requests
	 * target the same project.
	 */
	String ID=null;
	/**
	 * Static and separate from BillActivity's flag. Only a pull sets it, and every reply clears
	 * it.
	 */
	static boolean REFRESH=false;
	
	Button btnLeft,btnRight;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill);
		ID=getIntent().getStringExtra("id");
		
		((TextView)findViewById(R.id.tvTitle)).setText("项目详情");
		textView=(TextView)findViewById(R.id.text_empty);
		// The empty text starts hidden and is shown only on a null list or a failed fetch.
		textView.setVisibility(View.GONE);
		btnLeft=(Button)findViewById(R.id.btLeft);
		btnRight=(Button)findViewById(R.id.btRight);
		btnRight.setText("留言");
		btnLeft.setVisibility(View.VISIBLE);
		btnRight.setVisibility(View.VISIBLE);
		
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		
		lv=(RTPullListView)findViewById(R.id.lv);
		adapter=new BillDetailAdapter(this,null);
		lv.setAdapter(adapter);
		
		handler=new MsgHandler(this);
		
		dialog=UIDialog.getTipDialog(this, "正在获取信息列表...", "提示");
		dialog.show();
		getFromWeb();
		
		/**listview点击**/
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 maps to data.get(0). The ProjectDetail goes whole into the intent, so
				// it must be Serializable or Parcelable.
				ProjectDetail projectDetail=data.get(position-1);
				Intent intent=new Intent(BillDetailActivity.this,NoticeDetailActivity.class);
				intent.putExtra("project", projectDetail);
				intent.putExtra("tag", 2);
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
							getFromWeb();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}
	
	/**
	 * Request carries the stored credentials plus the project id. Replies arrive at MsgHandler as
	 * ORDERLIST_SUCCESS or ORDERLIST_FAIL.
	 */
	private void getFromWeb() {
		Bundle bundle=new Bundle();
		bundle.putString("username", App.getUsername(this));
		bundle.putString("pass", App.getPassword(this));
		bundle.putString("id", ID);
		ThreadGetProjectDetail threadGetProjectDetail=new ThreadGetProjectDetail(this, bundle);
		threadGetProjectDetail.start();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btLeft:
			finish();
			break;
		case R.id.btRight:
			Intent intent=new Intent(this,PublishActivity.class);
			// The project id travels under the key "tag". Request code 1 is passed, but
			// onActivityResult checks only the result code.
			intent.putExtra("tag", ID);//传递ID
			startActivityForResult(intent, 1);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 1 reloads. The request matches getFromWeb, but REFRESH stays
		// false, so no toast follows. The new dialog replaces the field, so MsgHandler dismisses
		// this one.
		if(resultCode == 1){
			dialog=UIDialog.getTipDialog(this, "正在刷新列表...", "提示");
			dialog.show();
			Bundle bundle=new Bundle();
			bundle.putString("username", App.getUsername(this));
			bundle.putString("pass", App.getPassword(this));
			bundle.putString("id", ID);
			ThreadGetProjectDetail threadGetProjectDetail=new ThreadGetProjectDetail(this, bundle);
			threadGetProjectDetail.start();
		}
	}
	
	static class MsgHandler extends Handler{
		BillDetailActivity act;
		
		public MsgHandler (BillDetailActivity activity){
			this.act=activity;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(act.dialog.isDialogShowing()){act.dialog.dismiss();}
			switch(msg.what){				
			case MSG.ORDERLIST_SUCCESS:
				List<ProjectDetail> list=(List<ProjectDetail>)msg.obj;
				if(list!=null){
					act.textView.setVisibility(View.GONE);
					act.data=list;
					act.adapter.setData(list);
					act.adapter.notifyDataSetChanged();
					act.lv.onRefreshComplete();
					// The toast and flag reset happen only for a pull. The first load and the
					// reload after publishing finish silently.
					if(REFRESH){REFRESH=false;Toast.makeText(act, "刷新成功", Toast.LENGTH_SHORT).show();}
				}else{
					act.lv.onRefreshComplete();
					REFRESH=false;
					act.textView.setVisibility(View.VISIBLE);
				}
				break;
			case MSG.ORDERLIST_FAIL:
				act.lv.onRefreshComplete();
				REFRESH=false;
				act.textView.setVisibility(View.VISIBLE);
				break;
			}
			
		}
	}
}

/*
 * Lists the user's past orders. onCreate binds an OrderHistoryAdapter and starts
 * ThreadGetOrderHistoryList for page 1 with a page size of 100. MsgHandler replaces both the list
 * and the adapter's data with the reply. Tapping a row opens MapShowActivity with that order's
 * number under "ordernum" and the value "1" under "map".
 */
package com.mimezo.office_system.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimezo.office_system.R;
import com.mimezo.office_system.adapter.OrderHistoryAdapter;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.GetOrderListResult;
import com.mimezo.office_system.thread.ThreadGetOrderHistoryList;

import java.util.List;

/**
 * 历史订单
 */
public class OrderHistoryActivity extends BaseActivity {

	OrderHistoryAdapter adapter;
	/**
	 * Set only by MsgHandler, so it is still null when the adapter is built and until the first
	 * reply.
	 */
	List<GetOrderListResult> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_order);
		((TextView)findViewById(R.id.tvTitle)).setText("历史订单");
		
		handler=new MsgHandler(this);
		
		ListView lv=(ListView) findViewById(R.id.lv);
		adapter =new OrderHistoryAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OrderHistoryActivity.this,MapShowActivity.class);
				// position indexes directly into the list last delivered by the handler.
				intent.putExtra("ordernum", list.get(position).getOn());
				intent.putExtra("map", "1");
				startActivity(intent);
			}
		});
		
		findViewById(R.id.btLeft).setVisibility(View.VISIBLE);
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Bundle data = new Bundle();
		data.putString("username", App.getUsername(this));
		data.putString("pass", App.getPassword(this));

		data.putInt("page", 1);
		// Only this single page of up to 100 rows is requested, and no further pages are fetched.
		data.putInt("pageSize", 100);
		
		ThreadGetOrderHistoryList thread = new ThreadGetOrderHistoryList(this, data);
		thread.start();
	}
	
	static class MsgHandler extends Handler{
		OrderHistoryActivity act;
		public MsgHandler(OrderHistoryActivity act) {
			this.act=act ;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only ORDERLIST is handled; other replies leave the list unchanged.
			if(msg.what==MSG.ORDERLIST){//订单历史记录
				// The reference is replaced rather than appended to, so the click listener reads
				// the same rows the adapter shows.
				act.list=(List<GetOrderListResult>)msg.obj;
				act.adapter.setData(act.list);
				act.adapter.notifyDataSetChanged();
			}
		}
		
	}

}

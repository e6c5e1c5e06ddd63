/*
 * Loads the user's orders page by page into a LoadMoreListView. listOrder starts a ThreadListOrder
 * with the credentials, page number and page size. MsgHandler appends each returned page to the
 * shared orders list and advances pageIndex. The first reply while the state is HOLD binds the
 * adapter and the load-more listener and switches to NORMAL; later replies only refresh that
 * adapter and set the footer state. The reload button resets list, page and state, and an OK
 * result for REQUEST_CODE triggers the same reload.
 */
package com.mimezo.office_system.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;

import com.mimezo.office_system.R;
import com.mimezo.office_system.adapter.OrderAdapter;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.GetOrderListResult;
import com.mimezo.office_system.thread.ThreadListOrder;
import com.mimezo.office_system.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {
	/**
	 * HOLD means no adapter is bound to the current orders list yet; MsgHandler uses this to
	 * choose between binding a new adapter and merely notifying the bound one.
	 */
	public int activityState = ACTIVITY_HOLD;
	private List<GetOrderListResult> orders = new ArrayList<GetOrderListResult>();
	/**
	 * One-based number of the next page to request; it only advances when a non-null page arrives.
	 */
	int pageIndex = 1;

	LoadMoreListView lv;
	ProgressBar pb;
	
	public static final int REQUEST_CODE = 0x00;
	public static final int ACTIVITY_HOLD = 10;
	public static final int ACTIVITY_NORMAL = 11;
		

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);

		handler = new MsgHandler(this);
		pb = (ProgressBar) findViewById(R.id.pb);
		lv = (LoadMoreListView) findViewById(R.id.lv);

		// 重新加载订单列表
		findViewById(R.id.btPatch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A reload is ignored while the progress bar is already showing.
				if(pb.getVisibility()!=View.VISIBLE){
					// Back to HOLD together with a fresh list, so the next reply binds a new
					// adapter to the new list instead of notifying the old adapter, which still
					// holds the previous list.
					activityState = ACTIVITY_HOLD;
					pb.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
					orders = new ArrayList<GetOrderListResult>();
					pageIndex = 1;
					listOrder();
				}
			}
		});

		findViewById(R.id.btRefresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		//分页获取数据
		listOrder();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Hiding the bar each time the screen comes back to the foreground also lets the reload
		// button's visibility check pass again.
		pb.setVisibility(View.GONE);
	}

	
	/**
	 * 分页获取订单列表
	 */
	public void listOrder() {
		Bundle data = new Bundle();
		data.putString("username", App.getUsername(this));
		data.putString("pass", App.getPassword(this));
		
		data.putInt("page", pageIndex);
		// The handler treats a page shorter than this as the last one.
		data.putInt("pageSize", GetOrderListResult.PAGE_SZIE);
		// The request runs on its own thread, so this method returns before any data arrives.
		ThreadListOrder thread = new ThreadListOrder(this, data);
		thread.start();
	}
	
	/**
	 * 接受新建订单返回数据
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// Reuses the reload button's click logic, so the reload is skipped while the progress
			// bar is visible.
			findViewById(R.id.btPatch).performClick();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * 处理网络响应事件，成功时刷新界面
	 *
	 */
	static class MsgHandler extends Handler {
		/**
		 * Activity whose fields this handler reads and updates directly on each message.
		 */
		OrderActivity act;
		
		public MsgHandler(OrderActivity act) {
			this.act = act;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			act.pb.setVisibility(View.GONE);
			switch (msg.what) {
			// Only ORDERLIST is handled. Any other message just hides the progress bar.
			case MSG.ORDERLIST:
				// 获取分页数据成功后刷新列表
				List<GetOrderListResult> newOrder = (List<GetOrderListResult>) msg.obj;
				if (newOrder != null) {
					// For example, when page 1 arrives pageIndex becomes 2, so the next load-more
					// request asks for page 2.
					act.pageIndex++;
					act.orders.addAll(newOrder);
				}
				if (act.activityState == ACTIVITY_HOLD) {
					act.pb.setVisibility(View.GONE);
					act.lv.setVisibility(View.VISIBLE);
					act.activityState = ACTIVITY_NORMAL;
					act.lv.setAdapter(new OrderAdapter(act, act.orders));
					act.lv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
						@Override
						public void doLoadMore() {
							act.listOrder();
						}
					});
				} else {
					((BaseAdapter) ((HeaderViewListAdapter) act.lv.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();

					// A page shorter than PAGE_SZIE rows sets state 4; for example, 7 rows gives 4,
					// and a full page gives 0.
					if (newOrder != null && newOrder.size() < GetOrderListResult.PAGE_SZIE) {
						act.lv.setPageState(4);
					} else {
						act.lv.setPageState(0);
					}
					act.lv.removeTipView();
				}
				break;
			}
		};
	};


}

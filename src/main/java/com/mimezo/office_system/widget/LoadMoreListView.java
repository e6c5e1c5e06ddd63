/*
 * A ListView with a text footer that asks the listener for the next page when the footer is tapped
 * or scrolled into view. The loading flag blocks further requests until the caller calls
 * removeTipView, and setPageState(4) stops requests until a new adapter resets paging. updateTip
 * keeps the footer text in line with these two fields.
 */
package com.mimezo.office_system.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 分页加载列表，底部为加载提示
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	// 没有更多页
	private static final int STATE_NO_MORE = 4;

	private TextView tipView;
	private OnLoadMoreListener loadMoreListener;
	private int pageState = 0;
	private boolean loading = false;

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tipView = new TextView(context);
		tipView.setText("加载更多");
		tipView.setTextColor(0xff333333);
		tipView.setGravity(Gravity.CENTER);
		tipView.setPadding(0, pad, 0, pad);
		tipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Not selectable, so only its own click listener reacts to taps.
		addFooterView(tipView, null, false);
		setOnScrollListener(this);
	}

	/**
	 * 新的数据从第一页重新分页
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		pageState = 0;
		loading = false;
		updateTip();
		super.setAdapter(adapter);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	/**
	 * 4 = 没有更多页，其他值 = 可能还有下一页
	 */
	public void setPageState(int state) {
		this.pageState = state;
		updateTip();
	}

	/**
	 * 本次加载结束
	 */
	public void removeTipView() {
		loading = false;
		updateTip();
	}

	private void loadMore() {
		// Each of these cases makes the call do nothing, so repeated scroll events ask for only
		// one page at a time.
		if (loadMoreListener == null || loading || pageState == STATE_NO_MORE)
			return;
		loading = true;
		updateTip();
		loadMoreListener.doLoadMore();
	}

	private void updateTip() {
		if (pageState == STATE_NO_MORE) {
			tipView.setText("没有更多了");
		} else if (loading) {
			tipView.setText("正在加载...");
		} else {
			tipView.setText("加载更多");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后可见的是底部提示时加载下一页
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMore();
		}
	}

	public interface OnLoadMoreListener {
		void doLoadMore();
	}
}

/*
 * A ListView whose header row shows pull-to-refresh text, and whose touch handling turns a long
 * enough downward drag into one onRefresh call when the drag starts with the header in view.
 * Touch-down records the start point, moves update the header text, and a release past
 * pullDistance switches to REFRESHING. No new pull is recorded until the owner calls
 * onRefreshComplete.
 */
package com.mimezo.office_system.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表，第0行为刷新头部
 */
public class RTPullListView extends ListView {

	private static final int IDLE = 0;
	private static final int REFRESHING = 1;

	private TextView headView;
	private OnRefreshListener refreshListener;
	private int state = IDLE;
	private boolean recording = false;
	private float startY;
	private int pullDistance;

	public RTPullListView(Context context) {
		super(context);
		init(context);
	}

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Threshold in pixels: at density 2 a drag must cover 160 px.
		pullDistance = (int) (80 * density);
		int pad = (int) (10 * density);
		headView = new TextView(context);
		headView.setText("下拉刷新");
		headView.setTextColor(0xff333333);
		headView.setBackgroundColor(Color.TRANSPARENT);
		headView.setGravity(Gravity.CENTER);
		headView.setPadding(0, pad, 0, pad);
		addHeaderView(headView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * 刷新完成，头部恢复
	 */
	public void onRefreshComplete() {
		state = IDLE;
		headView.setText("下拉刷新");
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 按下落在可点击的行上时也要记录起点
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			startRecord(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void startRecord(MotionEvent ev) {
		// Position 0 is the header, so pulls count only from the top of the list and never during
		// a refresh.
		recording = state != REFRESHING && getFirstVisiblePosition() == 0;
		startY = ev.getY();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			startRecord(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (recording) {
				// Example at density 2: a press at y=100 that moves to y=270 gives 170 ≥ 160, so
				// the header asks the user to release.
				if (ev.getY() - startY >= pullDistance) {
					headView.setText("松开刷新");
				} else {
					headView.setText("下拉刷新");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (recording) {
				recording = false;
				if (ev.getY() - startY >= pullDistance) {
					state = REFRESHING;
					headView.setText("正在刷新...");
					// 取消列表本身的点击
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
					// The up event is consumed here; the list itself sees only the cancel event.
					return true;
				}
				headView.setText("下拉刷新");
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (recording) {
				recording = false;
				// A cancelled gesture never refreshes, and the header goes back to the idle text.
				headView.setText("下拉刷新");
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}

/*
 * Renders each GetOrderListResult into an order_item row and wires four buttons whose actions
 * depend on the status text from getOt. Cancel opens CancelOrderActivity. The call button opens
 * ExecuteOrder, or SubmitOrderActivity once the status is "已执行"; these three screens are started
 * for a result on the host Activity. The detail button opens MapShowActivity with the order
 * number, and submit opens LocationActivity with the start GPS value and the contact number. One
 * long toast, created in the constructor, is reused for every message.
 */
package com.mimezo.office_system.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.office_system.R;
import com.mimezo.office_system.activity.CancelOrderActivity;
import com.mimezo.office_system.activity.ExecuteOrder;
import com.mimezo.office_system.activity.LocationActivity;
import com.mimezo.office_system.activity.MapShowActivity;
import com.mimezo.office_system.activity.OrderActivity;
import com.mimezo.office_system.activity.SubmitOrderActivity;
import com.mimezo.office_system.data.GetOrderListResult;
import com.mimezo.office_system.util.ToastUtil;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	/**
	 * This is held as an Activity rather than a plain Context because the buttons call
	 * startActivityForResult on it.
	 */
	Activity activity;

	LayoutInflater inflater;

	List<GetOrderListResult> data;

	Toast toast;

	public OrderAdapter(Activity activity, List<GetOrderListResult> data) {
		this.activity = activity;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		this.toast = ToastUtil.createLongToast(activity);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// The order is captured as final so each listener created below refers to the order bound
		// in this call.
		final GetOrderListResult order = data.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_item, null);
			holder = new Holder();
			// The tag is set before the holder's fields are filled. This works because the tag
			// holds the same Holder object that the lookups below fill in.
			convertView.setTag(holder);
			holder.btSubmit = (Button) convertView.findViewById(R.id.tvSubmit);
			holder.btOrderDetail = (Button) convertView
					.findViewById(R.id.btOrderDetail);

			holder.btCall = (Button) convertView.findViewById(R.id.btCall);
			holder.btCancel = (Button) convertView
					.findViewById(R.id.btCancelOrder);

			holder.tvNo = (TextView) convertView.findViewById(R.id.tvNo);

			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);

			holder.tvContract = (TextView) convertView
					.findViewById(R.id.tvContract);

			holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);

			holder.tvOrderState = (TextView) convertView
					.findViewById(R.id.tvOrderState);

			holder.tvBillState = (TextView) convertView
					.findViewById(R.id.tvBillState);
		}
		holder = (Holder) convertView.getTag();
		// Listeners are replaced on every bind, not only at inflation. That way a recycled row's
		// buttons act on its current order rather than on the one it showed before.
		holder.btCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (order != null) {
					// Orders with status "已销单" or "已报单" cannot be cancelled and only get the
					// toast. getOt is called without a null check, so the status must be non-null
					// here.
					if (order.getOt().equals("已销单")
							|| order.getOt().equals("已报单")) {
						toast.setText("该订单已报单或者销单!");
						toast.show();
					} else {
						Intent i = new Intent();
						i.setClass(activity, CancelOrderActivity.class);
						i.putExtra("order", order);
						// OrderActivity.REQUEST_CODE is used for all three result-returning screens, so
						// the host's onActivityResult cannot tell them apart by code.
						activity.startActivityForResult(i, OrderActivity.REQUEST_CODE);
					}
				} else {
					toast.setText("订单信息出错!");
					toast.show();
				}
			}

		});
		holder.btOrderDetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (order != null) {
					Intent i = new Intent();
					// Only the order number is passed, under "ordernum", rather than the whole
					// order object.
					i.putExtra("ordernum", order.getOn());
					i.setClass(activity, MapShowActivity.class);
					activity.startActivity(i);
				} else {
					toast.setText("订单信息出错!");
					toast.show();
				}
			}
		});
		holder.btCall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (order == null) {
					toast.setText("订单信息出错!");
					toast.show();
				} else if (order.getOt().equals("已销单")
						|| order.getOt().equals("已报单")) {
					toast.setText("该订单已报单或者销单!");
					toast.show();
				} else if (order.getOt().equals("已执行")) {
					Intent i = new Intent();
					i.setClass(activity, SubmitOrderActivity.class);
					i.putExtra("order", order);
					activity.startActivityForResult(i, OrderActivity.REQUEST_CODE);
				} else {
					Intent i = new Intent();
					i.setClass(activity, ExecuteOrder.class);
					i.putExtra("order", order);
					activity.startActivityForResult(i, OrderActivity.REQUEST_CODE);
				}
			}
		});

		holder.btSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (order == null) {
					toast.setText("订单信息出错!");
					toast.show();
				} else if (order.getOt().equals("已销单")
						|| order.getOt().equals("已报单")
						|| order.getOt().equals("已执行")) {
					toast.setText("该订单已报单或者已执行!");
					toast.show();
				} else {
					Intent intent = new Intent(activity, LocationActivity.class);

					intent.putExtra("startGPS", order.getSg());
					intent.putExtra("tel", order.getCn());
					activity.startActivity(intent);
				}

			}
		});

		// With a null order the texts keep their previous values, and every button only shows the
		// error toast.
		if (order != null) {
			holder.tvNo.setText("订单编号：" + order.getOn());
			holder.tvTime.setText("预约时间："+order.getAt());
			holder.tvContract.setText("联系人："+order.getCname());
			holder.tvPhone.setText("联系电话："+order.getCn());
			holder.tvOrderState.setText("订单状态："+order.getOt());
			// A settlement type of "现金", empty or null displays as "现金", and any other value is
			// shown as given. Each equals is called on the literal, so a null showtype reaches the
			// final null test without throwing.
			if ("现金".equals(order.getShowtype())
					|| "".equals(order.getShowtype())
					|| order.getShowtype() == null) {
				holder.tvBillState.setText("结算方式：现金");
			} else {
				holder.tvBillState.setText("结算方式："+order.getShowtype());
			}

		}

		return convertView;
	}

	public static class Holder {
		public TextView tvNo;
		public TextView tvTime;
		public TextView tvContract;
		public TextView tvPhone;
		public TextView tvOrderState;
		public TextView tvBillState;
		public Button btSubmit;
		public Button btOrderDetail;
		public Button btCall;
		public Button btCancel;
	}
}

/*
 * Shows past orders in the same order_item layout as the live order list, but read-only. On each
 * bind every action button, the phone text and the layout_phone container are hidden, leaving
 * order number, appointment time, contact, status and settlement type. setData swaps the list
 * without notifying, and a null list reports zero rows.
 */
package com.mimezo.office_system.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.office_system.R;
import com.mimezo.office_system.data.GetOrderListResult;
import com.mimezo.office_system.util.ToastUtil;

import java.util.List;

public class OrderHistoryAdapter extends BaseAdapter {

	Activity activity;

	LayoutInflater inflater;

	List<GetOrderListResult> data;

	Toast toast;

	public OrderHistoryAdapter(Activity activity, List<GetOrderListResult> data) {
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

	public void setData(List<GetOrderListResult> data) {
		this.data = data;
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
		final GetOrderListResult order = data.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_item, null);
			holder = new Holder();
			convertView.setTag(holder);
			// The buttons are still looked up even though they are only hidden below. The
			// setVisibility calls need these holder fields to be non-null.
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

			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout_phone);
		}
		holder = (Holder) convertView.getTag();


		// Hiding on every bind means each row has these views gone, regardless of when or where
		// its view was inflated.
		holder.btCall.setVisibility(View.GONE);

		holder.btOrderDetail.setVisibility(View.GONE);

		holder.btSubmit.setVisibility(View.GONE);

		holder.btCancel.setVisibility(View.GONE);
		
		holder.tvPhone.setVisibility(View.GONE);
		holder.layout.setVisibility(View.GONE);

		if (order != null) {
			holder.tvNo.setText("订单编号：" + order.getOn());
			holder.tvTime.setText("预约时间：" + order.getAt());
			holder.tvContract.setText("联系人：" + order.getCname());
			// The phone text is still filled even though tvPhone is hidden above, so showing it
			// again would only need a visibility change.
			holder.tvPhone.setText("联系电话：" + order.getCn());
			holder.tvOrderState.setText("订单状态：" + order.getOt());
			// This uses the same cash fallback as the live list: "现金", empty or null all show as
			// cash, and the literal-first equals keeps a null from throwing. The label here reads
			// "结算状态".
			if ("现金".equals(order.getShowtype())
					|| "".equals(order.getShowtype())
					|| order.getShowtype() == null) {
				holder.tvBillState.setText("结算状态：现金");
			} else {
				holder.tvBillState.setText("结算状态：" + order.getShowtype());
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
		public LinearLayout layout;
	}
}

/*
 * Lists Record entries in record_item rows. The tvNo field shows the getFt value on its own in
 * red, followed by type, an amount with a "元" suffix, operator and operation time. setRecord swaps
 * the list without notifying, and a null list reports zero rows.
 */
package com.mimezo.office_system.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.office_system.R;
import com.mimezo.office_system.data.Record;
import com.mimezo.office_system.util.ToastUtil;

import java.util.List;

public class RecordAdapter extends BaseAdapter {


	Activity activity;

	LayoutInflater inflater;

	List<Record> data;

	Toast toast;

	public RecordAdapter(Activity activity, List<Record> data) {
		this.activity = activity;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		this.toast = ToastUtil.createLongToast(activity);
	}
	public void setRecord(List<Record> data){
		this.data = data;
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
		// The record is fetched before the view is set up, so the position must lie within the
		// list even when a row is freshly inflated.
		final Record record = data.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.record_item, null);
			holder = new Holder();
			convertView.setTag(holder);
			holder.tvNo = (TextView) convertView.findViewById(R.id.tvNo);

			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);

			holder.tvContract = (TextView) convertView
					.findViewById(R.id.tvContract);

			holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);

			holder.tvOrderState = (TextView) convertView
					.findViewById(R.id.tvOrderState);
		}
		holder = (Holder) convertView.getTag();

		// A null record leaves the row's texts as they were.
		if (record != null) {
			holder.tvNo.setText(record.getFt());
			// Red is applied on every bind. No other colour is set in this adapter, so recycled
			// rows keep the same look.
			holder.tvNo.setTextColor(Color.RED);
			holder.tvTime.setText("类型：" + record.getTt());
			// The amount is joined as given, so a getFs value of 12.5 reads "数值：12.5元".
			holder.tvContract.setText("数值："+record.getFs()+"元");
			holder.tvPhone.setText("操作人员："+record.getRm());
			holder.tvOrderState.setText("操作时间："+record.getUt());

		}

		return convertView;
	}

	public static class Holder {
		public TextView tvNo;
		public TextView tvTime;
		public TextView tvContract;
		public TextView tvPhone;
		public TextView tvOrderState;
	}
}

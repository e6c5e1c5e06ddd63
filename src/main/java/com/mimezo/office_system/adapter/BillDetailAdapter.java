/*
 * Binds ProjectDetail entries to the same project_item layout used for project rows. Its three
 * text fields are reused for work time, communicating user and remark, and a fourth field is
 * revealed for the attachment value. As with the project list, setData only swaps the reference,
 * and getCount treats a null list as empty.
 */
package com.mimezo.office_system.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimezo.office_system.R;
import com.mimezo.office_system.data.ProjectDetail;

import java.util.List;

public class BillDetailAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<ProjectDetail> data;

	public BillDetailAdapter(Context context, List<ProjectDetail> data) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
	}

	public void setData(List<ProjectDetail> data) {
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.project_item, null);
			holder = new Holder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tvProjectName);
			holder.tvPeople = (TextView) convertView
					.findViewById(R.id.tvProjectPeople);

			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tvProjectTime);

			// tvProject4 is made visible only when a row is first inflated. Recycled rows coming
			// back to this adapter already carry that visibility, so it is not set again on each
			// bind.
			holder.tvAttachment = (TextView) convertView.findViewById(R.id.tvProject4);
			holder.tvAttachment.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		}
		holder = (Holder) convertView.getTag();
		// Entries are read straight from the list by position. The position is assumed to lie
		// within the size getCount last reported, so the list must not change without a data-set
		// change notice.
		ProjectDetail projectDetail = data.get(position);
		holder.tvName.setText("更新时间："+projectDetail.getpMWordTime());
		holder.tvPeople.setText("沟通人员："+projectDetail.getpMWordUID());
		holder.tvTime.setText("更新内容："+projectDetail.getRemark());
		holder.tvAttachment.setText("附        件："+projectDetail.getIsHaveFlies());
		return convertView;
	}

	public static class Holder {
		public TextView tvName;
		public TextView tvPeople;
		public TextView tvTime;
		public TextView tvAttachment;
	}

}

/*
 * Binds ProjectInfo records to rows inflated from project_item, showing a title, the operator name
 * and the update time, each behind a fixed label prefix. The list reference is kept as passed in.
 * setData only swaps that reference without notifying, so the caller has to call
 * notifyDataSetChanged for the list to redraw.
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
import com.mimezo.office_system.data.ProjectInfo;

import java.util.List;

public class BillAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List<ProjectInfo> data;

	public BillAdapter(Context context, List<ProjectInfo> data) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
	}

	public void setData(List<ProjectInfo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be built before any data arrives.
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
		// Only a fresh row is inflated and has its three TextViews looked up. The Holder stored as
		// the view's tag lets recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.project_item, null);
			holder = new Holder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tvProjectName);
			holder.tvPeople = (TextView) convertView
					.findViewById(R.id.tvProjectPeople);

			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tvProjectTime);
			convertView.setTag(holder);
		}
		// The holder is read back from the tag in both cases, so new and recycled rows go through
		// the same binding below.
		holder = (Holder) convertView.getTag();
		ProjectInfo projectInfo = data.get(position);
		holder.tvName.setText("项目名称："+projectInfo.getpMTitle());
		holder.tvPeople.setText("操作人员："+projectInfo.getWordName());
		holder.tvTime.setText("更新时间："+projectInfo.getUpdateTime());
		return convertView;
	}

	public static class Holder {
		public TextView tvName;
		public TextView tvPeople;
		public TextView tvTime;
	}
}

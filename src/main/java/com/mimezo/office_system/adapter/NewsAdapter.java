/*
 * Shows News items in news_item rows as a content line and a creation-time line, each with a fixed
 * label prefix. setData replaces the list without notifying, and a null list reports zero rows.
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
import com.mimezo.office_system.data.News;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	Context context;

	LayoutInflater inflater;

	List<News> data;

	public NewsAdapter(Context context, List<News> data) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
	}


	@Override
	public int getCount() {
		return data!=null ? data.size() : 0;
	}
	
	public void setData(List<News> data){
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated and its two TextViews cached in a Holder tag. A recycled row
		// reuses that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_item, null);
			holder = new Holder();
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tvNewsContant);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.tvNewsTime);
			convertView.setTag(holder);
		}
		holder = (Holder) convertView.getTag();
		News news = data.get(position);
		// A null entry is skipped, so the row keeps whatever text its view already holds.
		if (news != null) {
			holder.tvContent.setText("消息内容："+news.getRemark());
			holder.tvDate.setText("消息时间："+news.getCreTime());
		}
		return convertView;
	}

	public static class Holder {
		public TextView tvContent;
		public TextView tvDate;
	}
}

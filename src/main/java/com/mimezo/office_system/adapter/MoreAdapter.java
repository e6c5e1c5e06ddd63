/*
 * Builds a four-entry menu from a list of strings. Each row shows its text, and its position
 * decides the icon, whether the divider line shows and whether the App.VER label appears.
 * Positions 0 to 3 each set their own drawable. A position beyond 3 keeps whatever icon its view
 * already had, from inflation or from an earlier row.
 */
package com.mimezo.office_system.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;

import java.util.List;

public class MoreAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<String> data;

	public MoreAdapter(Context context, List<String> data) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
	}

	@Override
	public int getCount() {
		// There is no null check here, unlike the other adapters, so the list passed to the
		// constructor must be non-null.
		return data.size();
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
		// On first inflation the holder caches the text, version label, divider and icon views, so
		// recycled rows only rebind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.more_item, null);
			holder = new Holder();
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.tvVer = (TextView) convertView.findViewById(R.id.tvVer);
			holder.line = convertView.findViewById(R.id.lineview);
			holder.img = (ImageView) convertView.findViewById(R.id.imageView2);
			convertView.setTag(holder);
		}
		holder = (Holder) convertView.getTag();
		holder.tvContent.setText(data.get(position));
		// A recycled row may come from row 0 or 3: reset what only those rows change.
		holder.line.setVisibility(View.VISIBLE);
		holder.tvVer.setVisibility(View.GONE);
		// Row 0 hides its divider line. With the reset above, rows 1 to 3 show it.
		if (position == 0) {
			holder.img.setImageResource(R.drawable.gengduo1);
			holder.line.setVisibility(View.GONE);
		}
		if (position == 1)
			holder.img.setImageResource(R.drawable.gengduo2);
		if (position == 2)
			holder.img.setImageResource(R.drawable.gengduo3);
		// Row 3 is the only row that fills tvVer, showing App.VER wrapped in parentheses next to
		// its text.
		if (position == 3) {
			holder.img.setImageResource(R.drawable.gengduo4);
			holder.tvVer.setText("(" + App.VER + ")");
			holder.tvVer.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public static class Holder {
		public TextView tvContent;
		public ImageView img;
		public TextView tvVer;
		View line;
	}
}

/*
 * Shows a list of plain strings. Each row is a single TextView built in code by createView, with
 * dp-scaled padding, dark text at size 17, and full-width layout params. Rows the ListView
 * recycles are reused and only their text is reset. Unlike ServiceAdapter, getCount reads data
 * directly, so the list must be non-null.
 */
package com.mimezo.office_system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimezo.office_system.R;

import java.util.List;

public class SourceAdapter extends BaseAdapter {
	
	List<String> data;
	LayoutInflater inflater;
	Context context;
	
	public SourceAdapter(Context context, List<String> data){
		this.data = data;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
	
	public int getCount(){
		return data.size();
	}
	
	public Object getItem(int position){
		return null;
	}
	
	public long getItemId(int position){
		return 0;
	}

	public View getView(int position, View v, ViewGroup parent) {
		if(v == null){
			v = createView(position);
		}
		((TextView)v).setText(data.get(position));
		return v;
	}
	
	public View createView(int position){
		
		TextView tv = new TextView(context);
		tv.setPadding(dip2px(context, 20), dip2px(context, 15), 0, dip2px(context, 15));
		tv.setTextColor(context.getResources().getColor(R.color.dark));
		tv.setTextSize(17);
		// AbsListView.LayoutParams is the params type a ListView expects on its child rows.
		tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		return tv;
	}
	
	/**
	 * Converts dp to pixels by multiplying by the screen density and adding 0.5 so the int cast
	 * rounds to nearest. For example, 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;	
		return (int) (dpValue * scale + 0.5f);	
	}

}

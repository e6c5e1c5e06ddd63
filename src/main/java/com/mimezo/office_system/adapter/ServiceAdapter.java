/*
 * Feeds a ListView with service records. Each new row inflates service_item, keeps its four
 * TextViews in a Holder stored as the view's tag, and fills them with labelled type, request,
 * status and time text. The list is held by reference and can be replaced with setData, and
 * getCount treats a null list as empty.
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
import com.mimezo.office_system.data.ServiceInfo;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {
	
	/**
	 * Per-row cache of the four text views, attached to the row with setTag so recycled rows skip
	 * the findViewById lookups.
	 */
	public static class Holder{
		public TextView tvType, tvRequest, tvStatus, tvTime;
	}
	
	Context context;
	LayoutInflater inflater;
	List<ServiceInfo> data;
	
	public ServiceAdapter(Context context, List<ServiceInfo> data){
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
	}
	
	public int getCount(){
		return data != null ? data.size() : 0;
	}
	
	/**
	 * Only the reference is swapped. A BaseAdapter redraws after notifyDataSetChanged, so the
	 * caller triggers that to show the new rows.
	 */
	public void setData(List<ServiceInfo> data){
		this.data = data;
	}
	
	public Object getItem(int position){
		
		return null;
	}
	
	
	public long getItemId(int position){
		return 0;
	}
	
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A row is inflated and its Holder built only when the ListView has no recycled view to
		// hand back. Otherwise the Holder is read back from the tag below.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.service_item, null);
			holder = new Holder();
			holder.tvType = (TextView)convertView.findViewById(R.id.tvServiceType);
			holder.tvRequest = (TextView)convertView.findViewById(R.id.tvServiceRequest);
			holder.tvStatus = (TextView)convertView.findViewById(R.id.tvServiceStatus);
			holder.tvTime = (TextView)convertView.findViewById(R.id.tvServiceTime);
			convertView.setTag(holder);
		}
		
		holder = (Holder) convertView.getTag();
		
		ServiceInfo serviceInfo = data.get(position);
		// A null entry leaves the recycled row showing whatever text it held before.
		if(serviceInfo != null){
			holder.tvType.setText("服务类型：" + serviceInfo.getServiceType());
			holder.tvRequest.setText("服务请求：" + serviceInfo.getServiceAsk());
			holder.tvStatus.setText("服务状态：" + serviceInfo.getServiceStatus());
			holder.tvTime.setText("服务时间：" + serviceInfo.getServiceTime());
		}
		return convertView;
	}
}

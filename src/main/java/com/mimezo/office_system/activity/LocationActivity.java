/*
 * Shows a customer's position on a Baidu map and offers to call them. onCreate reads the "tel" and
 * "startGPS" extras and parses the coordinates. If they parse, it drops a marker built from the
 * pop layout, labelled with the phone number, and centres the map on it; otherwise the map keeps
 * its default centre at zoom 17. The call button asks for confirmation before dialling tel, and
 * onResume and onPause pass the lifecycle on to the MapView.
 */
package com.mimezo.office_system.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.mimezo.office_system.R;
import com.mimezo.office_system.widget.UIDialog;

/**
 * 客户位置
 */
public class LocationActivity extends BaseActivity {

	public MapView mMapView = null;

	public BaiduMap mBaiduMap;

	String tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before setContentView, which inflates the layout holding the MapView.
		SDKInitializer.initialize(getApplicationContext());

		setContentView(R.layout.check_location);

		((TextView) findViewById(R.id.tvTitle)).setText("客户位置");

		tel = getIntent().getStringExtra("tel");
		String startGPS = getIntent().getStringExtra("startGPS");

		mMapView = (MapView) findViewById(R.id.myMapViewX);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17.0f));

		// startGPS 格式为 "经度,纬度"
		LatLng point = null;
		if (startGPS != null) {
			String[] gps = startGPS.split(",");
			if (gps.length == 2) {
				try {
					// Longitude comes first in the string, so gps[1] becomes the latitude:
					// "120.15, 30.28" is trimmed and gives LatLng(30.28, 120.15).
					point = new LatLng(Double.parseDouble(gps[1].trim()),
							Double.parseDouble(gps[0].trim()));
				} catch (NumberFormatException e) {
					// A non-numeric part leaves point null, as does a missing or extra comma
					// through the length check, so no marker is added.
					point = null;
				}
			}
		}
		if (point != null) {
			View pop = getLayoutInflater().inflate(R.layout.pop, null);
			((TextView) pop.findViewById(R.id.driver_name_tv)).setText(tel);
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(pop);
			OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
			mBaiduMap.addOverlay(option);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
		}

		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.btCall).setVisibility(View.VISIBLE);
		findViewById(R.id.btCall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialog is not declared here, so it comes from BaseActivity; the yes listener
				// dismisses it after starting the call.
				dialog = UIDialog.showConfirmDialog(LocationActivity.this, "是否呼叫 " + tel);
				dialog.setYesListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + tel));
						startActivity(intent);
						dialog.dismiss();
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView's own lifecycle calls are forwarded so that the map pauses and resumes with
		// the activity.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
}

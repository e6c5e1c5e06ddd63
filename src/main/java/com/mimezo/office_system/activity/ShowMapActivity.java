/*
 * Shows the user's own position on a Baidu map, refreshed every 10 seconds. The first location fix
 * centres the map. If the cached state is STATE_GOHOME, it also sends that position to
 * ThreadGetDriver. MsgHandler then replaces the map overlays with one labelled marker per returned
 * driver. Tapping a marker finds the driver with the same coordinates and offers to call their
 * phone. `drivers` is shared between the handler and the marker listener.
 */
package com.mimezo.office_system.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.data.Driver;
import com.mimezo.office_system.data.State;
import com.mimezo.office_system.thread.ThreadGetDriver;
import com.mimezo.office_system.widget.UIDialog;

import java.util.List;

public class ShowMapActivity extends BaseActivity {

	public BDLocationListener myListener = new MyLocationListener();

	public LocationClient mLocationClient = null;

	public BaiduMap mBaiduMap;

	public MapView mMapView = null;

	/**
	 * Ensures that only the first location fix recentres the map and triggers the driver request.
	 */
	public boolean isFirst = true;

	public List<Driver> drivers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The SDK is initialised before setContentView, because the layout contains the MapView.
		SDKInitializer.initialize(getApplicationContext());

		if (App.isFirst) {

			App.isFirst = false;
		}

		handler = new MsgHandler(this);

		setContentView(R.layout.check_location);

		findViewById(R.id.ly_out).setVisibility(View.VISIBLE);
		findViewById(R.id.btCall).setVisibility(View.GONE);

		((TextView) findViewById(R.id.tvTitle)).setText("我的位置");

		mMapView = (MapView) findViewById(R.id.myMapViewX);

		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);

		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
		mBaiduMap.setMapStatus(msu);

		// 启动地图定位功能
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		option.setScanSpan(10000);// 设置发起定位请求的间隔时间为10000ms
		option.setIsNeedAddress(false);// 返回的定位结果不包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向

		mLocationClient.setLocOption(option);
		mLocationClient.start();

		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				LatLng latLng = marker.getPosition();
			
				// Matches drivers by exact double equality with the marker position. This works
				// because each marker was built from the same "lon,lat" string, parsed the same
				// way, with index 1 as latitude and index 0 as longitude.
				for (int i = 0; i < drivers.size(); i++) {
					Driver d = drivers.get(i);
					
					String[] gps = d .getLastGps() .split( "," );
					
					double lat = Double.parseDouble(gps[1]);
					double lon = Double.parseDouble(gps[0]);
					
					if(lat==latLng.latitude&&lon==latLng.longitude){
						final String servicePhone = d.getCellPhone();
						dialog = UIDialog.showConfirmDialog(ShowMapActivity.this, "是否呼叫 " +servicePhone);
						dialog.setYesListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + servicePhone));
								startActivity(intent);
								dialog.dismiss();
							}
						});
					}
				}
				
				
				// Returning false leaves the map's default marker handling in place.
				return false;
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops location updates and removes the listener before the map view is destroyed.
		mLocationClient.stop();
		mLocationClient.unRegisterLocationListener(myListener);
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The MapView is given the activity's resume and pause events.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		mMapView.onPause();
	}

	static class MsgHandler extends Handler {

		ShowMapActivity act;

		public MsgHandler(ShowMapActivity act) {
			this.act = act;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			

			// Every message is treated as a driver list, whatever its `what` value. Clearing first
			// means each reply replaces the markers instead of adding to them.
			act.drivers = (List<Driver>) msg.obj;
			act.mBaiduMap.clear();

			for (int i = 0; i < act.drivers.size(); i++) {
            
				Driver driver = act.drivers.get(i);
				
				String[] str = driver.getLastGps() .split( "," );

				LatLng point = new LatLng(Double.parseDouble(str[1]),
					Double.parseDouble(str[0]));
				
				//获取跟布局
				View pop = act.getLayoutInflater().inflate(R.layout.pop, null);
				
				//获取pop中的控件并设置文本信息
				TextView tvDriverName = (TextView) pop.findViewById(R.id.driver_name_tv);
				tvDriverName.setText(driver.getDriverName());
				
				// Renders the inflated pop layout into a bitmap, so the driver's name label
				// becomes the marker icon.
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(pop);
				
				OverlayOptions option = new MarkerOptions().position(point)
						.icon(bitmap);

				act.mBaiduMap.addOverlay(option);

			}
		}
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location != null) {
				// The heading passed to the map is fixed at 100; location.getDirection is not
				// read.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();

				mBaiduMap.setMyLocationData(locData);

				if (isFirst) {

					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());

					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);

					mBaiduMap.animateMapStatus(u);

					isFirst = false;
					
					App.getAuth(ShowMapActivity.this);
					// Drivers on their way back are shown while this driver is on the way back too.
					if(((App) getApplication()).getCache().getState() == State.STATE_GOHOME){
						
						Bundle bundle = new Bundle();
						bundle.putString("username", App.getUsername(ShowMapActivity.this));
						bundle.putString("pass", App.getPassword(ShowMapActivity.this));
						// Sent as "longitude,latitude", the same order the driver GPS strings are
						// parsed in.
						bundle.putString("GpsInfo", location.getLongitude() + "," + location.getLatitude());
						bundle.putString("GpsFormat", "B");
						ThreadGetDriver thread = new ThreadGetDriver(
								ShowMapActivity.this, bundle);
						thread.start();
					}

				}

			}

		}

	}

}

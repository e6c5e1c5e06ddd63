/*
 * Runs the trip meter for one order. It picks a location provider, receives fixes through
 * locationListener, and drives a single button whose label holds the state: start, stop, then
 * submit. Starting, each accepted fix while metering, and stopping all send the order number,
 * credentials and a "longitude,latitude" string to a background thread (start, in-progress or
 * stop). showLocation keeps a running distance between consecutive fixes in static fields that
 * outlive the instance, so onCreate resets them. MsgHandler receives Meter results and writes fee
 * and mileage to the screen, and a RESULT_OK from SubmitOrderActivity stops updates and closes
 * this screen as well.
 */
package com.mimezo.office_system.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.data.GetOrderListResult;
import com.mimezo.office_system.data.Meter;
import com.mimezo.office_system.location.LocationService;
import com.mimezo.office_system.thread.ThreadSetTaximeterIng;
import com.mimezo.office_system.thread.ThreadStartTexiMeter;
import com.mimezo.office_system.thread.ThreadStopTexiMeter;
import com.mimezo.office_system.widget.UIDialog;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 执行订单
 */
public class ExecuteOrder extends BaseActivity {
    /**
     * Chosen in onCreate, with GPS preferred over network; the start action checks it again before
     * sending anything.
     */
    private static String provider;
    /**
     * Metres added up between accepted fixes while metering; it is static, so onCreate sets it
     * back to zero for each order.
     */
    private static double distance = 0;
    /**
     * True from a confirmed start, or from resuming an order already in progress, until a
     * confirmed stop; showLocation adds distance only while it is true.
     */
    private static boolean beginMeter = false;
    /**
     * Stays true until metering has started; showLocation uploads in-progress points only once it
     * is false.
     */
    private static boolean FIRST = true;
    private LocationManager locationManager;

    Button btnStart;
    TextView tv_meter;
    TextView tv_money;
    GetOrderListResult order;
    /**
     * Latest fix delivered to locationListener, null until the first one arrives; the start and
     * stop actions will not proceed without it.
     */
    private Location flagLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.executive_order);
        handler = new MsgHandler(this);
        // The order arrives as the "order" extra; its number (getOn) goes into every upload and
        // its state (getOt) decides whether to resume.
        order = (GetOrderListResult) getIntent().getExtras().get("order");
        tv_meter = (TextView) findViewById(R.id.tv_meter);
        tv_money = (TextView) findViewById(R.id.tv_fee);
        btnStart = (Button) findViewById(R.id.btn_fee);
        // Reset the static meter state so values from a previous order do not carry into this one.
        distance = 0;
        beginMeter = false;
        FIRST = true;


        // Fee rows appear only when the payment type is 现金 (cash), empty or null and isMoney is
        // "是"; any other combination hides them.
        if (("现金".equals(order.getShowtype()) || "".equals(order.getShowtype()) || order.getShowtype() == null)
                && "是".equals(isMoney)) {
            findViewById(R.id.lay_tv_fee).setVisibility(View.VISIBLE);
            findViewById(R.id.lay_tv_money).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lay_tv_fee).setVisibility(View.GONE);
            findViewById(R.id.lay_tv_money).setVisibility(View.GONE);
        }

        // Mileage rows are hidden only when isShow is exactly "否"; any other value, including
        // null, shows them.
        if ("否".equals(isShow)) {
            findViewById(R.id.lay_meter1).setVisibility(View.GONE);
            findViewById(R.id.lay_meter2).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lay_meter1).setVisibility(View.VISIBLE);
            findViewById(R.id.lay_meter2).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unregister before finishing so that no more fixes reach showLocation after the
                // screen closes; the null check covers a listener already removed by the back key.
                if (locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                }
                locationListener = null;
                flagLocation = null;
                finish();
            }
        });

        findViewById(R.id.btPatch).setVisibility(View.VISIBLE);
        findViewById(R.id.btPatch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final UIDialog diaUiDialog = UIDialog.showConfirmDialog(ExecuteOrder.this, "是否呼叫该客户？");
                diaUiDialog.setYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL places the call straight away instead of opening the dialer;
                        // the number is the order's getCn() value.
                        Intent intent = new Intent(
                                Intent.ACTION_CALL,
                                Uri.parse("tel:" + order.getCn()));
                        startActivity(intent);
                        diaUiDialog.dismiss();
                    }
                });
            }
        });

        // This waiting dialog is closed by showLocation on the first fix, or below if no provider
        // is enabled.
        dialog = UIDialog.getTipDialog(this,
                "正在定位..请稍等", "提示");
        dialog.show();

        //创建位置管理器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //获取GPS提供位置和网络提供位置
        List<String> providers = locationManager.getProviders(true);
        // GPS wins when both providers are enabled; if neither is, onCreate returns here, so the
        // meter button gets no listener and an in-progress order is not resumed.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            dialog.dismiss();
            Toast.makeText(this, "请先开启GPS，以便获取精确定位", Toast.LENGTH_LONG).show();
            return;
        }
        // Fixes are requested no more often than about every 3000 ms and 60 m; each one passes
        // through locationListener to showLocation.
        locationManager.requestLocationUpdates(provider, 3000, 60, locationListener);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is the meter state: 开始计费 (start billing), then 停止计费 (stop billing),
                // then 报单 (submit the order).
                if ("开始计费".equals(btnStart.getText().toString())) {
                    // The start proceeds only when provider is GPS or network.
                    if (!provider.equals(LocationManager.GPS_PROVIDER)
                            && !provider.equals(LocationManager.NETWORK_PROVIDER)) {
                        Toast.makeText(ExecuteOrder.this,
                                "请先开启GPS，以便获取精确定位", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Without a fix there is no start position, so the waiting dialog is shown
                    // again instead; showLocation closes it when a fix arrives.
                    if (flagLocation == null) {
                        dialog = UIDialog.getTipDialog(ExecuteOrder.this,
                                "正在定位..请稍等", "提示");
                        dialog.show();
                    } else {
                        final UIDialog d1 = UIDialog.showConfirmDialog(
                                ExecuteOrder.this, "是否开始代驾？");
                        d1.setYesListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Switch to the stop state and turn on distance counting before
                                // the start upload is sent.
                                btnStart.setText("停止计费");
                                btnStart.setBackgroundResource(R.drawable.stop);
                                beginMeter = true;
                                d1.dismiss();
                                // Six decimal places, longitude first: a fix at 116.4, 39.9
                                // becomes "116.400000,39.900000".
                                DecimalFormat df1 = new DecimalFormat(
                                        "#####0.000000");
                                String strGPS = df1.format(flagLocation
                                        .getLongitude())
                                        + ","
                                        + df1.format(flagLocation.getLatitude());

                                Bundle bundle = new Bundle();
                                bundle.putString("username",
                                        App.getUsername(ExecuteOrder.this));
                                bundle.putString("pass",
                                        App.getPassword(ExecuteOrder.this));
                                bundle.putString("ordernum", order.getOn());
                                bundle.putString("time", "");
                                bundle.putString("StartGps", strGPS);
                                // locType is always the GPS constant, whichever provider produced
                                // the fix.
                                bundle.putString("locType", LocationService.LOCATION_TYPE.GPS.toString());
                                ThreadStartTexiMeter thread = new ThreadStartTexiMeter(
                                        ExecuteOrder.this, bundle);
                                thread.start();

                                // From here on, showLocation also uploads each accepted fix
                                // through ThreadSetTaximeterIng.
                                FIRST = false;
                            }
                        });
                    }
                } else if ("停止计费".equals(btnStart.getText().toString())) {
                    // Stopping needs a current fix as well, to supply the end position.
                    if (flagLocation == null) {
                        dialog = UIDialog.getTipDialog(ExecuteOrder.this,
                                "正在定位..请稍等", "提示");
                        dialog.show();
                        return;
                    }

                    final UIDialog d1 = UIDialog.showConfirmDialog(
                            ExecuteOrder.this, "是否停止代驾？");
                    d1.setYesListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d1.dismiss();
                            btnStart.setText("报单");
                            btnStart.setBackgroundResource(R.drawable.baodan);
                            // Clearing beginMeter stops both distance counting and in-progress
                            // uploads in showLocation.
                            beginMeter = false;
                            findViewById(R.id.btPatch).setVisibility(
                                    View.VISIBLE);

                            DecimalFormat df1 = new DecimalFormat(
                                    "#####0.000000");
                            String strGPS = df1.format(flagLocation
                                    .getLongitude())
                                    + ","
                                    + df1.format(flagLocation.getLatitude());

                            Bundle bundle = new Bundle();
                            bundle.putString("username",
                                    App.getUsername(ExecuteOrder.this));
                            bundle.putString("pass",
                                    App.getPassword(ExecuteOrder.this));
                            bundle.putString("ordernum", order.getOn());
                            bundle.putString("time", "");
                            // The end position is sent under the same "StartGps" key that the
                            // start request uses.
                            bundle.putString("StartGps", strGPS);
                            bundle.putString("locType", LocationService.LOCATION_TYPE.GPS.toString());
                            ThreadStopTexiMeter thread = new ThreadStopTexiMeter(
                                    ExecuteOrder.this, bundle);
                            thread.start();

                            // This upload dialog is closed either by a 103 message in MsgHandler
                            // or by the next fix in showLocation.
                            dialog = UIDialog.getTipDialog(ExecuteOrder.this,
                                    "正在上传数据..请稍等", "提示");
                            dialog.show();
                        }
                    });
                } else {
                    // Third state (报单): open the submit screen with request code 0;
                    // onActivityResult handles what it returns.
                    Intent intent = new Intent();
                    intent.setClass(ExecuteOrder.this,
                            SubmitOrderActivity.class);
                    intent.putExtra("order", order);
                    startActivityForResult(intent, 0);
                }
            }
        });


        // An order already marked 执行中 (in progress) resumes directly in the stop state and skips
        // the start upload.
        if ("执行中".equals(order.getOt())) {
            btnStart.setText("停止计费");
            btnStart.setBackgroundResource(R.drawable.stop);
            beginMeter = true;
            FIRST = false;
            // An in-progress point is sent here only if a fix is already held; otherwise the next
            // accepted fix in showLocation sends one.
            if (flagLocation != null) {
                DecimalFormat df1 = new DecimalFormat("#####0.000000");
                String strGPS = df1.format(flagLocation.getLongitude())
                        + "," + df1.format(flagLocation.getLatitude());

                Bundle bundle = new Bundle();
                bundle.putString("username", App.getUsername(ExecuteOrder.this));
                bundle.putString("pass", App.getPassword(ExecuteOrder.this));
                bundle.putString("ordernum", order.getOn());
                bundle.putString("time", "");
                bundle.putString("StartGps", strGPS);
                bundle.putString("locType", LocationService.LOCATION_TYPE.GPS.toString());
                ThreadSetTaximeterIng thread = new ThreadSetTaximeterIng(
                        ExecuteOrder.this, bundle);
                thread.start();
            }
        }
    }

    /**
     * Built when the activity object is created, before onCreate, so it is ready for
     * requestLocationUpdates; it is set to null once updates are removed.
     */
    @SuppressWarnings("deprecation")
    LocationListener locationListener = new LocationListener() {
        // 位置发生改变后调用
        public void onLocationChanged(Location location) {
            // showLocation must run before flagLocation is replaced, because it measures from the
            // previous fix to this one.
            showLocation(location);
            flagLocation = location;
        }

        // provider 被用户关闭后调用
        public void onProviderDisabled(String provider) {
        }

        // provider 被用户开启后调用
        public void onProviderEnabled(String provider) {
        }

        // provider 状态变化时调用
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Handles every fix. It first closes any showing dialog, then, while metering, adds the
     * distance from the previous fix when the new fix is accurate to under 100 m. Example: with a
     * previous fix held, a new fix 40 m away with 15 m accuracy adds 40 to distance, but one with
     * 120 m accuracy adds nothing, although onLocationChanged still makes it the new reference.
     * After start (FIRST false), each accepted fix is also uploaded as an in-progress point.
     */
    private void showLocation(Location loc) {
        if (dialog.isDialogShowing()) {
            dialog.dismiss();
        }

        if (beginMeter && flagLocation != null && loc != null && loc.getAccuracy() < 100) {
            distance += flagLocation.distanceTo(loc);
            flagLocation = loc;
            if (!FIRST) {
                DecimalFormat df1 = new DecimalFormat("#####0.000000");
                String strGPS = df1.format(loc.getLongitude())
                        + "," + df1.format(loc.getLatitude());

                Bundle bundle = new Bundle();
                bundle.putString("username", App.getUsername(ExecuteOrder.this));
                bundle.putString("pass", App.getPassword(ExecuteOrder.this));
                bundle.putString("ordernum", order.getOn());
                bundle.putString("time", "");
                bundle.putString("StartGps", strGPS);
                bundle.putString("locType", LocationService.LOCATION_TYPE.GPS.toString());
                ThreadSetTaximeterIng thread = new ThreadSetTaximeterIng(
                        ExecuteOrder.this, bundle);
                thread.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the back button, the back key and a successful submit each set the
        // listener to null after removing it.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the submit screen; only RESULT_OK closes this screen and passes
        // RESULT_OK on to its caller.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                locationManager.removeUpdates(locationListener);
                locationListener = null;
                flagLocation = null;
                setResult(RESULT_OK);
                finish();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unregister on back before the default handling finishes the activity; setting the
        // listener to null makes onDestroy skip a second removal.
        if (keyCode == KeyEvent.KEYCODE_BACK && locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives messages posted to the handler field set in onCreate and writes each Meter's fee
     * and mileage into the two text views.
     */
    static class MsgHandler extends Handler {
        ExecuteOrder act;

        public MsgHandler(ExecuteOrder act) {
            this.act = act;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 101 only refreshes the numbers; 103 first closes the current dialog, such as the
            // upload dialog shown on stop.
            if (msg.what == 101) {
                Meter meter = (Meter) msg.obj;
                act.tv_money.setText(meter.getFee());
                act.tv_meter.setText(meter.getMil());
            }

            if (msg.what == 103) {
                if (act.dialog.isDialogShowing()) {
                    act.dialog.dismiss();
                }
                Meter meter = (Meter) msg.obj;
                act.tv_money.setText(meter.getFee());
                act.tv_meter.setText(meter.getMil());
            }

            switch (msg.what) {

                case -1:

                    break;

                default:
                    break;
            }
        }
    }
}

/*
 * Drives the ExecuteOrder screen against the test server: it logs in, switches providers on the
 * shadow LocationManager, feeds simulated locations, and checks both the screen's texts and the
 * order the server stores. The first test runs a meter from its first location to the submit
 * screen. The second covers disabled providers, a press before any location, an already running
 * order, listener removal on destroy and an unstarted meter.
 */
package com.mimezo.office_system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static com.mimezo.office_system.Kept.order;
import static com.mimezo.office_system.Kept.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimezo.office_system.OfficeTestBase;
import com.mimezo.office_system.R;
import com.mimezo.office_system.data.GetOrderListResult;
import com.mimezo.office_system.data.ServerAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class ExecuteOrderTest extends OfficeTestBase {

	@Test
	public void meterRunsFromTheFirstFixToTheSubmitScreen() throws Exception {
		login("mz-zhang", "123456");
		gps(true);
		ExecuteOrder screen = open(0);
		assertTrue(latestDialog().isShowing());
		// The first location closes the locating dialog that opened with the screen.
		fix(116.360, 10, 10);
		assertFalse(latestDialog().isShowing());
		TextView button = screen.findViewById(R.id.btn_fee);
		assertEquals("开始计费", button.getText().toString());
		button.performClick();
		clickButton(latestDialog(), "确定");
		assertEquals("停止计费", button.getText().toString());
		// The server records the start asynchronously, hence the wait; the start position is the
		// last location sent, written as longitude,latitude with six decimals.
		waitFor("meter start", () -> "执行中".equals(text(order(server, "100003"), "OrderState")));
		assertEquals("116.360000,39.915000", text(order(server, "100003"), "StartGps"));

		fix(116.375, 10, 20);
		// Each 0.015° step east at this latitude covers about 1.3 km, so the server's Mileage must
		// leave 0.00, and the screen must show the stored mileage and fee.
		waitFor("first step", () -> shows(screen, order(server, "100003")) && !"0.00".equals(text(order(server, "100003"), "Mileage")));
		// The reading with accuracy 150 is expected to be left out of the stored points, while the
		// next reading at 116.405 is kept.
		fix(116.390, 150, 30);
		fix(116.405, 10, 40);
		waitFor("second step", () -> points().contains("116.405000,39.915000") && shows(screen, order(server, "100003")));
		assertFalse(points().contains("116.390000,39.915000"));

		button.performClick();
		clickButton(latestDialog(), "确定");
		assertEquals("报单", button.getText().toString());
		waitFor("meter end", () -> "已执行".equals(text(order(server, "100003"), "OrderState")) && shows(screen, order(server, "100003")));
		// The stop position matches the last location sent.
		assertEquals("116.405000,39.915000", text(order(server, "100003"), "StopGps"));
		button.performClick();
		// The submit screen is started for a result and carries the order as a serializable extra.
		Intent submit = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(SubmitOrderActivity.class.getName(), submit.getComponent().getClassName());
		assertEquals("100003", ((GetOrderListResult) submit.getSerializableExtra("order")).getOn());
	}

	@Test
	public void gpsOffNoFixYetAndARunningOrder() throws Exception {
		login("mz-zhang", "123456");
		gps(false);
		open(0);
		assertEquals("请先开启GPS，以便获取精确定位", ShadowToast.getTextOfLatestToast());
		// With both providers off, the screen registers no location listener.
		assertTrue(locations().getLocationUpdateListeners().isEmpty());

		gps(true);
		ExecuteOrder screen = open(0);
		Dialog locating = latestDialog();
		screen.findViewById(R.id.btn_fee).performClick();
		// A press before any location shows a new wait dialog instead of reusing the open one, and
		// the server's order stays accepted.
		assertNotSame(locating, latestDialog());
		assertTrue(shows(latestDialog(), "正在定位..请稍等"));
		assertEquals("已接单", text(order(server, "100003"), "OrderState"));

		// Row 1 is an order that is already running, so its button opens in the stop state.
		ActivityController<ExecuteOrder> shown = Robolectric.buildActivity(ExecuteOrder.class, screen(1)).setup();
		ExecuteOrder running = shown.get();
		assertEquals("停止计费", ((TextView) running.findViewById(R.id.btn_fee)).getText().toString());
		running.findViewById(R.id.btn_fee).performClick();
		assertTrue(shows(latestDialog(), "正在定位..请稍等"));
		fix(116.400, 10, 10);
		fix(116.430, 10, 20);
		// The wait ends once the mileage leaves its stored 2.11 and the screen matches the server.
		waitFor("metered", () -> !"2.11".equals(text(order(server, "100004"), "Mileage")) && shows(running, order(server, "100004")));

		// A volume key leaves the listener registered; only destroying the activity removes it.
		running.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(locations().getLocationUpdateListeners().contains(running.locationListener));
		shown.destroy();
		assertFalse(locations().getLocationUpdateListeners().contains(running.locationListener));

		ExecuteOrder next = open(0);
		fix(116.400, 10, 30);
		fix(116.430, 10, 40);
		// Gives background work a second to act on the readings; the meter of an unstarted order
		// must still read 0.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", ((TextView) next.findViewById(R.id.tv_meter)).getText().toString());
	}

	private Intent screen(int row) throws Exception {
		// Fetches the list directly through ServerAPI on the test thread and picks one row; in
		// these tests rows 0 and 1 hold orders 100003 and 100004.
		GetOrderListResult order = ServerAPI.getOrderList("zhang", "123456", "1", "10", null).get(row);
		return new Intent(app, ExecuteOrder.class).putExtra("order", order);
	}

	private ExecuteOrder open(int row) throws Exception {
		return start(ExecuteOrder.class, screen(row));
	}

	private ShadowLocationManager locations() {
		return shadowOf(app.getSystemService(LocationManager.class));
	}

	private void gps(boolean on) {
		locations().setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
	}

	private void fix(double lon, float accuracy, int seconds) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.915);
		fix.setLongitude(lon);
		fix.setAccuracy(accuracy);
		// Both clocks advance with seconds, so the readings arrive in order and, in these tests,
		// 10 s apart.
		fix.setTime(seconds * 1000L);
		fix.setElapsedRealtimeNanos(seconds * 1_000_000_000L);
		locations().simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean shows(ExecuteOrder screen, JsonObject order) {
		return text(order, "Mileage").equals(((TextView) screen.findViewById(R.id.tv_meter)).getText().toString())
				&& text(order, "TotalFee").equals(((TextView) screen.findViewById(R.id.tv_fee)).getText().toString());
	}

	private String points() {
		return order(server, "100003").get("points").toString();
	}
}

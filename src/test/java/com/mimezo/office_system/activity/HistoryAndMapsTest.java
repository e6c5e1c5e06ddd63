/*
 * Drives the history, record, map and debug screens against the test server and Robolectric
 * shadows, checking what each screen shows or starts. Tests that need the server log in first. The
 * map tests instead plant a last-known GPS fix through lastKnown before the map activity is built,
 * because the screen reads its position from the location service. The nested provider answers
 * call-log queries with two fixed rows for the debug screen to log.
 */
package com.mimezo.office_system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.mimezo.office_system.OfficeTestBase;
import com.mimezo.office_system.R;
import com.mimezo.office_system.data.State;
import com.mimezo.office_system.thread.ThreadListRecord;
import com.mimezo.office_system.thread.ThreadSendCurLoc;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class HistoryAndMapsTest extends OfficeTestBase {

	@Test
	public void historyRowShowsTheOrdersRoute() {
		login("mz-zhang", "123456");
		OrderHistoryActivity history = start(OrderHistoryActivity.class, new Intent(app, OrderHistoryActivity.class));
		ListView lv = history.findViewById(R.id.lv);
		// The history call runs off the main thread, so the test polls until the adapter holds
		// both of the account's orders before clicking.
		waitFor("history", () -> lv.getAdapter().getCount() == 2);
		shadowOf(lv).performItemClick(0);
		Intent route = shadowOf(history).getNextStartedActivity();
		assertEquals(MapShowActivity.class.getName(), route.getComponent().getClassName());
		MapShowActivity map = start(MapShowActivity.class, route);
		// Tapping the first row opens the map page for that order. The web view must end up on the
		// server's map path with order 100006, and the loading dialog must be closed by then.
		waitFor("route page", () -> (server.baseUrl() + "/map?order=100006").equals(shadowOf(map.webView).getLastLoadedUrl()));
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void recordsShowWhatTheRecordCallGives() {
		login("mz-zhang", "123456");
		RecodeActivity records = start(RecodeActivity.class, new Intent(app, RecodeActivity.class));
		// Waits until no ThreadListRecord thread is alive, then idles the main looper so the
		// result it posted is applied to the list. The server's record call gives nothing, so the
		// list stays empty.
		waitFor("records", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ThreadListRecord));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ListView) records.findViewById(R.id.lv)).getCount());
	}

	@Test
	public void myPositionFollowsTheFix() {
		lastKnown(39.915, 116.404);
		BaiduMap map = start(ShowMapActivity.class, new Intent(app, ShowMapActivity.class)).mBaiduMap;
		// The first fix both sets the my-location data and centres the map at zoom 17.
		assertEquals(17f, map.getZoom(), 0);
		assertEquals(39.915, map.getMyLocationData().latitude, 1e-9);
		assertEquals(116.404, map.getMyLocationData().longitude, 1e-9);
		assertEquals(39.915, map.getCenter().latitude, 1e-9);
		assertEquals(116.404, map.getCenter().longitude, 1e-9);
		// A newer fix, after ten seconds of looper time, moves only the my-location data. The
		// centre stays at 39.915, so the map centres on the first fix only.
		lastKnown(39.920, 116.410);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(39.920, map.getMyLocationData().latitude, 1e-9);
		assertEquals(116.410, map.getMyLocationData().longitude, 1e-9);
		assertEquals(39.915, map.getCenter().latitude, 1e-9);
	}

	@Test
	public void onTheWayBackTheOtherReturningDriversAreShownToCall() {
		login("mz-zhang", "123456");
		// The account's work state is edited under the state object's lock, the same lock
		// OrderFormsTest takes when reading it from a waiting check.
		synchronized (server.state()) {
			server.state().getAsJsonObject("accounts").getAsJsonObject("zhang").addProperty("workState", "回程");
		}
		Bundle position = new Bundle();
		position.putString("username", "zhang");
		position.putString("pass", "123456");
		// The position is sent as longitude then latitude, the same point lastKnown plants below
		// as (39.915, 116.404).
		position.putString("tude", "116.404,39.915");
		position.putString("locationType", "L");
		new ThreadSendCurLoc(app.servHandler, position).start();
		// The reply to the position report carries the edited work state, which the app's cache
		// turns into STATE_GOHOME; the map is then expected to show other returning drivers.
		waitFor("state", () -> app.getCache().getState() == State.STATE_GOHOME);

		lastKnown(39.915, 116.404);
		ActivityController<ShowMapActivity> shown = Robolectric.buildActivity(ShowMapActivity.class).setup();
		BaiduMap map = shown.get().mBaiduMap;
		// One other returning driver, at latitude 39.914 just beside the planted fix, is expected;
		// tapping its marker asks whether to call that driver's number.
		waitFor("returning drivers", () -> map.getMarkers().size() == 1);
		assertEquals(39.914, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		map.performMarkerClick(map.getMarkers().get(0));
		assertTrue(shows(latestDialog(), "是否呼叫 13800000004"));
		// Destroying the activity must also stop its location client.
		shown.destroy();
		assertFalse(shown.get().mLocationClient.isStarted());
	}

	@Test
	public void debugScreenLogsTheCallLog() {
		// Registers CallLogProvider under the call-log authority so the debug screen's call-log
		// query reaches it.
		Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
		start(DebugActivity.class, new Intent(app, DebugActivity.class));
		// The first log line for the tag must pair each number with its cached name, and fall back
		// to the number itself where the name is null.
		String logged = ShadowLog.getLogsForTag("DebugActivity").get(0).msg;
		assertTrue(logged, logged.startsWith("通话记录") && logged.contains("13600000001=陈先生")
				&& logged.contains("13600000009=13600000009"));
	}

	/**
	 * Sets the GPS provider's last-known location on the shadow location manager; the map screen
	 * in these tests picks it up both on start and after the looper is idled.
	 */
	private void lastKnown(double lat, double lon) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** The phone's call log: one call with a known name, one without. */
	public static class CallLogProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded; it needs no setup.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the uri, projection, selection and order and always returns the same two
			// rows, number first and cached name second, the second row without a name.
			MatrixCursor rows = new MatrixCursor(new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME });
			rows.addRow(new Object[] { "13600000001", "陈先生" });
			rows.addRow(new Object[] { "13600000009", null });
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The write methods do nothing: inserts give null and deletes or updates report zero
			// rows, since the tests only read.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}

/*
 * Tests the order list screen against the stub server: paging with a footer row, reloading through
 * the patch button, the buttons on each row, and the customer location map. Each test may first
 * change the server's seeded state, then logs in, starts the screen and waits until the adapter's
 * row count reaches a known value. The helpers at the end count only data rows by unwrapping the
 * list's header/footer adapter, and read the footer text. Starts of other screens are checked
 * through the Robolectric shadow's queue of started intents.
 */
package com.mimezo.office_system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mimezo.office_system.OfficeTestBase;
import com.mimezo.office_system.R;
import com.mimezo.office_system.adapter.OrderAdapter;
import com.mimezo.office_system.data.GetOrderListResult;
import com.mimezo.office_system.data.ServerAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends OfficeTestBase {

	@Test
	public void pagesLoadMoreAndReload() {
		// The orders array is changed while holding the state object's monitor. Nine deep copies
		// of the third seeded order are appended, numbered 20000 through 20008, so that the list
		// is longer than one page.
		synchronized (server.state()) {
			JsonArray orders = server.state().getAsJsonArray("orders");
			for (int i = 0; i < 9; i++) {
				JsonObject copy = orders.get(2).getAsJsonObject().deepCopy();
				copy.addProperty("OrderNum", "2000" + i);
				orders.add(copy);
			}
		}
		login("mz-zhang", "123456");
		OrderActivity screen = start(OrderActivity.class, new Intent(app, OrderActivity.class));
		ListView lv = screen.findViewById(R.id.lv);
		// The seeded orders plus the nine copies fill a first page of 10 rows. The footer still
		// offers to load more.
		waitFor("first page", () -> rows(lv) == 10);
		assertEquals("加载更多", footer(lv));
		// Selecting the last row scrolls the list to its end, which asks for the next page. Twelve
		// rows in all means the second page adds 2, and the footer switches to the "no more"
		// label.
		lv.setSelection(9);
		waitFor("second page", () -> rows(lv) == 12);
		assertEquals("没有更多了", footer(lv));

		// The patch button hides the list at once. It shows again with only 10 rows, which proves
		// paging restarted from the first page.
		screen.findViewById(R.id.btPatch).performClick();
		assertEquals(View.GONE, lv.getVisibility());
		waitFor("reload", () -> lv.getVisibility() == View.VISIBLE && rows(lv) == 10);
		lv.setSelection(9);
		waitFor("second page again", () -> rows(lv) == 12);
	}

	@Test
	public void rowButtonsOpenTheirScreensAndClosedOrdersAreRefused() throws Exception {
		login("mz-zhang", "123456");
		OrderActivity screen = start(OrderActivity.class, new Intent(app, OrderActivity.class));
		ShadowActivity shadow = shadowOf(screen);
		ListView lv = screen.findViewById(R.id.lv);
		// This account has three orders. Row 0 is order 100003, which is in progress, and row 2 is
		// order 100005, which is finished.
		waitFor("orders", () -> rows(lv) == 3);
		View taken = lv.getAdapter().getView(0, null, lv);
		taken.findViewById(R.id.btCancelOrder).performClick();
		// Cancel and call both start screens for a result, carrying the serialized order. order()
		// checks the target class and returns the order number.
		assertEquals("100003", order(shadow.getNextStartedActivityForResult().intent, CancelOrderActivity.class));
		taken.findViewById(R.id.btCall).performClick();
		assertEquals("100003", order(shadow.getNextStartedActivityForResult().intent, ExecuteOrder.class));
		taken.findViewById(R.id.btOrderDetail).performClick();
		Intent route = shadow.getNextStartedActivity();
		assertEquals(MapShowActivity.class.getName(), route.getComponent().getClassName());
		assertEquals("100003", route.getStringExtra("ordernum"));
		// The submit link opens the location map. It passes the start point as
		// "longitude,latitude" and the customer's phone number.
		taken.findViewById(R.id.tvSubmit).performClick();
		Intent where = shadow.getNextStartedActivity();
		assertEquals(LocationActivity.class.getName(), where.getComponent().getClassName());
		assertEquals("116.360000,39.915000", where.getStringExtra("startGPS"));
		assertEquals("13600000003", where.getStringExtra("tel"));

		// On the finished order, the call button leads to the submit screen instead of the execute
		// screen.
		View done = lv.getAdapter().getView(2, null, lv);
		done.findViewById(R.id.btCall).performClick();
		assertEquals("100005", order(shadow.getNextStartedActivityForResult().intent, SubmitOrderActivity.class));
		// The queue of started screens is cleared here, so the final assertNull sees only starts
		// made after this point.
		shadow.clearNextStartedActivities();
		done.findViewById(R.id.tvSubmit).performClick();
		// The submit link on a finished order shows a refusal toast and starts nothing.
		assertEquals("该订单已报单或者已执行!", ShadowToast.getTextOfLatestToast());

		// The history list is loaded straight from ServerAPI into a new adapter. Both of its rows
		// must refuse both buttons.
		OrderAdapter closed = new OrderAdapter(screen, ServerAPI.getHistoryOrderList("zhang", "123456", "1", "10", null));
		for (int i = 0; i < 2; i++) {
			for (int button : new int[] { R.id.btCancelOrder, R.id.btCall }) {
				// The toast is reset before each click, so the assertion reads the toast from this
				// click and not from an earlier one.
				ShadowToast.reset();
				closed.getView(i, null, lv).findViewById(button).performClick();
				assertEquals("该订单已报单或者销单!", ShadowToast.getTextOfLatestToast());
			}
		}
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void customerLocationShowsTheStartAndCallsTheCustomer() {
		Intent where = new Intent(app, LocationActivity.class).putExtra("startGPS", "116.360000,39.915000")
				.putExtra("tel", "13600000003");
		LocationActivity screen = start(LocationActivity.class, where);
		// The first marker is the start point. "116.360000,39.915000" is longitude first, so it
		// gives latitude 39.915 and longitude 116.36, and the map is centred on it.
		Marker start = screen.mBaiduMap.getMarkers().get(0);
		assertEquals(39.915, start.getPosition().latitude, 1e-9);
		assertEquals(116.36, start.getPosition().longitude, 1e-9);
		assertEquals(start.getPosition(), screen.mBaiduMap.getCenter());
		// The call button first asks for confirmation and dials nothing. Only the confirm button
		// starts the tel: intent.
		screen.findViewById(R.id.btCall).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
		clickButton(latestDialog(), "确定");
		assertEquals("tel:13600000003", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	private static String order(Intent intent, Class<?> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return ((GetOrderListResult) intent.getSerializableExtra("order")).getOn();
	}

	/**
	 * Returns -1 while the list has no adapter yet. Otherwise it counts the wrapped adapter's
	 * rows, leaving out the footer; the cast assumes the list has wrapped its adapter.
	 */
	private static int rows(ListView lv) {
		return lv.getAdapter() == null ? -1 : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * The footer is the last view of the full adapter, and it is a TextView.
	 */
	private static String footer(ListView lv) {
		ListAdapter all = lv.getAdapter();
		return ((TextView) all.getView(all.getCount() - 1, null, lv)).getText().toString();
	}
}

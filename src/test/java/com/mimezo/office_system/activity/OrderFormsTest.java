/*
 * Tests the forms reached from an order: reporting it, cancelling it and adding a new one. open
 * logs in, fetches the order list straight from ServerAPI and passes one order as the "order"
 * extra. refused and confirm then walk each form through its empty-field hints and its confirmed
 * submit. Kept reads and edits orders in the test server's state so the server's answer can be
 * steered.
 */
package com.mimezo.office_system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mimezo.office_system.Kept.change;
import static com.mimezo.office_system.Kept.order;
import static com.mimezo.office_system.Kept.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.mimezo.office_system.OfficeTestBase;
import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.data.GetOrderListResult;
import com.mimezo.office_system.data.ServerAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderFormsTest extends OfficeTestBase {

	@Test
	public void submitChecksTheFormThenReportsAndAsksForTheState() throws Exception {
		// Row 2 of the first page is order 100005, whose client, distance, fee and end address
		// prefill the form.
		Activity screen = open(SubmitOrderActivity.class, 2);
		assertEquals("孙先生", field(screen, R.id.etClientName));
		assertEquals("11.68", field(screen, R.id.etDistance));
		assertEquals("42.35", field(screen, R.id.etFee));
		assertEquals("北京市东城区天安门广场", field(screen, R.id.etEndAddress));
		refused(screen, R.id.btPatch, R.id.etClientName, "客户名称不能为空", "孙先生");
		refused(screen, R.id.btPatch, R.id.etDistance, "里程不能为空", "11.68");
		// The fee is refilled with 45.00 instead of the prefilled 42.35, so the saved TotalFee
		// proves the edited value was sent.
		refused(screen, R.id.btPatch, R.id.etFee, "费用不能为空", "45.00");
		((EditText) screen.findViewById(R.id.etCarNo)).setText("京B54321");

		// With the order already cancelled on the server, the report is refused and no state
		// question follows.
		change(server, "100005", "OrderState", "已销单");
		confirm(screen, R.id.btPatch, "报单失败!");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		change(server, "100005", "OrderState", "已执行");
		// Once the order is back in its executed state the report succeeds, and the server stores
		// the new state, fee, mileage and car number.
		confirm(screen, R.id.btPatch, "报单成功!");
		JsonObject kept = order(server, "100005");
		assertEquals("已报单", text(kept, "OrderState"));
		assertEquals("45.00", text(kept, "TotalFee"));
		assertEquals("11.68", text(kept, "Mileage"));
		assertEquals("京B54321", text(kept, "CarNum"));

		// After a successful report the app asks for the driver's next state from a three-item
		// list; item 1 is the return trip.
		AlertDialog states = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, states.getListView().getCount());
		assertEquals("回程", states.getListView().getItemAtPosition(1));
		shadowOf(states).clickOnItem(1);
		assertEquals(1, App.page);
		// The server's state is read under its lock, as the request that writes it may still be in
		// flight.
		waitFor("state kept", () -> {
			synchronized (server.state()) {
				return "回程".equals(text(server.state().getAsJsonObject("accounts").getAsJsonObject("zhang"), "workState"));
			}
		});
		// Choosing a state also sets App.page to 1 and goes back to the tabs.
		assertEquals(YCBTabActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelChecksTheFormAndReportsTheServersAnswer() throws Exception {
		// The cancel remark set on the server shows up as the prefilled reason, and the
		// description field is prefilled from the order's getOcc.
		change(server, "100003", "CancelRemark", "改约");
		Activity screen = open(CancelOrderActivity.class, 0);
		assertEquals("改约", field(screen, R.id.etReason));
		GetOrderListResult order = (GetOrderListResult) screen.getIntent().getSerializableExtra("order");
		assertEquals(order.getOcc(), field(screen, R.id.etDec));
		refused(screen, R.id.btSave, R.id.etReason, "销单原因不能为空", "客户取消");
		refused(screen, R.id.btSave, R.id.etDec, "销单说明不能为空", "行程改期");

		// Assigning the order to another driver makes the server refuse the cancel, and the screen
		// stays. Once the signed-in driver is back on the order, the cancel succeeds, the screen
		// finishes with RESULT_OK, and the server stores the state, reason and explanation.
		change(server, "100003", "DriverNum", "zhao");
		confirm(screen, R.id.btSave, "销单失败!");
		assertFalse(screen.isFinishing());
		change(server, "100003", "DriverNum", "zhang");
		confirm(screen, R.id.btSave, "销单成功!");
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		JsonObject kept = order(server, "100003");
		assertEquals("已销单", text(kept, "OrderState"));
		assertEquals("客户取消", text(kept, "CancelRemark"));
		assertEquals("行程改期", text(kept, "CancelExplanation"));
	}

	@Test
	public void patchPicksTimesAndSourceThenCreatesTheOrder() {
		login("mz-zhang", "123456");
		Activity screen = start(PatchOrderActivity.class, new Intent(app, PatchOrderActivity.class));
		refused(screen, R.id.btSave, R.id.etPhone, "客户电话不能为空", "13900000009");
		// The call time is checked after the phone, and the appointment time after that.
		screen.findViewById(R.id.btSave).performClick();
		assertEquals("呼叫时间不能为空", ShadowToast.getTextOfLatestToast());
		pick(screen, R.id.etCallDate, 9, 5);
		// The picked date 2024, month 3, day 2 becomes 2024-04-02 because DatePicker months start
		// at zero; hour 9 and minute 5 become 09:05, padded to two digits.
		assertEquals("2024-04-02 09:05", field(screen, R.id.etCallDate));
		screen.findViewById(R.id.btSave).performClick();
		assertEquals("预约时间不能为空", ShadowToast.getTextOfLatestToast());
		pick(screen, R.id.etAppointmentDate, 21, 30);

		screen.findViewById(R.id.etSource).performClick();
		// The source field opens CustomerSourceActivity for a result; its list is the first child
		// of the content view and has two entries.
		Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
		Activity sources = start(CustomerSourceActivity.class, asked);
		ListView list = (ListView) ((ViewGroup) sources.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getCount());
		shadowOf(list).performItemClick(1);
		assertTrue(sources.isFinishing());
		// The picked entry's result is handed back to the form by hand, since the shadow does not
		// deliver it between the two activities on its own.
		shadowOf(screen).receiveResult(asked, shadowOf(sources).getResultCode(), shadowOf(sources).getResultIntent());
		assertEquals("呼叫中心", field(screen, R.id.etSource));

		confirm(screen, R.id.btSave, "补单成功!");
		assertTrue(screen.isFinishing());
		// The new order is stored as 100008 with the signed-in driver, the phone, the chosen
		// source and both picked times.
		JsonObject made = order(server, "100008");
		assertEquals("zhang", text(made, "DriverNum"));
		assertEquals("13900000009", text(made, "ClientNum"));
		assertEquals("呼叫中心", text(made, "OrderSource"));
		assertEquals("2024-04-02 09:05", text(made, "ContactTime"));
		assertEquals("2024-04-02 21:30", text(made, "AppointmentTime"));
	}

	private <T extends Activity> T open(Class<T> type, int row) throws Exception {
		login("mz-zhang", "123456");
		// Fetches page 1, ten per page, synchronously with the account's credentials, so row
		// indexes the orders as the server lists them.
		GetOrderListResult order = ServerAPI.getOrderList("zhang", "123456", "1", "10", null).get(row);
		return start(type, new Intent(app, type).putExtra("order", order));
	}

	/** Empties the field, taps the button and expects the hint and no question; then fills the field. */
	private static void refused(Activity screen, int button, int id, String hint, String value) {
		// The field is set to a single space, so blank text counts as empty. The dialog seen
		// before the tap is kept so the identity check below proves no question was opened.
		Dialog before = latestDialog();
		((EditText) screen.findViewById(id)).setText(" ");
		screen.findViewById(button).performClick();
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
		assertTrue(latestDialog() == before);
		((EditText) screen.findViewById(id)).setText(value);
	}

	private static void confirm(Activity screen, int button, String answer) {
		// Resetting first keeps a matching toast from an earlier step from ending the wait.
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		// Every submit here asks first; only the confirm button sends the request.
		clickButton(latestDialog(), "确定");
		waitFor(answer, () -> answer.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void pick(Activity screen, int id, int hour, int minute) {
		screen.findViewById(id).performClick();
		Dialog dialog = latestDialog();
		// Walks the dialog's content view two levels down to the layout that holds the DatePicker
		// at child 1 and the TimePicker at child 2; a change to that layout breaks this lookup.
		ViewGroup root = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		((DatePicker) root.getChildAt(1)).updateDate(2024, 3, 2);
		((TimePicker) root.getChildAt(2)).setHour(hour);
		((TimePicker) root.getChildAt(2)).setMinute(minute);
		clickButton(dialog, "确定");
		assertFalse(dialog.isShowing());
	}

	private static String field(Activity screen, int id) {
		// Returns the EditText's current text as a string.
		return ((EditText) screen.findViewById(id)).getText().toString();
	}
}

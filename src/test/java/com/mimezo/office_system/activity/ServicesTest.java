/*
 * Tests the services tab against the stub server. It covers the list, a pull refresh that picks up
 * a newly stored service, the detail screen with its photo, and the request form with and without
 * a picture. services() logs in and waits for three rows. publish() opens the form for a result,
 * waits for the service types to load, picks the second type and fills in the contact. The
 * assertions read back what the server stored.
 */
package com.mimezo.office_system.activity;

import static com.mimezo.office_system.activity.Screens.pull;
import static com.mimezo.office_system.activity.Screens.row;
import static com.mimezo.office_system.activity.Screens.tab;
import static com.mimezo.office_system.activity.Screens.tap;
import static com.mimezo.office_system.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mimezo.office_system.OfficeTestBase;
import com.mimezo.office_system.R;
import com.mimezo.office_system.context.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ServicesTest extends OfficeTestBase {

	private OrderListActivity services() {
		return services("123456");
	}

	private OrderListActivity services(String password) {
		OrderListActivity list = start(OrderListActivity.class, tab(login("mz-zhang", password), "tab_tag_order"));
		ListView lv = list.findViewById(R.id.lv);
		waitFor("services", () -> lv.getCount() == 3);
		return list;
	}

	@Test
	public void listRefreshDetailAndPhoto() throws Exception {
		// App.bitmap is static and survives between tests. Clearing it makes the photo wait below
		// depend on this detail screen.
		App.bitmap = null;
		OrderListActivity list = services();
		ListView lv = list.findViewById(R.id.lv);
		View first = row(lv, 1);
		assertEquals("服务类型：网络故障", text(row(lv, 1), R.id.tvServiceType));
		// A copy of the second seeded service, with a new id and time, is appended before the
		// pull. The refresh then raises the count from 3 to 4.
		JsonObject added = server.state().getAsJsonArray("services").get(1).getAsJsonObject().deepCopy();
		added.addProperty("serviceID", "3");
		added.addProperty("serviceTime", "2024-04-01 10:00:00");
		server.state().getAsJsonArray("services").add(added);
		pull(lv, 90);
		// A tap made during the refresh wait still opens the detail screen.
		assertEquals(OrderDetailActivity.class.getName(),
				Screens.tapAfterTheRefreshWait(list, lv, first).getComponent().getClassName());
		waitFor("reload", () -> lv.getCount() == 4);
		assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());

		// Row 3 opens a service that has a photo. The photo loads in the background, so the test
		// waits for App.bitmap before clicking the image.
		tap(lv, 3);
		OrderDetailActivity detail = start(OrderDetailActivity.class, shadowOf(list).getNextStartedActivity());
		View page = detail.getWindow().getDecorView();
		assertEquals("打印机卡纸，无法打印。", text(page, R.id.tvServiceRequest));
		assertEquals("已更换搓纸轮", text(page, R.id.tvServiceResult));
		assertEquals("王芳", text(page, R.id.tvServiceLink));
		waitFor("photo", () -> App.bitmap != null);
		detail.findViewById(R.id.imageView1).performClick();
		PhotoActivity photo = start(PhotoActivity.class, shadowOf(detail).getNextStartedActivity());
		ImageView shown = (ImageView) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0);
		// PhotoActivity's first content child is an ImageView. It must show the very bitmap object
		// in App.bitmap, not a copy.
		assertSame(App.bitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());

		tap(lv, 2);
		detail = start(OrderDetailActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("二楼办公区无法上网。", text(detail.getWindow().getDecorView(), R.id.tvServiceRequest));
		// Row 2's service has no photo, so its image view is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.imageView1).getVisibility());
	}

	private PublishServiceActivity publish(OrderListActivity list) {
		list.findViewById(R.id.btRight).performClick();
		ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(PublishServiceActivity.class.getName(), open.intent.getComponent().getClassName());
		PublishServiceActivity form = start(PublishServiceActivity.class, open.intent);
		// The service types arrive from the server after the form starts. Clicking item 1 picks
		// the second type, which is stored as "硬件维修".
		waitFor("service types", () -> form.types != null && form.types.size() == 3);
		form.findViewById(R.id.btn_setService).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((EditText) form.findViewById(R.id.et2)).setText("赵六");
		return form;
	}

	@Test
	public void requestWithoutPictureIsKeptAndTheListReloads() {
		OrderListActivity list = services();
		PublishServiceActivity form = publish(list);
		// A request with an empty et5 field is refused with a toast, and the form stays open.
		form.findViewById(R.id.btRight).performClick();
		assertEquals("请填写服务申请", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		((EditText) form.findViewById(R.id.et5)).setText("会议室投影仪无信号");
		form.findViewById(R.id.btRight).performClick();
		waitFor("sent", form::isFinishing);
		assertEquals(1, shadowOf(form).getResultCode());
		JsonArray kept = server.state().getAsJsonArray("services");
		// The newest service is the last element of the stored array.
		JsonObject added = kept.get(kept.size() - 1).getAsJsonObject();
		assertEquals("硬件维修", added.get("serviceType").getAsString());
		assertEquals("会议室投影仪无信号", added.get("serviceAsk").getAsString());
		assertEquals("赵六", added.get("linkman").getAsString());
		// clientName is not typed on the form; this checks the value the submission still carries.
		assertEquals("某某科技公司", added.get("clientName").getAsString());
		// No picture was chosen, so the stored image URL is empty.
		assertEquals("", added.get("imgUrl").getAsString());

		// Delivering result code 1 makes the list reload. The new request is shown first at row 1.
		shadowOf(list).receiveResult(new Intent(list, PublishServiceActivity.class), 1, new Intent());
		ListView lv = list.findViewById(R.id.lv);
		waitFor("reload", () -> lv.getCount() == 4);
		assertEquals("服务请求：会议室投影仪无信号", text(row(lv, 1), R.id.tvServiceRequest));
	}

	@Test
	public void requestWithPictureUploadsIt() {
		// A password with & and + must survive encoding for both login and the upload request.
		server.state().getAsJsonObject("accounts").getAsJsonObject("zhang").addProperty("password", "12&34+5");
		PublishServiceActivity form = publish(services("12&34+5"));
		Screens.givePicture(form, server);
		// A drawable on the preview shows that the picked picture was decoded and shown before
		// sending.
		assertNotNull(((ImageView) form.findViewById(R.id.image)).getDrawable());

		((EditText) form.findViewById(R.id.et5)).setText("打印机缺墨");
		form.findViewById(R.id.btRight).performClick();
		waitFor("uploaded", form::isFinishing);
		assertEquals(1, shadowOf(form).getResultCode());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonArray kept = server.state().getAsJsonArray("services");
		JsonObject added = kept.get(kept.size() - 1).getAsJsonObject();
		assertEquals("打印机缺墨", added.get("serviceAsk").getAsString());
		assertEquals("硬件维修", added.get("serviceType").getAsString());
		// The uploaded image is stored under /files/up, digits and -pic.png. The stored value is
		// given as the failure message.
		assertTrue(added.get("imgUrl").getAsString(), added.get("imgUrl").getAsString().matches("/files/up\\d+-pic\\.png"));
	}
}

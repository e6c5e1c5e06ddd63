/*
 * Runs DiDaJiaService end to end under Robolectric against the test server. A signed-in user's
 * position, taken from a last known fix or from a cell lookup, is uploaded, and an offered order
 * comes up as a dialog with speech and vibration. The tests accept an offer, lose one, cancel one
 * and let one time out, and they check that the service stops itself when nobody is signed in.
 * Uploads run on their own threads, so the checks poll with waitFor instead of asserting at once.
 */
package com.mimezo.office_system.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.mimezo.office_system.Kept.change;
import static com.mimezo.office_system.Kept.order;
import static com.mimezo.office_system.Kept.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.mimezo.office_system.OfficeTestBase;
import com.mimezo.office_system.location.LocationService;
import com.mimezo.office_system.thread.ThreadSendCurLoc;
import com.mimezo.office_system.util.VoiceUtil;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PositionAndGrabTest extends OfficeTestBase {

	private ServiceController<DiDaJiaService> service;

	@After
	public void stopService() {
		// Tests that never create a service leave this field null, so destroy runs only for a
		// service that was made.
		if (service != null) {
			service.destroy();
		}
	}

	@Test
	public void positionIsSentAndTheOfferedOrderIsGrabbed() {
		login("mz-zhang", "123456");
		lastKnown(39.915, 116.404);
		startService();
		// The fix was set as latitude 39.915 and longitude 116.404, so the uploaded string puts
		// longitude first.
		waitFor("position", () -> "116.404,39.915".equals(lastGps()));
		Dialog offer = waitForOffer("陈先生");
		allPositionsAnswered();
		TextToSpeech tts = ReflectionHelpers.getStaticField(VoiceUtil.class, "tts");
		// The speech engine's init callback is fired by hand with SUCCESS before the spoken text
		// is read.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("客户陈先生预约代驾，代驾时间为2024-04-01 20:00:00从北京市东城区王府井大街1号出发,请问是否接单？",
				shadowOf(tts).getLastSpokenText());
		assertTrue(vibrator().isVibrating());
		// The accept button's label carries the countdown, which starts at 30.
		clickButton(offer, "确定(30)");
		waitFor("grab", () -> "抢单成功,查看订单信息请刷新！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(offer.isShowing());
		assertFalse(vibrator().isVibrating());
		// A successful grab shows on the server's order record, where both the driver number and
		// the state have changed.
		assertEquals("zhang", text(order(server, "100001"), "DriverNum"));
		assertEquals("已接单", text(order(server, "100001"), "OrderState"));
	}

	@Test
	public void cellLookupGivesThePositionWhenThereIsNoFix() {
		login("mz-zhang", "123456");
		ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
		phone.setReadPhoneStatePermission(true);
		phone.setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(4301, 20442);
		// This test sets no last known fix, so the position that reaches the server can only come
		// from the GSM cell set up here.
		phone.setCellLocation(cell);
		phone.setNetworkOperator("46000");
		startService();
		waitFor("cell position", () -> "116.397477,39.908692".equals(lastGps()));
	}

	@Test
	public void takenOrderFailsAndRefusedOrUnansweredOffersClose() {
		login("mz-zhang", "123456");
		lastKnown(39.915, 116.404);
		startService();
		Dialog offer = waitForOffer("陈先生");
		allPositionsAnswered();
		// The order is given to another driver on the server before accepting, so the grab fails
		// and the record keeps that driver.
		change(server, "100001", "DriverNum", "zhao");
		clickButton(offer, "确定(30)");
		waitFor("refusal", () -> "抢单失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(offer.isShowing());
		assertEquals("zhao", text(order(server, "100001"), "DriverNum"));

		// Asking the location service for another fix brings the next offer, which the test then
		// cancels or leaves alone.
		LocationService.getLocationService(null).startLocation();
		offer = waitForOffer("周女士");
		clickButton(offer, "取消");
		assertFalse(offer.isShowing());
		assertFalse(vibrator().isVibrating());
		assertTrue(shadowOf((TextToSpeech) ReflectionHelpers.getStaticField(VoiceUtil.class, "tts")).isStopped());

		LocationService.getLocationService(null).startLocation();
		offer = waitForOffer("周女士");
		// idleFor advances the paused main looper's clock. After 30 seconds the label has counted
		// from 30 down to 0 and the dialog is still up; one more second closes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(offer.isShowing() && shows(offer, "确定(0)"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(offer.isShowing());
		assertFalse(vibrator().isVibrating());

		app.clossApp();
		LocationService.getLocationService(null).startLocation();
		allPositionsAnswered();
		assertFalse(offer.isShowing());
	}

	@Test
	public void cdmaWithoutACellLocationSendsNothingAndDoesNotCrash() {
		login("mz-zhang", "123456");
		ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
		phone.setReadPhoneStatePermission(true);
		phone.setNetworkType(TelephonyManager.NETWORK_TYPE_CDMA);
		phone.setNetworkOperator("46003");
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Uncaught exceptions from the service's threads are collected instead of ending the run,
		// and the previous handler is put back in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			startService();
			// The lookup thread is found by the end of its class name. Once no such thread is
			// alive, the lookup has finished.
			waitFor("cell lookup", () -> Thread.getAllStackTraces().keySet().stream()
					.noneMatch(t -> t.getClass().getName().endsWith("AGPSThread")));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals(List.of(), crashes);
		// The position stays at the value the server already held, so the cell lookup sent
		// nothing.
		assertEquals("116.397428,39.909230", lastGps());
	}

	@Test
	public void serviceStopsItselfWithoutASignedInUser() {
		LocationService.clearApplicationGlobal();
		// The service is created without a start intent, after clearing LocationService's global
		// state, and no login came first.
		service = Robolectric.buildService(DiDaJiaService.class).create();
		waitFor("stop", () -> shadowOf(service.get()).isStoppedBySelf());
	}

	private void startService() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DiDaJiaService.class.getName(), started.getComponent().getClassName());
		// Clearing before create makes each service start from an empty LocationService global
		// state rather than one left by an earlier test.
		LocationService.clearApplicationGlobal();
		service = Robolectric.buildService(DiDaJiaService.class, started).create();
	}

	private void lastKnown(double lat, double lon) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setAccuracy(10);
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	private org.robolectric.shadows.ShadowVibrator vibrator() {
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
	}

	private String lastGps() {
		// The read holds the lock on the state object, because uploads may change that state while
		// this polls.
		synchronized (server.state()) {
			return server.state().getAsJsonObject("accounts").getAsJsonObject("zhang").get("lastGps").getAsString();
		}
	}

	/** Waits until every position upload has been answered, so no late offer comes up. */
	private static void allPositionsAnswered() {
		waitFor("position replies", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ThreadSendCurLoc));
	}

	private static Dialog waitForOffer(String client) {
		// latestDialog is read again on every poll, so a dialog that replaces an earlier one is
		// picked up.
		waitFor("offer", () -> latestDialog() != null && latestDialog().isShowing()
				&& shows(latestDialog(), client));
		return latestDialog();
	}
}

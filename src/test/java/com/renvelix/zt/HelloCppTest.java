/*
 * Runs the HelloCpp activity under Robolectric with the native PayService and NetService methods
 * shadowed, so each native call is recorded as text in nativeCalls, in call order. The TalkingData
 * classes log each report under their tag, and reported() searches those logs, so one test can
 * assert native calls and analytics together. SFCommonSDKInterface answers every purchase with
 * onFailed, so a pay ends in CanclePay unless a test calls PayListener.onSuccess itself.
 * nativeCalls is cleared before each test, and tests clear it again after start when only later
 * calls matter.
 */
package com.renvelix.zt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.gamedo.taijiman.service.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HelloCppTest.ShadowPayService.class, HelloCppTest.ShadowNetService.class})
public class HelloCppTest {
	// Copy-on-write because the timer test reads the list while resumeSound is added from another
	// thread; static because the shadow methods are static.
	static final List<String> nativeCalls = new CopyOnWriteArrayList<>();

	@Implements(PayService.class)
	public static class ShadowPayService {
		/**
		 * Each shadow replaces a native method so no native library has to load, recording the
		 * name and argument separated by one space.
		 */
		@Implementation protected static void SetImei(long imei) { nativeCalls.add("SetImei " + imei); }
		@Implementation protected static void resumeSound() { nativeCalls.add("resumeSound"); }
		@Implementation protected static void GetPay(int payId) { nativeCalls.add("GetPay " + payId); }
		@Implementation protected static void CanclePay(int payId) { nativeCalls.add("CanclePay " + payId); }
	}

	@Implements(NetService.class)
	public static class ShadowNetService {
		@Implementation protected static void sendGameOperation(int level) { nativeCalls.add("sendGameOperation " + level); }
	}

	@Before
	public void clearNativeCalls() {
		nativeCalls.clear();
	}

	// The device id has to be set before setup() runs onCreate, which reads it; buildActivity
	// alone does not create the activity yet.
	private static ActivityController<HelloCpp> start(String deviceId) {
		ActivityController<HelloCpp> controller = Robolectric.buildActivity(HelloCpp.class);
		shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		return controller.setup();
	}

	private static boolean reported(String message) {
		// Messages must match whole, so argument order and number formatting such as 4.0 matter.
		return ShadowLog.getLogsForTag("TalkingData").stream().anyMatch(log -> log.msg.equals(message));
	}

	private static void idle() {
		// Runs tasks queued on the main looper, such as posted handler messages or work from
		// dialog clicks, which Robolectric otherwise holds back.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startHandsTheDeviceNumberToPayServiceAndReportsResumeAndPause() {
		ActivityController<HelloCpp> controller = start("12");
		HelloCpp activity = controller.get();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(activity, PayService.activity);
		assertTrue(reported("setAccount 12"));
		// For device id "12" the activity passes 549 to SetImei, and it makes no other native call
		// during setup.
		assertEquals(List.of("SetImei 549"), nativeCalls);
		assertTrue(reported("onResume com.renvelix.zt.HelloCpp"));
		controller.pause();
		assertTrue(reported("onPause com.renvelix.zt.HelloCpp"));

		nativeCalls.clear();
		// Empty and null device ids must skip SetImei entirely, checked by the empty list below.
		start("");
		start(null);
		assertTrue(nativeCalls.isEmpty());
	}

	@Test
	public void payReportsTheChargeAndEndsInTheSdksAnswer() {
		HelloCpp activity = start("12").get();
		nativeCalls.clear();
		activity.pay(7);
		idle();
		// The order id is "iapid", the pay id and a dash; the rest is not checked.
		assertTrue(activity.mOrder.startsWith("iapid7-"));
		// The report carries the order id, the item name, price 4.0, currency, 0.0 virtual
		// currency and payment type, separated by single spaces.
		assertTrue(reported("onChargeRequest " + activity.mOrder + " 太极之子 4.0 CNY 0.0 MM"));
		// SFCommonSDKInterface.pay always calls onFailed, so the purchase ends with CanclePay for
		// the id given to pay.
		assertEquals(List.of("CanclePay 7"), nativeCalls);
		assertSame(HelloCpp.mProgressDialog, ShadowDialog.getLatestDialog());
		// The progress dialog shown for the purchase has to be dismissed once the SDK has
		// answered.
		assertFalse(HelloCpp.mProgressDialog.isShowing());

		// A paying SDK answers success for the same order.
		activity.new PayListener().onSuccess("t1");
		// The success report reuses the current mOrder, and GetPay carries the pay id of that
		// order.
		assertTrue(reported("onChargeSuccess " + activity.mOrder));
		assertEquals(List.of("CanclePay 7", "GetPay 7"), nativeCalls);

		// Only arg1 == 2 starts a purchase; an id with no case keeps the previous code, item and price.
		activity.getHandle().sendMessage(activity.getHandle().obtainMessage(0, 1, 8));
		activity.getHandle().sendMessage(activity.getHandle().obtainMessage(0, 2, 12));
		idle();
		assertTrue(activity.mOrder.startsWith("iapid12-"));
		assertTrue(reported("onChargeRequest " + activity.mOrder + " 太极之子 4.0 CNY 0.0 MM"));
		assertEquals("3", activity.mVacCode);
		// The arg1 1 message adds no native call; only the purchase for 12, failed by the SDK,
		// appends CanclePay.
		assertEquals(List.of("CanclePay 7", "GetPay 7", "CanclePay 12"), nativeCalls);
	}

	@Test
	public void exitGameFinishesOnlyWhenConfirmed() {
		HelloCpp activity = start("12").get();
		// exitGame is static, so it must find the running activity itself; onExit shows an
		// AlertDialog whose negative and positive buttons report false and true.
		HelloCpp.exitGame();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs anything the exit listener posts to the main thread before finishing is checked.
		idle();
		assertFalse(activity.isFinishing());

		HelloCpp.exitGame();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void timerResumesSoundOnceTheKeyguardAllowsInput() throws Exception {
		HelloCpp activity = start("12").get();
		ShadowKeyguardManager keyguard =
				shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE));
		// Makes inKeyguardRestrictedInputMode report true, and setCheckTrue must hold back
		// resumeSound while it does.
		keyguard.setinRestrictedInputMode(true);
		nativeCalls.clear();
		activity.setCheckTrue();
		// Waits over a second with input still restricted; no resumeSound may arrive in that time.
		Thread.sleep(1200);
		assertTrue(nativeCalls.isEmpty());

		keyguard.setinRestrictedInputMode(false);
		// Polls up to 30 times 100 ms because the check runs on its own thread, and asserts as
		// soon as the first call appears.
		for (int i = 0; i < 30 && nativeCalls.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals(List.of("resumeSound"), nativeCalls);
	}

	@Test
	public void sendGameInfoReachesNetService() {
		start("12").get().SendGameInfo(3);
		// contains rather than equals, because the SetImei call from setup is also in the list.
		assertTrue(nativeCalls.contains("sendGameOperation 3"));
	}
}

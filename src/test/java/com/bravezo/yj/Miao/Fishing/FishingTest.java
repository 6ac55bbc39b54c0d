/*
 * Drives the Fishing activity through Robolectric and checks its static helpers against the
 * Android and SDK classes shown. The tests cover these behaviours: the content view is a Cocos2dx
 * GL view, SDK actions run off the test thread, and fishEnd finishes the activity. They also cover
 * meta-data lookups falling back to a default, net time, the SIM operator, the user id, and
 * destroy. Each test gets a fresh activity from the field initializers, and static helpers such as
 * fishEnd and getOperator must reach that activity without being handed it.
 */
package com.bravezo.yj.Miao.Fishing;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.*;

import com.snowfish.cn.ganga.offline.basic.SFNativeAdapter;

import java.io.*;
import java.net.*;
import java.util.concurrent.CountDownLatch;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FishingTest {
	/**
	 * setup() runs create, start and resume, so every test sees an activity that has already
	 * registered its SDK callback and logged its analytics init.
	 */
	private final ActivityController<Fishing> controller = Robolectric.buildActivity(Fishing.class).setup();
	private final Fishing activity = controller.get();

	@Test
	public void startShowsAStencilGLViewAndQueuesSdkActionsOnTheGLThread() throws Exception {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(view instanceof Cocos2dxGLSurfaceView);
		// mEGLConfigChooser and mStencilSize are private to GLSurfaceView and its chooser, so they
		// are read by reflection; 8 means the view asked for an 8-bit stencil buffer.
		Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
		assertEquals(8, (int) ReflectionHelpers.getField(chooser, "mStencilSize"));
		// Only the tag is checked, so any MobClickCpp init message passes.
		assertFalse(ShadowLog.getLogsForTag("MobClickCpp").isEmpty());

		Thread[] ranOn = new Thread[1];
		CountDownLatch ran = new CountDownLatch(1);
		// The callback the activity gave SFNativeAdapter.init must pass the action to
		// runOnGLThread, whose single-thread executor runs it on another thread; the latch lets
		// the test wait for that run.
		SFNativeAdapter.callback.callback(() -> {
			ranOn[0] = Thread.currentThread();
			ran.countDown();
		});
		// The five-second bound makes a callback that never runs the action fail instead of
		// hanging the test.
		assertTrue(ran.await(5, SECONDS));
		assertNotSame(Thread.currentThread(), ranOn[0]);
	}

	@Test
	public void fishEndFinishesTheActivity() {
		Fishing.fishEnd();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moduleValueComesFromMetaDataOrTheDefault() {
		Bundle metaData = new Bundle();
		metaData.putString("channel", "c1");
		metaData.putString("blank", "");
		// Replaces the application meta-data that AHelperMetaData reads; "blank" holds an empty
		// string yet the default is expected, so getMyAModuleValue must itself treat empty as
		// absent.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = metaData;
		assertEquals("c1", Fishing.getMyAModuleValue("channel", "def"));
		assertEquals("def", Fishing.getMyAModuleValue("missing", "def"));
		assertEquals("def", Fishing.getMyAModuleValue("blank", "def"));
	}

	@Test
	public void netTimeIsTheDateHeaderInSecondsOrZeroWhenNothingAnswers() throws Exception {
		// Port 0 picks a free port and a backlog of 1 covers the single request; using it as the
		// HTTP proxy makes getNetTime's request arrive here whatever host it names.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
			new Thread(() -> {
				try (Socket socket = server.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					while (!request.readLine().isEmpty());
					socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nDate: Tue, 14 Nov 2023 22:13:20 GMT\r\n"
							+ "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes());
				} catch (Exception e) {
				}
			}).start();
			// 1700000000 is the header's Date as whole seconds since the epoch, returned as text.
			assertEquals("1700000000", Fishing.getNetTime());
			// With the socket closed the next connection is refused, and getNetTime must turn that
			// failure into "0".
			server.close();
			assertEquals("0", Fishing.getNetTime());
		} finally {
			// Clearing the proxy in finally keeps later HTTP in the same JVM from being sent to a
			// closed port.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void operatorIsTheSimOperator() {
		shadowOf((TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE))
				.setSimOperator("46002");
		assertEquals("46002", Fishing.getOperator());
	}

	@Test
	public void userIdIsTheBillingSdksIdAsText() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "1f");
		// APaymentUnity.getUserId reads ANDROID_ID "1f" as hexadecimal, giving 31, which
		// getYJUserId returns as decimal text.
		assertEquals("31", Fishing.getYJUserId());
	}

	@Test
	public void destroyEndsTheProcess() {
		controller.destroy();
		// ShadowProcess records the kill instead of ending the test JVM, so onDestroy must kill
		// the app's own pid.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}

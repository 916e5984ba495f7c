/*
 * Drives a crash report by hand against the shared CrashHandler. It collects device info, then
 * writes the log for an IllegalStateException into a temporary folder. With a connected Wi-Fi
 * network set, it runs the upload task on the test thread. It then compares the JSON that Gateway
 * received with the handler's jsonString and with the saved log text.
 */
package com.evlevio.common.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.evlevio.gateway.Gateway;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The steps that CrashHandler.uncaughtException runs, short of ending the process. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	/**
	 * A new empty folder for each test, deleted afterwards; the log directory is pointed at it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void crashLogIsWrittenAndUploaded() throws Exception {
		Gateway.start();
		Context app = RuntimeEnvironment.getApplication();
		CrashHandler handler = CrashHandler.getInstance(); // init by the application's onCreate
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() == handler);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CrashHandler.logDirectory = folder.getRoot() + "/";

		step(handler, "collectDeviceInfo", Context.class, app);
		step(handler, "saveCrashLog", Throwable.class, new IllegalStateException("boom"));
		// The log file is found through the name saveCrashLog left in lastLogFileName and is read
		// as UTF-8 text.
		String log = new String(Files.readAllBytes(new File(CrashHandler.logDirectory, CrashHandler.lastLogFileName).toPath()), "UTF-8");
		assertTrue(log.contains("IllegalStateException: boom"));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is set to connected Wi-Fi before the upload task runs.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Calling run() directly keeps the upload on the test thread, so it has finished before
		// Gateway's last log is read.
		handler.uploadTask.run();

		JSONObject sent = new JSONObject(Gateway.lastCrashLog());
		assertEquals(handler.jsonString, sent.toString());
		// The log text is sent unchanged, as the error of the first entry in logModel.
		assertEquals(log, sent.getJSONArray("logModel").getJSONObject(0).getString("error"));
		assertEquals("android", sent.getString("clientVersion"));
	}

	/**
	 * getDeclaredMethod finds only methods that CrashHandler itself declares, with exactly this
	 * one parameter type; an exception thrown inside arrives wrapped in InvocationTargetException.
	 */
	private static void step(CrashHandler handler, String name, Class<?> type, Object arg) throws Exception {
		Method m = CrashHandler.class.getDeclaredMethod(name, type);
		m.setAccessible(true);
		m.invoke(handler, arg);
	}
}

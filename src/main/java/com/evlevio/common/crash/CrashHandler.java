/*
 * Installs itself as the process-wide handler for uncaught exceptions. When an exception arrives,
 * it shows a toast and records device and app version details. It then writes every stack trace in
 * the cause chain to a timestamped log file on external storage and starts a background upload of
 * that file. Finally it waits two seconds and kills the process. The single shared instance comes
 * from getInstance and must receive a Context through init before any crash, because the toast,
 * the device lookup and the upload task all read that field. saveCrashLog sets lastLogFileName and
 * crashTime, and sendCrashLog reads both later to find the file and fill the JSON body.
 */
package com.evlevio.common.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Name of the latest log written by saveCrashLog, in the form crash-<formatted time>-<epoch
	 * millis>.log. It is static, so sendCrashLog reads whatever the most recent save produced.
	 */
	public static String lastLogFileName;
	/**
	 * saveCrashLog joins this directory directly to the file name when writing, so the path must
	 * end with a separator.
	 */
	public static String logDirectory = "/sdcard/crash/";

	/**
	 * Both JSON objects are rebuilt on every sendCrashLog call, and jsonString keeps the
	 * serialized body of the latest attempt.
	 */
	public JSONObject errorJson;
	public JSONObject infoJson;
	public String jsonString;

	/**
	 * The pattern has only second resolution, so the epoch millis appended after it in the file
	 * name keep crashes within the same second apart.
	 */
	public DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");

	/**
	 * Created eagerly when the class loads, and the private constructor keeps it the single
	 * instance.
	 */
	private static CrashHandler instance = new CrashHandler();

	private Map<String, String> extras = new HashMap<String, String>();

	/**
	 * Handler that was installed before init replaced it. uncaughtException forwards to it only
	 * when handleException returns false.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Read once when the instance is created, so later code comparing it sees the storage state
	 * from class load, not the current one.
	 */
	private String storageState = Environment.getExternalStorageState();

	private void deleteRecursive(File dir) {
		if (!storageState.equals(Environment.MEDIA_MOUNTED))
			return;
		if (dir.exists()) {
			if (dir.isFile()) {
				dir.delete();
			} else {
				if (dir.isDirectory()) {
					File[] children = dir.listFiles();
					for (int i = 0; i < children.length; i++) {
						deleteRecursive(children[i]);
					}
				}
				dir.delete();
			}
		}
	}

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Package-private so CrashToastThread and CrashUploadTask can read it. It stays null until
	 * init runs.
	 */
	Context context;

	/**
	 * Set by saveCrashLog and sent as the time field by sendCrashLog.
	 */
	private String crashTime;

	/**
	 * Keeps the previous default handler before replacing it, so a declined exception can still be
	 * passed on.
	 */
	public void init(Context context) {
		this.context = context;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Returns false only for a null throwable. Any other throwable starts the toast thread and
	 * returns true, which sends uncaughtException down the logging path.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		} else {
			// 使用Toast提示程序即将退出
			new CrashToastThread(this).start();
			return true;
		}
	}

	private String phoneModel;
	private String systemVersion;
	private String appVersion;

	/**
	 * Fills the three fields that sendCrashLog puts into the JSON. If the package lookup fails,
	 * appVersion keeps its earlier value, which is null on a first crash.
	 */
	private void collectDeviceInfo(Context ctx) {
		phoneModel = android.os.Build.MODEL;
		systemVersion = android.os.Build.VERSION.RELEASE;

		PackageManager pm = ctx.getPackageManager();

		try {

			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			appVersion = pi.versionName;

			if (appVersion != null) {
				appVersion.length();
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Prints the trace of ex, then of each cause in turn, so nested causes follow the outer trace
	 * in full. Any write failure is swallowed.
	 */
	private void saveCrashLog(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		Throwable cause = ex;
		do {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		} while (cause != null);
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		try {
			long timestamp = System.currentTimeMillis();
			crashTime = dateFormat.format(new Date());
			// Name and time are set before the storage check, so when storage is not mounted they
			// refer to a file that was never written. Example: epoch millis 1000 gives
			// crash-<formatted time>-1000.log.
			lastLogFileName = "crash-" + crashTime + "-" + timestamp + ".log";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File dir = new File(logDirectory);
				if (!dir.exists())
					dir.mkdirs();
				FileOutputStream fos = new FileOutputStream(logDirectory
						+ lastLogFileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Reads the last saved log, wraps it with device info as the single entry of the logModel
	 * array, and POSTs the JSON to urlPath. It returns false if any step throws, including a
	 * missing file. It returns true once execute returns, without checking the response status.
	 */
	public boolean sendCrashLog(String urlPath) {
		boolean flag = true;
		errorJson = new JSONObject();
		infoJson = new JSONObject();
		JSONArray errorArray = new JSONArray();
		try {
			File file = new File(logDirectory, lastLogFileName);
			FileInputStream inputStream = new FileInputStream(file);
			byte[] buffer;
			int length;
			try {
				// The buffer is sized from available() and filled by one read, so length is
				// however many bytes that single read delivered.
				buffer = new byte[inputStream.available()];
				length = inputStream.read(buffer);
			} finally {
				inputStream.close();
			}
			infoJson.put("time", crashTime);
			infoJson.put("phone", phoneModel);
			infoJson.put("sysVersion", systemVersion);
			infoJson.put("productNo", "");
			infoJson.put("totalCont", "");
			infoJson.put("currentVersion", appVersion);
			infoJson.put("clientVersion", "android");
			String result = new String(buffer, 0, length);
			errorJson.put("error", result);
			errorJson.put("logType", "");
			errorJson.put("appId", "");
			errorJson.put("isDownload", "");
			errorJson.put("userCount", "");
			errorArray.put(errorJson);
			infoJson.put("logModel", errorArray);

			jsonString = null;
			jsonString = infoJson.toString();

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(urlPath);
			/* 设置内容类型 */
			StringEntity se = new StringEntity(infoJson.toString());
			se.setContentType("application/json");
			httpPost.setEntity(se);
			httpClient.execute(httpPost);
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Built once around this handler, then run on a fresh thread for each handled crash.
	 */
	Runnable uploadTask = new CrashUploadTask(this);

	/**
	 * Collection and saving happen on the crashing thread, so the log file exists before the
	 * upload thread reads it. The 2000 ms sleep gives the toast and upload time to run before the
	 * process is killed. System.exit only runs if killProcess has not already ended it.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		boolean handle = handleException(ex);
		if (!handle && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				collectDeviceInfo(context);
				saveCrashLog(ex);
				new Thread(uploadTask).start();
				Thread.sleep(2000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}

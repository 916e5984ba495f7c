/*
 * Downloads an APK on a background thread into a folder on external storage, then opens the system
 * installer for it. All state is static and shared. The caller must assign pBar before calling
 * downFile or setDownFlag, since both use it. While the thread writes, handlerProgress polls
 * downedSize and totalSize to move the bar. Clearing downFlag stops the copy loop and skips the
 * install, and errors and completion are passed to the UI through handler.
 */
package com.evlevio.bestpayplugin.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class ApkUpdater {
	private static final String downPath = "bestpayplugin" + "/";
	private static Handler handler = new Handler();
	public static ProgressDialog pBar;
	private static Handler handlerProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Example: 512000 of 1024000 bytes gives 0.5 * 100 = 50; the division is done in
			// doubles, so truncation to int happens only after scaling.
			int percent = (int) (downedSize / totalSize * 100);
			pBar.setProgress(percent);
			// Re-posts itself every 300 ms, so the bar keeps updating until removeMessages(0) ends
			// the loop.
			handlerProgress.sendEmptyMessageDelayed(0, 300);
		}
	};
	private static double downedSize = 0.0F;
	private static double totalSize = 0.0F;
	private static Thread downThread = null;
	/**
	 * Volatile because the UI thread clears it while the download thread reads it on each loop
	 * pass.
	 */
	private static volatile boolean downFlag = true;

	public static Thread getDownThread() {
		return downThread;
	}

	public static void setDownThread(Thread downThread) {
		ApkUpdater.downThread = downThread;
	}

	public static boolean isDownFlag() {
		return downFlag;
	}

	public static void setDownFlag(boolean downFlag) {
		ApkUpdater.downFlag = downFlag;
		pBar.cancel();
	}

	public static void downFile(final Context context, final String downloadURL) {
		pBar.show();
		downFlag = true;
		downThread = new Thread() {
			public void run() {
				InputStream is = null;
				FileOutputStream fileOutputStream = null;

				// Keeps the text after the last '/', so a URL ending in /dir/app.apk saves as
				// app.apk.
				final String fileName = downloadURL.substring(downloadURL.lastIndexOf("/") + 1);

				final HttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, "utf8");
				final DefaultHttpClient client = new DefaultHttpClient(params);
				final HttpGet get = new HttpGet(downloadURL);
				try {
					HttpResponse response = client.execute(get);
					HttpEntity ent = response.getEntity();

					// getContentLength returns -1 when the server sends no length, and the
					// progress handler divides by this value.
					totalSize = ent.getContentLength();
					is = ent.getContent();
					if (is != null) {
						File rootDir = new File(Environment
								.getExternalStorageDirectory()
								+ File.separator + downPath);
						if (!rootDir.exists()) {

							rootDir.mkdir();
						}
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ File.separator + downPath, fileName);
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						downedSize = 0;
						handlerProgress.sendEmptyMessage(0);
						int ch = -1;
						// The flag is checked after each read, so a stop request ends the loop at
						// the next buffer and leaves a partial file.
						while ((ch = is.read(buf)) != -1 && downFlag) {
							fileOutputStream.write(buf, 0, ch);
							downedSize += ch;
						}
					}
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
					handlerProgress.removeMessages(0);

					// After a stop request, the partial file is not offered for install.
					if (downFlag)
						setup(context, fileName);
				} catch (SocketTimeoutException e) {

					errorAction(context);
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					errorAction(context);
					e.printStackTrace();
				} catch (IOException e) {
					errorAction(context);
					e.printStackTrace();
				} finally {
					// On success the stream is already closed; closing it here covers the
					// exception paths.
					if (fileOutputStream != null) {
						try {
							fileOutputStream.close();
						} catch (IOException e) {
						}
					}
					try {
						if (is != null) {
							is.close();
						}
						client.getConnectionManager().shutdown();
					} catch (IOException e) {
					}
				}
			}
		};
		downThread.start();
	}

	private static <T> void errorAction(final Context context) {
		// Posted to handler so the dialog and Toast calls run on the thread that owns handler
		// rather than on the download thread.
		handler.post(new Runnable() {
			public void run() {
				handlerProgress.removeMessages(0);
				pBar.cancel();
				Toast.makeText(context, "更新失败", Toast.LENGTH_LONG).show();
			}
		});
	}

	public static void setup(final Context context, final String fileName) {
		handler.post(new Runnable() {
			public void run() {
				pBar.dismiss();
				// Rebuilds the path the download thread wrote to; the ACTION_VIEW intent with the
				// APK MIME type hands that file to the package installer.
				String filePath = Environment.getExternalStorageDirectory()
						+ File.separator + downPath + fileName;

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(filePath)),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
			}
		});
	}

}

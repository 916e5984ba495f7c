/*
 * Asks the server for the newest app version and, if it is higher than the installed one, prompts
 * the user and starts the download through ApkUpdater. requestGetUptateVersion stores the context
 * and sends the request with handler_updateVersion as the receiver. That handler pulls VERSION and
 * DOWNLOADURL from the reply and calls CheckUpdate, which compares versions and shows a dialog.
 * The dialog's confirm button creates the progress bar and hands it to ApkUpdater before downFile
 * runs.
 */
package com.evlevio.bestpayplugin.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CheckApkUpdate {

	/**
	 * Set by requestGetUptateVersion and used by the handler and dialogs, so that method must run
	 * before any reply arrives.
	 */
	private Context context = null;

	public void requestGetUptateVersion(Context context, String comCode,
			String companyName, String version) {
		this.context = context;
		// HH gives 24-hour time, so 3 pm formats as 15, not 03.
		SimpleDateFormat dats = new SimpleDateFormat("yyyyMMddHHmmss");
		// 从系统中获取当前时间
		String date = dats.format(new Date());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("COMMCODE", comCode));
		params.add(new BasicNameValuePair("NAME", companyName));
		params.add(new BasicNameValuePair("APPID", ""));
		params.add(new BasicNameValuePair("SYSTEMID", ""));
		params.add(new BasicNameValuePair("VERSION", version));
		params.add(new BasicNameValuePair("DATETIME", date));
		params.add(new BasicNameValuePair("USERID", ""));
		params.add(new BasicNameValuePair("SIGN", ""));
		Util.sendHttpRequest(context,
				"https://webpaywg.bestpay.com.cn/modifyOrderStatus.do",
				handler_updateVersion, params);

	}

	private Handler handler_updateVersion = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// msg.obj is "<url>,<reply>"; the reply names the newest VERSION and its DOWNLOADURL
			String reply = msg.obj.toString().substring(msg.obj.toString().indexOf(",") + 1);
			// Replies with a non-zero what or without a VERSION tag are dropped, and no dialog
			// appears.
			if (msg.what != 0 || reply.indexOf("<VERSION>") < 0) {
				return;
			}
			String version = getValue(reply, "VERSION");
			String downloadURL = getValue(reply, "DOWNLOADURL");
			CheckUpdate(version, downloadURL);
		}
	};

	private static String getValue(String reply, String name) {
		// Takes the text between the first opening tag and the first closing tag; the +2 skips '<'
		// and '>'. Example: "<VERSION>1.2.3</VERSION>" gives start 0 + 7 + 2 = 9 and end 14, so
		// the result is "1.2.3". A missing closing tag makes the end -1, and substring throws.
		return reply.substring(reply.indexOf("<" + name + ">") + name.length() + 2, reply.indexOf("</" + name + ">"));
	}

	private boolean CheckUpdate(String newVersion, final String downloadURL) {
		boolean check = false;
		float curVersion = getClientVersion(context);
		// Dots are removed before parsing, so "2.0.1" becomes 201, which is compared with the
		// installed version after the same treatment.
		float serverVersion = Float.valueOf(newVersion.replace(".", ""));

		if (serverVersion <= curVersion) // 升级后的版本小于等于现有的版本，不升级
		{
			return check;
		}

		check = true;

		Dialog m_URLDialog = new AlertDialog.Builder(context)

				.setTitle(
						context.getResources()
								.getString(R.string.splash_update))
				.setMessage(
						context.getResources().getString(
								R.string.splash_if_update))
				.setPositiveButton(
						context.getResources().getString(R.string.define),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Created fresh for each confirmation and stored in
								// ApkUpdater.pBar before downFile, which calls show on it.
								ProgressDialog pBar = new ProgressDialog(
										CheckApkUpdate.this.context);
								pBar.setProgress(0);
								pBar.setMax(100);
								pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								pBar.setTitle(CheckApkUpdate.this.context
										.getResources().getString(
												R.string.splash_download));
								pBar.setMessage(CheckApkUpdate.this.context
										.getResources().getString(
												R.string.splash_wait));
								// The user cannot cancel this dialog, so the listener runs only
								// when code cancels it, as ApkUpdater does on error or stop. A
								// live download thread is told to stop, and the thread reference
								// is cleared either way.
								pBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(
											DialogInterface arg0) {
										if (ApkUpdater
												.getDownThread() != null
												&& ApkUpdater
														.getDownThread()
														.isAlive()) {
											ApkUpdater.setDownFlag(false);
										}
										ApkUpdater.setDownThread(null);
									}
								});
								pBar.setCancelable(false);
								pBar.setCanceledOnTouchOutside(false);
								ApkUpdater.pBar = pBar;
								ApkUpdater.downFile(
										CheckApkUpdate.this.context,
										downloadURL);
							}

						})
				.setNegativeButton(
						context.getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Closes the prompt without starting any download.
								dialog.cancel();
							}
						}).create();

		// The prompt can be left only through its two buttons.
		m_URLDialog.setCanceledOnTouchOutside(false);
		m_URLDialog.setCancelable(false);
		m_URLDialog.show();

		return check;
	}

	private float getClientVersion(Context context) {
		float clientVersion = 1.0f;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			// Uses the same dot-stripping as the server version so the two numbers compare alike.
			String a = info.versionName.replace(".", "");
			clientVersion = Float.valueOf(a);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return clientVersion;
	}
}

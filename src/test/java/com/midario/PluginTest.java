/*
 * Checks how Plugin starts the separate plugin app. When a package named com.midario.plugin.tbh.ct
 * is installed, register starts its MidarioPlugin1 activity for a result and passes the user, the
 * merchant and the app in the extras. When no such package is installed, bindCard puts up an
 * install prompt, and its positive button starts an APK install. Both tests use the same
 * parameters from params().
 */
package com.midario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {

	/**
	 * Hashtable throws on a null key or value, so each Plugin key constant used here must be
	 * non-null.
	 */
	private static Hashtable<String, String> params() {
		Hashtable<String, String> p = new Hashtable<String, String>();
		p.put(Plugin.USER_ID, "18900000001");
		p.put(Plugin.MERCHANT_ID, "0200000001");
		p.put(Plugin.CARD_TYPE, Plugin.CARD_TYPE_DEBIT);
		return p;
	}

	@Test
	public void installedPluginIsStartedWithTheParameters() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.midario.plugin.tbh.ct";
		plugin.versionCode = 2; // the version of the asset (stubs/plugin)
		shadowOf(host.getPackageManager()).installPackage(plugin);

		Plugin.register(host, params());

		// The next activity started for a result, or null if none was started, which would fail
		// the test with a NullPointerException.
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(Plugin.REQUEST_REGISTER, started.requestCode);
		assertEquals("com.midario.plugin.tbh.ct.MidarioPlugin1", started.intent.getComponent().getClassName());
		Bundle out = started.intent.getExtras();
		assertEquals("18900000001", out.getString(Plugin.USER_ID));
		// The merchant id reaches the plugin only inside the "params" string, as merchID=..., and
		// not as its own extra.
		assertTrue(out.getString("params").contains("merchID=0200000001"));
		assertEquals(host.getPackageName(), out.getString("appID"));
		assertEquals("toVerifyPage", out.getString("urlaction"));
	}

	@Test
	public void withoutThePluginTheInstallPromptShows() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();

		Plugin.bindCard(host, params());
		// The main looper is run until idle, so work Plugin posted there has run before the latest
		// dialog is read.
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(prompt).getMessage().toString().contains("安装卡号直付插件"));
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idled again so that the click's work, starting the install, has run.
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(host).getNextStartedActivity();
		// The install intent carries the APK MIME type, and its data path ends in the plugin's
		// file name.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("MidarioPluginCT.apk"));
	}
}

/*
 * Checks Util.checkVersionUpdate against the version that the Gateway offers. When the installed
 * version is the same, no dialog is shown. When it is older, the update prompt is shown, and its
 * positive button downloads the APK and starts an install intent for the saved file. Robolectric's
 * package-manager shadow gives the test the app's own PackageInfo, which it changes before each
 * call. After each request the test idles the main looper so that replies posted from the request
 * thread run.
 */
package com.evlevio.bestpayplugin;

import static com.evlevio.bestpayplugin.PayFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.evlevio.gateway.Gateway;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The APK update check against the version that the stand-in offers (9.9.9). */
@RunWith(RobolectricTestRunner.class)
public class CheckApkUpdateTest {

	@Test
	public void aNewerVersionOffersTheUpdateAndAnEqualOneDoesNot() throws Exception {
		Gateway.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The test changes the versionName of this PackageInfo before each call and also passes
		// that versionName as the current version.
		PackageInfo self = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());

		self.versionName = "9.9.9";
		Util.checkVersionUpdate(activity, "YOUR_MERCHANT_ID", "充值", self.versionName);
		// the request thread ("content") ends once it has handed the reply to the main thread
		waitFor("the reply", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "content".equals(t.getName())));
		// Idling runs what the request thread posted to the main looper, so any dialog that reply
		// would open exists before the assert.
		shadowOf(Looper.getMainLooper()).idle();
		// The installed 9.9.9 equals the offered 9.9.9, so no dialog has been opened in this test
		// yet.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		self.versionName = "1.0";
		Util.checkVersionUpdate(activity, "YOUR_MERCHANT_ID", "充值", self.versionName);
		// 1.0 is older than the offered 9.9.9, so this time the update prompt appears.
		waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.splash_if_update), shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Each getNextStartedActivity call takes the next intent off the started list, so the
		// lambda keeps the one it got in this array.
		Intent[] install = new Intent[1];
		waitFor("the download", () -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		// The saved file's name carries the offered version, and its content starts with the
		// package text that the gateway serves.
		assertEquals("update-9.9.9.apk", apk.getName());
		assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("update package 9.9.9"));
	}
}

/*
 * Runs one SDK screen under Robolectric the way a merchant app would, building the order Bundle
 * from system properties and having a bare host activity start that screen for result. It then
 * drives the main looper. Each screen started for result is pushed onto a stack, and a finished
 * child's result is handed back to the screen below it. While waiting, it prints the top screen's
 * visible text whenever that text changes. It prints the result code and extras once the first
 * screen finishes, or a notice if the wait runs out.
 */
package com.evlevio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevio.gateway.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A merchant's host app, run under Robolectric: starts one SDK screen for result with the order in
 * the extras, prints what it and the screens it starts show and, when it finishes, what reaches the
 * merchant.
 * -Dexample.screen=class name of the screen, -Dexample.extras=KEY=value,KEY=value.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantHostExample {
    private static final int REQUEST = 1;

    @Test
    public void run() throws Exception {
        // Used when -Dexample.screen is unset; the name is resolved with Class.forName further
        // down.
        String screen = System.getProperty("example.screen", "com.evlevio.bestpayplugin.PaymentActivity");
        String extras = System.getProperty("example.extras",
                "MERCHANTID=0200000001,MERCHANTPWD=123456,ORDERSEQ=20261217000001,ORDERREQTRANSEQ=20261217000001,"
                        + "ORDERTIME=20261217120000,ORDERAMOUNT=0.53,DIVDETAILS=,PRODUCTDESC=example order,"
                        + "ACCOUNTID=18900000001,ACCOUNTPWD=123456");
        Bundle order = new Bundle();
        // Each comma-separated pair splits at its first '=' only, so a value may contain '=' but
        // never ','. For example "DIVDETAILS=" gives the key DIVDETAILS an empty value.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' (eq is -1) or with an empty key (eq is 0) is skipped.
            if (eq > 0) {
                order.putString(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        Class<? extends Activity> screenClass;
        try {
            // Only a missing class is reported and ends the run; a class that is not an Activity
            // makes asSubclass throw a ClassCastException.
            screenClass = Class.forName(screen).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("screen " + screen + " is not in the build");
            return;
        }
        Gateway.start();
        // Robolectric does not launch started activities; the host's shadow only records the
        // intent, which is read back on the next line.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivityForResult(new Intent(host, screenClass).putExtras(order), REQUEST);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        // The screen is built with the recorded intent, so its getIntent carries the order extras.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screenClass, started).setup();
        Activity activity = controller.get();
        // the screens the SDK starts in turn, the last one on top; a finished one hands its result down
        Deque<Activity> screens = new ArrayDeque<>();
        screens.push(activity);
        // The wait comes from example.seconds and defaults to 20, which gives 20 * 1000 = 20000
        // ms.
        long deadline = System.currentTimeMillis() + Long.getLong("example.seconds", 20) * 1000;
        String shown = "";
        // Only the first screen finishing ends the loop; child screens finishing are handled
        // inside it.
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity top = screens.peek();
            // Each recorded start is returned once, so a child is never built twice. Setting its
            // calling activity lets the child see who started it.
            IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                ActivityController<? extends Activity> child = Robolectric.buildActivity(
                        Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class), next.intent);
                shadowOf(child.get()).setCallingActivity(top.getComponentName());
                screens.push(child.setup().get());
                System.out.println("screen started: " + next.intent.getComponent().getShortClassName());
                // Loops at once so the new top screen is checked before any sleep.
                continue;
            }
            // The first screen is never popped, because its finishing ends the loop instead.
            if (top != activity && top.isFinishing()) {
                screens.pop();
                // Delivers the child's result code and data to the parent's onActivityResult, as a
                // real finish would.
                shadowOf(screens.peek()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                continue;
            }
            String now = texts(top.getWindow().getDecorView());
            // Printing only on change keeps the 50 ms poll from repeating the same line.
            if (!now.equals(shown)) {
                System.out.println("screen shows: " + now);
                shown = now;
            }
            Thread.sleep(50);
        }
        if (!activity.isFinishing()) {
            System.out.println("screen still open after the wait");
            return;
        }
        Intent data = shadowOf(activity).getResultIntent();
        System.out.println("result code: " + shadowOf(activity).getResultCode());
        // Prints "none" both when there is no result intent and when it has no extras.
        System.out.println("result extras: " + (data == null || data.getExtras() == null ? "none" : describe(data.getExtras())));
    }

    /**
     * Walks the view tree depth first and brackets the text of each shown TextView with non-empty
     * text, so Buttons and EditTexts count too. A screen with a title and a button could give
     * "[Pay] [0.53]".
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString().trim();
    }

    /**
     * Joins each entry as key=value with spaces, in the order keySet returns the keys.
     */
    private static String describe(Bundle bundle) {
        StringBuilder out = new StringBuilder();
        for (String key : bundle.keySet()) {
            out.append(key).append('=').append(bundle.get(key)).append(' ');
        }
        return out.toString().trim();
    }
}

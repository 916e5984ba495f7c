package com.evlevio.testing;

import android.app.ActivityThread;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;

/**
 * Test support, named in robolectric.properties. A screen's countdown thread keeps posting to the
 * main looper for a minute after its test ends, and Robolectric runs those messages while it sets
 * up the next test, before that test has an ActivityThread. Text laid out then gets the last
 * test's application instead of a NullPointerException from Robolectric's own shadow.
 */
@Implements(value = ActivityThread.class, isInAndroidSdk = false)
public class ShadowSetupActivityThread extends ShadowActivityThread {
    private static Application last;

    @Implementation
    protected static Application currentApplication() {
        if (RuntimeEnvironment.getActivityThread() != null) {
            last = ShadowActivityThread.currentApplication();
        }
        return last;
    }
}

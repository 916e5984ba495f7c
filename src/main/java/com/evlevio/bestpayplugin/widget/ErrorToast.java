package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a request's error text as a toast.
 */
public final class ErrorToast {

    public static void show(final Context context, final String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

package com.evlevio.bestpayplugin.activity;

import android.app.Activity;

/**
 * Holds the activity that ActivityFinishClickListener finishes.
 */
class ActivityHolder {
    Activity activity;
}

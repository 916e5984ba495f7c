package com.evlevio.bestpayplugin.base.activity;

import com.evlevio.bestpayplugin.base.BaseActivity;

/**
 * Base of the online-bank list; it uses nothing beyond BaseActivity.
 */
public abstract class Exit_Alert_Dialog_Activity extends BaseActivity {
}

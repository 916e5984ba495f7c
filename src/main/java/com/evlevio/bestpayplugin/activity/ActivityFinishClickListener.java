/*
 * Closes the activity stored in the given ActivityHolder when the view it is set on is clicked;
 * the holder's activity is read at click time.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class ActivityFinishClickListener implements View.OnClickListener {

    final ActivityHolder holder;

    ActivityFinishClickListener(ActivityHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.finish();
    }
}

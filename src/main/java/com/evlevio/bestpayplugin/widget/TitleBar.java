/*
 * Works on an activity whose layout includes the title-bar views. It looks each view up by id on
 * every call. Calls must come after setContentView, or findViewById returns null and the call on
 * it throws.
 */
package com.evlevio.bestpayplugin.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

/**
 * The title bar of a screen whose layout includes widget_titlebar.
 */
public final class TitleBar {
    private final Activity activity;

    public TitleBar(final Activity activity) {
        this.activity = activity;
    }

    public final void setTitle(final int res) {
        ((TextView) activity.findViewById(R.id.title)).setText(res);
    }

    /**
     * A null listener makes the back view close the screen.
     */
    public final void setBackListener(final View.OnClickListener listener) {
        // With null, for example setBackListener(null), tapping back just finishes the activity.
        // Any other listener replaces that behaviour entirely.
        View.OnClickListener backListener = listener;
        if (backListener == null) {
            backListener = new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    activity.finish();
                }
            };
        }
        activity.findViewById(R.id.titlebar_back).setOnClickListener(backListener);
    }

    public final void setRightButton(final String text, final View.OnClickListener listener) {
        // Text, visibility and listener are set together. Nothing here hides the button again.
        Button button = (Button) activity.findViewById(R.id.titlebar_right);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }
}

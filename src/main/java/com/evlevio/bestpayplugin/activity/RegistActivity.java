package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

import org.androidannotations.annotations.EActivity;

/**
 * Wallet registration page, shown in a web view; RegistActivity_ binds the views and loads it.
 */
@EActivity(R.layout.bestpay_ui_regist_layout)
public class RegistActivity extends Activity
{
    TextView titleText;

    RelativeLayout headerLayout;

    WebView webView;

    @Override
    public View findViewById(int id)
    {
        return super.findViewById(id);
    }

    public final void onBackClick()
    {
        finish();
    }
}

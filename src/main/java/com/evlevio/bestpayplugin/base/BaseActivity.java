/*
 * Abstract base for the plugin's screens, extended by AndroidAnnotations through @EActivity. It
 * holds the request codes and extra keys that subclasses share. On every resume it forces the font
 * scale back to 1, so text ignores the system font-size setting.
 */
package com.evlevio.bestpayplugin.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class BaseActivity extends FragmentActivity {
	protected static final int REQUEST_CODE_1=0x111;
	protected static final int REQUEST_CODE_2=0x113;
	protected static final int REQUEST_CODE_3=0x112;
	protected static final int REQUEST_CODE_4=0x200;
	protected static final int REQUEST_CODE_5=0x101;
	protected static final int REQUEST_CODE_6=0x106;
	protected static final int REQUEST_CODE_7=0x105;
	protected static final int REQUEST_CODE_8=0x104;
	protected static final int REQUEST_CODE_9=0x102;
	/**
	 * Equals the literal 259 that PaymentResultCallback3 passes to startActivityForResult.
	 */
	protected static final int PAYMENT_RESULT_REQUEST_CODE = 259;

	protected static final String MERCHANT_NAME_EXTRA = "MERCHANTNAME";

	protected static final String PAY_RESULT_EXTRA = "PAYRESULT";
	
    @Override
    protected void onResume() {
        super.onResume();
        Resources res = getResources(); //resource handle
        Configuration config = res.getConfiguration(); //config
        // Because the reset runs on each resume, a font setting changed while the screen was
        // paused is overridden as well; updateConfiguration applies it to this Resources object.
        config.fontScale = 1;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * The AndroidAnnotations HasViews interface of the generated subclasses declares a plain
     * findViewById; this one meets it for every screen built on these bases.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}

package com.evlevio.bestpayplugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.widget.YZFPasswordEditext;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the view fields and click handlers of IndentificationActivity. It serves as its own view
 * source and listener, so the fields are filled again each time a content view is set.
 */
public final class IndentificationActivity_
    extends IndentificationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier belongs to this instance. The setContentView overrides below fire it, so
     * onViewChanged runs after every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private static IndentificationIntentBuilder intent(Context context) {
        return new IndentificationIntentBuilder(context);
    }

    private static IndentificationIntentBuilder intent(Fragment fragment) {
        return new IndentificationIntentBuilder(fragment);
    }

    private void registerViewListener() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in only while super.onCreate runs, so the registration lands on
        // it. The previous notifier is then restored so other instances keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged through the override below. All view fields stay
        // null until this line.
        setContentView(2130903074);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the framework does not route Back to onBackPressed, so a first,
        // unrepeated Back press is sent there by hand. The event still goes on to super.
        if (SdkVersionHelper.getSdkInt()<5) {
            if (keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0) {
                this.onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nameInput = ((EditText) hasViews.findViewById(2131296374));
        maskedName = ((TextView) hasViews.findViewById(2131296371));
        bankCardRow = ((LinearLayout) hasViews.findViewById(2131296364));
        bankNameView = ((TextView) hasViews.findViewById(2131296363));
        cardBoundHint = ((TextView) hasViews.findViewById(2131296368));
        expiryRow = ((View) hasViews.findViewById(2131296379));
        smsCodeInput = ((EditText) hasViews.findViewById(2131296385));
        bcomHint = ((TextView) hasViews.findViewById(2131296382));
        hintView = ((TextView) hasViews.findViewById(2131296375));
        cardNoInput = ((EditText) hasViews.findViewById(2131296377));
        secondProtocolRow = ((LinearLayout) hasViews.findViewById(2131296391));
        maskedCardNo = ((TextView) hasViews.findViewById(2131296366));
        phoneInput = ((EditText) hasViews.findViewById(2131296383));
        bankCardInput = ((EditText) hasViews.findViewById(2131296367));
        cvv2Row = ((View) hasViews.findViewById(2131296381));
        confirmButton = ((Button) hasViews.findViewById(2131296386));
        agreementCheck = ((CheckBox) hasViews.findViewById(2131296389));
        secondAgreementCheck = ((CheckBox) hasViews.findViewById(2131296392));
        cvv2Input = ((EditText) hasViews.findViewById(2131296378));
        backImage = ((ImageView) hasViews.findViewById(2131296355));
        protocolLink = ((TextView) hasViews.findViewById(2131296390));
        expiryInput = ((EditText) hasViews.findViewById(2131296380));
        nameRow = ((LinearLayout) hasViews.findViewById(2131296369));
        passwordInput = ((YZFPasswordEditext) hasViews.findViewById(2131296387));
        nextButton = ((Button) hasViews.findViewById(2131296394));
        View view = hasViews.findViewById(2131296355);
        // If the layout lacks a view, this check skips attaching its listener instead of failing.
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndentificationActivity_.this.onBackClick();
                }

            }
            );
        }
        view = hasViews.findViewById(2131296393);
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndentificationActivity_.this.onCncbProtocolClicked();
                }

            }
            );
        }
        view = hasViews.findViewById(2131296390);
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndentificationActivity_.this.onYzfProtocolClicked();
                }

            }
            );
        }
        view = hasViews.findViewById(2131296355);
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndentificationActivity_.this.onBackImageClick();
                }

            }
            );
        }
        view = hasViews.findViewById(2131296386);
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndentificationActivity_.this.onBindCardClicked();
                }

            }
            );
        }
        view = hasViews.findViewById(2131296394);
        if (view!= null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndentificationActivity_.this.onNextClicked();
                }

            }
            );
        }
        // This runs only after every field and listener above is bound, so initViews may use any
        // of them.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notify after super so the lookups in onViewChanged search the new view hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}

/*
 * Hooks YZFCardPayActivity into the library's view binding and handles the back key on old
 * platforms. onCreate registers this activity on its own notifier while the parent's onCreate
 * runs, restores the previous notifier and then sets the card pay layout. Every setContentView
 * overload then fires that notifier, and onViewChanged binds the views, attaches the back and pay
 * listeners and fills the form from the extras.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.util.ActivityUtils;
import com.evlevio.common_ui.BaseEditextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of YZFCardPayActivity and wires the back and pay buttons. It then repeats the
 * body of setupViews inline, so changes there have to be mirrored here.
 */
public final class YZFCardPayActivity_ extends YZFCardPayActivity implements HasViews, OnViewChangedListener
{
    /**
     * Private listener list; setContentView fires it so onViewChanged follows each layout change.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * Static factories for a YZFCardPayLauncher, built from either a Context or a support
     * Fragment.
     */
    private static YZFCardPayLauncher builderFor(Context context)
    {
        return new YZFCardPayLauncher(context);
    }

    private static YZFCardPayLauncher builderFor(Fragment supportFragment)
    {
        return new YZFCardPayLauncher(supportFragment);
    }

    /**
     * Registers this activity on the notifier that is current at the moment of the call.
     */
    private void afterSetContentView_()
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The current notifier is static in the library, so ours is swapped in only around the
        // parent's onCreate and the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore; it fires this activity's notifier and so runs onViewChanged.
        setContentView(R.layout.bestpay_card_pay_layout);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
        // Platforms below API 5 never call onBackPressed themselves, so the first back press
        // (repeat count 0) calls it by hand.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        // The key is still passed on, so the default handling runs as well.
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        maskView = hasViews.findViewById(R.id.maskView);
        anchorView = hasViews.findViewById(R.id.anchorView);
        merchantNameView = ((TextView) hasViews.findViewById(R.id.merchantNameView));
        cardInfoText = ((TextView) hasViews.findViewById(R.id.card_info_content));
        payButton = ((Button) hasViews.findViewById(R.id.card_pay_button));
        cardInfoLayout = ((LinearLayout) hasViews.findViewById(R.id.card_info_layout));
        cardNoEdit = ((BaseEditextView) hasViews.findViewById(R.id.cardNoEdit));
        orderSeqView = ((TextView) hasViews.findViewById(R.id.orderSeqView));
        orderAmountView = ((TextView) hasViews.findViewById(R.id.orderAmountView));
        cardPwdEdit = ((BaseEditextView) hasViews.findViewById(R.id.cardPwdEdit));
        // The back icon and pay button are looked up as plain Views and null-checked, so a layout
        // missing one just gets no listener for it.
        View view = hasViews.findViewById(R.id.pub_img_backicon);
        if (view != null)
        {
            view.setOnClickListener(new CardPayBackClickListener(this));
        }
        view = hasViews.findViewById(R.id.card_pay_button);
        if (view != null)
        {
            view.setOnClickListener(new CardPaySubmitClickListener(this));
        }
        // The same precondition applies as in setupViews. ORDERAMOUNT must be numeric text, or
        // parseDouble throws while the layout is being set.
        args = getIntent().getExtras();
        cardNoEdit.setLinkedEditTexts(new BaseEditextView[] { cardPwdEdit });
        cardNoEdit.setButtons(new Button[] { payButton });
        cardNoEdit.setupWatchers();
        String merchantName = args.getString("MERCHANTNAME");
        String orderSeq = args.getString("ORDERSEQ");
        String orderAmountStr = args.getString("ORDERAMOUNT");
        orderAmount = Double.parseDouble(args.getString("ORDERAMOUNT"));
        merchantNameView.setText(merchantName);
        ActivityUtils.showCardInfo(args, cardInfoLayout, cardInfoText);
        orderSeqView.setText(orderSeq);
        orderAmountView.setText(orderAmountStr);
        getProgressDialog().setLoadingText(R.string.bestpay_wallet_loading);
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        // The platform call comes first so the views exist before onViewChanged looks them up.
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }
}

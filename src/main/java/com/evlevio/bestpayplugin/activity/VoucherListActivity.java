/*
 * Screen that lists the vouchers a user can apply. onCreate inflates the layout, keeps the intent
 * extras, wires the views and starts an asynchronous voucher-list request. showVouchers is a
 * public entry point that binds a list of vouchers to the list view. Button, adapter and request
 * events are handled by separate listener and callback objects, each constructed with this
 * activity.
 */
package com.evlevio.bestpayplugin.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.adapter.VoucherListAdapter;
import com.evlevio.bestpayplugin.adapter.VoucherAdapterListener;
import com.evlevio.bestpayplugin.base.activity.Progress_Alert_Dialog_Activity;
import com.evlevio.bestpayplugin.client.ApiClient;
import com.evlevio.bestpayplugin.util.RequestParamsBuilder;
import com.evlevio.bestpayplugin.widget.LoadingDialog;
import com.evlevio.bestpayplugin.model.PersonAvaliableVoucher;
import com.evlevio.bestpayplugin.model.VoucherResponse;
import com.evlevio.common.homewatch.Logger;

import java.util.List;
import java.util.Map;

import retrofit.Callback;

/**
 * 
 * 代金劵列表界面
 *
 */
public class VoucherListActivity extends Progress_Alert_Dialog_Activity {

    private static final String TAG       = "VoucherListActivity";
    /**
     * Taken from the shared ApiClient instance once, when the activity object is created.
     */
    private ApiClient           apiClient = ApiClient.getInstance();

    public StringBuffer         buffer;

    Bundle                      arguments;

    private ImageView           backIcon;

    private ListView            voucherListView;

    TextView                    selectedText;

    private Button              confirmButton;

    Button                      cancelButton;

    private CheckBox            selectAllBox;

    List<PersonAvaliableVoucher> vouchers;

    VoucherListAdapter          adapter;

    /**
     * 代金劵列表查询回调
     */
    private Callback<VoucherResponse> voucherCallback  = new VoucherCallback(this);

    /**
     * 代金劵列表适配器的事件监听器
     */
    private VoucherAdapterListener    adapterListener = new VoucherAdapterClickListener(this);

    /**
     * 对于确认和返回键的点击事件监听
     */
    private View.OnClickListener      clickListener   = new VoucherConfirmClickListener(this);

    /**
     * 对于取消键的点击事件监听
     */
    private View.OnClickListener      cancelListener  = new VoucherCancelClickListener(this);

    /**
     * 控件初始化
     */
    @SuppressLint("CutPasteId")
    private void initViews() {
        backIcon = (ImageView) findViewById(R.id.head_logo);
        voucherListView = (ListView) findViewById(R.id.voucher_listview);
        selectedText = (TextView) findViewById(R.id.voucher_heji);
        confirmButton = (Button) findViewById(R.id.voucher_ok);
        cancelButton = (Button) findViewById(R.id.voucher_cancel);
        selectAllBox = (CheckBox) findViewById(R.id.voucher_selector);
        // The back icon and the confirm button share one listener instance, while the cancel
        // button gets its own.
        backIcon.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(cancelListener);
    }

    /**
     * 请求代金劵列表数据
     */
    private void requestVouchers() {
        // The progress dialog is shown before the call is sent, so it is already visible while the
        // request is in flight; this method never dismisses it.
        showProgress(); // 显示进度框
        // The query parameters are derived entirely from the intent extras saved in onCreate.
        Map paramsMap = RequestParamsBuilder.buildVoucherListParams(arguments);
        Logger.debug(TAG, "获取券列表入参：" + paramsMap.toString());
        // Retrofit runs this call asynchronously and reports the result through voucherCallback,
        // so this method returns before any data arrives.
        apiClient.voucherService().VoucherList(paramsMap, voucherCallback);
    }


    @Override
    public final void showProgressDialog(LoadingDialog dialog) {
        super.showProgressDialog(dialog);
        // The text is cleared after the base class shows the dialog, and refresh redraws it, so
        // only the spinner appears.
        dialog.setMessage("");
        dialog.refresh();
    }

    /**
     * 显示代金劵列表
     *
     * @param vouchers 请求回调的代金劵
     */
    public final void showVouchers(List<PersonAvaliableVoucher> vouchers) {
        // Calling toString here means a null list throws before the adapter is built.
        Logger.debug(TAG, "待适配的数据：" + vouchers.toString());
        // Each call builds a fresh adapter that replaces the previous one; the total text view is
        // passed in so the adapter can update it.
        adapter = new VoucherListAdapter(this, vouchers, arguments, selectedText);
        adapter.setListener(adapterListener);
        voucherListView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_list);
        // Holds null when the launching intent carries no extras.
        arguments = getIntent().getExtras();
        // Views and listeners are set up before the request starts, because showVouchers needs the
        // list view.
        initViews();
        requestVouchers();
    }

}

/*
 * Routes taps on PayListFragment's option rows by comparing the clicked view with the fragment's
 * row fields. The balance and points rows set PAYTYPE 2 or 3 in the shared args and go through
 * startPayProcedure. The other-card row either disables itself when the merchant lacks "0503" or
 * starts the customer query answered by CustomerQueryCallback. The mobile bank and card rows open
 * their activities, and the more row swaps in PayListOtherFragment.
 */
package com.evlevio.bestpayplugin.fragment;

import android.content.Intent;
import android.view.View;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.activity.MobileBankSelectActivity_;
import com.evlevio.bestpayplugin.activity.YZFCardPayActivity_;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;

import java.util.Map;

/**
 * 支付选择列表中各支付方式的点击事件.
 */
final class PayListClickListener implements View.OnClickListener {
  final PayListFragment fragment;

  PayListClickListener(PayListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = null;
    if (v == fragment.headerLayout) { // 其他银行卡选择按钮被点击
      // Puts the row into the same disabled state that initViews applies when "0503" is not among
      // the merchant's pay codes.
      if (!fragment.supportBanks.containsKey("0503")) { // 不支持其他银行卡支付
        fragment.headerLayout.setEnabled(false);
        fragment.arrowIcon.setVisibility(View.GONE);
        fragment.hintText.setVisibility(View.VISIBLE);

      } else {
        // 查询客户信息
        fragment.loadingDialog.show();
        // The dialog opened above is closed by CustomerQueryCallback in both its success and
        // failure paths.
        Map<String, String> params = PayParamBuilder2.buildQueryStatusParams(fragment.args);
        fragment.apiClient.getQueryCustomerInfoClient().queryCysetomerInfo(params,
            fragment.customerInfosCallback);
      }
    } else if (v == fragment.accountItem) {
      fragment.args.putInt("PAYTYPE", 2);
      fragment.startPayProcedure(fragment.args);
    } else if (v == fragment.integralItem) {
      fragment.args.putInt("PAYTYPE", 3);
      fragment.startPayProcedure(fragment.args);
    } else {
      if (v == fragment.mobileBankItem) {
        intent = new Intent(fragment.getActivity(), MobileBankSelectActivity_.class);
        intent.putExtras(fragment.args);
      } else if (v == fragment.bestCardItem) {
        intent = new Intent(fragment.getActivity(), YZFCardPayActivity_.class);
        fragment.args.putInt("PAYTYPE", 3);
        intent.putExtras(fragment.args);
      } else if (v == fragment.yzfCardItem) {
        // Arguments are set before commit, so the new fragment's onCreate can read the shared
        // bundle, and the back stack entry lets back return to this list.
        PayListOtherFragment fragment2 = new PayListOtherFragment();
        fragment.transaction = fragment.getFragmentManager().beginTransaction();
        fragment.transaction.replace(fragment.getId(), fragment2).addToBackStack(null);
        fragment2.setArguments(fragment.args);
        fragment.transaction.commit();
      }

      // intent stays null for the more row, which uses a fragment transaction instead, and for any
      // view not matched above.
      if(intent!=null) fragment.startActivityForResult(intent, 1);
    }
  }
}

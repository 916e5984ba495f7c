/*
 * Routes clicks on the other-payment list. The header row either starts the customer-info query,
 * when supportBanks has key "0503", or disables itself and shows a hint. The mobile-bank and card
 * rows open their screens with the fragment's arguments, both under request code 1.
 */
package com.evlevio.bestpayplugin.fragment;

import android.content.Intent;
import android.view.View;

import com.evlevio.bestpayplugin.activity.MobileBankSelectActivity_;
import com.evlevio.bestpayplugin.activity.YZFCardPayActivity_;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;

import java.util.Map;

/**
 * 其他支付方式列表中各支付方式的点击事件，同 PayListClickListener 的对应分支.
 */
final class OtherClickListener implements View.OnClickListener {
  final PayListOtherFragment fragment;

  OtherClickListener(PayListOtherFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = null;
    if (v == fragment.headerLayout) { // 其他银行卡选择按钮被点击
      if (!fragment.supportBanks.containsKey("0503")) { // 不支持其他银行卡支付
        fragment.headerLayout.setEnabled(false);
        fragment.arrowIcon.setVisibility(View.GONE);
        fragment.hintText.setVisibility(View.VISIBLE);
      } else {
        // 查询客户信息
        fragment.loadingDialog.show();
        // The reply goes to the fragment's customerInfosCallback; this branch starts no activity
        // itself.
        Map<String, String> params = PayParamBuilder2.buildQueryStatusParams(fragment.arguments);
        fragment.apiClient.getQueryCustomerInfoClient().queryCysetomerInfo(params,
            fragment.customerInfosCallback);
      }
    } else if (v == fragment.mobileBankItem) {
      intent = new Intent(fragment.getActivity(), MobileBankSelectActivity_.class);
      intent.putExtras(fragment.arguments);
    } else if (v == fragment.bestCardItem) {
      intent = new Intent(fragment.getActivity(), YZFCardPayActivity_.class);
      // PAYTYPE is written into the fragment's own arguments Bundle, so it stays 3 for later
      // launches that reuse those arguments, the mobile-bank row included.
      fragment.arguments.putInt("PAYTYPE", 3);
      intent.putExtras(fragment.arguments);
    }
    if (intent != null) fragment.startActivityForResult(intent, 1);
  }
}

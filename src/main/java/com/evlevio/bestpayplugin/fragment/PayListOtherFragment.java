/*
 * Second pay-method screen, pushed by PayListClickListener when the "more" row is tapped, listing
 * the mobile bank, card and other-bank-card rows. onCreate copies order data out of the arguments
 * bundle, which must be set before the fragment is attached. onCreateView then builds the rows and
 * sets their availability from the merchant's supported pay codes. Row taps go to
 * OtherClickListener, and the title bar's back button goes to BackClickListener2.
 */
package com.evlevio.bestpayplugin.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.bestpayplugin.BestpayClientApplication;
import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.activity.MorePaymentProcedure;
import com.evlevio.bestpayplugin.activity.PayActivity_;
import com.evlevio.bestpayplugin.client.BestpayApiClients;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.AccountInfo;
import com.evlevio.bestpayplugin.model.BindCard;
import com.evlevio.bestpayplugin.model.MerchantSupportBank;
import com.evlevio.bestpayplugin.model.MobileBank;
import com.evlevio.bestpayplugin.model.QueryCusetomerInfos;
import com.evlevio.bestpayplugin.model.YZFResponse;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;
import com.evlevio.bestpayplugin.selection.PayChoiceStore;
import com.evlevio.bestpayplugin.widget.BalancePayOptionView;
import com.evlevio.bestpayplugin.widget.BasicPayItemView;
import com.evlevio.bestpayplugin.widget.CardPayOptionView;
import com.evlevio.bestpayplugin.widget.ExtraPayItemView;
import com.evlevio.bestpayplugin.widget.LoadingDialog;
import com.evlevio.bestpayplugin.widget.MobileBankPayOptionView;
import com.evlevio.bestpayplugin.widget.PointsPayOptionView;

import java.util.List;
import java.util.Map;

import retrofit.Callback;

public class PayListOtherFragment extends Fragment {
  // 支付相关属性
  BestpayClientApplication app;
  private LayoutInflater inflater; // XML布局导入
  /**
   * Order amount string times 100, e.g. "8.00" gives 800.0.
   */
  double orderAmountCents; // 订单金额
  /**
   * Keys are merchant pay codes, tested with containsKey in onCreateView.
   */
  Map<String, MerchantSupportBank> supportBanks; // 商户接受支付方式
  List<BindCard> bindCards; // 已绑定的银行卡列表
  private double integralBalance;
  private AccountInfo accountInfo;
  double balance2;

  // 布局相关属性
  ListView listView; // 其他银行卡支付界面布局
  MobileBankPayOptionView mobileBankItem; // 手机银行支付布局
  CardPayOptionView bestCardItem; // bestCard支付布局
  PointsPayOptionView integralItem;
  BasicPayItemView headerLayout; // 其他银行卡支付布局
  BalancePayOptionView accountItem; // 账户余额支付布局
  ExtraPayItemView yzfCardItem; // 点击显示更多布局
  ImageView arrowIcon; // 其他银行卡尖头
  TextView hintText; // 不支持时显示的提示文本
  LoadingDialog loadingDialog;

  // 请求相关属性
  Bundle arguments;

  public BestpayApiClients apiClient = BestpayApiClients.getInstance();
  private boolean needsRefresh;

  // 点击事件监听器
  private View.OnClickListener clickListener =
      new OtherClickListener(this);

  // 客户信息查询回调
  Callback<YZFResponse<QueryCusetomerInfos>> customerInfosCallback =
      new QueryCallback(this);

  /**
   * 创建带参数的实例.
   *
   * @param args the arguments
   * @return the pay list fragment
   */
  private static PayListOtherFragment newInstance(Bundle args) {
    PayListOtherFragment fragment = new PayListOtherFragment();
    fragment.setArguments(args);
    return fragment;
  }
  /**
   * 用有快捷卡信息查询客户信息获得用户信息
   */
  private void queryCustomerInfos() {
    loadingDialog.show();
    Map<String, String> params = PayParamBuilder2.buildQueryStatusParams(
        arguments);
    apiClient.getQueryCustomerInfoClient().queryCysetomerInfo(params,
        customerInfosCallback);
  }

  /**
   * 开始支付流程.
   *
   * @param args the args
   */
  private void startPayProcedure(Bundle args) {
    if (getActivity().getCallingActivity().equals(
        new ComponentName(getActivity(), PayActivity_.class))) {
      Intent intent = new Intent();
      intent.putExtras(args);
      getActivity().setResult(MorePaymentProcedure.maxSteps, intent);
      getActivity().finish();
    } else {
      Intent intent = new Intent(getActivity(), PayActivity_.class);
      intent.putExtras(args);
      startActivityForResult(intent, 1);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The dialog needs the host activity, so it is created here rather than at field
    // initialisation, when getActivity() is still null.
    loadingDialog = new LoadingDialog(getActivity());
    // Reads the bundle given through setArguments; a fragment created without one fails on the
    // lines below with a NullPointerException.
    arguments = getArguments();
    app = (BestpayClientApplication) getActivity().getApplication();
    inflater = LayoutInflater.from(getActivity());
    PayChoiceStore.setActivity(getActivity());

    accountInfo = (AccountInfo) arguments.getSerializable("BALANCE");
    integralBalance = arguments.getDouble("INTEGRAL");
    orderAmountCents = Double.valueOf(arguments.getString(
        "ORDERAMOUNT")) * 100;
    supportBanks = (Map<String, MerchantSupportBank>) arguments
        .getSerializable(BundleKeys.SUPPORT_BANK_CARD_KEY);
    bindCards = (List<BindCard>) arguments
        .getSerializable(BundleKeys.BIND_CARD_LIST_KEY);

    arguments.getString("ACCOUNTID");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflated with a null parent, so the root's layout_ attributes are not resolved against the
    // container.
    View view = inflater.inflate(R.layout.pay_list_other_fragment, null, false);
    listView = (ListView) view.findViewById(R.id.listView);
    mobileBankItem = new MobileBankPayOptionView(getActivity());
    bestCardItem = new CardPayOptionView(getActivity());
    headerLayout = new BasicPayItemView(getActivity());
    // The rows are added as headers in this order, so the list shows mobile bank, then card, then
    // other bank card.
    listView.addHeaderView(mobileBankItem);
    listView.addHeaderView(bestCardItem);
    listView.addHeaderView(headerLayout);
    // With a null adapter ListView still wraps the headers, so only the three rows are shown.
    listView.setAdapter(null);

    orderAmountCents = Double.valueOf(arguments.getString(
        "ORDERAMOUNT")) * 100;
    arrowIcon = (ImageView) headerLayout.findViewById(R.id.iv_icon);
    hintText = (TextView) headerLayout.findViewById(R.id.tv_hint);

    // 初始化，设置状态与事件监听器
    bestCardItem.setAvailable(supportBanks.containsKey("BESTCARD_PRE"));
    // Uses the same availability rule as PayListFragment: "0501" plus a loaded, non-empty mobile
    // bank list.
    mobileBankItem.setAvailable(supportBanks.containsKey("0501")
        && MobileBank.getMobileBankList() != null
        && MobileBank.getMobileBankList().size() > 0);
    headerLayout.setOnClickListener(clickListener);
    bestCardItem.setOnClickListener(clickListener);
    mobileBankItem.setOnClickListener(clickListener);

    // 设置图标显示
    if (!supportBanks.containsKey("0503")) { // 不支持其他银行卡
      // Without "0503" the other-card row is disabled, its arrow is hidden and the hint text is
      // shown.
      headerLayout.setEnabled(false);
      arrowIcon.setVisibility(View.GONE);
      hintText.setVisibility(View.VISIBLE);
    }

    // 自定义标题栏
    ImageView leftIcon = (ImageView) getActivity().findViewById(R.id.left_button);
    // Replaces the back handler that PayListFragment set, since both fragments attach to the host
    // activity's shared left_button.
    leftIcon.setOnClickListener(new BackClickListener2(this));
    return view;
  }


}

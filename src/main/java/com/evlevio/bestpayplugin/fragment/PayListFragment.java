/*
 * Builds the pay-method chooser: a ListView with the account-balance header, the bound bank cards
 * supplied by BindCardAdapter, and footers for points and "more". After views are injected,
 * initViews reads order data from the bundle given to setArgs, opens the loading dialog and starts
 * the customer lookup. CustomerInfoCallback then chains the points query to IntegralCallback, and
 * both callbacks rebuild the adapter. The listener and callback classes in this package read and
 * write the package-private fields directly, and args doubles as the outgoing payload for
 * startPayProcedure or the card-entry screen.
 */
package com.evlevio.bestpayplugin.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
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
import com.evlevio.bestpayplugin.model.CustomerInfo;
import com.evlevio.bestpayplugin.model.Integral;
import com.evlevio.bestpayplugin.model.MerchantSupportBank;
import com.evlevio.bestpayplugin.model.MobileBank;
import com.evlevio.bestpayplugin.model.QueryCusetomerInfos;
import com.evlevio.bestpayplugin.model.YZFResponse;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;
import com.evlevio.bestpayplugin.params.QueryParamBuilder;
import com.evlevio.bestpayplugin.selection.PayChoiceStore;
import com.evlevio.bestpayplugin.widget.BalancePayOptionView;
import com.evlevio.bestpayplugin.widget.BasicPayItemView;
import com.evlevio.bestpayplugin.widget.CardPayOptionView;
import com.evlevio.bestpayplugin.widget.ExtraPayItemView;
import com.evlevio.bestpayplugin.widget.LoadingDialog;
import com.evlevio.bestpayplugin.widget.MobileBankPayOptionView;
import com.evlevio.bestpayplugin.widget.PointsPayOptionView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;

/**
 * 支付选择列表Fragment
 */
@EFragment(R.layout.pay_list_fragment)
public class PayListFragment extends Fragment {

  // 支付相关公用属性
  BestpayClientApplication app;
  /**
   * Read from "BALANCE_DOUBLE"; BackClickListener compares it with orderAmountCents to choose how
   * back is handled.
   */
  double balance; // 账户余额
  LayoutInflater inflater; // XML组装器
  /**
   * Shared bundle that must be supplied by setArgs before the views are injected. Afterwards it is
   * mutated here and by the listeners and callbacks (PAYTYPE, BANCARD, INTEGRAL, province code)
   * and forwarded as intent extras.
   */
  Bundle args;
  FragmentTransaction transaction; // 碎片管理
  /**
   * Order amount string times 100, e.g. "12.50" gives 1250.0; it stays a double and is never
   * rounded.
   */
  double orderAmountCents; // 支付金额
  /**
   * Keys are pay codes tested with containsKey, such as "0501", "0503" and "BESTCARD_PRE"; the
   * entries under "JFYH_3AC" and "EPAYACC_3AC" feed the points and balance rows.
   */
  Map<String, MerchantSupportBank> supportBanks; // 商户接受的支付方式

  // 支付选择列表相关属性
  @ViewById(R.id.listView)
  ListView listView;
  PointsPayOptionView integralItem; // 积分支付布局
  BalancePayOptionView accountItem; // 账户余额支付布局
  CardPayOptionView bestCardItem; // bestCard卡布局
  /**
   * Also the adapter's data; onBindCardClick indexes into it after subtracting the header rows.
   */
  List<BindCard> bindCards; // 绑定的银行卡列表
  MobileBankPayOptionView mobileBankItem;  // 手机银行支付布局
  ExtraPayItemView yzfCardItem; // 点击显示更多布局
  BasicPayItemView headerLayout; // 其他银行卡支付布局
  ImageView arrowIcon; // 其他银行卡尖头
  TextView hintText; // 不支持时显示的提示文本
  LoadingDialog loadingDialog; // 加载框
  /**
   * Starts from args "INTEGRAL" and is overwritten by IntegralCallback when the query succeeds.
   */
  double integralBalance;  // 积分余额

  private AccountInfo accountInfo;
  
  private boolean refreshRequired;

  /**
   * Taken from the singleton getter at construction; the callbacks in this package use it to chain
   * their requests.
   */
  public BestpayApiClients apiClient = BestpayApiClients.getInstance();
  private BindCardAdapter adapter;

  // 点击相关监听器
  private View.OnClickListener clickListener = new PayListClickListener(this);

  // 积分查询回调
  Callback<Integral> integralCallback = new IntegralCallback(this);
  // 客户信息查询回调，成功后进入输入银行卡界面
  Callback<YZFResponse<QueryCusetomerInfos>> customerInfosCallback =  new CustomerQueryCallback(this);
  // 客户信息查询回调，成功后查询积分
  private Callback<CustomerInfo> customerInfoCallback = new CustomerInfoCallback(this);


  /**
   * 查询可用积分，参数为省份编码
   * 
   * @param provinceUUID
   */
  private void queryIntegral(String provinceUUID) {
    Map<String, String> data = QueryParamBuilder.balanceQueryParams(args,
        provinceUUID, "021");
    apiClient.getQueryIntegralClient().queryIntegralAvailable(data,
        integralCallback);
  }

  /**
   * 用有快捷卡信息查询客户信息获得用户信息
   */
  private void queryCustomerInfoByCard() {
    loadingDialog.show();
    Map<String, String> params = PayParamBuilder2.buildQueryStatusParams(args);
    apiClient.getQueryCustomerInfoClient().queryCysetomerInfo(params,
        customerInfosCallback);
  }

  /**
   * Starts the pay procedure.
   * 
   * @param args
   *          the bundle
   */
  final void startPayProcedure(Bundle args) {
    // When PayActivity_ opened this screen, the choice is returned to it as the result instead of
    // launching a second PayActivity_. The host must have been started for a result, since
    // getCallingActivity returns null otherwise and the equals call would throw.
    if (getActivity().getCallingActivity().equals(
        new ComponentName(getActivity(), PayActivity_.class))) { // 直接返回参数到PayActivity
      Intent intent = new Intent();
      intent.putExtras(args);
      // The result code is MorePaymentProcedure.maxSteps, with the whole args bundle as the
      // extras.
      getActivity().setResult(MorePaymentProcedure.maxSteps, intent);
      getActivity().finish();
    } else { // 启动PayActivity
      Intent intent = new Intent(getActivity(), PayActivity_.class);
      intent.putExtras(args);
      startActivityForResult(intent, 1);
    }
  }

  /**
   * Looks up the customer by the phone number stored under "ACCOUNTID"; CustomerInfoCallback
   * handles the reply and leads on to the points query.
   */
  private void queryCustomerInfo2() {
    Bundle extras = args;
    Map<String, String> params = new HashMap<>();
    params.put("PHONENO", extras.getString("ACCOUNTID"));
    apiClient.getIntegralQueryCustomerInfoClient().queryCustomerInfo(
        params, customerInfoCallback);

  }

  /**
   * Called from PayListFragment_.onViewChanged once listView is injected. args must already be
   * set. The dialog is created before queryCustomerInfo2 because the callbacks dismiss it. The
   * rows are created in the same call, before the later callbacks touch integralItem or listView.
   */
  @AfterViews
  public final void initViews() {
    // 基本信息初始化
    balance = args.getDouble("BALANCE_DOUBLE");
    app = (BestpayClientApplication) getActivity().getApplication();
    inflater = LayoutInflater.from(getActivity());
    // 自定义标题栏
    TextView rightText = (TextView) getActivity().findViewById(R.id.right_text);
    // The title bar views belong to the host activity, so they are looked up through getActivity()
    // rather than the fragment's root.
    ImageView leftIcon = (ImageView) getActivity().findViewById(
        R.id.left_button);
    leftIcon.setOnClickListener(new BackClickListener(this));
    rightText.setText("选择付款方式");
    PayChoiceStore.setActivity(getActivity());

    // 获取页面数据
    accountInfo = (AccountInfo) args.getSerializable("BALANCE");
    integralBalance = args
        .getDouble("INTEGRAL");
    // A missing "ORDERAMOUNT" throws NullPointerException, and a non-numeric one throws
    // NumberFormatException.
    orderAmountCents = Double.valueOf(args
        .getString("ORDERAMOUNT")) * 100;
    // The casts check only the raw Map and List types; the element types are trusted as stored in
    // the bundle.
    supportBanks = (Map<String, MerchantSupportBank>) args
        .getSerializable(BundleKeys.SUPPORT_BANK_CARD_KEY);
    bindCards = (List<BindCard>) args
        .getSerializable(BundleKeys.BIND_CARD_LIST_KEY);

    // 初始化加载对话框
    loadingDialog = new LoadingDialog(getActivity());
    loadingDialog.setMessageRes(R.string.wing_plugin_paying);
    loadingDialog.show();
    // 查询客户信息
    queryCustomerInfo2();

    String accountId =  args.getString("ACCOUNTID");
    accountItem = new BalancePayOptionView(getActivity(), accountId);
    integralItem = new PointsPayOptionView(getActivity(), accountId);
    headerLayout = new BasicPayItemView(getActivity());
    arrowIcon = (ImageView) headerLayout.findViewById(R.id.iv_icon);
    hintText = (TextView) headerLayout.findViewById(R.id.tv_hint);
    mobileBankItem = new MobileBankPayOptionView(getActivity());
    bestCardItem = new CardPayOptionView(getActivity());
    yzfCardItem = new ExtraPayItemView(getActivity());

    // 添加适配器
    listView.addHeaderView(accountItem, null, true);
    // The balance row is a header and the points and more rows are footers, so the bound cards sit
    // between them; CustomerInfoCallback may later remove the points footer.
    listView.addFooterView(integralItem, null, true);
    listView.addFooterView(yzfCardItem, null, true);

    // 初始化显示状态并设置监听器
    bestCardItem.setAvailable(supportBanks.containsKey("BESTCARD_PRE"));
    // Mobile bank is offered only when the merchant supports "0501" and a non-empty mobile bank
    // list is already loaded.
    mobileBankItem.setAvailable(supportBanks.containsKey("0501")
        && MobileBank.getMobileBankList() != null
        && MobileBank.getMobileBankList().size() > 0);
    // Draws the points row from the initial bundle value; IntegralCallback redraws it when the
    // query returns.
    integralItem.updatePoints(orderAmountCents, integralBalance,
        supportBanks.get("JFYH_3AC"));
    accountItem.updateBalance(orderAmountCents, accountInfo,
        supportBanks.get("EPAYACC_3AC"));

    accountItem.setOnClickListener(clickListener);
    headerLayout.setOnClickListener(clickListener);
    integralItem.setOnClickListener(clickListener);
    bestCardItem.setOnClickListener(clickListener);
    mobileBankItem.setOnClickListener(clickListener);
    yzfCardItem.setOnClickListener(clickListener);

    // 设置图标显示
    if (!supportBanks.containsKey("0503")) { // 不支持其他银行卡
      // Without "0503" no adapter is set here; CustomerInfoCallback sets one when its lookup
      // succeeds.
      headerLayout.setEnabled(false);
      arrowIcon.setVisibility(View.GONE);
      hintText.setVisibility(View.VISIBLE);
    } else { // 支持其他银行卡支付
      // Preselects the balance (2) or points (3) row from the last stored choice; these are the
      // same PAYTYPE values the click listener sets.
      if (PayChoiceStore.getLastChooseType() == 2) {
        accountItem.setSelected(true);
        integralItem.setSelected(false);
      } else if (PayChoiceStore.getLastChooseType() == 3) {
        integralItem.setSelected(true);
        accountItem.setSelected(false);
      } else {
        integralItem.setSelected(false);
        accountItem.setSelected(false);
      }
      adapter = new BindCardAdapter(this, bindCards);
      listView.setAdapter(adapter);
    }
  }

  // 点击绑定的银行卡
  @ItemClick(R.id.listView)
  public final void onBindCardClick(int position) {
    // Empty card lists are ignored. Position minus the header count maps a list row to a card,
    // e.g. position 3 with one header gives card index 2.
    if (bindCards.size() > 0) {
      BindCard bindCard = bindCards.get(position
          - listView.getHeaderViewsCount());
      // Taps on unsupported cards do nothing; a supported card travels in args under "BANCARD"
      // with PAYTYPE 1.
      if (bindCard.isSupport()) {
        args.putInt("PAYTYPE", 1);
        args.putSerializable("BANCARD", bindCard);
        startPayProcedure(args);
      }
    }
  }

  /**
   * 设置传入的参数.
   * 
   * @param args
   *          参数Bundle
   */
  public final void setArgs(Bundle args) {
    // Must be called before view injection, because initViews reads this bundle right away.
    this.args = args;
  }

  public final void setRefreshRequired(boolean refreshRequired) {
    this.refreshRequired = refreshRequired;
  }
}

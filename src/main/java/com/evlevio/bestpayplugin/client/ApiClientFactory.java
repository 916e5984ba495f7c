package com.evlevio.bestpayplugin.client;

/**
 * 充值用的接口客户端，由 {@link BestpayApiClients} 创建.
 */
public final class ApiClientFactory {

    private static final ApiClientFactory instance = new ApiClientFactory();

    public static ApiClientFactory getInstance() {
        return instance;
    }

    private static BestpayApiClients clients() {
        return BestpayApiClients.getInstance();
    }

    public ApiClient$WingPaymentCardPwdVerifyClient getPwdVerifyService() {
        return clients().getWingPaymentCardPwdVerifyClient();
    }

    public ApiClient$ValidateClient getValidateService() {
        return clients().getValidateClient();
    }

    public ApiClient$LimitTipsClient getLimitTipsService() {
        return clients().getLimitTipsClient();
    }

    public ApiClient$OrderActionClient getOrderService() {
        return clients().create(ApiClient$OrderActionClient.class);
    }

    public ApiClient$OrderdoClient getWapOrderService() {
        return clients().create(ApiClient$OrderdoClient.class);
    }

    public ApiClient$GetCodeClient getVerifyCodeService() {
        return clients().getGetCodeClient();
    }

    public ApiClient$RechargeClient getRechargeService() {
        return clients().create(ApiClient$RechargeClient.class);
    }

    public ApiClient$QuickPayClient getQuickPayService() {
        return clients().getQuickPayClient();
    }

    public ApiClient$GetBankCardList getBankCardService() {
        return clients().create(ApiClient$GetBankCardList.class);
    }

    public ApiClient$CardInfoClient getPayService() {
        return clients().getCardInfoClient();
    }
}

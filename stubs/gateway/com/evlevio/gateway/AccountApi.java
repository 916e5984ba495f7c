/*
 * Stand-in for the payment gateway's paths that the SDK's Retrofit clients (client/ApiClient$*,
 * BestpayApiClients) post forms to: part of Gateway. Replies are JSON
 * {"success":..,"result":..,"errorCode":..,"errorMsg":..} with the field names of model/.
 */
package com.evlevio.gateway;

import static com.evlevio.gateway.Gateway.ROUTES;
import static com.evlevio.gateway.Gateway.map;
import static com.evlevio.gateway.Gateway.response;

import com.evlevio.gateway.Gateway.Reply;
import com.evlevio.gateway.Gateway.Request;
import com.evlevio.gateway.Store.Account;
import com.evlevio.gateway.Store.Bank;
import com.evlevio.gateway.Store.BankCard;
import com.evlevio.gateway.Store.Channel;
import com.evlevio.gateway.Store.Merchant;
import com.evlevio.gateway.Store.Order;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountApi {

    private AccountApi() {
    }

    static void register(Store store) {
        // the balances of an account, in fen
        ROUTES.put("/account/queryAvailableBalance", r -> {
            Reply refused = checkAccountQuery(store, r, r.str("reqDate"));
            if (refused != null) {
                return refused;
            }
            Account a = store.accounts.get(r.get("productNo"));
            return response(true, map("productNo", a.no, "balance", a.balance, "availableBalance", a.balance,
                    "withdrawBalance", a.balance, "frozenBalance", 0), null, null);
        });

        // the pay channels of a merchant and the banks of each
        ROUTES.put("/account/queryBankListByBusiType.do", r -> {
            Merchant m = store.merchants.get(r.get("merchantId"));
            if (m == null) {
                return response(false, null, "0001", "商户不存在");
            }
            if (!m.signed(r.get("mac"), "COMMCODE=" + r.str("merchantId") + "&TYPE=" + r.str("businessType") + "&KEY=")) {
                return response(false, null, "0002", "MAC校验失败");
            }
            List<Object> channels = new ArrayList<>();
            for (Channel c : m.channels) {
                List<Object> banks = new ArrayList<>();
                for (String code : c.banks) {
                    Bank b = store.banks.get(code);
                    for (String type : b.types) {
                        // quick-pay banks carry the channel suffix, as the card-BIN screens match them
                        banks.add(map("bankCode", "0503".equals(c.type) ? b.code + "_QB2C" : b.code, "bankLogo", b.code + ".png", "bankName", b.name,
                                "cardType", type, "bankType", c.type, "merchantCode", m.code, "enableFlag", "00"));
                    }
                }
                channels.add(map("bankTypeKey", c.type, "isAble", c.able, "support", c.support, "merchantBank", banks));
            }
            return response(true, channels, null, null);
        });

        // the bank cards bound to an account; the card data 3DES under the merchant key
        ROUTES.put("/account/queryBindCardInfo", r -> {
            Reply refused = checkAccountQuery(store, r, r.str("reqDate"));
            if (refused != null) {
                return refused;
            }
            Merchant m = store.merchants.get(r.get("merId"));
            List<Object> list = new ArrayList<>();
            for (BankCard c : store.boundCards(r.get("productNo"))) {
                list.add(bindCard(store, m, c));
            }
            return response(true, list, null, null);
        });

        // the account holder's data
        ROUTES.put("/account/queryCustomerInfo", r -> {
            Reply refused = checkAccountQuery(store, r, r.str("reqDate"));
            if (refused != null) {
                return refused;
            }
            Account a = store.accounts.get(r.get("productNo"));
            return response(true, map("productNo", a.no, "customerNo", "C" + a.no, "name", a.name,
                    "idType", a.idType, "idNo", a.idNo, "status", a.status, "balance", String.valueOf(a.balance),
                    "initPasswdModified", "1", "isRealname", a.realName, "isCardHanding", "0"), null, null);
        });

        // card BIN: cardInfoEnc = 3DES("bankCardNo=..&key=..", card-info key), mac with that key;
        // cardType as the card-BIN screens read it: "1" debit, "2" credit
        ROUTES.put("/queryCardBinInfo", r -> {
            Merchant m = store.merchants.get(r.get("merchantID"));
            String key = store.keys.get("cardInfo");
            boolean signed = false;
            for (String password : m == null ? new ArrayList<String>() : m.passwords) {
                signed |= Gateway.macOk(r.get("mac"), "merchantID=" + m.code + "&merchantPwd=" + password + "&key=" + key);
            }
            if (!signed) {
                return response(false, null, "0002", "商户信息或MAC校验失败");
            }
            String cardNo = Gateway.pairs(Gateway.decrypt(r.get("cardInfoEnc"), key)).get("bankCardNo");
            Store.Bin bin = store.bin(cardNo);
            if (bin == null) {
                return response(false, null, "0004", "不支持该银行卡");
            }
            return response(true, map("bankDescription", store.banks.get(bin.bank).name, "cardDescription", bin.name,
                    "cardBin", bin.prefix, "cardType", "02".equals(bin.type) ? "2" : "1", "bankCode", bin.bank, "isFastPay", "true",
                    "accountLength", bin.length), null, null);
        });

        // SMS code to a phone before a card pay or binding; phoneFlag "Y" when it is the card's phone
        ROUTES.put("/sms/sendPhoneVerifyCode", r -> {
            Merchant m = store.merchants.get(r.get("merId"));
            if (m == null || !m.passwordOk(r.get("merPsw")) || !m.signed(r.get("mac"), "merId=" + r.str("merId")
                    + "&merPsw=" + r.str("merPsw") + "&reqNo=" + r.str("reqNo") + "&bankCode=" + r.str("bankCode")
                    + "&phone=" + r.str("phone") + "&key=")) {
                return response(false, null, "0002", "商户信息或MAC校验失败");
            }
            BankCard c = card(store, m, r.get("cardEncryptInfo"));
            if (c == null) {
                return response(false, null, "0004", "银行卡不存在");
            }
            store.sendSmsCode(r.get("phone"));
            String flag = c.phone.equals(r.get("phone")) || r.str("phone").equals(c.account) ? "Y" : "N";
            return response(true, map("type", r.get("verifyType"), "phoneFlag", flag), null, null);
        });
        ROUTES.put("/sms/checkedPhoneVerifyCode", r -> {
            Merchant m = store.merchants.get(r.get("merId"));
            if (m == null || !m.signed(r.get("mac"), "merId=" + r.str("merId") + "&merPsw=" + r.str("merPsw")
                    + "&reqNo=" + r.str("reqNo") + "&bankCode=" + r.str("bankCode") + "&phone=" + r.str("phone")
                    + "&key=")) {
                return response(false, null, "0002", "商户信息或MAC校验失败");
            }
            boolean right = store.checkSmsCode(r.get("phone"), r.get("verifyCode"));
            return response(right, null, right ? null : "0005", right ? null : "验证码错误");
        });
        // SMS code for a wallet pay (PayVerifyCodeBean {success, errorMsg})
        ROUTES.put("/sms/payVerifyCode", r -> {
            if (!store.merchants.containsKey(r.get("merchantCode"))) {
                return response(false, null, "0001", "商户不存在");
            }
            if (!store.accounts.containsKey(r.get("bestPayAccount"))) {
                return response(false, null, "0003", "账户不存在");
            }
            store.sendSmsCode(r.get("phoneNum"));
            return response(true, null, null, null);
        });

        // bind a new card: the SMS code of its phone, holder and identity as the bank knows them
        ROUTES.put("/account/bindCard", r -> {
            Merchant m = store.merchants.get(r.get("merId"));
            if (m == null || !m.passwordOk(r.get("merPsw")) || !m.signed(r.get("mac"), "merId=" + r.str("merId")
                    + "&merPsw=" + r.str("merPsw") + "&productNo=" + r.str("productNo") + "&bindType="
                    + r.str("bindType") + "&transNo=" + r.str("transNo") + "&phoneValidCode="
                    + r.str("phoneValidCode") + "&key=")) {
                return response(false, null, "0002", "商户信息或MAC校验失败");
            }
            Map<String, String> info = Gateway.pairs(m.decrypt(r.get("deductBankInfo")));
            BankCard c = store.cards.get(info.get("cardNo"));
            String refused = c == null ? "银行卡不存在"
                    : !store.accounts.containsKey(r.get("productNo")) ? "账户不存在"
                    : !c.name.equals(info.get("name")) || !c.idNo.equalsIgnoreCase(String.valueOf(info.get("certNo")))
                    ? "持卡人姓名或证件号与银行预留信息不符"
                    : !c.phone.equals(info.get("phone")) ? "手机号与银行预留手机号不符"
                    : !store.checkSmsCode(c.phone, r.get("phoneValidCode")) ? "验证码错误" : null;
            if (refused != null) {
                return response(false, null, "0006", refused);
            }
            store.bind(c, r.get("productNo"));
            return response(true, null, null, null);
        });

        // the savings product (TYB): whether the account has opened it ("00" not yet), and opening it
        ROUTES.put("/tyb/queryOpenTyb", r -> {
            Account a = store.accounts.get(r.get("PRODUCTNO"));
            if (a == null) {
                return Gateway.json(map("ERRORCODE", "000003", "ERRORMSG", "账户不存在"));
            }
            Map<String, String> tyb = store.settings.get("tyb");
            return Gateway.json(map("ERRORCODE", "000000", "ERRORMSG", "成功", "OPERASTATUS", a.tyb ? "01" : "00",
                    "BANKCODE", tyb.get("bankCode"), "BANKN", tyb.get("bankName"), "MERCHANTPROCID", tyb.get("procId"),
                    "ISREFEREE", "0"));
        });
        ROUTES.put("/tyb/openTyb", r -> {
            Account a = store.accounts.get(r.get("PRODUCTNO"));
            Map<String, String> tyb = store.settings.get("tyb");
            String refused = a == null ? "账户不存在" : a.tyb ? "已开通添益宝"
                    : !tyb.get("bankCode").equals(r.get("MERCHANTID")) || !tyb.get("procId").equals(r.get("MERCHANTPROCID"))
                    ? "产品信息有误" : null;
            if (refused != null) {
                return Gateway.json(map("ERRORCODE", "000001", "ERRORMSG", refused));
            }
            a.tyb = true;
            Gateway.log("account " + a.no + " opened TYB");
            return Gateway.json(map("ERRORCODE", "000000", "ERRORMSG", "成功"));
        });

        // vouchers of the account that still have value, have not expired and serve orderAmt (fen)
        ROUTES.put("/voucher/queryAvailableVouchers", r -> {
            if (checkAccountQuery(store, r, r.str("reqDate")) != null) {
                return Gateway.json(map("success", false, "errorCode", "0002", "payStatus", false, "result", null));
            }
            long amount = r.get("orderAmt") == null ? Long.MAX_VALUE : Long.parseLong(r.get("orderAmt"));
            List<Object> list = new ArrayList<>();
            for (Store.Voucher v : store.vouchers) {
                if (v.account.equals(r.get("productNo")) && v.left > 0 && v.least <= amount
                        && v.expire.compareTo(Store.now()) > 0) {
                    list.add(map("voucherNo", v.no, "voucherName", v.name, "faceValue", Store.yuan(v.face),
                            "balance", Store.yuan(v.face), "availableBalance", Store.yuan(v.left),
                            "spendingLimit", Store.yuan(v.least), "expireDatetime", v.expire, "voucherStatus", "1",
                            "productNo", v.account));
                }
            }
            return Gateway.json(map("success", true, "errorCode", null, "payStatus", false, "result", list));
        });

        // order state: "B" paid, "A" waiting, "C" failed
        ROUTES.put("/trans/query", r -> {
            Merchant m = store.merchants.get(r.get("MERCHANTID"));
            if (m == null) {
                return response(false, null, "0001", "商户不存在");
            }
            if (!m.signed(r.get("MAC"), "MERCHANTID=" + r.str("MERCHANTID") + "&ORDERSEQ=" + r.str("ORDERSEQ")
                    + "&ORDERDATE=" + r.str("ORDERDATE") + "&KEY=")) {
                return response(false, null, "0002", "MAC校验失败");
            }
            Order order = store.order(m.code, r.get("ORDERSEQ"));
            if (order == null) {
                return response(false, null, "0003", "订单不存在");
            }
            return response(true, order.status, null, null);
        });
    }

    /** The card named in a card-info field (3DES under the merchant key, "cardNo=..&..."), or null. */
    private static BankCard card(Store store, Merchant m, String cardInfo) {
        return store.cards.get(Gateway.pairs(m.decrypt(cardInfo)).get("cardNo"));
    }

    /** merId, merPsw, productNo and mac over "merId=..&merPsw=..&productNo=..&reqDate=..&key=..". */
    private static Reply checkAccountQuery(Store store, Request r, String reqDate) {
        Merchant m = store.merchants.get(r.get("merId"));
        if (m == null || !m.passwordOk(r.get("merPsw"))) {
            return response(false, null, "0001", "商户号或商户密码错误");
        }
        if (!m.signed(r.get("mac"), "merId=" + r.str("merId") + "&merPsw=" + r.str("merPsw") + "&productNo="
                + r.str("productNo") + "&reqDate=" + reqDate + "&key=")) {
            return response(false, null, "0002", "MAC校验失败");
        }
        if (!store.accounts.containsKey(r.get("productNo"))) {
            return response(false, null, "0003", "账户不存在");
        }
        return null;
    }

    static Map<String, Object> bindCard(Store store, Merchant m, BankCard c) {
        String info = "cardNo=" + c.no + "&certNo=" + c.idNo + "&name=" + c.name + "&cvv2=" + c.cvv2
                + "&validate=" + c.validate;
        Bank b = store.banks.get(c.bank);
        // the quick-pay code of its bank, as the merchant's 0503 list gives it
        return map("bankCode", c.bank.endsWith("_QB2C") ? c.bank : c.bank + "_QB2C", "cardType", c.type, "bindingFlag", "1", "cardStatus", "00",
                "bankName", b.name, "accountId", c.account, "cardInfoEnc", Gateway.encrypt(info, m.keys.get(0)),
                "bindGrade", "01", "bankPhone", c.phone, "paySmsFlag", c.sms, "bankLogo", c.bank + ".png",
                "isDefaultCard", "0", "phone", c.phone, "lastFourCardNo", c.no.substring(c.no.length() - 4),
                "channel", "01");
    }
}

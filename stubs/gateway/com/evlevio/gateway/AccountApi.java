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
                        banks.add(map("bankCode", b.code, "bankLogo", b.code + ".png", "bankName", b.name,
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
        return map("bankCode", c.bank, "cardType", c.type, "bindingFlag", "1", "cardStatus", "00",
                "bankName", b.name, "accountId", c.account, "cardInfoEnc", Gateway.encrypt(info, m.keys.get(0)),
                "bindGrade", "01", "bankPhone", c.phone, "paySmsFlag", c.sms, "bankLogo", c.bank + ".png",
                "isDefaultCard", "0", "phone", c.phone, "lastFourCardNo", c.no.substring(c.no.length() - 4),
                "channel", "01");
    }
}

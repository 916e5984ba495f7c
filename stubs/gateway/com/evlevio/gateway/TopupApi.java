/*
 * Stand-in for the payment gateway's quick-pay and top-up paths (Util, fasterpay/, the old top-up
 * client's screens, the quick-pay and order Retrofit clients, WappayPayment): part of Gateway.
 * Replies are the code's text formats: "000000|...|<MD5 of all before it>", "999999|code:msg",
 * "00&...", "a&b&c&d", "rec$rec" with rec "bankCode|logo|cardType|name", or JSON/XML where the
 * callers parse those.
 */
package com.evlevio.gateway;

import static com.evlevio.gateway.Gateway.ROUTES;
import static com.evlevio.gateway.Gateway.map;
import static com.evlevio.gateway.Gateway.text;
import static com.evlevio.gateway.Gateway.xml;

import com.evlevio.gateway.Gateway.Reply;
import com.evlevio.gateway.Gateway.Request;
import com.evlevio.gateway.Store.Account;
import com.evlevio.gateway.Store.Bank;
import com.evlevio.gateway.Store.BankCard;
import com.evlevio.gateway.Store.Channel;
import com.evlevio.gateway.Store.Merchant;
import com.evlevio.gateway.Store.Order;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TopupApi {

    private TopupApi() {
    }

    static void register(Store store) {
        // a top-up order of an account: "00&<order number>"
        Gateway.Route order = r -> {
            Merchant m = store.merchants.get(r.get("MERCHANTID"));
            if (m == null || !m.signed(r.get("MAC"), "MERCHANTID=" + r.str("MERCHANTID") + "&ORDERSEQ="
                    + r.str("ORDERSEQ") + "&ORDERREQTRANSEQ=" + r.str("ORDERREQTRANSEQ") + "&ORDERREQTIME="
                    + r.str("ORDERREQTIME") + "&KEY=")) {
                return text("01&商户信息或MAC校验失败");
            }
            if (!store.accounts.containsKey(r.get("PRODUCTNO"))) {
                return text("03&账户不存在");
            }
            long amount = new BigDecimal(r.get("ORDERAMT")).longValue();
            store.placeTopUp(m.code, r.get("ORDERSEQ"), r.get("ORDERREQTRANSEQ"), amount, r.get("PRODUCTNO"));
            return text("00&" + r.get("ORDERSEQ"));
        };
        ROUTES.put("/order.action", order);
        ROUTES.put("/order.do", order);

        // quick pay with a bound card: deductBankInfo = 3DES("cardName=..&cardCode=..&bankcardNo=..&...")
        ROUTES.put("/quickPay.mobile", r -> {
            Merchant m = store.merchants.get(r.get("merchantID"));
            String base = "merchantID=" + r.str("merchantID") + "&merchantPwd=" + r.str("merchantPwd") + "&orderNo="
                    + r.str("orderNo") + "&orderReqNo=" + r.str("orderReqNo") + "&orderDate=" + r.str("orderDate")
                    + "&orderAmt=" + r.str("orderAmt") + "&productNo=" + r.str("productNo") + "&busicode="
                    + r.str("busicode") + "&key=";
            if (m == null || !m.passwordOk(r.get("merchantPwd")) || !m.signed(r.get("mac"), base)) {
                return signedText("100001|商户信息或MAC校验失败|");
            }
            Map<String, String> info = Gateway.pairs(m.decrypt(r.get("deductBankInfo")));
            BankCard c = store.cards.get(info.get("bankcardNo"));
            if (c == null || !c.bound || !c.account.equals(r.get("productNo"))) {
                return signedText("100003|该卡未绑定此账户|");
            }
            if (!c.name.equals(info.get("cardName")) || !c.idNo.equalsIgnoreCase(String.valueOf(info.get("cardCode")))) {
                return signedText("100004|持卡人信息不符|");
            }
            // a code sent is checked: the SMS code of the pay (to the wallet phone or the card's phone);
            // the top-up screen sends one for 邮储 cards only
            String code = r.get("verifyCode");
            if (code != null && !code.isEmpty()
                    && !store.checkSmsCode(c.phone, code) && !store.checkSmsCode(c.account, code)) {
                return signedText("100005|短信验证码错误|");
            }
            if (store.paid(m.code, r.get("orderNo"))) {
                return signedText("100006|订单已支付|");
            }
            Order o = store.record(m.code, r.get("orderNo"), r.get("orderReqNo"), Long.parseLong(r.get("orderAmt")),
                    c.no, "0503", "B");
            return signedText("000000|" + o.orderSeq + "|" + o.upTranSeq + "|" + o.amount + "|");
        });

        // new card of the old plug-in: SMS code, its check, then the binding ("000000|..."/"999999|code:msg")
        ROUTES.put("/portalGetVerifyCode", r -> {
            Merchant m = store.merchants.get(r.get("merId"));
            if (m == null || !m.passwordOk(r.get("merPsw")) || !m.signed(r.get("mac"), "merId=" + r.str("merId")
                    + "&merPsw=" + r.str("merPsw") + "&reqNo=" + r.str("reqNo") + "&bankCode=" + r.str("bankCode")
                    + "&phone=" + r.str("phone") + "&key=")) {
                return text("999999|1001:商户信息或MAC校验失败");
            }
            Map<String, String> info = Gateway.pairs(m.decrypt(r.get("cardEncryptInfo")));
            BankCard c = store.cards.get(info.get("cardNo"));
            if (c == null || !c.bank.equals(r.get("bankCode"))) {
                return text("999999|1003:银行卡不存在");
            }
            if (!c.idNo.equalsIgnoreCase(String.valueOf(info.get("certNo"))) || !c.phone.equals(r.get("phone"))) {
                return text("999999|1004:证件号或手机号与银行预留信息不符");
            }
            store.sendSmsCode(c.phone);
            return text("000000|02:" + c.bindingId());
        });
        ROUTES.put("/portalCheckVerifyCode", r -> {
            Merchant m = store.merchants.get(r.get("merId"));
            if (m == null || !m.signed(r.get("mac"), "merId=" + r.str("merId") + "&merPsw=" + r.str("merPsw")
                    + "&reqNo=" + r.str("reqNo") + "&bankCode=" + r.str("bankCode") + "&verifyCode="
                    + r.str("verifyCode") + "&verifyCodeFlag=" + r.str("verifyCodeFlag") + "&phone=" + r.str("phone")
                    + "&key=")) {
                return text("999999|1001:商户信息或MAC校验失败");
            }
            if (!store.checkSmsCode(r.get("phone"), r.get("verifyCode"))) {
                return text("999999|1005:验证码错误");
            }
            return text("000000|验证成功");
        });
        ROUTES.put("/portalFastBindCard", r -> {
            Merchant m = store.merchants.get(r.get("merId"));
            if (m == null || !m.passwordOk(r.get("merPsw")) || !m.signed(r.get("mac"), "merId=" + r.str("merId")
                    + "&merPsw=" + r.str("merPsw") + "&type=" + r.str("type") + "&transNo=" + r.str("transNo")
                    + "&phone=" + r.str("phone") + "&phoneValidCode=" + r.str("phoneValidCode") + "&key=")) {
                return text("999999|1001:商户信息或MAC校验失败");
            }
            Map<String, String> info = Gateway.pairs(m.decrypt(r.get("deductBankInfo")));
            BankCard c = store.cards.get(info.get("bankcardNo"));
            String refused = c == null ? "1003:银行卡不存在"
                    : !store.accounts.containsKey(info.get("productNo")) ? "1006:账户不存在"
                    : !c.name.equals(info.get("cardName")) || !c.idNo.equalsIgnoreCase(String.valueOf(info.get("cardCode")))
                    ? "1004:持卡人信息与银行预留信息不符"
                    : !c.phone.equals(r.get("phone")) || !store.checkSmsCode(c.phone, r.get("phoneValidCode"))
                    ? "1005:验证码错误" : null;
            if (refused != null) {
                return text("999999|" + refused);
            }
            store.bind(c, info.get("productNo"));
            return text("000000|绑定成功");
        });

        // card BIN, old form: "drCr&bankCode&bankName&Y" (drCr 1 debit, 2 credit) or "9999"
        ROUTES.put("/merchantQueryCardBin", r -> {
            Store.Bin bin = store.bin(r.get("bankCardNo"));
            if (bin == null) {
                return text("9999");
            }
            return text(("02".equals(bin.type) ? "2" : "1") + "&" + bin.bank + "&" + store.banks.get(bin.bank).name + "&Y");
        });

        // identity behind an account's bound cards: "000000|idNo,name,realName" or "000000|999999"
        ROUTES.put("/queryBindInfoByProductNo", r -> {
            Merchant m = store.merchants.get(r.get("merId"));
            if (m == null || !m.passwordOk(r.get("merPsw")) || !m.signed(r.get("mac"), "merId=" + r.str("merId")
                    + "&merPsw=" + r.str("merPsw") + "&productNo=" + r.str("productNo") + "&reqDate="
                    + r.str("reqDate") + "&key=")) {
                return text("100001|商户信息或MAC校验失败");
            }
            Account a = store.accounts.get(r.get("productNo"));
            if (a == null || store.boundCards(a.no).isEmpty()) {
                return text("000000|999999");
            }
            BankCard c = store.boundCards(a.no).get(0);
            return text("000000|" + c.idNo + "," + c.name + "," + a.realName);
        });

        // the banks of a merchant's channel: JSON {"success","result":[{bankCode,bankName,...}]} on
        // /merchantInfo/..., "bankCode|logo|cardType|name$..." on the older path
        ROUTES.put("/merchantInfo/achieveMerchantBankList", r -> {
            if (r.get("merchantPwd") == null) {
                // CardsListActivity's Fragment1 sends no password and reads the older text here
                return ROUTES.get("/achieveMerchantBankList").handle(r);
            }
            List<Object> list = new ArrayList<>();
            for (String[] bank : banks(store, r)) {
                list.add(map("bankCode", bank[0], "bankLogo", bank[1], "cardType", bank[2], "bankName", bank[3],
                        "spare1", "1"));
            }
            return store.merchants.containsKey(r.get("merchantID")) ? Gateway.response(true, list, null, null)
                    : Gateway.response(false, null, "0001", "商户不存在");
        });
        ROUTES.put("/achieveMerchantBankList", r -> {
            StringBuilder out = new StringBuilder();
            for (String[] bank : banks(store, r)) {
                out.append(out.length() == 0 ? "" : "$").append(String.join("|", bank));
            }
            return text(out.length() == 0 ? "9999" : out.toString());
        });

        // amount limits: "每笔N元，每日N元，每月N元。" or "9999"
        ROUTES.put("/limitTips.do", r -> {
            Map<String, String> limit = store.settings.get("limit " + r.get("BANKID"));
            if (limit == null || !store.merchants.containsKey(r.get("MERCHANTID"))) {
                return text("9999");
            }
            return text("每笔" + limit.get("once") + "元，每日" + limit.get("day") + "元，每月" + limit.get("month") + "元。");
        });

        // WappayPayment: the bound cards (XML, one <CARD> per card) and a pay with one of them
        ROUTES.put("/wappay/getBindCardInfo.do", r -> {
            Merchant m = store.merchants.get(r.get("MERCHANTID"));
            if (m == null || !m.signed(r.get("MAC"), "MERCHANTID=" + r.str("MERCHANTID") + "&USERACCOUNT="
                    + r.str("USERACCOUNT") + "&KEY=")) {
                return xml("RESULT", map("RETURNCODE", "0001", "DESCRIPTION", "商户信息或MAC校验失败"));
            }
            StringBuilder cards = new StringBuilder();
            for (BankCard c : store.boundCards(r.get("USERACCOUNT"))) {
                cards.append("<CARD>");
                Map<String, Object> card = map("BINDINGNAME", store.banks.get(c.bank).name
                        + c.no.substring(c.no.length() - 6), "CARDBINDINGID", c.bindingId(), "CARDNOSUFFIX",
                        c.no.substring(c.no.length() - 4), "CARDTYPE", c.type, "REALNAME", c.name, "IDENTITYID",
                        c.idNo, "CVV", c.cvv2, "VALIDATE", c.validate, "USERIDENTIFIER", c.account);
                for (Map.Entry<String, Object> field : card.entrySet()) {
                    cards.append('<').append(field.getKey()).append('>').append(field.getValue())
                            .append("</").append(field.getKey()).append('>');
                }
                cards.append("</CARD>");
            }
            String reply = new String(xml("RESULT", map("RETURNCODE", "0000", "DESCRIPTION", "成功")).body,
                    StandardCharsets.UTF_8).replace("</RESULT>", cards + "</RESULT>");
            return new Reply("text/xml; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
        });
        ROUTES.put("/wappay/fastPay.do", r -> {
            Merchant m = store.merchants.get(r.get("MERCHANTID"));
            String base = "MERCHANTID=" + r.str("MERCHANTID");
            for (String name : new String[] {"ORDERSEQ", "ORDERREQTIME", "BANKCODE", "CURTYPE", "ORDERAMOUNT",
                    "USERACCOUNT", "CARDBINDINGID", "CARDNOSUFFIX", "PRODUCTDESC", "NOTIFYURL", "TXNPASSWD"}) {
                base += "&" + name + "=" + r.str(name);
            }
            if (m == null || !m.signed(r.get("MAC"), base + "&KEY=")) {
                return xml("RESULT", map("RTNCODE", "100001", "RTNMSG", "商户信息或MAC校验失败"));
            }
            Account a = store.accounts.get(r.get("USERACCOUNT"));
            BankCard c = a == null ? null : store.boundCard(a.no, r.get("CARDBINDINGID"));
            if (c == null) {
                return xml("RESULT", map("RTNCODE", "100003", "RTNMSG", "该卡未绑定此账户"));
            }
            if (!a.password.equals(m.decrypt(r.get("TXNPASSWD")))) {
                return xml("RESULT", map("RTNCODE", "100007", "RTNMSG", "支付密码错误"));
            }
            if (store.paid(m.code, r.get("ORDERSEQ"))) {
                return xml("RESULT", map("RTNCODE", "100006", "RTNMSG", "订单已支付"));
            }
            Order o = store.record(m.code, r.get("ORDERSEQ"), r.get("ORDERSEQ"), Store.fen(r.get("ORDERAMOUNT")), c.no,
                    "0503", "B");
            return xml("RESULT", map("RTNCODE", "000000", "RTNMSG", "支付成功", "ORDERSEQ", o.orderSeq,
                    "UPTRANSEQ", o.upTranSeq));
        });
    }

    /** "body" followed by the MD5 of body (body ends with "|"), as Util.checkPayValue reads it. */
    private static Reply signedText(String body) {
        return text(body + Gateway.md5(body));
    }

    /** The banks of the merchant's channel bankType for cardType: {code, logo, cardType, name}. */
    private static List<String[]> banks(Store store, Request r) {
        List<String[]> list = new ArrayList<>();
        Merchant m = store.merchants.get(r.get("merchantID"));
        Channel channel = m == null || (r.get("merchantPwd") != null && !m.passwordOk(r.get("merchantPwd")))
                ? null : m.channel(r.str("bankType"));
        for (String code : channel == null ? new ArrayList<String>() : channel.banks) {
            Bank bank = store.banks.get(code);
            for (String type : bank.types) {
                if (type.equals(r.get("cardType")) || r.get("cardType") == null) {
                    list.add(new String[] {bank.code, bank.code + ".png", type, bank.name + "快捷支付"});
                }
            }
        }
        return list;
    }
}

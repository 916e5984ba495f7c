/*
 * Stand-in for the payment gateway's form paths that the SDK's static calls and old merchant
 * plug-in screens post to with Apache HttpClient (BestpayPayment, AccountInfoQuery, BillPayment,
 * IntegralPayment, UnionpayPayment, BankCardPayment, Util, fasterpay): part of Gateway. Replies are
 * XML read as the root's direct children, or text such as "00&msg".
 */
package com.evlevio.gateway;

import static com.evlevio.gateway.Gateway.ROUTES;
import static com.evlevio.gateway.Gateway.map;
import static com.evlevio.gateway.Gateway.xml;

import com.evlevio.gateway.Gateway.Reply;
import com.evlevio.gateway.Store.Account;
import com.evlevio.gateway.Store.Merchant;
import com.evlevio.gateway.Store.Order;
import com.evlevio.gateway.Store.Prepaid;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class PluginApi {

    private PluginApi() {
    }

    static void register(Store store) {
        // merchant parameters: COMMINFOSIGN = 3DES("COMMCODE=..&COMMNAME=..&COMMKEY=..", SDK key)
        ROUTES.put("/getKeyByCode.do", r -> {
            Merchant m = store.merchants.get(r.get("COMMCODE"));
            if (m == null) {
                return xml("RESULT", map("RETURNCODE", "0001", "DESCRIPTION", "商户不存在"));
            }
            String info = "COMMCODE=" + m.code + "&COMMNAME=" + m.name + "&COMMKEY=" + m.keys.get(0);
            return xml("RESULT", map("RETURNCODE", "0000", "DESCRIPTION", "成功",
                    "COMMINFOSIGN", Gateway.encrypt(info, store.keys.get("merchantParams"))));
        });

        // pay password check: "00&msg" when right
        ROUTES.put("/payPwdAuth.do", r -> {
            Merchant m = store.merchants.get(r.get("MERCHANTID"));
            if (m == null) {
                return Gateway.text("04&商户不存在");
            }
            if (!m.signed(r.get("MAC"), "MERCHANTID=" + r.str("MERCHANTID") + "&PRODUCTNO=" + r.str("PRODUCTNO")
                    + "&TXNPASSWD=" + r.str("TXNPASSWD") + "&KEY=")) {
                return Gateway.text("03&MAC校验失败");
            }
            Account a = store.accounts.get(r.get("PRODUCTNO"));
            if (a == null) {
                return Gateway.text("02&账户不存在");
            }
            if (!a.password.equals(m.decrypt(r.get("TXNPASSWD")))) {
                return Gateway.text("01&支付密码错误");
            }
            return Gateway.text("00&成功");
        });

        // wallet balance pay (CARDTYPE 5): CARDINFOENC = 3DES("cardNo=..&password=..", merchant key)
        ROUTES.put("/mobileTerminal.mobile", r -> {
            Merchant m = store.merchants.get(r.get("COMMCODE"));
            if (m == null || !m.passwordOk(r.get("COMMPWD"))) {
                return payResult("900001", "商户号或商户密码错误");
            }
            if (!m.signed(r.get("MAC"), "COMMCODE=" + r.str("COMMCODE") + "&COMMPWD=" + r.str("COMMPWD")
                    + "&ORDID=" + r.str("ORDID") + "&ORDPAYID=" + r.str("ORDPAYID") + "&REQTIME=" + r.str("REQTIME")
                    + "&TRANSAMT=" + r.str("TRANSAMT") + "&KEY=")) {
                return payResult("900002", "MAC校验失败");
            }
            Map<String, String> card = Gateway.pairs(m.decrypt(r.get("CARDINFOENC")));
            Account a = store.accounts.get(card.get("cardNo"));
            if (a == null) {
                return payResult("900003", "账户不存在");
            }
            if (!a.password.equals(card.get("password"))) {
                return payResult("900004", "支付密码错误");
            }
            if (store.paid(m.code, r.get("ORDID"))) {
                return payResult("900006", "订单已支付");
            }
            long amount = Long.parseLong(r.get("TRANSAMT"));
            if (!store.debit(a, amount)) {
                store.record(m.code, r.get("ORDID"), r.get("ORDPAYID"), amount, a.no, "EPAYACC_3AC", "C");
                return payResult("900005", "账户余额不足");
            }
            store.record(m.code, r.get("ORDID"), r.get("ORDPAYID"), amount, a.no, "EPAYACC_3AC", "B");
            return payResult("000000", "支付成功");
        });

        // wallet account query (password in clear): RETURNCODE "0", amounts in fen
        ROUTES.put("/balqry.do", r -> {
            if (!store.merchants.containsKey(r.get("MERCHANTID"))) {
                return xml("RESULT", map("RETURNCODE", "3", "DESCRIPTION", "商户不存在"));
            }
            Account a = store.accounts.get(r.get("CARDNO"));
            if (a == null) {
                return xml("RESULT", map("RETURNCODE", "2", "DESCRIPTION", "账户不存在"));
            }
            if (!a.password.equals(r.get("CARDPWD"))) {
                return xml("RESULT", map("RETURNCODE", "1", "DESCRIPTION", "支付密码错误"));
            }
            return xml("RESULT", map("RETURNCODE", "0", "BALANCE", a.balance, "AVAILBALANCE", a.balance,
                    "FROZEN_BAL", 0, "CARDHOLDER_NAME", a.name, "CARDHOLDER_IDTYPE", a.idType, "ID", a.idNo,
                    "PHONE", a.no));
        });

        // phone bill pay: SMS code for TELEPHONE, then the pay ("00" exactly when paid)
        ROUTES.put("/verifyCode.action", r -> {
            Merchant m = store.merchants.get(r.get("MERCHANTID"));
            if (m == null || !m.signed(r.get("MAC"), "MERCHANTID=" + r.str("MERCHANTID") + "&ORDERSEQ="
                    + r.str("ORDERSEQ") + "&ORDERREQTRANSEQ=" + r.str("ORDERREQTRANSEQ") + "&TELEPHONE="
                    + r.str("TELEPHONE") + "&KEY=")) {
                return Gateway.text("-801");
            }
            store.sendSmsCode(r.get("TELEPHONE"));
            return Gateway.text("00");
        });
        ROUTES.put("/phoneBackBillPay.mobile", r -> {
            Merchant m = store.merchants.get(r.get("MERCHANTID"));
            if (m == null || !m.passwordOk(r.get("MERCHANTPWD"))) {
                return Gateway.text("-800");
            }
            String base = "MERCHANTID=" + r.str("MERCHANTID") + "&MERCHANTPWD=" + r.str("MERCHANTPWD");
            for (String name : new String[] {"ORDERSEQ", "ORDERREQTRANSEQ", "ORDERREQTIME", "ORDERAMOUNT",
                    "USERACCOUNT", "USERIP", "PHONENUM", "GOODPAYTYPE", "GOODSCODE", "GOODSNUM"}) {
                base += "&" + name + "=" + r.str(name);
            }
            if (!m.signed(r.get("MAC"), base + "&KEY=")) {
                return Gateway.text("-801");
            }
            String phone = r.get("PHONENUM");
            if ("2".equals(r.get("VERIFYTYPE"))) {
                Account a = store.accounts.get(phone);
                if (a == null || !a.password.equals(m.decrypt(r.get("VERIFYCODE")))) {
                    return Gateway.text("-803");
                }
            } else if (!store.checkSmsCode(phone, r.get("VERIFYCODE"))) {
                return Gateway.text("-802");
            }
            if (store.paid(m.code, r.get("ORDERSEQ"))) {
                return Gateway.text("-804");
            }
            store.record(m.code, r.get("ORDERSEQ"), r.get("ORDERREQTRANSEQ"), Long.parseLong(r.get("ORDERAMOUNT")),
                    phone, "BILL", "B");
            return Gateway.text("00");
        });

        // points: the phone's province, the points balance, SMS code, points password, points pay
        ROUTES.put("/querycustomerinformation.action", r -> {
            Merchant m = store.merchants.get(r.get("MERCHANTID"));
            if (m == null || !m.passwordOk(r.get("MERCHANTPWD"))) {
                return xml("RESULT", map("RETURNCODE", "失败", "DESCRIPTION", "商户号或商户密码错误"));
            }
            if (!m.signed(r.get("MAC"), "MERCHANTID=" + r.str("MERCHANTID") + "&MERCHANTPWD=" + r.str("MERCHANTPWD")
                    + "&PHONENO=" + r.str("PHONENO") + "&REQTIME=" + r.str("REQTIME") + "&KEY=")) {
                return xml("RESULT", map("RETURNCODE", "失败", "DESCRIPTION", "MAC校验失败"));
            }
            Account a = store.accounts.get(r.get("PHONENO"));
            if (a == null) {
                return xml("RESULT", map("RETURNCODE", "失败", "DESCRIPTION", "号码不存在"));
            }
            return xml("RESULT", map("RETURNCODE", "成功", "DESCRIPTION", "成功", "PHONENO", a.no,
                    "PROVINCESID", a.province, "ATTRIBUTION", a.city, "TRANDATE", Store.now().substring(0, 8)));
        });
        ROUTES.put("/queryBalance.action", r -> pointsBalance(store, r, false));
        ROUTES.put("/queryBalanceOld.action", r -> pointsBalance(store, r, true));
        Gateway.Route pointsCode = r -> {
            Merchant m = pointsMerchant(store, r);
            if (m == null) {
                return xml("RESULT", map("RESULT", "0001", "DESCRIPTION", "商户信息或MAC校验失败"));
            }
            if (!store.accounts.containsKey(r.get("PHONENO"))) {
                return xml("RESULT", map("RESULT", "0002", "DESCRIPTION", "号码不存在"));
            }
            if (r.path.startsWith("/getMobCode")) {
                store.sendSmsCode(r.get("PHONENO"));
                return xml("RESULT", map("RESULT", "0000"));
            }
            if (!store.checkSmsCode(r.get("PHONENO"), r.get("USERCODE"))) {
                return xml("RESULT", map("RESULT", "0003", "DESCRIPTION", "验证码错误"));
            }
            return xml("RESULT", map("RESULT", "0000", "DESCRIPTION", "验证成功"));
        };
        ROUTES.put("/getMobCode.do", pointsCode);
        ROUTES.put("/getMobCode.action", pointsCode);
        ROUTES.put("/checkMyCode.do", pointsCode);
        ROUTES.put("/checkMyCode.action", pointsCode);
        ROUTES.put("/checkpaymentpassword.action", r -> {
            Merchant m = store.merchants.get(r.get("MERCHANTID"));
            if (m == null || !m.passwordOk(r.get("MERCHANTPWD")) || !m.signed(r.get("MAC"), "MERCHANTID="
                    + r.str("MERCHANTID") + "&MERCHANTPWD=" + r.str("MERCHANTPWD") + "&PHONENO=" + r.str("PHONENO")
                    + "&REQTIME=" + r.str("REQTIME") + "&KEY=")) {
                return xml("RESULT", map("RETURNCODE", "200001", "DESCRIPTION", "商户信息或MAC校验失败"));
            }
            Account a = store.accounts.get(r.get("PHONENO"));
            if (a == null || !a.password.equals(r.get("PASSWORD"))) {
                return xml("RESULT", map("RETURNCODE", "200022", "DESCRIPTION", "支付密码错误"));
            }
            return xml("RESULT", map("RETURNCODE", "0000", "DESCRIPTION", "验证成功"));
        });
        Gateway.Route pointsPay = r -> {
            boolean full = r.path.endsWith(".mobile");
            Merchant m = store.merchants.get(r.get("MERCHANTID"));
            String key = m == null || !m.passwordOk(r.get("MERCHANTPWD")) ? null : m.signingKey(r.get("MAC"),
                    "MERCHANTID=" + r.str("MERCHANTID") + "&MERCHANTPWD=" + r.str("MERCHANTPWD") + "&ORDERID="
                    + r.str("ORDERSEQ") + "&REQTIME=" + r.str("REQTIME") + "&JINO=" + r.str("JFNO")
                    + "&PRODUCTNAME=" + r.str("PRODUCTNAME") + "&KEY=");
            if (key == null) {
                return xml("RESULT", map("RETURNCODE", "0001", "DESCRIPTION", "商户信息或MAC校验失败"));
            }
            Account a = store.accounts.get(r.get("PHONENO"));
            if (a == null) {
                return xml("RESULT", map("RETURNCODE", "0002", "DESCRIPTION", "号码不存在"));
            }
            if (store.paid(m.code, r.get("ORDERSEQ"))) {
                return xml("RESULT", map("RETURNCODE", "0004", "DESCRIPTION", "订单已支付"));
            }
            long points = Long.parseLong(r.get("JFNO"));
            if (!store.debitPoints(a, points)) {
                return xml("RESULT", map("RETURNCODE", "0003", "DESCRIPTION", "积分不足"));
            }
            Order order = store.record(m.code, r.get("ORDERSEQ"), r.get("ORDERREQTRANSEQ"), points, a.no, "JFYH_3AC", "B");
            if (!full) {
                return xml("RESULT", map("RETURNCODE", "0000", "DESCRIPTION", "支付成功"));
            }
            Map<String, Object> reply = map("RETURNCODE", "0000", "DESCRIPTION", "支付成功", "MERCHANTID", m.code,
                    "ORDERSEQ", order.orderSeq, "ORDERREQTRANSEQ", order.reqSeq, "UPTRANSEQ", order.upTranSeq,
                    "PHONENO", a.no, "TRANDATE", order.date.substring(0, 8));
            reply.put("SIGN", Gateway.sign(reply, key, "RETURNCODE", "MERCHANTID", "ORDERSEQ", "UPTRANSEQ", "TRANDATE"));
            return xml("RESULT", reply);
        };
        ROUTES.put("/integerPayNew.mobile", pointsPay);
        ROUTES.put("/integerPay.action", pointsPay);
        ROUTES.put("/phoneAreaQuery.action", r -> {
            Account a = store.accounts.get(r.get("PHONENO"));
            return a == null ? xml("RESULT", map("RETURNCODE", "0001"))
                    : xml("RESULT", map("RETURNCODE", "0000", "PROVINCESID", a.province));
        });

        // prepaid card: balance query (no MAC) and pay; the replies carry no commas (read after split(","))
        ROUTES.put("/denselyqry.do", r -> {
            Prepaid card = store.prepaids.get(r.get("CARDNO"));
            if (card == null) {
                return xml("RESULT", map("RETURNCODE", "2"));
            }
            if (!card.password.equals(r.get("CARDPWD"))) {
                return xml("RESULT", map("RETURNCODE", "1"));
            }
            return xml("RESULT", map("RETURNCODE", "0", "CARDNO", card.no, "BALANCE", card.balance,
                    "AVAILBALANCE", card.balance, "FROZEN_BAL", 0, "CARDTYPE", "0001", "CARDTYPENAME", "预付卡",
                    "CARDSTAT", "0"));
        });
        ROUTES.put("/mobilecardpay.mobile", r -> {
            Merchant m = store.merchants.get(r.get("COMMCODE"));
            String key = m == null || !m.passwordOk(r.get("COMMPWD")) ? null : m.signingKey(r.get("MAC"),
                    "COMMCODE=" + r.str("COMMCODE") + "&COMMPWD=" + r.str("COMMPWD") + "&ORDERID=" + r.str("ORDERID")
                    + "&ORDERREQID=" + r.str("ORDERREQID") + "&ORDERREQDATETIME=" + r.str("ORDERREQDATETIME")
                    + "&TRANSAMT=" + r.str("TRANSAMT") + "&KEY=");
            if (key == null) {
                return xml("RESULT", map("RETURNCODE", "5", "RETURNDESC", "商户信息或MAC校验失败"));
            }
            Map<String, String> info = Gateway.pairs(Gateway.decrypt(r.get("CARDINFOENC"), key));
            Prepaid card = store.prepaids.get(info.get("CARDNO"));
            if (card == null) {
                return xml("RESULT", map("RETURNCODE", "2", "RETURNDESC", "卡号不存在"));
            }
            if (!card.password.equals(info.get("CARDPWD"))) {
                return xml("RESULT", map("RETURNCODE", "1", "RETURNDESC", "卡密码错误"));
            }
            if (store.paid(m.code, r.get("ORDERID"))) {
                return xml("RESULT", map("RETURNCODE", "4", "RETURNDESC", "订单已支付"));
            }
            long amount = Store.fen(r.get("TRANSAMT"));
            if (!store.debit(card, amount)) {
                return xml("RESULT", map("RETURNCODE", "3", "RETURNDESC", "卡余额不足"));
            }
            Order order = store.record(m.code, r.get("ORDERID"), r.get("ORDERREQID"), amount, card.no, "BESTCARD_PRE", "B");
            Map<String, Object> reply = map("RETURNCODE", "0", "RETURNDESC", "支付成功", "ORDERID", order.orderSeq,
                    "ORDERREQID", order.reqSeq, "BALANCE", card.balance, "TRANSAMT", r.get("TRANSAMT"),
                    "UPTRANSEQ", order.upTranSeq, "TRANDATE", order.date.substring(0, 8));
            reply.put("COMMCODE", m.code);
            String sign = Gateway.sign(reply, key, "UPTRANSEQ", "TRANDATE", "COMMCODE", "ORDERID", "ORDERREQID",
                    "BALANCE", "TRANSAMT", "RETURNCODE");
            reply.remove("COMMCODE");
            reply.put("SIGN", sign);
            return xml("RESULT", reply);
        });

        // UnionPay order: the <ORDERREQ> XML in, the trade number (AUTHCODE) for the UnionPay app out
        ROUTES.put("/mobileorderaction.mobile", r -> {
            Map<String, String> req = Gateway.xmlFields(r.body);
            Merchant m = store.merchants.get(req.get("MERCHANTID"));
            String key = m == null ? null : m.signingKey(req.get("SIGN"), "MERCHANTID=" + req.get("MERCHANTID")
                    + "&ORDERREQTRANSEQ=" + req.get("ORDERREQTRANSEQ") + "&ORDERDATE=" + req.get("ORDERDATE")
                    + "&ORDERAMOUNT=" + req.get("ORDERAMOUNT") + "&KEY=");
            if (key == null) {
                return xml("RESULT", map("RETNCODE", "0001", "RETNDESC", "商户信息或签名校验失败"));
            }
            if (store.paid(m.code, req.get("ORDERSEQ"))) {
                return xml("RESULT", map("RETNCODE", "0002", "RETNDESC", "订单已支付"));
            }
            Order order = store.record(m.code, req.get("ORDERSEQ"), req.get("ORDERREQTRANSEQ"),
                    Long.parseLong(req.get("ORDERAMOUNT")), req.get("CUSTOMERID"), "UP_B2C", "A");
            Map<String, Object> reply = map("RETNCODE", "0000", "RETNDESC", "成功", "ORDERSEQ", order.orderSeq,
                    "ORDERREQTRANSEQ", order.reqSeq, "TRANDATE", order.date.substring(0, 8),
                    "TRANTIME", order.date.substring(8), "AUTHCODE", "TN" + order.upTranSeq, "UPTRANSEQ", order.upTranSeq);
            reply.put("SIGN", Gateway.sign(reply, key, "RETNCODE", "ORDERSEQ", "UPTRANSEQ", "AUTHCODE"));
            return xml("RESULT", reply);
        });

        // online bank page in the WebView: the order (GET), then the payer's card (POST)
        ROUTES.put("/payWapDirect.mobile", r -> {
            Merchant m = store.merchants.get(r.get("MERCHANTID"));
            if (m != null && store.paid(m.code, r.get("ORDERSEQ"))) {
                return Gateway.html(page("支付失败", "<p>订单已支付</p>"));
            }
            if ("POST".equals(r.method) && m != null) {
                Order order = store.order(m.code, r.get("ORDERSEQ"));
                Store.BankCard card = store.cards.get(r.get("CARDNO"));
                if (order == null || card == null) {
                    return Gateway.html(page("支付失败", "<p>" + (order == null ? "订单不存在" : "卡号不存在") + "</p>"));
                }
                store.record(m.code, order.orderSeq, order.reqSeq, order.amount, card.no, order.channel, "B");
                return Gateway.html(page("支付成功", "<p>订单 " + Gateway.escapeHtml(order.orderSeq) + " 已支付 "
                        + Store.yuan(order.amount) + " 元</p>"));
            }
            if (m == null || !m.signed(r.get("MAC"), "MERCHANTID=" + r.str("MERCHANTID") + "&ORDERSEQ="
                    + r.str("ORDERSEQ") + "&ORDERDATE=" + r.str("ORDERDATE") + "&ORDERAMOUNT=" + r.str("ORDERAMOUNT")
                    + "&KEY=")) {
                return Gateway.html(page("支付失败", "<p>商户信息或MAC校验失败</p>"));
            }
            long amount = Store.fen(r.get("ORDERAMOUNT"));
            store.record(m.code, r.get("ORDERSEQ"), r.get("ORDERREQTRANSEQ"), amount, r.get("CUSTOMERID"),
                    String.valueOf(r.get("BANKID")), "A");
            return Gateway.html(page("网银支付", "<p>" + Gateway.escapeHtml(m.name) + " 订单 "
                    + Gateway.escapeHtml(r.get("ORDERSEQ")) + "，金额 " + Store.yuan(amount) + " 元</p>"
                    + "<form method=\"post\" action=\"/payWapDirect.mobile\">"
                    + "<input type=\"hidden\" name=\"MERCHANTID\" value=\"" + Gateway.escapeHtml(m.code) + "\">"
                    + "<input type=\"hidden\" name=\"ORDERSEQ\" value=\"" + Gateway.escapeHtml(r.get("ORDERSEQ")) + "\">"
                    + "<p>银行卡号 <input name=\"CARDNO\"></p><p><button type=\"submit\">确认支付</button></p></form>"));
        });

        // wallet registration page (RegistActivity's WebView): the form
        ROUTES.put("/regist", r -> Gateway.html(page("注册", "<form method=\"post\" action=\"/regist\"><p>手机号 <input name=\"phone\">"
                + "</p><p>支付密码 <input type=\"password\" name=\"password\"></p>"
                + "<p><button type=\"submit\">注册</button></p></form>")));

        // crash logs (CrashHandler posts JSON)
        ROUTES.put("/V1/mobileLog/log", r -> {
            Gateway.log("crash log received, " + r.body.length() + " characters");
            System.getProperties().put(Gateway.CRASH_LOG, r.body);
            return Gateway.json(map("success", true));
        });

        // APK update check (CheckApkUpdate): the newest version and where to download it (over plain
        // HTTP: ApkUpdater's bare DefaultHttpClient gets android-all's https socket factory on this JVM);
        // only that file is served, other names are not found
        Map<String, String> app = store.settings.get("app");
        ROUTES.put("/modifyOrderStatus.do", r -> {
            if (!store.merchants.containsKey(r.get("COMMCODE"))) {
                return xml("RESULT", map("RETURNCODE", "0001", "DESCRIPTION", "商户不存在"));
            }
            return xml("RESULT", map("RETURNCODE", "0000", "VERSION", app.get("version"), "DOWNLOADURL",
                    "http://" + r.host + "/download/" + app.get("file")));
        });
        ROUTES.put("/download/" + app.get("file"), r -> new Reply("application/vnd.android.package-archive",
                ("update package " + app.get("version") + "\n").getBytes(StandardCharsets.UTF_8)));

        // bank logos (any host, any .../images/banklogo/<name>): a solid square coloured by the name
        ROUTES.put("/images/banklogo/", r -> new Reply("image/png", png(r.path.hashCode() | 0x404040)));
    }

    /** The merchant of a points request when its password and MAC (over the phone) check out. */
    private static Merchant pointsMerchant(Store store, Gateway.Request r) {
        Merchant m = store.merchants.get(r.get("MERCHANTID"));
        boolean ok = m != null && m.passwordOk(r.get("MERCHANTPWD")) && m.signed(r.get("MAC"), "MERCHANTID="
                + r.str("MERCHANTID") + "&MERCHANTPWD=" + r.str("MERCHANTPWD") + "&PHONE=" + r.str("PHONENO")
                + "&STRUSERTYPE=" + r.str("STRUSERTYPE") + "&STRPROVINCEID=" + r.str("STRPROVINCEID") + "&REQTIME="
                + r.str("REQTIME") + "&KEY=");
        return ok ? m : null;
    }

    /** The points of a phone: old replies say RETURNCODE 0, the others 0000. */
    private static Reply pointsBalance(Store store, Gateway.Request r, boolean old) {
        Merchant m = store.merchants.get(r.get("MERCHANTID"));
        String key = m == null || !m.passwordOk(r.get("MERCHANTPWD")) ? null : m.signingKey(r.get("MAC"),
                "MERCHANTID=" + r.str("MERCHANTID") + "&MERCHANTPWD=" + r.str("MERCHANTPWD") + "&PHONENO="
                + r.str("PHONENO") + "&STRUSERTYPE=" + r.str("STRUSERTYPE") + "&STRPROVINCEID="
                + r.str("STRPROVINCEID") + "&REQTIME=" + r.str("REQTIME") + "&KEY=");
        Account a = store.accounts.get(r.get("PHONENO"));
        if (key == null || a == null) {
            return xml("RESULT", map("RETURNCODE", old ? "1" : "0001", "DESCRIPTION",
                    key == null ? "商户信息或MAC校验失败" : "号码不存在"));
        }
        Map<String, Object> reply = map("RETURNCODE", old ? "0" : "0000", "DESCRIPTION", "成功", "MERCHANTID", m.code,
                "PHONENO", a.no);
        if (old) {
            reply.put("TRANDATE", Store.now().substring(0, 8));
        } else {
            reply.put("CODEVALUE", a.no);
        }
        reply.put("JINO", a.points);
        reply.put("SIGN", Gateway.sign(reply, key, "RETURNCODE", "MERCHANTID", "PHONENO", "JINO"));
        return xml("RESULT", reply);
    }

    private static String page(String title, String body) {
        return "<!-- gateway stand-in --><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static Reply payResult(String code, String info) {
        return xml("RESULT", map("RETNCODE", code, "RETNINFO", info));
    }

    /** A 32x32 PNG of one colour. */
    static byte[] png(int rgb) throws Exception {
        int size = 32;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length];
        byte[] data = Arrays.copyOf(buffer, deflater.deflate(buffer));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", data);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        ByteBuffer head = ByteBuffer.allocate(8).putInt(data.length).put(type.getBytes());
        out.writeBytes(head.array());
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

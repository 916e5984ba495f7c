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

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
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
            return Gateway.text("00&验证成功");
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

        // bank logos (any host, any .../images/banklogo/<name>): a solid square coloured by the name
        ROUTES.put("/images/banklogo/", r -> new Reply("image/png", png(r.path.hashCode() | 0x404040)));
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

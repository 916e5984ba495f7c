/*
 * Stand-in for the payment gateway's accounts (part of Gateway): merchants, wallet accounts, bank
 * cards, prepaid cards, card BINs, pay channels, orders and SMS codes, in memory, loaded from the
 * data file stubs/gateway-data.txt ("kind field=value ..." a line). Amounts are kept in fen.
 */
package com.evlevio.gateway;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Store {

    static final class Merchant {
        String code;
        String name;
        List<String> passwords;
        List<String> keys;
        final List<Channel> channels = new ArrayList<>();

        boolean passwordOk(String password) {
            return passwords.contains(password);
        }

        /** Whether mac signs macBase followed by one of the merchant's keys (macBase ends "KEY="). */
        boolean signed(String mac, String macBase) {
            return signingKey(mac, macBase) != null;
        }

        /** The key with which mac signs macBase, or null. */
        String signingKey(String mac, String macBase) {
            for (String key : keys) {
                if (Gateway.macOk(mac, macBase + key)) {
                    return key;
                }
            }
            return null;
        }

        /** The 3DES plain text of value under one of the merchant's keys, or null. */
        String decrypt(String value) {
            for (String key : keys) {
                String plain = value == null ? null : Gateway.decrypt(value, key);
                if (plain != null) {
                    return plain;
                }
            }
            return null;
        }

        Channel channel(String type) {
            for (Channel channel : channels) {
                if (channel.type.equals(type)) {
                    return channel;
                }
            }
            return null;
        }
    }

    static final class Channel {
        String type;
        String able;
        String support;
        List<String> banks;
    }

    static final class Account {
        String no;
        String password;
        long balance;
        long points;
        String name;
        String idType;
        String idNo;
        String province;
        String city;
        String status;
        /** "4" when name and identity are verified. */
        String realName;
        boolean tyb;
    }

    static final class BankCard {
        String no;
        String account;
        String bank;
        String type;
        String phone;
        String name;
        String idNo;
        String cvv2;
        String validate;
        /** The id under which the gateway knows the binding of the card to its account. */
        String bindingId() {
            return "BD" + no.substring(no.length() - 8);
        }
        /** "Y" when a payment with the card needs an SMS code. */
        String sms;
        boolean bound;
    }

    static final class Prepaid {
        String no;
        String password;
        long balance;
    }

    static final class Bank {
        String code;
        String name;
        /** Card types, "01" debit, "02" credit. */
        List<String> types;
    }

    static final class Bin {
        String prefix;
        String bank;
        String type;
        int length;
        String name;
    }

    static final class Voucher {
        String no;
        String account;
        String name;
        long face;
        long left;
        long least;
        String expire;
    }

    static final class Order {
        String merchant;
        /** The account that a paid top-up order credits (null for a merchant's sale). */
        String topUp;
        String orderSeq;
        String reqSeq;
        long amount;
        String payer;
        String channel;
        /** As /trans/query answers it: "B" paid, "A" waiting for the payer (online bank, UnionPay), "C" failed. */
        String status;
        String date;
        String upTranSeq;
    }

    final Map<String, String> keys = new HashMap<>();
    final Map<String, Merchant> merchants = new LinkedHashMap<>();
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, BankCard> cards = new LinkedHashMap<>();
    final Map<String, Prepaid> prepaids = new LinkedHashMap<>();
    final Map<String, Bank> banks = new LinkedHashMap<>();
    final List<Bin> bins = new ArrayList<>();
    final List<Voucher> vouchers = new ArrayList<>();
    /** Records of a kind that occurs once (app, tyb) and limits by id. */
    final Map<String, Map<String, String>> settings = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long sequence;

    static Store load(String file) throws Exception {
        Store store = new Store();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+");
            Map<String, String> f = new HashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                f.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
            switch (parts[0]) {
                case "key":
                    store.keys.put(f.get("name"), f.get("value"));
                    break;
                case "app":
                case "tyb":
                    store.settings.put(parts[0], f);
                    break;
                case "limit":
                    store.settings.put("limit " + f.get("id"), f);
                    break;
                case "voucher":
                    Voucher v = new Voucher();
                    v.no = f.get("no");
                    v.account = f.get("account");
                    v.name = f.get("name");
                    v.face = fen(f.get("face"));
                    v.left = fen(f.get("left"));
                    v.least = fen(f.get("least"));
                    v.expire = f.get("expire");
                    store.vouchers.add(v);
                    break;
                case "merchant":
                    Merchant m = new Merchant();
                    m.code = f.get("code");
                    m.name = f.get("name");
                    m.passwords = list(f.get("password"));
                    m.keys = list(f.get("key"));
                    store.merchants.put(m.code, m);
                    break;
                case "channel":
                    Channel c = new Channel();
                    c.type = f.get("type");
                    c.able = f.get("able");
                    c.support = f.get("support");
                    c.banks = list(f.getOrDefault("banks", ""));
                    store.merchants.get(f.get("merchant")).channels.add(c);
                    break;
                case "bank":
                    Bank b = new Bank();
                    b.code = f.get("code");
                    b.name = f.get("name");
                    b.types = list(f.get("types"));
                    store.banks.put(b.code, b);
                    break;
                case "bin":
                    Bin bin = new Bin();
                    bin.prefix = f.get("prefix");
                    bin.bank = f.get("bank");
                    bin.type = f.get("type");
                    bin.length = Integer.parseInt(f.get("length"));
                    bin.name = f.get("name");
                    store.bins.add(bin);
                    break;
                case "account":
                    Account a = new Account();
                    a.no = f.get("no");
                    a.password = f.get("password");
                    a.balance = fen(f.get("balance"));
                    a.points = Long.parseLong(f.get("points"));
                    a.name = f.get("name");
                    a.idType = f.get("idType");
                    a.idNo = f.get("idNo");
                    a.province = f.get("province");
                    a.city = f.get("city");
                    a.status = f.get("status");
                    a.realName = f.get("realName");
                    a.tyb = Boolean.parseBoolean(f.get("tyb"));
                    store.accounts.put(a.no, a);
                    break;
                case "card":
                    BankCard card = new BankCard();
                    card.no = f.get("no");
                    card.account = f.get("account");
                    card.bank = f.get("bank");
                    card.type = f.get("type");
                    card.phone = f.get("phone");
                    card.name = f.get("name");
                    card.idNo = f.get("idNo");
                    card.cvv2 = f.getOrDefault("cvv2", "");
                    card.validate = f.getOrDefault("validate", "");
                    card.sms = f.get("sms");
                    card.bound = Boolean.parseBoolean(f.get("bound"));
                    store.cards.put(card.no, card);
                    break;
                case "prepaid":
                    Prepaid p = new Prepaid();
                    p.no = f.get("no");
                    p.password = f.get("password");
                    p.balance = fen(f.get("balance"));
                    store.prepaids.put(p.no, p);
                    break;
                default:
                    throw new IllegalArgumentException("unknown record: " + line);
            }
        }
        return store;
    }

    private static List<String> list(String value) {
        return value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split("\\|", -1)));
    }

    /** Yuan ("1.05") to fen (105). */
    static long fen(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).longValueExact();
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** The card BIN entry for a card number (longest prefix), or null. */
    Bin bin(String cardNo) {
        Bin best = null;
        for (Bin bin : bins) {
            if (cardNo != null && cardNo.startsWith(bin.prefix) && (best == null || bin.prefix.length() > best.prefix.length())) {
                best = bin;
            }
        }
        return best;
    }

    /** The bound card of an account with this binding id, or null. */
    BankCard boundCard(String account, String bindingId) {
        for (BankCard card : boundCards(account)) {
            if (card.bindingId().equals(bindingId)) {
                return card;
            }
        }
        return null;
    }

    /** Binds a card to an account (the bank has checked holder and phone). */
    synchronized void bind(BankCard card, String account) {
        card.account = account;
        card.bound = true;
        Gateway.log("card " + card.no + " bound to " + account);
    }

    List<BankCard> boundCards(String account) {
        List<BankCard> list = new ArrayList<>();
        for (BankCard card : cards.values()) {
            if (card.bound && card.account != null && card.account.equals(account)) {
                list.add(card);
            }
        }
        return list;
    }

    /** Sends (logs) a new six-digit code to a phone and keeps it as the phone's current code. */
    synchronized String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        Gateway.log("SMS to " + phone + ": verification code " + code);
        return code;
    }

    synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Whether code is the phone's current code (it stays valid until the next code to that phone). */
    synchronized boolean checkSmsCode(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    /** Debits an account; false when the balance is short. */
    synchronized boolean debit(Account account, long amount) {
        if (amount < 0 || account.balance < amount) {
            return false;
        }
        account.balance -= amount;
        return true;
    }

    synchronized boolean debitPoints(Account account, long points) {
        if (points < 0 || account.points < points) {
            return false;
        }
        account.points -= points;
        return true;
    }

    synchronized boolean debit(Prepaid card, long amount) {
        if (amount < 0 || card.balance < amount) {
            return false;
        }
        card.balance -= amount;
        return true;
    }

    synchronized void credit(Account account, long amount) {
        account.balance += amount;
        Gateway.log("account " + account.no + " credited " + yuan(amount) + " yuan");
    }

    /**
     * Records an order (replacing one with the same merchant and order number). A paid order that
     * was placed as a top-up credits its account.
     */
    synchronized Order record(String merchant, String orderSeq, String reqSeq, long amount, String payer,
            String channel, String status) {
        Order placed = order(merchant, orderSeq);
        Order order = new Order();
        order.topUp = placed == null ? null : placed.topUp;
        if ("B".equals(status) && order.topUp != null && accounts.containsKey(order.topUp)) {
            credit(accounts.get(order.topUp), amount);
        }
        order.merchant = merchant;
        order.orderSeq = orderSeq;
        order.reqSeq = reqSeq;
        order.amount = amount;
        order.payer = payer;
        order.channel = channel;
        order.status = status;
        order.date = now();
        order.upTranSeq = order.date + String.format("%06d", ++sequence);
        orders.put(merchant + "/" + orderSeq, order);
        Gateway.log("order " + merchant + "/" + orderSeq + " " + yuan(amount) + " yuan by " + channel + " "
                + payer + ": " + status);
        return order;
    }

    /** Places a top-up order of an account, waiting for its payment. */
    synchronized Order placeTopUp(String merchant, String orderSeq, String reqSeq, long amount, String account) {
        Order order = record(merchant, orderSeq, reqSeq, amount, account, "order", "A");
        order.topUp = account;
        return order;
    }

    /** UnionPay's notice that its app paid trade number tn (AUTHCODE of a waiting order): the order is paid. */
    synchronized Order payTrade(String tn) {
        for (Order order : orders.values()) {
            if ("A".equals(order.status) && tn.equals("TN" + order.upTranSeq)) {
                return record(order.merchant, order.orderSeq, order.reqSeq, order.amount, order.payer, order.channel, "B");
            }
        }
        return null;
    }

    synchronized Order order(String merchant, String orderSeq) {
        return orders.get(merchant + "/" + orderSeq);
    }

    /** A paid order of this merchant and order number (a second payment of it is refused). */
    synchronized boolean paid(String merchant, String orderSeq) {
        Order order = order(merchant, orderSeq);
        return order != null && "B".equals(order.status);
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}

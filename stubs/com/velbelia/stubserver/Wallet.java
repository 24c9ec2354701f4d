package com.velbelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in server, wallet: 智慧币 (coin) plans (users/user-wallet-api/buy-plan, SmartCoinEntity),
 * top-up orders (users/user-wallet-api/smart-recharge) and each user's trade records
 * (users/user-wallet-api/trade-record, PageEntity of DealRecordEntity, newest first).
 *
 * A top-up answers a WeChat prepay record (pay_type 0) or an Alipay order string (pay_type 1) for
 * a pending order; no payment completes here, so a top-up never adds coins. Coins are spent by
 * the other areas through pay(), which writes the trade record.
 */
final class Wallet {

    /** WeChat pay type of the role and wallet endpoints. */
    static final String PAY_WECHAT = "0";
    static final String PAY_ALIPAY = "1";
    static final String PAY_COINS = "3";

    /** uid -> trade records, oldest first, each a DealRecordEntity. */
    private static final Map<String, List<JsonObject>> trades = new HashMap<>();
    /** Pending orders that wait for a payment that never comes here, by order number. */
    private static final Map<String, JsonObject> pendingOrders = new HashMap<>();
    private static int nextTradeId = 1;
    private static int nextOrderNo = 1;

    private Wallet() {
    }

    static void routes(Server server) {
        server.route("users/user-wallet-api/buy-plan", Wallet::plans);
        server.route("users/user-wallet-api/smart-recharge", Wallet::recharge);
        server.route("users/user-wallet-api/trade-record", Wallet::tradeRecords);
    }

    static Reply plans(Request request) {
        request.requireUser();
        return Reply.ok(request.state().catalogue().items("coin_plans"));
    }

    /** plan_id of a coin plan, pay_type 0 WeChat or 1 Alipay: a pending top-up order. */
    static Reply recharge(Request request) {
        Account user = request.requireUser();
        JsonObject plan = request.state().catalogue().item("coin_plans", request.field("plan_id"));
        if (plan == null) {
            return Reply.fail(Reply.FAILED, "请选择购买数量");
        }
        return pendingOrder(user, request.field("pay_type"), "充值" + Catalogue.text(plan, "num") + "智慧币",
                new BigDecimal(Catalogue.text(plan, "price")));
    }

    static Reply tradeRecords(Request request) {
        Account user = request.requireUser();
        List<JsonElement> newestFirst = new ArrayList<>();
        List<JsonObject> own = trades.get(user.uid);
        if (own != null) {
            for (int i = own.size() - 1; i >= 0; i--) {
                newestFirst.add(own.get(i).deepCopy());
            }
        }
        return Reply.ok(Reply.page(newestFirst, request, false));
    }

    /**
     * A pending order for an online payment: pay_type "0" answers a WeChat prepay record
     * (WXpayEntity), "1" an Alipay order string. The order stays unpaid: neither provider calls
     * back here.
     */
    static Reply pendingOrder(Account user, String payType, String subject, BigDecimal price) {
        if (!PAY_WECHAT.equals(payType) && !PAY_ALIPAY.equals(payType)) {
            return Reply.fail(Reply.FAILED, "请选择支付方式");
        }
        String orderNo = String.format(Locale.ROOT, "SX%08d", nextOrderNo++);
        JsonObject order = new JsonObject();
        order.addProperty("order_no", orderNo);
        order.addProperty("uid", user.uid);
        order.addProperty("subject", subject);
        order.addProperty("amount", Accounts.money(price));
        order.addProperty("pay_type", payType);
        order.addProperty("status", "0");
        pendingOrders.put(orderNo, order);
        if (PAY_WECHAT.equals(payType)) {
            JsonObject prepay = new JsonObject();
            prepay.addProperty("appid", "wx_standin");
            prepay.addProperty("partnerid", "1900000000");
            prepay.addProperty("prepayid", "wx" + orderNo);
            prepay.addProperty("packagevalue", "Sign=WXPay");
            prepay.addProperty("noncestr", orderNo.toLowerCase(Locale.ROOT));
            prepay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            prepay.addProperty("sign", Integer.toHexString(orderNo.hashCode()));
            return Reply.ok(prepay);
        }
        return Reply.ok("app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + orderNo
                + "&total_amount=" + Accounts.money(price) + "&subject=" + subject);
    }

    /**
     * Spends coins for a purchase: refused with "智慧币余额不足" when the balance is short,
     * otherwise the balance goes down and a trade record is written. Returns null when paid.
     */
    static String pay(Account user, BigDecimal price, String reason, String remarks) {
        if (user.coins.compareTo(price) < 0) {
            return "智慧币余额不足";
        }
        user.coins = user.coins.subtract(price);
        record(user, price, false, reason, remarks);
        return null;
    }

    /** Writes a trade record: income true for "+" (symbol 1), false for "-" (symbol 0). */
    static void record(Account user, BigDecimal amount, boolean income, String reason, String remarks) {
        String now = now();
        JsonObject trade = new JsonObject();
        trade.addProperty("id", String.valueOf(nextTradeId++));
        trade.addProperty("uid", user.uid);
        trade.addProperty("amount", Accounts.money(amount));
        trade.addProperty("symbol", income ? "1" : "0");
        trade.addProperty("reason", reason);
        trade.addProperty("remarks", remarks);
        trade.addProperty("del_flag", "0");
        trade.addProperty("create_time", now);
        trade.addProperty("update_time", now);
        trades.computeIfAbsent(user.uid, k -> new ArrayList<>()).add(trade);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}

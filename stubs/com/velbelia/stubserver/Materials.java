package com.velbelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, the material mall (物料商城): its goods, cart and orders go through Mall's
 * handlers with the mall "materiel" (goods of the seed with "mall": "materiel", orders of
 * goods_type "MATERIEL"); the order actions and the detail are Mall's, which serve any order of the
 * caller. Orders are paid from the user's material balance (mall/pay-api/pay with pay_type 3 or 4,
 * through Mall.pay): only while the balance covers the order's goods and freight; each payment
 * writes a record of the material ledger (users/user-data-api/materiel-detail, PageEntity of
 * MaterialRecordEntity, newest first; symbol "1" spent, "0" received).
 *
 * Nothing here adds to a material balance: it starts at zero and only a test sets it
 * (State.setMaterialBalance). There is no cart-add endpoint: a cart line comes from a test
 * (State.addToMaterialCart).
 */
final class Materials {

    static final String MALL = "materiel";
    /** pay_type of the material mall's pay sheet (both pay from the material balance) */
    static final int PAY_BALANCE_ALI = 3;
    static final int PAY_BALANCE_WX = 4;

    /** uid -> ledger records, oldest first, each a MaterialRecordEntity. */
    private static final Map<String, List<JsonObject>> ledgers = new HashMap<>();
    private static int nextRecordId = 1;

    private Materials() {
    }

    static void routes(Server server) {
        server.route("mall/materiel-spu-api/list", r -> Mall.goods(r, MALL));
        server.route("mall/materiel-spu-api/detail", r -> Mall.detail(r, MALL));
        server.route("mall/materiel-spu-api/gallery", r -> Mall.gallery(r, MALL));
        server.route("mall/materiel-spu-api/specs-values", r -> Mall.specs(r, MALL));
        server.route("mall/materiel-cart-api/list", r -> Mall.cart(r, MALL));
        server.route("mall/materiel-cart-api/change-num", r -> Mall.changeCartNum(r, MALL));
        server.route("mall/materiel-cart-api/remove", r -> Mall.removeCartItems(r, MALL));
        server.route("mall/materiel-order-api/create", r -> Mall.createOrder(r, MALL));
        server.route("mall/materiel-order-api/order-list", r -> Mall.orders(r, MALL));
        server.route("mall/materiel-order-api/get-order-info", Mall::orderInfo);
        server.route("mall/materiel-order-api/remind", Mall::remind);
        server.route("mall/materiel-order-api/confirm-receipt", Mall::confirmReceipt);
        server.route("mall/materiel-order-api/del-order", Mall::deleteOrder);
        server.route("users/user-data-api/materiel-detail", Materials::ledger);
    }

    /**
     * Pays a material order waiting for payment from the caller's material balance: refused with
     * "物料余额不足" while the balance is short of goods and freight (the order stays unpaid);
     * otherwise the balance goes down, a ledger record is written and the order waits for shipping.
     */
    static Reply payFromBalance(Request request, Shop.Order order) {
        if (!Mall.goodsType(MALL).equals(order.goodsType)) {
            return Reply.fail(Reply.FAILED, "不支持的支付方式");
        }
        Account user = request.requireUser();
        BigDecimal amount = order.goodsMoney().add(order.freight);
        if (user.materialBalance.compareTo(amount) < 0) {
            return Reply.fail(Reply.FAILED, "物料余额不足");
        }
        user.materialBalance = user.materialBalance.subtract(amount);
        record(user, amount, false, "物料商城订单" + order.orderNo);
        order.status = 1;
        return Reply.ok("支付成功", null);
    }

    /** Writes a ledger record: received true for "+" (symbol 0), false for "-" (symbol 1). */
    static void record(Account user, BigDecimal amount, boolean received, String reason) {
        String now = Shop.now();
        JsonObject item = new JsonObject();
        item.addProperty("id", String.valueOf(nextRecordId++));
        item.addProperty("uid", user.uid);
        item.addProperty("amount", Mall.money(amount));
        item.addProperty("symbol", received ? "0" : "1");
        item.addProperty("reason", reason);
        item.addProperty("del_flag", "0");
        item.addProperty("create_time", now);
        item.addProperty("update_time", now);
        ledgers.computeIfAbsent(user.uid, k -> new ArrayList<>()).add(item);
    }

    /**
     * The caller's ledger, newest first: "pages" records from the record at start_page (the app
     * sends the number of records it already shows); total_pages is the number of records.
     */
    static Reply ledger(Request request) {
        Account user = request.requireUser();
        List<JsonElement> newestFirst = new ArrayList<>();
        List<JsonObject> own = ledgers.get(user.uid);
        if (own != null) {
            for (int i = own.size() - 1; i >= 0; i--) {
                newestFirst.add(own.get(i).deepCopy());
            }
        }
        int start = Math.max(request.intField("start_page", 0), 0);
        int size = request.intField("pages", 0);
        List<JsonElement> from = newestFirst.subList(Math.min(start, newestFirst.size()), newestFirst.size());
        JsonObject page = Reply.page(from, 0, size, "total_pages", false);
        page.addProperty("total_pages", newestFirst.size());
        return Reply.ok(page);
    }
}

package com.velbelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in server: what the malls keep. Goods, their specs and SKUs come from the seed's "goods"
 * (each with "mall": "score" for the points mall, "materiel" for the material mall); the shop keeps
 * the stock taken from each SKU, every user's cart per mall, the orders (points and material
 * orders, and the gift packs claimed with points, goods_type "GIFT"), the reviews and the parcel
 * tracking records. Order status: 0 待付款, 1 待发货, 2 待收货, 3 待评价, 9 交易完成, 10 支付失败; a gift
 * pack starts at 1 (its points are already spent).
 *
 * payOrder and shipOrder are for tests only (State.payOrder, State.shipOrder): nothing in the app
 * completes a payment or ships a parcel.
 */
public final class Shop {

    public static final String SCORE_MALL = "score";
    public static final String GIFT = "GIFT";

    private final Catalogue catalogue;
    private final Scores scores;
    /** sku_id -> units taken from the seed's stock by orders not cancelled */
    private final Map<String, Integer> taken = new HashMap<>();
    /** "uid|mall" -> cart lines, oldest first */
    private final Map<String, List<CartLine>> carts = new HashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    /** reviews, oldest first */
    private final List<Review> reviews = new ArrayList<>();
    /** logistics_no -> parcel */
    private final Map<String, Parcel> parcels = new HashMap<>();
    private int nextCartLineId = 1;
    private int nextOrderId = 1001;
    private int nextLineId = 1;
    private int nextParcel = 1;

    static final class CartLine {
        final int id;
        final String skuId;
        int num;

        CartLine(int id, String skuId, int num) {
            this.id = id;
            this.skuId = skuId;
            this.num = num;
        }
    }

    /** One ordered SKU, with what it cost when ordered. */
    static final class Line {
        final int id;
        final String skuId;
        final String spuId;
        final int num;
        final BigDecimal price;
        final int score;
        final String title;
        final String specs;
        final String cover;
        final String originalPrice;

        Line(int id, JsonObject goods, JsonObject sku, String specs, int num) {
            this.id = id;
            this.skuId = Catalogue.text(sku, "sku_id");
            this.spuId = Catalogue.text(goods, "id");
            this.num = num;
            this.price = new BigDecimal(Catalogue.text(sku, "price"));
            this.score = (int) Catalogue.number(sku, "score");
            this.title = Catalogue.text(goods, "title");
            this.specs = specs;
            this.cover = Catalogue.text(goods, "cover_img_url");
            this.originalPrice = Catalogue.text(goods, "original_price");
        }
    }

    public static final class Order {
        public final int id;
        final String uid;
        final String mall;
        final String goodsType;
        int status;
        final String orderNo;
        final String createTime;
        final String addressId;
        final String receiver;
        final String telephone;
        final String address;
        final String message;
        final List<Line> lines = new ArrayList<>();
        BigDecimal freight = BigDecimal.ZERO;
        boolean reminded;
        boolean deleted;
        String logisticsCompany = "";
        String logisticsNo = "";

        Order(int id, String uid, String mall, String goodsType, int status, JsonObject address, String message) {
            this.id = id;
            this.uid = uid;
            this.mall = mall;
            this.goodsType = goodsType;
            this.status = status;
            this.createTime = now();
            this.orderNo = (GIFT.equals(goodsType) ? "GF" : "SC")
                    + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + id;
            this.addressId = Catalogue.text(address, "id");
            this.receiver = Catalogue.text(address, "receiver");
            this.telephone = Catalogue.text(address, "telephone");
            this.address = Catalogue.text(address, "province_str") + Catalogue.text(address, "city_str")
                    + Catalogue.text(address, "district_str") + Catalogue.text(address, "address");
            this.message = message == null ? "" : message;
        }

        BigDecimal goodsMoney() {
            BigDecimal sum = BigDecimal.ZERO;
            for (Line line : lines) {
                sum = sum.add(line.price.multiply(BigDecimal.valueOf(line.num)));
            }
            return sum;
        }

        int payScore() {
            int sum = 0;
            for (Line line : lines) {
                sum += line.score * line.num;
            }
            return sum;
        }

        int count() {
            int sum = 0;
            for (Line line : lines) {
                sum += line.num;
            }
            return sum;
        }
    }

    static final class Review {
        final String spuId;
        final String skuId;
        final String nickname;
        final String headUrl;
        final String content;
        final int star;
        final List<String> images;
        final String specs;
        final String createTime = now();

        Review(Line line, Account author, String content, int star, List<String> images) {
            this.spuId = line.spuId;
            this.skuId = line.skuId;
            this.nickname = author.nickname;
            this.headUrl = author.headUrl;
            this.content = content == null ? "" : content;
            this.star = star;
            this.images = images;
            this.specs = line.specs;
        }
    }

    static final class Parcel {
        final String company;
        final String number;
        /** newest first; each {time, desc} */
        final List<JsonObject> traces = new ArrayList<>();

        Parcel(String company, String number) {
            this.company = company;
            this.number = number;
        }

        void trace(String desc) {
            JsonObject trace = new JsonObject();
            trace.addProperty("time", now());
            trace.addProperty("desc", desc);
            traces.add(0, trace);
        }
    }

    Shop(Catalogue catalogue, Scores scores) {
        this.catalogue = catalogue;
        this.scores = scores;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // ---- goods ----

    /** The seed goods of one mall, in seed order. */
    List<JsonObject> goods(String mall) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject goods : catalogue.items("goods")) {
            if (mall.equals(Catalogue.text(goods, "mall"))) {
                list.add(goods);
            }
        }
        return list;
    }

    /** The goods with that id in that mall, or null. */
    JsonObject goods(String mall, String spuId) {
        JsonObject goods = catalogue.item("goods", spuId);
        return goods != null && mall.equals(Catalogue.text(goods, "mall")) ? goods : null;
    }

    /** The goods that holds the SKU, in any mall, or null. */
    JsonObject goodsOfSku(String skuId) {
        for (JsonObject goods : catalogue.items("goods")) {
            if (sku(goods, skuId) != null) {
                return goods;
            }
        }
        return null;
    }

    static List<JsonObject> skus(JsonObject goods) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : goods.getAsJsonArray("skus")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject sku(JsonObject goods, String skuId) {
        for (JsonObject sku : skus(goods)) {
            if (Catalogue.text(sku, "sku_id").equals(skuId)) {
                return sku;
            }
        }
        return null;
    }

    /** Units of the SKU still in stock. */
    int stock(JsonObject sku) {
        Integer out = taken.get(Catalogue.text(sku, "sku_id"));
        return (int) Catalogue.number(sku, "stock") - (out == null ? 0 : out);
    }

    /** Units of every SKU of the goods still in stock. */
    int stockOfGoods(JsonObject goods) {
        int sum = 0;
        for (JsonObject sku : skus(goods)) {
            sum += stock(sku);
        }
        return sum;
    }

    /** Units of the goods in orders that were paid. */
    int sold(String spuId) {
        int sum = 0;
        for (Order order : orders.values()) {
            if (order.status != 0 && order.status != 10) {
                for (Line line : order.lines) {
                    if (line.spuId.equals(spuId)) {
                        sum += line.num;
                    }
                }
            }
        }
        return sum;
    }

    /** The names of the SKU's spec values, in spec order, joined by a space (e.g. "牛皮 A5"). */
    static String specsName(JsonObject goods, List<String> valueIds) {
        StringBuilder name = new StringBuilder();
        for (JsonElement spec : goods.getAsJsonArray("specs")) {
            for (JsonElement value : spec.getAsJsonObject().getAsJsonArray("values")) {
                JsonObject v = value.getAsJsonObject();
                if (valueIds.contains(Catalogue.text(v, "value_id"))) {
                    if (name.length() > 0) {
                        name.append(' ');
                    }
                    name.append(Catalogue.text(v, "title"));
                }
            }
        }
        return name.toString();
    }

    static List<String> values(JsonObject sku) {
        List<String> values = new ArrayList<>();
        for (JsonElement e : sku.getAsJsonArray("values")) {
            values.add(e.getAsString());
        }
        return values;
    }

    // ---- carts ----

    List<CartLine> cart(String uid, String mall) {
        List<CartLine> cart = carts.get(uid + "|" + mall);
        if (cart == null) {
            cart = new ArrayList<>();
            carts.put(uid + "|" + mall, cart);
        }
        return cart;
    }

    CartLine cartLine(String uid, String mall, String skuId) {
        for (CartLine line : cart(uid, mall)) {
            if (line.skuId.equals(skuId)) {
                return line;
            }
        }
        return null;
    }

    CartLine addCartLine(String uid, String mall, String skuId, int num) {
        CartLine line = new CartLine(nextCartLineId++, skuId, num);
        cart(uid, mall).add(line);
        return line;
    }

    // ---- orders ----

    Order newOrder(String uid, String mall, String goodsType, int status, JsonObject address, String message) {
        Order order = new Order(nextOrderId++, uid, mall, goodsType, status, address, message);
        orders.put(order.id, order);
        return order;
    }

    Line newLine(JsonObject goods, JsonObject sku, int num) {
        return new Line(nextLineId++, goods, sku, specsName(goods, values(sku)), num);
    }

    /** Takes num units of the SKU from stock (a negative num puts them back). */
    void take(String skuId, int num) {
        Integer out = taken.get(skuId);
        taken.put(skuId, (out == null ? 0 : out) + num);
    }

    /** The user's order with that id (not deleted), or null. */
    Order order(String uid, int id) {
        Order order = orders.get(id);
        return order == null || order.deleted || !order.uid.equals(uid) ? null : order;
    }

    /** The user's orders of one goods type ("SCORE", "MATERIEL", "GIFT"), newest first. */
    List<Order> orders(String uid, String goodsType) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (!order.deleted && order.uid.equals(uid) && order.goodsType.equals(goodsType)) {
                list.add(0, order);
            }
        }
        return list;
    }

    void addReview(Review review) {
        reviews.add(review);
    }

    /** Reviews of the goods, newest first. */
    List<Review> reviews(String spuId) {
        List<Review> list = new ArrayList<>();
        for (Review review : reviews) {
            if (review.spuId.equals(spuId)) {
                list.add(0, review);
            }
        }
        return list;
    }

    Parcel parcel(String logisticsNo) {
        return logisticsNo == null ? null : parcels.get(logisticsNo);
    }

    // ---- for tests (through State) ----

    /**
     * Marks an unpaid order paid, as the payment provider's callback would (status 0 or 10 to 1);
     * a points order's pay_score is taken from the buyer's points (ledger reason "1").
     */
    void payOrder(int orderId) {
        Order order = orders.get(orderId);
        if (order == null || (order.status != 0 && order.status != 10)) {
            throw new IllegalStateException("order " + orderId + " is not waiting for payment");
        }
        if (order.payScore() > scores.book(order.uid).balance) {
            throw new IllegalStateException("order " + orderId + " needs more points than its buyer has");
        }
        if (order.payScore() > 0) {
            scores.add(order.uid, "1", Scores.SPENT, order.payScore(), String.valueOf(order.id));
        }
        order.status = 1;
    }

    /**
     * Ships a paid order or a gift pack, as the seller does (status 1 to 2): a logistics number
     * and the parcel's first tracking records.
     */
    void shipOrder(int orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.status != 1) {
            throw new IllegalStateException("order " + orderId + " is not waiting for shipping");
        }
        order.logisticsCompany = "顺丰速运";
        order.logisticsNo = String.format("SF%010d", nextParcel++);
        Parcel parcel = new Parcel(order.logisticsCompany, order.logisticsNo);
        parcel.trace("【深圳市】快件已由顺丰速运揽收");
        parcel.trace("【深圳市】快件已发往 " + (order.address.isEmpty() ? "收件地" : order.address));
        parcels.put(parcel.number, parcel);
        order.status = 2;
    }
}

package com.velbelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, the malls: goods lists, details, galleries, specs and SKU choice, freight,
 * reviews, carts, orders, parcel tracking and the pay sheet. The handlers take the mall they serve
 * ("score" here; the material mall's "materiel-*" paths can route to the same handlers with
 * "materiel"); the order actions (remind, confirm receipt, delete), the order detail, tracking,
 * reviews, SKU info and the pay sheet serve any order or goods of the caller.
 *
 * Replies are the app's entities: MallListGoodEntity, GoodDetailEntity, GoodBannerEntity,
 * GoodChooseEntity, GoodLimitInfoEntity, FreightEntity, CommentEntity, CartListEntity,
 * GoodNumSuccessEntity, OrderIdEntity, OrderListEntity, OrderDetailEntity, ExpressEntity,
 * OrderSignEntity (Alipay) and TestWXPayEntity (WeChat). A WeChat or Alipay payment never
 * completes here, so an order stays unpaid.
 */
final class Mall {

    /** pay_type of the pay sheet */
    static final int PAY_WECHAT = 0;
    static final int PAY_ALIPAY = 1;

    private Mall() {
    }

    static void routes(Server server) {
        String score = Shop.SCORE_MALL;
        server.route("mall/spu-api/list", r -> goods(r, score));
        server.route("mall/spu-api/detail", r -> detail(r, score));
        server.route("mall/spu-api/gallery", r -> gallery(r, score));
        server.route("mall/spu-api/specs-values", r -> specs(r, score));
        server.route("mall/sku-api/info", Mall::skuInfo);
        server.route("mall/spu-api/charge", Mall::freight);
        server.route("mall/comment-api/list", Mall::comments);
        server.route("mall/comment-api/post", Mall::postComment);
        server.route("mall/cart-api/add", r -> addToCart(r, score));
        server.route("mall/cart-api/change-num", r -> changeCartNum(r, score));
        server.route("mall/cart-api/remove", r -> removeCartItems(r, score));
        server.route("mall/cart-api/list", r -> cart(r, score));
        server.route("mall/score-mall-order-api/create", r -> createOrder(r, score));
        server.route("mall/order-api/order-list", r -> orders(r, score));
        server.route("mall/order-api/get-order-info", Mall::orderInfo);
        server.route("mall/order-api/remind", Mall::remind);
        server.route("mall/order-api/confirm-receipt", Mall::confirmReceipt);
        server.route("mall/order-api/del-order", Mall::deleteOrder);
        server.route("mall/order-api/express", Mall::express);
        server.route("mall/pay-api/pay", Mall::pay);
    }

    /** goods_type of the orders of a mall */
    static String goodsType(String mall) {
        return mall.toUpperCase();
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- goods ----

    /**
     * keyword (in the title), order_field "price" (then points) or "onshef_time" (time on the
     * shelf), order_type "ASC" or "DESC"; pages of "pages" from start_page (0-based).
     */
    static Reply goods(Request request, String mall) {
        Shop shop = request.state().shop();
        String keyword = request.field("keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : shop.goods(mall)) {
            if (keyword == null || keyword.trim().isEmpty() || Catalogue.text(goods, "title").contains(keyword.trim())) {
                found.add(goods);
            }
        }
        Comparator<JsonObject> order = "price".equals(request.field("order_field"))
                ? Comparator.comparing((JsonObject g) -> new BigDecimal(Catalogue.text(g, "price")))
                        .thenComparingLong(g -> Catalogue.number(g, "score"))
                : Comparator.comparing((JsonObject g) -> Catalogue.text(g, "create_time"));
        found.sort("DESC".equalsIgnoreCase(request.field("order_type")) ? order.reversed() : order);
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject goods : found) {
            list.add(listItem(shop, goods));
        }
        return Reply.ok(Reply.page(list, request.intField("start_page", 0), request.intField("pages", 10),
                "total_pages", false));
    }

    /** MallListGoodEntity of seed goods. */
    static JsonObject listItem(Shop shop, JsonObject goods) {
        JsonObject item = new JsonObject();
        String id = Catalogue.text(goods, "id");
        item.addProperty("id", id);
        item.addProperty("spu_id", id);
        item.addProperty("title", Catalogue.text(goods, "title"));
        item.addProperty("cover_img_url", Catalogue.text(goods, "cover_img_url"));
        item.addProperty("detail_img_url", Catalogue.text(goods, "cover_img_url"));
        item.addProperty("price", Catalogue.text(goods, "price"));
        item.addProperty("original_price", Catalogue.text(goods, "original_price"));
        item.addProperty("score", Catalogue.text(goods, "score"));
        item.addProperty("freight", Catalogue.text(goods, "freight"));
        item.addProperty("stock", String.valueOf(shop.stockOfGoods(goods)));
        item.addProperty("type", Catalogue.text(goods, "type"));
        item.addProperty("status", Catalogue.text(goods, "status"));
        item.addProperty("remind", Catalogue.text(goods, "remind"));
        item.addProperty("del_flag", "0");
        item.addProperty("onshef_time", Catalogue.text(goods, "create_time"));
        item.addProperty("offshef_time", "");
        item.addProperty("create_time", Catalogue.text(goods, "create_time"));
        item.addProperty("update_time", Catalogue.text(goods, "update_time"));
        return item;
    }

    static JsonObject requireGoods(Request request, String mall) {
        JsonObject goods = request.state().shop().goods(mall, request.field("spu_id"));
        if (goods == null) {
            throw new Reply.Failure(Reply.FAILED, "商品不存在或已下架");
        }
        return goods;
    }

    /** GoodDetailEntity: is_freight 2 when freight is charged, else 1; comment = newest review. */
    static Reply detail(Request request, String mall) {
        Shop shop = request.state().shop();
        JsonObject goods = requireGoods(request, mall);
        JsonObject detail = listItem(shop, goods);
        detail.remove("spu_id");
        detail.remove("detail_img_url");
        detail.addProperty("details", Catalogue.text(goods, "details"));
        detail.addProperty("is_freight", new BigDecimal(Catalogue.text(goods, "freight")).signum() > 0 ? 2 : 1);
        String id = Catalogue.text(goods, "id");
        detail.addProperty("sell_amount", String.valueOf(shop.sold(id)));
        List<Shop.Review> reviews = shop.reviews(id);
        detail.addProperty("comment_count", String.valueOf(reviews.size()));
        JsonArray newest = new JsonArray();
        if (!reviews.isEmpty()) {
            newest.add(comment(reviews.get(0)));
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("total_pages", String.valueOf(reviews.size()));
        comment.add("list", newest);
        detail.add("comment", comment);
        JsonArray galleries = new JsonArray();
        for (JsonElement url : goods.getAsJsonArray("gallery")) {
            galleries.add(url.getAsString());
        }
        detail.add("galleries", galleries);
        return Reply.ok(detail);
    }

    static Reply gallery(Request request, String mall) {
        JsonObject goods = requireGoods(request, mall);
        JsonArray list = new JsonArray();
        int n = 0;
        for (JsonElement url : goods.getAsJsonArray("gallery")) {
            n++;
            JsonObject item = new JsonObject();
            item.addProperty("id", Catalogue.text(goods, "id") + "-" + n);
            item.addProperty("spu_id", Catalogue.text(goods, "id"));
            item.addProperty("img_url", url.getAsString());
            item.addProperty("order_no", String.valueOf(n));
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** [GoodChooseEntity {specs_id, title, list [{value_id, title}]}] */
    static Reply specs(Request request, String mall) {
        JsonObject goods = requireGoods(request, mall);
        JsonArray list = new JsonArray();
        for (JsonElement e : goods.getAsJsonArray("specs")) {
            JsonObject spec = e.getAsJsonObject();
            JsonObject group = new JsonObject();
            group.addProperty("specs_id", Catalogue.text(spec, "specs_id"));
            group.addProperty("title", Catalogue.text(spec, "title"));
            JsonArray values = new JsonArray();
            for (JsonElement v : spec.getAsJsonArray("values")) {
                JsonObject value = new JsonObject();
                value.addProperty("value_id", Catalogue.text(v.getAsJsonObject(), "value_id"));
                value.addProperty("title", Catalogue.text(v.getAsJsonObject(), "title"));
                values.add(value);
            }
            group.add("list", values);
            list.add(group);
        }
        return Reply.ok(list);
    }

    /**
     * GoodLimitInfoEntity of the SKUs that carry every chosen value (specs_values[]): sku_id and
     * sku_stock of the one SKU when a value of every spec is chosen, else sku_id 0 and the stock of
     * all that match; price, price and stock ranges over them, and spus the stock per value.
     */
    static Reply skuInfo(Request request) {
        Shop shop = request.state().shop();
        JsonObject goods = request.state().catalogue().item("goods", request.field("spu_id"));
        if (goods == null) {
            return Reply.fail(Reply.FAILED, "商品不存在或已下架");
        }
        List<String> chosen = request.list("specs_values");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject sku : Shop.skus(goods)) {
            if (Shop.values(sku).containsAll(chosen)) {
                matching.add(sku);
            }
        }
        if (matching.isEmpty()) {
            return Reply.fail(Reply.FAILED, "该规格暂无商品");
        }
        boolean one = chosen.size() == goods.getAsJsonArray("specs").size() && matching.size() == 1;
        BigDecimal min = null;
        BigDecimal max = null;
        int minStock = Integer.MAX_VALUE;
        int maxStock = 0;
        int stock = 0;
        Map<String, Integer> perValue = new LinkedHashMap<>();
        for (JsonObject sku : matching) {
            BigDecimal price = new BigDecimal(Catalogue.text(sku, "price"));
            min = min == null || price.compareTo(min) < 0 ? price : min;
            max = max == null || price.compareTo(max) > 0 ? price : max;
            int left = shop.stock(sku);
            minStock = Math.min(minStock, left);
            maxStock = Math.max(maxStock, left);
            stock += left;
            for (String value : Shop.values(sku)) {
                perValue.merge(value, left, Integer::sum);
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("sku_id", one ? Integer.parseInt(Catalogue.text(matching.get(0), "sku_id")) : 0);
        info.addProperty("sku_stock", stock);
        info.addProperty("price", min.equals(max) ? money(min) : money(min) + "-" + money(max));
        info.addProperty("specs_values_name", Shop.specsName(goods, chosen));
        JsonObject priceRange = new JsonObject();
        priceRange.addProperty("min", money(min));
        priceRange.addProperty("max", money(max));
        info.add("price_range", priceRange);
        JsonObject stockRange = new JsonObject();
        stockRange.addProperty("min", String.valueOf(minStock));
        stockRange.addProperty("max", String.valueOf(maxStock));
        info.add("stock_range", stockRange);
        JsonArray spus = new JsonArray();
        for (Map.Entry<String, Integer> value : perValue.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("value_id", Integer.parseInt(value.getKey()));
            item.addProperty("amount", value.getValue());
            spus.add(item);
        }
        info.add("spus", spus);
        return Reply.ok(info);
    }

    /** The freight of a parcel holding the goods: the highest freight among them. */
    static BigDecimal freightOf(State state, Iterable<String> spuIds) {
        BigDecimal freight = BigDecimal.ZERO;
        for (String id : spuIds) {
            JsonObject goods = state.catalogue().item("goods", id);
            if (goods != null) {
                freight = freight.max(new BigDecimal(Catalogue.text(goods, "freight")));
            }
        }
        return freight;
    }

    /** FreightEntity {freight} of spu_ids[]. */
    static Reply freight(Request request) {
        List<String> ids = request.list("spu_ids");
        if (ids.isEmpty()) {
            return Reply.fail(Reply.FAILED, "请选择商品");
        }
        JsonObject data = new JsonObject();
        data.addProperty("freight", money(freightOf(request.state(), ids)));
        return Reply.ok(data);
    }

    // ---- reviews ----

    /** CommentEntity of a review. */
    static JsonObject comment(Shop.Review review) {
        JsonObject item = new JsonObject();
        item.addProperty("content", review.content);
        item.addProperty("star", String.valueOf(review.star));
        item.addProperty("specs_values_name", review.specs);
        item.addProperty("create_time", review.createTime);
        JsonArray images = new JsonArray();
        for (String url : review.images) {
            images.add(url);
        }
        item.add("meSkuCommentImgs", images);
        JsonObject user = new JsonObject();
        user.addProperty("nickname", review.nickname);
        user.addProperty("head_url", review.headUrl);
        item.add("user", user);
        return item;
    }

    /** Reviews of spu_id, newest first, pages of "pages" from start_page. */
    static Reply comments(Request request) {
        List<JsonElement> list = new ArrayList<>();
        for (Shop.Review review : request.state().shop().reviews(String.valueOf(request.field("spu_id")))) {
            list.add(comment(review));
        }
        return Reply.ok(Reply.page(list, request.intField("start_page", 0), request.intField("pages", 10),
                "total_pages", false));
    }

    /**
     * JSON DoCommentEntity {order_id, comment [{content, sku_id, spu_id, star, images}]}: one
     * review for each goods of an order waiting for its review (status 3), stars 1 to 5; the order
     * is then done (status 9).
     */
    static Reply postComment(Request request) {
        Account user = request.requireUser();
        JsonObject body;
        try {
            body = JsonParser.parseString(new String(request.body(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            return Reply.fail(Reply.FAILED, "评价内容有误");
        }
        Shop shop = request.state().shop();
        Shop.Order order = shop.order(user.uid, (int) Catalogue.number(body, "order_id"));
        if (order == null) {
            return Reply.fail(Reply.FAILED, "订单不存在");
        }
        if (order.status != 3) {
            return Reply.fail(Reply.FAILED, "该订单当前不能评价");
        }
        JsonArray items = body.has("comment") && body.get("comment").isJsonArray()
                ? body.getAsJsonArray("comment") : new JsonArray();
        List<Shop.Review> reviews = new ArrayList<>();
        for (Shop.Line line : order.lines) {
            JsonObject item = null;
            for (JsonElement e : items) {
                if (line.skuId.equals(Catalogue.text(e.getAsJsonObject(), "sku_id"))) {
                    item = e.getAsJsonObject();
                }
            }
            if (item == null) {
                return Reply.fail(Reply.FAILED, "请评价订单中的每件商品");
            }
            int star = (int) Catalogue.number(item, "star");
            if (star < 1 || star > 5) {
                return Reply.fail(Reply.FAILED, "请为商品打分");
            }
            List<String> images = new ArrayList<>();
            if (item.has("images") && item.get("images").isJsonArray()) {
                for (JsonElement url : item.getAsJsonArray("images")) {
                    images.add(url.getAsString());
                }
            }
            reviews.add(new Shop.Review(line, user, Catalogue.text(item, "content"), star, images));
        }
        for (Shop.Review review : reviews) {
            shop.addReview(review);
        }
        order.status = 9;
        return Reply.ok("评价成功", null);
    }

    // ---- carts ----

    static JsonObject requireSku(Request request, String mall) {
        String skuId = request.field("sku_id");
        JsonObject goods = skuId == null ? null : request.state().shop().goodsOfSku(skuId);
        if (goods == null || !mall.equals(Catalogue.text(goods, "mall"))) {
            throw new Reply.Failure(Reply.FAILED, "商品不存在或已下架");
        }
        return goods;
    }

    /** sku_id, num (at least 1): adds to the line of that SKU, within its stock. */
    static Reply addToCart(Request request, String mall) {
        Account user = request.requireUser();
        Shop shop = request.state().shop();
        JsonObject goods = requireSku(request, mall);
        JsonObject sku = Shop.sku(goods, request.field("sku_id"));
        int num = request.intField("num", 0);
        if (num < 1) {
            return Reply.fail(Reply.FAILED, "最少选择一件商品");
        }
        Shop.CartLine line = shop.cartLine(user.uid, mall, request.field("sku_id"));
        int total = num + (line == null ? 0 : line.num);
        if (total > shop.stock(sku)) {
            return Reply.fail(Reply.FAILED, "库存不足");
        }
        if (line == null) {
            shop.addCartLine(user.uid, mall, request.field("sku_id"), num);
        } else {
            line.num = total;
        }
        return Reply.ok("添加成功", null);
    }

    /** sku_id, num: sets the quantity of the cart line, from 1 up to the SKU's stock. */
    static Reply changeCartNum(Request request, String mall) {
        Account user = request.requireUser();
        Shop shop = request.state().shop();
        JsonObject goods = requireSku(request, mall);
        JsonObject sku = Shop.sku(goods, request.field("sku_id"));
        Shop.CartLine line = shop.cartLine(user.uid, mall, request.field("sku_id"));
        if (line == null) {
            return Reply.fail(Reply.FAILED, "购物车中没有该商品");
        }
        int num = request.intField("num", 0);
        if (num < 1) {
            return Reply.fail(Reply.FAILED, "最少选择一件商品");
        }
        if (num > shop.stock(sku)) {
            return Reply.fail(Reply.FAILED, "库存不足");
        }
        line.num = num;
        JsonObject data = new JsonObject();
        data.addProperty("sku_id", line.skuId);
        data.addProperty("num", String.valueOf(line.num));
        data.addProperty("stock", String.valueOf(shop.stock(sku)));
        return Reply.ok(data);
    }

    /** id[]: removes those lines of the caller's cart. */
    static Reply removeCartItems(Request request, String mall) {
        Account user = request.requireUser();
        List<String> ids = request.list("id");
        if (ids.isEmpty()) {
            return Reply.fail(Reply.FAILED, "请选择商品");
        }
        Iterator<Shop.CartLine> lines = request.state().shop().cart(user.uid, mall).iterator();
        while (lines.hasNext()) {
            if (ids.contains(String.valueOf(lines.next().id))) {
                lines.remove();
            }
        }
        return Reply.ok("操作成功", null);
    }

    /**
     * CartListEntity {skus: page of CartEntity}; the page index comes as "pages" and the page size
     * as "page_size"; total_pages is the number of lines.
     */
    static Reply cart(Request request, String mall) {
        Account user = request.requireUser();
        Shop shop = request.state().shop();
        List<JsonElement> list = new ArrayList<>();
        for (Shop.CartLine line : shop.cart(user.uid, mall)) {
            JsonObject goods = shop.goodsOfSku(line.skuId);
            JsonObject sku = Shop.sku(goods, line.skuId);
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(line.id));
            item.addProperty("sku_id", line.skuId);
            item.addProperty("spu_id", Catalogue.text(goods, "id"));
            item.addProperty("num", String.valueOf(line.num));
            item.addProperty("stock", String.valueOf(shop.stock(sku)));
            item.addProperty("price", Catalogue.text(sku, "price"));
            item.addProperty("score", Catalogue.text(sku, "score"));
            item.addProperty("title", Catalogue.text(goods, "title"));
            item.addProperty("name", Shop.specsName(goods, Shop.values(sku)));
            item.addProperty("cover_img_url", Catalogue.text(goods, "cover_img_url"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("skus", Reply.page(list, request.intField("pages", 0), request.intField("page_size", 10),
                "total_pages", false));
        return Reply.ok(data);
    }

    // ---- orders ----

    /**
     * address_id, skus (JSON [{"sku_id":11,"num":2},...]), "sell+message": an unpaid order
     * (status 0) of this mall's SKUs; their units are taken from stock and their lines leave the
     * caller's cart. Answers OrderIdEntity {order_id}.
     */
    static Reply createOrder(Request request, String mall) {
        Account user = request.requireUser();
        State state = request.state();
        Shop shop = state.shop();
        JsonObject address = Addresses.find(user, request.field("address_id"));
        if (address == null) {
            return Reply.fail(Reply.FAILED, "请选择收货地址");
        }
        JsonArray skus;
        try {
            skus = JsonParser.parseString(String.valueOf(request.field("skus"))).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            return Reply.fail(Reply.FAILED, "商品信息有误");
        }
        if (skus.size() == 0) {
            return Reply.fail(Reply.FAILED, "请选择商品");
        }
        Map<String, Integer> wanted = new LinkedHashMap<>();
        for (JsonElement e : skus) {
            if (!e.isJsonObject()) {
                return Reply.fail(Reply.FAILED, "商品信息有误");
            }
            JsonObject item = e.getAsJsonObject();
            String skuId = Catalogue.text(item, "sku_id");
            JsonObject goods = shop.goodsOfSku(skuId);
            if (goods == null || !mall.equals(Catalogue.text(goods, "mall"))) {
                return Reply.fail(Reply.FAILED, "商品不存在或已下架");
            }
            int num = (int) Catalogue.number(item, "num");
            if (num < 1) {
                return Reply.fail(Reply.FAILED, "最少选择一件商品");
            }
            wanted.merge(skuId, num, Integer::sum);
        }
        for (Map.Entry<String, Integer> item : wanted.entrySet()) {
            JsonObject goods = shop.goodsOfSku(item.getKey());
            if (item.getValue() > shop.stock(Shop.sku(goods, item.getKey()))) {
                return Reply.fail(Reply.FAILED, Catalogue.text(goods, "title") + " 库存不足");
            }
        }
        Shop.Order order = shop.newOrder(user.uid, mall, goodsType(mall), 0, address, request.field("sell+message"));
        List<String> spuIds = new ArrayList<>();
        for (Map.Entry<String, Integer> item : wanted.entrySet()) {
            JsonObject goods = shop.goodsOfSku(item.getKey());
            order.lines.add(shop.newLine(goods, Shop.sku(goods, item.getKey()), item.getValue()));
            shop.take(item.getKey(), item.getValue());
            spuIds.add(Catalogue.text(goods, "id"));
        }
        order.freight = freightOf(state, spuIds);
        shop.cart(user.uid, mall).removeIf(line -> wanted.containsKey(line.skuId));
        JsonObject data = new JsonObject();
        data.addProperty("order_id", order.id);
        return Reply.ok(data);
    }

    static String amount(Shop.Order order) {
        return money(order.goodsMoney().add(order.freight));
    }

    /** OrderListEntity of an order. */
    static JsonObject listOrder(Shop.Order order) {
        JsonObject item = new JsonObject();
        String id = String.valueOf(order.id);
        item.addProperty("id", id);
        item.addProperty("order_id", id);
        item.addProperty("uid", order.uid);
        item.addProperty("create_time", order.createTime);
        item.addProperty("update_time", order.createTime);
        item.addProperty("del_flag", "0");
        item.addProperty("status", String.valueOf(order.status));
        item.addProperty("pay_status", order.status == 0 || order.status == 10 ? "0" : "1");
        item.addProperty("product_amount", amount(order));
        item.addProperty("product_count", String.valueOf(order.count()));
        item.addProperty("pay_score", String.valueOf(order.payScore()));
        item.addProperty("trade_no", "");
        item.addProperty("order_no", order.orderNo);
        item.addProperty("goods_type", order.goodsType);
        item.addProperty("remark", order.message);
        item.addProperty("seller_message", order.message);
        item.addProperty("logistics_freight", money(order.freight));
        item.addProperty("logistics_company_code", order.logisticsCompany);
        item.addProperty("logistics_no", order.logisticsNo);
        item.addProperty("address_id", order.addressId);
        JsonArray infos = new JsonArray();
        for (Shop.Line line : order.lines) {
            JsonObject info = new JsonObject();
            info.addProperty("id", String.valueOf(line.id));
            info.addProperty("order_id", id);
            info.addProperty("sku_info", line.specs);
            info.addProperty("specs", line.specs);
            info.addProperty("spu_name", line.title);
            info.addProperty("cover_img_url", line.cover);
            info.addProperty("sku_price", money(line.price));
            info.addProperty("sub_total", money(line.price.multiply(BigDecimal.valueOf(line.num))));
            info.addProperty("buy_count", String.valueOf(line.num));
            info.addProperty("spu_score", String.valueOf(line.score));
            info.addProperty("remark", "");
            info.addProperty("create_time", order.createTime);
            info.addProperty("update_time", order.createTime);
            info.addProperty("del_flag", "0");
            infos.add(info);
        }
        item.add("orderInfo", infos);
        return item;
    }

    /**
     * The caller's orders of this mall, newest first; status (0, 1, 2, 3, 9, 10) or order_id
     * narrows them; pages of "pages" from start_page.
     */
    static Reply orders(Request request, String mall) {
        Account user = request.requireUser();
        int status = request.intField("status", -1);
        String orderId = request.field("order_id");
        List<JsonElement> list = new ArrayList<>();
        for (Shop.Order order : request.state().shop().orders(user.uid, goodsType(mall))) {
            if ((status < 0 || order.status == status) && (orderId == null || orderId.equals(String.valueOf(order.id)))) {
                list.add(listOrder(order));
            }
        }
        return Reply.ok(Reply.page(list, request.intField("start_page", 0), request.intField("pages", 10),
                "total_pages", false));
    }

    static Shop.Order requireOrder(Request request, String idField) {
        Account user = request.requireUser();
        Shop.Order order = request.state().shop().order(user.uid, request.intField(idField, -1));
        if (order == null) {
            throw new Reply.Failure(Reply.FAILED, "订单不存在");
        }
        return order;
    }

    /** OrderDetailEntity of the caller's order id. */
    static Reply orderInfo(Request request) {
        Shop.Order order = requireOrder(request, "id");
        Shop shop = request.state().shop();
        JsonObject detail = new JsonObject();
        detail.addProperty("order_id", String.valueOf(order.id));
        detail.addProperty("order_no", order.orderNo);
        detail.addProperty("create_time", order.createTime);
        detail.addProperty("status", String.valueOf(order.status));
        detail.addProperty("receiver", order.receiver);
        detail.addProperty("telephone", order.telephone);
        detail.addProperty("address", order.address);
        detail.addProperty("seller_message", order.message);
        detail.addProperty("goods_money", order.goodsMoney().intValue());
        detail.addProperty("pay_score", String.valueOf(order.payScore()));
        detail.addProperty("logistics_freight", money(order.freight));
        detail.addProperty("product_amount", amount(order));
        detail.addProperty("logistics", order.logisticsCompany);
        detail.addProperty("logistics_no", order.logisticsNo);
        detail.addProperty("is_remind", order.reminded ? "1" : "0");
        JsonArray goods = new JsonArray();
        for (Shop.Line line : order.lines) {
            JsonObject item = new JsonObject();
            item.addProperty("spu_id", line.spuId);
            item.addProperty("sku_id", line.skuId);
            item.addProperty("title", line.title);
            item.addProperty("cover_img_url", line.cover);
            item.addProperty("buy_count", String.valueOf(line.num));
            item.addProperty("specs", line.specs);
            item.addProperty("price", money(line.price));
            item.addProperty("original_price", line.originalPrice);
            item.addProperty("score", String.valueOf(line.score));
            boolean reviewed = false;
            for (Shop.Review review : shop.reviews(line.spuId)) {
                reviewed |= order.status == 9 && review.skuId.equals(line.skuId);
            }
            item.addProperty("comment", reviewed ? "1" : "0");
            goods.add(item);
        }
        detail.add("goods", goods);
        return Reply.ok(detail);
    }

    /** Asks the seller to ship an order (or gift pack) waiting for shipping (status 1). */
    static Reply remind(Request request) {
        Shop.Order order = requireOrder(request, "id");
        if (order.status != 1) {
            return Reply.fail(Reply.FAILED, "当前订单不需要提醒发货");
        }
        order.reminded = true;
        return Reply.ok("提醒发货成功", null);
    }

    /** Takes delivery of an order (or gift pack) on its way (status 2 to 3). */
    static Reply confirmReceipt(Request request) {
        Shop.Order order = requireOrder(request, "id");
        if (order.status != 2) {
            return Reply.fail(Reply.FAILED, "当前订单不能确认收货");
        }
        order.status = 3;
        return Reply.ok("确认成功", null);
    }

    /**
     * Cancels an unpaid order (status 0 or 10; its units go back to stock) or deletes a finished
     * one (status 9); orders on their way cannot be deleted.
     */
    static Reply deleteOrder(Request request) {
        Shop.Order order = requireOrder(request, "id");
        if (order.status == 0 || order.status == 10) {
            for (Shop.Line line : order.lines) {
                request.state().shop().take(line.skuId, -line.num);
            }
        } else if (order.status != 9) {
            return Reply.fail(Reply.FAILED, "当前订单不能删除");
        }
        order.deleted = true;
        return Reply.ok("删除成功", null);
    }

    /** ExpressEntity {com, number, traces [{time, desc}] newest first} of express_no. */
    static Reply express(Request request) {
        request.requireUser();
        Shop.Parcel parcel = request.state().shop().parcel(request.field("express_no"));
        if (parcel == null) {
            return Reply.fail(Reply.FAILED, "暂无物流信息");
        }
        JsonObject data = new JsonObject();
        data.addProperty("com", parcel.company);
        data.addProperty("comid", "shunfeng");
        data.addProperty("number", parcel.number);
        data.addProperty("site", "");
        data.addProperty("tel", "95338");
        JsonArray traces = new JsonArray();
        for (JsonObject trace : parcel.traces) {
            traces.add(trace.deepCopy());
        }
        data.add("traces", traces);
        return Reply.ok(data);
    }

    /**
     * order_id, pay_type: the sheet the payment app needs, for an order waiting for payment (a
     * points order only while the caller has its points): 0 WeChat, TestWXPayEntity {sign:
     * WXpayEntity}; 1 Alipay, OrderSignEntity {sign: order string}. Nothing signs them for real,
     * so the payment apps never report the order paid. pay_type 3 or 4 pays a material order from
     * the material balance (Materials.payFromBalance).
     */
    static Reply pay(Request request) {
        Shop.Order order = requireOrder(request, "order_id");
        if (order.status != 0 && order.status != 10) {
            return Reply.fail(Reply.FAILED, "该订单无需支付");
        }
        int payType = request.intField("pay_type", -1);
        if (payType == Materials.PAY_BALANCE_ALI || payType == Materials.PAY_BALANCE_WX) {
            return Materials.payFromBalance(request, order);
        }
        if (order.payScore() > request.state().scores().book(order.uid).balance) {
            return Reply.fail(Reply.FAILED, "积分不足");
        }
        String tradeNo = order.orderNo;
        JsonObject data = new JsonObject();
        if (payType == PAY_WECHAT) {
            JsonObject sign = new JsonObject();
            sign.addProperty("appid", "wx0000000000000000");
            sign.addProperty("partnerid", "1900000000");
            sign.addProperty("prepayid", "wx" + tradeNo);
            sign.addProperty("packagevalue", "Sign=WXPay");
            sign.addProperty("noncestr", Integer.toHexString(tradeNo.hashCode()));
            sign.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            sign.addProperty("sign", "");
            data.add("sign", sign);
        } else if (payType == PAY_ALIPAY) {
            data.addProperty("sign", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8"
                    + "&biz_content={\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + amount(order)
                    + "\",\"subject\":\"积分商城订单\"}&sign_type=RSA2&sign=");
        } else {
            return Reply.fail(Reply.FAILED, "不支持的支付方式");
        }
        return Reply.ok(data);
    }
}

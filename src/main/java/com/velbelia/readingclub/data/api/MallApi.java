/*
 * Declares the Retrofit endpoints for the points mall and a parallel materiel mall: goods lists,
 * detail, galleries and spec values, SKU lookup, freight, carts, orders with payment, reminders,
 * receipt and deletion, express tracking, comments and the default address. Every call except
 * postComment is a form-encoded POST with its @Field names as form keys. The mall/ and
 * mall/materiel- paths mirror each other, so the same flow runs against either mall by choosing
 * the matching method. Several methods share a path and differ only in extra filter keys or in the
 * type the reply's data is parsed into.
 */
package com.velbelia.readingclub.data.api;

import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.readingclub.data.entity.DefaultAddressEntity;
import com.velbelia.readingclub.data.entity.DoCommentEntity;
import com.velbelia.readingclub.data.entity.ExpressEntity;
import com.velbelia.readingclub.data.entity.GoodNumSuccessEntity;
import com.velbelia.readingclub.data.entity.OrderDetailEntity;
import com.velbelia.readingclub.data.entity.OrderIdEntity;
import com.velbelia.readingclub.data.entity.OrderListEntity;
import com.velbelia.readingclub.data.entity.OrderSignEntity;
import com.velbelia.readingclub.data.entity.TestWXPayEntity;
import com.velbelia.readingclub.data.entity.pointsmall.CartListEntity;
import com.velbelia.readingclub.data.entity.pointsmall.CommentEntity;
import com.velbelia.readingclub.data.entity.pointsmall.FreightEntity;
import com.velbelia.readingclub.data.entity.pointsmall.GoodBannerEntity;
import com.velbelia.readingclub.data.entity.pointsmall.GoodChooseEntity;
import com.velbelia.readingclub.data.entity.pointsmall.GoodDetailEntity;
import com.velbelia.readingclub.data.entity.pointsmall.GoodLimitInfoEntity;
import com.velbelia.readingclub.data.entity.pointsmall.MallListGoodEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MallApi {
    @FormUrlEncoded
    @POST("mall/order-api/del-order")
    Observable<BaseData> deleteOrder(
            @Field("id") int orderId);

    /**
     * listOrders, listOrdersByStatus and listOrdersByOrderId all post to this order-list path. The
     * latter two only add a status or order_id key, and all three return one page of orders.
     */
    @FormUrlEncoded
    @POST("mall/order-api/order-list")
    Observable<BaseData<PageEntity<OrderListEntity> >> listOrders(
            @Field("start_page") int startPage,
            @Field("pages") int pageSize);

    @FormUrlEncoded
    @POST("mall/order-api/order-list")
    Observable<BaseData<PageEntity<OrderListEntity> >> listOrdersByStatus(
            @Field("start_page") int startPage,
            @Field("pages") int pageSize,
            @Field("status") int status);

    /**
     * Sorting follows order_field and order_type as given. A null keyword or sort argument is left
     * out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("mall/spu-api/list")
    Observable<BaseData<PageEntity<MallListGoodEntity> >> listGoods(
            @Field("start_page") int startPage,
            @Field("pages") int pageSize,
            @Field("keyword") String keyword,
            @Field("order_field") String orderField,
            @Field("order_type") String orderType);

    /**
     * skus is one pre-built string, so callers must serialize the chosen items themselves. The
     * reply carries the new order id, which the pay methods take as order_id.
     */
    @FormUrlEncoded
    @POST("mall/score-mall-order-api/create")
    Observable<BaseData<OrderIdEntity>> createOrder(
            @Field("address_id") int addressId,
            @Field("skus") String skus,
            @Field("sell+message") String message);

    /**
     * Each element of valueIds becomes its own specs_values[] pair, in array order. Null elements
     * are skipped, and an empty array sends no such pair. getGoodLimitInfo posts the identical
     * request.
     */
    @FormUrlEncoded
    @POST("mall/sku-api/info")
    Observable<BaseData<GoodLimitInfoEntity>> getSkuInfo(
            @Field("spu_id") int spuId,
            @Field("specs_values[]") String[] valueIds);

    /**
     * The only method without form encoding: the Retrofit converter writes the entity as the whole
     * request body.
     */
    @POST("mall/comment-api/post")
    Observable<BaseData> postComment(
            @Body DoCommentEntity entity);

    @FormUrlEncoded
    @POST("mall/order-api/express")
    Observable<BaseData<ExpressEntity>> getExpress(
            @Field("express_no") String expressCode);

    @FormUrlEncoded
    @POST("mall/comment-api/list")
    Observable<BaseData<PageEntity<CommentEntity>>> listGoodComments(
            @Field("spu_id") String goodId,
            @Field("start_page") int startPage,
            @Field("pages") int pageSize);

    /**
     * Each goods id becomes a separate spu_ids[] pair, so freight for several goods is asked for
     * in one call.
     */
    @FormUrlEncoded
    @POST("mall/spu-api/charge")
    Observable<BaseData<FreightEntity>> getFreight(
            @Field("spu_ids[]") List<String> goodId);

    /**
     * Removal sends one id[] pair per array element; removeCartItems does the same for the
     * points-mall cart.
     */
    @FormUrlEncoded
    @POST("mall/materiel-cart-api/remove")
    Observable<BaseData> removeMaterielCartItems(
            @Field("id[]") String[] ids);

    @FormUrlEncoded
    @POST("mall/materiel-order-api/del-order")
    Observable<BaseData> deleteMaterielOrder(
            @Field("id") int orderId);

    @FormUrlEncoded
    @POST("mall/materiel-order-api/order-list")
    Observable<BaseData<PageEntity<OrderListEntity> >> listMaterielOrders(
            @Field("start_page") int startPage,
            @Field("pages") int pageSize);

    @FormUrlEncoded
    @POST("mall/order-api/order-list")
    Observable<BaseData<PageEntity<OrderListEntity> >> listOrdersByOrderId(
            @Field("start_page") int startPage,
            @Field("pages") int pageSize,
            @Field("order_id") int orderId);

    @FormUrlEncoded
    @POST("mall/materiel-spu-api/list")
    Observable<BaseData<PageEntity<MallListGoodEntity> >> listMaterielGoods(
            @Field("start_page") int startPage,
            @Field("pages") int pageSize,
            @Field("keyword") String keyword,
            @Field("order_field") String orderField,
            @Field("order_type") String orderType);

    /**
     * Mirrors createOrder on the materiel order path, with the same three keys.
     */
    @FormUrlEncoded
    @POST("mall/materiel-order-api/create")
    Observable<BaseData<OrderIdEntity>> createMaterielOrder(
            @Field("address_id") int addressId,
            @Field("skus") String skus,
            @Field("sell+message") String message);

    @FormUrlEncoded
    @POST("mall/sku-api/info")
    Observable<BaseData<GoodLimitInfoEntity>> getGoodLimitInfo(
            @Field("spu_id") int spuId,
            @Field("specs_values[]") String[] valueIds);

    @FormUrlEncoded
    @POST("address/address-api/get-default-address")
    Observable<BaseData<DefaultAddressEntity>> getDefaultAddress(
            @Field("data") String data);

    @FormUrlEncoded
    @POST("mall/cart-api/remove")
    Observable<BaseData> removeCartItems(
            @Field("id[]") String[] ids);

    @FormUrlEncoded
    @POST("mall/order-api/confirm-receipt")
    Observable<BaseData> confirmReceipt(
            @Field("id") int orderId);

    /**
     * getOrderPaySign, getWxPaySign and pay all post order_id and pay_type to this pay path. They
     * differ only in how the reply's data is read: as OrderSignEntity, as TestWXPayEntity, or left
     * untyped.
     */
    @FormUrlEncoded
    @POST("mall/pay-api/pay")
    Observable<BaseData<OrderSignEntity>> getOrderPaySign(
            @Field("order_id") int valueId,
            @Field("pay_type") int type);

    /**
     * Lists materiel orders filtered by order_id, the materiel counterpart of listOrdersByOrderId.
     */
    @FormUrlEncoded
    @POST("mall/materiel-order-api/order-list")
    Observable<BaseData<PageEntity<OrderListEntity> >> getOrderList(
            @Field("start_page")int start_page,
            @Field("pages") int pages,
            @Field("order_id") int id);

    @FormUrlEncoded
    @POST("mall/spu-api/detail")
    Observable<BaseData<GoodDetailEntity>> getGoodDetail(
            @Field("spu_id") String spu_id);

    @FormUrlEncoded
    @POST("mall/materiel-order-api/confirm-receipt")
    Observable<BaseData> confirmMaterielReceipt(
            @Field("id") int orderId);

    @FormUrlEncoded
    @POST("mall/pay-api/pay")
    Observable<BaseData<TestWXPayEntity>> getWxPaySign(
            @Field("order_id") int valueId,
            @Field("pay_type") int type);

    @FormUrlEncoded
    @POST("mall/pay-api/pay")
    Observable<BaseData> pay(
            @Field("order_id") int orderId,
            @Field("pay_type") int payType);

    @FormUrlEncoded
    @POST("mall/materiel-order-api/order-list")
    Observable<BaseData<PageEntity<OrderListEntity> >> listMaterielOrdersByStatus(
            @Field("start_page") int startPage,
            @Field("pages") int pageSize,
            @Field("status") int status);

    @FormUrlEncoded
    @POST("mall/materiel-spu-api/detail")
    Observable<BaseData<GoodDetailEntity>> getMaterielGoodDetail(
            @Field("spu_id") String goodId);

    @FormUrlEncoded
    @POST("mall/materiel-order-api/remind")
    Observable<BaseData> remindMaterielOrder(
            @Field("id") int orderId);

    /**
     * Changing a quantity keys on sku_id with num, whereas removal takes ids under id[].
     */
    @FormUrlEncoded
    @POST("mall/cart-api/change-num")
    Observable<BaseData<GoodNumSuccessEntity>> changeCartNum(
            @Field("sku_id") int id,
            @Field("num") int num);

    /**
     * Galleries return a bare list of banner entities in data rather than a page.
     */
    @FormUrlEncoded
    @POST("mall/materiel-spu-api/gallery")
    Observable<BaseData<List<GoodBannerEntity>>> getMaterielGoodGallery(
            @Field("spu_id") String goodId);

    @FormUrlEncoded
    @POST("mall/order-api/remind")
    Observable<BaseData> remindOrder(
            @Field("id") int orderId);

    @FormUrlEncoded
    @POST("mall/materiel-cart-api/change-num")
    Observable<BaseData<GoodNumSuccessEntity>> changeMaterielCartNum(
            @Field("sku_id") int id,
            @Field("num") int num);

    @FormUrlEncoded
    @POST("mall/spu-api/gallery")
    Observable<BaseData<List<GoodBannerEntity>>> getGoodGallery(
            @Field("spu_id") String goodId);

    @FormUrlEncoded
    @POST("mall/order-api/get-order-info")
    Observable<BaseData<OrderDetailEntity>> getOrderInfo(
            @Field("id") int orderId);

    /**
     * The first argument goes out under pages and the second under page_size. Order and goods
     * lists use a different pair of keys, start_page and pages.
     */
    @FormUrlEncoded
    @POST("mall/cart-api/list")
    Observable<BaseData<CartListEntity>> listCartItems(
            @Field("pages") int startPage,
            @Field("page_size") int pageSize);

    @FormUrlEncoded
    @POST("mall/materiel-order-api/get-order-info")
    Observable<BaseData<OrderDetailEntity>> getMaterielOrderInfo(
            @Field("id") int orderId);

    @FormUrlEncoded
    @POST("mall/materiel-cart-api/list")
    Observable<BaseData<CartListEntity>> listMaterielCartItems(
            @Field("pages") int startPage,
            @Field("page_size") int pageSize);

    /**
     * spu_id is an int here, while detail and gallery take it as a String; an int argument is sent
     * as its decimal text.
     */
    @FormUrlEncoded
    @POST("mall/materiel-spu-api/specs-values")
    Observable<BaseData<List<GoodChooseEntity>>> getMaterielGoodSpecs(
            @Field("spu_id") int goodId);

    /**
     * Uses sku_id and num like changeCartNum, but posts to the add path and leaves the reply
     * untyped.
     */
    @FormUrlEncoded
    @POST("mall/cart-api/add")
    Observable<BaseData> addToCart(
            @Field("sku_id") int skuId,
            @Field("num") int num);

    @FormUrlEncoded
    @POST("mall/spu-api/specs-values")
    Observable<BaseData<List<GoodChooseEntity>>> getGoodSpecs(
            @Field("spu_id") int goodId);
}

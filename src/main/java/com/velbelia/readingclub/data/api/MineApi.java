/*
 * Declares the app's HTTP calls for the home feed and the user's account area: collections,
 * purchases, messages, coupons, gift packages, image upload, version check and third-party account
 * binding. Retrofit builds the implementation at runtime and resolves each relative path against
 * the base URL of the Retrofit instance that creates it. Every method is a POST whose reply is
 * wrapped in a BaseData envelope and delivered as an RxJava Observable. All methods but
 * uploadImage send their arguments as form fields. The interface keeps no state, so calls may be
 * made in any order.
 */
package com.velbelia.readingclub.data.api;

import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.readingclub.data.entity.mine.ActivityBean;
import com.velbelia.readingclub.data.entity.mine.BindInfoEntity;
import com.velbelia.readingclub.data.entity.mine.ExclusiveDataEntity;
import com.velbelia.readingclub.data.entity.mine.HistoryMessageEntity;
import com.velbelia.readingclub.data.entity.mine.ImageUploadEntity;
import com.velbelia.readingclub.data.entity.mine.MyBoughtCourseListEntity;
import com.velbelia.readingclub.data.entity.mine.MyCollectionArticleListEntity;
import com.velbelia.readingclub.data.entity.mine.MyCollectionBookListEntity;
import com.velbelia.readingclub.data.entity.mine.MyCollectionProgramListEntity;
import com.velbelia.readingclub.data.entity.mine.MyCouponEntity;
import com.velbelia.readingclub.data.entity.mine.MyGiftPackageDetailEntiy;
import com.velbelia.readingclub.data.entity.mine.MyGiftPackageEntity;
import com.velbelia.readingclub.data.entity.mine.VersionEntity;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Method parameters map one-to-one onto form field names, so renaming a Java parameter is harmless
 * but changing an annotation's field name changes what the server receives.
 */
public interface MineApi {

    /**
     *首页接口
     * input:
     *       data : 请求的频道块标识
     */
    @FormUrlEncoded
    @POST("main/index-api/index")
    Observable<BaseData<ActivityBean>> getHomeIndex(@Field("data") String data);

    /**
     *专属推荐
     * input:
     *       pageSize: xx ;//每页记录数
     *       page: xx ; //第几页
     */
    @FormUrlEncoded
    @POST("main/index-api/exclusive")
    Observable<BaseData<ExclusiveDataEntity>> getExclusiveData(
            @Field("pageSize") int pageSize,
            @Field("page") int page
    );

    /**
     *图书指南
     * input:
     *       pageSize: xx ;//每页记录数
     *       page: xx ; //第几页
     */
    @FormUrlEncoded
    @POST("main/index-api/guide")
    Observable<BaseData<ExclusiveDataEntity>> getGuideData(
            @Field("pageSize") int pageSize,
            @Field("page") int page
    );

    /**
     * 获取短信验证码
     */
    @FormUrlEncoded
    @POST("users/user-api/get-sms")
    Observable<BaseData> requestSmsCode(@Field("default") String phone);

    /**
     * The three collection methods post to the same path with the same fields and differ only in
     * the declared result type. The "type" value picks which list the server sends back, so the
     * caller must pair it with the method whose entity matches that list, or the reply will not
     * fit the entity. Paging values are Strings here, but form encoding sends ints and Strings
     * alike as text.
     */
    @FormUrlEncoded
    @POST("users/user-api/my-collection")
    Observable<BaseData<MyCollectionArticleListEntity>> getMyCollectionArticles(
            @Field("type") String type,
            @Field("pages") String pages,
            @Field("start_page") String currentPage
    );

    /**
     * Same request as getMyCollectionArticles; the reply is read as MyCollectionProgramListEntity,
     * so pass the "type" value that yields programs.
     */
    @FormUrlEncoded
    @POST("users/user-api/my-collection")
    Observable<BaseData<MyCollectionProgramListEntity>> getMyCollectionPrograms(
            @Field("type") String type,
            @Field("pages") String pages,
            @Field("start_page") String currentPage
    );

    /**
     * Same request as the other collection calls; the reply is read as a book list, so the "type"
     * sent must select books.
     */
    @FormUrlEncoded
    @POST("users/user-api/my-collection")
    Observable<BaseData<MyCollectionBookListEntity>> getMyCollectionBooks(
            @Field("type") String type,
            @Field("pages") String pages,
            @Field("start_page") String currentPage
    );

    /**
     * The two purchase methods share the my-bought path and fields, so "type" again decides
     * whether the server lists courses or books.
     */
    @FormUrlEncoded
    @POST("users/user-api/my-bought")
    Observable<BaseData<MyBoughtCourseListEntity>> getMyBoughtCourses(
            @Field("type") String type,
            @Field("pages") String pages,
            @Field("start_page") String currentPage
    );

    /**
     * Bought books are read into the same MyCollectionBookListEntity used for collected books, so
     * both replies must keep one shape.
     */
    @FormUrlEncoded
    @POST("users/user-api/my-bought")
    Observable<BaseData<MyCollectionBookListEntity>> getMyBoughtBooks(
            @Field("type") String type,
            @Field("pages") String pages,
            @Field("start_page") String currentPage
    );


    /**
     * 获取我的消息列表
     */
    @FormUrlEncoded
    @POST("v2/message/get-my-message")
    Observable<BaseData<HistoryMessageEntity>> getMyMessages(
            @Field("start_page") String currentPage
    );

    /**
     * Unlike getExclusiveData, which takes int page values, this call takes Strings under the same
     * "pageSize" and "page" names.
     */
    @FormUrlEncoded
    @POST("v2/coupon/get-my-coupons")
    Observable<BaseData<MyCouponEntity>> getMyCoupons(
            @Field("pageSize") String pageSize,
            @Field("page") String currentPage
    );

    /**
     * Adds a "price" field to the coupon paging fields; it is passed through as text exactly as
     * given.
     */
    @FormUrlEncoded
    @POST("v2/coupon/get-usable-coupons")
    Observable<BaseData<MyCouponEntity>> getUsableCoupons(
            @Field("price") String price,
            @Field("pageSize") String pageSize,
            @Field("page") String currentPage
    );

    /**
     * 新增消息
     *receiver: 消息接受者
     * title: 消息标题
     * content: 消息内容
     * is_all: 是否发送给全部用户
     * role_id: 发送用户的角色编号
     */
    @FormUrlEncoded
    @POST("v2/message/add")
    Observable<BaseData> addMessage(
            @Field("receiver") String receiver,
            @Field("title") String title,
            @Field("content") String content,
            @Field("is_all") int is_all,
            @Field("role_id") int role_id
    );


    /**
     * 上传图片
     */
    @Multipart
    @POST("base/pic-api/upload")
    Observable<BaseData<ImageUploadEntity>> uploadImage(@Part MultipartBody.Part part);

    /**
     * 获取我的领取的礼包信息
     */
    @FormUrlEncoded
    @POST("marketing/gift-api/gift-detail")
    Observable<BaseData<MyGiftPackageEntity>> getGiftDetail(
            @Field("plan_id") int planId
    );

    /**
     * 获取我的领取礼包详情
     */
    @FormUrlEncoded
    @POST("marketing/goods-api/detail")
    Observable<BaseData<MyGiftPackageDetailEntiy>> getGoodsDetail(
            @Field("goods_id") String planId
    );




    /**
     * The int "type" is sent as a form field, and the reply is parsed into VersionEntity.
     */
    @FormUrlEncoded
    @POST("users/user-api/get-app-version")
    Observable<BaseData<VersionEntity>> getAppVersion(@Field("type") int type);

    /**
     * 获取绑定状态
     */
    @FormUrlEncoded
    @POST("users/user-data-api/party-status")
    Observable<BaseData<BindInfoEntity>> getPartyStatus(@Field("default") String type);

    /**
     * 解除绑定
     */
    @FormUrlEncoded
    @POST("users/user-data-api/relieve-bind")
    Observable<BaseData<Object>> unbindParty(@Field("from") int from);

    /**
     * 绑定
     */
    @FormUrlEncoded
    @POST("users/user-data-api/bind-party")
    Observable<BaseData<Object>> bindParty(
            @Field("from") int from,
            @Field("other_user_id") String otherUserId
    );
}

/*
 * Declares the HTTP endpoints for the reading features as Retrofit methods. They cover banners,
 * book lists, details and categories, comments and their likes, book likes and collections, the
 * play list, growth records, category statistics, purchases and posters. Every method is a
 * form-encoded POST to a path resolved against the Retrofit base URL, and it sends its arguments
 * as named form fields. Each returns an RxJava Observable of BaseData, given a payload type where
 * one is parsed and left raw otherwise. The request is only made when the returned Observable is
 * subscribed, so calling a method by itself sends nothing.
 */
package com.velbelia.readingclub.data.api;

import com.velbelia.baselibrary.data.entity.BannerEntity;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.readingclub.data.entity.comments.CommentsEntity;
import com.velbelia.readingclub.data.entity.read.BookClassifyListEntity;
import com.velbelia.readingclub.data.entity.read.BookDetailsEntity;
import com.velbelia.readingclub.data.entity.read.BookExperenceListEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoListEntity;
import com.velbelia.readingclub.data.wxpay.WXpayEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReadingService {

    @FormUrlEncoded
    @POST("banner/banner-api/index")
    Observable<BaseData<PageEntity<BannerEntity>>> getBanners(@Field("seat_id") int seat_id);

    /***
     * 增加成长值
     */
    @FormUrlEncoded
    @POST("users/growth-api/add-record")
    Observable<BaseData> addGrowthRecord(@Field("type") int type, @Field("relation_id") int relation_id, @Field("minute") int minute);

    /**
     * 播放列表
     */
    @FormUrlEncoded
    @POST("books/play-list-api/list")
    Observable<BaseData<BookInfoListEntity>> getPlayList(@Field("pages") int pages, @Field("start_page") int start_page, @Field("sort") String sort);

    /**
     * 给图书点赞
     */
    @FormUrlEncoded
    @POST("books/book-api/fabulous")
    Observable<BaseData> fabulousBook(@Field("book_id") String book_id);

    /***
     * 获取图书详情
     */
    @FormUrlEncoded
    @POST("books/book-api/detail")
    Observable<BaseData<BookDetailsEntity>> getBookDetail(@Field("book_id") String book_id, @Field("from") int from);

    /**
     * 获取图书分类
     */
    @FormUrlEncoded
    @POST("books/category-api/list")
    Observable<BaseData<BookClassifyListEntity>> getBookCategories(@Field("pages") String pages, @Field("start_page") String start_page);

    /****
     * 获取评论
     */
    @FormUrlEncoded
    @POST("books/comment-api/list")
    Observable<BaseData<CommentsEntity>> getBookComments(@Field("book_id") String book_id, @Field("pages") String pages, @Field("start_page") String start_page);

    /***
     * 获取图书列表
     */
    @FormUrlEncoded
    @POST("books/book-api/list")
    Observable<BaseData<BookInfoListEntity>> getBookList(@Field("pages") String pages, @Field("start_page") String start_page, @Field("category_id") String category_id, @Field("keyword") String keyword, @Field("sort") String sort, @Field("type") String type);


    /***
     * 播放列表新增多个
     */
    @FormUrlEncoded
    @POST("books/play-list-api/add-batch")
    Observable<BaseData> addPlayListBatch(@Field("book_ids[]") String[] book_id);

    /**
     * 图书取消点赞
     */
    @FormUrlEncoded
    @POST("books/book-api/un-fabulous")
    Observable<BaseData> unfabulousBook(@Field("book_id") String book_id);

    /**
     * 分类统计
     */
    @FormUrlEncoded
    @POST("api/statics/category-statics")
    Observable<BaseData> addCategoryStatics(@Field("type") String type, @Field("data_id") String data_id);

    /***
     * 评论图书
     */
    @FormUrlEncoded
    @POST("books/comment-api/add")
    Observable<BaseData> addComment(@Field("book_id") String book_id, @Field("content") String content, @Field("parent_id") String parent_id);

    /**
     * 收藏图书
     */
    @FormUrlEncoded
    @POST("books/collection-api/add")
    Observable<BaseData> addCollection(@Field("book_id") String book_id);

    /****
     * 获取体验的图书
     */
    @FormUrlEncoded
    @POST("books/book-api/try-list")
    Observable<BaseData<BookExperenceListEntity>> getExperienceBookList(@Field("pages") String pages, @Field("start_page") String start_page);


    /***
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("books/collection-api/remove")
    Observable<BaseData> removeCollection(@Field("book_id") String book_id);


    /***
     * 购买图书
     */
    @FormUrlEncoded
    @POST("books/book-api/buy")
    Observable<BaseData> buyBook(@Field("book_id") String book_id, @Field("pay_type") String type);

    /***
     * 点赞评论
     */
    @FormUrlEncoded
    @POST("books/comment-api/zan")
    Observable<BaseData> likeComment(@Field("comment_id") String comment_id);

    /***
     * 购买图书，返回微信支付参数
     */
    @FormUrlEncoded
    @POST("books/book-api/buy")
    Observable<BaseData<WXpayEntity>> createWxPayOrder(@Field("book_id") String comment_id, @Field("pay_type") String type);

    /***
     * 取消点赞评论
     */
    @FormUrlEncoded
    @POST("books/comment-api/un-zan")
    Observable<BaseData> unlikeComment(@Field("comment_id") String comment_id);

    /***
     * 清空播放列表
     */
    @FormUrlEncoded
    @POST("books/play-list-api/delete-all")
    Observable<BaseData> clearPlayList(@Field("default") String s);

    /**
     * 移除播放列表的一个
     */
    @FormUrlEncoded
    @POST("books/play-list-api/delete-one")
    Observable<BaseData> removePlayListItem(@Field("book_id") String book_id);

    /**
     * 获取图书海报
     */
    @FormUrlEncoded
    @POST("books/book-api/get-book-poster")
    Observable<BaseData<String>> getBookPoster(@Field("book_id") String book_id);


}

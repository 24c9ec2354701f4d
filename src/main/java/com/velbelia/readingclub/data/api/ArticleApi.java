/*
 * Declares the Retrofit endpoints behind articles: search, paged lists and detail, comments and
 * their likes, article likes and collections, theme tabs, hot keywords, an unread-message count,
 * and poster and share images. Each method is a form-encoded POST. Each @Field name becomes a form
 * key. Each reply is a BaseData wrapper whose data is typed by the generic argument, or left
 * untyped for the plain actions. Nothing is stored here, and callers get the result by subscribing
 * to the returned Observable.
 */
package com.velbelia.readingclub.data.api;

import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.readingclub.data.entity.comments.CommentsEntity;
import com.velbelia.readingclub.data.entity.find.ArticleDetailsEntity;
import com.velbelia.readingclub.data.entity.find.ArticleListEntity;
import com.velbelia.readingclub.data.entity.find.SearchListEntity;
import com.velbelia.readingclub.data.entity.read.BookClassifyListEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ArticleApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path the
     * base URL carries; most paths in this interface are relative and are appended to the base
     * URL.
     */
    @FormUrlEncoded
    @POST("/main/search-api/search")
    Observable<BaseData<SearchListEntity>> searchArticles(
            @Field("title") String title);

    /**
     * Arguments go out by position: the page size under pages, then the page number under
     * start_page, then inid for the article. listArticles takes the page number first instead.
     */
    @FormUrlEncoded
    @POST("information/information-api/comment-list")
    Observable<BaseData<CommentsEntity>> listComments(
            @Field("pages") String pages,
            @Field("start_page") String start_page,
            @Field("inid") String inid);

    /**
     * 文章列表接口
     *
     * @param page     页码
     * @param pageSize 每页显示条数
     * @param sort     排序方式
     * @param title    搜索词汇
     * @return 返回列表数据
     */
    @FormUrlEncoded
    @POST("information/information-api/information-list")
    Observable<BaseData<ArticleListEntity>> listArticles(
            @Field("start_page") String page,
            @Field("pages") String pageSize,
            @Field("sort") String sort,
            @Field("keyword") String title,
            @Field("thid") String thid);

    /**
     * 文章详情
     *
     * @param artid 文章id
     */
    @FormUrlEncoded
    @POST("information/information-api/information-detail")
    Observable<BaseData<ArticleDetailsEntity>> getArticleDetail(
            @Field("inid") String artid);

    /**
     * comment_id is sent with the article id and content. Retrofit leaves a null argument out of
     * the form rather than sending it empty.
     */
    @FormUrlEncoded
    @POST("information/information-api/add-comment")
    Observable<BaseData> addComment(
            @Field("inid") String artid,
            @Field("content") String content,
            @Field("comment_id") String comment_id);

    /**
     * Likes and collections all key on inid, and adding and removing differ only in the path. The
     * reply data is untyped, so only the BaseData wrapper can be read.
     */
    @FormUrlEncoded
    @POST("information/information-api/add-fabulous")
    Observable<BaseData> addFabulous(
            @Field("inid") String artid);

    @FormUrlEncoded
    @POST("information/information-api/del-fabulous")
    Observable<BaseData> removeFabulous(
            @Field("inid") String artid);

    @FormUrlEncoded
    @POST("information/information-api/add-collection")
    Observable<BaseData> addCollection(
            @Field("inid") String artid);

    @FormUrlEncoded
    @POST("information/information-api/del-collection")
    Observable<BaseData> removeCollection(
            @Field("inid") String artid);

    @FormUrlEncoded
    @POST("information/information-api/comment-fabulous")
    Observable<BaseData> likeComment(
            @Field("comment_id") String commentId);

    @FormUrlEncoded
    @POST("information/information-api/del-comment-fabulous")
    Observable<BaseData> unlikeComment(
            @Field("comment_id") String commentId);

    /**
     * 文章分类 (the Find tab's category tabs); the reply has the shape of the book categories.
     */
    @FormUrlEncoded
    @POST("information/theme-api/list")
    Observable<BaseData<BookClassifyListEntity>> listThemes(
            @Field("pages") String pages,
            @Field("start_page") String start_page);

    /**
     * The data is a bare list of keyword strings, with no wrapper entity.
     */
    @FormUrlEncoded
    @POST("common/hot-keyword-api/list")
    Observable<BaseData<List<String>>> listHotKeywords(
            @Field("key") String key);

    @FormUrlEncoded
    @POST("v2/message/get-unread-num")
    Observable<BaseData<Integer>> getUnreadNum(
            @Field("default") String defaultt);

    /**
     * Both image calls return the image as a String in data. The poster keys on information_id,
     * while the share image keys on information and is resolved from the host root because its
     * path begins with a slash.
     */
    @FormUrlEncoded
    @POST("information/information-api/get-information-poster")
    Observable<BaseData<String>> getPoster(
            @Field("information_id") String information_id);

    @FormUrlEncoded
    @POST("/information/information-api/get-user-information-share-image")
    Observable<BaseData<String>> getShareImage(
            @Field("information") String information);

}

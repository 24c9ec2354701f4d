/*
 * Declares the Retrofit endpoints for courses and their periods: detail, paged course and period
 * lists, categories, period comments, likes and collections, purchases, posters, and view
 * statistics for books, courses and periods. Every method is a form-encoded POST. Retrofit sends
 * each argument under its @Field key, and int arguments go out as decimal text. Replies are
 * BaseData wrappers, typed by the generic argument or left raw for actions. Several methods share
 * one path and differ only in the keys they send, so the variant called decides which fields reach
 * that path.
 */
package com.velbelia.readingclub.data.api;

import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.readingclub.data.entity.KnowledgeMarketClassListEntity;
import com.velbelia.readingclub.data.entity.comments.CommentsEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassInfoEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramDetailsEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramListEntity;
import com.velbelia.readingclub.data.entity.read.BookClassifyListEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Parameter order does not follow key order. listPeriods takes the page size first (sent as
 * pages), then the page number (start_page), then course_id. listPeriodsSorted posts to the same
 * period-list path but takes course_id, the page number, the page size and sort, in that order.
 */
public interface CourseApi {

    /**
     * 获取课程详情
     *
     * @param courseId 课程id
     * @return 课程详情
     */
    @FormUrlEncoded
    @POST("course/course-api/detail")
    Observable<BaseData<ClassInfoEntity>> getCourseDetail(
            @Field("course_id") int courseId,
            @Field("from") int from);


    /**
     * 期刊列表
     *
     * @param page     页码
     * @param pageSize 每页条数
     * @param courseId 课程id
     * @return 期刊列表
     */
    @FormUrlEncoded
    @POST("course/course-api/period-list")
    Observable<BaseData<ClassProgramListEntity>> listPeriods(
            @Field("pages") int pageSize,
            @Field("start_page") int page,
            @Field("course_id") int courseId);

    /**
     * 获取课程列表
     *
     * @param page       页码
     * @param pageSize   每页条数
     * @param categoryId 类目id
     * @param type       类型
     * @return 课程列表
     */
    @FormUrlEncoded
    @POST("course/course-api/list")
    Observable<BaseData<KnowledgeMarketClassListEntity>> listCourses(
            @Field("pages") int pageSize,
            @Field("start_page") int page,
            @Field("category_id") String categoryId,
            @Field("type") String type);


    /**
     * 章节详情
     *
     * @param periodId 期刊id
     * @return 章节详情
     */
    @FormUrlEncoded
    @POST("course/course-api/period-detail")
    Observable<BaseData<ClassProgramDetailsEntity>> getPeriodDetail(
            @Field("period_id") String periodId);

    //--------------获取课程目录-----------（期次列表）
    @FormUrlEncoded
    @POST("course/course-api/period-list")
    Observable<BaseData<ClassProgramListEntity>> listPeriodsSorted(
            @Field("course_id") String course_id,
            @Field("start_page") int pageNo,
            @Field("pages") int pageSize,
            @Field("sort") String sort);


    /**
     * The leading slash resolves this path from the host root instead of appending it to the base
     * URL's path. Categories come back in the shape used for book categories.
     */
    @FormUrlEncoded
    @POST("/course/course-category-api/list")
    Observable<BaseData<BookClassifyListEntity>> listCategories(
            @Field("pages") String pages,
            @Field("start_page") String start_page);


    /**
     * Unlike the article comment list, this takes period_id first, then start_page, then pages, so
     * callers must pass arguments in that order.
     */
    @FormUrlEncoded
    @POST("course/comment-api/list")
    Observable<BaseData<CommentsEntity>> listCourseComments(
            @Field("period_id") String period_id,
            @Field("start_page") String start_page,
            @Field("pages") String pages);


    /**
     * The book uv and pv recorders send the same book_id and differ only in path. Their data is a
     * Boolean, while the course and period recorders below leave the reply untyped.
     */
    @FormUrlEncoded
    @POST("statistics/book-statistics/book-uv")
    Observable<BaseData<Boolean>> recordBookUv(
            @Field("book_id") int book_id);

    @FormUrlEncoded
    @POST("statistics/book-statistics/book-pv")
    Observable<BaseData<Boolean>> recordBookPv(
            @Field("book_id") int book_id);


    /**
     * Shares the course list path with listCourses but sends title where that sends category_id.
     * Like listCourses, it takes pages before start_page.
     */
    @FormUrlEncoded
    @POST("course/course-api/list")
    Observable<BaseData<KnowledgeMarketClassListEntity>> searchCourses(
            @Field("pages") int pages,
            @Field("start_page") int start_page,
            @Field("title") String title,
            @Field("type") String type);


    /**
     * Liking and unliking a period use separate paths with the same period_id key.
     */
    @FormUrlEncoded
    @POST("course/course-api/period-zan")
    Observable<BaseData> likePeriod(
            @Field("period_id") String period_id);

    //--------------评论------------
    @FormUrlEncoded
    @POST("course/comment-api/add")
    Observable<BaseData> addCourseComment(
            @Field("period_id") String period_id,
            @Field("content") String content,
            @Field("parent_id") String parent_id);

    @FormUrlEncoded
    @POST("course/course-api/period-un-zan")
    Observable<BaseData> unlikePeriod(
            @Field("period_id") String period_id);

    //--------------购买课程------------
    @FormUrlEncoded
    @POST("course/course-api/buy")
    Observable<BaseData> buyCourse(
            @Field("coupon") String coupon,
            @Field("course_id") String course_id,
            @Field("pay_type") String pay_type);

    /**
     * Comment likes key on comment_id, and the matching unlike uses its own path with the same
     * key.
     */
    @FormUrlEncoded
    @POST("course/comment-api/comment-zan")
    Observable<BaseData> likeCourseComment(
            @Field("comment_id") String comment_id);


    /**
     * Buys a single period: course_id and period_id together name it, and pay_type is passed
     * through as given. Unlike buyCourse, no coupon key is sent.
     */
    @FormUrlEncoded
    @POST("course/course-api/buy-one")
    Observable<BaseData> buyPeriod(
            @Field("course_id") String course_id,
            @Field("period_id") String period_id,
            @Field("pay_type") String pay_type);


    @FormUrlEncoded
    @POST("course/comment-api/comment-un-zan")
    Observable<BaseData> unlikeCourseComment(
            @Field("comment_id") String comment_id);


    /**
     * The poster arrives as a String in the data slot.
     */
    @FormUrlEncoded
    @POST("course/course-api/get-course-poster")
    Observable<BaseData<String>> getCoursePoster(
            @Field("course_id") String course_id);

    @FormUrlEncoded
    @POST("statistics/course-statistics/course-uv")
    Observable<BaseData> recordCourseUv(
            @Field("course_id") String course_id);

    @FormUrlEncoded
    @POST("statistics/course-statistics/course-pv")
    Observable<BaseData> recordCoursePv(
            @Field("course_id") String course_id);

    /**
     * Adding and removing a period collection both key on period_id and differ only in the last
     * path segment.
     */
    @FormUrlEncoded
    @POST(" /course/collection-api/add")
    Observable<BaseData> addPeriodCollection(
            @Field("period_id") String periodId);

    @FormUrlEncoded
    @POST(" /course/collection-api/remove")
    Observable<BaseData> removePeriodCollection(
            @Field("period_id") String periodId);

    /**
     * 新增课程章节浏览量统计
     *
     * @param period_id 章节id
     */
    @FormUrlEncoded
    @POST("/statistics/course-statistics/period-uv")
    Observable<BaseData> recordPeriodUv(
            @Field("period_id") String period_id);
}

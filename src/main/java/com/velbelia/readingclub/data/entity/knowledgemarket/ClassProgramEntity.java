/*
 * Serializable model of one class program that combines details such as ids, titles, media urls,
 * counts, prices and purchase flags with state for downloading and playback. It has only getters
 * and setters and no derived values. Download progress, speed and lengths are whatever callers
 * last set, and nothing keeps them consistent with one another. ClassProgramDownLoadEntity and
 * ClassProgramPlayHistoryEntity each copy a subset of its fields, and ClassProgramDetailsEntity
 * extends it unchanged. Subclasses can reach the protected fields directly, while the private ones
 * go through accessors only.
 */
package com.velbelia.readingclub.data.entity.knowledgemarket;

import java.io.Serializable;

public class ClassProgramEntity implements Serializable {
    /**
     * is_buy, buyCourse and isAllBuy are three separate purchase ints. None is derived from
     * another, so each must be set on its own.
     */
    protected int is_buy;
    /**
     * The explicit 0 matches the int default; it is the value seen until setIs_free is called.
     */
    protected int is_free = 0;

    // 节目封面
    protected String mCover;

    //>>>>>>>>>>>>>>>>>>> 下载相关 >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    /**
     * 文件下载完成的大小
     */
    protected long mFileFinishedLength;

    /**
     * 文件总大小
     */
    protected long mFileTotalLength;

    /**
     * 文件下载完成的百分比
     */
    protected String mDownLoadProgress;

    /**
     * 下载速度
     */
    protected float mFileSpeed;
    //<<<<<<<<<<<<<<<<<<<< 下载相关 <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<


    protected String audio_url;
    protected String create_time;
    protected String del_flag;
    /**
     * download starts as an empty string rather than null, so an unset value reads back as empty
     * text. The download record copies it into two of its fields.
     */
    protected String download = "";
    /**
     * free_play_time is text here, while ClassInfoEntity keeps a field of the same name as an int.
     */
    protected String free_play_time;
    protected String id;
    /**
     * logo_url and the other private fields below can be reached only through accessors, including
     * from subclasses.
     */
    private String logo_url;
    protected String play_time;
    protected String program_type;
    protected String update_time;
    protected String title;

    protected String course_title;

    private String description;
    private String speaker;
    protected String play_num;
    private String zan_count;
    private String comment_count;
    private int is_zan;
    protected int collection;

    //VIP折扣等相关价格
    protected String vip_price;
    /**
     * Prices are text, so comparing price with vip_price requires parsing both first.
     */
    protected String price;
    private String period_updated;

    //是否整个课程购买
    private int buyCourse;

    //整个课程是否购买，是否购买课程节目是否需要按整个课程进行判断
    protected int isAllBuy;
    /**
     * course_id and course_title are copied into both the download record and the play history
     * record, which ties those records back to a class.
     */
    protected String course_id;

    /**
     * playing starts false and changes only through setPlaying or direct writes from subclasses.
     */
    protected boolean playing = false;

    public String getAudio_url() {
        return audio_url;
    }

    /**
     * getBuyCourse and isBuyCourse both return the same int, so either accessor gives the same
     * result.
     */
    public int getBuyCourse() {
        return buyCourse;
    }

    public int getCollection() {
        return collection;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_title() {
        return course_title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDel_flag() {
        return del_flag;
    }

    public String getDescription() {
        return description;
    }

    public String getDownload() {
        return download;
    }

    public String getFree_play_time() {
        return free_play_time;
    }

    public String getId() {
        return id;
    }

    public int getIsAllBuy() {
        return isAllBuy;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public int getIs_free() {
        return is_free;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getPeriod_updated() {
        return period_updated;
    }

    public String getPlay_num() {
        return play_num;
    }

    public String getPlay_time() {
        return play_time;
    }

    public String getPrice() {
        return price;
    }

    public String getProgram_type() {
        return program_type;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getVip_price() {
        return vip_price;
    }

    public String getZan_count() {
        return zan_count;
    }

    /**
     * mCover is independent of logo_url: setting one leaves the other untouched. The play history
     * constructor reads mCover, while the download record constructor reads logo_url.
     */
    public String getmCover() {
        return mCover;
    }

    /**
     * Progress is stored text and is never recomputed from the finished and total lengths. After
     * setmFileFinishedLength(512) with a total of 2048, it still reads its last set value until
     * setmDownLoadProgress is called.
     */
    public String getmDownLoadProgress() {
        return mDownLoadProgress;
    }

    public long getmFileFinishedLength() {
        return mFileFinishedLength;
    }

    /**
     * Speed is whatever the caller last stored; nothing here measures it or resets it.
     */
    public float getmFileSpeed() {
        return mFileSpeed;
    }

    public long getmFileTotalLength() {
        return mFileTotalLength;
    }

    public int isBuyCourse() {
        return buyCourse;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setBuyCourse(int buyCourse) {
        this.buyCourse = buyCourse;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setFree_play_time(String free_play_time) {
        this.free_play_time = free_play_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAllBuy(int isAllBuy) {
        this.isAllBuy = isAllBuy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setPeriod_updated(String period_updated) {
        this.period_updated = period_updated;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProgram_type(String program_type) {
        this.program_type = program_type;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public void setZan_count(String zan_count) {
        this.zan_count = zan_count;
    }

    public void setmCover(String mCover) {
        this.mCover = mCover;
    }

    public void setmDownLoadProgress(String mDownLoadProgress) {
        this.mDownLoadProgress = mDownLoadProgress;
    }

    public void setmFileFinishedLength(long mFileFinishedLength) {
        this.mFileFinishedLength = mFileFinishedLength;
    }

    public void setmFileSpeed(float mFileSpeed) {
        this.mFileSpeed = mFileSpeed;
    }

    public void setmFileTotalLength(long mFileTotalLength) {
        this.mFileTotalLength = mFileTotalLength;
    }
}

/*
 * Book record carried by every list wrapper in this package and extended by the detail record.
 * Most fields are strings, so counts, prices and times must be parsed before arithmetic, while
 * is_collection, is_play, is_zan and is_buy are ints. Extending DataSupport lets a record be
 * stored in a local table, and Serializable lets it go through Java serialization. Besides book
 * data it holds local-only state: insert and download flags, the local file path, and live
 * download speed and byte counts. BookPlayDownLoadEntity copies five of these fields when it
 * builds a download row.
 */
package com.velbelia.readingclub.data.entity.read;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 猜你喜欢/推荐阅读列表/阅读体验
 */
public class BookInfoEntity extends DataSupport implements Serializable {

    /**
     * Starts false on every new instance, and only setIs_insert changes it, so the caller must set
     * it after inserting.
     */
    private boolean is_insert = false;  //用于储存实体是否已经在相应的数据表中出现过
    /**
     * Also false by default; nothing here ties it to sourcePath, so the two must be kept in step
     * by the caller.
     */
    private boolean is_download =false;  //记录是否已经有下载好了的文件，默认为没有
    /**
     * Times such as this one are kept as text in whatever format they were set with; nothing here
     * checks the format.
     */
    protected String audio_time;
    public String getAudio_time() {
        return audio_time;
    }
    protected String audio_url;
    public String getAudio_url() {
        return audio_url;
    }
    protected String author;
    public String getAuthor() {
        return author;
    }
    protected String category_id;
    public String getCategory_id() {
        return category_id;
    }
    protected String code_url;
    public String getCode_url() {
        return code_url;
    }
    private String comment_num;
    public String getComment_num() {
        return comment_num;
    }
    protected String cover_image_url;
    public String getCover_image_url() {
        return cover_image_url;
    }
    protected String create_time;
    public String getCreate_time() {
        return create_time;
    }
    protected String del_flag;
    public String getDel_flag() {
        return del_flag;
    }
    protected String description;
    public String getDescription() {
        return description;
    }
    /**
     * Kept as text like the other times, so comparing it with a play position needs parsing first.
     */
    protected String free_play_time;
    public String getFree_play_time() {
        return free_play_time;
    }
    protected String heat_num;
    public String getHeat_num() {
        return heat_num;
    }
    /**
     * The book's own identifier as a string, copied into BookPlayDownLoadEntity.bookId and used
     * there to find existing download rows.
     */
    protected String id;
    public String getId() {
        return id;
    }
    protected String introduce;
    public String getIntroduce() {
        return introduce;
    }
    /**
     * is_collection, is_play, is_zan and is_buy are ints while is_like and is_try are strings, so
     * the two groups must be tested in different ways.
     */
    private int is_collection;
    public int getIs_collection() {
        return is_collection;
    }
    protected String is_like;
    public String getIs_like() {
        return is_like;
    }
    private int is_play;
    public int getIs_play() {
        return is_play;
    }
    protected String is_try;
    public String getIs_try() {
        return is_try;
    }
    private int is_zan;
    public int getIs_zan() {
        return is_zan;
    }
    protected String off_shelf_time;
    public String getOff_shelf_time() {
        return off_shelf_time;
    }
    protected String on_shelf_time;
    public String getOn_shelf_time() {
        return on_shelf_time;
    }
    /**
     * Price as text; parse it before any arithmetic, and expect null when it was never set.
     */
    protected String price;
    public String getPrice() {
        return price;
    }
    protected String read_count;
    public String getRead_count() {
        return read_count;
    }
    protected String read_time;
    public String getRead_time() {
        return read_time;
    }
    /**
     * Copied into BookPlayDownLoadEntity.bookRemark when a download row is built from this record.
     */
    protected String remark;
    public String getRemark() {
        return remark;
    }
    protected String self_test_link;
    public String getSelf_test_link() {
        return self_test_link;
    }
    protected String status;
    public String getStatus() {
        return status;
    }
    protected String subtitle;
    public String getSubtitle() {
        return subtitle;
    }
    protected String tag;
    public String getTag() {
        return tag;
    }
    protected String title;
    public String getTitle() {
        return title;
    }
    protected String update_time;
    public String getUpdate_time() {
        return update_time;
    }
    protected String video_play_time;
    public String getVideo_play_time() {
        return video_play_time;
    }
    protected String video_url;
    public String getVideo_url() {
        return video_url;
    }
    protected String zan_count;
    public String getZan_count() {
        return zan_count;
    }
    private int is_buy;
    public int getIs_buy() {
        return is_buy;
    }
    /**
     * Copied into BookPlayDownLoadEntity.bookSource by its constructor, so it must be set before
     * that entity is built.
     */
    private String sourcePath; //添加音频文件的本地地址,针对下载后的数据
    public String getSourcePath() {
        return sourcePath;
    }

    protected float mFileSpeed;// 下载速度
    /**
     * Byte counts start at 0, so any ratio must guard a zero total; for example 2,500,000 finished
     * of 10,000,000 total is 0.25.
     */
    protected long mFileFinishedLength;// 已下载的大小
    protected long mFileTotalLength;// 文件总大小
    /**
     * Kept separately as text; nothing here updates it when the byte counts change, so whoever
     * sets the counts must set this too.
     */
    protected String mDownLoadProgress;//下载进度

    /**
     * Setters store values exactly as given, with no null or format checks, and the getters return
     * them unchanged.
     */
    public void setAudio_time(String audio_time) {
        this.audio_time = audio_time;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCode_url(String code_url) {
        this.code_url = code_url;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setCover_image_url(String cover_image_url) {
        this.cover_image_url = cover_image_url;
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

    public void setFree_play_time(String free_play_time) {
        this.free_play_time = free_play_time;
    }

    public void setHeat_num(String heat_num) {
        this.heat_num = heat_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public void setIs_play(int is_play) {
        this.is_play = is_play;
    }

    public void setIs_try(String is_try) {
        this.is_try = is_try;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public void setOff_shelf_time(String off_shelf_time) {
        this.off_shelf_time = off_shelf_time;
    }

    public void setOn_shelf_time(String on_shelf_time) {
        this.on_shelf_time = on_shelf_time;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRead_count(String read_count) {
        this.read_count = read_count;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelf_test_link(String self_test_link) {
        this.self_test_link = self_test_link;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setVideo_play_time(String video_play_time) {
        this.video_play_time = video_play_time;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setZan_count(String zan_count) {
        this.zan_count = zan_count;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    /**
     * Download accessors keep the m prefix of their fields, giving names such as getmFileSpeed and
     * setmFileTotalLength.
     */
    public String getmDownLoadProgress() {
        return mDownLoadProgress;
    }

    public void setmDownLoadProgress(String mDownLoadProgress) {
        this.mDownLoadProgress = mDownLoadProgress;
    }

    public float getmFileSpeed() {
        return mFileSpeed;
    }

    public void setmFileSpeed(float mFileSpeed) {
        this.mFileSpeed = mFileSpeed;
    }

    public long getmFileFinishedLength() {
        return mFileFinishedLength;
    }

    public void setmFileFinishedLength(long mFileFinishedLength) {
        this.mFileFinishedLength = mFileFinishedLength;
    }

    public long getmFileTotalLength() {
        return mFileTotalLength;
    }

    public void setmFileTotalLength(long mFileTotalLength) {
        this.mFileTotalLength = mFileTotalLength;
    }

    /**
     * Boolean accessors take their names from the is_ fields, giving isIs_insert and
     * isIs_download.
     */
    public boolean isIs_insert() {
        return is_insert;
    }

    public void setIs_insert(boolean is_insert) {
        this.is_insert = is_insert;
    }

    public boolean isIs_download() {
        return is_download;
    }

    public void setIs_download(boolean is_download) {
        this.is_download = is_download;
    }
}

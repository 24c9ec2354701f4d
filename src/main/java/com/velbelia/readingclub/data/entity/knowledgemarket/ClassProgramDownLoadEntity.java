/*
 * Persisted record of a downloaded class program, stored through LitePal's DataSupport base class.
 * The copying constructor flattens a ClassProgramEntity into this record, and saveProgramDownload
 * then writes it. That method reads every stored row and, if one shares this programId, updates
 * the matching rows; otherwise it inserts this object as a new row and logs whether the insert
 * succeeded. Implementing Serializable also lets the record be passed around whole.
 */
package com.velbelia.readingclub.data.entity.knowledgemarket;

import com.velbelia.baselibrary.common.LogUtils;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ClassProgramDownLoadEntity extends DataSupport implements Serializable {

    private String courseId;//课程id
    private String programId;//节目id
    private String courseTitle;
    private String programTitle;//节目名称
    private String programCover;//节目封面
    private String programSource;//节目源文件
    private String programRemark;//节目简介
    /**
     * programSelect is not copied from any source entity, so every new instance starts unselected
     * until setProgramSelect changes it.
     */
    private boolean programSelect = false;//选中
    /**
     * These three fields are protected, unlike the fields above, so subclasses can read them
     * directly.
     */
    protected String audio_url;
    protected String program_type;
    protected String download;

    // 演播人
    private String speaker;

    // 收听次数
    private String play_num;

    // 赞人数
    private String zan_count;

    // 评论数
    private String comment_count;

    // 是否赞
    private int is_zan;

    // 是否收藏
    protected int collection;

    /**
     * The no-argument constructor leaves every field at its default, so an instance can be built
     * without a ClassProgramEntity.
     */
    public ClassProgramDownLoadEntity() {

    }


    /**
     * Copies fields one by one, so the entity must be non-null. The source's download value fills
     * both programSource and download, and the cover comes from getLogo_url, not from getmCover.
     */
    public ClassProgramDownLoadEntity(ClassProgramEntity entity) {
        this.courseId = entity.getCourse_id();
        this.programId = entity.getId();
        this.courseTitle = entity.getCourse_title();
        this.programTitle = entity.getTitle();
        this.programCover = entity.getLogo_url();
        this.programSource = entity.getDownload();
        this.programRemark = entity.getDescription();

        this.audio_url = entity.getAudio_url();
        this.program_type = entity.getProgram_type();
        this.download = entity.getDownload();
        this.speaker = entity.getSpeaker();
        this.play_num = entity.getPlay_num();
        this.zan_count = entity.getZan_count();
        this.comment_count = entity.getComment_count();
        this.is_zan = entity.getIs_zan();
        this.collection = entity.getCollection();
    }

    public String getAudio_url() {
        return audio_url;
    }

    public int getCollection() {
        return collection;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getDownload() {
        return download;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public String getPlay_num() {
        return play_num;
    }

    public String getProgramCover() {
        return programCover;
    }

    public String getProgramId() {
        return programId;
    }

    public String getProgramRemark() {
        return programRemark;
    }

    public String getProgramSource() {
        return programSource;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public String getProgram_type() {
        return program_type;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getZan_count() {
        return zan_count;
    }

    public boolean isProgramSelect() {
        return programSelect;
    }

    // 已存在同一节目则更新，否则新增
    public void saveProgramDownload(){
        boolean programDownload = false;
        // Loads the whole table and scans it in memory, so the cost grows with the number of
        // stored downloads. For example, with stored programIds a and b and this entity's
        // programId b, the loop matches at index 1, updates and breaks, so save is skipped.
        List<ClassProgramDownLoadEntity> downList = DataSupport.findAll(ClassProgramDownLoadEntity.class);
        for (int i = 0; i < downList.size(); i++){
            // Stored rows may have a null programId; equals is called on this entity's programId only.
            if(programId != null && programId.equals(downList.get(i).getProgramId())){
                programDownload = true;
                // Rewrites every row whose programId equals this one with this object's values.
                // The returned row count is not checked or logged.
                this.updateAll("programId=?",this.programId);
                break;
            }
        }

        // This is the insert path. When this entity's programId is null, no row ever matches, so
        // each call adds another row.
        if(!programDownload){
            boolean isSaved = this.save();
            // Only the insert result is logged; the update path above writes nothing to the log.
            LogUtils.log(isSaved?"数据保存成功":"数据保存失败");
        }
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public void setProgramCover(String programCover) {
        this.programCover = programCover;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setProgramRemark(String programRemark) {
        this.programRemark = programRemark;
    }

    public void setProgramSelect(boolean programSelect) {
        this.programSelect = programSelect;
    }

    public void setProgramSource(String programSource) {
        this.programSource = programSource;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public void setProgram_type(String program_type) {
        this.program_type = program_type;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setZan_count(String zan_count) {
        this.zan_count = zan_count;
    }

}

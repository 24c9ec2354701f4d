/*
 * Playback history record for one program, stored through LitePal's DataSupport base class. The
 * four-argument constructor copies ids, titles and the cover from a ClassProgramEntity, and takes
 * the play position, total length and progress scale from its caller. The other fields are filled
 * only through setters.
 */
package com.velbelia.readingclub.data.entity.knowledgemarket;

import org.litepal.crud.DataSupport;

public class ClassProgramPlayHistoryEntity extends DataSupport{

    private String programId;//节目id
    private String programTitle;//节目名称
    private String programCover;//节目封面
    private long programTime;//节目总时长长度
    private String courseId;//课程id
    private String courseTitle;//课程名称

    private long playTime;//播放当前时间
    private float playScale;//当前播放的进度，百分比

    /**
     * is_free and isAllBuy are not copied by the constructor, so a history built from an entity
     * keeps 0 for both until their setters run.
     */
    private int is_free;

    private int isAllBuy;
    protected String audio_url;
    protected String program_type;
    /**
     * download starts as an empty string rather than null, matching ClassProgramEntity's default.
     */
    protected String download = "";

    public ClassProgramPlayHistoryEntity() {
    }

    /**
     * The entity must be non-null. programCover comes from getmCover, not getLogo_url, so it is
     * null when the source's mCover was never set. audio_url and program_type are not copied and
     * stay null.
     */
    public ClassProgramPlayHistoryEntity(long playTime, ClassProgramEntity entity, float playScale, long programTime) {
        this.programId = entity.getId();
        this.courseId = entity.getCourse_id();
        this.programTitle = entity.getTitle();
        this.programCover = entity.getmCover();
        this.courseTitle = entity.getCourse_title();

        this.playTime = playTime;
        // playScale is taken as given and not checked against playTime and programTime, so the
        // three values can disagree if the caller computes them at different moments.
        this.programTime = programTime;
        this.playScale = playScale;
    }

    public String getAudio_url() {
        return audio_url;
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

    public int getIsAllBuy() {
        return isAllBuy;
    }

    public int getIs_free() {
        return is_free;
    }

    public float getPlayScale() {
        return playScale;
    }

    public long getPlayTime() {
        return playTime;
    }

    public String getProgramCover() {
        return programCover;
    }

    public String getProgramId() {
        return programId;
    }

    public long getProgramTime() {
        return programTime;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public String getProgram_type() {
        return program_type;
    }

    public void saveHistory(){
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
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

    public void setIsAllBuy(int isAllBuy) {
        this.isAllBuy = isAllBuy;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public void setPlayScale(float playScale) {
        this.playScale = playScale;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setProgramCover(String programCover) {
        this.programCover = programCover;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setProgramTime(long programTime) {
        this.programTime = programTime;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public void setProgram_type(String program_type) {
        this.program_type = program_type;
    }

}

/*
 * One comment's content, time, id and like count, all text.
 */
package com.velbelia.readingclub.data.entity.comments;

public class CommentsInfoEntity {

    private String content;
    private String create_time;
    private String id;
    private String zan_count;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getZan_count() {
        return zan_count;
    }

    /**
     * The only setter, so zan_count is the one field callers change; it stays text, so a count of
     * 12 going up is written back as "13".
     */
    public void setZan_count(String zan_count) {
        this.zan_count = zan_count;
    }
}

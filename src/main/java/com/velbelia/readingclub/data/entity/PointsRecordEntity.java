/*
 * One points record: time, id, reason, related id, score and type, all text and read-only here.
 */
package com.velbelia.readingclub.data.entity;

public class PointsRecordEntity {

    private String create_time;
    private String id;
    private String reason;
    private String relation_id;
    /**
     * Text, so arithmetic needs parsing first, e.g. "10" becomes 10.
     */
    private String score;
    private String type;

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public String getScore() {
        return score;
    }

    public String getType() {
        return type;
    }
}

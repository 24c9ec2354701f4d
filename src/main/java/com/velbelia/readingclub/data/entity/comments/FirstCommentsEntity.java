/*
 * Extends the shared comment fields with a list of SecondCommentsEntity replies, the commenter's
 * CommentsUserEntity and an int zan, forming the upper level of a two-level comment tree.
 */
package com.velbelia.readingclub.data.entity.comments;

import java.util.List;

/**
 * 一级评论实体
 */
public class FirstCommentsEntity extends CommentsInfoEntity {
    private List<SecondCommentsEntity> toIn;
    private CommentsUserEntity user;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int zan;

    public List<SecondCommentsEntity> getToIn() {
        return toIn;
    }

    public CommentsUserEntity getUser() {
        return user;
    }

    public int getZan() {
        return zan;
    }

    public void setToIn(List<SecondCommentsEntity> toIn) {
        this.toIn = toIn;
    }

    public void setUser(CommentsUserEntity user) {
        this.user = user;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }
}

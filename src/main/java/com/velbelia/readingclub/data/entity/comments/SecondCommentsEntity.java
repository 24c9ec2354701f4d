/*
 * Carries a reply's shared comment fields plus its author, with no nested list, so replies end the
 * tree.
 */
package com.velbelia.readingclub.data.entity.comments;

/**
 * 二级评论实体
 */
public class SecondCommentsEntity extends CommentsInfoEntity {
    private CommentsUserEntity user;

    public CommentsUserEntity getUser() {
        return user;
    }

    public void setUser(CommentsUserEntity user) {
        this.user = user;
    }
}

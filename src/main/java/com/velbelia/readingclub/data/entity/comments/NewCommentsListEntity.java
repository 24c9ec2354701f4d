/*
 * Wraps one list of FirstCommentsEntity items in a BaseEntity subtype; the setter keeps the
 * caller's list reference rather than a copy.
 */
package com.velbelia.readingclub.data.entity.comments;

import com.velbelia.baselibrary.data.entity.BaseEntity;

import java.util.List;

/**
 * <p>描述：当前最新评论列表</p>
 */

public class NewCommentsListEntity extends BaseEntity {
    private List<FirstCommentsEntity> newCommentsList;

    public List<FirstCommentsEntity> getNewCommentsList() {
        return newCommentsList;
    }

    public void setNewCommentsList(List<FirstCommentsEntity> newCommentsList) {
        this.newCommentsList = newCommentsList;
    }
}

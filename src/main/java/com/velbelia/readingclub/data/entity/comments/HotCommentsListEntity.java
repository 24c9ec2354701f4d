/*
 * Wraps a single list of FirstCommentsEntity items in a BaseEntity subtype; the list is null until
 * setHotCommentsList stores a reference to it.
 */
package com.velbelia.readingclub.data.entity.comments;

import com.velbelia.baselibrary.data.entity.BaseEntity;

import java.util.List;

/**
 * <p>描述：当前最热评论列表</p>
 */

public class HotCommentsListEntity extends BaseEntity {
    private List<FirstCommentsEntity> hotCommentsList;

    public List<FirstCommentsEntity> getHotCommentsList() {
        return hotCommentsList;
    }

    public void setHotCommentsList(List<FirstCommentsEntity> hotCommentsList) {
        this.hotCommentsList = hotCommentsList;
    }
}

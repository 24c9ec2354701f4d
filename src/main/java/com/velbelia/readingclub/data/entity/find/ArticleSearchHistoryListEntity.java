/*
 * Holds a list of ArticleSearchHistoryEntity items under the empty BaseSearchEntity supertype, so
 * it can be passed wherever that base type is expected.
 */
package com.velbelia.readingclub.data.entity.find;

import java.util.List;

/**
 * 搜索 合成 实体   历史
 */
public class ArticleSearchHistoryListEntity extends BaseSearchEntity{
    private List<ArticleSearchHistoryEntity> list;

    public List<ArticleSearchHistoryEntity> getList() {
        return list;
    }

    public void setList(List<ArticleSearchHistoryEntity> list) {
        this.list = list;
    }
}

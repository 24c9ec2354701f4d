/*
 * Extends LitePal's DataSupport, so each instance maps to a table row whose columns are the
 * keyword and the int type.
 */
package com.velbelia.readingclub.data.entity.find;

import org.litepal.crud.DataSupport;

/**
 * 搜索历史实体（本地数据库）
 * 关键词 keyword
 * 搜索类型 type
 */
public class ArticleSearchHistoryEntity extends DataSupport {

    private String keyword;
    /**
     * Reads 0 until setType is called.
     */
    private int type;

    public String getKeyword() {
        return keyword;
    }

    public int getType() {
        return type;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(int type) {
        this.type = type;
    }
}

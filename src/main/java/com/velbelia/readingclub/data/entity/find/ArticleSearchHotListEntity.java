/*
 * Holds a list of nested ArticleSearchHotEntity items, each wrapping one keyword string, under the
 * empty BaseSearchEntity supertype.
 */
package com.velbelia.readingclub.data.entity.find;

import java.util.List;

/**
 * 搜索 合成 实体   热门
 */
public class ArticleSearchHotListEntity extends BaseSearchEntity{
    private List<ArticleSearchHotEntity> list;

    public List<ArticleSearchHotEntity> getList() {
        return list;
    }

    public void setList(List<ArticleSearchHotEntity> list) {
        this.list = list;
    }

    public static class ArticleSearchHotEntity{
        /**
         * Package-private, so classes in this package can read it without the getter.
         */
        String keyword;     //搜索关键字

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}

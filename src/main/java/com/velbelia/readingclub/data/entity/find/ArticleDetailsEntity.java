/*
 * Adds two int flags to every article field it inherits; both flags read 0 until set.
 */
package com.velbelia.readingclub.data.entity.find;

/**
 * <p>描述：文章详情实体</p>
 */

public class ArticleDetailsEntity extends ArticleListEntity.ArticleEntity {
    private int is_collection;
    private int is_fabulous;

    public int getIs_collection() {
        return is_collection;
    }

    public int getIs_fabulous() {
        return is_fabulous;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public void setIs_fabulous(int is_fabulous) {
        this.is_fabulous = is_fabulous;
    }
}

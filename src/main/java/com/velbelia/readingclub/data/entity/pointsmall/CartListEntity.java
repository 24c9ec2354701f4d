/*
 * Wraps one paged collection of CartEntity items under skus, with no logic of its own; skus stays
 * null until it is set.
 */
package com.velbelia.readingclub.data.entity.pointsmall;

import com.velbelia.baselibrary.data.entity.PageEntity;

public class CartListEntity  {
    private PageEntity<CartEntity> skus;

    public PageEntity<CartEntity> getSkus() {
        return skus;
    }

    public void setSkus(PageEntity<CartEntity> skus) {
        this.skus = skus;
    }
}

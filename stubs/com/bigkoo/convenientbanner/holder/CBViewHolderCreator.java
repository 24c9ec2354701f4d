package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner's holder factory (not served by any registry): makes one Holder
 * for each page of the banner.
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}

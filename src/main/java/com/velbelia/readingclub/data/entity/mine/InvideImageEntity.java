/*
 * List of invitation images, each ListBean holding one address.
 */
package com.velbelia.readingclub.data.entity.mine;

import java.util.List;

public class InvideImageEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}

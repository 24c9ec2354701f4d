/*
 * Each level of the region tree is a static nested class with id and name. The getters return the
 * stored lists themselves, so a picker walks province, then c_list, then d_list.
 */
package com.velbelia.readingclub.data.entity.mine;

import java.util.List;

/**
 * Province with its cities (c_list), each with its districts (d_list).
 */
public class CityChoiceEntity {

    /**
     * Null when never set; reaching a district takes two lookups, e.g.
     * getC_list().get(0).getD_list().get(1).
     */
    private List<CListBean> c_list;
    private String id;
    private String name;

    public List<CListBean> getC_list() {
        return c_list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * One city; its districts are in d_list.
     */
    public static class CListBean {

        private List<DListBean> d_list;
        private String id;
        private String name;

        public List<DListBean> getD_list() {
            return d_list;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * The bottom level, which has no list below it.
         */
        public static class DListBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}

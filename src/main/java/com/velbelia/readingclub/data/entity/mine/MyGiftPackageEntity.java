/*
 * One gift package: a list of courses, a list of goods, one express record and one gift record,
 * each a nested bean. Each getter returns the stored object or list itself, and any part never set
 * reads null.
 */
package com.velbelia.readingclub.data.entity.mine;

import java.util.List;

public class MyGiftPackageEntity {

    /**
     * Courses of the package, each with id, logo address, title and vip_price.
     */
    private List<CourseBean> course;
    /**
     * A single object, not a list, holding name and no.
     */
    private ExpressBean express;
    /**
     * Holds the package's own id and status as text.
     */
    private GiftBean gift;
    /**
     * Goods of the package, each with id, image address, price and title.
     */
    private List<GoodsBean> goods;

    public List<CourseBean> getCourse() {
        return course;
    }

    public ExpressBean getExpress() {
        return express;
    }

    public GiftBean getGift() {
        return gift;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class CourseBean {

        private String id;
        private String logo_url;
        private String title;
        /**
         * Text, so it needs parsing before any sum.
         */
        private String vip_price;

        public String getId() {
            return id;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public String getTitle() {
            return title;
        }

        public String getVip_price() {
            return vip_price;
        }
    }

    public static class ExpressBean {

        private String name;
        /**
         * Text, so leading zeros are kept as given.
         */
        private String no;

        public String getName() {
            return name;
        }

        public String getNo() {
            return no;
        }
    }

    public static class GiftBean {

        private String id;
        /**
         * Compared as text, e.g. "1" and "01" differ.
         */
        private String status;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }
    }

    public static class GoodsBean {

        private String id;
        private String img_url;
        private String price;
        private String title;

        public String getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }
    }
}

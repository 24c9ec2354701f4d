/*
 * Holds a list of coupons plus total as a String. Each ListBean stores an amount, a min_price,
 * start and end dates, an id, an is_used value and an int status. Money values and dates are
 * Strings, so any arithmetic or date check needs parsing by the caller.
 */
package com.velbelia.readingclub.data.entity.mine;

import java.util.List;

public class MyCouponEntity {

    private String total;

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public static class ListBean {

        /**
         * amount and min_price are text, so compare them numerically, for example through new
         * BigDecimal; as Strings, "100" sorts before "20".
         */
        private String amount;

        private String end_date;

        private String id;

        /**
         * is_used is a String while status is an int; each is set independently, and nothing here
         * keeps them consistent.
         */
        private String is_used;

        private String min_price;

        private String start_date;
        private int status;//优惠券状态

        public String getAmount() {
            return amount;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getId() {
            return id;
        }

        public String getIs_used() {
            return is_used;
        }

        public String getMin_price() {
            return min_price;
        }

        public String getStart_date() {
            return start_date;
        }

        public int getStatus() {
            return status;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_used(String is_used) {
            this.is_used = is_used;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}

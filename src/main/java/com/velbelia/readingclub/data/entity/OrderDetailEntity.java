/*
 * Keeps one order's detail: header values such as number, status, receiver, address and freight,
 * plus a list of GoodsBean lines that also carry per-line screen state. Every value is stored and
 * returned as given, with no parsing or checks, so amounts held as String stay text and a setter
 * passed null makes its getter return null. The goods list is null until setGoods runs, while each
 * new GoodsBean starts with zero and empty defaults and its own empty lists.
 */
package com.velbelia.readingclub.data.entity;

import com.velbelia.baselibrary.ui.BaseRViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailEntity implements Serializable{

    private String order_id;
    private String create_time;
    private String product_amount;
    private String pay_score;
    private String order_no;
    private String status;
    private String receiver;
    private String logistics_freight;
    private String address;
    /**
     * Typed as Object, so getSeller_message returns whatever value was stored and callers must
     * check its runtime type before using it.
     */
    private Object seller_message;
    private String telephone;
    /**
     * Unlike the other amounts, which are text, this one is an int and reads 0 until set.
     */
    private int goods_money;
    private String logistics;
    private String logistics_no;
    private String is_remind;

    public String getOrder_id() {
        return order_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getProduct_amount() {
        return product_amount;
    }

    public String getPay_score() {
        return pay_score;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this order.
     */
    public List<GoodsBean> getGoods() {
        return goods;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getLogistics_freight() {
        return logistics_freight;
    }

    public String getAddress() {
        return address;
    }

    public Object getSeller_message() {
        return seller_message;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setProduct_amount(String product_amount) {
        this.product_amount = product_amount;
    }

    public void setPay_score(String pay_score) {
        this.pay_score = pay_score;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through getGoods.
     */
    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setLogistics_freight(String logistics_freight) {
        this.logistics_freight = logistics_freight;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSeller_message(Object seller_message) {
        this.seller_message = seller_message;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getGoods_money() {
        return goods_money;
    }

    public void setGoods_money(int goods_money) {
        this.goods_money = goods_money;
    }

    public String getLogistics() {
        return logistics;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    /**
     * Declared after the accessors that use it, which Java allows; it stays null until setGoods
     * runs, so getGoods can return null.
     */
    private List<GoodsBean> goods;

    /**
     * One bought item: item values such as ids, title, specs, price and count as text, plus
     * position, star, content, urls, strings and adapter, which start at fixed defaults of 0, 0,
     * empty text, two empty lists and null.
     */
    public static class GoodsBean implements Serializable {

        private String spu_id;
        private String sku_id;
        private String cover_img_url;
        private String title;
        private String buy_count;
        private String specs;
        private String price;
        private String original_price;
        private String score;
        private String comment;

        private int position;

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        /**
         * The explicit 0 matches the int default; setStar accepts any int with no range check.
         */
        private int star = 0;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Starts as empty text, so getContent returns a non-null value until setContent stores
         * something else.
         */
        private String content = "";

        /**
         * Returns the live list, so adding to it changes this bean's state without calling
         * setUrls.
         */
        public List<String> getUrls() {
            return urls;
        }

        public BaseRViewAdapter getAdapter() {
            return adapter;
        }

        public void setAdapter(BaseRViewAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Null until setAdapter is called; the bean only holds and returns the reference and never
         * calls into the adapter.
         */
        private BaseRViewAdapter adapter;

        /**
         * Begins as its own empty ArrayList so callers can add through getUrls at once; setUrls
         * replaces it with the caller's list, and passing null makes getUrls return null.
         */
        private List<String> urls = new ArrayList<>();

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }

        public List<String> getStrings() {
            return strings;
        }

        public void setStrings(List<String> strings) {
            this.strings = strings;
        }

        /**
         * Package-private, so classes in this package can read or replace it without the
         * accessors; like urls, it starts as its own empty ArrayList.
         */
        List<String> strings = new ArrayList<>();

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getSpu_id() {
            return spu_id;
        }

        public String getSku_id() {
            return sku_id;
        }

        public String getCover_img_url() {
            return cover_img_url;
        }

        public String getTitle() {
            return title;
        }

        public String getBuy_count() {
            return buy_count;
        }

        public String getSpecs() {
            return specs;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getScore() {
            return score;
        }

        public String getComment() {
            return comment;
        }

        public void setSpu_id(String spu_id) {
            this.spu_id = spu_id;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public void setCover_img_url(String cover_img_url) {
            this.cover_img_url = cover_img_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBuy_count(String buy_count) {
            this.buy_count = buy_count;
        }

        public void setSpecs(String specs) {
            this.specs = specs;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}

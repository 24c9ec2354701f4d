/*
 * Represents one order as shown in a list: ids, status, amounts, payment and shipping data, the
 * order lines as OrderInfoBean entries, and an adapter reference. Each accessor reads or writes
 * its field directly with no conversion or checks, so amounts and counts kept as String stay text,
 * fields typed Object return whatever was stored, and orderInfo and adapter are null until set.
 * The order and each line both implement Serializable.
 */
package com.velbelia.readingclub.data.entity;

import com.velbelia.baselibrary.ui.BaseRViewAdapter;

import java.io.Serializable;
import java.util.List;

public class OrderListEntity implements Serializable{
    /**
     * id, order_id and order_no are three separate fields with their own accessors; nothing here
     * keeps them in step.
     */
    private String id;

    private String uid;


    private String create_time;



    /**
     * del_flag is plain text; this class gives it no meaning, and each OrderInfoBean line has its
     * own del_flag with no link to this one.
     */
    private String del_flag;

    /**
     * Both status and pay_status are plain strings; nothing here maps them to states, so callers
     * compare the text themselves.
     */
    private String status;

    /**
     * product_amount and product_count are text, so a caller doing arithmetic must parse them and
     * handle null or non-numeric values.
     */
    private String product_amount;


    private String product_count;

    private String pay_score;

    /*订单号*/
    private String trade_no;

    private String order_no;
    /**
     * pay_channel, deliver_time, update_time and pay_time are typed Object, so their getters
     * return whatever value was stored and callers check the runtime type before use.
     */
    private Object pay_channel;
    private Object deliver_time;

    private String goods_type;


    private String pay_status;

    /**
     * This order-level remark is separate from the remark held on each OrderInfoBean line.
     */
    private String remark;

    /**
     * 运费
     */
    private String logistics_freight;

    /*物流公司code*/
    private String logistics_company_code;

    /*物流单号*/
    private String logistics_no;

    /*买家收货地址*/
    private String address_id;

    /*回复买家留言*/
    private Object seller_message;

    /**
     * update_time here is Object while OrderInfoBean's update_time is a String, so a value cannot
     * be copied between the two without a conversion.
     */
    private Object update_time;
    private Object pay_time;

    /*订单号oid*/
    private String order_id;

    /*订单项目*/
    private List<OrderInfoBean> orderInfo;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDel_flag() {
        return del_flag;
    }

    public String getStatus() {
        return status;
    }

    public String getProduct_amount() {
        return product_amount;
    }

    public String getProduct_count() {
        return product_count;
    }

    public String getPay_score() {
        return pay_score;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getRemark() {
        return remark;
    }

    public String getLogistics_freight() {
        return logistics_freight;
    }

    public String getAddress_id() {
        return address_id;
    }

    public Object getSeller_message() {
        return seller_message;
    }

    public Object getUpdate_time() {
        return update_time;
    }

    public Object getPay_time() {
        return pay_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setProduct_amount(String product_amount) {
        this.product_amount = product_amount;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public void setPay_score(String pay_score) {
        this.pay_score = pay_score;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLogistics_freight(String logistics_freight) {
        this.logistics_freight = logistics_freight;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setSeller_message(Object seller_message) {
        this.seller_message = seller_message;
    }

    public void setUpdate_time(Object update_time) {
        this.update_time = update_time;
    }

    public void setPay_time(Object pay_time) {
        this.pay_time = pay_time;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Returns the stored list, not a copy, so edits through it change this order; null until
     * setOrderInfo runs.
     */
    public List<OrderInfoBean> getOrderInfo() {
        return orderInfo;
    }

    /**
     * Keeps the caller's list reference, so the caller and this order then share one list.
     */
    public void setOrderInfo(List<OrderInfoBean> orderInfo) {
        this.orderInfo = orderInfo;
    }

    public Object getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(Object pay_channel) {
        this.pay_channel = pay_channel;
    }

    public Object getDeliver_time() {
        return deliver_time;
    }

    public void setDeliver_time(Object deliver_time) {
        this.deliver_time = deliver_time;
    }

    /**
     * Company code and tracking number are set and read separately; nothing requires both to be
     * present together.
     */
    public String getLogistics_company_code() {
        return logistics_company_code;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public void setLogistics_company_code(String logistics_company_code) {
        this.logistics_company_code = logistics_company_code;
    }

    public void setLogistics_no(String logistics_no) {
        this.logistics_no = logistics_no;
    }

    /*订单项*/
    public static class OrderInfoBean implements Serializable{
        /**
         * Every line value is a String, including sku_price, sub_total and buy_count, and no total
         * is worked out here from price and count: a line with price 5 and count 3 holds whatever
         * sub_total text it was given.
         */
        private String id;
        private String order_id;
        private String sku_info;
        private String remark;
        private String sku_price;
        private String sub_total;
        private String buy_count;
        private String create_time;
        private String update_time;
        private String del_flag;
        /**
         * Where OrderDetailEntity.GoodsBean keeps title and score, this line keeps spu_name and
         * spu_score, so moving data between the two classes means copying field by field.
         */
        private String spu_score;
        private String spu_name;
        private String specs;
        private String cover_img_url;

        public String getId() {
            return id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getSku_info() {
            return sku_info;
        }

        public String getRemark() {
            return remark;
        }

        public String getSku_price() {
            return sku_price;
        }

        public String getSub_total() {
            return sub_total;
        }

        public String getBuy_count() {
            return buy_count;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getDel_flag() {
            return del_flag;
        }

        public String getSpu_score() {
            return spu_score;
        }

        public String getSpu_name() {
            return spu_name;
        }

        public String getSpecs() {
            return specs;
        }

        public String getCover_img_url() {
            return cover_img_url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setSku_info(String sku_info) {
            this.sku_info = sku_info;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSku_price(String sku_price) {
            this.sku_price = sku_price;
        }

        public void setSub_total(String sub_total) {
            this.sub_total = sub_total;
        }

        public void setBuy_count(String buy_count) {
            this.buy_count = buy_count;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setDel_flag(String del_flag) {
            this.del_flag = del_flag;
        }

        public void setSpu_score(String spu_score) {
            this.spu_score = spu_score;
        }

        public void setSpu_name(String spu_name) {
            this.spu_name = spu_name;
        }

        public void setSpecs(String specs) {
            this.specs = specs;
        }

        public void setCover_img_url(String cover_img_url) {
            this.cover_img_url = cover_img_url;
        }
    }

    /**
     * Stores an adapter reference alongside the order data; the entity only holds and returns it,
     * never calls it, and it stays null until setAdapter.
     */
    private BaseRViewAdapter adapter;

    public BaseRViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaces any earlier adapter reference; passing null clears it.
     */
    public void setAdapter(BaseRViewAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Holds price and stock data for one SKU (sku_id, sku_stock, price and specs_values_name),
 * together with price and stock ranges and a list of SpusBean entries, each pairing an int
 * value_id with an int amount. The outer class and its three nested beans are Serializable, so the
 * whole graph can be written through Java serialization.
 */
package com.velbelia.readingclub.data.entity.pointsmall;

import java.io.Serializable;
import java.util.List;

public class GoodLimitInfoEntity implements Serializable {
    private String price;
    private PriceRangeBean price_range;
    /**
     * sku_id and sku_stock are ints and read 0 until set, while price stays a String; this class
     * does no parsing.
     */
    private int sku_id;
    private int sku_stock;
    private String specs_values_name;
    private StockRangeBean stock_range;
    private List<SpusBean> spus;

    public String getPrice() {
        return price;
    }

    public PriceRangeBean getPrice_range() {
        return price_range;
    }

    public int getSku_id() {
        return sku_id;
    }

    public int getSku_stock() {
        return sku_stock;
    }

    public String getSpecs_values_name() {
        return specs_values_name;
    }

    public List<SpusBean> getSpus() {
        return spus;
    }

    public StockRangeBean getStock_range() {
        return stock_range;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_range(PriceRangeBean price_range) {
        this.price_range = price_range;
    }

    public void setSku_id(int sku_id) {
        this.sku_id = sku_id;
    }

    public void setSku_stock(int sku_stock) {
        this.sku_stock = sku_stock;
    }

    public void setSpecs_values_name(String specs_values_name) {
        this.specs_values_name = specs_values_name;
    }

    public void setSpus(List<SpusBean> spus) {
        this.spus = spus;
    }

    public void setStock_range(StockRangeBean stock_range) {
        this.stock_range = stock_range;
    }

    /**
     * min and max are Strings kept as given. The class does not check that min is at most max, so
     * a min of "5" and a max of "2" are stored as they are.
     */
    public static class PriceRangeBean   implements Serializable{
        private String min;
        private String max;

        public String getMax() {
            return max;
        }

        public String getMin() {
            return min;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setMin(String min) {
            this.min = min;
        }
    }

    public static class StockRangeBean  implements Serializable{
        private String max;
        private String min;

        public String getMax() {
            return max;
        }

        public String getMin() {
            return min;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setMin(String min) {
            this.min = min;
        }
    }

    /**
     * value_id here is an int, while GoodChooseEntity.ListBean keeps value_id as a String, so
     * matching the two needs a conversion, for example String.valueOf(7) giving "7".
     */
    public static class SpusBean  implements Serializable{
        private int amount;
        private int value_id;

        public int getAmount() {
            return amount;
        }

        public int getValue_id() {
            return value_id;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setValue_id(int value_id) {
            this.value_id = value_id;
        }
    }
}

/*
 * The int order_id of a created order; it reads 0 when never assigned.
 */
package com.velbelia.readingclub.data.entity;

public class OrderIdEntity {

    private int order_id;

    public int getOrder_id() {
        return order_id;
    }
}

/*
 * One signed order string in sign; the class never assigns it itself.
 */
package com.velbelia.readingclub.data.entity;

public class OrderSignEntity {

    private String sign;

    public String getSign() {
        return sign;
    }
}

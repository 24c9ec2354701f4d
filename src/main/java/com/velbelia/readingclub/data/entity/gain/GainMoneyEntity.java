/*
 * Holds two proceeds figures: total_proceed as text and usable_proceed as a float, so comparing or
 * subtracting them needs the total to be parsed first.
 */
package com.velbelia.readingclub.data.entity.gain;

public class GainMoneyEntity {

    private String total_proceed;
    private float usable_proceed;

    public String getTotal_proceed() {
        return total_proceed;
    }

    public float getUsable_proceed() {
        return usable_proceed;
    }

    public void setTotal_proceed(String total_proceed) {
        this.total_proceed = total_proceed;
    }

    public void setUsable_proceed(float usable_proceed) {
        this.usable_proceed = usable_proceed;
    }
}

/*
 * Tracks a total and a used amount as ints; the remainder is not stored, so with 60 total and 20
 * used a caller computes the 40 left itself.
 */
package com.velbelia.readingclub.data.entity;

public class RemainEntity {

    private int total_time;
    private int used_time;

    public int getTotal_time() {
        return total_time;
    }

    public int getUsed_time() {
        return used_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public void setUsed_time(int used_time) {
        this.used_time = used_time;
    }
}

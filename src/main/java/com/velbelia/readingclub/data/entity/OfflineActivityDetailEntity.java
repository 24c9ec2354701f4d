/*
 * Full details of one offline activity: address, text, image list, sponsor, start time, int status
 * and title, all read-only here.
 */
package com.velbelia.readingclub.data.entity;

import java.util.List;

public class OfflineActivityDetailEntity {

    private String address;
    private String details;
    /**
     * getDetails_img returns this list itself, not a copy, so changes made by callers alter the
     * entity.
     */
    private List<String> details_img;
    private String sponsor;
    private String start_time;
    /**
     * An int, so it reads 0 when the value was never set.
     */
    private int status;
    private String title;

    public String getAddress() {
        return address;
    }

    public String getDetails() {
        return details;
    }

    public List<String> getDetails_img() {
        return details_img;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}

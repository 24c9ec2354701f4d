/*
 * One offline activity as listed: address, int id, cover image, start time, int status and title,
 * read-only here.
 */
package com.velbelia.readingclub.data.entity;

import java.io.Serializable;

/**
 * Passed to OfflineDetailActivity as a Serializable extra.
 */
public class OfflineActivityEntity implements Serializable {

    /**
     * Every field is a String or an int, so the whole object can be serialized; a new field must
     * be serializable as well.
     */
    private String address;
    private int id;
    private String show_img;
    private String start_time;
    private int status;
    private String title;

    public String getAddress() {
        return address;
    }

    public int getId() {
        return id;
    }

    public String getShow_img() {
        return show_img;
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

/*
 * Adds five String values for a commenter on top of the inherited user fields. Each accessor
 * stores or returns its value unchanged, with no checks or conversion.
 */
package com.velbelia.readingclub.data.entity.comments;

import com.velbelia.baselibrary.data.entity.UserInfoEntity;

public class CommentsUserEntity extends UserInfoEntity {
    private String banner;
    private String invite_num;
    private String mission;
    /**
     * The balance is kept as a string, so no rounding or range checks happen here, and callers
     * must parse it before any arithmetic.
     */
    private String proceeds_balance;
    /**
     * Stored as received text; no date parsing or time zone handling is done here.
     */
    private String update_time;

    public String getBanner() {
        return banner;
    }

    public String getInvite_num() {
        return invite_num;
    }

    public String getMission() {
        return mission;
    }

    public String getProceeds_balance() {
        return proceeds_balance;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setInvite_num(String invite_num) {
        this.invite_num = invite_num;
    }

    public void setMission(String mission) {
        this.mission = mission;
    }

    public void setProceeds_balance(String proceeds_balance) {
        this.proceeds_balance = proceeds_balance;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}

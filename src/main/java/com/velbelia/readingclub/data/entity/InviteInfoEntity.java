/*
 * Holds invite progress as three int counts plus strings for a logo and two medal names.
 */
package com.velbelia.readingclub.data.entity;

public class InviteInfoEntity {

    /**
     * The three counts are set independently and default to 0; nothing computes one from the
     * others, so setting has_invite_number to 2 and invite_number to 5 leaves less_invite_number
     * at whatever was last stored.
     */
    private int has_invite_number;
    private String has_logo;
    private String has_medal_name;
    private int invite_number;
    private int less_invite_number;
    /**
     * medal_name and has_medal_name are separate fields and may differ.
     */
    private String medal_name;

    public int getHas_invite_number() {
        return has_invite_number;
    }

    public String getHas_logo() {
        return has_logo;
    }

    public String getHas_medal_name() {
        return has_medal_name;
    }

    public int getInvite_number() {
        return invite_number;
    }

    public int getLess_invite_number() {
        return less_invite_number;
    }

    public String getMedal_name() {
        return medal_name;
    }

    public void setHas_invite_number(int has_invite_number) {
        this.has_invite_number = has_invite_number;
    }

    public void setHas_logo(String has_logo) {
        this.has_logo = has_logo;
    }

    public void setHas_medal_name(String has_medal_name) {
        this.has_medal_name = has_medal_name;
    }

    public void setInvite_number(int invite_number) {
        this.invite_number = invite_number;
    }

    public void setLess_invite_number(int less_invite_number) {
        this.less_invite_number = less_invite_number;
    }

    public void setMedal_name(String medal_name) {
        this.medal_name = medal_name;
    }
}

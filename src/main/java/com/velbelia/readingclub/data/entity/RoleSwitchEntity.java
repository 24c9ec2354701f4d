/*
 * Holds two switch values as text.
 */
package com.velbelia.readingclub.data.entity;

import com.google.gson.annotations.SerializedName;

public class RoleSwitchEntity {

    private String sup_switch;
    /**
     * Gson reads and writes this field under the key switch, which cannot be a Java field name
     * because it is a keyword.
     */
    @SerializedName("switch")
    private String switchX;

    public String getSup_switch() {
        return sup_switch;
    }

    public String getSwitchX() {
        return switchX;
    }

    public void setSup_switch(String sup_switch) {
        this.sup_switch = sup_switch;
    }

    public void setSwitchX(String switchX) {
        this.switchX = switchX;
    }
}

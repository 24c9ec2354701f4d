/*
 * Holds one medal list item: id, logo, medal name and an int is_has flag, each set only through
 * its setter with no validation.
 */
package com.velbelia.readingclub.data.entity.growth;

public class MedalListEntity {

    private String id;
    /**
     * is_has is an int rather than a boolean, so it reads 0 until it is set.
     */
    private int is_has;
    private String logo;
    private String medal_name;

    public String getId() {
        return id;
    }

    public int getIs_has() {
        return is_has;
    }

    public String getLogo() {
        return logo;
    }

    public String getMedal_name() {
        return medal_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_has(int is_has) {
        this.is_has = is_has;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMedal_name(String medal_name) {
        this.medal_name = medal_name;
    }
}

/*
 * Reports team head counts for several member groups plus a total, all as text.
 */
package com.velbelia.readingclub.data.entity;

public class TeamStatisticsEntity {

    /**
     * Counts are strings, so callers must parse them before arithmetic and handle null when a
     * setter never ran.
     */
    private String cds_president_count;
    private String member_count;
    private String ordinary_user_count;
    private String sup_member_count;
    /**
     * total_user is stored as given; nothing sums the group counts or checks them against it, so
     * counts of 2, 3 and 5 could sit beside any total.
     */
    private String total_user;

    public String getCds_president_count() {
        return cds_president_count;
    }

    public String getMember_count() {
        return member_count;
    }

    public String getOrdinary_user_count() {
        return ordinary_user_count;
    }

    public String getSup_member_count() {
        return sup_member_count;
    }

    public String getTotal_user() {
        return total_user;
    }

    public void setCds_president_count(String cds_president_count) {
        this.cds_president_count = cds_president_count;
    }

    public void setMember_count(String member_count) {
        this.member_count = member_count;
    }

    public void setOrdinary_user_count(String ordinary_user_count) {
        this.ordinary_user_count = ordinary_user_count;
    }

    public void setSup_member_count(String sup_member_count) {
        this.sup_member_count = sup_member_count;
    }

    public void setTotal_user(String total_user) {
        this.total_user = total_user;
    }
}

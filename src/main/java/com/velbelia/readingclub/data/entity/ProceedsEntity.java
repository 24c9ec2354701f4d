/*
 * Records one income or expense entry as six text values: id, type, create time, remark and
 * separate income and expend amounts.
 */
package com.velbelia.readingclub.data.entity;

public class ProceedsEntity {

    private String create_time;
    /**
     * income and expend are separate text fields; nothing here requires that only one is filled or
     * turns either into a number, so callers parse them and handle null.
     */
    private String expend;
    private String id;
    private String income;
    private String remark;
    private String type;

    public String getCreate_time() {
        return create_time;
    }

    public String getExpend() {
        return expend;
    }

    public String getId() {
        return id;
    }

    public String getIncome() {
        return income;
    }

    public String getRemark() {
        return remark;
    }

    public String getType() {
        return type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setExpend(String expend) {
        this.expend = expend;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(String type) {
        this.type = type;
    }
}

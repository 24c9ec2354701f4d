/*
 * Holds one record row as strings: amount, symbol, reason, remarks, ids, a delete flag, and create
 * and update times. Nothing is parsed, so amount is never checked as a number and the times are
 * never compared; every field is null until set.
 */
package com.velbelia.readingclub.data.entity;

public class DealRecordEntity {

    /**
     * amount and symbol are separate fields and nothing here combines them, so a display that
     * needs both must read both.
     */
    private String amount;
    private String create_time;
    /**
     * del_flag is only stored; no getter filters records on it.
     */
    private String del_flag;
    private String id;
    private String reason;
    private String remarks;
    private String symbol;
    private String uid;
    private String update_time;

    public String getAmount() {
        return amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDel_flag() {
        return del_flag;
    }

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}

/*
 * Holds one record row as strings with the same fields as DealRecordEntity minus remarks; nothing
 * parses amount or the times. The two classes share no supertype, so code handling both must read
 * each separately.
 */
package com.velbelia.readingclub.data.entity;

public class MaterialRecordEntity {

    /**
     * amount is text, so a value like 12.50 keeps its exact spelling, and any sum needs parsing
     * first.
     */
    private String amount;
    private String create_time;
    private String del_flag;
    private String id;
    private String reason;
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

/*
 * Holds one record of the user's quick bidding: its batch id, status, the amount and count that
 * succeeded, and when it was made.
 */
package com.quanotix.bean;

import java.util.Date;

/**
 * 我的快速投标记录 (opt 100307 data.list[]).
 */
public class MyQuickBean {

    private String id;//batchId
    private String status;//"2" 已完成
    /**
     * Amount and count are both text, so they must be parsed before any sum or comparison.
     */
    private String succ_amount;
    private String succ_count;
    /**
     * A java.util.Date is mutable and the getter hands back the same object, so a caller that
     * changes it changes this record.
     */
    private Date create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSucc_amount() {
        return succ_amount;
    }

    public void setSucc_amount(String succ_amount) {
        this.succ_amount = succ_amount;
    }

    public String getSucc_count() {
        return succ_count;
    }

    public void setSucc_count(String succ_count) {
        this.succ_count = succ_count;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }
}

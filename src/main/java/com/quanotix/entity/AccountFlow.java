/*
 * Plain serializable holder for one money-flow entry. It only stores what callers set and checks
 * nothing, so any field may be null or zero until filled.
 */
package com.quanotix.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 资金流水的一条记录 (opt 214 data[].dealRecords[]).
 */
public class AccountFlow implements Serializable {

    private String name;//类型
    /**
     * Kept as a double, so totals summed from many entries can carry binary rounding.
     */
    private double amount;
    private Date time;
    private String summary;//说明

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}

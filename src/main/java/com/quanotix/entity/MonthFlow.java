/*
 * Groups the money-flow entries of one month: a month label plus a list of AccountFlow items,
 * stored by reference and possibly null.
 */
package com.quanotix.entity;

import java.util.List;

/**
 * 一个月的资金流水 (opt 214 data[]).
 */
public class MonthFlow {

    private String month;
    private List<AccountFlow> dealRecords;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<AccountFlow> getDealRecords() {
        return dealRecords;
    }

    public void setDealRecords(List<AccountFlow> dealRecords) {
        this.dealRecords = dealRecords;
    }
}

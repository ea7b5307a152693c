/*
 * Holds one bid inside a quick-bid batch: title, amount, annual rate, term and status.
 */
package com.quanotix.bean;

/**
 * 快速投标标的列表 (opt 100308 list[]).
 */
public class MyQuickBidsListBean {

    private String title;
    private double amount;
    private double apr;
    /**
     * period only makes sense together with periodUnit: for example period "3" with unit 0 reads
     * as three months, and with unit 1 as three days.
     */
    private String period;
    private int periodUnit;//-1 年 0 月 1 日
    /**
     * Kept as a String, so checks must compare it against "1", "2" or "3" as text.
     */
    private String status;//1 处理中 2 成功 3 失败

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getApr() {
        return apr;
    }

    public void setApr(double apr) {
        this.apr = apr;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(int periodUnit) {
        this.periodUnit = periodUnit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Value holder for one recommended loan listing: id, title, rate, term, amounts, progress and
 * product id. Nothing here computes one field from another.
 */
package com.quanotix.entity;

/**
 * 投标结果页推荐的标.
 */
public class MobileRelated {

    /**
     * Ids are longs and read 0 when never set.
     */
    private long id;
    private String title;
    /**
     * The rate is a string, so it is shown as delivered and not used in arithmetic here.
     */
    private String apr;
    private int period;
    private double amount;
    private double has_invested_amount;
    /**
     * Progress is stored on its own and is not derived from has_invested_amount and amount. With
     * 100 meaning full, 5000 invested out of 10000 would be 50 only if the sender keeps the fields
     * in step.
     */
    private double loan_schedule;//100 满标
    private long product_id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getApr() {
        return apr;
    }

    public void setApr(String apr) {
        this.apr = apr;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getHas_invested_amount() {
        return has_invested_amount;
    }

    public void setHas_invested_amount(double has_invested_amount) {
        this.has_invested_amount = has_invested_amount;
    }

    public double getLoan_schedule() {
        return loan_schedule;
    }

    public void setLoan_schedule(double loan_schedule) {
        this.loan_schedule = loan_schedule;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }
}

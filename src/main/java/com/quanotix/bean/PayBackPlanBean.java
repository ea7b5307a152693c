/*
 * One row of a repayment plan. It records what is repaid (repayment_corpus, repayment_interest,
 * repayment_money, repayment_time) and what is received (receiveCorpus, receiveInterest,
 * receiveTime), plus bid_id, id, periods, interestDay, persistent and feeType. It does not
 * implement Serializable. Both time fields wrap their value in a RepaymentTimeBean, so they are
 * null until set, and a caller must check before calling getTime.
 */
package com.quanotix.bean;

public class  PayBackPlanBean {
    /**
     * repayment_time and receiveTime share the RepaymentTimeBean type, but setting one never
     * touches the other.
     */
    private RepaymentTimeBean repayment_time;
    private int bid_id;
    private String id;
    private int interestDay;
    private int periods;
    private boolean persistent;
    private double repayment_corpus;
    private double repayment_interest;
    /**
     * repayment_money is stored on its own; nothing here adds corpus and interest to produce it.
     */
    private double repayment_money;
    private RepaymentTimeBean receiveTime;
    private double receiveCorpus;
    private double receiveInterest;
    public RepaymentTimeBean getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(RepaymentTimeBean receiveTime) {
        this.receiveTime = receiveTime;
    }

    public double getReceiveCorpus() {
        return receiveCorpus;
    }

    public void setReceiveCorpus(double receiveCorpus) {
        this.receiveCorpus = receiveCorpus;
    }

    public double getReceiveInterest() {
        return receiveInterest;
    }

    public void setReceiveInterest(double receiveInterest) {
        this.receiveInterest = receiveInterest;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    /**
     * feeType is declared after its accessors, which Java allows.
     */
    private String feeType;

    public double getRepayment_money() {
        return repayment_money;
    }

    public void setRepayment_money(double repayment_money) {
        this.repayment_money = repayment_money;
    }

    public int getBid_id() {
        return bid_id;
    }

    public void setBid_id(int bid_id) {
        this.bid_id = bid_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getInterestDay() {
        return interestDay;
    }

    public void setInterestDay(int interestDay) {
        this.interestDay = interestDay;
    }

    public int getPeriods() {
        return periods;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public double getRepayment_corpus() {
        return repayment_corpus;
    }

    public void setRepayment_corpus(double repayment_corpus) {
        this.repayment_corpus = repayment_corpus;
    }

    public double getRepayment_interest() {
        return repayment_interest;
    }

    public void setRepayment_interest(double repayment_interest) {
        this.repayment_interest = repayment_interest;
    }

    public RepaymentTimeBean getRepayment_time() {
        return repayment_time;
    }

    public void setRepayment_time(RepaymentTimeBean repayment_time) {
        this.repayment_time = repayment_time;
    }

    /*还款时间实体类*/
    public static class RepaymentTimeBean {
        /**
         * RepaymentTimeBean is static, so it can be created on its own as new
         * PayBackPlanBean.RepaymentTimeBean(). Its time is a long and reads 0 until set.
         */
        private long time;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}

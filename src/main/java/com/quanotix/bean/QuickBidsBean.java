/*
 * Serializable reply envelope for quick bidding: error and msg Strings beside a DataBean. The
 * DataBean holds the investFastPact String, begin, maximum and minimum investment amounts, a
 * bieNewGuide String and a bid count. Serializing the envelope also writes its DataBean.
 */
package com.quanotix.bean;

import java.io.Serializable;

public class QuickBidsBean implements Serializable {

    private String error;
    /**
     * data is null until setData runs, so calling getData().getCountBid() on an unset envelope
     * throws NullPointerException.
     */
    private DataBean data;
    private String msg;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * DataBean is static, so it can be built without an envelope as new QuickBidsBean.DataBean()
     * and holds no hidden reference to one.
     */
    public static class DataBean implements Serializable {

        private String investFastPact;
        /**
         * The amounts are ints and read 0 until set. Nothing here checks how they relate, e.g.
         * that investMinAmount is not above investMaxAmount.
         */
        private int investBeginAmount;
        private int investMaxAmount;
        private int investMinAmount;
        private String bieNewGuide;
        private int countBid;

        public String getBieNewGuide() {
            return bieNewGuide;
        }

        public void setBieNewGuide(String bieNewGuide) {
            this.bieNewGuide = bieNewGuide;
        }

        public int getCountBid() {
            return countBid;
        }

        public void setCountBid(int countBid) {
            this.countBid = countBid;
        }

        public String getInvestFastPact() {
            return investFastPact;
        }

        public void setInvestFastPact(String investFastPact) {
            this.investFastPact = investFastPact;
        }

        public int getInvestBeginAmount() {
            return investBeginAmount;
        }

        public void setInvestBeginAmount(int investBeginAmount) {
            this.investBeginAmount = investBeginAmount;
        }

        public int getInvestMaxAmount() {
            return investMaxAmount;
        }

        public void setInvestMaxAmount(int investMaxAmount) {
            this.investMaxAmount = investMaxAmount;
        }

        public int getInvestMinAmount() {
            return investMinAmount;
        }

        public void setInvestMinAmount(int investMinAmount) {
            this.investMinAmount = investMinAmount;
        }
    }
}

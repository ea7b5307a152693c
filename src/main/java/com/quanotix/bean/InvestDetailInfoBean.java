/*
 * Holds the details of one investment as a three-level nest: InvestDetailInfoBean.data, then
 * DataBean.obj, then ObjBean. An answer shaped as data.obj maps onto it level by level, and its
 * field names are kept in snake_case. Every level implements Serializable, so the whole tree,
 * including its Date fields, can be serialized as one object.
 */
package com.quanotix.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 出借记录详情: data.obj holds one investment.
 */
public class InvestDetailInfoBean implements Serializable {

    /**
     * Null until setData is called, so a caller reaching getData().getObj() has to allow for
     * either level being null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a DataBean can be created on its own without an enclosing InvestDetailInfoBean
     * instance.
     */
    public static class DataBean implements Serializable {

        private ObjBean obj;

        public ObjBean getObj() {
            return obj;
        }

        public void setObj(ObjBean obj) {
            this.obj = obj;
        }

        public static class ObjBean implements Serializable {

            private String bid_no;
            /**
             * A double, so sums of amounts can pick up binary rounding. Format it for display
             * rather than comparing it exactly.
             */
            private double invest_amount;//投资金额
            /**
             * Kept as a String, unlike the money fields, so it keeps whatever text it was given
             * and has to be parsed before any arithmetic.
             */
            private String apr;
            private String invest_period;//期限
            /**
             * The four Date fields store and return the same mutable reference, so changing a
             * returned Date changes this bean as well.
             */
            private Date time;//投资时间
            private Date audit_time;//起息时间
            private Date last_time;
            private Date last_repay_time;
            /**
             * The amounts still to be received, and those already received as principal and as
             * interest, are separate doubles. None of them is derived from the others here.
             */
            private double receiving_money;//待收
            private double received_corpus;
            private double received_interest;
            /**
             * An int that reads 0 until it is set, so 0 cannot be told apart from a value that was
             * never filled in.
             */
            private int rest_time;//剩余天数
            private String sign;//投资协议签名

            public String getBid_no() {
                return bid_no;
            }

            public void setBid_no(String bid_no) {
                this.bid_no = bid_no;
            }

            public double getInvest_amount() {
                return invest_amount;
            }

            public void setInvest_amount(double invest_amount) {
                this.invest_amount = invest_amount;
            }

            public String getApr() {
                return apr;
            }

            public void setApr(String apr) {
                this.apr = apr;
            }

            public String getInvest_period() {
                return invest_period;
            }

            public void setInvest_period(String invest_period) {
                this.invest_period = invest_period;
            }

            public Date getTime() {
                return time;
            }

            public void setTime(Date time) {
                this.time = time;
            }

            public Date getAudit_time() {
                return audit_time;
            }

            public void setAudit_time(Date audit_time) {
                this.audit_time = audit_time;
            }

            public Date getLast_time() {
                return last_time;
            }

            public void setLast_time(Date last_time) {
                this.last_time = last_time;
            }

            public Date getLast_repay_time() {
                return last_repay_time;
            }

            public void setLast_repay_time(Date last_repay_time) {
                this.last_repay_time = last_repay_time;
            }

            public double getReceiving_money() {
                return receiving_money;
            }

            public void setReceiving_money(double receiving_money) {
                this.receiving_money = receiving_money;
            }

            public double getReceived_corpus() {
                return received_corpus;
            }

            public void setReceived_corpus(double received_corpus) {
                this.received_corpus = received_corpus;
            }

            public double getReceived_interest() {
                return received_interest;
            }

            public void setReceived_interest(double received_interest) {
                this.received_interest = received_interest;
            }

            public int getRest_time() {
                return rest_time;
            }

            public void setRest_time(int rest_time) {
                this.rest_time = rest_time;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}

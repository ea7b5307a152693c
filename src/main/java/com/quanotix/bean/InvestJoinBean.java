/*
 * Holds a list of investment records at the top level, each with a name, an amount as a double and
 * a time as a Date.
 */
package com.quanotix.bean;

import java.util.Date;
import java.util.List;

/**
 * 投标加入记录 (opt 12): one row per investment in the loan.
 */
public class InvestJoinBean {

    /**
     * The list sits at the top level, not under a data field, so it is read directly with
     * getList(). It is null until set.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String name;//投资人
        /**
         * A double that reads 0.0 when unset.
         */
        private double invest_amount;//投资金额
        /**
         * A Date that stays null until set.
         */
        private Date time;//投资时间

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getInvest_amount() {
            return invest_amount;
        }

        public void setInvest_amount(double invest_amount) {
            this.invest_amount = invest_amount;
        }

        public Date getTime() {
            return time;
        }

        public void setTime(Date time) {
            this.time = time;
        }
    }
}

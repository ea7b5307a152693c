/*
 * Holds one month of calendar data for repayments, in the same shape as CalendarBean. One DataBean
 * carries a year range, the pending and paid month totals, and a list of per-day entries. A caller
 * goes through getData() to reach the totals and the day list. Nothing here derives the totals
 * from the days or checks that they match.
 */
package com.quanotix.bean;

import java.util.List;

/**
 * 还款日历 (opt 100908): the month totals and the amounts of each day.
 */
public class CalendarPayBean {

    /**
     * Null until setData runs, so every read below it needs a null check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Both years default to 0 when unset, so a range of 0 to 0 means no value was set.
         */
        private int maxYear;
        private int minYear;
        private double repaymentAmtOfMonth;//本月待还
        private double realRepaymentAmtOfMonth;//本月已还
        /**
         * Kept in the order it was given. Entries are not merged by day, and the list may be null.
         */
        private List<RepaymentAmtOfDayListBean> repaymentAmtOfDayList;

        public int getMaxYear() {
            return maxYear;
        }

        public void setMaxYear(int maxYear) {
            this.maxYear = maxYear;
        }

        public int getMinYear() {
            return minYear;
        }

        public void setMinYear(int minYear) {
            this.minYear = minYear;
        }

        public double getRepaymentAmtOfMonth() {
            return repaymentAmtOfMonth;
        }

        public void setRepaymentAmtOfMonth(double repaymentAmtOfMonth) {
            this.repaymentAmtOfMonth = repaymentAmtOfMonth;
        }

        public double getRealRepaymentAmtOfMonth() {
            return realRepaymentAmtOfMonth;
        }

        public void setRealRepaymentAmtOfMonth(double realRepaymentAmtOfMonth) {
            this.realRepaymentAmtOfMonth = realRepaymentAmtOfMonth;
        }

        public List<RepaymentAmtOfDayListBean> getRepaymentAmtOfDayList() {
            return repaymentAmtOfDayList;
        }

        public void setRepaymentAmtOfDayList(List<RepaymentAmtOfDayListBean> repaymentAmtOfDayList) {
            this.repaymentAmtOfDayList = repaymentAmtOfDayList;
        }

        public static class RepaymentAmtOfDayListBean {

            /**
             * An int that defaults to 0, a value no real day takes.
             */
            private int day;
            /**
             * The per-day pending amount is named notRepaymentAmt, not repaymentAmt, so code
             * written for the receive calendar can't reuse the same getter names here.
             */
            private double notRepaymentAmt;
            private double realRepaymentAmt;

            public int getDay() {
                return day;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public double getNotRepaymentAmt() {
                return notRepaymentAmt;
            }

            public void setNotRepaymentAmt(double notRepaymentAmt) {
                this.notRepaymentAmt = notRepaymentAmt;
            }

            public double getRealRepaymentAmt() {
                return realRepaymentAmt;
            }

            public void setRealRepaymentAmt(double realRepaymentAmt) {
                this.realRepaymentAmt = realRepaymentAmt;
            }
        }
    }
}

/*
 * Holds one month of calendar data for received payments. The outer object wraps a single
 * DataBean, which carries a year range, the two month totals and a list of per-day entries. A
 * caller reads getData() first and then the day list. Nothing here computes the totals or checks
 * them against the days.
 */
package com.quanotix.bean;

import java.util.List;

/**
 * 回款日历 (opt 100907): the month totals and the amounts of each day.
 */
public class CalendarBean {

    /**
     * Stays null unless setData is called, so callers must check it before reading anything below
     * it.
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
         * maxYear and minYear are plain ints that default to 0, so an unset range reads as 0 to 0
         * rather than as missing.
         */
        private int maxYear;
        private int minYear;
        private double receiveAmtOfMonth;//本月待收
        private double realReceiveAmtOfMonth;//本月已收
        /**
         * Stored exactly as passed, with no order, length or uniqueness enforced. Two entries with
         * the same day both stay in the list.
         */
        private List<ReceiveAmtOfDayListBean> receiveAmtOfDayList;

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

        public double getReceiveAmtOfMonth() {
            return receiveAmtOfMonth;
        }

        public void setReceiveAmtOfMonth(double receiveAmtOfMonth) {
            this.receiveAmtOfMonth = receiveAmtOfMonth;
        }

        public double getRealReceiveAmtOfMonth() {
            return realReceiveAmtOfMonth;
        }

        public void setRealReceiveAmtOfMonth(double realReceiveAmtOfMonth) {
            this.realReceiveAmtOfMonth = realReceiveAmtOfMonth;
        }

        public List<ReceiveAmtOfDayListBean> getReceiveAmtOfDayList() {
            return receiveAmtOfDayList;
        }

        public void setReceiveAmtOfDayList(List<ReceiveAmtOfDayListBean> receiveAmtOfDayList) {
            this.receiveAmtOfDayList = receiveAmtOfDayList;
        }

        public static class ReceiveAmtOfDayListBean {

            /**
             * An unset value reads as 0, which matches no calendar day.
             */
            private int day;
            /**
             * receiveAmt and realReceiveAmt are doubles, so a sum of the day values can differ
             * from the month totals in the last digits.
             */
            private double receiveAmt;
            private double realReceiveAmt;

            public int getDay() {
                return day;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public double getReceiveAmt() {
                return receiveAmt;
            }

            public void setReceiveAmt(double receiveAmt) {
                this.receiveAmt = receiveAmt;
            }

            public double getRealReceiveAmt() {
                return realReceiveAmt;
            }

            public void setRealReceiveAmt(double realReceiveAmt) {
                this.realReceiveAmt = realReceiveAmt;
            }
        }
    }
}

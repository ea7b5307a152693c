/*
 * Holds a page of investment rows: getData() gives a DataBean whose rows list has one RowsBean per
 * investment. Each row has an id, a title, an amount and two dates. Nothing here relates the dates
 * or checks the amounts.
 */
package com.quanotix.bean;

import java.util.Date;
import java.util.List;

/**
 * 出借记录 (opt 215): data.rows holds one investment each.
 */
public class InvestListBean {

    /**
     * Null until setData runs, so check it before reaching the rows.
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
         * Stored as passed, with no sorting or de-duplication by id.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {

            /**
             * A long, so ids past the int range still fit. It defaults to 0 when unset.
             */
            private long id;
            private String title;
            /**
             * A double that defaults to 0.0.
             */
            private double invest_amount;
            private Date time;//投资时间
            /**
             * A separate Date, not derived from time. Either one stays null when unset.
             */
            private Date last_time;//到期时间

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

            public Date getLast_time() {
                return last_time;
            }

            public void setLast_time(Date last_time) {
                this.last_time = last_time;
            }
        }
    }
}

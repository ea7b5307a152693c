/*
 * Holds a page of bill rows: getData() gives a DataBean whose rows list has one RowsBean per bill.
 * Each row extends CalenderBaseBean, so a row can go wherever that type is accepted. On top of
 * that it adds bill and project numbers, due and paid dates, amounts and overdue data. The amounts
 * come in mixed types, some as doubles and some as Strings.
 */
package com.quanotix.bean;

import java.util.Date;
import java.util.List;

/**
 * 回款账单 (opt 100903): data.rows holds one bill each.
 */
public class InvestBillBean {

    /**
     * Null until set, so check it before calling getRows().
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
         * Stored as passed. No sorting by date or bill number happens here.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean extends CalenderBaseBean {

            private String bill_no;//账单编号
            private String bid_no;//项目编号
            /**
             * Both dates stay null if unset. The getters return the stored Date object itself, and
             * Date is mutable, so changing a returned Date changes the row.
             */
            private Date repayment_time;//应收日期
            private Date real_repayment_time;//实收日期
            private String statusName;
            /**
             * A stored total, not computed from receive_corpus and receive_interest. For example,
             * 100.00 corpus and 5.00 interest give 105.00 here only if 105.00 was set.
             */
            private double totalReceiveAmount;
            private double receive_corpus;
            private double receive_interest;
            /**
             * overdue_day is an int and reads 0 when unset.
             */
            private int overdue_day;
            /**
             * overdue_fine and real_receive_amount are Strings while the other amounts are
             * doubles, so combining them with a double needs parsing first, and a null must be
             * handled.
             */
            private String overdue_fine;
            private String real_receive_amount;
            /**
             * Defaults to false. The getter isIs_compensatory_bill makes bean introspection strip
             * "is" and decapitalize, which gives the property name is_compensatory_bill, the same
             * as the field.
             */
            private boolean is_compensatory_bill;//代偿账单

            public String getBill_no() {
                return bill_no;
            }

            public void setBill_no(String bill_no) {
                this.bill_no = bill_no;
            }

            public String getBid_no() {
                return bid_no;
            }

            public void setBid_no(String bid_no) {
                this.bid_no = bid_no;
            }

            public Date getRepayment_time() {
                return repayment_time;
            }

            public void setRepayment_time(Date repayment_time) {
                this.repayment_time = repayment_time;
            }

            public Date getReal_repayment_time() {
                return real_repayment_time;
            }

            public void setReal_repayment_time(Date real_repayment_time) {
                this.real_repayment_time = real_repayment_time;
            }

            public String getStatusName() {
                return statusName;
            }

            public void setStatusName(String statusName) {
                this.statusName = statusName;
            }

            public double getTotalReceiveAmount() {
                return totalReceiveAmount;
            }

            public void setTotalReceiveAmount(double totalReceiveAmount) {
                this.totalReceiveAmount = totalReceiveAmount;
            }

            public double getReceive_corpus() {
                return receive_corpus;
            }

            public void setReceive_corpus(double receive_corpus) {
                this.receive_corpus = receive_corpus;
            }

            public double getReceive_interest() {
                return receive_interest;
            }

            public void setReceive_interest(double receive_interest) {
                this.receive_interest = receive_interest;
            }

            public int getOverdue_day() {
                return overdue_day;
            }

            public void setOverdue_day(int overdue_day) {
                this.overdue_day = overdue_day;
            }

            public String getOverdue_fine() {
                return overdue_fine;
            }

            public void setOverdue_fine(String overdue_fine) {
                this.overdue_fine = overdue_fine;
            }

            public String getReal_receive_amount() {
                return real_receive_amount;
            }

            public void setReal_receive_amount(String real_receive_amount) {
                this.real_receive_amount = real_receive_amount;
            }

            public boolean isIs_compensatory_bill() {
                return is_compensatory_bill;
            }

            public void setIs_compensatory_bill(boolean is_compensatory_bill) {
                this.is_compensatory_bill = is_compensatory_bill;
            }
        }
    }
}

/*
 * Holds two plan lists under one DataBean. list1 holds PageBeanX rows and list2 holds PageBean
 * rows, each behind its own wrapper with a page field. A caller goes getData(), then getList1() or
 * getList2(), then getPage(), and any of these steps can return null if it was never set. The two
 * row types share a bill number, status text, total and overdue count. They differ in their date
 * and amount fields and in naming, so code written for one list doesn't fit the other.
 */
package com.quanotix.bean;

import java.util.Date;
import java.util.List;

/**
 * 投资回款计划与代偿计划 (opt 100902): data.list1.page and data.list2.page.
 */
public class InvestDetailPlanBackBean {

    /**
     * Null until setData runs. Every path into the plans starts here.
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
         * list1 and list2 are independent: one may be set while the other stays null, and nothing
         * here links rows of the two lists.
         */
        private List1Bean list1;
        private List2Bean list2;

        public List1Bean getList1() {
            return list1;
        }

        public void setList1(List1Bean list1) {
            this.list1 = list1;
        }

        public List2Bean getList2() {
            return list2;
        }

        public void setList2(List2Bean list2) {
            this.list2 = list2;
        }

        /**
         * A wrapper with the single field page. It adds a level, so rows are reached as
         * getList1().getPage().
         */
        public static class List1Bean {

            /**
             * Stored as passed. The order of periods is not changed or checked here.
             */
            private List<PageBeanX> page;

            public List<PageBeanX> getPage() {
                return page;
            }

            public void setPage(List<PageBeanX> page) {
                this.page = page;
            }

            /**
             * 回款计划
             */
            public static class PageBeanX {

                private String bill_no;
                /**
                 * periods is an int that defaults to 0 when unset. Nothing checks it against the
                 * row's position in the list.
                 */
                private int periods;
                /**
                 * receive_time and real_receive_time are Dates. Either one stays null until set,
                 * and the getter hands back the same mutable object.
                 */
                private Date receive_time;
                private Date real_receive_time;
                /**
                 * The five amounts are separate stored doubles, and none is derived from the
                 * others. For example, 1000.00 corpus plus 12.50 interest shows a total of 1012.50
                 * only if that value was set in totalReceiveAmount.
                 */
                private double receive_amount;
                private double receive_corpus;
                private double receive_interest;
                /**
                 * A double here, while InvestBillBean keeps its overdue_fine as a String.
                 */
                private double overdue_fine;
                private String statusName;
                private double totalReceiveAmount;
                /**
                 * The getter isIsOverdue and setter setIsOverdue give bean introspection a
                 * property named isOverdue, the same as the field. It defaults to false.
                 */
                private boolean isOverdue;
                /**
                 * A separate stored count that defaults to 0. Nothing ties it to isOverdue, so the
                 * two can disagree.
                 */
                private int overDueNum;

                public String getBill_no() {
                    return bill_no;
                }

                public void setBill_no(String bill_no) {
                    this.bill_no = bill_no;
                }

                public int getPeriods() {
                    return periods;
                }

                public void setPeriods(int periods) {
                    this.periods = periods;
                }

                public Date getReceive_time() {
                    return receive_time;
                }

                public void setReceive_time(Date receive_time) {
                    this.receive_time = receive_time;
                }

                public Date getReal_receive_time() {
                    return real_receive_time;
                }

                public void setReal_receive_time(Date real_receive_time) {
                    this.real_receive_time = real_receive_time;
                }

                public double getReceive_amount() {
                    return receive_amount;
                }

                public void setReceive_amount(double receive_amount) {
                    this.receive_amount = receive_amount;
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

                public double getOverdue_fine() {
                    return overdue_fine;
                }

                public void setOverdue_fine(double overdue_fine) {
                    this.overdue_fine = overdue_fine;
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

                public boolean isIsOverdue() {
                    return isOverdue;
                }

                public void setIsOverdue(boolean isOverdue) {
                    this.isOverdue = isOverdue;
                }

                public int getOverDueNum() {
                    return overDueNum;
                }

                public void setOverDueNum(int overDueNum) {
                    this.overDueNum = overDueNum;
                }
            }
        }

        /**
         * The same wrapper shape as List1Bean, but typed for PageBean rows.
         */
        public static class List2Bean {

            /**
             * Null until set, like list1's page, and stored in the order it was given.
             */
            private List<PageBean> page;

            public List<PageBean> getPage() {
                return page;
            }

            public void setPage(List<PageBean> page) {
                this.page = page;
            }

            /**
             * 代偿计划
             */
            public static class PageBean {

                private String bill_no;
                /**
                 * The getter and setter repeat the field name orign_bill_no exactly, so a rename
                 * must touch all three.
                 */
                private String orign_bill_no;
                /**
                 * compensatory_time and real_compensatory_time are Dates that stay null until set.
                 */
                private Date compensatory_time;
                private Date real_compensatory_time;
                /**
                 * A boxed Double, unlike the primitive doubles in PageBeanX. An unset value stays
                 * null, and assigning it to a double unboxes it and throws NullPointerException.
                 */
                private Double receive_corpus;
                private Double receive_interest;
                private String statusName;
                /**
                 * A primitive double, so it reads 0.0 when unset, even while receive_corpus and
                 * receive_interest are null.
                 */
                private double totalReceiveAmount;
                /**
                 * overdueNum here and overDueNum in PageBeanX differ in capitals, so their getters
                 * differ too: getOverdueNum versus getOverDueNum.
                 */
                private int overdueNum;

                public String getBill_no() {
                    return bill_no;
                }

                public void setBill_no(String bill_no) {
                    this.bill_no = bill_no;
                }

                public String getOrign_bill_no() {
                    return orign_bill_no;
                }

                public void setOrign_bill_no(String orign_bill_no) {
                    this.orign_bill_no = orign_bill_no;
                }

                public Date getCompensatory_time() {
                    return compensatory_time;
                }

                public void setCompensatory_time(Date compensatory_time) {
                    this.compensatory_time = compensatory_time;
                }

                public Date getReal_compensatory_time() {
                    return real_compensatory_time;
                }

                public void setReal_compensatory_time(Date real_compensatory_time) {
                    this.real_compensatory_time = real_compensatory_time;
                }

                public Double getReceive_corpus() {
                    return receive_corpus;
                }

                public void setReceive_corpus(Double receive_corpus) {
                    this.receive_corpus = receive_corpus;
                }

                public Double getReceive_interest() {
                    return receive_interest;
                }

                public void setReceive_interest(Double receive_interest) {
                    this.receive_interest = receive_interest;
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

                public int getOverdueNum() {
                    return overdueNum;
                }

                public void setOverdueNum(int overdueNum) {
                    this.overdueNum = overdueNum;
                }
            }
        }
    }
}

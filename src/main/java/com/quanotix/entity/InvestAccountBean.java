/*
 * Serializable data holder for one account summary: totals, balances, paired usable and freeze
 * amounts, order amounts, messages and int flags at the top level, plus a nested DataBean that in
 * turn holds an InvestBidStatisticsBean with four bid counts. Each member is a private field with
 * a plain getter and setter. Nothing computes, converts or validates, so values come out exactly
 * as they were set. Amounts are stored under mixed types, some as String and some as double or
 * int, and callers do any parsing or formatting themselves.
 */
package com.quanotix.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization uses one derived from the class shape.
 * Adding, removing or retyping a member changes it, and data written before the change then fails
 * to read back with an InvalidClassException.
 */
public class InvestAccountBean implements Serializable {
    private String contentNew;
    private String msg;
    private int totalInvestCount;
    /**
     * totalOrderAmount and the other String amounts further down stay text: nothing here parses
     * them, so a caller that needs a number must handle null and unparseable input itself.
     */
    private String totalOrderAmount;
    /**
     * type and flag are primitive ints that read 0 until set, so an explicit 0 cannot be told
     * apart from a value never assigned.
     */
    private int type;
    private int flag;

    public int getNotReadInfo() {
        return notReadInfo;
    }

    public void setNotReadInfo(int notReadInfo) {
        this.notReadInfo = notReadInfo;
    }

    /**
     * Declared after its accessors; Java resolves fields regardless of their place in the source,
     * so the scattered declaration order here has no effect at runtime.
     */
    private int notReadInfo;

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    private String totalMoney;

    public double getTotalReceiveCorpus() {
        return totalReceiveCorpus;
    }

    public void setTotalReceiveCorpus(double totalReceiveCorpus) {
        this.totalReceiveCorpus = totalReceiveCorpus;
    }

    public double getTotalReceiveInterest() {
        return totalReceiveInterest;
    }

    public void setTotalReceiveInterest(double totalReceiveInterest) {
        this.totalReceiveInterest = totalReceiveInterest;
    }

    public double getReceiveInvest() {
        return receiveInvest;
    }

    public void setReceiveInvest(double receiveInvest) {
        this.receiveInvest = receiveInvest;
    }

    /**
     * These three totals are double, so arithmetic on them follows binary floating point: adding
     * 0.1 and 0.2 gives 0.30000000000000004, which shows if they are summed and displayed or
     * compared without rounding.
     */
    private double totalReceiveCorpus;
    private double totalReceiveInterest;
    private double receiveInvest;

    public String getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public void setTotalOrderAmount(String totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    /**
     * error, like each String member here, reads null until set.
     */
    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getBank_mobile() {
        return bank_mobile;
    }

    public void setBank_mobile(String bank_mobile) {
        this.bank_mobile = bank_mobile;
    }

    /**
     * The underscored name carries into the accessors as getBank_mobile and setBank_mobile; the
     * plain spelling getBankMobile does not exist.
     */
    private String bank_mobile;
    private String totalBalance;

    public String getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    /**
     * data is null until setData runs and getData returns it as is, so a chain such as
     * getData().getAmount() throws NullPointerException on a bean whose data was never set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getSurveyMsg() {
        return surveyMsg;
    }

    public void setSurveyMsg(String surveyMsg) {
        this.surveyMsg = surveyMsg;
    }

    private String surveyMsg;
    /**
     * The numbered pairs freezeAmount1/freezeAmount2, usableAmount1/usableAmount2 and
     * orderAmount1/orderAmount2 are independent Strings; no code keeps either member of a pair, or
     * totalFreezeAmount and totalAmount, in step with the others.
     */
    private String freezeAmount1;
    private String usableAmount1;
    private String freezeAmount2;
    private String usableAmount2;
    private String totalAmount;
    /**
     * The two balances below are double and read 0.0 until set, unlike the String amounts around
     * them.
     */
    private double nowShouldReciveBalance;
    private double notRecivedTotalBalance;
    private String totalFreezeAmount;

    public String getFreezeAmount1() {
        return freezeAmount1;
    }

    public void setFreezeAmount1(String freezeAmount1) {
        this.freezeAmount1 = freezeAmount1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFreezeAmount2() {
        return freezeAmount2;
    }

    public void setFreezeAmount2(String freezeAmount2) {
        this.freezeAmount2 = freezeAmount2;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTotalFreezeAmount() {
        return totalFreezeAmount;
    }

    public void setTotalFreezeAmount(String totalFreezeAmount) {
        this.totalFreezeAmount = totalFreezeAmount;
    }


    public String getOrderAmount1() {
        return orderAmount1;
    }

    public void setOrderAmount1(String orderAmount1) {
        this.orderAmount1 = orderAmount1;
    }

    private String orderAmount1;
    private String orderAmount2;


    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }


    public String getContentNew() {
        return contentNew;
    }

    public void setContentNew(String contentNew) {
        this.contentNew = contentNew;
    }


    public String getOrderAmount2() {
        return orderAmount2;
    }

    public void setOrderAmount2(String orderAmount2) {
        this.orderAmount2 = orderAmount2;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getNowShouldReciveBalance() {
        return nowShouldReciveBalance;
    }

    public void setNowShouldReciveBalance(double nowShouldReciveBalance) {
        this.nowShouldReciveBalance = nowShouldReciveBalance;
    }

    public String getUsableAmount2() {
        return usableAmount2;
    }

    public void setUsableAmount2(String usableAmount2) {
        this.usableAmount2 = usableAmount2;
    }

    public String getUsableAmount1() {
        return usableAmount1;
    }

    public void setUsableAmount1(String usableAmount1) {
        this.usableAmount1 = usableAmount1;
    }

    public int getTotalInvestCount() {
        return totalInvestCount;
    }

    public void setTotalInvestCount(int totalInvestCount) {
        this.totalInvestCount = totalInvestCount;
    }

    public double getNotRecivedTotalBalance() {
        return notRecivedTotalBalance;
    }

    public void setNotRecivedTotalBalance(double notRecivedTotalBalance) {
        this.notRecivedTotalBalance = notRecivedTotalBalance;
    }

    /**
     * Static nested, so it can be created with new InvestAccountBean.DataBean() without an outer
     * instance. It must stay Serializable, along with each non-transient field type it holds, or
     * serializing an InvestAccountBean whose data is set throws NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private double amount;
        /**
         * Each dispaly String sits beside a numeric field of matching name (amount, freezeAmount,
         * idleAmount, investAmount, notReceivedInterest, slbAmount); setting one never updates the
         * other, so the two can disagree.
         */
        private String dispalyAmount;
        private String dispalyFreezeAmount;
        private String dispalyIdleAmount;
        private String dispalyInvestAmount;
        private String dispalyNotReceivedInterest;
        private String dispalySlbAmount;
        /**
         * freezeAmount, idleAmount and slbAmount are int while amount and investAmount are double;
         * an int field holds no fraction, so a caller casting 12.5 into one stores 12.
         */
        private int freezeAmount;
        private int idleAmount;
        private double investAmount;
        /**
         * Null until setInvestBidStatistics runs; the getter returns it unchanged, with no
         * placeholder.
         */
        private InvestBidStatisticsBean investBidStatistics;
        /**
         * isStaffMember is an int, not a boolean; it reads 0 until set and nothing here limits it
         * to particular values.
         */
        private int isStaffMember;
        private double notReceivedInterest;
        private String realityName;
        private int slbAmount;
        private int userId;
        private String ygbAmountLimit;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getDispalyAmount() {
            return dispalyAmount;
        }

        public void setDispalyAmount(String dispalyAmount) {
            this.dispalyAmount = dispalyAmount;
        }

        public String getDispalyFreezeAmount() {
            return dispalyFreezeAmount;
        }

        public void setDispalyFreezeAmount(String dispalyFreezeAmount) {
            this.dispalyFreezeAmount = dispalyFreezeAmount;
        }

        public String getDispalyIdleAmount() {
            return dispalyIdleAmount;
        }

        public void setDispalyIdleAmount(String dispalyIdleAmount) {
            this.dispalyIdleAmount = dispalyIdleAmount;
        }

        public String getDispalyInvestAmount() {
            return dispalyInvestAmount;
        }

        public void setDispalyInvestAmount(String dispalyInvestAmount) {
            this.dispalyInvestAmount = dispalyInvestAmount;
        }

        public String getDispalyNotReceivedInterest() {
            return dispalyNotReceivedInterest;
        }

        public void setDispalyNotReceivedInterest(String dispalyNotReceivedInterest) {
            this.dispalyNotReceivedInterest = dispalyNotReceivedInterest;
        }

        public String getDispalySlbAmount() {
            return dispalySlbAmount;
        }

        public void setDispalySlbAmount(String dispalySlbAmount) {
            this.dispalySlbAmount = dispalySlbAmount;
        }

        public int getFreezeAmount() {
            return freezeAmount;
        }

        public void setFreezeAmount(int freezeAmount) {
            this.freezeAmount = freezeAmount;
        }

        public int getIdleAmount() {
            return idleAmount;
        }

        public void setIdleAmount(int idleAmount) {
            this.idleAmount = idleAmount;
        }

        public double getInvestAmount() {
            return investAmount;
        }

        public void setInvestAmount(double investAmount) {
            this.investAmount = investAmount;
        }

        public InvestBidStatisticsBean getInvestBidStatistics() {
            return investBidStatistics;
        }

        public void setInvestBidStatistics(InvestBidStatisticsBean investBidStatistics) {
            this.investBidStatistics = investBidStatistics;
        }

        public int getIsStaffMember() {
            return isStaffMember;
        }

        public void setIsStaffMember(int isStaffMember) {
            this.isStaffMember = isStaffMember;
        }

        public double getNotReceivedInterest() {
            return notReceivedInterest;
        }

        public void setNotReceivedInterest(double notReceivedInterest) {
            this.notReceivedInterest = notReceivedInterest;
        }

        public String getRealityName() {
            return realityName;
        }

        public void setRealityName(String realityName) {
            this.realityName = realityName;
        }

        public int getSlbAmount() {
            return slbAmount;
        }

        public void setSlbAmount(int slbAmount) {
            this.slbAmount = slbAmount;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getYgbAmountLimit() {
            return ygbAmountLimit;
        }

        public void setYgbAmountLimit(String ygbAmountLimit) {
            this.ygbAmountLimit = ygbAmountLimit;
        }

        /**
         * Static nested holder of four int bid counts, each 0 until set. It is Serializable
         * because DataBean keeps it in a non-transient field, and its own fields are all
         * primitives, so it serializes with no further requirement.
         */
        public static class InvestBidStatisticsBean implements Serializable {
            private int loaningBidCount;
            private int receivingBidCount;
            private int transferableBidCount;
            private int transferingBidCount;

            public int getLoaningBidCount() {
                return loaningBidCount;
            }

            public void setLoaningBidCount(int loaningBidCount) {
                this.loaningBidCount = loaningBidCount;
            }

            public int getReceivingBidCount() {
                return receivingBidCount;
            }

            public void setReceivingBidCount(int receivingBidCount) {
                this.receivingBidCount = receivingBidCount;
            }

            public int getTransferableBidCount() {
                return transferableBidCount;
            }

            public void setTransferableBidCount(int transferableBidCount) {
                this.transferableBidCount = transferableBidCount;
            }

            public int getTransferingBidCount() {
                return transferingBidCount;
            }

            public void setTransferingBidCount(int transferingBidCount) {
                this.transferingBidCount = transferingBidCount;
            }
        }
    }
}

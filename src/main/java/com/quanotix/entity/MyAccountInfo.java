/*
 * Serializable holder of one user's account figures: totals, balances, usable and freeze amounts,
 * investment amounts with display strings, repayment figures, personal and enterprise fields, a
 * staff flag, an unread count and a nested LoanAmount. Almost every member is a private field with
 * a plain getter and setter. The numeric fields start explicitly at zero, and getUserAccount never
 * returns null, handing back a fresh empty LoanAmount when none is stored.
 */
package com.quanotix.entity;

import java.io.Serializable;

/**
 * 个人信息实体类
 *
 */

public class MyAccountInfo implements Serializable {

    /**
     * Fixed so that adding or removing fields keeps earlier serialized forms readable. During
     * deserialization field initializers do not run, so a field absent from the stream reads 0,
     * 0.0 or null whatever value is written beside its declaration.
     */
    private static final long serialVersionUID = 8846685148893304213L;
    //未读消息条数
    private int notReadInfo = 0;

    public int getNotReadInfo() {
        return notReadInfo;
    }

    public void setNotReadInfo(int notReadInfo) {
        this.notReadInfo = notReadInfo;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * 0.f is a float literal widened to the double 0.0, the same value as the 0.00 used elsewhere;
     * both equal the default, so these initializers change nothing for a newly constructed object.
     */
    private double totalAmount = 0.f; //总金额
    private String enterpriseName;
    /**
     * enterpriseName and unifiedCode read null until set.
     */
    private String unifiedCode;

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getUnifiedCode() {
        return unifiedCode;
    }

    public void setUnifiedCode(String unifiedCode) {
        this.unifiedCode = unifiedCode;
    }

    //当前应还金额
    private double nowShouldRepaymentBalance = 0.00;
    //未还款总额
    private double notRepaymentTotalBalance = 0.00;

    //账户余额
    private double totalBalance = 0.00;

    public double getTotalFreezeAmount() {
        return totalFreezeAmount;
    }

    public void setTotalFreezeAmount(double totalFreezeAmount) {
        this.totalFreezeAmount = totalFreezeAmount;
    }

    private double totalFreezeAmount = 0.00;
    /**
     * These four are double here while InvestAccountBean keeps same-named values as String, so
     * moving a value between the two classes needs a parse that handles null and malformed text.
     */
    private double usableAmount1 = 0.f;

    public double getUsableAmount1() {
        return usableAmount1;
    }

    public void setUsableAmount1(double usableAmount1) {
        this.usableAmount1 = usableAmount1;
    }

    public double getUsableAmount2() {
        return usableAmount2;
    }

    public void setUsableAmount2(double usableAmount2) {
        this.usableAmount2 = usableAmount2;
    }

    public double getFreezeAmount1() {
        return freezeAmount1;
    }

    public void setFreezeAmount1(double freezeAmount1) {
        this.freezeAmount1 = freezeAmount1;
    }

    public double getFreezeAmount2() {
        return freezeAmount2;
    }

    public void setFreezeAmount2(double freezeAmount2) {
        this.freezeAmount2 = freezeAmount2;
    }

    private double usableAmount2 = 0.f;
    private double freezeAmount1 = 0.f;
    private double freezeAmount2 = 0.f;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getSlbAmount() {
        return slbAmount;
    }

    public void setSlbAmount(double slbAmount) {
        this.slbAmount = slbAmount;
    }

    public double getIdleAmount() {
        return idleAmount;
    }

    public void setIdleAmount(double idleAmount) {
        this.idleAmount = idleAmount;
    }

    public double getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(double investAmount) {
        this.investAmount = investAmount;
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

    public String getDispalyAmount() {
        return dispalyAmount;
    }

    public void setDispalyAmount(String dispalyAmount) {
        this.dispalyAmount = dispalyAmount;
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

    public InvestBidStatisticsEntity getInvestBidStatistics() {
        return investBidStatistics;
    }

    public void setInvestBidStatistics(InvestBidStatisticsEntity investBidStatistics) {
        this.investBidStatistics = investBidStatistics;
    }

    public int getIsStaffMember() {
        return isStaffMember;
    }

    public void setIsStaffMember(int isStaffMember) {
        this.isStaffMember = isStaffMember;
    }

    public String getYgbAmountLimit() {
        return ygbAmountLimit;
    }

    public void setYgbAmountLimit(String ygbAmountLimit) {
        this.ygbAmountLimit = ygbAmountLimit;
    }

    public double getReceiveInvest() {
        return receiveInvest;
    }

    public void setReceiveInvest(double receiveInvest) {
        this.receiveInvest = receiveInvest;
    }

    /**
     * All of these are double, whereas InvestAccountBean.DataBean keeps slbAmount and idleAmount
     * as int; an int widens without loss, so 500 becomes 500.0.
     */
    private double amount = 0.00;
    private double slbAmount = 0.00;
    private double idleAmount = 0.00;
    private double investAmount = 0.00;
    private String ygbAmountLimit;
    private double notReceivedInterest = 0.00;
    private String dispalyAmount;
    private String dispalyInvestAmount;
    private String dispalyNotReceivedInterest;
    private String dispalyIdleAmount;
    private String realityName;
    /**
     * Holds InvestBidStatisticsEntity, whose counts are Strings, not the int-count
     * InvestAccountBean.DataBean.InvestBidStatisticsBean; the two types are unrelated, so neither
     * can be assigned to the other. Null until set.
     */
    private InvestBidStatisticsEntity investBidStatistics;

    //判断是不是内部员工
    private int isStaffMember = 0;
    private double receiveInvest = 0.f; //应收本息
    private double loanNotBackInterest = 0.00; //应还利息
    private double loanNotBackCorpus = 0.f; //应还金额
    /**
     * age is kept as a String, so no numeric or range check applies to it.
     */
    private String age;
    private String name;



    /**
     * flag reads 0 until set; nothing in this class gives its values a meaning.
     */
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Null until setUserAccount runs; reading through getUserAccount avoids the null.
     */
    private LoanAmount userAccount;

    /**
     * When nothing is stored, a new LoanAmount is built on each call and never kept, so writes to
     * it are lost: getUserAccount().setBalance_amount(5) followed by
     * getUserAccount().getBalance_amount() returns 0.0. Call setUserAccount first to make changes
     * stick.
     */
    public LoanAmount getUserAccount() {
        return userAccount == null ? new LoanAmount() : userAccount;
    }

    public void setUserAccount(LoanAmount userAccount) {
        this.userAccount = userAccount;
    }

    public double getLoanNotBackInterest() {
        return loanNotBackInterest;
    }

    public void setLoanNotBackInterest(double loanNotBackInterest) {
        this.loanNotBackInterest = loanNotBackInterest;
    }

    public double getLoanNotBackCorpus() {
        return loanNotBackCorpus;
    }

    public void setLoanNotBackCorpus(double loanNotBackCorpus) {
        this.loanNotBackCorpus = loanNotBackCorpus;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getNowShouldRepaymentBalance() {
        return nowShouldRepaymentBalance;
    }

    public void setNowShouldRepaymentBalance(double nowShouldRepaymentBalance) {
        this.nowShouldRepaymentBalance = nowShouldRepaymentBalance;
    }

    public double getNotRepaymentTotalBalance() {
        return notRepaymentTotalBalance;
    }

    public void setNotRepaymentTotalBalance(double notRepaymentTotalBalance) {
        this.notRepaymentTotalBalance = notRepaymentTotalBalance;
    }

    /**
     * Static accessor for the constant above; it needs no instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public double getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(double totalBalance) {
        this.totalBalance = totalBalance;
    }

    /**
     * Non-static inner class: each instance holds a hidden reference to the MyAccountInfo that
     * created it, so outside code must write outer.new LoanAmount(), and serializing a LoanAmount
     * also writes that enclosing object.
     */
    public class LoanAmount implements Serializable {
        /**
         * balance_amount reads 0.0 until set; the four String fields declared below read null.
         */
        private double balance_amount;

        public double getBalance_amount() {
            return balance_amount;
        }

        public void setBalance_amount(double balance_amount) {
            this.balance_amount = balance_amount;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getIdent_no() {
            return ident_no;
        }

        public void setIdent_no(String ident_no) {
            this.ident_no = ident_no;
        }

        public String getOpen_account_id() {
            return open_account_id;
        }

        public void setOpen_account_id(String open_account_id) {
            this.open_account_id = open_account_id;
        }

        public String getBank_mobile() {
            return bank_mobile;
        }

        public void setBank_mobile(String bank_mobile) {
            this.bank_mobile = bank_mobile;
        }

        private String real_name;
        private String ident_no;
        private String open_account_id;
        private String bank_mobile;
    }
}

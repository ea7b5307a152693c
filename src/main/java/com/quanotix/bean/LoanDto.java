/*
 * Holds the fields shared by a loan still being repaid and a settled one. RepayingDto and
 * SettledDto add no members, so which list a loan came from is carried only by its runtime type.
 * Because it extends InvestLoanShowItem, a loan can be used wherever that type is expected. Every
 * member is a plain field with a getter and setter; nothing is checked or derived, so whatever the
 * reply leaves out stays null or zero.
 */
package com.quanotix.bean;

import com.quanotix.entity.InvestLoanShowItem;
import java.util.List;

/**
 * 还款中、已结清的借款的共同字段 (opt 100404 repayingList[] / settledList[])；两者以类型区分。
 */
public abstract class LoanDto extends InvestLoanShowItem {

    /**
     * Kept as text as received; no format or length is checked here.
     */
    private String bidId;
    private String applySerialNo;
    private String productName;
    private String loanStatus;
    private String applyDate;//申请日期
    private String auditDate;//放款日期
    /**
     * The instalment count is a String, so callers must parse it before any arithmetic, and an
     * absent value stays null.
     */
    private String loanPeriods;//分期数
    private String lastPayDate;
    /**
     * The amounts are doubles, so an unset amount reads as 0.0 and cannot be told apart from a
     * real zero.
     */
    private double totalAmount;
    private double totalInterest;
    private double notRepayTotalMoney;//待还总额
    private double actualAmount;
    private double actualInterest;
    /**
     * Each entry is one RepaymentSchedule bill; the list is null until set.
     */
    private List<RepaymentSchedule> repaymentList;//还款计划

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getApplySerialNo() {
        return applySerialNo;
    }

    public void setApplySerialNo(String applySerialNo) {
        this.applySerialNo = applySerialNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getLoanStatus() {
        return loanStatus;
    }

    public void setLoanStatus(String loanStatus) {
        this.loanStatus = loanStatus;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
    }

    public String getLoanPeriods() {
        return loanPeriods;
    }

    public void setLoanPeriods(String loanPeriods) {
        this.loanPeriods = loanPeriods;
    }

    public String getLastPayDate() {
        return lastPayDate;
    }

    public void setLastPayDate(String lastPayDate) {
        this.lastPayDate = lastPayDate;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(double totalInterest) {
        this.totalInterest = totalInterest;
    }

    public double getNotRepayTotalMoney() {
        return notRepayTotalMoney;
    }

    public void setNotRepayTotalMoney(double notRepayTotalMoney) {
        this.notRepayTotalMoney = notRepayTotalMoney;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(double actualAmount) {
        this.actualAmount = actualAmount;
    }

    public double getActualInterest() {
        return actualInterest;
    }

    public void setActualInterest(double actualInterest) {
        this.actualInterest = actualInterest;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public List<RepaymentSchedule> getRepaymentList() {
        return repaymentList;
    }

    public void setRepaymentList(List<RepaymentSchedule> repaymentList) {
        this.repaymentList = repaymentList;
    }
}

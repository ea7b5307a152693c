/*
 * Holds one repayment bill of a loan: its period, its status and whether it may be paid now, the
 * amounts due and paid, overdue figures, and the due and paid dates. It extends CalenderBaseBean,
 * so a bill can be used wherever that type is expected. All members are plain fields with getters
 * and setters, and nothing is computed here. LoanDto keeps a list of these as a loan's repayment
 * plan.
 */
package com.quanotix.bean;

/**
 * 还款账单 (opt 100405 repaymentList[]).
 */
public class RepaymentSchedule extends CalenderBaseBean {

    /**
     * For example a repaymentId of "R123" corresponds to a billId of "123"; this class does not
     * derive one from the other, so both must be set.
     */
    private String repaymentId;//账单编号, 去首字符为billId
    private String applySerialNo;
    private String billId;
    /**
     * A primitive int, so an unset period reads as 0.
     */
    private int period;
    private String statusMsg;
    /**
     * The codes listed in the note are the repayable states. allowRepayment is a separate flag,
     * and nothing in this class keeps the two in step.
     */
    private int repaymentStatus;//-1/1/2/4/7 可还款
    private boolean allowRepayment;
    /**
     * isOverdue and overdue are separate fields with their own accessors, getIsOverdue and
     * getOverdue; setting one does not change the other.
     */
    private boolean isOverdue;
    private boolean overdue;
    /**
     * A boxed Integer, so unlike the other numbers it can be null when no day count is set;
     * unboxing it into an int without a check throws NullPointerException.
     */
    private Integer overdueDay;
    /**
     * The money fields are doubles and read 0.0 when unset.
     */
    private double totalAmount;
    private double prepayAmount;
    private double prepayInterest;
    private double prepayOverdueInterest;
    private double actualOverdueInterest;
    private double collectFee;
    private double actualPayAmount;
    private double actualPayInterest;
    /**
     * Dates are kept as text, so sorting or comparing them depends on the format the reply uses.
     */
    private String prePayDate;//应还日期
    private String actualPayDate;//实还日期

    public String getRepaymentId() {
        return repaymentId;
    }

    public void setRepaymentId(String repaymentId) {
        this.repaymentId = repaymentId;
    }

    public String getApplySerialNo() {
        return applySerialNo;
    }

    public void setApplySerialNo(String applySerialNo) {
        this.applySerialNo = applySerialNo;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public int getRepaymentStatus() {
        return repaymentStatus;
    }

    public void setRepaymentStatus(int repaymentStatus) {
        this.repaymentStatus = repaymentStatus;
    }

    public boolean isAllowRepayment() {
        return allowRepayment;
    }

    public void setAllowRepayment(boolean allowRepayment) {
        this.allowRepayment = allowRepayment;
    }

    /**
     * Under bean naming rules this getter exposes a property called isOverdue, next to the overdue
     * property of getOverdue.
     */
    public boolean getIsOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(boolean isOverdue) {
        this.isOverdue = isOverdue;
    }

    public boolean getOverdue() {
        return overdue;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    public Integer getOverdueDay() {
        return overdueDay;
    }

    public void setOverdueDay(Integer overdueDay) {
        this.overdueDay = overdueDay;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getPrepayAmount() {
        return prepayAmount;
    }

    public void setPrepayAmount(double prepayAmount) {
        this.prepayAmount = prepayAmount;
    }

    public double getPrepayInterest() {
        return prepayInterest;
    }

    public void setPrepayInterest(double prepayInterest) {
        this.prepayInterest = prepayInterest;
    }

    public double getPrepayOverdueInterest() {
        return prepayOverdueInterest;
    }

    public void setPrepayOverdueInterest(double prepayOverdueInterest) {
        this.prepayOverdueInterest = prepayOverdueInterest;
    }

    public double getActualOverdueInterest() {
        return actualOverdueInterest;
    }

    public void setActualOverdueInterest(double actualOverdueInterest) {
        this.actualOverdueInterest = actualOverdueInterest;
    }

    public double getCollectFee() {
        return collectFee;
    }

    public void setCollectFee(double collectFee) {
        this.collectFee = collectFee;
    }

    public double getActualPayAmount() {
        return actualPayAmount;
    }

    public void setActualPayAmount(double actualPayAmount) {
        this.actualPayAmount = actualPayAmount;
    }

    public double getActualPayInterest() {
        return actualPayInterest;
    }

    public void setActualPayInterest(double actualPayInterest) {
        this.actualPayInterest = actualPayInterest;
    }

    public String getPrePayDate() {
        return prePayDate;
    }

    public void setPrePayDate(String prePayDate) {
        this.prePayDate = prePayDate;
    }

    public String getActualPayDate() {
        return actualPayDate;
    }

    public void setActualPayDate(String actualPayDate) {
        this.actualPayDate = actualPayDate;
    }
}

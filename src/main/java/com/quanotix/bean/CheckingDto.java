/*
 * Extends InvestLoanShowItem with loan and contract detail fields, so one instance carries the
 * inherited members and these together. Amounts are doubles, while periods, deadline, dates,
 * status and numbers are Strings. No date or number parsing happens here, and each field has a
 * plain getter and setter with no checks.
 */
package com.quanotix.bean;

import com.quanotix.entity.InvestLoanShowItem;

public class CheckingDto extends InvestLoanShowItem {
    /**
     * totalAmount and totalInterest are primitive doubles, so they read 0.0 rather than null when
     * unset, and no unset state can be told apart from a real zero.
     */
    private double totalAmount;
    private double totalInterest;
    private String contractName;
    /**
     * lastPayDate and applyDate are kept as Strings, so their format is whatever the setter
     * received.
     */
    private String lastPayDate;
    private String applyDate;
    private String applySerialNo;
    private String loanPurpose;  //借款用途
    /**
     * The period count is a String, so a caller that needs a number must parse it itself.
     */
    private String loanPeriods;    //分期数
    private String loanDeadline;   //还款期限
    /**
     * Free text here; this class defines no set of allowed status values.
     */
    private String loanStatus;
    /**
     * contractNo is a separate field from contractName; neither is derived from the other.
     */
    private String contractNo;
    
    
	public String getLoanDeadline() {
		return loanDeadline;
	}
	public void setLoanDeadline(String loanDeadline) {
		this.loanDeadline = loanDeadline;
	}
	public String getLoanPeriods() {
		return loanPeriods;
	}
	public void setLoanPeriods(String loanPeriods) {
		this.loanPeriods = loanPeriods;
	}
	public String getLoanPurpose() {
		return loanPurpose;
	}
	public void setLoanPurpose(String loanPurpose) {
		this.loanPurpose = loanPurpose;
	}
	public String getApplySerialNo() {
		return applySerialNo;
	}
	public void setApplySerialNo(String applySerialNo) {
		this.applySerialNo = applySerialNo;
	}
	public String getApplyDate() {
		return applyDate;
	}
	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}
	public String getLastPayDate() {
        return lastPayDate;
    }
    public void setLastPayDate(String lastPayDate) {
        this.lastPayDate = lastPayDate;
    }
    public String getContractName() {
        return contractName;
    }
    public void setContractName(String contractName) {
        this.contractName = contractName;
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
	public String getLoanStatus() {
		return loanStatus;
	}
	public void setLoanStatus(String loanStatus) {
		this.loanStatus = loanStatus;
	}
	public String getContractNo() {
		return contractNo;
	}
	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}
    
    
}

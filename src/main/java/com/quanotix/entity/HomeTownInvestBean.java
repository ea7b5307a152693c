/*
 * Holds one investment target's figures as received and, through handData, converts them into
 * display strings while keeping BigDecimal copies for arithmetic. handData reads amount,
 * hasInvestedAmount, restAccount, loanSchedule, joinMax, period and strPeriodUnit, overwrites most
 * of them with formatted text, and fills needMoney, usableMoney, maxMoney and pro. setApr and
 * setTotalAccount format at the moment they store.
 */
package com.quanotix.entity;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class HomeTownInvestBean {

	public String title;// 标的 名字
	public String apr;
	public String amount; // 总金额
	public String hasInvestedAmount;// 已投金额
	public String period; // 项目周期
	public String totalAccount; //总金额
	public String repaymentName; // 还款方式
	public String strPeriodUnit; // 单位
	public String laveMoney; // 剩余可投
	public String loanSchedule; // 当前进度
	/**
	 * Set by handData to amount minus hasInvestedAmount and null until then; laveMoney receives
	 * the same value as grouped text.
	 */
	public BigDecimal needMoney;// 还差多少
	public String joinMax;// 最多可投
	/**
	 * handData sets this to joinMax as a number, or zero when joinMax is null.
	 */
	public BigDecimal maxMoney;// 最多可投
	/**
	 * handData parses restAccount into this before replacing restAccount with grouped text.
	 */
	public BigDecimal usableMoney;// 可用余额
	/**
	 * Integer part of loanSchedule, truncated by intValue, so "25.67" gives 25.
	 */
	public int pro;
	public String id;
	public String restAccount;// 可用余额

	public String isDealPassword;
	public String payPassword;
	public String minAllowInvestAmount;
	public String remainYgbInvestAmount;

	public String getInvestableAmountOther() {
		return investableAmountOther;
	}

	public void setInvestableAmountOther(String investableAmountOther) {
		this.investableAmountOther = investableAmountOther;
	}

	public String investableAmountOther;

	public String getInvestableAmount() {
		return investableAmount;
	}

	public void setInvestableAmount(String investableAmount) {
		this.investableAmount = investableAmount;
	}

	public String investableAmount;

	public String getJoinMax() {
		return joinMax;
	}

	public void setJoinMax(String joinMax) {
		this.joinMax = joinMax;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMinAllowInvestAmount() {
		return minAllowInvestAmount;
	}

	public void setMinAllowInvestAmount(String minAllowInvestAmount) {
		this.minAllowInvestAmount = minAllowInvestAmount;
	}

	public String getIsDealPassword() {
		return isDealPassword;
	}

	public void setIsDealPassword(String isDealPassword) {
		this.isDealPassword = isDealPassword;
	}

	public String getPayPassword() {
		return payPassword;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		// Uses format1, so "8" is stored as "8.0"; null or non-numeric text throws before the
		// field changes.
		this.apr = format1.format(Double.valueOf(apr));
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getHasInvestedAmount() {
		return hasInvestedAmount;
	}

	public void setHasInvestedAmount(String hasInvestedAmount) {
		this.hasInvestedAmount = hasInvestedAmount;
	}

	public String getLaveMoney() {
		return laveMoney;
	}

	public void setLaveMoney(String laveMoney) {
		this.laveMoney = laveMoney;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getStrPeriodUnit() {
		return strPeriodUnit;
	}

	public void setStrPeriodUnit(String strPeriodUnit) {
		this.strPeriodUnit = strPeriodUnit;
	}

	public String getRepaymentName() {
		return repaymentName;
	}

	public void setRepaymentName(String repaymentName) {
		this.repaymentName = repaymentName;
	}

	public String getTotalAccount() {
		return totalAccount;
	}

	public void setTotalAccount(String totalAccount) {
		// "5000" is stored as "5,000.00"; null or non-numeric text throws before the field
		// changes.
		this.totalAccount = format.format(Double.valueOf(totalAccount));
	}

	public BigDecimal getNeedMoney() {
		return needMoney;
	}

	/**
	 * Call once, after all inputs are set: it replaces amount and restAccount with grouped text
	 * such as "100,000.00", which new BigDecimal cannot parse again, and it appends strPeriodUnit
	 * to period on every call. Example: amount "100000" and hasInvestedAmount "25000.5" give
	 * needMoney 74999.5 and laveMoney "74,999.50".
	 */
	public void handData() {
		// A null or non-numeric amount, hasInvestedAmount, restAccount or loanSchedule makes a
		// BigDecimal constructor throw, and fields already rewritten stay rewritten.
		BigDecimal tmpAmount=new BigDecimal(amount);
		BigDecimal tmpHasInvest=new BigDecimal(hasInvestedAmount);
		// String concatenation, so strPeriodUnit must be set first; a null unit is appended as the
		// text null.
		period = period + strPeriodUnit;
		usableMoney=new BigDecimal(restAccount);
		restAccount = format.format(usableMoney);
		// 剩余可投金额
		needMoney = tmpAmount.subtract(tmpHasInvest);
			
		laveMoney = format.format(needMoney);
		amount = format.format(tmpAmount);
		BigDecimal tmpDouble = new BigDecimal(loanSchedule);
		pro = tmpDouble.intValue();
		// format2 shows at most one decimal and drops a trailing zero: "25.67" gives "25.7%" and
		// "50" gives "50%".
		loanSchedule = format2.format(Double.valueOf(loanSchedule)) + "%";
		if (joinMax==null) {
			maxMoney=null;
		}

		// A null joinMax yields zero rather than null.
		maxMoney = (joinMax == null? BigDecimal.valueOf(0) : new BigDecimal(joinMax));

	}

	/**
	 * Declared after the methods but initialized during construction, so they exist before any
	 * setter or handData runs.
	 */
	private DecimalFormat format1 = new DecimalFormat("0.0");
	/**
	 * Always two decimals and at least one integer digit, so 0.5 becomes "0.50".
	 */
	private DecimalFormat format = new DecimalFormat("###,###,##0.00");
	private DecimalFormat format2 = new DecimalFormat("#.#");

	public String isStaffMember;// 是否员工

	public String getIsStaffMember() {
		return isStaffMember;
	}

	public void setIsStaffMember(String isStaffMember) {
		this.isStaffMember = isStaffMember;
	}

	public String getRemainYgbInvestAmount() {
		return remainYgbInvestAmount;
	}

	public void setRemainYgbInvestAmount(String remainYgbInvestAmount) {
		this.remainYgbInvestAmount = remainYgbInvestAmount;
	}
}

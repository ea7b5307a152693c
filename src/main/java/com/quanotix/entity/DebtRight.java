/*
 * Plain data holder for one debt-transfer listing. It stores ids, titles, prices, rates, several
 * times and status flags, each with a getter and setter. Amounts are floats, times are either Time
 * objects or longs, and several flags are plain strings.
 */
package com.quanotix.entity;

import java.math.BigDecimal;

public class DebtRight
{
	private long id;
	private String title;
	
	/**
	 * A string with no meaning given in this class, returned unchanged.
	 */
	private String ips_type;

	/**本息*/
	private String transfers_Corpus;
	
	private String bid_title;
	/**
	 * The amounts are floats, so values past about seven significant digits lose precision, e.g.
	 * 12345678.9 is stored as 12345679.
	 */
	private float debt_amount;
	private float transfer_price;
	private float max_price;
	private float apr;
	private Time end_time;
	/**
	 * Held as a long, unlike end_time and time, which are Time objects. Callers must convert it
	 * themselves.
	 */
	private long issue_time;
	private Time time;
	private String transfer_reason;
	private String transfersDiscount; // 折让率
	private Time repayment_time;
	/**
	 * Kept separate from period, and both are set on their own.
	 */
	private String transfers_period;
	private String aprDesc;
	
	
	/**
	 * A string flag that stays null until set.
	 */
	private String outOfDateFlag;
	
	private String debt_user_id;
	
	private String  period;
	
	private boolean is_quality_debt;//是否是优质债权
	
	/**
	 * An int that defaults to 0. The class gives its values no meaning.
	 */
	private int order;
	
	private long rest_time;//截标时间
	
	private String status;//转让中 -待审核 -已完成 -流标
	
	private String type;
	
	private boolean is_day; //true天标
	
	/**
	 * Public, so it can be written directly as well as through setCurUserId, and both touch the
	 * same field.
	 */
	public long curUserId;

	/**
	 * Boolean getters add the is prefix to field names that already start with is_, giving
	 * isIs_day and isIs_quality_debt.
	 */
	public boolean isIs_day() {
		return is_day;
	}

	public void setIs_day(boolean is_day) {
		this.is_day = is_day;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDebt_user_id() {
		return debt_user_id;
	}

	public void setDebt_user_id(String debt_user_id) {
		this.debt_user_id = debt_user_id;
	}

	public String getOutOfDateFlag() {
		return outOfDateFlag;
	}

	public void setOutOfDateFlag(String outOfDateFlag) {
		this.outOfDateFlag = outOfDateFlag;
	}

	public long getCurUserId() {
		return curUserId;
	}

	public void setCurUserId(long curUserId) {
		this.curUserId = curUserId;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBid_title() {
		return bid_title;
	}

	public void setBid_title(String bid_title) {
		this.bid_title = bid_title;
	}

	public String getTransfers_Corpus() {
		return transfers_Corpus;
	}

	public void setTransfers_Corpus(String transfers_Corpus) {
		this.transfers_Corpus = transfers_Corpus;
	}

	/**
	 * Returns the stored id, which is 0 until setId runs.
	 */
	public long getId() {
		BigDecimal bigDecimal = new BigDecimal(23);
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

	public String getTransfer_reason() {
		return transfer_reason;
	}

	public void setTransfer_reason(String transfer_reason) {
		this.transfer_reason = transfer_reason;
	}

	public boolean isIs_quality_debt() {
		return is_quality_debt;
	}

	public void setIs_quality_debt(boolean is_quality_debt) {
		this.is_quality_debt = is_quality_debt;
	}

	public long getRest_time() {
		return rest_time;
	}

	public void setRest_time(long rest_time) {
		this.rest_time = rest_time;
	}

	public float getDebt_amount() {
		return debt_amount;
	}

	public void setDebt_amount(float debt_amount) {
		this.debt_amount = debt_amount;
	}

	public float getTransfer_price() {
		return transfer_price;
	}

	public void setTransfer_price(float transfer_price) {
		this.transfer_price = transfer_price;
	}

	public float getMax_price() {
		return max_price;
	}

	public void setMax_price(float max_price) {
		this.max_price = max_price;
	}

	public float getApr() {
		return apr;
	}

	public void setApr(float apr) {
		this.apr = apr;
	}

	public long getIssue_time() {
		return issue_time;
	}

	public void setIssue_time(long issue_time) {
		this.issue_time = issue_time;
	}

	public Time getEnd_time() {
		return end_time;
	}

	public void setEnd_time(Time end_time) {
		this.end_time = end_time;
	}

	public Time getTime() {
		return time;
	}

	public void setTime(Time time) {
		this.time = time;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public Time getRepayment_time() {
		return repayment_time;
	}

	public void setRepayment_time(Time repayment_time) {
		this.repayment_time = repayment_time;
	}

	public String getTransfers_period() {
		return transfers_period;
	}

	public void setTransfers_period(String transfers_period) {
		this.transfers_period = transfers_period;
	}

	public String getAprDesc() {
		return aprDesc;
	}

	public void setAprDesc(String aprDesc) {
		this.aprDesc = aprDesc;
	}

	public String getTransfersDiscount() {
		return transfersDiscount;
	}

	public void setTransfersDiscount(String transfersDiscount) {
		this.transfersDiscount = transfersDiscount;
	}

	public String getIps_type() {
		return ips_type;
	}

	public void setIps_type(String ips_type) {
		this.ips_type = ips_type;
	}
}

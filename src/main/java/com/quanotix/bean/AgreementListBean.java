/*
 * Holds one agreement row's identifiers, name and flag in public fields, which can be read or
 * written directly as well as through the accessors.
 */
package com.quanotix.bean;

public class AgreementListBean {
	public String investId;
	public String bidId;
	public String investName;
	public String pactNo;
	/**
	 * The underscore name carries into the accessor names isIs_day and setIs_day.
	 */
	public boolean is_day;
	
	/**
	 * Defaults to 0 and is only stored; this class does not tie it to any list position.
	 */
	public int index;

	public String getInvestId() {
		return investId;
	}

	public void setInvestId(String investId) {
		this.investId = investId;
	}

	public String getBidId() {
		return bidId;
	}

	public void setBidId(String bidId) {
		this.bidId = bidId;
	}

	public String getInvestName() {
		return investName;
	}

	public void setInvestName(String investName) {
		this.investName = investName;
	}

	public String getPactNo() {
		return pactNo;
	}

	public void setPactNo(String pactNo) {
		this.pactNo = pactNo;
	}

	public boolean isIs_day() {
		return is_day;
	}

	public void setIs_day(boolean is_day) {
		this.is_day = is_day;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	
}

/*
 * Holds one product list entry for display, mostly in public fields, each with a getter and
 * setter. The only derived value is getApr, which parses the stored apr text and reformats it to
 * two decimal places through a DecimalFormat owned by the instance; every other getter returns its
 * field unchanged. product_fund_type starts at 1 rather than 0. Amounts appear as a long, a double
 * and Strings, so each keeps its own type.
 */
package com.quanotix.bean;

import java.text.DecimalFormat;

public class FirstFamilyListAdapterBean {
    public String id;
    public String title;
    public String productsFundName;
    public String min_invest_amount;
    public String product_name;
    /**
     * Primitive long, so it reads 0 when never set.
     */
    public long amount;
    public int status;
    public int period_unit;
    /**
     * Starts at 1, so an entry whose setter is never called reports 1.
     */
    public int product_fund_type=1;
    public String period;
    /**
     * Holds the raw text; reading this public field directly bypasses the two-decimal formatting
     * that getApr applies.
     */
    public String apr;
    public int bid_type;
    /**
     * Pattern "0.00" always shows at least one integer digit and exactly two decimals, using the
     * default locale's decimal separator; each instance owns its own formatter.
     */
    private DecimalFormat format = new DecimalFormat("0.00");
    private String transfersDiscount;
    private String aprDesc;
    private String isyaanju;
    /**
     * Private double defaulting to 0.0, unlike the String remain_invest_amount.
     */
    private double has_invested_amount;
    public String remain_invest_amount;
    private String transferPrice;
    
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBid_type() {
        return bid_type;
    }

    public void setBid_type(int bid_type) {
        this.bid_type = bid_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPeriod_unit() {
        return period_unit;
    }

    public void setPeriod_unit(int period_unit) {
        this.period_unit = period_unit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductsFundName() {
        return productsFundName;
    }

    public void setProductsFundName(String productsFundName) {
        this.productsFundName = productsFundName;
    }

    /**
     * Parses apr with Double.valueOf and formats it: "8.5" gives "8.50" and "10" gives "10.00". A
     * null apr throws NullPointerException and non-numeric text throws NumberFormatException.
     */
    public String getApr() {
        return format.format(Double.valueOf(apr));
    }

    /**
     * Stores the text unchanged; formatting happens only when getApr reads it.
     */
    public void setApr(String apr) {
        this.apr = apr;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getMin_invest_amount() {
        return min_invest_amount;
    }

    public void setMin_invest_amount(String min_invest_amount) {
        this.min_invest_amount = min_invest_amount;
    }

    public String getRemain_invest_amount() {
        return remain_invest_amount;
    }

    public void setRemain_invest_amount(String remain_invest_amount) {
        this.remain_invest_amount = remain_invest_amount;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public double getHas_invested_amount() {
        return has_invested_amount;
    }

    public void setHas_invested_amount(double has_invested_amount) {
        this.has_invested_amount = has_invested_amount;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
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

    public String getIsyaanju() {
        return isyaanju;
    }

    public void setIsyaanju(String isyaanju) {
        this.isyaanju = isyaanju;
    }

    /**
     * Returns the stored value, which is 1 unless a setter changed it.
     */
    public int getProduct_fund_type() {
        return product_fund_type;
    }

    public void setProduct_fund_type(int product_fund_type) {
        this.product_fund_type = product_fund_type;
    }

	/**
	 * Returned as the raw String with no formatting, unlike getApr.
	 */
	public String getTransferPrice() {
		return transferPrice;
	}

	public void setTransferPrice(String transferPrice) {
		this.transferPrice = transferPrice;
	}
}

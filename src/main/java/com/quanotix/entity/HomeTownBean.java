/*
 * Carries the details of one investment plan as strings and turns some of them into display text.
 * setApr and setMin_invest_amount reformat numbers as they are stored, and setName derives two
 * titles from one value. Once the fields are filled, dealData rewrites the period unit code and
 * the expiry value in place. The two DecimalFormat fields are used only by those setters.
 */
package com.quanotix.entity;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTownBean {

	/**
	 * Groups thousands with commas and drops any fraction, so setMin_invest_amount turns "1000000"
	 * into "1,000,000".
	 */
	private DecimalFormat format = new DecimalFormat("###,###,###");
	/**
	 * Keeps exactly one decimal place, so setApr turns "8" into "8.0" and "12.34" into "12.3".
	 */
	private DecimalFormat format1 = new DecimalFormat("0.0");
	/**
	 * All fields are public, so writing them directly skips the reformatting that setApr,
	 * setMin_invest_amount and setName apply.
	 */
	public String apr;
	public String period; // 周期
	/**
	 * Holds a code until dealData replaces "0", "-1" or "1" with a month, year or day label; any
	 * other value is left as it is.
	 */
	public String period_unit;
	public String repaymentName;
	public String amount; // 项目总额
	public String has_invested_amount;// 已投金额
	public String laveMoney;// 离项目完成/满标还差
	public String title;
	public String workStartTime;
	public String workEndTime;
	public String min_invest_amount;
	public String name;
	/**
	 * Written only by setName, alongside name, and has no accessor of its own.
	 */
	public String name1;
	public String tender_scope;
	public String riskUrl;
	public String joinPassengers;
	public String planIntroduce;
	public String pact;
	/**
	 * Defaults to "0", so getIsyaanju returns that until a value is set.
	 */
	public String isyaanju = "0";
	public String platformTelephone;
	public String status;
	/**
	 * May arrive as JSON text; dealData replaces it with that object's "time" string.
	 */
	public String invest_expire_time;
	public String join_condition;

	public String getPact() {
		return pact;
	}
	public void setPact(String pact) {
		this.pact = pact;
	}
	
	public String getPlanIntroduce() {
		return planIntroduce;
	}
	public void setPlanIntroduce(String planIntroduce) {
		this.planIntroduce = planIntroduce;
	}

	public String getJoinPassengers() {
		return joinPassengers;
	}
	public void setJoinPassengers(String joinPassengers) {
		this.joinPassengers = joinPassengers;
	}
	public String getPlatformTelephone() {
		return platformTelephone;
	}
	public void setPlatformTelephone(String platformTelephone) {
		this.platformTelephone = platformTelephone;
	}
	public String getWorkStartTime() {
		return workStartTime;
	}
	public void setWorkStartTime(String workStartTime) {
		this.workStartTime = workStartTime;
	}
	public String getWorkEndTime() {
		return workEndTime;
	}
	public void setWorkEndTime(String workEndTime) {
		this.workEndTime = workEndTime;
	}
	public String getName() {
		return name;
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
		// Parses before formatting, so null or non-numeric text makes Double.valueOf throw and the
		// field keeps its old value.
		this.apr = format1.format(Double.valueOf(apr));
	}
	public String getRepaymentName() {
		return repaymentName;
	}
	public void setRepaymentName(String repaymentName) {
		this.repaymentName = repaymentName;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public String getPeriod_unit() {
		return period_unit;
	}
	public void setPeriod_unit(String period_unit) {
		this.period_unit = period_unit;
	}
	public String getHas_invested_amount() {
		return has_invested_amount;
	}
	public void setHas_invested_amount(String has_invested_amount) {
		this.has_invested_amount = has_invested_amount;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getMin_invest_amount() {
		return min_invest_amount;
	}
	public void setMin_invest_amount(String min_invest_amount) {
		// Long.valueOf accepts only whole numbers, so text such as "100.5" throws
		// NumberFormatException before the field is touched.
		this.min_invest_amount = format.format(Long.valueOf(min_invest_amount));
	}
	public String getTender_scope() {
		return tender_scope;
	}
	public void setTender_scope(String tender_scope) {
		this.tender_scope = tender_scope;
	}
	
	
	
	public String getJoin_condition() {
		return join_condition;
	}
	public void setJoin_condition(String join_condition) {
		this.join_condition = join_condition;
	}
	public String getInvest_expire_time() {
		return invest_expire_time;
	}
	public void setInvest_expire_time(String invest_expire_time) {
		this.invest_expire_time = invest_expire_time;
	}
	public void setName(String name) {
		// For an input X, name becomes X plus the booking agreement (template) suffix and name1
		// becomes X plus the introduction suffix; a null input gives the text null before each
		// suffix.
		this.name = name + "预订协议(范本)";
		this.name1 = name + "介绍";
	}

	/**
	 * Run after period_unit and invest_expire_time are filled. A second call leaves period_unit
	 * alone, because the labels no longer match any code.
	 */
	public void dealData() {
		if ("0".equals(period_unit)) {
			period_unit = "个月";
		} else if ("-1".equals(period_unit)) {
			period_unit = "年";
		}else if ("1".equals(period_unit)){
			period_unit="天";
		}
		
		try {
			// If the value is null, parsing is skipped; if it is not a JSON object, the exception
			// is swallowed. Either way the raw value is kept. If the object has no "time" key,
			// optString yields "".
			if (invest_expire_time != null) {
				JSONObject jsonObject = new JSONObject(invest_expire_time);
				invest_expire_time = jsonObject.optString("time");
			}
		} catch (JSONException e) {
		}
	}
	
	public String getIsyaanju() {
		return isyaanju;
	}
	public void setIsyaanju(String isyaanju) {
		this.isyaanju = isyaanju;
	}
	public String getRiskUrl() {
		return riskUrl;
	}
	public void setRiskUrl(String riskUrl) {
		this.riskUrl = riskUrl;
	}
	
}

/*
 * Carries one month's accumulated income summary: the total, the date bounds and the top daily
 * figure as Strings, plus a list of per-day entries in the nested MonthIncomeListBean. Nothing
 * here computes totals; monthAllIncome and maxIncome are stored as given and are not checked
 * against the list. Both classes are Serializable, but the outer bean serializes only if the List
 * implementation it holds is serializable too.
 */
package com.quanotix.bean;

import java.io.Serializable;
import java.util.List;

/**累计收益*/
public class AccumulatEarnBean implements Serializable {
	
	private String monthAllIncome;  //本月累计收益
	private String error;
	private String msg;
	private String incomeStartTime;    //本月第一天日期
	private String incomeEndTime;    //最后一天日期
	private String maxIncome;   //本月最高日收益
	/**
	 * Null until setMonthIncomeList is called; the setter keeps the caller's list reference, so
	 * later changes to that list show through the getter.
	 */
	private List<MonthIncomeListBean> monthIncomeList;
	
	public String getMonthAllIncome() {
		return monthAllIncome;
	}
	public void setMonthAllIncome(String monthAllIncome) {
		this.monthAllIncome = monthAllIncome;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getIncomeStartTime() {
		return incomeStartTime;
	}
	public void setIncomeStartTime(String incomeStartTime) {
		this.incomeStartTime = incomeStartTime;
	}
	public String getIncomeEndTime() {
		return incomeEndTime;
	}
	public void setIncomeEndTime(String incomeEndTime) {
		this.incomeEndTime = incomeEndTime;
	}
	public String getMaxIncome() {
		return maxIncome;
	}
	public void setMaxIncome(String maxIncome) {
		this.maxIncome = maxIncome;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public List<MonthIncomeListBean> getMonthIncomeList() {
		return monthIncomeList;
	}
	public void setMonthIncomeList(List<MonthIncomeListBean> monthIncomeList) {
		this.monthIncomeList = monthIncomeList;
	}

	/**
	 * One day's income entry; sumIncome is a primitive double defaulting to 0.0, while the outer
	 * bean keeps its amounts as Strings.
	 */
	public static class MonthIncomeListBean implements Serializable{
		private String realReceiveDate;  //实际还款日期
		private double sumIncome;   //当日收益总和
		public String getRealReceiveDate() {
			return realReceiveDate;
		}
		public void setRealReceiveDate(String realReceiveDate) {
			this.realReceiveDate = realReceiveDate;
		}
		public double getSumIncome() {
			return sumIncome;
		}
		public void setSumIncome(double sumIncome) {
			this.sumIncome = sumIncome;
		}
		
	}
	
}

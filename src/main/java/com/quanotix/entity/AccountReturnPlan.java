/*
 * Holds one return-plan entry: interest, returned principal and the date they are received, plus
 * ygb_expect_profit. The amounts are kept as strings exactly as set.
 */
package com.quanotix.entity;

public class AccountReturnPlan {
	
	//收益（利息）
	private String receive_interest;
	//到期返还本金
	private String receive_corpus;
	//收益日期
	private Time receive_time;

	/**
	 * Has no default and stays null until setYgb_expect_profit runs.
	 */
	private String ygb_expect_profit;

	public String getReceive_interest() {
		return receive_interest;
	}
	public void setReceive_interest(String receive_interest) {
		this.receive_interest = receive_interest;
	}
	public String getReceive_corpus() {
		return receive_corpus;
	}
	public void setReceive_corpus(String receive_corpus) {
		this.receive_corpus = receive_corpus;
	}
	public Time getReceive_time() {
		return receive_time;
	}
	public void setReceive_time(Time receive_time) {
		this.receive_time = receive_time;
	}

	public String getYgb_expect_profit() {
		return ygb_expect_profit;
	}

	public void setYgb_expect_profit(String ygb_expect_profit) {
		this.ygb_expect_profit = ygb_expect_profit;
	}
}

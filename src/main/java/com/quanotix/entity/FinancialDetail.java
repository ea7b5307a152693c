/*
 * Holds one financial record: a creation Time plus income and roll amounts kept as strings, each
 * with a plain getter and setter.
 */
package com.quanotix.entity;

public class FinancialDetail
{
	private Time create_date;
	private String income_amount;
	private String roll_amount;
	
	public String getRoll_amount()
	{
		return roll_amount;
	}
	public void setRoll_amount(String roll_amount)
	{
		this.roll_amount = roll_amount;
	}
	public Time getCreate_date()
	{
		return create_date;
	}
	public void setCreate_date(Time create_date)
	{
		this.create_date = create_date;
	}
	public String getIncome_amount()
	{
		return income_amount;
	}
	public void setIncome_amount(String income_amount)
	{
		this.income_amount = income_amount;
	}
}

/*
 * Holds one calendar day as an int array of year, month and day, stored and returned exactly as
 * given.
 */
package com.quanotix.view.calendarview.bean;

/**
 * 日历中的一天
 */
public class DateBean {
	private int[] solar;// 公历年、月、日

	public DateBean(int[] solar) {
		this.solar = solar;
	}

	public int[] getSolar() {
		return solar;
	}

	public void setSolar(int[] solar) {
		this.solar = solar;
	}
}

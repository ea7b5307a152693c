/*
 * Static date helpers for the month pager. They parse dot- or dash-separated dates into int
 * arrays, map a year and 1-based month to a zero-based page index and back, and read month length
 * and first weekday from java.util.Calendar.
 */
package com.quanotix.view.calendarview.utils;

import java.util.Calendar;

/**
 * 日历相关的日期计算
 */
public class CalendarUtil {

	/**
	 * 当前日期 {年, 月, 日}
	 */
	public static int[] getCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		// Calendar months are 0-based, so adding 1 returns 1 to 12.
		return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
	}

	/**
	 * "2018.10.1" 形式的日期转为数组
	 */
	public static int[] strToArray(String str) {
		String[] strArray = str.split("\\.");
		int[] result = new int[strArray.length];
		for (int i = 0; i < strArray.length; i++) {
			// A non-numeric part throws NumberFormatException. The result has one element per
			// part, so "2018.10" gives two elements.
			result[i] = Integer.valueOf(strArray[i].trim());
		}
		return result;
	}

	/**
	 * "2018-10-01" 形式的日期转为数组 {年, 月, 日}，时间部分忽略
	 */
	public static int[] strToArray2(String str) {
		// Only the text before the first space is kept, so "2018-10-01 12:30" gives {2018, 10, 1}.
		String[] strArray = str.trim().split(" ")[0].split("-");
		int[] result = new int[strArray.length];
		for (int i = 0; i < strArray.length; i++) {
			result[i] = Integer.valueOf(strArray[i].trim());
		}
		return result;
	}

	/**
	 * 某月在日历中的页码，起始月为0
	 */
	public static int dateToPosition(int year, int month, int startY, int startM) {
		// For example, a start of 2017.11 and a target of 2018.2 give 1*12 + 2 - 11 = 3.
		return (year - startY) * 12 + month - startM;
	}

	/**
	 * 页码转为 {年, 月}
	 */
	public static int[] positionToDate(int position, int startY, int startM) {
		// Counts months with a 0-based month, then splits the total. For example, start 2017.11
		// and position 3 give 24214 + 3 = 24217, which is year 2018 and month 24217 % 12 + 1 = 2.
		int months = startY * 12 + startM - 1 + position;
		return new int[]{months / 12, months % 12 + 1};
	}

	/**
	 * 月、日补足两位，如 3 -> "03"
	 */
	public static String formatData(int data) {
		return data < 10 ? "0" + data : "" + data;
	}

	/**
	 * 某月的天数
	 */
	public static int getMonthDays(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time-of-day and other fields, so only the set date counts; the
		// month is converted to 0-based.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 某月第一天是星期几，星期日为0
	 */
	public static int getFirstWeekOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		// DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives Sunday 0 through Saturday 6, the
		// same order as the calendar's week header.
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}
}

/*
 * Formats numbers as strings with shared DecimalFormat patterns: grouped with two decimals
 * (1234567 gives "1,234,567.00"), grouped without decimals, or one decimal.
 */
package com.quanotix.utils;

import java.text.DecimalFormat;

public class T {
	private static DecimalFormat d = new DecimalFormat("###,###,##0.00");
	private static DecimalFormat d2 = new DecimalFormat("###,###,##0");
	private static DecimalFormat d3=new DecimalFormat("0.0");

	public static String parseLong(String s) {
		return parseLong(Long.parseLong(s));
	}

	public static String parseLong(long s) {
		return d.format(s);
	}
	public static String parseDouble(String s){
		// Empty input gives "" instead of a parse error; other non-numeric text still throws
		// NumberFormatException.
		return QMUtil.isEmpty(s)?"":parseDouble(Double.parseDouble(s));
	}

	public static String parseDouble(double s) {
		return d.format(s);
	}
	public static String parseDouble2(double s){
		return d.format(s);
	}
	public static String parseInt(long s){
		return d2.format(s);
	}

	public static String parseDouble3(double s) {
		return d3.format(s);
	}
}

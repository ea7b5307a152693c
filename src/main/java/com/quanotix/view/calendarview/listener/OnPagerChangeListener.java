package com.quanotix.view.calendarview.listener;

/**
 * 日历翻页回调
 */
public interface OnPagerChangeListener {
	/**
	 * @param date 翻到的月份 {年, 月}
	 */
	void onPagerChanged(int[] date);
}

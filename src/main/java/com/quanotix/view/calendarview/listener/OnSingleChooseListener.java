package com.quanotix.view.calendarview.listener;

import android.view.View;

import com.quanotix.view.calendarview.bean.DateBean;

/**
 * 日历单选回调
 */
public interface OnSingleChooseListener {
	/**
	 * @param view 被点击的日期格子
	 * @param date 选中的日期
	 */
	void onSingleChoose(View view, DateBean date);
}

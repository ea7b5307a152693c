/*
 * A month calendar built as a ViewPager, with one page per month from the start month to the end
 * month. Callers chain setStartEndDate and the optional setters, then call init. init sets the
 * adapter, jumps to the initial month without firing the page listener, and rebinds. bindMonth
 * fills each page's grid from shared state: singleDate for the highlight, and the two day lists
 * for dots, which only the current page shows. refresh rebinds every live page after a state
 * change, and a swipe moves the selection to day 1 of the new month and clears the dots.
 */
package com.quanotix.view.calendarview.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotix.view.calendarview.bean.DateBean;
import com.quanotix.view.calendarview.listener.OnPagerChangeListener;
import com.quanotix.view.calendarview.listener.OnSingleChooseListener;
import com.quanotix.view.calendarview.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 月历：左右滑动翻月，单选某一天；当前月有待收/待还的日子标红点，已结清的日子标灰点
 */
public class CalendarView extends ViewPager {

	private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
	private static final int COLOR_TEXT = Color.parseColor("#333333");
	private static final int COLOR_DISABLED = Color.parseColor("#CCCCCC");
	private static final int COLOR_WEEK = Color.parseColor("#999999");
	private static final int COLOR_SELECTED = Color.parseColor("#fc5c3d");
	private static final int COLOR_SETTLED = Color.parseColor("#BBBBBB");

	/**
	 * Parsed by strToArray; compare treats a missing month or day part as 1.
	 */
	private int[] startDate;// 起始 {年, 月, 日}
	private int[] endDate;// 截止 {年, 月, 日}
	private int[] initDate;// 初始显示的 {年, 月}
	private int[] singleDate;// 选中的 {年, 月, 日}
	/**
	 * Number of pages, from the start month through the end month inclusive, set by init.
	 */
	private int count;// 总页数

	/**
	 * Day numbers for the month on the current page only; bindMonth draws dots on no other page.
	 */
	private List<Integer> settledDates = new ArrayList<>();// 当前月已结清的日子
	private List<Integer> unsettledDates = new ArrayList<>();// 当前月未结清的日子

	private OnPagerChangeListener pagerChangeListener;
	private OnSingleChooseListener singleChooseListener;

	/**
	 * The month pages ViewPager currently holds, keyed by position. instantiateItem fills it and
	 * destroyItem empties it, so refresh touches only live pages.
	 */
	private SparseArray<LinearLayout> monthViews = new SparseArray<>();
	/**
	 * True only while moveTo runs, so onPageSelected ignores the jump that init makes.
	 */
	private boolean byCode;// init 定位初始月份时不回调翻页

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (byCode) {
					return;
				}
				// 翻到新的月份：选中该月1号，上个月的标记作废
				int[] date = CalendarUtil.positionToDate(position, startDate[0], startDate[1]);
				// The selection moves to day 1 of the new month. The dots stay empty until the
				// lists are set again and a later refresh draws them.
				singleDate = new int[]{date[0], date[1], 1};
				settledDates.clear();
				unsettledDates.clear();
				refresh();
				if (pagerChangeListener != null) {
					pagerChangeListener.onPagerChanged(date);
				}
			}
		});
	}

	/**
	 * 设置日历的起止日期，如 "2017.1.1"、"2020.12.31"
	 */
	public CalendarView setStartEndDate(String startDate, String endDate) {
		// init reads indexes 0 and 1 of both arrays, so each string needs at least a year and a
		// month.
		this.startDate = CalendarUtil.strToArray(startDate);
		this.endDate = CalendarUtil.strToArray(endDate);
		return this;
	}

	/**
	 * 设置初始显示的月份，如 "2018.10"
	 */
	public CalendarView setInitDate(String initDate) {
		this.initDate = CalendarUtil.strToArray(initDate);
		return this;
	}

	/**
	 * 设置初始选中的日期，如 "2018.10.1"
	 */
	public CalendarView setSingleDate(String singleDate) {
		this.singleDate = CalendarUtil.strToArray(singleDate);
		return this;
	}

	/**
	 * 当前月已结清的日子
	 */
	public CalendarView setSettledDates(List<Integer> dates) {
		// The list is copied. Its dots appear only after a later refresh, for example through
		// refMOT.
		settledDates = new ArrayList<>(dates);
		return this;
	}

	/**
	 * 当前月未结清的日子
	 */
	public CalendarView setUnsettledDates(List<Integer> dates) {
		unsettledDates = new ArrayList<>(dates);
		return this;
	}

	public void setOnPagerChangeListener(OnPagerChangeListener listener) {
		this.pagerChangeListener = listener;
	}

	public void setOnSingleChooseListener(OnSingleChooseListener listener) {
		this.singleChooseListener = listener;
	}

	/**
	 * 按设置好的起止日期、初始月份建立日历
	 */
	public void init() {
		// For example, a start of 2017.1 and an end of 2020.12 give position 47, so there are 48
		// pages.
		count = CalendarUtil.dateToPosition(endDate[0], endDate[1], startDate[0], startDate[1]) + 1;
		// Entries from an earlier adapter are dropped, so refresh does not rebind detached views.
		monthViews.clear();
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return count;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page gets a fresh grid, which bindMonth fills from the current selection
				// and dot lists.
				LinearLayout month = createMonthView();
				bindMonth(month, position);
				monthViews.put(position, month);
				container.addView(month);
				return month;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				monthViews.remove(position);
				container.removeView((View) object);
			}
		});
		int[] date = initDate != null ? initDate : CalendarUtil.getCurrentDate();
		moveTo(CalendarUtil.dateToPosition(date[0], date[1], startDate[0], startDate[1]));
		// Rebinds any pages already created, because the dot flag in bindMonth depends on
		// getCurrentItem, which moveTo has just changed.
		refresh();
	}

	/**
	 * 刷新当前月的标记，并选中当前月的某一天
	 */
	public void refMOT(int day) {
		// The month comes from the page now shown, so day must fit that month. Dot lists set
		// before this call take effect here.
		int[] date = CalendarUtil.positionToDate(getCurrentItem(), startDate[0], startDate[1]);
		singleDate = new int[]{date[0], date[1], day};
		refresh();
	}

	/**
	 * 跳到指定日期并选中，日期不在起止范围内时返回false；换了月份时和翻页一样回调 OnPagerChangeListener
	 */
	public boolean toSpecifyDate(int year, int month, int day) {
		int[] date = new int[]{year, month, day};
		// Dates are compared by year, month, then day. A date outside the start-to-end range
		// changes nothing.
		if (compare(date, startDate) < 0 || compare(date, endDate) > 0) {
			return false;
		}
		int position = CalendarUtil.dateToPosition(year, month, startDate[0], startDate[1]);
		if (position != getCurrentItem()) {
			// Unlike moveTo, this leaves byCode false, so onPageSelected fires: it resets the
			// selection to day 1, clears the dots and calls the pager listener. The lines below
			// then select the requested day.
			setCurrentItem(position, false);
		}
		singleDate = date;
		refresh();
		return true;
	}

	private void moveTo(int position) {
		// The flag works because a non-smooth setCurrentItem dispatches onPageSelected before it
		// returns.
		byCode = true;
		setCurrentItem(position, false);
		byCode = false;
	}

	/**
	 * Compares year, month and day in order, counting a missing part as 1, so {2018, 10} equals
	 * {2018, 10, 1}. Returns -1, 0 or 1.
	 */
	private static int compare(int[] a, int[] b) {
		for (int i = 0; i < 3; i++) {
			int x = i < a.length ? a[i] : 1;
			int y = i < b.length ? b[i] : 1;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private void refresh() {
		for (int i = 0; i < monthViews.size(); i++) {
			// keyAt gives the page position, which bindMonth needs to work out that page's month.
			bindMonth(monthViews.valueAt(i), monthViews.keyAt(i));
		}
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 一页：星期栏加6行7列的日期格子
	 */
	private LinearLayout createMonthView() {
		// Seven rows: the week header as child 0, then six date rows. Six rows are needed for a
		// 31-day month that starts on Saturday, which fills 6 + 31 = 37 cells.
		LinearLayout month = new LinearLayout(getContext());
		month.setOrientation(LinearLayout.VERTICAL);
		LinearLayout weekRow = createRow(month);
		for (String week : WEEKS) {
			TextView tv = createCell(weekRow);
			tv.setText(week);
			tv.setTextColor(COLOR_WEEK);
		}
		for (int i = 0; i < 6; i++) {
			LinearLayout row = createRow(month);
			for (int j = 0; j < 7; j++) {
				createCell(row);
			}
		}
		return month;
	}

	private LinearLayout createRow(LinearLayout parent) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		// Height 0 with weight 1 shares the page height equally among the seven rows.
		parent.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return row;
	}

	private TextView createCell(LinearLayout row) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(14);
		// Width 0 with weight 1 gives each of the seven columns the same width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lp.setMargins(dp(4), dp(2), dp(4), dp(2));
		row.addView(tv, lp);
		return tv;
	}

	private void bindMonth(LinearLayout month, int position) {
		int[] date = CalendarUtil.positionToDate(position, startDate[0], startDate[1]);
		final int year = date[0];
		final int mon = date[1];
		int firstWeek = CalendarUtil.getFirstWeekOfMonth(year, mon);
		int days = CalendarUtil.getMonthDays(year, mon);
		// Dots are drawn only on the page that is the current item, because the dot lists describe
		// a single month.
		boolean marked = position == getCurrentItem();
		// Cell i sits in row i/7 + 1 (past the header) and column i%7. For example, a month
		// starting on Wednesday has firstWeek 3, so day 1 lands at i = 3.
		for (int i = 0; i < 42; i++) {
			LinearLayout row = (LinearLayout) month.getChildAt(i / 7 + 1);
			TextView tv = (TextView) row.getChildAt(i % 7);
			final int day = i - firstWeek + 1;
			// Cells are reused on every rebind, so the background, dot and click handler are
			// cleared first. Otherwise a blank cell would keep an old highlight or listener.
			tv.setBackgroundDrawable(null);
			tv.setCompoundDrawables(null, null, null, null);
			tv.setOnClickListener(null);
			tv.setClickable(false);
			if (day < 1 || day > days) {
				tv.setText("");
				continue;
			}
			tv.setText(String.valueOf(day));
			int[] cell = new int[]{year, mon, day};
			// Days outside the start-to-end range are grayed and get no click listener.
			if (compare(cell, startDate) < 0 || compare(cell, endDate) > 0) {
				tv.setTextColor(COLOR_DISABLED);
				continue;
			}
			// compare lets a singleDate without a day part match day 1.
			boolean selected = singleDate != null && compare(cell, singleDate) == 0;
			if (selected) {
				GradientDrawable bg = new GradientDrawable();
				bg.setColor(COLOR_SELECTED);
				bg.setCornerRadius(dp(4));
				tv.setBackgroundDrawable(bg);
				tv.setTextColor(Color.WHITE);
			} else {
				tv.setTextColor(COLOR_TEXT);
			}
			// A day in both lists gets the unsettled color, because that list is checked first.
			if (marked && (unsettledDates.contains(day) || settledDates.contains(day))) {
				GradientDrawable dot = new GradientDrawable();
				dot.setShape(GradientDrawable.OVAL);
				// On the highlighted cell the dot is white, so it stays visible on the selected
				// background.
				if (selected) {
					dot.setColor(Color.WHITE);
				} else {
					dot.setColor(unsettledDates.contains(day) ? COLOR_SELECTED : COLOR_SETTLED);
				}
				// setCompoundDrawables draws only with explicit bounds, here 5dp, and places the
				// dot below the number.
				dot.setBounds(0, 0, dp(5), dp(5));
				tv.setCompoundDrawablePadding(dp(1));
				tv.setCompoundDrawables(null, null, null, dot);
			}
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click updates singleDate and rebinds without changing page. Only in-range
					// days of the bound month get this listener.
					singleDate = new int[]{year, mon, day};
					refresh();
					if (singleChooseListener != null) {
						singleChooseListener.onSingleChoose(v, new DateBean(new int[]{year, mon, day}));
					}
				}
			});
		}
	}
}

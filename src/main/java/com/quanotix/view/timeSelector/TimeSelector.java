package com.quanotix.view.timeSelector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择框：底部弹出，年、月、日（MODE.YMDHM 时再加时、分），
 * 只能选起止时间之间的日期；确定后以 "yyyy-MM-dd HH:mm" 回调
 */
public class TimeSelector {

	/**
	 * 选择结果回调
	 */
	public interface ResultHandler {
		void handle(String time);
	}

	/**
	 * YMD：只选年月日；YMDHM：年月日时分
	 */
	public enum MODE {
		YMD, YMDHM
	}

	private static final String FORMAT_STR = "yyyy-MM-dd HH:mm";

	private Context context;
	private ResultHandler handler;
	private Calendar startCalendar;
	private Calendar endCalendar;
	private MODE mode = MODE.YMDHM;

	private Dialog dialog;
	private NumberPicker pkYear, pkMonth, pkDay, pkHour, pkMinute;

	/**
	 * @param startDate 最早可选时间，如 "2000-1-1 00:00"
	 * @param endDate   最晚可选时间，如 "2050-12-31 23:59"
	 */
	public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
		this.context = context;
		this.handler = resultHandler;
		startCalendar = parse(startDate);
		endCalendar = parse(endDate);
	}

	private static Calendar parse(String date) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat(FORMAT_STR, Locale.CHINA).parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}

	public void setMode(MODE mode) {
		this.mode = mode;
	}

	public void show() {
		// 初始选中当前时间，超出范围时取边界
		Calendar selected = Calendar.getInstance();
		if (selected.before(startCalendar)) {
			selected = (Calendar) startCalendar.clone();
		} else if (selected.after(endCalendar)) {
			selected = (Calendar) endCalendar.clone();
		}

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(createView());
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		pkYear.setMinValue(startCalendar.get(Calendar.YEAR));
		pkYear.setMaxValue(endCalendar.get(Calendar.YEAR));
		pkYear.setValue(selected.get(Calendar.YEAR));
		updateMonth(selected.get(Calendar.MONTH) + 1);
		updateDay(selected.get(Calendar.DAY_OF_MONTH));
		pkHour.setMinValue(0);
		pkHour.setMaxValue(23);
		pkHour.setValue(selected.get(Calendar.HOUR_OF_DAY));
		pkMinute.setMinValue(0);
		pkMinute.setMaxValue(59);
		pkMinute.setValue(selected.get(Calendar.MINUTE));
		dialog.show();
	}

	private View createView() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		int padding = dp(15);
		TextView cancel = new TextView(context);
		cancel.setText("取消");
		cancel.setTextSize(15);
		cancel.setTextColor(Color.parseColor("#333333"));
		cancel.setPadding(padding, padding, padding, padding);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView title = new TextView(context);
		title.setText("选择时间");
		title.setTextSize(16);
		title.setTextColor(Color.parseColor("#333333"));
		title.setGravity(Gravity.CENTER);
		TextView ok = new TextView(context);
		ok.setText("确定");
		ok.setTextSize(15);
		ok.setTextColor(Color.parseColor("#fc5c3d"));
		ok.setPadding(padding, padding, padding, padding);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar result = Calendar.getInstance();
				result.clear();
				if (mode == MODE.YMD) {
					result.set(pkYear.getValue(), pkMonth.getValue() - 1, pkDay.getValue(), 0, 0);
				} else {
					result.set(pkYear.getValue(), pkMonth.getValue() - 1, pkDay.getValue(), pkHour.getValue(), pkMinute.getValue());
				}
				dialog.dismiss();
				handler.handle(new SimpleDateFormat(FORMAT_STR, Locale.CHINA).format(result.getTime()));
			}
		});
		bar.addView(cancel);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(ok);
		root.addView(bar);

		LinearLayout pickers = new LinearLayout(context);
		pickers.setOrientation(LinearLayout.HORIZONTAL);
		pkYear = createPicker(pickers, "年");
		pkMonth = createPicker(pickers, "月");
		pkDay = createPicker(pickers, "日");
		pkHour = createPicker(pickers, "时");
		pkMinute = createPicker(pickers, "分");
		if (mode == MODE.YMD) {
			((View) pkHour.getParent()).setVisibility(View.GONE);
			((View) pkMinute.getParent()).setVisibility(View.GONE);
		}
		root.addView(pickers);

		// 年、月变化时重新限定月、日的范围
		pkYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateMonth(pkMonth.getValue());
				updateDay(pkDay.getValue());
			}
		});
		pkMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDay(pkDay.getValue());
			}
		});
		return root;
	}

	private NumberPicker createPicker(LinearLayout parent, String unit) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.HORIZONTAL);
		column.setGravity(Gravity.CENTER);
		NumberPicker picker = new NumberPicker(context);
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker.setWrapSelectorWheel(false);
		TextView tv = new TextView(context);
		tv.setText(unit);
		tv.setTextColor(Color.parseColor("#333333"));
		column.addView(picker);
		column.addView(tv);
		parent.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	private void updateMonth(int month) {
		int year = pkYear.getValue();
		int min = year == startCalendar.get(Calendar.YEAR) ? startCalendar.get(Calendar.MONTH) + 1 : 1;
		int max = year == endCalendar.get(Calendar.YEAR) ? endCalendar.get(Calendar.MONTH) + 1 : 12;
		setRange(pkMonth, min, max, month);
	}

	private void updateDay(int day) {
		int year = pkYear.getValue();
		int month = pkMonth.getValue();
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		int min = 1;
		int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (year == startCalendar.get(Calendar.YEAR) && month == startCalendar.get(Calendar.MONTH) + 1) {
			min = startCalendar.get(Calendar.DAY_OF_MONTH);
		}
		if (year == endCalendar.get(Calendar.YEAR) && month == endCalendar.get(Calendar.MONTH) + 1) {
			max = endCalendar.get(Calendar.DAY_OF_MONTH);
		}
		setRange(pkDay, min, max, day);
	}

	private static void setRange(NumberPicker picker, int min, int max, int value) {
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(Math.max(min, Math.min(value, max)));
	}

	private int dp(float value) {
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

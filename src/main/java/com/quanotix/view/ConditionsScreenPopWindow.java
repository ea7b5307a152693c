/*
 * Shows a full-width filter panel as a popup: a grid of single-choice condition items, a start and
 * an end date picked through TimeSelector dialogs, and reset, save and dismiss controls. The
 * constructor inflates the layout and sizes the window, then getView binds the views and click
 * handlers before showDate attaches the adapter, so that order must hold. Item taps and reset
 * write isSelected flags straight into the caller's list. Save copies the selected items into
 * mAllTypeList and passes it, with the two date texts, to the registered ConditionClickListener,
 * then closes the popup.
 */
package com.quanotix.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.adapter.ApartmentConditionAdapter;
import com.quanotix.bean.ConditionTypeBean;
import com.quanotix.slh.R;
import com.quanotix.view.timeSelector.TimeSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选弹出窗口
 */
@SuppressWarnings("deprecation")
public class ConditionsScreenPopWindow extends PopupWindow implements
		View.OnClickListener {
	private View conentView;
	private ConditionTypeBean conditionTypeBean;
	private MyGridView gv_condition;
	private TextView tv_start_date, tv_end_date, btn_save, btn_reset,
			tv_type_select, tv_date_select;
	private int mComumns = 3;
	private int mType;
	private Context mContext;
	private View diss_view;
	/**
	 * The caller's list, kept by reference; the adapter shows it and every selection change is
	 * written into its items.
	 */
	private List<ConditionTypeBean> mConditionList;
	/**
	 * Filled by getSelsectCondition and handed to the listener itself rather than as a copy, so
	 * the next save or reset clears what the listener received.
	 */
	private List<ConditionTypeBean> mAllTypeList = new ArrayList<ConditionTypeBean>();

	private ApartmentConditionAdapter mConditionAdapter;
	private ConditionClickListener mListener;
	/**
	 * Set by whichever date field was tapped last; both picker handlers read it when a date comes
	 * back, so it decides which field gets the date.
	 */
	private boolean isStartTime;// 是否在选择开始日期

	public ConditionsScreenPopWindow(FragmentActivity context, int type,
			List<ConditionTypeBean> ConditionList, int comumns) {
		super();
		mContext = context;
		mConditionList = ConditionList;
		mComumns = comumns;
		mType = type;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(
				R.layout.select_adpterment_condition, null);
		// Screen size in pixels; the popup takes the full width and the height minus 190 px.
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w);
		// 设置弹出窗体的高
		this.setHeight(h - 190);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(android.R.style.Animation_Dialog);
		// This call replaces the Animation_Dialog style set just above, so AnimationSelect is the
		// style in effect.
		setAnimationStyle(R.style.AnimationSelect);

		getView();
		showDate();
	}

	private void getView() {

		gv_condition = (MyGridView) conentView.findViewById(R.id.gv_condition);
		mConditionAdapter = new ApartmentConditionAdapter(mContext,
				mConditionList, null);
		tv_start_date = (TextView) conentView.findViewById(R.id.tv_start_date);
		tv_end_date = (TextView) conentView.findViewById(R.id.tv_end_date);

		btn_save = (TextView) conentView.findViewById(R.id.btn_save);
		btn_reset = (TextView) conentView.findViewById(R.id.btn_reset);
		diss_view = conentView.findViewById(R.id.diss_view);
		tv_type_select = (TextView) conentView
				.findViewById(R.id.tv_type_select);
		tv_date_select = (TextView) conentView
				.findViewById(R.id.tv_date_select);
		gv_condition.setNumColumns(mComumns);

		tv_start_date.setOnClickListener(this);
		tv_end_date.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
		diss_view.setOnClickListener(this);

		// Type 1 gets one pair of section headings, and every other type value gets the other
		// pair.
		if (mType == 1) {
			tv_type_select.setText("出借状态");
			tv_date_select.setText("申请日期");
		} else {
			tv_type_select.setText("交易类型");
			tv_date_select.setText("交易日期");
		}
	}

	private void showDate() {
		gv_condition.setAdapter(mConditionAdapter);
		gv_condition
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// Single choice: every item is cleared, then only the tapped one is
						// flagged, and the adapter is told to redraw.
						conditionTypeBean = (ConditionTypeBean) mConditionAdapter
								.getItem(position);
						for (ConditionTypeBean conditionBean : mConditionList) {
							conditionBean.isSelected = false;
						}
						conditionTypeBean.isSelected = true;
						mConditionList.set(position, conditionTypeBean);
						mConditionAdapter.notifyDataSetChanged();
						SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
					}
				});
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// Toggles: calling it while visible closes the popup. Otherwise it opens below the anchor,
		// shifted right by the anchor's layout width and down 10 px.
		if (!this.isShowing()) {
			int width = parent.getLayoutParams().width;
			this.showAsDropDown(parent, width, 10);
		} else {
			this.dismiss();
		}
	}

	/**
	 * 关闭popupWindow
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reset:
			// Selects each item whose TypeName matches one of the two fixed labels and deselects
			// the rest, then empties the result list and both date texts.
			for (ConditionTypeBean conditionBean : mConditionList) {
				if ("全部".equals(conditionBean.TypeName) || "收益中".equals(conditionBean.TypeName)) {
					conditionBean.isSelected = true;
				} else {
					conditionBean.isSelected = false;
				}
			}
			mConditionAdapter.notifyDataSetChanged();
			mAllTypeList.clear();
			tv_start_date.setText("");
			tv_end_date.setText("");
			break;
		case R.id.btn_save:
			getSelsectCondition();
			// The dates are the texts shown in the fields, so a field that was never picked or was
			// reset yields an empty string.
			String startTime = tv_start_date.getText().toString();
			String endTime = tv_end_date.getText().toString();

			if (mListener != null) {
				mListener.onFinishSelect(mAllTypeList, startTime, endTime);
			}
			// The popup closes whether or not a listener is set.
			dismiss();
			break;
		case R.id.diss_view:
			dismiss();
			break;
		case R.id.tv_start_date:
			isStartTime = true;
			// Opens a year-month-day picker bounded by 2000-1-1 and 2050-12-31; its handler writes
			// to the field that isStartTime names when the result arrives.
			TimeSelector dateSelector = new TimeSelector(mContext,
					new TimeSelector.ResultHandler() {
						@Override
						public void handle(String time) {
							// The picker result has a space between the date and the time, and
							// only the part before the space is shown.
							String[] times = time.split(" ");// 把时间字符串分割
							if (isStartTime) {
								tv_start_date.setText(times[0]);
							} else {
								tv_end_date.setText(times[0]);
							}
						}
					}, "2000-1-1 00:00:00", "2050-12-31 23:59:59");
			dateSelector.setMode(TimeSelector.MODE.YMD);
			dateSelector.show();
			break;
		case R.id.tv_end_date:
			isStartTime = false;
			TimeSelector dateSelector2 = new TimeSelector(mContext,
					new TimeSelector.ResultHandler() {
						@Override
						public void handle(String time) {
							String[] times = time.split(" ");// 把时间字符串分割
							if (isStartTime) {
								tv_start_date.setText(times[0]);

							} else {
								tv_end_date.setText(times[0]);
							}
						}
					}, "2000-1-1 00:00:00", "2050-12-31 23:59:59");
			dateSelector2.setMode(TimeSelector.MODE.YMD);
			dateSelector2.show();
			break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private void getSelsectCondition() {
		mAllTypeList.clear();
		// Keeps list order; an empty condition list yields an empty result.
		if (mConditionList.size() > 0) {
			for (ConditionTypeBean conditionBean : mConditionList) {
				if (conditionBean.isSelected) {
					mAllTypeList.add(conditionBean);
				}
			}
		}

	}

	public void setSelectListener(ConditionClickListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Receives the selected items, possibly none, and the start and end date texts, either of
	 * which may be empty.
	 */
	public interface ConditionClickListener {
		public void onFinishSelect(List<ConditionTypeBean> statussTypeList,
				String startTime, String endTime);
	}
}

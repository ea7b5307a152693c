/*
 * Shows a bill-record filter popup with two single-choice grids over caller-supplied
 * ConditionTypeBean lists, plus start and end date fields filled from a TimeSelector. Taps change
 * isSelected flags directly on the caller's beans. Reset selects each list's "全部" entries and
 * blanks both dates. Save gathers the selected beans of both lists into mAllTypeList and passes
 * it, with the two date texts, to the registered listener, then dismisses. The shared isStartTime
 * flag tells the date callback which field to fill.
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
 * 账单记录选择条件
 */
public class ConditionsBillPopWindow extends PopupWindow implements View.OnClickListener {
	private Context mContext;
	/**
	 * The caller owns these lists; the popup changes their flags and writes beans back into them
	 * by position, so the caller sees the same state.
	 */
	private List<ConditionTypeBean> mConditionList;
	private List<ConditionTypeBean> mConditionTypeList;
	private View conentView;
	private MyGridView gv_condition_one;
	private MyGridView gv_condition_two;
	private ApartmentConditionAdapter mConditionAdapter;
	private ApartmentConditionAdapter mConditionTypeAdapter;
	private TextView tv_start_date;
	private TextView tv_end_date;
	private TextView btn_reset;
	private TextView btn_save;
	private View diss_view;
	private BillConditionClickListener mListener;
	private ConditionTypeBean conditionBean;
	private ConditionTypeBean conditionTypeBean;
	
	/**
	 * Output buffer refilled on save and cleared on reset; the listener gets this same list
	 * object.
	 */
	private List<ConditionTypeBean> mAllTypeList = new ArrayList<>();
	
	/**
	 * No row is preselected here; the initial flags are whatever the caller set on the beans.
	 */
	public ConditionsBillPopWindow(FragmentActivity context, List<ConditionTypeBean> mConditionList, List<ConditionTypeBean> mConditionTypeList) {

		this.mContext = context;
		this.mConditionList = mConditionList;
		this.mConditionTypeList = mConditionTypeList;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.select_date_condition, null);
		// The window height is the screen height minus 190 pixels, e.g. 1920 gives 1730.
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
		this.setAnimationStyle(android.R.style.Animation_Dialog);
		this.setAnimationStyle(R.style.AnimationSelect);
		// getView must run first so that showDate finds the grids and adapters.
		getView();
		showDate();
	}

	private void getView()
	{

		gv_condition_one = (MyGridView) conentView.findViewById(R.id.gv_condition_one);
		gv_condition_two = (MyGridView) conentView
				.findViewById(R.id.gv_condition_two);
		
		// Both adapters wrap the caller's lists directly.
		mConditionAdapter = new ApartmentConditionAdapter(mContext, mConditionList, null);
		mConditionTypeAdapter = new ApartmentConditionAdapter(mContext, mConditionTypeList, null);
		
		tv_start_date = (TextView) conentView.findViewById(R.id.tv_start_date);
		tv_end_date = (TextView) conentView.findViewById(R.id.tv_end_date);
		btn_save = (TextView) conentView.findViewById(R.id.btn_save);
		btn_reset = (TextView) conentView.findViewById(R.id.btn_reset);
		diss_view = conentView.findViewById(R.id.diss_view);

		tv_start_date.setOnClickListener(this);
		tv_end_date.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
		diss_view.setOnClickListener(this);
		
	}

	
	private void showDate()
	{

		gv_condition_one.setAdapter(mConditionAdapter);
		gv_condition_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// conditionBean keeps the last tapped row of the first grid.
				conditionBean = (ConditionTypeBean) mConditionAdapter.getItem(position);
				
				// Clearing every flag before setting the tapped one keeps at most one row selected
				// in this grid.
				for(ConditionTypeBean bean : mConditionList)
				{
					bean.isSelected = false;
				}
				conditionBean.isSelected = true;
				
				mConditionList.set(position, conditionBean);
    			
				mConditionAdapter.notifyDataSetChanged();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}


		});
		gv_condition_two.setAdapter(mConditionTypeAdapter);
		gv_condition_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Same single-choice rule for the second grid, with conditionTypeBean keeping the
				// last tapped row.
				conditionTypeBean = (ConditionTypeBean) mConditionTypeAdapter.getItem(position);
				
				for(ConditionTypeBean bean : mConditionTypeList)
				{
					bean.isSelected = false;
				}
				conditionTypeBean.isSelected = true; 
				
				mConditionTypeList.set(position,
						conditionTypeBean);
				mConditionTypeAdapter.notifyDataSetChanged();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
	}
	
	public void showPopupWindow(View parent) {

		// Acts as a toggle: it shows the window below the anchor when hidden and dismisses it when
		// shown.
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, parent.getLayoutParams().width, 10);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void setSelectBillListener(BillConditionClickListener mListener)
	{
		this.mListener = mListener;
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			// Unlike the grid taps, reset refreshes both adapters itself, and it leaves the window
			// open.
			case R.id.btn_reset:
				// 重置
				for(ConditionTypeBean bean : mConditionList)
				{
					if("全部".equals(bean.TypeName))
					{
						bean.isSelected = true;
					}else
					{	
						bean.isSelected = false;
					}
				}

				for(ConditionTypeBean bean : mConditionTypeList)
				{
					if("全部".equals(bean.TypeName))
					{
						bean.isSelected = true;
					}else
					{	
						bean.isSelected = false;
					}
				}
				mAllTypeList.clear();
				mConditionAdapter.notifyDataSetChanged();
				mConditionTypeAdapter.notifyDataSetChanged();
				// After a reset, save sends empty strings for both dates until new ones are
				// picked.
				tv_start_date.setText("");
				tv_end_date.setText("");
				break;
			case R.id.btn_save:
				// 确定
				getSelsectCondition();
				// The dates are read as shown in the fields, so either one may be an empty string.
				String startTime = tv_start_date.getText().toString();
				String endTime = tv_end_date.getText().toString();
				
				if(mListener != null)
				{
					// With no listener the result is dropped, but the window still closes.
					mListener.onFinishSelectBill(mAllTypeList,startTime,endTime);
				}
				this.dismiss();
				break;
			
			case R.id.diss_view:
				
				this.dismiss();
				break;
				
			case R.id.tv_start_date:
				
				// The flag is set before the selector opens because the shared handler reads it
				// only when a result arrives.
				isStartTime = true;
				//日期选择
				TimeSelector dateSelector = new TimeSelector(mContext, new TimeSelector.ResultHandler() {
					@Override
					public void handle(String time) {
						// Keeps only the text before the first space, the date part, since the
						// selector runs in YMD mode.
						String[] times = time.split(" ");
						if(isStartTime)
						{
							tv_start_date.setText(times[0]);
						}else
						{
							tv_end_date.setText(times[0]);
						}
					}
				}, "2000-1-1 00:00:00", "2050-12-31 23:59:59");
				dateSelector.setMode(TimeSelector.MODE.YMD);
				dateSelector.show();
				break;
				
			case R.id.tv_end_date:
				// Setting false sends the next selector result to the end-date field.
				isStartTime = false;
				//日期选择
				TimeSelector dateSelector2 = new TimeSelector(mContext, new TimeSelector.ResultHandler() {
					@Override
					public void handle(String time) {
						String[] times = time.split(" ");
						if(isStartTime)
						{
							tv_start_date.setText(times[0]);
						}else
						{
							tv_end_date.setText(times[0]);
						}
					}
				}, "2000-1-1 00:00:00", "2050-12-31 23:59:59");
				dateSelector2.setMode(TimeSelector.MODE.YMD);
				dateSelector2.show();
				break;
				
			default:
				break;	
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		
	}
	
	/**
	 * Shared by both selector callbacks; the last field tapped decides where a result goes.
	 */
	private boolean isStartTime;
	/**
	 * Collects first-grid selections, then second-grid ones, so the listener can rely on that
	 * order.
	 */
	private void getSelsectCondition()
	{	
		mAllTypeList.clear();
		if(mConditionList.size() > 0)
		{
			for(ConditionTypeBean bean : mConditionList)
			{
				if(bean.isSelected)
				{
					mAllTypeList.add(bean);
				}
			}
		}
		
		if(mConditionTypeList.size() > 0)
		{
			for(ConditionTypeBean bean : mConditionTypeList)
			{
				if(bean.isSelected)
				{
					mAllTypeList.add(bean);
				}
			}
		}
	}
	
	/**
	 * Receives the selected beans plus the start and end date texts, each possibly empty.
	 */
	public interface BillConditionClickListener 
	{
		void onFinishSelectBill(List<ConditionTypeBean> mList,String startTime,String endTime);
	}
}

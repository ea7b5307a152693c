/*
 * Builds a filter popup with three grids of options, taken from the condition groups named
 * "过往综合收益率", "期限" and "借款金额", and reports the picked options when the save button is tapped. The
 * constructor inflates the layout, sizes the window and binds views and adapters. It then turns
 * each group's sub-conditions into ConditionTypeBean rows with only "不限" preselected, and
 * registers itself with the fragment for a one-tap clear. Grid taps change isSelected flags in
 * place; save gathers the selected beans of all three lists into mAllTypeList, hands that list to
 * the listener and dismisses. Reset and the fragment's clear both restore the "不限" defaults.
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
import com.quanotix.bean.ConditionSelectBean;
import com.quanotix.bean.ConditionTypeBean;
import com.quanotix.fragment.ScatteredListFragment;
import com.quanotix.impl.onCleanClickListener;
import com.quanotix.slh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own reset, save and backdrop views and as the fragment's
 * clean-click callback, so every path that changes selection state runs through methods of this
 * class.
 */
public class ConditionSelectPopWindow extends PopupWindow implements View.OnClickListener, onCleanClickListener {
    private Context mContext;
    private List<ConditionSelectBean> mConditionList;
    private View conentView;
    private MyGridView gv_rpt;
    private MyGridView gv_date;
    private MyGridView gv_money;
    /**
     * Backing lists for the three grids; the adapters are built over these same lists, and the tap
     * handlers write back into them by position.
     */
    private List<ConditionTypeBean> mRateList = new ArrayList<>();
    private List<ConditionTypeBean> mDateList = new ArrayList<>();
    private List<ConditionTypeBean> mMoneyList = new ArrayList<>();
    private ApartmentConditionAdapter mRateAdapter;
    private ApartmentConditionAdapter mDateAdapter;
    private ApartmentConditionAdapter mMoneyAdapter;
    private TextView btn_reset;
    private TextView btn_save;
    private View diss_view;
    private SearchConditionListener mListener;
    /**
     * Raw sub-condition lists of the matched groups, kept only as fields; each stays null when its
     * group name never appears in the input.
     */
    private List<ConditionSelectBean.SubConditionsBean> subRateConditionList;
    private List<ConditionSelectBean.SubConditionsBean> subDateConditionList;
    private List<ConditionSelectBean.SubConditionsBean> subMoneyConditionList;
    /**
     * Output buffer refilled on save and cleared on reset; the listener receives this very list
     * object, so its contents change on the next save or reset.
     */
    private List<ConditionTypeBean> mAllTypeList = new ArrayList<>();
    // 多选/单选
    private boolean singleCheck = true;

    /**
     * mConditionList must be non-null because its size is read, but it may be empty;
     * productListFragment must be non-null because it is called at the end.
     */
    public ConditionSelectPopWindow(FragmentActivity context, List<ConditionSelectBean> mConditionList, ScatteredListFragment productListFragment) {

        this.mContext = context;
        this.mConditionList = mConditionList;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.act_select_adpterment_condition, null);
        // Screen size in pixels; the window height becomes 70% of the screen height, e.g. 1920
        // gives 1920 - 576 = 1344.
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w);
        // 设置弹出窗体的高
        this.setHeight((int) (h - h * 0.3));
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // With outside touches off, the code's own close paths are the diss_view backdrop, the
        // save button and a second showPopupWindow call.
        this.setOutsideTouchable(false);
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        this.setAnimationStyle(R.style.AnimationSelect);
        // getView must run first: showDate, reached from getSelectContion, attaches adapters to
        // grids that getView looks up.
        getView();
        getSelectContion();
        // From here on, a clear triggered in the fragment calls onCleanClick on this popup.
        productListFragment.setOnCleanClickListener(this);
    }

    private void getView() {

        gv_rpt = (MyGridView) conentView.findViewById(R.id.gv_rpt);
        gv_date = (MyGridView) conentView.findViewById(R.id.gv_date);
        gv_money = (MyGridView) conentView.findViewById(R.id.gv_money);
        btn_reset = (TextView) conentView.findViewById(R.id.btn_reset);
        btn_save = (TextView) conentView.findViewById(R.id.btn_save);
        diss_view = conentView.findViewById(R.id.diss_view);
        btn_reset.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        diss_view.setOnClickListener(this);

        // Each adapter wraps one of the three row lists, which are still empty at this point and
        // get filled by getSelectContion.
        mRateAdapter = new ApartmentConditionAdapter(mContext, mRateList, null);
        mDateAdapter = new ApartmentConditionAdapter(mContext, mDateList, null);
        mMoneyAdapter = new ApartmentConditionAdapter(mContext, mMoneyList, null);
    }

    private void getSelectContion() {

        // With an empty input list no rows are built, but showDate still runs, so the grids get
        // empty adapters.
        if (mConditionList.size() > 0) {
            for (int i = 0; i < mConditionList.size(); i++) {

                ConditionSelectBean mConditionSelectBean = mConditionList.get(i);
                if (mConditionSelectBean != null) {

                    // Groups are matched by exact name and any other name is ignored; a second
                    // group with the same name appends more rows and replaces the stored
                    // sub-condition list.
                    if ("过往综合收益率".equals(mConditionSelectBean.getName())) {

                        subRateConditionList = mConditionSelectBean.getSubConditions();
                        if (subRateConditionList != null && subRateConditionList.size() > 0) {
                            for (ConditionSelectBean.SubConditionsBean mSubConditionsBean : subRateConditionList) {

                                ConditionTypeBean mRateBean = new ConditionTypeBean();
                                mRateBean.TypeName = mSubConditionsBean.getSubitemName();
                                mRateBean.type = mSubConditionsBean.getType();
                                // TypeCode 1, 2 and 3 mark the group and match the case numbers
                                // used by clearSelectStatus.
                                mRateBean.TypeCode = 1;
                                // Only the "不限" entry starts selected; a group without one starts
                                // with nothing selected.
                                if ("不限".equals(mSubConditionsBean.getSubitemName())) {
                                    mRateBean.isSelected = true;
                                } else {

                                    mRateBean.isSelected = false;
                                }
                                mRateList.add(mRateBean);
                            }
                        }

                    } else if ("期限".equals(mConditionSelectBean.getName())) {
                        subDateConditionList = mConditionSelectBean.getSubConditions();
                        if (subDateConditionList != null && subDateConditionList.size() > 0) {

                            for (ConditionSelectBean.SubConditionsBean mSubConditionsBean : subDateConditionList) {

                                ConditionTypeBean mDateBean = new ConditionTypeBean();
                                mDateBean.TypeName = mSubConditionsBean.getSubitemName();
                                mDateBean.type = mSubConditionsBean.getType();
                                mDateBean.TypeCode = 2;
                                if ("不限".equals(mSubConditionsBean.getSubitemName())) {
                                    mDateBean.isSelected = true;
                                } else {

                                    mDateBean.isSelected = false;
                                }
                                mDateList.add(mDateBean);
                            }
                        }

                    } else if ("借款金额".equals(mConditionSelectBean.getName())) {
                        subMoneyConditionList = mConditionSelectBean.getSubConditions();
                        if (subMoneyConditionList != null && subMoneyConditionList.size() > 0) {

                            for (ConditionSelectBean.SubConditionsBean mSubConditionsBean : subMoneyConditionList) {
                                ConditionTypeBean mMoneyBean = new ConditionTypeBean();
                                mMoneyBean.TypeName = mSubConditionsBean.getSubitemName();
                                mMoneyBean.type = mSubConditionsBean.getType();
                                mMoneyBean.TypeCode = 3;
                                if ("不限".equals(mSubConditionsBean.getSubitemName())) {
                                    mMoneyBean.isSelected = true;
                                } else {

                                    mMoneyBean.isSelected = false;
                                }
                                mMoneyList.add(mMoneyBean);
                            }
                        }

                    }
                }

            }
        }

        // Attaches adapters and tap handlers once the rows exist.
        showDate();
    }


    private void showDate() {

        gv_rpt.setAdapter(mRateAdapter);
        gv_rpt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped row's bean from the adapter, changes its flag, writes it back
                // at the same position and refreshes the grid.
                ConditionTypeBean mBean = (ConditionTypeBean) mRateAdapter.getItem(position);
                boolean isCleck = mBean.isSelected;

                // With singleCheck false a tap toggles the row; otherwise the group is cleared and
                // the tapped row set, so tapping an already selected row keeps it selected.
                if (!singleCheck) {
                    if (isCleck) {
                        mBean.isSelected = false;
                    } else {
                        mBean.isSelected = true;
                    }
                } else {
                    // Example: "不限" at position 0 is selected and row 2 is tapped;
                    // clearSelectStatus(1) sets all rows false, then row 2 becomes the only
                    // selected one.
                    clearSelectStatus(1);
                    mBean.isSelected = true;

                }
                mRateList.set(position, mBean);
                mRateAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        gv_date.setAdapter(mDateAdapter);
        gv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConditionTypeBean mBean = (ConditionTypeBean) mDateAdapter.getItem(position);
                boolean isCleck = mBean.isSelected;

                if (!singleCheck) {
                    if (isCleck) {
                        mBean.isSelected = false;
                    } else {
                        mBean.isSelected = true;
                    }
                } else {
                    // Same single-choice rule as the rate grid, clearing only the date rows.
                    clearSelectStatus(2);
                    mBean.isSelected = true;

                }
                mDateList.set(position, mBean);
                mDateAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        gv_money.setAdapter(mMoneyAdapter);
        gv_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConditionTypeBean mBean = (ConditionTypeBean) mMoneyAdapter.getItem(position);
                boolean isCleck = mBean.isSelected;
                if (!singleCheck) {
                    if (isCleck) {
                        mBean.isSelected = false;
                    } else {
                        mBean.isSelected = true;
                    }
                } else {
                    // Same single-choice rule, clearing only the money rows.
                    clearSelectStatus(3);
                    mBean.isSelected = true;

                }
                mMoneyList.set(position, mBean);
                mMoneyAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

    }

    /**
     * Acts as a toggle: the first call drops the window below the anchor, offset by its layout
     * width and 10 pixels down, and a call while showing dismisses it.
     */
    public void showPopupWindow(View parent) {

        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.getLayoutParams().width, 10);
        } else {
            this.dismiss();
        }
    }

    /**
     * 0:全清空，1:rate,2:date,3:money
     */
    private void clearSelectStatus(int type) {

        // Cases 1 to 3 only clear flags and do not refresh any adapter, so the tap handlers
        // refresh after setting the new row.
        switch (type) {
            case 1:
                for (ConditionTypeBean bean : mRateList) {
                    bean.isSelected = false;
                }

                break;
            case 2:
                for (ConditionTypeBean bean : mDateList) {
                    bean.isSelected = false;
                }
                break;
            case 3:

                for (ConditionTypeBean bean : mMoneyList) {
                    bean.isSelected = false;
                }
                break;

            // Any value other than 1 to 3, including the 0 sent by reset, restores every group to
            // its "不限" default.
            default:
                for (ConditionTypeBean bean : mRateList) {

                    if ("不限".equals(bean.TypeName)) {
                        bean.isSelected = true;

                    } else {
                        bean.isSelected = false;
                    }
                }
                for (ConditionTypeBean bean : mMoneyList) {

                    if ("不限".equals(bean.TypeName)) {
                        bean.isSelected = true;

                    } else {
                        bean.isSelected = false;
                    }
                }
                for (ConditionTypeBean bean : mDateList) {

                    if ("不限".equals(bean.TypeName)) {
                        bean.isSelected = true;

                    } else {
                        bean.isSelected = false;
                    }
                }
                // Clears the last gathered result and refreshes all three grids so the restored
                // flags appear.
                mAllTypeList.clear();
                mRateAdapter.notifyDataSetChanged();
                mDateAdapter.notifyDataSetChanged();
                mMoneyAdapter.notifyDataSetChanged();
                break;
        }


    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reset keeps the window open; save and the backdrop both dismiss it.
        switch (v.getId()) {
            case R.id.btn_reset:
                // 重置
                clearSelectStatus(0);
                break;
            case R.id.btn_save:
                // 确定
                getSelsectCondition();
                // Without a listener the selection is still gathered and the window still closes,
                // but nothing receives the result.
                if (mListener != null) {
                    mListener.onFinishSelect(mAllTypeList);
                }
                this.dismiss();
                break;

            case R.id.diss_view:

                this.dismiss();
                break;
            default:
                break;

        }
        // Tracking runs after every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Rebuilds mAllTypeList in rate, date, money order; with untouched defaults it holds one "不限"
     * bean for each group that has such an entry.
     */
    private void getSelsectCondition() {
        mAllTypeList.clear();
        if (mRateList.size() > 0) {
            for (ConditionTypeBean bean : mRateList) {
                if (bean.isSelected) {
                    mAllTypeList.add(bean);
                }
            }
        }

        if (mDateList.size() > 0) {
            for (ConditionTypeBean bean : mDateList) {
                if (bean.isSelected) {
                    mAllTypeList.add(bean);
                }
            }
        }
        if (mMoneyList.size() > 0) {
            for (ConditionTypeBean bean : mMoneyList) {
                if (bean.isSelected) {
                    mAllTypeList.add(bean);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Passing null is allowed; save then reports to no one.
     */
    public void setSelectListener(SearchConditionListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Does the same reset as the reset button but does not call the listener, so the caller is not
     * told about the cleared state.
     */
    @Override
    public void onCleanClick() {
        // 一键清除
        clearSelectStatus(0);


    }

    /**
     * onFinishSelect receives the beans gathered on save, in rate, date, money order.
     */
    public interface SearchConditionListener {
        void onFinishSelect(List<ConditionTypeBean> selectLists);
    }

}

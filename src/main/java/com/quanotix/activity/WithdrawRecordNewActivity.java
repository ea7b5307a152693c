/*
 * Shows a paged list of withdrawal records, filtered by status and by a start and end date. A
 * pull-down resets page to 1, and request sends the user id, page, type and the text of the two
 * date labels. onSuccess clears the list on page 1, appends the returned records, advances page,
 * and allows pull-up loading only while the adapter holds fewer rows than the server total.
 * Choosing a status in the PwUtils popup sets mType and starts a new load. Picking a date only
 * updates its label. The refresh flag tells the response handlers which gesture to complete.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.WithdrawRecordAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.WithdrawRecord;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.Utils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.quanotix.slh.R;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.quanotix.utils.PwUtils;
import com.quanotix.view.timeSelector.TimeSelector;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录
 * <p/>
 * var mEmptyContainer 空页面
 * var outText time1  startTime
 * var outText time2  endTime
 * var mListContainer 列表容器
 * var actv ActionSlideExpandableListView 列表
 * var ptfex PullToRefreshExListView 列表外层刷新控件
 * var pwUtils 状态选择框
 * var tvType 状态
 */

public class WithdrawRecordNewActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>, HttpRequestListener {
    private PullToRefreshExListView ptfex;
    private ActionSlideExpandableListView actv;
    private WithdrawRecordAdapter mainAdp;
    private TextView tvType;
    private TextView time1;
    private TextView time2;
    private PwUtils pwUtils;
    /**
     * The next page to request; it starts at 1, is reset by a pull-down, and advances only when a
     * non-empty page arrives.
     */
    private int page = 1;
    private boolean refresh;//判断是不是下拉刷新
    private LinearLayout mEmptyContainer;
    private LinearLayout mListContainer;
    /**
     * Chooses which label the date picker writes to; each date label's click sets it before the
     * picker opens.
     */
    private boolean setStartTime = true;
    private List<WithdrawRecord> withdrawRecords = new ArrayList<>();
    /**
     * Status code sent as "type"; it stays 0 until a popup item maps to another value.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_record_new);
        setTitle(getString(R.string.withraw_record));
        initView();
        initListener();
        // Starts the first load from the refresh control; a status change uses the same call.
        ptfex.doPullRefreshing(false, 0);
    }

    @SuppressLint("NewApi")
    private void initView() {
        ptfex = (PullToRefreshExListView) findViewById(R.id.funds_expand_list);
        // Scroll loading stays off; pull-up loading is switched on or off in onSuccess by
        // comparing row count with the total.
        ptfex.setScrollLoadEnabled(false);
        actv = ptfex.getRefreshableView();
        // The adapter is built on the same list instance that onSuccess clears and appends to.
        mainAdp = new WithdrawRecordAdapter(withdrawRecords, this);
        actv.setAdapter(mainAdp, R.id.funds_expand_key, R.id.funds_expand_target);
        ptfex.setOnRefreshListener(this);

        time1 = (TextView) findViewById(R.id.time_one);
        time2 = (TextView) findViewById(R.id.time_two);
        tvType = (TextView) findViewById(R.id.funds_spinner);
        mListContainer = (LinearLayout) findViewById(R.id.list_container);
        mEmptyContainer = (LinearLayout) findViewById(R.id.empty_container);

        time1.setOnClickListener(this);
        time2.setOnClickListener(this);
        tvType.setOnClickListener(this);

        pwUtils = new PwUtils();
        pwUtils.setmTitle("选择类型");
    }

    private void initListener() {
        pwUtils.setPwListener(new PwUtils.SureListener() {
            @Override
            public void onSure(int position, String item) {
                // Item texts map to codes 0, 1, 2 and 4, so no item sends 3; an unmatched item
                // keeps the previous mType but still reloads.
                if (item != null) {
                    switch (item) {
                        case "全部":
                            mType = 0;
                            break;
                        case "已成功":
                            mType = 1;
                            break;
                        case "已取消":
                            mType = 2;
                            break;
                        case "未通过":
                            mType = 4;
                            break;

                        default:
                            break;

                    }
                    tvType.setText(item);
                    ptfex.doPullRefreshing(false, 0);
                }
            }
        });

    }

    private void request() {//依次为 用户id 分页 类型 开始时间 结束时间
        Map<String, String> mp = DataHandler.getNewParameters("146");
        BaseApplication app = (BaseApplication) getApplication();
        mp.put("user_id", app.getUser_2().getId() + "");
        mp.put("currPage", page + "");
        mp.put("type", mType + "");
        // Dates are sent exactly as the labels show them, so whatever the layout shows before a
        // date is picked is what gets sent.
        String beginTime = time1.getText().toString();
        String endTime = time2.getText().toString();
        mp.put("beginTime", beginTime);
        mp.put("endTime", endTime);
        HttpRequestUtil.sendPostRequest(requen, mp, fa, false, this);
    }

    // Pull-to-Refresh下拉刷新 上拉加载 列表
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
        refresh = true;
        page = 1;//重置页码
        request();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
        refresh = false;
        request();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.funds_spinner:
                pwUtils.show(this, getType());
                break;
            case R.id.time_one:
                setStartTime = true;
                // The picker covers years 2000 to 2050 in year-month-day mode; the handler keeps
                // only the text before the first space, which is the date part.
                final TimeSelector dateSelector = new TimeSelector(WithdrawRecordNewActivity.this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        String[] times = time.split(" ");
                        // setStartTime is read when the date is picked, not when the picker is
                        // built, so the result goes to the label that was last clicked.
                        if (setStartTime) {
                            time1.setText(times[0]);
                        } else {
                            time2.setText(times[0]);
                        }
                    }
                }, "2000-1-1 00:00:00", "2050-12-31 23:59:59");
                dateSelector.setMode(TimeSelector.MODE.YMD);
                dateSelector.show();
                break;
            case R.id.time_two:
                setStartTime = false;
                final TimeSelector dateSelector2 = new TimeSelector(WithdrawRecordNewActivity.this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        String[] times = time.split(" ");
                        if (setStartTime) {
                            time1.setText(times[0]);
                        } else {
                            time2.setText(times[0]);
                        }
                    }
                }, "2000-1-1 00:00:00", "2050-12-31 23:59:59");
                dateSelector2.setMode(TimeSelector.MODE.YMD);
                dateSelector2.show();
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private List<String> getType() {
        List<String> dayList = new ArrayList<>();
        dayList.add("全部");
        dayList.add("已成功");
        dayList.add("已取消");
        dayList.add("未通过");
        return dayList;
    }

    /**
     * Exactly one of the list and empty containers is visible.
     */
    private void showEmpty(boolean isEmpty) {
        mListContainer.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mEmptyContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WithdrawRecordNewActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WithdrawRecordNewActivity");
    }

    @Override
    public void onSuccess(String optCode, JSONObject response) {
        try {
            if (JSONManager.getError(response) == -1) {
                showEmpty(false);
                JSONObject job = response;
                // totalCount is the total across all pages; if "records" or the count is missing,
                // a JSONException skips the list update, but the refresh is still completed below.
                int totalNum = job.getJSONObject("records").getInt("totalCount");
                // Clearing on page 1 makes a pull-down replace the rows instead of appending to
                // them.
                if (page == 1) {
                    withdrawRecords.clear();
                }
                if (totalNum > 0) {
                    // The returned page is appended to the list, which is handed to the adapter.
                    withdrawRecords.addAll(JSON.parseArray(job.getJSONObject("records").getJSONArray
                            ("page")
                            .toString(), WithdrawRecord.class));
                    mainAdp.reflshData(withdrawRecords);
                    ptfex.setLastUpdatedLabel(Utils.getCurDate());
                    // Example, assuming pages of 10 and a total of 25: after the first page there
                    // are 10 rows and page becomes 2; after the third page there are 25 rows and
                    // pull-up loading is turned off.
                    page++;
                } else {
                    // A total of 0 shows the empty view; on page 1 the list has already been
                    // cleared.
                    showEmpty(true);
                }
                mainAdp.notifyDataSetChanged();
                // Both flags compare the adapter's row count with the server total, so they depend
                // on the adapter reflecting withdrawRecords.
                ptfex.setHasMoreData(mainAdp.getCount() < totalNum);
                ptfex.setPullLoadEnabled(mainAdp.getCount() >= totalNum ? false : true);
            } else {
                showEmpty(true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A pull-down is always completed; a pull-up is completed only while more data remains.
        if (refresh) {
            ptfex.onPullDownRefreshComplete();
        } else {
            if (ptfex.hasMoreData()) {
                ptfex.onPullUpRefreshComplete();
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // page is not advanced on failure, so the next pull-up asks for the same page again.
        if (refresh) {
            ptfex.onPullDownRefreshComplete();
        } else {
            ptfex.onPullUpRefreshComplete();
        }
    }

}

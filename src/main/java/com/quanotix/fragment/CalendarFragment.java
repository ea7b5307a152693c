/*
 * Shows a month calendar of amounts due and paid per day, either for collections (calendarType 1)
 * or for repayments (any other value). Each date change (page swipe, day tap or the date picker)
 * updates currentYear, currentMonth and currentDay and then sends two requests: a month summary
 * (100907 or 100908) and a list for the chosen day (100903 or 100405). Both responses return
 * through onSuccess, which dispatches on the opt code. Summary responses fill the month and day
 * totals, mark settled and unsettled days, and configure the calendar. List responses refill the
 * data list shown by the adapter. The first summary after creation sets the calendar's full range,
 * and later ones only refresh it.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.adapter.CalendarBillAdapter;
import com.quanotix.bean.CalendarBean;
import com.quanotix.bean.CalendarPayBean;
import com.quanotix.bean.CalenderBaseBean;
import com.quanotix.bean.InvestBillBean;
import com.quanotix.bean.RepaymentSchedule;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.User;
import com.quanotix.slh.R;
import com.quanotix.utils.T;
import com.quanotix.view.ListViewForScrollView;
import com.quanotix.view.calendarview.bean.DateBean;
import com.quanotix.view.calendarview.listener.OnPagerChangeListener;
import com.quanotix.view.calendarview.listener.OnSingleChooseListener;
import com.quanotix.view.calendarview.utils.CalendarUtil;
import com.quanotix.view.calendarview.weiget.CalendarView;
import com.quanotix.view.timeSelector.TimeSelector;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lint check is suppressed because of the int constructor, which also copies calendarType into
 * the arguments Bundle so onCreateView can read it back.
 */
@SuppressLint("ValidFragment")
public class CalendarFragment extends BaseFragment2 implements HttpRequestListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private CalendarView calendarView;

    /**
     * Read again from the arguments in onCreateView, and checked everywhere to choose request
     * codes, the response bean type and the label texts.
     */
    private int calendarType; //  1:回款  其他:还款

    private TextView tv_title;
    /**
     * Opens the year-month-day picker handled in onClick.
     */
    private TextView tv_skip_date;

    /**
     * Month totals come straight from the summary response.
     */
    private TextView tv_month_wait;
    private TextView tv_month_back;
    /**
     * Day totals are reset to "0.00" before every reload, so a day with no matching entry in the
     * response shows zero.
     */
    private TextView tv_day_wait;
    private TextView tv_day_back;

    private TextView tv_month_wait_title;
    private TextView tv_month_back_title;
    private TextView tv_day_wait_title;
    private TextView tv_day_back_title;

    /**
     * The selected date, sent with every request; a page change sets currentDay to 1.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    private CalendarBean calendarBean;
    private CalendarPayBean calendarPayBean;
    private ListViewForScrollView scroll_listview;
    /**
     * Set by load() when the request is sent and read by initCalendar when the response arrives:
     * true only for the load from onActivityCreated.
     */
    private boolean mIsOne;

    private CalendarBillAdapter calendarBillAdapter;
    /**
     * Holds either InvestBillBean rows or RepaymentSchedule items, depending on which list
     * response came last; onSuccess clears it before refilling.
     */
    private List<CalenderBaseBean> data = new ArrayList<>();
    /**
     * Indexes 0, 1 and 2 are used as year, month and day to seed the first selection.
     */
    private int[] cDate = CalendarUtil.getCurrentDate();

    public CalendarFragment() {
    }

    public CalendarFragment(int calendarType) {
        this.calendarType = calendarType;
        Bundle args = new Bundle();
        args.putInt("calendarType", calendarType);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the type from the Bundle written by the int constructor.
        calendarType = getArguments().getInt("calendarType");
        View v = inflater.inflate(R.layout.fragment_calendar_layout, container, false);
        return v;
    }

    AccountInfomationActivity fa;

    @Override
    public void onAttach(Activity activity) {
        // The host must be an AccountInfomationActivity; every view lookup, the request context
        // and the detail intent go through this reference.
        this.fa = (AccountInfomationActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run first, because it seeds the current date from cDate and creates the
        // adapter and calendar listeners that the requests and responses use.
        findViews();
        load(true);
        if (calendarType == 1) {
            loadBill();
        } else {
            loadPayBill();
        }

    }

    /**
     * Requests repayment items for the selected day, first page of 20. The date is joined without
     * zero padding, so month 3 and day 5 give "-3-5"; the response returns with opt code "100405".
     */
    private void loadPayBill() {
        Map<String, String> para = DataHandler.getNewParameters("100405");
        para.put("nowRepaymentFlag", "2");
        para.put("repaymentTime", currentYear + "-" + currentMonth + "-" + currentDay);
        para.put("currPage", "1");
        para.put("pageSize", "20");
        HttpRequestUtil.sendPostRequest(requen, para, fa, false, this);
    }

    /**
     * Days of the displayed month that the calendar marks; both lists are rebuilt from each
     * summary response and passed to calendarView in initCalendar.
     */
    private List<Integer> settledDayList = new ArrayList<>();
    private List<Integer> unsettledDayList = new ArrayList<>();

    /**
     * Views are looked up through the host activity, so these ids must resolve in the activity's
     * hierarchy.
     */
    private void findViews() {
        calendarView = fa.findViewById(R.id.calendar);
        tv_title = fa.findViewById(R.id.title);
        tv_skip_date = fa.findViewById(R.id.tv_skip_date);
        tv_month_wait = fa.findViewById(R.id.tv_month_wait);
        tv_month_back = fa.findViewById(R.id.tv_month_back);
        tv_day_wait = fa.findViewById(R.id.tv_day_wait);
        tv_day_back = fa.findViewById(R.id.tv_day_back);
        tv_month_wait_title = fa.findViewById(R.id.tv_month_wait_title);
        tv_month_back_title = fa.findViewById(R.id.tv_month_back_title);
        tv_day_wait_title = fa.findViewById(R.id.tv_day_wait_title);
        tv_day_back_title = fa.findViewById(R.id.tv_day_back_title);
        scroll_listview = fa.findViewById(R.id.scroll_listview);
        // onSuccess changes data and then calls notifyDataSetChanged on this adapter.
        calendarBillAdapter = new CalendarBillAdapter(data, calendarType, fa);
        scroll_listview.setAdapter(calendarBillAdapter);
        scroll_listview.setOnItemClickListener(this);
        tv_skip_date.setOnClickListener(this);
        // A swipe to a new month selects its first day: swiping to month 7 sets currentDay to 1,
        // so the day list asks for day 1 of month 7 and mIsOne becomes false.
        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                tv_title.setText(date[0] + "年" + date[1] + "月");
                tv_day_wait.setText("0.00");
                tv_day_back.setText("0.00");
                currentYear = date[0];
                currentMonth = date[1];
                currentDay = 1;
                load(false);
                if (calendarType == 1) {
                    loadBill();
                } else {
                    loadPayBill();
                }
            }
        });
        // A tap takes year, month and day from the tapped cell's solar date and reloads both the
        // summary and the day list.
        calendarView.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onSingleChoose(View view, DateBean date) {
                tv_title.setText(date.getSolar()[0] + "年" + date.getSolar()[1] + "月");
                tv_day_wait.setText("0.00");
                tv_day_back.setText("0.00");
                currentYear = date.getSolar()[0];
                currentMonth = date.getSolar()[1];
                currentDay = date.getSolar()[2];
                load(false);
                if (calendarType == 1) {
                    loadBill();
                } else {
                    loadPayBill();
                }
            }
        });
        // Initial selection is today's date from cDate.
        currentYear = cDate[0];
        currentMonth = cDate[1];
        currentDay = cDate[2];
        tv_title.setText(cDate[0] + "年" + cDate[1] + "月");
        // Repayment mode relabels the four titles; collection mode keeps the layout's own texts.
        if (calendarType != 1) {
            tv_month_wait_title.setText("当月待还(元)");
            tv_month_back_title.setText("当月已还(元)");
            tv_day_wait_title.setText("当日待还(元)");
            tv_day_back_title.setText("当日已还(元)");
        }
    }

    /**
     * Requests the month summary for currentYear and currentMonth only; the day is not sent, and
     * the response is handled in the final branch of onSuccess.
     */
    private void load(boolean isOne) {
        mIsOne = isOne;
        User user = ((BaseApplication) fa.getApplication())
                .getUser_2();
        Map<String, String> parameters;
        if (calendarType == 1) {
            parameters = DataHandler
                    .getParameters("100907");
        } else {
            parameters = DataHandler
                    .getParameters("100908");
        }
        parameters.put("userId", user.getId());
        parameters.put("year", currentYear + "");
        parameters.put("month", currentMonth + "");
        HttpRequestUtil.sendPostRequest(requen, parameters, fa,
                false, this);
    }

    /**
     * beginTime and endTime are the same string, so the range covers the single selected day;
     * empty payType and billType are sent as they are.
     */
    private void loadBill() {
        Map<String, String> parameters = DataHandler.getParameters("100903");
        parameters.put("id", ((BaseApplication) fa.getApplication()).getUser_2().getId());
        parameters.put("currPage", "1");
        parameters.put("payType", "");
        parameters.put("billType", "");
        parameters.put("beginTime", currentYear + "-" + currentMonth + "-" + currentDay);
        parameters.put("endTime", currentYear + "-" + currentMonth + "-" + currentDay);
        HttpRequestUtil.sendPostRequest(requen, parameters, fa, false, this);

    }

    /**
     * Classifies each day: receiveAmt above 0 marks it unsettled even if part was already
     * received; only a day with no amount due and realReceiveAmt above 0 is settled; a day with
     * both at 0 is left unmarked. Example: due 100 and received 50 gives unsettled; due 0 and
     * received 50 gives settled.
     */
    private void initBackData() {
        if (calendarBean != null) {
            CalendarBean.DataBean dataBean = calendarBean.getData();
            if (dataBean != null) {
                int maxYear = dataBean.getMaxYear();
                int minYear = dataBean.getMinYear();
                double receiveAmtOfMonth = dataBean.getReceiveAmtOfMonth();
                double realReceiveAmtOfMonth = dataBean.getRealReceiveAmtOfMonth();
                List<CalendarBean.DataBean.ReceiveAmtOfDayListBean> receiveAmtOfDayList = dataBean.getReceiveAmtOfDayList();
                tv_month_wait.setText(T.parseDouble("" + receiveAmtOfMonth));
                tv_month_back.setText("" + T.parseDouble(realReceiveAmtOfMonth));

                settledDayList.clear();
                unsettledDayList.clear();
                if (receiveAmtOfDayList != null && receiveAmtOfDayList.size() > 0) {
                    for (int i = 0; i < receiveAmtOfDayList.size(); i++) {
                        CalendarBean.DataBean.ReceiveAmtOfDayListBean bean = receiveAmtOfDayList.get(i);
                        if (bean.getReceiveAmt() > 0) {
                            unsettledDayList.add(bean.getDay());
                        } else if (bean.getRealReceiveAmt() > 0) {
                            settledDayList.add(bean.getDay());
                        }
                    }

                }

                // A second pass fills the day labels from the entry whose day equals currentDay;
                // if none matches, the "0.00" set before the request stays.
                if (receiveAmtOfDayList != null && receiveAmtOfDayList.size() > 0) {
                    for (int i = 0; i < receiveAmtOfDayList.size(); i++) {
                        CalendarBean.DataBean.ReceiveAmtOfDayListBean bean = receiveAmtOfDayList.get(i);
                        if (bean.getDay() == currentDay) {
                            tv_day_wait.setText("" + T.parseDouble(bean.getReceiveAmt()));
                            tv_day_back.setText("" + T.parseDouble(bean.getRealReceiveAmt()));
                        }
                    }


                } else {
                    tv_day_wait.setText("0.00");
                    tv_day_back.setText("0.00");
                }
                // The calendar range spans the years reported in the response.
                initCalendar(minYear, maxYear, currentYear, currentMonth, currentDay);
            }

        }


    }

    /**
     * Mirrors initBackData using repayment fields: notRepaymentAmt decides unsettled and
     * realRepaymentAmt decides settled. Here the mark lists are cleared only when the day list is
     * not null.
     */
    private void initPayData() {
        if (calendarPayBean != null) {
            CalendarPayBean.DataBean dataBean = calendarPayBean.getData();
            if (dataBean != null) {
                int maxYear = dataBean.getMaxYear();
                int minYear = dataBean.getMinYear();
                double receiveAmtOfMonth = dataBean.getRepaymentAmtOfMonth();
                double realReceiveAmtOfMonth = dataBean.getRealRepaymentAmtOfMonth();
                List<CalendarPayBean.DataBean.RepaymentAmtOfDayListBean> receiveAmtOfDayList = dataBean.getRepaymentAmtOfDayList();
                tv_month_wait.setText(T.parseDouble("" + receiveAmtOfMonth));
                tv_month_back.setText("" + T.parseDouble(realReceiveAmtOfMonth));
                if (receiveAmtOfDayList != null) {
                    settledDayList.clear();
                    unsettledDayList.clear();
                    for (int i = 0; i < receiveAmtOfDayList.size(); i++) {
                        CalendarPayBean.DataBean.RepaymentAmtOfDayListBean bean = receiveAmtOfDayList.get(i);
                        if (bean.getNotRepaymentAmt() > 0) {
                            unsettledDayList.add(bean.getDay());
                        } else if (bean.getRealRepaymentAmt() > 0) {
                            settledDayList.add(bean.getDay());
                        }
                    }
                }

                // An empty but non-null list skips the loop and leaves the day labels at their
                // reset value.
                if (receiveAmtOfDayList != null) {
                    for (int i = 0; i < receiveAmtOfDayList.size(); i++) {
                        CalendarPayBean.DataBean.RepaymentAmtOfDayListBean bean = receiveAmtOfDayList.get(i);
                        if (bean.getDay() == currentDay) {
                            tv_day_wait.setText("" + T.parseDouble(bean.getNotRepaymentAmt()));
                            tv_day_back.setText("" + T.parseDouble(bean.getRealRepaymentAmt()));
                        }
                    }
                } else {
                    tv_day_wait.setText("0.00");
                    tv_day_back.setText("0.00");
                }
                initCalendar(minYear, maxYear, currentYear, currentMonth, currentDay);
            }

        }
    }

    /**
     * Marks are applied before either branch, so a refresh also shows the new month's dots. The
     * first call builds the range from Jan 1 of minYear to Dec 31 of maxYear, using dot-joined
     * strings such as minYear + ".1.1", and selects the current day. Later calls pass only
     * currentDay to refMOT.
     */
    public void initCalendar(int minYear, int maxYear, int currentYear, int currentMonth, int currentDay) {
        calendarView.setSettledDates(settledDayList).setUnsettledDates(unsettledDayList);
        if (mIsOne) {
            calendarView.setStartEndDate(minYear + ".1.1", maxYear + ".12.31")//设置起始时间
                    .setInitDate(currentYear + "." + currentMonth)//设置初始时间
                    .setSingleDate(currentYear + "." + currentMonth + "." + currentDay)
                    .init();
        } else calendarView.refMOT(currentDay);

    }

    /**
     * Any opt code other than 100903 and 100405 is treated as a month summary. Every exception is
     * swallowed, so a failed parse leaves the views as they were at that moment.
     */
    @Override
    public void onSuccess(String optCode, JSONObject response) {
        try {
            if ("100903".equals(optCode)) {
                // Clearing and notifying before parsing means a failed or empty response shows an
                // empty list instead of the previous day's items.
                data.clear();
                calendarBillAdapter.notifyDataSetChanged();
                InvestBillBean listBean = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), InvestBillBean.class);

                if (listBean != null) {
                    InvestBillBean.DataBean data2 = listBean.getData();
                    if (data2 != null) {
                        List<InvestBillBean.DataBean.RowsBean> list = data2.getRows();
                        if (list != null) {
                            data.addAll(list);
                            calendarBillAdapter.notifyDataSetChanged();
                        }
                    }

                }

            } else if ("100405".equals(optCode)) {//待还列表
                data.clear();
                calendarBillAdapter.notifyDataSetChanged();
                // org.json throws if "repaymentList" is missing; the catch below then leaves the
                // list empty.
                JSONArray repaymentList = response.getJSONArray("repaymentList");
                List<RepaymentSchedule> items = JSON.parseArray(repaymentList.toString(), RepaymentSchedule.class);
                if (items != null) {
                    data.addAll(items);
                    calendarBillAdapter.notifyDataSetChanged();
                }
            } else {
                // The summary bean type is chosen by calendarType, not by the opt code.
                if (calendarType == 1) {
                    calendarBean = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), CalendarBean.class);
                    initBackData();
                } else {
                    calendarPayBean = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), CalendarPayBean.class);
                    initPayData();
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Failures are ignored, so totals, marks and list keep their last values.
     */
    @Override
    public void onFailure(Throwable error) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-start tracking here pairs with onPageEnd in onPause, both under the same page name.
        MobclickAgent.onPageStart("AccountFlowFragment"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountFlowFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the date-skip button is handled; other ids just fall through to the tracking call.
        switch (v.getId()) {
            case R.id.tv_skip_date:
                TimeSelector dateSelector = new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // 取日期部分，并去掉月、日的前导零
                        String[] times = time.split(" ");
                        String year = "";
                        String month = "";
                        String day = "";
                        // A string without three dash-separated parts, or with a non-numeric part,
                        // throws here and the pick is ignored.
                        try {
                            if (times[0] != null) {
                                String[] splitTime = times[0].split("-");
                                year = splitTime[0];
                                String monthStr = splitTime[1];
                                String dayStr = splitTime[2];
                                if (monthStr.startsWith("0")) {
                                    month = monthStr.substring(1);
                                } else {
                                    month = monthStr;
                                }
                                if (dayStr.startsWith("0")) {
                                    day = dayStr.substring(1);
                                } else {
                                    day = dayStr;
                                }
                            }

                            // A false result means the picked date is outside the calendar's
                            // range: a toast is shown and the current date and labels are left
                            // unchanged.
                            boolean result = calendarView.toSpecifyDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
                            if (!result) {
                                ToastUtils.showShort("日期越界!");
                            } else {
                                // On success the steps match a day tap: reset day totals, store
                                // the date, then reload the summary and the day list.
                                tv_day_wait.setText("0.00");
                                tv_day_back.setText("0.00");
                                currentYear = Integer.valueOf(year);
                                currentMonth = Integer.valueOf(month);
                                currentDay = Integer.valueOf(day);
                                load(false);
                                if (calendarType == 1) {
                                    loadBill();
                                } else {
                                    loadPayBill();
                                }
                            }
                        } catch (Exception e) {
                        }


                    }
                }, "2000-1-1 00:00:00", "2050-12-31 23:59:59");
                // Limits the picker to year, month and day, which matches the date-only parsing
                // above.
                dateSelector.setMode(TimeSelector.MODE.YMD);
                dateSelector.show();
                break;
            default:
                break;
        }
        // Analytics click tracking runs after the click is handled, whichever view was clicked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the shared data list, so the item matches the rows the adapter shows.
        CalenderBaseBean bean = data.get(position);
        Class<AccountInfomationActivity> clazz;
        Intent intent;
        clazz = AccountInfomationActivity.class;
        intent = new Intent();
        // Opens another AccountInfomationActivity in mode 13. The item goes under the
        // "InvestBillBean" key in both modes, including RepaymentSchedule items.
        intent.putExtra("type", 13);
        intent.putExtra("InvestBillBean", bean);
        intent.setClass(fa, clazz);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}

/*
 * Shows a user's accumulated earnings one calendar month per page, in a ViewPager of lists. Once
 * the host activity exists, the fragment binds views from that activity, shows the total earnings
 * passed in, and posts a request for the current month. The first successful response fixes the
 * start-to-end month range and builds one ListView per month; all of them share one adapter.
 * Turning a page, by swiping or with the arrows, changes the current year and month and sends
 * another request. Each response refreshes the shared adapter, and a failure or an unparsable
 * response shows the empty container instead of the pager.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.adapter.AccumulatEarnAdapter;
import com.quanotix.bean.AccumulatEarnBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.User;
import com.quanotix.slh.R;
import com.quanotix.view.calendarview.utils.CalendarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AccumulatEarningsFragment extends BaseFragment2 implements HttpRequestListener, View.OnClickListener {

	/**
	 * Host activity; every view lookup and network call goes through it, so it is set in onAttach
	 * before anything else runs.
	 */
	AccountInfomationActivity fa;
	private ViewPager viewpager;
	private TextView tv_all_money,tv_time,tv_money;
	private int currentYear,currentMonth,currentDay;
	/**
	 * Today's date as read in initData: year at index 0, month at index 1, day at index 2.
	 */
	private int[] cDate = CalendarUtil.getCurrentDate();
	private String monthAllIncome,maxIncome,incomeStartTime,incomeEndTime; 		// 本月收益钱数、最高收益钱数、收益开始时间、收益截止时间
	private ImageView iv_left,iv_right;
	private LinearLayout empty_container;
	/**
	 * True only for the first request, so the pager is built once; page-change requests pass
	 * false.
	 */
	private boolean isMfirst=true;
	private List<AccumulatEarnBean.MonthIncomeListBean> monthIncomeList = new ArrayList<>();
	private String mEarning;

	public AccumulatEarningsFragment() {
	}

    /**
     * Keeps the earnings in the arguments Bundle, so onCreateView can read them back from there.
     */
    public AccumulatEarningsFragment(String earning) {
		mEarning = earning;
		Bundle args = new Bundle();
		args.putString("mEarning", earning);
		setArguments(args);
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mEarning = getArguments().getString("mEarning");
		View v = inflater.inflate(R.layout.fragment_accumulat_earnings_layout, container, false);
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast requires the host to be an AccountInfomationActivity; any other host throws a
		// ClassCastException here.
		fa = (AccountInfomationActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews();
		initData();
	}

	private void findViews() {
		viewpager=(ViewPager) fa.findViewById(R.id.viewpager);
		tv_all_money = (TextView) fa.findViewById(R.id.tv_all_money);
		tv_time = (TextView) fa.findViewById(R.id.tv_time);
		tv_money = (TextView) fa.findViewById(R.id.tv_money);
		iv_left = (ImageView) fa.findViewById(R.id.iv_left);
		iv_right = (ImageView) fa.findViewById(R.id.iv_right);
		empty_container = (LinearLayout) fa.findViewById(R.id.empty_container);
		iv_right.setOnClickListener(this);
		iv_left.setOnClickListener(this);

	}
	int currentPosition;	// 当前页数
	int count;
	AccumulatEarnAdapter adapter;
	private void initViewPager(){
		// Index 0 of each parsed array holds the year and index 1 the month.
		final int[] strToArray2 = CalendarUtil.strToArray2(incomeStartTime);
		int[] strToArray22 = CalendarUtil.strToArray2(incomeEndTime);
		//总页数
		count = ((strToArray22[0]-strToArray2[0])*12) + strToArray22[1] - strToArray2[1]+1;

		// Turns the current year and month into a page offset from the start month, so the pager
		// opens on today's month.
		currentPosition = CalendarUtil.dateToPosition(currentYear, currentMonth, strToArray2[0], strToArray2[1]);

		adapter = new AccumulatEarnAdapter(maxIncome, monthIncomeList, fa);
		
		// Every page gets its own ListView but shares the same adapter, so all pages show
		// whichever month was loaded last.
		for (int i = 0; i < count ; i++) {
			listViewForScrollView = new ListView(fa);
			listViewForScrollView.setDividerHeight(0);
			listViewForScrollView.setSelector(R.color.tran);
			listViewForScrollView.setAdapter(adapter);
			viewList.add(listViewForScrollView);
		}
		viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				viewpager.addView(viewList.get(position));
				return viewList.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				viewpager.removeView(viewList.get(position));

			}
		});
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Moves the current year and month to the selected page, so the next request and
				// the arrow buttons both work from this page.
				currentPosition = position;
				int[] startDate = CalendarUtil.strToArray2(incomeStartTime);
				int[] data = CalendarUtil.positionToDate(position, startDate[0], startDate[1]);
				tv_time.setText(data[0] + "年" + CalendarUtil.formatData(data[1])+"月");
				currentYear = data[0];
				currentMonth = data[1];
				load(false);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Jumps to the page for the current month, as computed above.
		viewpager.setCurrentItem(currentPosition);

	}

	final List<View> viewList = new ArrayList<View>();
	ListView listViewForScrollView = null;

	private void initData() {
		tv_all_money.setText(mEarning);
		currentYear= cDate[0];
		currentMonth=cDate[1];
		currentDay = cDate[2];
		// The first request, with isFirst true, is what later causes initViewPager to run.
		load(true);
		tv_time.setText( cDate[0] + "年" + CalendarUtil.formatData(cDate[1])+"月");

	}

	private void load(boolean isFirst) {
		isMfirst = isFirst;
		User user = ((BaseApplication) fa.getApplication()).getUser_2();
		Map<String, String> parameters = DataHandler.getParameters("100909");
		parameters.put("userId", user.getId());
		// The month is formatted with CalendarUtil.formatData and joined to the year with a
		// hyphen.
		parameters.put("yearMonth", currentYear+"-"+CalendarUtil.formatData( currentMonth));
		HttpRequestUtil.sendPostRequest(requen, parameters, fa, false,this);
	}

	@Override
	public void onSuccess(String optCode, JSONObject response) {
		JSONObject obj = response;
		try {
			// The JSON is parsed again with fastjson into the bean; any parse exception falls
			// through to the empty state below.
			AccumulatEarnBean accumulatEarnBean = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), AccumulatEarnBean.class);

			// 本月收益、最高收益、收益开始日期、收益结束日期、月收益列表
			if(accumulatEarnBean!=null){
				empty_container.setVisibility(View.GONE);
				viewpager.setVisibility(View.VISIBLE);
				monthAllIncome = accumulatEarnBean.getMonthAllIncome();
				incomeStartTime = accumulatEarnBean.getIncomeStartTime();
				incomeEndTime = accumulatEarnBean.getIncomeEndTime();
				maxIncome = accumulatEarnBean.getMaxIncome();
				monthIncomeList = accumulatEarnBean.getMonthIncomeList();
				tv_money.setText(monthAllIncome);

				// The start and end times from the first response set the page count; later
				// responses only refresh the data.
				if (isMfirst) {
					initViewPager();
				}

				// Rebinds the shared adapter to the selected page's list after refreshing its data
				// with the new month's entries and maximum.
				ListView listView = (ListView) viewList.get(currentPosition);
				adapter.reflash(monthIncomeList, maxIncome);
				listView.setAdapter(adapter);
			}else{
				empty_container.setVisibility(View.VISIBLE);
				viewpager.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			empty_container.setVisibility(View.VISIBLE);
			viewpager.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(Throwable error) {
		empty_container.setVisibility(View.VISIBLE);
		viewpager.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts an analytics page session, which onPause ends under the same name.
		MobclickAgent.onPageStart("AccumulatEarningsFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccumulatEarningsFragment");
	}
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			// The arrows are limited to the range 0 to size minus one; each move goes through
			// setCurrentItem, whose page-change listener then loads that month.
			if (currentPosition>0) {
				currentPosition--;
				viewpager.setCurrentItem(currentPosition);
			}
			break;
		case R.id.iv_right:
			if (currentPosition<viewList.size()-1) {
				currentPosition++;
				viewpager.setCurrentItem(currentPosition);
			}	
			break;

		default:
			break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}

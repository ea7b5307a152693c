/*
 * Shows a paged, pull-to-refresh list of investment items that the user can sort by default order,
 * rate or period, filter through a condition pop-up, or skip past with an animated quick-bid
 * button. The sort and filter handlers write keys into one shared parameter map, reset the page
 * bean and start a refresh on the list widget. setRequest builds each page query from that map,
 * and refreshListen replaces or extends the page bean's list. Quick bidding passes login, role and
 * authorization checks before sendRequest posts the chosen filters and hasBids opens the submit
 * screen or a sold-out dialog. A refresh event reloads page one and may start a three-step
 * showcase guide.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.activity.AutoAuthorizationSelectActivity;
import com.quanotix.activity.InvestScatteredDetailActivity;
import com.quanotix.activity.MainActivity;
import com.quanotix.activity.QuickSubmitBidsctivity;
import com.quanotix.adapter.ScatteredFragmentAdapter;
import com.quanotix.bean.ConditionSelectBean;
import com.quanotix.bean.ConditionTypeBean;
import com.quanotix.bean.QuickBidsBean;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.Invest;
import com.quanotix.entity.PageBean;
import com.quanotix.event.ProductListFreshEvent;
import com.quanotix.impl.onCleanClickListener;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.ClickUtil;
import com.quanotix.utils.OptStrUtils;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.utils.VolleyUtil;
import com.quanotix.view.ConditionSelectPopWindow;
import com.quanotix.view.showcase.IShowcaseListener;
import com.quanotix.view.showcase.MaterialShowcaseView;
import com.quanotix.view.showcase.shape.RectangleShape;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The class is its own click listener, filter-result listener, HTTP callback for the filter-option
 * and quick-bid posts, and showcase listener, so each of those callbacks lands in a method here.
 */
public class ScatteredListFragment extends BaseFragment2 implements
		View.OnClickListener, ConditionSelectPopWindow.SearchConditionListener, HttpRequestListener,
		IShowcaseListener {
	/**
	 * Host activity, set in onAttach. The cast there means this fragment can only be attached to a
	 * MainActivity, and every view lookup in initView goes through it rather than through the
	 * fragment's root view.
	 */
	private MainActivity fa;
	private PullToRefreshListView scatterPullRefresh;
	public List<Invest> listInvest;
	private ListView scatterListView;
	private TextView tv_select;
	private ImageView iv_quick;
	private TextView tv_default_select;
	private TextView tv_rate_select;
	private TextView tv_date_select;
	private LinearLayout ll_rate;
	private LinearLayout ll_date;
	private boolean isDefaultSelect;
	private boolean isRateSelect;
	private boolean isDateSelect;
	/**
	 * Direction for the next rate-sort tap. A tap sends apr_down while this is false and apr_up
	 * while it is true, then flips it, so taps alternate starting with descending.
	 */
	private boolean isRateUp;
	/**
	 * Same alternation for the period sort: period_down while false, period_up while true.
	 */
	private boolean isDateUp;
	/**
	 * Last filter choice from the pop-up. It is read again when the default sort blanks filter
	 * keys and when sendRequest builds the quick-bid query. It starts empty, so both loops skip
	 * until a filter has been picked.
	 */
	private List<ConditionTypeBean> mAllTypeList = new ArrayList<ConditionTypeBean>();
	private ConditionSelectPopWindow selectPopWindow;
	/**
	 * Holds the current page number, the total count and the rows shown. The adapter is built over
	 * this same object, so replacing or extending its list and then calling notifyDataSetChanged
	 * is how new rows appear.
	 */
	private PageBean<Invest> scatterpageBean = new PageBean<Invest>(
			Invest.class);
	public ScatteredFragmentAdapter investAdapter;
	/**
	 * Shared query for every list request. Sort and filter keys stay in it across requests, and
	 * setRequest only overwrites currPage and pageSize before building the URL.
	 */
	private Map<String, String> scatterparaMap = DataHandler
			.getNewParameters("10");
	public List<Invest> newlistInvest;
	/**
	 * The three name fields hold the display names of the last chosen filters and are used only
	 * for the filter analytics event.
	 */
	private String amountName;
	private String aprName;
	private String periodName;
	private AnimationDrawable anim;
	/**
	 * Filter options parsed from the 100301 reply. The pop-up is built once, on the first tap of
	 * tv_select, with whatever this holds at that moment.
	 */
	private List<ConditionSelectBean> conditionList;
	/**
	 * Parsed quick-bid reply, passed whole to the submit screen as a Serializable extra.
	 */
	private QuickBidsBean mBean;
	private LinearLayout ll_select;
	private LinearLayout ll_quick_imge;
	private LinearLayout ll_select_imge;
	private LinearLayout ll_rate_date_image;
	
	/**
	 * Panel shown in place of the list when loading fails or returns nothing; tapping it retries
	 * page one.
	 */
	LinearLayout scatternotDataLine;
	private TextView scatterLoadFailed;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View root = inflater.inflate(R.layout.scatteredfragment_layout,
				container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView looks views up through the activity, so it runs here, once the fragment's view
		// is part of the activity, rather than in onCreateView.
		initView();
		// Registration happens after the views exist, because onEvent touches them; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);

	}

	@Override
	public void onAttach(Activity activity) {
		fa = (MainActivity) activity;
		super.onAttach(activity);
	}

	/**
	 * EventBus delivers ProductListFreshEvent here by method name. Only operation type 1 with the
	 * fresh flag reloads page one. The guide check below runs on every event whatever the flag is,
	 * and it keeps showing the guide until onShowcaseDismissed stores "1" after the last step.
	 */
	public void onEvent(ProductListFreshEvent event) {
		boolean fresh = event.isFresh();
		int type = event.getmOprationType();
		if (fresh) {
			switch (type) {
			case 1:
				setRequest(1);
				break;
			}
		}

		// 显示第一次使用即投指南
		try {
			String new_guide = SharedPrefsUtil.getInstance().restoreSerializable("quick_bids_guide");
			// equals on the literal is false for a null restore, so a flag that was never saved
			// also shows the guide.
			if (!"1".equals(new_guide)) {
				showGuide1();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initView() {

		scatterPullRefresh = (PullToRefreshListView) fa
				.findViewById(R.id.my_invest_prlv);

		tv_select = (TextView) fa.findViewById(R.id.tv_select);
		iv_quick = (ImageView) fa.findViewById(R.id.iv_quick);
		tv_default_select = (TextView) fa.findViewById(R.id.tv_default_select);
		tv_rate_select = (TextView) fa.findViewById(R.id.tv_rate_select);
		tv_date_select = (TextView) fa.findViewById(R.id.tv_date_select);

		// 引导部分
		ll_rate_date_image = (LinearLayout) fa.findViewById(R.id.ll_rate_date_image);
		ll_select_imge = (LinearLayout) fa.findViewById(R.id.ll_select_imge);
		ll_select = (LinearLayout) fa.findViewById(R.id.ll_select);
		ll_rate = (LinearLayout) fa.findViewById(R.id.ll_rate);
		ll_date = (LinearLayout) fa.findViewById(R.id.ll_date);
		ll_quick_imge = (LinearLayout) fa.findViewById(R.id.ll_quick_imge);

		tv_select.setOnClickListener(this);

		ll_quick_imge.setVisibility(View.VISIBLE);
		iv_quick.setVisibility(View.VISIBLE);
		iv_quick.setOnClickListener(this);
		// The quick-bid icon is an animation-list drawable. It is started only if the resource
		// really produced an AnimationDrawable, and the reference is kept so the guide steps can
		// stop and restart it.
		iv_quick.setImageResource(R.drawable.frame_animated);
		if (iv_quick.getDrawable() instanceof AnimationDrawable) {
			anim = (AnimationDrawable) iv_quick.getDrawable();
			anim.start();
		}
		tv_default_select.setOnClickListener(this);
		tv_rate_select.setOnClickListener(this);
		tv_date_select.setOnClickListener(this);

		scatterListView = fa.getListView(scatterPullRefresh);
		// The list used for the divider, the adapter and item clicks is the pull-to-refresh
		// widget's inner view.
		scatterListView = scatterPullRefresh.getRefreshableView();
		scatterListView.setDivider(null);
		
		scatternotDataLine =  (LinearLayout)fa.findViewById(R.id.scatter_notdataline);
		scatterLoadFailed = (TextView)fa.findViewById(R.id.tv_scatter_load_failed);
		
		scatternotDataLine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Shows a loading message in the failure panel before retrying page one.
				scatterLoadFailed.setText("正在加载，请稍等...");
				setRequest(1);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		
		listInvest = new ArrayList<Invest>();
		newlistInvest = new ArrayList<Invest>();

		// 热门列表
		investAdapter = new ScatteredFragmentAdapter(fa, scatterpageBean);
		// The adapter reads from scatterpageBean, the same object the response listener fills.
		scatterListView.setAdapter(investAdapter);
		scatterPullRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down always restarts at page 1.
						scatterpageBean.currPage = 1;
						setRequest(scatterpageBean.currPage);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up pre-increments, so while page 2 is shown it requests page 3. If
						// that request fails, scatterErrListen steps currPage back to 2.
						setRequest(++scatterpageBean.currPage);
					}
				});
		scatterListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Without a network the tap only shows a toast and no detail screen opens.
						if (!DataHandler.isNetworkConnected(fa)) {

							ToastManager.showShort(fa, "网络异常");
							SensorsDataAutoTrackHelper.trackListView(parent, view, position);

						} else {
							Map<String, Object> scatterrmap = new HashMap<String, Object>();
							// The list position is used directly as the index into the page bean's
							// rows, and only the item's id is passed to the detail screen, under
							// borrowId.
							scatterrmap.put("borrowId",
									scatterpageBean.list.get(position).getId());
							UIManager.switcher(fa,
									InvestScatteredDetailActivity.class,
									scatterrmap);
							SensorsDataAutoTrackHelper.trackListView(parent, view, position);
						}
					}
				});
		// Both requests are asynchronous: the list page arrives in refreshListen, and the filter
		// options arrive in onSuccess under 100301.
		setRequest(1);
		getDefoutData();
	}

	private void getDefoutData() {
		Map<String, String> p = DataHandler.getParameters("100301");
		// This fragment is the listener, so the reply reaches onSuccess.
		HttpRequestUtil.sendPostRequest(requen, p, fa, false, this);
	}

	private void setRequest(int currPage) {
		// When offline no request is built; the list is hidden and the failure panel is shown with
		// a message instead.
		if (!DataHandler.isNetworkConnected(fa)) {
			ToastManager.show(fa, "请检查网络连接");
			scatterLoadFailed.setText("很抱歉，热门列表已经被抢空啦！");
			scatternotDataLine.setVisibility(View.VISIBLE);
			scatterPullRefresh.setVisibility(View.GONE);
		} else {
			StatisticsUtils.httpRequest("10","requestStart",OptStrUtils.getStr("10")+"数据请求开始");

			// Only the page keys are rewritten here, and every sort or filter key already in the
			// map also goes into the URL. Example: after a descending rate tap and one pull-up,
			// the URL carries aprType=apr_down with currPage=2 and pageSize=10.
			scatterparaMap.put("currPage", currPage + "");
			scatterparaMap.put("pageSize", "10");
			final JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(scatterparaMap), null,
					refreshListen, scatterErrListen);
			// 30-second socket timeout, with Volley's default retry count and backoff multiplier.
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// Tagging with the fragment lets every list request be cancelled together through the
			// queue's cancelAll(this).
			request.setTag(this);
			// The queue is fetched lazily and kept in requen, which the filter, authorization and
			// quick-bid posts also use.
			if (requen == null) {
				requen = VolleyUtil.getQueue(getContext());
			}
			requen.add(request);
		}
	}

	/**
	 * Handles list pages. A null response does nothing. Error -3 shows the login dialog. Any other
	 * code except -1 only makes the list visible and closes the pull state.
	 */
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			if (null != jobj) {

				if (JSONManager.getError(jobj) == -1) {
					// Pull-up loading is switched on first and then narrowed to hasNext once rows
					// have been merged.
					scatterPullRefresh.setPullLoadEnabled(true);
					scatterPullRefresh.setHasMoreData(true);
					try {
						StatisticsUtils.httpRequest("10","requestSuccess",OptStrUtils.getStr("10")+"数据请求成功");
						if (JSONManager.getError(jobj) == -1) {
							jobj.getJSONArray("list").length();
							// optInt gives 0 when the key is absent, and 0 takes the same path as
							// an empty day: the list is hidden and the panel is shown.
							int dayBidNum = jobj.optInt("dayBidNum");

							if (dayBidNum != 0) {
								scatterPullRefresh.setVisibility(View.VISIBLE);
								scatternotDataLine.setVisibility(View.GONE);
								List<Invest> listI = JSON.parseArray(jobj.optJSONArray("list").toString(),
										Invest.class);
								scatterpageBean.totalNum = jobj.optInt("totalNum");
								// On the first page the list object is replaced, which drops
								// earlier rows and scrolls to the top; on later pages the new rows
								// are appended.
								if (scatterpageBean.isFirst()) {
									scatterpageBean.list = listI;
									((ListView) scatterPullRefresh
											.getRefreshableView())
											.smoothScrollToPosition(0);
								} else {
									scatterpageBean.list.addAll(listI);
								}

								investAdapter.notifyDataSetChanged();
								// Pull-up stays enabled only while the page bean reports a next
								// page, checked after totalNum has been stored.
								scatterPullRefresh.setPullLoadEnabled(scatterpageBean.hasNext());
								scatterPullRefresh.setHasMoreData(scatterpageBean.hasNext());
							} else {
								
								scatterPullRefresh.setVisibility(View.GONE);
								scatternotDataLine.setVisibility(View.VISIBLE);
							}

						} else if (JSONManager.getError(jobj) == -3) { // -3调用登录接口
							StatisticsUtils.httpRequest(
									"10",
									"requestSuccess",
									OptStrUtils.getStr("10")
											+ JSONManager.getMsg(jobj));
							showLoginError(jobj);
						} else {
							StatisticsUtils.httpRequest(
									"10",
									"requestSuccess",
									OptStrUtils.getStr("10")
											+ JSONManager.getMsg(jobj));
							
							scatternotDataLine.setVisibility(View.VISIBLE);
							scatterLoadFailed.setText("很抱歉，热门列表已经被抢空啦！");
						}

						// The catch above is empty, so a parse failure skips the merge and this
						// completion call, leaving the final call below to stop the spinner.
						scatterPullRefresh.setPullCompletedAndDate(true);
					} catch (Exception e) {
					}
				} else if (JSONManager.getError(jobj) == -3) {
					// 判断账号是否被强制下线
					showLoginError(jobj);
				}

				// For every non-null response, the list widget ends up visible and its pull state
				// is closed.
				scatterPullRefresh.setVisibility(View.VISIBLE);
				scatterPullRefresh.setPullCompletedAndDate(true);
			}
		}
	};

	/**
	 * Shows the server's msg in a dialog. Confirming dismisses it and asks the application to log
	 * in again from the host activity. If msg is missing, getString throws and no dialog appears.
	 */
	private void showLoginError(JSONObject response) {
		try {
			UIManager.getCommDialog(fa, "提示", response.getString("msg"), "确定",
					false, new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
							BaseApplication app = (BaseApplication) BaseApplication
									.getInstance();
							app.loginRemote(fa);

						}
					});
		} catch (Exception e) {
		}
	}

	/**
	 * On a network or server error, the shared handler reports it and the page number steps back
	 * by one, so the next pull-up asks for the same page again; currPage never drops below 1.
	 * Example: a failed request for page 3 leaves currPage at 2. The failure panel then replaces
	 * the list.
	 */
	private Response.ErrorListener scatterErrListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			DataHandler.errorHandler(fa, error);
			if (scatterpageBean.currPage > 1) scatterpageBean.currPage--;
			scatterPullRefresh.setPullCompletedAndDate(true);

			StatisticsUtils.httpRequest("10","requestFail",OptStrUtils.getStr("10")+ DataHandler.getErrorMsg(error));

			scatternotDataLine.setVisibility(View.VISIBLE);
			scatterLoadFailed.setText("很抱歉，热门列表已经被抢空啦！");
			scatterPullRefresh.setVisibility(View.GONE);
		}
	};

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Every sort tab resets the page bean, restyles the tabs, writes its sort keys into
		// scatterparaMap and starts a refresh. Analytics tracking after the switch runs for every
		// view id.
		switch (v.getId()) {
			case R.id.tv_select:
				// The pop-up is created once and reused, so later changes to conditionList do not
				// reach it.
				if (selectPopWindow == null) {
					selectPopWindow = new ConditionSelectPopWindow(getActivity(),
							conditionList,this);
				}
				selectPopWindow.showPopupWindow(tv_select);
				selectPopWindow.setSelectListener(this);
				break;

			case R.id.tv_default_select:
				StatisticsUtils.investerOrderClick("invest_list", "default_order");
				// Default order blanks both directional sort keys and every filter key touched by
				// the last pop-up selection, so the next request goes out unfiltered. mAllTypeList
				// itself keeps its entries.
				scatterpageBean.resetData();
				isDefaultSelect = true;
				if (isDefaultSelect) {
					tv_default_select.setTextColor(getActivity().getResources()
							.getColor(R.color.fc5b3d_btn_color));

					// The rate and date directions are reset so that the next tap on either starts
					// descending again.
					isRateUp = false;
					tv_rate_select.setTextColor(getActivity().getResources()
							.getColor(R.color.text_gray_light));

					Drawable drawableRate = getActivity().getResources().getDrawable(R.drawable.icon_menu_down_black);
					drawableRate.setBounds(0, 0, drawableRate.getMinimumWidth(),drawableRate.getMinimumHeight());
					tv_rate_select.setCompoundDrawables(null, null, drawableRate,null);

					isDateSelect = false;
					isDateUp = false;
					tv_date_select.setTextColor(getActivity().getResources()
							.getColor(R.color.text_gray_light));
					
					Drawable drawableDate = getActivity().getResources().getDrawable(R.drawable.icon_menu_down_black);
					drawableDate.setBounds(0, 0, drawableDate.getMinimumWidth(),drawableDate.getMinimumHeight());
					tv_date_select.setCompoundDrawables(null, null, drawableDate,null);
					
					scatterparaMap.put("orderType", "default");
					scatterparaMap.put("aprType", "");
					scatterparaMap.put("periodType", "");
					
					if (mAllTypeList.size() > 0) {
						for (ConditionTypeBean bean : mAllTypeList) {

							switch (bean.TypeCode) {
								case 1:
									// 标的利率
									scatterparaMap.put("apr", "");
									break;
								case 2:
									// 标的周期
									scatterparaMap.put("period", "");
									break;
								case 3:
									// 标的金额
									scatterparaMap.put("amount", "");
									break;

								default:

									break;
							}

						}
					}

					scatterPullRefresh.doPullRefreshing(true, 0);
				}
				
				
				break;
				
			// Selecting rate grays the other tabs, puts the black down arrow back on the date tab
			// and resets the date direction.
			case R.id.tv_rate_select:
				StatisticsUtils.investerOrderClick("invest_list", "rate_order");
				scatterpageBean.resetData();
				isRateSelect = true;

				tv_default_select.setTextColor(getActivity().getResources()
						.getColor(R.color.text_gray_light));
				tv_date_select.setTextColor(getActivity().getResources()
						.getColor(R.color.text_gray_light));
				Drawable drawable = getActivity().getResources().getDrawable(R.drawable.icon_menu_down_black);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_date_select.setCompoundDrawables(null, null, drawable,null);

				isDateSelect = false;
				isDateUp = false;
				if (isRateSelect) {

					// Example: on the first tap isRateUp is false, so apr_down is sent and the
					// flag becomes true; the second tap sends apr_up and sets it back to false.
					if (isRateUp) {

						tv_rate_select.setTextColor(getActivity()
								.getResources().getColor(
										R.color.fc5b3d_btn_color));
						

						
						Drawable drawableup = getActivity().getResources().getDrawable(R.drawable.icon_menu_up_red);
						drawableup.setBounds(0, 0, drawableup.getMinimumWidth(),drawableup.getMinimumHeight());
						//getDrawables()[0]：左边，[1]是上边，[2]是右边，[3]是下边
						tv_rate_select.setCompoundDrawables(null, null, drawableup,null);
						scatterparaMap.put("orderType", "");
						scatterparaMap.put("aprType", "apr_up");
						scatterparaMap.put("periodType", "");
						// 发送请求
						scatterPullRefresh.doPullRefreshing(true, 0);
					} else {
						tv_rate_select.setTextColor(getActivity()
								.getResources().getColor(
										R.color.fc5b3d_btn_color));
						
						Drawable drawabledown = getActivity().getResources().getDrawable(R.drawable.icon_menu_down_red);
						drawabledown.setBounds(0, 0, drawabledown.getMinimumWidth(),drawabledown.getMinimumHeight());
						tv_rate_select.setCompoundDrawables(null, null, drawabledown,null);
						// 发送请求
						scatterparaMap.put("orderType", "");
						scatterparaMap.put("aprType", "apr_down");
						scatterparaMap.put("periodType", "");
						// 发送请求
						scatterPullRefresh.doPullRefreshing(true, 0);
					}
					isRateUp = !isRateUp;
				}

				break;
			// This mirrors the rate tab: the first tap sends period_down and the next sends
			// period_up, alternating, while the rate tab is grayed and its direction reset.
			case R.id.tv_date_select:
				StatisticsUtils.investerOrderClick("invest_list", "period_order");
				scatterpageBean.resetData();
				isDateSelect = true;
				tv_default_select.setTextColor(getActivity().getResources()
						.getColor(R.color.text_gray_light));

				tv_rate_select.setTextColor(getActivity().getResources()
						.getColor(R.color.text_gray_light));
				Drawable drawabled = getActivity().getResources().getDrawable(R.drawable.icon_menu_down_black);
				drawabled.setBounds(0, 0, drawabled.getMinimumWidth(),drawabled.getMinimumHeight());
				tv_rate_select.setCompoundDrawables(null, null, drawabled,null);
				isRateSelect = false;
				isRateUp = false;
				if (isDateSelect) {
					if (isDateUp) {

						tv_date_select.setTextColor(getActivity()
								.getResources().getColor(
										R.color.fc5b3d_btn_color));

						Drawable drawableup = getActivity().getResources().getDrawable(R.drawable.icon_menu_up_red);
						drawableup.setBounds(0, 0, drawableup.getMinimumWidth(),drawableup.getMinimumHeight());
						//getDrawables()[0]：左边，[1]是上边，[2]是右边，[3]是下边
						tv_date_select.setCompoundDrawables(null, null, drawableup,null);
						
						// 发送请求
						scatterparaMap.put("orderType", "");
						scatterparaMap.put("aprType", "");
						scatterparaMap.put("periodType", "period_up");
						// 发送请求
						scatterPullRefresh.doPullRefreshing(true, 0);
					} else {
						tv_date_select.setTextColor(getActivity()
								.getResources().getColor(
										R.color.fc5b3d_btn_color));
						
						Drawable drawabledwon = getActivity().getResources().getDrawable(R.drawable.icon_menu_down_red);
						drawabledwon.setBounds(0, 0, drawabledwon.getMinimumWidth(),drawabledwon.getMinimumHeight());
						tv_date_select.setCompoundDrawables(null, null, drawabledwon,null);
						// 发送请求
						scatterparaMap.put("orderType", "");
						scatterparaMap.put("aprType", "");
						scatterparaMap.put("periodType", "period_down");
						// 发送请求
						scatterPullRefresh.doPullRefreshing(true, 0);
					}
					isDateUp = !isDateUp;
				}
				break;
			case R.id.iv_quick:
				// toQuickBids runs only when ClickUtil does not flag this tap as a repeat within
				// the 1000 window.
				if(!ClickUtil.isFastDoubleClick(1000)){
					toQuickBids();
				}
				break;

		default:
			break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Pop-up callback with the chosen filters, stored by reference. For each type code (1 rate, 2
	 * period, 3 amount, per the code's own comments), a type of 0 blanks the key and any other
	 * value is sent as its number; for example TypeCode 2 with type 6 puts period=6. orderType is
	 * blanked, but any aprType or periodType left by an earlier sort tab stays in the map.
	 */
	@Override
	public void onFinishSelect(List<ConditionTypeBean> mallTypeList) {
		scatterpageBean.resetData();
		this.mAllTypeList = mallTypeList;
		tv_default_select.setTextColor(getActivity().getResources().getColor(
				R.color.text_gray_light));
		scatterparaMap.put("orderType", "");
		if (mAllTypeList.size() > 0) {
			for (ConditionTypeBean bean : mAllTypeList) {
				switch (bean.TypeCode) {
				case 1:
					// 标的利率
					if (bean.type == 0) {
						scatterparaMap.put("apr", "");
					} else {
						scatterparaMap.put("apr", "" + bean.type);
					}
					aprName = bean.getTypeName();
					break;
				case 2:
					// 标的周期
					if (bean.type == 0) {
						scatterparaMap.put("period", "");
					} else {
						scatterparaMap.put("period", "" + bean.type);
					}
					periodName = bean.getTypeName();
					break;
				case 3:
					// 标的金额
					if (bean.type == 0) {
						scatterparaMap.put("amount", "");
					} else {
						scatterparaMap.put("amount", "" + bean.type);
					}
					amountName = bean.getTypeName();
					break;

				default:
					break;
				}

			}
		}

		// 发送请求
		scatterPullRefresh.doPullRefreshing(true, 0);
		investAdapter.notifyDataSetChanged();
		
		//热门标筛选上报
		StatisticsUtils.investerScreenClick("invest_list", aprName, periodName, amountName); 
	}

	/**
	 * Gate for quick bidding. Logged-out users are sent to login, users whose master identity is
	 * loanUser get a toast, and everyone else goes on to the authorization check.
	 */
	private void toQuickBids() {
		if (!BaseApplication.getInstance().getUser_2().isLogged()) {
			UserRefreshManager.goLogin(getActivity(),"loanNeedFresh", "quick_invest_to_login");
		} else if (BaseApplication.getInstance().getUser_2().getMasterIdentity().equals("loanUser")) {
			ToastManager.showShort(fa, "借款人暂无投资权限");
		} else {
			autoAuthorizationCheck();
		}
	}

	private void autoAuthorizationCheck() {
			// ComAsk posts the check on requen and hands the reply to this Handler as msg.obj. The
			// Handler is bound to the looper of the thread that creates it, which is the click's
			// UI thread here. A null reply or any code not handled below does nothing.
			ComAsk.getISAuthorization(fa, requen, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					try {

						JSONObject obj = (JSONObject) msg.obj;

						if (null != obj) {
							// -1 goes straight to the quick-bid request. -4 opens the
							// authorization screen to add one (type 1), -5 opens it to modify an
							// expired one (type 3), and -132 shows the server message in a dialog
							// that only closes.
							if (JSONManager.getError(obj) == -1) {
								// 正常投标
								sendRequest();
							} else if (JSONManager.getError(obj) == -4) {
								// 新手投标
								Map<String, Object> mapAuto = new HashMap<String, Object>();
								mapAuto.put("type", "1");
								mapAuto.put("origin", "quick_invest_authorization");
								mapAuto.put("authorizationType","addAuthorization");

								UIManager.switcher(getActivity(),
										AutoAuthorizationSelectActivity.class,
										mapAuto);
							} else if (JSONManager.getError(obj) == -5) {
								// 免密授权过期,重新授权
								Map<String, Object> mapAuto = new HashMap<String, Object>();
								mapAuto.put("type", "3");
								mapAuto.put("origin", "quick_invest_authorization");
								mapAuto.put("authorizationType","modifyAuthorization");

								UIManager.switcher(getActivity(), AutoAuthorizationSelectActivity.class, mapAuto);
							} else if (JSONManager.getError(obj) == -132) {
								 //免密设置过程中，换绑手机号
                                UIManager.getCommContentLeftDialog(fa, "温馨提示", JSONManager.getMsg(obj), true, "确定", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                });
                            	}
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * Posts the quick-bid query with the user id and the last pop-up filters. Unlike
	 * onFinishSelect, each filter is sent with its raw type, so a type of 0 for amount gives
	 * amount=0 rather than an empty value. The reply reaches onSuccess under 100304.
	 */
	private void sendRequest() {
		Map<String, String> parameters = DataHandler
				.getNewParameters("100304");
		parameters.put("userId", ((BaseApplication) getActivity()
				.getApplication()).getUser_2().getId());
		if (mAllTypeList.size() > 0) {
			for (ConditionTypeBean bean : mAllTypeList) {
				switch (bean.TypeCode) {
				case 1:
					// 标的利率
					parameters.put("apr", "" + bean.type);
					break;
				case 2:
					// 标的周期
					parameters.put("period", "" + bean.type);
					break;
				case 3:
					// 标的金额
					parameters.put("amount", "" + bean.type);
					break;
				default:
					break;
				}

			}
		}
		HttpRequestUtil.sendPostRequest(requen, parameters, fa, false, this);
	}

	@Override
	public void onSuccess(String optCode, JSONObject response) {
		// Replies are routed by operation code: 100304 is the quick-bid query and 100301 is the
		// filter options.
		if ("100304".equals(optCode)) {
			JSONObject job = response;
			if (job != null) {
				try {
					if (JSONManager.getError(job) == -1) {
						// fastjson parses the org.json text, so the fields of QuickBidsBean follow
						// the reply's keys.
						mBean = com.alibaba.fastjson.JSONObject.parseObject(
								job.toString(), QuickBidsBean.class);
						hasBids(job);
					}
				} catch (Exception e) {
				}
			}
		} else if ("100301".equals(optCode)) {
			//筛选条件
			if (response != null) {
				// Only a -1 reply replaces conditionList; otherwise the earlier value is kept.
				if( JSONManager.getError(response)== -1){
					conditionList = JSON.parseArray(response.optJSONArray("data")
							.toString(), ConditionSelectBean.class);
				}
			}
		}
	}

	@Override
	public void onFailure(Throwable error) {

	}

	/**
	 * A countBid of 0 or less shows the sold-out dialog with the server message. Any positive
	 * count opens the submit screen with the whole bean and records an analytics click.
	 */
	private void hasBids(JSONObject job) {
		if (mBean != null) {
			int bidsCount = mBean.getData().getCountBid();
			if (bidsCount <= 0) {
				readingSaleOver(job);
			} else {
				Intent intent = new Intent(fa, QuickSubmitBidsctivity.class);
				Bundle typeBundle = new Bundle();
				typeBundle.putSerializable("mBean", mBean);
				intent.putExtras(typeBundle);
				startActivity(intent);
				StatisticsUtils.quickInvestSelectClick();
			}
		}
	}

	private void readingSaleOver(JSONObject job) {
		UIManager.getCommDialog(fa, "标的已售罄", JSONManager.getMsg(job),
				"知道了", false, new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				});
	}

	/**
	 * Step 1 of the guide. The live rate and date tabs are hidden and a static image of them
	 * becomes the showcase target. The sequence numbers 1, 2 and 3 set here, in showGuide3 and in
	 * showGuide4 match the positions handled in onShowcaseDismissed.
	 */
	private void showGuide1() {
		ll_rate.setVisibility(View.GONE);
		ll_date.setVisibility(View.GONE);
		ll_rate_date_image.setVisibility(View.VISIBLE);

		new MaterialShowcaseView.Builder(fa)
				.isSetMarge(true)
				.isSetSqueu(1)
				.setTarget(ll_rate_date_image, R.drawable.date_rate, 0) // 盖板的图片颜色
				.setShape(new RectangleShape(ll_rate_date_image.getMeasuredWidth(),
						ll_rate_date_image.getMeasuredHeight())).setTopImage(R.drawable.bids_order_select) // 盖板文字图片
				.setDelay(50)
				.setTargetTouchable(false)
				.setListener(this)
				.show();
	}

	public onCleanClickListener onCleanClickListener;

	public void setOnCleanClickListener(
			onCleanClickListener onLinkClickListener) {
		this.onCleanClickListener = onLinkClickListener;
	}

	@Override
	public void onDestroy() {
		// Unregisters before super, mirroring the registration in onActivityCreated, so no event
		// reaches the views after destruction.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// 新手指引
	@Override
	public void onShowcaseDisplayed(MaterialShowcaseView showcaseView,
			int order) {

	}

	@Override
	public void onShowcaseDismissed(MaterialShowcaseView showcaseView,
			int position) {
		// Each dismissal restores the live views hidden for that step and opens the next step.
		// Position 1 swaps the select bar for its image and opens step 2. Position 2 stops the
		// icon animation and hides the live icon while its image is the target, then opens step 3.
		// Position 3 restarts the animation and saves the flag that stops onEvent from showing the
		// guide again.
		switch (position) {
		case 1:
			ll_rate.setVisibility(View.VISIBLE);
			ll_date.setVisibility(View.VISIBLE);
			ll_rate_date_image.setVisibility(View.GONE);
			ll_select_imge.setVisibility(View.VISIBLE);
			ll_select.setVisibility(View.INVISIBLE);
			showGuide3();
			break;
		case 2:
			ll_select_imge.setVisibility(View.GONE);
			ll_select.setVisibility(View.VISIBLE);
			if (iv_quick.getDrawable() instanceof AnimationDrawable) {
				anim = (AnimationDrawable) iv_quick.getDrawable();
				anim.stop();
				iv_quick.clearAnimation();
			}
			ll_quick_imge.setVisibility(View.VISIBLE);
			iv_quick.setVisibility(View.GONE);
			showGuide4();
			break;
		case 3:
			ll_quick_imge.setVisibility(View.GONE);
			iv_quick.setVisibility(View.VISIBLE);
			if (iv_quick.getDrawable() instanceof AnimationDrawable) {
				anim = (AnimationDrawable) iv_quick.getDrawable();
				anim.start();
			}
			SharedPrefsUtil.getInstance().saveSerializable("quick_bids_guide", "1");
			break;

		default:
			break;
		}

	}

	/**
	 * Step 2 targets the static image of the filter bar, which position 1 has just made visible
	 * while hiding the real bar.
	 */
	private void showGuide3() {
		new MaterialShowcaseView.Builder(fa)
				.isSetMarge(true)
				.isSetSqueu(2)
				.setTarget(ll_select_imge, R.drawable.select_conditions, 0) // 盖板的图片颜色
				.setShape(new RectangleShape(ll_select_imge.getMeasuredWidth(),
						ll_select_imge.getMeasuredHeight())).setTopImage(R.drawable.bids_condition_select) // 盖板文字图片
				.setDelay(50)
				.setTargetTouchable(false)
				.setListener(this)
				.show();
	}

	/**
	 * Step 3 targets the static quick-bid image; the live animated icon stays hidden until this
	 * step is dismissed.
	 */
	private void showGuide4() {
		new MaterialShowcaseView.Builder(fa)
				.isSetMarge(true)
				.isSetSqueu(3)
				.setTarget(ll_quick_imge, R.drawable.quick_bids_guide, 0) // 盖板的图片颜色
				.setShape(new RectangleShape(ll_quick_imge.getMeasuredWidth(),
						ll_quick_imge.getMeasuredHeight())).setTopImage(R.drawable.bids_quick) // 盖板文字图片
				.setDelay(50)
				.setTargetTouchable(false)
				.setListener(this)
				.show();
	}

}

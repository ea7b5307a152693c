/*
 * Builds the home screen: a pull-to-refresh scroll view holding an auto-looping banner, two link
 * panels and a list of entries, all filled from one POST request. initview wires the views and
 * starts a refresh, whose callback calls getFirstAppData; onSuccess or onFailure then closes the
 * refresh header and shows either the content or a tap-to-retry panel. The banner is built only on
 * the first successful load with non-empty data, while the list and the two link URLs are replaced
 * on every such load. Tapping a list entry posts a tab-switch event, and the two panels open a web
 * page using URLs from the last response. A showcase guide appears on each successful load until
 * dismissing it stores a flag in shared preferences.
 */
package com.quanotix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.activity.FamilyDetailActivity;
import com.quanotix.activity.WebViewByURLActivity;
import com.quanotix.adapter.FirstIndexFamilyListAdapterNew;
import com.quanotix.bean.FirstFamilyListAdapterBeanNew;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.NewsAds;
import com.quanotix.event.TabSwitchEvent;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.pagerindicator.AutoLoopViewPager;
import com.quanotix.pagerindicator.CirclePageIndicator;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshScrollView;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.view.showcase.IShowcaseListener;
import com.quanotix.view.showcase.MaterialShowcaseView;
import com.quanotix.view.showcase.shape.RectangleShape;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

/**
 * 首页Fragment
 * */
public class FirstIndexFragment extends BaseFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ScrollView>
		, IShowcaseListener, HttpRequestListener
{
	
	private PullToRefreshScrollView pullSv;
	private LinearLayout ll_about;
	private LinearLayout ll_new;
	private LinearLayout ll_new_image;
	private ImageView iv_icon;
	private FirstIndexFamilyListAdapterNew familyListAdapter;
	private ListView familyListView;
	/**
	 * The list adapter holds this same list object, so it is cleared and refilled in place rather
	 * than reassigned, and onItemClick indexes it by row position.
	 */
	protected List<FirstFamilyListAdapterBeanNew> homeList = new ArrayList<FirstFamilyListAdapterBeanNew>();
	private LinearLayout notDataLine;
	private TextView tv_load_failed;
	private ScrollView sl_home;
	/**
	 * Parameters of the latest home request, rebuilt on every call to getFirstAppData.
	 */
	private Map<String, String> fiirstAppparaMap;
	
	private List<NewsAds> newsAds = new ArrayList<NewsAds>();
	private AutoLoopViewPager loopView;
	private CirclePageIndicator indy;
	/**
	 * Stays true until the banner has been set up once; later refreshes leave the banner and its
	 * auto scroll untouched.
	 */
	private boolean updateTopView = true;
	
	/**
	 * Page URLs taken from the last successful response; they stay null until one arrives.
	 */
	private String aboutGold,bieNewGuide;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_home, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initview();
	}
	
	/*初始化界面*/
	public void initview()
	{
		pullSv = (PullToRefreshScrollView) fa.findViewById(R.id.pullSv1);
		notDataLine = (LinearLayout) fa.findViewById(R.id.notdataline);
		tv_load_failed = (TextView) fa.findViewById(R.id.tv_load_failed);
		iv_icon = (ImageView) fa.findViewById(R.id.iv_icon);
		// On API levels above 25 the icon gets new layout params pinning it to the bottom centre
		// of its RelativeLayout parent, replacing the params from the layout file.
		if (android.os.Build.VERSION.SDK_INT > 25){
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			iv_icon.setLayoutParams(layoutParams);
		}
		pullSv.setPullLoadEnabled(false);
		pullSv.setOnRefreshListener(this);
		// Inflates the page content into the refreshable scroll view; the IDs looked up after this
		// only exist once this call has run.
		View.inflate(fa, R.layout.firstindexfragment_layout,
				pullSv.getRefreshableView());
		sl_home = (ScrollView) fa.findViewById(R.id.sl_home);
		ll_about = (LinearLayout) fa.findViewById(R.id.ll_about);
		ll_new = (LinearLayout) fa.findViewById(R.id.ll_new);
		ll_new_image = (LinearLayout) fa.findViewById(R.id.ll_new_image);
		
		notDataLine.setOnClickListener(this);
		ll_about.setOnClickListener(this);
		ll_new.setOnClickListener(this);
		RelativeLayout slider = (RelativeLayout) fa.findViewById(R.id.slider);
		LinearLayout.LayoutParams para2 = (LinearLayout.LayoutParams) slider
				.getLayoutParams();
		// Banner height is the screen width divided by 2.14, e.g. a 1080 px wide screen gives 1080
		// / 2.14 ≈ 504.67, cast to 504 px.
		para2.height = (int) (BaseApplication.mScreenWidth * 1 / 2.14);
		slider.setLayoutParams(para2);
		pullSv.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		loopView = (AutoLoopViewPager) fa.findViewById(R.id.autoLoop);
		indy = (CirclePageIndicator) fa.findViewById(R.id.indy);
		// ARGB colours: the selected dot is mostly opaque white, and the outline and other dots
		// are translucent grey.
		indy.setFillColor(0xCCFFFFFF);
		indy.setStrokeColor(0x66CCCCCC);
		indy.setPageColor(0x66CCCCCC);
		
		
		familyListView = (ListView) fa.findViewById(R.id.firstindexfra_familylistview);
		familyListView.setOnItemClickListener(this);
		// 自动刷新
		pullSv.doPullRefreshing(true, 0);
		
		
	}
	
	
	
	/* 首页数据 */
	public void getFirstAppData()
	{
		// When offline no request is sent; the retry panel replaces the content and the refresh
		// header is closed so its spinner does not stay open.
		if (! DataHandler.isNetworkConnected(fa)){
			ToastManager.show(fa, "请检查网络连接");
			notDataLine.setVisibility(View.VISIBLE);
			tv_load_failed.setText("网络连接失败，触屏重新加载");
			sl_home.setVisibility(View.GONE);
			if (pullSv != null){
				pullSv.onPullDownRefreshComplete();
			}
		}
		else{
			// The response comes back through onSuccess or onFailure because this fragment is
			// passed as the listener.
			fiirstAppparaMap = DataHandler.getParameters("100300");
			HttpRequestUtil.sendPostRequest(requen, fiirstAppparaMap, fa, false, this);
		}
	}
	
	// 首页数据的请求回调
	
	@Override
	public void onSuccess(String optCode, JSONObject response) {
		try {
			L.d(response.toString());
			// The header is closed before any parsing, so it ends even when a later step throws
			// into the catch below.
			if (pullSv != null) {
				pullSv.onPullDownRefreshComplete();
			}
			// An error code of -1 means success, and -3 asks the user to log in again. Any other
			// code shows the retry panel.
			if (JSONManager.getError(response) == -1) {
				L.i(response.toString());
				JSONObject jsonData = response.getJSONObject("data");
				// With empty data neither panel changes visibility, but the guide check below
				// still runs.
				if (QMUtil.isNotEmpty(jsonData)) {
					notDataLine.setVisibility(View.GONE);
					sl_home.setVisibility(View.VISIBLE);
					if (updateTopView) {
						newsAds.clear();
						// newsAds is reassigned to a freshly parsed list, so the clear above only
						// empties the old list; the new LocalAdp receives the new one.
						newsAds = JSONArray.parseArray(
								jsonData.getJSONArray("homeAds").toString(),
								NewsAds.class);
						loopView.setAdapter(new LocalAdp(fa, newsAds));
						loopView.setBoundaryCaching(true);
						loopView.setAutoScrollDurationFactor(10);
						// Pages advance every 3000 ms.
						loopView.setInterval(3000);
						loopView.startAutoScroll();
						// The indicator is bound after the adapter is set, so it can read the page
						// count.
						indy.setViewPager(loopView);
						updateTopView = false;
					}
					
					aboutGold = jsonData.getString("aboutGold");
					bieNewGuide = jsonData.getString("bieNewGuide");
					
					// Cleared before refilling so repeated refreshes do not append duplicate
					// entries.
					homeList.clear();
					
					org.json.JSONArray jarybids1 = jsonData
							.optJSONArray("homeBeans");
					for (int i = 0; i < jarybids1.length(); i++) {
						// Each org.json element is turned back into text and parsed by fastjson
						// into a bean, bridging the two JSON libraries.
						FirstFamilyListAdapterBeanNew invest = com.alibaba.fastjson.JSONObject
								.parseObject(jarybids1.get(i).toString(),
										FirstFamilyListAdapterBeanNew.class);
						homeList.add(invest);
					}
					
					// The adapter is created once and bound to homeList; later loads only notify
					// it of the refilled contents.
					if (familyListAdapter == null) {
						familyListAdapter = new FirstIndexFamilyListAdapterNew(fa,
								homeList);
						familyListView.setAdapter(familyListAdapter);
					} else {
						familyListAdapter.notifyDataSetChanged();
					}
				}
				
				// The guide is offered on every successful response until onShowcaseDismissed
				// stores "1" under this key.
				String new_guide = SharedPrefsUtil.getInstance().restoreSerializable("new_guide");
				if (! "1".equals(new_guide)){
					showGuide();
				}
				
				
			} else if (JSONManager.getError(response) == -3) {
				// The server message is shown in a dialog; confirming it dismisses the dialog and
				// starts the login flow through the application instance.
				UIManager.getCommDialog(fa, "提示", response.getString("msg"), "确定", false, new
						SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								BaseApplication app = BaseApplication
										.getInstance();
								app.loginRemote(fa);
							}
						});
			} else {
				sl_home.setVisibility(View.GONE);
				notDataLine.setVisibility(View.VISIBLE);
				tv_load_failed.setText("加载失败，触屏重新加载");
			}
		} catch (Exception e) {
			
		}
		
		
	}
	
	@Override
	public void onFailure(Throwable error) {
		// Same screen state as the offline branch of getFirstAppData, but without the toast.
		if (pullSv != null) {
			pullSv.onPullDownRefreshComplete();
		}
		notDataLine.setVisibility(View.VISIBLE);
		tv_load_failed.setText("网络连接失败，触屏重新加载");
		sl_home.setVisibility(View.GONE);
		
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// The retry panel shows a loading message and reissues the request directly, without
			// the pull header.
			case R.id.notdataline:
				tv_load_failed.setText("正在加载，请稍等...");
				getFirstAppData();
				break;
			case R.id.ll_new:

                Map<String, Object> mapNew = new HashMap<String, Object>();
                mapNew.put("title", "新手指南");
                mapNew.put("webURL",bieNewGuide);
                UIManager.switcher(fa, WebViewByURLActivity.class, mapNew);
				break;
			case R.id.ll_about:
				Map<String, Object> map = new HashMap<String, Object>();
                map.put("title", "关于汇通");
				map.put("webURL",aboutGold);
                UIManager.switcher(fa, WebViewByURLActivity.class, map);
				break;
			default:
				break;
				
			
		}
		// The analytics hook runs after every click, including IDs matched by no case.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private void showGuide(){
		// The placeholder image is made visible and the panel hidden before the showcase is built,
		// and the highlight shape takes the placeholder's measured size at this moment.
		ll_new_image.setVisibility(View.VISIBLE);
		ll_new.setVisibility(View.GONE);
		if (ll_new_image.getVisibility() == View.VISIBLE) {
			// This fragment is the listener, so dismissing the showcase restores the panels and
			// saves the flag.
			new MaterialShowcaseView.Builder(fa)
					.isSetMarge(true)
					.isSetSqueu(1)
					.setTarget(ll_new_image, R.drawable.new_bg, 0)
					.setShape(new RectangleShape(ll_new_image.getMeasuredWidth(), ll_new_image.getMeasuredHeight()))
					.setTopImage(R.drawable.new_guide)
					.setDelay(300)
					.setTargetTouchable(false)
					.setListener(this)
					.show();
		}
	}
	
	/*Item点击的监听*/
	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id)
	{
		// Offline, only a toast is shown and no tab event is posted.
		if (! DataHandler.isNetworkConnected(fa)){
			ToastManager.showShort(fa, "网络异常");
			SensorsDataAutoTrackHelper.trackListView(parent, view, position);
		}
		else{
			// Types 1, 2 and 3 become the second TabSwitchEvent argument 0, 1 and 2; for example
			// type 2 posts TabSwitchEvent(1, 1, 0), and any other type posts nothing.
			int bidType = homeList.get(position).getType();
			if (bidType == 1)
			{
				TabSwitchEvent.post(new TabSwitchEvent(1, 0,0));
			}
			if (bidType == 2)
			{
				TabSwitchEvent.post(new TabSwitchEvent(1, 1,0));
			}
			if (bidType == 3)
			{
				TabSwitchEvent.post(new TabSwitchEvent(1, 2,0));
			}
			SensorsDataAutoTrackHelper.trackListView(parent, view, position);
		}
	}
	
	
	@Override
	public void onResume()
	{
		// When IS_REFRESH is set the data is reloaded once and the flag cleared, so later resumes
		// do not reload.
		if (IS_REFRESH)
		{
			getFirstAppData();
			IS_REFRESH = false;
		}
		super.onResume();
		// Page-start analytics, paired with the page-end call in onPause.
		MobclickAgent.onPageStart("FirstIndexFragment"); //统计页面
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		// Runs for manual pulls and for the automatic refresh started in initview.
		getFirstAppData();
	}
	
	/**
	 * Pull-up loading is disabled in initview, so nothing is done here.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
	
	}
	
	@Override
	public void onShowcaseDisplayed(MaterialShowcaseView showcaseView, int position) {
	
	}
	
	@Override
	public void onShowcaseDismissed(MaterialShowcaseView showcaseView, int position) {
		// Swaps the placeholder back for the real panel and stores the flag so the guide is not
		// offered again.
		ll_new_image.setVisibility(View.GONE);
		ll_new.setVisibility(View.VISIBLE);

			SharedPrefsUtil.getInstance().saveSerializable("new_guide", "1");
	}
	
	// 本地Adatper
	private static class LocalAdp extends PagerAdapter {
		/**
		 * Newly inflated pages get IDs counting up from 100; views pools pages removed by
		 * destroyItem so instantiateItem can reuse them before inflating new ones.
		 */
		private int count = 100;
		private Queue<View> views = new LinkedList<View>();
		
		private List<NewsAds> data;
		private LayoutInflater lay;
		private Context context;
		
		LocalAdp(Context ct, List<NewsAds> listNews) {
			this.data = listNews;
			lay = LayoutInflater.from(ct);
			context = ct;
		}
		
		@Override
		public int getCount() {
			// One page per ad; an empty list yields no pages.
			return data.size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			
			// A pooled page is reused when available; only newly inflated pages receive a fresh
			// ID.
			View mage = views.poll();
			if (mage == null) {
				mage = lay.inflate(R.layout.news_gallery_page, null);
				mage.setId(count++);
			}
			ImageView iv = (ImageView) mage.findViewById(R.id.mage);
			mage.findViewById(R.id.news_info).setVisibility(View.GONE);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The listener captures position, so each page opens its own ad; when there is no
			// usable URL and isyaanju is "1", it sends a request and opens the detail screen with
			// the returned bidId only when the error code is -1.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					
					Intent it = new Intent(context, WebViewByURLActivity.class);
					it.putExtra("webURL", data.get(position).getUrl());
					it.putExtra("title", "汇通");
					// A URL longer than 5 characters opens the web page, e.g. a 12-character URL
					// opens while a null or empty one falls through to the isyaanju check.
					if (data.get(position).getUrl() != null && data.get(position).getUrl().length() > 5) {
						context.startActivity(it);
					} else {
						if ("1".equals(data.get(position)
								.getIsyaanju())) {
							final Map<String, String> p = DataHandler
									.getParameters("199");
							
							// Created inside the click handler on the UI thread, so the response
							// JSON arrives on that thread's looper in msg.obj.
							Handler handler = new Handler() {
								@Override
								public void handleMessage(
										android.os.Message msg) {
									try {
										JSONObject job = (JSONObject) msg.obj;
										L.i(job.toString());
										if (JSONManager.getError(job) == -1) {
											Map<String, Object> map = new HashMap<String, Object>();
											map.put("bidId",
													job.getString("bidId"));
											UIManager.switcher(
													fa,
													FamilyDetailActivity.class,
													map);
										}
										
									} catch (Exception e) {
										L.e(e.toString());
									}
								}
							};
							
							DataHandler
									.sendPostRequest(requen, p, fa, handler,
											true, true);
						}
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			// The image URL is built from the ad's file name and loaded into the page's image
			// view.
			ImageManager.getInstance().displayImage(
					Utils.getImageUrl(data.get(position).getImage_filename()),
					iv, ImageManager.getViewsHeadOptions());
			
			// The page view itself is returned as the key, matching the identity check in
			// isViewFromObject.
			container.addView(mage);
			return mage;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View mage = (View) object;
			// Pooled before removal so a later instantiateItem can reuse it.
			this.views.add(mage);
			container.removeView(mage);
			
		}
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FirstIndexFragment");
	}
	
	
}

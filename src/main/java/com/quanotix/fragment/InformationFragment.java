/*
 * Shows one category of disclosure or news items as a pull-to-refresh list, fetched with request
 * code "100510" using the category values passed in the arguments. onAttach stores the host
 * activity first. onCreateView restores the arguments, and onActivityCreated looks up views
 * through that activity and issues the first request. Each response either fills the shared data
 * list behind the adapter, or hides the list and renders rich-text content in a WebView, or does
 * both. Tapping a row opens a PDF reader when the item has a PDF filename and an HTML page
 * otherwise.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.activity.InformationsActivity;
import com.quanotix.activity.ReadPdfActivity;
import com.quanotix.activity.WebViewByHtmlActivity;
import com.quanotix.bean.InfomationDisclosureBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;
import com.quanotix.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 信息披露 /资讯播报
 */
@SuppressLint("ValidFragment")
public class InformationFragment extends BaseFragment2 implements
		PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemClickListener,
		HttpRequestListener {

	private PullToRefreshListView mPullLv;
	private ListView mListView;
	private MyAdapter adapter;
	/**
	 * When this is 1, a successful response replaces the list instead of appending to it;
	 * pull-down sets it back to 1.
	 */
	private int mCurrentPage = 1;
	/**
	 * Backing list shared by the adapter, the click handler and onSuccess; a clicked row's
	 * position indexes straight into it.
	 */
	private List<InfomationDisclosureBean.ContentListBean> data = new ArrayList<>();
	private int newsType;
	private int mOpt;  //二级列表的分类的type
	/**
	 * Host activity, set in onAttach and used for view lookup, inflation, the request context and
	 * navigation; a host of another type makes the cast there throw ClassCastException.
	 */
	private InformationsActivity fa;
	/**
	 * Replaced by a new instance each time showCharge runs.
	 */
	private WebView mianWebview;
	private LinearLayout ll_web;
	private String chargeContent; //返回的富文本信息
	private int mType;   //主界面传递的type  需要传递给详情接口

	/**
	 * Works only if an arguments Bundle has been set before onCreateView, which reads all three
	 * values from it.
	 */
	public InformationFragment() {
	}

	/**
	 * Arguments arrive through the constructor and are kept in the arguments Bundle, so a fragment
	 * the system recreates through the empty constructor still has them.
	 */
	@SuppressLint("ValidFragment")
	public InformationFragment(int  typeChild,int opt,int type){
		newsType = typeChild;
		mOpt = opt;
		mType = type;
		Bundle args = new Bundle();
		args.putInt("newsType", typeChild);
		args.putInt("mOpt", opt);
		args.putInt("mType", type);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fields set in the constructor are not kept when the system recreates the fragment, so
		// they are read back here; a missing key yields 0.
		newsType = getArguments().getInt("newsType");
		mOpt = getArguments().getInt("mOpt");
		mType = getArguments().getInt("mType");
		View v = inflater
				.inflate(R.layout.fragment_list_layout, container, false);
		return v;
	}
	
	

	@Override
	public void onAttach(Activity activity) {
		// The cast runs before super so fa is set before any later lifecycle step uses it.
		fa = (InformationsActivity) activity;
		super.onAttach(activity);
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Looked up through the activity rather than the fragment's view, so these ids must be
		// findable in the activity's hierarchy.
		mPullLv = (PullToRefreshListView) fa.findViewById(R.id.lv_main);
		// Pull-up loading is off, so only pull-down triggers a reload, which matches the empty
		// onPullUpToRefresh.
		mPullLv.setPullLoadEnabled(false);
		ll_web = (LinearLayout) fa.findViewById(R.id.ll_web);
		// initData needs mPullLv already assigned, because the inner ListView is taken from it.
		initData();
		initListener();
	}

	private void initData() {
		adapter = new MyAdapter();
		mListView = fa.getListView(mPullLv);
		mListView.setSelector(R.color.tran);// 设置点击条目是的外部背景
		mListView.setDividerHeight(2);// 设置分割线的高度
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setVerticalScrollBarEnabled(false);
		// The first request starts at once, and its result reaches onSuccess or onFailure.
		load(1, true);
	}
	
	private void initListener() {
		mPullLv.setOnRefreshListener(this);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes the coming response replace the rows rather than add to them.
		mCurrentPage = 1;
		load(mCurrentPage, false);
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	
	/**
	 * 信息披露、资讯播报 二级分页的数据获取的接口
	 */
	private void load(int currpage,boolean loadcontent) {
		// The category values are sent as strings, and this fragment is the listener that receives
		// the response.
		Map<String, String> parameters = DataHandler.getParameters("100510");
		parameters.put("content_type", mOpt+""); //查询的新闻类型由传递过来的type指定
		parameters.put("type_id", mType+"");
		HttpRequestUtil.sendPostRequest(requen, parameters, fa, false, this);
		
	}

	
	/**
	 *  content 的值不为空时，隐藏之前展示的列表并显示富文本内容
	 */
	private void showCharge() {
		mPullLv.setVisibility(View.GONE);
		ll_web.setVisibility(View.VISIBLE);
		// Each call adds another WebView to ll_web, so two responses with content leave two views
		// in it.
		mianWebview = (WebView) new ProgressWebView(getActivity());
		ll_web.addView(mianWebview);
		mianWebview.requestFocusFromTouch();
		WebSettings settings = mianWebview.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		mianWebview.setWebChromeClient(new WebChromeClient());// 辅助类
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		mianWebview.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load, so a page with a certificate problem is not
				// shown.
				handler.cancel();
			}
		});
		// DataHandler.DOMAIN serves as the base URL, so relative links and images in the HTML
		// resolve against it.
		mianWebview.loadDataWithBaseURL(DataHandler.DOMAIN, chargeContent, "text/html", "UTF-8", null);
		
	}
	
	
	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		InfomationDisclosureBean.ContentListBean bean = data.get(position);
		String content = bean.getContent();
		String title = bean.getTitle();
		String pdf_filename = bean.getPdfFilename();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("content", content);
		map.put("pdfFilename", pdf_filename);
		map.put("title", title);
		// An empty or null PDF filename falls through to the HTML page, which receives content and
		// title; its map may hold a null pdfFilename.
		if (pdf_filename!=null&&!QMUtil.isEmpty(pdf_filename)) {
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("pdfUrl", pdf_filename);
			maps.put("type", 1);
			maps.put("title", title);
			UIManager.switcher(fa,ReadPdfActivity.class,maps);
		}else {
			UIManager.switcher(fa,WebViewByHtmlActivity.class,map);
		}
		// Reports the click to analytics after navigation has started.
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Returns 0 rows when the list is null.
			return data == null ? 0:data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row reuses the holder stored in its tag instead of calling findViewById
			// again.
			if(convertView == null){
				convertView = View.inflate(fa, R.layout.infomation_item, null);
				
				holder = new ViewHolder();
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			InfomationDisclosureBean.ContentListBean news = data.get(position);
			if (data != null) {
			holder.tv_title.setText(news.getTitle());
			holder.tv_time.setText(news.getTime());
			}
			return convertView;
		}
	}
	
	private class ViewHolder{
		TextView tv_title; //标题
		TextView tv_time;//时间
		

	}

	@Override
	public void onSuccess(String optCode, JSONObject response) {
		JSONObject obgInfo = (JSONObject) response;
		try {
			// The org.json response is converted to text and parsed again into the bean with
			// fastjson.
			InfomationDisclosureBean bean = (InfomationDisclosureBean) com.alibaba.fastjson.JSONObject.parseObject(obgInfo.toString(), InfomationDisclosureBean.class);
			if (bean != null) {
				//1.判断 content_list 类型的数据  不为空，则加载listview的列表的数据
				if (bean.getContentList()!=null&&bean.getContentList().size()>0) {
					List<InfomationDisclosureBean.ContentListBean> list = bean.getContentList();
					// With mCurrentPage at 1, a refresh that returns three items leaves exactly
					// those three rows, while an empty content_list leaves the old rows in place.
					if(mCurrentPage == 1){
						data.clear();
					}
					data.addAll(list);
					adapter.notifyDataSetChanged();
				}
				//2.判断content 是否有值
				if (bean.getContent()!=null&&!QMUtil.isEmpty(bean.getContent())) {
					// A response can both fill the list and carry content, in which case the list
					// is updated and then hidden behind the WebView.
					chargeContent = bean.getContent();
					showCharge(); //显示富文本信息
				}
				// Refresh completion runs only when parsing yields a non-null bean. A parse
				// exception leaves the pull indicator spinning, because the catch block is empty.
				mPullLv.onPullDownRefreshComplete();
				mPullLv.onPullUpRefreshComplete();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onFailure(Throwable error) {
		// Stops both indicators because a request can come from either pull direction.
		if (mPullLv != null) {
			mPullLv.onPullDownRefreshComplete();
			mPullLv.onPullUpRefreshComplete();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so each visible period is
		// counted once.
		MobclickAgent.onPageStart("InformationFragment"); //统计页面
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InformationFragment");
	}

	
	
	
	
	
	
}

/*
 * Common base for the app's screens. onCreate adds the activity to the application's activitys
 * list, binds views with ButterKnife, then calls the findViews, init and setListener hooks in that
 * order, so a subclass must call setContentView before super.onCreate. It also fixes portrait
 * orientation and tints the status bar. The title-bar helpers record currentActivityTitle, which
 * onResume and onPause send to the analytics SDKs as they start and end the index_leave timer.
 * onDestroy reverses the setup: it unbinds views, cancels this activity's Volley requests and
 * removes it from the list.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.RequestQueue;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;
import com.quanotix.utils.MyUtils;
import com.quanotix.utils.VolleyUtil;
import com.quanotix.view.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * activity基类
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Set by ButterKnife.bind in onCreate and released in onDestroy.
	 */
	protected Unbinder unbinder;

	/**
	 * Refers to this activity, so subclasses and their inner classes can use it as a Context
	 * without writing the qualified this.
	 */
	protected Activity fa = this;
	/**
	 * Shared Volley queue obtained in onCreate; requests tagged with this activity are cancelled
	 * in onDestroy.
	 */
	protected RequestQueue requen;
	public static boolean IS_REFRESH = false;

	/**
	 * Reported as the $title analytics property; while it is empty, onResume and onPause send the
	 * fixed fallback label instead.
	 */
	private String currentActivityTitle = "";

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue is fetched before the hooks run so that findViews, init or setListener can
		// already send requests.
		requen = VolleyUtil.getQueue(this);
		((BaseApplication) getApplication()).activitys.add(this);
		unbinder = ButterKnife.bind(this);
		// The hooks run after bind, so fields injected by ButterKnife are already set when a
		// subclass uses them here.
		this.findViews();
		this.init();
		this.setListener();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Takes a colour resource id, not a colour value.
		setStatusBarColor(R.color.white);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Views are unbound and pending requests cancelled before the activity is destroyed, so
		// late responses do not reach views that are no longer in use.
		if (unbinder != null) {
			unbinder.unbind();
		}
		if (requen != null) {
			requen.cancelAll(this);
		}
		super.onDestroy();
		((BaseApplication) getApplication()).activitys.remove(this);
	}

	/**
	 * 初始化各种组件
	 */
	protected void findViews() {

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		BaseApplication qmapp = BaseApplication.getInstance();
		if (qmapp.isLockScreen()) {
		}
		super.onRestart();
	}

	/**
	 * This prefixes BASE_IMG_URL to every img src that does not contain "http". The regex needs
	 * whitespace after the src value, so a tag like <img src="a.png"> with no further attribute is
	 * not matched. String.replace changes every occurrence, so each path is replaced once, however
	 * often it appears, and an empty src is left alone. A null html value is returned unchanged.
	 */
	public String replaceImgSrc(String html, String BASE_IMG_URL) {
		if (html != null) {

			// 定义正则表达式
			String img = "<img[^<>]*?\\ssrc=['\"]?(.*?)['\"]?\\s.*?>";
			// The pattern is matched case-insensitively, so <IMG SRC=...> is handled the same way
			// as lower case.
			Pattern p = Pattern.compile(img, Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(html);
			// 匹配出所有的图片img标签和图片地址
			List<String> pics = new ArrayList<String>();

			// The matcher keeps scanning the original text even though html is reassigned below,
			// so match positions stay valid. Example with base "B/": src "a.png" becomes
			// "B/a.png", and a second tag using a.png is skipped by the pics check.
			while (m.find()) {
				if (m.group(1).length() > 0 && m.group(1).indexOf("http") < 0 && !pics.contains(m.group(1))) {
					pics.add(m.group(1));
					html = html.replace(m.group(1), BASE_IMG_URL + m.group(1));
				}
			}

		}
		return html;
	}

	/**
	 * 初始化数据
	 */
	protected void init() {

	}

	/**
	 * 设置监听
	 */
	protected void setListener() {

	}

	public ListView getListView(PullToRefreshListView pv) {
		// Sets a one-pixel divider in the divider colour, a black cache colour hint and the shared
		// item selector, then returns the inner ListView.
		ListView mlv = pv.getRefreshableView();
		mlv.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
		mlv.setDividerHeight(1);
		mlv.setCacheColorHint(Color.rgb(0, 0, 0));
		mlv.setSelector(R.drawable.selector_lv_item);
		return mlv;
	}

	public void changeNavText(ArrayList<TextView> tvList, int i) {

		int len = tvList.size();
		// Every tab is first reset to grey (51,51,51), then only index i gets the accent colour
		// (229,0,74). Example: with three tabs and i = 1, only the middle one is highlighted; with
		// an i outside 0..size-1 none is.
		for (int j = 0; j < len; j++) {
			TextView tv = tvList.get(j);
			tv.setTextColor(Color.rgb(51, 51, 51));
			if (j == i) {
				tv.setTextColor(Color.rgb(229, 0, 74));
			}
		}
	}

	/**
	 * 查找View
	 * 
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T $(int id) {
		// The cast is unchecked, so a wrong target type fails with ClassCastException at the
		// caller's assignment, not here.
		return (T) this.findViewById(id);
	}

	/**
	 * 查找View
	 * 
	 * @param id
	 *            控件id
	 * @param baseView
	 *            在baseView基础上寻找
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T $(View baseView, int id) {
		return (T) baseView.findViewById(id);
	}

	@Override
	protected void onResume() {
		// Any exception, including a JSONException from put, is swallowed so that analytics can
		// never stop the screen from resuming.
		try {
			super.onResume();
			// statistical
			MobclickAgent.onResume(this);

			JSONObject properties = new JSONObject();
			properties.put("$screen_name", this.getClass().getSimpleName());
			properties.put("$title", MyUtils.isEmpty(currentActivityTitle) ? "示例平台" : currentActivityTitle);
			// Starts the index_leave timer that onPause ends, so each resume is paired with the
			// pause that follows it.
			SensorsDataAPI.sharedInstance().trackTimerStart("index_leave");
			SensorsDataAPI.sharedInstance().trackViewScreen(null, properties);
		} catch (Exception e) {
		}

	}

	@Override
	protected void onPause() {
		try {
			super.onPause();
			// statistical
			MobclickAgent.onPause(this);

			JSONObject properties = new JSONObject();
			properties.put("$screen_name", this.getClass().getSimpleName());
			properties.put("$title", MyUtils.isEmpty(currentActivityTitle) ? "示例平台" : currentActivityTitle);
			// Ends the timer with the same screen name and title properties built in onResume.
			SensorsDataAPI.sharedInstance().trackTimerEnd("index_leave", properties);
		} catch (Exception e) {
		}
	}

	/**
	 * The layout must contain iv_back and tv_title, or the calls below throw NullPointerException;
	 * the back arrow is made visible and finishes this activity when tapped.
	 */
	protected void setTitle(String title) {
		currentActivityTitle = title;
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
	}

	/**
	 * Same as setTitle(String), except the caller supplies the back button's click behaviour.
	 */
	protected void setTitle(String title, View.OnClickListener listener) {
		currentActivityTitle = title;
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(listener);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
	}

	/**
	 * When isBack is true, the back arrow keeps whatever visibility the layout gives it and only
	 * gets the finishing click handler; when false it is hidden.
	 */
	protected void setTitle(String title, boolean isBack) {
		currentActivityTitle = title;
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		if (isBack) {
			iv_back.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					finish();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		} else {
			iv_back.setVisibility(View.GONE);
		}
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
	}

	/**
	 * A resourceId of 0 or less adds no icon, and a null listener leaves any earlier click handler
	 * in place.
	 */
	protected void setRightText(String right, int resourceId, View.OnClickListener listener) {
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText(right == null ? "" : right);
		if (resourceId > 0) {
			Drawable drawable = getResources().getDrawable(resourceId);
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// to its minimum size; the icon sits to the left of the text.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_right.setCompoundDrawables(drawable, null, null, null);
		}
		if (listener != null) {
			tv_right.setOnClickListener(listener);
		}
	}

	protected void setRightText(String right, int resourceId) {
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText(right == null ? "" : right);
		if (resourceId > 0) {
			Drawable drawable = getResources().getDrawable(resourceId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_right.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * A null title hides the text and shows the iv_title image instead; the back arrow and the
	 * right-hand text are hidden.
	 */
	protected void setMainTitle(String title) {
		currentActivityTitle = title;
		findViewById(R.id.top).setVisibility(View.VISIBLE);
		findViewById(R.id.top).setBackgroundColor(getResources().getColor(R.color.white));
		findViewById(R.id.iv_back).setVisibility(View.GONE);
		findViewById(R.id.tv_right).setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextColor(getResources().getColor(R.color.black));
		if (title != null) {
			findViewById(R.id.iv_title).setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		} else {
			tv_title.setVisibility(View.GONE);
			findViewById(R.id.iv_title).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * background is a drawable or colour resource id; title and right-hand text are drawn in white
	 * for that background.
	 */
	protected void setMainTitle(String title, int background, String right, int resourceId, View.OnClickListener listener) {
		currentActivityTitle = title;
		findViewById(R.id.top).setVisibility(View.VISIBLE);
		findViewById(R.id.top).setBackgroundResource(background);
		findViewById(R.id.iv_back).setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextColor(getResources().getColor(R.color.white));
		if (title != null) {
			findViewById(R.id.iv_title).setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		} else {
			tv_title.setVisibility(View.GONE);
			findViewById(R.id.iv_title).setVisibility(View.VISIBLE);
		}
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setTextColor(getResources().getColor(R.color.white));
		tv_right.setText(right == null ? "" : right);
		if (resourceId > 0) {
			Drawable drawable = getResources().getDrawable(resourceId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_right.setCompoundDrawables(drawable, null, null, null);
		}
		if (listener != null) {
			tv_right.setOnClickListener(listener);
		}
	}

	protected void setTitleGone() {
		findViewById(R.id.top).setVisibility(View.GONE);
	}

	/**
	 * Changes only the analytics title; no view is touched.
	 */
	protected void setStatisticalTitle(String title) {
		currentActivityTitle = title;
	}

	/**
	 * 設置statusBar的顏色
	 */
	@SuppressLint("NewApi")
	protected void setStatusBarColor(int color) {
		// Translucency is switched on only from Lollipop, while the tint view is added on every
		// version.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(color);// 通知欄所需顏色
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR-ing the bit turns translucency on; AND-ing with its complement clears it and
			// keeps every other window flag.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

}

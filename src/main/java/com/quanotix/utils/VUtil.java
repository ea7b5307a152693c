/*
 * Helpers for reading and filling views: trimmed text and numbers from TextViews, rounded doubles,
 * a choice between a TextView and a WebView for content that looks like HTML, TextViews filled
 * from public bean fields named by each view's tag, and a ListView sized to show all rows.
 */
package com.quanotix.utils;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.Utils;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class VUtil {
	private static final String TAG = VUtil.class.getSimpleName();
	/**
	 * 判断输入框内容是否为空
	 * @param edt
	 * @return
	 */
	public static boolean trView(EditText edt){
		return StringUtils.isEmpty(edt.getText().toString().trim());
	}
	
	public static boolean trView(TextView tv){
		return StringUtils.isEmpty(tv.getText().toString().trim());
	}
	
	public static String vtostr(TextView tv){
		return tv.getText().toString().trim();
	}
	
	public static double getDouble(TextView tv) {
		return Utils.getNum(tv.getText().toString().trim());
	}

	public static int getInt(TextView tv) {
		return Utils.getNumInt(tv.getText().toString().trim());
	}
	
	public static double get2Double(double a) {
		
		// US symbols make the output use '.', so the Double constructor can parse it in any
		// default locale; for example 3.14159 formats to "3.14" and returns 3.14.
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		
		return new Double( df.format(a).toString());
	}
	
	public static double getStr2Double(String str) {
		DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		
		// Rounds to one decimal with DecimalFormat's default half-even mode: "2.46" becomes "2.5"
		// and returns 2.5; non-numeric text throws NumberFormatException.
		return new Double( df.format(Double.parseDouble(str)).toString());
	}

	/**
	 * 根据str显示Tv或者WebView
	 * 
	 * @param html
	 */
	public static void setHTML(String html, TextView mTv, WebView mWebView) {
		if (isHTML(html)) {
			// DataHandler.DOMAIN is the base URL, so relative links and images in the HTML resolve
			// against it.
			mWebView.loadDataWithBaseURL(DataHandler.DOMAIN, html, "text/html",
					"utf-8", null);
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(true);
			mWebView.setWebChromeClient(new WebChromeClient());
			mTv.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
		} else {
			mTv.setText(html);
			mWebView.setVisibility(View.GONE);
			mTv.setVisibility(View.VISIBLE);
		}

	}

	/*
	 * 判断是否为html标签
	 */
	public static boolean isHTML(String input) {
		boolean isTure = false;
		if (input != null) {
			if (input.trim().equals("null")) {
				return isTure;
			}
			// Looks for a closing-tag start, then for char code 62 at or after it; for "<b>x</b>",
			// a is 4 and b is 7, so the input counts as HTML. If "</" is absent, a is -1 and the
			// search starts at 0.
			int a = input.indexOf("</");
			int b = input.indexOf(62, a);
			if (a < b) {
				isTure = true;
			}
		}
		return isTure;
	}

	public static void showToast(String text) {
		ToastManager.showLong(BaseApplication.context, text);
	}

	/**
	 * 根据tag显示TextView值
	 * @param vs
	 * @param bean
	 */
	public static void setTextByTag(View[] vs,Object bean){

		for(View v:vs){
			if(v instanceof ViewGroup){
				setTextByTag((ViewGroup)v,bean);
			}else if(v instanceof TextView){
				try {
					Class<?> beanClass = bean.getClass();
					TextView _tv = (TextView)v;
					// getField finds only public fields; a missing field, a null tag (read as
					// "null") or a null bean throws inside the try and leaves the view unchanged.
					String _tag = String.valueOf(_tv.getTag());
					Field fd = beanClass.getField(_tag);
					_tv.setText(String.valueOf(fd.get(bean)));
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 根据tag显示TextView值
	 * @param vg
	 * @param bean
	 */
	public static void setTextByTag(ViewGroup vg,Object bean){
		if(bean!=null&&vg!=null){
			Class<?> beanClass = bean.getClass();
			for(int i=0;i<vg.getChildCount();i++){
				View _subView = vg.getChildAt(i);
				if(_subView instanceof ViewGroup){
					setTextByTag((ViewGroup)_subView,bean);
				}else if(_subView instanceof TextView){
					Object tag = _subView.getTag();
					if(tag!=null){
						try {
							TextView _tv = (TextView)_subView;
							Field fd = beanClass.getField(tag.toString());
							String value = String.valueOf(fd.get(bean));
							// Values that Utils.isEmpty reports as empty show as "--".
							if(Utils.isEmpty(value))value = "--";
							_tv.setText(value);
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}

	private static void setText(TextView tv,String value){
		if(Utils.isEmpty(value)){
			tv.setText("--");
		}else{
			// The TextView's current text serves as a unit template: if it ends with 元, 次 or 天,
			// that unit is added unless the value already has it, so a value "12" on a view
			// showing "0元" becomes "12元".
			String unit = tv.getText().toString().trim();
			if(unit.endsWith("元")){
				tv.setText(value.endsWith("元")?value:value+"元");
			}else if(unit.endsWith("次")){
				tv.setText(value.endsWith("次")?value:value+"次");
			}else if(unit.endsWith("天")){
				tv.setText(value.endsWith("天")?value:value+"天");
			}else{
				tv.setText(value);
			}
		}

	}

	/**
	 * 重新计算ListView的高度，解决ScrollView和ListView两个View都有滚动的事件冲突
	 * @param listView
	 */
	public static int setListViewHeight(ListView listView)
	{
		// The adapter must already be set, or getCount below throws.
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;
		int length = listAdapter.getCount();
		for (int i = 0; i < length; i++)  {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes unspecified specs, so each row reports its natural height, not
			// one limited by the ListView.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params =  listView.getLayoutParams();
		// Adds one divider between each pair of rows: three 100px rows with a 2px divider give
		// 304, and an empty adapter gives minus one divider height.
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		return params.height;
	}
}

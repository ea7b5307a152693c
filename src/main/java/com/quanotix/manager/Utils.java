/*
 * Static helpers for an Android client: blank-string tests, amount and currency formatting,
 * elapsed-time and date text, comma-split tags, and a bind flag and log text kept in default
 * SharedPreferences. JSON maps onto beans in two ways: Gson through parseJson, or reflection,
 * where parseJSONArray and the JSONObject overload both end in the MyJson overload of
 * parseJsonInBean. The date formatters are shared static objects. getDate and getPeriod re-apply
 * patterns to them, so any later call that uses the same formatter inherits the last pattern
 * applied.
 */
package com.quanotix.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.quanotix.engine.DataHandler;
import com.quanotix.utils.MyJson;
import com.quanotix.utils.QMUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	public static final String TAG = "PushDemoActivity";
	protected static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static final String RESPONSE_ERRCODE = "errcode";
	public static final String RESPONSE_CONTENT = "content";
	public static final String RESPONSE_METHOD = "method";
	public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
	public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
	public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
	public static final String EXTRA_MESSAGE = "message";
	protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
    public static String logStringCache = "";
    
	/**
	 * Shared formatters used by the time helpers; df starts with no explicit pattern and only gets
	 * one from a getDate call.
	 */
	private static SimpleDateFormat sdAll = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat sdYear = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat sdMonth = new SimpleDateFormat("MM-dd HH:mm");
	private static SimpleDateFormat sdHour = new SimpleDateFormat("HH:mm");
	private static java.text.SimpleDateFormat df = new java.text.SimpleDateFormat();
	
	public static boolean isEmpty(String string) {
		// Only space characters are stripped here, so a string of tabs is not empty; a value that
		// trims to the literal text null, such as " null ", counts as empty.
		return string == null || "".equals(string.replace(" ", "")) || "null".equals(string.trim()) ? true
				: false;
	}
	
	/**
	 * Returns null when either argument is null, the package is not found (the exception is
	 * swallowed), the app has no meta-data, or the key is absent; Bundle.getString also gives null
	 * when the stored value is not a String.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return apiKey;
	}
	
	/**
	 * 保留二位小数,大于1亿，则用亿表示，大于1万，则用万表示
	 * 
	 */
	public static String getAmountFromat(double value) {
		DecimalFormat df = new DecimalFormat("###########0.00");
		df.setMaximumFractionDigits(2); // 设置数值的小数部分允许的最大位数
		df.setGroupingSize(0);
		// FLOOR truncates instead of rounding, so 56789 becomes 5.6789 and prints "5.67万", and
		// 123456789 prints "1.23亿"; below 10000 the value is printed as is, e.g. 9999.999 gives
		// "9999.99".
		df.setRoundingMode(RoundingMode.FLOOR);
		if (value >= 100000000) {
			value = value * 1e-08;
			return df.format(value) + "亿";
		} else if (value >= 10000) {
			value = value / 10000;
			return df.format(value) + "万";
		}
		return df.format(value);
	}
	
	/** 循环遍历所有key值以及value值
	 */
	public static void printJson(JSONObject jo, String TAG) {
		// Runs only in debug mode; nested objects recurse with their key as the tag, arrays
		// recurse into their first element only, and leaf pairs are collected in key-sorted order.
		if (L.isDebug)
			if (jo != null) {
				Iterator<?> it = jo.keys();
				Set<String> treeSet = new TreeSet<String>();
				while (it.hasNext()) {
					String key = it.next().toString();
					try {
						String value = jo.getString(key);
						if (jo.optJSONObject(key) != null) {
							printJson(new JSONObject(value), key);
						} else if (jo.optJSONArray(key) != null) {
							String s = jo.optJSONArray(key).length() + "条";
							printJson(jo.optJSONArray(key).optJSONObject(0), key);
						} else {
							String str = key + " == " + value + "";
							treeSet.add(str);
						}
					} catch (JSONException e) {
						L.e(e.toString());
					}
				}
			}
	}
	
	/**
	 * bean serves only to supply its runtime class, which needs an accessible no-argument
	 * constructor; returns null if either argument is null, and an exception on any element stops
	 * the loop but keeps the elements already added.
	 */
	public static <T> List<T> parseJSONArray(JSONArray array, T bean) {
		List<T> list = null;
		if (array != null && bean != null) {
			list = new ArrayList<T>();
			@SuppressWarnings("unchecked")
			Class<T> cla = (Class<T>) bean.getClass();
			try {
				for (int i = 0; i < array.length(); i++) {
					T t = cla.newInstance();
					MyJson jo = new MyJson(array.getString(i));
					// Resolves to the MyJson overload, which fills t in place, so t is added even
					// if some of its properties failed to map.
					parseJsonInBean(jo,t);
					list.add((T) t);
				}
			} catch (Exception e) {
				L.w("Utils","parseJSONArray() ex = " + e.getMessage());
				L.e(e.toString());
			}
		} else {
			L.w(TAG, "parseJSONArray() JSONArray = " + array + " ,bean = " + bean);
		}
		return list;
	}
	
	/**
	 * 通过反射将JSON字符串对应的值填写到实体，注意字段名需一致
	 * 
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parseJsonInBean(JSONObject jo, T bean) {
		T t = null;
		try {
			if (jo != null && bean != null) {
				// Re-serializes the object into a MyJson so the reflective overload does the work;
				// null inputs or any exception return null.
				MyJson myJo = new MyJson(jo.toString());
				t = Utils.parseJsonInBean(myJo, bean);
			} else {
				L.e(TAG, "parseJsonInBean.jo= " + jo + ", bean =" + bean);
			}
		} catch (Exception e) {
			L.e(e.toString());
		}
		return t;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T parseJsonInBean(MyJson jo, T bean) {
		if (jo != null && bean != null) {
			Class<?> cla = bean.getClass();
			List<String> list = new ArrayList<String>();
			String name = null;
			try {
				Method[] methods = cla.getMethods();
				for (Method mt : methods) {
					name = mt.getName();
					// A setter name maps to a key by lowercasing its fourth character, e.g.
					// setUserName reads the key userName.
					if (name.startsWith("set") && name.length() > 3) {
						name = name.substring(3, 4).toLowerCase()
								+ name.substring(4);
						if (jo.has(name)) {
							if (mt.getParameterTypes().length == 1) {
								// Checks run in order, so a setter taking Object or CharSequence
								// receives the string form; Integer, Double and Long parameters
								// match through the boxed isInstance tests and primitives through
								// the class comparison.
								if (mt.getParameterTypes()[0].isInstance("")) {
									mt.invoke(bean, jo.getString(name));
								} else if (mt.getParameterTypes()[0]
										.isInstance(0) || mt.getParameterTypes()[0] == int.class) {
									mt.invoke(bean, jo.getInt(name));
								} else if (mt.getParameterTypes()[0]
										.isInstance(0.0) || mt.getParameterTypes()[0] == double.class) {
									mt.invoke(bean, jo.getDouble(name));
								} else if (mt.getParameterTypes()[0]
										.isInstance(0l) || mt.getParameterTypes()[0] == long.class) {
									mt.invoke(bean, jo.getLong(name));
								}
							}
						}
						// Every derived setter name is recorded, whether or not the JSON has that
						// key, so those names are skipped in the field pass below.
						list.add(name);
					}
				}
				// 对public属性赋值
				Field[] fields = cla.getFields();
				// The field pass runs only when the number of setter names differs from the number
				// of public fields, including inherited ones; it then assigns fields that no
				// setter name matched.
				if (list.size() != fields.length) {
					for (Field fd : fields) {
						name = fd.getName();
						if (!list.contains(name)) {
							fd.setAccessible(true);
							if (jo.has(name)) {
								if (fd.getType().isInstance("")) {
									fd.set(bean, jo.getString(name));
								} else if (fd.getType().isInstance(0) || fd.getType() == int.class) {
									// int and double fields use the opt readers, which give 0 or
									// NaN for values that cannot be converted, while String and
									// long fields use the get readers, which throw.
									fd.set(bean, jo.optInt(name));
								} else if (fd.getType().isInstance(0.0) || fd.getType() == double.class) {
									fd.set(bean, jo.optDouble(name));
								} else if (fd.getType().isInstance(0l) || fd.getType() == long.class) {
									fd.set(bean, jo.getLong(name));
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception aborts the remaining assignments but the partly filled bean is
				// still returned; name holds the member being processed when it failed.
				L.w(TAG, "parseJsonInBean() 异常属性：" + name);
				L.w(TAG, "parseJsonInBean() ex = " + e.getMessage());
				L.e(e.toString());
			}
		} else {
			L.w(TAG, "parseJsonInBean() json =" + jo + " , bean= " + bean);
			bean = null;
		}
		return bean;
	}
	
	/**
	 * 用Gson将JSON字符串解析为对象
	 */
	public static <T> T parseJson(String rs, Class<T> type) {
		Gson gs = new Gson();
		// Gson throws JsonSyntaxException on malformed input instead of returning null.
		return gs.fromJson(rs, type);		
	}
	
	public static boolean hasBind(Context context) {
		String flag = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("bind_flag", "");
		// Matches "ok" in any letter case; a missing key reads as "" and gives false.
		return "ok".equalsIgnoreCase(flag);
	}

	public static void setBind(Context context, boolean flag) {
		String flagStr = "not";
		if (flag) {
			flagStr = "ok";
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = sp.edit();
		editor.putString("bind_flag", flagStr);
		// commit writes synchronously, so hasBind sees the new value as soon as this returns.
		editor.commit();
	}
	
	public static List<String> getTagsList(String originalText) {
		if (originalText == null || originalText.equals("")) {
			// Pieces are neither trimmed nor filtered, so "a,,b," yields a, "", b and "".
			return null;
		}
		List<String> tags = new ArrayList<String>();
		int indexOfComma = originalText.indexOf(',');
		String tag;
		while (indexOfComma != -1) {
			tag = originalText.substring(0, indexOfComma);
			tags.add(tag);

			originalText = originalText.substring(indexOfComma + 1);
			indexOfComma = originalText.indexOf(',');
		}

		tags.add(originalText);
		return tags;
	}
	
	public static String getLogText(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				"log_text", "");
	}

	public static void setLogText(Context context, String text) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = sp.edit();
		editor.putString("log_text", text);
		editor.commit();
	}
	
	/**
	 * cal.clear() leaves the local-time epoch, and adding its millis cancels the zone offset so
	 * the calendar fields read as a duration. For 5,400,000 ms the day is 1 and the hour is 1, so
	 * minutes become 30 + 60 = 90 and the result is "90分". A negative time returns msg unchanged.
	 */
	public static String parseDate(long time, String msg) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		if (time >= 0) {
			cal.setTimeInMillis(time + cal.getTimeInMillis());
			int year = cal.get(Calendar.YEAR) - 1970;
			if (year > 0) {
				msg = year + "年";
			} else {
				int day = cal.get(Calendar.DAY_OF_YEAR);
				if (day > 1) {
					msg = day - 1 + "天";
				}else{
					int hour = cal.get(Calendar.HOUR_OF_DAY);
					if (hour>=2) {
						msg = hour + "时";
					} else {
						int minus = cal.get(Calendar.MINUTE) + hour*60;
						if (minus >=2) {
							msg = minus + "分"; 
						} else {
							int sec = cal.get(Calendar.SECOND) + minus *60;
							msg = sec + "秒";
						}
					}
				}
			}
		}
		return msg;
	}
	
	/**
	 * With subtract the gap from now is used; otherwise time is itself the gap.
	 */
	public static String parseTimeApart(long time,boolean subtract) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		long tim;
		if(subtract){
			tim = (System.currentTimeMillis()-time) + cal.getTimeInMillis();
		}else{
			tim = time + cal.getTimeInMillis();
		}
		
		cal.setTimeInMillis(tim);
		int year = cal.get(Calendar.YEAR);
		if (year - 1970 <=0) {
			int[] field = {Calendar.MONTH,Calendar.DAY_OF_MONTH,Calendar.HOUR_OF_DAY,Calendar.MINUTE};
			String[] sfield = {"月","天","小时","分钟"};
			int x = 0;
			// The loop starts at index 1, so day-of-month less one, then hours, then minutes are
			// checked. A gap of 3 h 5 min gives day 0 and then "3小时前", and a gap under one minute
			// gives "刚刚".
			for(int i=1;i<field.length;i++){
				x =  cal.get(field[i]) - (field[i] == Calendar.DAY_OF_MONTH ? 1 : 0);
				if(x>0){
					return x + sfield[i] +"前";
				}
			}
			return "刚刚";
		}
		return year - 1970 + "年前";
	}
	
	/**
	 * 获取一个时间段
	 * 
	 * @param time
	 * @return
	 */
	public static long getTimeExpend(String time) {
		if (QMUtil.isNotEmpty(time)) {
			// 得到当前的时间
			long currenttime = System.currentTimeMillis();
			// 计算两者的时间差，取整分钟数
			long lTime = Long.parseLong(time);
			// This returns the whole minutes since time. For example, a 150 minute gap returns
			// 150. A non-numeric time throws NumberFormatException.
			long longExpend = currenttime - lTime;
			// Integer division truncates toward zero, so a time in the future gives a negative or
			// zero count.
			long longMinutes = longExpend / (60 * 1000);
			return longMinutes; // 返回 分钟数
		}
		return 0;
	}
	
	/**
	 * 发送时间是今天则显示时分，否则显示日期
	 * 
	 * @param time
	 * @return
	 */
	public static String parseSendTime(long time) {
		String s;
		try {
			// Today's midnight, built by formatting today's date and parsing it back with a
			// 00:00:00 suffix; times after now show "--", today's show HH:mm, earlier ones
			// yyyy-MM-dd.
			long delt = sdAll.parse(sdYear.format(new Date()) + " 00:00:00").getTime();
			long cur = System.currentTimeMillis();
			
			if (time > cur) {
				s = "--";
			} else if (time >= delt) {
				s = sdHour.format(time);
			} else {
				s = sdYear.format(time);
			}
		} catch (ParseException e) {
			L.e(e.toString());
			s = "--";
		}
		return s;
	}
	
	public static String getDate(String template, long date) {
		// Re-applying the pattern on the shared df means each call formats with its own template,
		// and the template stays set on df afterwards.
		df.applyPattern(template);
		return df.format(new Date(date));
	}

	public static String getDate(String template, Date date) {
		df.applyPattern(template);
		return df.format(date);
	}

	public static String getDate(SimpleDateFormat sdf, Date date) {
		return sdf.format(date);
	}

	public static String getDate(SimpleDateFormat sdf, long date) {
		return sdf.format(date);
	}
	// 用开始和结束时间来描述期限
	public static String getPeriod(long start,long end){
		// This pattern stays on sdMonth, so getCurDate formats with it after any getPeriod call.
		sdMonth.applyPattern("MM月dd日 HH:mm");
		return sdMonth.format(new Date(start)) + " ~ " + sdMonth.format(new Date(end));
	}

	/**
	 * @param strNum
	 * @return 去掉逗号和空格后解析出的数值, 无法解析时返回0
	 */
	public static double getNum(String strNum) {
		if (!Utils.isEmpty(strNum)) {
			// "1,234.5" becomes 1234.5; text that NumberUtils rejects, such as "abc", gives 0.
			strNum = strNum.replace(",", "").replace(" ", "");
			if (NumberUtils.isNumber(strNum)) {
				return Double.parseDouble(strNum);
			}
		}
		return 0;
	}

	/**
	 * @param strNum
	 * @return 目前产品只考虑整数, 所以返回值是int
	 */
	public static int getNumInt(String strNum) {
		// The cast truncates toward zero: "12.9" gives 12 and "-3.7" gives -3.
		return (int) getNum(strNum);
	}

	public static String getCurDate()
	{
		return sdMonth.format(new Date());
	}
	
	public static String parseNumber(String s)
	{
		DecimalFormat df = new DecimalFormat("000,000.00");
		df.setPositivePrefix("￥");

		String s1;
		try {
			// The default parser reads the longest leading number, so "12abc" parses as 12; the
			// pattern pads to six integer digits, e.g. "1234.5" becomes "￥001,234.50", and
			// unparsable text gives "".
			s1 = df.format(new DecimalFormat().parse(s));
		} catch (ParseException e) {
			L.e(e.toString());
			s1 = "";
		}

		return s1;
	}
	
	/**
	 * 获取完整的图片地址
	 */
	public static String getImageUrl(String s) {
		if(s==null){
			s = "";
		}else if (!s.startsWith("http")){
			s = DataHandler.DOMAIN + s;
		}
		return s;
	}
	
	/**
	 * @function 获取周期单位
	 * @param  i -1=年, 0=个月, 1=日
	 * @return 单位文字, 其它值返回null
	 * */
	public static String getStrperiod_unit(int i)
	{
		String Strperiod_uni = null;
		if(i==-1)
			Strperiod_uni = "年";
		else if(i==0)
			Strperiod_uni = "个月";
		else if(i==1)
			Strperiod_uni = "日";
		return 	Strperiod_uni;
	}
}

/*
 * Extends JSONObject so that string reads never give null. Missing, null or "null" values become
 * "".
 */
package com.quanotix.utils;

import com.quanotix.manager.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json处理类
 */
public class MyJson extends JSONObject {
	private final String TAG = MyJson.class.getSimpleName();
	
	public MyJson(String rs) throws JSONException{
		super(rs);
	}
	
	/**
	 * 相比super方法，更安全
	 * 1.去除空格
	 * 2.返回""而不是null
	 */
	@Override
	public String getString(String name) {
		// A missing key or a JSON error leaves the result as "". For {"a":" x "}, "a" gives "x".
		String result = "";
		try {
			if (super.has(name))
				result = super.getString(name);
		} catch (JSONException e) {
			L.e(e.toString());
		}
		return isEmpty(result) ? "" : result.trim();
	}
	
	/**
	 * True only for null, exactly "", or "null" with surrounding spaces. A string of only spaces
	 * is not treated as empty.
	 */
	public static boolean isEmpty(String string) {
		return string == null || "".equals(string.replace("", ""))
				|| "null".equals(string.trim());
	}

	@Override
	public boolean isNull(String name) {
		return isEmpty(optString(name));
	}
	
	/**
	 * Codes "1" to "4" map to a fixed label. Null or any other code gives "".
	 */
	public static String getTypeStr(String type){
		String identity= "";
		if(type == null){
			identity = "";
		}else{
			switch (type) {
				case "1":
					identity = "身份证";
					break;
				case "2":
					identity = "护照";
					break;
				case "3":
					identity = "港澳台同胞回乡证";
					break;
				case "4":
					identity = "外国人永久居留证";
					break;
			}
		}
		return identity;
	}
}

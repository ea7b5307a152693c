/*
 * Wraps org.json calls so that a read or parse failure is logged and turned into a fallback value
 * instead of an exception. The fallback is null for objects and strings, ConstantManager.ERROR for
 * ints, or a default the caller passes in. The map and list converters copy top-level keys into
 * HashMaps. The list converters serialize each array element and reparse it through the string
 * overload of getMapForJson.
 */
package com.quanotix.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @name JSONManager
 * @description Json 解析
 */
public class JSONManager {

	/**
	 * 获取对象
	 * @param result 需要解析json字符串
	 * */
	public static JSONObject getJSONObject(String result) {
		JSONObject jobj = null;
		try {
			// Returns null when result is not a valid JSON object, so callers must check the
			// result before using it.
			jobj = new JSONObject(result);
		} catch (JSONException e) {
			L.e(e.toString());
		}
		return jobj;
	}

	/**
	 * 获取错误值
	 * @param jobj json对象
	 * @return int
	 * */
	public static int getError(JSONObject jobj) {
		// Only JSONException is caught; a missing or non-numeric "error" field yields -9999.
		int v = ConstantManager.ERROR;
		try {
			v = jobj.getInt("error");
		} catch (JSONException e) {
			L.e(e.toString());
		}
		return v;
	}
	
	
	/**
	 * 获取data 数据
	 * */
	public static JSONObject getData(JSONObject jobj){
		JSONObject data = null;
		try {
			data = jobj.getJSONObject("data");
		} catch (JSONException e) {
			L.e(e.toString());
		}
		return data;
	}
	
	/**
	 * 获取String 数据
	 * */
	public static String getString(JSONObject jobj,String key){
			String v=null;
			try {
				v=jobj.getString(key);
			} catch (JSONException e) {
				L.e(e.toString());
			}
			return v;
	}
	
	/**
	 * 获取String 数据
	 * */
	public static String getString(JSONObject jobj,String key,String def){
			// def is returned only when getString throws. A JSON null value comes back as the text
			// "null", not as def.
			try {
				return jobj.getString(key);
			} catch (JSONException e) {
				L.e(e.toString());
			}
			return def;
	}
	
	/**
	 * 获取map String数据
	 * */
	public static String getMapValue(Map<String,Object> map,String key,String def){
		// def is used only when the key is absent or mapped to Java null; a JSONObject.NULL value
		// becomes the string "null".
		Object v=map.get(key);
		if(v != null){
			return v.toString();
		}
		return def;
	}
	
	/**
	 * 获取int数据
	 * */
	public static int getInt(JSONObject jobj,String key){
		int v=ConstantManager.ERROR;
		try {
			v=jobj.getInt(key);
		} catch (JSONException e) {
			L.e(e.toString());
		}
		return v;
	}
	
	/**
	 * 返回的信息
	 * @return String
	 * */
	public static String getMsg(JSONObject jobj){
		String v=null;
		try {
			v=jobj.getString("msg");
		} catch (JSONException e) {
			L.e(e.toString());
		}
		return v;
	}
	
	/**
	 * 装换成map
	 * @param jobj 对象
	 * */
	public static Map<String,Object> getMapForJson(JSONObject jobj){
		Map<String,Object> map=null;
		try {
			// Only top-level keys are copied, so nested objects and arrays stay as org.json
			// values. Any failure discards the partial map and returns null.
			Iterator<String> keyIter= jobj.keys();
	        String key;
	        Object value;
	        map = new HashMap<String, Object>();
	        while(keyIter.hasNext()){
	        	key = (String) keyIter.next();
	        	value = jobj.get(key);
	            map.put(key, value);
	        }
		} catch (Exception e) {
			L.e(e.toString());
			map = null;
		}
		return map;
	}
	
	
	/** 
     * 将一个Map中对应的值为null值的修改成默认值
     * 
     * @param map 
     * @param key 
     * @param def 默认值 
     * @return Map<String,Object>
     */  
	public static Map<String,Object> setMapDef(Map<String,Object> map,String key ,Object def){
		// Treats both a missing value and one that prints as "null", such as JSONObject.NULL, as
		// empty. The map is changed in place and also returned.
		if(map.get(key)==null||map.get(key).toString().equals("null")){
			map.put(key, def);
		}
		return map;
	}
	
	/**
	 * 装换成maplist
	 * @param jobj 对象
	 * */
	public static List<Map<String,Object>> getlistForJson(JSONArray jobj){
		List<Map<String,Object>> list=null;
		try {
			list=new ArrayList<Map<String,Object>>();
			for(int i=0; i<jobj.length();i++){
				JSONObject jsonObj;
		    	// An element that is not an object throws ClassCastException, which stops the loop
		    	// but keeps the list built so far. For example, [{"a":1},5] gives a list with one
		    	// map.
		    	jsonObj = (JSONObject) jobj.get(i);
		    	list.add(JSONManager.getMapForJson(jsonObj.toString())); 
			}
		}catch (Exception e) {
			L.e(e.toString());
		}
		return list;
	}
	
	/**
	 * 装换成map
	 * @param jsonStr 字符串
	 * */
	public static Map<String,Object> getMapForJson(String  jsonStr){
		Map<String,Object> map=null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			Iterator<String> keyIter= jsonObject.keys();
	        String key;
	        Object value;
	        map = new HashMap<String, Object>();
	        while(keyIter.hasNext()){
	        	key = (String) keyIter.next();
	        	value = jsonObject.get(key);
	            map.put(key, value);
	        }
		} catch (Exception e) {
			L.e(e.toString());
			map = null;
		}
		return map;
	}
	
	/**
	 * 装换成maplist
	 * @param jsonStr 字符串
	 * */
	public static List<Map<String,Object>> getlistForJson(String  jsonStr){
		List<Map<String,Object>> list=null;
		try {
			// An invalid array string leaves list null. A failure on a later element returns the
			// partial list, as in the JSONArray overload.
			JSONArray jsonArray = new JSONArray(jsonStr);
			list=new ArrayList<Map<String,Object>>();
			for(int i=0; i<jsonArray.length();i++){
				JSONObject jsonObj;
		    	jsonObj = (JSONObject) jsonArray.get(i);
		    	list.add(JSONManager.getMapForJson(jsonObj.toString())); 
			}
		}catch (Exception e) {
			L.e(e.toString());
		}
		return list;
	}
	
	
	
	
}

/*
 * Stores user and app values as key/value pairs in one SharedPreferences file, through
 * BaseApplication.context. Each setter writes one key and commits it at once. Each getter turns a
 * failure into a default: "", false or 0. The constants are the key names that callers pass in.
 */
package com.quanotix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanotix.BaseApplication;

public class MSettings {
	/**
	 * Cache for getUid. "-1" means the id has not been read yet, so any other value, even "0",
	 * stops later reads.
	 */
	public static String UID="-1";//用户id
	public static final String KEY_USER_NAME="userName";
	public static final String KEY_DOMAIN="doMain";
	public static final String KEY_USER_ID="keyUserId";
	public static final String KEY_BORROW_ID="borrowId";
	public static final String KEY_INVEST_CHANGED="InvestChange";
	public static final String KEY_INDEX_CHANGED="IndexChange";
	public static final String KEY_EXIT_TIME="exitTime";
	public static final String KEY_ACCOUNT_SUM="keyAccounSum";
	public static final String KEY_USABLE_AMOUNT="keyUsableAmount";
	public static final String KEY_IS_LOGIN="isLogin";
	public static final String KEY_isEmailVerified="isEmailVerified";
	public static final String KEY_IS_PWD="isPwd";
	public static final String KEY_OPEN_ACCOUNT="open_account";
	public static final String KEY_IsOpenEscrow="IsOpenEscrow";
	public static final String GO_TO_ACCOUNT="gotoAccount";
	public static final String LOGIN_PWD="login_pwd";
	public static final String REFRESH_MSG="refresh_msg";
	public static final String MONEY_MSG="msg_money";
	public static final String OPEN_PUSH="open_push";
	public static final String OPEN_LOCKGESTURE="open_lockGesture";
	public static final String INDEX_PICTURE="index_picture";
	public static final String MONEY_DIALOG_SHOW="show_dialog";
	public static final String USER_REAL_NAME="realname";
	
	
	public static final String USER_ID="userId";
	
	/**
	 * This mode is passed to every getSharedPreferences call here. It is a mutable static, so
	 * changing it affects all later reads and writes.
	 */
	public static int writable=Context.MODE_PRIVATE;
	
	
	public static final String SHARED_NAME_INVEST="sharedName";
	
	public static String getUserName() {
		return getString(KEY_USER_NAME);
	}

	/**
	 * The first call reads the int stored under KEY_USER_ID as text, so a stored 42 gives "42" and
	 * no stored value gives "0". A later setInt is not seen until UID is reset to "-1".
	 */
	public static String getUid() {
		if(UID.equals("-1")){
			UID=getInt(KEY_USER_ID)+"";
		}
		return UID;
	}

	/**
	 * commit writes synchronously and its success flag is ignored. The other setters and both
	 * remove methods work the same way.
	 */
	public static void setString(String Key, String value) {
		SharedPreferences share = BaseApplication.context
				.getSharedPreferences(SHARED_NAME_INVEST, writable);
		SharedPreferences.Editor mEditor = share.edit();
		mEditor.putString(Key, value).commit();
	}
	/**
	 * Uses the given context rather than BaseApplication.context.
	 */
	public static void remove(Context context,String key){
		SharedPreferences share = context
		.getSharedPreferences(SHARED_NAME_INVEST, writable);
		SharedPreferences.Editor mEditor = share.edit();
		mEditor.remove(key).commit();
	}
	public static void remove(String key){
		SharedPreferences share = BaseApplication.context.
		getSharedPreferences(SHARED_NAME_INVEST, writable);
		SharedPreferences.Editor mEditor = share.edit();
		mEditor.remove(key).commit();
	}
	

	/**
	 * Returns "" for a missing key and also when the read throws, such as when the key holds a
	 * non-string value.
	 */
	public static String getString(String key) {
		SharedPreferences shared = null;
		String string = null;
		try {
			shared = BaseApplication.context.getSharedPreferences(
					SHARED_NAME_INVEST, writable);
			string = shared.getString(key, "");
		} catch (Exception e) {
			string = "";

		}
		return string;
	}
	/**
	 * Gives false on a missing key or on any exception, and prints the stack trace.
	 */
	public static boolean getBoolean(String key){
		boolean bool=false;
		SharedPreferences shared=null;
		try {
			shared = BaseApplication.context.getSharedPreferences(
					SHARED_NAME_INVEST, writable);
			bool=shared.getBoolean(key, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bool;	
	}
	
	
	/**
	 * A missing key and a key of another type both give 0, because the ClassCastException is
	 * swallowed. getFloat and getLong behave the same.
	 */
	public static int getInt(String key){
		int result=0;
		SharedPreferences shared=null;
		try {
			shared = BaseApplication.context.getSharedPreferences(
					SHARED_NAME_INVEST, writable);
			result=shared.getInt(key, 0);
		} catch (Exception e) {
		}
		return result;
	}
	public static float getFloat(String key){
		float result=0;
		SharedPreferences shared=null;
		try {
			shared = BaseApplication.context.getSharedPreferences(
					SHARED_NAME_INVEST, writable);
			result=shared.getFloat(key, 0);
		} catch (Exception e) {
		}
		return result;	
	}
	public static long getLong(String key){
		long result=0;
		SharedPreferences shared=null;
		try {
			shared = BaseApplication.context.getSharedPreferences(
					SHARED_NAME_INVEST, writable);
			result=shared.getLong(key, 0);
		} catch (Exception e) {
		}
		return result;	
	}
	
	public static void setInt(String Key, int value){
		SharedPreferences share = BaseApplication.context
				.getSharedPreferences(SHARED_NAME_INVEST, writable);
		SharedPreferences.Editor mEditor = share.edit();
		mEditor.putInt(Key, value).commit();
	}
	public static void setFloat(String Key, float value){
		SharedPreferences share = BaseApplication.context
				.getSharedPreferences(SHARED_NAME_INVEST, writable);
		SharedPreferences.Editor mEditor = share.edit();
		mEditor.putFloat(Key, value).commit();
	}
	public static void setLong(String Key, long value){
		SharedPreferences share = BaseApplication.context
				.getSharedPreferences(SHARED_NAME_INVEST, writable);
		SharedPreferences.Editor mEditor = share.edit();
		mEditor.putLong(Key, value).commit();
	}
	public static void setBoolean(String Key, boolean value) {
		SharedPreferences share = BaseApplication.context
				.getSharedPreferences(SHARED_NAME_INVEST, writable);
		SharedPreferences.Editor mEditor = share.edit();
		mEditor.putBoolean(Key, value).commit();
	}

}

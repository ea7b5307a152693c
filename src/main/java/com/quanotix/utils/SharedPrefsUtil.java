/*
 * Stores strings in the private "user_info" preferences file, passing each value through
 * DataHandler.encrypt3DES on save and decrypt3DES on read. All state is static: getInstance
 * refreshes the application context, opens the file and its shared editor the first time a context
 * is available, and returns the single instance.
 */
package com.quanotix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;

public class SharedPrefsUtil {
    private static SharedPreferences saveInfo;
    private static SharedPreferences.Editor saveEditor;
    private static Context mContext;

    private final static String prefs = "user_info";

    private static SharedPrefsUtil spUtil = new SharedPrefsUtil();

    public static SharedPrefsUtil getInstance(){
        mContext = BaseApplication.getInstance().getApplicationContext();
        if (saveInfo == null&&mContext!=null){
            saveInfo = mContext.getSharedPreferences(prefs, Context.MODE_PRIVATE);
            saveEditor = saveInfo.edit();
        }
        return spUtil;
    }

    /**
     * Runs during class initialisation, which the first getInstance call triggers before it sets
     * mContext, so mContext is still null here and getInstance does the real setup.
     */
    private SharedPrefsUtil(){
        if (mContext!=null){
            saveInfo = mContext.getSharedPreferences(prefs, Context.MODE_PRIVATE);
            saveEditor = saveInfo.edit();
        }
    }
    /**
     * 保存对象（加密后保存）
     * @param key
     * @param obj
     */
    public void saveSerializable(String key,String  obj){
        String strData = DataHandler.encrypt3DES(obj);
        saveEditor.putString(key, strData);
        saveEditor.commit();
    }

    /**
     * 读取对象（字符串，解密后返回）
     * @param key
     * @return
     * @throws Exception
     */
    public String restoreSerializable(String key) throws Exception {
        // A missing key returns null without calling decrypt.
        String objectInfo = saveInfo.getString(key, null);
        if (objectInfo!=null){
            String strData = DataHandler.decrypt3DES(objectInfo);
            return strData;
        }
        return null;
    }

    /**
     * 清空用户数据
     */
    public void clearUserInfo() {
        // clear removes every key in the file, not only values written by saveSerializable.
        if (saveEditor!=null){
            saveEditor.clear();
            saveEditor.commit();
        }
    }
}

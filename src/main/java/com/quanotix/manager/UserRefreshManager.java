/*
 * Keeps one shared manager that logs in again in the background with the name and password saved
 * in the "parameters" preferences, then applies the result. loginVerify sends request 10001 with
 * this object as listener. On success, onSuccess stores the returned user, binds the push account
 * and tag, and posts refresh events or navigation chosen by loginSource and mLoanSwitchTabMine; on
 * failure it drops the login. Both paths then notify every registered Refresh listener. Callers
 * set the source and bid fields before loginVerify so the reply can be routed; the static goLogin
 * picks a login screen from the saved gesture settings.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotix.BaseApplication;
import com.quanotix.activity.LoginNewActivity;
import com.quanotix.activity.MainActivity;
import com.quanotix.activity.UnlockGesturePasswordActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.User;
import com.quanotix.event.InvestDetailFreshEvent;
import com.quanotix.event.MessageCenterFreshEvent;
import com.quanotix.event.MinePageFreshEvent;
import com.quanotix.event.UserInfoFreshEvent;
import com.quanotix.utils.MSettings;
import com.quanotix.utils.OptStrUtils;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.utils.StatisticsUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRefreshManager implements HttpRequestListener{
	/**
	 * Static, so the static goLogin can read it; every screen goLogin opens gets the last value
	 * set.
	 */
	private static String bidsId="";
	private static UserRefreshManager instance;
	/**
	 * Receives the error code and message of each login outcome.
	 */
	public interface Refresh {
		public void refresh(int error,String msg);
	}
	private Dialog dg;
	private boolean isVerify = false;
	protected static final String TAG = "UserRefreshManager";
	private Context mContext;
	private String loginSource="";//登入来源
	private String mLoanSwitchTabMine="";//借款通告登入来源
	private String loginTypeOrigin;
	/**
	 * Listeners in registration order; the same listener may be added more than once.
	 */
	private LinkedList<Refresh> refreshList = new LinkedList<Refresh>();
	
	private UserRefreshManager() {

	}
	public boolean isVerify() {
		return isVerify;
	}
	public void setVerify(boolean isVerify) {
		this.isVerify = isVerify;
	}
	public String getLoginSource() {
		return loginSource;
	}
	public void setLoginSource(String loginSource) {
		this.loginSource = loginSource;
	}
	public String getBidsId() {
		return bidsId;
	}
	public void setBidsId(String bidsId) {
		UserRefreshManager.bidsId = bidsId;
	}
	public String getLoanSwitchTabMine() {
		return mLoanSwitchTabMine;
	}
	public void setLoanSwitchTabMine(String loanSwitchTabMine) {
		this.mLoanSwitchTabMine = loanSwitchTabMine;
	}
	public String getLoginTypeOrigin() {
		return loginTypeOrigin;
	}
	public void setLoginTypeOrigin(String loginTypeOrigin) {
		this.loginTypeOrigin = loginTypeOrigin;
	}
	/**
	 * mContext is kept for the reply: on success it may be finished or used to start MainActivity,
	 * so it must be an Activity whenever those routes apply.
	 */
	public void loginVerify(Context context,RequestQueue requen){
		this.mContext=context;
		SharedPreferences parameters = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("parameters", 0);
		String  channelId = parameters.getString("channelId", "");
		String userId = parameters.getString("userId", "");
		String userName = parameters.getString("name", "");
		String pasword = parameters.getString("pwd", ""); 
		Map<String, String> parameter = DataHandler.getParameters("10001");
		parameter.put("name", userName);
		parameter.put("pwd",pasword);
		parameter.put("deviceType","1");
		parameter.put("channelId", channelId);
		parameter.put("userId",userId);
		HttpRequestUtil.sendPostRequest(requen, parameter, mContext, true, this);
	}
	public void addView(Refresh refresh){
		refreshList.add(refresh);
	}
	/**
	 * Removes every entry identical (==) to the argument, so a listener added twice is gone after
	 * one call; equals is not consulted.
	 */
	public void removeView(Refresh refresh){
		Iterator<Refresh> iterator = refreshList.iterator();
		while(iterator.hasNext()){
			if(iterator.next()==refresh){
				iterator.remove();
			}
		}
	}
	
	/**
	 * Listeners must not add or remove listeners during this loop, since the LinkedList iterator
	 * would throw ConcurrentModificationException.
	 */
	public void refresh(int error,String msg){
		for(Refresh item : refreshList){
			item.refresh(error, msg);;
		}
	}
	
	/**
	 * Created on first call; every caller shares this one instance and its fields.
	 */
	public static UserRefreshManager getInstance(){
		if(instance==null){
			instance = new UserRefreshManager();
		}
		return instance;
	}
	
	
	@Override
	public void onSuccess(String optCode, JSONObject jobj) {
		if(dg!=null){
			dg.dismiss();
		}
		L.i(jobj.toString());
		StatisticsUtils.httpRequest("10001", "requestSuccess", OptStrUtils.getStr("10001")+JSONManager.getMsg(jobj));
		// Error -1 in the reply means the login succeeded.
		if (JSONManager.getError(jobj) == -1) {
			try {
				StatisticsUtils.loginSuccess();
				// The password of the stored user is written into the reply so that the parsed
				// User and the cached user_info both carry it.
				jobj.put("pwd", BaseApplication.getInstance().getUser_2().getPwd());
			} catch (JSONException e1) {
				L.e(e1.toString());
			}
			User user = JSON.parseObject(jobj.toString(), User.class);
			BaseApplication.getInstance().setUser(user);
			SharedPrefsUtil.getInstance().saveSerializable("user_info", jobj.toString());
			try {
				// A missing key throws JSONException, which skips the flag not yet set here but
				// not the later steps.
				MSettings.setBoolean("IsOpenEscrow", jobj.getBoolean("isCreatePnrAccount"));
				MSettings.setBoolean("isEmailVerified", jobj.getBoolean("isEmailVerified"));
			} catch (JSONException e) {
				L.e(e.toString());
			}
			// Any exception in these steps, such as mContext not being an Activity, ends them
			// without a trace and skips the later routes and the success statistics.
			try{
				// The push account and tag are bound only when a stored user exists; the tag is
				// the master identity followed by the username.
				if(BaseApplication.getInstance().getUser_2()!=null){
				       /*** 统一账号绑定 **/
				    XGPushManager.appendAccount(BaseApplication.getInstance(),
				    		BaseApplication.getInstance().getUser_2().getUsernameTwo(), new XGIOperateCallback() {
		            @Override
		            public void onSuccess(Object data, int flag) {
		                Log.d("TPush", "账号绑定成功");
		            }

		            @Override
		            public void onFail(Object data, int errCode, String msg) {
		                Log.d("TPush", "账号绑定失败");
		            }
		        });
				   XGPushManager.setTag(BaseApplication.getInstance(), BaseApplication.getInstance().getUser_2().getMasterIdentity()+
						   BaseApplication.getInstance().getUser_2().getUsernameTwo());
				}
			     
			    // For investDetail, the bid detail for bidsId is refreshed, then either the mine
			    // page for loan users or the user info for other identities, and mContext is
			    // finished.
			    if ("investDetail".equals(loginSource)) {//手势登入详情刷新
			    	InvestDetailFreshEvent.post(new InvestDetailFreshEvent(true,bidsId,true));
			    	//个人中心身份刷新
			    	String loginMasterIdentity = user.getMasterIdentity();
			    	if("loanUser".equals(loginMasterIdentity)){
			    	 	MinePageFreshEvent.post(new MinePageFreshEvent(true,"loanUser"));
			    	}else{
			    		UserInfoFreshEvent.post(new UserInfoFreshEvent(true,loginMasterIdentity));
			    	}
			    	((Activity)mContext).finish();
			    	
						}
				if("MainTabMine".equals(loginSource)){
					String loginMasterIdentity = user.getMasterIdentity();
					UserInfoFreshEvent.post(new UserInfoFreshEvent(true,loginMasterIdentity));
				}
				
				
				// Either value reopens MainActivity with noNeedCheck set and finishes the current
				// screen.
				if ("loanNeedFresh".equals(mLoanSwitchTabMine)||"switchTabMine".equals(mLoanSwitchTabMine)) {//手势借款通告中登入后需跳转主页处理
					Intent tIntent = new Intent(mContext,MainActivity.class);
					tIntent.putExtra("noNeedCheck",true);
					mContext.startActivity(tIntent);
					((Activity)mContext).finish();
				}
				if("messageCenter".equals(loginSource)){
					//消息中心的刷新
					MessageCenterFreshEvent.post(new MessageCenterFreshEvent(1));
				}
				
				StatisticsUtils.loginClick(loginTypeOrigin, "手势", true, "");
			 }catch(Exception e){
				  
			 }
		}else{
			StatisticsUtils.loginClick(loginTypeOrigin, "手势", false,
					JSONManager.getMsg(jobj));
			// On failure the login is dropped, and listeners first get -1 with the message 已退出,
			// then the call below, so they are notified twice.
			BaseApplication application = BaseApplication.getInstance();
			application.skipLogin();
			getInstance().refresh(-1, "已退出");	
		} 
		// Reached on both branches, forwarding the server's own error code and message.
		refresh(JSONManager.getError(jobj),JSONManager.getMsg(jobj));
	}
	
	/**
	 * A network failure only dismisses the dialog, shows a timeout toast and records statistics;
	 * listeners are not notified.
	 */
	@Override
	public void onFailure(Throwable error) {
		if(dg!=null){
			dg.dismiss();
		}
		ToastUtils.showShort("登入超时,请重新登入");
		StatisticsUtils.httpRequest("10001", "requestFail", OptStrUtils.getStr("10001")+"请求失败");
	}
	
	
	/**
	 * Opens the login screen that fits the saved gesture state. The gesture unlock screen with
	 * loginType 1 is used when setup is "1", a pattern is saved and the switch is on. Otherwise
	 * the password screen with loginType 2 is used, with dotOpenGesture, userSkipGesture or
	 * dotSetGesture. The context must be an Activity whose application is a BaseApplication; a
	 * failing cast is caught and printed.
	 */
	public static  void goLogin(Context context,String loginSource,String loginTypeOrigin){
		try{
		    BaseApplication application = (BaseApplication) context.getApplicationContext();
		    SharedPreferences sp =context.getSharedPreferences("user_g_pwd", Context.MODE_PRIVATE);
			// A missing entry counts as the gesture switch being on.
			boolean status = sp.getBoolean("status_g_pwd", true);
			String  isSetting = SharedPrefsUtil.getInstance().restoreSerializable("user_g_pwd_is_setting");
			String  isSkip = SharedPrefsUtil.getInstance().restoreSerializable("user_g_pwd_is_skip");
			if ("1".equals(isSetting)) {
				if ((application.getLockPatternUtils() != null)
						&& application.getLockPatternUtils().savedPatternExists() && status) {
					
					Map<String,Object> map = new HashMap<String,Object>();
					// Only on the gesture path does loanNeedFresh also pass switchTabMine.
					if("loanNeedFresh".equals(loginSource)){
						map.put("switchTabMine", loginSource);
					}
					map.put("gestureLoginType", "GestureNoOperate");
					map.put("loginSource", loginSource);
					map.put("bidsId", bidsId);
					map.put("loginType", 1);
					map.put("loginTypeOrigin", loginTypeOrigin);
					UIManager.switcher((Activity)context, UnlockGesturePasswordActivity.class,map);
					// 跳手势登入
					
				} else {
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("passwordLoginType", "dotOpenGesture");
					map.put("loginSource", loginSource);
					map.put("bidsId", bidsId);
					map.put("loginType", 2);
					map.put("loginTypeOrigin", loginTypeOrigin);
					UIManager.switcher((Activity)context, LoginNewActivity.class,map);
				}
			}else{
				if("1".equals(isSkip)){
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("passwordLoginType", "userSkipGesture");
					map.put("loginSource", loginSource);
					map.put("bidsId", bidsId);
					map.put("loginType", 2);
					map.put("loginTypeOrigin", loginTypeOrigin);
					UIManager.switcher((Activity)context, LoginNewActivity.class,map);
				}else{
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("passwordLoginType", "dotSetGesture");
					map.put("loginSource", loginSource);
					map.put("bidsId", bidsId);
					map.put("loginType", 2);
					map.put("loginTypeOrigin", loginTypeOrigin);
					UIManager.switcher((Activity)context, LoginNewActivity.class,map);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}

/*
 * Handles a successful Volley JSON response by reading its integer "error" field and dispatching
 * on it. A value of -1 is success and is forwarded to the caller's HttpRequestListener. A value of
 * -2 (expired login) is forwarded and also raises one shared re-login dialog, and -3 opens a
 * dialog that starts remote login. The values -999, -31 and -131 open recharge, account-opening or
 * authorization flows, and any other value is forwarded with its "msg" shown as a toast. The
 * context is cast to Activity for the dialogs and page switches, so it must be an Activity.
 */
package com.quanotix.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.quanotix.BaseApplication;
import com.quanotix.activity.LoginNewActivity;
import com.quanotix.activity.MainActivity;
import com.quanotix.activity.OpenCITICTrustActivity;
import com.quanotix.activity.UnlockGesturePasswordActivity;
import com.quanotix.manager.L;
import com.quanotix.manager.PayManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.OptStrUtils;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.utils.StatisticsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class  HttpJsonListener implements Response.Listener<JSONObject>{
	private Dialog dialog;
	private Context ct;
	private HttpRequestListener mListener;
	/**
	 * Static so every listener instance sees the same dialog; case -2 checks it so several
	 * expired-login responses arriving together show at most one dialog.
	 */
	private static Dialog loginDialog = null;
	private String mOptCode = "";
	public  HttpJsonListener(Context context,String optCode,Dialog dg,HttpRequestListener listener) {
		this.mListener = listener;
		this.dialog = dg;
		this.ct = context;
		this.mOptCode = optCode;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		L.i(response.toString());
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
			// getInt throws JSONException if "error" is missing or not numeric; the empty catch at
			// the end then ends handling with no callback.
			int x = response.getInt("error");
			// -1 is skipped here because case -1 records its own event. For example, error=-2 with
			// msg "X" records "requestSuccess" with the op prefix plus "X,返回code-2".
			if (x != -1) {
				StatisticsUtils.httpRequest(mOptCode, "requestSuccess", OptStrUtils.getStr(mOptCode)+response.getString("msg") + ",返回code" + x);
			}
			switch (x) {
			case -999:
				/*
				 * 余额不足---跳转充值页
				 */
				if(mListener!=null)
				UIManager.getCommDialog((Activity) ct, "余额不足", "去充值页面充值！", "确定", true, new SweetAlertDialog.OnSweetClickListener() {
		                        @Override
		                        public void onClick(SweetAlertDialog sweetAlertDialog) {
		                        	sweetAlertDialog.dismiss();
		                            UIManager.toRechanger((Activity) ct);
		                        }
				});	
				break;
				
			case -2:	// 登录过期，弹窗提示重新登录

			    // The expired-login response still reaches onSuccess, so callers see it and can
			    // check "error" themselves.
			    if(mListener!=null)
			    mListener.onSuccess(mOptCode, response);

				//判断已经在登录中就不显示弹窗
				if(!"10229".equals(mOptCode) && !"11".equals(mOptCode) && (loginDialog == null || !loginDialog.isShowing() )){
                    showloginDialog();
				}
				break;
			case -1:
				if (mListener != null) {
					mListener.onSuccess(mOptCode, response);
					StatisticsUtils.httpRequest(mOptCode, "requestSuccess", OptStrUtils.getStr(mOptCode)+ct.getResources().getString(R.string.request_success) + ",返回code" + x);
				}
				break;
			// No listener callback here; confirming the dialog hands the current Activity to
			// BaseApplication.loginRemote.
			case -3:	// 在其他地方登录，弹窗提示，强制下线并登录
				UIManager.getCommDialog(
						(Activity) ct,
						"提示",
						response.getString("msg"),
						"确定",false,
						new SweetAlertDialog.OnSweetClickListener() {
							
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();

                                BaseApplication mBaseApplication = BaseApplication.getInstance();
                                mBaseApplication.loginRemote((Activity ) ct);

							}
						});
				break;
				case -31: {    // 未开通存管
					PayManager.showOpenDialog((Activity) ct);
					break;
				}
				// Opens the authorization page at step 1, but only when a listener was supplied.
				case -131: {    // 存管，没有执行权限
					if (mListener != null) {
						Map<String, Object> maps = new HashMap<>();
						// 这里跳转到授权
						maps.put("step", 1);
						UIManager.switcher(((Activity) ct), OpenCITICTrustActivity.class, maps);
						StatisticsUtils.openCardClick("opt_request");
					}
					break;
				}
			// Covers every code not matched above. onSuccess runs before getString("msg"), so a
			// missing "msg" still notifies the caller and skips only the toast.
			default:
				if (mListener != null) {
					mListener.onSuccess(mOptCode, response);
					
					
				}
				if(!"10229".equals(mOptCode))
				ToastManager.showShort(ct,response.getString("msg"));
				break;
			}

			
		} catch (JSONException e) {

		}
	}


	/**
	 * Builds and shows the two-button expired-login dialog, storing it in the static field before
	 * show. The first button only dismisses. The second picks a login page from stored
	 * gesture-password state, then finishes the current Activity unless it is MainActivity.
	 */
	private void showloginDialog() {

		loginDialog = UIManager.getCommDialog((Activity) ct,
				"提示",
				ct.getResources().getString(R.string.login_overdue),
				new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
                        loginDialog.dismiss();
					}
				}, new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						loginDialog.dismiss();

						/**
						 * @desc 跳转到登录页面，通过获取本地缓存判断跳转到那种类型的登录
						 */
						try {

							// 获取BaseApplication
							BaseApplication mBaseApplication = (BaseApplication) ((Activity) ct).getApplication();
							// 当前持久化用户信息
							String user_info = SharedPrefsUtil.getInstance().restoreSerializable("user_info");

							// 手势密码状态：是否可用
							SharedPreferences userGpwdPreferences = ct.getSharedPreferences("user_g_pwd", Activity.MODE_PRIVATE);
							// Defaults to true, so a missing preference counts as gesture unlock
							// being enabled.
							boolean user_g_pwd_is_use = userGpwdPreferences.getBoolean("status_g_pwd",true);

							// 当前用户是否设置了手势密码: 1 已设置
							String user_g_pwd_is_setting = SharedPrefsUtil.getInstance().restoreSerializable("user_g_pwd_is_setting");
							// 当前用户是否跳过了手势密码: 1 已跳过
							String user_g_pwd_is_skip = SharedPrefsUtil.getInstance().restoreSerializable("user_g_pwd_is_skip");

							// Example: the setting is "1" but status_g_pwd is false, so the else
							// branch opens LoginNewActivity with loginType 2 and "dotOpenGesture".
							// Gesture unlock also needs stored user info and a saved pattern.
							if ("1".equals(user_g_pwd_is_setting)) {

								// 用户设置过手势密码
								if (QMUtil.isNotEmpty(user_info) && mBaseApplication.getLockPatternUtils() != null && mBaseApplication.getLockPatternUtils().savedPatternExists() && user_g_pwd_is_use) {

									Map<String, Object> map = new HashMap<>();
									// 跳转手势密码解锁页
									map.put("gestureLoginType", "GestureNoOperate");

									map.put("loginType", 1);
									map.put("loginTypeOrigin","over_date_login");
									UIManager.switcher((Activity) ct, UnlockGesturePasswordActivity.class, map);

								}else {
									// 手势密码不可用，跳转密码登录
									Map<String, Object> map = new HashMap<>();

									map.put("passwordLoginType", "dotOpenGesture");
									map.put("loginType", 2);
									map.put("loginTypeOrigin","over_date_login");

									UIManager.switcher((Activity) ct, LoginNewActivity.class, map);
								}

							}else if ("1".equals(user_g_pwd_is_skip)) {

								// 用户是否跳过了手势密码
								Map<String, Object> map = new HashMap<>();
								map.put("passwordLoginType", "userSkipGesture");
								map.put("loginType", 2);
								map.put("loginTypeOrigin","over_date_login");

								UIManager.switcher((Activity) ct, LoginNewActivity.class, map);

							}else{

								// 未设置也未跳过手势密码
								Map<String, Object> map = new HashMap<>();
								map.put("passwordLoginType", "dotSetGesture");
								map.put("loginType", 2);
								map.put("loginTypeOrigin","over_date_login");
								UIManager.switcher((Activity) ct, LoginNewActivity.class, map);
							}

							// 当前界面不是首页则关闭
							if (!((Activity) ct instanceof MainActivity)) {
								((Activity) ct).finish();
							}

						} catch (Exception e) {
							// A failure while reading preferences or switching pages is only
							// printed; the dialog is already dismissed by then.
							e.printStackTrace();
						}

					}
				});
		loginDialog.show();
	}
}

/*
 * Handles the JSON replies of Volley requests. onResponse closes the progress dialog, reads the
 * integer "error" field and branches on it. Code -1 passes the whole response to the caller's
 * Handler as what 200. Code -2 can notify the Handler and opens a re-login dialog. Codes -3, -31,
 * -131 and -999 open dialogs or screens themselves, and any other code reaches the Handler with
 * the code as its what. The static loginDialog is shared by every instance, so a later -2 reply
 * opens no second dialog while one is showing.
 */
package com.quanotix.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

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

public class JsonListener implements Response.Listener<JSONObject> {


    /**
     * Receives results and may be null. When it is null, success replies are only logged, but the
     * dialogs for -2, -3 and -31 still appear.
     */
    private Handler hand;
    private Dialog dialog; //进度框
    private Context ct; //上下文
    /**
     * When false, -2 is not forwarded to the Handler, -131 and -999 do nothing, and default codes
     * get no toast. The -2 login dialog, -3 and -31 are not affected.
     */
    private boolean handError; //是否处理错误
    /**
     * Stays empty unless the second constructor sets it. It tags every statistics event and picks
     * which codes skip the login dialog or the toast.
     */
    private String  mOptCode = ""; //操作Code

    /**
     * Static, so it outlives the listener that created it. onResponse reads it to avoid stacking
     * re-login dialogs across requests.
     */
    private static Dialog loginDialog = null;


    /**
     * Leaves mOptCode empty, so none of the operation-code exceptions below apply.
     */
    public JsonListener(Context ctx, Handler hand, Dialog dialog, boolean handError) {
        this.hand = hand;
        this.dialog = dialog;
        ct = ctx;
        this.handError = handError;
    }


    /**
     * optCode is compared as a string, e.g. "10229" and "11" suppress the login dialog, and
     * "10229", "100601" and "229" suppress the default-case toast.
     */
    public JsonListener(Context ctx, Handler hand, String optCode, Dialog dialog, boolean handError) {
        this.hand = hand;
        this.dialog = dialog;
        ct = ctx;
        this.mOptCode = optCode;
        this.handError = handError;
    }

    @Override
    public void onResponse(JSONObject response) {
        L.i(response.toString());
        try {
            // The dialog is closed before any parsing. A reply without a usable "error" field
            // therefore still closes it, even though the catch below then ends handling silently.
            if (dialog != null) {

                dialog.dismiss();
            }
            // getInt throws JSONException when "error" is missing or not numeric. The Handler then
            // hears nothing for that reply.
            int x = response.getInt("error");
            // Success is logged separately inside case -1 with a localized text, so it is skipped
            // here. For every other code getString("msg") must succeed, or the exception skips the
            // whole switch.
            if(x != -1)StatisticsUtils.httpRequest(mOptCode,"requestSuccess",OptStrUtils.getStr(mOptCode) + response.getString("msg")+",返回code"+x);
            switch (x) {
                case -1:
                    if (hand != null) {
                        Message m = new Message();
                        // Handlers tell success by what 200, not by the error code -1. The
                        // statistics event is sent only when a Handler exists.
                        m.what = 200;
                        m.obj = response;
                        hand.sendMessage(m);
                        StatisticsUtils.httpRequest(mOptCode,"requestSuccess",OptStrUtils.getStr(mOptCode) + ct.getResources().getString(R.string.request_success)+",返回code"+x);
                    }
                    break;
                case -2:
                    if(handError && hand != null){
                        hand.sendEmptyMessage(x);
                    }
                    // The dialog is skipped for operation codes "10229" and "11", and while the
                    // shared dialog is already showing. Repeated -2 replies therefore open at most
                    // one at a time.
                    if(!"10229".equals(mOptCode) && !"11".equals(mOptCode) && (loginDialog==null || !loginDialog.isShowing()))
                        showloginDialog();
                    break;
                case -3:
                    // Shows the server msg, and confirming asks BaseApplication to log in remotely
                    // with this Activity. This runs regardless of handError or hand, and ct must
                    // be an Activity or the cast throws outside the catch.
                    UIManager.getCommDialog(
                            (Activity) ct, "提示", response
                                    .getString("msg"), "确定", false, new SweetAlertDialog.OnSweetClickListener(){
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    BaseApplication baseApplication = BaseApplication.getInstance();
                                    baseApplication.loginRemote((Activity) ct);
                                }
                            });
                    break;
                case -131: // 该用户没有中信的账号
                    // Requires both handError and a Handler, yet the Handler itself gets no
                    // message. Only the screen switch with step 1 and a statistics event happen.
                    if (handError && hand != null) {
                        Map<String, Object> maps = new HashMap<String, Object>();
                        maps.put("step", 1);
                        UIManager.switcher((Activity) ct,
                                OpenCITICTrustActivity.class, maps);
                        StatisticsUtils.openCardClick("opt_request");
                    }
                    break;
                case -31: // 中信开户标示
                    // Runs whatever handError and hand are, as long as ct is an Activity.
                    PayManager.showOpenDialog((Activity) ct);
                    break;
                case -999:             //余额不足
                    // Guarded like -131. Confirming the dialog goes straight to
                    // UIManager.toRechanger.
                    if (handError && hand != null) {
                        UIManager.getCommDialog((Activity) ct, "余额不足", "去充值页面充值！", "确定", true, new SweetAlertDialog.OnSweetClickListener(){
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                UIManager.toRechanger((Activity) ct);
                            }
                        });
                    }
                    break;
                default:
                    if (hand != null) {
                        // what is the raw code, e.g. a reply with error 5 arrives as what 5 with
                        // the response as obj, so Handlers must not reuse 200 or the special codes
                        // for other meanings.
                        hand.sendMessage(hand.obtainMessage(x, response));
                    }
                    if (handError) {
                        if("10229".equals(mOptCode) || "100601".equals(mOptCode) || "229".equals(mOptCode)){

                        }else{
                            ToastManager.showShort(ct, response
                                    .getString("msg"));
                        }
                    }
                    break;
            }
        } catch (JSONException e) {

        }

    }

    private void showloginDialog(){
        // The dialog is stored in the static field before it is shown, which the isShowing check
        // in onResponse relies on. Both buttons dismiss it, and only the second routes to a login
        // screen.
        loginDialog = UIManager.getCommDialog((Activity) ct,
                "提示", ct.getResources().getString(
                        R.string.login_overdue), new SweetAlertDialog.OnSweetClickListener(){
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        loginDialog.dismiss();
                    }
                },new SweetAlertDialog.OnSweetClickListener(){
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        loginDialog.dismiss();
                        try {
                            // Any exception in this block, including a ct that is not an Activity,
                            // is printed and leaves the user on the current screen.
                            BaseApplication baseApplication = (BaseApplication) ((Activity) ct).getApplication();
                            String user_info = SharedPrefsUtil.getInstance().restoreSerializable("user_info");
                            SharedPreferences gesturePre = ct.getSharedPreferences("user_g_pwd", Context.MODE_PRIVATE);
                            // Defaults to true when never written, so only an explicit false keeps
                            // the gesture screen from opening.
                            boolean status = gesturePre.getBoolean("status_g_pwd", true);
                            String isSetting = SharedPrefsUtil.getInstance().restoreSerializable(
                                    "user_g_pwd_is_setting");
                            String isSkip = SharedPrefsUtil.getInstance().restoreSerializable(
                                    "user_g_pwd_is_skip");

                            // Routing works as follows. With isSetting "1", stored user_info, a
                            // saved pattern and status true, it opens
                            // UnlockGesturePasswordActivity with loginType 1. With isSetting "1"
                            // otherwise, it opens dotOpenGesture. With isSkip "1" it opens
                            // userSkipGesture, and in all other cases dotSetGesture. Every
                            // LoginNewActivity route passes loginType 2 and origin
                            // over_date_login.
                            if ("1".equals(isSetting)) {
                                if (QMUtil.isNotEmpty(user_info)
                                        && baseApplication.getLockPatternUtils() != null
                                        && baseApplication.getLockPatternUtils().savedPatternExists() && status) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("gestureLoginType", "GestureNoOperate");
                                    map.put("loginType", 1);
                                    map.put("loginTypeOrigin", "over_date_login");
                                    UIManager.switcher((Activity) ct, UnlockGesturePasswordActivity.class, map);
                                } else {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("passwordLoginType", "dotOpenGesture");
                                    map.put("loginTypeOrigin", "over_date_login");
                                    map.put("loginType", 2);
                                    UIManager.switcher((Activity) ct, LoginNewActivity.class, map);
                                }
                            } else if ("1".equals(isSkip)) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("passwordLoginType", "userSkipGesture");
                                map.put("loginTypeOrigin", "over_date_login");
                                map.put("loginType", 2);
                                UIManager.switcher((Activity) ct, LoginNewActivity.class, map);
                            } else {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("passwordLoginType", "dotSetGesture");
                                map.put("loginTypeOrigin", "over_date_login");
                                map.put("loginType", 2);
                                UIManager.switcher((Activity) ct, LoginNewActivity.class, map);
                            }

                            // The calling Activity is finished after the login screen starts,
                            // except when it is MainActivity.
                            if( !((Activity) ct instanceof  MainActivity))
                                ((Activity) ct).finish();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
        loginDialog.show();
    }


}

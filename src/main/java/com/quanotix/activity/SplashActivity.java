/*
 * Launch screen that routes the user onward. When opened from an XG push click, it opens
 * AccountInfomationActivity with type 5 and source 1 and finishes. Otherwise it requests storage
 * write permission and registers itself in the application's activity list. A "first_pref" flag,
 * defaulting to true, then sends first launches to GuideActivity. Later launches post a delayed
 * message chosen by login state, and the handler checks stored user info and gesture-password
 * settings, goes to MainActivity (clearing user info or calling skipLogin in some branches) and
 * finishes.
 */
package com.quanotix.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.WindowManager;

import com.quanotix.BaseApplication;
import com.quanotix.manager.L;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.utils.MyUtils;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.SharedPrefsUtil;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds before the routing message is handled.
     */
    private static final int DELAYMILLIS = 100;
    /**
     * Message codes for the handler: FIRSTLOGIN is posted when the user is not logged in,
     * UNFIRSTLOGIN when they are.
     */
    private static final int FIRSTLOGIN = 0;
    private static final int UNFIRSTLOGIN = 1;
    private static final int REQUEST_CODE = 1;
    /**
     * Equals the literal 10 passed to requestPermissions in getPromiss.
     */
    public final static int EXTERNAL_STORAGE_REQ_CODE = 10;
    boolean isFirst = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Returns a click result when the activity was opened from a push notification, and null
        // otherwise.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            Map<String, Object> extras = new HashMap<String, Object>();
            int type = 5;
            int eventSourceType = 1;
            extras.put("type", type);
            extras.put("source", eventSourceType);
            UIManager.switcher(this, AccountInfomationActivity.class, extras);
            finish();
        } else {
            getPromiss();
            ((BaseApplication) getApplication()).activitys.add(this);

            // 判断是否第一次登陆应用
            final BaseApplication app = (BaseApplication) getApplication();
            // A missing preference counts as a first launch because the default is true.
            isFirst = getSharedPreferences("first_pref", MODE_PRIVATE).getBoolean("isFirst", true);
            if (isFirst) {
                // goGuide finishes this activity, so no routing message is posted on this path.
                goGuide();
            } else {
                if (!app.getUser_2().isLogged()) {
                    handler.sendEmptyMessageDelayed(FIRSTLOGIN, DELAYMILLIS);
                } else {
                    handler.sendEmptyMessageDelayed(UNFIRSTLOGIN, DELAYMILLIS);
                }
            }

            MobclickAgent.openActivityDurationTrack(false);
            Log.i("获取设备hao" + MyUtils.getDeviceInfo(this), "获取设备");
        }
    }

    /**
     * Permission is requested only when not yet granted. Routing goes ahead without waiting for
     * the user's answer.
     */
    private void getPromiss() {
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        }
    }

    private void goGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        this.startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();
        ((BaseApplication) getApplication()).activitys.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashActivity"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with XGPushManager.onActivityStarted called in onCreate.
        XGPushManager.onActivityStoped(this);
        MobclickAgent.onPageEnd("SplashActivity");
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                BaseApplication app = (BaseApplication) getApplication();
                String user_info = SharedPrefsUtil.getInstance()
                        .restoreSerializable("user_info");

                app.initLockPatternUtils();
                // A missing "status_g_pwd" preference counts as enabled.
                boolean status = getSharedPreferences("user_g_pwd", MODE_PRIVATE).getBoolean("status_g_pwd", true);
                String isSetting = SharedPrefsUtil.getInstance().restoreSerializable("user_g_pwd_is_setting");
                switch (msg.what) {
                    case FIRSTLOGIN:
                        // When isSetting is "1", both inner branches open MainActivity without
                        // clearing anything. Any other value clears user info first.
                        if ("1".equals(isSetting)) {
                            if (QMUtil.isNotEmpty(user_info)
                                    && (app.getLockPatternUtils() != null)
                                    && app.getLockPatternUtils().savedPatternExists() && status) {
                                UIManager.switcher(SplashActivity.this, MainActivity.class);
                            } else {
                                UIManager.switcher(SplashActivity.this, MainActivity.class);
                            }
                        } else {
                            app.clearUserInfo();
                            UIManager.switcher(SplashActivity.this, MainActivity.class);
                        }
                        break;
                    case UNFIRSTLOGIN:
                        // Debug builds, where L.isDebug is true, go straight to MainActivity
                        // without skipLogin or clearing user info.
                        if (app.getUser_2().isLogged() && !L.isDebug) {
                            if ("1".equals(isSetting)) {
                                if ((app.getLockPatternUtils() != null)
                                        && app.getLockPatternUtils().savedPatternExists() && status) {
                                    app.skipLogin();
                                    UIManager.switcher(SplashActivity.this, MainActivity.class);
                                } else {
                                    app.skipLogin();
                                    UIManager.switcher(SplashActivity.this, MainActivity.class);
                                }
                            } else {
                                app.clearUserInfo();
                                UIManager.switcher(SplashActivity.this, MainActivity.class);
                            }
                        } else {
                            UIManager.switcher(SplashActivity.this, MainActivity.class);
                        }

                        break;
                    default:
                        break;
                }
                // Finish runs after every handled message code, so Back does not return to the
                // splash.
                SplashActivity.this.finish();
            } catch (Exception e) {
                // If any step throws, stored user info is cleared and this activity is not
                // finished.
                SharedPrefsUtil.getInstance().clearUserInfo();
            }
        }
    };
}

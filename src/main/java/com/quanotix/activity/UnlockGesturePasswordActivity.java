/*
 * Shows the gesture-pattern screen, used either to unlock the app for the current user or, when
 * the "isModify" extra is true, to confirm the old gesture before a new one is drawn. onResume
 * sends the user to CreateGesturePasswordActivity if no pattern is stored. Each finished drawing
 * goes to the pattern listener, which checks it through the shared LockPatternUtils held by
 * BaseApplication. A match either opens the create screen (modify) or passes login extras to
 * UserRefreshManager and closes screens (unlock). A mismatch either resets login when
 * onGesturesClick has reported type 1, or counts a failed attempt; the fifth counted failure
 * forces a re-login dialog.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.event.TabSwitchEvent;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.MSettings;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.utils.VUtil;
import com.quanotix.view.LockPatternUtils;
import com.quanotix.view.LockPatternView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 解锁手势密码
 */
public class UnlockGesturePasswordActivity extends BaseActivity implements View.OnClickListener, LockPatternUtils.OnGesturesClickListener {

    public static final String STARTMODE = "startMode";
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_SET = 1;
    public static final int STATE_MODIFY = 2;
    /*
     * 声明变量
     */
    private final String TAG = UnlockGesturePasswordActivity.class.getSimpleName();
    /**
     * Alias for the activity, used inside the dialog's anonymous listener, where "this" would be
     * the listener instead.
     */
    Activity act = this;
    private LockPatternView mLockPatternView; // 手势控件
    private TextView tv_msg;// 提示信息控件
    private TextView gesturepwd_unlock_other;
    private Animation mShakeAnim;// 晃动动画
    /**
     * Set once from the intent in onCreate, before initView runs, because initView, onBackPressed,
     * the match branch and the forget button all branch on it.
     */
    private boolean isModify;//是否是修改手势
    /**
     * Starts at 0 and changes only through onGesturesClick. A failed check reads it: 1 takes the
     * gesture-file reset path, and any other value takes the normal wrong-attempt path.
     */
    private int mGesturesType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_unlock);
        isModify = this.getIntent().getBooleanExtra("isModify", false);
        if (isModify) {
            setTitle("手势密码");
        } else {
            setTitle("手势密码", false);
        }
        initView();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every back press, but the screen only closes in modify mode. In
        // unlock mode the press is ignored and the lock screen stays.
        setResult(RESULT_OK);
        if (isModify) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟页面统计start
        MobclickAgent.onPageStart("UnlockGesturePasswordActivity");
        /*
         * 判断本地有没有密码
         */
        if (BaseApplication.getInstance().getLockPatternUtils() != null && !BaseApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
            startActivity(new Intent(this, CreateGesturePasswordActivity.class).putExtra("status", 0));
            finish();
        }
    }

    /**
     * 初始化各个控件
     */
    private void initView() {
        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        tv_msg = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        gesturepwd_unlock_other = (TextView) findViewById(R.id.gesturepwd_unlock_other);
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        mLockPatternView.setOnPatternListener(mPatternListener);
        gesturepwd_unlock_other.setOnClickListener(this);
        findViewById(R.id.gesturepwd_unlock_forget).setOnClickListener(this);
        TextView gesturepwd_unlock_name = (TextView) findViewById(R.id.gesturepwd_unlock_name);
        ImageView gesturepwd_unlock_face = (ImageView) findViewById(R.id.gesturepwd_unlock_face);


        // Assumes getUser_2() is non-null here; the avatar path goes through PersonUtils before
        // being loaded into the face view.
        ImageManager.getInstance().displayImage(
                PersonUtils.getImgPath(BaseApplication.getInstance().getUser_2().getHeadImg()),
                gesturepwd_unlock_face, ImageManager.getNewsHeadOptions());
        gesturepwd_unlock_name.setText(BaseApplication.getInstance().getUser_2().getUsername());

        // In modify mode the user's name and the switch-account link are hidden, and the prompt
        // asks for the old gesture.
        if (isModify) {
            tv_msg.setText("请绘制原手势密码");
            gesturepwd_unlock_name.setVisibility(View.GONE);
            gesturepwd_unlock_other.setVisibility(View.GONE);
        }
    }

    /**
     * 手势切换监听器
     */
    @SuppressLint("ResourceAsColor")
    private LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // 去掉清除路径的Callback
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }
        @Override
        public void onPatternCleared() {
        	// 去掉清除路径的Callback
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }
        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        /**
         * 监听画完后状态
         */
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null)// 图案为null
                return;
            if (BaseApplication.getInstance().getLockPatternUtils() != null) {
                // The activity is registered as the gesture-type listener before checkPattern
                // runs. Any type callback fired during the check therefore updates mGesturesType
                // before the failure branch below reads it.
                BaseApplication.getInstance().getLockPatternUtils().setOnGesturesClickListener(UnlockGesturePasswordActivity.this);
            }
            /*
             * 判断绘制的图案和之前存入的图案
             */
            if (BaseApplication.getInstance().getLockPatternUtils() != null && BaseApplication.getInstance().getLockPatternUtils().checkPattern(pattern)) {
            	mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                if (isModify) {
                    // Status 2 is the modify hand-off; 0 (no stored pattern) and 1 (forgot, in
                    // modify mode) are sent from other paths in this class.
                    startActivity(new Intent(UnlockGesturePasswordActivity.this, CreateGesturePasswordActivity.class).putExtra("status", 2));
                    finish();
                } else {
                    try {
                        VUtil.showToast("绘制正确");
                        // The four intent extras are handed to UserRefreshManager before
                        // loginVerify, so the verification sees where the login came from and
                        // which tab to show.
                        String bidsId = getIntent().getStringExtra("bidsId");
                        String loginSource = getIntent().getStringExtra("loginSource");
                        String switchTabMine = getIntent().getStringExtra("switchTabMine");
                        String loginTypeOrigin = getIntent().getStringExtra("loginTypeOrigin");
                        UserRefreshManager.getInstance().setBidsId(bidsId);
                        UserRefreshManager.getInstance().setLoginSource(loginSource);
                        UserRefreshManager.getInstance().setLoanSwitchTabMine(switchTabMine);
                        UserRefreshManager.getInstance().setLoginTypeOrigin(loginTypeOrigin);
                        UserRefreshManager.getInstance().loginVerify(UnlockGesturePasswordActivity.this,requen);
                        // Clears the stored background timestamp by saving an empty string.
                        SharedPrefsUtil.getInstance().saveSerializable("background_time", "");
                        startMain(switchTabMine, loginSource);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (mGesturesType == 1) {//手势文件异常,清除登录信息并重新登录
                    ToastUtils.showShort("手势文件异常,请重新设置手势密码");
                    MSettings.setBoolean("isLogin", false);
                    MSettings.remove("keyUserId");
                    MSettings.remove("userId");
                    // Unlike the forget-button path, this also calls clearUserInfo before skipping
                    // login and closing other screens.
                    BaseApplication.getInstance().clearUserInfo();
                    BaseApplication.getInstance().skipLogin();
                    resetApp();
                    Intent intent = new Intent(UnlockGesturePasswordActivity.this, LoginNewActivity.class);
                    intent.putExtra("passwordLoginType", "dotSetGesture");
                    intent.putExtra("loginTypeOrigin", "forgot_gesture_login");
                    intent.putExtra("loginType", 2);
                    startActivity(intent);
                    finish();
                } else {
                	mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    // Patterns shorter than four cells only show a toast and do not count as an
                    // attempt.
                    if (pattern.size() >= 4) {
                        mFailedPatternAttemptsSinceLastTimeout++;
                        // 设置错误次数
                        final int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
                        if (retry <= 0){//次数超限制
                            // The dialog can't be dismissed by back or an outside touch. Its
                            // button clears the login flags, closes other screens, deletes the
                            // stored pattern, and opens MainActivity with "noNeedCheck".
                            Dialog dialog = UIManager.getCommDialog(act, "安全提示", "您已连续5次输错手势密码,为了您的账户安全，请重新登录并设置手势密码。", "确定", false, new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    MSettings.setBoolean("isLogin", false);
                                    MSettings.remove("keyUserId");
                                    MSettings.remove("userId");
                                    resetApp();
                                    if (BaseApplication.getInstance().getLockPatternUtils()!=null){
                                        BaseApplication.getInstance().getLockPatternUtils().clearLock();
                                    }
                                    Intent tIntent = new Intent(act, MainActivity.class);
                                    tIntent.putExtra("noNeedCheck", true);
                                    act.startActivity(tIntent);
                                    act.finish();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        tv_msg.setVisibility(View.VISIBLE);
                        tv_msg.setText("密码错误还可以尝试" + retry + "次");
                        tv_msg.startAnimation(mShakeAnim);
                        tv_msg.setTextColor(0xffb00019);
                    } else {
                        VUtil.showToast("输入长度不够，请重试");
                    }
                    // 延时清除路径
                    mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
                }
            }
        }
    };

    /**
     * After a successful unlock: with "loanNeedFresh" or "switchTabMine", every other tracked
     * activity is finished and this one stays. Otherwise this screen closes, unless loginSource is
     * "investDetail", in which case nothing is finished here.
     */
    private void startMain(String mLoanSwitchTabMine, String loginSource) {
        if ("loanNeedFresh".equals(mLoanSwitchTabMine) || "switchTabMine".equals(mLoanSwitchTabMine)) {//切换tab
            BaseApplication app = BaseApplication.getInstance();
            for (Activity activity : app.activitys) {//finish 除了当前的 其余全部
                if (activity != this) {
                    activity.finish();
                }
            }
        } else {
            if (!"investDetail".equals(loginSource)) {
                finish();
            }
        }
    }

    /**
     * Counts wrong drawings of at least four cells for the lifetime of this activity instance;
     * this class never resets it.
     */
    private int mFailedPatternAttemptsSinceLastTimeout = 0;
    // 清除路径
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both branches finish this screen. The forget button in modify mode goes to the create
        // screen with status 1; in unlock mode it logs out and opens the login screen in
        // gesture-reset mode.
        switch (v.getId()) {
            case R.id.gesturepwd_unlock_forget:
                if (isModify) {
                    startActivity(new Intent(UnlockGesturePasswordActivity.this, CreateGesturePasswordActivity.class).putExtra("status", 1));
                } else {
                    MSettings.setBoolean("isLogin", false);
                    MSettings.remove("keyUserId");
                    MSettings.remove("userId");
                    BaseApplication.getInstance().skipLogin();
                    resetApp();
                    Intent intent = new Intent(UnlockGesturePasswordActivity.this, LoginNewActivity.class);
                    intent.putExtra("passwordLoginType", "dotSetGesture");
                    intent.putExtra("loginTypeOrigin", "forgot_gesture_login");
                    intent.putExtra("loginType", 2);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.gesturepwd_unlock_other:

                String switchTabMine = getIntent().getStringExtra("switchTabMine");
                // Posts a tab-switch event only when the launching intent asked for the "mine"
                // tab. Then it skips login, drops the cached account, and refreshes users with -1
                // and a logged-out message.
                if ("switchTabMine".equals(switchTabMine)) {//切换tab
                    TabSwitchEvent.post(new TabSwitchEvent(0, 0, 0));
                }
                BaseApplication app = BaseApplication.getInstance();
                app.skipLogin();
                BaseApplication.getInstance().myAccount = null;
                UserRefreshManager.getInstance().refresh(-1, "已退出");
                finish();
                break;
        }
        // Reached for every click, after whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Finishes every activity in BaseApplication's list except unlock screens and MainActivity. It
     * is static, so the forget, gesture-reset and lockout paths all share it.
     */
    public static void resetApp() {
        BaseApplication app = BaseApplication.getInstance();
        for (Activity act : app.activitys) {//finish 除手势解锁页和主页外的其余全部
            if (act instanceof UnlockGesturePasswordActivity || act instanceof MainActivity) {
                continue;
            }
            act.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计end
        MobclickAgent.onPageEnd("UnlockGesturePasswordActivity");
    }

    @Override
    public void onGesturesClick(int gesturesType) {
        mGesturesType = gesturesType;
    }
}

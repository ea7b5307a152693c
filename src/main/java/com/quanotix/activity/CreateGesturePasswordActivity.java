/*
 * Lets the user draw a lock pattern twice and saves it once both drawings match. The pattern
 * listener drives a two-step state held in mChosenPattern: null means a first drawing is awaited,
 * non-null means a confirmation is awaited, and a mismatch resets it to null. A delayed runnable
 * clears the drawn path after each step and is cancelled when drawing starts again or the activity
 * is destroyed. On success the pattern goes to the application's lock helper, flags go to two
 * preference stores, and an AccountPasswordFreshEvent is posted.
 */
package com.quanotix.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.event.AccountPasswordFreshEvent;
import com.quanotix.slh.R;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.utils.VUtil;
import com.quanotix.view.LockPatternUtils;
import com.quanotix.view.LockPatternView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码：绘制两次一致后保存。
 * status 0 登录后首次设置（可跳过），1 账户安全里开启/忘记手势后重设，2 验证原手势后修改
 */
public class CreateGesturePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Applied only to the first drawing: a 3-cell drawing shows the error and the screen keeps
     * waiting for a first drawing.
     */
    private static final int MIN_CELLS = 4;

    private LockPatternView mLockPatternView; // 手势控件
    private TextView tv_msg;// 提示信息控件
    private Animation mShakeAnim;// 晃动动画
    private int status;
    private List<LockPatternView.Cell> mChosenPattern;// 第一次绘制的图案

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_create);
        status = getIntent().getIntExtra("status", 0);
        if (status == 2) {
            setTitle("修改手势密码");
        } else if (status == 1) {
            setTitle("设置手势密码");
        } else {
            // 首次设置：没有返回，可跳过
            setTitle("设置手势密码", false);
            TextView skip = (TextView) findViewById(R.id.gesturepwd_create_skip);
            skip.setVisibility(View.VISIBLE);
            skip.setOnClickListener(this);
        }
        initView();
    }

    /**
     * 初始化各个控件
     */
    private void initView() {
        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        tv_msg = (TextView) findViewById(R.id.gesturepwd_create_text);
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        mLockPatternView.setOnPatternListener(mPatternListener);
        tv_msg.setText("请绘制手势密码");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CreateGesturePasswordActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CreateGesturePasswordActivity");
    }

    private LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {

        // Cancelling the pending clear on start keeps a delayed runnable from erasing the path the
        // user is drawing now.
        @Override
        public void onPatternStart() {
            // 去掉清除路径的Callback
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null)
                return;
            // The length rule is checked only here; the confirmation just has to equal the first
            // drawing, so it cannot pass while shorter.
            if (mChosenPattern == null) {
                // 第一次绘制
                if (pattern.size() < MIN_CELLS) {
                    showError("至少连接" + MIN_CELLS + "个点，请重试");
                    return;
                }
                // Copied so later changes to the list passed in cannot alter the stored first
                // drawing.
                mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
                tv_msg.setTextColor(0xff333333);
                tv_msg.setText("请再次绘制手势密码");
                // Clears the path after 500 ms so the confirmation starts on an empty grid.
                mLockPatternView.postDelayed(mClearPatternRunnable, 500);
            } else {
                // 第二次绘制，与第一次比较
                if (!mChosenPattern.equals(pattern)) {
                    // Resetting sends the user back to a first drawing rather than giving another
                    // confirmation attempt.
                    mChosenPattern = null;
                    showError("两次绘制不一致，请重新绘制");
                    return;
                }
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                saveChosenPatternAndFinish();
            }
        }
    };

    /**
     * Marks the path wrong, shows the message in red with a shake, and clears the path after 2000
     * ms, four times the 500 ms pause after a good first drawing, so the error stays readable.
     */
    private void showError(String msg) {
        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        tv_msg.setText(msg);
        tv_msg.setTextColor(0xffb00019);
        tv_msg.startAnimation(mShakeAnim);
        // 延时清除路径
        mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
    }

    /**
     * 保存手势，标记已设置并开启手势密码
     */
    private void saveChosenPatternAndFinish() {
        // When the application has no helper, nothing is stored in it; the flags and event below
        // are written either way.
        LockPatternUtils lockPatternUtils = BaseApplication.getInstance().getLockPatternUtils();
        if (lockPatternUtils != null) {
            lockPatternUtils.saveLockPattern(mChosenPattern);
        }
        // The "set" state goes to two stores: "user_g_pwd_is_setting" through SharedPrefsUtil and
        // status_g_pwd in the "user_g_pwd" preferences. commit writes synchronously before the
        // event is posted.
        SharedPrefsUtil.getInstance().saveSerializable("user_g_pwd_is_setting", "1");
        SharedPreferences sp = getSharedPreferences("user_g_pwd", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("status_g_pwd", true);
        edit.commit();
        AccountPasswordFreshEvent.post(new AccountPasswordFreshEvent(true));
        VUtil.showToast("手势密码设置成功");
        finish();
    }

    // 清除路径
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gesturepwd_create_skip:
                // 跳过设置手势密码
                SharedPrefsUtil.getInstance().saveSerializable("user_g_pwd_is_skip", "1");
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        // Cancelled here so a pending clear cannot run against the view after the activity is
        // gone.
        mLockPatternView.removeCallbacks(mClearPatternRunnable);
        super.onDestroy();
    }
}

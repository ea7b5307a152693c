package com.quanotix.event;

import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

/**
 * 刷新用户信息 for the given user type (masterIdentity, "loanUser" or other); mOprationType tells
 * what happened, e.g. "recharge".
 */
public class UserInfoFreshEvent {
    private boolean fresh;
    private String userType;
    private String mOprationType;

    public UserInfoFreshEvent(boolean fresh, String userType) {
        this.fresh = fresh;
        this.userType = userType;
    }

    public UserInfoFreshEvent(boolean fresh, String userType, String oprationType) {
        this.fresh = fresh;
        this.userType = userType;
        this.mOprationType = oprationType;
    }

    public boolean isFresh() {
        return fresh;
    }

    public String getUserType() {
        return userType;
    }

    public String getmOprationType() {
        return mOprationType;
    }

    /**
     * 订阅者会改界面，所以在主线程发出（登录成功后的处理在 ThreadPool 的后台线程里调用）
     */
    public static void post(final UserInfoFreshEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            EventBus.getDefault().post(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(event);
                }
            });
        }
    }
}

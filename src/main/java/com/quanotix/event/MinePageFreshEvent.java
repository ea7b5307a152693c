package com.quanotix.event;

import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

/**
 * 刷新"我的"页面 for the given user type ("loanUser" or other).
 */
public class MinePageFreshEvent {
    private boolean fresh;
    private String userType;

    public MinePageFreshEvent(boolean fresh, String userType) {
        this.fresh = fresh;
        this.userType = userType;
    }

    public boolean isFresh() {
        return fresh;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * 订阅者会改界面，所以在主线程发出（登录成功后的处理在 ThreadPool 的后台线程里调用）
     */
    public static void post(final MinePageFreshEvent event) {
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

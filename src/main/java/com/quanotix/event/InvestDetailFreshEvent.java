package com.quanotix.event;

import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

/**
 * 刷新散标详情 for the loan mBorrowId (sent after a login started from a loan detail).
 */
public class InvestDetailFreshEvent {
    private boolean fresh;
    private String mBorrowId;
    private boolean mIsLogin;

    public InvestDetailFreshEvent(boolean fresh, String borrowId, boolean isLogin) {
        this.fresh = fresh;
        this.mBorrowId = borrowId;
        this.mIsLogin = isLogin;
    }

    public boolean isFresh() {
        return fresh;
    }

    public String getmBorrowId() {
        return mBorrowId;
    }

    public boolean ismIsLogin() {
        return mIsLogin;
    }

    /**
     * 订阅者会改界面，所以在主线程发出（登录成功后的处理在 ThreadPool 的后台线程里调用）
     */
    public static void post(final InvestDetailFreshEvent event) {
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

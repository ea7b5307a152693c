package com.quanotix.event;

import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

/**
 * 刷新消息中心; index is the source the message page is built for.
 */
public class MessageCenterFreshEvent {
    private int index;

    public MessageCenterFreshEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * 订阅者会改界面，所以在主线程发出（登录成功后的处理在 ThreadPool 的后台线程里调用）
     */
    public static void post(final MessageCenterFreshEvent event) {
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

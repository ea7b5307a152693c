/*
 * Posts events to the default EventBus on the main thread: directly when the caller is already
 * there, otherwise by queueing the post on a Handler bound to the main looper.
 */
package com.quanotix.event;

import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

/**
 * 在主线程发出事件：订阅者会改界面，而登录成功后的处理在 ThreadPool 的后台线程里调用
 */
class MainThreadPost {
    static void post(final Object event) {
        // On the main thread delivery happens inline, before post returns. From other threads it
        // happens later.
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

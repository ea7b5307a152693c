package com.quanotix.event;

import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

/**
 * 切换主页的tab: home_select is the main tab (0 首页, 1 产品, 2 借款, 3 我的), product_select the
 * product list page, current_select a sub page of it.
 */
public class TabSwitchEvent {
    private int home_select;
    private int product_select;
    private int current_select;

    public TabSwitchEvent(int home_select, int product_select, int current_select) {
        this.home_select = home_select;
        this.product_select = product_select;
        this.current_select = current_select;
    }

    public int getHome_select() {
        return home_select;
    }

    public int getProduct_select() {
        return product_select;
    }

    public int getCurrent_select() {
        return current_select;
    }

    /**
     * 订阅者会改界面，所以在主线程发出（登录成功后的处理在 ThreadPool 的后台线程里调用）
     */
    public static void post(final TabSwitchEvent event) {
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

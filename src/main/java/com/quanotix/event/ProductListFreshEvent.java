/*
 * Event with a refresh flag and an int operation type, posted straight to the default EventBus on
 * the caller's thread rather than through MainThreadPost.
 */
package com.quanotix.event;

import de.greenrobot.event.EventBus;

/**
 * 刷新产品列表; mOprationType 1 reloads the scattered-loan list.
 */
public class ProductListFreshEvent {
    private boolean fresh;
    private int mOprationType;

    public ProductListFreshEvent(boolean fresh, int oprationType) {
        this.fresh = fresh;
        this.mOprationType = oprationType;
    }

    public boolean isFresh() {
        return fresh;
    }

    public int getmOprationType() {
        return mOprationType;
    }

    public static void post(ProductListFreshEvent event) {
        EventBus.getDefault().post(event);
    }
}

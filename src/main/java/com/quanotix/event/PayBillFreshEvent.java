/*
 * Immutable event carrying a refresh flag, an operation type and a bill type. post hands it
 * straight to the default EventBus from whatever thread calls it, without switching to the main
 * thread.
 */
package com.quanotix.event;

import de.greenrobot.event.EventBus;

/**
 * 刷新还款账单 after a payment; mBillType is the bill list type to reload.
 */
public class PayBillFreshEvent {
    private boolean fresh;
    private String mOprationType;
    private String mBillType;

    public PayBillFreshEvent(boolean fresh, String oprationType, String billType) {
        this.fresh = fresh;
        this.mOprationType = oprationType;
        this.mBillType = billType;
    }

    public boolean isFresh() {
        return fresh;
    }

    public String getmOprationType() {
        return mOprationType;
    }

    public String getmBillType() {
        return mBillType;
    }

    public static void post(PayBillFreshEvent event) {
        EventBus.getDefault().post(event);
    }
}

package com.quanotix.event;

import de.greenrobot.event.EventBus;

/**
 * 刷新密码管理页; setGestures true means a gesture password was just set.
 */
public class AccountPasswordFreshEvent {
    private boolean setGestures;

    public AccountPasswordFreshEvent(boolean setGestures) {
        this.setGestures = setGestures;
    }

    public boolean isSetGestures() {
        return setGestures;
    }

    /**
     * Delivered on the caller's thread. Send from the main thread when subscribers update the UI.
     */
    public static void post(AccountPasswordFreshEvent event) {
        EventBus.getDefault().post(event);
    }
}

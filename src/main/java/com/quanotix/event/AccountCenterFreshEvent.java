package com.quanotix.event;

import de.greenrobot.event.EventBus;

/**
 * 刷新账户中心; outLogin true asks the page to log out instead of reloading.
 */
public class AccountCenterFreshEvent {
    private boolean outLogin;

    public AccountCenterFreshEvent(boolean outLogin) {
        this.outLogin = outLogin;
    }

    public boolean isOutLogin() {
        return outLogin;
    }

    /**
     * Posts on the caller's thread, unlike events sent through MainThreadPost. Post from the main
     * thread if subscribers touch views.
     */
    public static void post(AccountCenterFreshEvent event) {
        EventBus.getDefault().post(event);
    }
}

/*
 * Immutable event carrying a refresh flag and a user type, delivered on the main thread through
 * MainThreadPost so subscribers can change views.
 */
package com.quanotix.event;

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

    public static void post(MinePageFreshEvent event) {
        MainThreadPost.post(event);
    }
}

/*
 * Event carrying a refresh flag, a user type and an optional operation type, delivered on the main
 * thread through MainThreadPost.
 */
package com.quanotix.event;

/**
 * 刷新用户信息 for the given user type (masterIdentity, "loanUser" or other); mOprationType tells
 * what happened, e.g. "recharge".
 */
public class UserInfoFreshEvent {
    private boolean fresh;
    private String userType;
    private String mOprationType;

    /**
     * This form leaves mOprationType null, so subscribers must handle a null operation type.
     */
    public UserInfoFreshEvent(boolean fresh, String userType) {
        this.fresh = fresh;
        this.userType = userType;
    }

    public UserInfoFreshEvent(boolean fresh, String userType, String oprationType) {
        this.fresh = fresh;
        this.userType = userType;
        this.mOprationType = oprationType;
    }

    public boolean isFresh() {
        return fresh;
    }

    public String getUserType() {
        return userType;
    }

    public String getmOprationType() {
        return mOprationType;
    }

    public static void post(UserInfoFreshEvent event) {
        MainThreadPost.post(event);
    }
}

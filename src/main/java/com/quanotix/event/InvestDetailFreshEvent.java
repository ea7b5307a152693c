package com.quanotix.event;

/**
 * 刷新散标详情 for the loan mBorrowId (sent after a login started from a loan detail).
 */
public class InvestDetailFreshEvent {
    private boolean fresh;
    private String mBorrowId;
    private boolean mIsLogin;

    /**
     * borrowId and isLogin are stored as given, null included.
     */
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
     * Goes through MainThreadPost, so delivery is on the main thread even when sent from a
     * background thread.
     */
    public static void post(InvestDetailFreshEvent event) {
        MainThreadPost.post(event);
    }
}

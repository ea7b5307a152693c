package com.quanotix.event;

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
     * Delivered on the main thread via MainThreadPost.
     */
    public static void post(MessageCenterFreshEvent event) {
        MainThreadPost.post(event);
    }
}

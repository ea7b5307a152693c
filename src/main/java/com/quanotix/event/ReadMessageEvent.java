package com.quanotix.event;

import de.greenrobot.event.EventBus;

/**
 * 个人消息已读, the message list reloads.
 */
public class ReadMessageEvent {

    /**
     * The event carries no data, so subscribers react only to its type.
     */
    public static void post(ReadMessageEvent event) {
        EventBus.getDefault().post(event);
    }
}

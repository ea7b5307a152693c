/*
 * Restarts ProcessService from the receiving context on every broadcast, ignoring the intent's
 * contents.
 */
package com.quanotix.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ProcessService 定的闹钟到时后收到广播，重新启动 ProcessService 做下一次前后台检查。
 */
public class ProcessReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, ProcessService.class));
    }
}

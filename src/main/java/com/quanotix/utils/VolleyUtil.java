/*
 * Keeps one Volley RequestQueue bound to the application context, created on first use and shared
 * by all callers.
 */
package com.quanotix.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 整个应用共用一个 Volley 请求队列。
 */
public class VolleyUtil {
    private static RequestQueue mQueue;
    private static Context mAppContext;

    /**
     * 取得应用的请求队列，第一次调用时创建（应用换了新的实例时重建）
     */
    public static synchronized RequestQueue getQueue(Context context) {
        // The method is synchronized so that two threads cannot both create a queue. Comparing
        // application contexts gives calls from different Activities the same queue.
        Context appContext = context.getApplicationContext();
        if (mQueue == null || mAppContext != appContext) {
            // The old queue is stopped before it is replaced, so its dispatcher threads end.
            if (mQueue != null) {
                mQueue.stop();
            }
            mAppContext = appContext;
            mQueue = Volley.newRequestQueue(appContext);
        }
        return mQueue;
    }
}

/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members this app calls. No push service is reached; results are computed on the device. */
package com.tencent.android.tpush;

import android.content.Context;

// Settings for the push service and the vendor channels; there is nothing for them to configure.
public class XGPushConfig {

    private XGPushConfig() {
    }

    public static void enableDebug(Context context, boolean debug) {
    }

    public static void setHuaweiDebug(boolean debug) {
    }

    public static void setMiPushAppId(Context context, String appId) {
    }

    public static void setMiPushAppKey(Context context, String appKey) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }
}

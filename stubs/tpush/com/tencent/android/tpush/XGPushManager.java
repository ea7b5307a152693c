/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members this app calls. No push service is reached; results are computed on the device. */
package com.tencent.android.tpush;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {

    private XGPushManager() {
    }

    // Calls back at once with a device token derived from the package name.
    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onSuccess(token(context), 0);
        }
    }

    // Calls back at once, as if the account had been bound to this device's token.
    public static void appendAccount(Context context, String account, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onSuccess(token(context), 0);
        }
    }

    public static void setTag(Context context, String tagName) {
    }

    // No push notification was clicked to open the activity.
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    public static void onActivityStoped(Activity activity) {
    }

    private static String token(Context context) {
        // Every install of one package gets this token; XG issues one per device.
        String seed = "xg-token:" + context.getPackageName();
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}

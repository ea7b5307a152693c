/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members this app calls. No push service is reached; results are computed on the device. */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Started by the app with startService; it does nothing and cannot be bound.
public class XGPushServiceV3 extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/* Stand-in for the Sensors Analytics SDK (not served by any registry): only the members this app calls; it writes to the Android log and sends nothing. */
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

public class SALog {

    private SALog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

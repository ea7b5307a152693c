/* Stand-in for the Tencent Open SDK's Global utility (not served by any registry): only the member this app calls. It opens the app's own preferences file of that name. */
package com.tencent.open.utils;

import android.app.Application;
import android.content.SharedPreferences;

public class Global {

    private Global() {
    }

    // The caller gives only a name and a mode, so the running application is looked up
    // through the hidden android.app.ActivityThread.currentApplication(). It is looked up
    // on each call, never kept, so a new application (as in each Robolectric test) is used.
    public static SharedPreferences getSharedPreferences(String name, int mode) {
        return currentApplication().getSharedPreferences(name, mode);
    }

    private static Application currentApplication() {
        Application app;
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            app = (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot reach the current application", e);
        }
        if (app == null) {
            throw new IllegalStateException("no application is running");
        }
        return app;
    }
}

package com.quanotix;

import com.quanotix.utils.SharedPrefsUtil;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;
import standin.StandInServer;

/**
 * The app as the tests and the start command run it: before BaseApplication starts, the server stand-in
 * runs and the host setting points at it, stored as LoginNewActivity's host switcher stores it.
 * Robolectric runs every test in one JVM, so the statics that outlive an Application are reset first.
 */
public class StandInApp extends BaseApplication {
    public static StandInServer server;

    @Override
    public void onCreate() {
        try {
            for (String name : new String[]{"saveInfo", "saveEditor"}) {
                Field field = SharedPrefsUtil.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            server = StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.reset();
        SharedPrefsUtil.getInstance().saveSerializable("service_host", server.url());
        super.onCreate();
    }
}

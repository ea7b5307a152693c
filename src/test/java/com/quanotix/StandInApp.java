package com.quanotix;

import com.quanotix.engine.HttpJsonListener;
import com.quanotix.engine.JsonListener;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.utils.ClickUtil;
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
            // Each test creates a new Application in the same JVM, so statics left by the last one
            // are cleared before anything reads them.
            reset(SharedPrefsUtil.class, "saveInfo", null);
            reset(SharedPrefsUtil.class, "saveEditor", null);
            reset(EventBus.class, "defaultInstance", null);
            reset(UserRefreshManager.class, "instance", null);
            reset(HttpJsonListener.class, "loginDialog", null);
            reset(JsonListener.class, "loginDialog", null);
            // Zero lets the first tap of a test through instead of dropping it as a repeat.
            reset(ClickUtil.class, "lastClickTime", 0L);
            server = StandInServer.start();
        } catch (Exception e) {
            // onCreate cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
        server.reset();
        SharedPrefsUtil.getInstance().saveSerializable("service_host", server.url());
        super.onCreate();
    }

    private static void reset(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // The fields are static, hence the null target. A long field needs a Long, so 0L and not
        // 0.
        field.set(null, value);
    }
}

/*
 * Process-wide application object holding the signed-in user, the open activities, the
 * gesture-lock helper and a foreground counter; it also configures networking at startup. onCreate
 * runs first. It installs a cookie manager so the session cookie from login is sent with later
 * requests, initialises the image loader, and picks the server domain from the saved
 * "service_host" value or the release host. getUser_2 loads the user lazily from the saved
 * "user_info" JSON, setUser writes it and clearUserInfo wipes it. skipLogin only flips the logged
 * flag, so the stored record stays for a later unlock.
 */
package com.quanotix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quanotix.backprocess.processutil.models.Features;
import com.quanotix.base.ServiceHost;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.MyAccountInfo;
import com.quanotix.entity.User;
import com.quanotix.manager.L;
import com.quanotix.manager.ProcessService;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.utils.DebugUtils;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.view.LockPatternUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：保存当前用户、已打开的Activity列表、手势密码工具；启动时设置服务器地址和会话Cookie。
 */
public class BaseApplication extends Application {

    /**
     * Set in the constructor, which the framework calls before onCreate, so getInstance returns
     * this object from any later point in the process.
     */
    private static BaseApplication instance;
    public static Context context;
    /** 屏幕宽度(px) */
    public static int mScreenWidth;

    /** 已打开的Activity */
    public List<Activity> activitys = new LinkedList<Activity>();
    /** 账户页取得的账户信息，供其他页面使用 */
    public MyAccountInfo myAccount;

    private User user;
    private LockPatternUtils mLockPatternUtils;
    private boolean isLockScreen = false;
    /** 已开始(onStart)未停止的Activity数，大于0表示应用在前台 */
    private int appCount = 0;

    public BaseApplication() {
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        L.isDebug = DebugUtils.isApkDebugable(this);
        // 保存登录接口返回的会话Cookie，之后的请求都带上
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        // 图片加载（ImageManager 使用的 ImageLoader）
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 服务器地址：登录页切换过的 service_host，否则为正式环境
        String host = null;
        // Reading the stored host can throw; the error is logged and host stays null, which
        // selects the release host below.
        try {
            host = SharedPrefsUtil.getInstance().restoreSerializable("service_host");
        } catch (Exception e) {
            L.e(e.toString());
        }
        // BankPageActivity passes DOMAIN as the base URL of its pages, so it must be chosen here
        // before any activity loads; an empty or missing saved host gives the release host.
        DataHandler.DOMAIN = QMUtil.isNotEmpty(host) ? host : ServiceHost.host_release;
        // The counter rises in onActivityStarted and falls in onActivityStopped. When activity A
        // opens B, the order is start B (count 2), then stop A (count 1), so an in-app switch
        // never drops the count to zero.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                appCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                appCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 当前用户，不为null；未登录时 isLogged() 为false。
     * 第一次取时从 SharedPrefsUtil "user_info" 恢复上次登录的用户。
     */
    public User getUser_2() {
        // Only the first call, or the first after the cache is emptied, touches storage; later
        // calls return the cached object, including one set by setUser or clearUserInfo.
        if (user == null) {
            try {
                String userInfo = SharedPrefsUtil.getInstance().restoreSerializable("user_info");
                if (QMUtil.isNotEmpty(userInfo)) {
                    // A restored user is marked logged in because only setUser writes a non-empty
                    // "user_info", and it is called after a successful login.
                    user = JSON.parseObject(userInfo, User.class);
                    user.setLogged(true);
                }
            } catch (Exception e) {
                L.e(e.toString());
            }
            // Guarantees a non-null result: missing, empty or unparsable stored data all end here
            // with a fresh User.
            if (user == null) {
                user = new User();
            }
        }
        return user;
    }

    /**
     * 登录成功：保存用户（加密存入 "user_info"）
     */
    public void setUser(User user) {
        // The flag is set before caching and saving, so every later getUser_2 call in this process
        // sees a logged-in user.
        user.setLogged(true);
        this.user = user;
        SharedPrefsUtil.getInstance().saveSerializable("user_info", JSON.toJSONString(user));
    }

    /**
     * 注销：清除当前用户和保存的 "user_info"
     */
    public void clearUserInfo() {
        user = new User();
        // Saving an empty string rather than removing the key is enough: getUser_2 skips restoring
        // on empty data and returns a fresh User.
        SharedPrefsUtil.getInstance().saveSerializable("user_info", "");
    }

    /**
     * 退出本次登录（需重新登录或手势解锁），保留用户信息和 "user_info"
     */
    public void skipLogin() {
        // Goes through getUser_2 so it also works before the user was loaded. The stored JSON is
        // left untouched, so a fresh process start restores the user as logged in again.
        getUser_2().setLogged(false);
    }

    /**
     * 账号在其他地方登录：本机下线，清除账户信息，转到手势或密码登录
     */
    public void loginRemote(Activity activity) {
        // The user is flagged logged out and the cached account dropped before the refresh is sent
        // and the login screen opened, so both already see the logged-out state.
        skipLogin();
        myAccount = null;
        UserRefreshManager.getInstance().refresh(-1, "已退出");
        UserRefreshManager.goLogin(activity, "", "other_to_login");
    }

    /**
     * 退出应用：关闭所有Activity，停止后台检查服务
     */
    public void exit(int code) {
        L.i("exit " + code);
        // Loops over a copy because finishing an activity may remove it from activitys while the
        // loop runs, and changing the live list would break iteration.
        for (Activity activity : new ArrayList<Activity>(activitys)) {
            activity.finish();
        }
        stopService(new Intent(this, ProcessService.class));
    }

    /**
     * 登录后开启用户数据监听：启动 ProcessService，后台超过5分钟回到前台时要求重新登录
     */
    public void startObserver() {
        Features.showForeground = true;
        startService(new Intent(this, ProcessService.class));
    }

    /**
     * 初始化手势密码工具（已有时不再新建）
     */
    public void initLockPatternUtils() {
        // Keeps an existing helper, so a helper created after login by newInstanceLockPattern is
        // not replaced here.
        if (mLockPatternUtils == null) {
            mLockPatternUtils = new LockPatternUtils(this);
        }
    }

    /**
     * 登录成功后为该用户新建手势密码工具
     */
    public void newInstanceLockPattern(Context context, String userName) {
        // Unlike initLockPatternUtils, this always replaces the helper;
        // CreateGesturePasswordActivity saves patterns through whichever helper is current.
        mLockPatternUtils = new LockPatternUtils(context);
    }

    public LockPatternUtils getLockPatternUtils() {
        return mLockPatternUtils;
    }

    public boolean isLockScreen() {
        return isLockScreen;
    }

    public void setLockScreen(boolean isLockScreen) {
        this.isLockScreen = isLockScreen;
    }

    /**
     * 在前台的Activity数（BackgroundUtil 用来判断应用是否在前台）
     */
    public int getAppCount() {
        return appCount;
    }
}

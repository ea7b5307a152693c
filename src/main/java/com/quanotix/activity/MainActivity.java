/*
 * Hosts the app's four-tab main screen, where a TabBar drives a NoSlideViewPager backed by
 * FragmentTabPager and each page change recolors the status bar. onCreate finds the views, builds
 * the tabs, installs a process-wide crash handler, starts ProcessService and registers with
 * EventBus and UserRefreshManager. Unless the launching intent carries noNeedCheck, it also posts
 * a version query and registers for push. The version reply comes back through onSuccess into
 * checkVersion, which hands a newer build to UpdateManagerNew. Tab changes arrive both from taps
 * (OnTabClickListener) and from EventBus TabSwitchEvent posts, and onDestroy undoes the two
 * registrations made in onCreate.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.AppUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.FragmentTabPager;
import com.quanotix.backprocess.processutil.models.Features;
import com.quanotix.bean.VersionBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.User;
import com.quanotix.event.ProductListFreshEvent;
import com.quanotix.event.TabSwitchEvent;
import com.quanotix.event.UserInfoFreshEvent;
import com.quanotix.fragment.ProductListNewFragment;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ProcessService;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.manager.Utils;
import com.quanotix.slh.R;
import com.quanotix.statusbarlib.StatusBarUtils;
import com.quanotix.statusbarlib.bar.StateAppBar;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.update.UpdateManagerNew;
import com.quanotix.utils.CommonUtils;
import com.quanotix.utils.MSettings;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.view.NoSlideViewPager;
import com.quanotix.view.TabBar;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushServiceV3;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the TabBar tap listener, as the HttpRequestListener for the version request, and as a
 * UserRefreshManager.Refresh view whose refresh callback does nothing.
 */
public class MainActivity extends BaseActivity implements UserRefreshManager.Refresh, TabBar.OnTabClickListener,
        HttpRequestListener {

    private TabBar main_tab;
    private NoSlideViewPager ptr_viewpager;
    private FragmentTabPager mFragmentTabPager;
    private FragmentManager fragmentManager;
    /**
     * Copied from the latest TabSwitchEvent: home picks the pager page and the highlighted tab,
     * and product is forwarded to every ProductListNewFragment.
     */
    private int home, product, current;
    /**
     * Tab index last passed to setCurrentTitle, updated before any login redirect.
     */
    private int currentIndex;
    private Dialog exitDialog;
    Dialog mDialog;
    private UpdateManagerNew manager;
    private PackageInfo pkg;
    private String appVersionName;
    private int appVersionCode;
    /**
     * Set to false when the version reply carries an error code other than -1.
     */
    boolean versionTrue = false;
    private Map<String, String> paraMap;
    private Intent intent;
    /**
     * Static so other screens can see that init() found a changed server domain and cleared the
     * user; nothing in this class sets it back to false.
     */
    public static boolean IS_CHANGE_DOMAIN;
    /**
     * Taken from the launching intent; when true, both the version check and push registration are
     * skipped.
     */
    private boolean noNeedCheck = false;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before initData, which dereferences main_tab and ptr_viewpager that initView
        // looks up.
        initView(savedInstanceState);
        StateAppBar.translucentStatusBar(this, true);
        // Installed early so a crash anywhere later in startup is already logged by the custom
        // handler.
        initUncaughtException();
        noNeedCheck = getIntent().getBooleanExtra("noNeedCheck", false);
        if (!noNeedCheck) {
            initVersionUpdate();
            initXGPush();
        }
        initData();
        // Registration lets onEvent(TabSwitchEvent) receive posts; onDestroy unregisters, or the
        // bus would keep delivering to a destroyed activity.
        EventBus.getDefault().register(this);
        /**开启进程守护机制*/
        Features.BGK_METHOD = 2;
        // These static flags are set immediately before startService, so they are already in place
        // when ProcessService starts.
        Features.showForeground = true;
        intent = new Intent(this, ProcessService.class);
        startService(intent);
        // A launcher that passes needGoLogin=true gets the login screen opened on top of the tabs,
        // which are built first.
        boolean isNeedLogin = getIntent().getBooleanExtra("needGoLogin", false);
        if (isNeedLogin) {//需要登录时跳转登录页
            UIManager.switcher(fa, LoginNewActivity.class);
        }
        /**注册listener*/
        UserRefreshManager.getInstance().addView(this);
        // When notifications are off, a dialog is shown whose confirm button opens the system
        // settings through goToSet and then dismisses itself.
        boolean isOpened = CommonUtils.isNotificationEnabled(this);
        if (!isOpened) {
            UIManager.getCommDialog(this, "开启通知", "及时获取交易提醒,资金变动消息通知", "确定", true, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    goToSet();
                    sweetAlertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Labels and selector drawables are paired by array index (0 home, 1 product list, 2 loan, 3
     * me), and that index is used directly as the pager item index elsewhere, so the two arrays
     * must keep the same length and order.
     */
    private void initData() {
        String[] tab_texts = {getString(R.string.tab_home), getString(R.string.tab_list),
                getString(R.string.tab_loan), getString(R.string.tab_me)};
        main_tab.initViewData(tab_texts, new int[]{
                R.drawable.selector_tab_home,
                R.drawable.selector_tab_product_list,
                R.drawable.selector_tab_loan,
                R.drawable.selector_tab_me});
        initViewpager();
        main_tab.setOnTabClickListener(this);
    }

    /**
     * 初始化viewPager
     */
    @SuppressLint("RestrictedApi")
    private void initViewpager() {
        mFragmentTabPager = new FragmentTabPager(this, getSupportFragmentManager());
        mFragmentTabPager.initFragments();
        ptr_viewpager.setAdapter(mFragmentTabPager);
        // Keeps pages within TITLES.length of the current one attached, so switching tabs does not
        // tear down and recreate their fragments.
        ptr_viewpager.setOffscreenPageLimit(FragmentTabPager.TITLES.length);
        setCurrentTitle(0);
        ptr_viewpager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so the first page never triggers
        // onPageSelected; its status bar comes from the translucent setup in onCreate.
        ptr_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 to 2 share one style: up to and including API 23 (M) the bar uses
                // app_bg, and above that it turns white and StatusBarUtils.StatusBarLightMode is
                // applied. Page 3 uses color_ff6f00.
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                            StateAppBar.setStatusBarColor(MainActivity.this, ContextCompat.getColor(MainActivity.this, R.color.app_bg));
                        } else {
                            StateAppBar.setStatusBarColor(MainActivity.this, ContextCompat.getColor(MainActivity.this, R.color.white));
                            StatusBarUtils.StatusBarLightMode(MainActivity.this);
                        }
                        break;
                    case 3:
                        StateAppBar.setStatusBarColor(MainActivity.this, ContextCompat.getColor(MainActivity.this, R.color.color_ff6f00));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 初始化信鸽推送服务
     */
    private void initXGPush() {
        // The push service is started explicitly from the application context before registering,
        // so it is not tied to this activity's lifetime.
        Intent service = new Intent(getApplicationContext(), XGPushServiceV3.class);
        getApplicationContext().startService(service);
        // The debug logging switches are turned on only when the installed build is debuggable.
        if (AppUtils.isAppDebug(getApplicationContext())) {
            // Debug模式下显示Log日志
            XGPushConfig.enableDebug(getApplicationContext(), true);
            // 开启华为推送调试开关
            XGPushConfig.setHuaweiDebug(true);
        }
        // 设置小米开发者平台上申请的 APP ID & AppKey
        XGPushConfig.setMiPushAppId(getApplicationContext(), "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(getApplicationContext(), "YOUR_MIPUSH_APP_KEY");
        // 打开其他厂商推送
        XGPushConfig.enableOtherPush(getApplicationContext(), true);
        // The result is only logged: the device token on success, and the error code and message
        // on failure. Nothing is stored.
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
           @Override
           public void onSuccess(Object data, int flag) {
           Log.d("TPush", "注册成功，设备token为：" + data);
           }
           @Override
           public void onFail(Object data, int errCode, String msg) {
           Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
           }
       });
    }

    /**
     * 不同的tab显示不同的标题
     *
     * @param tabIndex
     */
    private void setCurrentTitle(int tabIndex) {
        // currentIndex is stored first, then the matching tab label goes to setStatisticalTitle.
        // Any index outside 0 to 3 falls back to the hard-coded "首页" label.
        currentIndex = tabIndex;
        if (tabIndex == 0) {
            setStatisticalTitle(getString(R.string.tab_home));
        } else if (tabIndex == 1) {
            setStatisticalTitle(getString(R.string.tab_list));//产品列表
        } else if (tabIndex == 2) {
            setStatisticalTitle(getString(R.string.tab_loan));
        } else if (tabIndex == 3) {
            setStatisticalTitle(getString(R.string.tab_me));
        } else {
            setStatisticalTitle("首页");//default:首页
        }
    }

    /**
     * 捕获全局异常
     */
    private void initUncaughtException() {
        // Replaces the default handler for every thread in the process without chaining the
        // previous one. The stack trace is rendered into a string, logged under the "MainActivity"
        // tag, and the process is then ended with exit status 2.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                ex.printStackTrace(printWriter);
                Log.e("MainActivity", writer.toString());
                System.exit(2);
            }
        });
    }

    /**
     * 初始化版本更新
     */
    private void initVersionUpdate() {
        try {
            // If the package lookup fails, the exception is only printed, and manager, paraMap and
            // appVersionCode keep their defaults.
            pkg = getPackageManager().getPackageInfo(getApplication().getPackageName(),
                    0);
            appVersionName = pkg.versionName;
            // The installed versionCode captured here is the value checkVersion compares the
            // server's versionNO against.
            appVersionCode = pkg.versionCode;
            manager = new UpdateManagerNew(this);
            // Request parameters come from DataHandler.getParameters with operation code "127",
            // plus deviceType "1" and the version reported by UpdateManagerNew.
            paraMap = DataHandler.getParameters("127");
            paraMap.put("deviceType", "1");
            paraMap.put("version", "" + manager.getVersionCode(this));
            // When offline, only a toast is shown and no request is sent, so onSuccess and
            // checkVersion never run on this launch.
            if (!DataHandler.isNetworkConnected(this)) {
                ToastManager.show(this, "无法连接到网络");
            } else {
                // This activity is passed as the listener, so the reply arrives in onSuccess or
                // onFailure below.
                HttpRequestUtil.sendPostRequest(requen, paraMap, fa, false, this);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 初始化组件
     *
     * @param savedInstanceState
     */
    @SuppressLint("RestrictedApi")
    private void initView(Bundle savedInstanceState) {
        main_tab = (TabBar) findViewById(R.id.main_tab);
        ptr_viewpager = (NoSlideViewPager) findViewById(R.id.ptr_viewpager);
    }

    @Override
    protected void onRestart() {
        // Only delegates to the superclass.
        super.onRestart();
    }

    @Override
    protected void init() {
        // 域名变化时清除用户信息
        String _domain = MSettings.getString("doMain");
        // When the domain saved under "doMain" differs from DataHandler.DOMAIN, the flag is
        // raised, the new domain is saved and the stored user is cleared, so a session from the
        // old domain is not reused.
        if (!_domain.equals(DataHandler.DOMAIN)) {
            IS_CHANGE_DOMAIN = true;
            MSettings.setString("doMain", DataHandler.DOMAIN);
            BaseApplication app = BaseApplication.getInstance();
            app.clearUserInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly. Each press inflates a fresh exit action
        // sheet, and only its confirm button is wired here; that button ends the app through
        // BaseApplication.exit(1).
        View view = View.inflate(this, R.layout.layout_actionsheet_exit, null);
        exitDialog = UIManager.getActionSheet(this, view);
        exitDialog.show();

        Button exit_ok_bt = (Button) exitDialog.getWindow().findViewById(
                R.id.exit_ok_bt);
        exit_ok_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View arg0) {
                if (exitDialog != null)
                    exitDialog.dismiss();
                BaseApplication app = (BaseApplication) getApplication();
                app.exit(1);
                // Reports the click to SensorsData after the exit has been requested.
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            }
        });
    }

    /**
     * 版本更新
     *
     * @param jo
     */
    private void checkVersion(JSONObject jo) {
        try {
            // versionNO, isForce, time, versionName, describer and path must all be present. Any
            // missing or mistyped key throws, and the empty catch below means no update prompt is
            // shown.
            int pcCode = jo.getInt("versionNO");
            VersionBean viesionbean = new VersionBean();
            viesionbean.setForce(jo.getBoolean("isForce"));
            viesionbean.setTime(jo.getString("time"));
            viesionbean.setVersionNO(jo.getInt("versionNO"));
            viesionbean.setVersionName(jo.getString("versionName"));
            viesionbean.setDescriber(jo.getString("describer"));
            viesionbean.setPath(jo.getString("path"));
            // 升级功能
            if (pcCode > appVersionCode) {
                // The cancel button only dismisses the manager's dialog when it exists, and then
                // reports the click.
                manager.setCancelOnclick(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (manager.mDialog != null) {
                            manager.mDialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                manager.checkUpdate(viesionbean);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, which the analytics page
        // timing needs in order to match.
        MobclickAgent.onPageStart("MainActivity"); //统计页面
    }

    @Override
    public void refresh(int error, String msg) {

    }

    private void showMessageDialog() {
        // After a 2000 ms delay, requests the notice with operation code "226" and handles the
        // reply on a Handler created inside the delayed task.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        try {
                            JSONObject obj = (JSONObject) msg.obj;
                            if (obj != null && JSONManager.getError(obj) == -1) {
                                // The previously stored time must be read before the new one is
                                // saved, or the comparison below would always match and the notice
                                // would never show.
                                String noticeTime = SharedPrefsUtil.getInstance().restoreSerializable("notice_time");
                                String title = obj.getString("title");
                                String content = obj.getString("content");
                                String time = obj.getString("time");
                                if (QMUtil.isNotEmpty(time)) {
                                    // The new time is saved whenever it is non-empty, even when
                                    // isLook is false.
                                    SharedPrefsUtil.getInstance().saveSerializable("notice_time", time);
                                }
                                boolean isLook = obj.getBoolean("isLook"); //是否显示
                                if (isLook) {
                                    // Each notice is shown at most once per distinct time. For
                                    // example, stored "A" and received "A" shows nothing, while
                                    // received "B" shows the dialog and "B" has already been
                                    // saved.
                                    if (noticeTime == null || !time.equals(noticeTime)) {
                                        UIManager.getCommContentLeftDialog(fa, title, content, false, new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        });
                                    }
                                }

                            }
                        } catch (Exception e) {

                        }
                    }
                };
                Map<String, String> parameters = DataHandler.getParameters("226");
                parameters.put("deviceType", "1");
                DataHandler.sendPostRequest(requen, parameters, fa, handler, false, false);
            }
        }, 2000);
    }

    /**
     * 向MainActivity发送消息，点击按钮跳转fragment
     *
     * @param event
     */
    @SuppressLint("RestrictedApi")
    public void onEvent(TabSwitchEvent event) {
        home = event.getHome_select();
        product = event.getProduct_select();
        current = event.getCurrent_select();
        fragmentManager = getSupportFragmentManager();
        // Moves the pager and the tab highlight to the requested index, then hands product to each
        // ProductListNewFragment found among the attached fragments, skipping null entries.
        ptr_viewpager.setCurrentItem(home);
        main_tab.setItemClick(home);
        for (Fragment fg : fragmentManager.getFragments()) {
            if (fg != null) {
                if (fg instanceof ProductListNewFragment) {
                    ((ProductListNewFragment) fg).setIndexNum(product);
                }
            }
        }
        // Unlike a tab tap, reaching tab 3 this way performs no login redirect. It only posts a
        // user-info refresh when someone is logged in.
        if (home == 3 && BaseApplication.getInstance().getUser_2().isLogged()) {
            // 已登录时刷新用户信息
            BaseApplication base = (BaseApplication) getApplication();
            User user = base.getUser_2();
            if (user != null) {
                String masterIdentity = user.getMasterIdentity();
                UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the two registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        UserRefreshManager.getInstance().removeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
    }

    @Override
    public void OnTabClickListener(int tabIndex) {
        // 设置当前的TabIndex,用以统计
        setCurrentTitle(tabIndex);
        // A signed-out user goes to the unlock screen (loginType 1) when gesture setup is "1", a
        // saved pattern exists and the switch is on. Otherwise the user goes to LoginNewActivity
        // (loginType 2), whose passwordLoginType depends on whether gesture setup was skipped.
        if (tabIndex == 3) {// 若点击的我的，提前判断该用户是否登录而做出相应的跳转
            boolean flag = BaseApplication.getInstance().getUser_2().isLogged();
            if (!flag) {
                try {
                    BaseApplication app = (BaseApplication) getApplicationContext();
                    int mode = Context.MODE_PRIVATE;
                    SharedPreferences preferences = getSharedPreferences(
                            "user_g_pwd", mode);
                    // Defaults to true, so a missing preference counts as the gesture switch being
                    // on.
                    boolean status = preferences.getBoolean("status_g_pwd",
                            true);
                    String isSetting = SharedPrefsUtil.getInstance().restoreSerializable("user_g_pwd_is_setting");
                    String isSkip = SharedPrefsUtil.getInstance().restoreSerializable("user_g_pwd_is_skip");
                    Map<String, Object> map;
                    // isSetting and isSkip are compared with "1".equals, so a null stored value
                    // simply falls through to the next branch.
                    if ("1".equals(isSetting)) {
                        if (app.getLockPatternUtils() != null
                                && app.getLockPatternUtils()
                                .savedPatternExists() && status) {
                            // 已设置 开启
                            map = new HashMap<>();
                            map.put("switchTabMine", "switchTabMine"); //从tab我的调到登录界面
                            map.put("loginSource", "MainTabMine"); //从tab我的调到登录界面
                            map.put("loginType", 1); //登录类型
                            map.put("loginTypeOrigin", "account_to_login");
                            UIManager.switcher(fa, UnlockGesturePasswordActivity.class, map);
                        } else {// 开启未设置
                            map = new HashMap<>();
                            map.put("switchTabMine", "switchTabMine"); //从tab我的调到登录界面
                            map.put("accountOutLogin", "accountOutLogin"); //账号退出
                            map.put("loginType", 2); //登录类型
                            map.put("loginTypeOrigin", "account_to_login"); //账户登录方式
                            UIManager.switcher(fa, LoginNewActivity.class, map);
                        }
                    } else if ("1".equals(isSkip)) {// 未设置跳过
                        map = new HashMap<>();
                        map.put("accountOutLogin", "accountOutLogin"); //账号退出
                        map.put("passwordLoginType", "userSkipGesture"); //跳过手势密码设置
                        map.put("switchTabMine", "switchTabMine"); //从tab我的调到登录界面
                        map.put("loginType", 2); //登录类型
                        map.put("loginTypeOrigin", "account_to_login"); //账户登录方式
                        UIManager.switcher(fa, LoginNewActivity.class, map);
                    } else {
                        // 未设置未跳过
                        map = new HashMap<>();
                        map.put("accountOutLogin", "accountOutLogin"); //账号退出
                        map.put("passwordLoginType", "dotSetGesture"); //未设置过手势密码
                        map.put("switchTabMine", "switchTabMine"); //从tab我的调到登录界面
                        map.put("loginType", 2); //登录类型
                        map.put("loginTypeOrigin", "account_to_login"); //账户登录方式
                        UIManager.switcher(fa, LoginNewActivity.class, map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // A logged-in user gets a user-info refresh posted on every tap of this tab, even
                // when it is already showing.
                BaseApplication base = (BaseApplication) getApplication();
                User user = base.getUser_2();
                if (user != null) {
                    String masterIdentity = user.getMasterIdentity();
                    UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity));
                }
                if (tabIndex != ptr_viewpager.getCurrentItem()) {
                    ptr_viewpager.setCurrentItem(tabIndex);
                }
            }
        } else {
            // The comparison avoids a redundant setCurrentItem when the tapped tab is already
            // showing.
            if (tabIndex != ptr_viewpager.getCurrentItem()) {
                ptr_viewpager.setCurrentItem(tabIndex);
            }
            if (tabIndex == 1) {
                // Tapping the product tab always posts a list refresh, including when it is
                // already the current page.
                ProductListFreshEvent.post(new ProductListFreshEvent(true, 1));
            }
        }

    }

    @Override
    public void onSuccess(String optCode, JSONObject response) {
        // A null response is ignored. Error code -1 leads to the version check, any other code
        // clears versionTrue, and JSON errors are swallowed.
        if (response != null) {
            try {
                Utils.printJson(response, "tage");
                if (response.getInt("error") == -1) {
                    checkVersion(response);
                } else {
                    versionTrue = false;
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {

    }

    /**
     * Shared request code for both settings intents in goToSet, which onActivityResult matches on.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1;

    /**
     * On API 21 and later, opens the app's notification settings, setting the package both as the
     * legacy "app_package"/"app_uid" extras and as android.provider.extra.APP_PACKAGE. API 19 gets
     * the app details screen, earlier versions get nothing, and any exception from starting the
     * activity is swallowed.
     */
    private void goToSet() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On returning from settings on API 23 and later, the notification state is queried again
        // through CommonUtils.isNotificationEnabled.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CommonUtils.isNotificationEnabled(this);
        }

    }
}

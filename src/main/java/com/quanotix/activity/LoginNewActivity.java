/*
 * Runs the login screen. It reads an account name and password, checks that neither is empty, and
 * posts a login request with the password 3DES-encrypted. A response with error code -1 makes
 * setUserInfo store the session and a recent-account list of up to five entries, bind the push
 * account, post refresh events for other screens and close the activity. init fills the username
 * field from stored preferences, and the history icon offers the saved accounts in a dropdown. In
 * debuggable builds, a long press on the login button opens a host picker that saves a server host
 * and ends the process.
 */
package com.quanotix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotix.BaseApplication;
import com.quanotix.bean.UserNameBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.User;
import com.quanotix.entity.UserParams;
import com.quanotix.event.InvestDetailFreshEvent;
import com.quanotix.event.MessageCenterFreshEvent;
import com.quanotix.event.MinePageFreshEvent;
import com.quanotix.event.TabSwitchEvent;
import com.quanotix.event.UserInfoFreshEvent;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ThreadPool;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.slh.R;
import com.quanotix.utils.DebugUtils;
import com.quanotix.utils.MSettings;
import com.quanotix.utils.MyUtils;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.utils.StatisticsUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own click listener for the form views, its own long-click listener for the debug
 * host picker, and its own HTTP listener, so the login response returns to onSuccess or onFailure
 * below.
 */
public class LoginNewActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, HttpRequestListener {
    private static final String TAG = "LoginNewActivity";
    private EditText et_username;
    private EditText et_pwd;
    private Button tv_login;
    private TextView tv_forget_pwd;
    private TextView tv_register;
    /**
     * Starts as the empty string; it goes into the request parameters, the "parameters"
     * preferences file and the UserParams that setUserInfo saves.
     */
    private String channelId = "";
    private String userId = "";
    private ImageView iv_history;
    private TextView tv_host;
    /**
     * Loading dialog created by loginRequest and dismissed in onSuccess once a response arrives.
     */
    private Dialog dg;
    /**
     * Intent extras read in onCreate; when both are non-empty the screen logs in at once.
     */
    private String phone;
    private String password;
    /**
     * Chooses the history arrow icon; it is flipped by each history tap and again by the popup's
     * dismiss listener.
     */
    private boolean isMore = false;
    private boolean isPwd = false;//密码是否可见
    private ImageView iv_look_pwd;
    /**
     * Recent accounts parsed from the stored "user_list" array; setUserInfo writes the latest
     * login first, so index 0 is the most recent.
     */
    private List<UserNameBean> userList;
    private PopupWindow popWin;
    /**
     * Index picked in the host dialog; -1 means no pick yet, and the OK button then does nothing.
     * It is a field, so a pick survives into the next dialog.
     */
    int yourChoice = -1;
    String currentHost;
    /**
     * Preselected row of the host dialog; it ends equal to hostItems.length when the stored host
     * matches no entry.
     */
    int currentPosition = 0;
    public static final int STATE_DEFAULT = 0;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // The layout is set before super.onCreate. et_username and et_pwd are used a few lines
        // below, so findViews must have bound them by then.
        setContentView(R.layout.activity_login_new);
        super.onCreate(savedInstanceState);
        setTitle("登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a launch with the "accountOutLogin" extra switches to tab 0 before closing;
                // onBackPressed repeats this rule.
                String orgin = getIntent().getStringExtra("accountOutLogin");
                if ("accountOutLogin".equals(orgin)) {
                    TabSwitchEvent.post(new TabSwitchEvent(0, STATE_DEFAULT, STATE_DEFAULT));
                }
                finish();
            }
        });

        phone = getIntent().getStringExtra("name");
        password = getIntent().getStringExtra("password");

        // The fields are filled first because loginRequest reads the name and password from the
        // EditTexts, not from the extras.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            et_username.setText(phone);
            et_pwd.setText(password);
            loginRequest();
        }

        // Runs after any auto-login has started. In debuggable builds it also attaches the
        // long-click listener to the login button.
        initHostInfo();
    }

    @Override
    public void onBackPressed() {
        // Does not call super; it closes through finish after the same tab-0 switch used by the
        // title action.
        String orgin = getIntent().getStringExtra("accountOutLogin");
        if ("accountOutLogin".equals(orgin)) {
            TabSwitchEvent.post(new TabSwitchEvent(0, STATE_DEFAULT, STATE_DEFAULT));
        }
        finish();
    }


    @Override
    protected void findViews() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_pwd = (EditText) findViewById(R.id.et_pwd);

        tv_login = (Button) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);

        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        tv_forget_pwd.setOnClickListener(this);

        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);

        iv_history = (ImageView) findViewById(R.id.iv_history);
        iv_history.setOnClickListener(this);

        // The password eye icon gets its click listener below. tv_host gets no listener;
        // initHostInfo only sets its text and visibility.
        iv_look_pwd = (ImageView) findViewById(R.id.iv_look_pwd);

        tv_host = (TextView) findViewById(R.id.tv_host);

        iv_look_pwd.setOnClickListener(this);
    }

    /**
     * Restores the stored login parameters and the recent-account list, then fills the username
     * field only when it matches the newest saved account.
     */
    @Override
    protected void init() {
        try {
            String userInfojson = null;
            UserParams userinfo = null;
            String user_list = null;
            userList = new LinkedList<>();

            // If any read or parse fails, the stored user info is cleared and the values not yet
            // assigned stay null, which skips the list handling below.
            try {
                userInfojson = SharedPrefsUtil.getInstance().restoreSerializable("parameters");
                userinfo = JSONObject.parseObject(userInfojson, UserParams.class);
                user_list = SharedPrefsUtil.getInstance().restoreSerializable("user_list");
            } catch (Exception e) {
                SharedPrefsUtil.getInstance().clearUserInfo();
            }

            // When MainActivity flags a domain change, the saved account list is blanked and the
            // flag is reset, so the blanking happens once per change.
            if (MainActivity.IS_CHANGE_DOMAIN) {
                L.d(TAG, "init() MainActivity.IS_CHANGE_DOMAIN");
                SharedPrefsUtil.getInstance().saveSerializable("user_list", "");
                user_list = null;
                MainActivity.IS_CHANGE_DOMAIN = false;
            }

            et_username.setText("");

            // Any exception from here on ends init quietly, and userList keeps whatever entries
            // were parsed before the failure.
            if (user_list != null) {
                JSONArray jArr = new JSONArray("" + user_list);

                for (int i = 0; i < jArr.length(); i++) {
                    UserNameBean user = JSON.parseObject(jArr.getString(i), UserNameBean.class);
                    userList.add(user);
                }

                // Example: stored nameTwo "b" and a list whose first entry has username "b" fill
                // the field with "b" and put the cursor at its end; any other first entry leaves
                // the field empty.
                if (jArr.length() > 0 && userinfo != null) {
                    String two = userinfo.getNameTwo();
                    if (two.equals(userList.get(0).getUsername())) {
                        et_username.setText(userinfo.getNameTwo());//取上一个保存的名字,这样就不用再次输入了
                        et_username.setSelection(et_username.length());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                loginRequest();
                break;
            case R.id.tv_forget_pwd:
                StatisticsUtils.findPasswordClick();
                UIManager.switcher(LoginNewActivity.this, ForgetPasswordNewActivity.class);
                break;
            case R.id.tv_register:
                StatisticsUtils.registerClick("register_immediately");
                Map<String, Object> map = new HashMap<>();
                map.put("registerType", "from_login");
                UIManager.switcher(LoginNewActivity.this, RegisterActivity.class, map);
                break;
            case R.id.iv_look_pwd://查看密码
                // isPwd true means the text is showing, so this branch masks it again; it starts
                // false, so the first tap reveals the password.
                if (isPwd) {
                    iv_look_pwd.setImageDrawable(getResources().getDrawable(R.drawable.icon_sign_password_display));
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    iv_look_pwd.setImageDrawable(getResources().getDrawable(R.drawable.icon_sign_password_hide));
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                isPwd = !isPwd;
                break;
            case R.id.iv_history:
                // The arrow icon is chosen from the state before the toggle below.
                if (isMore) {//展开
                    iv_history.setImageDrawable(getResources().getDrawable(R.drawable.icon_close));
                } else {
                    iv_history.setImageDrawable(getResources().getDrawable(R.drawable.icon_open));
                }
                isMore = !isMore;

                // A tap while the popup is open only closes it. Dismissing also runs the dismiss
                // listener, which sets the closed icon and flips isMore again.
                if (popWin != null && popWin.isShowing()) {
                    popWin.dismiss();
                    popWin = null;
                    return;
                }

                // With no saved accounts nothing opens, though the icon and isMore have already
                // been flipped above.
                if (userList.size() == 0) {
                    return;
                }

                // Builds one row per saved account. The row shows getName, while tapping it puts
                // getUsername into the field, moves the cursor to the end and closes the popup.
                ViewGroup popView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_linearlayout, null);
                for (int i = 0; i < userList.size(); i++) {
                    final int index = i;
                    View item = LayoutInflater.from(this).inflate(R.layout.item_login_textview, null);
                    TextView tv = (TextView) item.findViewById(R.id.login_item_username);
                    tv.setText(userList.get(index).getName());
                    popView.addView(item);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            et_username.setText(userList.get(index).getUsername());
                            Selection.setSelection(et_username.getText(), et_username.getText().length());
                            popWin.dismiss();
                        }
                    });
                }

                View view = findViewById(R.id.et_username);
                // The popup is as wide as the username field and drops down under it. It is
                // focusable and outside-touchable with a background drawable set, which older
                // platform versions need before a touch outside dismisses the window.
                popWin = new PopupWindow(popView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
                popWin.setOutsideTouchable(true);
                popWin.setFocusable(true);
                popWin.setBackgroundDrawable(new BitmapDrawable());
                // Runs on every dismissal, whether from a row tap, an outside touch or the second
                // history tap.
                popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        iv_history.setImageDrawable(getResources().getDrawable(R.drawable.icon_close));
                        isMore = !isMore;
                    }
                });
                popWin.showAsDropDown(view);

                break;
        }
    }

    /**
     * An empty name or password shows a toast and stops here, before any dialog or request.
     */
    private void loginRequest() {
        String name = et_username.getText().toString();
        String pwd = et_pwd.getText().toString();

        if (name.length() == 0) {
            ToastUtils.showShort(getResources().getString(R.string.login_err_input_acu));
            return;
        } else if (pwd.length() == 0) {
            ToastUtils.showShort(getResources().getString(R.string.login_err_input_pwd));
            return;
        }

        Map<String, String> parameters = DataHandler.getParameters("10001");
        parameters.put("name", name);
        // The password is sent 3DES-encrypted, and the same encrypted form is stored below and
        // later in setUserInfo.
        parameters.put("pwd", DataHandler.encrypt3DES(pwd));
        parameters.put("deviceType", "1");
        parameters.put("channelId", channelId);//渠道编号
        parameters.put("userId", userId);//推送中的用户id值 用于消息推送相关

        // The dialog can be cancelled with back but not by touching outside it.
        dg = UIManager.getLoadingDialog(LoginNewActivity.this, "登录中...");
        dg.setCancelable(true);
        dg.setCanceledOnTouchOutside(false);
        dg.show();
        BaseApplication.getInstance().setLockScreen(false);

        //保存数据
        SharedPreferences parametersShare = getSharedPreferences("parameters", MODE_PRIVATE);
        // These fields are written with a synchronous commit before the request goes out, so they
        // are stored whether or not the login succeeds.
        SharedPreferences.Editor editor = parametersShare.edit();
        editor.putString("name", name);
        editor.putString("pwd", DataHandler.encrypt3DES(pwd));
        editor.putString("deviceType", "1");
        editor.putString("channelId", channelId);
        editor.putString("userId", userId);
        editor.commit();

        // Passes this activity as the listener, so the result arrives in onSuccess or onFailure.
        HttpRequestUtil.sendPostRequest(requen, parameters, fa, false, this);
    }

    /**
     * Runs as a ThreadPool task from onSuccess with the server's login response. It saves
     * credentials, updates the recent list, sets the application user, binds push and routes to
     * the next screen.
     */
    private void setUserInfo( org.json.JSONObject jobj ) {
        String name = "";
        String twoName = "";
        String masterIdentity = "";
        // The three reads stop at the first missing key, so that value and the ones after it stay
        // "".
        try {
            name = jobj.getString("username");
            twoName = jobj.getString("usernameTwo");
            masterIdentity = jobj.getString("masterIdentity");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The password is read again from the field at success time, not taken from the request.
        String pwd = et_pwd.getText().toString();

        //保存serializable
        UserParams up = new UserParams();
        up.setName(name);
        up.setNameTwo(twoName);
        up.setPwd(DataHandler.encrypt3DES(pwd));
        up.setDeviceType("1");
        up.setChannelId(channelId);
        up.setUserId(userId);
        up.setMasterIdentity(masterIdentity);
        JSONObject json = (JSONObject) JSONObject.toJSON(up);
        SharedPrefsUtil.getInstance().saveSerializable("parameters", json.toJSONString());

        // pArr is the new recent list. The current account goes first, then up to four older
        // entries.
        ArrayList<String> pArr = new ArrayList<String>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", twoName);
        map.put("name", name);
        try {
            // If isCreatePnrAccount is missing, isEmailVerified is not updated either.
            MSettings.setBoolean("IsOpenEscrow", jobj.getBoolean("isCreatePnrAccount"));
            MSettings.setBoolean("isEmailVerified", jobj.getBoolean("isEmailVerified"));
        } catch (JSONException e) {
            L.e(e.toString());
        }

        String user_list = null;
        try {
            user_list = SharedPrefsUtil.getInstance().restoreSerializable("user_list");
        } catch (Exception e) {
            L.e(e.toString());
            SharedPrefsUtil.getInstance().clearUserInfo();
        }

        // HashMap.toString gives text such as {name=a, username=b}, with key order left to the
        // map. org.json accepts '=' between key and value, so the JSONArray parse in init can read
        // it back.
        pArr.add(map.toString());
        if (user_list != null && user_list != null) {
            try {
                JSONArray jArr = new JSONArray("" + user_list);

                for (int i = 0; i < jArr.length(); i++) {
                    try {
                        UserNameBean user = JSON.parseObject(jArr.getString(i), UserNameBean.class);
                        // Older entries with the same username as this login are skipped. Example:
                        // stored [b, c, d, e, f] and a login as d give [d, b, c, e, f].
                        if (!user.getUsername().equals(twoName)) {
                            pArr.add(jArr.getString(i));
                        }
                    } catch (JSONException e) {
                        L.e(e.toString());
                    }

                    // The cap counts the current entry too, so the list never passes five
                    // accounts.
                    if (pArr.size() == 5) {
                        break;
                    }
                }
            } catch (JSONException e) {
                L.e(e.toString());
            }
        }

        SharedPrefsUtil.getInstance().saveSerializable("user_list", pArr.toString());
        L.i(TAG, pArr.toString());

        //保存user对象
        try {
            // The encrypted password is written into the response JSON so that both the User
            // object and the saved "user_info" copy carry it.
            jobj.put("pwd", DataHandler.encrypt3DES(pwd));
        } catch (JSONException e) {
            L.e(e.toString());
        }
        BaseApplication app = (BaseApplication) getApplication();
        User user = JSON.parseObject(jobj.toString(), User.class);
        user.setPwd(DataHandler.encrypt3DES(pwd));
        app.setUser(user);
        SharedPrefsUtil.getInstance().saveSerializable("user_info", jobj.toString());
        UserRefreshManager.getInstance().setVerify(true);

        app.newInstanceLockPattern(LoginNewActivity.this, user.getUsername());//初始化手势密码
        app.startObserver();//开启用户数据监听

        try {
            // Binds the push account to usernameTwo and sets one tag made of masterIdentity
            // followed directly by usernameTwo; for example "loanUser" and "b" give "loanUserb".
            if (BaseApplication.getInstance().getUser_2() != null) {
                //注册xg
                XGPushManager.appendAccount(getApplicationContext(), BaseApplication.getInstance().getUser_2().getUsernameTwo(), new XGIOperateCallback() {
                    @Override
                    public void onSuccess( Object o, int i ) {
                        Log.d("TPush", "账号绑定成功");
                    }

                    @Override
                    public void onFail( Object o, int i, String s ) {
                        Log.d("TPush", "账号绑定失败");
                    }
                });

                // 标签设置
                XGPushManager.setTag(getApplicationContext(), BaseApplication.getInstance().getUser_2().getMasterIdentity() + BaseApplication.getInstance().getUser_2().getUsernameTwo());
            }

            String loginType = getIntent().getStringExtra("passwordLoginType");
            String loginSource = getIntent().getStringExtra("loginSource");
            String switchTabMine = getIntent().getStringExtra("switchTabMine");
            String bidsId = getIntent().getStringExtra("bidsId");
            getIntent().getIntExtra("loginType", 0);

            // These events let the screen that asked for the login refresh: an invest detail
            // refreshes for bidsId and the message center refreshes with 1.
            if ("investDetail".equals(loginSource)) {
                InvestDetailFreshEvent.post(new InvestDetailFreshEvent(true, bidsId, true));
            }

            if ("messageCenter".equals(loginSource)) {
                MessageCenterFreshEvent.post(new MessageCenterFreshEvent(1));
            }

            String masterIdentityStr = user.getMasterIdentity();
            // Loan users refresh the mine page; every other identity, null included, gets a
            // user-info refresh.
            if ("loanUser".equals(masterIdentityStr)) {
                MinePageFreshEvent.post(new MinePageFreshEvent(true, "loanUser"));
            } else {
                UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentityStr));
            }

            // With a password login type, "dotSetGesture" opens gesture setup and "switchTabMine"
            // selects tab 3. Otherwise only an account-out launch selects tab 3. Both paths finish
            // the activity.
            if (MyUtils.isNotEmpty(loginType)) {
                if ("dotSetGesture".equals(loginType)) {
                    startActivity(new Intent(LoginNewActivity.this, CreateGesturePasswordActivity.class).putExtra("status", 0));
                }
                if ("switchTabMine".equals(switchTabMine)) {
                    TabSwitchEvent.post(new TabSwitchEvent(3, STATE_DEFAULT, STATE_DEFAULT));
                }
                finish();
            } else {
                String orgin = getIntent().getStringExtra("accountOutLogin");
                if ("accountOutLogin".equals(orgin)) {
                    TabSwitchEvent.post(new TabSwitchEvent(3, STATE_DEFAULT, STATE_DEFAULT));
                }
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onLongClick( View view ) {
        if (DebugUtils.isApkDebugable(LoginNewActivity.this)) {
            showSingleChoiceDialog();
            tv_host.setVisibility(View.VISIBLE);
            try {
                String service_host = SharedPrefsUtil.getInstance().restoreSerializable("service_host");
                tv_host.setText(service_host);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tv_host.setVisibility(View.GONE);
        }
        return false;
    }

    /***
     *dialog弹框
     */
    private void showSingleChoiceDialog() {
        // The labels are matched to hostItems by index; both arrays have 18 entries, so a dialog
        // row index is also a host index.
        String[] items = new String[]{"生产环境", "集成环境", "uat环境", "uat域名环境", "云栖53", "云栖54", "功能环境1:203", "功能环境2:204", "功能环境3:205", "功能环境4:206", "功能环境4:207",
                "张伟明", "李娜", "赵一帆", "孙浩", "周启航", "吴敏", "钱立群"};                                                      //弹出对话框的选项值

        final String[] hostItems = new String[]{"https://www.app.example", "http://192.168.16.213:6066", "http://192.168.16.216:6066", "http://uat.app.example:8080",
                "http://192.168.16.53:6066", "http://192.168.16.54:6066", "http://192.168.16.203:6066", "http://192.168.16.204:6066", "http://192.168.16.205:6066", "http://192.168.16.206:6066",
                "http://192.168.16.207:6066", "http://10.13.130.217:9000", "http://10.13.131.33:9000", "http://10.13.131.44:9000",
                "http://10.13.131.97:9000", "http://10.13.131.64:9000", "http://10.13.130.238:9000", "http://10.13.131.27:9000"};

        try {
            currentHost = SharedPrefsUtil.getInstance().restoreSerializable("service_host");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Counts entries up to the one equal to the stored host. With no match the loop runs to
        // 18, and no row is preselected.
        currentPosition = 0;
        for (String item : hostItems) {
            if (item.equals(currentHost)) {
                break;
            } else {
                currentPosition++;
            }
        }

        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this);
        singleChoiceDialog.setTitle("Host选项");
        singleChoiceDialog.setSingleChoiceItems(items, currentPosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                // Only records the row. Nothing is saved until OK is pressed.
                yourChoice = which;
                currentPosition = 0;
            }
        });

        singleChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                // Saves the chosen host and refreshes the label, then ends the process with
                // System.exit(0) once the new host is already in preferences.
                if (yourChoice != -1) {
                    SharedPrefsUtil.getInstance().saveSerializable("service_host", hostItems[yourChoice]);
                    initHostInfo();
                    currentPosition = 0;
                    System.exit(0);
                }
            }
        });
        singleChoiceDialog.show();
    }


    private void initHostInfo() {
        // Non-debuggable builds hide the host label and never register the long-click picker.
        if (DebugUtils.isApkDebugable(LoginNewActivity.this)) {

            tv_login.setOnLongClickListener(this);

            tv_host.setVisibility(View.VISIBLE);
            try {
                String url = SharedPrefsUtil.getInstance().restoreSerializable("service_host");
                // A missing or empty stored host is replaced with the same address as
                // hostItems[1], and that value is saved and shown.
                if (url == null || url.isEmpty()) {
                    SharedPrefsUtil.getInstance().saveSerializable("service_host", "http://192.168.16.213:6066");
                    tv_host.setText("当前请求HOST：" + "http://192.168.16.213:6066");
                } else {
                    tv_host.setText("当前请求HOST：" + SharedPrefsUtil.getInstance().restoreSerializable("service_host"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tv_host.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so the analytics page timing uses TAG as its name.
        MobclickAgent.onPageStart(TAG);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onSuccess( String optCode, org.json.JSONObject response ) {
        try {
            // The dialog is closed before the error check, so it closes on both success and error
            // responses.
            if (dg != null) {
                dg.dismiss();
            }

            final org.json.JSONObject jobj = response;

            L.d(jobj.toString());
            String loginTypeOrigin = getIntent().getStringExtra("loginTypeOrigin");
            // Only error code -1 counts as success here. Any other code logs a failed login along
            // with the server's message.
            if (JSONManager.getError(jobj) == -1) {
                StatisticsUtils.loginSuccess();
                // setUserInfo runs as a ThreadPool task, so the stores, events and finish happen
                // there rather than in this callback.
                ThreadPool.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        setUserInfo(jobj);
                    }
                });
                StatisticsUtils.loginClick(loginTypeOrigin, "文本", true, "");
            } else {
                StatisticsUtils.loginClick(loginTypeOrigin, "文本", false, JSONManager.getMsg(response));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onFailure( Throwable error ) {

    }
}

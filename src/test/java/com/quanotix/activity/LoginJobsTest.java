package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanotix.AppTest;
import com.quanotix.BaseApplication;
import com.quanotix.fragment.InvestAccountCenter;
import com.quanotix.fragment.LoanAccountFragment;
import com.quanotix.fragment.MineFragment;
import com.quanotix.slh.R;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.view.TabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, registration and the forgotten password, from the "我的" tab while logged out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTest {

    @Test
    public void registerInvestorThenLogin() {
        MainActivity main = main();
        LoginNewActivity login = loginFromMine(main);
        register(login, false, "13900000011", "a1234567");
        JSONObject user = server().state.user("13900000011");
        assertEquals("investUser", user.getString("masterIdentity"));
        assertEquals("0", user.getString("userType"));
        assertEquals("a1234567", user.getString("password"));

        // An empty name or password is refused on the spot, so the toast is read without waiting;
        // a wrong password needs the server's answer, so that toast is waited for.
        login(login, "", "a1234567");
        assertEquals(login.getString(R.string.login_err_input_acu), ShadowToast.getTextOfLatestToast());
        login(login, "13900000011", "");
        assertEquals(login.getString(R.string.login_err_input_pwd), ShadowToast.getTextOfLatestToast());
        login(login, "13900000011", "wrong999");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BaseApplication.getInstance().getUser_2().isLogged());

        login(login, "13900000011", "a1234567");
        waitFor(login::isFinishing);
        // After an investor logs in, the "我的" tab shows InvestAccountCenter; a borrower gets
        // LoanAccountFragment.
        assertEquals(InvestAccountCenter.class, account(main).getClass());
        assertEquals("13900000011", BaseApplication.getInstance().getUser_2().getUsernameTwo());
    }

    @Test
    public void registerBorrowerThenLogin() {
        MainActivity main = main();
        LoginNewActivity login = loginFromMine(main);
        register(login, true, "13900000012", "b7654321");
        JSONObject user = server().state.user("13900000012");
        assertEquals("loanUser", user.getString("masterIdentity"));
        assertEquals("1", user.getString("userType"));

        login(login, "13900000012", "b7654321");
        waitFor(login::isFinishing);
        assertEquals(LoanAccountFragment.class, account(main).getClass());
    }

    @Test
    public void resetPassword() {
        LoginNewActivity login = loginFromMine(main());
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetPasswordNewActivity forget = next(ForgetPasswordNewActivity.class);
        ((EditText) forget.findViewById(R.id.et_phone)).setText("13800000001");
        forget.findViewById(R.id.btn_find_code).performClick();
        waitFor(() -> ((TextView) forget.findViewById(R.id.btn_find_code)).getText().toString().endsWith("秒后重新发送"));
        ((EditText) forget.findViewById(R.id.et_register_code)).setText(server().state.smsCodes.get("13800000001"));
        forget.findViewById(R.id.btn_find_next).performClick();
        waitFor(() -> forget.findViewById(R.id.ll_find2).getVisibility() == View.VISIBLE);
        // The password fields open the keyboard dialog on click and are filled through keyIn, not
        // setText.
        forget.findViewById(R.id.et_password1).performClick();
        keyIn("new12345");
        forget.findViewById(R.id.et_password2).performClick();
        keyIn("new12345");
        forget.findViewById(R.id.btn_find_finish).performClick();
        waitFor(forget::isFinishing);
        assertEquals("恭喜您密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new12345", server().state.user("13800000001").getString("password"));

        // After the reset, the old password is refused and only the new one logs in.
        login(login, "13800000001", "abc12345");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login(login, "13800000001", "new12345");
        waitFor(login::isFinishing);
        assertTrue(BaseApplication.getInstance().getUser_2().isLogged());
    }

    /** On a debuggable build a long press on the login button lists the hosts, the stored one chosen. */
    @Test
    public void hostListOnDebuggableBuild() {
        // Stored before the main screen is built, so the login screen shows this host.
        SharedPrefsUtil.getInstance().saveSerializable("service_host", "http://uat.app.example:8080");
        MainActivity main = main();
        // The flag is set on the running app's info so the long press sees a debuggable build.
        main.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        LoginNewActivity login = loginFromMine(main);
        TextView host = login.findViewById(R.id.tv_host);
        assertEquals("当前请求HOST：http://uat.app.example:8080", host.getText().toString());
        login.findViewById(R.id.tv_login).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Host选项", shadowOf(dialog).getTitle().toString());
        // The list has 18 entries; the stored uat host matches index 3, which is checked.
        assertEquals(18, dialog.getListView().getCount());
        assertEquals(3, dialog.getListView().getCheckedItemPosition());
        assertEquals("uat域名环境", dialog.getListView().getItemAtPosition(3));
    }

    /** MainActivity as the launcher leads to it; its crash handler would end the test JVM. */
    static MainActivity main() {
        // setup runs the activity through create, start and resume before the handler is cleared.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.setDefaultUncaughtExceptionHandler(null);
        return main;
    }

    static LoginNewActivity loginFromMine(MainActivity main) {
        ((TabBar) main.findViewById(R.id.main_tab)).getChildAt(3).performClick();
        return next(LoginNewActivity.class);
    }

    static void login(LoginNewActivity login, String name, String pwd) {
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        // No wait here: callers wait for a toast or for the screen to finish, whichever the case
        // gives.
        login.findViewById(R.id.tv_login).performClick();
    }

    /** The account screen that "我的" shows. */
    static Fragment account(MainActivity main) {
        // The pager turns to "我的", index 3, only after the login result comes back, so the search
        // waits for it.
        waitFor(() -> ((ViewPager) main.findViewById(R.id.ptr_viewpager)).getCurrentItem() == 3);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                // MineFragment's first child fragment is the account screen, whose class depends
                // on the user type.
                return f.getChildFragmentManager().getFragments().get(0);
            }
        }
        throw new AssertionError("no MineFragment");
    }

    /**
     * Goes from the login screen through both registration steps, ending when RegisterActivity
     * finishes.
     */
    private void register(LoginNewActivity login, boolean borrower, String phone, String pwd) {
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = next(RegisterActivity.class);
        // The role button decides which fields follow; only the borrower path asks for a subject
        // type and shows the protocol check.
        reg.findViewById(borrower ? R.id.bt_need_borrow : R.id.bt_need_invest).performClick();
        if (borrower) {
            reg.findViewById(R.id.et_body).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            // The picker fills its list after it opens, so the entry is waited for before it is
            // clicked.
            waitFor(() -> find(picker.getWindow().getDecorView(), "企业法人(适合企业及组织)") != null);
            find(picker.getWindow().getDecorView(), "企业法人(适合企业及组织)").performClick();
        }
        ((EditText) reg.findViewById(R.id.et_register_phone)).setText(phone);
        reg.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> ((TextView) reg.findViewById(R.id.tv_get_code)).getText().toString().endsWith("秒后重新发送"));
        ((EditText) reg.findViewById(R.id.et_register_code)).setText(server().state.smsCodes.get(phone));
        reg.findViewById(R.id.tv_register_next).performClick();
        waitFor(() -> reg.findViewById(R.id.ll_reister2).getVisibility() == View.VISIBLE);
        if (borrower) {
            reg.findViewById(R.id.tv_protocol_regist).performClick();
            ProtocolActivity protocol = next(ProtocolActivity.class);
            WebView web = protocol.findViewById(R.id.mWebview);
            // The protocol page is loaded as HTML with a base URL, so the shadow's last load is
            // where the text is checked.
            waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("借款人注册协议"));
        }
        reg.findViewById(R.id.et_register_pwd).performClick();
        keyIn(pwd);
        reg.findViewById(R.id.et_register_confirm_pwd).performClick();
        keyIn(pwd);
        // Ticking the protocol box is needed; LoginRulesTest shows an unticked finish does
        // nothing.
        reg.findViewById(R.id.iv_choose_protocol).performClick();
        reg.findViewById(R.id.tv_register_finish).performClick();
        waitFor(reg::isFinishing);
    }

    /** Types on the secure keyboard that is showing, switching between its digit and letter keys. */
    static void keyIn(String text) {
        // The latest dialog is the keyboard opened by the click just before this call.
        View keyboard = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (char c : text.toCharArray()) {
            TextView key = find(keyboard, String.valueOf(c));
            if (key == null) {
                // A missing key means the wrong layout is showing: a digit switches with "123",
                // anything else with "ABC". For "a1", 'a' is found on the letter layout, '1' is
                // not, so "123" is clicked before '1' is found.
                find(keyboard, Character.isDigit(c) ? "123" : "ABC").performClick();
                key = find(keyboard, String.valueOf(c));
            }
            key.performClick();
        }
    }

    /**
     * Searches depth first in child order and returns the first view whose whole text equals the
     * given one, or null when none does.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

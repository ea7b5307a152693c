package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanotix.AppTest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.HttpJsonListener;
import com.quanotix.engine.JsonListener;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The rules under login, registration and the forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest extends AppTest {

    @Test
    public void registerMessages() {
        // Built directly with the registerType extra instead of being reached from the login
        // screen.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("registerType", "from_login")).setup().get();
        reg.findViewById(R.id.bt_need_borrow).performClick();
        // A borrower with no subject type is stopped before the phone is checked.
        assertToast("主体性质不能为空", reg, R.id.tv_register_next);
        // Back returns to the role choice, so the investor path can be tried on the same screen.
        reg.findViewById(R.id.iv_back).performClick();
        reg.findViewById(R.id.bt_need_invest).performClick();
        assertToast("请输入手机号", reg, R.id.tv_register_next);
        set(reg, R.id.et_register_phone, "1380000");
        assertToast(reg.getString(R.string.please_input_right_phone), reg, R.id.tv_get_code);
        set(reg, R.id.et_register_phone, "13800000001");
        assertToast("请获取验证码", reg, R.id.tv_register_next);
        String code = code(reg, R.id.tv_get_code, "13800000001");
        assertToast("请输入验证码", reg, R.id.tv_register_next);
        set(reg, R.id.et_register_code, code);
        reg.findViewById(R.id.tv_register_next).performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        reg.findViewById(R.id.iv_back).performClick();
        reg.findViewById(R.id.bt_need_invest).performClick();
        set(reg, R.id.et_register_phone, "13900000021");
        set(reg, R.id.et_register_code, code(reg, R.id.tv_get_code, "13900000021") + "9");
        reg.findViewById(R.id.tv_register_next).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        set(reg, R.id.et_register_code, server().state.smsCodes.get("13900000021"));
        reg.findViewById(R.id.tv_register_next).performClick();
        waitFor(() -> reg.findViewById(R.id.ll_reister2).getVisibility() == View.VISIBLE);
        assertToast("密码不能为空", reg, R.id.tv_register_finish);
        set(reg, R.id.et_register_pwd, "a1234567");
        set(reg, R.id.et_register_confirm_pwd, "a1234568");
        assertToast("两次输入的密码不一致", reg, R.id.tv_register_finish);
        set(reg, R.id.et_register_confirm_pwd, "a1234567");
        // With toasts cleared, a null latest toast means the click showed none.
        ShadowToast.reset();
        reg.findViewById(R.id.tv_register_finish).performClick();
        waitFor(() -> true);
        assertNull("protocol unticked: nothing happens", ShadowToast.getTextOfLatestToast());
        assertNull(server().state.user("13900000021"));
    }

    @Test
    public void forgetPasswordMessages() {
        ForgetPasswordNewActivity forget = Robolectric.buildActivity(ForgetPasswordNewActivity.class).setup().get();
        set(forget, R.id.et_phone, "123");
        // "123" is refused as a phone number before any request.
        assertToast(forget.getString(R.string.please_input_right_phone), forget, R.id.btn_find_next);
        set(forget, R.id.et_phone, "13900000099");
        assertToast("请获取验证码", forget, R.id.btn_find_next);
        forget.findViewById(R.id.btn_find_code).performClick();
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server().state.smsCodes.containsKey("13900000099"));
        set(forget, R.id.et_phone, "13800000002");
        String code = code(forget, R.id.btn_find_code, "13800000002");
        assertToast("请输入验证码", forget, R.id.btn_find_next);
        set(forget, R.id.et_register_code, code);
        forget.findViewById(R.id.btn_find_next).performClick();
        waitFor(() -> forget.findViewById(R.id.ll_find2).getVisibility() == View.VISIBLE);
        assertToast("请输入新密码", forget, R.id.btn_find_finish);
        set(forget, R.id.et_password1, "c1234567");
        assertToast("请确认新密码", forget, R.id.btn_find_finish);
        set(forget, R.id.et_password2, "c7654321");
        assertToast("两次输入的密码不一致", forget, R.id.btn_find_finish);
        assertEquals("abc12345", server().state.user("13800000002").getString("password"));
    }

    /** The login screen offers the last 5 names, the latest first, each once. */
    @Test
    public void fiveNameHistory() {
        // Adds copies of user 13800000001 with phones ending 3 to 6 and the same password;
        // 13800000002 already exists.
        for (int i = 3; i <= 6; i++) {
            JSONObject user = (JSONObject) server().state.user("13800000001").clone();
            user.put("id", "1000" + i);
            user.put("phone", "1380000000" + i);
            server().state.users.add(user);
        }
        // Seven logins, with 3 twice: the last five distinct names, newest first, are 3, 6, 5, 4,
        // 2; 1 drops out as the oldest, and the second 3 moves to the front.
        for (int i : new int[]{1, 2, 3, 4, 5, 6, 3}) {
            LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
            LoginJobsTest.login(login, "1380000000" + i, "abc12345");
            waitFor(login::isFinishing);
        }
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        // A new login screen starts with the latest name filled in.
        assertEquals("13800000003", ((TextView) login.findViewById(R.id.et_username)).getText().toString());
        login.findViewById(R.id.iv_history).performClick();
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Arrays.asList("13800000003", "13800000006", "13800000005", "13800000004", "13800000002"), texts(list));
        ((View) LoginJobsTest.find(list, "13800000005").getParent()).performClick();
        assertEquals("13800000005", ((TextView) login.findViewById(R.id.et_username)).getText().toString());
    }

    /** A -2 answer (login expired) and a -3 answer (logged in elsewhere) lead to the login screen. */
    @Test
    public void expiredAndElsewhereAnswersLeadToLogin() throws Exception {
        MainActivity main = LoginJobsTest.main();
        LoginNewActivity login = LoginJobsTest.loginFromMine(main);
        LoginJobsTest.login(login, "13800000001", "abc12345");
        waitFor(login::isFinishing);
        // Clearing the started screens leaves only the ones the answers below start for next to
        // see.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // The listener is fed a -2 answer directly, as if the server had sent it.
        new HttpJsonListener(main, "100207", null, null).onResponse(new org.json.JSONObject("{\"error\":-2,\"msg\":\"登录过期\"}"));
        // For -2, the dialog shows the app's own login_overdue text, not the answer's msg.
        confirm(main.getString(R.string.login_overdue));
        assertEquals("over_date_login", next(LoginNewActivity.class).getIntent().getStringExtra("loginTypeOrigin"));

        // For -3, the dialog shows the answer's msg, and the user is logged out.
        new JsonListener(main, null, "100207", null, true).onResponse(new org.json.JSONObject("{\"error\":-3,\"msg\":\"您的账号已在其他设备登录\"}"));
        confirm("您的账号已在其他设备登录");
        assertFalse(BaseApplication.getInstance().getUser_2().isLogged());
        assertEquals("other_to_login", next(LoginNewActivity.class).getIntent().getStringExtra("loginTypeOrigin"));
    }

    private static void confirm(String content) {
        // The latest dialog is the one the answer just opened.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(content, dialog.getContentText());
        dialog.findViewById(R.id.confirm_button).performClick();
    }

    /** Asks the stand-in for the phone's SMS code and waits for the button's countdown. */
    private String code(android.app.Activity activity, int button, String phone) {
        activity.findViewById(button).performClick();
        waitFor(() -> ((TextView) activity.findViewById(button)).getText().toString().endsWith("秒后重新发送"));
        return server().state.smsCodes.get(phone);
    }

    private static void set(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the toast without waiting, so it suits only checks the click shows at once.
     */
    private static void assertToast(String expected, android.app.Activity activity, int button) {
        activity.findViewById(button).performClick();
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }
}

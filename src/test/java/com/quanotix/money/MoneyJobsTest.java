/*
 * Drives the money screens from the account tab end to end against the test server. mine logs a
 * user in, started and next take the screens that clicks open, and bank plays the bank's web page,
 * which the WebView cannot run, by sending its form straight to the server and calling the app
 * bridge method the answer page names. Each test then checks both the screen and the server's
 * stored user, balance or cards, so a change on either side shows up. The last test covers
 * refusals by the forms and by the bank page.
 */
package com.quanotix.money;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanotix.AppTest;
import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.activity.BoundBankActivity;
import com.quanotix.activity.InformationsActivity;
import com.quanotix.activity.LoginNewActivity;
import com.quanotix.activity.MainActivity;
import com.quanotix.activity.ModifyDealPwdNewActivity;
import com.quanotix.activity.OpenCITICTrustActivity;
import com.quanotix.activity.ReChangeNewActivity;
import com.quanotix.activity.RechargeCITICActivity;
import com.quanotix.activity.RechargeCITICOnlineBankActivity;
import com.quanotix.activity.WithdrawCashCITICActivity;
import com.quanotix.activity.WithdrawRecordNewActivity;
import com.quanotix.entity.WithdrawRecord;
import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.quanotix.slh.R;
import com.quanotix.view.TabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The money jobs from "我的": depository account, recharge, withdraw and its records, bank card, trade password. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest extends AppTest {
    /** A new investor opens the depository account; a bad ID number is refused by the form. */
    @Test
    public void openDepositoryAccount() throws Exception {
        // A user with no depository account and a zero balance; adding it to the server's users
        // lets the login below accept this phone.
        JSONObject user = JSONObject.parseObject("{id: '10009', phone: '13800000009', password: 'abc12345',"
                + " userType: '0', masterIdentity: 'investUser', balance: 0}");
        server().state.users.add(user);
        MainActivity main = mine("13800000009");
        main.findViewById(R.id.tv_recharge).performClick();
        // started rather than next: this screen opens only after a server answer, and for a user
        // with no account it is the opening form rather than recharge.
        OpenCITICTrustActivity open = started(OpenCITICTrustActivity.class);
        type(open, R.id.et_real_name, "王五");
        type(open, R.id.et_id_card, "110105194912310021");
        open.findViewById(R.id.btn_open).performClick();
        // The form refuses the first number and takes the second, which differs only in its last
        // character.
        assertEquals("请输入有效的身份证号码", ShadowToast.getTextOfLatestToast());
        type(open, R.id.et_id_card, "11010519491231002X");
        open.findViewById(R.id.btn_open).performClick();
        // The bind button exists only once the second step is in place; until then findViewById
        // returns null.
        waitFor(() -> open.findViewById(R.id.btn_bind) != null);
        assertEquals("13800000009", ((TextView) open.findViewById(R.id.et_phone_number)).getText().toString());
        type(open, R.id.et_bank_number, "6222020000009999");
        open.findViewById(R.id.btn_bind).performClick();
        // The count of "100207" answers before the bank step, so the wait below can tell that a
        // new one has come after opening.
        int dashboards = answered("100207");
        assertEquals("finishWeb", bank(open, Map.of("password", "246810", "confirm", "246810")));
        assertTrue(open.isFinishing());
        assertTrue(user.getBooleanValue("accountOpened"));
        assertEquals("246810", user.getString("tradePassword"));
        assertEquals("11010519491231002X", user.getString("idCard"));
        // The bound card must be stored in the seed's cards list under this user's id.
        assertEquals("6222020000009999", server().state.seed.getJSONArray("cards").stream()
                .map(c -> (JSONObject) c).filter(c -> "10009".equals(c.getString("userId"))).findFirst().get().getString("cardId"));
        waitFor(() -> answered("100207") > dashboards);
        main.findViewById(R.id.tv_recharge).performClick();
        // With the account now open, the same tap leads to recharge instead of the opening form.
        started(RechargeCITICActivity.class);
    }

    /** Recharge an amount through the bank's page; the balance rises by it. */
    @Test
    public void rechargeRaisesTheBalance() throws Exception {
        MainActivity main = mine("13800000001");
        main.findViewById(R.id.tv_recharge).performClick();
        RechargeCITICActivity recharge = started(RechargeCITICActivity.class);
        recharge.findViewById(R.id.tv_right).performClick();
        InformationsActivity limits = next(InformationsActivity.class);
        waitFor(() -> texts(limits).containsAll(List.of("中信银行", "5万元", "50万元")));
        type(recharge, R.id.et_money, "1000.555"); // a third decimal, before any amount: the field empties
        assertEquals("", ((EditText) recharge.findViewById(R.id.et_money)).getText().toString());
        type(recharge, R.id.et_money, "1000.5");
        recharge.findViewById(R.id.btn_recharge2).performClick();
        RechargeCITICOnlineBankActivity bank = next(RechargeCITICOnlineBankActivity.class);
        // 123456 is the seed investor's trade password, so the bank page's answer calls finishWeb.
        assertEquals("finishWeb", bank(bank, Map.of("password", "123456")));
        assertTrue(bank.isFinishing());
        // receiveResult hands the bank screen's RESULT_OK to recharge as if that screen had
        // returned, and recharge then closes.
        shadowOf(recharge).receiveResult(bank.getIntent(), Activity.RESULT_OK, null);
        assertTrue(recharge.isFinishing());
        // 51,000.5 is the 50,000.00 seed balance plus the 1,000.5 recharged.
        assertEquals(51000.5, server().state.user("13800000001").getDoubleValue("balance"), 0.001);
    }

    /**
     * Above the withdrawable amount the form refuses; a withdrawal through the bank's page lowers the
     * balance, and the records list it beside the seed's cancelled one on the next page, filtered by type.
     */
    @Test
    public void withdrawLowersTheBalanceAndIsListed() throws Exception {
        JSONArray withdrawals = server().state.seed.getJSONArray("withdrawals");
        // Ten copies of the first seed withdrawal, each with amount 200.0 and status 2; with the
        // seed's own record and the new withdrawal that makes 12 rows, enough for a second page
        // for pullUp to fetch.
        for (int i = 0; i < 10; i++) {
            JSONObject record = (JSONObject) withdrawals.getJSONObject(0).clone();
            record.put("amount", 200.0);
            record.put("status", 2);
            withdrawals.add(record);
        }
        MainActivity main = mine("13800000001");
        main.findViewById(R.id.tv_withdraw_deposit).performClick();
        WithdrawCashCITICActivity withdraw = next(WithdrawCashCITICActivity.class);
        waitFor(() -> texts(withdraw).contains("50,000.00"));
        // 50,000.01 is one cent over the 50,000.00 withdrawable, the smallest amount the form must
        // refuse.
        type(withdraw, R.id.et_money, "50000.01");
        withdraw.findViewById(R.id.btn_commit).performClick();
        assertEquals("提现金额须小于可提现金额", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.et_money, "1000");
        withdraw.findViewById(R.id.btn_commit).performClick();
        ReChangeNewActivity bank = next(ReChangeNewActivity.class);
        assertEquals("finishWeb", bank(bank, Map.of("password", "123456")));
        shadowOf(withdraw).receiveResult(bank.getIntent(), Activity.RESULT_OK, null);
        assertTrue(withdraw.isFinishing());
        // 49,000 is the 50,000.00 balance less the 1,000 withdrawn.
        assertEquals(49000, server().state.user("13800000001").getDoubleValue("balance"), 0.001);

        main.findViewById(R.id.tv_withdraw_deposit).performClick();
        next(WithdrawCashCITICActivity.class).findViewById(R.id.tv_right).performClick();
        WithdrawRecordNewActivity records = next(WithdrawRecordNewActivity.class);
        waitFor(() -> texts(records).contains("1,000.00"));
        PullToRefreshExListView pull = records.findViewById(R.id.funds_expand_list);
        // rows keeps this adapter, and the pullUp condition below counts it, so later pages must
        // land in the same adapter.
        ListAdapter rows = pull.getRefreshableView().getAdapter();
        pull.getRefreshableView().getChildAt(0).findViewById(R.id.funds_expand_key).performClick();
        waitFor(() -> texts(records).containsAll(List.of("中信银行", "6226 **** **** 5678"))); // the card's bank and number
        // Done when the count reaches 12: the new withdrawal, the 10 copies and the seed's record.
        pullUp(pull, () -> rows.getCount() == 12);
        // The new 1,000 withdrawal is the first row and the seed's 3,000 the last.
        assertEquals(1000, ((WithdrawRecord) rows.getItem(0)).getAmount(), 0);
        assertEquals(3000, ((WithdrawRecord) rows.getItem(11)).getAmount(), 0);
        // Cancelled records only: the new 1,000.00 leaves and the seed's 3,000.00 stays.
        choose(records, "已取消");
        waitFor(() -> !texts(records).contains("1,000.00"));
        assertTrue(texts(records).contains("3,000.00"));
        records.findViewById(R.id.time_one).performClick();
        // Confirming the time dialog as it stands sets a time bound; with all types again the new
        // 1,000.00 shows but the seed's 3,000.00 no longer does.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        choose(records, "全部");
        waitFor(() -> texts(records).contains("1,000.00"));
        assertFalse(texts(records).contains("3,000.00"));
    }

    /** Picks a type in the records' type picker. */
    private static void choose(WithdrawRecordNewActivity records, String type) {
        // The spinner opens a popup; the type is tapped by its text and item_btn_ok applies it.
        records.findViewById(R.id.funds_spinner).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        withText(picker, type).performClick();
        picker.findViewById(R.id.item_btn_ok).performClick();
    }

    /** The bound card shows, and changing it through the bank's page binds the new one. */
    @Test
    public void changeBoundCard() throws Exception {
        AccountInfomationActivity centre = centre();
        centre.findViewById(R.id.security_cards).performClick();
        BoundBankActivity cards = started(BoundBankActivity.class);
        // The bound card shows masked to its last four digits, 5678.
        assertTrue(texts(cards).containsAll(List.of("中信银行", "**** **** **** 5678")));
        cards.findViewById(R.id.tv_right).performClick();
        ModifyDealPwdNewActivity bank = next(ModifyDealPwdNewActivity.class);
        // The new number is sent as cardId, so the cards screen opened next shows its last four,
        // 1111.
        assertEquals("finishWeb", bank(bank, Map.of("cardId", "6222020000001111", "password", "123456")));
        centre.findViewById(R.id.security_cards).performClick();
        // centre stays open, and the second tap starts a new BoundBankActivity that shows the new
        // card.
        assertTrue(texts(started(BoundBankActivity.class)).contains("**** **** **** 1111"));
    }

    /** The trade password is changed with the old one, and set anew with the ID number when forgotten. */
    @Test
    public void changeAndResetTradePassword() throws Exception {
        centre().findViewById(R.id.security_password).performClick();
        AccountInfomationActivity passwords = next(AccountInfomationActivity.class);
        passwords.findViewById(R.id.security_deal_password).performClick();
        ModifyDealPwdNewActivity change = next(ModifyDealPwdNewActivity.class);
        // The wrong old password keeps the page: bank loads the answer HTML into the WebView and
        // returns it, and the same screen takes the second try.
        String page = bank(change, Map.of("oldPassword", "111111", "password", "654321", "confirm", "654321"));
        assertTrue(page, page.contains("原交易密码错误"));
        assertEquals("finishWeb", bank(change, Map.of("oldPassword", "123456", "password", "654321",
                "confirm", "654321")));
        // After the old 123456 is accepted, the server holds 654321.
        assertEquals("654321", server().state.user("13800000001").getString("tradePassword"));
        passwords.findViewById(R.id.security_forget_password).performClick();
        ModifyDealPwdNewActivity reset = next(ModifyDealPwdNewActivity.class);
        // The reset form takes the ID number in place of the old password.
        assertEquals("finishWeb", bank(reset, Map.of("idCard", "110101199003071234", "password", "135790",
                "confirm", "135790")));
        assertEquals("135790", server().state.user("13800000001").getString("tradePassword"));
    }

    /** What the forms and the bank's pages refuse: no amount, a wrong trade password, a withdrawal not above the fee. */
    @Test
    public void refusedRechargeAndWithdrawal() throws Exception {
        MainActivity main = mine("13800000001");
        main.findViewById(R.id.tv_recharge).performClick();
        RechargeCITICActivity recharge = started(RechargeCITICActivity.class);
        // With no amount, the form refuses before any bank screen opens.
        recharge.findViewById(R.id.btn_recharge2).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.et_money, "500");
        recharge.findViewById(R.id.btn_recharge2).performClick();
        RechargeCITICOnlineBankActivity bank = next(RechargeCITICOnlineBankActivity.class);
        // A wrong password returns an answer page rather than a call, so the bank screen stays
        // open and the balance is unchanged.
        String page = bank(bank, Map.of("password", "000000"));
        assertTrue(page, page.contains("交易密码错误"));
        assertFalse(bank.isFinishing());
        assertEquals(50000, server().state.user("13800000001").getDoubleValue("balance"), 0.001);

        main.findViewById(R.id.tv_withdraw_deposit).performClick();
        WithdrawCashCITICActivity withdraw = next(WithdrawCashCITICActivity.class);
        waitFor(() -> texts(withdraw).contains("50,000.00"));
        type(withdraw, R.id.et_money, "2");
        withdraw.findViewById(R.id.btn_commit).performClick();
        assertEquals("您的提现金额必须大于提现手续费", ShadowToast.getTextOfLatestToast());
    }

    /** Logs in through the login screen that "我的" opens; "我的" then shows the account. */
    private MainActivity mine(String phone) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabBar) main.findViewById(R.id.main_tab)).getChildAt(3).performClick();
        LoginNewActivity login = next(LoginNewActivity.class);
        type(login, R.id.et_username, phone);
        type(login, R.id.et_pwd, "abc12345");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        // tv_recharge exists only once the account page's layout is in, so waiting on it tells
        // that the page has been built after login.
        waitFor(() -> main.findViewById(R.id.tv_recharge) != null);
        // Drops every start queued by the login, so started and next see only screens the test's
        // own clicks open.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** "我的" → 个人资料: the personal centre of the seed investor. */
    private AccountInfomationActivity centre() {
        mine("13800000001").findViewById(R.id.ll_info).performClick();
        return next(AccountInfomationActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The screen started once the server's answer has come. */
    private static <T extends Activity> T started(Class<T> type) {
        // peekNextStartedActivity looks without removing, so next still finds the start.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /**
     * Takes the part of the bank's page that the activity's WebView holds (a WebView runs no page here): sends
     * its form with the fields as the page would, then calls in the app what the answer page calls, and returns
     * that call's name, or the answer page when it calls nothing (the page then takes its place).
     */
    private static String bank(Activity activity, Map<String, String> fields) throws Exception {
        View window = activity.getWindow().getDecorView();
        // Waits for the screen to add its WebView, found anywhere under the decor view.
        waitFor(() -> find(window, v -> v instanceof WebView) != null);
        WebView web = (WebView) find(window, v -> v instanceof WebView);
        // The screen hands the bank's form to the WebView as data with a base URL, and the shadow
        // records it without running it.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The form's action and its order value must sit on one line, as . does not match line
        // ends without DOTALL; for example action="/bank/pay" with order A1 and password 123456
        // gives /bank/pay?order=A1&password=123456.
        Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"order\" value=\"(\\w+)\"").matcher(html);
        assertTrue(html, form.find());
        StringBuilder url = new StringBuilder(form.group(1) + "?order=" + form.group(2));
        fields.forEach((name, value) -> url.append('&').append(name).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8)));
        String answer = http(url.toString());
        // Only a no-argument call on androidAction counts, and the first one found is the one
        // made.
        Matcher call = Pattern.compile("androidAction\\.(\\w+)\\(\\)").matcher(answer);
        if (!call.find()) {
            // With no call, the answer is loaded into the WebView as the page would show it, and
            // returned for the test to read.
            web.loadDataWithBaseURL(null, answer, "text/html", "UTF-8", null);
            return answer;
        }
        Object js = shadowOf(web).getJavascriptInterface("androidAction");
        // Reflection finds the bridge's public no-argument method by the name the page used, such
        // as finishWeb, and calls it.
        js.getClass().getMethod(call.group(1)).invoke(js);
        return call.group(1);
    }

    /** The first view under root that the test holds true for. */
    private static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        // A view that is not a group ends the loop at once; the search is depth first and returns
        // the first match in tree order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View withText(View root, String text) {
        // The whole text must match exactly, so a label with extra characters is not found.
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }
}

/*
 * Robolectric tests drive the borrower's screens end to end: each logs a seed user in through the
 * login screen, taps through the app's own views and dialogs, then checks both the text on screen
 * and the records in server().state. Polling, activity following and text collection come from
 * AppTest (waitFor, next, texts, http, server). Several tests change a server record before
 * logging in, such as frozen, balance or authorized, so the app reads the changed value on its
 * next request. The private helpers wait for the latest dialog with a given title or view before
 * tapping it, because dialogs open after the app's requests return.
 */
package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.activity.AutoAuthorizationSelectActivity;
import com.quanotix.activity.GoRepaymentActivity;
import com.quanotix.activity.InvestLoanProjectActivity;
import com.quanotix.activity.LoanActivity;
import com.quanotix.activity.LoanCompanyActivity;
import com.quanotix.activity.LoanDetailActivity;
import com.quanotix.activity.LoginNewActivity;
import com.quanotix.activity.MainActivity;
import com.quanotix.activity.MyPayListActivity;
import com.quanotix.activity.PayEnsureActivity;
import com.quanotix.activity.RechargeCITICActivity;
import com.quanotix.fragment.LoanFragment;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The borrower's jobs (seed borrowers 13800000002, enterprise 13800000013): loan tab, applications, account, loans, calendar, bills. */
@RunWith(RobolectricTestRunner.class)
public class BorrowerTest extends AppTest {

    @Test
    public void personalApplicationIsRecorded() {
        LoanActivity form = openApplication(login("13800000002"), LoanActivity.class);
        ((EditText) form.findViewById(R.id.et_code)).setText("SLH000");
        // The form checks the code a second after typing stops, so the main looper clock is moved
        // forward that second for the delayed check to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> form.findViewById(R.id.tv_code_error).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.rt_scene).performClick();
        assertEquals("商户编号无效,请输入正确的商户编号", ShadowToast.getTextOfLatestToast());
        enterMerchant(form);
        form.findViewById(R.id.rt_scene).performClick();
        pick("选择场景", "消费分期");
        ((EditText) form.findViewById(R.id.et_account)).setText("50000");
        form.findViewById(R.id.rt_limit).performClick();
        pick("选择期限", "12个月");
        form.findViewById(R.id.rt_product).performClick();
        pick("选择产品", "薪享贷");
        // At this point the industry is still unpicked, so the form answers with the 请选择行业 toast
        // instead of sending anything.
        submit(form);
        assertEquals("请选择行业", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rt_industry).performClick();
        pick("选择行业", "制造业");
        form.findViewById(R.id.rt_profession).performClick();
        pick("选择个人职业", "企业职员");
        form.findViewById(R.id.rt_org).performClick();
        pick("选择还款来源", "工资收入");
        ((CheckBox) form.findViewById(R.id.cb_agree)).setChecked(true);
        submit(form);
        confirm("我要借款");
        // applied waits for the form to close and for the records list; the typed 50000 shows
        // there formatted as 50,000.00.
        assertTrue(applied(form).contains("50,000.00"));
        // The newest seed loan belongs to this application: seed phone 13800000002 maps to
        // borrower 10002, 12个月 becomes period 12 and 薪享贷 becomes product code P001.
        JSONObject loan = newest();
        assertEquals("10002", loan.getString("borrowerId"));
        assertEquals(0, loan.getIntValue("status"));
        assertEquals(50000.0, loan.getDoubleValue("amount"), 0);
        assertEquals(12, loan.getIntValue("period"));
        assertEquals("P001", loan.getString("productCode"));
        assertEquals("制造业", loan.getString("industry"));
    }

    @Test
    public void enterpriseApplicationIsRecorded() {
        // The enterprise form has no industry, profession or source pickers, and it waits for the
        // company name to be filled in from the server. Its first submit fails only on the
        // unticked agreement.
        LoanCompanyActivity form = openApplication(login("13800000013"), LoanCompanyActivity.class);
        waitFor(() -> texts(form).contains("北京示例商贸有限公司"));
        enterMerchant(form);
        form.findViewById(R.id.et_scene).performClick();
        pick("选择场景", "经营周转");
        ((EditText) form.findViewById(R.id.et_account)).setText("300000");
        form.findViewById(R.id.rt_limit).performClick();
        pick("选择期限", "6个月");
        form.findViewById(R.id.rt_product).performClick();
        pick("选择产品", "企业周转贷");
        submit(form);
        assertEquals("请同意协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(R.id.cb_agree)).setChecked(true);
        submit(form);
        confirm("我要借款");
        assertTrue(applied(form).contains("300,000.00"));
        JSONObject loan = newest();
        assertEquals("10013", loan.getString("borrowerId"));
        assertEquals(300000.0, loan.getDoubleValue("amount"), 0);
        assertEquals(6, loan.getIntValue("period"));
        // The unified code is never typed into the form, so the record must take it from the
        // enterprise borrower's data.
        assertEquals("91110105MA01C3D45E", loan.getString("unifiedCode"));
    }

    @Test
    public void myAccountShowsTheBorrowersTotals() {
        // The frozen amount is written before login, so the account tab loads it. The expected
        // total is 2,000.00 available plus 500.00 frozen, which is 2,500.00.
        server().state.userById("10002").put("frozen", 500.0);
        View account = mine(login("13800000002"));
        waitFor(() -> texts(account).contains("李四"));
        List<String> texts = texts(account);
        // The total's figure sits two text views after its label, while each of the other two
        // figures follows its label directly.
        assertEquals("2,500.00", texts.get(texts.indexOf("总资产(元)") + 2));
        assertEquals("2,000.00", texts.get(texts.indexOf("可用余额(元)") + 1));
        assertEquals("500.00", texts.get(texts.indexOf("冻结金额(元)") + 1));
    }

    @Test
    public void myLoansListThemWithTheirDetail() {
        mine(login("13800000002")).findViewById(R.id.tv_my_project).performClick();
        InvestLoanProjectActivity records = next(InvestLoanProjectActivity.class);
        waitFor(() -> texts(records).contains("JK201"));
        assertTrue(texts(records).containsAll(Arrays.asList("JK202", "筹标中", "100,000.00", "12个月")));
        ((TabLayout) records.findViewById(R.id.tab)).getTabAt(1).select();
        ListView repaying = ((PullToRefreshListView) records.getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.lv_main)).getRefreshableView();
        waitFor(() -> texts(repaying).contains("JK203"));
        int row = 0;
        // Only the rows currently laid out are searched, one by one, until the row showing JK203
        // is found.
        while (!texts(repaying.getChildAt(row)).contains("JK203")) {
            row++;
        }
        // The row index serves as both the position and the id of the item click.
        repaying.performItemClick(repaying.getChildAt(row), row, row);
        List<String> detail = texts(next(LoanDetailActivity.class));
        assertTrue(detail.toString(), detail.containsAll(Arrays.asList("短期周转借款C003", "还款中", "20,000.00元",
                "118.36元", "30天", "第1期", "20,319.54元", "待还款")));
    }

    @Test
    public void calendarMarksRepaymentDays() {
        mine(login("13800000002")).findViewById(R.id.tv_back_date).performClick();
        AccountInfomationActivity calendar = next(AccountInfomationActivity.class);
        waitFor(() -> ((ViewPager) calendar.findViewById(R.id.calendar)).getAdapter() != null);
        calendar.findViewById(R.id.tv_skip_date).performClick();
        // The jump dialog's pickers are found depth-first in layout order, so index 0 is the year,
        // 1 the month and 2 the day.
        View selector = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> pickers = find(selector, NumberPicker.class);
        pickers.get(0).setValue(2018);
        pickers.get(1).setValue(5);
        pickers.get(2).setValue(10);
        find(selector, TextView.class).stream().filter(v -> "确定".contentEquals(v.getText())).findFirst().get().performClick();
        // the jump loads the month and its 1st as well as the day: the user taps the marked day for its bills
        waitFor(() -> marked(calendar, "10"));
        // A calendar cell counts as marked when it has a bottom compound drawable (index 3 of
        // getCompoundDrawables).
        find(calendar.findViewById(R.id.calendar), TextView.class).stream()
                .filter(cell -> "10".contentEquals(cell.getText()) && cell.getCompoundDrawables()[3] != null)
                .findFirst().get().performClick();
        waitFor(() -> texts(calendar).contains("B601"));
        // Day 11 has no bill, so it must stay unmarked. The month's pending total 20,319.54 equals
        // the first instalment shown in the loan detail.
        assertFalse(marked(calendar, "11"));
        assertEquals("20,319.54", ((TextView) calendar.findViewById(R.id.tv_month_wait)).getText().toString());
    }

    @Test
    public void repayingABillMarksItPaid() {
        mine(login("13800000002")).findViewById(R.id.tv_pay_list).performClick();
        ExpandableListView list = next(MyPayListActivity.class).findViewById(R.id.list);
        waitFor(() -> texts(list).contains("B601"));
        // Tapping group 0 expands it, and its first bill then appears as child view 1, below the
        // group header.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.bt_pay).performClick();
        PayEnsureActivity ensure = next(PayEnsureActivity.class);
        assertFalse(ensure.findViewById(R.id.cb_item3).isClickable()); // the fee the total counts stays ticked
        ensure.findViewById(R.id.tv_sure).performClick(); // more than the balance: to recharge
        waitFor(() -> shadowOf(ensure).peekNextStartedActivity() != null);
        assertEquals(RechargeCITICActivity.class.getName(), shadowOf(ensure).getNextStartedActivity().getComponent().getClassName());
        assertEquals("账户余额不足,请先充值", ShadowToast.getTextOfLatestToast());
        // The balance is raised on the server directly, the way a recharge would leave it, before
        // the same confirm button is tapped again.
        JSONObject borrower = server().state.userById("10002");
        borrower.put("balance", 30000.0); // recharged
        ensure.findViewById(R.id.tv_sure).performClick();
        confirm("温馨提示");
        waitFor(ensure::isFinishing);
        GoRepaymentActivity bank = next(GoRepaymentActivity.class);
        // the bank's page: its confirm link, then its return into the app
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(bank.getIntent().getStringExtra("htmlParam"));
        assertTrue(link.find());
        assertTrue(http(server().url() + link.group(1)).contains("androidAction.finishWeb()"));
        bank.new OperationToJs().finishWeb();
        waitFor(() -> texts(list).contains("已还款"));
        assertEquals(1, server().state.seed.getJSONArray("repayments").getJSONObject(0).getIntValue("status"));
        // Paying the 20,319.54 instalment from 30,000.00 leaves 9,680.46.
        assertEquals(9680.46, borrower.getDoubleValue("balance"), 0.001);
        // the investors get their shares of principal, interest and fine: 10001 lent 5,000.00 of the 20,000.00
        MainActivity investor = login("13800000001");
        mine(investor);
        // The investor's share is 5,000 of 20,000, a quarter of 20,319.54, which is 5,079.885 and
        // shows as 5,079.89.
        waitFor(() -> "55,079.89".equals(((TextView) investor.findViewById(R.id.tv_account_amount)).getText().toString()));
        assertEquals("106.89", ((TextView) investor.findViewById(R.id.tv_accumulated_earnings)).getText().toString());
        JSONArray flows = server().state.seed.getJSONArray("flows");
        // The investor's 回款 payout is the second-to-last flow recorded, not the last one.
        assertEquals(List.of("10001", "回款", 5079.89), List.of(flows.getJSONObject(flows.size() - 2).getString("userId"),
                flows.getJSONObject(flows.size() - 2).getString("name"), flows.getJSONObject(flows.size() - 2).getDoubleValue("amount")));
        investor.findViewById(R.id.tv_my_project_bill).performClick();
        AccountInfomationActivity bills = next(AccountInfomationActivity.class);
        waitFor(() -> texts(bills).containsAll(List.of("HK601501", "5,079.89")));
    }

    @Test
    public void onlyABorrowerWithAuthorizationReachesTheApplication() {
        // The main screen is built without any login, so tapping quick apply must send the user to
        // the login screen first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        goQuick(main);
        assertEquals(LoginNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        goQuick(login(main, "13800000001"));
        assertEquals("投资人暂无借款权限", ShadowToast.getTextOfLatestToast());
        // This borrower is logged in but unauthorized, so they are sent to the authorization
        // screen with type "1" instead of to the application.
        server().state.userById("10002").put("authorized", false);
        goQuick(login(main, "13800000002"));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("1", next(AutoAuthorizationSelectActivity.class).getIntent().getStringExtra("type"));
    }

    /** The app's main screen with the user logged in through the login screen. */
    private static MainActivity login(String phone) {
        return login(Robolectric.buildActivity(MainActivity.class).setup().get(), phone);
    }

    /**
     * Builds its own login screen, fills in the phone and the fixed password, and returns only
     * after that screen finishes. The main screen passed in is returned unchanged, so one main
     * screen can be reused for several logins in turn.
     */
    private static MainActivity login(MainActivity main, String phone) {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc12345");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        return main;
    }

    /** The "我的" tab, tapped: the borrower's account. */
    private static View mine(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(3).performClick();
        // The account tab is the fourth child of the tab bar, and pullSv is the view its callers
        // search for text.
        return main.findViewById(R.id.pullSv);
    }

    /** The loan tab, tapped, and its guide page's button, as the page calls it: window.loanGuide.goQuick(). */
    private static void goQuick(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(2).performClick();
        // The object registered under loanGuide is called directly, the same way the guide page's
        // script would call it.
        WebView web = main.findViewById(R.id.web_main);
        ((LoanFragment.LoanToJs) shadowOf(web).getJavascriptInterface("loanGuide")).goQuick();
    }

    /**
     * Waits until the loan tab has started an activity, then follows it as the given form class.
     */
    private static <T extends Activity> T openApplication(MainActivity main, Class<T> form) {
        goQuick(main);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(form);
    }

    /** Types the merchant code; the form checks it a second after typing stops and keeps the result to itself. */
    private static void enterMerchant(Activity form) {
        ((EditText) form.findViewById(R.id.et_code)).setText("SLH001");
        // Moves the main looper forward the one second the form waits before it checks the code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Keeps polling the form's private codeIsValid field until it is true; if the field is
        // missing, an AssertionError is thrown instead of retrying.
        waitFor(() -> {
            try {
                java.lang.reflect.Field valid = form.getClass().getDeclaredField("codeIsValid");
                valid.setAccessible(true);
                return valid.getBoolean(form);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Picks an item of the list dialog with the title. */
    private static void pick(String title, String item) {
        // Matching the title keeps an older dialog that is still on top from being used by
        // mistake.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && title.equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString()));
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_list);
        // Only rows the RecyclerView has laid out are searched, so an item outside them fails with
        // the visible texts in the message.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(item)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(item + " not in " + texts(list));
    }

    /** The submit button, tapped a second after the last tap (the form drops quicker taps). */
    private static void submit(Activity form) {
        try {
            // This is a real one-second sleep, not looper time, which spaces the tap from the
            // form's previous tap.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        form.findViewById(R.id.bt_submit).performClick();
    }

    /** Confirms the confirmation dialog with the title, once it shows. */
    private static void confirm(String title) {
        // The title view is null when the latest dialog has another layout; the null check keeps
        // polling instead of throwing.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog.findViewById(R.id.title_text);
            return dialog.isShowing() && text != null && title.contentEquals(text.getText());
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
    }

    /** The loan the last application made. */
    private static JSONObject newest() {
        // Applications are appended at the end of the seed's loans array, so the last entry is the
        // newest one; an empty array throws here.
        JSONArray loans = StandInApp.server.state.seed.getJSONArray("loans");
        return loans.getJSONObject(loans.size() - 1);
    }

    /** After "申请成功" the loan records open on the applications under review, the new one among them. */
    private static List<String> applied(Activity form) {
        waitFor(form::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        InvestLoanProjectActivity records = next(InvestLoanProjectActivity.class);
        // A record's number is JK followed by the loan id, and the new one must show as 审核中.
        waitFor(() -> texts(records).containsAll(Arrays.asList("JK" + newest().getString("id"), "审核中")));
        return texts(records);
    }

    private static boolean marked(Activity calendar, String day) {
        // The day is matched against the cell's text, so any cell showing that number with a
        // bottom drawable counts.
        return find(calendar.findViewById(R.id.calendar), TextView.class).stream()
                .anyMatch(cell -> day.contentEquals(cell.getText()) && cell.getCompoundDrawables()[3] != null);
    }

    /**
     * Collects matches depth-first, the view itself before its children, so callers can pick
     * results by index in layout order.
     */
    private static <V> List<V> find(View view, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}

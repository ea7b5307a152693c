/*
 * Checks the investor screens reached from the account tab against the seed data the test server
 * holds. Each test first logs in through openMine, then opens one screen from the shared main
 * activity and compares its text with totals derived from the seed. Answers come later than the
 * clicks that ask for them, so steps wait on texts or on answered counts before asserting. Taps,
 * list item clicks and popups are driven through Robolectric shadows, and helpers at the end find
 * views by walking the view tree depth first.
 */
package com.quanotix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotix.AppTest;
import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.activity.InvestRecordDetailActivity;
import com.quanotix.activity.LoginNewActivity;
import com.quanotix.activity.MainActivity;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.view.TabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The seed investor (50000.00 balance; 5000.00 lent to loan 203, due 5029.59 on 2018-05-10 and on
 * sale as a transfer; 3000.00 lent to loan 205, 27.00 interest collected 2018-05-15, 27.00 and 3027.00 due)
 * logs in from "我的" and opens the account screens.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestAccountJobsTest extends AppTest {
    /**
     * Set by openMine and read by open and the tests, so every test must call openMine before
     * anything else uses it.
     */
    private MainActivity main;

    @Test
    public void dashboardShowsTheTotals() throws Exception {
        openMine();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.ptr_viewpager)).getCurrentItem());
        // 58,083.59 is the 50,000.00 balance plus 8,000.00 principal lent (5,000.00 and 3,000.00)
        // plus the 83.59 still to be earned.
        assertEquals("58,083.59", text(main, R.id.tv_all_money));
        assertEquals("50,000.00", text(main, R.id.tv_account_amount));
        assertEquals("27.00", text(main, R.id.tv_accumulated_earnings));
        // 83.59 is the 29.59 due on loan 203 (5,029.59 minus 5,000.00) plus 27.00 and 27.00 due on
        // loan 205, since its last 3,027.00 holds 3,000.00 principal.
        assertEquals("83.59", text(main, R.id.tv_wait_accumulated_earnings));
        assertEquals("1", text(main, R.id.tv_warn));
        // Tapping the box masks the amounts and stores the choice under money_hind_show, which the
        // last line reads back.
        main.findViewById(R.id.cb_password).performClick();
        assertEquals("******", text(main, R.id.tv_all_money));
        assertEquals("hind", SharedPrefsUtil.getInstance().restoreSerializable("money_hind_show"));
    }

    @Test
    public void assetsBreakDownTheTotal() {
        openMine();
        AccountInfomationActivity assets = open(R.id.ll_money);
        assertEquals("50,000.00", text(assets, R.id.tv_money));
        assertEquals("0.00", text(assets, R.id.tv_freeze_money));
        assertEquals("8,000.00", text(assets, R.id.tv_invest_money));
        // Both principal figures equal the 8,000.00 still lent, as only interest has been
        // collected so far.
        assertEquals("8,000.00", text(assets, R.id.tv_wait_money));
        assertEquals("83.59", text(assets, R.id.tv_rate_money));
    }

    @Test
    public void earningsByMonth() {
        openMine();
        AccountInfomationActivity earnings = open(R.id.tv_accumulated_earnings);
        assertEquals("27.00", text(earnings, R.id.tv_all_money));
        // Each month page shown costs one more answer to "100909", so counting answers tells when
        // the page has its data.
        waitFor(() -> answered("100909") == 2); // the earnings, then this month's page
        ViewPager months = earnings.findViewById(R.id.viewpager);
        months.setCurrentItem(2); // swipes back to May 2018: the months start with the first loan, March 2018
        waitFor(() -> answered("100909") == 3);
        assertEquals("2018年05月", text(earnings, R.id.tv_time));
        assertEquals("27.00", text(earnings, R.id.tv_money));
        assertTrue(texts(months).contains("2018-05-15"));
    }

    @Test
    public void fundFlowWithDetailAndFilter() {
        openMine();
        AccountInfomationActivity flow = open(R.id.tv_money_record);
        waitFor(() -> texts(flow).contains("2018年05月"));
        assertTrue(texts(flow).contains("-27.00元"));
        assertTrue(texts(flow).contains("50,000.00元")); // April's net flow, beside the month
        flow.findViewById(R.id.rt_flow_item).performClick();
        AccountInfomationActivity detail = next(AccountInfomationActivity.class);
        assertEquals("-27.00", text(detail, R.id.tv_money));
        assertEquals("提现", text(detail, R.id.tv_flow_dis));
        assertEquals("2018-05-20 11:00:00", text(detail, R.id.tv_date));
        assertEquals("提现至中信银行", text(detail, R.id.tv_dis));
        // turned, the screen is made again from its saved state and shows the same record
        ActivityController<AccountInfomationActivity> turned = Robolectric.buildActivity(
                AccountInfomationActivity.class, detail.getIntent()).setup();
        // recreate destroys the activity and builds it again from the state it saved, as a
        // rotation would.
        turned.recreate();
        assertEquals("-27.00", text(turned.get(), R.id.tv_money));
        turned.pause().stop().destroy();

        flow.findViewById(R.id.tv_right).performClick();
        View filter = latestPopup();
        choose(filter.findViewById(R.id.gv_condition), "充值");
        filter.findViewById(R.id.btn_save).performClick();
        // With only recharges kept, the withdrawal row leaves and April's sum reads 55,000.00
        // rather than its net 50,000.00.
        waitFor(() -> !texts(flow).contains("-27.00元"));
        assertTrue(texts(flow).contains("55,000.00元"));
        assertFalse(texts(flow).contains("提现"));
    }

    @Test
    public void lendingRecordsAndOneInvestmentsDetail() {
        openMine();
        AccountInfomationActivity records = open(R.id.tv_my_project);
        waitFor(() -> texts(records).contains("经营周转借款E005"));
        assertFalse(texts(records).contains("短期周转借款C003")); // on sale as a transfer: not earning
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.listview)).getRefreshableView();
        // Row 0 at position 0 is loan 205, since loan 203 is not in the list.
        list.performItemClick(list.getChildAt(0), 0, 0);
        InvestRecordDetailActivity detail = next(InvestRecordDetailActivity.class);
        waitFor(() -> texts(detail).contains("第3期"));
        List<String> texts = texts(detail);
        // 27.00 per period is 3,000.00 × 10.80% ÷ 12, and 3,054.00 matches the 27.00 plus 3,027.00
        // still due.
        for (String expected : new String[]{"收益中", "3,000.00", "3,054.00", "10.80%", "3个月", "2018-03-25",
                "2018-07-15", "第1期", "27.00元", "已回款", "3,027.00元"}) {
            assertTrue(expected + " in " + texts, texts.contains(expected));
        }
    }

    @Test
    public void billsWithFilterAndDetail() {
        openMine();
        AccountInfomationActivity bills = open(R.id.tv_my_project_bill);
        waitFor(() -> texts(bills).contains("HK601501"));
        assertTrue(texts(bills).containsAll(List.of("5,029.59", "HK604503", "3,027.00")));
        bills.findViewById(R.id.tv_right).performClick();
        View filter = latestPopup();
        // Keeping collected bills only, the unpaid HK601501 leaves and HK602503, the 27.00
        // collected on loan 205, is the single row.
        choose(filter.findViewById(R.id.gv_condition_one), "已回款");
        filter.findViewById(R.id.btn_save).performClick();
        waitFor(() -> !texts(bills).contains("HK601501"));
        assertTrue(texts(bills).contains("HK602503"));
        ListView list = bills.findViewById(R.id.listView);
        // This list is R.id.listView, with a capital V, not the R.id.listview of the other
        // screens.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        AccountInfomationActivity detail = next(AccountInfomationActivity.class);
        assertTrue(texts(detail).containsAll(List.of("HK602503", "已回款", "回款账单", "205", "27.00元", "2018-05-15")));
    }

    @Test
    public void calendarMarksCollectionDaysAndListsTheDaysBills() {
        openMine();
        AccountInfomationActivity calendar = open(R.id.tv_back_date);
        ViewPager days = calendar.findViewById(R.id.calendar);
        // Both counts rise by one per change here: 1 on opening, 2 after the swipe, then 3 and 4
        // after each day tapped.
        waitFor(() -> answered("100907") == 1 && answered("100903") == 1);
        days.setCurrentItem(4); // swipes to May 2018: the calendar starts with the year of the first collection
        waitFor(() -> answered("100907") == 2 && answered("100903") == 2);
        assertEquals("2018年5月", text(calendar, R.id.title));
        // Day 10 holds the 5,029.59 due on loan 203 and day 15 the 27.00 collected on loan 205.
        assertEquals(List.of("10", "15"), markedDays(days));
        assertEquals("5,029.59", text(calendar, R.id.tv_month_wait));
        assertEquals("27.00", text(calendar, R.id.tv_month_back));

        markedDay(days, "10").performClick();
        waitFor(() -> answered("100907") == 3 && answered("100903") == 3);
        assertTrue(texts(calendar).contains("HK601501"));
        assertEquals("5,029.59", text(calendar, R.id.tv_day_wait));
        markedDay(days, "15").performClick();
        waitFor(() -> answered("100907") == 4 && answered("100903") == 4);
        assertTrue(texts(calendar).contains("HK602503"));
        // Tapping day 15 replaces the day's list, so day 10's bill no longer shows.
        assertFalse(texts(calendar).contains("HK601501"));
        assertEquals("27.00", text(calendar, R.id.tv_day_back));
    }

    @Test
    public void riskPromptAndExpiredSession() {
        // riskType is changed on the server user before logging in, so the prompt checked below
        // shows on reaching the account tab.
        server().state.user("13800000001").put("riskType", 3);
        openMine();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).containsAll(
                List.of("风险测评提示", "您的风险测评已过期，请重新测评后再出借。")));

        server().reset(); // the server forgets the session
        AccountInfomationActivity flow = open(R.id.tv_money_record);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && texts(d.getWindow().getDecorView()).contains("您的登录已过期，是否重新登录？")));
        // With the session gone, no flow records load.
        assertFalse(texts(flow).contains("2018年05月"));
    }

    @Test
    public void calendarRefusesDaysOutOfItsYearsAndBillsShowNoneForAnEmptyFilter() {
        openMine();
        AccountInfomationActivity calendar = open(R.id.tv_back_date);
        // Waiting for the first answer lets the calendar know its years before the picked date is
        // checked against them.
        waitFor(() -> answered("100907") == 1);
        calendar.findViewById(R.id.tv_skip_date).performClick();
        pickDate(2017, 12, 31); // the first collection is in 2018
        assertEquals("日期越界!", ShadowToast.getTextOfLatestToast());

        AccountInfomationActivity bills = open(R.id.tv_my_project_bill);
        waitFor(() -> texts(bills).contains("HK601501"));
        bills.findViewById(R.id.tv_right).performClick();
        View filter = latestPopup();
        choose(filter.findViewById(R.id.gv_condition_two), "代偿账单");
        filter.findViewById(R.id.btn_save).performClick();
        // An empty result shows the empty container and hides the list.
        waitFor(() -> bills.findViewById(R.id.empty_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bills.findViewById(R.id.listview).getVisibility());
    }

    /** Opens "我的", logs the seed investor in where it leads, and opens "我的" again. */
    private void openMine() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabBar tabs = main.findViewById(R.id.main_tab);
        // Tab 3 is the one whose page the dashboard test finds at pager item 3; before login the
        // tap starts the login screen instead.
        tabs.getChildAt(3).performClick();
        LoginNewActivity login = next(LoginNewActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc12345");
        login.findViewById(R.id.tv_login).performClick();
        // isFinishing turns true once the login answer has come and the screen closes itself.
        waitFor(login::isFinishing);
        // The second tap, after login, shows the account page, and the wait on its title tells
        // that its data has loaded.
        tabs.getChildAt(3).performClick();
        waitFor(() -> "张三".equals(text(main, R.id.tv_title)));
        // getNextStartedActivity removes each queued start as it returns it, so the loop empties
        // the queue and later next calls see only starts made by the tests' own clicks.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the login asked for on its way back are not part of these jobs
        }
    }

    private AccountInfomationActivity open(int id) {
        main.findViewById(id).performClick();
        return next(AccountInfomationActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup that is not showing fails here, rather than later in a findViewById on a view no
        // longer shown.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Taps the grid item with the label. */
    private static void choose(AdapterView<?> grid, String label) {
        // getView with a null convertView builds a new item view each time; it is searched for the
        // label but is not the view on screen.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (texts(item).contains(label)) {
                // performItemClick passes i as both position and id, which the grid's listener
                // receives as if the item were tapped.
                grid.performItemClick(item, i, i);
                return;
            }
        }
        // When no item carries the label, the test fails with the label as its message.
        throw new AssertionError(label);
    }

    /** Turns the date picker's wheels to the day and confirms. */
    private static void pickDate(int year, int month, int day) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker, NumberPicker.class, wheels);
        // The wheels come in the order collect finds them, taken here as year, month, day.
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        List<TextView> buttons = new ArrayList<>();
        collect(picker, TextView.class, buttons);
        for (TextView button : buttons) {
            // Every TextView reading 确定 is clicked, not just the first.
            if ("确定".contentEquals(button.getText())) {
                button.performClick();
            }
        }
    }

    /** The days of the shown month that carry a mark (only the shown month's page has marks). */
    private static List<TextView> marked(View calendar) {
        List<TextView> cells = new ArrayList<>();
        collect(calendar, TextView.class, cells);
        // getCompoundDrawables returns left, top, right, bottom, so index 3 keeps only cells with
        // a drawable under their text.
        cells.removeIf(cell -> cell.getCompoundDrawables()[3] == null);
        return cells;
    }

    private static List<String> markedDays(View calendar) {
        List<String> days = new ArrayList<>();
        marked(calendar).forEach(cell -> days.add(cell.getText().toString()));
        return days;
    }

    private static View markedDay(View calendar, String day) {
        // findFirst().get() throws NoSuchElementException when the day carries no mark.
        return marked(calendar).stream().filter(cell -> day.contentEquals(cell.getText())).findFirst().get();
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // Pre-order: a view is added before its children, so a parent always comes before what it
        // holds.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}

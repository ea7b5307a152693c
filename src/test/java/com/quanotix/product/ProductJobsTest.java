/*
 * Drives the app under Robolectric against the server that server() returns, covering the product
 * tab's loan list (sorted by rate, filtered by period), a bid on a loan, that loan's repayment
 * plan, its agreement text and PDF, and buying a debt transfer. The static helpers at the bottom
 * build the path each test shares: productTab starts MainActivity and waits for both list loads,
 * loanList waits for the four rows, and openLoan logs in and opens one row. Each test first checks
 * the screens, then reads the server's seed arrays and user balances to prove the action reached
 * it.
 */
package com.quanotix.product;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanotix.AppTest;
import com.quanotix.activity.AgreementDetailActivity;
import com.quanotix.activity.AgreementListActivity;
import com.quanotix.activity.CommResultActivity;
import com.quanotix.activity.CreditorDetailActivity;
import com.quanotix.activity.DayBidsInputPasswordActivity;
import com.quanotix.activity.InvestScatteredDetailActivity;
import com.quanotix.activity.LoginNewActivity;
import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.activity.MainActivity;
import com.quanotix.activity.PayBackPlanActivity;
import com.quanotix.activity.ReadPdfActivity;
import com.quanotix.activity.WebViewByJsonXMLActivity;
import com.quanotix.entity.Invest;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The product tab's lists, a loan's bid, plan and agreements, and buying a transfer. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest extends AppTest {

    @Test
    public void loanListSortsAndFilters() {
        // The first expected order is the list as the server first sends it, before any sort or
        // filter.
        ListView list = loanList(productTab());
        assertEquals(List.of("经营周转借款B002", "个人消费借款A001", "短期周转借款C003", "经营周转借款E005"), titles(list));
        // Tapping the rate header reloads the list, so the new order is polled for rather than
        // asserted at once.
        list.getRootView().findViewById(R.id.tv_rate_select).performClick();
        waitFor(() -> titles(list).equals(List.of("经营周转借款E005", "个人消费借款A001", "经营周转借款B002", "短期周转借款C003")));
        list.getRootView().findViewById(R.id.tv_select).performClick();
        // The period filter opens as a PopupWindow, and Robolectric's shadow application keeps the
        // latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView period = popup.getContentView().findViewById(R.id.gv_date);
        // Position and id are both 3, which picks the fourth period cell.
        period.performItemClick(null, 3, 3); // 6-12个月
        popup.getContentView().findViewById(R.id.btn_save).performClick();
        waitFor(() -> titles(list).equals(List.of("个人消费借款A001")));
    }

    @Test
    public void bidOnALoan() throws Exception {
        // Row 0 in the default order is the B002 loan, and the server checks below find its record
        // at loans index 1 with loanId 202.
        InvestScatteredDetailActivity detail = openLoan(0);
        waitFor(() -> texts(detail).contains("50,000.00元"));
        EditText money = detail.findViewById(R.id.et_money);
        // Submitting with the amount field empty sets an error on the field instead of going on to
        // the confirm prompt.
        detail.findViewById(R.id.btn_submite).performClick();
        waitFor(() -> money.getError() != null);
        assertEquals("请输入正确的投资金额", money.getError().toString());
        // The number of answers to opt 100306 so far is kept, so the wait below can tell when new
        // ones arrive.
        int asked = answered("100306");
        money.setText("50000");
        // The field caps what is typed at what the loan still needs: its 50,000 total less the
        // 10,000 already invested (11,000 after this 1,000 bid) leaves 40,000.
        assertEquals("40000", money.getText().toString());
        // the expected income of each amount typed is asked for: the last answer shown is the last amount's
        int[] seen = {asked};
        // The poll only passes after at least one new answer and then half a second with none. A
        // late answer for the capped 40,000 therefore cannot overwrite the figure checked for
        // 1,000.
        long[] since = {System.currentTimeMillis()};
        waitFor(() -> {
            if (answered("100306") != seen[0]) {
                seen[0] = answered("100306");
                since[0] = System.currentTimeMillis();
            }
            return seen[0] > asked && System.currentTimeMillis() - since[0] > 500;
        });
        money.setText("1000");
        // 42.00 is 1,000 × 8.40% × 6/12, using the rate and term that the plan test shows for this
        // same loan.
        waitFor(() -> texts(detail).contains("根据综合年化利率测算收益：42.00"));
        Thread.sleep(1000); // the button ignores a second tap within a second
        detail.findViewById(R.id.btn_submite).performClick();
        // Only the prompt with exactly this text is confirmed, so an unrelated alert would keep
        // the wait going.
        confirm("市场有风险，出借需谨慎。确认出借吗？");
        waitFor(detail::isFinishing);
        // The detail screen finishes and starts the trade-password screen, whose intent carries
        // the bank page's HTML as htmlParam.
        DayBidsInputPasswordActivity bank = next(DayBidsInputPasswordActivity.class);
        // the bank's page: its form is confirmed with the trade password, and it hands back through finishWeb()
        Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"order\" value=\"([^\"]+)\"")
                .matcher(bank.getIntent().getStringExtra("htmlParam"));
        assertTrue(form.find());
        // The server records the bid on this request, and its reply page ends by calling the app
        // back.
        String done = new String(get(form.group(1) + "?order=" + form.group(2) + "&password=123456"), StandardCharsets.UTF_8);
        assertTrue(done.contains("androidAction.finishWeb()"));
        // ShadowWebView does not run the page's script, so the callback that script makes on the
        // JavaScript bridge is made here by hand.
        bank.new OperationToJs().finishWeb();
        assertTrue(bank.isFinishing());
        // The loan's invested sum goes from 10,000 to 11,000, and the investor's balance falls by
        // the 1,000 bid to 49,000.
        assertEquals(11000.0, server().state.seed.getJSONArray("loans").getJSONObject(1).getDoubleValue("invested"), 0.001);
        assertEquals(49000.0, server().state.user("13800000001").getDoubleValue("balance"), 0.001);
        JSONArray investments = server().state.seed.getJSONArray("investments");
        // The newest entry in investments is the one this bid just added.
        JSONObject made = investments.getJSONObject(investments.size() - 1);
        assertEquals(List.of("10001", "202", 1000.0), List.of(made.getString("userId"), made.getString("loanId"),
                made.getDoubleValue("amount")));
        // the amount stays in the total, frozen until the loan repays
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(3).performClick();
        waitFor(() -> "58,083.59".equals(((TextView) main.findViewById(R.id.tv_all_money)).getText().toString()));
        main.findViewById(R.id.ll_money).performClick();
        // The 1,000 bid shows as frozen money until the loan repays.
        assertEquals("1,000.00", ((TextView) next(AccountInfomationActivity.class).findViewById(R.id.tv_freeze_money)).getText().toString());
    }

    @Test
    public void repaymentPlanOfALoan() {
        InvestScatteredDetailActivity detail = openLoan(0);
        // turned, the screen is made again from its saved state and shows the loan again
        ActivityController<InvestScatteredDetailActivity> turned = Robolectric.buildActivity(
                InvestScatteredDetailActivity.class, detail.getIntent()).setup();
        // The detail fragment must be attached before recreate(), or there would be no saved
        // fragment state to restore.
        waitFor(() -> turned.get().getSupportFragmentManager().findFragmentById(R.id.ll_detail) != null);
        turned.recreate();
        waitFor(() -> texts(turned.get()).contains("50,000.00元"));
        // The copy is torn down so that next() below takes only what the first screen starts.
        turned.pause().stop().destroy();
        detail.findViewById(R.id.ll_bids_detail).performClick();
        PayBackPlanActivity plan = next(PayBackPlanActivity.class);
        ListView periods = plan.findViewById(R.id.listview);
        // The plan is interest-first: 50,000 × 8.40% / 12 = 350 each month, all principal in
        // period 6, and 6 × 350 = 2,100 interest in total.
        waitFor(() -> periods.getAdapter().getCount() == 7); // six periods and the footer
        assertEquals(List.of("1", "2031-01-31", "0.0元", "350.0元"), texts(periods.getAdapter().getView(0, null, periods)));
        assertEquals(List.of("6", "2031-06-30", "50000.0元", "350.0元"), texts(periods.getAdapter().getView(5, null, periods)));
        assertTrue(texts(plan).containsAll(List.of("借款金额50000.00元，综合年化利率8.40%，期限6个月，先息后本",
                "应还本金合计：50000.00元", "应还利息合计：2100.00元")));
    }

    @Test
    public void agreementTextAndPdf() throws Exception {
        // Row 2 in the default order is the C003 loan, product code 203.
        InvestScatteredDetailActivity detail = openLoan(2);
        detail.findViewById(R.id.tv_detail_aggrumenyt).performClick();
        AgreementListActivity agreements = next(AgreementListActivity.class);
        // PullToRefreshListView wraps the real ListView, and getRefreshableView returns that inner
        // list.
        ListView list = ((PullToRefreshListView) agreements.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of("短期周转借款C003(产品代码:203)", "持有者:张三"), texts(list.getChildAt(0)));
        list.performItemClick(null, 0, 0);
        AgreementDetailActivity agreement = next(AgreementDetailActivity.class);
        waitFor(() -> texts(agreement).contains("查看PDF版"));
        // The agreement body goes into a WebView, so its text is read from the shadow's last
        // loaded data rather than from TextViews.
        assertTrue(page(agreement.getWindow().getDecorView()).contains("协议编号：JK203-501"));
        // Writing to the download folder needs the storage permission and mounted external
        // storage. Without them the PDF would never appear.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // tv_right is the action that shows "查看PDF版" in the waited-for text above.
        agreement.findViewById(R.id.tv_right).performClick();
        ReadPdfActivity reader = next(ReadPdfActivity.class);
        File pdf = new File(Environment.getExternalStorageDirectory(), "download/JK203-501.pdf");
        // The file can exist while it is still being written. Waiting until the progress dialog
        // has also closed means the download has finished.
        waitFor(() -> pdf.exists() && !ShadowDialog.getLatestDialog().isShowing());
        byte[] served = get(server().url() + "/files/JK203-501.pdf");
        // The saved file must match, byte for byte, what the server serves at the same name.
        assertArrayEquals(served, Files.readAllBytes(pdf.toPath()));
        assertTrue(new String(served, StandardCharsets.US_ASCII).startsWith("%PDF-"));
        assertTrue(texts(reader).contains("借款协议"));
    }

    @Test
    public void buyATransfer() {
        MainActivity main = productTab();
        logIn();
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(1).select();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.creditor_prlvlistview)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 2);
        // 4,900.00 is the transfer's price, 18天 the days left and 2.00% its rate, all as the first
        // row shows them.
        assertTrue(texts(list.getChildAt(0)).containsAll(List.of("短期周转借款C003", "平安银行", "4,900.00", "18天", "2.00%", "购买")));
        list.performItemClick(null, 0, 0);
        CreditorDetailActivity detail = next(CreditorDetailActivity.class);
        waitFor(() -> texts(detail).contains("短期周转借款C003"));
        detail.findViewById(R.id.details_read).performClick();
        WebViewByJsonXMLActivity text = next(WebViewByJsonXMLActivity.class);
        waitFor(() -> page(text.getWindow().getDecorView()).contains("转让人：王*"));
        // The agreement-read box is ticked before the buy button is tapped.
        detail.findViewById(R.id.creditor_readimg).performClick();
        detail.findViewById(R.id.creditor_buybutton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_deal_pwd)).setText("123456");
        password.findViewById(R.id.btn_deal_sure).performClick();
        // The result screen starts only after the server has answered, so it is waited for, not
        // taken at once.
        CommResultActivity result = waitForNext(CommResultActivity.class);
        assertTrue(texts(result).contains("债权转让成功"));
        JSONObject transfer = server().state.seed.getJSONArray("transfers").getJSONObject(1);
        // Status 3 with buyer 10001 marks the transfer as sold to the seed investor, and the
        // investment it covered now has that user as its owner.
        assertEquals(List.of(3, "10001"), List.of(transfer.getIntValue("status"), transfer.getString("buyerId")));
        assertEquals("10001", server().state.seed.getJSONArray("investments").getJSONObject(1).getString("userId"));
        // The buyer's balance is 4,900 lower: 50,000, the same starting figure the bid test's
        // 49,000 follows from, becomes 45,100.
        assertEquals(45100.0, server().state.user("13800000001").getDoubleValue("balance"), 0.001);
        assertEquals(5900.0, server().state.user("13800000003").getDoubleValue("balance"), 0.001);
    }

    /** MainActivity as the app starts it, on its product tab. */
    static MainActivity productTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(1).performClick();
        // the list's own first load and the tab's refresh: a sort or pull before both are in could be undone
        waitFor(() -> answered("10") >= 2);
        return main;
    }

    static ListView loanList(MainActivity main) {
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.my_invest_prlv)).getRefreshableView();
        // Four rows means every loan the list shows by default has loaded.
        waitFor(() -> list.getAdapter().getCount() == 4);
        return list;
    }

    /** Logs the seed investor in on the product tab, then opens the loan at that place of the list. */
    static InvestScatteredDetailActivity openLoan(int position) {
        MainActivity main = productTab();
        logIn();
        // The same number is passed as position and as id.
        loanList(main).performItemClick(null, position, position);
        InvestScatteredDetailActivity detail = next(InvestScatteredDetailActivity.class);
        // A non-empty loan time marks the detail's data as loaded.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_loan_time)).length() > 0);
        return detail;
    }

    /** Logs the seed investor in through the login screen (what it starts next, the gesture set-up, is skipped). */
    static void logIn() {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc12345");
        login.findViewById(R.id.tv_login).performClick();
        // The login screen finishes once the server accepts the login.
        waitFor(login::isFinishing);
        // The started screens are cleared so that a later next() takes the screen the test's own
        // click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Confirms the prompt showing that text. */
    static void confirm(String text) {
        // instanceof also rules out a null latest dialog before the cast, and the wait only ends
        // on the prompt with exactly this text.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
    }

    static <T extends android.app.Activity> T waitForNext(Class<T> expected) {
        // peekNextStartedActivity leaves the intent queued, so next() can still take it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(expected);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter's items are Invest objects, and the cast fails for any other adapter.
            titles.add(((Invest) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** What the WebView under a view was last given to show ("" if nothing yet). */
    static String page(View view) {
        // The search goes depth first. The first WebView with loaded content wins, and an empty
        // one only lets the search go on.
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            return data == null ? "" : data.data;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String page = page(((ViewGroup) view).getChildAt(i));
                if (!page.isEmpty()) {
                    return page;
                }
            }
        }
        return "";
    }

    static byte[] get(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails, and readAllBytes reads to
        // the end.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}

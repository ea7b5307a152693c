/*
 * Robolectric tests drive the seed investor 13800000001 through quick bid, the quick-bid records,
 * buying a plan from the home banner, and authorizing auto-invest at the bank. Each test logs in
 * through loggedInMain, which builds a separate login screen and returns the main screen once
 * login finishes. authorizedMain first writes authorization fields onto the server's user record,
 * so the quick-bid button opens the submit screen instead of the authorization form. Helpers wait
 * for the latest showing dialog to contain a given view before tapping it, and the assertions
 * check both the screen text and server().state.seed.
 */
package com.quanotix;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanotix.activity.AutoAuthSuccessActivity;
import com.quanotix.activity.AutoAuthorizationSelectActivity;
import com.quanotix.activity.FamilyDetailActivity;
import com.quanotix.activity.FamilyDetailBidActivity;
import com.quanotix.activity.InvestBidResultActivity;
import com.quanotix.activity.LoginNewActivity;
import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.activity.MainActivity;
import com.quanotix.activity.MyQuickBidsActivity;
import com.quanotix.activity.MyQuickBidsListsActivity;
import com.quanotix.activity.QuickBidsProgressActivity;
import com.quanotix.activity.QuickSubmitBidsctivity;
import com.quanotix.slh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs: quick bid, my quick-bid records, plan product and account authorization. */
@RunWith(RobolectricTestRunner.class)
public class QuickBidTest extends AppTest {
    /**
     * The seed investor's phone, used for every login and for every lookup of the user's record on
     * the server.
     */
    private static final String PHONE = "13800000001";

    @Test
    public void quickBidSpreadsTheAmountOverOpenLoans() {
        QuickSubmitBidsctivity submit = openQuickBid(authorizedMain());
        EditText money = submit.findViewById(R.id.et_money);
        // Fifty is below the 100.0 minimum, and a lone "." cannot be parsed as an amount; both
        // errors show on the field itself.
        money.setText("50");
        submit.findViewById(R.id.btn_sure).performClick();
        assertEquals("投资金额应不小于100.0元", money.getError().toString());
        money.setText("."); // a lone decimal point is no amount
        submit.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入正确的投资金额", money.getError().toString());

        // The bid of 45,000 is placed from a 50,000.00 balance, and the progress screen offers the
        // list.
        assertTrue(texts(submitQuickBid(submit, "45000")).contains("查看列表"));
        // the loan nearest to full first: 202 takes its remaining 40,000, 201 the other 5,000
        assertEquals(50000.0, product("loans", 1).getDoubleValue("invested"), 0);
        assertEquals(45000.0, product("loans", 0).getDoubleValue("invested"), 0);
        // The balance left is 50,000 minus 45,000, which is 5,000.
        assertEquals(5000.0, server().state.user(PHONE).getDoubleValue("balance"), 0);
        // Two loans received money, so the batch records two successes.
        assertEquals(2, server().state.seed.getJSONArray("quickBatches").getJSONObject(0).getIntValue("succCount"));
    }

    @Test
    public void myQuickBidRecordsListTheBatchAndItsBids() {
        QuickBidsProgressActivity progress = submitQuickBid(openQuickBid(authorizedMain()), "45000");
        progress.findViewById(R.id.tv_look_bids_list).performClick();
        MyQuickBidsActivity records = next(MyQuickBidsActivity.class);
        // The batch shows as 已完成 with 45,000.00 spread over 2 bids.
        waitFor(() -> texts(records).containsAll(asList("已完成", "45,000.00", "2")));
        assertEquals("45,000.00", ((TextView) records.findViewById(R.id.tv_account_amount)).getText().toString());

        ListView list = records.findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        MyQuickBidsListsActivity bids = next(MyQuickBidsListsActivity.class);
        // The two bids, 40,000 and 5,000, add up to the batch's 45,000.
        waitFor(() -> texts(bids).containsAll(asList("经营周转借款B002", "￥40,000.00元", "个人消费借款A001", "￥5,000.00元", "处理成功")));
    }

    @Test
    public void planFromTheHomeBannerIsBoughtWithTheTradePassword() {
        MainActivity main = loggedInMain();
        waitFor(() -> texts(main).contains("精选借款项目，按月回款"));
        // LocalAdp numbers the banner pages from 100 as it makes them: the second, the plan's, is 101
        main.findViewById(R.id.autoLoop).findViewById(101).findViewById(R.id.mage).performClick();
        FamilyDetailActivity detail = next(FamilyDetailActivity.class);
        waitFor(() -> texts(detail).containsAll(asList("安居计划一期", "1,000元起投", "180,000.00")));

        detail.findViewById(R.id.tv_right).performClick();
        GridView share = dialogWith(R.id.gv_share).findViewById(R.id.gv_share);
        share.performItemClick(share.getChildAt(7), 7, 0); // 复制链接
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server's download page.
        assertEquals(server().url() + "/front/download", clipboard.getText().toString());

        detail.findViewById(R.id.btn_submite).performClick();
        FamilyDetailBidActivity bid = next(FamilyDetailBidActivity.class);
        waitFor(() -> texts(bid).contains("50,000.00"));
        bid.findViewById(R.id.ll_protocol).performClick();
        ((EditText) bid.findViewById(R.id.invest_tender_money)).setText("5000");
        // A wrong trade password is refused with a toast and leaves the 50,000 balance untouched.
        tradePassword(bid, "654321");
        waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50000.0, server().state.user(PHONE).getDoubleValue("balance"), 0);

        // The right password moves 5,000 into the plan: the balance drops to 45,000, and the
        // plan's invested total reads 125,000 afterward.
        tradePassword(bid, "123456");
        InvestBidResultActivity result = next(InvestBidResultActivity.class);
        waitFor(() -> texts(result).containsAll(asList("投资成功", "5,000.00元", "张三", "个人消费借款A001")));
        assertEquals(45000.0, server().state.user(PHONE).getDoubleValue("balance"), 0);
        assertEquals(125000.0, product("plans", 0).getDoubleValue("invested"), 0);
    }

    @Test
    public void authorizingAutoInvestRecordsItAtTheBank() throws Exception {
        MainActivity main = loggedInMain();
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(1).performClick();
        main.findViewById(R.id.iv_quick).performClick();
        AutoAuthorizationSelectActivity select = next(AutoAuthorizationSelectActivity.class);
        // The start amount is filled in from the server, so the form is ready only once it is
        // non-empty.
        waitFor(() -> ((EditText) select.findViewById(R.id.tv_search_start_money)).length() > 0);
        // The end year is set two years ahead, so the end date falls after the start date.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        pickDate(select, R.id.tv_search_end_time, year);
        ((EditText) select.findViewById(R.id.tv_search_end_money)).setText("20000");
        select.findViewById(R.id.tv_sure).performClick();
        AutoAuthSuccessActivity bank = next(AutoAuthSuccessActivity.class);

        // the bank's page: its confirm link, then its return to the app
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(bank.getIntent().getStringExtra("htmlParam"));
        assertTrue(link.find());
        // Fetching the bank's confirm link is what makes the server record the authorization,
        // which is checked further down.
        http(server().url() + link.group(1));
        // The bank's WebView is the first child of the container, and its androidAction bridge is
        // called the way the page would call it.
        WebView web = (WebView) ((ViewGroup) bank.findViewById(R.id.web_container)).getChildAt(0);
        ((AutoAuthSuccessActivity.OperationToJs) shadowOf(web).getJavascriptInterface("androidAction")).finishWeb();
        assertTrue(bank.isFinishing());

        JSONObject user = server().state.user(PHONE);
        assertTrue(user.getBooleanValue("authorized"));
        assertEquals("20000", user.getString("authAmtEnd"));
        assertTrue(user.getString("authEndDate").startsWith(year + "-"));
        long tapAgain = System.currentTimeMillis() + 1000; // ClickUtil drops a second tap within a second
        waitFor(() -> System.currentTimeMillis() > tapAgain);
        // Now that the investor is authorized, the same button opens the submit screen.
        main.findViewById(R.id.iv_quick).performClick();
        next(QuickSubmitBidsctivity.class);
        // the personal centre shows what the bank recorded
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(3).performClick();
        main.findViewById(R.id.ll_info).performClick();
        AccountInfomationActivity centre = next(AccountInfomationActivity.class);
        waitFor(() -> answered("111") > 0);
        centre.findViewById(R.id.security_auto).performClick();
        // The security dialog must repeat the dates and amounts the server stored for the user.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(asList("投标方式：自动投标",
                "授权到期时间：" + user.getString("authEndDate"), "授权金额：" + user.getString("authAmtStart") + "-20000元")));
    }

    @Test
    public void authorizationFormRules() {
        loggedInMain();
        AutoAuthorizationSelectActivity select = Robolectric.buildActivity(AutoAuthorizationSelectActivity.class,
                new Intent().putExtra("type", "3")).setup().get();
        waitFor(() -> ((EditText) select.findViewById(R.id.tv_search_start_money)).length() > 0);
        // An end year before the start year must be refused.
        pickDate(select, R.id.tv_search_start_time, 2040);
        pickDate(select, R.id.tv_search_end_time, 2039);
        select.findViewById(R.id.tv_sure).performClick();
        assertEquals("截止时间必须大于起始时间", ShadowToast.getTextOfLatestToast());

        ((CheckBox) select.findViewById(R.id.auto_money)).setChecked(false);
        select.findViewById(R.id.tv_sure).performClick();
        assertEquals("请勾选自动缴费", ShadowToast.getTextOfLatestToast());
        assertFalse(server().state.user(PHONE).getBooleanValue("authorized"));
    }

    /** Opens the TimeSelector of a date field, turns its year wheel (the first) and confirms. */
    private static void pickDate(Activity screen, int field, int year) {
        // The year wheel is the first NumberPicker in the dialog, and 确定 is the first TextView
        // with that text.
        screen.findViewById(field).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        first(picker, NumberPicker.class, null).setValue(year);
        first(picker, TextView.class, "确定").performClick();
    }

    /**
     * Depth-first search that returns the first match. A non-null text casts the view to TextView,
     * so it is only used with TextView types.
     */
    private static <T extends View> T first(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Opens the trade password dialog, types the password and confirms it.
     */
    private static void tradePassword(FamilyDetailBidActivity bid, String password) {
        bid.findViewById(R.id.invest_bt).performClick();
        Dialog dialog = dialogWith(R.id.et_deal_pwd);
        ((EditText) dialog.findViewById(R.id.et_deal_pwd)).setText(password);
        dialog.findViewById(R.id.btn_deal_sure).performClick();
    }

    /** Enters the amount, confirms the purchase and follows to the progress screen. */
    private static QuickBidsProgressActivity submitQuickBid(QuickSubmitBidsctivity submit, String amount) {
        // Waits for the 50,000.00 balance before typing, then confirms the dialog and follows to
        // the progress screen.
        waitFor(() -> texts(submit).contains("账户余额：50,000.00元"));
        ((EditText) submit.findViewById(R.id.et_money)).setText(amount);
        submit.findViewById(R.id.btn_sure).performClick();
        dialogWith(R.id.confirm_button).findViewById(R.id.confirm_button).performClick();
        return next(QuickBidsProgressActivity.class);
    }

    private static QuickSubmitBidsctivity openQuickBid(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(1).performClick();
        main.findViewById(R.id.iv_quick).performClick();
        return next(QuickSubmitBidsctivity.class);
    }

    private static Dialog dialogWith(int viewId) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * One entry of a seed array on the server, chosen by kind and index.
     */
    private JSONObject product(String kind, int index) {
        return server().state.seed.getJSONArray(kind).getJSONObject(index);
    }

    /** The seed investor, who authorized auto-invest at the bank earlier. */
    private MainActivity authorizedMain() {
        // The fields are written before login, so the app loads them as this investor's standing
        // bank authorization.
        JSONObject user = server().state.user(PHONE);
        user.put("authorized", true);
        user.put("authStartDate", "2018-01-01");
        user.put("authEndDate", "2099-12-31");
        return loggedInMain();
    }

    /** Opens the main screen, then logs the seed investor in through the login screen. */
    private static MainActivity loggedInMain() {
        // The main screen is built with the noNeedCheck extra before the login screen runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("noNeedCheck", true)).setup().get();
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc12345");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        return main;
    }
}

/*
 * Drives the loan detail screen and the product list against the test server reached through
 * server(), and checks the prompts, rows, toasts and started activities that result. Each test
 * changes that server's user or loan data before or between clicks. The order of puts and clicks
 * is what calls up each expected answer. openLoan, confirm and productTab come from
 * ProductJobsTest; server, waitFor and pullUp come from AppTest.
 */
package com.quanotix.product;

import static com.quanotix.product.ProductJobsTest.confirm;
import static com.quanotix.product.ProductJobsTest.openLoan;
import static com.quanotix.product.ProductJobsTest.productTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanotix.AppTest;
import com.quanotix.activity.InvestScatteredDetailActivity;
import com.quanotix.activity.MainActivity;
import com.quanotix.activity.OpenCITICTrustActivity;
import com.quanotix.activity.WebViewByURLActivity;
import com.quanotix.entity.Invest;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the product jobs rest on: the amount input, the list's paging and the answers of the bid check (229). */
@RunWith(RobolectricTestRunner.class)
public class ProductRulesTest extends AppTest {

    @Test
    public void amountInputRules() throws Exception {
        // A balance of 500 is what leaves the later 1000 bid short by 500.0, as the last prompt of
        // this test expects.
        server().state.user("13800000001").put("balance", 500.0);
        InvestScatteredDetailActivity detail = openLoan(0);
        EditText money = detail.findViewById(R.id.et_money);
        // "0" and ".5" are both refused by the field's input rules, so the text ends up empty each
        // time.
        money.setText("0");
        assertEquals("", money.getText().toString());
        money.setText(".5");
        assertEquals("", money.getText().toString());
        money.setText("12.34");
        // A third decimal place is refused, so the text stays at the 12.34 set just before.
        money.setText("12.345");
        assertEquals("12.34", money.getText().toString());
        // 39950 is large enough that the loan's remaining amount after the bid would fall under
        // 100. It also exceeds the 500 balance, yet the remainder prompt is the one that appears,
        // so that check answers first.
        money.setText("39950");
        detail.findViewById(R.id.btn_submite).performClick();
        confirm("出借后项目剩余可投金额不能少于100元，请调整出借金额");
        money.setText("1000");
        Thread.sleep(1000);
        detail.findViewById(R.id.btn_submite).performClick();
        confirm("您的可用余额不足，还差500.0元。\n是否充值？");
    }

    @Test
    public void loanListPagesByTen() {
        JSONArray loans = server().state.seed.getJSONArray("loans");
        // Adds twelve copies of the first seeded loan with ids 901 to 912; copy i is published on
        // day 10 + i, so i = 1 gives 2018-03-11 and i = 12 gives 2018-03-22.
        for (int i = 1; i <= 12; i++) {
            JSONObject loan = (JSONObject) loans.getJSONObject(0).clone();
            loan.put("id", String.valueOf(900 + i));
            loan.put("title", "批量借款" + i);
            loan.put("publishTime", "2018-03-" + (10 + i) + " 10:00:00");
            loans.add(loan);
        }
        MainActivity main = productTab();
        PullToRefreshListView pull = main.findViewById(R.id.my_invest_prlv);
        ListView list = pull.getRefreshableView();
        // The first page shows ten rows; one pull-up brings the count to 16.
        waitFor(() -> list.getAdapter().getCount() == 10);
        pullUp(pull, () -> list.getAdapter().getCount() == 16);
        // The list runs newest first, so rows 0 to 9 are 批量借款12 down to 批量借款3 and row 10 is 批量借款4.
        // The seeded loans follow the copies, ending with 经营周转借款E005 at row 15.
        assertEquals("批量借款4", ((Invest) list.getAdapter().getItem(10)).getTitle());
        assertEquals("经营周转借款E005", ((Invest) list.getAdapter().getItem(15)).getTitle());
    }

    @Test
    public void bidCheckAnswers() throws Exception {
        JSONObject user = server().state.user("13800000001");
        // With riskType 1 the submit is refused with the not-yet-assessed prompt, and the risk
        // assessment page is opened.
        user.put("riskType", 1);
        InvestScatteredDetailActivity detail = openLoan(0);
        ((EditText) detail.findViewById(R.id.et_money)).setText("1000");
        detail.findViewById(R.id.btn_submite).performClick();
        confirm("您还未进行风险承受能力测评，完成测评后才可出借。");
        // getNextStartedActivity takes this intent off the queue, so the peek at the end sees only
        // an activity started by the last submit.
        Intent test = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewByURLActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("风险测评", test.getStringExtra("title"));

        // Each step clears the condition that stopped the previous submit and sets up the next
        // one. The answers therefore appear in the order the bid check tests them: assessment,
        // risk disclosure agreement, account opening.
        user.put("riskType", 2);
        user.put("riskAgreed", false);
        Thread.sleep(1000);
        detail.findViewById(R.id.btn_submite).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_agreement_sure) != null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) agreement.findViewById(R.id.tv_agreement_content)).getText().toString()
                .startsWith("出借前请阅读《风险揭示告知书》"));
        agreement.findViewById(R.id.btn_agreement_sure).performClick();
        waitFor(() -> "您已同意《风险揭示告知书》，可以出借了".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting the agreement changes the server's user record, which is why the next submit
        // gets past this step.
        assertTrue(user.getBooleanValue("riskAgreed"));

        user.put("accountOpened", false);
        Thread.sleep(1000);
        detail.findViewById(R.id.btn_submite).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(OpenCITICTrustActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}

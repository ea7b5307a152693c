/*
 * Robolectric tests of start-up and the main tabs: the guide on first run, tab switching, the
 * update offer and its download service, the home page's content and its load-failure retry, and
 * logout. Like the centre tests, they start activities with Robolectric, follow the intents they
 * start with next(), poll asynchronous results with waitFor, and edit the server's seed to steer
 * its answers. Tests that are not about the version check start MainActivity with noNeedCheck set.
 */
package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.activity.DownloadService;
import com.quanotix.activity.FamilyDetailActivity;
import com.quanotix.activity.GuideActivity;
import com.quanotix.activity.LoginNewActivity;
import com.quanotix.activity.MainActivity;
import com.quanotix.activity.SplashActivity;
import com.quanotix.activity.WebViewByURLActivity;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;
import com.quanotix.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Start and tabs, version check, logout, home page. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends AppTest {

    private static void tab(MainActivity main, int index) {
        ViewGroup bar = main.findViewById(R.id.main_tab);
        bar.getChildAt(index).performClick();
        // A waitFor that is already true, so work posted by the click runs before the page is
        // read.
        waitFor(() -> true);
    }

    private static int page(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.ptr_viewpager)).getCurrentItem();
    }

    private static String stored() {
        try {
            // String.valueOf turns a missing stored user into "null", so the contains checks stay
            // null-safe.
            return String.valueOf(SharedPrefsUtil.getInstance().restoreSerializable("user_info"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstRunShowsTheGuideThenTheTabsAndBackEndsTheApp() {
        // On a first run the splash screen leads to the guide.
        Robolectric.buildActivity(SplashActivity.class).setup();
        GuideActivity guide = next(GuideActivity.class);
        guide.findViewById(R.id.btn_start).performClick();
        MainActivity main = next(MainActivity.class);
        assertTrue(guide.isFinishing());

        tab(main, 1);
        assertEquals(1, page(main));
        tab(main, 2);
        assertEquals(2, page(main));
        tab(main, 0);
        assertEquals(0, page(main));
        tab(main, 3);
        // The fourth tab without a login leaves the pager on page 0 and opens the login screen
        // instead.
        assertEquals(0, page(main));
        next(LoginNewActivity.class);

        main.onBackPressed();
        // Back opens an exit dialog rather than finishing at once. Its exit_ok button finishes the
        // activity.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.exit_ok_bt).performClick();
        assertTrue(main.isFinishing());

        // a later run goes straight to the tabs
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The start queue was cleared just before, so next() sees only the start made by this
        // second run, which skips the guide.
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(MainActivity.class);
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndTheSameVersionNone() {
        // Started without noNeedCheck, so the version check runs and the server's newer version
        // brings up the dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("立即更新"));
        String dialog = String.join(" ", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertTrue(dialog, dialog.contains("1.1.0") && dialog.contains("优化出借体验"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_ok).performClick();
        // The update button starts DownloadService. The test builds that service from the captured
        // intent and runs one start command.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, download)
                .create().startCommand(0, 1);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A notification-click broadcast should open the system downloads list.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        waitFor(() -> true); // tapping the notification opens the downloads list
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        service.destroy();
        // Destroying the service unregisters its receiver, so no receiver matches the broadcast
        // any more.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED)).isEmpty());
        main.finish();

        // Reset so the dialog from the first half cannot pass for a new one.
        ShadowDialog.reset();
        server().state.seed.getJSONObject("version").put("versionNO", 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        // There is nothing to wait for when no dialog appears, so the test polls through a fixed
        // 1.5 seconds before checking that no update dialog exists.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest != null && texts(latest.getWindow().getDecorView()).contains("立即更新"));
    }

    @Test
    public void homeShowsTheSeedsBannersAndProductsAndACardOpensItsList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("noNeedCheck", true))
                .setup().get();
        waitFor(() -> texts(main).contains("精选借款项目，按月回款"));
        ViewPager banners = main.findViewById(R.id.autoLoop);
        // The two banners come from the server's seed.
        assertEquals(2, banners.getAdapter().getCount());
        assertTrue(texts(main).contains("安居项目，稳健出借"));
        main.findViewById(R.id.ll_about).performClick();
        assertTrue(loadedPage(next(WebViewByURLActivity.class)).contains("客服电话：400-800-1234（09:00-18:00）"));

        android.widget.ListView cards = main.findViewById(R.id.firstindexfra_familylistview);
        // Row 2 moves the main pager to page 1 and the inner pager to item 2.
        cards.performItemClick(cards.getChildAt(2), 2, 2); // 家园计划
        waitFor(() -> page(main) == 1);
        PullToRefreshListView plans = main.findViewById(R.id.family_prlvlistview);
        View subTabs = plans;
        // Walks up the parent chain to the nearest enclosing ViewPager, which is the sub-tab
        // pager.
        while (!(subTabs instanceof ViewPager)) {
            subTabs = (View) subTabs.getParent();
        }
        assertEquals(2, ((ViewPager) subTabs).getCurrentItem());
        android.widget.ListView rows = plans.getRefreshableView();
        waitFor(() -> texts(rows).containsAll(List.of("安居计划一期", "8.20", "12个月", "1000元起投", "购买")));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The detail screen receives the row's bid id as a String extra.
        assertEquals("301", next(FamilyDetailActivity.class).getIntent().getStringExtra("bidId"));
    }

    @Test
    public void homeTheServerCannotAnswerOffersARetryInsteadOfAskingAgainAndAgain() throws InterruptedException {
        // put returns the previous value, which is kept so the original home answer can be
        // restored after the failure.
        Object home = server().state.seed.put("home", "busy"); // the stand-in answers 服务器忙
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("noNeedCheck", true))
                .setup().get();
        TextView failed = main.findViewById(R.id.tv_load_failed);
        waitFor(() -> "加载失败，触屏重新加载".equals(failed.getText().toString()));
        // The pause gives any repeated request time to be sent. The count that follows must still
        // be exactly 1.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(1, answered("100300"));

        server().state.seed.put("home", home);
        // Tapping the failure line asks again, and this time the restored home answer is shown.
        main.findViewById(R.id.notdataline).performClick();
        waitFor(() -> texts(main).contains("精选借款项目，按月回款"));
    }

    @Test
    public void loggingOutClearsTheStoredUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("noNeedCheck", true))
                .setup().get();
        tab(main, 3);
        LoginNewActivity login = next(LoginNewActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc12345");
        login.findViewById(R.id.tv_login).performClick();
        BaseApplication app = BaseApplication.getInstance();
        // The login is complete only when the user is both marked logged in and stored in shared
        // preferences.
        waitFor(() -> app.getUser_2().isLogged() && stored().contains("13800000001"));

        shadowOf(app).clearNextStartedActivities();
        tab(main, 3);
        // Now logged in, the fourth tab shows page 3 instead of opening the login screen.
        assertEquals(3, page(main));
        main.findViewById(R.id.ll_info).performClick();
        Activity centre = next(AccountInfomationActivity.class);
        // Logging out clears the in-memory user and the stored one, opens the login screen and
        // finishes the centre.
        centre.findViewById(R.id.security_btn_exit).performClick();

        assertFalse(app.getUser_2().isLogged());
        assertFalse(stored().contains("13800000001"));
        next(LoginNewActivity.class);
        assertTrue(centre.isFinishing());
    }
}

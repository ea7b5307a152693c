/*
 * Robolectric tests that drive the personal-centre screens end to end against the server returned
 * by server(). Most tests log the seed user in through the real login screen, click their way to a
 * screen, and then check two things: the texts the views show, and the state the server recorded
 * (users, SMS codes, messages, feedbacks, uploads). Navigation clicks a view and takes the
 * activity that the click started. Asynchronous answers are polled with waitFor. Where a bank form
 * or a web page does its own part, the test calls the server's URL with http() and then invokes
 * the page's androidAction bridge.
 */
package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.activity.AccountMoreActivity;
import com.quanotix.activity.AccoutSecurityOperationActivity;
import com.quanotix.activity.FeedbackActivity;
import com.quanotix.activity.HotlineActivity;
import com.quanotix.activity.InformationDisclosureActivity;
import com.quanotix.activity.InformationsActivity;
import com.quanotix.activity.LoginNewActivity;
import com.quanotix.activity.MainActivity;
import com.quanotix.activity.ModifyDealPwdNewActivity;
import com.quanotix.activity.SetingActivity;
import com.quanotix.activity.ShareActivity;
import com.quanotix.activity.WebViewByURLActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.slh.R;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Issue 10: the personal centre, security, messages, disclosure, more, share, feedback and push settings. */
@RunWith(RobolectricTestRunner.class)
public class CentreJobsTest extends AppTest {

    /** The centre shows the user's security items from 111. */
    @Test
    public void centreShowsSecurityItems() {
        AccountInfomationActivity centre = centre();
        // containsAll ignores order and any extra texts on the screen. The values are the masked
        // forms exactly as the centre shows them.
        assertTrue(texts(centre).containsAll(java.util.Arrays.asList("138****0001", "存管已开户",
                "张三(1101**********1234)", "稳健型", "未授权", "普通会员")));
    }

    /** A new safety phone with the login password and an SMS code; the new phone then logs in. */
    @Test
    public void changePhoneThenLogInWithIt() {
        AccountInfomationActivity centre = centre();
        AccoutSecurityOperationActivity op = open(centre, R.id.security_phone, AccoutSecurityOperationActivity.class);
        // tv_phone may not be in the view tree yet when the screen opens, so the test waits for it
        // before reading the screen's texts.
        waitFor(() -> op.findViewById(R.id.tv_phone) != null);
        assertTrue(texts(op).contains("138****0001"));
        op.findViewById(R.id.btn_next).performClick();
        // idle() lets the work posted by the first btn_next click run, so the password field
        // exists before type() looks it up.
        idle();
        type(op, R.id.et_pwd, "abc12345");
        op.findViewById(R.id.btn_next).performClick();
        // bn_save appears only after the server has accepted the login password, which is why the
        // test waits for it.
        waitFor(() -> op.findViewById(R.id.bn_save) != null);
        type(op, R.id.et_phone, "13900000009");
        op.findViewById(R.id.re_obtain).performClick();
        // The code is read from the server's smsCodes map, and only after the server has stored
        // it. Reading it before this wait could return null.
        waitFor(() -> server().state.smsCodes.containsKey("13900000009"));
        type(op, R.id.vali_code, server().state.smsCodes.get("13900000009"));
        op.findViewById(R.id.bn_save).performClick();
        waitFor(() -> dialogTexts().contains("安全手机修改成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Confirming the success dialog finishes the operation screen.
        assertTrue(op.isFinishing());
        // The account id is unchanged, so the change renamed the existing account rather than
        // creating a new one.
        assertEquals("10001", server().state.user("13900000009").getString("id"));

        // Clearing the stored user makes the next login go through the server with the new phone
        // number.
        BaseApplication.getInstance().clearUserInfo();
        logIn(Robolectric.buildActivity(LoginNewActivity.class).setup().get(), "13900000009", "abc12345");
        assertEquals("13900000009", BaseApplication.getInstance().getUser_2().getUsername());
    }

    /** The login password changes with the SMS code; a wrong current password shows the stand-in's msg. */
    @Test
    public void changeLoginPassword() {
        AccountInfomationActivity centre = centre();
        AccountInfomationActivity passwords = open(centre, R.id.security_password, AccountInfomationActivity.class);
        AccoutSecurityOperationActivity op = open(passwords, R.id.security_change_password, AccoutSecurityOperationActivity.class);
        waitFor(() -> texts(op).contains("138****0001"));
        // One SMS code serves both submissions below. The second submission therefore relies on
        // the rejected first one leaving that code valid.
        op.findViewById(R.id.getcode).performClick();
        waitFor(() -> server().state.smsCodes.containsKey("13800000001"));
        type(op, R.id.old_pw, "wrong999");
        type(op, R.id.new_pw, "new12345");
        type(op, R.id.new_pw_re, "new12345");
        type(op, R.id.code, server().state.smsCodes.get("13800000001"));
        op.findViewById(R.id.bn_ok).performClick();
        // The toast text is compared inside waitFor, so the check polls until the server's answer
        // has been shown.
        waitFor(() -> "当前登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(op, R.id.old_pw, "abc12345");
        op.findViewById(R.id.bn_ok).performClick();
        waitFor(op::isFinishing);
        assertEquals("登录密码修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
        // A successful change also logs the user out locally, and the server then holds the new
        // password.
        assertFalse(BaseApplication.getInstance().getUser_2().isLogged());
        assertEquals("new12345", server().state.user("13800000001").getString("password"));
    }

    /** A new bank-reserved phone through the bank's page; the centre then shows it. */
    @Test
    public void changeReservedPhone() throws Exception {
        AccountInfomationActivity centre = centre();
        AccoutSecurityOperationActivity op = open(centre, R.id.reserved_phone, AccoutSecurityOperationActivity.class);
        op.findViewById(R.id.btn_next).performClick();
        // The empty phone is rejected without a request: the toast is asserted immediately, with
        // no wait.
        assertEquals("请输入预留手机号码", ShadowToast.getTextOfLatestToast());
        type(op, R.id.et_phone, "13911112222");
        ModifyDealPwdNewActivity bank = open(op, R.id.btn_next, ModifyDealPwdNewActivity.class);
        // The WebView is added at runtime as the first child of web_container, so it is fetched
        // from there rather than by id.
        WebView view = (WebView) ((ViewGroup) bank.findViewById(R.id.web_container)).getChildAt(0);
        // The bank page arrives through loadDataWithBaseURL as HTML data rather than as a loaded
        // URL, so the test waits for that call.
        waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        String form = shadowOf(view).getLastLoadDataWithBaseURL().data;
        // Captures the form's action URL and its order value. Without DOTALL, '.' does not match a
        // newline, so both attributes must sit on the same line of the HTML.
        Matcher order = Pattern.compile("action=\"([^\"]+)\".*name=\"order\" value=\"(\\w+)\"").matcher(form);
        assertTrue(form, form.contains("13911112222") && order.find());
        // the bank's part: its form confirmed with the trade password, then its androidAction.finishWeb()
        http(order.group(1) + "?order=" + order.group(2) + "&password=123456");
        ((ModifyDealPwdNewActivity.OperationToJs) shadowOf(view).getJavascriptInterface("androidAction")).finishWeb();
        // The finishWeb() bridge call closes the bank screen. The centre then shows the new phone
        // masked: 13911112222 keeps its first three and last four digits, giving 139****2222.
        assertTrue(bank.isFinishing());
        waitFor(() -> texts(centre).contains("139****2222"));
    }

    /** The risk test page records the level, the centre shows it and 229 lets the user bid. */
    @Test
    public void riskTestRecordsLevel() throws Exception {
        // The risk type is changed on the server before login, so the centre opens showing "去测评"
        // instead of a level.
        server().state.user("13800000001").put("riskType", 1);
        AccountInfomationActivity centre = centre("去测评");
        // get() shares the app's session cookies, so this request is made as the logged-in user.
        // The answer carries error 1 before the test and -1 after it, as checked at the end.
        assertEquals(1, get("/app/services?OPT=229").getIntValue("error"));
        WebViewByURLActivity web = open(centre, R.id.risk_bearing, WebViewByURLActivity.class);
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.web_container)).getChildAt(0);
        // Unlike the bank page, the risk page is loaded by URL. The test fetches that same URL
        // itself to check its questions.
        waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
        // the page's part: its form, submitted with the highest answers, then the page's androidAction.finishWeb()
        String page = http(shadowOf(view).getLastLoadedUrl());
        assertTrue(page.contains("您能承受的最大亏损"));
        // The answers go straight to the server as the user with id 10001, the id the phone test
        // asserts for the seed user. The reply names the recorded level.
        assertTrue(http(server().url() + "/app/page/riskSubmit?userId=10001&q1=2&q2=2").contains("积极型"));
        ((WebViewByURLActivity.OperationToJs) shadowOf(view).getJavascriptInterface("androidAction")).finishWeb();
        assertTrue(web.isFinishing());
        // The centre shows the new level once the web screen has finished.
        waitFor(() -> texts(centre).contains("积极型"));
        assertEquals(-1, get("/app/services?OPT=229").getIntValue("error"));
    }

    /** Notices and personal messages; a message opens and turns read. */
    @Test
    public void messagesOpenAndTurnRead() {
        MainActivity main = mine();
        // The message screen uses the same AccountInfomationActivity class as the centre, so the
        // test tells the two apart by content.
        AccountInfomationActivity centre = open(main, R.id.iv_message, AccountInfomationActivity.class);
        waitFor(() -> texts(centre).contains("平台系统升级公告"));
        ((TabLayout) centre.findViewById(R.id.tab)).getTabAt(1).select();
        // Rows and item clicks live on the ListView inside PullToRefreshListView, not on the
        // wrapper itself.
        ListView list = ((PullToRefreshListView) centre.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> texts(list).contains("回款通知"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // next() is used here rather than waitNext, because the item click starts the detail
        // screen synchronously.
        AccountInfomationActivity detail = next(AccountInfomationActivity.class);
        assertTrue(texts(detail).contains("您出借的项目已回款。"));
        // The read flag is set on the server after the detail opens, and not necessarily at once,
        // so the test polls for it.
        waitFor(() -> server().state.seed.getJSONArray("messages").getJSONObject(0).getBooleanValue("read"));
    }

    /** The disclosure menu, an entry's list and the platform's operating data come from the stand-in. */
    @Test
    public void disclosureShowsStandInData() {
        MainActivity main = mine();
        InformationDisclosureActivity menu = open(main, R.id.tv_info_show, InformationDisclosureActivity.class);
        ListView lv = menu.findViewById(R.id.lv_menu);
        waitFor(() -> texts(lv).contains("平台运营数据"));
        // Positions are looked up by title, so the test follows whatever menu order the server
        // returns.
        InformationsActivity events = openItem(lv, texts(lv).indexOf("重大事项"), InformationsActivity.class);
        waitFor(() -> texts(events).contains("2018年第一季度重大事项公告"));
        InformationsActivity data = openItem(lv, texts(lv).indexOf("平台运营数据"), InformationsActivity.class);
        waitFor(() -> texts(data).contains("2018年5月平台运营报告"));
        ListView months = ((PullToRefreshListView) data.findViewById(R.id.lv_main)).getRefreshableView();
        // The page text doubles as the assertion message, so a failure prints the loaded report.
        String may = loadedPage(openItem(months, texts(months).indexOf("2018年5月平台运营报告"), WebViewByURLActivity.class));
        assertTrue(may, may.contains("当月新增借款：2笔，共150,000.00元"));
    }

    /** About shows the stand-in's newer version, the hotline its phone and mail; the phone dials. */
    @Test
    public void aboutAndHotline() {
        MainActivity main = mine();
        AccountMoreActivity more = open(main, R.id.tv_more, AccountMoreActivity.class);
        // The new-version marker becomes VISIBLE only once the version answer has arrived.
        waitFor(() -> more.findViewById(R.id.updat_hasNewVersion).getVisibility() == View.VISIBLE);
        HotlineActivity hotline = open(more, R.id.rl_custom_center, HotlineActivity.class);
        waitFor(() -> texts(hotline).contains("客服热线 ：400-800-1234"));
        assertTrue(texts(hotline).contains("客服邮箱 ：service@lending-platform.example"));
        hotline.findViewById(R.id.hotline_tv).performClick();
        // Clicking the number starts an activity whose data is the tel: URI of the hotline number.
        assertEquals("tel:400-800-1234", shadowOf(hotline).getNextStartedActivity().getDataString());
    }

    /** Share shows the QR code and copies the user's invitation link. */
    @Test
    public void shareShowsLinkAndQr() {
        MainActivity main = mine();
        ShareActivity share = open(main, R.id.iv_share, ShareActivity.class);
        GridView grid = share.findViewById(R.id.gv_share);
        waitFor(() -> texts(grid).contains("复制链接"));
        // The QR image already has a drawable once the grid's items have loaded.
        assertNotNull(((ImageView) share.findViewById(R.id.iv_2code)).getDrawable());
        int copy = texts(grid).indexOf("复制链接");
        grid.performItemClick(grid.getChildAt(copy), copy, 0);
        ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server URL plus the download path, with the seed user's phone as
        // the referrer.
        assertEquals(server().url() + "/front/home/download?referrer=13800000001", clip.getText().toString());
        assertEquals("成功复制链接", ShadowToast.getTextOfLatestToast());
    }

    /** Feedback with text, two pictures of the album and a photo is stored; empty feedback shows the code's message. */
    @Test
    public void feedbackWithTwoPictures() throws Exception {
        MainActivity main = mine();
        AccountMoreActivity more = open(main, R.id.tv_more, AccountMoreActivity.class);
        FeedbackActivity feedback = open(more, R.id.rl_custom_back, FeedbackActivity.class);
        feedback.findViewById(R.id.tv_submit).performClick();
        // An empty submission is rejected locally, with no request sent.
        assertEquals("请输入反馈意见或意见图片", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_feedback, "希望增加回款提醒");
        GridView grid = feedback.findViewById(R.id.gv_image);
        // Item 1 of the choice dialog opens the album picker, and item 0 opens the camera.
        Intent pick = choosePicture(feedback, grid, 1); // 从相册选择
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        assertEquals(6, pick.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        // A ClipData holding two URIs models a picker that returns several pictures at once.
        ClipData chosen = ClipData.newRawUri("", picture(new File(feedback.getCacheDir(), "a.png")));
        chosen.addItem(new ClipData.Item(picture(new File(feedback.getCacheDir(), "b.png"))));
        Intent result = new Intent();
        result.setClipData(chosen);
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, result);
        // Three grid cells are the two pictures plus the trailing "+" cell.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        // a picture whose upload finds no server is not added, and the user is told
        String domain = DataHandler.DOMAIN;
        // Port 1 on the loopback address refuses the connection, so this upload fails. DOMAIN is
        // put back once the failure toast has shown, before the camera upload runs.
        DataHandler.DOMAIN = "http://127.0.0.1:1";
        Intent lost = choosePicture(feedback, grid, 1);
        shadowOf(feedback).receiveResult(lost, Activity.RESULT_OK,
                new Intent().setData(picture(new File(feedback.getCacheDir(), "c.png"))));
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        DataHandler.DOMAIN = domain;
        // Still three cells: the picture whose upload failed was not added.
        assertEquals(3, grid.getAdapter().getCount());
        // the camera: the photo, then its crop, into the same upload
        Intent take = choosePicture(feedback, grid, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        // The camera result carries no data. The app follows it by starting a crop of the photo.
        shadowOf(feedback).receiveResult(take, Activity.RESULT_OK, null);
        Intent crop = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(800, crop.getIntExtra("outputX", 0));
        // the crop program writes the file behind the provider's URI (the app's cache)
        File cache = feedback.getExternalCacheDir() != null ? feedback.getExternalCacheDir() : feedback.getCacheDir();
        picture(new File(cache, crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getLastPathSegment()));
        shadowOf(feedback).receiveResult(crop, Activity.RESULT_OK, null);
        // Four cells are the three uploaded pictures plus the "+" cell.
        waitFor(() -> grid.getAdapter().getCount() == 4);
        feedback.findViewById(R.id.tv_submit).performClick();
        // Submitting answers asynchronously, so waitNext polls until the result screen has been
        // started.
        AccountInfomationActivity done = waitNext(AccountInfomationActivity.class);
        assertTrue(texts(done).contains("提交成功，感谢您的反馈！"));
        JSONObject stored = server().state.seed.getJSONArray("feedbacks").getJSONObject(0);
        assertEquals("希望增加回款提醒", stored.getString("content"));
        // The three stored URLs are the two album pictures and the cropped photo. The failed
        // upload reached neither this list nor the server's uploads.
        assertEquals(3, stored.getJSONArray("fileUrls").size());
        assertEquals(3, server().state.uploads.size());
    }

    /** Taps the grid's "+" and the choice's item; the picture screen the app asks for. */
    private static Intent choosePicture(FeedbackActivity feedback, GridView grid, int item) {
        // The "+" cell is always the grid's last child, so its ll_add view is taken from there.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.ll_add).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent intent = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // Takes the matching entry off the plain started-activity queue too, so later checks of
        // started activities do not see it.
        shadowOf(feedback).getNextStartedActivity(); // the picker or camera, which answers in the test
        return intent;
    }

    /** A small picture written to the file, as a picker or the camera leaves it. */
    private static Uri picture(File file) {
        // A 40×30 ARGB bitmap written as PNG. The quality argument of 100 has no effect, because
        // PNG is lossless.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            // The checked IOException becomes an AssertionError, which fails the test without a
            // throws clause.
            throw new AssertionError(e);
        }
        return Uri.fromFile(file);
    }

    /** The push settings, from 更多, show what 156 holds and a switched reminder is stored by 155. */
    @Test
    public void pushSettingsStored() {
        AccountMoreActivity more = open(mine(), R.id.tv_more, AccountMoreActivity.class);
        SetingActivity set = open(more, R.id.rl_push_set, SetingActivity.class);
        CompoundButton invest = set.findViewById(R.id.set_licai);
        CompoundButton activity = set.findViewById(R.id.set_huodong);
        // The switches take their state from the server's answer, so the test waits until the
        // invest reminder shows as checked.
        waitFor(invest::isChecked);
        assertFalse(activity.isChecked());
        activity.performClick();
        waitFor(() -> server().state.user("13800000001").getIntValue("activityPush") == 1);
        // The reminder that was not touched keeps its value of 1 on the server.
        assertEquals(1, server().state.user("13800000001").getIntValue("investPush"));
    }

    /** Without a session the stand-in answers -2 and the screen asks for a new login. */
    @Test
    public void expiredSessionAsksLogin() {
        // Opened without a login, so its request carries no session and the screen shows the
        // expired-login dialog.
        SetingActivity set = Robolectric.buildActivity(SetingActivity.class).setup().get();
        waitFor(() -> dialogTexts().contains(set.getString(R.string.please_login_expired)));
    }

    /** The checks of the security forms, before and from the stand-in. */
    @Test
    public void securityFormRules() {
        AccountInfomationActivity centre = centre();
        // the user leaves the screen before the phone's status comes back, then returns to it
        centre.findViewById(R.id.security_phone).performClick();
        ActivityController<AccoutSecurityOperationActivity> left = Robolectric.buildActivity(
                AccoutSecurityOperationActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .setup();
        // The state is saved and the activity stopped before the phone's status has come back, so
        // the answer arrives while the screen is in the background.
        left.pause().saveInstanceState(new Bundle()).stop();
        // The fragment in sliding_view is put in place while the activity is stopped. Restarting
        // it must then still show the phone.
        waitFor(() -> left.get().getSupportFragmentManager().findFragmentById(R.id.sliding_view) != null);
        left.restart().resume();
        assertTrue(texts(left.get()).contains("138****0001"));
        // The first instance is destroyed before the screen is opened again through the normal
        // path.
        left.pause().stop().destroy();
        AccoutSecurityOperationActivity phone = open(centre, R.id.security_phone, AccoutSecurityOperationActivity.class);
        waitFor(() -> phone.findViewById(R.id.btn_next) != null);
        phone.findViewById(R.id.btn_next).performClick();
        idle();
        phone.findViewById(R.id.btn_next).performClick();
        // An empty password is rejected locally: the toast is asserted immediately, without a
        // wait.
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.et_pwd, "abc00000");
        phone.findViewById(R.id.btn_next).performClick();
        // A wrong password is rejected by the server, so the test polls for its toast.
        waitFor(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(phone, R.id.et_pwd, "abc12345");
        phone.findViewById(R.id.btn_next).performClick();
        waitFor(() -> phone.findViewById(R.id.bn_save) != null);
        type(phone, R.id.et_phone, "1380000");
        phone.findViewById(R.id.re_obtain).performClick();
        // Seven digits fail the local phone check before any SMS code is requested.
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.et_phone, "13800000002");
        type(phone, R.id.vali_code, "12");
        phone.findViewById(R.id.bn_save).performClick();
        // A two-digit code fails the local code check, with no request sent.
        assertEquals(phone.getString(R.string.valicode_wrong), ShadowToast.getTextOfLatestToast());
        type(phone, R.id.vali_code, "123456");
        phone.findViewById(R.id.bn_save).performClick();
        // A six-digit code passes the local check. The server then rejects the number because an
        // account already uses it.
        waitFor(() -> "此手机号已存在".equals(ShadowToast.getTextOfLatestToast()));

        AccountInfomationActivity passwords = open(centre, R.id.security_password, AccountInfomationActivity.class);
        AccoutSecurityOperationActivity pw = open(passwords, R.id.security_change_password, AccoutSecurityOperationActivity.class);
        type(pw, R.id.old_pw, "abc12345");
        type(pw, R.id.new_pw, "new12345");
        type(pw, R.id.new_pw_re, "new54321");
        pw.findViewById(R.id.bn_ok).performClick();
        // The mismatch is shown in the form's own views rather than as a toast, and nothing
        // reaches the server.
        assertTrue(texts(pw).contains("两次输入的密码不一致"));
        assertEquals("abc12345", server().state.user("13800000001").getString("password"));
    }

    /** The main screen on "我的" after logging the seed investor in through the login screen it opens. */
    private MainActivity mine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(3).performClick();
        // Tapping the fourth tab without a session opens the login screen, which logIn fills in
        // and submits.
        logIn(next(LoginNewActivity.class), "13800000001", "abc12345");
        // Drains every queued start, so later next() calls see only activities started after this
        // point.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the gesture password set-up the login offers is skipped
        }
        // ll_info appears once the tab shows the logged-in header.
        waitFor(() -> main.findViewById(R.id.ll_info) != null);
        return main;
    }

    private AccountInfomationActivity centre() {
        // "存管已开户" is one of the texts the centre shows for the seed user, so its presence marks
        // the security answer as shown.
        return centre("存管已开户");
    }

    /** 我的 → the header: the personal centre, once 111's answer shows. */
    private AccountInfomationActivity centre(String shown) {
        AccountInfomationActivity centre = open(mine(), R.id.ll_info, AccountInfomationActivity.class);
        waitFor(() -> texts(centre).contains(shown));
        return centre;
    }

    private static void logIn(LoginNewActivity login, String phone, String password) {
        type(login, R.id.et_username, phone);
        type(login, R.id.et_pwd, password);
        login.findViewById(R.id.tv_login).performClick();
        // The login screen finishes only after a successful login, so this wait also proves the
        // credentials were accepted.
        waitFor(login::isFinishing);
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        return next(screen);
    }

    private static <T extends Activity> T openItem(AbsListView list, int position, Class<T> screen) {
        // The position is passed as both the position and the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        return next(screen);
    }

    /** The next screen, once the app has asked for it. */
    private static <T extends Activity> T waitNext(Class<T> screen) {
        // peekNextStartedActivity leaves the intent queued, so next() can still take it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(screen);
    }

    /**
     * setText fires the field's TextWatchers the same way typing would, but without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void idle() {
        // A waitFor whose condition already holds, used after clicks so that the work waitFor lets
        // run is done before the next step.
        waitFor(() -> true);
    }

    private static java.util.List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog shown yet, the list is empty, so contains checks inside waitFor keep
        // polling instead of failing on null.
        return dialog == null ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    /** A request as the app's session sends it (the app's cookie store is the JVM's). */
    private JSONObject get(String path) throws Exception {
        // The response body is parsed as a fastjson JSONObject. The callers read its error field.
        return JSONObject.parseObject(http(server().url() + path));
    }
}

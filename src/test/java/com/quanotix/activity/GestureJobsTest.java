/*
 * Walks one account through setting a lock gesture, being locked after time in the background,
 * unlocking, then being locked again and logged out after five wrong gestures. The test logs in
 * from the fourth tab and draws patterns on CreateGesturePasswordActivity. It then uses relock to
 * backdate the background time and run ProcessService, and open to pick up each screen the app
 * starts. Every screen is driven by hand through an ActivityController, so each is paused, stopped
 * and destroyed once the test is done with it.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quanotix.AppTest;
import com.quanotix.BaseApplication;
import com.quanotix.manager.ProcessService;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.view.LockPatternView;
import com.quanotix.view.TabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A gesture set after login; ProcessService locks the app after 5 minutes in the background and
 * the gesture unlocks it; 5 wrong patterns log out.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureJobsTest extends AppTest {
    /**
     * Cells 0, 3, 6, 7 in draw's numbering run down the left column, then one step right along the
     * bottom row: four points, the fewest the create screen accepts.
     */
    private static final int[] GESTURE = {0, 3, 6, 7};

    @Test
    public void setGestureUnlockAfterRelockAndFiveWrongLogOut() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Cleared right after setup, because MainActivity sets the default handler while it is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(null);
        ((TabBar) main.get().findViewById(R.id.main_tab)).getChildAt(3).performClick();
        ActivityController<LoginNewActivity> login = open(LoginNewActivity.class);
        LoginJobsTest.login(login.get(), "13800000001", "abc12345");
        // The login screen finishes only on a successful login.
        waitFor(login.get()::isFinishing);
        login.pause().stop().destroy();

        ActivityController<CreateGesturePasswordActivity> create = open(CreateGesturePasswordActivity.class);
        LockPatternView createView = create.get().findViewById(R.id.gesturepwd_create_lockview);
        // Three cells are one short of the minimum, so the screen asks again and the first drawing
        // is not kept.
        draw(createView, 0, 1, 2);
        assertEquals("至少连接4个点，请重试", text(create.get(), R.id.gesturepwd_create_text));
        draw(createView, GESTURE);
        assertEquals("请再次绘制手势密码", text(create.get(), R.id.gesturepwd_create_text));
        draw(createView, GESTURE);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(create.get().isFinishing());
        create.pause().stop().destroy();

        // Six minutes is past the five-minute limit; until the gesture is drawn, the user counts
        // as logged out.
        ActivityController<UnlockGesturePasswordActivity> unlock = relock(main, 6);
        assertFalse(BaseApplication.getInstance().getUser_2().isLogged());
        LockPatternView unlockView = unlock.get().findViewById(R.id.gesturepwd_unlock_lockview);
        draw(unlockView, 0, 1);
        assertEquals("输入长度不够，请重试", ShadowToast.getTextOfLatestToast());
        // A wrong four-cell pattern uses one of the five tries, leaving four.
        draw(unlockView, 0, 1, 2, 5);
        assertEquals("密码错误还可以尝试4次", text(unlock.get(), R.id.gesturepwd_unlock_text));
        draw(unlockView, GESTURE);
        // The right pattern makes the unlock screen start MainActivity and brings the logged-in
        // user back.
        ActivityController<MainActivity> main2 = open(MainActivity.class);
        assertTrue(BaseApplication.getInstance().getUser_2().isLogged());
        main.pause().stop().destroy();
        unlock.pause().stop().destroy();

        unlock = relock(main2, 62); // over an hour away counts every minute
        unlockView = unlock.get().findViewById(R.id.gesturepwd_unlock_lockview);
        for (int i = 0; i < 5; i++) {
            // The same four cells in reverse order still count as wrong, so five passes use up
            // every try.
            draw(unlockView, 8, 7, 6, 3);
        }
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getContentText().startsWith("您已连续5次输错手势密码"));
        dialog.findViewById(R.id.confirm_button).performClick();
        MainActivity main3 = open(MainActivity.class).get();
        // After the forced logout, the main screen is started with noNeedCheck set and the saved
        // gesture is gone.
        assertTrue(main3.getIntent().getBooleanExtra("noNeedCheck", false));
        assertFalse(BaseApplication.getInstance().getLockPatternUtils().savedPatternExists());
        assertFalse(BaseApplication.getInstance().getUser_2().isLogged());
        ((TabBar) main3.findViewById(R.id.main_tab)).getChildAt(3).performClick();
        open(LoginNewActivity.class);
    }

    /** The app spends the minutes in the background; back in front, ProcessService asks for the gesture. */
    private ActivityController<UnlockGesturePasswordActivity> relock(ActivityController<MainActivity> main, int minutes) {
        // Pausing and stopping the only shown screen puts the app in the background, and the first
        // service check records when that happened.
        main.pause().stop();
        checkInService();
        // The value is overwritten only after the service has stored its own, so the service's
        // write cannot replace the backdated one.
        waitFor(() -> !stored("background_time").isEmpty());
        SharedPrefsUtil.getInstance().saveSerializable("background_time",
                String.valueOf(System.currentTimeMillis() - minutes * 60 * 1000L));
        main.restart().resume();
        // Back in front, this second check compares the stored time with now and starts the unlock
        // screen.
        checkInService();
        return open(UnlockGesturePasswordActivity.class);
    }

    /** One check of ProcessService, as its alarm starts it (Robolectric runs no service by itself). */
    private static void checkInService() {
        // create and startCommand run the service's check once on the test thread.
        Robolectric.buildService(ProcessService.class).create().startCommand(0, 1);
    }

    /** Starts the screen the app asks for once it does (some are asked for from background threads). */
    private static <T extends Activity> ActivityController<T> open(Class<T> expected) {
        // peekNextStartedActivity does not consume the intent, so the wait can poll until a
        // background thread has started the screen.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so the next call of open sees the screen
        // started after it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Draws a pattern through the cells (row * 3 + column) with one finger. */
    static void draw(LockPatternView view, int... cells) {
        // All events share one timestamp; the view gets a down at the first cell, a move for each
        // later cell, then an up.
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            // Cell centres: cell 7 is column 1, row 2, so x = 1.5 * width / 3, half the width, and
            // y = 2.5 * height / 3.
            x = (cells[i] % 3 + 0.5f) * view.getWidth() / 3;
            y = (cells[i] / 3 + 0.5f) * view.getHeight() / 3;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event at the last point ends the pattern; with no cells, only an up at (0, 0) is
        // sent.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String stored(String key) {
        try {
            String value = SharedPrefsUtil.getInstance().restoreSerializable(key);
            // A missing value becomes "", so the wait in relock can call isEmpty on it.
            return value == null ? "" : value;
        } catch (Exception e) {
            // Any failure to read the preference fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

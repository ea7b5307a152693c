package com.quanotix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotix.engine.ComAsk;
import com.quanotix.manager.TimerUtil;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.slh.R;
import com.quanotix.utils.VolleyUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What the job tests share: the running stand-in, waiting for answers, following started screens. */
public abstract class AppTest {
    /**
     * Static so the static answered() can read it. It is cleared before each test, so counts never
     * carry over. Keys are the OPT query parameter, and a request without one counts under null.
     */
    private static final Map<String, Integer> answers = new HashMap<>();

    /** Counts the answers the app has had, per opt code, as Volley delivers them. */
    @Before
    public void countAnswers() {
        answers.clear();
        VolleyUtil.getQueue(RuntimeEnvironment.getApplication()).addRequestFinishedListener(
                request -> answers.merge(Uri.parse(request.getUrl()).getQueryParameter("OPT"), 1, Integer::sum));
    }

    /**
     * Ends what the test left running, as leaving the app does. Robolectric keeps a test's screens alive, and
     * the countdowns of the detail screens and of the SMS-code button post from their timer threads every
     * second: into later tests, and into Robolectric's set-up of the next application, which runs such a
     * message before that application exists. Answers and pictures still on their way are dropped for the same
     * reason.
     */
    @After
    public void closeApp() throws ReflectiveOperationException {
        // A copy, so the loop does not depend on whether destroying a screen changes the
        // application's list.
        List<Activity> open = new ArrayList<>(BaseApplication.getInstance().activitys);
        Collections.reverse(open);
        for (Activity activity : open) {
            // Destroying a screen stops its countdown, and newest-first follows the order a back
            // stack unwinds.
            ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(activity); // stops its countdown
        }
        // The SMS-code countdown sits in a static field of ComAsk (read with null), which stays
        // null until a countdown has run. Its Timer thread would otherwise keep posting.
        Field counting = ComAsk.class.getDeclaredField("timerUtil");
        counting.setAccessible(true);
        if (counting.get(null) != null) {
            Field timer = TimerUtil.class.getDeclaredField("mTimer");
            timer.setAccessible(true);
            ((Timer) timer.get(counting.get(null))).cancel();
        }
        // The predicate matches every request, so nothing queued is delivered into the next test.
        VolleyUtil.getQueue(RuntimeEnvironment.getApplication()).cancelAll(request -> true);
        ImageLoader.getInstance().stop();
    }

    /** How many answers to requests of the opt code the app has had. */
    protected static int answered(String opt) {
        return answers.getOrDefault(opt, 0);
    }

    protected StandInServer server() {
        return StandInApp.server;
    }

    /** Idles the main looper until the condition holds (Volley answers arrive from its own threads). */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock limit of 15 seconds, because Volley works in real time while the main
        // looper only moves when idled.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each round moves the paused looper's clock by 50 ms, so delayed messages come due as
            // rounds pass. The condition is checked only after idling, so even a condition that
            // already holds idles once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Real time for Volley's network and delivery threads to get on.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The finger drags a list's last row up past the threshold and lets go, again while a refresh still runs
     * (a pull is ignored then), until the condition holds.
     */
    public static void pullUp(PullToRefreshBase<? extends ListView> pull, BooleanSupplier done) {
        ListView list = pull.getRefreshableView();
        // The list is scrolled to its end, where a pull up starts.
        list.setSelection(list.getCount() - 1);
        // From y 220 to 20 at x 100: a 200-pixel drag up, held at 20 before the finger lifts. The
        // events are 10 ms apart.
        int[] ys = {220, 200, 20, 20};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Every round replays the whole gesture until done holds.
        waitFor(() -> {
            long now = SystemClock.uptimeMillis();
            for (int i = 0; i < ys.length; i++) {
                pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, actions[i], 100, ys[i], 0));
            }
            return done.getAsBoolean();
        });
    }

    /** What the server answers to a GET of the URL (with the app's session: the cookie store is the JVM's). */
    public static String http(String url) {
        // A status of 400 or more makes the stream throw, which fails the test here.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The page that a WebViewByURLActivity loads, as the server serves it. */
    public static String loadedPage(Activity web) {
        // The WebView is the container's first child.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.web_container)).getChildAt(0);
        waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
        return http(shadowOf(view).getLastLoadedUrl());
    }

    /** Waits for the app to start a screen and starts it, as Android would (system screens are passed over). */
    public static <T extends Activity> T next(Class<T> expected) {
        // An array, so the lambda can hand the found intent out.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component are implicit, and they are consumed and skipped.
            while (intent != null && intent.getComponent() == null) { // e.g. the permission request
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        // Any other screen fails the test. The intent has been consumed either way.
        if (!started[0].getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + started[0]);
        }
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** The texts a user sees under a view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its own text and everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            // Blank texts are dropped, so offsets from a label in the tests count only non-empty
            // texts, in depth-first order.
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}

/*
 * Drives one first run from the launcher screen through the guide to the main screen and prints
 * each screen's visible texts, so the result is read from the output rather than asserted. The
 * splash screen leads to GuideActivity, whose start button leads to MainActivity. The run waits
 * for the home tab's text before listing the tab titles, the texts of the current tab and any
 * dialog still showing.
 */
package com.quanotix;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;

import com.quanotix.activity.GuideActivity;
import com.quanotix.activity.MainActivity;
import com.quanotix.activity.SplashActivity;
import com.quanotix.adapter.FragmentTabPager;
import com.quanotix.slh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The start command (README): runs the app from its launcher activity under Robolectric, with the server
 * stand-in, as Android would on a first run, and prints what the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {
    @Test
    public void start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        GuideActivity guide = next(GuideActivity.class);
        print(guide);
        guide.findViewById(R.id.btn_start).performClick();
        MainActivity main = next(MainActivity.class);
        // The main screen fills its content after loading, so its texts are read only once this
        // line is on screen.
        waitFor(() -> texts(main).contains("精选借款项目，按月回款"));
        System.out.println("== MainActivity");
        ViewPager pager = main.findViewById(R.id.ptr_viewpager);
        FragmentTabPager tabs = (FragmentTabPager) pager.getAdapter();
        System.out.print("tabs:");
        for (int i = 0; i < tabs.getCount(); i++) {
            System.out.print(" " + tabs.getPageTitle(i));
        }
        System.out.println("\ntab " + tabs.getPageTitle(pager.getCurrentItem()) + ":");
        print(texts(tabs.getItem(pager.getCurrentItem()).getView()));
        // getLatestDialog gives null when no dialog was shown, and isShowing skips one already
        // dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(texts(dialog.getWindow().getDecorView()));
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(texts(activity));
    }

    private static void print(List<String> texts) {
        for (String text : texts) {
            // Newlines are flattened so each text prints as one indented line.
            System.out.println("  " + text.replace('\n', ' '));
        }
    }
}

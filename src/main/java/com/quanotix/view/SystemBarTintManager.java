/*
 * Places a colored view under a translucent status bar. The constructor checks whether the window
 * already has FLAG_TRANSLUCENT_STATUS. Only then does it add a hidden, full-width view of
 * status-bar height at the top of the decor view, so the flag must be set before construction.
 * Both setters act on that view and do nothing when the flag was absent.
 */
package com.quanotix.view;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 半透明状态栏(FLAG_TRANSLUCENT_STATUS)下，在状态栏位置放一个着色的View。
 */
public class SystemBarTintManager {
    private View mStatusBarTintView;
    private boolean mStatusBarAvailable;

    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // This is read once, so setting the flag after construction never creates the tint view.
        mStatusBarAvailable = (winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (mStatusBarAvailable) {
            mStatusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
            params.gravity = Gravity.TOP;
            mStatusBarTintView.setLayoutParams(params);
            mStatusBarTintView.setVisibility(View.GONE);
            // TOP gravity inside the decor view keeps the view in the strip that the translucent
            // status bar overlays.
            decorViewGroup.addView(mStatusBarTintView);
        }
    }

    /**
     * 显示/隐藏状态栏着色
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 状态栏着色使用的资源（颜色或图片）
     */
    public void setStatusBarTintResource(int res) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setBackgroundResource(res);
        }
    }

    private static int getStatusBarHeight(Resources res) {
        // Looks up the platform dimen by name. If it is not found (id 0), the tint view gets zero
        // height and shows nothing.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }
}

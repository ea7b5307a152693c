/*
 * Turns pages using a main-looper Handler that keeps a single delayed MSG_SCROLL pending.
 * startAutoScroll sets isAutoScroll and schedules the first turn; each handled message turns one
 * page and schedules the next. Touches pause and reschedule turns, and window attach and detach
 * resume or drop them. A DurationScroller, put into ViewPager through reflection, stretches only
 * the automatic turns' animation by autoScrollFactor. Boundary caching raises the offscreen limit
 * so every page stays built.
 */
package com.quanotix.pagerindicator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的ViewPager（首页广告）：每隔interval毫秒翻到下一页，最后一页之后回到第一页；
 * 手指按住时暂停，松开后继续。
 */
public class AutoLoopViewPager extends ViewPager {
    private static final int MSG_SCROLL = 0;

    /** 自动翻页的间隔，毫秒 */
    private long interval = 3000;
    /** 自动翻页时滑动动画时长的倍数 */
    private double autoScrollFactor = 1.0;
    private boolean boundaryCaching = false;
    private boolean isAutoScroll = false;
    private DurationScroller scroller;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL) {
                if (scroller != null) {
                    // The factor is raised only around scrollOnce, which starts its scroll during
                    // this call. Resetting it afterwards keeps manual swipes at normal speed. With
                    // factor 2.0, a 600 ms animation becomes 1200 ms.
                    scroller.factor = autoScrollFactor;
                }
                scrollOnce();
                if (scroller != null) {
                    scroller.factor = 1.0;
                }
                // Rescheduling here keeps the loop alive even when scrollOnce returns early
                // because there are 0 or 1 pages.
                sendScrollMessage(interval);
            }
        }
    };

    public AutoLoopViewPager(Context context) {
        super(context);
        setScroller();
    }

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Re-applied here so boundary caching works whether it is enabled before or after the
        // adapter is set.
        keepBoundaryPages();
    }

    /**
     * 缓存首尾两页：从最后一页回到第一页时不重新创建页面
     */
    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
        keepBoundaryPages();
    }

    /** 自动翻页时滑动动画时长的倍数 */
    public void setAutoScrollDurationFactor(double scrollFactor) {
        autoScrollFactor = scrollFactor;
    }

    /** 自动翻页的间隔，毫秒 */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** 开始自动翻页 */
    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    private void sendScrollMessage(long delayTimeInMills) {
        // Removing first keeps at most one turn queued, so repeated calls from start, touch
        // release or attach don't shorten the cycle.
        handler.removeMessages(MSG_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_SCROLL, delayTimeInMills);
    }

    /** 翻到下一页，最后一页之后回到第一页 */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // With 5 pages, item 4 gives next 5, so the pager animates back to item 0.
        if (next >= count) {
            setCurrentItem(0, true);
        } else {
            setCurrentItem(next, true);
        }
    }

    private void keepBoundaryPages() {
        PagerAdapter adapter = getAdapter();
        if (boundaryCaching && adapter != null && adapter.getCount() > 2) {
            // With 5 pages the limit becomes 4, so every page stays built and the move from the
            // last page back to page 0 reuses it. Two or fewer pages keep the default limit.
            setOffscreenPageLimit(adapter.getCount() - 1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按住时暂停自动翻页，松开后重新计时
        if (isAutoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Only the pending turn is dropped; isAutoScroll stays true, so the turn is
                // rescheduled on release or cancel.
                handler.removeMessages(MSG_SCROLL);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The next turn comes a full interval after release, not after the previous turn.
                sendScrollMessage(interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            // Needed because onDetachedFromWindow drops the pending message; without this, turning
            // would not resume after reattachment.
            sendScrollMessage(interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the main-looper handler from turning pages of a view that is no longer attached.
        handler.removeMessages(MSG_SCROLL);
        super.onDetachedFromWindow();
    }

    /**
     * 替换ViewPager的Scroller，以便调整自动翻页的动画时长
     */
    private void setScroller() {
        try {
            // Reaches ViewPager's private mScroller and sInterpolator fields by name. Reusing the
            // same interpolator means only the duration changes.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // If the fields can't be found or set, scroller stays null and every turn uses
            // ViewPager's own scroller. The null checks in handleMessage rely on this.
            scroller = null;
        }
    }

    /** 动画时长乘以factor的Scroller */
    private static class DurationScroller extends Scroller {
        double factor = 1.0;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Runs for every scroll of this pager, swipes included, which is why factor must be
            // back at 1.0 outside automatic turns.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}

/*
 * Wraps a subclass-supplied scrollable view in a vertical layout, with a header above it and a
 * footer below it, and turns vertical drags at the view's edges into refresh or load-more
 * requests. onInterceptTouchEvent records where the touch went down. Once a drag passes the touch
 * slop while the subclass reports the view at its top or bottom, it sets mPulling to 1 or -1 and
 * takes over the gesture. onTouchEvent then stretches the header or footer padding; on a release
 * past the threshold it calls startRefreshing or startLoading, which set the busy flags and notify
 * the listener. The caller ends each request with onPullDownRefreshComplete,
 * onPullUpRefreshComplete or setPullCompletedAndDate, which clear the flags and hide the bars.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载的基类：竖直的LinearLayout，依次放头部、可刷新的View和底部。
 * 刷新可以由手势触发（在顶部下拉、在底部上拉），也可以由doPullRefreshing触发。
 *
 * @param <T> 可刷新的View的类型
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 刷新的回调
     */
    public interface OnRefreshListener<V extends View> {
        /** 下拉刷新 */
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        /** 上拉加载更多 */
        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    /** 拉动距离超过这个值（dp）松手时才刷新 */
    private static final int PULL_THRESHOLD_DP = 60;
    /** 拉动的阻尼，手指移动距离除以它得到头部/底部拉出的距离 */
    private static final float OFFSET_RADIO = 2.5f;

    /**
     * Created once by createRefreshableView during construction and placed between header and
     * footer; the subclasses' edge checks read it back through getRefreshableView.
     */
    private T mRefreshableView;
    private LinearLayout mHeaderLayout;
    private TextView mHeaderText;
    private TextView mHeaderTime;
    private TextView mFooterText;
    private OnRefreshListener<T> mRefreshListener;

    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private boolean mHasMoreData = true;
    /**
     * True from startRefreshing until onPullDownRefreshComplete. While set it blocks a second
     * refresh, a pull-down gesture and any load-more.
     */
    private boolean mPullDownRefreshing = false;
    /**
     * True from startLoading until onPullUpRefreshComplete. While set it blocks a second load and
     * keeps the footer visible when setHasMoreData(false) arrives.
     */
    private boolean mPullUpRefreshing = false;

    /** 手势：0 无，1 正在下拉，-1 正在上拉 */
    private int mPulling = 0;
    /**
     * Y of the last ACTION_DOWN seen by onInterceptTouchEvent; both the slop test and the pull
     * offset are measured from it.
     */
    private float mDownY;
    private final int mTouchSlop;
    /**
     * Threshold in pixels, compared with the damped offset. The finger must therefore travel about
     * 2.5 times this distance, e.g. about 150dp for the 60dp threshold.
     */
    private final int mThreshold;
    /**
     * Main-looper handler, so the work posted by doPullRefreshing runs on the UI thread, where
     * startRefreshing changes views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Moves smaller than the system slop are not treated as pulls, so taps and jitter still
        // reach the child view.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = dp(PULL_THRESHOLD_DP);

        // 头部：状态文字 + 最后更新时间，不刷新时隐藏
        mHeaderLayout = new LinearLayout(context);
        mHeaderLayout.setOrientation(VERTICAL);
        mHeaderLayout.setGravity(Gravity.CENTER);
        mHeaderLayout.setPadding(0, dp(10), 0, dp(10));
        mHeaderText = newText(context, 14, Color.rgb(102, 102, 102));
        mHeaderTime = newText(context, 12, Color.rgb(153, 153, 153));
        mHeaderTime.setVisibility(GONE);
        mHeaderLayout.addView(mHeaderText);
        mHeaderLayout.addView(mHeaderTime);
        mHeaderLayout.setVisibility(GONE);
        // The order of addView sets the vertical order: header first, then the refreshable view,
        // then the footer.
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // This runs inside the base constructor, before a subclass's own field initializers and
        // constructor body. Implementations must therefore not depend on subclass fields.
        mRefreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 lets the view fill whatever space the visible header and footer
        // leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        // 底部：加载更多时显示
        mFooterText = newText(context, 14, Color.rgb(102, 102, 102));
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setPadding(0, dp(10), 0, dp(10));
        mFooterText.setVisibility(GONE);
        addView(mFooterText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 创建可刷新的View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新的View是否已滚到顶部，可以下拉刷新
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 可刷新的View是否已滚到底部，可以上拉加载
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    /** 是否可以下拉刷新 */
    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    /** 是否可以上拉加载更多 */
    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    /** 是否滚到底部时自动加载更多 */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    /** 是否还有更多数据，没有时不再上拉加载 */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        // While a load is running the footer is left up; onPullUpRefreshComplete hides it later.
        if (!hasMoreData && !mPullUpRefreshing) {
            mFooterText.setVisibility(GONE);
        }
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    /** 设置最后更新时间 */
    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderTime.setText("最后更新时间：" + label);
        // A null or empty label hides the time row, so the prefixed text is not shown in that
        // case.
        mHeaderTime.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
    }

    /** 设置头部的背景色 */
    public void setHeaderLayoutBgColor(int color) {
        mHeaderLayout.setBackgroundColor(color);
    }

    /**
     * 开始下拉刷新（显示头部并回调onPullDownToRefresh）
     *
     * @param smoothScroll 是否平滑滚动（这里头部直接显示）
     * @param delayMillis  延迟的毫秒数
     */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        // The posted task calls startRefreshing after delayMillis. If a refresh is already running
        // when it fires, it does nothing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    /** 下拉刷新结束 */
    public void onPullDownRefreshComplete() {
        if (mPullDownRefreshing) {
            mPullDownRefreshing = false;
        }
        // While a pull-down gesture is in progress, the header is left for onTouchEvent to hide or
        // reuse.
        if (mPulling != 1) {
            mHeaderLayout.setVisibility(GONE);
        }
    }

    /** 上拉加载结束 */
    public void onPullUpRefreshComplete() {
        if (mPullUpRefreshing) {
            mPullUpRefreshing = false;
        }
        // While a pull-up gesture is in progress, the footer is left for onTouchEvent to hide or
        // reuse.
        if (mPulling != -1) {
            mFooterText.setVisibility(GONE);
        }
    }

    /**
     * 结束下拉刷新和上拉加载
     *
     * @param updateDate 是否把最后更新时间设为现在
     */
    public void setPullCompletedAndDate(boolean updateDate) {
        // Calling both clears whichever request was running; the other call only hides a bar that
        // is already hidden.
        onPullDownRefreshComplete();
        onPullUpRefreshComplete();
        if (updateDate) {
            // Stamps the header with the current time to the minute, formatted in the default
            // locale.
            setLastUpdatedLabel(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        }
    }

    protected void startRefreshing() {
        // Repeated triggers from a gesture, doPullRefreshing or a subclass start only one refresh.
        if (mPullDownRefreshing) {
            return;
        }
        mPullDownRefreshing = true;
        mHeaderText.setText("正在刷新...");
        // Resets the top padding, which a pull gesture had stretched to the drag offset.
        mHeaderLayout.setPadding(0, dp(10), 0, dp(10));
        mHeaderLayout.setVisibility(VISIBLE);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    protected void startLoading() {
        // No load starts while a pull-down refresh is running.
        if (mPullUpRefreshing || mPullDownRefreshing) {
            return;
        }
        mPullUpRefreshing = true;
        mFooterText.setText("正在加载...");
        // Resets the bottom padding, which a pull-up gesture had stretched to the drag offset.
        mFooterText.setPadding(0, dp(10), 0, dp(10));
        mFooterText.setVisibility(VISIBLE);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    /** 子类在滚到底部时调用，开启了滚动加载就加载更多 */
    protected void onScrolledToEnd() {
        // All three must hold: scroll loading is on, more data exists, and the subclass confirms
        // the bottom is reached. startLoading then drops the call if a request is already running.
        if (mScrollLoadEnabled && mHasMoreData && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts unclaimed; mPulling stays 0 until a move qualifies.
                mDownY = ev.getY();
                mPulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moved down. Example: with a slop of 16px, a 20px
                // downward move, the view at its top and no refresh running sets mPulling to 1.
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mPullRefreshEnabled && !mPullDownRefreshing && isReadyForPullDown()) {
                    mPulling = 1;
                } else if (dy < -mTouchSlop && mPullLoadEnabled && mHasMoreData && !mPullUpRefreshing
                        && !mPullDownRefreshing && isReadyForPullUp()) {
                    // An upward pull also needs more data and no request of either kind in
                    // progress.
                    mPulling = -1;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child: it receives ACTION_CANCEL
        // and later events come to onTouchEvent here.
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // No pull has been claimed, so the event gets plain LinearLayout handling.
        if (mPulling == 0) {
            return super.onTouchEvent(ev);
        }
        // Damped distance from the down point. Example: at density 2 the threshold is 120px; a
        // 400px drag gives an offset of 160, so the label reads release and ACTION_UP refreshes.
        int offset = (int) (Math.abs(ev.getY() - mDownY) / OFFSET_RADIO);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mPulling == 1) {
                    mHeaderText.setText(offset > mThreshold ? "松开可以刷新" : "下拉可以刷新");
                    // The header grows by using the offset as its top padding.
                    mHeaderLayout.setPadding(0, offset, 0, dp(10));
                    mHeaderLayout.setVisibility(VISIBLE);
                } else {
                    mFooterText.setText(offset > mThreshold ? "松开加载更多" : "上拉加载更多");
                    // The footer grows by using the offset as its bottom padding.
                    mFooterText.setPadding(0, dp(10), 0, offset);
                    mFooterText.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // mPulling is copied and cleared before the start methods run. The next gesture
                // then begins unclaimed, and a listener that completes at once can still hide the
                // bar.
                int pulling = mPulling;
                mPulling = 0;
                // ACTION_CANCEL never triggers a request, however far the drag went.
                boolean release = ev.getAction() == MotionEvent.ACTION_UP && offset > mThreshold;
                if (pulling == 1) {
                    if (release) {
                        startRefreshing();
                    } else if (!mPullDownRefreshing) {
                        // A short pull hides the header, unless an earlier refresh is still
                        // running and needs it.
                        mHeaderLayout.setVisibility(GONE);
                    }
                } else {
                    if (release) {
                        startLoading();
                    } else if (!mPullUpRefreshing) {
                        mFooterText.setVisibility(GONE);
                    }
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed with no change.
                return true;
        }
    }

    private TextView newText(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, e.g. 10dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

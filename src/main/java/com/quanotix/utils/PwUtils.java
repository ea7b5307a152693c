/*
 * Builds and shows full-screen bottom pop-ups with scrolling wheels. One variant picks a year,
 * month and day from three caller-supplied lists, the other picks one item from a single list.
 * While a pop-up is open, the host activity's window is dimmed to 0.6 alpha, and a dismiss
 * listener restores it to 1 for cancel, OK and outside touches alike. Wheel callbacks store the
 * current choice in instance fields, and the OK button reports them through DateListener for the
 * date variant or SureListener for the list variant. Listeners and the title must be set before
 * the matching show call for them to take effect.
 */
package com.quanotix.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotix.slh.R;
import com.quanotix.view.WheelView;

import java.util.Calendar;
import java.util.List;

/**
 * 自定义PopupWindow控件
 *
 */
public class PwUtils {
    /**
     * Holds only the most recently created pop-up. The close and isShow methods act on this
     * instance alone.
     */
    private PopupWindow mWindow;// 弹出框
    private DateListener mDateListener;
    private SureListener mSureListener;
    private String mTitle;
    /**
     * Updated only by the wheel callbacks registered in show. They are never reset when a new
     * pop-up opens, so a value from an earlier selection on this instance remains until a wheel
     * reports again.
     */
    private String mYear, mMonth, mDay;
    /**
     * Index of the last item reported by the single-list wheel. It starts at 0 and, like mDay,
     * carries over between shows of the same instance.
     */
    private int position = 0;

    public interface DateListener {
        public void onDate(String year, String month, String day);
    }

    public void setPwListener(DateListener mListener) {
        this.mDateListener = mListener;
    }

    public interface SureListener {
        public void onSure(int position, String day);
    }

    public void setPwListener(SureListener mListener) {
        this.mSureListener = mListener;
    }

    /**
     * The three lists fill the year, month and day wheels in that order. The initial selections
     * are indices derived from today's date, which presume the year list starts at 2015 and the
     * month and day lists start at their first value.
     */
    public void show(final Activity context, List<String> year, List<String> month, List<String> day) {

        View view = View.inflate(context, R.layout.item_popup_time_select, null);
        Button mBtnCancel = (Button) view.findViewById(R.id.item_btn_cancel);
        Button mBtnOk = (Button) view.findViewById(R.id.item_btn_ok);
        WheelView mWvYear = (WheelView) view.findViewById(R.id.wv_year);
        WheelView mWvMonth = (WheelView) view.findViewById(R.id.wv_month);
        WheelView mWvDay = (WheelView) view.findViewById(R.id.wv_day);
        // Dropping the reference does not dismiss a pop-up that is already showing; only the new
        // window is tracked from here on.
        if (mWindow != null) {
            mWindow = null;
        }

        mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        Calendar c = Calendar.getInstance();
        int mYears = c.get(Calendar.YEAR); // 获取当前年份
        int mMonths = c.get(Calendar.MONTH);// 获取当前月份
        // DAY_OF_MONTH is 1-based, so subtracting 1 turns it into a list index: the 15th selects
        // index 14 of the day list.
        int mDays = c.get(Calendar.DAY_OF_MONTH) - 1;// 获取当前月份的日期号码

        mWvYear.setItems(year);
        // Offset of the current year from 2015, used as the row index; five years after 2015
        // selects index 5. A year before 2015 would go negative, so it is forced to index 1
        // instead.
        int dicYear = (mYears - 2015) < 0 ? 1 : (mYears - 2015);
        mWvYear.setSeletion(dicYear);

        mWvMonth.setItems(month);
        // Calendar.MONTH is already 0-based (January is 0), so it serves directly as the index
        // into a month list that begins with the first month.
        mWvMonth.setSeletion(mMonths);

        mWvDay.setItems(day);
        mWvDay.setSeletion(mDays);

        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setTouchable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setAnimationStyle(R.style.time_select_anim_style);
        mWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Precondition: the activity's layout must contain a view with id ll_popup_parent, since
        // it is the anchor for showing the pop-up at the bottom.
        mWindow.showAtLocation((View) context.findViewById(R.id.ll_popup_parent), Gravity.BOTTOM, 0, 0);

        // 设置背景半透明
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        // Dims the whole activity window behind the pop-up. The dismiss listener below is the only
        // place that restores full opacity.
        params.alpha = 0.6f;
        context.getWindow().setAttributes(params);

        mWvYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mYear = item;
            }
        });

        mWvMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mMonth = item;
            }
        });

        mWvDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mDay = item;
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });

        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the dismiss listener restores the background
                // alpha whether or not a DateListener is registered. The listener then receives
                // whatever the three fields last held.
                mWindow.dismiss();

                if (mDateListener != null)
                    mDateListener.onDate(mYear, mMonth, mDay);
            }
        });

        // Registered for every way the pop-up closes (cancel, OK or outside touch), so the dimming
        // is undone in each case.
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置背景颜色变化
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Single-column picker. It shows mTitle when set, preselects the second item (index 1), and
     * reports the chosen index and text through SureListener when OK is pressed.
     */
    public void show(final Activity context, List<String> data) {

        View view = View.inflate(context, R.layout.item_popup_select, null);
        Button mBtnCancel = (Button) view.findViewById(R.id.item_btn_cancel);
        Button mBtnOk = (Button) view.findViewById(R.id.item_btn_ok);
        TextView titleTV = (TextView) view.findViewById(R.id.tv_title);
        // When mTitle is null, the layout's own title text is left as it is.
        if (mTitle != null)
            titleTV.setText(mTitle);

        if (mWindow != null) {
            mWindow = null;
        }

        mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        WheelView mWvDay = (WheelView) view.findViewById(R.id.wv_date);
        mWvDay.setItems(data);
        // Only the wheel callback updates position and mDay. Preselecting index 1 here does not
        // assign them in this method, so pressing OK without scrolling reports the previous
        // values.
        mWvDay.setSeletion(1);

        mWindow.setBackgroundDrawable(new ColorDrawable());
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setAnimationStyle(R.style.time_select_anim_style);
        mWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.showAtLocation((View) context.findViewById(R.id.ll_popup_parent), Gravity.BOTTOM, 0, 0);

        // 设置背景半透明
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.6f;
        context.getWindow().setAttributes(params);

        mWvDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Both the text and its index are kept, so the caller can map the choice back to
                // its data list without searching it.
                mDay = item;
                position = selectedIndex;
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });

        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mWindow.dismiss();

                // Does nothing beyond closing when no SureListener is registered. The dismiss
                // listener still restores the window alpha.
                if (mSureListener != null)
                    mSureListener.onSure(position, mDay);
            }
        });

        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置背景颜色变化
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 关闭弹窗
     */
    public void close() {
        // Safe to call before any show, because it does nothing while no pop-up has been created.
        if (mWindow != null)
            mWindow.dismiss();
    }

    /**
     * 判断PopupWindow是否显示
     */
    public boolean isShow() {
        // Reports false until show has created a window. After that it reflects whether the latest
        // pop-up is still on screen.
        return mWindow == null ? false : mWindow.isShowing();
    }

    public String getmTitle() {
        return mTitle;
    }

    /**
     * Read only when the single-list show builds its view, so changing it while a pop-up is open
     * does not update that pop-up.
     */
    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

}

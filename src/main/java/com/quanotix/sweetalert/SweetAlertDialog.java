/*
 * A dialog with a title, body text and confirm/cancel buttons, configured through chained setters
 * that may be called before or after it is shown. Each setter stores its value and, once onCreate
 * has inflated the layout, also pushes it to the view. onCreate replays all stored values, so
 * settings made before showing are applied. onClick routes each button to its listener, and a
 * button with no listener simply dismisses the dialog.
 */
package com.quanotix.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanotix.slh.R;

/**
 * 通用提示框：标题、内容、取消/确定两个按钮。按钮点击交给 OnSweetClickListener，
 * 没有设置监听的按钮点击后直接关闭对话框。
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    private TextView mTitleTextView;
    private TextView mContentTextView;
    private Button mConfirmButton;
    private Button mCancelButton;

    private String mTitleText;
    private String mContentText;
    private String mConfirmText = "确定";
    private String mCancelText = "取消";
    private boolean mShowCancel = true;
    private int mContentGravity = Gravity.CENTER;

    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context) {
        super(context, R.style.Style_CustomIosDialog);
        // Taps outside do not close the dialog; the back key is not disabled here.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sweet_alert_dialog);
        mTitleTextView = (TextView) findViewById(R.id.title_text);
        mContentTextView = (TextView) findViewById(R.id.content_text);
        mConfirmButton = (Button) findViewById(R.id.confirm_button);
        mCancelButton = (Button) findViewById(R.id.cancel_button);
        // Both buttons route to onClick, which tells them apart by id.
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        // Replays values set before onCreate; the views were null then, so the setters only stored
        // them.
        setTitleText(mTitleText);
        setContentText(mContentText);
        setContentGravity(mContentGravity);
        setConfirmText(mConfirmText);
        setCancelText(mCancelText);
        showCancelButton(mShowCancel);
    }

    public String getTitleText() {
        return mTitleText;
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null) {
            mTitleTextView.setText(text);
            // A null or empty title hides the title row.
            mTitleTextView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public String getContentText() {
        return mContentText;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null) {
            mContentTextView.setText(text);
            // A null or empty body hides the content row.
            mContentTextView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    /** 内容的对齐方式，如 Gravity.LEFT 用于较长的说明文字 */
    public SweetAlertDialog setContentGravity(int gravity) {
        mContentGravity = gravity;
        if (mContentTextView != null) {
            mContentTextView.setGravity(gravity);
        }
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        // A null text is stored but leaves the button's current label, which is the layout's own
        // label when replayed from onCreate.
        if (mConfirmButton != null && text != null) {
            mConfirmButton.setText(text);
        }
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        if (mCancelButton != null && text != null) {
            mCancelButton.setText(text);
        }
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        if (mCancelButton != null) {
            // GONE removes the cancel button from layout rather than leaving a blank space.
            mCancelButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_button) {
            if (mCancelClickListener != null) {
                // The listener must dismiss the dialog itself; otherwise it stays open.
                mCancelClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.confirm_button) {
            if (mConfirmClickListener != null) {
                // As with cancel, the dialog stays open unless the listener closes it.
                mConfirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }
}

package com.quanotix.view.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotix.slh.R;

/**
 * 安全键盘：从底部弹出的数字/字母键盘，按键直接输入到 setEditText 指定的输入框，
 * 不经过系统输入法。只允许数字时（交易密码）只有数字键。
 */
public class KeyboardDialog extends Dialog {

	private static final String KEY_DELETE = "删除";
	private static final String KEY_SHIFT = "大小写";
	private static final String KEY_TO_LETTER = "ABC";
	private static final String KEY_TO_NUMBER = "123";

	private static final String[][] NUMBER_ROWS = {
			{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {KEY_TO_LETTER, "0", KEY_DELETE}};
	private static final String[][] LETTER_ROWS = {
			{"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"},
			{"a", "s", "d", "f", "g", "h", "j", "k", "l"},
			{KEY_SHIFT, "z", "x", "c", "v", "b", "n", "m", KEY_DELETE},
			{KEY_TO_NUMBER}};

	private EditText mEditText;
	private boolean mNumberOnly;
	private boolean mLetterMode;
	private boolean mUpperCase;
	private LinearLayout mKeysLayout;

	public KeyboardDialog(Context context) {
		super(context, R.style.action_share);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFD1D5DB);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xFFFFFFFF);
		TextView title = new TextView(context);
		title.setText("安全键盘");
		title.setTextColor(0xFF666666);
		title.setPadding(dp(15), 0, 0, 0);
		bar.addView(title, new LinearLayout.LayoutParams(0, dp(40), 1));
		title.setGravity(Gravity.CENTER_VERTICAL);
		Button done = new Button(context);
		done.setText("完成");
		done.setTextColor(0xFFFB4747);
		done.setBackgroundColor(0x00000000);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		bar.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(40)));
		root.addView(bar);

		mKeysLayout = new LinearLayout(context);
		mKeysLayout.setOrientation(LinearLayout.VERTICAL);
		mKeysLayout.setPadding(dp(3), dp(3), dp(3), dp(3));
		root.addView(mKeysLayout);

		setContentView(root);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.action_sheet_animation);
		// 键盘弹出时不遮暗页面，输入框仍看得见
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setCanceledOnTouchOutside(true);
		buildKeys();
	}

	/**
	 * 指定输入的目标输入框
	 *
	 * @param numberOnly true 时只有数字键（如 6 位数字交易密码）
	 */
	public void setEditText(EditText editText, boolean numberOnly) {
		this.mEditText = editText;
		this.mNumberOnly = numberOnly;
		this.mLetterMode = false;
		this.mUpperCase = false;
		buildKeys();
	}

	private void buildKeys() {
		mKeysLayout.removeAllViews();
		String[][] rows = mLetterMode ? LETTER_ROWS : NUMBER_ROWS;
		for (String[] row : rows) {
			LinearLayout line = new LinearLayout(getContext());
			line.setOrientation(LinearLayout.HORIZONTAL);
			for (final String key : row) {
				Button btn = new Button(getContext());
				btn.setAllCaps(false);
				btn.setTextColor(0xFF333333);
				btn.setBackgroundColor(0xFFFFFFFF);
				btn.setPadding(0, 0, 0, 0);
				if (KEY_TO_LETTER.equals(key) && mNumberOnly) {
					// 只允许数字时不切换字母，留空位
					btn.setEnabled(false);
					btn.setBackgroundColor(0x00000000);
				} else {
					btn.setText(mUpperCase && key.length() == 1 ? key.toUpperCase() : key);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onKey(key);
						}
					});
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(46), 1);
				lp.setMargins(dp(3), dp(3), dp(3), dp(3));
				line.addView(btn, lp);
			}
			mKeysLayout.addView(line);
		}
	}

	private void onKey(String key) {
		if (KEY_TO_LETTER.equals(key) || KEY_TO_NUMBER.equals(key)) {
			mLetterMode = !mLetterMode;
			buildKeys();
		} else if (KEY_SHIFT.equals(key)) {
			mUpperCase = !mUpperCase;
			buildKeys();
		} else if (mEditText != null) {
			Editable text = mEditText.getText();
			int start = Math.max(mEditText.getSelectionStart(), 0);
			int end = Math.max(mEditText.getSelectionEnd(), 0);
			if (KEY_DELETE.equals(key)) {
				if (start != end) {
					text.delete(Math.min(start, end), Math.max(start, end));
				} else if (start > 0) {
					text.delete(start - 1, start);
				}
			} else {
				String s = mUpperCase ? key.toUpperCase() : key;
				text.replace(Math.min(start, end), Math.max(start, end), s);
			}
		}
	}

	private int dp(int value) {
		return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}

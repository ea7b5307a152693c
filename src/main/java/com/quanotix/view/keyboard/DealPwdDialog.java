package com.quanotix.view.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quanotix.slh.R;

/**
 * 交易密码输入框：输入 6 位数字交易密码，点"确定"后把密码交给 OnDealPwdListener
 * （由调用者关闭对话框并提交）。
 */
public class DealPwdDialog extends Dialog implements View.OnClickListener {

	/** 交易密码输入完成的回调 */
	public interface OnDealPwdListener {
		void OnDealPwdOnClick(String pwd, DealPwdDialog dealPwdDialog);
	}

	private EditText et_deal_pwd;
	private OnDealPwdListener mListener;

	public DealPwdDialog(Context context) {
		super(context, R.style.Style_CustomIosDialog);
		setCanceledOnTouchOutside(false);
	}

	public void setOnDealPwdListener(OnDealPwdListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_deal_pwd);
		et_deal_pwd = (EditText) findViewById(R.id.et_deal_pwd);
		findViewById(R.id.btn_deal_cancel).setOnClickListener(this);
		findViewById(R.id.btn_deal_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_deal_cancel) {
			dismiss();
		} else if (v.getId() == R.id.btn_deal_sure) {
			String pwd = et_deal_pwd.getText().toString().trim();
			if (pwd.length() != 6) {
				Toast.makeText(getContext(), "请输入6位数字交易密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (mListener != null) {
				mListener.OnDealPwdOnClick(pwd, this);
			}
		}
	}
}

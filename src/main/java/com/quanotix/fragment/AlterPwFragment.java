/*
 * Lets the user change either the login password or a second password chosen by the "type"
 * argument, confirmed by an SMS code sent to the phone bound to the account. On attach it asks the
 * server for that phone number, keeps the full number in phoneNumber and shows a masked form. The
 * three password fields take input from a KeyboardDialog instead of the system keyboard, while the
 * code field keeps the system keyboard. Submitting checks the fields in a fixed order, encrypts
 * both passwords with 3DES and posts them with the phone, code and user id. A reply with error -1
 * closes the screen.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.slh.R;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.view.keyboard.KeyboardDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 * 
 */
public class AlterPwFragment extends BaseFragment2 implements OnClickListener
{
	
	/**
	 * old holds the current password, neww and newpass2 the new one typed twice, code the SMS
	 * code; all are bound in onCreateView.
	 */
	private EditText old , neww , newpass2 , code ;
	private Button bnOK ;
	private Button getcode;
	/**
	 * True when the "type" argument is "login"; it picks the request number and the parameter
	 * names that requestCommit sends.
	 */
	private boolean isLoginPwd ;
	private TextView phone ;
	
	private KeyboardDialog dialog ;
	
	/**
	 * Full bound phone number, set only by the lookup reply in init; the phone view shows the
	 * masked form. It stays null until that reply has been handled.
	 */
	private String phoneNumber ;
	private FragmentActivity act ;
	
	/**
	 * Any type other than "login" takes the other branch in requestCommit: request "104" with the
	 * currentdealpwd/newdealpwd keys.
	 */
	public static AlterPwFragment getNewInstance ( String type )
	{
		AlterPwFragment ff = new AlterPwFragment() ;
		Bundle bun = new Bundle() ;
		bun.putString("type", type) ;
		ff.setArguments(bun);
		return ff ;
	}
	
	public void onAttach( Activity activity )
	{
		// super.onAttach must run first, because BaseFragment2 sets requen there and init posts
		// its request on that queue.
		super.onAttach(activity);
		act = (FragmentActivity) activity ;
		init();
	}
	
	/**
	 * 查询用户绑定的手机号
	 */
	private void init ()
	{
		// Runs at attach time, before onCreateView, so the reply is handled later by the Handler
		// below, which writes into the phone view.
		Map<String, String> param = DataHandler.getParameters("111");
		param.put("id", BaseApplication.getInstance().getUser_2().getId());
		Handler handler = new Handler()
		{
			public void handleMessage( Message msg )
			{
				try
				{
					L.i("Alert.login = " + msg.obj.toString());
					JSONObject jo = (JSONObject) msg.obj ;
					// A number longer than six characters is saved and shown masked, while a
					// shorter one leads to a toast carrying the server message. A reply without
					// phoneNum throws in getString, and the catch swallows it, so neither branch
					// runs.
					if ( jo.optString("phoneNum") != null && jo.getString("phoneNum").length() > 6 )
					{
						phone.setText(StringManager.getPhoStar(jo.getString("phoneNum")));
						phoneNumber = jo.getString("phoneNum") ;
					}else{
						ToastManager.showShort(getActivity() , JSONManager.getMsg(jo)) ;
					}
				}
				catch ( Exception e )
				{}
				
			}
		};

		DataHandler.sendPostRequest(requen, param, act, handler, true , true);
	}
	
	public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
	{
		isLoginPwd = getArguments().getString("type").equals("login") ;
		
		final View v = inflater.inflate(R.layout.fragment_alter_pw, container, false);
		 getcode = (Button) v.findViewById(R.id.getcode) ;
		 bnOK = (Button) v.findViewById(R.id.bn_ok) ;
		 old = (EditText) v.findViewById(R.id.old_pw) ;
		 neww = (EditText) v.findViewById(R.id.new_pw) ;
		 newpass2 = (EditText) v.findViewById(R.id.new_pw_re) ;
		 phone = (TextView) v.findViewById(R.id.phone) ;
		 code = (EditText) v.findViewById(R.id.code) ;
		 CheckBox cb = (CheckBox) v.findViewById(R.id.check_show_pw) ;
		 
		 getcode.setOnClickListener(this);
		 bnOK.setOnClickListener(this);
		 
		 cb.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			
			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged( CompoundButton buttonView , boolean isChecked )
			{
               if(isChecked){
            	   // Checked shows all three password fields as plain text; unchecked masks them
            	   // again with the class-text password type.
            	   old.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            	   neww.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            	   newpass2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
               }else{
            	   old.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            	   neww.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            	   newpass2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
               }
               // After the type change, each field's caret is placed at the end of its text so
               // typing continues after the last character.
               Editable oldet = old.getText() ;
               Selection.setSelection(oldet,oldet.length());
               Editable newet = neww.getText() ;
               Selection.setSelection(newet,newet.length());
               Editable newpass2et = newpass2.getText() ;
               Selection.setSelection(newpass2et,newpass2et.length());
               SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
			}
		});
		
		 setKeyboard();
		 
		return v ;
	}
	
	private void setKeyboard(){
		
		// Created and dismissed right away, so the dialog exists but stays hidden until a password
		// field is touched.
		dialog = new KeyboardDialog(getActivity());
		dialog.dismiss();
		
		// Each password field gets both listeners. The focus listener handles the first tap or
		// focus moved in from elsewhere; the click listener handles taps on a field that already
		// has focus. Both hide the system keyboard and bind the dialog to that field.
		old.setOnClickListener(new OnClickListener()
		{
			@Override
			@SensorsDataInstrumented
			public void onClick( View arg0 )
			{
				getActivity().getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				dialog.setEditText(old, false);
				dialog.show();
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
			}
		});
		old.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getActivity().getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					dialog.setEditText(old, false);
					dialog.show();
				}
			}
		});
		
		neww.setOnClickListener(new OnClickListener()
		{
			@Override
			@SensorsDataInstrumented
			public void onClick( View arg0 )
			{
				getActivity().getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				dialog.setEditText(neww, false);
				dialog.show();
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
			}
		});
		neww.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getActivity().getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					dialog.setEditText(neww, false);
					dialog.show();
				}
			}
		});

		newpass2.setOnClickListener(new OnClickListener()
		{
			@Override
			@SensorsDataInstrumented
			public void onClick( View arg0 )
			{
				getActivity().getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				dialog.setEditText(newpass2, false);
				dialog.show();
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
			}
		});
		newpass2.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getActivity().getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					dialog.setEditText(newpass2, false);
					dialog.show();
				}
			}
		});
		// The code field dismisses the custom keyboard, so the code is typed with the system
		// keyboard.
		code.setOnClickListener(new OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				dialog.dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		code.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialog.dismiss();
				}
			}
		});
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcode:
			// phoneNumber comes from the lookup in init, not from any field the user edits.
			if (!StringManager.isMobileNO(phoneNumber)) {
				ToastManager.showShort(act, "请输入正确的手机号码");
				break;
			}

			StatisticsUtils.modifyLoginNumClick(phoneNumber);
			ComAsk.getVerifyCode(phoneNumber, act, getcode, false);
			break;
		case R.id.bn_ok:
			requestCommit();
			break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	/**
	 * 校验输入并提交修改密码请求
	 */
	private void requestCommit ()
	{
		// Request number and keys follow isLoginPwd: "105" with oldloginpwd/newloginpwd, otherwise
		// "104" with currentdealpwd/newdealpwd.
		Map<String ,String> mp = DataHandler.getNewParameters(isLoginPwd ?"105": "104") ;
		String tar = old.getText().toString() ;
		// Checks run in order: current password, new password, matching repeat, SMS code. The
		// first failure shows a toast, focuses that field and sends nothing, so a tap gives at
		// most one message.
		if ( tar.equals("") )
		{
			ToastManager.show(act, "请输入当前密码") ;
			old.requestFocus() ;
		}else{
			mp.put(isLoginPwd ? "oldloginpwd" : "currentdealpwd" , DataHandler.encrypt3DES(tar)) ;
			tar = neww.getText().toString() ;
			if ( tar.equals("") )
			{
				ToastManager.show(act, "请输入新密码") ;
				neww.requestFocus() ;
			}else{
				if ( !tar.equals(newpass2.getText().toString()) )
				{
					ToastManager.show(act, "两次输入的密码不一致") ;newpass2.requestFocus();
				}else{
					// Only the first new-password entry is encrypted and sent; the repeat serves
					// only the equality check above. Passwords go out as encrypt3DES output, while
					// the phone and code go out as plain text.
					mp.put(isLoginPwd ? "newloginpwd" : "newdealpwd" , DataHandler.encrypt3DES(tar)) ;
					mp.put("cellPhone", phoneNumber) ;
					tar = code.getText().toString() ;
					if ( tar.equals("") )
					{
						ToastManager.show(act, "请输入短信验证码") ;code.requestFocus() ;
					}else{
						mp.put("randomCode", tar) ;
						mp.put("id", ""+ComAsk.getUser(act).getId()) ;
						Handler handler = new Handler()
						{
							public void handleMessage( Message msg )
							{
								try
								{
									L.i("Alert.login = " + msg.obj.toString());
									JSONObject response = (JSONObject) msg.obj;
									// The server's msg is shown whatever the outcome; only error
									// == -1 counts as success.
									ToastManager.showShort(act, response.getString("msg"));
									if ( response.getInt("error") == -1 )
									{
										// For the login password, the stored user is cleared and
										// listeners get a logout refresh with -1. The host then
										// gets result 10 and goes back. Both modes then finish the
										// activity.
										if ( isLoginPwd )
										{
											BaseApplication.getInstance().clearUserInfo() ;
											UserRefreshManager.getInstance().refresh(-1 , "已退出");
											getActivity().setResult(10);
											getActivity().onBackPressed() ;
										}
										act.finish() ;
									}
								}
								catch ( JSONException e )
								{}
							}
						};
						// The submit statistic below is recorded as soon as the request is queued,
						// not when it succeeds.
						DataHandler.sendPostRequest(requen, mp, act, handler, true ,true) ;

						//统计代码
						StatisticsUtils.modifyLoginSubmitClick();
					}
				}
			}
		}
	}
	
	@Override
	public void onDestroy()
	{
		// The null check covers a fragment whose view was never created; clearing the field keeps
		// the dialog from outliving the fragment.
		if ( dialog != null )
		{
			dialog.dismiss() ;
			dialog = null ;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause use the same name, so each visit is paired.
		MobclickAgent.onPageStart("AlterPwFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AlterPwFragment");
	}

}

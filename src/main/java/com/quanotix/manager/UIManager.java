/*
 * Static helpers that build intents and dialogs for activities. Navigation goes through switcher
 * and switcherFor, which copy a map of extras into the intent according to each value's runtime
 * type. Every SweetAlertDialog variant funnels into showSweet and is already showing when
 * returned; the plain Dialog builders return unshown dialogs. The two static listeners are read
 * when a button is clicked, not when the dialog is built, so the last one set applies to every
 * open dialog of that kind.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotix.activity.AutoAuthorizationSelectActivity;
import com.quanotix.activity.OpenCITICTrustActivity;
import com.quanotix.activity.RechargeCITICActivity;
import com.quanotix.engine.ComAsk;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.utils.VolleyUtil;
import com.quanotix.utils.photo.PhotoUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 界面跳转与常用对话框：页面切换、加载框、提示框、登录过期框、充值入口、选图等。
 */
public class UIManager {

	/** 风险揭示协议框"同意"的回调 */
	public interface OnSureClickListener {
		void onSureClick(Dialog dialog);
	}

	/** 验证登录密码框的回调 */
	public interface CheckLoginClickListener {
		void OnOKCheckClickListener(String name, String password);

		void OnNOCheckClickListener();
	}

	/**
	 * Shared by every dialog built by agreementDialog; it stays set until replaced.
	 */
	private static OnSureClickListener mOnSureClickListener;
	private static CheckLoginClickListener mCheckLoginClickListener;

	public static void setConfirmClickListener(OnSureClickListener listener) {
		mOnSureClickListener = listener;
	}

	public static void setCheckLoginClickListener(CheckLoginClickListener listener) {
		mCheckLoginClickListener = listener;
	}

	/**
	 * 页面跳转
	 */
	public static void switcher(Context context, Class<?> cls) {
		switcher(context, cls, null);
	}

	/**
	 * 页面跳转，extras 的值按类型放入 Intent
	 */
	public static void switcher(Context context, Class<?> cls, Map<String, Object> extras) {
		Intent intent = new Intent(context, cls);
		putExtras(intent, extras);
		// Starting an activity from a non-Activity context, such as the application, requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 页面跳转，结果回到 act 的 onActivityResult(requestCode...)
	 */
	public static void switcherFor(Activity act, Class<?> cls, int requestCode, Map<String, Object> extras) {
		Intent intent = new Intent(act, cls);
		putExtras(intent, extras);
		act.startActivityForResult(intent, requestCode);
	}

	private static void putExtras(Intent intent, Map<String, Object> extras) {
		if (extras == null) {
			return;
		}
		// Integer, String, Boolean, Long, Double and Float are checked before Serializable, so
		// they go through their typed putExtra overloads. A null value, or one of any other type,
		// is skipped without error.
		for (Map.Entry<String, Object> entry : extras.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			if (value instanceof Integer) {
				intent.putExtra(key, ((Integer) value).intValue());
			} else if (value instanceof String) {
				intent.putExtra(key, (String) value);
			} else if (value instanceof Boolean) {
				intent.putExtra(key, ((Boolean) value).booleanValue());
			} else if (value instanceof Long) {
				intent.putExtra(key, ((Long) value).longValue());
			} else if (value instanceof Double) {
				intent.putExtra(key, ((Double) value).doubleValue());
			} else if (value instanceof Float) {
				intent.putExtra(key, ((Float) value).floatValue());
			} else if (value instanceof Serializable) {
				// A value that is both Serializable and Parcelable is stored as Serializable,
				// because that check comes first.
				intent.putExtra(key, (Serializable) value);
			} else if (value instanceof Parcelable) {
				intent.putExtra(key, (Parcelable) value);
			}
		}
	}

	/**
	 * 加载中对话框（调用者负责 show/dismiss）
	 */
	public static Dialog getLoadingDialog(Context context, String msg) {
		Dialog dialog = new Dialog(context, R.style.Style_CustomIosDialog);
		dialog.setContentView(R.layout.dialog_loading);
		// dialog_loading must contain tv_loading_msg, otherwise tv is null and setText throws.
		TextView tv = (TextView) dialog.findViewById(R.id.tv_loading_msg);
		tv.setText(msg);
		return dialog;
	}

	/**
	 * Sets every text and listener in one chain, then shows the dialog. Content gravity is LEFT
	 * only when called from getCommContentLeftDialog, and CENTER for every other caller.
	 */
	private static SweetAlertDialog showSweet(Context context, String title, String content, int gravity,
			String cancelText, SweetAlertDialog.OnSweetClickListener cancelListener, boolean showCancel,
			String confirmText, SweetAlertDialog.OnSweetClickListener confirmListener) {
		SweetAlertDialog dialog = new SweetAlertDialog(context);
		dialog.setTitleText(title)
				.setContentText(content)
				.setContentGravity(gravity)
				.setCancelText(cancelText)
				.setCancelClickListener(cancelListener)
				.showCancelButton(showCancel)
				.setConfirmText(confirmText)
				.setConfirmClickListener(confirmListener);
		dialog.show();
		return dialog;
	}

	/**
	 * 提示框（已显示）。showCancel 为 false 时只有确定按钮，且不能用返回键关闭。
	 */
	public static SweetAlertDialog getCommDialog(Context context, String title, String content,
			String confirmText, boolean showCancel, SweetAlertDialog.OnSweetClickListener confirmListener) {
		// No cancel listener is passed, so the cancel button is left to SweetAlertDialog's own
		// handling. With showCancel false, the dialog also cannot be closed by touching outside.
		SweetAlertDialog dialog = showSweet(context, title, content, Gravity.CENTER, "取消", null, showCancel,
				confirmText, confirmListener);
		dialog.setCancelable(showCancel);
		return dialog;
	}

	/**
	 * 取消/确定两个按钮的提示框（已显示）
	 */
	public static SweetAlertDialog getCommDialog(Context context, String title, String content,
			SweetAlertDialog.OnSweetClickListener cancelListener,
			SweetAlertDialog.OnSweetClickListener confirmListener) {
		return showSweet(context, title, content, Gravity.CENTER, "取消", cancelListener, true, "确定",
				confirmListener);
	}

	/**
	 * 自定义两个按钮文字的提示框（已显示）
	 */
	public static SweetAlertDialog getCommDialog(Context context, String title, String content,
			String cancelText, SweetAlertDialog.OnSweetClickListener cancelListener, String confirmText,
			SweetAlertDialog.OnSweetClickListener confirmListener) {
		return showSweet(context, title, content, Gravity.CENTER, cancelText, cancelListener, true, confirmText,
				confirmListener);
	}

	/**
	 * 内容左对齐的提示框（已显示），用于较长的说明
	 */
	public static SweetAlertDialog getCommContentLeftDialog(Context context, String title, String content,
			boolean showCancel, SweetAlertDialog.OnSweetClickListener confirmListener) {
		// Delegates with the same confirm label the two-button getCommDialog uses.
		return getCommContentLeftDialog(context, title, content, showCancel, "确定", confirmListener);
	}

	public static SweetAlertDialog getCommContentLeftDialog(Context context, String title, String content,
			boolean showCancel, String confirmText, SweetAlertDialog.OnSweetClickListener confirmListener) {
		SweetAlertDialog dialog = showSweet(context, title, content, Gravity.LEFT, "取消", null, showCancel,
				confirmText, confirmListener);
		dialog.setCancelable(showCancel);
		return dialog;
	}

	/**
	 * 提示开通资金存管账户（已显示）。"暂不开通"交给 listener，"立即开通"进入开户第 step 步。
	 * 弹出后记下 open_citic，以后只显示页面上的提示条。
	 */
	public static SweetAlertDialog getOpenCITICDialog(final Activity act, final int step,
			SweetAlertDialog.OnSweetClickListener listener) {
		// The flag is saved before the dialog appears, so it is set even when the user dismisses
		// the dialog without choosing.
		SharedPrefsUtil.getInstance().saveSerializable(ConstantManager.OPEN_CITIC, "1");
		return showSweet(act, "开通存管账户", "为保障您的资金安全，投资、充值、提现前请先开通银行资金存管账户。",
				Gravity.CENTER, "暂不开通", listener, true, "立即开通",
				new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						Map<String, Object> map = new HashMap<String, Object>();
						// step is boxed to an Integer, so putExtras stores it with the int
						// overload.
						map.put("step", step);
						switcher(act, OpenCITICTrustActivity.class, map);
					}
				});
	}

	/**
	 * 登录过期提示框（已显示），确定后去登录（手势或密码）
	 */
	public static SweetAlertDialog getLoginDialog(final Activity act, String msg) {
		return showSweet(act, "提示", msg, Gravity.CENTER, "取消", null, true, "去登录",
				new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						// Dismissing before navigating keeps the dialog from still being open over
						// act when the user returns.
						sweetAlertDialog.dismiss();
						UserRefreshManager.goLogin(act, "", "over_date_login");
					}
				});
	}

	/**
	 * 底部弹出的操作框，内容为 view（调用者负责 show）
	 */
	public static Dialog getActionSheet(Activity act, View view) {
		Dialog dialog = new Dialog(act, R.style.action_share);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Setting the window layout after setContentView makes the sheet span the full width,
		// attached to the bottom edge.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.action_sheet_animation);
		// Unlike the agreement and password dialogs, this sheet also closes when the user touches
		// outside it.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * 风险揭示协议框（view 为 agreement_dialog），"同意"回调 setConfirmClickListener 设置的监听
	 */
	public static Dialog agreementDialog(Activity act, View view, String msg) {
		final Dialog dialog = new Dialog(act, R.style.Style_CustomIosDialog);
		dialog.setContentView(view);
		// Non-cancelable: the two buttons are the only way out.
		dialog.setCancelable(false);
		((TextView) view.findViewById(R.id.tv_agreement_content)).setText(msg);
		view.findViewById(R.id.btn_agreement_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_agreement_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When a listener is set, closing the dialog becomes its job; it receives the
				// dialog so it can dismiss it after acting.
				if (mOnSureClickListener != null) {
					mOnSureClickListener.onSureClick(dialog);
				} else {
					dialog.dismiss();
				}
			}
		});
		return dialog;
	}

	/**
	 * 已授权时的自动投标授权信息框（view 为 cancle_auto_dialog）：显示投标方式、到期时间、授权金额，
	 * "修改授权"进入授权页
	 */
	public static Dialog getCancleAuto(final Activity act, View view, String authorizeType, String authorizeDate,
			String authorizeAmount) {
		final Dialog dialog = new Dialog(act, R.style.Style_CustomIosDialog);
		// This dialog stays cancelable, so back also closes it, unlike agreementDialog and
		// checkLoginPassword.
		dialog.setContentView(view);
		((TextView) view.findViewById(R.id.tv_auto_type)).setText("投标方式：" + authorizeType);
		((TextView) view.findViewById(R.id.tv_auto_date)).setText("授权到期时间：" + authorizeDate);
		((TextView) view.findViewById(R.id.tv_auto_amount)).setText("授权金额：" + authorizeAmount);
		view.findViewById(R.id.btn_auto_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_auto_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Every value here is a String, so the authorization page receives them as String
				// extras.
				Map<String, Object> mapAuto = new HashMap<String, Object>();
				mapAuto.put("type", "3");
				mapAuto.put("source", "account_center");
				mapAuto.put("origin", "account_info_authorization");
				mapAuto.put("authorizationType", "modifyAuthorization");
				switcher(act, AutoAuthorizationSelectActivity.class, mapAuto);
			}
		});
		return dialog;
	}

	/**
	 * 验证登录密码框（view 为 check_login_dialog）：显示打码后的账户名，输入登录密码，
	 * 结果交给 setCheckLoginClickListener 设置的监听
	 */
	public static Dialog checkLoginPassword(Activity act, View view) {
		final Dialog dialog = new Dialog(act, R.style.Style_CustomIosDialog);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		// A missing name gives an empty string, which getPhoStar returns unchanged.
		SharedPreferences loginInfo = act.getSharedPreferences("parameters", Context.MODE_PRIVATE);
		// Made final so the confirm handler passes this masked name, not the stored one, to
		// OnOKCheckClickListener; for example 13800000000 becomes 138****0000.
		final String name = StringManager.getPhoStar(loginInfo.getString("name", ""));
		((TextView) view.findViewById(R.id.tv_check_name)).setText("账户：" + name);
		final EditText etPwd = (EditText) view.findViewById(R.id.et_check_pwd);
		view.findViewById(R.id.btn_check_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener set, closing the dialog on cancel is left to
				// OnNOCheckClickListener.
				if (mCheckLoginClickListener != null) {
					mCheckLoginClickListener.OnNOCheckClickListener();
				} else {
					dialog.dismiss();
				}
			}
		});
		view.findViewById(R.id.btn_check_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the confirm button does nothing. The password is trimmed, so
				// leading and trailing spaces never reach the callback.
				if (mCheckLoginClickListener != null) {
					mCheckLoginClickListener.OnOKCheckClickListener(name, etPwd.getText().toString().trim());
				}
			}
		});
		return dialog;
	}

	/**
	 * 去充值：先查存管开户状态(100199)，已开户进入充值页；未开户时服务器返回 -131，
	 * 由 JsonListener 打开开户页第 1 步
	 */
	public static void toRechanger(final Activity act) {
		// The Handler binds to the calling thread's Looper, so this must be called from a thread
		// that has one, normally the main thread.
		ComAsk.getCITICOpenStatus(act, VolleyUtil.getQueue(act), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only a JSONObject whose error from JSONManager.getError is -1 opens the recharge
				// page; other replies do nothing here.
				if (msg.obj instanceof JSONObject
						&& JSONManager.getError((JSONObject) msg.obj) == -1) {
					switcher(act, RechargeCITICActivity.class);
				}
			}
		});
	}

	/**
	 * 拍照或从相册选图：拍照经 photoUtils 按裁剪参数裁剪后回调；相册最多选 maxCount 张，
	 * 结果（ClipData 或 data）回到 act 的 onActivityResult(requestCode...)。
	 */
	public static void showMulChoosePicDialog(final Activity act, final int maxCount, final int requestCode,
			final PhotoUtils photoUtils, final int aspectX, final int aspectY, final int outputX, final int outputY) {
		new AlertDialog.Builder(act).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// The camera path does not use requestCode; photoUtils takes the picture and
					// applies the crop settings itself.
					photoUtils.takePicture(aspectX, aspectY, outputX, outputY);
					return;
				}
				Intent intent;
				if (Build.VERSION.SDK_INT >= 33) { // 系统图片选择器，张数由它限制
					intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
					// The maximum is set only when maxCount is above 1; without it, the system
					// picker stays in single-select mode.
					if (maxCount > 1) {
						intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxCount);
					}
				} else {
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					// On older versions maxCount only switches multiple selection on or off, so
					// the number of images returned is not limited to maxCount here.
					intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
				}
				act.startActivityForResult(intent, requestCode);
			}
		}).show();
	}
}

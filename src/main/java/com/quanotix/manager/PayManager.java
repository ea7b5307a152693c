/*
 * Collects constants for third-party payment flows, namely result codes and type labels. It also
 * has two helpers that close an activity: delayFinish closes it after a short delay, and
 * showOpenDialog closes it from an account-opening prompt.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.os.Handler;

import com.quanotix.activity.MainActivity;
import com.quanotix.sweetalert.SweetAlertDialog;

/** 
 * 第三方支付管理
 */
public class PayManager {
    private static final String TAG=PayManager.class.getName();
    private static double amount;
    private static String time;
    private static String pMerBillNo;
    private static String borrowId;
    private static String realityName;
    /**  已处理 */
    public final static int PROCESSED = 100;
    /** 三方支付  */
    public final static int THREE_PAY = 333 ;
    /** 充值账户失败返回码 */
    public final static int ERROR_RECHAGE = -999 ;
    /** 开户失败返回码 */
    public final static int ERROR_OPEN = -31 ;
    /** 绑卡失败返回码 */
    public final static int ERROR_BANDCARD = -32 ;
    /** 开通中信失败返回码 */
    public final static int ERROR_CITIC_OPEN = -131;
    /** 绑定中信失败返回码 */
    public final static int ERROR_CITIC_BIND = -132;
    /** 设置交易密码失败返回码 */
    public final static int ERROR_CITIC_DEALPWD = -133;

    /**
     * Among the int codes above, every failure code is negative, while PROCESSED (100) and
     * THREE_PAY (333) are positive. The TYPE_ strings are display labels.
     */
    public final static String TYPE_ADD_CARD = "绑定银行卡";
    /** 类型： 债权竞拍 */
    public final static String TYPE_DEBT_AUCTION = "债权竞拍";
    /** 类型： 债权成交 */
    public final static String TYPE_DEBT_CONFIRM = "债权成交";
    /** 类型： 转入转出 */
    public final static String TYPE_SLB_TRANSFER = "转入转出";
    /** 类型： 提现 */
    public final static String TYPE_WITHDRAW = "提现";
    /** 类型： 充值 */
    public final static String TYPE_RECHARGE = "充值";
    /** 类型： 开户 */
    public final static String TYPE_REGISTER = "开户";
    /** 类型： 投标*/
    public final static String TYPE_INVEST = "投标";

    /**
     * 支付延时关闭当前界面
     */
    public static void delayFinish(final Activity from){
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread. The activity is finished 500 ms later, and the
        // Runnable holds it until then.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                from.finish();
            }
        }, 500);
    }

    public static void toWebViewPay(Activity from,String html,String type,boolean isFinish,String opt){
    }
    
    //提示开通第三方账户
    public static void showOpenDialog(final Activity act){
        UIManager.getCommDialog(act, "提示", "您还未开通存管账户，是否开通？",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // The first listener also finishes the activity unless it is a
                        // MainActivity. The second listener only dismisses the dialog.
                        if(!(act instanceof MainActivity)){
                            act.finish();
                        }
                    }
                },
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
    }

}

/*
 * Runs a background check of whether the app is in front and, once the app returns after a long
 * enough absence, opens a gesture-unlock or password login screen. Each start command with
 * Features.showForeground set hands the check to a pooled thread and arms an immediate wakeup
 * alarm aimed at ProcessReceiver. When the flag is cleared, the service stops itself. The
 * timestamp stored under "background_time" carries state between passes: it is written when the
 * app is seen in the background and cleared when the app is seen in front.
 */
package com.quanotix.manager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.quanotix.BaseApplication;
import com.quanotix.activity.LoginNewActivity;
import com.quanotix.activity.UnlockGesturePasswordActivity;
import com.quanotix.backprocess.BackgroundUtil;
import com.quanotix.backprocess.processutil.models.Features;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.SharedPrefsUtil;

public class ProcessService extends Service {
    private static final float UPDATA_INTERVAL = 0.5f;
    private String status;
    private Context mContext;
    private NotificationCompat.Builder mBuilder;
    private Notification notification;
    private static final int NOTICATION_ID = 1;
    private boolean isNeedDialog = false;
    private Intent mIntent;
    private AlarmManager manager;
    private PendingIntent pendingIntent;

    /**
     * Binding is not supported; the service works only through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    /**
     * START_NOT_STICKY means the system does not recreate the service after killing it unless
     * further start intents are pending, so the cycle continues only through new start commands.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(Features.showForeground){
            updateNotification();
            manager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // A delay of 0 makes the alarm due at once; ELAPSED_REALTIME_WAKEUP counts time since
            // boot, including sleep, and wakes the device.
            int updataTime = 0;
            long time = SystemClock.elapsedRealtime() + updataTime;
            Intent i = new Intent(mContext, ProcessReceiver.class);
            // Request code 0 with no flags yields an equal PendingIntent on every start, so each
            // set call replaces the alarm armed by the previous start instead of adding another.
            PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, i, 0);
            manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pi);
        }else{
            // With the flag cleared, the service leaves foreground state, removing its
            // notification, and stops.
            stopForeground(true);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Clearing the shared flag makes any later start command stop the service at once until
        // the flag is set again.
        Features.showForeground = false;
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Queues one foreground check on the shared ThreadPool, so the start command returns without
     * waiting for the check.
     */
    private void updateNotification() {
                ThreadPool.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            BaseApplication application = (BaseApplication) getApplication();
                            String  mTime = SharedPrefsUtil.getInstance().restoreSerializable("background_time");
                            if(getAppStatus()){ //已切换前台
                                // The stored moment is cleared before the elapsed time is
                                // measured, but mTime still holds the old value, so the next
                                // background pass records a fresh timestamp.
                                SharedPrefsUtil.getInstance().saveSerializable("background_time","");
                                // Only an absence greater than 5, as measured by
                                // Utils.getTimeExpend, leads to a login screen; a shorter one just
                                // clears the timestamp.
                                if(Utils.getTimeExpend(mTime)> 5L){
                                    SharedPreferences sp = getSharedPreferences("user_g_pwd", Context.MODE_PRIVATE);
                                    // A missing status_g_pwd entry counts as the gesture switch
                                    // being on, because the default is true.
                                    boolean status = sp.getBoolean("status_g_pwd", true);
                                    String  isSetting = SharedPrefsUtil.getInstance().restoreSerializable("user_g_pwd_is_setting");
                                    String  isSkip = SharedPrefsUtil.getInstance().restoreSerializable("user_g_pwd_is_skip");
                                    if ("1".equals(isSetting)) {
                                        // The gesture screen opens only when gesture setup is
                                        // marked "1", a pattern is saved and the switch is on;
                                        // otherwise the password screen is told the gesture is set
                                        // up but not usable.
                                        if ((application.getLockPatternUtils() != null)
                                                && application.getLockPatternUtils()
                                                .savedPatternExists() && status) {
                                            application.skipLogin();
                                            Intent intent = new Intent(mContext,UnlockGesturePasswordActivity.class);
                                            intent.putExtra("gestureLoginType","GestureNoOperate");
                                            intent.putExtra("switchTabMine","switchTabMine");
                                            intent.putExtra("loginType",1);
                                            intent.putExtra("loginTypeOrigin","time_over5_login");
                                            // FLAG_ACTIVITY_NEW_TASK is required because the
                                            // activity is started from a service context rather
                                            // than from an activity.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);


                                        } else {
                                            Intent intent = new Intent(mContext,LoginNewActivity.class);
                                            intent.putExtra("loginType",2);
                                            intent.putExtra("passwordLoginType","dotOpenGesture");
                                            intent.putExtra("loginTypeOrigin","time_over5_login");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);

                                        }
                                    }else if ("1".equals(isSkip)) {
                                        // A user who skipped gesture setup gets the password
                                        // screen with userSkipGesture; anyone else falls through
                                        // to dotSetGesture.
                                        Intent intent = new Intent(mContext,LoginNewActivity.class);
                                        intent.putExtra("loginType",2);
                                        intent.putExtra("passwordLoginType","userSkipGesture");
                                        intent.putExtra("loginTypeOrigin","time_over5_login");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);

                                    }else {
                                        Intent intent = new Intent(mContext,LoginNewActivity.class);
                                        intent.putExtra("loginType",2);
                                        intent.putExtra("passwordLoginType","dotSetGesture");
                                        intent.putExtra("loginTypeOrigin","time_over5_login");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);

                                    }
                                }
                                isNeedDialog = false;
                            }else{ //已切换后台,记录时间戳
                                // The timestamp is written only when none is stored, so repeated
                                // background passes keep the first moment, and the absence is
                                // measured from when the app first left the front.
                                if(!QMUtil.isNotEmpty(mTime)){
                                    long time = System.currentTimeMillis();
                                    String time_stamp = String.valueOf(time);
                                    SharedPrefsUtil.getInstance().saveSerializable("background_time",time_stamp);
                                }
                                isNeedDialog = true;
                            }
                        }catch (Exception e){
                            // Any exception ends this pass after its stack trace is printed, and
                            // the timestamp keeps whatever state it had reached.
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Reports the app as in front when BackgroundUtil finds this package in front, using the
     * detection method named by Features.BGK_METHOD.
     */
    private boolean getAppStatus() {
        if (BackgroundUtil.isForeground(mContext, Features.BGK_METHOD,
                mContext.getPackageName())) {
            return true;
        }
        return false;
    }
}

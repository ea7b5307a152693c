/*
 * Counts down a send-code button once per second. A daemon Timer decrements the shared time field
 * on its own thread and posts a message. The Handler then disables the button and shows the
 * seconds left until time reaches 0, when it cancels the timer and restores the button.
 */
package com.quanotix.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {
	
	private Context mcontext;
	private Button mCodeBtn;
	/**
	 * Reset to 60 by runTimer only when the last count has reached 0, so a value set before a run
	 * is kept.
	 */
	public int time = 60;
	private String btnText;
	private Timer mTimer;

    /**
     * Built without a Looper argument, the Handler binds to the looper of the thread that
     * constructs TimerUtil, so build it on the main thread for the button updates to work.
     */
    private final  Handler upHandler =new Handler(){
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 1:
                    if (time > 0) {
                            mCodeBtn.setEnabled(false);
                            mCodeBtn.setText(time+"秒后重新发送");
                            mCodeBtn.setTextSize(10);
                    }else{
                            mTimer.cancel();
                            mCodeBtn.setEnabled(true);
                            mCodeBtn.setText(btnText);
                            mCodeBtn.setTextSize(14);
                    }
            break;
            default:
                    break;
            }
        }
	};

	public TimerUtil(Context context, Button btn, String txt) {
		this.mcontext = context;
		this.mCodeBtn = btn;
		this.btnText = txt;
	}
	
	public void runTimer() {
		if (time <= 0) {
			time = 60;
		}
		mTimer = new Timer(true);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {				
				time--;
				Message msg = upHandler.obtainMessage();
				msg.what = 1;
				upHandler.sendMessage(msg);				
			}
		};
		// The first tick comes after 100 ms, then one every 1000 ms: from 60, the button first
		// shows 59, and the 60th tick, about 59.1 s in, brings time to 0 and restores the button.
		mTimer.schedule(task, 100, 1000);
	}
}

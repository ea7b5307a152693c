/*
 * Shows short messages in three ways: an AppMsg banner attached under the view R.id.top of the
 * given Activity, a platform Toast, or a modal AlertDialog with a title and a single confirm
 * button.
 */
package com.quanotix.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.quanotix.slh.R;

public class ToastManager {
	
	public static void show(Activity context,Object text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Activity context,Object text, int duration) {
    	// Only a String or an Integer, taken as a string resource id, is shown; any other type
    	// displays nothing. The banner sits at the bottom of its parent for 1200 ms.
    	if (text instanceof  String) {
    		final AppMsg appMsg = AppMsg.makeText(context, text.toString(),AppMsg.STYLE_INFO);
            appMsg.setParent(R.id.top);
            appMsg.setLayoutGravity(Gravity.BOTTOM);
            appMsg.setDuration(1200);
            appMsg.show();
		}else if (text instanceof Integer) {
			final AppMsg appMsg = AppMsg.makeText(context, (Integer) text,AppMsg.STYLE_INFO);
	        appMsg.setParent(R.id.top);
	        appMsg.setLayoutGravity(Gravity.BOTTOM);
	        appMsg.setDuration(1200);
	        appMsg.show();
		}
    }

    public static void showShort(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
    }
    
    /**
     * The AlertDialog.Builder constructor that takes a theme needs API 11, hence the lint
     * suppression.
     */
    @SuppressLint("NewApi")
	public static void showDialog(Context context,Object msg){
		AlertDialog.Builder build = new AlertDialog.Builder(context,R.style.netLoadingDialog);
		build.setTitle("消息提示");
		if(msg instanceof String) {
			build.setMessage(msg.toString());
		}else if (msg instanceof Integer) {
			// An Integer is used as a string resource id; any other type leaves the dialog with
			// only its title.
			build.setMessage(Integer.parseInt(msg.toString()));
		}
		// A null listener still lets the button dismiss the dialog.
		build.setPositiveButton("确定", null);
		build.create().show();
    }
}

/*
 * Holds a spinner ProgressDialog, built once from the given context with no title and not closed
 * by outside touches; upload sets its message to 正在上传 and shows it.
 */
package com.quanotix.utils.photo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;

public class UploadFileUtils {
    private ProgressDialog dialog;

    public UploadFileUtils(Context context) {
        dialog = new ProgressDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    private String branch = "";
    private String reBranck = "";

    public void upload(String int_obj, String imagePath, boolean isTmp, final Handler handler) {
        dialog.setMessage("正在上传");
        dialog.show();
    }
}

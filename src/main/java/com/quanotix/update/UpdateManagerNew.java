/*
 * Shows an update prompt for a VersionBean and hands the chosen download to DownloadService.
 * checkUpdate builds a new dialog on each call and stores it in mDialog, which the click handlers
 * use. Confirming dismisses the dialog and calls downloadApk. downloadApk resolves the address,
 * writes it into static fields of DownloadService and DataHandler, then starts the service.
 */
package com.quanotix.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotix.activity.DownloadService;
import com.quanotix.bean.VersionBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.slh.R;

/**
 * 版本更新：弹出新版本的版本名和更新说明，"立即更新"交给 DownloadService 后台下载安装包。
 * 强制更新时不显示"以后再说"，也不能用返回键关闭。
 */
public class UpdateManagerNew {

    private Context mContext;
    /** 更新对话框，checkUpdate 后才有 */
    public Dialog mDialog;
    private View.OnClickListener mCancelOnclick;

    public UpdateManagerNew(Context context) {
        this.mContext = context;
    }

    /** "以后再说"的点击处理；不设置时只关闭对话框 */
    public void setCancelOnclick(View.OnClickListener cancelOnclick) {
        this.mCancelOnclick = cancelOnclick;
    }

    /** 已安装的版本号，取不到时为 0 */
    public int getVersionCode(Context context) {
        try {
            // Reads the versionCode of this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 显示新版本对话框 */
    public void checkUpdate(final VersionBean bean) {
        mDialog = new Dialog(mContext, R.style.Style_CustomIosDialog);
        mDialog.setContentView(R.layout.dialog_update_version);
        // A forced update cannot be closed with the back key.
        mDialog.setCancelable(!bean.isForce());
        mDialog.setCanceledOnTouchOutside(false);
        ((TextView) mDialog.findViewById(R.id.tv_update_title)).setText("发现新版本 " + bean.getVersionName());
        ((TextView) mDialog.findViewById(R.id.tv_update_content)).setText(bean.getDescriber());

        View cancel = mDialog.findViewById(R.id.btn_update_cancel);
        // A forced update hides the only other way out, so updating is the sole choice.
        cancel.setVisibility(bean.isForce() ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelOnclick != null) {
                    // A custom handler replaces the dismissal; it must close mDialog itself if
                    // needed.
                    mCancelOnclick.onClick(v);
                } else {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.findViewById(R.id.btn_update_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                downloadApk(bean);
            }
        });
        mDialog.show();
    }

    /** 把下载地址交给 DownloadService（相对地址加上服务器地址）并启动它 */
    private void downloadApk(VersionBean bean) {
        String path = bean.getPath();
        // A relative path gets DataHandler.DOMAIN prepended; a null path is passed on as null.
        if (path != null && !path.startsWith("http")) {
            path = DataHandler.DOMAIN + path;
        }
        // The static fields are set before startService, so they are in place when the service
        // starts.
        DownloadService.serviceCode = bean.getVersionNO();
        DownloadService.servicePath = path;
        DataHandler.URL_DOWNURL = path;
        mContext.startService(new Intent(mContext, DownloadService.class));
        Toast.makeText(mContext, "正在后台下载新版本", Toast.LENGTH_SHORT).show();
    }
}

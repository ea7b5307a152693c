/*
 * Shows either a PDF or an image view, picked by the intent's "type" extra, with PDFs fetched over
 * the network and cached on external storage. For a PDF, write permission is requested first. When
 * it is granted, the save path and file name are built and the file is shown at once if it exists;
 * otherwise a download dialog opens and a worker thread fetches it. The thread writes a ".tmp"
 * file, posts progress messages to mHandler, and renames the file once the stream ends; mHandler
 * then closes the dialog and previews the PDF. When permission is denied, the user is sent to the
 * app's settings page, and onActivityResult checks again on return.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.quanotix.manager.L;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.FileUtils;
import com.quanotix.utils.RequestPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Registers itself as the load listener through onLoad; both listener callbacks have empty bodies.
 */
public class ReadPdfActivity extends BaseActivity implements OnLoadCompleteListener, OnPageChangeListener {

    private PDFView pdfView;//pdf电子文件
    private ImageView iv; //图片文件
    private ProgressBar mProgress; //加载浏览进度
    private TextView tv_progress; // 百分比进度
    private TextView tv_error;  //错误文件
    private Dialog dialog;
    private String pdfUrl;//文件链接
    private String title;//标题
    /**
     * 1 selects the PDF path; any other value, including the default 0, shows the image view
     * instead.
     */
    private int type;//文件类型

    /**
     * Built from the URL in initDoadLoadPath and left null when pdfUrl is null or empty.
     */
    private String mPdfName; //pdf文件名称

    /**
     * Message codes the download thread sends to mHandler: one per chunk read, and one when the
     * file is complete.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    /* 保存文件在SD卡的位置 */
    private String mSavePath;

    /**
     * 跳转到权限设置页面的请求码
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 10005;

    /**
     * Written by the download thread and read by mHandler on the main thread; the handler reads
     * this field, not the text in msg.obj.
     */
    private int progress; //进度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_pdf);
        initView();
        // Read after initView so the views exist before the branch below switches their
        // visibility.
        type = getIntent().getIntExtra("type", 0);
        pdfUrl = getIntent().getStringExtra("pdfUrl");
        title = getIntent().getStringExtra("title");
        setTitle(title);

        if (type == 1) {
            // Visibility is switched right after the request call, while the loading itself
            // happens in the permission callback.
            checkSDWRPromiss();
            pdfView.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
        } else {
            pdfView.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
        }
    }


    /**
     *  动态获取文件写权限
     */
    private void checkSDWRPromiss() {
        RequestPermissions.writeExternalStorage(this, new RequestPermissions.PermissionCallBack() {
            @Override
            public void setOnPermissionListener(Boolean bo) {
                // Denied: the dialog's button opens the app details settings, and the return is
                // handled in onActivityResult under OVERLAY_PERMISSION_REQ_CODE.
                if (!bo) {
                    UIManager.getCommDialog(fa, "权限提示", "请点击权限管理,开启内存读写权限？", "确定", true,
                            new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                                }
                            }).show();
                } else {
                    // Must run before checkPdf, which builds its File from mSavePath and mPdfName.
                    initDoadLoadPath();
                    //首先先检查是否有已下载的PDF
                    checkPdf();
                }
            }
        });
    }

    /**
     * 检查是否已下载PDF文件
     */
    @SuppressLint("WrongCall")
    private void checkPdf() {
        //判断当前pdf是否下载
        File pdfFile = new File(mSavePath, mPdfName);
        // Checks the final name only; an unfinished download exists just as the ".tmp" file,
        // because the rename happens only after the stream ends.
        if (!pdfFile.exists()) { //如果不存在，则进行下载
            showDownloadDialog();
        } else { //如果已经存在,说明已经下载好了,直接显示加载
            // A cached file scrolls vertically here, while previewPdf shows a freshly downloaded
            // one with horizontal swiping.
            pdfView.fromFile(pdfFile)
                    .defaultPage(0) //默认起始页
                    .enableSwipe(true) //设置可以滚动
                    .swipeHorizontal(false) //滚动方向是否为水平
                    .enableDoubletap(true) //默认为true，当用户双击屏幕时，文档会扩大到一定程度，再次双击又会缩小到原始大小
                    .onLoad(this)  //完全解析文档之后被调用，此时可获取到文档的总页数
                    .enableAnnotationRendering(true)  // 默认为false，是否要渲染注释
                    .password(null)  //文档是加密的，设置文档密码
                    .scrollHandle(null) //滚动条
                    .enableAntialiasing(true)
                    .spacing(2) //设置页面间的间距，单位为dp
                    .load();
        }
    }

    /**
     * 初始化下载保存路径及文件名
     */
    private void initDoadLoadPath() {
        //获取SDCARD根目录加下载文件夹
        String sdpath = Environment.getExternalStorageDirectory() + "/";
        // For example, an external storage root of "/storage/emulated/0" gives
        // "/storage/emulated/0/download".
        mSavePath = sdpath + "download";
        //获取下载时用的文件名
        if (pdfUrl != null && !pdfUrl.isEmpty()) {
            String fileName = FileUtils.getFileName(pdfUrl);
            // The name FileUtils derives from the URL, with ".pdf" added.
            mPdfName = fileName + ".pdf";
        }
    }

    private void showDownloadDialog() {
        dialog = new Dialog(this, R.style.Style_CustomIosDialog);
        dialog.setContentView(R.layout.custom_download_progress_dialog);
        mProgress = (ProgressBar) dialog.findViewById(R.id.update_progress);
        tv_progress = (TextView) dialog.findViewById(R.id.tv_progress);
        // Not cancelable, so the user can't close it while the thread runs; the thread or mHandler
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        // Each call starts a new download thread.
        new downloadPdfThread().start();
    }


    @Override
    public void loadComplete(int nbPages) {

    }

    private class downloadPdfThread extends Thread {
        @Override
        public void run() {
            try { //判断SD卡是否存在
                // If external storage isn't mounted, nothing is downloaded and the dialog is
                // dismissed at the end of run.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (pdfUrl == null) {
                        return;
                    }
                    URL url = new URL(pdfUrl); //为文件URL
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        // mkdir creates only the last folder of the path, not any missing parents.
                        file.mkdir();
                    }
                    // Written under "<name>.pdf.tmp" until the download completes.
                    File apkFile = new File(mSavePath, mPdfName + ".tmp");
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024]; //缓存
                    while (true) {
                        int numread = is.read(buf);
                        count += numread;
                        // Example: with length 204800 and count 51200, 51200 / 204800 = 0.25, so
                        // progress is 25.
                        progress = (int) (((float) count / length) * 100); //用于显示下载进度
                        Message msg = new Message();
                        msg.obj = progress + "%";
                        msg.what = DOWNLOAD;
                        // A read that returns 0 or less ends the loop. Both streams are closed,
                        // the file is moved to its final name and the finish message is sent.
                        if (numread <= 0) {
                            fos.close();
                            is.close();
                            // Moving the file to its final name is what makes checkPdf treat it as
                            // downloaded next time.
                            apkFile.renameTo(new File(mSavePath, mPdfName));
                            // Makes mHandler dismiss the dialog and call previewPdf on the main
                            // thread.
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        } else {
                            // One DOWNLOAD message is sent per chunk read, before that chunk is
                            // written.
                            mHandler.sendMessage(msg);
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    }
                }
            } catch (MalformedURLException e) {
                // A bad URL or an I/O failure is only logged; no finish message is sent, so no
                // preview appears.
                L.e(e.toString());
            } catch (IOException e) {
                L.e(e.toString());
            }
            // Runs on the download thread; on success mHandler has also been asked to dismiss the
            // dialog.
            dialog.dismiss(); //完成后取消Dialog显示
        }
    }


    @Override
    public void onPageChanged(int page, int pageCount) {

    }


    /**
     * 初始化各种控件
     */
    void initView() {
        // Must run before onCreate switches visibility, since that uses pdfView and iv.
        pdfView = (PDFView) findViewById(R.id.pdfView); // pdf控件
        iv = (ImageView) findViewById(R.id.iv_news);
        tv_error = (TextView) findViewById(R.id.tv_error); // 错误提示
    }

    /**
     * 下载完成后调用预览PDF
     */
    @SuppressLint("WrongCall")
    private void previewPdf() {
        // Hides the error text before the PDF is shown.
        tv_error.setVisibility(View.GONE);
        pdfView.setVisibility(View.VISIBLE);
        File pdfFile = new File(mSavePath, mPdfName);
        // If the file is missing after the download, the PDF view stays empty.
        if (pdfFile.exists()) {
            pdfView.fromFile(pdfFile)
                    .defaultPage(0) //默认起始页
                    .enableSwipe(true) //设置可以滚动
                    .swipeHorizontal(true) //滚动方向是否为水平
                    .enableDoubletap(true) //默认为true，当用户双击屏幕时，文档会扩大到一定程度，再次双击又会缩小到原始大小
                    .onLoad(this)  //完全解析文档之后被调用，此时可获取到文档的总页数
                    .enableAnnotationRendering(true)  // 默认为false，是否要渲染注释
                    .password(null)  //文档是加密的，设置文档密码
                    .scrollHandle(null) //滚动条
                    .enableAntialiasing(true)
                    .spacing(2) //设置页面间的间距，单位为dp
                    .load();

        }

    }

    /**
     * Created while the activity is constructed on the main thread, so its messages run there and
     * may update the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // 设置进度条进度
                    mProgress.setProgress(progress);
                    tv_progress.setText(progress + "%");
                    break;
                case DOWNLOAD_FINISH:
                    // 隐藏当前下载对话框
                    dialog.dismiss();
                    // The dialog is dismissed before the preview, so the PDF is visible once it
                    // loads.
                    previewPdf();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case OVERLAY_PERMISSION_REQ_CODE:
                //动态获取文件权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permission = ActivityCompat.checkSelfPermission(this,
                            "android.permission.WRITE_EXTERNAL_STORAGE");
                    if (permission == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "权限授予成功！", Toast.LENGTH_SHORT).show();
                        // Granted: the PDF path rebuilds the save path and shows the cached file
                        // or starts the download.
                        if (type == 1) {
                            //首先先检查是否有已下载的PDF
                            initDoadLoadPath();
                            checkPdf();
                        }
                    } else {
                        // Still denied: asks again, which shows the settings dialog once more.
                        checkSDWRPromiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //手动统计页面
        MobclickAgent.onPageStart("ReadPdfActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page timing started in onResume.
        MobclickAgent.onPageEnd("ReadPdfActivity");
    }
}

/*
 * Runs a two-step camera flow. takePicture starts the camera writing into a new take_ file. The
 * INTENT_TAKE result then starts the system cropper on that file, writing into a new crop_ file,
 * and the INTENT_CROP result hands the crop file to the listener. Both files sit in the external
 * cache, or in the internal cache when that is absent, and are exposed through FileProvider
 * content URIs with read and write grants. takeFile, cropFile and the crop settings are shared
 * between these calls, so the steps must run in order on one instance. getPath is a separate
 * static helper that turns a file or content Uri into a path.
 */
package com.quanotix.utils.photo;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照并裁剪：takePicture 打开相机，拍好后进入裁剪，裁剪结果（本地文件的 Uri）经 OnPhotoResultListener 回调。
 * 相机和裁剪经 FileProvider 读写图片文件。宿主 Activity 须把 onActivityResult 转给 {@link #onActivityResult(int, int, Intent)}。
 */
public class PhotoUtils {
    /** 拍照的请求码 */
    public static final int INTENT_TAKE = 3001;
    /** 裁剪的请求码 */
    public static final int INTENT_CROP = 3002;

    private Activity activity;
    private OnPhotoResultListener onPhotoResultListener;
    private File takeFile;
    private File cropFile;
    /**
     * These defaults, a square 600x600 crop, apply until takePicture sets its own values.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private int outputX = 600;
    private int outputY = 600;

    public PhotoUtils(Activity activity) {
        this.activity = activity;
    }

    public void setOnPhotoResultListener(OnPhotoResultListener onPhotoResultListener) {
        this.onPhotoResultListener = onPhotoResultListener;
    }

    /**
     * 拍照，之后按 aspectX:aspectY 裁剪成 outputX*outputY 的图片
     */
    public void takePicture(int aspectX, int aspectY, int outputX, int outputY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
        // The timestamped name gives each capture its own file and lets latestFile find the newest
        // one by prefix.
        takeFile = new File(getPhotoDir(), "take_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this URI, and the grant flags let it write through
        // the content URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri(takeFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, INTENT_TAKE);
    }

    /**
     * 裁剪图片
     */
    private void cropPicture(File file) {
        // The crop result gets its own new file, so the captured photo is left untouched.
        cropFile = new File(getPhotoDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Uri cropUri = contentUri(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(contentUri(file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data set to false, the cropper writes to EXTRA_OUTPUT instead of putting a
        // bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", "JPEG");
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cropUri)); // 输出文件也授权给裁剪程序
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, INTENT_CROP);
    }

    private Uri contentUri(File file) {
        // The authority is the package name plus ".fileprovider", which must match this app's
        // declared provider. getUriForFile throws IllegalArgumentException for files outside the
        // provider's configured paths.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result reports a cancel and stops here, whatever the request code, including
        // codes this class never sent.
        if (resultCode != Activity.RESULT_OK) {
            if (onPhotoResultListener != null) {
                onPhotoResultListener.onPhotoCancel();
            }
            return;
        }
        switch (requestCode) {
            case INTENT_TAKE:
                // takeFile is null when this instance did not start the capture itself. In that
                // case the newest take_ file in the photo directory is used instead.
                if (takeFile == null) {
                    takeFile = latestFile("take_");
                }
                // When there is no capture file to crop, the flow ends as a cancel.
                if (takeFile == null) {
                    if (onPhotoResultListener != null) {
                        onPhotoResultListener.onPhotoCancel();
                    }
                    break;
                }
                cropPicture(takeFile);
                break;
            case INTENT_CROP:
                if (cropFile == null) {
                    cropFile = latestFile("crop_");
                }
                // If no crop file can be found, the listener gets neither callback.
                if (onPhotoResultListener != null && cropFile != null) {
                    // Uri.fromFile gives a file: Uri, which getPath turns straight back into the
                    // path.
                    onPhotoResultListener.onPhotoResult(Uri.fromFile(cropFile));
                }
                break;
            default:
                break;
        }
    }

    private File latestFile(String prefix) {
        // listFiles returns null if the directory cannot be read. That case, like an empty
        // directory or no matching name, yields null.
        File[] files = getPhotoDir().listFiles();
        File latest = null;
        if (files != null) {
            for (File f : files) {
                // For example, take_100.jpg modified at 5 and take_200.jpg modified at 9 give
                // take_200.jpg. Names with other prefixes are ignored.
                if (f.getName().startsWith(prefix) && (latest == null || f.lastModified() > latest.lastModified())) {
                    latest = f;
                }
            }
        }
        return latest;
    }

    private File getPhotoDir() {
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is the fallback.
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        return dir;
    }

    /**
     * 由 Uri 得到图片文件的路径（file: 直接取路径，content: 查询媒体库），取不到时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Content Uris are resolved through the media DATA column. Any exception is swallowed
            // and the method ends with null.
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    // The finally block closes the cursor on every path, including the return of a
                    // found path.
                    cursor.close();
                }
            }
        }
        // Other schemes, and content Uris with no row, give null.
        return null;
    }

    /**
     * 裁剪结果回调
     */
    public interface OnPhotoResultListener {
        void onPhotoResult(Uri uri);

        void onPhotoCancel();
    }
}

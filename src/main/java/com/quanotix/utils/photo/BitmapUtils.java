/*
 * Shrinks an image file on a new background thread and reports the outcome to a Handler. The
 * dimensions are read first without decoding pixels, and a power-of-two sample size is chosen from
 * the longer side. The reduced bitmap is then written as a JPEG temp file in the cache directory.
 * Exactly one message is sent per call, whatever the outcome.
 */
package com.quanotix.utils.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 上传前压缩图片：在子线程把图片缩小（长边不超过 MAX_SIDE）并存成 JPEG，
 * 成功时 handler 收到 what=1、obj=压缩后文件的路径，失败时收到 what=0。
 */
public class BitmapUtils {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    public static void saveImage(final Context context, final String path, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                // The message is obtained before any work, so every branch, including the catch,
                // fills in and sends this same message.
                Message msg = handler.obtainMessage();
                try {
                    // 先只读尺寸，按长边算缩小倍数
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    int sample = 1;
                    // This uses integer division. For example, 4000x3000 gives 4000 > 1280, then
                    // 2000 > 1280, then 1000, so sample becomes 4. If the bounds decode fails,
                    // outWidth is -1 and sample stays 1.
                    while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                        sample *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sample;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    if (bitmap == null) {
                        msg.what = 0;
                    } else {
                        File dir = context.getExternalCacheDir();
                        if (dir == null) {
                            dir = context.getCacheDir();
                        }
                        // createTempFile inserts a unique part between the prefix and the suffix,
                        // so separate calls never overwrite each other's output.
                        File file = File.createTempFile("upload_", ".jpg", dir);
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
                        fos.flush();
                        fos.close();
                        // The bitmap is recycled only after it has been written. The handler
                        // receives the path, not the bitmap.
                        bitmap.recycle();
                        msg.what = 1;
                        msg.obj = file.getAbsolutePath();
                    }
                } catch (Exception e) {
                    msg.what = 0;
                }
                // The Handler delivers the message on its own thread, not on this worker thread.
                handler.sendMessage(msg);
            }
        }.start();
    }
}

/*
 * Encodes text as a QR code with ZXing and turns the module matrix into a black-on-white ARGB
 * bitmap. It can stamp a logo at the center, then writes the result as a PNG. createQRImage drives
 * the whole path and folds every failure, including encoder and file errors, into a false return.
 */
package com.quanotix.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码工具：生成内容的二维码图片（中间可带logo），存成 PNG 文件
 */
public class QRCodeUtil {

    /**
     * 生成二维码并写入 filePath
     *
     * @param content   二维码内容（分享链接）
     * @param widthPix  图片宽度
     * @param heightPix 图片高度
     * @param logoBm    中间的logo，可为 null
     * @param filePath  PNG 文件的保存路径
     * @return 图片写入成功时为 true
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        try {
            if (content == null || "".equals(content)) {
                return false;
            }
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别高，中间盖上logo也能识别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // MARGIN sets the quiet zone around the code in modules, so 2 leaves a thin white
            // border.
            hints.put(EncodeHintType.MARGIN, 2);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // Pixels are stored row by row at index y * widthPix + x, which matches the stride of
            // widthPix passed to setPixels.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // A set module becomes opaque black and an unset one becomes opaque white.
                    pixels[y * widthPix + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logoBm != null) {
                // The logo is painted onto a new bitmap, which replaces the plain code before
                // saving.
                bitmap = addLogo(bitmap, logoBm);
            }
            // The file at filePath is created or overwritten. PNG is lossless, so the quality
            // argument of 100 has no effect.
            FileOutputStream fos = new FileOutputStream(filePath);
            boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 在二维码中间画上logo，logo宽度为二维码宽度的1/5
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // A zero size on either bitmap would leave the scale undefined, so the code is returned
        // unchanged.
        if (srcWidth == 0 || srcHeight == 0 || logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // For example, a 500 px code with a 200 px logo gives 500 / 5 / 200 = 0.5, so the logo
        // appears 100 px wide.
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The code is copied first so the logo is drawn over it.
        canvas.drawBitmap(src, 0, 0, null);
        // The canvas is scaled about its center and the logo is drawn at its unscaled centered
        // position, so the shrunken logo stays centered on the code.
        canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
        canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
        canvas.save();
        canvas.restore();
        return bitmap;
    }
}

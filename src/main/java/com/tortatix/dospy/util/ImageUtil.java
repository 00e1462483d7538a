/*
 * Scales a bitmap so its longer side reaches a target length, and sends a bitmap through JPEG
 * compression at a given quality.
 */
package com.tortatix.dospy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片缩放与压缩
 */
public final class ImageUtil {
    private ImageUtil() {
    }

    /** 按比例缩放, 使较长的一边为 size 像素 */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= 0) {
            return bitmap;
        }
        // For example, 1000x500 with size 200 gives a scale of 0.2 and a 200x100 result; each side
        // is kept at 1 pixel or more, so 1000x2 becomes 200x1 instead of 200x0.
        float scale = size / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** 以 quality 的 JPEG 质量重新压缩一遍, 返回解码后的新图 */
    public static Bitmap compressBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] data = out.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
        // If the JPEG bytes cannot be decoded, the original bitmap is returned unchanged.
        return result == null ? bitmap : result;
    }
}

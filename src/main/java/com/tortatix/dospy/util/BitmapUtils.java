/*
 * Turns a photo's EXIF orientation into degrees, rotates a bitmap by that many degrees, then marks
 * the file's orientation normal so the photo is not turned a second time. The usual order on one
 * file is getExifRotation, rotateBitmap, then writeOrientation. A file whose EXIF cannot be read
 * counts as not rotated.
 */
package com.tortatix.dospy.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 照片的 EXIF 方向: 读取旋转角度, 按角度转正图片, 转正后把方向写回"正常"
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static ExifInterface openExif(String path) throws IOException {
        return new ExifInterface(path);
    }

    /** 读不到时返回 null */
    public static ExifInterface getExifInterface(String path) {
        try {
            return openExif(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** EXIF 里记录的旋转角度: 0, 90, 180 或 270 */
    public static int getExifRotation(String path) {
        ExifInterface exif = getExifInterface(path);
        // A missing tag or an unreadable file falls back to ORIENTATION_NORMAL, which gives 0.
        int orientation = exif == null ? ExifInterface.ORIENTATION_NORMAL
                : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            // Flipped and transposed orientations also land here and give 0, so mirrored photos
            // are left as they are.
            default:
                return 0;
        }
    }

    /** 返回转过 degrees 度的新图; 角度为 0 或图片为空时原样返回 */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Rotating about the centre lets createBitmap work out the new bounds, so a 400x300 bitmap
        // turned 90 degrees comes out 300x400.
        matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 图片已转正后, 把方向记为正常并写回文件 */
    public static void writeOrientation(ExifInterface exif, String path) throws IOException {
        if (exif != null) {
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            // saveAttributes rewrites the file on disk; its IOException is passed on to the
            // caller.
            exif.saveAttributes();
        }
    }
}

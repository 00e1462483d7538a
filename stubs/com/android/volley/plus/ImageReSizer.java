/* Stand-in for the "plus" extension of Volley (not served by any registry): decodes a bitmap file sampled down to about the size asked for. */
package com.android.volley.plus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageReSizer {
    private ImageReSizer() {
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}

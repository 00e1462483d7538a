package com.syvetro.util;

import android.content.Context;
import android.util.TypedValue;

public class LayoutUtil {

    /**
     * @return the number of pixels that dip density-independent pixels take on this screen
     */
    public static int GetPixelByDIP(Context context, int dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}

/*
 * Converts between dp and px using the display density. dp2px uses the system resources and adds
 * 0.5 to round to the nearest pixel, so 10dp at density 1.5 gives 15. px2dp uses the given context
 * and returns an unrounded float.
 */
package com.evvitor.baselibrary.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp、px 转换
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}

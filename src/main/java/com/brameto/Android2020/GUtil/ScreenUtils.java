/*
 * Converts dp to pixels through DensityUtil and reports the display width in pixels for the given
 * context's resources.
 */
package com.brameto.Android2020.GUtil;

import android.content.Context;

public class ScreenUtils {

    public static int dpToPxInt(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

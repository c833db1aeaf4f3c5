/*
 * Returns the display metrics of the context's resources, which hold density, scaled density and
 * pixel size.
 */
package com.brameto.Android2020.GUtil;

import android.content.Context;
import android.util.DisplayMetrics;

public class TXSysInfoUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}

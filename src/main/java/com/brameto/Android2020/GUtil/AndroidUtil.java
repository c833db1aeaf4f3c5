/*
 * Static helpers for an Activity window's alpha, dp-to-pixel conversion and the installed version
 * code.
 */
package com.brameto.Android2020.GUtil;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.WindowManager;

public class AndroidUtil {

    /** 设置窗口透明度（弹出框显示时变暗） */
    public static void backgroundAlpha(Activity activity, float alpha) {
        // The attributes are read, changed and written back, because the new alpha takes effect
        // only through setAttributes; 1f leaves the window opaque and 0.5f makes it half
        // transparent.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    /** 当前版本号，取不到时为 0 */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package name normally succeeds, and returning 0 spares
            // callers any exception handling.
            return 0;
        }
    }
}

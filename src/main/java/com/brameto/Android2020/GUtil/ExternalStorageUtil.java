/*
 * Builds the app folder path on external storage into a new StringBuilder on each call, so callers
 * can append a file name without affecting anyone else.
 */
package com.brameto.Android2020.GUtil;

import android.os.Environment;

import java.io.File;

public class ExternalStorageUtil {

    /** 应用在外部存储的根目录，以分隔符结尾 */
    public static StringBuilder getExternalStoragePath() {
        return new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append(File.separator).append("simba").append(File.separator);
    }
}

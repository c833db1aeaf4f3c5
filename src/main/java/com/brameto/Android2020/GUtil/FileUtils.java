/*
 * Both paths are computed when the class first loads, and only the photo directory is created at
 * that time; the download directory is not created here.
 */
package com.brameto.Android2020.GUtil;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储目录：照片（SDPATH）与下载（DOWNLOAD）
 */
public class FileUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/simba/photo/";
    public static String DOWNLOAD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/simba/download/";

    static {
        new File(SDPATH).mkdirs();
    }
}

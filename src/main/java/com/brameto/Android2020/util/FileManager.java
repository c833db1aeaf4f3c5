/*
 * Hands out a named file under the photo directory, creating the directory and an empty file when
 * needed. It remembers that file so readpic can later return its path.
 */
package com.brameto.Android2020.util;

import com.brameto.Android2020.GUtil.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 拍照用的图片文件：放在照片目录（FileUtils.SDPATH）下，相机把照片写进去，拍完再读出来压缩。
 */
public class FileManager {

    /** 最近一次交给相机的文件 */
    private static File picFile;

    /**
     * 照片目录下名为 name 的文件，目录或文件不存在时先建好
     */
    public static File createFileIfNeed(String name) throws IOException {
        File dir = new File(FileUtils.SDPATH);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录: " + dir);
        }
        File file = new File(dir, name);
        if (!file.exists()) {
            file.createNewFile();
        }
        // Overwritten on every call, so readpic reports only the latest file, and null before the
        // first call.
        picFile = file;
        return file;
    }

    /**
     * 相机写好的照片（createFileIfNeed 给出的那个文件）的路径
     */
    public static String readpic() {
        return picFile == null ? null : picFile.getAbsolutePath();
    }
}

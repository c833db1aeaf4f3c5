/*
 * Image helpers behind a singleton created on first use: they configure the global ImageLoader
 * with an unbounded disk cache, create directories, decode a downscaled local file and turn Base64
 * text into a bitmap. init has to run once before ImageLoader can display anything.
 */
package com.brameto.Android2020.GUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;

/**
 * 图片工具：初始化 ImageLoader、缩小本地图片、Base64 转图片
 */
public class TXImageUtil {

    private static TXImageUtil instance;

    public static synchronized TXImageUtil getInstance() {
        if (instance == null) {
            instance = new TXImageUtil();
        }
        return instance;
    }

    /** 初始化 Universal-Image-Loader，磁盘缓存在 cacheDir */
    public void init(Context context, String cacheDir) {
        File dir = new File(cacheDir);
        dir.mkdirs();
        // These options apply to every display call that passes none of its own, so images are
        // cached both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(dir))
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public void createSDCardDir(String dir) {
        new File(dir).mkdirs();
    }

    /** 按比例缩小读取本地图片（边长不超过 1000 像素） */
    public Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A bounds-only decode of a missing or unreadable file leaves the size unset, so it is
        // reported as an IOException instead of a null bitmap.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("无法读取图片: " + path);
        }
        int sample = 1;
        // The sample size doubles until both sides are at most 1000; e.g. a 3000×2000 image gets
        // sample 4 and decodes to 750×500.
        while (options.outWidth / sample > 1000 || options.outHeight / sample > 1000) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // This second pass decodes the pixels at the chosen scale and can still return null if
        // decoding fails.
        return BitmapFactory.decodeFile(path, options);
    }

    /** Base64（不带 data: 前缀）转图片 */
    public static Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray
        // returns null when the bytes are not an image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}

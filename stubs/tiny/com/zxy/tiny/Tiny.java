/*
 * Stand-in for the zxy Tiny image compression library (not obtainable from a registry): the one
 * chain the app uses, Tiny.getInstance().source(x).asFile().withOptions(options).compress(cb).
 * Written from the app's calls, not from the library's source.
 *
 * On a background thread it decodes the picture (a file given as path or File, a content/file
 * Uri, or a Bitmap), turns it upright by its EXIF orientation, scales it down to fit the
 * options' width/height (when neither is set, to at most 1920 px on the longer side), writes it
 * as a JPEG (the options' quality, 76 by default) to options.outfile or else to a new file in the
 * app's cache dir, and then calls the callback on the main thread with the scaled bitmap and the
 * JPEG's path, or with isSuccess false and the cause.
 */
package com.zxy.tiny;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Tiny {

    private static final int DEFAULT_QUALITY = 76;
    private static final int DEFAULT_MAX_SIDE = 1920;
    private static final Tiny INSTANCE = new Tiny();
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "tiny-compress");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** How to compress to a file. */
    public static class FileCompressOptions {
        /** JPEG quality, 1 to 100. */
        public int quality = DEFAULT_QUALITY;
        /** Largest width of the result in pixels; 0 for none. */
        public int width;
        /** Largest height of the result in pixels; 0 for none. */
        public int height;
        /** Path of the JPEG to write; null or empty for a new file in the app's cache dir. */
        public String outfile;
    }

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    /** A picture file by path ("content://" and "file://" URIs are taken too). */
    public CompressEngine source(String path) {
        if (path != null && path.startsWith("content://")) {
            return new CompressEngine(Uri.parse(path));
        }
        if (path != null && path.startsWith("file://")) {
            return new CompressEngine(new File(Uri.parse(path).getPath()));
        }
        return new CompressEngine(path == null ? null : new File(path));
    }

    public CompressEngine source(File file) {
        return new CompressEngine(file);
    }

    public CompressEngine source(Uri uri) {
        return new CompressEngine(uri);
    }

    public CompressEngine source(Bitmap bitmap) {
        return new CompressEngine(bitmap);
    }

    public static final class CompressEngine {
        private final Object mSource;

        CompressEngine(Object source) {
            mSource = source;
        }

        public FileCompressEngine asFile() {
            return new FileCompressEngine(mSource);
        }
    }

    public static final class FileCompressEngine {
        private final Object mSource;
        private FileCompressOptions mOptions;

        FileCompressEngine(Object source) {
            mSource = source;
        }

        public FileCompressEngine withOptions(FileCompressOptions options) {
            mOptions = options;
            return this;
        }

        public void compress(final FileWithBitmapCallback callback) {
            final Object source = mSource;
            final FileCompressOptions options = mOptions != null ? mOptions : new FileCompressOptions();
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    String outfile = null;
                    Throwable error = null;
                    try {
                        bitmap = scaledBitmap(source, options);
                        outfile = writeJpeg(bitmap, options).getAbsolutePath();
                    } catch (Throwable t) {
                        error = t;
                        bitmap = null;
                    }
                    deliver(callback, error == null, bitmap, outfile, error);
                }
            });
        }
    }

    private static void deliver(final FileWithBitmapCallback callback, final boolean success,
                                final Bitmap bitmap, final String outfile, final Throwable error) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.callback(success, bitmap, outfile, error);
            }
        });
    }

    private static Bitmap scaledBitmap(Object source, FileCompressOptions options) throws IOException {
        if (source instanceof Bitmap) {
            return fit((Bitmap) source, options, false);
        }
        if (source == null) {
            throw new FileNotFoundException("no picture given");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + source);
        }
        int rotation = rotationOf(source);
        boolean turned = rotation == 90 || rotation == 270;
        float scale = scaleFor(turned ? bounds.outHeight : bounds.outWidth,
                turned ? bounds.outWidth : bounds.outHeight, options);
        int sampleSize = 1;
        while (scale * sampleSize * 2 <= 1f) {
            sampleSize *= 2;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        Bitmap bitmap = decode(source, decodeOptions);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (upright != bitmap) {
                bitmap.recycle();
            }
            bitmap = upright;
        }
        return fit(bitmap, options, true);
    }

    /** The factor (at most 1) that makes width x height fit the options' limits. */
    private static float scaleFor(int width, int height, FileCompressOptions options) {
        float scale = 1f;
        if (options.width <= 0 && options.height <= 0) {
            scale = Math.min(scale, DEFAULT_MAX_SIDE / (float) Math.max(width, height));
        }
        if (options.width > 0) {
            scale = Math.min(scale, options.width / (float) width);
        }
        if (options.height > 0) {
            scale = Math.min(scale, options.height / (float) height);
        }
        return scale;
    }

    private static Bitmap fit(Bitmap bitmap, FileCompressOptions options, boolean owned) {
        float scale = scaleFor(bitmap.getWidth(), bitmap.getHeight(), options);
        if (scale >= 1f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (owned && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static Bitmap decode(Object source, BitmapFactory.Options options) throws IOException {
        InputStream in = source instanceof File
                ? new FileInputStream((File) source) : openUri((Uri) source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static int rotationOf(Object source) {
        try {
            ExifInterface exif;
            if (source instanceof File) {
                exif = new ExifInterface(((File) source).getAbsolutePath());
            } else if (Build.VERSION.SDK_INT >= 24) {
                InputStream in = openUri((Uri) source);
                try {
                    exif = new ExifInterface(in);
                } finally {
                    in.close();
                }
            } else {
                return 0;
            }
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static InputStream openUri(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        Context context = application();
        if (context == null) {
            throw new FileNotFoundException("no application context to open " + uri);
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("cannot open " + uri);
        }
        return in;
    }

    private static File writeJpeg(Bitmap bitmap, FileCompressOptions options) throws IOException {
        File out;
        if (options.outfile != null && options.outfile.length() > 0) {
            out = new File(options.outfile);
            File parent = out.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        } else {
            File dir = cacheDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            out = File.createTempFile("tiny-", ".jpg", dir);
        }
        int quality = options.quality <= 0 ? DEFAULT_QUALITY : Math.min(options.quality, 100);
        OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)) {
                throw new IOException("JPEG encoding failed");
            }
        } finally {
            os.close();
        }
        return out;
    }

    private static File cacheDir() {
        Context context = application();
        File dir = context != null ? context.getCacheDir() : null;
        // On Android java.io.tmpdir is the app's cache dir as well.
        return dir != null ? dir : new File(System.getProperty("java.io.tmpdir"));
    }

    /** The running application, found without an init call (the app never makes one). */
    private static Context application() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (Exception e) {
            return null;
        }
    }
}

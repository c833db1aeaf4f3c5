/*
 * Stand-in for the zxy Tiny image compression library (not obtainable from a registry): the
 * answer of a compression to a file. Called on the main thread with the compressed bitmap and the
 * path of the JPEG written, or with isSuccess false, null bitmap and path, and the cause.
 */
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface FileWithBitmapCallback {

    void callback(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t);
}

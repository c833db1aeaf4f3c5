/*
 * Shows a short toast with the global application context, posting it to the main thread when the
 * call comes from another thread.
 */
package com.brameto.Android2020.GUtil;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 使用全局上下文显示 Toast，可在任意线程调用
 */
public class ToastUtil {

    /**
     * One handler bound to the main looper is created when the class loads and is used for every
     * call.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showMessage(final String msg) {
        // A thread without a looper gets null from myLooper and so takes the post path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(TXAbsApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TXAbsApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

/*
 * Disables a TextView while a CountDownTimer runs and shows the seconds left. When the timer ends
 * it enables the view again, restores the default text and notifies the listener, if one is set.
 * The timer is built once in the constructor, with max and interval given in seconds.
 */
package com.brameto.Android2020.GUtil;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮倒计时：计时中按钮不可点，结束后恢复默认文字并回调
 */
public class CountDownButtonHelper {

    public interface OnFinishListener {
        void finish();
    }

    private final TextView view;
    private final String defaultText;
    private final CountDownTimer timer;
    private OnFinishListener listener;

    public CountDownButtonHelper(final TextView view, String defaultText, int max, int interval) {
        this.view = view;
        this.defaultText = defaultText;
        timer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are rounded up to whole seconds, so 59001 ms shows 60
                // and 1 ms shows 1.
                view.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                view.setEnabled(true);
                view.setText(CountDownButtonHelper.this.defaultText);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    /**
     * The listener is read only in onFinish, so it can be set or replaced at any time before the
     * countdown ends.
     */
    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        view.setEnabled(false);
        timer.start();
    }
}

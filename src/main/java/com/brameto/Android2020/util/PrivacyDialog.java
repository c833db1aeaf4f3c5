/*
 * Dialog with its layout set in the constructor; back and outside taps cannot close it, so only
 * code can dismiss it.
 */
package com.brameto.Android2020.util;

import android.app.Dialog;
import android.content.Context;

import com.brameto.Android2020.R;

/**
 * 隐私协议对话框：构造时即设置内容视图，show() 之前就能 findViewById
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}

/*
 * Adds nothing to MyDetailsListView. Both constructors pass straight to its matching constructors,
 * so all measuring behavior is inherited.
 */
package com.brameto.Android2020.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.brameto.Android2020.util.MyDetailsListView;

/**
 * 嵌在可滚动列表项里的 ListView，显示全部行（测量方式同 MyDetailsListView）
 */
public class MyListView extends MyDetailsListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

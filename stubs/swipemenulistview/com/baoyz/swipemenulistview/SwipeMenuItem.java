/*
 * Stand-in for the baoyz SwipeMenuListView library (not obtainable from a registry): one button
 * of a swipe menu. Width is in pixels, title size in sp.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private Drawable mBackground;
    private int mWidth;
    private String mTitle;
    private int mTitleColor = 0xFFFFFFFF;
    private int mTitleSize = 16;

    /**
     * The library's SwipeMenuItem keeps this context to load resources for its setters that take
     * resource ids.
     */
    public SwipeMenuItem(Context context) {
        // The context is not needed: the list builds the item's view with its own.
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    Drawable getBackground() {
        return mBackground;
    }

    int getWidth() {
        return mWidth;
    }

    String getTitle() {
        return mTitle;
    }

    int getTitleColor() {
        return mTitleColor;
    }

    int getTitleSize() {
        return mTitleSize;
    }
}

/*
 * Stacks its children vertically, each exactly the container's size, and moves between the first
 * two by scrolling the container itself. onInterceptTouchEvent takes over an upward drag on the
 * first page, but only when the view under the finger cannot scroll any further down. onTouchEvent
 * follows the finger with scrollTo. On release it picks a page using the one-fifth threshold and
 * animates there through the Scroller and computeScroll. currentPage records the settled page so
 * layout can restore the scroll offset.
 */
package com.brameto.Android2020.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上拉显示第二页的容器：两个子控件上下排列，各占满整个容器。
 * 第一页（第一个子控件）滑到底部后继续上拉，松手时拉过容器高度的五分之一就翻到第二页，否则弹回；
 * scrollToTop() 回到第一页。第二页的触摸全部交给子控件。
 */
public class PullUpToLoadMore extends ViewGroup {

    private static final int SCROLL_DURATION = 400;

    private final Scroller scroller;
    private final int touchSlop;
    private float downY;
    private float lastY;
    /**
     * True while onTouchEvent is tracking a pull. onLayout checks it so the scroll is not reset in
     * the middle of a drag.
     */
    private boolean isDragging = false;
    /** 0 第一页，1 第二页 */
    private int currentPage = 0;

    public PullUpToLoadMore(Context context) {
        this(context, null);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 回到第一页 */
    public void scrollToTop() {
        currentPage = 0;
        smoothScrollTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Every child is forced to exactly the container's size, whatever its own layout params
        // ask for.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i sits one container height below child i - 1. scrollY 0 shows the first
            // child, and scrollY equal to the height shows the second.
            child.layout(0, i * height, r - l, (i + 1) * height);
        }
        // Only on a size change with nothing moving, the offset snaps to the current page. After a
        // resize on page 1, the scroll becomes the new height.
        if (changed && !isDragging && scroller.isFinished()) {
            scrollTo(0, currentPage * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only an idle first page with a second child can start a pull. The Scroller check
                // leaves a running animation alone.
                if (currentPage == 0 && getChildCount() > 1 && scroller.isFinished()) {
                    float dy = ev.getY() - downY;
                    // getScrollY is added so the touch point is in the same space as the first
                    // child's bounds. A 20 px upward move with a 16 px slop, over a list already
                    // at its bottom, starts the pull; over a list that can still scroll, the list
                    // keeps the gesture.
                    if (dy < -touchSlop && !canScrollDown(getChildAt(0), ev.getX(), ev.getY() + getScrollY())) {
                        isDragging = true;
                        // lastY restarts at the interception point so the first scroll step does
                        // not jump by the slop distance.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 第一页上没有子控件接收的触摸也由这里处理，以便上拉
                downY = ev.getY();
                lastY = downY;
                // Claiming the down on the first page keeps the following moves coming here when
                // no child consumed the down. On the second page, false leaves touches to the
                // children.
                return currentPage == 0 && getChildCount() > 1;
            case MotionEvent.ACTION_MOVE:
                // Same slop test as in interception, for gestures that arrive here directly
                // because no child took the down.
                if (!isDragging && currentPage == 0 && getChildCount() > 1 && ev.getY() - downY < -touchSlop) {
                    isDragging = true;
                    lastY = ev.getY();
                }
                if (isDragging) {
                    // dy is positive when the finger moves up, which raises scrollY. The target is
                    // clamped to 0..height so a pull never goes past the second page or above the
                    // first.
                    int dy = (int) (lastY - ev.getY());
                    lastY = ev.getY();
                    int target = Math.max(0, Math.min(getHeight(), getScrollY() + dy));
                    scrollTo(0, target);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // Example: with a height of 1000 px, a release at scrollY 250 passes 200 and
                    // goes to page 1. A release at 150 springs back to page 0.
                    if (getScrollY() > getHeight() / 5) {
                        currentPage = 1;
                        smoothScrollTo(getHeight());
                    } else {
                        currentPage = 0;
                        smoothScrollTo(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void smoothScrollTo(int y) {
        // Aborting leaves scrollY wherever the old animation was, so the new one starts from the
        // current position.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // Covers the remaining distance over SCROLL_DURATION ms. invalidate starts the
        // computeScroll cycle.
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current position and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * 触摸点下的控件（从 view 开始逐层向下）是否还能向下滚动。x、y 为 view 父控件中的坐标。
     */
    private static boolean canScrollDown(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // A point outside the view's bounds, in its parent's coordinates, does not count.
        if (x < view.getLeft() || x >= view.getRight() || y < view.getTop() || y >= view.getBottom()) {
            return false;
        }
        if (view.canScrollVertically(1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Converts the point into the space the children are laid out in: subtract this view's
            // origin, then add its scroll offset.
            float childX = x - view.getLeft() + view.getScrollX();
            float childY = y - view.getTop() + view.getScrollY();
            // Children are checked from last to first, the top-drawn one first. Any match makes
            // the whole chain count as scrollable.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (canScrollDown(group.getChildAt(i), childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }
}

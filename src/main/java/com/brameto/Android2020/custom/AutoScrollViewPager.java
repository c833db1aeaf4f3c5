/*
 * Runs a main-looper Handler loop that moves a ViewPager forward one page per interval.
 * startAutoScroll sets isAutoScroll and posts MSG_SCROLL. Each handled message calls scrollOnce
 * and posts itself again, and stopAutoScroll clears both the flag and the pending message.
 * dispatchTouchEvent pauses the loop while a finger is down and starts it again on up or cancel.
 * On moves past the first or last page it applies slideBorderMode. Attaching to a window posts the
 * message again if auto scroll is on, and detaching removes it.
 */
package com.brameto.Android2020.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager（广告栏）：
 * startAutoScroll() 后每隔 interval 毫秒翻到下一页；cycle 为 true 时最后一页之后回到第一页，
 * borderAnimation 决定回到第一页时是否带滑动动画。手指按下时暂停，抬起后继续。
 * slideBorderMode：手指在第一页右滑或最后一页左滑时的处理，
 * 0 不处理，1 循环到另一端，2 交给父控件处理。
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private static final int MSG_SCROLL = 0;
    private static final long DEFAULT_INTERVAL = 3000;

    private long interval = DEFAULT_INTERVAL;
    private boolean isCycle = true;
    private boolean isBorderAnimation = true;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    /** startAutoScroll 后为 true */
    private boolean isAutoScroll = false;
    /** 因手指按下而暂停 */
    private boolean isStoppedByTouch = false;
    /**
     * X of the last ACTION_DOWN. MOVE events compare against it to tell a right pull (dx > 0) from
     * a left pull.
     */
    private float downX = 0;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The isAutoScroll check drops a message that was already queued when stopAutoScroll
            // ran. Posting again here is what makes paging repeat every interval.
            if (msg.what == MSG_SCROLL && isAutoScroll) {
                scrollOnce();
                sendScrollMessage(interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 开始自动轮播 */
    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    /** 停止自动轮播 */
    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(MSG_SCROLL);
    }

    /** 翻页间隔（毫秒） */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** 最后一页之后是否回到第一页 */
    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /** 从最后一页回到第一页时是否带动画 */
    public void setBorderAnimation(boolean isBorderAnimation) {
        this.isBorderAnimation = isBorderAnimation;
    }

    /** 见 SLIDE_BORDER_MODE_* */
    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    private void sendScrollMessage(long delay) {
        // Removing before sending keeps at most one MSG_SCROLL queued. Repeated starts, finger-ups
        // or attaches therefore never stack timers and speed up paging.
        handler.removeMessages(MSG_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_SCROLL, delay);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With zero or one page there is nowhere to go. The loop keeps running but does nothing on
        // each tick.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Example with 4 pages, sitting on page 3: next is 4, so with isCycle it jumps to 0,
        // animated only if isBorderAnimation. Without isCycle it stays on the last page on every
        // tick.
        if (next >= count) {
            if (isCycle) {
                setCurrentItem(0, isBorderAnimation);
            }
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            if (isAutoScroll) {
                // Marks that this touch paused the loop, so the up or cancel branch only restarts
                // what it stopped.
                isStoppedByTouch = true;
                handler.removeMessages(MSG_SCROLL);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (isStoppedByTouch) {
                isStoppedByTouch = false;
                if (isAutoScroll) {
                    // Restarts with a full interval rather than the time that was left before the
                    // touch.
                    sendScrollMessage(interval);
                }
            }
        }
        boolean toParent = false;
        if (slideBorderMode != SLIDE_BORDER_MODE_NONE && action == MotionEvent.ACTION_MOVE) {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            int current = getCurrentItem();
            float dx = ev.getX() - downX;
            boolean atStartPullingRight = current == 0 && dx > 0;
            boolean atEndPullingLeft = current == count - 1 && dx < 0;
            // count > 0 guards the end check, since with no adapter count - 1 is -1. Example: 5
            // pages, on page 0, dragging right. In CYCLE mode the pager jumps to page 4; in
            // TO_PARENT mode the event is flagged for the parent.
            if (count > 0 && (atStartPullingRight || atEndPullingLeft)) {
                if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
                    toParent = true;
                } else if (count > 1) {
                    setCurrentItem(atStartPullingRight ? count - 1 : 0, isBorderAnimation);
                }
            }
        }
        // The ViewPager still receives every event after the border handling, so its normal
        // dragging and paging still run.
        boolean handled = super.dispatchTouchEvent(ev);
        // 在边界继续滑动时，放开父控件的拦截（ViewPager 拖动时会禁止父控件拦截）
        if (toParent && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return handled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            sendScrollMessage(interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super so a queued message cannot call scrollOnce on a detached view.
        // isAutoScroll is kept so onAttachedToWindow can resume.
        handler.removeMessages(MSG_SCROLL);
        super.onDetachedFromWindow();
    }
}

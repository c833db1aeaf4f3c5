/*
 * Draws a vertical picker made of views supplied by the adapter, with the current item centred and
 * extra items above and below it. Drags, flings and calls to setCurrentItem all become pixel
 * moves. Every move goes through doScroll, which adds to scrollingOffset and changes currentItem
 * whenever the offset passes half an item, so the offset and the current item together give the
 * position. A Scroller driven by a Handler replays flings and snap-back animations frame by frame
 * through scrollStep. Every animation ends in justify and then finishScrolling, which zeroes the
 * offset and tells the scroll listeners. Each onDraw rebuilds the item views in an off-screen
 * LinearLayout, reusing the previous ones, and paints them shifted by the offset.
 */
package com.brameto.Android2020.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.brameto.Android2020.widget.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件。
 * 适配器给出每一项的 View，控件把当前项画在正中，上下各画几项；手指拖动时各项跟着移动，
 * 甩动后惯性滚动，停下时自动对齐到离中线最近的一项。点击上下的某一项时通知 OnWheelClickedListener。
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int SCROLL_DURATION = 400;
    /** 滚动动画两帧之间的毫秒数 */
    private static final int FRAME_DELAY = 16;
    private static final int LINE_COLOR = 0xFFFF8C1A;
    private static final int[] SHADOW_COLORS = new int[] {0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF};

    private WheelViewAdapter viewAdapter;
    /**
     * Kept between 0 and count - 1 while items exist; only changeCurrentItem changes it, apart
     * from onDataChanged resetting it to 0 when there are no items.
     */
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic = false;
    /**
     * Cached item height in pixels; 0 means not yet measured (see getItemHeight).
     */
    private int itemHeight = 0;

    /** 各项相对对齐位置的偏移（像素），正数表示向下移 */
    private int scrollingOffset = 0;

    /** 正在拖动、甩动或动画滚动 */
    private boolean scrolling = false;
    /** 这一段滚动是对齐动画，结束后滚动就完成了 */
    private boolean justifying = false;

    /** 各项 View 的父容器（只用来承载，不参与布局） */
    private final LinearLayout itemsLayout;
    /** 当前画出的各项中第一项的位置（循环时可能超出范围） */
    private int firstItem;
    /** itemsLayout 中哪些子 View 是空白项 */
    private boolean[] emptyFlags = new boolean[0];
    /**
     * Views taken out of itemsLayout on the previous draw, split into real items and empty
     * fillers, so each kind goes back to the matching adapter call for reuse.
     */
    private final List<View> recycledItems = new LinkedList<View>();
    private final List<View> recycledEmptyItems = new LinkedList<View>();

    private final Scroller scroller;
    /**
     * Scroll animation frames run on the main thread through this handler.
     */
    private final Handler animationHandler = new Handler(Looper.getMainLooper());
    /**
     * Scroller position seen in the previous frame. Each frame moves by the difference, so this is
     * reset to 0 whenever a new scroll or fling starts at 0.
     */
    private int lastScrollY;

    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float downY;
    private float lastTouchY;
    /**
     * Set once the finger has moved past touchSlop; until then, lifting the finger counts as a
     * tap.
     */
    private boolean dragged;

    private final Paint linePaint;
    private final GradientDrawable topShadow;
    private final GradientDrawable bottomShadow;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

    /**
     * Any adapter change, including invalidation, checks currentItem again and asks for a new
     * layout and redraw.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    /** 滚动动画的一帧 */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // The scroller counts up from 0 toward its target, and the items move by lastScrollY
            // minus currY. So a distance d given to startScroller moves the items by -d in total.
            // For example, justify with an offset of 25 moves them back by 25, to 0.
            boolean running = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // Only flings are stopped at the end; a justify run still has to pull an over-dragged
            // end item back.
            if (!justifying && isPulledPastEnd()) {
                // 甩到头了，不再继续
                scroller.forceFinished(true);
            }
            // When the motion ends, a justify run finishes the scroll; a fling, or a run that was
            // stopped, is followed by a snap to the nearest item.
            if (running && !scroller.isFinished()) {
                animationHandler.postDelayed(this, FRAME_DELAY);
            } else if (justifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(LINE_COLOR);
        // The line is at least one pixel thick and grows with display density above that.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Unregistering from the old adapter stops its data changes from reaching this view.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The reused views and the cached height came from the old adapter, so they are dropped
        // before the new adapter is measured.
        recycledItems.clear();
        recycledEmptyItems.clear();
        itemsLayout.removeAllViews();
        emptyFlags = new boolean[0];
        itemHeight = 0;
        onDataChanged();
    }

    /** 同时可见的项数（决定控件的默认高度） */
    public void setVisibleItems(int count) {
        // The count is used as given: onMeasure multiplies it by the item height, and buildItems
        // uses it only when it shows more rows than the current height already does.
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /** 是否首尾相接 */
    public void setCyclic(boolean cyclic) {
        // Only redraws; currentItem is not changed here, and the new wrap or clamp rule applies
        // from the next doScroll or setCurrentItem.
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 选中第 index 项：animated 时滚过去，否则立即跳过去
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        // With no items there is nothing to select, so the call is ignored and currentItem stays
        // as it is.
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // The double modulo maps any int, including negatives, into range: with 10 items, -1
            // becomes 9 and 23 becomes 3.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        int height = getItemHeight();
        // Animates only when a height is known. The distance includes the current offset so the
        // run ends exactly aligned. For example, going from item 2 at offset 0 to item 5 with
        // 40-pixel items gives distance 120, which moves the items up 120 pixels across three item
        // changes.
        if (animated && height > 0) {
            int itemsToScroll = index - currentItem;
            if (cyclic) {
                // 循环时走较近的方向
                int other = count - Math.abs(itemsToScroll);
                if (other < Math.abs(itemsToScroll)) {
                    itemsToScroll = itemsToScroll < 0 ? other : -other;
                }
            }
            stopAnimation();
            startScrolling();
            // Marks this run as alignment, so scrollStep ends it with finishScrolling instead of
            // another justify.
            justifying = true;
            startScroller(itemsToScroll * height + scrollingOffset);
        } else {
            stopAnimation();
            // A jump ends any running scroll, and scroll listeners are told it has finished.
            if (scrolling) {
                finishScrolling();
            }
            scrollingOffset = 0;
            // Change listeners are called only when the index really changes.
            if (index != currentItem) {
                changeCurrentItem(index);
            } else {
                invalidate();
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        // Listeners are kept in the order added, with no check for duplicates, so adding one twice
        // calls it twice.
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    // ---------------------------------------------------------------- 数据与当前项

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void onDataChanged() {
        int count = getItemsCount();
        // If the items shrink below currentItem, the selection moves to the last item and
        // listeners are told; with no items, it resets to 0 without telling them.
        if (count > 0 && currentItem >= count) {
            changeCurrentItem(count - 1);
        } else if (count == 0) {
            currentItem = 0;
        }
        requestLayout();
        invalidate();
    }

    private void changeCurrentItem(int newItem) {
        int oldItem = currentItem;
        currentItem = newItem;
        for (OnWheelChangedListener listener : changingListeners) {
            // Listeners get the old and new index after currentItem already holds the new value.
            listener.onChanged(this, oldItem, newItem);
        }
        invalidate();
    }

    private int getItemHeight() {
        // Measured once per adapter. Every row uses the height of the view for currentItem,
        // measured with no limits, and 40dp is used when that gives nothing.
        if (itemHeight > 0) {
            return itemHeight;
        }
        if (getItemsCount() > 0) {
            View sample = viewAdapter.getItem(currentItem, null, itemsLayout);
            if (sample != null) {
                int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                sample.measure(unspecified, unspecified);
                itemHeight = sample.getMeasuredHeight();
            }
        }
        if (itemHeight <= 0) {
            itemHeight = Math.round(DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    // ---------------------------------------------------------------- 滚动

    /** 各项整体移动 delta 像素（正数向下），越过半项时换当前项 */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int height = getItemHeight();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        // With 40-pixel items, dragging 25 pixels down from offset 0 gives shift = round(0.625) =
        // 1. The previous item becomes current and the offset becomes -15.
        int shift = Math.round((float) scrollingOffset / height);
        int target = currentItem - shift;
        if (cyclic) {
            target = ((target % count) + count) % count;
        } else {
            target = Math.max(0, Math.min(target, count - 1));
            // Recomputing shift after clamping leaves the extra distance in the offset at the
            // ends: at item 0, the same drag leaves target 0 and offset 25.
            shift = currentItem - target;
        }
        scrollingOffset -= shift * height;
        if (!cyclic) {
            // 到头时最多拉过一项
            scrollingOffset = Math.max(-height, Math.min(scrollingOffset, height));
        }
        // Change listeners are called only when the centred item really changes; otherwise the
        // view just redraws.
        if (target != currentItem) {
            changeCurrentItem(target);
        } else {
            invalidate();
        }
    }

    private boolean isPulledPastEnd() {
        int count = getItemsCount();
        int height = getItemHeight();
        // Only possible in non-cyclic mode, once doScroll's clamp has let the offset reach a full
        // item beyond the first or last item.
        return !cyclic && count > 0
                && ((currentItem == 0 && scrollingOffset >= height)
                || (currentItem == count - 1 && scrollingOffset <= -height));
    }

    private void startScroller(int distance) {
        lastScrollY = 0;
        // The scroll always starts from 0, matching the reset of lastScrollY just above.
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        animationHandler.post(scrollStep);
    }

    private void fling(float velocityY) {
        lastScrollY = 0;
        justifying = false;
        // Velocity is negated so a downward finger fling gives a falling currY and therefore
        // positive, downward deltas in scrollStep. The bounds are practically unlimited; the end
        // of the list is caught by isPulledPastEnd.
        scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        animationHandler.post(scrollStep);
    }

    /** 滚回到对齐位置 */
    private void justify() {
        // A zero offset is already aligned, so the scroll ends at once instead of starting an
        // empty animation.
        if (scrollingOffset != 0) {
            justifying = true;
            startScroller(scrollingOffset);
        } else {
            finishScrolling();
        }
    }

    private void stopAnimation() {
        // Removes any queued frame and ends the scroller, so scrollStep does not run again.
        animationHandler.removeCallbacks(scrollStep);
        scroller.forceFinished(true);
    }

    private void startScrolling() {
        // The guard gives listeners one start per scroll session, however many drags and
        // animations it contains.
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        justifying = false;
        // Zeroing the offset snaps to exact alignment; listeners hear of the finish only if they
        // were told of a start.
        scrollingOffset = 0;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are always consumed, even when the wheel is disabled or empty, so they never
        // reach views beneath it.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any animation where it is, and justifying is cleared so the
                // finger, not the old run, decides what happens next.
                stopAnimation();
                justifying = false;
                downY = event.getY();
                lastTouchY = downY;
                dragged = false;
                if (getParent() != null) {
                    // Stops a parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragged && Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                    // Resetting here drops the slop distance, so the items do not jump by that
                    // amount when the drag starts.
                    lastTouchY = event.getY();
                    startScrolling();
                }
                if (dragged) {
                    int distance = (int) (event.getY() - lastTouchY);
                    if (distance != 0) {
                        doScroll(distance);
                        // Adding only the whole-pixel part, instead of setting lastTouchY to
                        // event.getY(), carries the fractional remainder into the next move.
                        lastTouchY += distance;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // Velocity is in pixels per second, capped at the system maximum; below the
                    // minimum, the wheel just snaps.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityY = velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        fling(velocityY);
                    } else {
                        justify();
                    }
                } else {
                    if (scrolling) {
                        // 按住时打断了滚动，松手后对齐
                        justify();
                    }
                    // A tap still reports a click even when it interrupted a scroll.
                    clickAt(event.getY());
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                justify();
                releaseVelocityTracker();
                break;
        }
        return true;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** 点到中线上下的某一项时通知点击监听 */
    private void clickAt(float y) {
        // The distance from the centre is rounded to whole items. With a 200-pixel view and
        // 40-pixel items, a tap at y 170 gives (70 + 20) / 40 = 2, two items below. A tap at y 110
        // gives 0, the centre item, which is ignored.
        int height = getItemHeight();
        int distance = (int) y - getHeight() / 2;
        int items = (distance > 0 ? distance + height / 2 : distance - height / 2) / height;
        if (items == 0) {
            return;
        }
        int count = getItemsCount();
        int index = currentItem + items;
        // Cyclic indices wrap; in non-cyclic mode, a tap outside the range reports nothing.
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        for (OnWheelClickedListener listener : clickingListeners) {
            listener.onItemClicked(this, index);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops queued frames so the main-thread handler keeps no pending work for a detached
        // view.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------- 测量与绘制

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getItemHeight();
        int widest = 0;
        int count = getItemsCount();
        // Without an exact width, every item is measured to find the widest, so the cost grows
        // with the item count; the previous view is passed back for reuse.
        if (count > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            View cached = null;
            for (int i = 0; i < count; i++) {
                cached = viewAdapter.getItem(i, cached, itemsLayout);
                if (cached != null) {
                    cached.measure(unspecified, unspecified);
                    widest = Math.max(widest, cached.getMeasuredWidth());
                }
            }
        }
        int desiredWidth = Math.max(widest + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        // Desired height is rows times item height plus padding, for example 5 × 40 = 200 pixels
        // with no padding.
        int desiredHeight = Math.max(height * visibleItems + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getItemHeight();
        // The shadows and lines are drawn even when there are no items.
        if (getItemsCount() > 0) {
            buildItems(height);
            drawItems(canvas, height);
        }
        drawShadowsAndLines(canvas, height);
    }

    /** 取出当前项上下需要画的各项 View，放进 itemsLayout 并按项高排好 */
    private void buildItems(int height) {
        int count = getItemsCount();
        // Rows on each side of currentItem: with a 200-pixel view and 40-pixel items, 200 / 40 / 2
        // + 1 = 3, so seven rows are built. The extra row covers items that show partly while the
        // offset is not zero.
        int half = Math.max(getHeight(), height * visibleItems) / height / 2 + 1;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            // Each old child goes back to the pool that matches the flag recorded when it was
            // added, before all children are removed.
            if (i < emptyFlags.length && emptyFlags[i]) {
                recycledEmptyItems.add(child);
            } else {
                recycledItems.add(child);
            }
        }
        itemsLayout.removeAllViews();
        firstItem = currentItem - half;
        int last = currentItem + half;
        // One flag per row, indexed by position - firstItem.
        emptyFlags = new boolean[last - firstItem + 1];
        int width = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int position = firstItem; position <= last; position++) {
            int index = position;
            boolean valid;
            if (cyclic) {
                index = ((position % count) + count) % count;
                valid = true;
            } else {
                // Without wrapping, rows before 0 or past the end are filled with the adapter's
                // empty item.
                valid = position >= 0 && position < count;
            }
            View view;
            if (valid) {
                view = viewAdapter.getItem(index, takeRecycled(recycledItems), itemsLayout);
            } else {
                view = viewAdapter.getEmptyItem(takeRecycled(recycledEmptyItems), itemsLayout);
            }
            if (view == null) {
                // A blank View keeps the row filled when the adapter returns null.
                view = new View(getContext());
            }
            // addView rejects a view that still has another parent, so the view is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            int k = position - firstItem;
            emptyFlags[k] = !valid;
            itemsLayout.addView(view);
            view.measure(widthSpec, heightSpec);
            // Rows are stacked at k * height inside itemsLayout, and drawItems uses these tops to
            // place them.
            view.layout(0, k * height, width, (k + 1) * height);
        }
    }

    private static View takeRecycled(List<View> cache) {
        // Takes from the front of the list; null tells the adapter there is nothing to reuse.
        return cache.isEmpty() ? null : cache.remove(0);
    }

    private void drawItems(Canvas canvas, int height) {
        // Shifts the rows so the current one is centred. With half = 3, 40-pixel items and a
        // 200-pixel view, top = 120 - 80 = 40, which puts the current row at 80 to 120, around the
        // centre at 100, before the offset is added.
        int top = (currentItem - firstItem) * height + (height - getHeight()) / 2;
        canvas.save();
        // Clipping to the padded area hides the extra rows built beyond the visible ones.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), -top + scrollingOffset);
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            canvas.save();
            canvas.translate(0, child.getTop());
            // itemsLayout is never attached to a window, so each child is drawn here directly.
            child.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    /** 上下两端渐隐，中间一项上下画线 */
    private void drawShadowsAndLines(Canvas canvas, int height) {
        int center = getHeight() / 2;
        // The shadows cover everything outside the centre row: with a 200-pixel view and 40-pixel
        // items, that is 0 to 80 and 120 to 200, and the lines sit at 80 and 120.
        int shadowHeight = Math.max(0, center - height / 2);
        topShadow.setBounds(0, 0, getWidth(), shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottomShadow.draw(canvas);
        canvas.drawLine(0, center - height / 2, getWidth(), center - height / 2, linePaint);
        canvas.drawLine(0, center + height / 2, getWidth(), center + height / 2, linePaint);
    }
}

/*
 * Draws one dot per page of a bound ViewPager in a centered row: filled for the current page,
 * outlined for the rest. setViewPager registers this view as the pager's page-change listener,
 * removing it from any pager bound before. onPageSelected then updates currentPage and redraws.
 * The page count is read from the pager's adapter on every measure and draw, so no count is cached
 * here.
 */
package com.brameto.Android2020.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器：每页一个圆点，当前页实心，其余空心，水平居中排列。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final int FILL_COLOR = 0xFFFFFFFF;
    private static final int STROKE_COLOR = 0xFFFFFFFF;

    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 圆点半径（像素） */
    private final float radius;
    /** 相邻圆点圆心距离（像素） */
    private final float spacing;
    private ViewPager viewPager;
    private int currentPage = 0;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp converted to pixels. At density 2 the radius is 6 px and the
        // center-to-center spacing is 24 px.
        radius = 3 * density;
        spacing = 12 * density;
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(FILL_COLOR);
        paintStroke.setStyle(Paint.Style.STROKE);
        // The outline is 1 dp wide.
        paintStroke.setStrokeWidth(density);
        paintStroke.setColor(STROKE_COLOR);
    }

    /** 绑定 ViewPager（可重复调用，换成新的 ViewPager 或新的适配器） */
    public void setViewPager(ViewPager view) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            currentPage = viewPager.getCurrentItem();
        }
        // requestLayout is needed because the wanted width depends on the page count of the new
        // pager.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Width spans first to last center plus both radii plus 2 extra pixels. Example: 4 pages
        // at density 2 give 3 * 24 + 12 + 2 = 86 px plus padding. No pages give just the padding.
        int wantedWidth = (int) (getPaddingLeft() + getPaddingRight()
                + (count > 0 ? (count - 1) * spacing + 2 * radius + 2 : 0));
        int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Clamps a page index left over from a larger adapter so the filled dot stays inside the
        // row.
        if (currentPage >= count) {
            currentPage = count - 1;
        }
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float rowWidth = (count - 1) * spacing;
        // rowWidth is the distance from the first to the last center, and half the spare width
        // goes on each side. With 4 pages, spacing 24 and content width 200, startX is paddingLeft
        // + 64.
        float startX = getPaddingLeft() + (contentWidth - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * spacing;
            if (i == currentPage) {
                canvas.drawCircle(cx, cy, radius, paintFill);
            } else {
                canvas.drawCircle(cx, cy, radius, paintStroke);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

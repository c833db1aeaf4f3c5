/*
 * The project's own class, not part of the handmark PullToRefresh library: it lives in the
 * library's package and is written here beside the stand-ins for that library and for the baoyz
 * SwipeMenuListView (neither obtainable from a registry).
 *
 * A pull-to-refresh wrapper (see PullToRefreshBase) whose refreshable view is a
 * SwipeMenuListView, so rows can also be swiped to show their menu. The list gets the wrapper's
 * XML attributes (divider, dividerHeight, cacheColorHint, ...). No loading row is added to it, so
 * item positions are those of the app's own rows.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSwipeMenuListview extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public PullToRefreshSwipeMenuListview(Context context) {
        super(context);
    }

    public PullToRefreshSwipeMenuListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        return new SwipeMenuListView(context, attrs);
    }
}

/*
 * Stand-in for the handmark PullToRefresh library (not obtainable from a registry): the
 * pull-to-refresh wrapper around a plain ListView. See PullToRefreshBase for the behaviour.
 * The ListView gets the wrapper's XML attributes (divider, dividerHeight, cacheColorHint, ...).
 * No loading row is added to it, so item positions are those of the app's own rows.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The base constructor clears this list's id, so it ends up with none, unlike the library,
        // which gives its ListView the id android.R.id.list.
        return new ListView(context, attrs);
    }
}

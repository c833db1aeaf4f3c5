/*
 * Stand-in for the baoyz SwipeMenuListView library (not obtainable from a registry): the menu
 * revealed when a row is swiped to the left, a row of SwipeMenuItems laid out left to right.
 * The list makes one for each row view (so for that row's view type) and lets the
 * SwipeMenuCreator fill it.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    /**
     * Takes no Context, unlike the library's public SwipeMenu(Context) constructor.
     */
    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getItems() {
        return mItems;
    }
}

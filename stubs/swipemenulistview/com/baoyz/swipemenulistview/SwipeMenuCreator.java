/*
 * Stand-in for the baoyz SwipeMenuListView library (not obtainable from a registry): builds the
 * menu of a row. SwipeMenuListView calls create() once for each row view it makes, with an empty
 * menu for that row's view type, before the menu can be shown.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}

/*
 * Stand-in for the handmark PullToRefresh library (not obtainable from a registry): the texts of
 * a loading indicator. PullToRefreshBase.getLoadingLayoutProxy(start, end) hands one out; what is
 * set here is shown in the small label above (start) or below (end) the list while pulling.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** Text shown while the user pulls but has not pulled far enough yet. */
    void setPullLabel(CharSequence pullLabel);

    /** Text shown while the refresh runs (after release, until onRefreshComplete()). */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /** Text shown once the pull is far enough that letting go starts a refresh. */
    void setReleaseLabel(CharSequence releaseLabel);
}

/*
 * Pages through a fixed list of views made in advance: each page is the view itself, added to the
 * pager when it is created and removed when it is destroyed.
 */
package com.brameto.Android2020.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页：每页一个已填充的 View
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<View> views;

    /**
     * The activity argument is neither stored nor used.
     */
    public ViewPagerAdapter(List<View> views, Activity activity) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so a key matches only its own page
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each entry has to be a separate View with no other parent, because addView throws for a
        // view that is already attached somewhere.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}

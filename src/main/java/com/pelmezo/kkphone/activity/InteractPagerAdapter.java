/*
 * Serves each page as the very View stored in the list, so a page's key and its view are the same
 * object and isViewFromObject is an identity check. No pager state is saved or restored.
 */
package com.pelmezo.kkphone.activity;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager adapter over a fixed list of page views.
 */
public class InteractPagerAdapter extends InteractPagerAdapter2 {
    final InteractActivity_bottom activity;

    private List<View> views;
    public InteractPagerAdapter(InteractActivity_bottom activity, List<View> views) {
        super(activity, views);
        this.activity = activity;
        this.views = views;
    }

    public int getCount() {
        // A null list yields zero pages instead of an exception.
        return views!=null?views.size():0;
    }

    public void startUpdate(View container) {
    }

    /**
     * The position must be a valid list index; the view is inserted at child index 0 and returned
     * as its own key.
     */
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(views.get(position), 0);
        return views.get(position);
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(views.get(position));
    }

    public void finishUpdate(View container) {
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Parcelable saveState() {
        return null;
    }
}

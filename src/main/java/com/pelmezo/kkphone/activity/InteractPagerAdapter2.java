/*
 * Serves a fixed list of prebuilt views to a ViewPager. Each page's key object is the View itself:
 * it is added to the container when instantiated and removed when destroyed. That is why
 * isViewFromObject compares by identity.
 */
package com.pelmezo.kkphone.activity;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class InteractPagerAdapter2 extends
		android.support.v4.view.PagerAdapter {
	final android.app.Activity activity;
	private List views;

	public InteractPagerAdapter2(android.app.Activity activity, List views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager rather than a crash.
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position), 0);
		// Returning the view as the key lets isViewFromObject match the page by reference.
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so after recreation the pages come only from the list given to the
		// constructor.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

}

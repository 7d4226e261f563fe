/*
 * Pager adapter for BackgroundImagesActivity's single page. Every position, including the default
 * branch, returns a new ImageGridFragment, and getCount reports one page to match the one action
 * bar tab.
 */
package com.almenex.penaflex.maker2018.TabView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ImagePagerAdapter extends FragmentPagerAdapter 
{
	Context context;
	public ImagePagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int i) {
		switch (i) {
		case 0:
			return new ImageGridFragment();

		default:
			return new ImageGridFragment();
		}
	}
	@Override
	public int getCount() {
		return 1;
	}
}

/*
 * Supplies the single page of PoetryActivity's pager. Position 0 yields a new FirstFragment, and
 * any other position returns null, which a getCount of 1 keeps from being asked for.
 */
package com.almenex.penaflex.maker2018.TabView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FirstPagerAdapter extends FragmentPagerAdapter 
{
	Context context;
	public FirstPagerAdapter(FragmentManager fm, Context context) 
	{
		super(fm);
		this.context = context;
	}
	@Override
	public Fragment getItem(int i) 
	{
		switch (i) 
		{
		case 0:
			return new FirstFragment();
		}
		return null;
	}
	@Override
	public int getCount() 
	{
		return 1;
	}
}

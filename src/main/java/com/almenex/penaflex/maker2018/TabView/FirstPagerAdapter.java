package com.almenex.penaflex.maker2018.TabView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.s;

public class FirstPagerAdapter extends s 
{
	Context context;
	public FirstPagerAdapter(FragmentManager fm, Context context) 
	{
		super(fm);
		this.context = context;
	}
	@Override
	public Fragment a(int i) 
	{
		switch (i) 
		{
		case 0:
			return new FirstFragment();
		}
		return null;
	}
	@Override
	public int b() 
	{
		return 1;
	}
}

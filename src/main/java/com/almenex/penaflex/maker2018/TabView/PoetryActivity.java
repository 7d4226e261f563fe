/*
 * Shows a tabbed screen whose one page, from FirstPagerAdapter, is the FirstFragment grid, with a
 * banner ad above it. onCreate fills the adlayout container with a banner and hides it when there
 * is no network. It then builds the pager and one icon tab and keeps them in step in both
 * directions. Unlike the other tab activities here, this one creates no interstitial and sets no
 * action bar background.
 */
package com.almenex.penaflex.maker2018.TabView;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.almenex.penaflex.maker2018.R;

public class PoetryActivity extends FragmentActivity 
{
	ViewPager viewPager;
	FirstPagerAdapter pagerAdapter;
	ActionBar actionBar;
	/**
	 * Returns true for a network that is connected or still connecting. Returns false when there
	 * is no active network.
	 */
	private boolean isNetworkAvailable() 
	{
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
		boolean isAvailable = false;
		if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())
			isAvailable = true;
		return isAvailable;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poetry);
		LinearLayout layout = (LinearLayout) findViewById(R.id.adlayout);
		com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getResources().getString(R.string.adMobId));
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// The load is requested even when offline. Only the container's visibility depends on the
		// check, so an empty banner takes no space.
		adView.loadAd(adRequest);
		if (isNetworkAvailable()) 	
			layout.setVisibility(View.VISIBLE);
		else
			layout.setVisibility(View.GONE);
		pagerAdapter = new FirstPagerAdapter(getSupportFragmentManager(),getApplicationContext());
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Swipes select the matching tab. With one page, the index is always 0.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int index) 
			{
				actionBar = getActionBar();
				actionBar.setSelectedNavigationItem(index);
			}
		});
		viewPager.setAdapter(pagerAdapter);
		actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		
		ActionBar.TabListener tabListener = new ActionBar.TabListener() {

			public void onTabUnselected(ActionBar.Tab tab,FragmentTransaction ft){}
			// Moves the pager to the tab. On every selection it also stores the constant 3 under
			// the saved tab preference.
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				viewPager.setCurrentItem(tab.getPosition());
				PrefsHelper.setSavedTab(PoetryActivity.this, 3);
			}
			public void onTabReselected(ActionBar.Tab tab,FragmentTransaction ft) {}
		};

		actionBar.addTab(actionBar.newTab().setIcon(R.drawable.header)
				.setTabListener(tabListener));
	}
}

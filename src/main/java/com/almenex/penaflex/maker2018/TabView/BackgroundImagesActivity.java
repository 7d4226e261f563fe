/*
 * Shows a tabbed screen whose one page, supplied by ImagePagerAdapter, is a grid of background
 * images, together with a banner ad and an interstitial ad. onCreate sets things up in a fixed
 * order. First the banner goes into the adlayout container. Then the interstitial is created and
 * preloaded. Last, the pager and the action bar tab are wired so that each one moves the other.
 * The interstitial is kept in a static field, so each new instance of this activity replaces the
 * one stored before it.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.almenex.penaflex.maker2018.R;

public class BackgroundImagesActivity extends FragmentActivity 
{
	public static InterstitialAd interstitialAd;
	ViewPager viewPager;
	ImagePagerAdapter pagerAdapter;
	ActionBar actionBar;
	/**
	 * Counts a network that is still connecting as available. Returns false when
	 * getActiveNetworkInfo yields null, which means there is no active network.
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
	/**
	 * Requests a fresh ad into the static interstitial. interstitialAd must already exist and have
	 * its unit id set, which onCreate does before the first call.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_background_images);
		LinearLayout layout = (LinearLayout) findViewById(R.id.adlayout);
		com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getResources().getString(R.string.adMobId));
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// The banner load is requested whether or not a network is present. The check below only
		// decides whether its container takes up space: with no network the layout is GONE, so the
		// empty banner leaves no gap.
		adView.loadAd(adRequest);
		if (isNetworkAvailable()) 
		{
			layout.setVisibility(View.VISIBLE);
		}
		else 
		{
			layout.setVisibility(View.GONE);
		}
		//--------Interstitial Add---------------------
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interadMobId));
		loadInterstitialAd();
		// Reloading when an ad closes keeps another one ready for the next time a grid cell is
		// tapped.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {				
				loadInterstitialAd();
				super.onAdClosed();
			};
		});

		pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(),getApplicationContext());
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps the tab bar in step when the user swipes. With one page and one tab, the index is
		// always 0.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() 
		{
			@Override
			public void onPageSelected(int index) 
			{
				actionBar = getActionBar();
				actionBar.setSelectedNavigationItem(index);
			}
		});
		viewPager.setAdapter(pagerAdapter);
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getDrawable(R.drawable.footer_3));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		ActionBar.TabListener tabListener = new ActionBar.TabListener() 
		{
			public void onTabUnselected(ActionBar.Tab tab,FragmentTransaction ft) {}
			// Moves the pager to the tapped tab's position. On every selection it also stores the
			// constant 3 under the alternate tab preference.
			public void onTabSelected(ActionBar.Tab tab,FragmentTransaction ft)
			{
				viewPager.setCurrentItem(tab.getPosition());
				PrefsHelper.setAltTab(BackgroundImagesActivity.this, 3);
			}
			public void onTabReselected(ActionBar.Tab tab,FragmentTransaction ft) {}
		};
		// Only one tab is added, matching the 1 returned by ImagePagerAdapter.getCount().
		actionBar.addTab(actionBar
				.newTab()
				.setIcon(R.drawable.header)
				.setTabListener(tabListener));
	}
}

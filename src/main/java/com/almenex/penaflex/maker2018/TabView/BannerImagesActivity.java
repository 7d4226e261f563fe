/*
 * Shows a tabbed screen whose one page, built by the inner BannerPagerAdapter, is an
 * ImageGridFragment2, together with a banner ad and an interstitial ad. onCreate sets things up in
 * order: it fills the adlayout container with a banner, creates and preloads the interstitial,
 * then builds the pager and the single action bar tab. Swiping the pager selects the matching tab,
 * and selecting the tab moves the pager and records a value in the last tab preference. The
 * interstitial lives in a static field that each onCreate replaces.
 */
package com.almenex.penaflex.maker2018.TabView;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.almenex.penaflex.maker2018.R;

public class BannerImagesActivity extends FragmentActivity {
	ViewPager viewPager;
	BannerPagerAdapter pagerAdapter;
	ActionBar actionBar;
	public static InterstitialAd interstitialAd;
	/**
	 * Treats a connecting network as available. Returns false when there is no active network,
	 * because getActiveNetworkInfo then returns null.
	 */
	private boolean isNetworkAvailable() {

		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
		boolean isAvailable = false;
		if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
			// Network is present and connected
			isAvailable = true;
		}
		return isAvailable;
	}

		
		/**
		 * Needs interstitialAd to be constructed and given its unit id first. onCreate does this
		 * before the first call, and the close listener calls it again later.
		 */
		private void loadInterstitialAd() {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}

	/**
	 * This is an inner class, so it holds a reference to the enclosing activity. Both switch
	 * branches return a new ImageGridFragment2, so every position yields the same kind of page.
	 */
	public class BannerPagerAdapter extends FragmentPagerAdapter {
		Context context;

		public BannerPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			this.context = context;
		}

		@Override
		public Fragment getItem(int i) {
			switch (i) {
			case 0:
				return new ImageGridFragment2();

			default:
				return new ImageGridFragment2();
			}
		}

		@Override
		public int getCount() {
			// Must match the single tab added in onCreate, because onPageSelected passes the page
			// index straight to setSelectedNavigationItem.
			return 1;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner_images);
		LinearLayout layout = (LinearLayout) findViewById(R.id.adlayout);
		com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getResources().getString(R.string.adMobId));
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// The banner request goes out regardless of connectivity. The check below only hides the
		// container when there is no network, so an unfilled banner takes no room.
		adView.loadAd(adRequest);
		if (isNetworkAvailable()) {
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}
		//--------Interstitial Add---------------------
				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId(getResources().getString(R.string.interadMobId));
				loadInterstitialAd();
				// Once an ad is closed it has been used, so a new load starts right away for the
				// next display.
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {				
						
						loadInterstitialAd();
						super.onAdClosed();
					};
				});
				
		pagerAdapter = new BannerPagerAdapter(getSupportFragmentManager(),
				getApplicationContext());
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps the tab bar in step with swipes. With a single page, the index passed is always 0.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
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
		ActionBar.TabListener tabListener = new ActionBar.TabListener() {

			public void onTabUnselected(ActionBar.Tab tab,
					FragmentTransaction ft) {

			}

			// Moves the pager to the tab's position. On each selection it also writes the constant
			// 3 under the last tab preference key.
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				viewPager.setCurrentItem(tab.getPosition());
				PrefsHelper.setLastTab(BannerImagesActivity.this, 3);

			}

			public void onTabReselected(ActionBar.Tab tab,
					FragmentTransaction ft) {

			}
		};
		actionBar.addTab(actionBar.newTab().setIcon(R.drawable.header)
				.setTabListener(tabListener));
	}
}

/*
 * Start menu of the app: a banner, an interstitial shown before opening the editor, and entries
 * for the gallery, two store pages and sharing a text link to the app. onCreate sets up both ads,
 * initializes the shared ImageLoader and attaches this activity as click listener to the five
 * buttons. The interstitial listener opens the editor after the ad closes and requests the next
 * ad. onResume requests another interstitial each time the menu returns to the foreground.
 */
package com.almenex.penaflex.maker2018;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MenuClass extends Activity implements View.OnClickListener {
	/**
	 * A separate static field from ImageDetail.interstitialAd, even though both have the same
	 * name; it is replaced on each onCreate.
	 */
	public static InterstitialAd interstitialAd;

	private ImageView startImageView, myWorkView, rateUsView, moreAppsView, shareAppView;

	/**
	 * Requires interstitialAd to be set, which onCreate does before the first call and before
	 * onResume can run.
	 */
	private void loadAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Returns false when no active network exists or it is neither connected nor connecting.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// Only startImage goes through the interstitial; the other four entries act immediately.
		switch (view.getId()) {
			case R.id.startImage: {
				// When interstitialAd.isLoaded() is true, WorkONIMAGEActivity is started from the
				// listener's onAdClosed() instead of here.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					startActivity(new Intent(MenuClass.this, WorkONIMAGEActivity.class));
				}
			}
			break;

			case R.id.myWork: {
				startActivity(new Intent(MenuClass.this, TattoGallery.class));
			}
			break;

			case R.id.moreapps: {
				try {
					// ActivityNotFoundException is caught so a device with nothing able to open
					// the URL just ignores the tap.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
				} catch (ActivityNotFoundException e) {
				}
			}
			break;

			case R.id.rateus: {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.bannermaker")));
				} catch (ActivityNotFoundException e) {
				}
			}
			break;

			case R.id.shareapp: {
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					// Plain-text body with the store link between blank lines; the app name goes
					// in the subject.
					String shareText = "\nLet me recommend you this application\n\n"
							+
							"https://play.google.com/store/apps/details?id=com.example.bannermaker"
							+ " \n\n";
					intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
					intent.putExtra(Intent.EXTRA_TEXT, shareText);
					// The surrounding catch of Exception means any failure to start the chooser
					// leaves the menu unchanged with no message.
					startActivity(Intent.createChooser(intent, "choose one"));
				} catch (Exception e) {
				}
			}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu);
		// The ad container is looked up from the menu layout, so setContentView must run first.
		LinearLayout adBackground = (LinearLayout) findViewById(R.id.adlayout);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getResources().getString(R.string.adMobId));
		adBackground.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
		adBackground.setVisibility(isNetworkAvailable() ? View.VISIBLE : View.GONE);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interadMobId));
		loadAd();
		// onAdClosed() starts the editor and then requests a new ad for the next tap.
		interstitialAd.setAdListener(new AdListener() {
			public void onAdClosed() {
				startActivity(new Intent(MenuClass.this, WorkONIMAGEActivity.class));
				loadAd();
				super.onAdClosed();
			}
		});

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		startImageView = (ImageView) findViewById(R.id.startImage);
		myWorkView = (ImageView) findViewById(R.id.myWork);
		rateUsView = (ImageView) findViewById(R.id.rateus);
		moreAppsView = (ImageView) findViewById(R.id.moreapps);
		shareAppView = (ImageView) findViewById(R.id.shareapp);
		// This sets the configuration of ImageLoader.getInstance(); ImageDetail loads through the
		// same instance without setting one.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getApplicationContext());
		// init must run before any ImageLoader.getInstance() load call elsewhere in the app.
		ImageLoader.getInstance().init(config);
		startImageView.setOnClickListener(this);
		myWorkView.setOnClickListener(this);
		moreAppsView.setOnClickListener(this);
		rateUsView.setOnClickListener(this);
		shareAppView.setOnClickListener(this);
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * Runs on the first start right after onCreate and again whenever the user comes back, e.g.
	 * from the editor or gallery.
	 */
	protected void onResume() {
		loadAd();
		super.onResume();
	}
}

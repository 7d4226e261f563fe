/*
 * Shows one image, named by the "ImgUrl" extra, and lets the user share it to one fixed app, to
 * any app, or delete the file behind it. onCreate builds the banner, creates the interstitial and
 * starts loading it, attaches this activity as click listener to the four buttons, and loads the
 * image in the background into mainImageView. Every click path and the delete dialog read the same
 * imgUrl field. Delete goes through the interstitial when one is loaded and otherwise opens the
 * dialog directly. A successful delete returns RESULT_OK and closes the screen.
 */
package com.almenex.penaflex.maker2018;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.photo.common.ImageOptions;
import com.photo.common.ImageLoadError;

import java.io.File;

public class ImageDetail extends Activity implements View.OnClickListener {
	private ImageView mainImageView;
	private ImageView instaButton, whatsappButton, shareButton, deleteButton;
	/**
	 * Static, so each onCreate replaces the instance; loadAd() and the delete branch both depend
	 * on onCreate having assigned it first.
	 */
	public static InterstitialAd interstitialAd;
	private String imgUrl = null;
	public static boolean adShown = false;

	/**
	 * Sends a new empty request on the current interstitial; calling this before onCreate assigns
	 * interstitialAd throws NullPointerException.
	 */
	private void loadAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * True only when there is an active network that is connected or connecting; with no active
	 * network getActiveNetworkInfo() returns null and the result is false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
				CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Builds a yes/cancel confirmation; only the positive button touches the file, and the
	 * negative one just closes the dialog.
	 */
	private void showDeleteDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(getResources().getString(R.string.removeOpt));

		alertDialog.setMessage(getResources().getString(R.string.removeTxt));

		alertDialog.setPositiveButton(
				getResources().getString(R.string.yestxt),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						File f = new File(Uri.parse(imgUrl).getPath());
						boolean deletedFile = f.delete();
						if (deletedFile) {
							// RESULT_OK lets a caller that used startActivityForResult know the
							// image is gone before this screen finishes.
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(R.string.errorImg),
									Toast.LENGTH_LONG).show();
						}
					}
				});

		alertDialog.setNegativeButton(
				getResources().getString(R.string.canceltxt),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alert = alertDialog.create();
		alert.show();
	}

	/**
	 * getApplicationInfo throws NameNotFoundException when the package is absent; catching that
	 * exception is the only way this returns false.
	 */
	private boolean isInstagramInstalled() {
		boolean installed = false;
		PackageManager pm = getPackageManager();
		try {
			pm.getApplicationInfo("com.instagram.android", 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return installed;
	}

	private boolean isWhatsappInstalled() {
		boolean installed = false;
		PackageManager pm = getPackageManager();
		try {
			pm.getApplicationInfo("com.whatsapp", 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return installed;
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Each sharing branch sends ACTION_SEND with type image/jpeg and imgUrl parsed as
		// EXTRA_STREAM.
		switch (v.getId()) {
		case R.id.instaBtn:
			// When the target app is missing, a toast explains it and its store page opens
			// instead; no share is attempted.
			if (!isInstagramInstalled()) {
				Toast.makeText(this,
						getResources().getString(R.string.instaTxt),
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.instagram.android")));
			} else {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imgUrl));
				// setPackage limits resolution to that one package, so the image goes straight to
				// it without a chooser.
				shareIntent.setPackage("com.instagram.android");
				startActivity(shareIntent);
			}
			break;

		case R.id.whatsappBtn:
			if (!isWhatsappInstalled()) {
				Toast.makeText(this,
						getResources().getString(R.string.whatsappTxt),
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=com.whatsapp&hl=en")));
			} else {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				shareIntent.setPackage("com.whatsapp");
				if (shareIntent == null) {
					return;
				}
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imgUrl));
				String chooserTitle = getResources().getString(R.string.shareTxt);
				// The chooser wraps an intent already bound to one package, so only that package's
				// matching activities are offered.
				shareIntent = Intent.createChooser(shareIntent, chooserTitle);
				startActivity(shareIntent);
			}

			break;
		case R.id.shareBtn:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imgUrl));
			// A literal title, unlike the other chooser, which uses a string resource.
			String chooserTitle = "via";
			shareIntent = Intent.createChooser(shareIntent, chooserTitle);
			startActivity(shareIntent);
			break;
		case R.id.deleteBtn:
			// When interstitialAd.isLoaded() is true, only show() runs here, and the delete dialog opens
			// later from the listener's onAdClosed() below.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				showDeleteDialog();
			}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail);
		mainImageView = (ImageView) findViewById(R.id.mainImageView);
		LinearLayout adBackground = (LinearLayout) findViewById(R.id.adlayout);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getResources().getString(R.string.adMobId));
		adBackground.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
		// Visibility is decided once from the connectivity state at creation; the banner request
		// is sent either way.
		adBackground.setVisibility(isNetworkAvailable() ? View.VISIBLE
				: View.GONE);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interadMobId));
		loadAd();
		// onAdClosed() opens the dialog and calls loadAd() again, so the next delete tap uses a new
		// request.
		interstitialAd.setAdListener(new AdListener() {
			public void onAdClosed() {
				showDeleteDialog();
				loadAd();
				super.onAdClosed();
			}
		});

		instaButton = (ImageView) findViewById(R.id.instaBtn);
		whatsappButton = (ImageView) findViewById(R.id.whatsappBtn);
		shareButton = (ImageView) findViewById(R.id.shareBtn);
		deleteButton = (ImageView) findViewById(R.id.deleteBtn);
		// imgUrl is read before the listeners are attached, so no click can run with it still
		// unset from this screen.
		imgUrl = getIntent().getStringExtra("ImgUrl");
		instaButton.setOnClickListener(this);
		whatsappButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		// On failure ImageLoadError gets this activity; on success the bitmap goes straight to
		// mainImageView.
		ImageLoader
				.getInstance().loadImage(imgUrl, ImageOptions.build(true),
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								ImageLoadError.show(ImageDetail.this);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								mainImageView.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});

	}
}

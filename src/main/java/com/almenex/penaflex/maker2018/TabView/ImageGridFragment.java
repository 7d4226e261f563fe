/*
 * Shows the backgroundImages resources in a grid. Tapping a cell finishes the host activity with
 * that cell's index as the result, then shows the interstitial if one is loaded. onCreateView sets
 * the cell size to half the screen's width and height, creates and preloads the interstitial,
 * wires the click handler, and then attaches ImageGridAdapter. For each cell, the adapter's
 * getView calls loadBitmap, which decodes and scales each resource once, stores it in bitmapCache
 * by position, and reuses it after that.
 */
package com.almenex.penaflex.maker2018.TabView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.almenex.penaflex.maker2018.R;
import com.almenex.penaflex.maker2018.util.AppConstants;

import java.util.HashMap;

public class ImageGridFragment extends  Fragment
{
	GridView gridView;
	public ImageGridAdapter adapter;
	public static InterstitialAd interstitialAd;
	private int imageWidth,imageHeight;
	String statusText = "";
	/**
	 * Keyed by grid position. It keeps every decoded image until an OutOfMemoryError clears all of
	 * them.
	 */
	private HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
	private int gridColumns = 2;

	// Decodes and scales the image at the given index, caching the result
	private Bitmap loadBitmap(Integer i)
	{
		Bitmap bitmap = null;
		try 
		{
			if (bitmapCache.containsKey(i)) 
				bitmap = bitmapCache.get(i);
			else
			{
				// i must lie within backgroundImages. getCount returns that array's length, so the
				// grid never asks past the end.
				bitmap = BitmapFactory.decodeResource(getResources(),AppConstants.backgroundImages[i],null);
				bitmap = AppConstants.scaleBitmap(bitmap, ScaleOptions.ScaleMode.FIT,imageWidth,imageHeight);
				bitmapCache.put(i, bitmap);
				// The refresh makes the grid call getView again. That call is served from the
				// cache, so decoding and refreshing happen only once per position.
				adapter.notifyDataSetChanged();
			}
		}
		catch (OutOfMemoryError e)
		{
			// Returns null if decoding failed, or the unscaled bitmap if scaling failed. Nothing
			// is cached, so that position is tried again on its next getView.
			bitmapCache.clear();
		}
		return bitmap;
	}
	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View root = inflater.inflate(R.layout.one_frag, container, false);
		gridView = (GridView) root.findViewById(R.id.gridView);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Half of each screen dimension, with the remainder dropped. For example, 1080 x 1920
		// pixels gives 540 x 960.
		imageWidth = dm.widthPixels / 2;  
		imageHeight = dm.heightPixels / 2;  
		Bundle arguments = getActivity().getIntent().getExtras();
		if (arguments != null)
			arguments.getInt("Index");
		//--------Interstitial Add---------------------
		interstitialAd = new InterstitialAd(getContext());
		interstitialAd.setAdUnitId(getResources().getString(R.string.interadMobId));
		loadInterstitialAd();
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {				
				
				loadInterstitialAd();
				super.onAdClosed();
			};
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent i = new Intent();
				// The index is sent as a String under "result", so the first cell sends "0".
				i.putExtra("result", ""+position);
				getActivity().setResult(Activity.RESULT_OK, i);
				// The host finishes before show is called. If no ad has loaded, nothing more
				// happens.
				getActivity().finish();
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
					}
		});
		// Created after imageWidth and imageHeight are set, because loadBitmap reads those
		// fragment fields when the grid asks for its first views.
		adapter = new ImageGridAdapter(getActivity(),imageWidth, imageHeight);
		gridView.setAdapter(adapter);
		return root;
	}
	public class ImageGridAdapter extends BaseAdapter
	{
		public Context context = getActivity();
		private LayoutInflater inflater;
		private int imageWidth;
		private int imageHeight;
		public ImageGridAdapter(Context context, int imageWidth, int imageHeight)
		{
			this.context = context;
			this.imageWidth = imageWidth;
			this.imageHeight = imageHeight;
		}
		/**
		 * Sets how many cells the grid holds. getItem returns null and getItemId returns 0 for
		 * every position.
		 */
		public int getCount() 
		{
			return AppConstants.backgroundImages.length;
		}
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,ViewGroup parent)
		{

			// Every call inflates a new cell view, and the inflater comes from the context passed
			// to the constructor.
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.image_gridview_adapter, null);
			((ImageView) view.findViewById(R.id.image)).setImageBitmap(loadBitmap(position));

			return view;
		}
	}

}

/*
 * Fills a grid with every image listed in AppConstants.bannerImages. Each image is decoded when
 * its cell is first drawn, scaled to the screen size measured in onCreateView and kept in a
 * per-position cache. Tapping a cell sends its position back to the hosting activity as a result
 * and finishes that activity. An interstitial ad is created and loaded when the view is built,
 * reloaded each time it is closed, and shown on a tap if one is already loaded.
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

/**
 * Shows a grid of every image in AppConstants.bannerImages; a tap returns the tapped position to the
 * hosting activity as its result and finishes it.
 */
public class ImageGridFragment2 extends Fragment {
    GridView gridView;
    String label = "";

    /**
     * Maps a grid position to its scaled bitmap, so a cell scrolled back into view is not decoded
     * again; it is emptied on OutOfMemoryError.
     */
    private HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Screen size in pixels, set in onCreateView before the adapter exists; loadBitmap fits every
     * image within these bounds.
     */
    private int screenHeight;

    private int columns = 2;

    private int screenWidth;

    // decodes and scales the image at the given position, caching the result
    private Bitmap loadBitmap(Integer position) {
        // Stays null if decoding runs out of memory. If only the scaling step fails, this still
        // holds the unscaled decoded bitmap, which is then returned without being cached.
        Bitmap bitmap = null;
        try {
            if (this.bitmapCache.containsKey(position)) {
                return this.bitmapCache.get(position);
            }
            bitmap = BitmapFactory.decodeResource(getResources(), AppConstants.bannerImages[position.intValue()], null);
            bitmap = AppConstants.scaleBitmap(bitmap, ScaleOptions.ScaleMode.FIT, this.screenWidth, this.screenHeight);
            this.bitmapCache.put(position, bitmap);
            adapter.notifyDataSetChanged();
        } catch (OutOfMemoryError e) {
            // Dropping every cached bitmap frees memory for later calls; the bitmap from this call
            // is not stored.
            this.bitmapCache.clear();
        }
        return bitmap;
    }

    public ImageAdapter adapter;
    /**
     * Static, so each onCreateView replaces the ad object shared by every instance of this
     * fragment.
     */
    public static InterstitialAd interstitialAd;

    public class ImageAdapter extends BaseAdapter {
        /**
         * The constructor overwrites this with its own Context argument.
         */
        public Context context = ImageGridFragment2.this.getActivity();
        private LayoutInflater inflater;
        private int columnWidth;
        private int columnHeight;

        public ImageAdapter(Context c, int width, int height) {
            context = c;
            columnWidth = width;
            columnHeight = height;
        }

        @Override
        public int getCount() {
            // One cell per array entry, so the position passed to getView indexes bannerImages
            // directly.
            return AppConstants.bannerImages.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // inflate a new item view for each position
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView = inflater.inflate(R.layout.image_gridview_adapter, null);

            ImageView imageView = (ImageView) gridView.findViewById(R.id.image);
            // A cached bitmap is reused; otherwise the image is decoded and scaled here, on the UI
            // thread where getView runs.
            imageView.setImageBitmap(loadBitmap(position));
            return gridView;
        }
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.banner_frag, container, false); // inflate layout for this fragment
        gridView = (GridView) view.findViewById(R.id.gridView);

        DisplayMetrics metrics = new DisplayMetrics();
        // These sizes are measured before the adapter is built at the end of this method, because
        // loadBitmap reads them.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            int position = extras.getInt("Index");
        }
        // The ad is requested as soon as it is created, and the listener below requests another
        // after each close, so a later tap can find one loaded.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interadMobId));
        loadAd();

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
                super.onAdClosed();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                // The position is sent as a string, e.g. the fourth cell gives "3", so the
                // receiving activity must parse it back to a number.
                intent.putExtra("result", position + "");
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });

        // Created last, after the screen size is known and both listeners are in place.
        adapter = new ImageAdapter(getActivity(), screenWidth, screenHeight);
        gridView.setAdapter(adapter);
        return view;
    }
}

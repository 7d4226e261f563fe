/*
 * Holds static resource tables, preference key strings and the keyboardOpen flag shared across the
 * editor screens. It also holds scaleBitmap, which works out one scale factor per axis and applies
 * the smaller (FIT) or the larger (CROP) to both sides. Static fields last as long as the process,
 * so every screen reads and writes the same flag.
 */
package com.almenex.penaflex.maker2018.util;

import android.graphics.Bitmap;

import com.almenex.penaflex.maker2018.R;
import com.almenex.penaflex.maker2018.TabView.ScaleOptions;

/**
 * Image tables, preference keys and shared state of the editor screens.
 */
public class AppConstants {

    /** The editor picks one of the first 20 at start. */
    public static final int[] backgroundImages = {
            R.drawable.bg_0, R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4,
            R.drawable.bg_5, R.drawable.bg_6, R.drawable.bg_7, R.drawable.bg_8, R.drawable.bg_9,
            R.drawable.bg_10, R.drawable.bg_11, R.drawable.bg_12, R.drawable.bg_13, R.drawable.bg_14,
            R.drawable.bg_15, R.drawable.bg_16, R.drawable.bg_17, R.drawable.bg_18, R.drawable.bg_19};

    public static final int[] bannerImages = {
            R.drawable.banner_0, R.drawable.banner_1, R.drawable.banner_2, R.drawable.banner_3};

    public static final int[] poetryImages = {
            R.drawable.poetry_0, R.drawable.poetry_1, R.drawable.poetry_2, R.drawable.poetry_3};

    public static final String savedTabKey = "savedTab";
    public static final String altTabKey = "altTab";
    public static final String lastTabKey = "lastTab";

    /** True while the editor's in-app keyboard is open, so back closes it first. */
    public static boolean keyboardOpen = false;

    /**
     * FIT keeps the aspect ratio inside width x height; CROP fills width x height and cuts off
     * what overflows, keeping the centre.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, ScaleOptions.ScaleMode mode, int width, int height) {
        // Float division keeps factors below 1. Example: a 400x200 bitmap scaled to 100x100 gives
        // scaleX 0.25 and scaleY 0.5.
        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();
        if (mode == ScaleOptions.ScaleMode.FIT) {
            // With the smaller factor, 0.25, the 400x200 example becomes 100x50, so one side can
            // fall short of the target.
            float scale = Math.min(scaleX, scaleY);
            return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        // With the larger factor, 0.5, the example becomes 200x100, and the crop below keeps x 50
        // to 150 and the full height.
        float scale = Math.max(scaleX, scaleY);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2,
                (scaled.getHeight() - height) / 2, width, height);
    }
}

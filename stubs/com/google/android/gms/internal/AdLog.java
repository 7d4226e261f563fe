package com.google.android.gms.internal;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger: writes to the Android log.
 */
public final class kj {
    private static final String TAG = "Ads";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void b(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}

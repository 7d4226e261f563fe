/*
 * build returns an empty request; the real builder also accepts settings such as keywords.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request (ads are not rebuilt here): carries nothing.
 */
public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

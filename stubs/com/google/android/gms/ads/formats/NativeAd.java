/*
 * Abstract base whose subclasses supply the wrapped ad.
 */
package com.google.android.gms.ads.formats;

/**
 * Stand-in for the ad SDK's native ad: {@code getWrappedAd()} gives the wrapped ad handed to the
 * delegate.
 */
public abstract class NativeAd {
    public abstract Object getWrappedAd();
}

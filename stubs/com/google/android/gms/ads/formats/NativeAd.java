package com.google.android.gms.ads.b;

/**
 * Stand-in for the ad SDK's native ad: {@code a()} gives the wrapped ad handed to the delegate.
 */
public abstract class c {
    public abstract Object a();
}

package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad size; {@code a} is the banner size the screens ask for.
 */
public final class AdSize {
    public static final AdSize a = new AdSize();
}

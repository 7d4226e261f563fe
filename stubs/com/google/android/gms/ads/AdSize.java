/*
 * BANNER carries no size here, unlike the real AdSize.BANNER, which is 320x50 dp.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad size; {@code BANNER} is the banner size the screens ask for.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}

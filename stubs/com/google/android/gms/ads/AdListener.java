/*
 * Only onAdClosed exists, a no-op like the real SDK's; the real listener's other callbacks, such
 * as onAdLoaded, are missing.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad listener; {@code onAdClosed()} is called when an ad closes, which never
 * happens here since no ad loads.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}

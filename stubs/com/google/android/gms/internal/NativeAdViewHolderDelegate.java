package com.google.android.gms.internal;

import android.os.RemoteException;

/**
 * Stand-in for the ad SDK's native-ad view delegate that receives the ad to show.
 */
public interface bxr {
    void a(com.google.android.gms.a.a nativeAd) throws RemoteException;
}

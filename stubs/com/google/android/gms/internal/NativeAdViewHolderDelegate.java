/*
 * Implementers may throw RemoteException when handed the wrapped ad.
 */
package com.google.android.gms.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for the ad SDK's native-ad view delegate that receives the ad to show.
 */
public interface NativeAdViewHolderDelegate {
    void setNativeAd(IObjectWrapper nativeAd) throws RemoteException;
}

/*
 * Ties a container view to a delegate and forwards a native ad's wrapped object to that delegate.
 * The view is held only weakly, and the static map is a WeakHashMap keyed by view, so neither
 * keeps a discarded view alive. setNativeAd registers this holder for its view on first use, so a
 * later holder for the same view does not replace it.
 */
package com.google.android.gms.ads.formats;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.AdLog;
import com.google.android.gms.internal.NativeAdViewHolderDelegate;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class NativeAdViewHolder {
    public static WeakHashMap<View, NativeAdViewHolder> holdersByView = new WeakHashMap<>();
    private NativeAdViewHolderDelegate delegate;
    private WeakReference<View> containerViewRef;

    public NativeAdViewHolder(View containerView, NativeAdViewHolderDelegate delegate) {
        this.containerViewRef = new WeakReference<View>(containerView);
        this.delegate = delegate;
    }

    public final void setNativeAd(NativeAd nativeAd) {
        // Returns early when the view has been garbage-collected, before touching the map or the
        // delegate.
        View containerView = this.containerViewRef != null ? this.containerViewRef.get() : null;
        if (containerView == null) {
            AdLog.error("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
            return;
        }
        if (!holdersByView.containsKey(containerView)) {
            holdersByView.put(containerView, this);
        }
        if (this.delegate != null) {
            try {
                // RemoteException from the delegate is logged as a warning and not rethrown, so
                // the caller continues.
                this.delegate.setNativeAd((IObjectWrapper) nativeAd.getWrappedAd());
            } catch (RemoteException e) {
                AdLog.warn("Unable to call setNativeAd on delegate", e);
            }
        }
    }
}

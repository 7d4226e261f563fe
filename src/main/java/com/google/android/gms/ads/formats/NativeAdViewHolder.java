package com.google.android.gms.ads.b;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.bxr;
import com.google.android.gms.internal.kj;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class NativeAdViewHolder {
    public static WeakHashMap<View, NativeAdViewHolder> a = new WeakHashMap<>();
    private bxr b;
    private WeakReference<View> c;

    public NativeAdViewHolder(View containerView, bxr delegate) {
        this.c = new WeakReference<View>(containerView);
        this.b = delegate;
    }

    public final void setNativeAd(c nativeAd) {
        // The container is held weakly, so once it is collected get() returns null and the call
        // only logs.
        View containerView = this.c != null ? (View) this.c.get() : null;
        if (containerView == null) {
            kj.e("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
            return;
        }
        // The map keys are weak too; the first holder put in for a view is kept and later ones are
        // not stored.
        if (!a.containsKey(containerView)) {
            a.put(containerView, this);
        }
        if (this.b != null) {
            try {
                this.b.a((com.google.android.gms.a.a) nativeAd.a());
            } catch (RemoteException e) {
                kj.b("Unable to call setNativeAd on delegate", e);
            }
        }
    }
}

package com.google.android.gms.ads.b;

import android.view.View;

import com.google.android.gms.internal.bxr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewHolderTest {

    /** J25: the holder registers for its container view and hands the ad to its delegate. */
    @Test
    public void setNativeAdRegistersAndHandsTheAdOn() {
        View container = new View(RuntimeEnvironment.getApplication());
        final List<com.google.android.gms.a.a> received = new ArrayList<>();
        final com.google.android.gms.a.a wrapped = new com.google.android.gms.a.a() {
        };
        NativeAdViewHolder holder = new NativeAdViewHolder(container, new bxr() {
            public void a(com.google.android.gms.a.a nativeAd) {
                received.add(nativeAd);
            }
        });
        holder.setNativeAd(new c() {
            public Object a() {
                return wrapped;
            }
        });
        assertSame(holder, NativeAdViewHolder.a.get(container));
        assertEquals(1, received.size());
        assertSame(wrapped, received.get(0));
    }
}

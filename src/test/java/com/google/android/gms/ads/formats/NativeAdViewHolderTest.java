/*
 * Tests NativeAdViewHolder from its own package and reads the holder's static holdersByView map. A
 * holder is built for a container view with a delegate that records what it receives. After it is
 * given a NativeAd, the holder must be in the map under that view, and the delegate must have
 * received the ad's wrapped object exactly once.
 */
package com.google.android.gms.ads.formats;

import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.NativeAdViewHolderDelegate;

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

    /** The holder registers for its container view and hands the ad to its delegate. */
    @Test
    public void setNativeAdRegistersAndHandsTheAdOn() {
        View container = new View(RuntimeEnvironment.getApplication());
        final List<IObjectWrapper> received = new ArrayList<>();
        // An empty anonymous wrapper, used only as an identity for assertSame.
        final IObjectWrapper wrapped = new IObjectWrapper() {
        };
        NativeAdViewHolder holder = new NativeAdViewHolder(container, new NativeAdViewHolderDelegate() {
            public void setNativeAd(IObjectWrapper nativeAd) {
                received.add(nativeAd);
            }
        });
        holder.setNativeAd(new NativeAd() {
            public Object getWrappedAd() {
                return wrapped;
            }
        });
        // The holder is registered under its container view.
        assertSame(holder, NativeAdViewHolder.holdersByView.get(container));
        assertEquals(1, received.size());
        assertSame(wrapped, received.get(0));
    }
}

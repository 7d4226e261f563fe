package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the push-notification SDK (a server that commands devices is not rebuilt here):
 * the builder takes the settings and its init does nothing.
 */
public final class aj {

    public enum l {
        Notification
    }

    public static Builder b(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public Builder a(l displayOption) {
            return this;
        }

        public Builder a(boolean unsubscribeWhenDisabled) {
            return this;
        }

        /** Starts the push service; nothing runs here. */
        public void a() {
        }
    }
}

package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the push-notification SDK (a server that commands devices is not rebuilt here):
 * the builder takes the settings and its init does nothing.
 */
public final class aj {

    public enum l {
        None, InAppAlert, Notification
    }

    public static Builder b(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private l displayOption;
        private boolean unsubscribeWhenDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder a(l displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder a(boolean unsubscribeWhenDisabled) {
            this.unsubscribeWhenDisabled = unsubscribeWhenDisabled;
            return this;
        }

        /** Starts the push service; nothing runs here. */
        public void a() {
        }
    }
}

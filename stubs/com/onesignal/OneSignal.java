/*
 * Builder calls chain on one builder that keeps none of its settings.
 */
package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the push-notification SDK (a server that commands devices is not rebuilt here):
 * the builder takes the settings and its init does nothing.
 */
public final class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribeWhenDisabled) {
            return this;
        }

        /** Starts the push service; nothing runs here. */
        public void init() {
        }
    }
}

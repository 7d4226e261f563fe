/*
 * Installs multidex support before the base context is attached, then at process start initializes
 * OneSignal so notifications arriving in focus are shown as system notifications and the device
 * unsubscribes when notifications are disabled.
 */
package com.almenex.penaflex.maker2018;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.onesignal.OneSignal;

public class MainApplication extends MultiDexApplication {

	@Override
	protected void attachBaseContext(Context context) {
		// MultiDex.install runs before super.attachBaseContext and before onCreate.
		MultiDex.install(context);
		super.attachBaseContext(context);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		OneSignal.startInit(this)
				.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
				.unsubscribeWhenNotificationsAreDisabled(true)
				.init();
	}
}

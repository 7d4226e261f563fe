package com.almenex.penaflex.maker2018;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.onesignal.aj;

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
		aj.b(this).a(aj.l.Notification).a(true).a();
	}
}

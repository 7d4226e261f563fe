package com.almenex.penaflex.maker2018;

import android.content.Context;
import android.support.d.a;
import android.support.d.b;

import com.onesignal.aj;

public class MainApplication extends b {

	@Override
	protected void attachBaseContext(Context context) {
		// a.a(context) runs before super.attachBaseContext and before onCreate.
		a.a(context);
		super.attachBaseContext(context);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		aj.b(this).a(aj.l.Notification).a(true).a();
	}
}

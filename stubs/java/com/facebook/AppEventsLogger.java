// Stand-in for the Facebook SDK 3: app activation is only logged.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

	private AppEventsLogger() {
	}

	public static void activateApp(Context context) {
		Log.d("Facebook", "App activated: " + context.getPackageName());
	}
}

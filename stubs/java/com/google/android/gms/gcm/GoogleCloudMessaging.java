// Stand-in for Play services GCM: reads a message's type and registers this install with a
// registration id made once and kept in this stand-in's own preferences ("gcm_stand_in").
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private static final String PREFS = "gcm_stand_in";
	private static final String KEY_REG_ID = "registration_id";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}

	public String register(String... senderIds) throws IOException {
		synchronized (GoogleCloudMessaging.class) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String regId = prefs.getString(KEY_REG_ID, null);
			if (regId == null) {
				regId = UUID.randomUUID().toString();
				prefs.edit().putString(KEY_REG_ID, regId).commit();
			}
			return regId;
		}
	}
}

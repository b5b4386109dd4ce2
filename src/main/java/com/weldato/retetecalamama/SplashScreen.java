/*
 * Launcher activity. A background task reads the stored push registration id and, only when none
 * is stored, registers with the sender and saves the result. Then, on the UI thread, the id is
 * posted with the device id as add_device through WSSplashScreen. Start takes the reply, opens
 * Main and finishes this screen.
 */
package com.weldato.retetecalamama;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.weldato.retetecalamama.websevices.WSSplashScreen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Launcher screen. It registers the device for push once, tells the backend, then opens Main.
 */
public class SplashScreen extends Activity {

	/**
	 * Key of the id inside the preferences file named after this class.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	/**
	 * The GCM project number the backend sends from.
	 */
	String SENDER_ID = "000000000000";
	GoogleCloudMessaging gcm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		gcm = GoogleCloudMessaging.getInstance(this);

		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String regid = getRegistrationId(SplashScreen.this);
				// The id is asked for only once; later launches reuse the stored one.
				if (regid.isEmpty()) {
					try {
						// If this throws, nothing is stored and regid stays empty; the empty id is
						// still posted, and the next launch tries to register again.
						regid = gcm.register(SENDER_ID);
						storeRegistrationId(SplashScreen.this, regid);
					} catch (IOException e) {
						Log.d("Error: ", " " + e.getMessage());
					}
				}
				return regid;
			}

			@Override
			protected void onPostExecute(String regid) {
				// Runs on the UI thread once the background work is done, so the post starts only
				// after the id is known or registration has failed.
				SendRegistrationId(regid);
			}
		}.execute();
	}

	private void SendRegistrationId(String regid) {
		TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = mngr.getDeviceId();
		WSSplashScreen webServiceTask = new WSSplashScreen();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("action", "add_device"));
		nameValuePairs.add(new BasicNameValuePair("regid", regid));
		nameValuePairs.add(new BasicNameValuePair("imei", imei));
		webServiceTask.execute(getResources().getString(R.string.url), this, nameValuePairs);
	}

	/**
	 * Opens the home screen whatever the backend answered.
	 */
	public void Start(String response) {
		Log.d("ReteteCaLaMamaLog", "Raspuns: " + response);
		startActivity(new Intent(this, Main.class));
		// Finishing removes the splash from the back stack, so Back from Main does not come here.
		finish();
	}

	private String getRegistrationId(Context context) {
		// Returns "" when nothing is stored, and that empty value is what triggers registration.
		return getGCMPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	private void storeRegistrationId(Context context, String regId) {
		final SharedPreferences.Editor editor = getGCMPreferences(context).edit();
		editor.putString(PROPERTY_REG_ID, regId);
		// commit writes synchronously; here it runs on the background thread.
		editor.commit();
	}

	/**
	 * The same preferences file Main and GcmIntentService read.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		// The file name comes from the class name, "SplashScreen"; other code that opens this file
		// by that literal name depends on it.
		return getSharedPreferences(SplashScreen.class.getSimpleName(), Context.MODE_PRIVATE);
	}
}

/*
 * Posts a form off the UI thread for the SplashScreen and hands the reply to its Start. execute
 * takes, in order, the URL string, the SplashScreen caller and the form field list.
 */
package com.weldato.retetecalamama.websevices;

import android.os.AsyncTask;
import android.util.Log;

import com.weldato.retetecalamama.SplashScreen;

import java.util.List;

import org.apache.http.NameValuePair;

public class WSSplashScreen extends AsyncTask<Object, Boolean, String> {
	SplashScreen callerActivity;
	public Boolean del = false;

	@Override
	protected String doInBackground(Object... params) {
		callerActivity = (SplashScreen) params[1];
		BasicWebService bws = new BasicWebService((String) params[0]);
		bws.nameValuePairs = (List<NameValuePair>) params[2];
		return bws.webGet();
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread; Start receives null when the request failed, and its exceptions
		// are only logged.
		try {
			callerActivity.Start(result);
		} catch (Exception e) {
			Log.d("Error: ", " " + e.getMessage());
		}
		super.onPostExecute(result);
	}
}

package com.weldato.retetecalamama.websevices;

import android.os.AsyncTask;
import android.util.Log;

import com.weldato.retetecalamama.Login;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Background POST for Login. params must hold, in order, the URL string, the Login caller and the
 * form field list.
 */
public class WSLogin extends AsyncTask<Object, Boolean, String> {
	Login callerActivity;

	@Override
	protected String doInBackground(Object... params) {
		callerActivity = (Login) params[1];
		BasicWebService bws = new BasicWebService((String) params[0]);
		bws.nameValuePairs = (List<NameValuePair>) params[2];
		return bws.webGet();
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread. GetLoginResponse gets null if the request failed, and callback
		// exceptions are only logged.
		try {
			callerActivity.GetLoginResponse(result);
		} catch (Exception e) {
			Log.d("Error: ", " " + e.getMessage());
		}
		super.onPostExecute(result);
	}
}

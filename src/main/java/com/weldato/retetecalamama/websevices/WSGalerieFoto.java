/*
 * Posts a form in the background for a GalerieFoto screen and passes the body to its FillInfo.
 * execute takes, in order, the URL string, the GalerieFoto caller and the form field list.
 */
package com.weldato.retetecalamama.websevices;

import android.os.AsyncTask;
import android.util.Log;

import com.weldato.retetecalamama.GalerieFoto;

import java.util.List;

import org.apache.http.NameValuePair;

public class WSGalerieFoto extends AsyncTask<Object, Boolean, String> {
	GalerieFoto callerActivity;
	public Boolean get_products = false;

	@Override
	protected String doInBackground(Object... params) {
		callerActivity = (GalerieFoto) params[1];
		BasicWebService bws = new BasicWebService((String) params[0]);
		bws.nameValuePairs = (List<NameValuePair>) params[2];
		return bws.webGet();
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread; result can be null after a failure, and errors thrown by FillInfo
		// are only logged.
		try {
			callerActivity.FillInfo(result);
		} catch (Exception e) {
			Log.d("Error: ", " " + e.getMessage());
		}
		super.onPostExecute(result);
	}
}

/*
 * Posts a form in the background for a Favorites screen and hands the body to its FillProducts.
 * execute needs, in order, the URL string, the Favorites caller and the form field list.
 */
package com.weldato.retetecalamama.websevices;

import android.os.AsyncTask;
import android.util.Log;

import com.weldato.retetecalamama.Favorites;

import java.util.List;

import org.apache.http.NameValuePair;

public class WSFavorites extends AsyncTask<Object, Boolean, String> {
	Favorites callerActivity;
	public Boolean get_products = false;

	@Override
	protected String doInBackground(Object... params) {
		callerActivity = (Favorites) params[1];
		BasicWebService bws = new BasicWebService((String) params[0]);
		bws.nameValuePairs = (List<NameValuePair>) params[2];
		return bws.webGet();
	}

	@Override
	protected void onPostExecute(String result) {
		// Called on the UI thread; a failed request arrives as null, and errors thrown by
		// FillProducts are logged at debug level.
		try {
			callerActivity.FillProducts(result);
		} catch (Exception e) {
			Log.d("Error: ", " " + e.getMessage());
		}
		super.onPostExecute(result);
	}
}

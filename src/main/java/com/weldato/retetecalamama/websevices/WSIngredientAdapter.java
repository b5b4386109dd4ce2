/*
 * Sends a form POST off the UI thread on behalf of an IngredienteAdapter and passes the reply to
 * its DoNothing. execute takes, in order, the URL string, the IngredienteAdapter and the form
 * field list.
 */
package com.weldato.retetecalamama.websevices;

import android.os.AsyncTask;
import android.util.Log;

import com.weldato.retetecalamama.ingrediente.IngredienteAdapter;

import java.util.List;

import org.apache.http.NameValuePair;

public class WSIngredientAdapter extends AsyncTask<Object, Boolean, String> {
	IngredienteAdapter callerActivity;
	public Boolean get_products = false;

	@Override
	protected String doInBackground(Object... params) {
		callerActivity = (IngredienteAdapter) params[1];
		BasicWebService bws = new BasicWebService((String) params[0]);
		bws.nameValuePairs = (List<NameValuePair>) params[2];
		return bws.webGet();
	}

	@Override
	protected void onPostExecute(String result) {
		// On the UI thread; a failed request gives null here, and any exception from the adapter
		// is caught and logged.
		try {
			callerActivity.DoNothing(result);
		} catch (Exception e) {
			Log.d("Error: ", " " + e.getMessage());
		}
		super.onPostExecute(result);
	}
}

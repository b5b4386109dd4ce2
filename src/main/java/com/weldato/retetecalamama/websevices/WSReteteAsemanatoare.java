/*
 * Posts a form in the background for a ReteteAsemanatoare screen and routes the reply on the UI
 * thread. execute takes, in order, the URL string, the ReteteAsemanatoare caller and the form
 * field list.
 */
package com.weldato.retetecalamama.websevices;

import android.os.AsyncTask;
import android.util.Log;

import com.weldato.retetecalamama.ReteteAsemanatoare;

import java.util.List;

import org.apache.http.NameValuePair;

public class WSReteteAsemanatoare extends AsyncTask<Object, Boolean, String> {
	ReteteAsemanatoare callerActivity;
	public Boolean get_products = false;
	/**
	 * Setting add_favorite or remove_favorite before execute sends the reply to DoNothing; with
	 * both false it goes to FillInfo.
	 */
	public Boolean add_favorite = false;
	public Boolean remove_favorite = false;
	
	
	@Override
	protected String doInBackground(Object... params) {
		callerActivity = (ReteteAsemanatoare) params[1];
		BasicWebService bws = new BasicWebService((String) params[0]);
		bws.nameValuePairs = (List<NameValuePair>) params[2];
		return bws.webGet();
	}

	@Override
	protected void onPostExecute(String result) {
		// A failed request still reaches the caller, as null; anything the caller throws is caught
		// and logged at debug level.
		try {
			if (add_favorite || remove_favorite)
				callerActivity.DoNothing(result);
			else
				callerActivity.FillInfo(result);
		} catch (Exception e) {
			Log.d("Error: ", " " + e.getMessage());
		}
		super.onPostExecute(result);
	}
}

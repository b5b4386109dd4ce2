/*
 * Posts a form off the UI thread for the Main screen and routes the reply to FillProducts or
 * FillMenu. execute takes, in order, the URL string, the Main caller and the form field list.
 */
package com.weldato.retetecalamama.websevices;

import android.os.AsyncTask;
import android.util.Log;

import com.weldato.retetecalamama.Main;

import java.util.List;

import org.apache.http.NameValuePair;

public class WSMain extends AsyncTask<Object, Boolean, String> {
	Main callerActivity;
	/**
	 * When true the reply goes to FillProducts, when false, the default, to FillMenu; set it
	 * before execute.
	 */
	public Boolean get_products = false;

	@Override
	protected String doInBackground(Object... params) {
		callerActivity = (Main) params[1];
		BasicWebService bws = new BasicWebService((String) params[0]);
		bws.nameValuePairs = (List<NameValuePair>) params[2];
		return bws.webGet();
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			if (get_products)
				callerActivity.FillProducts(result);
			else
				callerActivity.FillMenu(result);
		} catch (Exception e) {
			Log.d("Error: ", " " + e.getMessage());
		}
		super.onPostExecute(result);
	}
}

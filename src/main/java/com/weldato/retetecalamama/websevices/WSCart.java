/*
 * Posts a form for a Cart screen off the UI thread, then calls back on it. execute takes, in
 * order, the URL string, the Cart caller and the form field list.
 */
package com.weldato.retetecalamama.websevices;

import android.os.AsyncTask;
import android.util.Log;

import com.weldato.retetecalamama.Cart;

import java.util.List;

import org.apache.http.NameValuePair;

public class WSCart extends AsyncTask<Object, Boolean, String> {
	Cart callerActivity;
	/**
	 * When true, the response is ignored and GetListaCumparaturi runs instead of FillInfo; set it
	 * before execute.
	 */
	public Boolean del = false;

	@Override
	protected String doInBackground(Object... params) {
		callerActivity = (Cart) params[1];
		BasicWebService bws = new BasicWebService((String) params[0]);
		bws.nameValuePairs = (List<NameValuePair>) params[2];
		return bws.webGet();
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			if (del)
				callerActivity.GetListaCumparaturi();
			else
				callerActivity.FillInfo(result);
		} catch (Exception e) {
			Log.d("Error: ", " " + e.getMessage());
		}
		super.onPostExecute(result);
	}
}

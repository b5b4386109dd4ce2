/*
 * Sends a URL-encoded form POST to a fixed URL and returns the response body as a string. Callers
 * create it with the URL, assign nameValuePairs, then call webGet. Each call builds a new HttpPost
 * but reuses the client made in the constructor.
 */
package com.weldato.retetecalamama.websevices;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class BasicWebService {
	HttpResponse response = null;
	DefaultHttpClient httpClient;
	HttpPost httpPost = null;
	/**
	 * Holds the last body read; a failed call returns it unchanged, so on a fresh instance a
	 * failure returns null.
	 */
	String returnedValue;
	String webServiceUrl;
	List<NameValuePair> nameValuePairs;

	public BasicWebService(String webServiceUrl) {
		HttpParams myParams = new BasicHttpParams();
		myParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpConnectionParams.setConnectionTimeout(myParams, 10 * 1000);
		httpClient = new DefaultHttpClient();
		this.webServiceUrl = webServiceUrl;
	}

	public String webGet() {
		httpPost = new HttpPost(webServiceUrl);
		try {
			// Form fields are encoded as UTF-8; nameValuePairs has to be assigned before this
			// call.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			response = httpClient.execute(httpPost);
			returnedValue = EntityUtils.toString(response.getEntity());
		} catch (IOException e) {
			Log.e("WebService:", " Eroare lvl 1: " + e.getLocalizedMessage());
		} catch (Exception e) {
			Log.e("WebService:", " Eroare lvl 2: " + e.getMessage());

		}
		return returnedValue;
	}
}

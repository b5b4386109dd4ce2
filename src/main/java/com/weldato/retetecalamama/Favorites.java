/*
 * Shows this device's favourite recipes, keyed by the phone's IMEI and filtered by a search
 * keyword, and opens a recipe when it is tapped. onCreateView builds the list with a search
 * header, fills the box with the "Keyword" argument and sends the first request. A search from the
 * keyboard sends another request. Each request shows the loading dialog first. FillProducts turns
 * a JSON array reply into a new adapter, keeps it in mAdapterReteta for the click listener and
 * closes the dialog.
 */
package com.weldato.retetecalamama;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.weldato.retetecalamama.retete.ReteteList;
import com.weldato.retetecalamama.retete.ReteteListAdapter;
import com.weldato.retetecalamama.websevices.WSFavorites;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Favorites extends Fragment {

	private View rootView;
	public ListView list;

	Dialog dialog_loading = null;

	/**
	 * The last adapter set on the list; it stays null until a reply parses, and the click listener
	 * reads recipes from it.
	 */
	ReteteListAdapter mAdapterReteta;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.first, container, false);

		((Main) getActivity()).ChangeActionBarName("Retete Favorite");
		// Requires arguments; the same keyword fills the search box and drives the first request.
		String Keyword = getArguments().getString("Keyword");

		list = (ListView) rootView.findViewById(R.id.listView1);

		// Attach the header view to the list
		View header = inflater.inflate(R.layout.header_search, null);
		// The header becomes list position 0, so every recipe row's position is one more than its
		// adapter index.
		list.addHeaderView(header);
		list.setOnItemClickListener(new RetetaItemClickListener());

		final EditText editText1 = (EditText) header
				.findViewById(R.id.editText1);
		((Main) getActivity()).ApplyFont(editText1);

		editText1.setText(Keyword);

		editText1
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean flag = false;

						// Only the keyboard's search action sends a request; returning true
						// consumes it, and other actions return false so default handling
						// continues.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {

							GetProducts(editText1.getText().toString());

							flag = true;
						}
						return flag;
					}
				});

		GetProducts(Keyword);

		// Get tracker.
		Tracker t = ((ApplicationRetete) getActivity().getApplication())
				.getTracker(ApplicationRetete.TrackerName.APP_TRACKER);

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
		
		((Main) getActivity()).displayInterstitial();
		
		return rootView;
	}

	/**
	 * Each call makes a new dialog and overwrites the field, so FillProducts dismisses the one
	 * from the latest request.
	 */
	private void initLoadingDialog() {
		this.dialog_loading = new Dialog(this.getActivity(),
				android.R.style.Theme_Translucent);
		this.dialog_loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog_loading.setCancelable(false);
		this.dialog_loading.setContentView(R.layout.loading_simple_text);

		TextView textView1 = (TextView) dialog_loading
				.findViewById(R.id.textView1);
		textView1.setText("Va rugam asteptati. Preluam retelele");

		((Main) getActivity()).ApplyFont(textView1);

		this.dialog_loading.show();

	}

	/**
	 * Every element needs ID, title, img, time, dificultate and rating; a missing key or a reply
	 * that is not an array throws, is logged, and leaves the previous adapter in place. The dialog
	 * is closed after the catch, so it closes on both paths; for example "[]" shows an empty list.
	 */
	public void FillProducts(String response) {
		Log.d("Retete", "Raspuns: " + response);

		ReteteListAdapter adapter = new ReteteListAdapter(getActivity());

		try {
			JSONArray jArray = new JSONArray(response);

			for (int i = 0; i < jArray.length(); i++) {
				JSONObject json_data = jArray.getJSONObject(i);
				ReteteList mItem = new ReteteList(json_data.getString("ID"),
						json_data.getString("title"),
						json_data.getString("img"),
						json_data.getString("time"),
						json_data.getString("dificultate"),
						json_data.getString("rating"));
				adapter.addItem(mItem);
			}

			list.setAdapter(adapter);
			mAdapterReteta = adapter;

		} catch (Exception e) {
			Log.d("Error: ", "Eroarea este:" + e.getMessage() + ", "
					+ e.getLocalizedMessage());
		}
		dialog_loading.dismiss();
	}

	private void GetProducts() {

		initLoadingDialog();

		TelephonyManager mngr = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is the key the server uses to look up this phone's favourites.
		String imei = mngr.getDeviceId();

		WSFavorites webServiceTask = new WSFavorites();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("action",
				"get_favorite_posts"));
		nameValuePairs.add(new BasicNameValuePair("imei", imei));

		webServiceTask.execute(getResources().getString(R.string.url), this,
				nameValuePairs);

	}

	/**
	 * Sends action "get_favorite_posts" with the search text and the device id, handing this
	 * fragment to the task.
	 */
	private void GetProducts(String keyword) {

		initLoadingDialog();

		TelephonyManager mngr = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = mngr.getDeviceId();

		WSFavorites webServiceTask = new WSFavorites();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("action",
				"get_favorite_posts"));
		nameValuePairs.add(new BasicNameValuePair("search", keyword));
		nameValuePairs.add(new BasicNameValuePair("imei", imei));

		webServiceTask.execute(getResources().getString(R.string.url), this,
				nameValuePairs);
	}

	private class RetetaItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			// The header takes position 0, so tapping the first recipe gives position 1 and
			// adapter index 0.
			ReteteList reteta = mAdapterReteta.getItem(position - 1);

			Fragment fragment = new Reteta();
			Bundle args = new Bundle();
			args.putString("Id", reteta.id);
			args.putString("Title", reteta.title);
			fragment.setArguments(args);

			FragmentManager fragmentManager = getFragmentManager();
			// The recipe screen replaces the content frame and joins the back stack, so Back
			// returns to this list.
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).addToBackStack("tag")
					.commit();

		}
	}

}

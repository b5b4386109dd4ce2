/*
 * Lists the recipes of one category, with a search box above the list, and opens a recipe when a
 * row is tapped. onCreateView reads Title and Id from the arguments, adds the search header and
 * starts the first fetch. Each GetProducts overload shows a blocking loading dialog and starts a
 * WSCategory task with this fragment. FillProducts turns the JSON response into a new adapter and
 * dismisses that dialog. mAdapterReteta is the adapter the click listener reads from, so it must
 * match what the list shows.
 */
package com.weldato.retetecalamama;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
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
import com.weldato.retetecalamama.websevices.WSCategory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Category extends Fragment {

	private View rootView;
	public ListView list;
	/**
	 * Replaced by initLoadingDialog on each fetch and dismissed by FillProducts, so FillProducts
	 * must follow a GetProducts call.
	 */
	Dialog dialog_loading = null;
	/**
	 * Null until the first response parses; RetetaItemClickListener looks up recipes in it.
	 */
	ReteteListAdapter mAdapterReteta;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.first, container, false);
		// Arguments must carry Title and Id; Id is final so the search listener can capture it and
		// keep searches within this category.
		String Title = getArguments().getString("Title");
		final String Id = getArguments().getString("Id");
		((Main)getActivity()).ChangeActionBarName(Title);
		list = (ListView)rootView.findViewById(R.id.listView1);
		View header = inflater.inflate(R.layout.header_search, null);
		// Added before any adapter is set, as older ListView versions require; it shifts every
		// recipe row down by one position.
		list.addHeaderView(header);
		list.setOnItemClickListener(new RetetaItemClickListener());
		final EditText editText1 = (EditText) header.findViewById(R.id.editText1);
		((Main)getActivity()).ApplyFont(editText1);
		editText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the keyboard search action runs a query; returning false for other actions
				// lets their default handling proceed.
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {
					// A search replaces the whole list with matches from the same category.
					GetProducts(Id,editText1.getText().toString());
					handled = true;
				}
				return handled;
			}
		});
		// The first load passes no keyword, so the request carries no search parameter.
		GetProducts(Id);

		// Get tracker
		Tracker t = ((ApplicationRetete) getActivity().getApplication()).getTracker(ApplicationRetete.TrackerName.APP_TRACKER);

		// Build and send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

		((Main) getActivity()).displayInterstitial();

		return rootView;
	}

	private void initLoadingDialog() {
		dialog_loading = new Dialog(getActivity(), android.R.style.Theme_Translucent);
		dialog_loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so only FillProducts closes it.
		dialog_loading.setCancelable(false);
		dialog_loading.setContentView(R.layout.loading_simple_text);
		TextView textView1 = (TextView)dialog_loading.findViewById(R.id.textView1);
		textView1.setText("Va rugam asteptati. Preluam retelele");
		((Main)getActivity()).ApplyFont(textView1);
		dialog_loading.show();
	}
	public void FillProducts(String response) {
		Log.d("Retete", "Raspuns: "+response);
    	// A fresh adapter per response, so results never pile up across searches.
    	ReteteListAdapter adapter = new ReteteListAdapter(getActivity());
		try {
	    	JSONArray jArray=new JSONArray(response);
	    	for(int i=0;i<jArray.length();i++) {
	    		JSONObject json_data=jArray.getJSONObject(i);
	    		// Keys are case-sensitive and this response uses uppercase "ID"; any missing key
	    		// throws and skips the rest of the array.
	    		ReteteList mItem = new ReteteList(json_data.getString("ID"), 
	    									json_data.getString("title"), 
	    									json_data.getString("img"), 
	    									json_data.getString("time"), 
	    									json_data.getString("dificultate"), 
	    									json_data.getString("rating"));
	    			adapter.addItem(mItem);
	    	}
	    	// The list and mAdapterReteta change only after every item parsed, so a bad response
	    	// keeps the previous results and their click mapping.
	    	list.setAdapter(adapter);
	    	mAdapterReteta = adapter;
    	} catch(Exception e1) {
    		Log.d("Error: ", "Eroarea este:" + e1.getMessage()+ ", " + e1.getLocalizedMessage());
    	}
		// Placed after the try/catch so the dialog closes on both success and parse failure.
		dialog_loading.dismiss();
	}	
	
	private class RetetaItemClickListener implements ListView.OnItemClickListener {
		/**
		 * Tapping the first recipe gives position 1, read as adapter index 0, and opens that
		 * recipe in a new Reteta fragment.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The search header occupies position 0
			ReteteList reteta = mAdapterReteta.getItem(position-1);
			Fragment fragment = new Reteta();
			Bundle args = new Bundle();
			// Reteta gets the same Id and Title keys this fragment reads from its own arguments.
			args.putString("Id", reteta.id);
			args.putString("Title", reteta.title);
			fragment.setArguments(args);
			FragmentManager fragmentManager = getFragmentManager();
			// replace together with addToBackStack lets the back button return to this category
			// list.
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment).addToBackStack("tag").commit();
		}
	}	
	
	/**
	 * Loads the whole category: action get_posts with categ_id only.
	 */
	private void GetProducts(String Id) {
		initLoadingDialog();
		WSCategory webServiceTask = new WSCategory();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("action", "get_posts"));
		nameValuePairs.add(new BasicNameValuePair("categ_id", Id));
		webServiceTask.execute(getResources().getString(R.string.url), Category.this, nameValuePairs);
	}	
	/**
	 * Same request as GetProducts(Id) plus a search parameter holding the typed keyword, which may
	 * be empty.
	 */
	private void GetProducts(String Id, String keyword) {
		initLoadingDialog();
		WSCategory webServiceTask = new WSCategory();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("action", "get_posts"));
		nameValuePairs.add(new BasicNameValuePair("categ_id", Id));
		nameValuePairs.add(new BasicNameValuePair("search", keyword));
		webServiceTask.execute(getResources().getString(R.string.url), Category.this, nameValuePairs);
	}	
}

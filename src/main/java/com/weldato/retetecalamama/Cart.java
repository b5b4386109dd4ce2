/*
 * Shows a shopping list stored on a server under the device ID, and lets the user clear it, copy
 * it as text or tick items. onCreateView wires the buttons and starts the fetch.
 * GetListaCumparaturi shows a blocking loading dialog and starts a WSCart task with this fragment.
 * FillInfo takes a JSON response string, dismisses that dialog and rebuilds the list, its adapter
 * and the copy text. listitems and CopyList are shared between FillInfo and the click handlers, so
 * they reflect the most recently handled response.
 */
package com.weldato.retetecalamama;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.weldato.retetecalamama.ingrediente.Ingredient;
import com.weldato.retetecalamama.ingrediente.IngredienteAdapter;
import com.weldato.retetecalamama.websevices.WSCart;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cart extends Fragment {

	/**
	 * Kept so FillInfo can switch the layoutlinear and empty views once a response arrives.
	 */
	private View rootView;
	ListView listView;
	/**
	 * Null until initLoadingDialog runs, and FillInfo dismisses it at once, so FillInfo must only
	 * follow a GetListaCumparaturi call.
	 */
	Dialog dialog_loading = null;
	IngredienteAdapter mAdapter;
	/**
	 * The item click handler indexes this by row position, so it must hold the same items, in the
	 * same order, as the adapter built from it.
	 */
	ArrayList<Ingredient> listitems = new ArrayList<Ingredient>();
	/**
	 * Newline-separated product names rebuilt by FillInfo; it stays empty until a response is
	 * parsed, so an early copy puts an empty string on the clipboard.
	 */
	String CopyList = "";

	/**
	 * The hosting activity must be Main and the application ApplicationRetete, since both are cast
	 * without checks, and the coins layout must contain every id looked up here.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.coins, container, false);
		((Main) getActivity()).ChangeActionBarName("Lista de cumparaturi");
		listView = (ListView) rootView.findViewById(R.id.listView1);
		Button del = (Button) rootView.findViewById(R.id.button1);
		((Main) getActivity()).ApplyFont(del);
		Button copy = (Button) rootView.findViewById(R.id.button2);
		((Main) getActivity()).ApplyFont(copy);
		TextView empty = (TextView)rootView.findViewById(R.id.empty);
		((Main) getActivity()).ApplyFont(empty);
		
		del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        // The device ID keys the list to delete, the same key GetListaCumparaturi sends
		        // when fetching.
		        TelephonyManager mngr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		        String imei = mngr.getDeviceId();			
				WSCart webServiceTask = new WSCart();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
				nameValuePairs.add(new BasicNameValuePair("action", "del_lista"));
				nameValuePairs.add(new BasicNameValuePair("imei", imei));
				// Set before execute, which starts the task.
				webServiceTask.del = true;
				webServiceTask.execute(getActivity().getResources().getString(R.string.url), Cart.this, nameValuePairs);
			}
		});
		
		copy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) 
						getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
				// Copies whatever CopyList holds at click time, which is the names from the last
				// parsed response.
				ClipData clip = ClipData.newPlainText("simple text",CopyList); 
				clipboard.setPrimaryClip(clip);
				Context context = getActivity().getApplicationContext();
				CharSequence text = "Lista a fost copiata. O puteti insera in sms, email, etc.";
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}
		});
		
		// Starts the first fetch; its non-cancelable dialog blocks input until FillInfo dismisses
		// it.
		GetListaCumparaturi();

		// Get tracker
		Tracker t = ((ApplicationRetete) getActivity().getApplication()).getTracker(ApplicationRetete.TrackerName.APP_TRACKER);

		// Build and send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
		
		((Main) getActivity()).displayInterstitial();

		return rootView;
	}

	/**
	 * Sends action get_lista with the device ID; the dialog is shown first so FillInfo has one to
	 * dismiss.
	 */
	public void GetListaCumparaturi() {
		initLoadingDialog();
        TelephonyManager mngr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = mngr.getDeviceId();
		WSCart webServiceTask = new WSCart();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("action", "get_lista"));
		nameValuePairs.add(new BasicNameValuePair("imei", imei));
		webServiceTask.execute(getResources().getString(R.string.url), Cart.this, nameValuePairs);
	}

	private void initLoadingDialog() {
		dialog_loading = new Dialog(getActivity(),
				android.R.style.Theme_Translucent);
		dialog_loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so the back button cannot close it and only FillInfo removes it.
		dialog_loading.setCancelable(false);
		dialog_loading.setContentView(R.layout.loading_simple_text);
		TextView textView1 = (TextView) dialog_loading
				.findViewById(R.id.textView1);
		textView1.setText("Va rugam asteptati. Preluam lista de cumparaturi");
		((Main) getActivity()).ApplyFont(textView1);
		dialog_loading.show();
	}

	/**
	 * Clears listitems and CopyList before parsing, so a response that fails partway keeps the
	 * items read before the error, while the ListView still shows the adapter from the previous
	 * response.
	 */
	public void FillInfo(String response) {
		dialog_loading.dismiss();
		listitems.clear();
		CopyList = "";
		try {
			JSONArray jArray = new JSONArray(response);
			// An empty array hides the list area and shows the empty message, and a non-empty one
			// reverses that; if the string does not parse, visibility stays as it was.
			if(jArray.length() == 0) {
				rootView.findViewById(R.id.layoutlinear).setVisibility(View.GONE);
				rootView.findViewById(R.id.empty).setVisibility(View.VISIBLE);
			} else {
				rootView.findViewById(R.id.layoutlinear).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.empty).setVisibility(View.GONE);				
			}
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject json_data = jArray.getJSONObject(i);
				Boolean checked = false;
				// Only the string "1" marks an item ticked; "0", "true" or any other value gives
				// false, and a missing key throws JSONException and ends the loop.
				if(json_data.getString("checked").equalsIgnoreCase("1"))
					checked = true;
				Ingredient mItem = new Ingredient(json_data.getString("id"),
						json_data.getString("produs"), 
						checked);
				listitems.add(mItem);
				// Products "ou" then "lapte" give CopyList "ou\nlapte\n", with a trailing newline.
				CopyList = CopyList + json_data.getString("produs") + "\n";
			}
			// A new adapter wraps the same listitems instance, so the click handler and the rows
			// refer to the same Ingredient objects.
			mAdapter = new IngredienteAdapter(getActivity(), listitems);
			listView.setAdapter(mAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					// The position maps straight to listitems, since this ListView has no header
					// view.
					Ingredient item = listitems.get(position);
					if (item.ischeckedflag == true) {
						item.ischeckedflag = false;
					} else {
						item.ischeckedflag = true;
					}
					// The row is the box: ticking it shows the new state and saves it.
					((CheckBox) v.findViewById(R.id.checkBox1)).setChecked(item.ischeckedflag);
				}
			});

		} catch (JSONException e1) {
			// Parse errors are only logged; the dialog was already dismissed at the top, so the
			// screen stays usable.
			Log.d("Error: ", "Eroarea este:" + e1.getMessage() + ", "
					+ e1.getLocalizedMessage());
		}
		// The raw response is logged whether or not it parsed.
		Log.d("ReteteCaLaMamaLog", response);
	}
}

/*
 * Shows one recipe. onCreateView reads the Title and Id arguments, puts a shortened title in the
 * action bar, wires the links and the picture to child fragments, and starts a get_post request
 * through WSReteta. The reply comes back through FillInfo, which sets the share button, the
 * picture and the favourite icon, then closes the loading dialog that GetProductInfo opened. A
 * favourite tap flips the local state, redraws the icon at once and posts add_favorite or
 * remove_favorite, with two flags on the task marking which of the two it is.
 */
package com.weldato.retetecalamama;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.weldato.retetecalamama.websevices.WSReteta;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * A recipe's page: its picture, the favourite toggle and links to its tabs and gallery. It needs
 * "Title" and "Id" string arguments.
 */
public class Reteta extends Fragment {

	private View rootView;
	ImageLoaderOld imageLoader;
	TextView textView1, textView2, textView3;
	String Title, Id;
	/**
	 * Created by initLoadingDialog before the request is sent; FillInfo dismisses it, so FillInfo
	 * must not run before GetProductInfo.
	 */
	Dialog dialog_loading = null;
	ImageView favoriteButton;
	/**
	 * Stays false until FillInfo reads the server's value; each tap on the button flips it.
	 */
	Boolean IsFavorite = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.reteta, container, false);
		imageLoader = new ImageLoaderOld(getActivity().getApplicationContext());

		Title = getArguments().getString("Title");
		Id = getArguments().getString("Id");
		// Same rule as the sibling screens: 23 or more characters show as the first 23 plus "...".
		int max = 23;
		String dots = "...";
		// At exactly 23 characters this test fails, so the whole title is still followed by "...";
		// at 22 characters max becomes 22 and dots becomes empty, so the title shows unchanged.
		if (Title.length() < 23) {
			max = Title.length();
			dots = "";
		}
		((Main) getActivity()).ChangeActionBarName(Title.substring(0, max) + dots);

		textView1 = (TextView) rootView.findViewById(R.id.textView1);
		textView2 = (TextView) rootView.findViewById(R.id.textView2);
		textView3 = (TextView) rootView.findViewById(R.id.textView3);

		((Main) getActivity()).ApplyFont(textView1);
		((Main) getActivity()).ApplyFont(textView2);
		((Main) getActivity()).ApplyFont(textView3);

		// The three text links and the picture each open a different child fragment through Open.
		textView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Open(new Ingrediente());
			}
		});
		textView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Open(new ModPreparare());
			}
		});
		textView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Open(new ReteteAsemanatoare());
			}
		});
		rootView.findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Open(new GalerieFoto());
			}
		});

		favoriteButton = (ImageView) rootView.findViewById(R.id.favoriteButton);
		favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the current state, so a tap before FillInfo has run treats the recipe as
				// not yet a favourite and sends add_favorite.
				SetFavorite(!IsFavorite);
			}
		});

		// Called after every view above is bound, because FillInfo writes into favoriteButton and
		// the picture.
		GetProductInfo(Id);

		Tracker t = ((ApplicationRetete) getActivity().getApplication()).getTracker(
				ApplicationRetete.TrackerName.APP_TRACKER);
		// Sends a screen-view hit each time this view is created.
		t.send(new HitBuilders.AppViewBuilder().build());
		((Main) getActivity()).displayInterstitial();

		return rootView;
	}

	/**
	 * Passes the same Title and Id on and goes on the back stack, so Back returns here.
	 */
	private void Open(Fragment fragment) {
		Bundle args = new Bundle();
		args.putString("Title", Title);
		args.putString("Id", Id);
		fragment.setArguments(args);

		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.content_frame, fragment).addToBackStack("tag")
				.commit();
	}

	/**
	 * The icon changes before the post is sent and does not wait for the server's answer.
	 */
	private void SetFavorite(Boolean favorite) {
		IsFavorite = favorite;
		favoriteButton.setImageResource(IsFavorite ? R.drawable.favorite_on : R.drawable.favorite_off);

		TelephonyManager mngr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String imei = mngr.getDeviceId();
		WSReteta webServiceTask = new WSReteta();
		// The capacity is only a starting size; the list grows to hold the three fields.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("action", IsFavorite ? "add_favorite" : "remove_favorite"));
		nameValuePairs.add(new BasicNameValuePair("id", Id));
		nameValuePairs.add(new BasicNameValuePair("imei", imei));
		// Exactly one of the two flags is true, and it matches the action field above.
		webServiceTask.add_favorite = IsFavorite;
		webServiceTask.remove_favorite = !IsFavorite;
		webServiceTask.execute(getResources().getString(R.string.url), this, nameValuePairs);
	}

	/**
	 * Not cancellable, so the screen stays covered until FillInfo dismisses it.
	 */
	private void initLoadingDialog() {
		dialog_loading = new Dialog(getActivity(), android.R.style.Theme_Translucent);
		dialog_loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_loading.setCancelable(false);
		dialog_loading.setContentView(R.layout.loading_simple_text);
		TextView l_Text = (TextView) dialog_loading.findViewById(R.id.textView1);
		l_Text.setText("Va rugam asteptati. Preluam reteta");
		((Main) getActivity()).ApplyFont(l_Text);
		dialog_loading.show();
	}

	/**
	 * Parses the post reply: "link" for the share button, "img" for the picture and "favorite"
	 * ("1" when stored) for the button. The dialog closes even when the reply does not parse.
	 */
	public void FillInfo(String response) {
		try {
			JSONObject jObj = new JSONObject(response);
			((Main) getActivity()).SetShareButton(jObj.getString("link"), Title);
			ImageView picture = (ImageView) rootView.findViewById(R.id.imageView1);
			imageLoader.DisplayImage(jObj.getString("img"), picture);
			// optString gives "" for a missing key, so a reply with no favorite field reads as not
			// favourite.
			IsFavorite = jObj.optString("favorite").equals("1");
			favoriteButton.setImageResource(IsFavorite ? R.drawable.favorite_on : R.drawable.favorite_off);
		} catch (Exception e) {
			// A missing link or img key lands here and skips every later line in the try block;
			// for example, with no link, neither the picture nor the favourite icon is updated.
			Log.d("Error: ", e.getMessage());
		}
		dialog_loading.dismiss();
	}

	public void DoNothing(String result) {
		Log.d("ReteteCaLaMamaLog", "Raspuns: " + result);
	}

	/**
	 * Opens the loading dialog first, so FillInfo always has one to dismiss; the form holds
	 * get_post, the recipe id and the device id.
	 */
	private void GetProductInfo(String Id) {
		initLoadingDialog();
		WSReteta webServiceTask = new WSReteta();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("action", "get_post"));
		nameValuePairs.add(new BasicNameValuePair("id", Id));
		TelephonyManager mngr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		nameValuePairs.add(new BasicNameValuePair("imei", mngr.getDeviceId()));
		webServiceTask.execute(getResources().getString(R.string.url), this, nameValuePairs);
	}
}

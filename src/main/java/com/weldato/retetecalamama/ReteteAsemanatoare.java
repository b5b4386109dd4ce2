/*
 * Shows a list of recipes related to the one whose Title and Id arrive as fragment arguments, and
 * links to that recipe's ingredient and preparation screens. onCreateView sets the action-bar
 * title and wires the text views, then calls GetProducts, which shows a blocking loading dialog
 * and starts a web-service task with the action get_related_posts and the recipe id. FillInfo
 * turns a JSON array reply into a ReteteListAdapter for the list and closes that dialog, so it
 * depends on GetProducts having run first. Tapping a row, or the ingredient or preparation text,
 * replaces content_frame with a new fragment and adds that change to the back stack.
 */
package com.weldato.retetecalamama;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.weldato.retetecalamama.retete.ReteteList;
import com.weldato.retetecalamama.retete.ReteteListAdapter;
import com.weldato.retetecalamama.websevices.WSReteteAsemanatoare;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReteteAsemanatoare extends Fragment {
	
	private View rootView; 
	public ListView list;
	ReteteListAdapter mAdapterReteta;
	ImageLoaderOld imageLoader;
	TextView textView1,textView2,textView3,textView4,textView5;
	String Title,Id;
	Dialog dialog_loading = null;
	ImageView favoriteButton;
	Boolean IsFavorite=false;
	
    String galerie_foto="";
    String ingrediente="";
    String pasi_preparare="";
    ArrayList<String> adapterList = new ArrayList<String>();
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.retete_asemanatoare, container, false);
		
		imageLoader=new ImageLoaderOld(getActivity().getApplicationContext());
		list=(ListView)rootView.findViewById(R.id.listView1);
		list.setOnItemClickListener(new RetetaItemClickListener());

		// Whoever creates this fragment must supply both arguments; Title's length is read just
		// below, so it cannot be null.
		Title=getArguments().getString("Title");
		Id=getArguments().getString("Id");
		
		
		// Caps the action-bar title at 23 characters plus an ellipsis: a 30-character title shows
		// its first 23 characters followed by "...", 26 in all, while a 10-character title shows
		// unchanged with no suffix.
		int limit = 23;
		String sufix="...";
		if(Title.length() < 23)
		{
			limit = Title.length();
			sufix="";
		}
		
		((Main) getActivity()).ChangeActionBarName(Title.substring(0, limit) + sufix);
		textView1=(TextView)rootView.findViewById(R.id.textView1);
		
		textView2=(TextView)rootView.findViewById(R.id.textView2);
		textView3=(TextView)rootView.findViewById(R.id.textView3);
		
		((Main) getActivity()).ApplyFont(textView1);
		((Main) getActivity()).ApplyFont(textView2);
		((Main) getActivity()).ApplyFont(textView3);

		textView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenIngrediente();
			}
		});

		textView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenModPreparare();
			}
		});

		textView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// Runs only after list has been found, because FillInfo writes its adapter into list.
		GetProducts(Id);
		

		Tracker t = ((ApplicationRetete) getActivity().getApplication()).getTracker(
				ApplicationRetete.TrackerName.APP_TRACKER);
		t.send(new HitBuilders.AppViewBuilder().build());
		
		((Main) getActivity()).displayInterstitial();
		
		return rootView;
	}
	
	private class RetetaItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// Reads the tapped recipe from the current adapter, which FillInfo replaces on each
			// call, and opens it by id and title in a Reteta fragment; adding to the back stack
			// lets Back return to this list.
			ReteteList reteta= mAdapterReteta.getItem(position);
			
			Fragment fragment = new Reteta();
		    Bundle args = new Bundle();
		    args.putString("Id", reteta.id);
		    args.putString("Title", reteta.title);
		    fragment.setArguments(args);
		    		
		    FragmentManager fragmentManager = getFragmentManager();
		    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("tag").commit();
		
		}
	}
	
	private void GetProducts(String id)
	{
		// The dialog cannot be cancelled, so it stays up until FillInfo dismisses it.
		initLoadingDialog();
    	WSReteteAsemanatoare wst = new WSReteteAsemanatoare();
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
    	nameValuePairs.add(new BasicNameValuePair("action", "get_related_posts"));
    	nameValuePairs.add(new BasicNameValuePair("id", id));
    	// The server address comes from the url string resource, and this fragment is handed to
    	// the task along with the two form pairs.
    	wst.execute(getResources().getString(R.string.url), this, nameValuePairs);
	}
	
	public void DoNothing(String result)
	{
		Log.d("ReteteCaLaMamaLog","Raspuns: " +result);
	}
	
	/**
	 * OpenIngrediente and OpenModPreparare pass on the same Title and Id this fragment received,
	 * so the next screen refers to the same recipe.
	 */
	private void OpenIngrediente()
	{
		Fragment fragment = new Ingrediente();
		  Bundle args = new Bundle();
		  args.putString("Title", Title);
		  args.putString("Id", Id);
		  fragment.setArguments(args);
		  
		   FragmentManager fragmentManager = getFragmentManager();
		   fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("tag").commit();
	}
	
	private void OpenModPreparare()
	{
		Fragment fragment = new ModPreparare();
		  Bundle args = new Bundle();
		  args.putString("Title", Title);
		  args.putString("Id", Id);
		  fragment.setArguments(args);
		  
		   FragmentManager fragmentManager = getFragmentManager();
		   fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("tag").commit();
	}
	
	private void initLoadingDialog() {
	    dialog_loading = new Dialog(getActivity(),android.R.style.Theme_Translucent);
	    dialog_loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog_loading.setCancelable(false);
	    dialog_loading.setContentView(R.layout.loading_simple_text);
	    TextView textView1=(TextView)dialog_loading.findViewById(R.id.textView1);
	    textView1.setText("Va rugam asteptati. Preluam retetele");
	    
	    ((Main) getActivity()).ApplyFont(textView1);
	    dialog_loading.show();
	}
	
	public void FillInfo(String response)
	{
		// A new adapter is built on every call, so rows never pile up across replies.
		mAdapterReteta= new ReteteListAdapter(getActivity());
		try{
			JSONArray jArray = new JSONArray(response);
			
			for(int i=0;i<jArray.length();i++){
				
				JSONObject json_data = jArray.getJSONObject(i);
					
					// Each element must hold all six keys as strings. A missing key throws, which
					// skips setAdapter below and leaves the list showing whatever adapter it had,
					// so rows parsed before the failure are dropped.
					ReteteList mItem = new ReteteList(json_data.getString("ID"),json_data.getString("title"),json_data.getString("img"),json_data.getString("time"),json_data.getString("dificultate"),json_data.getString("rating"));
					mAdapterReteta.addItem(mItem);
					
			}
			list.setAdapter(mAdapterReteta);
			} catch(Exception e) {                 

				Log.d("Error: ","Eroarea este:"+e.getMessage()+", "+ e.getLocalizedMessage());
				} 
		// Runs after both a successful parse and a failed one (no reply, or a malformed one), so the
		// dialog closes either way.
		dialog_loading.dismiss();
	}
}

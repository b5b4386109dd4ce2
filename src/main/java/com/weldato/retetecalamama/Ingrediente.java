/*
 * Shows the ingredient checklist of one recipe post. onCreateView reads the Title and Id
 * arguments, shortens the title for the action bar, and wires textView2 and textView3 to the
 * preparation and similar-recipes screens. It also loads a banner ad, sends an analytics screen
 * view and asks the activity to show an interstitial. It then opens a blocking dialog and starts a
 * WSIngrediente task. FillInfo parses a JSON reply into Ingredient rows for an IngredienteAdapter,
 * lets the user tick rows, loads the recipe picture and dismisses the dialog.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.weldato.retetecalamama.ingrediente.Ingredient;
import com.weldato.retetecalamama.ingrediente.IngredienteAdapter;
import com.weldato.retetecalamama.websevices.WSIngrediente;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ingrediente extends Fragment{
	String Title;
	String Id;
	
	TextView textView1,textView2,textView3,textView4,textView5;
	Dialog dialog_loading = null;
	private View rootView;
	ListView listView;
	IngredienteAdapter mAdapter;
	/**
	 * Backs both the list adapter and the click handler, which indexes it by the tapped row
	 * position, so both must see the same list.
	 */
	ArrayList<Ingredient> listitems=new ArrayList<Ingredient>();
	ImageLoaderOld imageLoader;
	String galerie_foto="";
	String ingrediente="";
	String pasi_preparare="";
	ArrayList<String> adapterList = new ArrayList<String>();
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ingrediente, container, false);
		// Created before any reply arrives, since FillInfo uses it to show the recipe picture.
		imageLoader=new ImageLoaderOld(getActivity().getApplicationContext());
		listView=(ListView) rootView.findViewById(R.id.listView1);

		// Both arguments must be present: with no Title, the length check below fails on a null
		// string.
		Title=getArguments().getString("Title");
		Id=getArguments().getString("Id");
		// A title of 23 or more characters shows its first 23 characters plus "...". For example,
		// a 40-character title turns into 26 characters, while shorter titles appear whole.
		int max=23;
		String dots="...";
		if(Title.length()<23)
		{
			max=Title.length();
			dots="";
		}
		((Main) getActivity()).ChangeActionBarName(Title.substring(0, max)+dots);
		
		textView1=(TextView) rootView.findViewById(R.id.textView1);
		textView2=(TextView) rootView.findViewById(R.id.textView2);
		textView3=(TextView) rootView.findViewById(R.id.textView3);
		
		((Main) getActivity()).ApplyFont(textView1);
		((Main) getActivity()).ApplyFont(textView2);
		((Main) getActivity()).ApplyFont(textView3);
		
		TextView textViewInfo=(TextView) rootView.findViewById(R.id.textViewInfo);
		((Main) getActivity()).ApplyFont(textViewInfo);
		
		textView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// textView2 opens the preparation steps and textView3 the similar recipes, each for the
		// same post.
		textView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OpenModPreparare();
				
			}
		});
		textView3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OpenReteteAsemanatoare();
				
			}
		});
		
        // A new ad request is built on each view creation, so every return to this screen asks for
        // another ad.
        AdView adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
		
		// Fetching starts after listView and imageLoader are set, since FillInfo writes into both.
		GetProductInfo(Id);
		
		// One screen view goes to the app tracker each time the view is created, including when
		// Back returns here.
		Tracker t = ((ApplicationRetete) getActivity().getApplication()).getTracker(
	            ApplicationRetete.TrackerName.APP_TRACKER);

	    // Send a screen view hit.
	    t.send(new HitBuilders.AppViewBuilder().build());
	    ((Main) getActivity()).displayInterstitial();
		return rootView;
	}
	private void OpenReteteAsemanatoare()
	{		
		Fragment fragment = new ReteteAsemanatoare();
		Bundle args = new Bundle();
		args.putString("Title", Title);
		args.putString("Id", Id);
		fragment.setArguments(args);
		
		FragmentManager fragmentManager = getFragmentManager();
		// The chosen screen replaces the content of content_frame, carrying the same Title and Id.
		// It is added to the back stack, so Back comes back to this list.
		fragmentManager.beginTransaction()
				.replace(R.id.content_frame, fragment).addToBackStack( "tag" ).
                commit();
	}
	private void OpenGallery()
	{		
		Fragment fragment = new GalerieFoto();
		Bundle args = new Bundle();
		args.putString("Title", Title);
		args.putString("Id", Id);
		fragment.setArguments(args);
		
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.content_frame, fragment).addToBackStack( "tag" ).
                commit();
	}
	private void OpenIngrediente()
	{		
		Fragment fragment = new Ingrediente();
		Bundle args = new Bundle();
		args.putString("Title", Title);
		args.putString("Id", Id);
		fragment.setArguments(args);
		
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.content_frame, fragment).addToBackStack( "tag" ).
                commit();
	}
	private void OpenModPreparare()
	{		
		Fragment fragment = new ModPreparare();
		Bundle args = new Bundle();
		args.putString("Title", Title);
		args.putString("Id", Id);
		fragment.setArguments(args);
		
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.content_frame, fragment).addToBackStack( "tag" ).
                commit();
	}
	
	
	 private void initLoadingDialog() {
	    	// The dialog cannot be cancelled, so the user waits until FillInfo dismisses it.
	    	dialog_loading = new Dialog(getActivity(), android.R.style.Theme_Translucent);
	     	dialog_loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     	dialog_loading.setCancelable(false);
	      dialog_loading.setContentView(R.layout.loading_simple_text);
	      TextView l_Text=(TextView)dialog_loading.findViewById(R.id.textView1);
	      l_Text.setText("Va rugam asteptati. Preluam ingredientele");
	      ((Main) getActivity()).ApplyFont(l_Text);
	      dialog_loading.show();
	  }
    public void FillInfo(String response)
    {
    	// A non-JSON reply or a missing gallery, incrediente, steps or link key throws here. The
    	// outer catch then skips the list and the picture, but the dialog is still dismissed.
    	try {
	    	JSONObject jObj = new JSONObject(response); 
	    	galerie_foto =jObj.getString("gallery"); 
	    	ingrediente =jObj.getString("incrediente");
	    	pasi_preparare=jObj.getString("steps");
	    	((Main) getActivity()).SetShareButton(jObj.getString("link"),Title);
	    	Boolean produsgasit=false;	    	
	    	try{
				
				
				// The view is made again on Back, so the list starts empty on every reply.
				listitems.clear();
				// Each element must be an object with text and header fields. If one is missing,
				// the inner catch logs and no adapter is set, but the picture below still loads.
				JSONArray jArray = new JSONArray(ingrediente);
				 for(int i=0;i<jArray.length();i++){
	                    
					 JSONObject json_data = jArray.getJSONObject(i);
					 
					 // Rows with empty text are dropped. For example,
					 // [{text:"Faina",header:"1"},{text:"",header:"0"},{text:"2 oua",header:"0"}]
					 // yields two rows, both starting unticked.
					 if(json_data.getString("text").length()>0)
					 {
						 Ingredient mItem=new Ingredient(json_data.getString("text"),false,json_data.getString("header"));
		                  	listitems.add(mItem);
					 }
					 
					 	                    
	                   
	               }
				
				
				
				// A new adapter is built on each reply over listitems, so its rows and the click
				// handler refer to the same objects.
				mAdapter=new IngredienteAdapter(getActivity(),listitems);
	    		listView.setAdapter(mAdapter); 
	    		
	    		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
 		 		    
 		 		    @Override
 		 		    public void onItemClick(AdapterView<?> parent, View v, int position,
 		 		      long id) {

 		 		     // Positions map one-to-one onto listitems because the adapter was built from
 		 		     // that list.
 		 		     Ingredient d=listitems.get(position);
 		 		     
 		 		     // Rows whose header is "1" ignore taps; any other value flips the row's flag.
 		 		     // For example, tapping "2 oua" twice ticks it and then unticks it.
 		 		     if(!d.Header.equalsIgnoreCase("1"))
 		 		     {
	 		 		     if(d.ischeckedflag) {
	 		 		      d.ischeckedflag=  false;          
	 		          } else {
	 		           d.ischeckedflag=true; 
	 		          }
	 		          // The row is the box: ticking it shows the new state and saves it in the list.
	 		          ((CheckBox) v.findViewById(R.id.checkBox1)).setChecked(d.ischeckedflag);
 		 		     }
 		 	
 		 		   }});
	    		
			}catch(JSONException e){        
				  
            	Log.d("Error: ","Eroarea este:"+e.getMessage()+", "+e.getLocalizedMessage());        
            }  
	    	
	    	
	    	// This runs after the inner try, so the picture loads even when the ingredient array
	    	// fails. A missing img key goes to the outer catch instead.
	    	ImageView picture = (ImageView)rootView.findViewById(R.id.imageView1);	    	
	    	imageLoader.DisplayImage(jObj.getString("img"), picture);
    	
    	}catch(Exception e)
    	{
    		Log.d("Error: ", e.getMessage());
    	}
    	// This follows both catch blocks, so the dialog closes on every path once a reply is
    	// handled.
    	dialog_loading.dismiss();
    	
    }
    /**
     * Asks for action get_post_android with the post id, passing the task the URL from resources,
     * this fragment and the pairs. The dialog is created first so that FillInfo has one to
     * dismiss.
     */
    private void GetProductInfo(String Id) {

    	initLoadingDialog();
		WSIngrediente webServiceTask =  new WSIngrediente();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("action", "get_post_android"));
		nameValuePairs.add(new BasicNameValuePair("id", Id));
		webServiceTask.execute(getResources().getString(R.string.url), this, nameValuePairs);
		
	}
}

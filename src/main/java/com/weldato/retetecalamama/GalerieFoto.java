/*
 * Shows the photo gallery of one recipe post. onCreateView reads the Title and Id arguments, puts
 * a shortened title in the activity's action bar, and wires textView2 and textView3 to the
 * ingredients and preparation screens. It then opens a blocking loading dialog and starts a
 * WSGalerieFoto task, handing it the server URL, this fragment and the post id. FillInfo parses a
 * JSON reply, sets the activity's share button and fills the GalleryViewPager from the gallery
 * array. FillInfo also dismisses the dialog, which exists only after GetProductInfo has run.
 */
package com.weldato.retetecalamama;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldato.retetecalamama.websevices.WSGalerieFoto;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class GalerieFoto  extends Fragment{
	String Title;
	String Id;
	
	TextView textView1,textView2,textView3,textView4,textView5;
	Dialog dialog_loading = null;
	private View rootView;
	/**
	 * Hold the raw gallery, ingredients and steps values of the last reply; they start empty so
	 * they are non-null before any reply arrives.
	 */
	String galerie_foto="";
	String ingrediente="";
	String pasi_preparare="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.galerie_foto, container, false);


		// Both arguments must be present: with no Title, the length check below fails on a null
		// string.
		Title=getArguments().getString("Title");
		Id=getArguments().getString("Id");
		// Titles of 23 or more characters keep their first 23 characters and gain "...". A
		// 30-character title becomes 26 characters, while a 10-character title is shown whole with
		// no dots.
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
		
		textView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// textView2 opens the ingredients screen and textView3 the preparation screen, each for
		// the same post.
		textView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OpenIngrediente();
				
			}
		});
		textView3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OpenModPreparare();
				
			}
		});
		
		// Fetching starts only after the views are inflated, because FillInfo looks up the pager
		// in rootView.
		GetProductInfo(Id);
		
		
		return rootView;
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
		// The new screen replaces whatever is in content_frame, carrying the same Title and Id.
		// The transaction joins the back stack, so Back returns here.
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
	    	// The dialog cannot be cancelled, so the user stays blocked until FillInfo dismisses
	    	// it. It uses a translucent full-screen theme with no title bar.
	    	dialog_loading = new Dialog(getActivity(), android.R.style.Theme_Translucent);
	     	dialog_loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     	dialog_loading.setCancelable(false);
	      dialog_loading.setContentView(R.layout.loading_simple_text);
	      TextView l_Text=(TextView)dialog_loading.findViewById(R.id.textView1);
	      l_Text.setText("Va rugam asteptati. Preluam pozele.");
	      ((Main) getActivity()).ApplyFont(l_Text);
	      dialog_loading.show();
	  }
    public void FillInfo(String response)
    {
    	// A non-JSON reply or a missing key throws here and lands in the outer catch. That skips
    	// the share button and the gallery but still reaches the dismiss at the end.
    	try {
	    	JSONObject jObj = new JSONObject(response); 
	    	// The gallery value is read as a string and parsed again below as a JSON array. It may
	    	// therefore arrive either as a nested array or as a string that holds one.
	    	galerie_foto =jObj.getString("gallery"); 
	    	ingrediente =jObj.getString("incrediente");
	    	pasi_preparare=jObj.getString("steps");
	    	Log.d("ReteteCaLaMamaLog", "Galerie: "+galerie_foto);
	    	((Main) getActivity()).SetShareButton(jObj.getString("link"),Title);
	    	
	    	// A bad gallery array only logs. The share button set above stays in place and the
	    	// dialog is still dismissed.
	    	try{
				
				List<String> items = new ArrayList<String>();
				JSONArray jArray = new JSONArray(galerie_foto);
				 // Each entry is read as a string and kept in array order. For example, three
				 // entries give a three-item list for UrlPagerAdapter.
				 for(int i=0;i<jArray.length();i++){
					 items.add(jArray.getString(i));
				 }
				 
 		        UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(getActivity(), items);
 		       GalleryViewPager mViewPager = (GalleryViewPager) rootView.findViewById(R.id.viewer);
 		        mViewPager.setOffscreenPageLimit(0);
 		       mViewPager.setAdapter(pagerAdapter);
				
			}catch(JSONException e){        
				  
            	Log.d("Error: ","Eroarea este:"+e.getMessage()+", "+e.getLocalizedMessage());        
            }  
    	
    	
    	
    	}catch(Exception e)
    	{
    		Log.d("Error: ", e.getMessage());
    	}
    	// This runs after both catch blocks, so the dialog closes on success and on every caught
    	// failure. It relies on initLoadingDialog having run first.
    	dialog_loading.dismiss();
    	
    }
    private void GetProductInfo(String Id) {

    	initLoadingDialog();
		WSGalerieFoto webServiceTask =  new WSGalerieFoto();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("action", "get_post"));
		nameValuePairs.add(new BasicNameValuePair("id", Id));
		webServiceTask.execute(getResources().getString(R.string.url), this, nameValuePairs);
		
	}
    
    
    ArrayList<String> adapterList = new ArrayList<String>();
	private class ImagePagerAdapter extends PagerAdapter{
	    private Context context;
	    public ImageLoaderOld imageLoader; 
	    ArrayList<String> adapterList;
	    
	    public ImagePagerAdapter(Context context, ArrayList<String> adapterList) {
	        this.context = context;
	        this.adapterList = adapterList;
	        imageLoader=new ImageLoaderOld(context.getApplicationContext());
	    }
	    
	    @Override
	    public int getCount() {
	    	return adapterList.size();
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	    	return view==object;
	    }

	    @Override
	    public Object instantiateItem(ViewGroup container, int position){
	    	Context context = getActivity();
	    	
	    	String photo_path=adapterList.get(position);
	    	ImageView imageView = new ImageView(context);
	    	imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	    	
	    	
	    	imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        container.addView(imageView, 0);
	        imageLoader.DisplayImage(photo_path, imageView);
	        return imageView;
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        container.removeView((ImageView) object);
	        
	    }
	}
}

/*
 * Shows a recipe's preparation steps as swipeable pages and lets the user photograph the finished
 * dish and pass the photo on for a Facebook post. onCreateView reads Title and Id from the
 * arguments, links the header text views to sibling fragments, and calls GetProductInfo, which
 * opens a non-cancelable loading dialog and starts a web-service task with this fragment. FillInfo
 * parses a JSON reply into Pas steps plus a final camera page, gives them to ImagePagerAdapter and
 * dismisses the dialog. On the camera page the button first captures a photo into a file from
 * createImageFile, and RotatePicture previews it. The next tap starts FacebookShareActivity, and
 * onActivityResult handles the return from both activities.
 */
package com.weldato.retetecalamama;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.weldato.retetecalamama.websevices.WSModPreparare;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModPreparare extends Fragment{
	private View rootView;
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	
	Dialog dialog_loading = null;
	/**
	 * Filled by FillInfo from the reply; link is later sent to FacebookShareActivity.
	 */
	String galerie_foto = "", ingrediente = "", pasi_preparare = "",link = "";
	
	/**
	 * Pages of the step pager, in display order; the ImagePagerAdapter reads this same list
	 * object.
	 */
	ArrayList<Pas> adapterList = new ArrayList<Pas>();
	/**
	 * Static, so the count is shared by every instance of this fragment and outlives view
	 * re-creation; FillInfo adds one per parsed step.
	 */
	private static int NUM_PAGES = 0;
	ImageLoaderOld imageLoader;
	TextView textView1,textView2, textView3,textView4,textView5;
	String Title,Id;
	ImageView img_captured = null;
	Button btn_camera = null;
	ByteArrayOutputStream photoStream;

	/**
	 * Request codes that onActivityResult uses to tell the camera return from the share return.
	 */
	static final int REQUEST_IMAGE_CAPTURE = 1;
	static final int REQUEST_FACEBOOK = 2;
    /**
     * Set by createImageFile and read by RotatePicture and the share intent, so a file must be
     * created before either runs.
     */
    String mCurrentPhotoPath;
    
    /**
     * Stays null until RotatePicture has shown a photo, then holds "1"; the camera button's click
     * handler branches on it.
     */
    String no_picture =null;
        
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
        rootView = inflater.inflate(R.layout.mod_reparare, container, false);
        
        imageLoader = new ImageLoaderOld(getActivity().getApplicationContext());
        
        Bundle bundle = this.getArguments();
		// The arguments must carry Title and Id; Title is dereferenced right below, and the Open
		// methods pass both on to the next fragment.
		Title = bundle.getString("Title");
		Id = bundle.getString("Id");
		
		((Main)getActivity()).ChangeActionBarName(Title.substring(0, Title.length()<23?Title.length():23) + (Title.length()<23?"":"..."));
        
        textView1 = (TextView) rootView.findViewById(R.id.textView1);
        textView2 = (TextView) rootView.findViewById(R.id.textView2);
        textView3 = (TextView) rootView.findViewById(R.id.textView3);
        
        ((Main)getActivity()).ApplyFont(textView1);
        ((Main)getActivity()).ApplyFont(textView2);
        ((Main)getActivity()).ApplyFont(textView3);
        
        textView1.setOnClickListener(new View.OnClickListener() {	
            @Override
            public void onClick(View v) {
            	OpenIngrediente();
            }
        });
        
        textView2.setOnClickListener(new View.OnClickListener() {	
            @Override
            public void onClick(View v) {
            }
        });
        
        textView3.setOnClickListener(new View.OnClickListener() {	
            @Override
            public void onClick(View v) {
            	
            	OpenReteteAsemanatoare();
            }
        });
        
        // Starts the loading dialog and request before the ad and tracker calls, so the dialog
        // covers the screen while the steps arrive.
        GetProductInfo(Id);
        
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		Tracker t = ((ApplicationRetete)getActivity().getApplication()).getTracker(ApplicationRetete.TrackerName.APP_TRACKER);
		t.send(new HitBuilders.AppViewBuilder().build());
		((Main) this.getActivity()).displayInterstitial();
        
        return rootView;
    }
		

	private void OpenGallery() {
		// Create fragment and give it an argument specifying the article it should show
		GalerieFoto newFragment = new GalerieFoto();
		Bundle args = new Bundle();
		args.putString("Title", Title);
		args.putString("Id", Id);
		newFragment.setArguments(args); 
		
		FragmentManager fragmentManager = getFragmentManager();
		
		fragmentManager.beginTransaction()
		.replace(R.id.content_frame, newFragment).addToBackStack("tag")
		.commit();
	}
	
	private void OpenReteteAsemanatoare() {
		// Create fragment and give it an argument specifying the article it should show
		ReteteAsemanatoare newFragment = new ReteteAsemanatoare();
		Bundle args = new Bundle();
		args.putString("Title", Title);
		args.putString("Id", Id);
		newFragment.setArguments(args); 
		
		FragmentManager fragmentManager = getFragmentManager();
		
		fragmentManager.beginTransaction()
		.replace(R.id.content_frame, newFragment).addToBackStack("tag")
		.commit();
	}
	
	private void OpenIngrediente() {
		// Create fragment and give it an argument specifying the article it should show
		Ingrediente newFragment = new Ingrediente();
		Bundle args = new Bundle();
		args.putString("Title", Title);
		args.putString("Id", Id);
		newFragment.setArguments(args); 
		
		FragmentManager fragmentManager = getFragmentManager();
		
		fragmentManager.beginTransaction()
		.replace(R.id.content_frame, newFragment).addToBackStack("tag")
		.commit();
	}
	
	private void OpenModPreparare() {
		// Create fragment and give it an argument specifying the article it should show
		ModPreparare newFragment = new ModPreparare();
		Bundle args = new Bundle();
		args.putString("Title", Title);
		args.putString("Id", Id);
		newFragment.setArguments(args); 
		
		FragmentManager fragmentManager = getFragmentManager();
		
		fragmentManager.beginTransaction()
		.replace(R.id.content_frame, newFragment).addToBackStack("tag")
		.commit();
	}
	
	private void initLoadingDialog() {
		// A full-screen translucent dialog that Back cannot close; it stays up until FillInfo
		// dismisses it.
		dialog_loading =  new Dialog(getActivity(),android.R.style.Theme_Translucent);
		dialog_loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_loading.setCancelable(false);
	
		dialog_loading.setContentView(R.layout.loading_simple_text);
		  
			final TextView textView1 = (TextView) dialog_loading.findViewById(R.id.textView1);
			textView1.setText("Va rugam asteptati. Preluam pasii de preparare");
			((Main)getActivity()).ApplyFont(textView1);
			
			
			dialog_loading.show();
	}	
	
	 public void FillInfo(String response){
		 try{    	    		 
			 // The keys gallery, incrediente, steps, link and img must all be present, because
			 // getString throws JSONException on a missing key; the outer catch then logs it and
			 // the pager is never set up.
			 JSONObject jObj = new JSONObject(response);
			 galerie_foto = jObj.getString("gallery");
			 ingrediente = jObj.getString("incrediente");
			 pasi_preparare = jObj.getString("steps");
			 link = jObj.getString("link");
			 ((Main)getActivity()).SetShareButton(jObj.getString("link"),Title);
			 
			 Log.d("Retete", "Pasi" + pasi_preparare);
			 
			 ImageView picture = (ImageView) rootView.findViewById(R.id.imageView1);
	    	 imageLoader.DisplayImage(jObj.getString("img"), picture);
				 
				 try{
					 // "steps" holds a JSON array encoded as a string, and each element is parsed
					 // again as its own object string.
					 // The view is made again on Back, so the pages start empty on every reply.
					 adapterList.clear();
					 JSONArray jArray = new   JSONArray(pasi_preparare);
	    			
					 // Each element must carry "text"; "img" is optional and becomes "" when
					 // absent, which instantiateItem treats as no picture.
					 for(int i=0;i<jArray.length();i++){
						 	NUM_PAGES++;
						 	JSONObject jObjx = new JSONObject(jArray.getString(i));
						 	
						 	String img = "";
						 	if(jObjx.has("img"))
						 		img = jObjx.getString("img");
						 	
						 	Pas p = new Pas(jObjx.getString("text"),img,"0");
						 	
						 	adapterList.add(p);
					 }
					 
					 // One extra page with camera "1" is always appended, so a reply with 4 steps
					 // gives 5 pages, the last holding the camera button.
					 Pas p = new Pas("Fa o poza la reteta pregatita de tine si publica rezultatul pe Facebook.","","1");
					 adapterList.add(p);
					 
					// Instantiate a ViewPager and a PagerAdapter.
				     ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
				     // A new adapter is built on each reply and given the fragment's list.
				     ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(), adapterList);
				     // Attach the adapter to a ViewPager widget.
				     viewPager.setAdapter(adapter);
					
				 }catch(JSONException e){
					 Log.d("Error: ","Eroarea este:" + e.getMessage()  + ", " + e.getLocalizedMessage());
				 } 
		 }catch(Exception e){
			 Log.d("Error: ",e.getMessage());
		 }
		 
		 dialog_loading.dismiss();
	 }
	 
	 private class ImagePagerAdapter extends PagerAdapter {

        private Context context;
        ArrayList<Pas> adapterList;
        public ImageLoaderOld imageLoader;

        public ImagePagerAdapter(Context context, ArrayList<Pas> adapterList) {
              this.context = context;
              this.adapterList=adapterList;
              
              imageLoader = new ImageLoaderOld(context.getApplicationContext());
         }

        @Override
        public int getCount() {
                return adapterList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
              return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
			// Views are built with the hosting activity rather than the stored context.
			Context context = getActivity();
        	Pas p = adapterList.get(position);
              
           	RelativeLayout l = new RelativeLayout(context);
           	l.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
           	
           	RelativeLayout.LayoutParams p_scoll = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
           	
           	ScrollView sv = new ScrollView(context);
           	sv.setId(30);
           	sv.setLayoutParams(p_scoll);
           	 
            RelativeLayout lsv = new RelativeLayout(context);
            lsv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
            
         	RelativeLayout.LayoutParams p_text = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
           	p_text.setMargins(0, 0, 0, 0);
           	// Ids 1 and 2 are the anchors for the BELOW rules: the image sits under the text and
           	// the button under the image, whatever order they are added in.
           	p_text.addRule(RelativeLayout.ALIGN_PARENT_TOP,1);
           	            
            TextView text = new TextView(context);
            text.setText(p.text);
            text.setId(1);
            text.setLayoutParams(p_text);
            
            // The camera page's prompt is one size larger than the step text.
            if(p.camera.equalsIgnoreCase("1"))
            	text.setTextSize(18);
            else
            	text.setTextSize(17);
            
            text.setLineSpacing(6, 1);
            
            ((Main)getActivity()).ApplyFont(text);
            
            lsv.addView(text);
            
                        
            final RelativeLayout.LayoutParams p_img = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
            p_img.setMargins(0, 0, 0, 0);
            p_img.addRule(RelativeLayout.BELOW,1);
            
            final ImageView imageView = new ImageView(context);
            imageView.setId(2);
            imageView.setLayoutParams(p_img);
            
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            
            // Steps without a picture keep an empty image view.
            if(p.poza.length()>0)
            	imageLoader.DisplayImage(p.poza, imageView);
            
            if(p.camera.equalsIgnoreCase("1")){
            	RelativeLayout.LayoutParams p_btn = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
                p_btn.setMargins(0, 0, 0, 0);
                p_btn.addRule(RelativeLayout.BELOW,2);
                
                // Create the camera button and set attributes
                Button btn = new Button(context);
                btn.setId(200);
                btn.setText("Deschide camera");
                btn.setLayoutParams(p_btn);
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_background));
                btn.setTextColor(Color.WHITE);
                lsv.addView(btn);
                // These fragment fields point at the most recently built camera page;
                // RotatePicture and onActivityResult update that button and image view.
                btn_camera = btn; 
                // The camera page's image view, where the photo is previewed.
                img_captured = imageView;
                
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                		// The first tap takes a photo; once RotatePicture has run, the same button
                		// sends the photo path, title and link to FacebookShareActivity instead.
                		if(no_picture==null){	
                    		dispatchTakePictureIntent();
                    	}else{
                        	Intent intent = new Intent(getActivity(),FacebookShareActivity.class);
                        	intent.putExtra("poza", mCurrentPhotoPath);
                        	intent.putExtra("DenumireProdus", Title);
                        	intent.putExtra("link", link);
                        	startActivityForResult(intent,REQUEST_FACEBOOK);
                    	}            		
                    }
                });
            }
         	
         	
            lsv.addView(imageView);
                           
            sv.addView(lsv);
            
            l.addView(sv);
            
          	 // The page layout itself is returned as the key, which is what lets isViewFromObject
          	 // match with a plain identity check and destroyItem cast it back to RelativeLayout.
          	 container.addView(l, 0);
             return l;
       }
        
        @Override
		public CharSequence getPageTitle(int position) {
			// Position 0 is titled "Pas 1".
			return "Pas " + (position + 1);
		}
        

       @Override
       public void destroyItem(ViewGroup container, int position, Object object) {
          container.removeView((RelativeLayout) object);
       }
	 }
	 
	 private void GetProductInfo(String Id) {		
 		initLoadingDialog();
 		WSModPreparare webServiceTask = new WSModPreparare();
             
          // Add your data
          List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
          nameValuePairs.add(new BasicNameValuePair("action", "get_post"));
          nameValuePairs.add(new BasicNameValuePair("id", Id));
          // Posts action=get_post and the recipe id to the URL in the url string resource, handing
          // this fragment to the task.
          webServiceTask.execute(getResources().getString(R.string.url), this, nameValuePairs);
	 }
	 
	 private void dispatchTakePictureIntent() {
	        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	            // Create the File where the photo should go
	            File photoFile = null;
	            // If creating the file fails, photoFile stays null and the camera is never
	            // started, so the tap does nothing.
	            try {
	                photoFile = createImageFile();
	            } catch (IOException ex) {
	                // Error occurred while creating the File
	                
	            }
	            // Continue only if the File was successfully created
	            if (photoFile != null) {
	                // EXTRA_OUTPUT makes the camera write the full photo to that file, so the
	                // result Intent's data is not read; RotatePicture decodes mCurrentPhotoPath
	                // instead.
	                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
	                		Uri.fromFile(photoFile));
	                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
	            }
	    }
	 
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Only a successful capture leads to the preview; a cancelled capture leaves
	        // no_picture null, so the button keeps offering the camera.
	        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == getActivity().RESULT_OK) {
	            RotatePicture();
	        }
	        
	        // A publish that ended with RESULT_OK hides the camera button and shows the upload message.
	        if(requestCode==REQUEST_FACEBOOK && resultCode == getActivity().RESULT_OK){
	        	btn_camera.setVisibility(View.GONE);
	        	
	        	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("Felicitari! Poza dumneavoastra a fost incarcata cu succes pe Facebook.")
				.setTitle("Retete ca la mama");
				builder.setNegativeButton("OK",
				     new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) { 
				        		dialog.dismiss();
				     }
				});
				 AlertDialog dialog = builder.create();
				 dialog.show();
	        }
	 }
	 
	    private void RotatePicture(){
	        // Target size of the preview
	        int targetW = 250;
	        int targetH = 300;

	        // Get the dimensions of the bitmap
	        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
	        bmOptions.inJustDecodeBounds = true;
	        // With inJustDecodeBounds set, this pass fills only outWidth and outHeight and returns
	        // no bitmap, so the full photo is not loaded into memory.
	        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
	        int photoW = bmOptions.outWidth;
	        int photoH = bmOptions.outHeight;

	        // Determine how much to scale down the image
	        int scaleFactor = Math.min(photoW/targetW, photoH/targetH);

	        // Decode the image file into a Bitmap sized to fill the view
	        bmOptions.inJustDecodeBounds = false;
	        bmOptions.inSampleSize = scaleFactor;
	        bmOptions.inPurgeable = true;

	        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
	        img_captured.setImageBitmap(bitmap);
	        
	        // Marks that a photo exists, so the next tap on the same button opens
	        // FacebookShareActivity instead of the camera.
	        no_picture = "1";
	        btn_camera.setText("Publica pe Facebook");
	    }
	    
	    private File createImageFile() throws IOException {
	        // Create an image file name

	        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	        // Prefix is JPEG_ plus a yyyyMMdd_HHmmss timestamp and an underscore; createTempFile
	        // adds random characters and ".jpg", so photos taken in the same second get distinct
	        // names.
	        String imageFileName = "JPEG_" + timeStamp + "_";

	        File storageDir = Environment.getExternalStoragePublicDirectory(
	            Environment.DIRECTORY_PICTURES);

	        File image = File.createTempFile(
	            imageFileName,  // prefix 
	            ".jpg", 		// suffix 
	            storageDir      // directory 
	        );

	        // Remember the path for decoding and sharing the photo
	        mCurrentPhotoPath = image.getAbsolutePath();
	        
	        Log.d("ReteteCaLaMamaLog","Poza: " + mCurrentPhotoPath);
	        
	        return image;
	    }
}

/*
 * Hosts one content frame and swaps fragments into it for home, favorites, category, recipe,
 * search and cart screens, all driven from a side drawer and a custom action bar. onCreate
 * inflates the action bar first, because the drawer callbacks and share button later look up views
 * inside actionBarView. It then builds the drawer with its search header and starts the category
 * request; FillMenu turns a JSON category array into drawer rows. A recipe id left in the splash
 * screen's preference file opens that recipe directly and is then cleared. A counter in the same
 * file is reset on create and advanced by displayInterstitial.
 */
package com.weldato.retetecalamama;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.weldato.retetecalamama.navigation.MenuList;
import com.weldato.retetecalamama.navigation.MenuListAdapter;
import com.weldato.retetecalamama.websevices.WSMain;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main extends Activity {

	 /**
	  * Current custom action bar view; ChangeActionBarName replaces it with a freshly inflated
	  * one, and every later lookup of the drawer or share button goes to whichever view is
	  * current.
	  */
	 View actionBarView;
	 private CharSequence mDrawerTitle;
	 private CharSequence mTitle;
	 private String[] menuItems0;
	 private DrawerLayout mDrawerLayout;
	 private ListView mDrawerList;
	 /**
	  * Category adapter built by FillMenu; selectItem reads it with the list position shifted by
	  * one because the search header sits at position 0.
	  */
	 MenuListAdapter mAdapter;	 
	 private ActionBarDrawerToggle mDrawerToggle;
	 private RelativeLayout mDrawerContent;
	 private static final String TAG="ShoppyLog";
	 
	 private InterstitialAd interstitial;
	 
	 /**
	  * Pending recipe id read from preferences at creation; an empty string means no recipe should
	  * open.
	  */
	 String IdReteta = "";
	 /**
	  * Copy of the persisted counter, reloaded from preferences on each displayInterstitial call.
	  */
	 private int counter = 0;
	 
	 /**
	  * Closes the drawer and shows First without arguments and without a back stack entry, so back
	  * does not return to the previous screen.
	  */
	 private final View.OnClickListener HomePage = new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			 mDrawerLayout.closeDrawer(mDrawerContent);
			 Fragment fragment = new First();
			 FragmentManager fragmentManager = getFragmentManager();
			 fragmentManager.beginTransaction()
			 	.replace(R.id.content_frame, fragment)
			 	.commit();
		 }
	 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		IdReteta = "";
		setContentView(R.layout.main); 
		// Reads the recipe id that the splash screen may have stored; an empty string means open
		// the home list instead.
		IdReteta = getRetetaId(this);
		
		
		initActionBar();	
		initLeftMenu();
		// Starts the category request that supplies the drawer rows beyond the two fixed entries.
		GetCategories();		
		
	
		// Only on a fresh start; after recreation the FragmentManager restores the earlier
		// fragment, and replacing it here would discard that screen.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager;
			if ( IdReteta.length() > 0 )
			{
				// Clears the stored id so a later launch goes to the home list instead of
				// reopening the same recipe; the stored title is left as is.
				storeRetetaId(this,"");
				Fragment fragment = new Reteta();
				Bundle args = new Bundle();
	    		args.putString("Id", IdReteta);
	    		args.putString("Title", getRetetaTitlu(this)); 
	    		fragment.setArguments(args);
		    	fragmentManager = getFragmentManager();
		    	fragmentManager.beginTransaction()
		    		.replace(R.id.content_frame, fragment)
		    		.addToBackStack("tag")
		    		.commit();
						
			}
			else
			{
				Fragment fragment = new First();
				Bundle args = new Bundle();
	    		args.putString("Keyword", "");
	    		fragment.setArguments(args);
		    	fragmentManager = getFragmentManager();
		    	fragmentManager.beginTransaction()
		    		.replace(R.id.content_frame, fragment)
		    		.commit();
			}
		}	
		
		
					
	    // Create the interstitial
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

	    // Create ad request
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Begin loading your interstitial
	    interstitial.loadAd(adRequest);

	    // Set the ad listener
	    interstitial.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {
	            
	        }
	    });
	    
	    // Resets the persisted counter on every creation, so the seven-call count for the
	    // interstitial restarts each time the activity is created.
	    saveCounter(this, 0);
		
	}
	
	
	/**
	 * Counts calls through preferences and shows the ad only when the count is exactly 7 and the
	 * ad is loaded. Calls 1 to 6 only count. On call 7 the ad shows if ready; the count then keeps
	 * rising (8, 9 and so on), so if the ad was not loaded at call 7, no later call shows it until
	 * onCreate resets the count.
	 */
	public void displayInterstitial() {
		  counter = getCounter(this);
		  counter = counter + 1;		  
		  if ((counter == 7) && (interstitial.isLoaded())) {
		    interstitial.show();
		  }
		  saveCounter(this, counter);
		  Log.d("ReteteCaLaMamaAds", "Counter: " + counter);
	}
	
	/**
	 * Replaces the interstitial with a new instance and starts loading it; unlike onCreate, no
	 * listener is attached.
	 */
	public void initAd()
	{
		// Create the interstitial
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

	    // Create ad request
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Begin loading your interstitial
	    interstitial.loadAd(adRequest);
	}
	
	/**
	 * Shows the interstitial at once if it has loaded, without consulting or changing the counter.
	 */
	public void ShowAdd()
	{		
		 if (interstitial.isLoaded()) {
			    interstitial.show();
			  }
	}
	
	/**
	 * Sends the single pair action=get_categories to the URL held in the url string resource,
	 * passing this activity along with the request.
	 */
	private void GetCategories()
	{
		WSMain webServiceTask=new WSMain();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("action", "get_categories"));	
		webServiceTask.execute(getResources().getString(R.string.url), this, nameValuePairs);
		
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at the home icon click; only items it does not
        // consume fall through.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle your other action bar items...
        switch(item.getItemId())
        {
	        default:
	        	break;
        }

        return super.onOptionsItemSelected(item);
    }
    

	/**
	 * Forwards the raw list position, which still counts the search header as position 0.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        selectItem(position);
	    }
	}
	
    /**
     * Maps a drawer row to a screen by its category id. Example: a tap at position 1 reads adapter
     * item 0, the fixed "0" Home row, and opens First with an empty keyword. Id "-1" opens
     * Favorites, and any other id opens Category with that id and title. Each choice is pushed on
     * the back stack.
     */
    private void selectItem(int position) {
    	MenuList menu = mAdapter.getItem(position - 1);
    	if (menu.id_categ.equalsIgnoreCase("0"))
    	{    		    		
    		Fragment fragment = new First();
    		Bundle args = new Bundle();
    		args.putString("Keyword", ""); 
    		fragment.setArguments(args);
	    	FragmentManager fragmentManager = getFragmentManager();
	    	fragmentManager.beginTransaction()
	    		.replace(R.id.content_frame, fragment)
	    		.addToBackStack("tag")
	    		.commit();
    	} else if (menu.id_categ.equalsIgnoreCase("-1")) {
    		Fragment fragment = new Favorites();
    		Bundle args = new Bundle();
    		args.putString("Keyword", ""); 
    		fragment.setArguments(args);
	    	FragmentManager fragmentManager = getFragmentManager();
	    	fragmentManager.beginTransaction()
	    		.replace(R.id.content_frame, fragment)
	    		.addToBackStack("tag")
	    		.commit();
		}
		else {
			Fragment fragment = new Category();
			Bundle args = new Bundle();
			args.putString("Id", menu.id_categ);
			args.putString("Title", menu.title); 
			fragment.setArguments(args);
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction()
				.replace(R.id.content_frame, fragment)
				.addToBackStack("tag")
				.commit();
		}
        // Highlight the selected item and close the drawer
        mDrawerList.setItemChecked(position, true);
        // Closes the drawer container after the fragment transaction is committed.
        mDrawerLayout.closeDrawer(mDrawerContent);
    }
	
	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }
 
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes so the toggle's icon stays in step with the new
        // configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
    
    /**
     * Only logs the response; it does not change the screen.
     */
    public void FillProducts(String response) {
    	Log.d("ReteteCaLaMama", "Raspuns:"+response);
    }
    
    /**
     * Builds a new adapter that starts with two fixed rows, id "0" Home and id "-1" favorites,
     * which selectItem maps to First and Favorites.
     */
    public void FillMenu(String response) {
    	
    	mAdapter = new MenuListAdapter(this);
    	MenuList mItem = new MenuList("0","Home");
    	mAdapter.addItem(mItem);
    	mItem = new MenuList("-1","Retete Favorite");
    	mAdapter.addItem(mItem);
    	try {
	    	JSONArray jArray = new JSONArray(response);
	    	for (int i=0; i < jArray.length(); i++) 
	    	{
	    		JSONObject json_data = jArray.getJSONObject(i);
	    		// Takes term_id and name from each array element and rewrites the name with only
	    		// its first letter upper-cased, so "DESERTURI" becomes "Deserturi".
	    		mItem = new MenuList(json_data.getString("term_id"),json_data.getString("name").substring(0,1).toUpperCase()+json_data.getString("name").substring(1).toLowerCase());
	    		mAdapter.addItem(mItem);
	    	}
	    	// The adapter is attached only after the whole array parses; if a JSONException is
	    	// thrown, the list keeps the adapter it had before.
	    	mDrawerList.setAdapter(mAdapter);
	        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
	    
    	} catch (JSONException e) 
    	{
    		Log.d("Error: ", "Eroarea este:"+e.getMessage()+", "+e.getLocalizedMessage());
    	}
    	
    }
    
    /**
     * Looks up the drawer views, adds the search header and sets up the toggle that keeps the
     * action bar drawer button in step with the drawer.
     */
    private void initLeftMenu()
    {
    	mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    	mDrawerList = (ListView) findViewById(R.id.left_drawer);
    	mDrawerContent = (RelativeLayout) findViewById(R.id.relative_layout);
    	
    	// set up the drawer's list view with items and click listener
    	
    	View header = getLayoutInflater().inflate(R.layout.header_search_left, null);
    	// The header takes list position 0, which is why selectItem subtracts one and Search
    	// checks position 0.
    	mDrawerList.addHeaderView(header);
    	final EditText editText1 = (EditText)header.findViewById(R.id.editText1);
    	ApplyFont(editText1);
    	editText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override           
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action runs a search; any other action returns false,
                // so the system handles it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                	Search(editText1.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
    	
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        // A local, empty adapter fills the list until FillMenu installs the category adapter.
        MenuListAdapter mAdapter = new MenuListAdapter(this);
        
        mDrawerList.setAdapter(mAdapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        
        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.drawable.ic_drawer,  /* nav drawer image to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
                ) {
            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();        // creates call to onPrepareOptionsMenu()
                
            	ImageButton DrawerButton = (ImageButton) actionBarView.findViewById(R.id.imageLines);
            	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) DrawerButton.getLayoutParams();
            	// Closed drawer gives the button a left margin of 5; the open state uses 0. The
            	// click handlers in the action bar methods use the same values.
            	params.setMargins(5, 0, 0, 0); 
                DrawerButton.setLayoutParams(params);
            	
            }
 
            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();        // creates call to onPrepareOptionsMenu()
                ImageButton DrawerButton = (ImageButton) actionBarView.findViewById(R.id.imageLines);
            	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) DrawerButton.getLayoutParams();
            	params.setMargins(0, 0, 0, 0); 
                DrawerButton.setLayoutParams(params);
                
            }
        };               
          
        // Registers the toggle so the open and close callbacks above fire on drawer moves.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        
    }
    
    /**
     * Opens First filtered by the typed keyword and pushes it on the back stack.
     */
    private void Search(String keyword)
    {
		Fragment fragment = new First();
		Bundle args = new Bundle();
		args.putString("Keyword", keyword); 
		fragment.setArguments(args);
    	FragmentManager fragmentManager = getFragmentManager();
    	fragmentManager.beginTransaction()
    		.replace(R.id.content_frame, fragment)
    		.addToBackStack("tag")
    		.commit();
        // Highlight the first item and close the drawer
        mDrawerList.setItemChecked(0, true);
        mDrawerLayout.closeDrawer(mDrawerContent);
    }
   
    
    /**
     * Shows the share button on the current action bar and wires it to a plain-text send chooser.
     * The title is the subject, and the body is the title, a newline and the link. A later
     * ChangeActionBarName inflates a fresh bar, so this listener and visibility do not carry over.
     */
    public void SetShareButton(final String link, final String titluStr)
    {
    	// The bar's share button starts hidden on every screen; a recipe with a link shows it.
    	ImageView shareButton = (ImageView)actionBarView.findViewById(R.id.shareButton);
    	shareButton.setVisibility(View.VISIBLE);
    	shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, titluStr);
				sendIntent.putExtra(Intent.EXTRA_TEXT, titluStr + "\n" + link);
				startActivity(Intent.createChooser(sendIntent, "Distribuie reteta"));
			}
		});
    }

    /**
     * Inflates a new action bar on every call and replaces actionBarView. It shows the cart
     * button, which pushes Cart on the back stack, sets the given title in the app font and
     * rewires the drawer button.
     */
    public void ChangeActionBarName(String title) 
	{
    	getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    	actionBarView = getLayoutInflater().inflate(R.layout.actionbar, null);  
    	    
    	ImageView cartButton = (ImageView)actionBarView.findViewById(R.id.cartButton);
    	cartButton.setVisibility(View.VISIBLE);
    	
    	cartButton.setOnClickListener(new View.OnClickListener() 
    	{

			@Override
			public void onClick(View v) 
			{					
				Fragment fragment = new com.weldato.retetecalamama.Cart();
	    		Bundle args = new Bundle();
		    	fragment.setArguments(args);
		    	FragmentManager fragmentManager = getFragmentManager();
		    	fragmentManager.beginTransaction()
		    		.replace(R.id.content_frame, fragment)
		    		.addToBackStack("tag")
		    		.commit();				
			}
    		
    	});
    	
    	getActionBar().setCustomView(actionBarView); 
    	
    	TextView myTextView = (TextView) actionBarView.findViewById(R.id.TitleApp);
    	myTextView.setText(title);
		ApplyFont (myTextView);
    	// Show the Up button in the action bar.        	
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        
        final ImageButton LayoutDrawerButton = (ImageButton) actionBarView.findViewById(R.id.imageLines);
        // Looks the drawer up again so the click handler below has it even if this runs before
        // initLeftMenu.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        
        LayoutDrawerButton.setOnClickListener(new View.OnClickListener()  {
        	@Override
        	public void onClick(View v) {  
        		Log.d(TAG,"Am dat click");
        		// Toggles by the drawer's current state and sets the button margin to match, 5
        		// when closing and 0 when opening.
        		if(mDrawerLayout.isDrawerOpen(Gravity.START)) {
            		mDrawerLayout.closeDrawer(Gravity.START);
            		ImageButton DrawerButton = (ImageButton) actionBarView.findViewById(R.id.imageLines);
                	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) DrawerButton.getLayoutParams();
                	params.setMargins(5, 0, 0, 0); 
                    DrawerButton.setLayoutParams(params);
            	} 
            	else {
            		mDrawerLayout.openDrawer(Gravity.START);
            		ImageButton DrawerButton = (ImageButton) actionBarView.findViewById(R.id.imageLines);
                	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) DrawerButton.getLayoutParams();
                	params.setMargins(0, 0, 0, 0); 
                    DrawerButton.setLayoutParams(params);
            	}
        	}
        });
  	
	}
    
    /**
     * Sets up the first custom action bar at creation. The title keeps its layout text and the
     * cart button keeps its layout visibility; only the drawer button is wired.
     */
    private void initActionBar()
    {
    	getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    	
    	actionBarView = getLayoutInflater().inflate(R.layout.actionbar, null); 
    	getActionBar().setCustomView(actionBarView);    
    	
    	TextView myTextView = (TextView) actionBarView.findViewById(R.id.TitleApp);
		ApplyFont (myTextView);
       
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        final ImageButton LayoutDrawerButton = (ImageButton) actionBarView.findViewById(R.id.imageLines);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        
        LayoutDrawerButton.setOnClickListener(new View.OnClickListener()  {
        	@Override
        	public void onClick(View v) {  
        		Log.d(TAG,"Am dat click");
        		// Same toggle as in ChangeActionBarName: close with a left margin of 5, or open
        		// with a margin of 0.
        		if(mDrawerLayout.isDrawerOpen(Gravity.START)) {
            		mDrawerLayout.closeDrawer(Gravity.START);
            		ImageButton DrawerButton = (ImageButton) actionBarView.findViewById(R.id.imageLines);
                	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) DrawerButton.getLayoutParams();
                	params.setMargins(5, 0, 0, 0); 
                    DrawerButton.setLayoutParams(params);
            	} 
            	else {
            		mDrawerLayout.openDrawer(Gravity.START);
            		ImageButton DrawerButton = (ImageButton) actionBarView.findViewById(R.id.imageLines);
                	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) DrawerButton.getLayoutParams();
                	params.setMargins(0, 0, 0, 0); 
                    DrawerButton.setLayoutParams(params);
            	}
        	}
        });
   }
    
    /**
     * Loads the font from assets on each call, so every styled view gets a newly created Typeface.
     */
    public void ApplyFont (TextView textview)
    {
    	Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Helvetica.ttf"); 
		textview.setTypeface(myTypeface);
    }
    
    /**
     * EditText extends TextView; this overload is chosen when the argument's static type is
     * EditText, and it does the same work.
     */
    public void ApplyFont (EditText edit)
    {
    	Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Helvetica.ttf"); 
		edit.setTypeface(myTypeface);
    }
    
    public void ApplyFontToButton (Button button)
    {
    	Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Helvetica.ttf"); 
		button.setTypeface(myTypeface);
    }
    
    /**
     * Returns the stored recipe id, or an empty string when none is stored.
     */
    private String getRetetaId(Context context) {
	    final SharedPreferences prefs = getGCMPreferences(context);
	    String idReteta = prefs.getString("IdReteta", "");
	    if (idReteta.isEmpty()) {
	        return "";
	    }
	    return idReteta;
	}
    
    
    /**
     * Returns the stored recipe title, or an empty string; onCreate passes it along with the id.
     */
    private String getRetetaTitlu(Context context) {
	    final SharedPreferences prefs = getGCMPreferences(context);
	    String titlu = prefs.getString("Titlu", "");
	    if (titlu.isEmpty()) {
	        return "";
	    }
	    return titlu;
	}

	/**
	 * Gets the preferences shared with the splash screen
	 * @param context
	 * @return the shared preferences
	 */
	private SharedPreferences getGCMPreferences(Context context) {
	    // The file is named after the SplashScreen class's simple name, so the values the splash
	    // screen writes there can be read here.
	    return getSharedPreferences(SplashScreen.class.getSimpleName(),
	            Context.MODE_PRIVATE);
	}
	
	/**
	* Stores the given ID in shared preferences
	* @param context
	* @param Id
	*/
	private void storeRetetaId(Context context, String Id) {
	    final SharedPreferences prefs = getGCMPreferences(context);
	    final SharedPreferences.Editor editor = prefs.edit();
	    editor.putString("IdReteta", Id);
	    // commit writes synchronously, so the cleared id is on disk before onCreate continues.
	    editor.commit();
	}
	
	private void saveCounter(Context context, int counter) {
	    final SharedPreferences prefs = getGCMPreferences(context);
	    final SharedPreferences.Editor editor = prefs.edit();
	    // The counter lives in the same preference file as the recipe id, under the key "counter".
	    editor.putInt("counter", counter);
	    editor.commit();
	}
	
	private int getCounter(Context context) {
	    final SharedPreferences prefs = getGCMPreferences(context);
	    // Defaults to 0 when no counter has been saved yet.
	    return prefs.getInt("counter", 0);
	}
}

/*
 * Shows a login form and sends its username and password to the server with a WSLogin task. A tap
 * on the button hides any earlier error, shows a blocking dialog and starts the task with this
 * activity. GetLoginResponse parses a JSON reply. A reply with an error key, or one that cannot be
 * read, reveals the error text; any other reply stores the returned id in MyPrefsFile and finishes
 * the activity. The dialog is dismissed on each of these paths.
 */
package com.weldato.retetecalamama;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldato.retetecalamama.websevices.WSLogin;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Login  extends Activity{
	/**
	 * The preference file that SetValue writes and GetValue reads.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	Dialog dialog_loading = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Every text control on the form gets the asset font before any input.
		TextView myTextView = (TextView)findViewById(R.id.textView2);
		ApplyFont(myTextView);
		
		Button login = (Button)findViewById(R.id.button1);
		ApplyFont(login);
		
		EditText username = (EditText)findViewById(R.id.editText1);
		ApplyFont(username);
		
		EditText password = (EditText)findViewById(R.id.editText2);
		ApplyFont(password);
		
		TextView error = (TextView)findViewById(R.id.textViewError);
		ApplyFont(error);
		
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DoLogin();
				
			}
		});
		
	}
	
	
	
    public void GetLoginResponse(String response)
    {
    	Log.d("ReteteCaLaMamaLog", "Raspuns login: "+response);
    	
    	try {
	    	JSONObject jObj = new JSONObject(response); 
	    	// Only the presence of error matters, not its value. For example, {"error":false}
	    	// still counts as a failed login, while {"id":"42"} logs in.
	    	if (jObj.has("error")) {
	    		ShowErrorDialog();
	    	}else
	    	{
	    		// A success reply must carry id. Without it, getString throws and the catch shows
	    		// the error instead of finishing.
	    		SetValue(jObj.getString("id"));
	    		finish();
	    	}
    	}catch(Exception e)
    	{
    		Log.d("Error: ", e.getMessage());
    		ShowErrorDialog();
    	}
    	// finish() does not end this method, so the dialog is dismissed after success as well as
    	// after failure.
    	dialog_loading.dismiss();
    	
    }
    
    private void DoLogin() {
    	// Hiding the error first means each retry starts without the old message until the next
    	// reply decides.
    	findViewById(R.id.textViewError).setVisibility(View.GONE);
    	initLoadingDialog();
    	
    	EditText username = (EditText)findViewById(R.id.editText1);
		EditText password = (EditText)findViewById(R.id.editText2);
		
		WSLogin webServiceTask =  new WSLogin();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("action", "do_login"));
		nameValuePairs.add(new BasicNameValuePair("log", username.getText().toString()));
		// The form values are sent as log and pwd, alongside action do_login.
		nameValuePairs.add(new BasicNameValuePair("pwd", password.getText().toString()));
		webServiceTask.execute(getResources().getString(R.string.url), this, nameValuePairs);
	}
    
    private void initLoadingDialog() {
    	dialog_loading = new Dialog(this, android.R.style.Theme_Translucent);
     	dialog_loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
     	dialog_loading.setCancelable(false);
      dialog_loading.setContentView(R.layout.loading_simple_text);
      TextView l_Text=(TextView)dialog_loading.findViewById(R.id.textView1);
      l_Text.setText("Va rugam asteptati. Verificam datele");
      ApplyFont(l_Text);
      dialog_loading.show();
  }
    
    private void ShowErrorDialog()
    {
    	findViewById(R.id.textViewError).setVisibility(View.VISIBLE);
    }
    
	private void ApplyFont(TextView textview)
    {
    	// The font is loaded from assets again on every call. The three overloads are identical
    	// apart from their parameter type.
    	Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/Helvetica.ttf");
    	textview.setTypeface(myTypeface);
    }
	private void ApplyFont(Button textview)
    {
    	Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/Helvetica.ttf");
    	textview.setTypeface(myTypeface);
    }
	private void ApplyFont(EditText textview)
    {
    	Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/Helvetica.ttf");
    	textview.setTypeface(myTypeface);
    }
	private void SetValue(String ID)
	{
		// The id is kept under "ID" in MyPrefsFile.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
  	    SharedPreferences.Editor editor = settings.edit();
  	    editor.putString("ID", ID);
  	    editor.commit();
	}
	private String GetValue(String key)
	{
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	return settings.getString(key, "");
	}
    
}

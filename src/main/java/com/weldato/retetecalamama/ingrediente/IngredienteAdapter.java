/*
 * Adapts a list of Ingredient rows to a ListView, drawing each row as either a plain heading or a
 * checkbox in the bundled Helvetica font. Each checkbox change is written back into the shared
 * Ingredient list first and then reported to the web service at the url resource. The adapter
 * itself is passed as the task's target, and DoNothing logs a reply. Rows with a server Id are
 * marked checked or unchecked by that Id; rows without one are added to or removed from a list by
 * product name together with the device id from TelephonyManager.
 */
package com.weldato.retetecalamama.ingrediente;

import android.content.Context;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weldato.retetecalamama.R;
import com.weldato.retetecalamama.websevices.WSIngredientAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IngredienteAdapter extends BaseAdapter {
	Context ctx;
	LayoutInflater lInflater;
	/**
	 * Holds the caller's list by reference, so toggles made here show in the caller's list and the
	 * reverse.
	 */
	ArrayList<Ingredient> arraylist;
	Typeface tf;
	public static class ViewHolder {
	    public final TextView textHolder;

	    public ViewHolder(TextView text1) {
	        this.textHolder = text1;
	    }
	}
	public IngredienteAdapter(Context context, ArrayList<Ingredient> products) {
		ctx = context;
		arraylist = products;
		lInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tf = Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica.ttf");
	}
	
	
	// кол-во элементов
	@Override
	public int getCount() {
		return arraylist.size();
	}

	// элемент по позиции
	@Override
	public Object getItem(int position) {
		return arraylist.get(position);
	}

	// id по позиции
	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they stay stable only while the list is unchanged.
		return position;
	}

	// пункт списка
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// convertView is never reused: each call inflates a fresh row of the kind this item needs,
		// so a recycled header is never shown as a checkbox row.
		View vi;
		
		Ingredient pos= arraylist.get(position);
		// Only a Header of "1", in any letter case, gives a heading row; the default "0" or any
		// other value gives a checkbox row.
		if(pos.Header.equalsIgnoreCase("1"))
		{
			
			ViewHolder holder = null;
			vi = lInflater.inflate(R.layout.ingrediente_item_header, parent, false);
			TextView textView1=(TextView)vi.findViewById(R.id.textView1);
			
			vi.setTag(new ViewHolder(textView1));
			
			if (holder == null && vi != null) {
		        final Object tag = vi.getTag();
		        if (tag instanceof ViewHolder) {
		            holder = (ViewHolder)tag;
		        }
		    }
			
			if (pos != null && holder != null && holder.textHolder != null) {
					holder.textHolder.setText(pos.nume);
			}
		}
		else
		{
			
			vi = lInflater.inflate(R.layout.ingrediente_item, parent, false);
			CheckBox chkbox=(CheckBox)vi.findViewById(R.id.checkBox1);
			chkbox.setText(pos.nume);
			chkbox.setTypeface(tf);
			
			
			
			// The checked state is set before the listener is attached, so restoring it on this
			// new checkbox sends no request.
			chkbox.setChecked(pos.ischeckedflag);
			// The tag carries the row position so the listener can find its Ingredient in
			// arraylist.
			chkbox.setTag(position);
			chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        		  @Override
        		  public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
        			  int getPosition = (Integer) buttonView.getTag();
        			  // The local flag changes before any request is sent, whatever the server
        			  // later replies.
        			  arraylist.get(getPosition).ischeckedflag=isChecked;
        			  // Rows built with the Id constructor have a non-null Id and are toggled on
        			  // the server by it.
        			  if(arraylist.get(getPosition).Id != null)
        			  {
        				  if(arraylist.get(getPosition).ischeckedflag == true)
        				  {
        					  Log.d("ReteteCaLaMamaLog","Il setez ca checked");
        					  WSIngredientAdapter wst = new WSIngredientAdapter();
        				        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        				        nameValuePairs.add(new BasicNameValuePair("action", "set_item_checked"));
        				        nameValuePairs.add(new BasicNameValuePair("id", arraylist.get(getPosition).Id));
        				        wst.execute(ctx.getResources().getString(R.string.url), IngredienteAdapter.this, nameValuePairs);
        				  }
        				  else
        				  {
        					  Log.d("ReteteCaLaMamaLog","Il setez ca un checked");
        					  WSIngredientAdapter wst = new WSIngredientAdapter();
          				        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
          				        nameValuePairs.add(new BasicNameValuePair("action", "set_item_unchecked"));
          				        nameValuePairs.add(new BasicNameValuePair("id", arraylist.get(getPosition).Id));
          				        wst.execute(ctx.getResources().getString(R.string.url), IngredienteAdapter.this, nameValuePairs);
        				  }
        			  }
        			  else
        			  {
        				  // Rows without an Id are matched by name plus this device id, sent as
        				  // produs and device_id.
        				  TelephonyManager mngr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        				  String imei = mngr.getDeviceId();
        				    
        				  if(arraylist.get(getPosition).ischeckedflag == true)
        				  {
        					  Log.d("ReteteCaLaMamaLog","Il adaug in baza de date");
        					  WSIngredientAdapter wst = new WSIngredientAdapter();
        				        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        				        nameValuePairs.add(new BasicNameValuePair("action", "add_in_list"));
        				        nameValuePairs.add(new BasicNameValuePair("produs", arraylist.get(getPosition).nume));
        				        nameValuePairs.add(new BasicNameValuePair("device_id", imei));
        				        wst.execute(ctx.getResources().getString(R.string.url), IngredienteAdapter.this, nameValuePairs);
        				  }
        				  else
        				  {
        					  Log.d("ReteteCaLaMamaLog","Il sterg din baza de date");
        					  WSIngredientAdapter wst = new WSIngredientAdapter();
          				        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
          				        nameValuePairs.add(new BasicNameValuePair("action", "del_from_list"));
          				        nameValuePairs.add(new BasicNameValuePair("produs", arraylist.get(getPosition).nume));
          				        nameValuePairs.add(new BasicNameValuePair("device_id", imei));
          				        wst.execute(ctx.getResources().getString(R.string.url), IngredienteAdapter.this, nameValuePairs);
        				  }
        				  
        			  }
        		  }
        		});
			
		}
		
		return vi;
	}
	
	/**
	 * Logs the given result as is and changes no row.
	 */
	public void DoNothing(String result)
	{
		Log.d("ReteteCaLaMamaLog",result);
	}

}

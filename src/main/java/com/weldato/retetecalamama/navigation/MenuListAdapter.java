/*
 * Builds drawer rows from MenuList items. menu_row is inflated, and its typeface set, only when no
 * recycled view is passed in, so a reused row keeps its font and gets only new title text.
 */
package com.weldato.retetecalamama.navigation;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weldato.retetecalamama.R;

/**
 * Drawer entries, one menu_row each, titles in the Helvetica font.
 */
public class MenuListAdapter extends ArrayAdapter<MenuList> {

	Typeface tf;

	public MenuListAdapter(Context context) {
		// Resource 0 is never inflated because getView inflates its own layout.
		super(context, 0);
		// Loaded once for each adapter instead of once for each row.
		tf = Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica.ttf");
	}

	public void addItem(MenuList itemModel) {
		add(itemModel);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu_row, parent, false);
			((TextView) convertView.findViewById(R.id.textView1)).setTypeface(tf);
		}
		((TextView) convertView.findViewById(R.id.textView1)).setText(getItem(position).title);
		return convertView;
	}
}

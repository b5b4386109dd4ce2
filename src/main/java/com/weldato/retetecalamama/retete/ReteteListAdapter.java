/*
 * Feeds ReteteList items into a list view, one retete_row per item. Items arrive through addItem,
 * which wraps ArrayAdapter.add. getView inflates a row only when no recycled view is offered and
 * caches its child views in a ViewHolder stored as the view's tag. On every call it fills title,
 * time, dificulty, image and rating from the item. Images go through one ImageLoaderOld shared by
 * all rows, and titles use a Helvetica typeface loaded once in the constructor.
 */
package com.weldato.retetecalamama.retete;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weldato.retetecalamama.ImageLoaderOld;
import com.weldato.retetecalamama.R;

public class ReteteListAdapter extends ArrayAdapter<ReteteList> {

    // data
    Typeface tf;
    Context context;
    public ImageLoaderOld imageLoader;

    public ReteteListAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
        // default row building is never used.
        super(context, 0);
        // Loaded once per adapter and reused for every row's title instead of on each getView
        // call.
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica.ttf");
        // The loader gets the application context, not the context passed to this constructor.
        imageLoader = new ImageLoaderOld(context.getApplicationContext());
    }

    public void addItem(String id, String title, String image, String time, String dificulty, String rating) {
        add(new ReteteList(id, title, image, time, dificulty, rating));
    }

    public void addItem(ReteteList itemModel) {
        add(itemModel);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row can be selected and clicked.
        return true;
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById; a field is null when the
     * layout has no view with that id.
     */
    public static class ViewHolder {
        public final TextView textHolder;
        public final TextView textHolder2;
        public final TextView textHolder3;
        public final ImageView image1;
        public final RatingBar ratingBar;

        public ViewHolder(TextView textHolder, TextView textHolder2, TextView textHolder3, ImageView image1, RatingBar ratingBar) {
            this.textHolder = textHolder;
            this.textHolder2 = textHolder2;
            this.textHolder3 = textHolder3;
            this.image1 = image1;
            this.ratingBar = ratingBar;

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReteteList item = getItem(position);
        ViewHolder viewHolder = null;
        // No view to recycle, so a new row is inflated and its holder is attached as the tag for
        // later reuse.
        if (convertView == null) {
            int layoutResource = R.layout.retete_row;
            View view = LayoutInflater.from(getContext()).inflate(layoutResource, null);

            TextView textHolder = (TextView) view.findViewById(R.id.textView1);
            TextView textHolder2 = (TextView) view.findViewById(R.id.textView2);
            TextView textHolder3 = (TextView) view.findViewById(R.id.textView3);
            ImageView image1 = (ImageView) view.findViewById(R.id.imageView1);
            RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar1);
            // Only the title view gets the custom typeface; time and dificulty keep the layout's
            // font.
            textHolder.setTypeface(tf);
            viewHolder = new ViewHolder(textHolder, textHolder2, textHolder3, image1, ratingBar);
            view.setTag(viewHolder);
            convertView = view;
        }

        // Reached for recycled rows; if the tag is not a ViewHolder, the row is returned as it
        // was, without new data.
        if (viewHolder == null && convertView != null) {
            Object tag = convertView.getTag();
            if (tag instanceof ViewHolder) {
                viewHolder = (ViewHolder) tag;
            }
        }
        if (item != null && viewHolder != null) {
            if (viewHolder.image1 != null) {
                imageLoader.DisplayImage(item.image, viewHolder.image1);
            }
            if (viewHolder.textHolder != null) {
                viewHolder.textHolder.setText(item.title);
            }
            if (viewHolder.textHolder2 != null) {
                viewHolder.textHolder2.setText(item.time);
            }
            if (viewHolder.textHolder3 != null) {
                viewHolder.textHolder3.setText(item.dificulty);
            }
            if (viewHolder.ratingBar != null) {
                // The rating string is parsed here, so "3.5" sets a rating of 3.5; a null string
                // or non-numeric text such as "abc" throws from getView.
                viewHolder.ratingBar.setRating(Float.parseFloat(item.rating));
            }
        }
        return convertView;
    }

}

package com.weldato.retetecalamama;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows images by URL through the process-wide Universal Image Loader, set up on first use.
 */
public class ImageLoaderOld {

	ImageLoader imageLoader = ImageLoader.getInstance();

	public ImageLoaderOld(Context context) {
		if (!imageLoader.isInited())
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	public void DisplayImage(String url, ImageView imageView) {
		imageLoader.displayImage(url, imageView);
	}
}

/*
 * Gives each subclass activity a ready field holding the ImageLoader singleton.
 */
package com.weldato.retetecalamama;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends Activity {
 
	protected ImageLoader imageLoader = ImageLoader.getInstance();
 
}

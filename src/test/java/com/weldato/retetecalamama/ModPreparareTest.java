/*
 * Opens a recipe's preparation steps, swipes to the extra page after the last step, and follows
 * its button through the whole flow: taking a photo, showing the preview, launching
 * FacebookShareActivity with the photo path, title and link, and showing a congratulation. Because
 * the framework scans the camera's file through the media store, MediaStoreStandIn is registered
 * under MediaStore.AUTHORITY first. The photo itself is written by the test at the path the camera
 * intent names.
 */
package com.weldato.retetecalamama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class ModPreparareTest extends AppTestBase {

	/**
	 * Set by cameraPage; the tests later read it for the activity shadow and the back stack.
	 */
	Main main;

	/** Robolectric has no MediaStore, which the framework asks to scan the camera's file; it answers the file's Uri. */
	public static class MediaStoreStandIn extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * arg holds the file path, and the reply wraps it as a file Uri under EXTRA_STREAM.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * A blank 400 by 300 bitmap saved as JPEG at quality 90, which is enough to decode into a
	 * drawable.
	 */
	static void jpeg(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Recipe 101's steps (4 of them), swiped through to the last page. */
	ModPreparare cameraPage() throws Exception {
		main = startMain();
		// textView2 is the Reteta link that opens ModPreparare.
		RetetaTest.recipe(main, 6).getView().findViewById(R.id.textView2).performClick();
		ModPreparare m = RetetaTest.shown(main, ModPreparare.class);
		ViewPager pager = m.getView().findViewById(R.id.view_pager);
		PagerTitleStrip strip = pager.findViewById(R.id.pager_title_strip);
		// The strip's middle child holds the title of the page being shown.
		assertEquals("Pas 1", ((TextView) strip.getChildAt(1)).getText().toString());
		// Moves one page at a time; btn_camera is set only once the extra page has been built.
		for (int i = 1; i < pager.getAdapter().getCount(); i++)
			pager.setCurrentItem(i);
		waitUntil(() -> m.btn_camera != null);
		return m;
	}

	@Test
	public void stepsEndWithCameraPage() throws Exception {
		ModPreparare m = cameraPage();
		// Four steps plus the camera page make five pages.
		assertEquals(5, ((ViewPager) m.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
		assertEquals("Deschide camera", m.btn_camera.getText().toString());
		// The camera page's own views are found by the plain ids 1 for the hint text and 2 for the
		// preview.
		TextView text = ((ViewGroup) m.btn_camera.getParent()).findViewById(1);
		assertTrue(text.getText().toString().startsWith("Fa o poza "));
		m.getView().findViewById(R.id.textView1).performClick();
		RetetaTest.shown(main, Ingrediente.class);
		// After Back, the steps must still count five pages, with no second camera page added.
		main.getFragmentManager().popBackStackImmediate();
		assertEquals(5, ((ViewPager) RetetaTest.shown(main, ModPreparare.class).getView().findViewById(R.id.view_pager)).getAdapter().getCount());
	}

	@Test
	public void photoIsPreviewedThenSentToFacebookAndCongratulated() throws Exception {
		ModPreparare m = cameraPage();
		ViewPager pager = m.getView().findViewById(R.id.view_pager);
		pager.setCurrentItem(3); // back to the last step and on again: step 3's page is made last
		pager.setCurrentItem(4);
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		// The camera's output file goes in the public pictures folder, which has to exist first.
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
		m.btn_camera.performClick();
		ShadowActivity activity = shadowOf(main);
		Intent camera = activity.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The path comes from the camera intent's EXTRA_OUTPUT Uri.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		jpeg(photo);
		// A RESULT_OK shows the preview and turns the button into the Facebook action.
		activity.receiveResult(camera, Activity.RESULT_OK, null);
		ImageView preview = ((ViewGroup) m.btn_camera.getParent()).findViewById(2);
		assertNotNull(preview.getDrawable());
		assertEquals("Publica pe Facebook", m.btn_camera.getText().toString());
		m.btn_camera.performClick();
		Intent share = activity.getNextStartedActivityForResult().intent;
		assertEquals(FacebookShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(photo.getAbsolutePath(), share.getStringExtra("poza"));
		assertEquals("Ciorba de perisoare", share.getStringExtra("DenumireProdus"));
		assertEquals("http://retete.example/ciorba-de-perisoare", share.getStringExtra("link"));
		activity.receiveResult(share, Activity.RESULT_CANCELED, null); // Back on the share screen
		// A cancelled share shows no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		m.btn_camera.performClick();
		share = activity.getNextStartedActivityForResult().intent;
		activity.receiveResult(share, Activity.RESULT_OK, new Intent());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Felicitari"));
		// After a successful share, the button is hidden.
		assertEquals(View.GONE, m.btn_camera.getVisibility());
	}
}

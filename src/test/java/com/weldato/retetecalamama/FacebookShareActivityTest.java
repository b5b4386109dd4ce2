/*
 * Opens FacebookShareActivity with a freshly written JPEG, a title and a link, presses the login
 * button and checks the result code, the loading dialog and the photos the backend recorded. The
 * second test breaks the flow in two ways, both through the photo store folder in the cache
 * directory: a plain file sitting where the folder should be, or the saved photo deleted before it
 * is read back. Both must cancel and record nothing.
 */
package com.weldato.retetecalamama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class FacebookShareActivityTest extends AppTestBase {

	static ActivityController<FacebookShareActivity> open() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File photo = new File(app.getCacheDir(), "ciorba.jpg");
		ModPreparareTest.jpeg(photo);
		Intent intent = new Intent(app, FacebookShareActivity.class).putExtra("poza", photo.getPath())
				.putExtra("DenumireProdus", "Ciorba de perisoare").putExtra("link", "http://retete.example/ciorba-de-perisoare");
		return Robolectric.buildActivity(FacebookShareActivity.class, intent).setup();
	}

	@Test
	public void loginPublishesPhotoAndRecordsIt() throws Exception {
		ActivityController<FacebookShareActivity> controller = open();
		FacebookShareActivity share = controller.get();
		try {
			share.findViewById(R.id.authButton).performClick();
			waitUntil(share::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
			JSONArray photos = Backend.state().getJSONArray("photos");
			assertEquals(1, photos.length());
			JSONObject posted = photos.getJSONObject(0);
			assertEquals("Ana Popescu", posted.getString("user"));
			// The recorded photo address points at a local file.
			assertTrue(posted.getString("photo_url").startsWith("file:"));
		} finally {
			controller.destroy();
		}
	}

	@Test
	public void failedUploadOrReadBackClosesLoadingAndCancels() throws Exception {
		File store = new File(RuntimeEnvironment.getApplication().getCacheDir(), "facebook_stand_in");
		// Step 0 breaks the upload and step 1 breaks the read-back; both must end the same way.
		for (int step = 0; step < 2; step++) {
			if (step == 0)
				store.createNewFile(); // a file where the photos are kept: the upload fails
			ActivityController<FacebookShareActivity> controller = open();
			FacebookShareActivity share = controller.get();
			try {
				share.findViewById(R.id.authButton).performClick();
				if (step == 1) { // the upload is kept, then the photo is gone before it is read back
					// Runs main-looper tasks one at a time until the upload has written a file, so
					// the deletion falls between the upload and the read-back.
					while (store.list() == null || store.list().length == 0)
						shadowOf(Looper.getMainLooper()).runOneTask();
					for (File f : store.listFiles())
						f.delete();
				}
				waitUntil(share::isFinishing);
				assertEquals(Activity.RESULT_CANCELED, shadowOf(share).getResultCode());
				// The loading dialog must be closed on both failure paths.
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
				// Neither failure may add anything to the backend's photos list.
				assertEquals(0, Backend.state().getJSONArray("photos").length());
			} finally {
				controller.destroy();
				// Removes step 0's plain file so that step 1 can create the folder; after step 1
				// the emptied folder is removed.
				store.delete();
			}
		}
	}
}

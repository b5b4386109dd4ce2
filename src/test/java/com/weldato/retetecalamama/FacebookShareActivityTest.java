package com.weldato.retetecalamama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class FacebookShareActivityTest extends AppTestBase {

	@Test
	public void loginPublishesPhotoAndRecordsIt() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File photo = new File(app.getCacheDir(), "ciorba.jpg");
		ModPreparareTest.jpeg(photo);
		Intent intent = new Intent(app, FacebookShareActivity.class).putExtra("poza", photo.getPath())
				.putExtra("DenumireProdus", "Ciorba de perisoare").putExtra("link", "http://retete.example/ciorba-de-perisoare");
		ActivityController<FacebookShareActivity> controller = Robolectric.buildActivity(FacebookShareActivity.class, intent).setup();
		FacebookShareActivity share = controller.get();
		try {
			share.findViewById(R.id.authButton).performClick();
			waitUntil(share::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
			JSONArray photos = Backend.state().getJSONArray("photos");
			assertEquals(1, photos.length());
			JSONObject posted = photos.getJSONObject(0);
			assertEquals("Ana Popescu", posted.getString("user"));
			assertTrue(posted.getString("photo_url").startsWith("file:"));
		} finally {
			controller.destroy();
		}
	}
}

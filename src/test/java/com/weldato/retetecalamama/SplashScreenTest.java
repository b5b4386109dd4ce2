/*
 * Launches SplashScreen, waits until it finishes, checks that the activity it started is Main, and
 * then reads the registration id the backend stored for this test device. A fresh install must
 * register and keep the id in the "SplashScreen" preferences, while an id already stored there is
 * sent unchanged.
 */
package com.weldato.retetecalamama;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashScreenTest extends AppTestBase {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", Context.MODE_PRIVATE);
	}

	static void opensMain() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitUntil(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
	}

	static String launch() throws Exception {
		opensMain();
		// optString gives an empty string when the device was never recorded, which the first test
		// rules out.
		return Backend.state().getJSONObject("devices").optString(DEVICE);
	}

	@Test
	public void registersDeviceWithBackendAndOpensMain() throws Exception {
		String regid = launch();
		assertFalse(regid.isEmpty());
		assertEquals(regid, prefs().getString("registration_id", ""));
	}

	@Test
	public void storedRegistrationIdIsReusedWithoutRegistering() throws Exception {
		prefs().edit().putString("registration_id", "stored-id").commit();
		assertEquals("stored-id", launch());
	}

	@Test
	public void opensMainEvenWhenBackendIsDown() throws Exception {
		Backend.stop();
		opensMain();
	}
}

package com.weldato.retetecalamama;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Each test gets a fresh backend replacement and this device's id; helpers wait for the app's
 * background requests by running the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static final String DEVICE = "356938035643809";

	@Before
	public void startBackend() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Backend.start(app.getString(R.string.url));
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
	}

	@After
	public void stopBackend() throws Exception {
		Backend.stop();
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}

	/** Main as the launcher's intent starts it, with its first list loaded. */
	public static Main startMain() throws Exception {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		final Main main = controller.get();
		waitUntil(() -> current(main) instanceof First && ((First) current(main)).list.getAdapter() != null
				&& ((First) current(main)).list.getAdapter().getCount() > 1);
		return main;
	}

	public static Fragment current(Main main) {
		return main.getFragmentManager().findFragmentById(R.id.content_frame);
	}
}

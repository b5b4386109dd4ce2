/*
 * Delivers a push message the way GCM would, as a RECEIVE broadcast to the app's package carrying
 * a recipe title in "titlu" and id "104". It then checks that the notification posted is titled
 * "Reteta noua" with the recipe title as its text, and that a Main built afterwards opens a Reteta
 * screen whose "Id" argument is that id.
 */
package com.weldato.retetecalamama;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestBase {

	@Test
	public void newRecipePushNotifiesAndNextMainOpensThatRecipeOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("titlu", "Papanasi cu smantana si dulceata").putExtra("id", "104"));
		waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
		// Robolectric records a started service instead of running it, so the recorded intent is
		// handed to a built service and startCommand runs its handling by hand.
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Reteta noua", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Papanasi cu smantana si dulceata", n.extras.getString(Notification.EXTRA_TEXT));

		Main main = Robolectric.buildActivity(Main.class).setup().get();
		waitUntil(() -> current(main) instanceof Reteta);
		assertEquals("104", current(main).getArguments().getString("Id"));
		startMain();
	}
}

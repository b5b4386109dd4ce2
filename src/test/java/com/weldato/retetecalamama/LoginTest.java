/*
 * Fills the two login fields and presses the button, then checks the ID stored in MyPrefsFile,
 * whether the activity finishes, and how the error line and the loading dialog behave on a wrong
 * password and when no reply comes at all.
 */
package com.weldato.retetecalamama;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

	static Login login(String user, String pwd) {
		Login a = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) a.findViewById(R.id.editText1)).setText(user);
		((EditText) a.findViewById(R.id.editText2)).setText(pwd);
		a.findViewById(R.id.button1).performClick();
		return a;
	}

	static String storedId(Login a) {
		// The null default tells a missing id apart from any stored one.
		return a.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("ID", null);
	}

	@Test
	public void loginStoresIdAndFinishes() throws Exception {
		Login a = login("ana", "parola1");
		waitUntil(a::isFinishing);
		assertEquals("7", storedId(a));
	}

	@Test
	public void wrongPasswordShowsError() throws Exception {
		Login a = login("ana", "gresit");
		waitUntil(() -> a.findViewById(R.id.textViewError).getVisibility() == View.VISIBLE);
		// A rejected login keeps the screen open.
		assertFalse(a.isFinishing());
		assertNull(storedId(a));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Backend.stop(); // no reply at all: the loading closes on the same error line
		a.findViewById(R.id.button1).performClick();
		// The error line hides as soon as a new attempt starts, before any reply.
		assertEquals(View.GONE, a.findViewById(R.id.textViewError).getVisibility());
		waitUntil(() -> a.findViewById(R.id.textViewError).getVisibility() == View.VISIBLE
				&& !ShadowDialog.getLatestDialog().isShowing());
	}
}

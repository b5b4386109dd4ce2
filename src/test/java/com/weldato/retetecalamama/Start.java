/*
 * Runs the app from a plain command line: main hands the start test to JUnitCore, prints each
 * failure's trace and exits with 1 unless everything passed. The test follows the intent
 * SplashScreen starts into a Main built from it and waits until the home list and drawer are
 * filled. It then renders the whole window twice through draw, which lays it out at the display
 * size and waits until every visible ImageView has a picture; print walks the same view tree for
 * its texts.
 */
package com.weldato.retetecalamama;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command, not a test: with the backend replacement running, it launches
 * SplashScreen under Robolectric as Android does, follows on to Main, prints the texts the screen
 * shows and writes target/start.png (left: the home list; right: the drawer open).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	public static void main(String[] args) {
		// Turns off Robolectric's preinstrumented Android jars so they are instrumented at run
		// time; it has to be set before runClasses creates the runner.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		final Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		final ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		waitUntil(() -> current(main) instanceof First && ((First) current(main)).list.getAdapter() != null
				&& drawer.getAdapter().getCount() > 3);
		View screen = main.getWindow().getDecorView();
		Bitmap home = draw(screen);
		((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
		Bitmap open = draw(screen);
		System.out.println("Ecran: " + main.getClass().getSimpleName());
		print(screen);

		// The two frames go side by side: with a 480x800 display the image is 960x800, with home
		// at x 0 and the open drawer from x 480.
		Bitmap both = Bitmap.createBitmap(home.getWidth() * 2, home.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(both);
		canvas.drawBitmap(home, 0, 0, null);
		canvas.drawBitmap(open, home.getWidth(), 0, null);
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality of 100 has no effect; FileOutputStream above fails
			// if the target directory does not exist.
			both.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Imaginea ecranului: target/start.png");
	}

	/** Lays the window out at the display's size, waits for the pictures, and draws it. */
	static Bitmap draw(final View screen) throws Exception {
		final int w = screen.getResources().getDisplayMetrics().widthPixels;
		final int h = screen.getResources().getDisplayMetrics().heightPixels;
		// The window is laid out once before waiting and once after, because pictures that arrive
		// in between can change measured sizes and the bitmap must show the final layout.
		layout(screen, w, h);
		waitUntil(() -> picturesLoaded(screen));
		layout(screen, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void layout(View screen, int w, int h) {
		screen.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, w, h);
	}

	static boolean picturesLoaded(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (!picturesLoaded(((ViewGroup) view).getChildAt(i)))
					return false;
			return true;
		}
		// A leaf passes unless it is a visible ImageView that still has no drawable; a ViewGroup
		// passes only when all its children do, and an empty one passes at once.
		return !(view instanceof ImageView) || !view.isShown() || ((ImageView) view).getDrawable() != null;
	}

	static void print(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint in brackets instead, or "[null]" when it has no hint.
			String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
			System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}

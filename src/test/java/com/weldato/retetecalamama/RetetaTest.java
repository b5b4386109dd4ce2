/*
 * Drives a recipe page and its tab screens against the backend replacement. Each test opens a
 * recipe from the home list or commits a Reteta by hand, clicks views of the current fragment, and
 * waits in shown until the wanted screen is in front with its loading dialog closed. Saved
 * favourites and shopping-list rows are read back from the backend's stored state.
 */
package com.weldato.retetecalamama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.weldato.retetecalamama.retete.ReteteList;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RetetaTest extends AppTestBase {

	Main main;

	/** Waits until a cls screen is shown and its loading dialog has closed. */
	static <T extends Fragment> T shown(Main main, Class<T> cls) throws Exception {
		waitUntil(() -> cls.isInstance(current(main)) && !ShadowDialog.getLatestDialog().isShowing());
		return cls.cast(current(main));
	}

	static void tapRow(ListView list, int position) {
		// The row view is built fresh by the adapter rather than taken from the list's children,
		// and the position doubles as the row id given to the click listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Opens the recipe at a row of the home list (header at 0; rows 1..6 are 106..101). */
	static Reteta recipe(Main main, int row) throws Exception {
		tapRow(((First) current(main)).list, row);
		return shown(main, Reteta.class);
	}

	<T extends Fragment> T tap(int id, Class<T> cls) throws Exception {
		// The id is looked up in the current fragment's view, so one id can lead to different
		// screens depending on where it is clicked: textView2 opens Ingrediente from the gallery
		// and ModPreparare from Ingrediente.
		current(main).getView().findViewById(id).performClick();
		return shown(main, cls);
	}

	String title() {
		return ((TextView) main.getActionBar().getCustomView().findViewById(R.id.TitleApp)).getText().toString();
	}

	static String ofDevice(String key) throws Exception {
		// A key with no array for this device gives null, which String.valueOf turns into "null",
		// so checks such as equals("[]") pass only once the backend has stored an empty list.
		return String.valueOf(Backend.state().getJSONObject(key).optJSONArray(DEVICE));
	}

	@Test
	public void recipePageLoadsAndTogglesFavourite() throws Exception {
		main = startMain();
		Reteta r = recipe(main, 4);
		assertEquals("Sarmale in foi de varza...", title());
		assertEquals(View.VISIBLE, main.getActionBar().getCustomView().findViewById(R.id.shareButton).getVisibility());
		r.favoriteButton.performClick();
		// Home row 4 is recipe 103 (rows 1..6 count down from 106), so the stored favourites
		// become exactly that one id.
		waitUntil(() -> ofDevice("favorites").equals("[\"103\"]"));
		ListView favorites = MainTest.list(MainTest.tap(main, MainTest.drawer(main), 2));
		MainTest.waitTitles(main, "Sarmale in foi de varza cu mamaliguta");
		tapRow(favorites, 1);
		Reteta again = shown(main, Reteta.class);
		// getCreatedFromResId tells which drawable resource the button was given, so this checks
		// that the reopened page marks the recipe as a favourite.
		assertEquals(R.drawable.favorite_on, shadowOf(again.favoriteButton.getDrawable()).getCreatedFromResId());
		again.favoriteButton.performClick();
		waitUntil(() -> ofDevice("favorites").equals("[]"));
	}

	@Test
	public void ingredientsShowHeadingsAndFillShoppingList() throws Exception {
		main = startMain();
		recipe(main, 6);
		ListView list = tap(R.id.textView1, Ingrediente.class).listView;
		// Row 0 of recipe 101's ingredients is a group heading drawn as a plain TextView, not a
		// CheckBox; the first ingredient follows at row 1.
		TextView heading = (TextView) list.getAdapter().getView(0, null, list);
		assertFalse(heading instanceof CheckBox);
		assertEquals("Pentru perisoare", heading.getText().toString());
		CheckBox box = (CheckBox) list.getAdapter().getView(1, null, list);
		box.performClick();
		waitUntil(() -> ofDevice("lists").contains("\"produs\":\"500 g carne tocata\""));
		list.getAdapter().getView(1, null, list); // the ticked row drawn again, as on scrolling
		AtomicBoolean sent = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> sent.set(true)); // after every request queued before it
		waitUntil(sent::get);
		// Splitting on the product name gives two pieces when it occurs once and three when it
		// occurs twice, so this proves that redrawing the row did not add the item again.
		assertEquals(2, ofDevice("lists").split("500 g carne tocata").length);
		box.performClick();
		waitUntil(() -> ofDevice("lists").equals("[]"));
		tapRow(list, 1); // Enter on the row, as a keyboard gives it
		waitUntil(() -> ofDevice("lists").contains("\"produs\":\"500 g carne tocata\""));
		// Rows are counted before going to ModPreparare and back through the back stack; an equal
		// count afterwards shows the restored list was not filled a second time.
		int rows = list.getAdapter().getCount();
		tap(R.id.textView2, ModPreparare.class);
		main.getFragmentManager().popBackStackImmediate();
		assertEquals(rows, shown(main, Ingrediente.class).listView.getAdapter().getCount());
	}

	@Test
	public void relatedRecipesOpenTheTappedOne() throws Exception {
		main = startMain();
		recipe(main, 6);
		ListView list = tap(R.id.textView3, ReteteAsemanatoare.class).list;
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			ids.append(((ReteteList) list.getAdapter().getItem(i)).id).append(' ');
		assertEquals("106 103 102 ", ids.toString());
		tapRow(list, 0);
		assertEquals("106", shown(main, Reteta.class).Id);
		assertEquals("Salata de boeuf", title());
	}

	@Test
	public void galleryHasAPagePerPhoto() throws Exception {
		main = startMain();
		recipe(main, 6);
		GalerieFoto g = tap(R.id.imageView1, GalerieFoto.class);
		assertEquals(3, ((ViewPager) g.getView().findViewById(R.id.viewer)).getAdapter().getCount());
	}

	@Test
	public void unknownRecipeClosesLoadingAndKeepsTabsWorking() throws Exception {
		main = startMain();
		Reteta r = new Reteta();
		Bundle args = new Bundle();
		// The backend has no recipe with this id, and each tap below waits for its screen's
		// loading dialog to close, so a dialog left open after a failed load keeps that wait from
		// ending.
		args.putString("Id", "999");
		args.putString("Title", "Necunoscuta");
		r.setArguments(args);
		main.getFragmentManager().beginTransaction().replace(R.id.content_frame, r).commit();
		shown(main, Reteta.class);
		tap(R.id.imageView1, GalerieFoto.class);
		tap(R.id.textView2, Ingrediente.class);
		tap(R.id.textView2, ModPreparare.class);
		tap(R.id.textView3, ReteteAsemanatoare.class);
	}

	@Test
	public void backendDownClosesEachScreensLoading() throws Exception {
		main = startMain();
		Reteta r = recipe(main, 6);
		MainTest.drawer(main);
		// The recipe is opened while the backend runs. After it stops, every tab, each drawer
		// entry and the same recipe reopened from its arguments must still close their loading
		// dialogs.
		Backend.stop();
		tap(R.id.imageView1, GalerieFoto.class);
		tap(R.id.textView2, Ingrediente.class);
		tap(R.id.textView2, ModPreparare.class);
		tap(R.id.textView3, ReteteAsemanatoare.class);
		MainTest.tap(main, MainTest.drawer(main), 1);
		shown(main, First.class);
		MainTest.tap(main, MainTest.drawer(main), 2);
		shown(main, Favorites.class);
		MainTest.tap(main, MainTest.drawer(main), 3);
		shown(main, Category.class);
		Reteta again = new Reteta();
		again.setArguments(r.getArguments());
		main.getFragmentManager().beginTransaction().replace(R.id.content_frame, again).commit();
		shown(main, Reteta.class);
	}
}

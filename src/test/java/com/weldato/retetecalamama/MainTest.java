/*
 * Checks Main's screens against the backend's sample recipes: the home list and the drawer, search
 * from a list header and from the drawer, the category and favourites lists, the interstitial
 * count and the share button. The helpers run the main looper until the shown fragment or its
 * titles change, because every list loads through a background request.
 */
package com.weldato.retetecalamama;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldato.retetecalamama.navigation.MenuList;
import com.weldato.retetecalamama.retete.ReteteList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class MainTest extends AppTestBase {

	static List<String> titles(ListView l) {
		List<String> t = new ArrayList<>();
		// Starts at 1 because position 0 is the search header row that search types into; each
		// other row is a MenuList or a ReteteList.
		for (int i = 1; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
			Object o = l.getItemAtPosition(i);
			t.add(o instanceof MenuList ? ((MenuList) o).title : ((ReteteList) o).title);
		}
		return t;
	}

	static ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.listView1);
	}

	static ListView drawer(Main main) throws Exception {
		ListView d = (ListView) main.findViewById(R.id.left_drawer);
		// Six entries follow the header: Home, Retete Favorite and the four categories the backend
		// sends.
		waitUntil(() -> titles(d).size() == 6);
		return d;
	}

	static Fragment tap(Main main, ListView l, int pos) throws Exception {
		Fragment before = current(main);
		l.performItemClick(null, pos, pos);
		// The new fragment must be in place with its view built, because callers read that view
		// right away.
		waitUntil(() -> current(main) != before && current(main).getView() != null);
		return current(main);
	}

	static void search(ListView l, String text) {
		EditText e = (EditText) l.getAdapter().getView(0, null, l).findViewById(R.id.editText1);
		e.setText(text);
		// Fires the keyboard's search action, as pressing the key would.
		e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	static void waitTitles(Main main, String... expected) throws Exception {
		waitUntil(() -> titles(list(current(main))).equals(asList(expected)));
	}

	static View bar(Main main, int id) {
		return main.getActionBar().getCustomView().findViewById(id);
	}

	@Test
	public void homeListsLatestAndDrawerHasFixedEntriesThenCapitalisedCategories() throws Exception {
		Main main = startMain();
		assertEquals(asList("Salata de boeuf", "Cozonac cu nuca", "Papanasi cu smantana si dulceata",
				"Sarmale in foi de varza cu mamaliguta", "Supa crema de dovlecel", "Ciorba de perisoare"),
				titles(list(current(main))));
		assertEquals(asList("Home", "Retete Favorite", "Supe", "Deserturi", "Mancaruri cu carne", "Salate"),
				titles(drawer(main)));
	}

	@Test
	public void searchFromHeaderAndFromDrawer() throws Exception {
		Main main = startMain();
		search(list(current(main)), "supa");
		waitTitles(main, "Supa crema de dovlecel");
		Fragment first = current(main);
		search(drawer(main), "cozonac");
		waitUntil(() -> current(main) != first && current(main) instanceof First);
		waitTitles(main, "Cozonac cu nuca");
		First shown = (First) current(main);
		shown.FillProducts("eroare"); // a reply that fails to parse leaves the list as it was
		RetetaTest.tapRow(shown.list, 1);
		// Row 1, the first row under the header, is "Cozonac cu nuca", recipe 105.
		assertEquals("105", RetetaTest.shown(main, Reteta.class).Id);
	}

	@Test
	public void drawerCategoryListsItsRecipesAndSearchesWithin() throws Exception {
		Main main = startMain();
		// Drawer position 3 is the first category, Supe, and the action bar shows its name in
		// full.
		assertTrue(tap(main, drawer(main), 3) instanceof Category);
		assertEquals("Supe", ((TextView) bar(main, R.id.TitleApp)).getText().toString());
		waitTitles(main, "Supa crema de dovlecel", "Ciorba de perisoare");
		// "ma" occurs in "crema" but not in "Ciorba de perisoare", so only the first recipe stays.
		search(list(current(main)), "ma");
		waitTitles(main, "Supa crema de dovlecel");
	}

	@Test
	public void favoritesListThisDevicesRecipesAndSearchesWithin() throws Exception {
		// Favourites are stored per device id, so these two show for DEVICE.
		Backend.post("action", "add_favorite", "id", "105", "imei", DEVICE);
		Backend.post("action", "add_favorite", "id", "104", "imei", DEVICE);
		Main main = startMain();
		assertTrue(tap(main, drawer(main), 2) instanceof Favorites);
		waitTitles(main, "Cozonac cu nuca", "Papanasi cu smantana si dulceata");
		search(list(current(main)), "nuca");
		waitTitles(main, "Cozonac cu nuca");
		Favorites shown = (Favorites) current(main);
		shown.FillProducts("[{\"ID\": \"104\"}]"); // a reply missing keys leaves the list as it was
		RetetaTest.tapRow(shown.list, 1);
		assertEquals("105", RetetaTest.shown(main, Reteta.class).Id);
	}

	@Test
	public void interstitialShownOnSeventhCountedScreenOnly() throws Exception {
		// a new Main must restart the count
		RuntimeEnvironment.getApplication().getSharedPreferences("SplashScreen", 0).edit().putInt("counter", 6).commit();
		Main main = startMain();
		ListView d = drawer(main);
		// Home counts as screen 1. Screens 2 to 7 alternate between drawer positions 2 and 3
		// (screen 2 gives 2+0=2, screen 3 gives 2+1=3), so each tap replaces the fragment. No ad
		// may appear before the seventh screen.
		for (int screen = 2; screen <= 7; screen++) {
			assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
			tap(main, d, 2 + screen % 2);
		}
		// Exactly one ad appears, after the seventh screen, so the stored 6 was not counted.
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
		assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.startsWith("Interstitial shown: "));
	}

	@Test
	public void recipeShareButtonSendsTitleAndLinkAndListHidesIt() throws Exception {
		Main main = startMain();
		// Home row 1 is the newest recipe, Salata de boeuf.
		assertTrue(tap(main, list(current(main)), 1) instanceof Reteta);
		waitUntil(() -> bar(main, R.id.shareButton).getVisibility() == View.VISIBLE);
		bar(main, R.id.shareButton).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the title, a newline, then the link from the recipe reply.
		assertEquals("Salata de boeuf\nhttp://retete.example/salata-de-boeuf", send.getStringExtra(Intent.EXTRA_TEXT));
		// Going back to Home through the drawer hides the share button again.
		tap(main, drawer(main), 1);
		assertEquals(View.GONE, bar(main, R.id.shareButton).getVisibility());
	}
}

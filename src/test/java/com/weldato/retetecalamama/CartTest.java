/*
 * Drives the shopping-list screen against the backend process. Items are seeded by posting
 * add_in_list for this device, Main is started and its cart button pressed, and ticking, deletion
 * and copying are then checked both on screen and in the backend's state.
 */
package com.weldato.retetecalamama;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends AppTestBase {

	/**
	 * Seeds the backend before Main starts, so the cart's first load already sees the items.
	 */
	static Cart openCart(String... products) throws Exception {
		for (String p : products)
			Backend.post("action", "add_in_list", "produs", p, "device_id", DEVICE);
		Main main = startMain();
		main.getActionBar().getCustomView().findViewById(R.id.cartButton).performClick();
		waitUntil(() -> current(main) instanceof Cart && ((Cart) current(main)).listView.getAdapter() != null);
		return (Cart) current(main);
	}

	static CheckBox box(Cart cart, int i) {
		// Asks the adapter for a fresh row with no recycled view, so the box shows the data as
		// bound at that moment.
		return (CheckBox) cart.listView.getAdapter().getView(i, null, cart.listView).findViewById(R.id.checkBox1);
	}

	static String checked() throws Exception {
		// Reads this device's first list entry, whose checked field the backend holds as "1" or
		// "0".
		return Backend.state().getJSONObject("lists").getJSONArray(DEVICE).getJSONObject(0).getString("checked");
	}

	@Test
	public void cartTicksItemsAndDeletesList() throws Exception {
		Cart cart = openCart("faina", "oua");
		assertEquals(2, cart.listView.getAdapter().getCount());
		CheckBox faina = box(cart, 0);
		assertEquals("faina", faina.getText().toString());
		assertFalse(faina.isChecked());
		faina.setChecked(true);
		// Ticking the box must reach the backend by itself, with no further button.
		waitUntil(() -> checked().equals("1"));
		faina.setChecked(false);
		waitUntil(() -> checked().equals("0"));
		cart.getView().findViewById(R.id.button1).performClick();
		waitUntil(() -> cart.listView.getAdapter().getCount() == 0);
		assertFalse(Backend.state().getJSONObject("lists").has(DEVICE));
		assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.empty).getVisibility());
		assertEquals(View.GONE, cart.getView().findViewById(R.id.layoutlinear).getVisibility());
	}

	@Test
	public void checkedItemsShowTickedAndListCopiesAsText() throws Exception {
		// Takes the new item's id out of the raw JSON reply with a regex that accepts it quoted or
		// unquoted.
		String id = Backend.post("action", "add_in_list", "produs", "faina", "device_id", DEVICE)
				.replaceAll(".*\"id\": *\"?(\\w+).*", "$1");
		Backend.post("action", "set_item_checked", "id", id);
		Cart cart = openCart("oua");
		// The item ticked before the cart opened comes first and shows ticked; the item added
		// later does not.
		assertTrue(box(cart, 0).isChecked());
		assertFalse(box(cart, 1).isChecked());
		cart.getView().findViewById(R.id.button2).performClick();
		ClipboardManager cm = (ClipboardManager) cart.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		// Copying writes one product per line, and each line ends in a newline, including the
		// last.
		assertEquals("faina\noua\n", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Lista a fost copiata. O puteti insera in sms, email, etc.", ShadowToast.getTextOfLatestToast());
	}
}

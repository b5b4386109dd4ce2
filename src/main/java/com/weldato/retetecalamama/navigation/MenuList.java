/*
 * Pairs a category id with its title; the constructor takes id first.
 */
package com.weldato.retetecalamama.navigation;

public class MenuList {

	public String title;
	public String id_categ;

	public MenuList(String id, String title) {
		this.title = title;
		this.id_categ = id;
	}

}

/*
 * Plain holder for one recipe row: id, title, image, time, dificulty and rating, all kept as
 * strings, including the rating.
 */
package com.weldato.retetecalamama.retete;

public class ReteteList {

	public String id;
	public String title;
	public String image;
	public String time;
	public String dificulty;
	public String rating;

	public ReteteList(String id, String title, String image, String time, String dificulty, String rating) {
		this.title = title;
		this.id = id;
		this.image = image;
		this.time = time;
		this.dificulty = dificulty;
		this.rating = rating;
	}

}

/*
 * Holds one pager page: step text, image URL and camera flag.
 */
package com.weldato.retetecalamama;

public class Pas {
	public String text,poza,camera;
	
	public Pas(String new_text,String new_poza,String new_camera ){
		text = new_text;
		poza = new_poza;
		camera = new_camera;
	}
}

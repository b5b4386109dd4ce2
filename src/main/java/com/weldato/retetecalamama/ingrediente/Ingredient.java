/*
 * Holds one ingredient row: its name, checked state, an optional server Id and a Header marker.
 */
package com.weldato.retetecalamama.ingrediente;

public class Ingredient {
	public String nume;
	public Boolean ischeckedflag=false;
	public String Id=null;
	/**
	 * Only "1" marks a heading row in IngredienteAdapter.
	 */
	public String Header="0";
	
	public Ingredient(String nume,Boolean ischecked,String Header)
	{
		this.nume=nume; 
		this.ischeckedflag=ischecked;
		this.Header=Header;
	}
	public Ingredient(String Id,String nume,Boolean ischecked)
	{
		this.Id=Id; 
		this.nume=nume; 
		this.ischeckedflag=ischecked;
	}
}

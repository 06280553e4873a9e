/*
 * Locates index i in a width×width grid numbered row by row from 0. Each method returns false when
 * i lies on one border and true otherwise.
 */
package com.norlara.puzzle;

// averigua el tipo de pieza que es: interior o en el boder
public class TipoPieza{
	
	
	/**
	 * For width 3 this gives false at 0,3,6; getIzquierda at 2,5,8; getArriba at 6,7,8; getAbajo
	 * at 0,1,2.
	 */
	static boolean getDerecha(int i, int width)
	{
		boolean rslt = true;
		
		for (int a=0;a<width;a++)
		 	{
		 		if (i==width*a) {rslt=false; break;}
		 	}
		 	
		 	
		return rslt;
	}
	
	static boolean getIzquierda(int i, int width)
	{
		boolean rslt = true;
		
		for (int a=1;a<width+1;a++)
		 	{
		 		if (i==width*a-1) {rslt=false; break;}
		 	}
		 	
		return rslt;
	}
	
	static boolean getArriba(int i, int width)
	{
		boolean rslt = true;
		
		for (int a=1;a<width+1;a++)
		 	{
		 		if (i==width*width-a) {rslt=false; break;}
		 	}
		return rslt;
	}
	
	static boolean getAbajo(int i, int width)
	{
		boolean rslt = true;
		
		for (int a=0;a<width;a++)
		 	{
		 		if (i==a) {rslt=false; break;}
		 	}
		return rslt;
	}
	
}// fin TipoPieza

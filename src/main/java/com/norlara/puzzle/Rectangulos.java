/*
 * Builds four touch rectangles for the piece view Puzzle.mThumbIds[id_view], placed from its
 * RelativeLayout margins, so the cast throws ClassCastException for any other layout params. Each
 * rectangle runs from the piece's centre line to one edge and covers the middle half of the other
 * axis. For ptl_tipo 1 or 3 it reaches past that edge by half of the smaller quarter-dimension.
 */
package com.norlara.puzzle;

import android.graphics.Rect;
import android.widget.RelativeLayout;

// obtenemos los rectangulos a cada lado de una ficha
class Rectangulos{
	
	/**
	 * Example with width 100, height 80: the margin is min(20,25)/2=10, giving left+50 to left+110
	 * across and top+20 to top+60 down.
	 */
	static Rect rect_derecha(int id_view, int ptl_tipo)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
	     Puzzle.mThumbIds[id_view].getLayoutParams();
		
		// Width and height come from the laid-out view; before layout both are 0, and every
		// rectangle shrinks to the point (left, top).
		int ancho = + Puzzle.mThumbIds[id_view].getWidth();
	 	 int altura = + Puzzle.mThumbIds[id_view].getHeight();
	 	 int left = params.leftMargin;
		 int top = params.topMargin;
		 int ancho_margin = 0;

	 	
		 // Integer division applies throughout, so a width of 101 gives ancho/4*2 = 50, not 50.5.
		 if (ptl_tipo==1 || ptl_tipo==3)
			   ancho_margin = Math.min(altura/4,ancho/4)/2; // margen extra fuera de la ficha
	 	
	 	Rect rect_derecha = new Rect(ancho/4*2+left, altura/4+top,
                left+ancho+ancho_margin, altura/4*3+top);
	 	
	 	return rect_derecha;
		
	}
	
	/**
	 * Mirror of rect_derecha: from left minus the margin to the centre line.
	 */
	static Rect rect_izquierda(int id_view, int ptl_tipo)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
	     Puzzle.mThumbIds[id_view].getLayoutParams();
		
		int ancho = + Puzzle.mThumbIds[id_view].getWidth();
	 	 int altura = + Puzzle.mThumbIds[id_view].getHeight();
	 	 int left = params.leftMargin;
		 int top = params.topMargin;
		 int ancho_margin = 0;

	 	 if ((ptl_tipo==1 || ptl_tipo==3))
			   ancho_margin = Math.min(altura/4,ancho/4)/2; // margen extra fuera de la ficha
	 	
	 		Rect rect_izquierda = new Rect(left-ancho_margin, altura/4+top,
	                left+ancho/4*2, altura/4*3+top);
	 		
        return rect_izquierda;
		
	}
	
	/**
	 * Spans the middle half of the width, from the centre line down to the bottom edge plus the
	 * margin.
	 */
	static Rect rect_abajo(int id_view, int ptl_tipo)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
	     Puzzle.mThumbIds[id_view].getLayoutParams();
		
		int ancho = + Puzzle.mThumbIds[id_view].getWidth();
	 	 int altura = + Puzzle.mThumbIds[id_view].getHeight();
	 	 int left = params.leftMargin;
		 int top = params.topMargin;
		 int ancho_margin = 0;

	 	 if ((ptl_tipo==1 || ptl_tipo==3))
			   ancho_margin = Math.min(altura/4,ancho/4)/2; // margen extra fuera de la ficha
	 	
	 	Rect rect_abajo = new Rect(ancho/4+left, altura/4*2+top,
                left+ancho/4*3, top+altura+ancho_margin);
	 	
	 	
	 	
	 	return rect_abajo;
		
	}
	
	/**
	 * Mirror of rect_abajo: from top minus the margin down to the centre line.
	 */
	static Rect rect_arriba(int id_view, int ptl_tipo)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
	     Puzzle.mThumbIds[id_view].getLayoutParams();
		
		int ancho = Puzzle.mThumbIds[id_view].getWidth();
	 	 int altura = Puzzle.mThumbIds[id_view].getHeight();
	 	 int left = params.leftMargin;
		 int top = params.topMargin;
		 int ancho_margin = 0;

	 	if ((ptl_tipo==1 || ptl_tipo==3))
			   ancho_margin = Math.min(altura/4,ancho/4)/2; // margen extra fuera de la ficha
	 	
	 	Rect rect_arriba = new Rect(ancho/4+left, top-ancho_margin,
                left+ancho/4*3, altura/4*2+top);
	 	
		return rect_arriba;
		
	}
	
}// fin Rectangulos

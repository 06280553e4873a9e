package com.norlara.puzzle;

import android.graphics.Point;

// medidas de cada uno de los puzzles
class Medidas{

	
	// anchura total del puzzle
	static int getAnchoTotal(int ptl_tipo)
	{
		
		int rslt = 0;
	   
	    // A 4x4 puzzle adds the four base widths once each; a tipo of 6 adds anchura[0] and
	    // anchura[3] plus 2 each of anchura[1] and anchura[2].
	    if (ptl_tipo==4) // puzzles de 4x4
	    	rslt = Puzzle.anchura[0]+Puzzle.anchura[1]+Puzzle.anchura[2]+Puzzle.anchura[3];
	    else // resto de puzzles
	    	rslt = Puzzle.anchura[0]+Puzzle.anchura[3]+ (ptl_tipo/2 - 1)*Puzzle.anchura[1]+(ptl_tipo/2 - 1)*Puzzle.anchura[2];
		
		return rslt;
	}
	
	// anchuras de cada una de las fichas del puzzle
    // indicamos pieza, incremento extra, medida base y margen
	static Point getAnchura_2(int puzzle,int pix2,int pix1, int pix_tmn_tb)
	{
		
		int ancho = 0;
		int altura = 0;
		
		// Any piece outside the listed cases yields a 0x0 point.
		switch (puzzle)
		{
				
			case 0:
				ancho = pix1 + pix_tmn_tb;
				altura = pix1 + pix2;
				break;
			case 1:
			case 2:
				ancho = pix1 + pix_tmn_tb + pix2;
				altura = pix1 + pix2;
				break;
			case 3:
				ancho = pix1 + pix2;
				altura = ancho;
				break;
			
			case 4:
			case 8:
				ancho = pix1 + pix_tmn_tb;
				altura = ancho + pix2;
				break;
			case 7:
			case 9:
				ancho = pix1 + pix2;
				altura = pix1 + pix_tmn_tb + pix2;
				break;
			case 10:
				ancho = pix1 + pix_tmn_tb;
				altura = ancho;
				break;
			case 11:
			case 12:
				altura = pix1 + pix_tmn_tb;
				ancho = altura + pix2;
				break;
			case 13:
				ancho = pix1 + pix2;
				altura = pix1 + pix_tmn_tb;
				break;
            	
            // Cases 5 and 6 give a square of pix1 + pix_tmn_tb + pix2; with pix1=100, margin 20,
            // increment 10 that is 130x130.
            case 5:
            case 6:
            	ancho = pix1 + pix_tmn_tb;
				ancho += pix2;
				
				altura = ancho;
				break;
				
			
			}// fin switch
		
         Point anchura = new Point();
         anchura.x = ancho;
         anchura.y = altura;
	
	return anchura;
	}// fin getAnchura_2
	
	
    // indicamos pieza y ancho de cada division
	static Point getAnchura_3(int puzzle,int ancho_foto)
	{
		int ancho = 0;
		int altura = 0;
		
		// Pieces other than 0-7 yield 0x0; every listed piece is two divisions by three, or three
		// by two.
		switch (puzzle)
		{
				
			case 0:
			case 3:
			case 5:
			case 6:
				ancho = ancho_foto*2;
				altura = ancho_foto*3;
				break;
			case 1:
			case 2:
			case 4:
			case 7:
				ancho = ancho_foto*3;
				altura = ancho_foto*2;
				break;
			
            
			
			}// fin switch
		
         Point anchura = new Point();
         anchura.x = ancho;
         anchura.y = altura;
	
	return anchura;
	}// fin getAnchura_3
	
	
    // indicamos pieza y ancho de cada division
	static Point getAnchura_4(int puzzle,int ancho_foto)
	{
		int ancho = 0;
		int altura = 0;
		
		// Pieces outside 0-13 yield 0x0; a size of 6 divisions is reached only by pieces 1, 4, 6,
		// 9 and 12.
		switch (puzzle)
		{
				
			case 0:
			case 13:
				ancho = ancho_foto*3;
				altura = ancho;
				break;
			case 1:
			case 12:
				ancho = ancho_foto*6;
				altura = ancho_foto*4;
				break;
			case 2:
			case 11:
				ancho = ancho_foto*4;
				altura = ancho_foto*3;
				break;
			case 3:
			case 5:
			case 10:
				ancho = ancho_foto*4;
				altura = ancho;
				break;
			case 4:
			case 9:
				ancho = ancho_foto*4;
				altura = ancho_foto*6;
				break;
			case 6:
				ancho = ancho_foto*6;
				altura = ancho;
				break;
			case 7: 
			case 8:
				ancho = ancho_foto*3;
				altura = ancho_foto*4;
				break;
			
            
			
			}// fin switch
		
         Point anchura = new Point();
         anchura.x = ancho;
         anchura.y = altura;
	
	return anchura;
	}// fin getAnchura_4
	
	
	// anchura y altura de cada ficha segun su tipo de pieza
    // indicamos pieza, medida base, margen e incremento
	static Point getAnchura(int puzzle,int pix1,int pix_tmn_tb, int pix2)
	{
		
		int ancho = 0;
		int altura = 0;
		
		// Symmetric pairs share a case (0 with 13, 1 with 12 and so on); with pix1=100, margin 20,
		// increment 10, piece 5 is 140x120.
		switch (puzzle)
		{
				
			case 0:
			case 13:
				ancho = pix1 + pix_tmn_tb;
				altura = pix1 + pix2;
				break;
			case 1:
			case 12:
				ancho = pix1 + pix2*2;
				altura = pix1 + pix_tmn_tb;
				break;
			case 2:
			case 11:
				ancho = pix1 + pix_tmn_tb + pix_tmn_tb;
				altura = pix1 + pix2;
				break;
			case 3:
			case 10:
				ancho = pix1 + pix2;
				altura = pix1 + pix_tmn_tb;
				break;
			
			case 4:
			case 9:
				ancho = pix1 + pix2;
				altura = pix1 + pix_tmn_tb + pix_tmn_tb;
				break;
			case 7:
			case 8:
				ancho = pix1 + pix_tmn_tb;
				altura = pix1 + pix2*2;
				break;
			case 6:
				ancho = pix1 + pix2*2;
				altura = pix1 + pix_tmn_tb + pix_tmn_tb;
				break;
			case 5:
				ancho = pix1 + pix_tmn_tb + pix_tmn_tb;
				altura = pix1 + pix2*2;
				break;
			
			}// fin switch
		
         Point anchura = new Point();
         anchura.x = ancho;
         anchura.y = altura;
	
	return anchura;
	}// fin getAnchura
	
	
	
}// fin Medidas

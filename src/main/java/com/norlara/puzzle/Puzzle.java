/*
 * Builds and runs one jigsaw board in an Activity. onCreate sizes a square board from the screen,
 * cuts the chosen image into num_piezas pieces with one of five piece styles (style 1 crops plain
 * tiles, the others compose masked shapes), records each piece's solved position in corXY and
 * hands dragging to Mover. Piece views, their sizes and solved positions, and the placed (number)
 * and tray-order (number2) lists live in static fields that limpiar_variables clears once the
 * puzzle is done. A game can be saved to and restored from the Partidas1 table of the DBPuntuacion
 * database: cargar runs before the pieces are cut, and cargar_ajuste0 runs after they are laid
 * out. The clock is stopped on pause and stop, and restarted on resume from timeWhenStopped.
 */
package com.norlara.puzzle;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Animaciones;
import com.norlara.main_activity.Cargar;
import com.norlara.main_activity.Crono;
import com.norlara.main_activity.Fondo;
import com.norlara.main_activity.Sonido;
import com.norlara.main_activity.UsuariosSQLiteHelper;
import com.norlara.paintingspuzzleuno.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Puzzle  extends Activity {

	/**
	 * Holds the board frame, sized ancho by alto; pieces start in contenedor_piezas, and loading
	 * moves those saved on the board area into layout_puzzle.
	 */
	RelativeLayout grind_layout;
	RelativeLayout contenedor_piezas;
	RelativeLayout layout_puzzle;
	
	String nombre_imagen; 
	String nombre_imagen_corto;
	int es_foto;
	String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	
    private AdView adView;
    /**
     * Ids of pieces already in their solved place; the touch listeners ignore these pieces.
     */
    static ArrayList<Integer> number; 
	/**
	 * Piece indices in shuffled order, used to lay the pieces out below the board; loading removes
	 * those already on the board area.
	 */
	static ArrayList<Integer> number2;
	/**
	 * Database version passed to every UsuariosSQLiteHelper opened here.
	 */
	static int version_tabla = 2;
	Resources resources;
	Bitmap original;
	HorizontalScrollView scroll;
    Crono crono;
    ImageView boton_menu;
    ImageView boton_mostrar;
	/**
	 * Mask bitmap per shape index: 14 shapes for styles 0, 2 and 4, and 8 for style 3. It is
	 * unused by style 1.
	 */
	Bitmap mascaras[];
	/**
	 * Piece views indexed by piece number; each view's id is set to the same index.
	 */
	static ImageView []mThumbIds;
	
	/**
	 * Piece style 0 to 4, chosen from preferences or from the saved row.
	 */
	static int estilo_pieza;
	int num_piezas;
	static int num_ajuste;
	public int num_color_fondo;
	public int posicion_color;
	public int mostrar_fondo;
	int mostrar_imagen;
	int num_grupos;
	int num_ordenar;
	int para_cargar;
	int num_imagen_ayuda;
	int num_sonido;
	boolean iniciado = false;
	
	int ancho;
	int alto;
	/**
	 * anchura and altura hold the size of each mask shape (14 slots); anchura2 and altura2 hold
	 * the size of piece j.
	 */
	static int []anchura;
	int []altura;
	static int []anchura2;
	static int []altura2;
	
	/**
	 * Screen width and height in pixels; every board measure below is derived from these two
	 * values.
	 */
	int pix;
	int pix2;
	/**
	 * Overlap value passed to Coordenadas and Mover; it is 0 for classic tiles.
	 */
	int margen;
	/**
	 * Top and left offsets of the board on screen.
	 */
	int dimension_1;
	int dimension_2;
	int orientacion;
	int r;
	/**
	 * Set once the last piece is fitted; it blocks further dragging and changes the menu button's
	 * action.
	 */
	boolean terminado;
	public Boolean abierta = false;
	/**
	 * Which menu set_visible last opened, or 0 when none is open; read by onBackPressed.
	 */
	int es_config;
	
	/**
	 * Corner pieces found in place on load, passed to Mover.
	 */
	boolean esquina_0, esquina_1, esquina_2, esquina_3 = false;
	
	String texto_x,texto_y;
  	String texto_grupos; 
  	
  	/**
  	 * Solved position of each piece; it is relative to the board until onCreate adds the board
  	 * offsets.
  	 */
  	static Point[] corXY;

	Sonido sonido;
	Mover mover;
	
	/**
	 * Screen width as a percentage of height.
	 */
	int valor_porcentaje;
	int es_menor;
	/**
	 * Clock value saved on pause, stop and save, and restored from a loaded game.
	 */
	long timeWhenStopped; 	
	/**
	 * Id of the saved row this game reads and updates.
	 */
	int rowid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puzzle1);

		pix = getResources().getDisplayMetrics().widthPixels;
		pix2 = getResources().getDisplayMetrics().heightPixels;
		
		SharedPreferences preferencia = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		num_ajuste = preferencia.getInt("num_ajuste", 0);
		estilo_pieza = preferencia.getInt("estilo_pieza", 0);
		num_piezas = preferencia.getInt("num_piezas", 36);
		mostrar_imagen = preferencia.getInt("mostrar_imagen", 0);
	   	// A saved game arrives with para_cargar 1: its piece count comes from the extras and its
	   	// style from the saved row, and both are needed before any sizing.
	   	Bundle mi_bundle = this.getIntent().getExtras();
	   	if (mi_bundle != null){
	   		para_cargar = mi_bundle.getInt("para_cargar"); 
		    nombre_imagen = mi_bundle.getString("nombre_imagen");
		    es_foto = mi_bundle.getInt("es_foto" ,0);
		    if (para_cargar==1){
		    	num_piezas = mi_bundle.getInt("aux_piezas", num_piezas);
		    	SQLiteDatabase db = new UsuariosSQLiteHelper(this, "DBPuntuacion", null, version_tabla).getWritableDatabase();
		    	Cursor c = db.query("Partidas1", new String[]{"estilo"}, "rowid=?", new String[]{String.valueOf(mi_bundle.getInt("rowid",0))}, null, null, null);
		    	if (c.moveToFirst()) estilo_pieza = c.getInt(0);
		    	c.close();
		    	db.close();
		    }
	   	}
		num_ordenar = preferencia.getInt("num_ordenar", 1); 
		num_sonido = preferencia.getInt("num_sonido", 1);
	   	// One solved position per piece, filled by whichever style branch runs below.
	   	corXY = new Point[ num_piezas];
		terminado= false; 
		// Side of the square grid, e.g. 36 pieces give r 6.
		r = (int) Math.sqrt( num_piezas );
		orientacion = 1;
	   	// For example, 1080 by 1920 gives 56; 65 is the threshold used below for wide screens.
	   	valor_porcentaje = pix*100/pix2;
	   	int altura_publi =0;
	   	// A banner is shown only above 16 pieces; its height in pixels is kept in altura_publi so
	   	// that board sizing and tray height leave room for it.
	   	if (num_piezas > 16){ 		
	   		adView = new AdView(this);
	   		Display display = getWindowManager().getDefaultDisplay();
	   		DisplayMetrics outMetrics = new DisplayMetrics ();
	   	    display.getMetrics(outMetrics);
	   	    float density  = outMetrics.density;
	   	    float dpWidth  = outMetrics.widthPixels / density;
	   	    AdSize adSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, (int) dpWidth);
	   		adView.setAdUnitId(MY_AD_UNIT_ID);
	   		adView.setAdSize(adSize);
	   		LinearLayout linearLayout = findViewById(R.id.mainLayout);
	   		linearLayout.addView(adView);
	    	AdRequest request = new AdRequest.Builder().build();
	   		adView.loadAd(request);
	   		altura_publi = adSize.getHeightInPixels(this);
	   	}
	   	// Keeps the part after the last slash, used as the save name for photos and in the
	   	// completion key.
	   	String[] tmp = nombre_imagen.split("/");
		nombre_imagen_corto = tmp[tmp.length-1];
		
		// 1% of the screen width; replaced later by the side offset on narrow screens.
		dimension_1 = pix/100;
		resources = getResources();
		int porcentaje_anchura = 98; 
		// Wide screens with classic tiles start from 94% of the width instead of 98%.
		if ( valor_porcentaje > 65 && estilo_pieza==1 ){
			porcentaje_anchura = 94; 
		}
		int espacio_resto=0;
		ancho = pix *porcentaje_anchura/100;
		int ancho_fichas = ancho/r;
		// Share of a tile added to the tile height when checking that one piece fits below the
		// board: 60% for style 0, 33% for style 2, 50% for styles 3 and 4, and none for style 1.
		if (estilo_pieza==0){
			espacio_resto = ancho_fichas*60/100;		
		}else if (estilo_pieza==2) {
			espacio_resto = ancho_fichas*33/100;		
		}else if (estilo_pieza==3) {
			espacio_resto = ancho_fichas*50/100;		
		}else if (estilo_pieza==4) {
			espacio_resto = ancho_fichas*50/100;		
		}
		// Reduce the board width until the piece area fits below it
		while (true){
			if ((ancho_fichas + espacio_resto + dimension_1) < (pix2-(ancho+altura_publi + dimension_1))){
				break;
			}
			porcentaje_anchura -=1;
			ancho = pix *porcentaje_anchura/100;
		}

		// Rounds the board width down to a multiple of r so every column is a whole number of
		// pixels, e.g. 1058 with r 6 becomes 1056.
		ancho = ancho/r;
		ancho = ancho*r;
		alto = ancho;
		mThumbIds = new ImageView[ num_piezas];
		
		// Loading a saved game can replace num_ajuste and num_ordenar; its piece count and style
		// were already taken above. It must run before the arrays below are sized and before the
		// style branch picks the mask set.
		if (para_cargar==1){
			cargar();
		}
		altura2 = new int[ num_piezas];
		anchura2 = new int[ num_piezas];
		anchura= new int[14]; 
		altura = new int[14];
		
		// Built-in images are looked up by resource name; a photo is decoded from its file and
		// scaled to the board square here, or in cargar when a game is loaded.
		if (es_foto==0){
			int id = getResources().getIdentifier(nombre_imagen, "drawable", getPackageName());
			original = BitmapFactory.decodeResource( resources , id );
		}else if(es_foto==1 && para_cargar==0 ){
			original = BitmapFactory.decodeFile(nombre_imagen);
			original= Bitmap.createScaledBitmap( original , ancho, ancho,  true);
		}

		Coordenadas coordenadas;
		// Style 0 scales its 14 masks so that a tile plus margen keeps the mask's aspect;
		// diferencia is the extra height this gives beyond one tile.
		if (estilo_pieza ==0){

			mascaras	= new Bitmap[14];
			coordenadas = new Coordenadas();
			
			int ancho_pieza = ancho/r;
			// margen starts at 37% of a tile, e.g. 176 gives round(65.12) = 65.
			float descuento = ancho_pieza*37/(float) 100;
			margen = Math.round(descuento);
			// Grids above 8 by 8 use the mask set whose resource names start with pieza_0_p_.
			int encage = (r > 8) ? 1: 0;
			String path = encage == 1 ? "pieza_0_p_": "pieza_0_";
	        for (int i = 0; i < 14; i++) {
	        	mascaras[i] = CrearBitmap.bitmapMascara(this, i, path);
	        }		
			int antes_alto = ancho_pieza+margen;
			float mascara_alto = mascaras[0].getHeight();
			float mascara_ancho = mascaras[0].getWidth();
			// Example: tile 176 and margen 65 with a 100 by 120 mask give 241*120/100 = 289.2,
			// rounded to 289, so diferencia is 113.
			float por_defecto = antes_alto*mascara_alto/mascara_ancho;
			por_defecto = Math.round(por_defecto);
			int diferencia =  (int) (por_defecto-ancho_pieza);
			Bitmap bm = null;	
			Point p = null;
	        for (int i = 0; i < 14; i++) {
	        	p = Medidas.getAnchura(i, ancho_pieza, margen, diferencia);
	        	bm =Bitmap.createScaledBitmap(mascaras[i],p.x, p.y, true);
	        	mascaras[i]=bm;
	        	anchura[i]=p.x;	
	        	altura[i]=p.y;	
	        }
	        // From here margen includes diferencia. ancho and alto are reset to
	        // Medidas.getAnchoTotal(r) less margen for each of the r-1 inner columns, and the
	        // image is rescaled to that size.
	        margen = margen+diferencia;
	        ancho = Medidas.getAnchoTotal(r)-(margen*(r-1));
	        alto = ancho;
	         
	        
			original= Bitmap.createScaledBitmap( original , ancho, alto,  true);
			int contador =0;
	        // Pieces are cut in row-major order; each position depends on the previous piece and
	        // on the piece r places earlier, so anchura2 and altura2 must be filled before moving
	        // on.
	        for (int j = 0; j < num_piezas; j++){
	        	// Shape index for piece j, which picks the mask and its size.
	        	int valor_pieza = coordenadas.getPieza(0, num_piezas, j);
	        	Bitmap bm_pieza = Bitmap.createBitmap(anchura[valor_pieza], altura[valor_pieza], Bitmap.Config.ARGB_8888);
	         	Canvas canvas = new Canvas(bm_pieza);
	         	corXY[j] = new Point(0 , 0);
            	// contador counts the pieces placed in the current row; at 0 or past r-1 a new row
            	// starts at x 0.
            	if (contador<=r-1 && contador!=0)
            		{
	            		corXY[j].x= coordenadas.coordenadas_x(margen,anchura2[j-1], corXY[j-1].x);
	            		contador++;
            		}
            	else 
            		{
            		corXY[j].x=0;
            		contador=1;
            		}
            	if (j<r)
            		corXY[j].y=0; 
            	else 	
            		corXY[j].y= coordenadas.coordenadas_y(margen, contador, altura2[j-r], corXY[j-r].y);
            	// Cuts the part of the image under the piece's box, sized as its mask.
            	Bitmap mergedImages = Bitmap.createBitmap(original, corXY[j].x, corXY[j].y, anchura[valor_pieza], altura[valor_pieza]);
 
            	altura2[j]= altura[valor_pieza];
            	anchura2[j]= anchura[valor_pieza];
             	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            	// MULTIPLY multiplies source and destination alpha and colour, so the photo stays
            	// only where the mask is opaque and is tinted by the mask's colours.
            	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
            	canvas.drawBitmap(mergedImages, 0,0, null);
            	canvas.drawBitmap(mascaras[valor_pieza], 0,0, paint);

            	mThumbIds[j] = new ImageView(this);
            	mThumbIds[j].setImageBitmap(bm_pieza);
            
            	// The tag keeps the shape index on the view.
            	mThumbIds[j].setTag(valor_pieza);
	        }
	        if (bm != null){
	        	bm.recycle();
	        }
		}else if (estilo_pieza == 1){//Estilo clasico
			// Classic style has no masks, so margen is 0 and ancho temporarily holds one tile's
			// width.
			margen=0;
			original= Bitmap.createScaledBitmap( original, ancho, alto,  true);
			ancho = (ancho/r);
			int posicionx=0;
			int posiciony=0;
			CrearBitmap c = new CrearBitmap(this);
			int column = 0;
			// Row-major order: e.g. r 6 with tile 176 puts piece 7 at column 1, row 1, i.e. (176,
			// 176).
			for (int i = 0 ; i< num_piezas; i++){
				if (column > r-1) {column = 0; posiciony+= ancho;}
				posicionx = ancho * column; 
				mThumbIds[i] = new ImageView(this); 
    			mThumbIds[i].setImageBitmap(c.getBitmap (original,posicionx, posiciony, ancho ));
    			Point vector = new Point(posicionx,posiciony);
    			corXY[i]=vector;
    			column++;
    			altura2[i] = ancho;
    			anchura2[i] = ancho;
			}	
			ancho = ancho*r; //debo volver a establecer ancho con su valor original
		}else if (estilo_pieza == 2) {//Estilo oreja 100
			// Style 2 masks span 130% of a tile, plus 5%; e.g. tile 176 gives por_defecto2 229,
			// porcentaje3 9, diferencia 53 and margen 62.
			mascaras	= new Bitmap[14];	
			int ancho_pieza = ancho/r;
			float por_defecto = 130*ancho_pieza/(float) 100;
			int por_defecto2 = Math.round(por_defecto);
			por_defecto = 5*ancho_pieza/(float) 100;
			int porcentaje3 = Math.round(por_defecto);
			int diferencia = por_defecto2- ancho_pieza;
			int encage = (r > 8) ? 1: 0;
			String path = encage == 1 ? "pieza_2_50_": "pieza_2_100_";
			Bitmap bm = null;	
			Point p = null;
	        for (int i = 0; i < 14; i++) {
	        	mascaras[i] = CrearBitmap.bitmapMascara_2(this, i, path);
	        	p = Medidas.getAnchura_2(i, porcentaje3, ancho_pieza, diferencia);
	        	bm =Bitmap.createScaledBitmap(mascaras[i],p.x, p.y, true);
	        	mascaras[i]=bm;
	        	anchura[i]=p.x;	
	        	altura[i]=p.y;	
	        }
	        
			coordenadas = new Coordenadas();
 			margen = diferencia+porcentaje3;
	        ancho = Medidas.getAnchoTotal(r)-(margen*(r-1));
	        alto = Medidas.getAnchoTotal(r)-((r-1)*(margen));
			original= Bitmap.createScaledBitmap( original , ancho, alto,  true);
			int contador =0;

	        int valor_pieza =0;
	        // Same placement rules as style 0, using margen as computed above.
	        for (int j = 0; j < num_piezas; j++){
		    	corXY[j] = new Point( 0, 0);
	        	valor_pieza = coordenadas.getPieza(2, num_piezas, j); 
	        	Bitmap bm_pieza = Bitmap.createBitmap(anchura[valor_pieza], altura[valor_pieza], Bitmap.Config.ARGB_8888);
	         	Canvas canvas = new Canvas(bm_pieza);
            	if (contador<=r-1 && contador!=0){
            		corXY[j].x= coordenadas.coordenadas_x(margen,anchura2[j-1], corXY[j-1].x);	
	            	contador++;
	            }else{
            		corXY[j].x=0;
            		contador=1;
            	}
            	if (j<r){
            		corXY[j].y=0; 
            	}else{ 
            		corXY[j].y= coordenadas.coordenadas_y(margen, contador, altura2[j-r], corXY[j-r].y);
            	}
            	Bitmap mergedImages = Bitmap.createBitmap(original, corXY[j].x, corXY[j].y, anchura[valor_pieza], altura[valor_pieza]);
 
            	altura2[j]= altura[valor_pieza];
            	anchura2[j]= anchura[valor_pieza];
             	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
            	canvas.drawBitmap(mergedImages, 0,0, null);
            	canvas.drawBitmap(mascaras[valor_pieza], 0,0, paint);
            	mThumbIds[j] = new ImageView(this);
            	mThumbIds[j].setImageBitmap(bm_pieza);
            	mThumbIds[j].setTag(valor_pieza);

	        }
	        if (bm != null){
	        	bm.recycle();
	        }
		}else if (estilo_pieza==3){
			// Style 3 uses 8 masks; ancho is rounded to a multiple of 2r and ampliacion is half a
			// tile, e.g. 1056 with r 6 stays 1056 and gives ampliacion 88.
			mascaras	= new Bitmap[8];
			int ampliacion = ancho/(r*2);
			ancho = ancho/(r*2);
			ancho = ancho*(r*2);
			ampliacion = ancho/(r*2);
			alto = ancho;
	        int valor_pieza =0;
			Bitmap bm = null;	
			Point p = null;
	        for (int i = 0; i < 8; i++) {
	        	mascaras[i] = CrearBitmap.bitmapMascara_3(this, i);
	        	p = Medidas.getAnchura_3(i, ampliacion);
	        	bm =Bitmap.createScaledBitmap(mascaras[i],p.x, p.y, true);
	        	mascaras[i]=bm;
	        	anchura[i]=p.x;	
	        	altura[i]=p.y;	
	        }
			coordenadas = new Coordenadas();
			margen = ampliacion;
			original= Bitmap.createScaledBitmap( original , ancho, alto,  true);	        
			int contador =0;
	        for (int j = 0; j < num_piezas; j++){
		    	corXY[j] = new Point( 0, 0);
	        	valor_pieza = coordenadas.getPieza(3, num_piezas, j); 
	        	Bitmap bm_pieza = Bitmap.createBitmap(anchura[valor_pieza], altura[valor_pieza], Bitmap.Config.ARGB_8888);
	         	Canvas canvas = new Canvas(bm_pieza);
	    	// Both while loops break on their first pass and act as plain if/else blocks; here x
	    	// and y also depend on the shape index.
	    	while (true){			
            	if (contador<=r-1 && contador!=0){
            		corXY[j].x= coordenadas.coordenadas_x_3(ampliacion,anchura2[j-1], corXY[j-1].x,valor_pieza );	
	            	contador++;
	            	break;
	            }else{
	            	corXY[j].x=0;
            		contador=1;
            		break;
            	}
    		}
	    	while (true){
            	if (j<r){
            		corXY[j].y=0;
            		break;
            	}else{ 
            		corXY[j].y= coordenadas.coordenadas_y_3(ampliacion, altura2[j-r], corXY[j-r].y,valor_pieza);
            		break;
            	}
	    	}
    	
            	Bitmap mergedImages = Bitmap.createBitmap(original, corXY[j].x, corXY[j].y, anchura[valor_pieza], altura[valor_pieza]);
 
            	altura2[j]= altura[valor_pieza];
            	anchura2[j]= anchura[valor_pieza];
             	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
            	canvas.drawBitmap(mergedImages, 0,0, null);
            	canvas.drawBitmap(mascaras[valor_pieza], 0,0, paint);
            	mThumbIds[j] = new ImageView(this);
            	mThumbIds[j].setImageBitmap(bm_pieza);
            
            	mThumbIds[j].setTag(valor_pieza);

	        }
	        if (bm != null){
	        	bm.recycle();
	        }
		}else if (estilo_pieza==4){
			// Style 4 divides the board into multiplo equal units, and padding is one unit; e.g. r
			// 6 gives 2*6+7+2*4-5 = 22, so a 1056 board gives padding 48.
			mascaras = new Bitmap[14];
			coordenadas = new Coordenadas();
			int padding = 0;
			
			for (int i = 0; i < 14; i++) {
	        	// Style 4 masks are chosen by r as well as by shape index.
	        	mascaras[i] = CrearBitmap.bitmapMascara_4(this, i,r);
	        }		
			int multiplo = (r-2)/2*6+7+((r-2)/2)*4 - (r-1);
			ancho = ancho/multiplo;
			ancho = ancho*multiplo;
			
			padding = ancho/multiplo;
			margen = padding;
			alto = ancho;
			Bitmap bm = null;	
			Point p = null;
	        for (int i = 0; i < 14; i++) {
	        	p = Medidas.getAnchura_4(i, padding);
	        	bm =Bitmap.createScaledBitmap(mascaras[i],p.x, p.y, true);
	        	mascaras[i]=bm;
	        	anchura[i]=p.x;	
	        	altura[i]=p.y;	
	        }
	        
			original= Bitmap.createScaledBitmap( original , ancho, alto, true );
			int contador =0;
			int valor_pieza =0;
	        for (int j = 0; j < num_piezas; j++){
	        	valor_pieza = coordenadas.getPieza(4, num_piezas, j); 
	        	Bitmap bm_pieza = Bitmap.createBitmap(anchura[valor_pieza], altura[valor_pieza], Bitmap.Config.ARGB_8888);
	         	Canvas canvas = new Canvas(bm_pieza);
	         	corXY[j] = new Point(0 , 0);
            	if (contador<=r-1 && contador!=0)
            		{
	            		corXY[j].x= coordenadas.coordenadas_x(padding,anchura2[j-1], corXY[j-1].x);
	            		contador++;
            		}
            	else 
            		{
            		corXY[j].x=0;
            		contador=1;
            		}
            	if (j<r)
            		corXY[j].y=0; 
            	else 	
            		corXY[j].y= coordenadas.coordenadas_y(padding, contador, altura2[j-r], corXY[j-r].y);
            	Bitmap mergedImages = Bitmap.createBitmap(original, corXY[j].x, corXY[j].y, anchura[valor_pieza], altura[valor_pieza]);
 
            	altura2[j]= altura[valor_pieza];
            	anchura2[j]= anchura[valor_pieza];
             	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
            	canvas.drawBitmap(mergedImages, 0,0, null);
            	canvas.drawBitmap(mascaras[valor_pieza], 0,0, paint);
            	mThumbIds[j] = new ImageView(this);
            	mThumbIds[j].setImageBitmap(bm_pieza);
            	mThumbIds[j].setTag(valor_pieza);

	        }
	        if (bm != null){
	        	bm.recycle();
	        }
		}
		// Each piece owns its composed bitmap, so the full image and the masks can be recycled
		// now; style 1 never fills mascaras.
		if (original!=null)  {
			original.recycle();
		}
		if (estilo_pieza !=1){
			for (Bitmap mascara: mascaras) {
				if (mascara!=null) {
					mascara.recycle();
				}
			}
		}
		
		
        
		// Centres the board horizontally; on narrow screens (ratio under 65) the top offset
		// matches the side offset.
		dimension_2 = (pix-ancho)/2;
		if ( valor_porcentaje < 65){
			dimension_1 = dimension_2;
		}
		
		scroll = findViewById(R.id.scrollPiezas);
		if (num_ordenar==1){
			// In sorted-tray mode, a gesture whose ACTION_DOWN has y below alto in the scroll
			// view's coordinates is consumed for its whole length, so the HorizontalScrollView
			// does not scroll it; later events return the value set on ACTION_DOWN.
			scroll.setOnTouchListener(new View.OnTouchListener() {
				boolean e = false;

	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	            	if (event.getAction()== MotionEvent.ACTION_DOWN){
	            		int y = (int) event.getY();
	            		e = y < alto;
	            	}
	            	return e;
	            }
	       });
		}
		scroll.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
		
		contenedor_piezas = findViewById(R.id.contenedorPiezas);
		grind_layout = findViewById(R.id.grindLayout);

		// Board frame at the offsets; layoutMarco is 1dp larger on each side and shifted back by
		// 1dp, so it outlines the board.
		RelativeLayout.LayoutParams parametros_grind = new RelativeLayout.LayoutParams( ancho, alto);
		parametros_grind.topMargin = dimension_1;
	    parametros_grind.leftMargin = dimension_2;
	    grind_layout.setLayoutParams(parametros_grind);
	    
		RelativeLayout.LayoutParams parametros_layout = new RelativeLayout.LayoutParams( pix, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout_puzzle = findViewById(R.id.layoutPuzzle);
		layout_puzzle.setLayoutParams(parametros_layout);
		
		int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		RelativeLayout layoutMarco = findViewById(R.id.layoutMarco);
		RelativeLayout.LayoutParams parametros_marco = new RelativeLayout.LayoutParams( ancho+pixels*2, alto+pixels*2);
		parametros_marco.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		parametros_marco.topMargin = dimension_1-pixels;
		parametros_marco.leftMargin =dimension_2-pixels;
		layoutMarco.setLayoutParams(parametros_marco);
		
		// corXY becomes absolute by adding the board offsets. Every piece is first added at its
		// solved position, and its view id equals the piece index, which the touch listeners check
		// against number.
		for (int i= 0;i < num_piezas; i++){
		RelativeLayout.LayoutParams parametros_pieza = new RelativeLayout.LayoutParams(	RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
 			corXY[i].x = corXY[i].x+dimension_2;
 			corXY[i].y = corXY[i].y+dimension_1;
 			parametros_pieza.leftMargin = corXY[i].x;
 			parametros_pieza.topMargin = corXY[i].y;
 			contenedor_piezas.addView(mThumbIds[i], parametros_pieza);
 			mThumbIds[i].setId(i);
 		}
		
		// Reset here because the lists are static.
		number= new ArrayList<Integer>(); 
		number2= new ArrayList<Integer>(); 
		// Height left below the board and the banner for laying out pieces.
		int alto_secundario = pix2-(dimension_1+alto+altura_publi);
		
		
		if ( para_cargar == 1){
			// Mover must exist before cargar_ajuste0, which reads and replaces its groups.
			mover = new Mover(this, altura_publi, ancho, alto, margen);
		 	for (int c = 0; c< corXY.length; c++) {
				number2.add(c);
		        Collections.shuffle(number2);	
			}
			cargar_ajuste0();
	   		if (num_ordenar==1){
			InicioFin.ordenar_fichas(this, r, alto_secundario, alto, pix);
	   		}
		}else{
			mover = new Mover(this, altura_publi, ancho, alto, margen);
			// A new game starts with every piece in a group of its own.
			for (int i=0; i < num_piezas; i++){
				mover.crear_grupos(i);
			}
		 	// number2 ends up as 0 to num_piezas-1 in random order.
		 	for (int c = 0; c< corXY.length; c++) {
				number2.add(c);
		        Collections.shuffle(number2);	
			}
		 	if (num_ordenar==1){
		 		InicioFin.ordenar_fichas(this, r, alto_secundario, alto, pix);
		 	}else{
				// Otherwise each piece gets a count-down placement below the board using the
				// height of the piece at position j of the shuffled order. relleno is then placed
				// 300*r pixels right of the last column's solved x, e.g. 1800 for r 6.
				for (int j = 0; j <num_piezas; j++) {
					InicioFin.countDown(j, alto+dimension_1, alto_secundario, altura2[ number2.get(j) ], r );
				}	
				RelativeLayout.LayoutParams relleno = new RelativeLayout.LayoutParams( 40, 100);	
				relleno.leftMargin = corXY[r-1].x+100*3*r;
				relleno.topMargin = alto+dimension_1;
				ImageView imageview = findViewById(R.id.relleno);	
				imageview.setLayoutParams(relleno);
		 	}
		}
		crono = new Crono();
		
		num_color_fondo = preferencia.getInt("num_color_fondo", -5);
		posicion_color = preferencia.getInt("posicion_color", -5);
		mostrar_fondo = preferencia.getInt("mostrar_fondo", 1);
		Fondo f = new Fondo();
		f.setFondo(this, mostrar_fondo,1);
		
		// Both buttons are squares of 7% of the screen height, placed 2% of the width below the
		// board, one at each side.
		RelativeLayout.LayoutParams parametros = new RelativeLayout.LayoutParams( 7*pix2/100, 7*pix2/100);	
		parametros.topMargin = 2*pix/100+alto+dimension_1;
		parametros.leftMargin = 2*pix/100;
		
		
		boton_menu = findViewById(R.id.botonConfig);
		boton_menu.setLayoutParams(parametros);

		
		boton_menu.setOnClickListener(new View.OnClickListener() {
        
			@Override
			public void onClick(View arg0) {
				// set_visible(0,0) also resets es_config; a finished game gets the reset window
				// instead of the settings.
				set_visible(0,0);
				VentanaConfig v = new VentanaConfig(Puzzle.this);
				if (terminado){
					v.crea_reset(estilo_pieza);
				}else{
					v.creaConfig(ancho,estilo_pieza);
				}
			}
        });
		
		
		RelativeLayout.LayoutParams parametros2 = new RelativeLayout.LayoutParams( 7*pix2/100, 7*pix2/100);
		parametros2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		parametros2.topMargin = 2*pix/100+alto+dimension_1;		
		parametros2.rightMargin = 2*pix/100;
		boton_mostrar = findViewById(R.id.botonMostrar);
		boton_mostrar.setImageResource(R.drawable.lupa);
	
		boton_mostrar.setLayoutParams(parametros2);
		boton_mostrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggles the reference image; the state is read back in onBackPressed and
				// botones_final.
				if (num_imagen_ayuda==0){
					num_imagen_ayuda = 1;
				}else{
					num_imagen_ayuda = 0;
				}
				Acciones acciones = new Acciones();
		        acciones.imagen_ayuda_puzzle(Puzzle.this, num_imagen_ayuda, nombre_imagen, es_foto, ancho, ancho, 0);				
			}
        });	
	
		// With the reference image always on, the toggle button stays hidden until the puzzle is
		// done.
		if (mostrar_imagen !=0){
			boton_mostrar.setVisibility(View.GONE);
			Acciones acciones = new Acciones();
			acciones.imagen_ayuda_puzzle(this, 1, nombre_imagen, es_foto, ancho, ancho, 1);
		}
		
		sonido = new Sonido();
		sonido.crear_soundPool(this);
		// Touch handling starts after 500 ms in sorted mode or 2000 ms otherwise; mThumbIds is
		// static and nulled by limpiar_variables, hence the check.
		int demora = (num_ordenar==1) ? 500 :2000; 
        
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
            	if (mThumbIds!=null){
            		crear_onTouch();
            	}
            }
        }, demora);

     setColor_menu();
     colorFuente();
	}
	
	
	/**
	 * Stores which menu is open in es_config for onBackPressed, then lets Animaciones animate the
	 * layouts.
	 */
	void set_visible(int id, int menu){
		es_config = menu;
		Animaciones a = new Animaciones();
		a.anim_layout(this, id, menu );
	}


	/**
	 * Colours both buttons from the three background settings; the show button's icon is swapped
	 * only once the puzzle is finished.
	 */
	public void setColor_menu(){
		Acciones acciones = new Acciones();
		int num= acciones.getColor_fondo_boton(mostrar_fondo, num_color_fondo, posicion_color);
		acciones.imageMenu(this, boton_menu, num_color_fondo, posicion_color, mostrar_fondo, "icon_menu");
		if (terminado){
			acciones.imageMenu(this, boton_mostrar, num_color_fondo, posicion_color, mostrar_fondo, "icon_mostrar_1");
		}
		boton_mostrar.setBackground( Acciones.devuelve_state(0, num));
		boton_menu.setBackground( Acciones.devuelve_state(0, num));
	}


	public void colorFuente(){
		Acciones.colorFondo_puzzle(this, num_color_fondo, posicion_color, mostrar_fondo);
	}


	/**
	 * Attaches one listener per piece; num_ordenar chooses between Mover.drag_ordenar and
	 * Mover.drag_desordenar.
	 */
	public void crear_onTouch(){
		for(int i = 0; i<num_piezas;i++){
			if (num_ordenar == 1){
				onTouch1(mThumbIds[ i ]);
			}else{
				onTouch2(mThumbIds[ i ]);
			}
		}
	}


	/**
	 * A touch is consumed only while the game runs and the piece is not in number, so placed
	 * pieces let touches pass. terminado is tested first, so number is not read after
	 * limpiar_variables has nulled it.
	 */
	private void onTouch1(View view){	
		view.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View arg0, MotionEvent arg1) {		    	
	        	boolean e = false;
        		if (terminado ==false && !(number.contains(arg0.getId()))){
	        		mover.drag_ordenar(arg1, arg0);
		        	e = true;
        		}
	      	 return e;
	       }
		});
	}


	/**
	 * Same rule as onTouch1, for unsorted mode.
	 */
	private void onTouch2(View view){	
		view.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View arg0, MotionEvent arg1) {	
	        	boolean e = false;
	        	if (terminado ==false && !(number.contains(arg0.getId()))){
		        	mover.drag_desordenar(arg1, arg0);
		        	e = true;
	        	}
	      	 return e;
	       }
		});
	} 
	
	/**
	 * Reads the saved row named by the rowid extra: style, settings, x and y lists, group count,
	 * encoded groups and clock value. It runs before the cut, so ancho is already the rounded
	 * board width when a photo is scaled here. The do-while keeps the values of the last matching
	 * row.
	 */
	public void cargar(){
		
		Bundle mi_bundle = this.getIntent().getExtras();
	   	if (mi_bundle != null){
		    	rowid = mi_bundle.getInt("rowid",0);
		    	num_piezas = mi_bundle.getInt("aux_piezas",0);
	   	}
		if (es_foto==1){
			original = BitmapFactory.decodeFile(nombre_imagen);
			original= Bitmap.createScaledBitmap( original , ancho, ancho,  true);
		}
		UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(this, "DBPuntuacion", null, version_tabla);
 	    SQLiteDatabase db = usdbh.getWritableDatabase();
 	    
 	    if(db != null){
 	    	Cursor c = db.query("Partidas1", new String[]{"estilo","ajuste", "ordenar",  "posicion_x", "posicion_y", "grupos", "pos_grupos", "tiempo"}, "rowid=?", new String[]{String.valueOf(rowid)}, null, null, null);
 		
 	    	//Nos aseguramos de que existe al menos un registro
 	    	if (c.moveToFirst()) {
 	    		//Recorremos el cursor hasta que no haya mas registros
 	    		do {
 	    			estilo_pieza = c.getInt(0);
 	    			num_ajuste = c.getInt(1);
 	    			num_ordenar = c.getInt(2);
 	    			texto_x = c.getString(3);
 	    			texto_y = c.getString(4);
 	    			num_grupos = c.getInt(5);
 	    			texto_grupos = c.getString(6);
 	    			timeWhenStopped = c.getLong(7);
 	    		} while(c.moveToNext());
 	    	}
 	    	c.close();
 	    	db.close();
	    }
	}
	
	
	/**
	 * Writes the game to Partidas1. The first save inserts a row, takes the highest id as rowid
	 * and sets para_cargar to 1, so later saves update that row.
	 */
	public void salvar(){
		// The save keeps the time the clock shows now; the clock goes on from it.
		timeWhenStopped = crono.cronometro_stop(this);
		crono.cronometro_reStar(this, timeWhenStopped, 1);
		// Photos are saved by their short file name, built-in images by their resource name.
		String nombre = (es_foto == 0) ?  nombre_imagen: nombre_imagen_corto;
		List<List<Integer>> grupo = mover.getGrupo();
		StringBuilder posicionx;
		StringBuilder posiciony;
		posicionx = new StringBuilder();
		posiciony = new StringBuilder();
		StringBuilder grupos;
		grupos = new StringBuilder();
		Date hoy =  Calendar.getInstance().getTime();
		
		Locale idiomaDispositivo = getResources().getConfiguration().locale;
		SimpleDateFormat formato = new SimpleDateFormat("yyyy  MM-dd  HH:mm", idiomaDispositivo); 
		String fecha = formato.format(hoy);
		
		// Positions are the views' current left and top in their parents, e.g. "120,455," with a
		// trailing comma.
		for (int i = 0 ; i < num_piezas; i++) {
			posicionx.append(mThumbIds[i].getLeft());
			posicionx.append(",");
		}
		String texto2 = posicionx.toString();
		posicionx.delete(0, num_piezas-1);

		for (int i = 0 ; i < num_piezas; i++) {
			posiciony.append(mThumbIds[i].getTop());
			posiciony.append(",");
		}
		String texto3 = posiciony.toString();
		// Each group is stored as a run of 3-digit piece ids, groups separated by commas
		for (int j = 0; j < grupo.size(); j++) {
			Integer[] arreglo = new Integer[grupo.get(j).size()] ;
			arreglo = grupo.get(j).toArray(arreglo);
			for (Integer i : arreglo) {
				// Ids are zero-padded to three digits, e.g. group [3, 12, 105] becomes
				// "003012105,".
				if (i<10){
					grupos.append("00"+i);	
				}else if (i<100){
					grupos.append("0"+i);	
				}else{
					grupos.append(i);	
				}
			}
			grupos.append(",");			
		}
		String texto4 = grupos.toString();
		UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(this, "DBPuntuacion", null, version_tabla);
 	    SQLiteDatabase db = usdbh.getWritableDatabase();
 	   
 	    if(db != null){
 	       ContentValues nuevoRegistro = new ContentValues();
 	       nuevoRegistro.put("piezas", num_piezas);
 	       nuevoRegistro.put("estilo", estilo_pieza);
 	       nuevoRegistro.put("ajuste", num_ajuste);
 	       nuevoRegistro.put("ordenar", num_ordenar);
 	       nuevoRegistro.put("nombre", nombre);
 	       nuevoRegistro.put("posicion_x", texto2);
 	       nuevoRegistro.put("posicion_y", texto3);
 	       nuevoRegistro.put("grupos", grupo.size());
 	       nuevoRegistro.put("pos_grupos", texto4);
 	       nuevoRegistro.put("tiempo", timeWhenStopped);
 	       nuevoRegistro.put("fecha", fecha);
 	       nuevoRegistro.put("colocadas", number.size());
 
 	       if (para_cargar == 1){
 	    	   db.update("Partidas1",nuevoRegistro, "id="+rowid, null);		   
 	       }else{
 	    	   db.insert("Partidas1", null, nuevoRegistro);	   
 	    	   Cursor c = db.rawQuery("SELECT id FROM Partidas1 ORDER BY id DESC LIMIT 1", null);
 	    	   if (c.moveToFirst()){
 	    		   rowid = c.getInt(0);
 	    		   para_cargar = 1;
 	    	   }
 	    	   c.close();
 	       }
 	       db.close();
 	       Toast.makeText(this, getResources().getString(R.string.salvado), Toast.LENGTH_LONG).show();
 	    }
	}
	
	
	/**
	 * Rebuilds groups and piece positions from the strings read by cargar. It needs the views laid
	 * out and corXY already absolute, since saved places are compared against it.
	 */
	public void cargar_ajuste0(){
		List<List<Integer>> grupo = mover.getGrupo();
		// Brackets are stripped, and Java's split drops the trailing empty entry. An entry longer
		// than 3 characters is read as 3-digit ids, e.g. "003012105" gives 3, 12 and 105; any
		// other entry is parsed whole.
		String [] array_grupos= texto_grupos.replaceAll("\\[", "").replaceAll("]", "").split(",");
		for (int i =0; i < array_grupos.length; i++) {
			if (array_grupos[i].length()>3){
				List<Integer> aux = new ArrayList<Integer>();
				int tamano = array_grupos[i].length()/3;

				for (int f =0; f <  tamano; f++) {
					int pos=0;
					pos=f+f+f;
					int dato = Integer.parseInt(String.valueOf(array_grupos[i].charAt(pos))+String.valueOf(array_grupos[i].charAt(pos+1))+String.valueOf(array_grupos[i].charAt(pos+2)));
					aux.add(dato);
				}
				grupo.add(aux); 
			}else{
				List<Integer> aux = new ArrayList<Integer>();
				aux.add(Integer.parseInt( array_grupos[i]));
				grupo.add(aux); 
			}
		}
		String [] array_x= texto_x.replaceAll("\\[", "").replaceAll("]", "").split(",");
		String [] array_y= texto_y.replaceAll("\\[", "").replaceAll("]", "").split(",");
		ArrayList<Integer> arrayResta = new ArrayList<Integer>();

		// Each piece gets its saved margins. A piece whose top is above alto moves from
		// contenedor_piezas into layout_puzzle and leaves number2; entries that do not parse are
		// skipped.
		for (int i =0; i < array_x.length; i++) {
			try{
				RelativeLayout.LayoutParams reload = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
 				reload.leftMargin = Integer.parseInt(array_x[i]);
				reload.topMargin = Integer.parseInt(array_y[i]);
			    mThumbIds[i].setLayoutParams(reload);
			    if (reload.topMargin < alto){
				    contenedor_piezas.removeView(mThumbIds[i]);
					layout_puzzle.addView(mThumbIds[i]);
					number2.remove((Integer) i );
			    }
				// A piece exactly on its solved position counts as placed; the corner indices,
				// e.g. 0, 5, 30 and 35 for r 6, also set the corner flags.
				if (reload.leftMargin == corXY[i].x &&  reload.topMargin == corXY[i].y){
					number.add(i);
					if(i==0) esquina_0=true;
					if(i==r-1)esquina_1=true;
					if(i==(r-1)*r)esquina_2=true;
					if(i==r*r-1)esquina_3=true;
				}else{
					arrayResta.add(i);
				}
			}catch(NumberFormatException nfe) {
				
			}
		}
		// Unplaced pieces are raised after the loop so they draw above placed ones.
		for (int k = 0; k< arrayResta.size();k++){
			 mThumbIds[arrayResta.get(k)].bringToFront();
		}
		mover.setGrupo(grupo);
		mover.setEsquina(esquina_0, esquina_1, esquina_2, esquina_3);
	}
	
	
    /**
     * finalizado 0 plays the move sound and 1 the fit sound; any other value ends the game with
     * feedback, cleanup, scoring and the final window.
     */
    public void botones_final(int finalizado){
    	iniciado = true;
    	if (finalizado == 0){
    		sonido.reproducir_mover(num_sonido);
    	}else if (finalizado == 1){
    		sonido.reproducir_acoplar(num_sonido);
    	}else{
    		sonido.reproducir_final(num_sonido);
    		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    		if (v != null) v.vibrate(500);
    		terminado= true;
    		limpiar_variables();
    		es_menor = 0;
    		Cargar tiempo = new Cargar(this);
			timeWhenStopped = crono.cronometro_stop(this);
			// The stopped clock value is divided by 1000 and negated, e.g. -125000 gives 125
			// seconds.
			long segundos = timeWhenStopped/1000*-1; 
			// A finished loaded game has its saved row deleted and stops counting as loaded.
			if (para_cargar ==1 ){		
				tiempo.eliminar_registro(rowid, 1);   
    	   		para_cargar = 0;
			}
    		tiempo.sumar_hecho(nombre_imagen_corto+"_"+num_piezas, 1);
			int tiempo_sql = tiempo.set_crono( num_piezas , estilo_pieza , segundos);			
			// es_menor is 1 when segundos is below the value set_crono returns, or when that value
			// is 0.
			if (segundos <tiempo_sql ||tiempo_sql ==0){
				es_menor = 1;
			}			
			// A shown reference image is hidden before the final window opens.
			if (num_imagen_ayuda !=0){
				Acciones acciones = new Acciones();
				acciones.imagen_ayuda_puzzle(this, 0, nombre_imagen, es_foto, ancho, ancho, 0);	
			}
			boton_mostrar.setVisibility(View.VISIBLE);
			new VentanaFinal().ventana_final(this, pix , pix2, timeWhenStopped, es_menor);
    		
    	}   	
    }
	
	
	@Override
	protected void onDestroy() { 
		// Frees the banner, then walks the view tree from layout1 to drop drawable callbacks and
		// children.
		super.onDestroy();
    	if (adView != null) {
        	adView.destroy();
        }
    	View rootView = findViewById(R.id.layout1);
    	unbindDrawables(rootView);
    	System.gc();
	}
	
    /**
     * Recursive: clears each background's callback, descends into the children, then empties the
     * group. The empty catch lets the walk go on where removeAllViews throws, as AdapterView does.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
        	view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            try {
            	((ViewGroup) view).removeAllViews();
            }
            catch (Exception e) { }
        }
    }
	
    @Override
	public void onBackPressed() {
    	// Back closes one layer at a time: first the final window (view id 301) after a finished
    	// game, restoring portrait when orientacion is 2; then the reference image; then an open
    	// menu; only after those does it return to Seleccion.
    	if ( terminado ){
    		RelativeLayout rellayout = findViewById(301);
    		if (rellayout != null){
    			RelativeLayout principal = findViewById(R.id.layout1);
        		principal.removeView(rellayout);
            	if (orientacion==2){
            		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            		orientacion=1;
            	}
            	return;
    		}
    	}
    	if (num_imagen_ayuda==1){
    		RelativeLayout layoutMarco = findViewById(R.id.layoutMarco);
    		layoutMarco.removeAllViews();
    		num_imagen_ayuda=0;
    		return;
    	}
    	if (es_config != 0 ){
    		abierta = false;
    		set_visible(0,es_config);
    		set_visible(1,0);
    		return;
    	}else{
	        Intent intent = new Intent(this, Seleccion.class);
			finish();
	        startActivity(intent);
    	}
    }
	
	@Override
	protected void onPause() {
		// Pause and stop both store the clock value, so onResume can restart from it.
		super.onPause();
		timeWhenStopped = crono.cronometro_stop(this);
	}
	
	@Override
    protected void onStop() {
		super.onStop();
		timeWhenStopped = crono.cronometro_stop(this);
    }

	@Override
	public void onResume() {
		super.onResume();
		// A finished game keeps its stopped clock on show.
		if (!terminado) {
			crono.cronometro_reStar(this, timeWhenStopped, 1);
		}
	}

     
    /**
     * Called from botones_final after terminado is set. Removes the scroll view holding the tray,
     * the banner and its container, then nulls the static piece arrays and lists.
     */
    public void limpiar_variables() {
    	RelativeLayout layout_contenedor = findViewById(R.id.layoutContenedor);
    	layout_contenedor.removeView(scroll);
    	
    	if (adView != null) {
    		adView.destroy();
        }
    	
    	LinearLayout linearLayout = findViewById(R.id.mainLayout);
    	linearLayout.removeAllViews();
			
		mThumbIds = null;
	
		anchura2 = null;
		altura2 = null;
		corXY = null;
		anchura = null;
		number = null; 
		number2 = null;
    }
    
}

/*
 * Runs one level of a memory card game: it reads settings from shared preferences, sizes a grid of
 * face-down card ImageViews to fit the screen, and deals image pairs to the cells through
 * InicioFin.getMostrar. Each tap goes through getPosicion, which hands off to mostrar (flip
 * animations with delayed Handler posts) or mostrarSin (instant), both driven by the shared fase
 * field: 1 waits for a first card, 2 for a second, and 3 (animated mode only) locks the board
 * while a pair resolves. estado tracks each cell, and when parejas reaches half the cells
 * comprobar_final stops the timer, records the level in "NivelesPrefe" and opens VentanaFinal. In
 * two-player mode saltaJugador passes the turn after every miss and sumaPin/sumaPin2 count each
 * player's pairs.
 */
package com.norlara.memory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Animaciones;
import com.norlara.main_activity.Fondo;
import com.norlara.main_activity.Sonido;
import com.norlara.main_activity.Tamanos;
import com.norlara.paintingspuzzleuno.R;

import java.util.ArrayList;
import java.util.Collections;

public class MemorionNivel extends Activity{
	
	
	/**
	 * One view per grid cell; the array index is also the view id, the index into estado and the
	 * index into mostrar.
	 */
	ImageView[] mThumbIds;
    /**
     * Card back scaled to one cell, shared by every face-down cell and rebuilt by setFrontal.
     */
    Bitmap bitmap;
    /**
     * Per-cell state: 0 face down and tappable, 1 face up waiting for its partner, any other value
     * the drawable id of a matched card.
     */
    int[] estado;
    private AdView adView;
    /**
     * Tap phase: 1 expects the first card of a pair, 2 the second, 3 blocks taps while an animated
     * pair resolves.
     */
    int fase=1;
    /**
     * The _antigua fields hold the first card of the current pair and the _nueva fields the
     * second; numeroCelda is the image number of the latest tap.
     */
    int position_antigua,numeroCelda=0,id_antigua,id_nueva,position_nueva;
    String MY_AD_UNIT_ID="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * valor_proporcion is cell height as a percent of width, ancho/alto the cell size in pixels,
     * saltaJugador the current player (1 or 2), tokes the single-player tap count, pix/pix2 the
     * display width and height.
     */
    int  valor_proporcion,ancho,alto,parejas,num_jugadores,saltaJugador,tokes,orientacion,pix,pix2;
    TextView tex_jugador2,tex_jugador1;
    public int mostrar_fondo;
    /**
     * Nonzero while a popup window is open; onBackPressed uses it to close the window instead of
     * leaving.
     */
    int es_config;

	//variables bd
	SharedPreferences prefs;
	public int num_color_fondo,posicion_color;
	int num_cronometro,num_sonido;
	int nivel,num_animacion,num_colum,num_celdas,sumaPin,sumaPin2,pos;
	//variables boton menu
	int num_ocultar;
	ImageView boton_menu;
	//boolean 
	boolean es_pareja=false,iniciado=false,terminado=false,completado;
	/**
	 * During play this holds chronometer base minus now in milliseconds, a negative elapsed time;
	 * after the level ends it holds elapsed whole seconds.
	 */
	long timeWhenStopped=0;
	TextView t_tokes;
	Resources resources;
	ImageView imageView1,imageView2;
	String nombre_imagen;
	Sonido sonido;
	Chronometer mChronometer;
	/**
	 * Handler and task set by terminar_ciclo_pareja, either hiding a matched pair or turning back
	 * a missed one; mostrarSin can run the task early.
	 */
	Handler manejador;
	Runnable tarea_pendiente;
	
	/**
	 * number holds shuffled cell indexes, number2 shuffled image numbers, and mostrar the image
	 * number dealt to each cell.
	 */
	ArrayList<Integer> number=new ArrayList<Integer>();
	ArrayList<Integer> number2=new ArrayList<Integer>();
	ArrayList<Integer> mostrar=new ArrayList<Integer>();
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memorion1);
		
		completado=true;
		saltaJugador=1;
		// Raw display size; in landscape these are assigned to pix_x and pix_y the other way
		// round.
		pix = getResources().getDisplayMetrics().widthPixels;  
		pix2 = getResources().getDisplayMetrics().heightPixels;
		
		
		//preferencias bd.
		prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		// Defaults when a key is missing: timer, sound and animation on, hiding matched cards off,
		// one player, portrait, level 1.
		num_cronometro = prefs.getInt("num_cronometro",1);
		num_sonido = prefs.getInt("num_sonido",1);
		num_ocultar = prefs.getInt("num_ocultar",0);
		num_animacion = prefs.getInt("num_animacion",1);
		num_jugadores = prefs.getInt("num_jugadores",1);
		posicion_color = prefs.getInt("posicion_color",1);
		num_color_fondo= prefs.getInt("num_color_fondo",-2);
		orientacion = prefs.getInt("orientacion",1);
		nivel = prefs.getInt("nivel_nivel",1);
		
	    imageView1 = findViewById(R.id.m1imageView1);
	    imageView2 = findViewById(R.id.m1imageView2); 
	    tex_jugador2 = findViewById(R.id.m1textView2);
	    tex_jugador1 = findViewById(R.id.m1textView1);
		resources = getResources();
		
		 // Start loading the ad in the background.
		  this.adView = new AdView(this);
		  Display display = this.getWindowManager().getDefaultDisplay(); 
		    DisplayMetrics outMetrics = new DisplayMetrics (); 
		    display.getMetrics(outMetrics);

		    // Adaptive banner width must be given in dp, so the pixel width is divided by density.
		    float dpWidth  = outMetrics.widthPixels / outMetrics.density;
		    AdSize adSize=AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,(int) dpWidth);;
			adView.setAdUnitId(MY_AD_UNIT_ID);
			adView.setAdSize(adSize);
			
		  LinearLayout ll_con = findViewById(R.id.mainLayout);
		  ll_con.addView(adView);
			  
		  final AdRequest.Builder builder = new AdRequest.Builder();
		  adView.loadAd(builder.build());
		  
		// Banner height in pixels, reserved out of the height the grid may use.
		int alto_banner=adSize.getHeightInPixels(this);
	
		//en horizontal se intercambian las medidas de pantalla
		int pix_x,pix_y;
		int proporcion;
		int[] num_celda;
		int max_alto;
		// proporcion is width*100/height, e.g. 1080x1920 gives 56; together with the level it
		// picks the cell count and column count from InicioFin.
		if(orientacion == 1){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			pix_x = pix;
			pix_y = pix2;
			max_alto = pix_y-(pix_y*10/100+alto_banner);
			proporcion= (pix_x*100)/pix_y;
			num_celda = InicioFin.getNivel_portrait(nivel,proporcion);
		}
		else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			pix_x = pix2;
			pix_y = pix;
			max_alto = pix_x-(pix_x*14/100+alto_banner);
			proporcion= (pix_x*100)/pix_y;
			num_celda = InicioFin.getNivel_landscape(nivel,proporcion);
		}

		int alto_menu = pix_y*7/100;
		int alto_jugador=pix_y*6/100;

		// num_celda[0] is the cell count and num_celda[1] the column count; rows are their integer
		// quotient.
		num_celdas = num_celda[0];
		num_colum = num_celda[1];
		
		//color layout
		mostrar_fondo = prefs.getInt("mostrar_fondo",1);
		Fondo mi_color = new Fondo();
		mi_color.setFondo(this,mostrar_fondo,orientacion);
		
		//boton  jugador 2
		RelativeLayout layoutBoton = findViewById(R.id.layoutJugador2);
		RelativeLayout.LayoutParams layoutBoton2 = new RelativeLayout.LayoutParams(pix*50/100,alto_jugador);	 
		layoutBoton2.topMargin =pix2/100;
		
		layoutBoton2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layoutBoton.setLayoutParams(layoutBoton2);
		
		//boton  jugador 1
		RelativeLayout layoutBoton1 = findViewById(R.id.layoutJugador1);
		RelativeLayout.LayoutParams layoutBoton1_2 = new RelativeLayout.LayoutParams(pix*50/100,alto_menu);	 
		
		layoutBoton1_2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layoutBoton1.setLayoutParams(layoutBoton1_2);
		
		if(num_jugadores==1){
			layoutBoton.setVisibility(RelativeLayout.GONE);
		}
		else{
			layoutBoton1.setVisibility(RelativeLayout.GONE);
		}
		
		Tamanos tamano = new Tamanos();
    	int size_fuente = tamano.size_fuente(this);
		
		 //porcentajes textos panel superior
		 RelativeLayout.LayoutParams textoParam1= new RelativeLayout.LayoutParams(pix_y*10/100,alto_jugador);	 
		    textoParam1.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		    
		    RelativeLayout.LayoutParams textoParam2= new RelativeLayout.LayoutParams(pix_y*10/100,alto_jugador);	 
		    textoParam2.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		    textoParam2.addRule(RelativeLayout.LEFT_OF, R.id.m1textView2);
			    
			   
			    imageView1.setLayoutParams(textoParam1);
 			    imageView2.setLayoutParams(textoParam2);
		
         //tokens
		 t_tokes = findViewById(R.id.textToques);
		 t_tokes.setTextSize(size_fuente);
		 t_tokes.setText(String.valueOf(tokes));
		 
		//Cronometro
		 mChronometer = findViewById(R.id.chronometer1);
		 mChronometer.setTextSize(size_fuente);
		 tex_jugador2.setTextSize(size_fuente);
		 tex_jugador1.setTextSize(size_fuente);
		 this.visivilidad_crono(num_cronometro);
		 
		//layout de las celdas
		 RelativeLayout layout1 = findViewById(R.id.layoutGrid);
		 // Even levels use cards 77% as tall as wide, odd levels 129%; this also picks the image
		 // range below.
		 if(nivel%2 == 0)
		 valor_proporcion = 77;
		 else
		 valor_proporcion = 129;	
		 
		 //borde 
		 int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		
		 // Starts from 98% of the screen width split over the columns and lowers the percent one
		 // step at a time until the whole grid height is below max_alto. Example: width 1080, 4
		 // columns, 5 rows, 129%, max_alto 1500: at 98% a cell is 264 wide and 340 tall, 1700 in
		 // all; at 87% 234x301 gives 1505; at 86% 232x299 gives 1495, so the loop stops there.
		 int fila= num_celdas/num_colum;
		 int porcentajes = 98;
		 ancho=pix*porcentajes/100;
		 ancho=ancho/num_colum;
		 alto=ancho*valor_proporcion/100;
		 alto=alto*fila;
		 //---------------------bucle-----------------------------//
		 while(alto >= max_alto ){
			 porcentajes--;
		 ancho=pix*porcentajes/100;
		 ancho=ancho/num_colum;
		 alto=ancho*valor_proporcion/100;
		 alto=alto*fila;
		 
		 }
		 //------------------------------------------------//
		 alto=ancho*valor_proporcion/100;
		 RelativeLayout.LayoutParams layoutcelda1 = new RelativeLayout.LayoutParams(ancho*num_colum-px,alto*fila-px);		 
		 layoutcelda1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		 int separacion = pix_y*8/100;
		 // Portrait two-player mode uses a larger top margin than the other cases.
		 if(orientacion == 1 && num_jugadores == 2)
		 layoutcelda1.topMargin = separacion;
		 else
		 layoutcelda1.topMargin = alto_menu; 
		 //separacion vertical de las fichas
		 layout1.setLayoutParams(layoutcelda1);
		 
		 //separacion horizontal de las fichas
		 ancho=ancho-px;
		 alto=alto-px;
		 
		 //boton config
		 
		 int margen_der = pix_x*2/100;
		 int s_boton = alto_menu;
		 RelativeLayout.LayoutParams layoutCeldaBoton  =  new RelativeLayout.LayoutParams(s_boton,s_boton);
		 layoutCeldaBoton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		 layoutCeldaBoton.rightMargin =margen_der;
		 
			//nivel
			SharedPreferences pref =  getSharedPreferences("NivelesPrefe", Context.MODE_PRIVATE);
			int num_image = pref.getInt("nivel"+nivel, 0);
		 		 
		 //boton bicho
		 ImageView boton_bicho = findViewById(R.id.boton_bicho);
		 boton_bicho.setBackgroundResource(getResources().getIdentifier("nivel_"+num_image, "drawable", getPackageName()));
		 boton_bicho.setLayoutParams(layoutCeldaBoton);
		
		 //boton jugador
		 RelativeLayout.LayoutParams layoutCeldaBoton2  =  new RelativeLayout.LayoutParams(s_boton,s_boton);
		 layoutCeldaBoton2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		 layoutCeldaBoton2.rightMargin = margen_der;
		
		 TextView b_bicho = findViewById(R.id.textBicho);
		 b_bicho.setGravity(Gravity.CENTER);
		 b_bicho.setTextSize(size_fuente+4);
		 b_bicho.setText(String.valueOf(nivel));
		 b_bicho.setLayoutParams(layoutCeldaBoton2);
		 b_bicho.setTextColor(Color.WHITE);
		 
		
       //estados
	       mThumbIds = new ImageView[num_celdas];
		   estado = new int[num_celdas];
		  
		   // Fills number with 0..num_celdas-1, shuffling after each add.
		   for(int i=0; i<num_celdas;i++){
			   number.add(i);
			   Collections.shuffle(number);
		   }
		   //las fichas de proporcion 129 usan las imagenes 1-125, el resto las 126-250
		   int min=0;
		   int max = 125;
		   if(valor_proporcion != 129){
			   min=125;
			   max=250;   
		   }
		   
		   // Image numbers min+1..max, i.e. 1..125 or 126..250.
		   for(int i=min; i<max;i++){
			   number2.add(i+1);
			   Collections.shuffle(number2);
		   }
		    
		   InicioFin inicioFin = new InicioFin();
		   mostrar = inicioFin.getMostrar(num_celdas,number,number2,0);
			    
	       //ajusta por cada celda una imagen
		   for (int i = 0; i < mThumbIds.length; i++) {
	           mThumbIds[i] = new ImageView(this);
	           mThumbIds[i].setId(i); 
	           layout1.addView(mThumbIds[i]);
	           
	           // Only ACTION_DOWN is consumed; the view id is the cell index handed to
	           // getPosicion.
	           mThumbIds[i].setOnTouchListener((view,event) ->{
	        	   if(event.getAction()==MotionEvent.ACTION_DOWN){
	        		   int position=view.getId();
	        		   getPosicion(position);
	        		   return true;
	        	   }
	        	   return false;
	        	   
	           });
	           
		   }
		 
	     //ordena las imagenes por pantalla
		   int celda = 0;
		   // Row-major placement: cell index = row*num_colum + column, each cell positioned by its
		   // own margins from the grid's top-left.
		   for(int fila1=0; fila1<fila ;fila1++){    		 
	    		 for(int columnas1=0; columnas1<num_colum ;columnas1++){
	    			 RelativeLayout.LayoutParams layoutcelda = new RelativeLayout.LayoutParams(ancho,alto);		 
	    			 layoutcelda.topMargin=((alto+px)*fila1);
	    			 layoutcelda.leftMargin=((ancho+px)*columnas1);
	    			 
	    			
	    			mThumbIds[celda].setLayoutParams(layoutcelda);	
	    			celda++;
	    		 }
	    	 }
	     RelativeLayout.LayoutParams layoutCeldaBoton3 = new RelativeLayout.LayoutParams(s_boton,s_boton);		 
	     layoutCeldaBoton3.leftMargin = margen_der;

		 boton_menu = findViewById(R.id.boton_config);
		 boton_menu.setLayoutParams(layoutCeldaBoton3);
		 
		 // Opens the reset window once the level is finished, otherwise the level config window.
		 boton_menu.setOnClickListener((view) ->{
				set_visible(0, 0);
				VentanaConfigNivel mi_menu = new VentanaConfigNivel(this);
				if(terminado)
				mi_menu.crea_reset_nivel(1,orientacion);
				else
				mi_menu.creaConfig_nivel(this);
			});
		 
		    // setFrontal needs ancho, alto, mThumbIds and estado set up, so it runs after the grid
		    // is built; the sound pool is created before any tap can play a sound.
		    setFrontal();
			setColor_menu();
			colorFuente();	 
			nombre_imagen="ficha_";
			sonido = new Sonido();
			sonido.crear_soundPool(this);
	}
	 
	//muestra el cronometro
	 public void visivilidad_crono(int crono){
	    // 0 hides the tap counter and timer together; any other value shows both. comprobar_final
	    // calls it with 1 to reveal the result.
	    if(crono == 0){
	    	t_tokes.setVisibility(View.INVISIBLE);
		    mChronometer.setVisibility(View.INVISIBLE);
	    }
		else{
			t_tokes.setVisibility(View.VISIBLE);
		    mChronometer.setVisibility(View.VISIBLE);
		}	 
	 }//end cronometro
	 
	//frontal fichas
	public void setFrontal(){
		// Rebuilds the card back from the colour settings at cell size and repaints only face-down
		// cells, so face-up and matched cards keep their images.
		bitmap = null;
		bitmap = Acciones.color_frontal_fichas(this, num_color_fondo,posicion_color);
		bitmap = Bitmap.createScaledBitmap(bitmap,ancho, alto, true);
		
		for(int i=0; i<mThumbIds.length;i++){
			if(estado[i] == 0)
			mThumbIds[i].setImageBitmap(bitmap);
		}
	}

/**
 * Sets the menu button's icon and state background from the current colour settings.
 */
public void setColor_menu(){
		
		Acciones acciones = new Acciones();
		int num_color_fondo_boton=acciones.getColor_fondo_boton(mostrar_fondo, num_color_fondo, posicion_color);
		
		acciones.imageMenu(this, boton_menu,num_color_fondo,posicion_color,mostrar_fondo,"icon_menu");
		boton_menu.setBackground(Acciones.devuelve_state(0,num_color_fondo_boton));
		
	}	
	
	/**
	 * Applies one text colour, derived from the background settings, to the counter, timer and
	 * both score labels.
	 */
	public void colorFuente(){
		int num_color = Acciones.color_texto(mostrar_fondo, num_color_fondo, posicion_color);
		t_tokes.setTextColor(num_color);
		mChronometer.setTextColor(num_color);
		tex_jugador1.setTextColor(num_color);
		tex_jugador2.setTextColor(num_color);
		
	}	

	//menu ventana emergente
	void set_visible(final int valor,final int es_config){
		// Stored so onBackPressed knows which window, if any, is open; Animaciones does the
		// showing and hiding according to valor.
		this.es_config = es_config;
		Animaciones animacion_menu = new Animaciones();
		animacion_menu.anim_layout(this, valor,es_config);
		
	}
	
	/**
	 * Fades out and removes every matched cell, and sets num_ocultar so later matches are hidden
	 * as they happen; because each cell is placed by its own margins, removed cells do not shift
	 * the others.
	 */
	public void ocultar_todas (){
		Animation fading = AnimationUtils.loadAnimation(this,R.anim.fade_puzzle_of);
			
			for(int i=0; i<mThumbIds.length;i++){
		    	if(estado[i] != 1 && estado[i] != 0){
		    		mThumbIds[i].clearAnimation();
		    		mThumbIds[i].startAnimation(fading);
		    		mThumbIds[i].setVisibility(View.GONE);
		    	}
		    	
		    }
		num_ocultar = 1;
		
	}
	
	/**
	 * Counterpart of ocultar_todas: fades matched cells back in and switches later hiding off.
	 */
	public void mostrar_todas (){
		   Animation  fadeIn = AnimationUtils.loadAnimation(this,R.anim.fade_puzzle_on);
			
			for(int i=0; i<mThumbIds.length;i++){
		    	if(estado[i] != 1 && estado[i] != 0){
		    		mThumbIds[i].clearAnimation();
		    		mThumbIds[i].startAnimation(fadeIn);
		    		mThumbIds[i].setVisibility(View.VISIBLE);
		    	}
		    	
		    }
		  num_ocultar = 0;   
		}
    
	//posicioncelda
	public void getPosicion(int position) {
			
	    	// Taps on face-up or matched cells do nothing, and in animated mode fase 3 blocks new
	    	// cards until the pair resolves.
	    	if(estado[position] ==0){
	    		if(fase ==3)
	    			return;
	    		  
	    		numeroCelda = mostrar.get(position);//posicion nueva
	    		//crono
	    		if(!iniciado && num_jugadores == 1){
	    			mChronometer.setBase(SystemClock. elapsedRealtime()); 
	    			mChronometer.start();
		    		iniciado=true;
		    	}
	    		// Drawable looked up by name, e.g. image number 37 gives "ficha_37".
	    		int identifier = getResources().getIdentifier(nombre_imagen+(numeroCelda), "drawable", getPackageName());
	    		
	    		//si es 1 jugador
	    		if(num_jugadores == 1){
	    		// Counts every card turned, so each pair attempt costs two.
	    		tokes++;
	    		t_tokes.setText(String.valueOf(tokes));}
        	     
	    		if(num_animacion == 0)
			     mostrarSin(identifier,position);
	    		else
	    		mostrar(identifier,position);
	    		
	    	}
     }//---------------------------------------------------------------------------------------------------------//
  
	 //fin posicioncelda
	 //public function para pasar dimensiones aun bitmap
		   public Bitmap getBitmap(int id_bitmap){
			  Bitmap temp = BitmapFactory.decodeResource(resources,id_bitmap);   
		       temp = Bitmap.createScaledBitmap(temp,ancho, alto, true);
		       return temp;
		   }
	
	 public void mostrar(final int id,final int position){
			  
		 // First card: marked face up and fase moves to 2 right away, so the next tap is taken as
		 // the second card while this one still turns.
		 if(fase==1){ //primer fase
    			 sonido.reproducir_mover_con(num_sonido);
    		
    		     completado = true;
    		 	 id_antigua = id;
    			 position_antigua=position; 
    		  
    	       /*Load an animation we want to play on the ImageView*/
    			  pos = 0;
    			  rotacion(position_antigua);
  		 		  
    			  pos =1;
   		          estado[position_antigua] = 1;
   		          fase=2;
   		          
  		        //el cambio de imagen lo hago cuando esta de perfil
	   		     new Handler().postDelayed(new Runnable() {
	   					// The half-turn lasts 300 ms, so at 400 ms the second half is running and
	   					// the new face is swapped in.
	   					@Override
	   					public void run() {
	   					mThumbIds[position].setImageBitmap(getBitmap(id));//deslizo la imagen
	   					}
	   				}, 400);
 		   }
 		   else if(fase==2){ //segunda fase nunca la primera vez...
 			   
 			   // Locks the board until the pair is settled.
 			   fase=3;
 			   id_nueva=id;
 			   position_nueva=position;
 			   /*Load an animation we want to play on the ImageView*/
 			  pos = 0;
 			  rotacion(position_nueva);
 			 pos = 1;
		   	  
 			  final int aux_1 = position_antigua;
    		  final int aux_2 = position_nueva;//defino para que no pierda el valor cuando lance el thread
    		  
	   		  new Handler().postDelayed(new Runnable() {
	   					@Override
	   					public void run() {
	   						mThumbIds[position].setImageBitmap(getBitmap(id));
	   	
	   					}
	   				}, 400);
	   		  
 			   // Match: cells keep their drawable ids and fase returns to 1 at once; scoring, the
 			   // end check and optional hiding wait 800 ms so the second flip can finish.
 			   if(id_antigua == id_nueva){
   			    	sonido.reproducir_final(num_sonido);
   			   			
    			 estado[position_nueva]=id;
    			 estado[position_antigua]=id_antigua;  
    			 parejas=parejas+1;
 	
    			 fase=1;

    			 new Handler().postDelayed(new Runnable() {
 					@Override
 					public void run() {
 						if(num_jugadores == 2)
 						sumaDosJugadres();
 						//comprobar si hemos acabado
 						comprobar_final();
 						if(num_ocultar == 1)
 						ocultar(aux_1,aux_2);
 					}
    			 },800);
 			   }
 			   else{
 				  sonido.reproducir_mover_con(num_sonido);
        			
        			// Both cards are marked face down at once, but fase stays 3, so no card takes a tap
        			// until they have turned back.
        			estado[aux_1]=0;
        			estado[aux_2]=0;
        			
        			 // After 800 ms both cards turn back; 400 ms later they show the card back,
        			 // the turn passes, and fase returns to 1, about 1.2 s after the second tap.
        			 new Handler().postDelayed(new Runnable() {
     					@Override
     					public void run() {
     						 
     					 /*Load an animation we want to play on the ImageView*/
    	   			  pos = 1;
     	   			  rotacion_2(aux_1);
	   		          rotacion_2(aux_2);
	   		          //cuando empieza la 2º animacion (perfil) cambio la imagen
	   		       new Handler().postDelayed(new Runnable() {
	   					@Override
	   					public void run() {
	   						mThumbIds[aux_1].setImageBitmap(bitmap);
	   	       			    mThumbIds[aux_2].setImageBitmap(bitmap);
	   					// Passes the turn after every miss, whatever the number of players.
	   					if(saltaJugador == 1){
	   						saltaJugador=2;
	   						imageView1.setImageResource(R.drawable.uno_2);
	   						imageView2.setImageResource(R.drawable.dos);
	   						
	   						}
	   						else{
	   							saltaJugador = 1;
	   							imageView1.setImageResource(R.drawable.uno);
	   							imageView2.setImageResource(R.drawable.dos_2);
	   						}
	   					fase=1;
	   					}
	   				}, 400);
     					}
	   				},800);
        			
        			
					
 			   }
 			   
 		   } 
	 }//end public void mostrar(final int id,final int position){
	 
	 public void mostrarSin(final int id, final int position){
			// No fase 3 here: the second card is judged at once by terminar_ciclo_pareja and fase
			// returns to 1 in either case.
			if(fase==1){ //primer fase
				sonido.reproducir_mover_sin(num_sonido);
    			
				// In the no-animation mode a missed pair stays face up until the next tap or the
				// 600 ms task, whichever comes first; this runs the task now, which passes the turn,
				// hides the pair and cancels itself.
				if(completado ==false){
	    		 tarea_pendiente.run();
    			}
				
    			id_antigua = id;
    			position_antigua=position; 
    			mThumbIds[position].setImageBitmap(getBitmap(id));
    			   
	   		     estado[position_antigua] = 1;
  		         fase=2;
   		   } 
   		   else if(fase==2){ //segunda fase nunca la primera vez...
   			 id_nueva = id;
	 		 position_nueva=position;

	   		 // Marked face up before the match check so a second tap on the same card is ignored.
	   		 estado[position] = 1;
	   	 	 mThumbIds[position].setImageBitmap(getBitmap(id));
	   	 	 //pregunto si son iguales
				es_pareja=false;
				if(id_antigua == id_nueva)
				es_pareja=true;

     		 terminar_ciclo_pareja();	 
     		 
	 		  } 
	 }
	 
	  /**
	   * Turns a missed pair face down; the completado guard makes repeat calls do nothing, and
	   * removing the callback stops the pending task when it has been run early.
	   */
	  public void terminar_ciclo(){// cuando no coinciden queda todo en blanco
		  if(completado)
		  return;
		  
		  estado[position_antigua]=0;
		  estado[position_nueva]=0;
		  
		 mThumbIds[position_antigua].setImageBitmap(bitmap);
		 mThumbIds[position_nueva].setImageBitmap(bitmap); 
		 completado =true;
		 manejador.removeCallbacks(tarea_pendiente);
	  }
	
	  public void terminar_ciclo_pareja(){
		   
		  // Match: counts the pair, stores both drawable ids, scores in two-player mode, and hides
		  // the pair 200 ms later if hiding is on.
		  if(es_pareja){
			  sonido.reproducir_final(num_sonido);
	   			   			
			 parejas++;
			 estado[position_antigua]=id_antigua;
			 estado[position_nueva]=id_nueva;  
			      if(num_jugadores == 2)
					sumaDosJugadres();
			        if(num_ocultar == 1){
	 				 final int aux_1 = position_antigua;
					 final int aux_2 = position_nueva;//defino para que no pierda el valor cuando lance el thread				 
		 				 // completado is set true below, so mostrarSin never runs this hide task
		 				 // early.
		 				 manejador = new Handler(); 
			 				tarea_pendiente=new Runnable() {
				 				@Override
				 				public void run() {
			               	   	ocultar(aux_1,aux_2);
							  }};
		                   manejador.postDelayed(tarea_pendiente, 200);
					 }
			        comprobar_final();
			        completado =true;
					 fase=1;//siguiente animacion sin se activa en el mouse down	
					 
		  }else{//no es pareja
	         
			     if(num_animacion == 0)
		   		 sonido.reproducir_mover_sin(num_sonido);
		   		 else
		   		  sonido.reproducir_mover_con(num_sonido);
		    	
		    	// Miss: both cards stay face up; after 600 ms, or on the next first-card tap, the
		    	// task passes the turn and calls terminar_ciclo.
		    	completado =false;
				fase=1;
					 manejador = new Handler(); 
					 tarea_pendiente=new Runnable() {
					 @Override
				 		public void run() {
							if(saltaJugador == 1){
		   						saltaJugador=2;
		   						imageView1.setImageResource(R.drawable.uno_2);
		   						imageView2.setImageResource(R.drawable.dos);
		   						
		   						}
		   						else{
		   							saltaJugador = 1;
		   							imageView1.setImageResource(R.drawable.uno);
		   							imageView2.setImageResource(R.drawable.dos_2);
		   						}
					  terminar_ciclo();
		  
						  }};
		                   manejador.postDelayed(tarea_pendiente, 600);
			 
		  }
		   
	  }

  //----------------------------------------------------------------------------------------//
  //  N I V E L --- C O M P R O B A R   S I    H E M O S    A C A B A D O  //
  //--------------------------------------------------------------------------------------//
  public void comprobar_final(){
	 
	  // Finished when matched pairs equal half the cells, e.g. 20 cells need 10 pairs.
	  if(num_celdas/2 == parejas){
		  //creando nivel
		  terminado=true;  
		  
		  SharedPreferences pref = getSharedPreferences("NivelesPrefe",Context.MODE_PRIVATE);  
		      
		  	if(num_jugadores == 1){
		  	mChronometer.stop();//detiene el crono
		    // cron is base minus now, so negative; e.g. -95400 ms becomes 95 s after the division
		    // truncates and the sign flips.
		    long cron = mChronometer.getBase()-SystemClock.elapsedRealtime();
		    mChronometer.setBase(SystemClock.elapsedRealtime()+cron);
		    
		    // One of two timer colours, chosen from the colour settings.
		    if(posicion_color == -5 || mostrar_fondo == 1)
		      mChronometer.setTextColor(0xff99ff00);
		      else
	          mChronometer.setTextColor(0xff5b8800);
		    
	        timeWhenStopped=cron/1000*-1 ;
	      
			 // If the timer was hidden by setting it is shown now so the final time is visible.
			 if(num_cronometro == 0){
	   		  visivilidad_crono(1);
		      }
		  	}
		  	else{
		  		// Higher score gets its final icon; a tie gives both players the final icon.
		  		if(sumaPin < sumaPin2){
		  			imageView2.setImageResource(R.drawable.dos_final);
		  			imageView1.setImageResource(R.drawable.uno);
		  		}else if(sumaPin > sumaPin2){
		  			imageView1.setImageResource(R.drawable.uno_final);
		  			imageView2.setImageResource(R.drawable.dos);
		  		}else{
		  			imageView1.setImageResource(R.drawable.uno_final);
		  			imageView2.setImageResource(R.drawable.dos_final);
		  		}
		  	}
		  	int nivel_hecho = pref.getInt("nivel"+nivel, 0); 
		  	//compruebo si el nivel ya lo he completado
		  	if(nivel_hecho == 0){
		  	SharedPreferences.Editor edit = pref.edit();
		  	edit.putInt("nivel"+nivel, 1); 
		  	edit.apply();
			ImageView boton_bicho = findViewById(R.id.boton_bicho);
		  	boton_bicho.setBackgroundResource(R.drawable.nivel_1);
		  	}
		  	
		  	// Matched cards that were hidden come back after 500 ms so the finished board is
		  	// shown.
		  	if(num_ocultar == 1)
			 {
				  new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
	   				  mostrar_todas();
					}
				}, 500);
				  
			 }
		  	
		  	sonido.reproducir_final(num_sonido);
		  	// Ad released and its container emptied before the final window opens with level,
		  	// players, seconds and taps.
		  	if (adView != null) {
		        adView.destroy();
		    }
		   
		  	LinearLayout ll_con = findViewById(R.id.mainLayout);
		  	ll_con.removeAllViews();
		    /*para salir definieitvamente del puzzle...*/
		  	VentanaFinal ventanaFinal = new VentanaFinal(this);
		  	ventanaFinal.ventana_final_nivel(nivel,num_jugadores, timeWhenStopped, tokes);
			
		  // Vibrates 500 ms when the vibrator service is available.
		  Vibrator v =(Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		   if(v !=null)
		   v.vibrate(500);//millisecond
		   
	  }//end if comprobación del final
	
  }//end boolean comprobar_final()
  
  
//-------------suma dos jugadres--//
  public void sumaDosJugadres(){
	  
	  // Credits whoever's turn it is; since the turn only passes on a miss, a player keeps scoring
	  // while matching.
	  if(saltaJugador ==1){
  		sumaPin=sumaPin+1;
  		tex_jugador1.setText(String.valueOf(sumaPin));
  	} else {
  		sumaPin2=sumaPin2+1;
  		tex_jugador2.setText(String.valueOf(sumaPin2));
  	}
  }
  
  /**
   * First half-turn from 0 to -90 degrees; callers set pos first to pick where the second half
   * starts.
   */
  public void rotacion(int valor_id) {
	  applyRotation(-90, valor_id);
  }
  
  public void rotacion_2(int valor_id) {
	  // First half-turn from 0 to 90 degrees; mostrar calls it with pos 1, so the second half runs
	  // from -90 back to 0.
	  applyRotation(90, valor_id);
	  pos =1;	
  }

  public void ocultar(final int id_1, final int id_2){
	 
	  // Clears the held flip so the fade starts from the card's resting state before the view is
	  // removed.
	  mThumbIds[id_1].clearAnimation();
      mThumbIds[id_2].clearAnimation();
      Animation fading = AnimationUtils.loadAnimation(this,R.anim.fade_puzzle_of);
	  mThumbIds[id_1].startAnimation(fading);
	  mThumbIds[id_2].startAnimation(fading);
  	  mThumbIds[id_1].setVisibility(View.GONE);
  	  mThumbIds[id_2].setVisibility(View.GONE);
}
 
  private void applyRotation(float end,final int valor_id) {

      // Find the center of image
      float centerX = ancho / 2.0f;
      float centerY = alto / 2.0f;

      // Create a new 3D rotation with the supplied parameter
      // The animation listener is used to trigger the next animation
      Flip3dAnimation rotation =
              new Flip3dAnimation(0f, end, centerX, centerY);
      rotation.setDuration(300);
      rotation.setFillAfter(true);
      rotation.setInterpolator(new AccelerateInterpolator());
      rotation.setAnimationListener(new DisplayNextView(valor_id,pos));
    
      mThumbIds[valor_id].startAnimation(rotation);
      
  }
 
  /**
   * This class is responsible for swapping the views and start the second
   * half of the animation.
   */
 
  public final class SwapViews implements Runnable {
	  
	  int valor_id,pos;
	  
	  SwapViews(int valor_id,int pos) {
	      this.valor_id = valor_id;
	      this.pos = pos;
	  }
	  	 
      @Override
      public void run() {
    	  
          // Uses the laid-out view size, which matches ancho and alto once the grid is placed.
          float centerX = mThumbIds[valor_id].getWidth() / 2.0f;
          float centerY = mThumbIds[valor_id].getHeight() / 2.0f;
          Flip3dAnimation rotation = null;
         
          if(pos == 1)
        	 rotation = new Flip3dAnimation(-90, 0, centerX, centerY);
          else
             rotation = new Flip3dAnimation(90, 0, centerX, centerY);
         
          rotation.setDuration(300);
          rotation.setFillAfter(true);
          rotation.setInterpolator(new DecelerateInterpolator());
        
          if(mThumbIds[valor_id] != null){
        			mThumbIds[valor_id].startAnimation(rotation);
          	}
        	
      }
        }
  
   /**
    * Animation listener that queues the second half-turn when the first ends.
    */
   public final class DisplayNextView implements Animation.AnimationListener {
  	    
	  int valor_id,pos;
	  
	    DisplayNextView(int valor_id,int pos) {
	        this.valor_id = valor_id;
	        this.pos = pos;
	    }
	
  		public void onAnimationStart(Animation animation) {
  		}
  		
          /**
           * Posting to the view's queue starts the new animation after this end callback returns
           * instead of inside it.
           */
          public void onAnimationEnd(Animation animation) {
          	if(mThumbIds[valor_id] != null)
        	  mThumbIds[valor_id].post(new SwapViews(valor_id,pos));
          	else
        	  mThumbIds[valor_id].post(new SwapViews(valor_id,pos));
          }

          public void onAnimationRepeat(Animation animation) {
          }

          
      }

      @Override
  	protected void onPause() {
  		super.onPause();
  		// Saves the negative elapsed time so onResume can rebuild the base; only after the timer
  		// was started.
  		if(iniciado){
  		timeWhenStopped=mChronometer.getBase()-SystemClock.elapsedRealtime();
  		mChronometer.stop();
  		}
  	}
  	
      @Override
  	protected void onStop() {
  		super.onStop();
  		// Same save as onPause; if both run, the later value overwrites the earlier one.
  		if(iniciado){
  		timeWhenStopped=mChronometer.getBase()-SystemClock.elapsedRealtime();
  		mChronometer.stop();
  		}
  	}
  	
      
      @Override
  	public void onResume() {
  		super.onResume();
  	
  		// The timer resumes only after the first tap started it and until the game ends.
  		if(iniciado && !terminado){
  		// Base set back by the saved amount, e.g. -30000 ms puts the base 30 s in the past so the
  		// display resumes at 0:30.
  		mChronometer.setBase(SystemClock. elapsedRealtime()+timeWhenStopped); 
  		mChronometer.start();
  		}
  	}
  	
      @Override
  	protected void onDestroy() {
  		super.onDestroy();

  		// Releases the banner, then detaches drawables from the whole view tree before asking for
  		// garbage collection.
  		if (adView != null) {
  	        adView.destroy();
  	    }
  		
  		unbindDrawables(findViewById(R.id.layout1));
  		System.gc();
  	}
      
      /**
       * Depth-first: clears each background's callback, then empties every ViewGroup; some
       * ViewGroup types such as AdapterView throw on removeAllViews, and that exception is
       * swallowed.
       */
      private void unbindDrawables(View view) {
          if (view.getBackground() != null) {
              view.getBackground().setCallback(null);
          }
          if (view instanceof ViewGroup) {
              for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                  unbindDrawables(((ViewGroup) view).getChildAt(i));
              }
              try{
                  ((ViewGroup) view).removeAllViews();
              }catch(Exception ex){


               }
          }
      }
      
      @Override
  	public void onBackPressed() {
  		// With a window open, first closes it with its own es_config, then calls set_visible with
  		// valor 1 and es_config 0, which also clears es_config so the next back press leaves.
  		if(es_config !=0){
  			set_visible(0,es_config);
  			set_visible(1,0);
  		}//fin del si hay un menu creado
  		else{
  	    // Returns to Inicio and finishes this activity.
  	    Intent i = new Intent(this,Inicio.class);
  		finish();
  		startActivity(i);}
  	}

}

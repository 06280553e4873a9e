/*
 * Runs a timed memory-matching round. onCreate sizes a grid of ImageViews from the screen metrics
 * and stored preferences, and gives each cell a face image number. The play button first shows
 * every face, runs a number countdown, then covers the cells and starts a Chronometer plus a 100
 * ms tick loop that fills the ProgressBar and ends the round when the time budget runs out. Taps
 * go through getPosicion and mostrar, which reveal two cells per attempt, keep matches and flip
 * mismatches back after a delay. Finding every pair stops the clock and stores the best time in
 * preferences.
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
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Animaciones;
import com.norlara.main_activity.Fondo;
import com.norlara.main_activity.Sonido;
import com.norlara.main_activity.Tamanos;
import com.norlara.paintingspuzzleuno.R;

import java.util.ArrayList;
import java.util.Collections;

public class Desafio extends Activity {
	int num_celdas;
	/**
	 * 1 means matched pairs are faded out after being found; 0 keeps them on screen. ocultar_todas
	 * and mostrar_todas switch it at runtime.
	 */
	int num_ocultar;  
	/**
	 * 1 waits for the first card of an attempt and 2 for the second; getPosicion ignores taps
	 * while it is 3.
	 */
	int fase = 1;
	int numeroCelda = 0;
	int num_colum;
	int num_sonido;
	public int posicion_color,mostrar_fondo,num_color_fondo;
	int alto;
	int ancho;
	boolean es_pareja = false;
	int parejas;
	Runnable runable;
	Handler handle3;
	/**
	 * Per-cell state: 0 is face down and tappable, 1 is face up in the current attempt, and any
	 * other value is the drawable id of a matched pair, so the cell stays revealed.
	 */
	int[] estado;
	Chronometer mChronometer;
	/**
	 * Chronometer base minus elapsedRealtime at the last stop, so it is zero or negative; adding
	 * it to the current time on resume makes the count continue where it stopped.
	 */
	long timeWhenStopped = 0;
	/**
	 * False only while a mismatched pair is face up and waiting for terminar_ciclo to turn it
	 * back.
	 */
	boolean completado = true;
	final ArrayList<Integer> number = new ArrayList<Integer>();
	final ArrayList<Integer> number2 = new ArrayList<Integer>();
	/**
	 * Face image number for each cell position, used to build the "ficha_" drawable name.
	 */
	ArrayList<Integer> mostrar = new ArrayList<Integer>();
	int orientacion;
	/**
	 * parado blocks taps and marks the clock as stopped; iniciado is set once play starts;
	 * terminado is set once the round is won or lost.
	 */
	boolean parado = false, iniciado = false, terminado = false;
    ImageView[] mThumbIds;
    RelativeLayout layout_grid;
    int nivel_desafio;
    ImageView boton_menu;
    String nombre_imagen;
    TextView t_tokes,t_nivel;
    int tokes;
    int tiempo_desafio;
    SharedPreferences prefs;
    
    /**
     * Resource id and cell index of the first (antigua) and second (nueva) card of the current
     * attempt.
     */
    int id_antigua,id_nueva,position_antigua,position_nueva; 
    /**
     * Starts as the countdown length, then countDown resets it to zero and the tick loop reuses it
     * as the elapsed tick count.
     */
    int contador;
    int es_config;
	ProgressBar pb;
	Resources resources;
	Bitmap bitmap;
	/** Called when the activity is first created. */
	@Override
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desafio);
		
		// Raw display sizes; the branches below map them to layout width and height.
		pix = getResources().getDisplayMetrics().widthPixels;
	    pix2 = getResources().getDisplayMetrics().heightPixels;
		prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
		num_sonido = prefs.getInt("num_sonido", 1);
		num_ocultar = prefs.getInt("num_ocultar", 0);

		nivel_desafio = prefs.getInt("nivel_desafio", 1);
		posicion_color = prefs.getInt("posicion_color", 1);
		orientacion = prefs.getInt("orientacion", 1);
		num_color_fondo = prefs.getInt("num_color_fondo", -2);
		
		resources = getResources();
		int[] desafio;
		int valor_num_columnas;
		int valor_porcentaje_portada;
		// screen sides as used for the layout; swapped in landscape
		int ancho_pantalla;
		int alto_pantalla;
		if(orientacion==1){
		//portrait	
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    ancho_pantalla=pix;
		    alto_pantalla=pix2;
		    
		    // Width as a percentage of height, e.g. 1080x1920 gives 56.
		    int valor_proporcion=(ancho_pantalla*100)/alto_pantalla;
			desafio=InicioFin.getDesafio_portrait(nivel_desafio, valor_proporcion);
			
			int x=(alto_pantalla*8)/100;
			int y=(alto_pantalla*10)/100;
			// The grid may use the height minus 18%; e.g. 1920 gives 153+192, leaving 1575.
			valor_porcentaje_portada=alto_pantalla-(x+y);
			
			valor_num_columnas=(alto_pantalla*6)/100;
			valor_num_columnas=(ancho_pantalla*12)/100+valor_num_columnas;
			// Progress bar width: full width less 12% of the width and 6% of the height.
			valor_num_columnas=pix-valor_num_columnas;	
		}else{
			//landscape
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			 ancho_pantalla=pix2;
			 alto_pantalla=pix;
			 
			 int valor_proporcion=(ancho_pantalla*100)/alto_pantalla;
			 desafio=InicioFin.getDesafio_landscape(nivel_desafio, valor_proporcion);
			 
			int x=(ancho_pantalla*10)/100;
			int y=(alto_pantalla*10)/100;
			// In landscape the limit is the layout width less 10% of the width and 10% of the
			// height.
			valor_porcentaje_portada=ancho_pantalla-(x+y);
			valor_num_columnas=(pix*60)/100;
					
		}
		// The level table returns the cell count first and the column count second.
		num_celdas=desafio[0];
		num_colum=desafio[1];
		mostrar_fondo=prefs.getInt("mostrar_fondo", 1);
		Fondo fondo=new Fondo();
		fondo.setFondo(Desafio.this,mostrar_fondo,orientacion);
		
		contador=InicioFin.getContador(nivel_desafio);
		tiempo_desafio=InicioFin.get_tiempo(nivel_desafio);
		RelativeLayout layoutBotones=findViewById(R.id.layoutBotones);
		// Button bar is pinned to the bottom with 8% of the layout height.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(alto_pantalla*8)/100);
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		layoutBotones.setLayoutParams(params1);

		
		
		//barra progreso
	    
	    int x=(ancho_pantalla*2)/100;
	    
	    // Progress bar height is 2% of the layout width.
	    params1 = new RelativeLayout.LayoutParams(valor_num_columnas,x);
		    
		params1.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		   
		params1.leftMargin=(ancho_pantalla*4)/100;
		pb = findViewById(R.id.progressBar1);
		pb.setLayoutParams(params1);
		pb.setProgress(0);
		// Max equals the tick budget; each tick is 100 ms, so a budget of 600 lasts 60 seconds.
		pb.setMax(tiempo_desafio);

	   
		Tamanos tamanos=new Tamanos();
		int size_fuente=tamanos.size_fuente(Desafio.this);
		mChronometer = findViewById(R.id.chronometer1);
		 	
		t_nivel=findViewById(R.id.textView2);
	    	
		mChronometer.setTextSize(size_fuente);
		RelativeLayout layoutJugador1=findViewById(R.id.layoutJugador1);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((pix*50)/100,(alto_pantalla*7)/100);
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		params2.topMargin=pix2/100;
		layoutJugador1.setLayoutParams(params2);	  
		// Level icon is looked up by name, e.g. level 3 loads drawable "tiempo3".
		String texto_nombre="tiempo"+nivel_desafio;
		Resources resources = getResources();
		int id_1 = resources.getIdentifier(texto_nombre, "drawable", getPackageName());
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		t_tokes=findViewById(R.id.textView1);
		t_tokes.setLayoutParams(params2);
	    
	    t_tokes.setTextSize(size_fuente);
	    t_tokes.setText(String.valueOf(tokes));
	    
	    
	    params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,(alto_pantalla*7)/100);
			
		params2.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		t_nivel.setTextSize(size_fuente+6);
		t_nivel.setLayoutParams(params2);
		
	    int altura=(alto_pantalla*7)/100;
	    layout_grid=findViewById(R.id.layoutGrid);
	    params2 = new RelativeLayout.LayoutParams(altura,altura);
				
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		params2.topMargin=pix2/100;
		params2.rightMargin=(ancho_pantalla*3)/100;
		
	   ImageView imageBola=findViewById(R.id.imagePelota);
	    
	   imageBola.setImageResource(id_1);
	  
	   imageBola.setLayoutParams(params2);
	   
	    int x_1=2;
	    
	    int valor_proporcion=129;
	    // Cell height as a percentage of cell width: 77 on even levels and 129 on odd ones. The
	    // same parity picks the image pool further down.
	    if((nivel_desafio%2)==0){valor_proporcion=77;}else{ valor_proporcion=129;}
	    
	    		    
	    // 2 dp gap between cells, converted to pixels.
	    int padding =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x_1, getResources().getDisplayMetrics());
	    
		int valor_ancho_grid;
		int valor_alto_grid;
		// Number of rows.
		int num_1=num_celdas/num_colum;
		int porcentaje_ancho=98;
		
		int m=(pix*porcentaje_ancho)/100;
		valor_ancho_grid=m/num_colum;
		
		m=(valor_ancho_grid*valor_proporcion)/100;
		valor_alto_grid=num_1*m;
		
		// Shrinks the width share one percent at a time until the grid fits. E.g. 1080 px wide, 4
		// columns, 5 rows, ratio 129, limit 1575: at 91% cells are 245x316, giving 1580 (too
		// tall); at 90% they are 243x313, giving 1565, and the loop stops.
		while(valor_alto_grid>=valor_porcentaje_portada){
			porcentaje_ancho=porcentaje_ancho-1;	
			m=(pix*porcentaje_ancho)/100;
			valor_ancho_grid=m/num_colum;
			
			m=(valor_ancho_grid*valor_proporcion)/100;
			valor_alto_grid=num_1*m;
			
		};
	    	    
	    // Half the space left after the bars and the grid, used to centre the grid vertically
	    // below the top bar.
	    int valor_tamano=((pix2-((alto_pantalla*13)/100))-valor_alto_grid)/2;
	    
	    m=(valor_ancho_grid*valor_proporcion)/100;
	    // From here valor_alto_grid is the height of a single cell, not of the whole grid.
	    valor_alto_grid=m;
	    
		//ancho del grid
	    params2 = new RelativeLayout.LayoutParams((valor_ancho_grid*num_colum)-padding,(valor_alto_grid*num_1)-padding);
			
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		//altura del grid
		params2.topMargin=valor_tamano+altura;
			    
		layout_grid.setLayoutParams(params2);
		   
		
		
		int ancho = valor_ancho_grid;
		int  alto= (valor_ancho_grid*valor_proporcion)/100;
		this.alto=alto-padding;
		// Images are one gap smaller than the cell stride, so neighbours are separated by padding
		// and the grid size above ends without a trailing gap.
		this.ancho=ancho-padding;
			
		mThumbIds = new ImageView[num_celdas];
		estado = new int[num_celdas];
		int y2=num_celdas;
		// Shuffling after each add still leaves a random permutation of 0..num_celdas-1.
		for (int i = 0; i < y2; i++) {
			number.add(i);
			Collections.shuffle(number);
		}//end for
		
		int y1;
		y1=0;y2=125;
		// Odd levels draw image numbers 1..125, even levels 126..250, matching the two cell shapes
		// chosen above.
		if(valor_proporcion==77){y1=125;y2=250;};
		
		for (int i = y1; i < y2; i++) {
			number2.add(i+1);
			Collections.shuffle(number2);
		}//end for
					
		InicioFin inicioFin=new InicioFin();		
		mostrar=inicioFin.getMostrar(num_celdas, number, number2, 0);
			
			
		for (int i = 0; i < mThumbIds.length; i++) {
				mThumbIds[i] = new ImageView(this);
			// The view id equals the array index, so the touch listener can map a view back to
			// estado and mostrar.
			mThumbIds[i].setId(i);
				
				layout_grid.addView(mThumbIds[i]);
					
		}
    	
		int numSpot = 0;
		// Row-major placement: numSpot walks rows top to bottom and columns left to right.
		for (int i = 0; i <(num_celdas/num_colum); i++) {
    		for (int j = 0; j < num_colum; j++) {
			
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.ancho,this.alto);
				params.topMargin = (this.alto + padding) * i;
				params.leftMargin = (this.ancho + padding) * j;
				mThumbIds[numSpot].setLayoutParams(params);
				numSpot++;
			}
    	}
	    
	    int boton_altura=(alto_pantalla*6)/100;
	    params1 = new RelativeLayout.LayoutParams(boton_altura,boton_altura);
	    params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
	    params1.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
	    
	    
	    params1.rightMargin=alto_pantalla/100;
		bt_play=findViewById(R.id.play);	
		bt_play.setLayoutParams(params1);
		
		bt_play.setOnClickListener(new View.OnClickListener() {  
		public void onClick(View v) {
			// Any open score panel is closed first, whatever the button does next.
			RelativeLayout layout1=findViewById(R.id.layoutPuntuacion);
			  if(layout1.isShown()){
				  layout1.removeAllViews(); layout1.setVisibility(View.GONE); 
			  }
		
			// First press: show the faces, disable the button until the countdown ends, then start
			// it.
			if(!iniciado){
				iniciado=true;
				acciones.imageMenu(Desafio.this, bt_play, num_color_fondo, posicion_color, mostrar_fondo,"pausa");
				bt_play.setEnabled(false);
				mostrar_fichas();
				countDown(contador);
			}else{
				// Resume: restore the base from the saved offset and restart the tick loop
				// directly.
				if(parado){
					parado = false;
					mChronometer.setBase(SystemClock.elapsedRealtime()+timeWhenStopped);
					mChronometer.start();
					num_aux_crono=1;
					acciones.imageMenu(Desafio.this, bt_play, num_color_fondo, posicion_color, mostrar_fondo,"pausa");
					mChronometer.setTextColor(color_texto);
					isHandlerStopped = false;
					runnableCode.run();
				}else{
					// Pause: stop the tick loop before saving the offset and stopping the
					// chronometer.
					parado = true;
					isHandlerStopped = true;
					mHandler.removeCallbacks(runnableCode);
					timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
					mChronometer.stop();
					num_aux_crono=3;
					acciones.imageMenu(Desafio.this, bt_play, num_color_fondo, posicion_color, mostrar_fondo,"play_desafio");
					mChronometer.setTextColor(0xFFFF6600);
				}
			}
			} 

		
	    });
		
		 params1 = new RelativeLayout.LayoutParams(altura,altura);
		    params1.leftMargin=x;
		   params1.topMargin=pix2/100;
		boton_menu=findViewById(R.id.boton_config); 
	       
		boton_menu.setLayoutParams(params1);
		boton_menu.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// The menu only opens before play starts, while paused or after the round.
			if(iniciado && !parado){return;}
		    RelativeLayout layout1=findViewById(R.id.layoutPuntuacion);
			  if(layout1.isShown()){
				  layout1.removeAllViews(); layout1.setVisibility(View.GONE); 
			  }
			set_visible(0,0);
			VentanaConfigDesafio ventanaConfig=new VentanaConfigDesafio(Desafio.this);
			// After a finished round the menu offers a reset window instead of the settings.
			if(terminado){
				ventanaConfig.crea_reset_desafio(1,orientacion);
			}else{
			ventanaConfig.creaConfig(Desafio.this);}
			} 
		});
	  
		RelativeLayout layout1=findViewById(R.id.layoutPuntuacion);
		layout1.setVisibility(View.GONE); 
		// At this point every estado is 0, so every cell shows the back image.
		setFrontal();
		colorFuente();
		setColor_menu();
		nombre_imagen="ficha_";
		sonido=new Sonido();
		sonido.crear_soundPool(this);
		
    }//end OnCreate

	/**
	 * Only called when the countdown ends, so the preview faces cannot be tapped.
	 */
	public void setTouch(){
		
		for(ImageView im : mThumbIds){
			im.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					{
			        	 if (event.getAction() == MotionEvent.ACTION_DOWN){
			        		 // View id is the cell index set in onCreate.
			        		 int position=v.getId();
			            	 getPosicion(position);
			            	 return true;
			             }else{return false;}
					}
				}	
			});	
		}
	}
	
	
	public void getPosicion(int position){
		
		
		
		// Accepts a tap only on a face-down cell, outside fase 3 and while not paused.
		if(estado[position]==0 && fase!=3 && !parado){
			
			 numeroCelda=mostrar.get(position);
			 if(!iniciado){
				 mChronometer.setBase(SystemClock.elapsedRealtime());
			     mChronometer.start();
			     iniciado=true;
			}
			String text_res=nombre_imagen+String.valueOf(numeroCelda);
			int name = getResources().getIdentifier(text_res, "drawable", getPackageName());
			
			
			// tokes counts every revealed card, shown live as the move counter.
			tokes++;
			t_tokes.setText(String.valueOf(tokes));
			mostrar( name,  position);
		
		}
	}
			
	
	public void setFrontal(){ 
		
		bitmap=null;
		bitmap=Acciones.color_frontal_fichas(this,num_color_fondo,posicion_color);
		// The back bitmap is scaled once to the cell image size and shared by all face-down cells.
		bitmap = Bitmap.createScaledBitmap(bitmap,ancho,alto,true);
		
		for(int i=0;i<mThumbIds.length;i++){
		     if(estado[i]==0){mThumbIds[i].setImageBitmap(bitmap); }
		}
	}
	
	public void setColor_menu(){
		
		Acciones acciones=new Acciones();
		int color_fondo=acciones.getColor_fondo_boton(mostrar_fondo, num_color_fondo, posicion_color);
		
		
		
		acciones.imageMenu(this, boton_menu, num_color_fondo, posicion_color, mostrar_fondo, "icon_menu");
		boton_menu.setBackground(Acciones.devuelve_state(0, color_fondo));
		bt_play.setBackground(Acciones.devuelve_state(0, color_fondo));
		if(terminado){
			acciones.imageMenu(this, bt_play, num_color_fondo, posicion_color, mostrar_fondo, "icon_replay_1");
			return;
		}else if(!iniciado){
			acciones.imageMenu(this, bt_play, num_color_fondo, posicion_color, mostrar_fondo, "play_desafio");
		}else if(parado){acciones.imageMenu(this, bt_play, num_color_fondo, posicion_color, mostrar_fondo, "play_desafio");
		}else{acciones.imageMenu(this, bt_play, num_color_fondo, posicion_color, mostrar_fondo, "pausa");}
		
		// Equals 2 for any non-zero width, used as the stroke width in pixels.
		int x=(pix*2)/pix;
		int color=0;
		
		// With a full background or posicion_color -5 the bar colour comes from the background
		// colour; otherwise from the cover stroke colour.
		if(mostrar_fondo==1 || posicion_color==-5){
			if(num_color_fondo==-2){
				color=-10053172;
			}else{
				color=Acciones.color_para_pb(num_color_fondo);
			}
		}else{
			//total_fondo
			color=Acciones.color_stroke_portada(num_color_fondo,mostrar_fondo);
		}
		
			
		    GradientDrawable border = new GradientDrawable();
		    border.setColor(Color.TRANSPARENT); // transparent background
		    border.setStroke(x, color); // border in the progress color
		    pb.setBackground(border);
		    pb.getProgressDrawable().setColorFilter(color,PorterDuff.Mode.SRC_IN); 
		    // Inset of stroke width plus 2 on three sides keeps the fill inside the border.
		    pb.setPadding(x+2, x+2, 0, x+2);
		
	}
	public void colorFuente(){
		color_texto=Acciones.color_texto(mostrar_fondo, num_color_fondo, posicion_color);
		   t_nivel.setTextColor(color_texto); 
		   t_tokes.setTextColor(color_texto); 
		   mChronometer.setTextColor(color_texto);
		   
		   if(terminado){((TextView)findViewById(R.id.textoFinal)).setTextColor(color_texto); }
	}
	/**
	 * es_config is remembered so onBackPressed can close an open panel instead of leaving.
	 */
	void set_visible(int valor,int es_config){
		this.es_config=es_config;
		Animaciones animaciones=new Animaciones();
		
		animaciones.anim_layout(Desafio.this, valor, es_config);

	}

	
	public void ocultar_todas(){
		
		 num_ocultar=1; 
		 Animation animationFadeOut;
		 animationFadeOut = AnimationUtils.loadAnimation(Desafio.this, R.anim.fade_puzzle_of);
		 for (int i = 0; i < mThumbIds.length; i++) {
			 // Acts only on matched cells, whose estado holds a drawable id.
			 if(estado[i]!=1 && estado[i]!=0){
				 mThumbIds[i].startAnimation(animationFadeOut);
				 mThumbIds[i].setVisibility(View.GONE);
			 }
		 }
	}
	
	public void mostrar_todas(){
			
			// Reverses ocultar_todas for matched cells and clears the hide setting.
			num_ocultar=0;
			 Animation animationFadeOut;
			 animationFadeOut = AnimationUtils.loadAnimation(Desafio.this, R.anim.fade_puzzle_on);
			 for (int i = 0; i < mThumbIds.length; i++) {
				 if(estado[i]!=1 && estado[i]!=0){
					 mThumbIds[i].startAnimation(animationFadeOut);
					 mThumbIds[i].setVisibility(View.VISIBLE);
				 }
			 }
		 }
	
	
	public Bitmap getBitmap(int id_bitmap){
		Bitmap bitmap = BitmapFactory.decodeResource(resources,id_bitmap);
		// Decodes the full resource and scales it to the cell image size on every reveal.
		bitmap = Bitmap.createScaledBitmap(bitmap,ancho,alto,true);
		return bitmap;
	}
	
	
	public void mostrar(final int resID,final int position) {
		if(fase==1){
			
			sonido.reproducir_mover_sin(num_sonido);
			// A tap during the 600 ms mismatch delay turns the previous pair back at once and
			// cancels the delayed flip.
			if(!completado){terminar_ciclo();}
			id_antigua=resID;
			position_antigua=position;
			mThumbIds[position].setImageBitmap(getBitmap(resID));
			// Marked 1 so the same card cannot be picked as the second card.
			estado[position_antigua]=1;
			fase=2;
		}else if(fase==2){
			id_nueva=resID;
			position_nueva=position;
			estado[position]=1;
			mThumbIds[position].setImageBitmap(getBitmap(resID));
			// Cards match when they resolve to the same drawable resource id.
			if(id_antigua==id_nueva){es_pareja=true;}else{es_pareja=false;}
			terminar_ciclo_pareja();
		}

	}

	public void terminar_ciclo(){
		// Returns early when there is nothing pending, e.g. when the delayed call runs after an
		// early flip-back.
		if(completado){return;}
		estado[position_antigua]=0;
		estado[position_nueva]=0;

		mThumbIds[position_antigua].setImageBitmap(bitmap);
		mThumbIds[position_nueva].setImageBitmap(bitmap);
		completado=true;
		// Cancels the pending delayed flip so it does not run again later.
		handle3.removeCallbacks(runable);
		
	}
	
	public void terminar_ciclo_pareja(){
		
		if(es_pareja){
			sonido.reproducir_final(num_sonido);
			parejas++;
			
			final int aux_1=position_antigua,aux_2=position_nueva;
			// Storing the drawable id keeps the pair revealed and excludes it from taps and
			// setFrontal.
			estado[aux_1]=id_antigua;
			estado[aux_2]=id_nueva;
			
			// Hiding waits 200 ms so the second card is seen before it fades.
			if(num_ocultar==1){
				handle3= new Handler();
				runable = new Runnable() {
				    public void run() {
				    	ocultar(aux_1,aux_2);
			    }}; 
			    handle3.postDelayed(runable, 200);
			}
			comprobar_final();
			completado=true;
			// Input reopens at once for the next attempt.
			fase=1;
	
		}else{
			sonido.reproducir_mover_sin(num_sonido);
			// fase goes back to 1 immediately, so the player may tap again before the 600 ms
			// flip-back.
			completado=false;
			fase=1;

			handle3= new Handler();
			runable = new Runnable() {
			    public void run() {
			    	terminar_ciclo();
		    }}; 
		    handle3.postDelayed(runable, 600);
		}
			
	}
	
	public void comprobar_final(){
		// The round is won when every pair is found, e.g. 20 cells need 10 pairs.
		if((num_celdas/2)==parejas){
			// Returns without finishing when the tick loop has already stopped, such as after a
			// timeout.
			if(isHandlerStopped) return;
			else{
			isHandlerStopped = true;
			mHandler.removeCallbacks(runnableCode);
			parado = true;
			// Saves the negative elapsed time that puntuacion turns into seconds.
			timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
			mChronometer.stop();
			if(mostrar_fondo==1){mChronometer.setTextColor(0xFF99FF00);}else{if(posicion_color==-2){
				mChronometer.setTextColor(0xFF5B8800);}else{mChronometer.setTextColor(0xFF99FF00);}
			}
			num_aux_crono=3;
			
			sonido.reproducir_final(num_sonido);
			RelativeLayout layoutBotones=findViewById(R.id.layoutBotones);
			// Removing the bar and play button ends pause and resume for this round.
			layoutBotones.removeView(pb);
			layoutBotones.removeView(bt_play); 
			
			// Hidden pairs are faded back in 800 ms later so the finished picture is shown.
			if(num_ocultar==1){
				final Handler handler2= new Handler();
			    handler2.postDelayed(new Runnable() {
				    public void run() {
				    	mostrar_todas();
			    }}, 800);
			}
			puntuacion();
			}
			}
		
	}
	public void puntuacion(){
		terminado=true;
		int  tiempo = (int)(timeWhenStopped/1000);
		// Turns the negative offset into whole seconds, e.g. -45300 ms gives 45.
		tiempo=tiempo*-1;
		if(tiempo<0){tiempo=0;}
		SharedPreferences prefs=null;
		int puntuacion_maxima=0;
		prefs = getSharedPreferences("MaximasPrefs",Context.MODE_PRIVATE);
		puntuacion_maxima = prefs.getInt("crono_desafio"+nivel_desafio, 0);
		
		// A stored 0 means no record yet; otherwise only a faster time is saved. Code 2 is passed
		// for a new record and 1 for no record.
		if(tiempo<puntuacion_maxima || puntuacion_maxima==0){
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putInt("crono_desafio"+nivel_desafio,tiempo); 
			prefsEditor.apply();
			//VentanaFinal
		    VentanaFinal ventana=new VentanaFinal(Desafio.this);
		    ventana.texto_desafio(2,color_texto);}else{ //VentanaFinal
		    	 VentanaFinal ventana=new VentanaFinal(Desafio.this);
			    ventana.texto_desafio(1,color_texto);}
	}
	

	public void ocultar(final int id_1, final int	id_2) {

		Animation animationFadeOut;
		 animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_puzzle_of);
		 
		    mThumbIds[id_1].startAnimation(animationFadeOut);
		    mThumbIds[id_2].startAnimation(animationFadeOut);
		    mThumbIds[id_1].setVisibility(View.GONE);
		    mThumbIds[id_2].setVisibility(View.GONE);
	   
	}
	
	protected void onPause(){
		super.onPause(); 
			// num_aux_crono is 1 only while the clock runs, so leaving the screen pauses a running
			// round just like the pause button.
			if(num_aux_crono==1 ){
			timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
			mChronometer.stop();
			isHandlerStopped = true;
			parado = true;
			num_aux_crono=3;
			acciones.imageMenu(Desafio.this, bt_play, num_color_fondo, posicion_color, mostrar_fondo,"play_desafio");
			mChronometer.setTextColor(0xFFDF5900);
			mHandler.removeCallbacks(runnableCode);
			}
	}


	protected void onStop(){
		super.onStop();
		if(num_aux_crono==1 ){
			timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
			mChronometer.stop();
			isHandlerStopped = true;
			parado = true;
			num_aux_crono=3;
			acciones.imageMenu(Desafio.this, bt_play, num_color_fondo, posicion_color, mostrar_fondo,"play_desafio");
			mChronometer.setTextColor(0xFFDF5900);
			mHandler.removeCallbacks(runnableCode);
		}
	}
		
	 public void onResume() {
		    super.onResume();
	 }
	 @Override
	 protected void onDestroy() {
		 	super.onDestroy();
		 	// Clears the view tree under layout1 to drop drawable callbacks and children.
		 	unbindDrawables(findViewById(R.id.layout1));
		    System.gc();
	 }
	 private void unbindDrawables(View view) {
		    // Detaching the background callback stops the drawable from holding a reference to its
		    // view.
		    if (view.getBackground() != null) {
		      view.getBackground().setCallback(null);
		    }
		    if (view instanceof ViewGroup) { ViewGroup viewGroup = (ViewGroup) view;
		      for (int i = 0; i < viewGroup.getChildCount(); i++) {
		        unbindDrawables(viewGroup.getChildAt(i));
		      }
		      // Any exception from removeAllViews is ignored, so the rest of the tree is still
		      // cleared.
		      try {
		    	  							((ViewGroup) view).removeAllViews(); } catch(Exception  e) {}	    	  
		    }
	 }
	
	Sonido sonido;
	int pix,pix2;
	Acciones acciones=new Acciones();
	ImageView bt_play;
	int color_texto;

	/**
	 * Main-thread handler that repeats the tick every 100 ms.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * Set by pause, timeout and win; when true, a tick does nothing and does not repost.
	 */
	private boolean isHandlerStopped = false;
	private final Runnable runnableCode = new Runnable() {
	  public void run() {
		  
	    if(!isHandlerStopped){
	      
	      // Progress shows ticks used so far, while tiempo_desafio counts the ticks left.
	      pb.setProgress(contador);
	   	tiempo_desafio--;
	   	contador++;
	      if(tiempo_desafio<=0){
				isHandlerStopped = true;
				actualizar();
			 }
	      // After a timeout this still posts once more, but that run sees the flag set and stops.
	      mHandler.postDelayed(runnableCode, 100);
	    }
	  }
	};
	
	@Override
	public void onBackPressed() {
		{
			// An open settings panel is animated closed and the main layout back in instead of
			// leaving the screen.
			if(es_config!=0){set_visible(0,es_config);set_visible(1,0);}else{ 
				
				 RelativeLayout layout1=findViewById(R.id.layoutPuntuacion);
				  if(layout1.isShown()){
					  layout1.removeAllViews(); layout1.setVisibility(View.GONE); 
				  }else{
				// With nothing open, returns to Inicio and finishes this activity.
				Intent i = new Intent(Desafio.this, Inicio.class);
				Desafio.this.finish();
				startActivity(i);}
		}
		}
	}
	private void actualizar(){
		// Time ran out: taps stop, the clock turns red and code 0 is passed to the end window.
		parado=true;
		sonido.reproducir_final(num_sonido);
		t_nivel.setText("");
		t_nivel.setTextColor(0xFFFF0000);
		mChronometer.stop();
		mChronometer.setTextColor(0xFFFF0000);
		iniciado = false;  
		terminado=true;
		mHandler.removeCallbacks(runnableCode);
		
		RelativeLayout layoutBotones=findViewById(R.id.layoutBotones);
		layoutBotones.removeView(pb);
		layoutBotones.removeView(bt_play); 
		
		
	    VentanaFinal ventana=new VentanaFinal(Desafio.this);
	    ventana.texto_desafio(0,color_texto);
		
	}
	
	private void countDown(final int count) {
		// Reset on every step, so the tick count starts at zero when play begins.
		contador=0;
		if (count == 0) {
			setTouch();
			t_nivel.setText("");
			setFrontal();
			parado = false;
			bt_play.setEnabled(true);
			runnableCode.run();
			// timeWhenStopped is still 0 on the first start, so the base becomes now.
			mChronometer.setBase(SystemClock.elapsedRealtime()+timeWhenStopped);
			mChronometer.start();
			num_aux_crono=1;
			 
			return;
		}
		t_nivel.setText(String.valueOf(count));

		// Each number fades in over 150 ms and its end starts the next step, so a count of 3 shows
		// 3, 2, 1 before play.
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(150);

		animation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				countDown(count - 1);
			}

			public void onAnimationRepeat(Animation animation) {

			}

		});

		t_nivel.startAnimation(animation);
	}

	public void mostrar_fichas() {
		for (int i = 0; i < mThumbIds.length; i++) {
			// Preview uses the same names as a reveal: "ficha_" plus the cell's image number.
			String texto_nombre2=nombre_imagen+String.valueOf(mostrar.get(i));
			int id1=getResources().getIdentifier(texto_nombre2, "drawable", getPackageName());
			mThumbIds[i].setImageResource(id1);
		}
	}

	/**
	 * 1 while the clock runs, 3 after a pause, win or leaving the screen.
	 */
	int num_aux_crono;
}

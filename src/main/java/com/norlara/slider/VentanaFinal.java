/*
 * Builds the button bar shown when a slider puzzle is finished and can overlay a large view of the
 * solved image. ventana_final reads display preferences, sizes the bar from the screen, takes the
 * image name and photo flag from the calling activity, and adds a cup button (lower levels only),
 * an ok image and a replay button. For puzzles that are not photos it wires the existing show
 * button to ventana_grande. ventana_grande decodes and scales the drawable, may force landscape,
 * and adds a black overlay with the image and its caption; tapping the image removes the overlay.
 */
package com.norlara.slider;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Tamanos;
import com.norlara.paintingspuzzleuno.R;

class VentanaFinal {
	
	/**
	 * The context must be the activity holding layoutBotonesFinal, botonMostrar and chronometer1,
	 * and must be a Slider1 when num_actividad is 3 and a SliderCircular otherwise, because both
	 * are cast from it below.
	 */
	void ventana_final(final Context context, final int es_menor, final int num_actividad, final int p_orientacion) {


		
		 SharedPreferences prefs = context.getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);  
	       // -5 is the value returned when the key was never saved; posicion_color -5 or
	       // mostrar_fondo 1 selects the ok icon and the bright green chronometer, and any other
	       // combination selects ok_2 and the darker green.
	       int posicion_color=prefs.getInt("posicion_color", -5);
	       int mostrar_fondo=prefs.getInt("mostrar_fondo", 1);
	       int num_color_fondo=prefs.getInt("num_color_fondo", -5);
	       // Any value but 0 tells the score popup that it was opened from a game screen.
	       final int valor_llamada=1;
		
		
		int x=context.getResources().getDisplayMetrics().widthPixels;
		int y =context.getResources().getDisplayMetrics().heightPixels;

		// medida de referencia para el tamaño de los botones
		int referencia = y;
        // Button size follows the screen height, except in activity 3 when p_orientacion is not 1,
        // where the width is used instead.
        if ((num_actividad==3) && (p_orientacion!=1)) {
            referencia = x;
        }

		final int ancho_pantalla=x;
		final int alto_pantalla=y;

		// Integer division truncates: with a reference of 1920 pixels, 7*1920/100 gives buttons
		// 134 pixels square.
		int size_boton= 7*referencia / 100;        
		
		Activity activity=  ((Activity)context);
		RelativeLayout layout = activity.findViewById(R.id.layoutBotonesFinal);
        
        // The bar spans 96% of the screen width, is one button tall and sits 1% of the screen
        // height above the bottom.
        LayoutParams params = new LayoutParams( 96*x/100, size_boton);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.bottomMargin = y/100;
        layout.setLayoutParams(params);
        Animation animationFade;
        animationFade = AnimationUtils.loadAnimation(context, R.anim.fade_puzzle);
        layout.startAnimation(animationFade);
       
        final String nombre_imagen;
        final int es_foto;
        
        if (num_actividad==3){
        	   Slider1 activity_1=  ((Slider1)context);
        	   nombre_imagen=activity_1.nombre_imagen;
        	   es_foto=activity_1.es_foto;
        	}
        	else{
        		SliderCircular activity_circular=  ((SliderCircular)context);
        		nombre_imagen=activity_circular.nombre_imagen;
        		es_foto=activity_circular.es_foto;
        	}

      //SOLO NIVELES INFERIORES

        if (es_menor==1){
        	
        LayoutParams params2 = new LayoutParams( size_boton, size_boton);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        final Button button = new Button(context);
        layout.addView(button,params2);       
        button.setBackgroundResource(R.drawable.bt_copa);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	PuntuacionSlider puntuacion = new PuntuacionSlider(context);
    			puntuacion.creaPuntuacion(ancho_pantalla,alto_pantalla,num_actividad,valor_llamada);
            }
			

        });
        }
        
        // params4 gets no rule, so the ok image sits at the bar's top-left corner, while the cup
        // is centred and replay is on the right.
        LayoutParams params4 = new LayoutParams( size_boton, size_boton);

        ImageView  img_ok = new ImageView (context);
        layout.addView(img_ok,params4); 
        
        if ((posicion_color==-5) || (mostrar_fondo==1)){
        img_ok.setImageResource(R.drawable.ok);
        }
        else{
            img_ok.setImageResource(R.drawable.ok_2);
        }
        
    	Acciones acciones=new Acciones();        
		final int color_fondo_boton=acciones.getColor_fondo_boton(mostrar_fondo, num_color_fondo, posicion_color);
        
        LayoutParams params3 = new LayoutParams( size_boton, size_boton);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        final ImageView  img = new ImageView (context);
        
		acciones.imageMenu(context, img,num_color_fondo,posicion_color,mostrar_fondo,"icon_replay_1");
        
        img.setBackground(Acciones.devuelve_state(0,color_fondo_boton));
        
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Replay always starts a new game, never a saved one.
                Acciones.reset(context, nombre_imagen, es_foto, 0, num_actividad, 0, 0);

            }

        });
        
        layout.addView(img,params3); 
        // Photos get no large view; for non-photos the show button opens ventana_grande.
        if (es_foto==0){
        	ImageView  img_mostrar = activity.findViewById(R.id.botonMostrar);
            acciones.imageMenu(context, img_mostrar,num_color_fondo,posicion_color,mostrar_fondo,"icon_mostrar_1");
        
    	img_mostrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	if (num_actividad==3){
            ventana_grande(context, ancho_pantalla, alto_pantalla, nombre_imagen, num_actividad);
            }
            else{
            // The circular puzzle opens the drawable whose name carries the g_ prefix, and the
            // caption below is looked up under that same prefixed name.
            ventana_grande(context, ancho_pantalla, alto_pantalla, "g_"+nombre_imagen, num_actividad);
            }
            }
        });
	}
        
    	Chronometer reloj = activity.findViewById(R.id.chronometer1);
    	
    	if((posicion_color==-5) || (mostrar_fondo==1)){
    		reloj.setTextColor(Color.rgb(153, 255, 0));
    	}
    	else{
    		reloj.setTextColor(Color.rgb(91, 136, 0));
    	}
	}

	/**
	 * The image keeps its aspect ratio and is scaled to at most 94% of the available width and
	 * under 88% of the available height. In the circular activity a landscape image swaps the two
	 * screen dimensions, because the screen is forced to landscape.
	 */
	private void ventana_grande(final Context context,int ancho_,final int alto_,String nombre_imagen,final int num_actividad) {

			final int ancho_pantalla=ancho_;
			final int alto_pantalla=alto_;
			
	        final int orientacion;
			int imgID = context.getResources().getIdentifier(nombre_imagen, "drawable", context.getPackageName());
	
	        final Bitmap imagen =BitmapFactory.decodeResource(context.getResources(), imgID);

	        
	        final int ancho_original=imagen.getWidth();
	        final int alto_original=imagen.getHeight();
	        int nuevo_ancho;
	        int nuevo_alto;
	        
	        // Only images taller than wide count as portrait; a square image takes the landscape
	        // branch.
	        if (alto_original>ancho_original){
	        	orientacion=1;
	        	
	        	nuevo_ancho=ancho_pantalla;
	        	nuevo_alto=alto_pantalla;
	        	
	        	
	        }else{
		        if (num_actividad==4){ 
		        ((SliderCircular)context).orientacion=2;	
		        nuevo_ancho=alto_pantalla;
		        nuevo_alto=ancho_pantalla;
		        }
		        else{
		        	nuevo_ancho=ancho_pantalla;
		        	nuevo_alto=alto_pantalla;
		        }
	        	orientacion=2;

	        }
	        
	       if (orientacion==2){
	    	   ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	   		
	   	   }
	        
	    	// Example, 1080x1920 portrait screen, 800x600 image, circular activity: the swap gives
	    	// width 1920 and height 1080. The width becomes 1804 and the ratio 600*100/800 = 75.
	    	// The maximum height is 950 and the first height is 1353. The loop then lowers the
	    	// width to 1266, giving a height of 949.
	    	nuevo_ancho=94*nuevo_ancho/100;
	    	// The ratio is a whole percentage, so the scaled image can lose up to one percent of
	    	// its true aspect ratio.
	    	int proporcion=alto_original*100/ancho_original;
	    	int alto_maximo=88*nuevo_alto/100;
	    	nuevo_alto=nuevo_ancho*proporcion/100;
	    	
	    	// se reduce el ancho hasta que el alto quede por debajo del 88% disponible
	    	while (nuevo_alto>=alto_maximo){
	    		nuevo_ancho=nuevo_ancho-1;
	    		nuevo_alto=nuevo_ancho*proporcion/100;
	    	}

	    	
	        final Bitmap imagen_escalada=Bitmap.createScaledBitmap(imagen, nuevo_ancho, nuevo_alto, true);

	    	
            RelativeLayout relativeLayout1 = ((Activity)context).findViewById(R.id.layout1);

			LayoutParams params1 = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			
		    final RelativeLayout relativeLayout2 = new RelativeLayout(context);
		    relativeLayout2.setBackgroundColor(Color.BLACK);
		    // The fixed id 301 lets the click handler find and remove this overlay; id 102 on the
		    // image lets the caption be placed below it.
		    relativeLayout2.setId(301);
	    	relativeLayout1.addView(relativeLayout2,params1);

            LayoutParams params2 = new LayoutParams( imagen_escalada.getWidth(), imagen_escalada.getHeight());
            params2.addRule (RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
            params2.topMargin=2*alto_pantalla/100;
            ImageView imageView = new ImageView (context);
            
            relativeLayout2.addView(imageView,params2);
            imageView.setId(102);
            imageView.setImageBitmap(imagen_escalada);
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                	// Removing the overlay closes the large view; portrait is restored only in the
                	// circular activity and only if landscape was forced above.
                	RelativeLayout relativeLayout3 = ((Activity)context).findViewById(301);
                	relativeLayout1.removeView(relativeLayout3);
                	if ((num_actividad==4) && (orientacion==2)){
                	((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                	}
                
               }
           });

            Tamanos t=new Tamanos();
            int size_fuente=t.size_fuente(context);
            
            
            
            

            LayoutParams params4 = new LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            
            params4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params4.addRule(RelativeLayout.BELOW, 102);
            final TextView texto_imagen_grande = new TextView (context);

            relativeLayout2.addView(texto_imagen_grande,params4); 
            
            
            
            // The caption is the string resource named like the drawable, looked up in the fixed
            // application package rather than context.getPackageName().
            texto_imagen_grande.setText(context.getResources().getIdentifier(nombre_imagen, "string","com.norlara.paintingspuzzleuno"));

            
            texto_imagen_grande.setGravity(Gravity.BOTTOM);
            texto_imagen_grande.setTextSize(size_fuente);
            texto_imagen_grande.setTextColor(Color.WHITE);
            
            


        }

	
}

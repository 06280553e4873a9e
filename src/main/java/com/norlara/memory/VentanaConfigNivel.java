/*
 * Builds two settings panels for the memory game inside layouts that the hosting activity already
 * holds: a six-row options panel and a reset panel with player count, orientation and a level
 * slider. Each row is a full-width button whose right-hand icon is swapped by name to show the
 * current value. Toggles flip between two values, update the activity where it keeps a copy, and
 * are persisted with Acciones.edit_put. Icon sizes come from aux_pix2, which each panel builder
 * sets from the orientation before calling poner_juga, so the icons always follow whichever panel
 * was built last.
 */
package com.norlara.memory;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Colores;
import com.norlara.main_activity.Fondo;
import com.norlara.main_activity.Tamanos;
import com.norlara.paintingspuzzleuno.R;

/**
 * Holds the hosting context plus the screen size in pixels, which is captured once in the
 * constructor and scales every margin, height and icon in both panels.
 */
class VentanaConfigNivel {


    /**
     * Used both as a Context and, through casts, as the hosting Activity, MemorionNivel or Inicio,
     * so it must be one of those activities.
     */
    private final Context context;
    /**
     * Width and height of the display at construction time; they are not refreshed if the screen
     * later rotates.
     */
    private final int pix;
    private final int pix2;
    /**
     * Width and height as seen in the chosen orientation: equal to pix and pix2 when orientacion
     * is 1, swapped otherwise. They are shared with poner_juga, so they must be set before any
     * icon is placed.
     */
    private int aux_pix;
    private int aux_pix2;

    VentanaConfigNivel(Context context){
        this.context = context;
        pix = this.context.getResources().getDisplayMetrics().widthPixels;
        pix2 = this.context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Fills the existing layoutConfig view with six option rows and a bottom strip holding back
     * and replay icons; the row listeners get the shared toggle arrays so their changes stay
     * visible to each other.
     */
    void creaConfig_nivel(final MemorionNivel mN){
        RelativeLayout layoutConfig = ((Activity) context ).findViewById(R.id.layoutConfig);

        ((MemorionNivel)context).set_visible(1,1);

        // Single-element arrays hold the toggles, so the listeners of all rows read and change the
        // same values.
        final  int[] numSonido = {mN.num_sonido};
        final  int[] numOcultar = {mN.num_ocultar};
        final  int[] numAnimacion = {mN.num_animacion};
        final  int[] numCrono = {mN.num_cronometro};

        // Background rules: a colour is used only if mostrar_fondo is not 1 and num_color_fondo
        // has been stored, where -5 marks that no value exists; otherwise color_fondo stays 0,
        // which is a fully transparent ARGB value.
        SharedPreferences prefe = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        int num_fondo = prefe.getInt("num_color_fondo",-5);
        int mostrar = prefe.getInt("mostrar_fondo",1);

        Acciones A = new Acciones();
        int color_fondo= 0;
        if(mostrar!=1 && num_fondo!=-5){
            color_fondo = Fondo.setColor_fondo_config(num_fondo);
        }

        int stroke = context.getResources().getColor(R.color.stroke_fondo);

        layoutConfig.setBackgroundColor(color_fondo); //color fondo


        String[] textos =   new String[]{context.getResources().getString(R.string.sonido),
                                         context.getResources().getString(R.string.mostrar_crono),
                                         context.getResources().getString(R.string.opciones_ocultar),
                                         context.getResources().getString(R.string.animacion),
                                         context.getResources().getString(R.string.fondo_puzzle),
                                         context.getResources().getString(R.string.puntuaciones)
                                        };


        // Each row is 14% of the display height, for example 280 px on a 2000 px tall screen.
        int altoBoton =  pix2 * 14 / 100;

        // With orientacion 1 the stored width and height are used as they are; any other value
        // swaps them so the percentage sizes below stay relative to the matching side.
        if (mN.orientacion == 1) {  //portrait
            aux_pix = pix;
            aux_pix2 = pix2;
        } else {  //landscape
            aux_pix = pix2;
            aux_pix2 = pix;
        }

        int tamText = aux_pix * 4 / 100;   //margen interior de los botones


        int tam = new Tamanos().size_fuente(context); //tamaño de letra

        // Any nonzero aux_pix cancels out, so the border width is always 2 px here.
        int stroke2 = aux_pix* 2 / aux_pix; //ancho borde


        int margen_arriba = 0;




        // Row index i doubles as the view id, which click_config_nivel switches on, so the order
        // of textos must match the cases there.
        final Button[] boton_config = new Button[6];


        for (int i = 0; i < 6; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,altoBoton);
            // Each row is pulled up by one border width per index so adjacent borders overlap into
            // a single line; with altoBoton 280, row 3 starts at 3*280 - 3*2 = 834.
            params.topMargin = margen_arriba + (altoBoton * i) -(stroke2 *i);
            // Negative side margins push the left and right borders just off the panel so only the
            // horizontal dividers show.
            params.rightMargin = params.leftMargin = -stroke2;

            boton_config[i] = new Button(context);
            boton_config[i].setId(i);
            boton_config[i].setText(textos[i]);
            boton_config[i].setTextSize(tam);
            boton_config[i].setTextColor(Color.WHITE);
            boton_config[i].setGravity(Gravity.CENTER_VERTICAL);

            boton_config[i].setPadding(tamText,0,tamText,0);

            boton_config[i].setBackground(  A.devuelve_state_config(stroke2, stroke, color_fondo)  );

            layoutConfig.addView(boton_config[i], params);
            // A new listener per row, but all share the same arrays, the same button array and the
            // same background values read above.
            boton_config[i].setOnClickListener(new ConfigNivelClickListener(this, numSonido, boton_config, numCrono, numOcultar, mN, numAnimacion, mostrar, num_fondo));
        }


        // Initial icons reflect the values copied from mN; the names are built from each toggle,
        // for example btn_check_0 or btn_check_1, so both variants must exist as drawables.
        poner_juga("btn_check_"+numSonido[0], boton_config[0]);
        poner_juga("btn_check_"+numCrono[0], boton_config[1]);
        poner_juga("btn_check_"+numOcultar[0], boton_config[2]);
        poner_juga("btn_check_"+numAnimacion[0], boton_config[3]);
        poner_juga("btn_colores", boton_config[4]);
        poner_juga("icon_copa_0", boton_config[5]);


        // Bottom strip is 94% of the screen width, centred; the gap below it is 3% of the height
        // in portrait and 1% otherwise.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams( pix * 94 / 100,ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        if(mN.orientacion == 1){   params3.bottomMargin = pix2 * 3/100;  }else{  params3.bottomMargin = pix2/100;  }

        RelativeLayout layoutAtrasConfig = new RelativeLayout(context);
        layoutConfig.addView(layoutAtrasConfig, params3);


        // Back and replay icons are 7% of aux_pix2, square.
        int tamBotones2 = aux_pix2 * 7 / 100;

        RelativeLayout.LayoutParams paramsBack = new RelativeLayout.LayoutParams(tamBotones2,tamBotones2);
        paramsBack.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        ImageView backConfig = new ImageView(context);
        backConfig.setBackground(  A.devuelve_state_config(0, stroke, color_fondo)  );
        backConfig.setImageResource(R.drawable.icon_back_1);
        layoutAtrasConfig.addView(backConfig,paramsBack);
        // Back resets es_config to 0 on the activity and then makes two set_visible calls; the
        // order of those calls is kept as written.
        backConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MemorionNivel) context).es_config = 0;
                ((MemorionNivel)context).set_visible(0,1);
                ((MemorionNivel) context).set_visible(1,0);
            }
        });


        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(tamBotones2,tamBotones2);
        params4.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        ImageView repetir = new ImageView(context);
        repetir.setBackground(  A.devuelve_state_config(0, stroke, color_fondo)  );
        repetir.setImageResource(R.drawable.icon_replay);
        layoutAtrasConfig.addView(repetir,params4);
        // Replay makes one set_visible call and then builds the reset panel with donde 1, so that
        // panel's back and final visibility calls go to MemorionNivel.
        repetir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MemorionNivel)context).set_visible(0,1);
                crea_reset_nivel(1, mN.orientacion);
            }
        });

    }

    /**
     * Dispatches on the id of the clicked row, which is its index set in creaConfig_nivel; each
     * toggle case writes the new value to its shared array, refreshes the row icon and persists it
     * under its preference key.
     */
    void click_config_nivel(int[] numSonido, Button[] boton_config, int[] numCrono, int[] numOcultar, MemorionNivel mN, int[] numAnimacion, int mostrar, int num_fondo, View v) {
        switch (v.getId()){
            case 0:
                // Sound flips between 0 and 1; any value other than 0 becomes 0.
                if(numSonido[0] ==0){numSonido[0] = 1;}else{numSonido[0] = 0;}
                ((MemorionNivel) context).num_sonido = numSonido[0];
                poner_juga("btn_check_"+numSonido[0], boton_config[0]);
                Acciones.edit_put(context,"num_sonido",numSonido[0]);
                break;

            case 1:
                if(numCrono[0] ==0){numCrono[0]=1;}else{numCrono[0] =0;}
                ((MemorionNivel)context).visivilidad_crono(numCrono[0]);
                ((MemorionNivel) context).num_cronometro = numCrono[0];
                poner_juga("btn_check_"+numCrono[0], boton_config[1]);
                Acciones.edit_put(context,"num_cronometro",numCrono[0]);
                break;

            case 2:
                // Unlike the other toggles, the hide option acts on mN directly: switching to 1
                // hides all and switching to 0 shows all, and the value is persisted without being
                // copied to an activity field.
                if(numOcultar[0] ==0){numOcultar[0] = 1; mN.ocultar_todas();}else{numOcultar[0] = 0; mN.mostrar_todas();}
                poner_juga("btn_check_"+numOcultar[0], boton_config[2]);
                Acciones.edit_put(context,"num_ocultar",numOcultar[0]);
                break;
            case 3:
                if(numAnimacion[0] ==0){numAnimacion[0] = 1;}else{numAnimacion[0] = 0;}
                ((MemorionNivel) context).num_animacion = numAnimacion[0];
                poner_juga("btn_check_"+numAnimacion[0], boton_config[3]);
                Acciones.edit_put(context,"num_animacion",numAnimacion[0]);
                break;
            // Opens colour configuration after two set_visible calls on the activity, passing 11
            // and the screen size to Colores.config_color.
            case 4:
                ((MemorionNivel) context).set_visible(0,1);
                ((MemorionNivel) context).set_visible(1,0);
                new Colores().config_color(context,11, mN.pix, pix2);
                break;
            case 5:
                VentanaPuntuacion vp = new VentanaPuntuacion(context);
                // The score window receives the same background settings that
                // creaConfig_nivel read.
                vp.creaPuntuacion(pix,pix2,mostrar,num_fondo,0);
                break;
            case 7:
                ((MemorionNivel) context).set_visible(0,1);
                crea_reset_nivel(1, mN.orientacion);
                break;
        }
    }


    /**
     * Puts the drawable named juga on the right side of button b, sized as a square 6% of aux_pix2
     * (for example 108 px when aux_pix2 is 1800).
     */
    private void poner_juga(String juga,  Button b){
        int tamBotones = aux_pix2 * 6 / 100;
        // The drawable is found by its name at runtime, so a name that does not exist in the
        // package's drawables gives no valid resource id.
        int resId = context.getResources().getIdentifier(juga, "drawable", context.getPackageName());

        Drawable drawable = ContextCompat.getDrawable(context,resId);
        // setCompoundDrawables uses the drawable's own bounds, so without setBounds the icon would
        // be drawn at zero size.
        if(drawable!= null){
            drawable.setBounds(0, 0, tamBotones, tamBotones);
        }

        b.setCompoundDrawables(null, null, drawable, null);
    }


    /**
     * Builds the reset panel in the layoutReset view; donde 0 means the context is Inicio and any
     * other value means MemorionNivel, which selects the activity cast in the back handler and at
     * the end.
     */
    void crea_reset_nivel(final int donde, int orientacion1){
        RelativeLayout layout = ((Activity) context).findViewById(R.id.layoutReset);

        String[] reset_texto = new String[]{ context.getResources().getString(R.string.opciones_jugador),
                context.getResources().getString(R.string.orientacion)
        };

        SharedPreferences nivelPrefe = context.getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
        // Level, player count and orientation are held in one-element arrays so the listeners can
        // change them; the level defaults to 1 and the player count to 1 when not stored.
        final int[] nivel1 = {nivelPrefe.getInt("nivel_nivel",1)};

        final int[] orientacion = {orientacion1};
        final int[] num_juga = {nivelPrefe.getInt("num_jugadores",1)}; //NUMERO DE JUGADORES;


        int num_fondo = nivelPrefe.getInt("num_color_fondo",-5);
        int mostrar = nivelPrefe.getInt("mostrar_fondo",1);

        Acciones A = new Acciones();
        int color_fondo= 0;
        // Same background rule as the options panel: a colour only when mostrar_fondo is not 1 and
        // num_color_fondo is stored.
        if(mostrar!=1 && num_fondo!=-5){
            color_fondo = Fondo.setColor_fondo_config(num_fondo);
        }

        int stroke = context.getResources().getColor(R.color.stroke_fondo);

        layout.setBackgroundColor(color_fondo); //color fondo





        // Rows here are taller, 22% of the display height, because only three rows are shown.
        int altoBoton =  pix2 * 22 / 100;

        // Uses the orientation passed in, before any toggle, to choose the width and height that
        // poner_juga will use.
        if (orientacion[0] == 1) {  //portrait
            aux_pix = pix;
            aux_pix2 = pix2;
        } else {  //landscape
            aux_pix = pix2;
            aux_pix2 = pix;
        }


        int tamText = aux_pix * 4 / 100;   //margen interior de los botones


        int tam = new Tamanos().size_fuente(context); //tamaño de letra

        // Evaluates to 2 for any nonzero aux_pix, as in the options panel.
        int stroke2 = aux_pix* 2 / aux_pix; //ancho borde


        int margen_arriba = 0;


        final Button[] boton_reset = new Button[2];

        final TextView mostrar_nivel;
        final int[] echo = {0};
        // NivelesPrefe stores one flag per level under the key "nivel" plus its number; a stored 1
        // turns the level number green, both here and in the slider listener.
        final SharedPreferences nivelesPrefe = context.getSharedPreferences("NivelesPrefe",Context.MODE_PRIVATE);
        int cuantosHechos = nivelesPrefe.getInt("nivel"+ nivel1[0],0);


        for (int i = 0; i < 2; i++) {

            boton_reset[i] = new Button(context);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,altoBoton);
            // Same overlap rule as the options rows: each row moves up 2 px per index so the
            // borders merge.
            params.topMargin = margen_arriba + (altoBoton * i) -(stroke2 *i);
            params.rightMargin = params.leftMargin = -stroke2;

            boton_reset[i].setId(i);
            boton_reset[i].setText(reset_texto[i]);
            boton_reset[i].setTextSize(tam);
            boton_reset[i].setTextColor(Color.WHITE);
            boton_reset[i].setGravity(Gravity.CENTER_VERTICAL);
            boton_reset[i].setPadding(tamText,0,tamText,0);
            boton_reset[i].setBackground(  A.devuelve_state_config(stroke2, stroke, color_fondo)  );
            layout.addView(boton_reset[i], params);

            // Both rows share one listener shape, which switches on the view id (0 or 1) set just
            // above.
            boton_reset[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case 0:
                            // Player count flips between 1 and 2; any stored value other than 1
                            // becomes 1 on the first tap.
                            if(num_juga[0] ==1){num_juga[0] = 2;}else{num_juga[0] = 1;}
                            poner_juga("jugadores_"+num_juga[0], boton_reset[0]);
                            Acciones.edit_put(context,"num_jugadores",num_juga[0]);
                            break;

                        case 1:
                            // Orientation flips between 1 and 2 and is persisted, but the panel
                            // keeps its current sizes because aux_pix and aux_pix2 are not
                            // recomputed here.
                            if(orientacion[0] ==1){orientacion[0]= 2;}else{orientacion[0] = 1;}
                            poner_juga("orientacion_"+orientacion[0], boton_reset[1]);
                            Acciones.edit_put(context,"orientacion",orientacion[0]);
                            break;

                        case 2:
                            Acciones.reset(context,"", 0,0,11,0,0);
                            break;
                    }
                }
            });
        }

        // Initial icons come from the stored player count and the passed orientation, for example
        // jugadores_1 and orientacion_1.
        poner_juga("jugadores_"+num_juga[0], boton_reset[0]);
        poner_juga("orientacion_"+orientacion[0], boton_reset[1]);


        RelativeLayout.LayoutParams paramsAtras = new RelativeLayout.LayoutParams( pix * 94 / 100,ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsAtras.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        paramsAtras.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);

        // Bottom margin follows the orientation passed in, not the toggled value.
        if(orientacion1 == 1){   paramsAtras.bottomMargin = pix2 * 3/100;  }else{  paramsAtras.bottomMargin = pix2/100;  }

        RelativeLayout layoutAtrasConfig = new RelativeLayout(context);
        layout.addView(layoutAtrasConfig, paramsAtras);


        int tamBotones2 = aux_pix2 * 7 / 100;

        RelativeLayout.LayoutParams paramsBack = new RelativeLayout.LayoutParams(tamBotones2,tamBotones2);
        paramsBack.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);

        ImageView backConfig = new ImageView(context);
        backConfig.setBackground(  A.devuelve_state_config(0, stroke, color_fondo)  );
        backConfig.setImageResource(R.drawable.icon_back_1);
        layoutAtrasConfig.addView(backConfig,paramsBack);
        backConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to whichever activity built the panel with two set_visible calls; a
                // context of the other type would fail the cast.
                if(donde == 0){
                    ((Inicio)context).set_visible(0,2);
                    ((Inicio) context).set_visible(1,0);
                }else{
                    ((MemorionNivel) context).set_visible(0,2);
                    ((MemorionNivel) context).set_visible(1,0);
                }
            }
        });



        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(tamBotones2,tamBotones2);
        params4.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);

        ImageView jugar = new ImageView(context);
        jugar.setBackground(  A.devuelve_state_config(0, stroke, color_fondo)  );
        jugar.setImageResource(R.drawable.play);
        layoutAtrasConfig.addView(jugar,params4);

        // The play icon calls Acciones.reset with the same arguments as in the row listener above.
        jugar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Acciones.reset(context,"", 0,0,11,0,0);
            }
        });


        // Third row: a bordered container holding a label on the left, the level number on the
        // right and the slider centred between them.
        RelativeLayout layout2 = new RelativeLayout(context);
        layout2.setBackground(  A.devuelve_state_config(stroke2, stroke, color_fondo)  );
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params5.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        TextView mostrarTexto = new TextView(context);
        mostrarTexto.setText(context.getResources().getText(R.string.niveles2));
        mostrarTexto.setTextSize(tam);
        mostrarTexto.setTextColor(Color.WHITE);
        layout2.addView(mostrarTexto, params5);


        RelativeLayout.LayoutParams params6= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params6.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);

        mostrar_nivel = new TextView(context);
        mostrar_nivel.setTextSize(tam);

        mostrar_nivel.setText(String.valueOf(nivel1[0]));
        layout2.addView(mostrar_nivel, params6);

        // The starting colour is set here because the slider listener is only attached after the
        // starting progress is set, so it does not run for it.
        if(cuantosHechos == 1){
            mostrar_nivel.setTextColor(0xff92e123);
        }else{
            mostrar_nivel.setTextColor(Color.WHITE);
        }

        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,altoBoton);
        // Placed as row index 2 with the same 2 px overlap, so it joins the two buttons above.
        params7.topMargin = margen_arriba + (altoBoton * 2) - (stroke2*2);

        // Right padding of 6% of the width keeps the level number clear of the border.
        layout2.setPadding(tamText,0,pix * 6 / 100,0);

        params7.rightMargin =params7.leftMargin =-stroke2;

        layout.addView(layout2, params7);

        // The slider is built from a themed context and its thumb and track drawables are then
        // replaced; it spans 60% of the width.
        ContextThemeWrapper ctw = new ContextThemeWrapper( context, R.style.SeekBarAppTheme);
        RelativeLayout.LayoutParams paramsBarra = new RelativeLayout.LayoutParams( pix * 60 / 100,ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsBarra.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);

        SeekBar nivel = new SeekBar(ctw);

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.apptheme_scrubber_control_selector_holo_light);
        nivel.setThumb(drawable);

        Drawable draw = ContextCompat.getDrawable(context, R.drawable.apptheme_scrubber_progress_horizontal_holo_light);
        nivel.setProgressDrawable(draw);

        layout2.addView(nivel, paramsBarra);
        // Progress runs 0 to 100, split into ten bands of ten values, one per level.
        nivel.setMax(100);

        // Each level from 1 to 10 starts in the middle of its band, 10 * level - 5; for example
        // level 4 gives 35. A stored level outside 1 to 10 leaves the progress at 0, while the
        // text still shows the stored number.
        switch (nivel1[0]){
            case 1: nivel.setProgress(5);
                break;
            case 2: nivel.setProgress(15);
                break;
            case 3: nivel.setProgress(25);
                break;
            case 4: nivel.setProgress(35);
                break;
            case 5: nivel.setProgress(45);
                break;
            case 6: nivel.setProgress(55);
                break;
            case 7: nivel.setProgress(65);
                break;
            case 8: nivel.setProgress(75);
                break;
            case 9: nivel.setProgress(85);
                break;
            case 10: nivel.setProgress(95);
                break;
        }


        // Runs for every progress change, both while dragging and for programmatic changes made
        // after this point.
        nivel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged( SeekBar seekBar,int progres, boolean b) {
                // Maps progress to a level as progress / 10 + 1, capped at 10: 0 to 9 gives 1, 35
                // gives 4, and 90 to 100 all give 10.
                if(progres>=0&& progres<10){
                    nivel1[0] = 1;
                }else if(progres>9&& progres<20){
                    nivel1[0] = 2;
                }else if(progres>19&& progres<30){
                    nivel1[0] = 3;
                }else if(progres>29&& progres<40){
                    nivel1[0] = 4;
                }else if(progres>39&& progres<50){
                    nivel1[0] = 5;
                }else if(progres>49&& progres<60){
                    nivel1[0] = 6;
                }else if(progres>59&& progres<70){
                    nivel1[0] = 7;
                }else if(progres>69&& progres<80){
                    nivel1[0] = 8;
                }else if(progres>79&& progres<90){
                    nivel1[0] = 9;
                }else if(progres>89){
                    nivel1[0] = 10;
                }
                mostrar_nivel.setText(String.valueOf(nivel1[0]));
                // Re-reads the flag of the newly selected level on each change so the number turns
                // green or white as the thumb moves.
                echo[0] = nivelesPrefe.getInt("nivel"+ nivel1[0],0);
                if(echo[0] == 1){
                    mostrar_nivel.setTextColor(0xff92e123);
                }else{
                    mostrar_nivel.setTextColor(Color.WHITE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The level is saved only when a touch drag ends, so the intermediate values seen
                // while dragging are not written.
                Acciones.edit_put(context,"nivel_nivel",nivel1[0]);
            }
        });

        // The panel is made visible only after all its views are added, through the same activity
        // cast chosen by donde.
        if(donde == 0){
            ((Inicio)context).set_visible(1,2);
        }else{
            ((MemorionNivel)context).set_visible(1,2);
        }


    }

}

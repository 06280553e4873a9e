/*
 * Builds the end-of-round bar at the bottom of the current screen for memory levels, topics and
 * challenges. The constructor reads display settings from the "MisPreferencias" preferences and
 * the screen size once, and every builder sizes its views from pix, pix2 and aux_pix2.
 * ventana_final_nivel checks and stores a one-player level record, then adds next and replay
 * buttons. texto_desafio sets the challenge result text and then reaches setBotones through
 * ventana_final_desafio, while ventana_final_topic goes straight to setBotones. The Context must
 * be an Activity whose layout holds layoutBotones, layoutContenedor and textoFinal, because each
 * builder casts it and looks those views up.
 */
package com.norlara.memory;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlara.main_activity.Acciones;
import com.norlara.paintingspuzzleuno.R;

public class VentanaFinal {
    
    /**
     * Used for resources and also cast to Activity for findViewById, so it has to be an Activity.
     */
    private final Context context;
    /**
     * The three settings below default to -2, 1 and 1 when unset; together they pick button tints
     * and which ok image is shown.
     */
    private final int num_color_fondo;
    private final int mostrar_fondo;
    private final int posicion_color;
    /**
     * Screen width and height in pixels, fixed at construction and never refreshed afterwards.
     */
    private final int pix;
    private final int pix2;
    /**
     * Base length for every square button: the screen height when the stored orientation is 1, the
     * width otherwise.
     */
    private final int aux_pix2;

    VentanaFinal(Context context){

        this.context = context;

        SharedPreferences prefs = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        num_color_fondo = prefs.getInt("num_color_fondo",-2);
        mostrar_fondo = prefs.getInt("mostrar_fondo",1);
        posicion_color = prefs.getInt("posicion_color",1);

        int orientacion = prefs.getInt("orientacion",1);

        pix = context.getResources().getDisplayMetrics().widthPixels;
        pix2 = (context.getResources().getDisplayMetrics().heightPixels);

        if (orientacion == 1){

            aux_pix2 = pix2;
        }else{

            aux_pix2 = pix;
        }

    }

    /**
     * num_memory goes straight to setBotones, so 0 shows the start image with replay code 44, and
     * any other value becomes the replay reset code itself.
     */
    void ventana_final_topic(int num_memory) {

        setBotones(num_memory);
    }

//----------------------------------------------------------------------------------------------------------------------------
// VENTANA FINAL PARA NIVEL
//----------------------------------------------------------------------------------------------------------------------------

    void ventana_final_nivel(final int num_all_nivel, int num_jugadores, final long resultado_tiempo, final int resultado_toques){

        // Bar sizing example: with pix 1080 and aux_pix2 1920 the bar is 1036 by 134 px, each
        // button is 134 by 134 px, and the bottom margin is pix2/100.
        RelativeLayout layoutBotones = ((Activity) context).findViewById(R.id.layoutBotones);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((pix * 96) / 100, (aux_pix2 * 7) / 100);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.bottomMargin = pix2/100;
        layoutBotones.setLayoutParams(params);

        // The fade runs on the whole bar, so the buttons added below fade in with it.
        Animation animacion = AnimationUtils.loadAnimation(context, R.anim.fade_puzzle);
        layoutBotones.startAnimation(animacion);
                    
        RelativeLayout.LayoutParams paramsOk = new RelativeLayout.LayoutParams((aux_pix2 * 7) / 100, (aux_pix2 * 7) / 100);

        ImageView imagenOk = new ImageView(context);
        
        // Only a one-player game (num_jugadores 1) can set a record; a two-player game just shows
        // the centred icon.
        if (num_jugadores == 1){

            InicioFin inifin = new InicioFin();

            // valor is the best time stored for this level; 0 means no record has been stored yet.
            int valor = inifin.getValores(num_all_nivel,context);

            // A strictly lower time counts as a record, so a tie keeps the old one. For example, a
            // stored 40 and a result of 35 saves, while a result of 40 does not.
            if (resultado_tiempo < valor || valor == 0){

                // The record is saved before the trophy is drawn, so the score popup opened from
                // the trophy already lists the new time and taps.
                inifin.setValores(context, num_all_nivel, resultado_tiempo, resultado_toques);

                RelativeLayout.LayoutParams paramsCopa = new RelativeLayout.LayoutParams((aux_pix2 * 7) / 100, (aux_pix2 * 7) / 100);
                paramsCopa.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                Button button = new Button(context);
                button.setBackgroundResource(R.drawable.bt_copa);
                button.setOnClickListener(view -> {

                    // Passing num 1 makes the popup restore this screen with set_visible(1,0) when
                    // closed, instead of opening the level configuration.
                    new VentanaPuntuacion(context).creaPuntuacion(pix, pix2, mostrar_fondo, num_color_fondo, 1);
                });

                layoutBotones.addView(button,paramsCopa);

                // The trophy now takes the centre of the bar, so the ok image goes to
                // layoutContenedor. There it is centred horizontally with no vertical rule.
                paramsOk.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                RelativeLayout layoutContenedor = ((Activity) context).findViewById(R.id.layoutContenedor);
                layoutContenedor.addView(imagenOk,paramsOk);

            }else{

                // Without a record, the ok image takes the centre of the bar itself.
                layoutBotones.addView(imagenOk,paramsOk);

                paramsOk.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            }

        }else{

            layoutBotones.addView(imagenOk,paramsOk);
            paramsOk.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }

        Acciones acciones = new Acciones();

        // A single background colour is shared by the next and replay buttons.
        int color_fondo_boton = acciones.getColor_fondo_boton(mostrar_fondo, num_color_fondo, posicion_color);

//BOTON SIGUIENTE NIVEL
        RelativeLayout.LayoutParams paramsNext = new RelativeLayout.LayoutParams((aux_pix2 * 7) / 100, (aux_pix2 * 7) / 100);

        // Next sits at the right edge. paramsRepeat gets no rules, so replay stays at the bar's
        // left.
        paramsNext.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        ImageView botonSiguiente = new ImageView(context);
        acciones.imageMenu(context,botonSiguiente,num_color_fondo,posicion_color,mostrar_fondo,"flecha");
        botonSiguiente.setBackground(acciones.devuelve_state(0,color_fondo_boton));
        botonSiguiente.setOnClickListener(view -> {

            // The two buttons differ only in this step: next stores num_all_nivel+1 under
            // "nivel_nivel" before making the same reset call (code 11) as replay.
            acciones.edit_put(context,"nivel_nivel",num_all_nivel+1);
            acciones.reset(context,"",0,0,11,0,0);
        });
//BOTON REPETIR NIVEL
        RelativeLayout.LayoutParams paramsRepeat = new RelativeLayout.LayoutParams((aux_pix2 * 7) / 100, (aux_pix2 * 7) / 100);

        ImageView botonRepeat = new ImageView(context);
        acciones.imageMenu(context,botonRepeat,num_color_fondo,posicion_color,mostrar_fondo,"icon_replay_1");
        botonRepeat.setBackground(acciones.devuelve_state(0,color_fondo_boton));
        botonRepeat.setOnClickListener(view -> {

            acciones.reset(context,"",0,0,11,0,0);

        });

        layoutBotones.addView(botonSiguiente,paramsNext);
        layoutBotones.addView(botonRepeat,paramsRepeat);

        // The plain ok image is used with the default background or when posicion_color is -5;
        // ok_2 is used otherwise.
        if(mostrar_fondo == 1 || posicion_color == -5){

            imagenOk.setImageResource(R.drawable.ok);
        }else{

            imagenOk.setImageResource(R.drawable.ok_2);
        }

        // At level 10 the next button is removed with GONE, so only replay and the ok image
        // remain.
        if(num_all_nivel == 10 ){

            botonSiguiente.setVisibility(View.GONE);
        }
    }
//-----------------------------------------------------------------------------------------------------------
// VENTANA FINAL PARA DESAFIO
//-----------------------------------------------------------------------------------------------------------
    private void ventana_final_desafio(int num){

        // num 0 gives the start image; any other num gives the ok image. Both paths pass a replay
        // code of 44, since setBotones maps 0 to 44.
        if (num == 0) {

            setBotones(0);

        } else {

            setBotones(44);
        }
    }

    /**
     * num selects the message: 0 is tiempo_fin, 1 is conseguido_1, and any other value is
     * conseguido_2 plus a trophy. The button bar is built last, through ventana_final_desafio.
     */
    void texto_desafio(int num, int color){

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);

        TextView textView_final = ((Activity) context).findViewById(R.id.textoFinal);
        textView_final.setTextSize(size_fuente(context));
        textView_final.setTextColor(color);
        textView_final.setLayoutParams(params);

        if (num == 0){

            CharSequence text = context.getResources().getText(R.string.tiempo_fin);
            textView_final.setText(text);
        }else if(num == 1   ){

            CharSequence text = context.getResources().getText(R.string.conseguido_1);
            textView_final.setText(text);
        }else{

            // The trophy sits centred horizontally near the top of layoutContenedor, 1% of
            // aux_pix2 down, and opens the challenge scores with num 1.
            RelativeLayout.LayoutParams paramsCopa = new RelativeLayout.LayoutParams((aux_pix2 * 7) / 100, (aux_pix2 * 7) / 100);
            paramsCopa.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            paramsCopa.topMargin = aux_pix2 / 100;

            Button button = new Button(context);
            button.setBackgroundResource(R.drawable.bt_copa);
            button.setOnClickListener(view -> {

                new VentanaPuntuacion(context).puntuacion_desafio(pix, pix2, 1);
            });

            RelativeLayout layoutContenedor = ((Activity) context).findViewById(R.id.layoutContenedor);
            layoutContenedor.addView(button,paramsCopa);

            CharSequence text = context.getResources().getText(R.string.conseguido_2);
            textView_final.setText(text);
        }

        ventana_final_desafio(num);
    }
    //---------------------------------------------------------------------------------------------------------------
    // botones Ventana Final: imagen final y boton repetir
    //---------------------------------------------------------------------------------------------------------------

    private void setBotones(final int num){

        RelativeLayout layoutBotones = ((Activity) context).findViewById(R.id.layoutBotones);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((pix * 96) / 100, (aux_pix2 * 7) / 100);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.bottomMargin = pix2/100;
        layoutBotones.setLayoutParams(params);

        Animation animacion = AnimationUtils.loadAnimation(context, R.anim.fade_puzzle);
        layoutBotones.startAnimation(animacion);

        RelativeLayout.LayoutParams paramsOk = new RelativeLayout.LayoutParams((aux_pix2 * 7) / 100, (aux_pix2 * 7) / 100);
        // Default left margin is 1% of aux_pix2; for num 0 it is doubled below to make room for
        // the start image.
        paramsOk.leftMargin = aux_pix2 / 100;

        ImageView imagenOk = new ImageView(context);

        String name;

        if(mostrar_fondo == 1 || posicion_color == -5){

            name = "ok";
        }else{

            name = "ok_2";
        }

        if(num == 0) {

            paramsOk.leftMargin = (aux_pix2 * 2) / 100;
            name = "boton_inicio7_final";
        }

        // The drawable is resolved by name at run time, so all three image choices share this one
        // call.
        imagenOk.setImageResource(context.getResources().getIdentifier(name,"drawable",context.getPackageName()));

        layoutBotones.addView(imagenOk, paramsOk);
                    
        RelativeLayout.LayoutParams paramsRepetir = new RelativeLayout.LayoutParams((aux_pix2 * 7) / 100, (aux_pix2 * 7) / 100);
        paramsRepetir.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        paramsRepetir.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        ImageView botonRepetir = new ImageView(context);

        Acciones acciones = new Acciones();

        int color_fondo_boton = acciones.getColor_fondo_boton(mostrar_fondo, num_color_fondo, posicion_color);

        acciones.imageMenu(context,botonRepetir,num_color_fondo,posicion_color,mostrar_fondo,"icon_replay_1");
        botonRepetir.setBackground(acciones.devuelve_state(0,color_fondo_boton));

        layoutBotones.addView(botonRepetir,paramsRepetir);

        botonRepetir.setOnClickListener(view -> {

            int value;

            // 0 is replaced by 44, so this button never passes 0 to reset.
            if (num == 0){

                value = 44;
            }else{

                value = num;
            }

            acciones.reset(context,"",0,0,value,0,0);
        });
    }

    /**
     * Text size comes from the screen size bucket: 26 for large, 34 for xlarge, and 18 for every
     * other bucket.
     */
    public int size_fuente (Context context){

        int valor;

        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            valor = 26;

        } else {

            if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                valor = 34;

            } else {

                valor = 18;

            }
        }

        return valor;
    }
}

/*
 * Builds the settings screen inside the hosting activity's layoutConfig view, and a rating prompt
 * inside its layoutRate view; the context must be a Portada activity. creaConfig reads the sound
 * flag and background settings from the MisPreferencias store. It stacks three full-width buttons
 * (sound toggle, more games, rate) plus a back icon, and routes their clicks by each button's id.
 * The sound button flips the stored num_sonido value and swaps its right-hand icon through
 * poner_juga. The rate button opens rate(), whose accept and cancel buttons both rebuild the
 * settings screen with a fresh instance; accept also opens the store page for this package.
 */
package com.norlara.main_activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlara.paintingspuzzleuno.R;

class VentanaConfigInicio {
    /**
     * Screen width and height in pixels, captured once at construction and used for every size and
     * margin below.
     */
    private final int pix;
    private final int pix2;
    private final Context context;

    VentanaConfigInicio(Context context){
        this.context = context;
        pix = context.getResources().getDisplayMetrics().widthPixels;
        pix2 = context.getResources().getDisplayMetrics().heightPixels;
    }
    
    void creaConfig(){
        // The context is cast to both Activity and Portada here and in every listener, so this
        // class only works when built with a Portada activity.
        RelativeLayout layout = ((Activity)context).findViewById(R.id.layoutConfig);
        ((Portada)context).set_visible(1,1);
        // The same preference store and keys are read by VentanaGuardar, so both screens share one
        // sound and background state.
        SharedPreferences preferencias = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // A one-element array so the click lambda can change the value; 1 is the default when no
        // sound setting has been stored yet.
        final int[] check = {preferencias.getInt("num_sonido", 1)};
        final int color_fondo = preferencias.getInt("num_color_fondo", -5);
        final int mostrar_fondo = preferencias.getInt("mostrar_fondo", 1);
        final Acciones acciones=new Acciones();
        int color_fondo_config=0;
        int stroke_config=context.getResources().getColor(R.color.stroke_fondo);
        // With the background image shown (mostrar_fondo 1, its default) the panel colour stays 0,
        // which is fully transparent, and the resource stroke colour is kept; otherwise both
        // colours come from the stored colour number.
        if (mostrar_fondo!=1) {
         color_fondo_config=Fondo.setColor_fondo_config(color_fondo);
         stroke_config=Acciones.color_stroke_portada(color_fondo,mostrar_fondo);
        }
        layout.setBackgroundColor(color_fondo_config);

        String[] textos = new String[3];
        textos[0]=context.getResources().getString(R.string.sonido);
        textos[1]=context.getResources().getString(R.string.masjuegos);
        textos[2]=context.getResources().getString(R.string.rta_dialog_title);
        // Horizontal text padding of 4% of screen width, e.g. 43 px on a 1080 px wide screen.
        final int margen=(pix*4/100);
        int tamano_fuente = new Tamanos().size_fuente(context);
        // pix/pix is 1 for any nonzero width, so the stroke width is 2 px.
        final int stroke_width=pix/pix*2;
        int altura_boton=pix2*20/100;
        final Button[] buttons= new Button[3];
        for (int f=0;f<3;f++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, altura_boton);
            // Each button starts one stroke width above the previous one's bottom so neighbouring
            // borders overlap: with a height of 384 (20% of 1920) the tops are 0, 382 and 764.
            params.topMargin = (altura_boton * f) - (stroke_width * f);
            // Negative side margins pull each button 2 px past both edges of the layout.
            params.rightMargin = params.leftMargin = -stroke_width;
            buttons[f] = new Button(context);
            // The id equals the array index, which the shared click listener's switch uses to tell
            // the three buttons apart.
            buttons[f].setId(f); // IMPORTANTE , IMPORTANTE EL ID !!!
            buttons[f].setText(textos[f]);
            buttons[f].setTextSize(tamano_fuente);
            buttons[f].setTextColor(Color.WHITE);
            buttons[f].setGravity(Gravity.CENTER_VERTICAL);
            buttons[f].setPadding(margen,0,margen,0);
            buttons[f].setBackground(acciones.devuelve_state_config(stroke_width,stroke_config,color_fondo_config));
            layout.addView(buttons[f],params);
            buttons[f].setOnClickListener(view -> {
                switch (view.getId()) {
                    case 0:
                        // Flips between 0 and 1; any other stored value also becomes 0.
                        if (check[0]==0) {
                            check[0]=1;
                        }
                        else {
                            check[0]=0;
                        }
                        // Swaps the icon to btn_check_0 or btn_check_1, then stores the new value
                        // under num_sonido through Acciones.edit_put.
                        poner_juga("btn_check_"+check[0],buttons[0]);
                        Acciones.edit_put(context,"num_sonido",check[0]);
                        break;

                    case 1:
                        ((Portada)context).set_visible(0,1);
                        new MasJuegos(context).mas_juegos();
                        break;

                    case 2:
                        ((Portada)context).set_visible(0,1);
                        rate();
                        break;

                }
            });
        }
        // Initial right-hand icons; the sound icon name is built from the stored value, so it
        // matches the state read above.
        poner_juga("btn_check_"+check[0],buttons[0]);
        poner_juga("icon_juegos_1",buttons[1]);
        poner_juga("icon_rate_1",buttons[2]);
        // The back icon is a square 7% of screen height, centred at the bottom and raised 4% of
        // height from the edge; its background is built with a stroke width of 0.
        RelativeLayout.LayoutParams paramsback = new RelativeLayout.LayoutParams(pix2*7/100, pix2*7/100);
        paramsback.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        paramsback.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        paramsback.bottomMargin=pix2*4/100;
        ImageView iv =new ImageView(context);
        iv.setBackground(acciones.devuelve_state_config(0,stroke_config,color_fondo_config));
        iv.setImageResource(R.drawable.icon_back_1);
        layout.addView(iv,paramsback);
        iv.setOnClickListener(view -> {
            ((Portada)context).set_visible(0,1);
            ((Portada)context).set_visible(1,0);
        });
    }

    /**
     * Puts the drawable whose resource name is nombre on the right of the button, sized to a 6% of
     * height square. If no resource has that name, the lookup returns 0 and getDrawable gets id 0,
     * so names built from check[0] must exist as drawables.
     */
    private void poner_juga(String nombre, Button button){
        Drawable drawable;
        int dim=pix2*6/100;
        int drawable_id = context.getResources().getIdentifier(nombre,"drawable",context.getPackageName());
        drawable = ContextCompat.getDrawable(context, drawable_id);
        if (drawable != null) drawable.setBounds(0, 0, dim, dim);
        button.setCompoundDrawables(null,null,drawable,null);
    }
    
    /**
     * Builds the rating panel in layoutRate after set_visible(1,20): a light grey box 90% by 80%
     * of screen width, centred, holding a title with the rate icon, a vertically centred message,
     * a divider and two bottom buttons.
     */
    private void rate(){
        ((Portada)context).set_visible(1,20);
        RelativeLayout layout = ((Activity) context).findViewById(R.id.layoutRate);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pix*90/100, pix*80/100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        RelativeLayout contenido = new RelativeLayout(context);
        contenido.setBackgroundColor(0xfff5f5f5);
        layout.addView(contenido,params);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(pix2*4/100,pix2*2/100,pix2*2/100,pix2*2/100);
        title.setTextColor(0xff2db1e3);
        title.setText(context.getResources().getString(R.string.rta_dialog_title));
        contenido.addView(title,params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        TextView intro = new TextView(context);
        intro.setPadding(pix2*2/100,pix2*2/100,pix2*2/100,pix2*2/100);
        intro.setTextColor(0xff2db1e3);
        intro.setText(context.getResources().getString(R.string.rta_dialog_message));
        contenido.addView(intro,params3);

        // The divider is 1% of width thick and sits 10% of screen height below the panel top.
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,pix/100);
        params4.topMargin=pix2*10/100;
        View view = new View(context);
        view.setBackgroundColor(0xff2db1e3);
        contenido.addView(view,params4);

        // The rate icon is a square 7% of screen height, drawn to the right of the title text.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_rate_1);
        if (drawable != null) drawable.setBounds(0, 0, pix2*7/100, pix2*7/100);
        title.setCompoundDrawables(null, null, drawable, null);

        int tamano_fuente = new Tamanos().size_fuente(context);
        title.setTextSize(tamano_fuente);
        intro.setTextSize(tamano_fuente);

        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(pix*45/100, pix2*9/100);
        params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        Button aceptar = new Button(context);
        contenido.addView(aceptar,params5);

        // Both buttons are 45% of width in a 90% wide panel, one aligned left and one right; the
        // extra 2 px make cancelar overlap aceptar, e.g. 486 and 488 px in a 972 px panel on a
        // 1080 px screen.
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(pix*45/100+2, pix2*9/100);
        params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        Button cancelar = new Button(context);
        contenido.addView(cancelar,params6);

        aceptar.setBackground(Acciones.devuelve_state(1,0xff198dba));
        cancelar.setBackground(Acciones.devuelve_state(1,0xff198dba));
        aceptar.setTextSize(tamano_fuente);
        cancelar.setTextSize(tamano_fuente);

        aceptar.setText(context.getResources().getString(R.string.rta_dialog_ok));
        cancelar.setText(context.getResources().getString(R.string.rta_dialog_cancel));

        // The rate layer is hidden and the settings screen rebuilt before the store is launched.
        aceptar.setOnClickListener(view1->{
            final String appPackageName=context.getPackageName();
            ((Portada)context).set_visible(0,20);
            new VentanaConfigInicio(context).creaConfig();
            try{
                // Tries the market: scheme first; if no installed app handles it, the
                // ActivityNotFoundException branch opens the Play Store web page for the same
                // package id.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            }catch (ActivityNotFoundException anfe){
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }

        });

        cancelar.setOnClickListener(view1->{
            ((Portada)context).set_visible(0,20);
            new VentanaConfigInicio(context).creaConfig();
        });

    }

}

/*
 * Builds the in-game settings panels for Desafio inside layouts that already exist in the host
 * activity. The config panel has sound, hide, background-color and best-time rows, and the reset
 * panel has orientation and level toggles. Toggle state lives in one-element arrays captured by
 * the listeners. Each change is written to the MisPreferencias store at once, and the icon on the
 * row's right side is swapped. Screen size is fixed at construction, while aux_pix and aux_pix2
 * are reassigned by each panel build and used by poner_juga for icon size, so a panel must be
 * built before icons are set.
 */
package com.norlara.memory;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Colores;
import com.norlara.main_activity.Fondo;
import com.norlara.main_activity.Tamanos;
import com.norlara.paintingspuzzleuno.R;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.widget.RelativeLayout.TRUE;

class VentanaConfigDesafio {

    /**
     * Screen width and height in pixels, read once at construction.
     */
    private final int pix, pix2;
    private final Context context;
    /**
     * Width and height as seen for the chosen orientation: equal to pix and pix2 when it is 1 and
     * swapped otherwise. Both are 0 until a panel build runs, so icons would get zero size.
     */
    private int aux_pix, aux_pix2;

    /**
     * context must be the host Activity, because panels are found with findViewById and the
     * context is cast to Desafio or Inicio.
     */
    VentanaConfigDesafio(Context context) {
        this.context=context;
        this.pix =context.getResources().getDisplayMetrics().widthPixels;
        this.pix2 =context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The layoutConfig panel has four toggle or action rows and a bottom bar with back and replay.
     * Row state lives in one-element arrays that the listeners of all rows share.
     */
    void creaConfig(final Desafio desafio) {
        // The host must be a Desafio: set_visible(1,1) is called on it right away, and the same
        // aux value 1 is passed again when the panel closes.
        RelativeLayout l = ((Activity) context).findViewById(R.id.layoutConfig);

        ((Desafio) context).set_visible(1,1);

        SharedPreferences misPreferencias = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        final int mostrar_fondo = misPreferencias.getInt("mostrar_fondo", 1);
        final int num_color_fondo = misPreferencias.getInt("num_color_fondo", -5);
        // Seeded from the game's current values; click_config flips these arrays in place, so
        // every row listener sees the change.
        final int[] sonido=new int[]{desafio.num_sonido};
        final int[] ocultar=new int[]{desafio.num_ocultar};
        final int[] orientacion=new int[]{desafio.orientacion};

        Acciones a=new Acciones();
        int colorstroke= Acciones.color_stroke_portada(num_color_fondo, mostrar_fondo);
        int colorfondo;

        // When the background is shown, or no color is stored (the -5 default), the panel is
        // transparent (color 0) and uses the stroke_fondo resource for borders; otherwise the fill
        // comes from the stored color index.
        if (mostrar_fondo == 1 || num_color_fondo == -5) {
            colorfondo=0;
            colorstroke=context.getResources().getColor(R.color.stroke_fondo);
        } else {
            colorfondo= Fondo.setColor_fondo_config(num_color_fondo);
        }

        l.setBackgroundColor(colorfondo);

        int altura;

        // Both branches give the same row height, 16% of pix2; only aux_pix and aux_pix2 differ.
        if (desafio.orientacion == 1) {
            this.aux_pix =pix;
            this.aux_pix2 =pix2;
            altura=pix2*16/100;
        } else {
            this.aux_pix =pix2;
            this.aux_pix2 =pix;
            altura=pix2*16/100;
        }

        String[] btitulo = {
                context.getResources().getString(R.string.sonido),
                context.getResources().getString(R.string.opciones_ocultar),
                context.getResources().getString(R.string.fondo_puzzle),
                context.getResources().getString(R.string.mejor_tiempo)};

        final int margen=aux_pix *4/100;
        Tamanos t=new Tamanos();
        int size_fuente=t.size_fuente(context);

        // aux_pix*2/aux_pix is 2 whenever aux_pix is non-zero; it is used as the row stroke width.
        int gro=aux_pix *2/ aux_pix;

        final Button[] b=new Button[4];
        for (int x=0; x<4; x++) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(MATCH_PARENT, altura);
            // Each row moves up gro px per index and extends gro past both sides, so adjacent
            // strokes overlap into one line and the side strokes fall outside the panel; with
            // altura=307 and gro=2 the tops are 0, 305, 610 and 915.
            params1.topMargin=altura*x-gro*x;
            params1.leftMargin=-gro;
            params1.rightMargin=-gro;

            b[x]=new Button(context);
            // Ids 0 to 3 are the case values click_config switches on.
            b[x].setId(x);
            b[x].setText(btitulo[x]);
            b[x].setTextSize(size_fuente);
            b[x].setTextColor(Color.WHITE);
            b[x].setGravity(Gravity.CENTER_VERTICAL);
            b[x].setPadding(margen,0,margen,0);

            StateListDrawable states = a.devuelve_state_config(gro, colorstroke, colorfondo);
            b[x].setBackground(states);

            l.addView(b[x],params1);

            // Each row gets its own listener object, but all of them share the same state arrays
            // and button array.
            b[x].setOnClickListener(new ConfigDesafioClickListener(this, sonido, b, ocultar, desafio));
        }

        // Check icons are chosen by state (btn_check_0 or btn_check_1), so the stored values need
        // to be 0 or 1 for the name to resolve.
        poner_juga("btn_check_" + sonido[0], b[0]);
        poner_juga("btn_check_" + ocultar[0], b[1]);
        poner_juga("btn_colores", b[2]);
        poner_juga("icon_copa_0", b[3]);

        // A bar 94% of the screen wide, centered and raised 3% of aux_pix2 from the bottom, holds
        // back on the left and replay on the right, each a square 7% of aux_pix2.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(pix*94/100, WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, TRUE);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, TRUE);
        params2.bottomMargin = aux_pix2 *3/100;

        RelativeLayout l2 = new RelativeLayout(context);
        l.addView(l2, params2);

        int ancho=aux_pix2 *7/100;
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ancho, ancho);
        params3.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);

        ImageView bt_btn = new ImageView(context);
        StateListDrawable states2 = a.devuelve_state_config(0, colorstroke, colorfondo);
        bt_btn.setBackground(states2);
        bt_btn.setImageResource(R.drawable.icon_back_1);
        l2.addView(bt_btn, params3);

        bt_btn.setOnClickListener(view -> {
            ((Desafio) context).set_visible(0, 1);
            ((Desafio) context).set_visible(1, 0);
        });

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ancho, ancho);
        params4.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);

        ImageView bt_btn2 = new ImageView(context);
        StateListDrawable states3=a.devuelve_state_config(0, colorstroke, colorfondo);
        bt_btn2.setBackground(states3);
        bt_btn2.setImageResource(R.drawable.icon_replay);
        l2.addView(bt_btn2, params4);

        bt_btn2.setOnClickListener(view -> {
            ((Desafio) context).set_visible(0, 1);
            // Replay closes this panel with aux 1 and builds the reset panel for Desafio (p = 1),
            // starting from the orientation the game had when this panel opened.
            crea_reset_desafio(1, orientacion[0]);
        });
    }

    /**
     * Rows 0 and 1 flip between 0 and 1, save under num_sonido or num_ocultar and redraw the check
     * icon; row 0 also sets the game's num_sonido, and row 1 hides or shows through desafio. Row 2
     * closes the panel and opens the color picker, and row 3 opens the scores.
     */
    void click_config(int[] sonido, Button[] b, int[] ocultar, Desafio desafio, View view) {
        switch(view.getId()) {
            case 0: if (sonido[0] ==0) {
                sonido[0]=1;
            } else {
                sonido[0]=0;
            }

                ((Desafio) context).num_sonido= sonido[0];
                poner_juga("btn_check_" + sonido[0], b[0]);

                Acciones.edit_put(context,"num_sonido", sonido[0]);

                break;

            case 1: if (ocultar[0] ==0) {
                ocultar[0] =1;
                desafio.ocultar_todas();
            } else {
                ocultar[0] =0;
                desafio.mostrar_todas();
            }

                poner_juga("btn_check_" + ocultar[0], b[1]);
                Acciones.edit_put(context,"num_ocultar", ocultar[0]);

                break;

            // Closes this panel the same way its back button does before Colores opens its picker.
            case 2: ((Desafio) context).set_visible(0, 1);
                ((Desafio) context).set_visible(1, 0);
                Colores co = new Colores();
                co.config_color(context,44,desafio.pix, pix2);
                break;

            case 3: new VentanaPuntuacion(context).puntuacion_desafio(pix, pix2,0);
                break;
        }
    }

    /**
     * p picks the host, 0 for Inicio and any other value for Desafio, both for opening and for the
     * back button. Orientation starts from reset_orientacion, while the level starts from
     * nivel_desafio, which defaults to 1.
     */
    void crea_reset_desafio(final int p, final int reset_orientacion) {
        RelativeLayout l = ((Activity) context).findViewById(R.id.layoutReset);

        String[] btitulo = {context.getResources().getString(R.string.orientacion), context.getResources().getString(R.string.niveles2)};
        SharedPreferences misPreferencias = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        final int[] orientacion=new int[]{reset_orientacion};
        final int[] nivel=new int[]{misPreferencias.getInt("nivel_desafio",1)};
        int num_color_fondo=misPreferencias.getInt("num_color_fondo", -5);
        int mostrar_fondo=misPreferencias.getInt("mostrar_fondo", 1);
        int colorfondo;
        int colorstroke;

        Acciones a=new Acciones();

        if (mostrar_fondo == 1 || num_color_fondo == -5) {
            colorfondo=0;
            colorstroke=context.getResources().getColor(R.color.stroke_fondo);
        } else {
            colorfondo= Fondo.setColor_fondo_config(num_color_fondo);
            colorstroke= Acciones.color_stroke_portada(num_color_fondo,mostrar_fondo);
        }

        l.setBackgroundColor(colorfondo);
        int altura;

        // Both branches give a row height of a quarter of pix2, so the panel is sized for the
        // orientation it opened with, not for later toggles.
        if (orientacion[0] == 1) {
                this.aux_pix =pix;
                this.aux_pix2 =pix2;
                altura=pix2*25/100;
        } else {
                this.aux_pix =pix2;
                this.aux_pix2 =pix;
                altura=pix2*25/100;
        }

        final Button[] b=new Button[2];
        final int margen = aux_pix *4/100;
        Tamanos t=new Tamanos();
        int size_fuente=t.size_fuente(context);

        // Evaluates to 2, the stroke width, as in creaConfig.
        int gro = aux_pix *2/ aux_pix;

        for (int x=0; x<2; x++) {
                b[x]=new Button(context);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(MATCH_PARENT, altura);
                params1.topMargin=altura*x-gro*x;
                params1.leftMargin=-gro;
                params1.rightMargin=-gro;

                b[x].setId(x);
                b[x].setText(btitulo[x]);
                b[x].setTextSize(size_fuente);
                b[x].setTextColor(Color.WHITE);
                b[x].setGravity(Gravity.CENTER_VERTICAL);
                b[x].setPadding(margen,0,margen,0);

                StateListDrawable states1 = a.devuelve_state_config(gro, colorstroke, colorfondo);
                b[x].setBackground(states1);

                l.addView(b[x], params1);

                b[x].setOnClickListener(view -> {
                    switch(view.getId()) {
                        // Switches between 1 and 2 and saves at once; only the icon changes, and
                        // nothing is laid out again here.
                        case 0: if (orientacion[0] == 1) {
                            orientacion[0] =2;
                        } else {
                            orientacion[0] =1;
                        }

                            poner_juga("orientacion_" + orientacion[0], b[0]);
                            Acciones.edit_put(context, "orientacion", orientacion[0]);
                            break;

                        // Cycles 1, 2, 3, 4 and back to 1; any other stored value also restarts at
                        // 1. Icon names tiempo1 to tiempo4 follow the level.
                        case 1: if (nivel[0] ==1) {
                            nivel[0] =2;
                        } else if (nivel[0] ==2) {
                            nivel[0] =3;
                        } else if (nivel[0] ==3) {
                            nivel[0] =4;
                        } else {
                            nivel[0] =1;
                        }

                            poner_juga("tiempo" + nivel[0], b[1]);
                            Acciones.edit_put(context, "nivel_desafio", nivel[0]);
                            break;
                    }
                });
        }

        poner_juga("orientacion_" + orientacion[0], b[0]);
        poner_juga("tiempo" + nivel[0], b[1]);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(pix*94/100, WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, TRUE);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, TRUE);
        params2.bottomMargin = aux_pix2 *3/100;

        RelativeLayout l2 = new RelativeLayout(context);
        l.addView(l2, params2);

        int ancho2=aux_pix2 *7/100;
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ancho2, ancho2);
        params3.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);

        ImageView bt_btn = new ImageView(context);
        StateListDrawable states3=a.devuelve_state_config(0, colorstroke, colorfondo);
        bt_btn.setBackground(states3);
        bt_btn.setImageResource(R.drawable.icon_back_1);
        l2.addView(bt_btn, params3);

        // Closes with aux 2, the value the panel is opened with at the end of this method, on
        // whichever host p names.
        bt_btn.setOnClickListener(view -> {
            if (p == 0) {
                ((Inicio) context).set_visible(0, 2);
                ((Inicio) context).set_visible(1, 0);
            } else {
                ((Desafio) context).set_visible(0, 2);
                ((Desafio) context).set_visible(1, 0);
            }
        });

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ancho2, ancho2);
        params4.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);

        ImageView bt_btn2 = new ImageView(context);
        StateListDrawable states4 = a.devuelve_state_config(0, colorstroke, colorfondo);
        bt_btn2.setBackground(states4);
        bt_btn2.setImageResource(R.drawable.play);
        l2.addView(bt_btn2, params4);

        // By the time Play is tapped, the toggles have already written orientacion and
        // nivel_desafio to preferences.
        bt_btn2.setOnClickListener(view -> Acciones.reset(context, "",0, 0,44,
               0,0));

        // The panel is shown only after all its views have been added.
        if (p == 0) {
           ((Inicio) context).set_visible(1, 2);
        } else {
           ((Desafio) context).set_visible(1, 2);
        }
    }

    /**
     * Sets the named drawable as the row's right icon, square at 6% of aux_pix2 (a 1920 value
     * gives 115 px). A null drawable clears the right slot.
     */
    private void poner_juga(String nombre, Button button) {
        int alto = aux_pix2 * 6 / 100;
        int id = context.getResources().getIdentifier(nombre, "drawable", context.getPackageName());

        Drawable image = ContextCompat.getDrawable(context, id);
        if (image != null) {
            image.setBounds(0, 0, alto, alto);
        }

        button.setCompoundDrawables(null, null, image, null);
    }

}

/*
 * Builds two settings panels at runtime inside layouts that already exist on the puzzle screen.
 * creaConfig fills layoutConfig with sound, help-image and background rows plus back, replay and
 * save icons. crea_reset fills layoutReset with order, adjust, piece-style and piece-count
 * controls plus back and play icons. Both panels read and write the "MisPreferencias"
 * SharedPreferences and reach the host through casts of the context, so the context must be a
 * Puzzle activity. The replay icon opens the second panel, and Puzzle.abierta is a shared flag
 * that the save and play icons check before opening another window.
 */
package com.norlara.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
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
import com.norlara.main_activity.VentanaGuardar;
import com.norlara.paintingspuzzleuno.R;

/**
 * Holds the screen size and the two toggle states that must outlive a single click. A new instance
 * reloads those states from preferences, so create it before calling either panel builder.
 */
class VentanaConfig {
    private final Context context;
    /**
     * Screen width (pix) and height (pix2) in pixels, read once at construction; every size and
     * margin below is a percentage of one of them.
     */
    private final int pix, pix2;
    private final SharedPreferences prefs;
    /**
     * Current sound and help-image toggles (0 or 1), kept in fields so that the click listeners of
     * creaConfig can flip and persist them.
     */
    private int num_sonido, mostrar_imagen;

    VentanaConfig(Context context) {

        this.context = context;
        pix = context.getResources().getDisplayMetrics().widthPixels;
        pix2 = context.getResources().getDisplayMetrics().heightPixels;

        prefs = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // Sound defaults to 1 when the key was never written, while the help-image flag below
        // defaults to 0.
        num_sonido = prefs.getInt("num_sonido", 1);

        mostrar_imagen = prefs.getInt("mostrar_imagen", 0);

    }

    /**
     * Both parameters are final because the anonymous listeners capture them: anchura is passed
     * twice to imagen_ayuda_puzzle as width and height, and aux_estilo_pieza seeds the piece-style
     * cycle in crea_reset.
     */
    void creaConfig(final int anchura, final int aux_estilo_pieza) {

        RelativeLayout rLayout = ((Activity)context).findViewById(R.id.layoutConfig);
        ((Puzzle) context).set_visible(1, 1);

        // Captured once when the panel is built, so the help-image click uses this name and photo
        // flag even if Puzzle changes them later.
        final String nombre_imagen1 = ((Puzzle) context).nombre_imagen;
        final int es_foto = ((Puzzle) context).es_foto;

        // -5 is the default when no background colour has been saved, and the branch below treats
        // it the same as mostrar_fondo == 1.
        int num_color_fondo = prefs.getInt("num_color_fondo", -5);
        int color_fondo, color_stroke;
        int mostrar_fondo = prefs.getInt("mostrar_fondo", 1);

        Acciones acciones = new Acciones();
        // In the default case the panel background is 0 (fully transparent) and only the stroke
        // colour comes from resources; otherwise Fondo and Acciones derive both colours from the
        // stored colour number.
        if ((mostrar_fondo == 1) || (num_color_fondo == -5)) {
            color_fondo = 0;
            color_stroke = context.getResources().getColor(R.color.stroke_fondo);
        } else {
            color_fondo = Fondo.setColor_fondo_config(num_color_fondo);
            color_stroke = Acciones.color_stroke_portada(num_color_fondo, mostrar_fondo);
        }
        rLayout.setBackgroundColor(color_fondo);

        String textos[] = new String[]{context.getResources().getString(R.string.sonido),
                context.getResources().getString(R.string.ayuda2),
                context.getResources().getString(R.string.fondo)};

        // Percentages of screen height. For example, on a 2000 px tall screen, icons are 140 px
        // and rows are 440 px.
        int alto_icono = (pix2*7)/100;
        int alto_boton = (pix2*22)/100;
        int suma_margen = (pix*4)/100;
        int tam_fuente = new Tamanos().size_fuente(context);
        // The width cancels out, so borde is 2 pixels for any nonzero screen width.
        int borde = (pix*2)/pix;

        Button[] bt_config = new Button[3];

        for (int i = 0; i < 3; i++) {

            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, alto_boton);
            // Each row is shifted up by borde per index, so neighbouring rows overlap by one
            // stroke width. With 440 px rows, the top margins are 0, 438 and 876. The negative
            // side margins likewise push the left and right strokes just past the panel edges.
            relativeParams.topMargin = (i * alto_boton) - (i * borde);
            relativeParams.leftMargin = -borde;
            relativeParams.rightMargin = -borde;

            bt_config[i] = new Button(context);
            // The ids 0 to 2 are what the shared click listener switches on, so the order of
            // textos must match the cases below.
            bt_config[i].setId(i);
            bt_config[i].setText(textos[i]);
            bt_config[i].setTextSize(tam_fuente);
            bt_config[i].setTextColor(Color.WHITE);
            bt_config[i].setGravity(Gravity.CENTER_VERTICAL);
            bt_config[i].setPadding(suma_margen, 0, suma_margen, 0);
            bt_config[i].setBackground(acciones.devuelve_state_config(borde, color_stroke, color_fondo));
            // Click sounds are turned off so that the sound setting can be toggled without the
            // button making its own sound.
            bt_config[i].setSoundEffectsEnabled(false);

            rLayout.addView(bt_config[i], relativeParams);

            bt_config[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    switch (v.getId()) {
                        case 0:
                            // Flips between 0 and 1, copies the value into Puzzle so that it takes
                            // effect right away, updates the check icon, and then persists it.
                            if (num_sonido == 0 ) {
                                num_sonido = 1;
                            } else {
                                num_sonido = 0;
                            }

                            ((Puzzle) context).num_sonido = num_sonido;

                            poner_juga("btn_check_" + num_sonido, bt_config[0]);
                            Acciones.edit_put(context,"num_sonido",num_sonido);

                            break;
                        case 1:
                            // A value of 1 hides Puzzle's boton_mostrar and 0 shows it again, so
                            // the button is visible exactly when this flag is 0.
                            if (mostrar_imagen == 0) {

                                mostrar_imagen = 1;
                                ((Puzzle) context).boton_mostrar.setVisibility(View.GONE);

                            } else {

                                mostrar_imagen = 0;
                                ((Puzzle) context).boton_mostrar.setVisibility(View.VISIBLE);

                            }

                            poner_juga("btn_check_" + mostrar_imagen, bt_config[1]);

                            Acciones acciones = new Acciones();
                            // When Puzzle reports a help image in state 1, that state is cleared
                            // and imagen_ayuda_puzzle is called with zeros and an empty name
                            // before it is called again with the new flag.
                            if(((Puzzle)context).num_imagen_ayuda == 1) {
                                ((Puzzle) context).num_imagen_ayuda = 0;
                                acciones.imagen_ayuda_puzzle(context, 0, "", 0, 0, 0, 0);
                            }
                            acciones.imagen_ayuda_puzzle(context, mostrar_imagen, nombre_imagen1, es_foto,
                                    anchura, anchura, 1);
                            Acciones.edit_put(context,"mostrar_imagen", mostrar_imagen);

                            break;
                        // Passes 0 for index 1 and then 1 for index 0, the same pair of calls the
                        // back icon makes, and then hands control to Colores.config_color with the
                        // screen size.
                        case 2:
                            ((Puzzle) context).set_visible(0, 1);
                            ((Puzzle) context).set_visible(1, 0);
                            new Colores().config_color(context, 1, pix, pix2);
                            break;
                    }

                }
            });

        }

        // Sets the initial icons from the loaded state. These are the same drawable names the
        // listeners use after a toggle, so the icons always match the stored values.
        poner_juga("btn_check_" + num_sonido, bt_config[0]);
        poner_juga("btn_check_" + mostrar_imagen, bt_config[1]);
        poner_juga("btn_colores", bt_config[2]);

        // A bottom bar 94% of the screen wide, centred and raised 3% of the height. It holds three
        // square icons: back on the left, save in the centre and replay on the right.
        RelativeLayout.LayoutParams relativeLay2 = new RelativeLayout.LayoutParams(
                (pix*94)/100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLay2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        relativeLay2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        relativeLay2.bottomMargin = (pix2*3)/100;

        RelativeLayout rLay_botones = new RelativeLayout(context);
        rLayout.addView(rLay_botones, relativeLay2);

        RelativeLayout.LayoutParams layoutImg = new RelativeLayout.LayoutParams(
                alto_icono, alto_icono);
        layoutImg.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ImageView imgBack = new ImageView(context);
        // Icons get a border width of 0 and keep only the colour states, unlike the row buttons,
        // which use borde.
        imgBack.setBackground(acciones.devuelve_state_config(0, color_stroke, color_fondo));
        imgBack.setImageResource(R.drawable.icon_back_1);
        rLay_botones.addView(imgBack, layoutImg);

        // Clears abierta and makes the same set_visible pair as the background row, without
        // opening any other panel.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                ((Puzzle) context).abierta = false;
                ((Puzzle) context).set_visible(0, 1);
                ((Puzzle) context).set_visible(1, 0);

            }
        });

        RelativeLayout.LayoutParams layoutImg2 = new RelativeLayout.LayoutParams(
                alto_icono, alto_icono);
        layoutImg2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutImg2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        ImageView imgRotar = new ImageView(context);
        imgRotar.setBackground(acciones.devuelve_state_config(0, color_stroke, color_fondo));
        imgRotar.setImageResource(R.drawable.icon_replay);
        rLay_botones.addView(imgRotar, layoutImg2);

        // Clears abierta and calls set_visible(0, 1) before building the reset panel. crea_reset
        // then calls set_visible(1, 2) itself.
        imgRotar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((Puzzle) context).abierta = false;
                ((Puzzle) context).set_visible(0, 1);

                crea_reset(aux_estilo_pieza);

            }
        });

        RelativeLayout.LayoutParams layoutImg3 = new RelativeLayout.LayoutParams(
                alto_icono, alto_icono);
        layoutImg3.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        ImageView imgGuardar = new ImageView(context);
        imgGuardar.setBackground(acciones.devuelve_state_config(0, color_stroke, color_fondo));
        imgGuardar.setImageResource(R.drawable.ic_menu_save_0);
        rLay_botones.addView(imgGuardar, layoutImg3);

        imgGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The abierta guard means that repeated taps open the save window only once. The
                // flag stays true until something else clears it, for example the back or replay
                // icon.
                if (((Puzzle) context).abierta) return;
                ((Puzzle) context).abierta = true;

                new VentanaGuardar(context, pix, pix2).ventana_guardar(1);

            }
        });

    }

    /**
     * Every setting is held in a one-element final array so that the anonymous listeners can
     * change it in place. Order and adjust are saved as soon as they change, but the piece count
     * and piece style are written only when play is pressed.
     */
    void crea_reset(final int aux_estilo_pieza) {

        RelativeLayout rLayout = ((Activity)context).findViewById(R.id.layoutReset);
        ((Puzzle) context).set_visible(1, 2);

        final String nombre_imagen = ((Puzzle) context).nombre_imagen;
        final int es_foto = ((Puzzle) context).es_foto;
        final int[] num_ajuste = {prefs.getInt("num_ajuste", 0)};
        // 36 is the default piece count. The SeekBar below knows only 16, 36, 64, 100, 144, 196
        // and 256, the squares of 4 to 16 in steps of 2.
        final int[] num_piezas = {prefs.getInt("num_piezas", 36)};
        final int[] num_ordenar = {prefs.getInt("num_ordenar", 1)};
        final int[] estilo_pieza = {aux_estilo_pieza};

        int num_color_fondo = prefs.getInt("num_color_fondo", -5);
        int color_fondo, color_stroke;
        int mostrar_fondo = prefs.getInt("mostrar_fondo", 1);

        Acciones acciones = new Acciones();
        if ((mostrar_fondo == 1) || (num_color_fondo == -5)) {
            color_fondo = 0;
            color_stroke = context.getResources().getColor(R.color.stroke_fondo);
        } else {
            color_fondo = Fondo.setColor_fondo_config(num_color_fondo);
            color_stroke = Acciones.color_stroke_portada(num_color_fondo, mostrar_fondo);
        }
        rLayout.setBackgroundColor(color_fondo);

        String textos[] = new String[]{context.getResources().getString(R.string.ordenar),
                context.getResources().getString(R.string.ajuste),
                context.getResources().getString(R.string.estilo_pieza),
                context.getResources().getString(R.string.tarjetas2)};

        int alto_icono = (pix2*7)/100;
        // Rows here are 18% of screen height instead of 22%, which leaves room for a fourth row.
        int alto_boton = (pix2*18)/100;
        int suma_margen = (pix*4)/100;
        int tam_fuente = new Tamanos().size_fuente(context);
        int borde = (pix*2)/pix;

        // Only three Buttons are made; textos[3] labels the custom fourth row built after the
        // loop.
        Button[] bt_config = new Button[3];

        for (int i = 0; i < 3; i++) {

            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, alto_boton);
            relativeParams.topMargin = (i * alto_boton) - (i * borde);
            relativeParams.leftMargin = -borde;
            relativeParams.rightMargin = -borde;

            bt_config[i] = new Button(context);
            bt_config[i].setId(i);
            bt_config[i].setText(textos[i]);
            bt_config[i].setTextSize(tam_fuente);
            bt_config[i].setTextColor(Color.WHITE);
            bt_config[i].setGravity(Gravity.CENTER_VERTICAL);
            bt_config[i].setPadding(suma_margen, 0, suma_margen, 0);
            bt_config[i].setBackground(acciones.devuelve_state_config(borde, color_stroke, color_fondo));
            bt_config[i].setSoundEffectsEnabled(false);

            rLayout.addView(bt_config[i], relativeParams);

            bt_config[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    switch (v.getId()) {
                        case 0:
                            if (num_ordenar[0] == 0) {
                                num_ordenar[0] = 1;
                            } else {
                                num_ordenar[0] = 0;
                            }

                            poner_juga("btn_check_" + num_ordenar[0], bt_config[0]);

                            Acciones.edit_put(context, "num_ordenar", num_ordenar[0]);

                            break;
                        case 1:
                            if (num_ajuste[0] == 0) {
                                num_ajuste[0] = 1;
                            } else {
                                num_ajuste[0] = 0;
                            }

                            poner_juga("btn_check_" + num_ajuste[0], bt_config[1]);

                            Acciones.edit_put(context, "num_ajuste", num_ajuste[0]);

                            break;
                        case 2:

                            // Cycles through 0 to 4 and wraps to 0. Any other starting value also
                            // goes to 0. The icon name is "estilo_" plus the new value, so
                            // drawables estilo_0 to estilo_4 are expected.
                            if (estilo_pieza[0] == 0) {
                                estilo_pieza[0] = 1;
                            } else if (estilo_pieza[0] == 1) {
                                estilo_pieza[0] = 2;
                            } else if (estilo_pieza[0] == 2) {
                                estilo_pieza[0] = 3;
                            } else if (estilo_pieza[0] == 3) {
                                estilo_pieza[0] = 4;
                            } else {
                                estilo_pieza[0] = 0;
                            }

                            poner_juga("estilo_" + estilo_pieza[0], bt_config[2]);

                            break;
                    }

                }
            });

        }

        // Sets the initial icons, the same way creaConfig does for its rows.
        poner_juga("btn_check_" + num_ordenar[0], bt_config[0]);
        poner_juga("btn_check_" + num_ajuste[0], bt_config[1]);
        poner_juga("estilo_" + estilo_pieza[0], bt_config[2]);

        RelativeLayout.LayoutParams relativeParams3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, alto_boton);
        // Index 3 uses the same overlap formula, so the fourth row lines up under the three
        // buttons.
        relativeParams3.topMargin = (3 * alto_boton) - (3 * borde);

        RelativeLayout lay_button3 = new RelativeLayout(context);
        rLayout.addView(lay_button3, relativeParams3);

        lay_button3.setBackground(acciones.devuelve_state_config(borde, color_stroke, color_fondo));
        lay_button3.setPadding(suma_margen, 0, (pix*6)/100, 0);

        // These margins are set after addView, on the same params object the view already holds,
        // so they still apply at the next layout pass.
        relativeParams3.leftMargin = -borde;
        relativeParams3.rightMargin = -borde;

        tam_fuente = new Tamanos().size_fuente(context);

        RelativeLayout.LayoutParams relativeTexto = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeTexto.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams relativePiezas = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativePiezas.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativePiezas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        // The count label is right-aligned and the caption is vertically centred on the left, with
        // the SeekBar centred between them.
        final TextView tvPiezas = new TextView(context);
        TextView tvTexto = new TextView(context);

        lay_button3.addView(tvPiezas, relativePiezas);
        lay_button3.addView(tvTexto, relativeTexto);

        tvTexto.setTextColor(Color.WHITE);
        tvTexto.setText(textos[3]);
        tvTexto.setTextSize(tam_fuente);
        tvPiezas.setTextColor(Color.WHITE);
        tvPiezas.setTextSize(tam_fuente);
        tvPiezas.setText(String.valueOf(num_piezas[0]));

        SeekBar barra = new SeekBar(context);
        RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(
                (pix*60)/100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        lay_button3.addView(barra, relativeLp);

        barra.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.apptheme_scrubber_progress_horizontal_holo_light));
        barra.setThumb(ContextCompat.getDrawable(context, R.drawable.apptheme_scrubber_control_selector_holo_light));
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts 16 dp to pixels and rounds to nearest. For example, at density 2.75 this gives
        // 44.5, which truncates to 44.
        int plr = (int) (16 * scale + 0.5f);

        barra.setPadding(plr, 0, plr, 0);

        barra.setMax(100);

        // Places the thumb in the middle of the 10-wide band that maps back to the stored count;
        // 100 pieces, for example, starts at progress 35. A count not listed here leaves the
        // progress at 0 while the label still shows the stored number.
        switch (num_piezas[0]) {
            case 16:
                barra.setProgress(5);
                break;
            case 36:
                barra.setProgress(15);
                break;
            case 64:
                barra.setProgress(25);
                break;
            case 100:
                barra.setProgress(35);
                break;
            case 144:
                barra.setProgress(45);
                break;
            case 196:
                barra.setProgress(55);
                break;
            case 256:
                barra.setProgress(65);
                break;
        }

        barra.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {

                // Maps each band of 10 progress steps to a piece count. For example, progress 37
                // falls in 30 to 39 and gives 100, and everything from 60 to the maximum of 100
                // gives 256. The result updates only the label and the array, not preferences.
                num_piezas[0] = progresValue;

                if ((num_piezas[0] >= 0) && (num_piezas[0] < 10)){
                    num_piezas[0] = 16;
                } else if ((num_piezas[0] > 9) && (num_piezas[0] < 20)) {
                    num_piezas[0] = 36;
                } else if ((num_piezas[0] > 19) && (num_piezas[0] < 30)) {
                    num_piezas[0] = 64;
                } else if ((num_piezas[0] > 29) && (num_piezas[0] < 40)) {
                    num_piezas[0] = 100;
                } else if ((num_piezas[0] > 39) && (num_piezas[0] < 50)) {
                    num_piezas[0] = 144;
                } else if ((num_piezas[0] > 49) && (num_piezas[0] < 60)) {
                    num_piezas[0] = 196;
                } else if (num_piezas[0] > 59) {
                    num_piezas[0] = 256;
                }

                tvPiezas.setText(String.valueOf(num_piezas[0]));

            }

            // Only the progress changes matter, so the touch start and stop callbacks do nothing.
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        RelativeLayout.LayoutParams relativeLay2 = new RelativeLayout.LayoutParams(
                (pix*94)/100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLay2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        relativeLay2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        relativeLay2.bottomMargin = (pix2*3)/100;

        RelativeLayout rLay_botones = new RelativeLayout(context);
        rLayout.addView(rLay_botones, relativeLay2);

        RelativeLayout.LayoutParams layoutImg = new RelativeLayout.LayoutParams(
                alto_icono, alto_icono);
        layoutImg.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ImageView imgBack = new ImageView(context);
        imgBack.setBackground(acciones.devuelve_state_config(0, color_stroke, color_fondo));
        imgBack.setImageResource(R.drawable.icon_back_1);
        rLay_botones.addView(imgBack, layoutImg);

        // Closes this panel in the same way as creaConfig's back icon, except that it passes 2,
        // this panel's index, to set_visible.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                ((Puzzle) context).abierta = false;
                ((Puzzle) context).set_visible(0, 2);
                ((Puzzle) context).set_visible(1, 0);

            }
        });

        RelativeLayout.LayoutParams layoutImg2 = new RelativeLayout.LayoutParams(
                alto_icono, alto_icono);
        layoutImg2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutImg2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        ImageView imgRotar = new ImageView(context);
        imgRotar.setBackground(acciones.devuelve_state_config(0, color_stroke, color_fondo));
        imgRotar.setImageResource(R.drawable.play);
        rLay_botones.addView(imgRotar, layoutImg2);

        imgRotar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // While another window is open, play does nothing, not even saving the chosen
                // count and style.
                if (((Puzzle) context).abierta) return;

                // Saves the piece count and style before branching, so both paths see the new
                // values in preferences.
                Acciones.edit_put(context, "num_piezas", num_piezas[0]);
                Acciones.edit_put(context, "estilo_pieza", estilo_pieza[0]);

                // When para_cargar is 1, play opens VentanaGuardar's delete-save window for the
                // current rowid and sets abierta, which blocks any further taps until that window
                // clears it. Otherwise Acciones.reset is called directly with the captured image
                // name and photo flag.
                if (((Puzzle) context).para_cargar == 1){

                    new VentanaGuardar(context, pix, pix2).
                            ventana_eliminar_save(((Puzzle) context).rowid,
                                    nombre_imagen,
                                    es_foto,
                                    num_color_fondo,
                                    mostrar_fondo,
                                    1);
                    ((Puzzle) context).abierta = true;

                } else {

                    Acciones.reset(context, nombre_imagen, es_foto, 0, 1, 0, 0);
                }

            }
        });

    }

    /**
     * Looks up a drawable by name at run time, so every name built by the callers must exist as a
     * drawable resource in this package.
     */
    private void poner_juga(String s, Button bt_config) {

        // The icon is sized to the same 7% of screen height as the bottom-bar icons, kept square.
        int aHeight = (pix2 * 7) / 100;

        int identifier = context.getResources().getIdentifier(s, "drawable", context.getPackageName());

        Drawable image = ContextCompat.getDrawable(context, identifier);
        if (image != null) {
            // setCompoundDrawables uses whatever bounds the drawable already has, so they must be
            // set first or the icon would have no size. The null check only skips this sizing
            // step.
            image.setBounds(0, 0, aHeight, aHeight);
        }

        // Replaces any earlier right-hand icon, so repeated toggles swap the image instead of
        // stacking images.
        bt_config.setCompoundDrawables(null, null, image, null);

    }

}

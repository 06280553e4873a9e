/*
 * Builds the settings screens for SliderCircular and InicioSlider activities in code, inside
 * layouts already in the activity's view tree. creaConfig fills layoutConfig for a SliderCircular,
 * and its replay icon leads to crea_reset, which fills layoutReset with a cell-count slider and a
 * play button. creaConfig_inicio fills layoutConfig for an InicioSlider with the same toggles plus
 * a scores row and the slider. Each builder first loads the MisPreferencias values into the shared
 * fields; listeners then flip those fields, write them back through Acciones.edit_put and redraw
 * the check icon with poner_juga. The context must be an instance of the activity class that the
 * builder casts it to.
 */
package com.norlara.slider;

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
import com.norlara.main_activity.Crono;
import com.norlara.main_activity.Fondo;
import com.norlara.main_activity.Tamanos;
import com.norlara.main_activity.VentanaGuardar;
import com.norlara.paintingspuzzleuno.R;

public class VentanaConfigCircular {

    /**
     * Used as an Activity to find the host layouts, and cast to SliderCircular or InicioSlider to
     * reach their fields and panel switching, so it must be one of those activities.
     */
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Replaced on each build, with 5 rows in creaConfig and 6 in creaConfig_inicio; click
     * listeners index it by the clicked view's id, which equals the row index.
     */
    private Button [] bt_config;
    /**
     * The four toggles hold 0 or 1, start from the stored preference and are flipped by the row
     * listeners, which persist the new value straight away.
     */
    private int num_cronometro;
    private int num_sonido;
    private int num_relieve;
    private int num_mostrar_numeros;
    /**
     * Only 9, 16, 25 or 36 come from the slider bands; a stored value outside these is shown as is
     * but leaves the slider where it started.
     */
    private int num_celdas;

    /**
     * Opens the private MisPreferencias store, which all builders read and Acciones.edit_put
     * writes to.
     */
    VentanaConfigCircular (Context context){
        this.context = context;
        prefs = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    }

    /**
     * Fills the SliderCircular settings layout: five toggle or action rows stacked from the top,
     * plus a bottom bar with back, save and replay icons. pix and pix2 are the width and height in
     * pixels that every size here is scaled from.
     */
    public void creaConfig(final int pix, final int pix2){
        RelativeLayout layout = ((Activity) context).findViewById(R.id.layoutConfig);
        ((SliderCircular) context).set_visible(1, 1);

        // Preferencias
        num_cronometro = prefs.getInt("num_cronometro", 1);
        num_sonido = prefs.getInt("num_sonido", 1);
        num_relieve = prefs.getInt("num_relieve", 1);
        num_mostrar_numeros = prefs.getInt("num_mostrar_numeros", 0);
        // The -5 default is the value tested below: with it, or with mostrar_fondo equal to 1, the
        // panel keeps the transparent background and the resource stroke colour.
        int num_color_fondo = prefs.getInt("num_color_fondo", -5);
        num_celdas = prefs.getInt("num_celdas", 16);
        int mostrar_fondo = prefs.getInt("mostrar_fondo", 1);

        // creo el layout
        Acciones acciones = new Acciones();
        // A colour int of 0 is fully transparent, so the panel shows what lies behind it unless a
        // background colour applies.
        int color_fondo = 0;
        int stroke_fondo;
        if(mostrar_fondo !=1 && num_color_fondo!=-5) {
            color_fondo = Fondo.setColor_fondo_config(num_color_fondo); // color para el fondo de las tarjetas
            stroke_fondo = Acciones.color_stroke_portada(num_color_fondo, mostrar_fondo); // color del stroke para las portadas y letras
        }
        else {
            stroke_fondo = context.getResources().getColor(R.color.stroke_fondo);
        }
        layout.setBackgroundColor(color_fondo);

        // Rows take their label by index, so the order here must match the switch cases below: 0
        // sound, 1 chronometer, 2 relief, 3 numbers, 4 background.
        String[] texto_config = new String[]{context.getResources().getString(R.string.sonido),
                context.getResources().getString(R.string.mostrar_crono), context.getResources().getString(R.string.relieve), context.getResources().getString(R.string.numeros),
                context.getResources().getString(R.string.fondo), context.getResources().getString(R.string.tarjetas2)};

        // Parametros
        int altura_boton = pix2 *12/100;
        int tamano_botones = (pix2>pix) ? pix2 *7/100: pix * 7/100;
        int tamano_texto = pix * 4/100;
        Tamanos tamanos = new Tamanos();
        // Always 2 for a nonzero pix, and it throws ArithmeticException for pix = 0; it is both
        // the stroke width and the overlap between rows.
        int estrecho = pix * 2/pix;
        int size_fuente = tamanos.size_fuente(context);

        bt_config = new Button [5];
        for (int i =0; i<5; i++){
            RelativeLayout.LayoutParams paramsBoton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, altura_boton);
            // Each row is shifted up by estrecho times its index so its top border covers the
            // previous row's bottom border. For example, with pix2 = 1000 the height is 120 and
            // the margins are 0, 118, 236, 354 and 472.
            paramsBoton.topMargin = altura_boton * i - (estrecho*i);
            // Negative side margins push the left and right strokes past the screen edge, so only
            // the top and bottom borders show.
            paramsBoton.leftMargin = -estrecho;
            paramsBoton.rightMargin = -estrecho;
            bt_config[i] = new Button(context);
            // The id equals the row index so that the shared listener can choose its action with
            // the switch on getId.
            bt_config[i].setId(i);
            bt_config[i].setText(texto_config[i]);
            bt_config[i].setTextSize(size_fuente);
            bt_config[i].setTextColor(Color.WHITE);
            bt_config[i].setGravity(Gravity.CENTER_VERTICAL);
            bt_config[i].setPadding(tamano_texto, 0, tamano_texto, 0);
            // The stroke width passed in, estrecho, is what the row overlap above is sized to.
            bt_config[i].setBackground(acciones.devuelve_state_config(estrecho, stroke_fondo, color_fondo));
            layout.addView(bt_config[i], paramsBoton);

            bt_config[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case 0:
                            // Toggles 1 to 0 or 0 to 1, then mirrors the value into the activity,
                            // swaps the icon to btn_check_0 or btn_check_1 and stores it.
                            if (num_sonido == 0) num_sonido = 1;
                            else num_sonido = 0;
                            ((SliderCircular) context).num_sonido = num_sonido;
                            poner_juga("btn_check_"+num_sonido, bt_config[0], tamano_botones);
                            Acciones.edit_put(context, "num_sonido", num_sonido);
                            break;
                        case 1:
                            if (num_cronometro == 0) num_cronometro = 1;
                            else num_cronometro = 0;
                            // Applies the new chronometer visibility to the running screen before
                            // the value is stored.
                            new Crono ().visibilidad(context, num_cronometro);
                            poner_juga("btn_check_"+num_cronometro, bt_config[1], tamano_botones);
                            Acciones.edit_put(context, "num_cronometro", num_cronometro);
                            break;
                        case 2:
                            // Relief and numbers (next case) also call cambiar after updating the
                            // activity field, so the change appears at once.
                            if (num_relieve == 0) num_relieve = 1;
                            else num_relieve = 0;
                            poner_juga("btn_check_"+num_relieve, bt_config[2], tamano_botones);
                            Acciones.edit_put(context, "num_relieve", num_relieve);
                            ((SliderCircular) context).num_relieve = num_relieve;
                            ((SliderCircular) context).cambiar();
                            break;
                        case 3:
                            if (num_mostrar_numeros == 0) num_mostrar_numeros = 1;
                            else num_mostrar_numeros = 0;
                            poner_juga("btn_check_"+num_mostrar_numeros, bt_config[3], tamano_botones);
                            Acciones.edit_put(context, "num_mostrar_numeros", num_mostrar_numeros);
                            ((SliderCircular) context).num_mostrar_numeros = num_mostrar_numeros;
                            ((SliderCircular) context).cambiar();
                            break;
                        // Closes this panel with the same flag and visibility steps as the back
                        // icon, then opens the colour settings with code 4.
                        case 4:
                            ((SliderCircular)context).es_config = 0;
                            ((SliderCircular)context).abierta = false;
                            ((SliderCircular) context).set_visible(0, 1);
                            ((SliderCircular) context).set_visible(1, 0);

                            new Colores().config_color(context, 4, pix, pix2);
                            break;
                    }
                }
            });
        }

        // Sets each row's right-hand icon to match the loaded values before any click; the
        // background row gets a fixed colours icon.
        poner_juga("btn_check_"+num_sonido, bt_config[0], tamano_botones);
        poner_juga("btn_check_"+num_cronometro, bt_config[1], tamano_botones);
        poner_juga("btn_check_"+num_relieve, bt_config[2], tamano_botones);
        poner_juga("btn_check_"+num_mostrar_numeros, bt_config[3], tamano_botones);
        poner_juga("btn_colores", bt_config[4], tamano_botones);

        // Bottom bar 94% of the width, centred and raised 3% of the height; the three icons sit at
        // its left, centre and right.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(pix*94/100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params2.bottomMargin = pix2 * 3/100;
        RelativeLayout layout2 = new RelativeLayout(context);
        layout.addView(layout2, params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(tamano_botones, tamano_botones);
        params3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ImageView img1 = new ImageView(context);
        // Icons get stroke width 0, so their background has no visible border.
        img1.setBackground(acciones.devuelve_state_config(0, stroke_fondo, color_fondo));
        img1.setImageResource(R.drawable.icon_back_1);
        layout2.addView(img1, params3);

        // Closes the settings: clears abierta and es_config, then set_visible(0, 1) hides panel 1
        // and set_visible(1, 0) shows panel 0.
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SliderCircular)context).abierta = false;
                ((SliderCircular)context).es_config = 0;
                ((SliderCircular) context).set_visible(0, 1);
                ((SliderCircular) context).set_visible(1, 0);
            }
        });

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(tamano_botones, tamano_botones);
        params4.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        ImageView img2 = new ImageView(context);
        img2.setBackground(acciones.devuelve_state_config(0, stroke_fondo, color_fondo));
        img2.setImageResource(R.drawable.icon_replay);
        layout2.addView(img2, params4);

        // Hides this panel and builds the reset panel in its place; es_config is left as it was.
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SliderCircular)context).abierta = false;
                ((SliderCircular)context).set_visible(0, 1);
                crea_reset(pix, pix2);
            }
        });

        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(tamano_botones, tamano_botones);
        params6.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        ImageView img3 = new ImageView(context);
        img3.setBackground(acciones.devuelve_state_config(0, stroke_fondo, color_fondo));
        img3.setImageResource(R.drawable.ic_menu_save_0);
        layout2.addView(img3, params6);

        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // abierta blocks a second save window while one is open; it is set before the
                // window opens and cleared by the back and replay handlers.
                if(((SliderCircular) context).abierta)return; else ((SliderCircular) context).abierta = true;

                new VentanaGuardar(context, pix, pix2).ventana_guardar(4);
            }
        });
    }

    /**
     * Fills layoutReset with one bordered row holding a label, a cell-count slider and the current
     * count, plus a bar with back and play icons. The slider only changes num_celdas; the value is
     * stored when play is pressed.
     */
    void crea_reset(final int pix, final int pix2){
        RelativeLayout layout = ((Activity) context).findViewById(R.id.layoutReset);
        ((SliderCircular) context).set_visible(1, 2);

        int num_color_fondo = prefs.getInt("num_color_fondo", -5);
        int mostrar_fondo = prefs.getInt("mostrar_fondo", 1);
        // Reloads num_celdas here, so a build after an unsaved slider change starts again from the
        // stored value.
        num_celdas = prefs.getInt("num_celdas", 16);

        // creo el layout
        Acciones acciones = new Acciones();
        // num_color_fondo and mostrar_fondo are captured by the play listener, which passes them
        // on when a save is loaded.
        final int color_fondo;
        int stroke_fondo;
        if(mostrar_fondo !=1 && num_color_fondo!=-5) {
            color_fondo = Fondo.setColor_fondo_config(num_color_fondo); // color para el fondo de las tarjetas
            stroke_fondo = Acciones.color_stroke_portada(num_color_fondo, mostrar_fondo); // color del stroke para las portadas y letras
        }
        else {
            color_fondo = 0;
            stroke_fondo = context.getResources().getColor(R.color.stroke_fondo);
        }
        layout.setBackgroundColor(color_fondo);

        // Parametros
        int tam_botones = pix2 *7/100;
        // The row is 24% of the height, twice the 12% rows of creaConfig; with pix2 = 1280 that is
        // 307 px.
        int altura_layout = pix2 *24/100;
        int tamano_texto = pix * 4/100;

        Tamanos tamanos = new Tamanos();
        int estrecho = pix * 2/pix;

        RelativeLayout.LayoutParams paramsLayout1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, altura_layout);
        RelativeLayout layout1 = new RelativeLayout(context);
        layout.addView(layout1, paramsLayout1);
        layout1.setBackground(acciones.devuelve_state_config(estrecho, stroke_fondo, color_fondo));
        layout1.setPadding(tamano_texto, 0, pix*6/100, 0);

        // The params object was already passed to addView, so these margins take effect on the
        // next layout pass.
        paramsLayout1.leftMargin = -estrecho;
        paramsLayout1.rightMargin = -estrecho;
        int size_fuente = tamanos.size_fuente(context);

        RelativeLayout.LayoutParams paramsTexto1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTexto1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        RelativeLayout.LayoutParams paramsTexto2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTexto2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        paramsTexto2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        TextView contar = new TextView(context);
        TextView texto = new TextView(context);
        // The count is added with the right-aligned params and the label with the left params.
        layout1.addView(contar, paramsTexto2);
        layout1.addView(texto, paramsTexto1);
        texto.setTextColor(Color.WHITE);
        texto.setText(context.getResources().getString(R.string.tarjetas2));
        texto.setTextSize(size_fuente);
        contar.setTextColor(Color.WHITE);
        contar.setTextSize(size_fuente);
        contar.setText(String.valueOf(num_celdas));

        SeekBar sb = new SeekBar(context);
        RelativeLayout.LayoutParams paramsSb = new RelativeLayout.LayoutParams(pix*60/100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSb.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout1.addView(sb, paramsSb);
        sb.setProgressDrawable(ContextCompat.getDrawable(context,R.drawable.apptheme_scrubber_progress_horizontal_holo_light));
        sb.setThumb(ContextCompat.getDrawable(context, R.drawable.apptheme_scrubber_control_selector_holo_light));
        // Converts 16 dp to pixels, rounding to nearest: density 2.625 gives 42.5, truncated to
        // 42.
        int dpAsPixels = (int) (16*context.getResources().getDisplayMetrics().density + 0.5f);
        sb.setPadding(dpAsPixels, 0, dpAsPixels, 0);
        sb.setMax(100);
        // Puts the thumb at the middle of the band that maps back to the stored count, such as 37
        // for 16. This runs before the listener is attached, so it fires no change callback.
        switch (num_celdas){
            case 9: sb.setProgress(12); break; case 16: sb.setProgress(37); break;
            case 25: sb.setProgress(62); break; case 36: sb.setProgress(87); break;
        }

        // Snaps the raw 0 to 100 progress to a count and shows it; the bar itself is not snapped,
        // so the thumb stays where it was dropped.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                num_celdas = progresValue;
                // Bands: 0-24 gives 9, 25-49 gives 16, 50-74 gives 25 and 75-100 gives 36; for
                // example, a progress of 80 gives 36.
                if (num_celdas>=0 && num_celdas <25){
                    num_celdas = 9;
                }
                else if (num_celdas>24 && num_celdas <50){
                    num_celdas = 16;
                }
                else if (num_celdas>49 && num_celdas <75){
                    num_celdas = 25;
                }
                else if (num_celdas>74){
                    num_celdas = 36;
                }
                contar.setText(String.valueOf(num_celdas));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // añadimos 2 RL
        RelativeLayout.LayoutParams paramsLayout2 = new RelativeLayout.LayoutParams(pix*94/100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLayout2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        paramsLayout2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        paramsLayout2.bottomMargin = pix2 * 3/100;
        RelativeLayout layout2 = new RelativeLayout(context);
        layout.addView(layout2, paramsLayout2);

        RelativeLayout.LayoutParams paramsBoton2 = new RelativeLayout.LayoutParams(tam_botones, tam_botones);
        paramsBoton2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ImageView bt2 = new ImageView(context);
        bt2.setBackground(acciones.devuelve_state_config(0, stroke_fondo, color_fondo));
        bt2.setImageResource(R.drawable.icon_back_1);
        layout2.addView(bt2, paramsBoton2);

        // Same exit as the settings back icon, but set_visible(0, 2) hides the reset panel
        // instead.
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SliderCircular)context).abierta = false;
                ((SliderCircular)context).es_config = 0;
                ((SliderCircular) context).set_visible(0, 2);
                ((SliderCircular) context).set_visible(1, 0);
            }
        });

        RelativeLayout.LayoutParams paramsBoton3 = new RelativeLayout.LayoutParams(tam_botones, tam_botones);
        paramsBoton3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        paramsBoton3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        ImageView bt3 = new ImageView(context);
        bt3.setBackground(acciones.devuelve_state_config(0, stroke_fondo, color_fondo));
        bt3.setImageResource(R.drawable.play);
        layout2.addView(bt3, paramsBoton3);
        // Does nothing while another window is open. Otherwise it stores the chosen count first,
        // so both paths below see the new value.
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((SliderCircular)context).abierta)return;
                Acciones.edit_put(context, "num_celdas", num_celdas);
                String ruta = ((SliderCircular)context).nombre_imagen;
                int es_foto = ((SliderCircular)context).es_foto;
                int id = ((SliderCircular)context).rowid;
                // When para_cargar is 1, a window opens with the current rowid, image name and
                // photo flag, and abierta is set; otherwise the game is reset straight away with
                // code 4.
                if(((SliderCircular)context).para_cargar==1){
                    new VentanaGuardar(context, pix, pix2).ventana_eliminar_save(id, ruta, es_foto, num_color_fondo, mostrar_fondo, 4);
                    ((SliderCircular)context).abierta = true;
                }
                else
                    Acciones.reset(context, ruta, es_foto, 0, 4, 0, 0);
            }
        });


    }

    /**
     * Finds a drawable by its resource name, so the name built from a 0 or 1 flag picks
     * btn_check_0 or btn_check_1, and shows it as a square icon at the button's right.
     */
    private void poner_juga(String drawable_name, Button bt_config, int tamano_botones){
        int id = context.getResources().getIdentifier(drawable_name, "drawable", context.getPackageName());
        Drawable img = ContextCompat.getDrawable(context, id);
        // setCompoundDrawables draws nothing without bounds, so the size is set here; a null
        // drawable is passed through and clears the icon.
        if(img!=null) img.setBounds(0, 0, tamano_botones, tamano_botones);
        bt_config.setCompoundDrawables(null, null, img, null);
    }


    /**
     * Fills the InicioSlider settings layout with six rows sized pix2/7, whose first row is a back
     * row, plus the cell-count slider in the space left at the bottom. Changes to the count are
     * applied only when that back row is pressed.
     */
    void creaConfig_inicio(final int pix, final int pix2){
        RelativeLayout layout = ((Activity) context).findViewById(R.id.layoutConfig);
        ((InicioSlider) context).set_visible(1, 1);

        // Preferencias
        int mostrar_fondo = prefs.getInt("mostrar_fondo", 1);
        num_cronometro = prefs.getInt("num_cronometro", 1);
        num_sonido = prefs.getInt("num_sonido", 1);
        num_relieve = prefs.getInt("num_relieve", 1);
        num_mostrar_numeros = prefs.getInt("num_mostrar_numeros", 0);
        int num_color_fondo = prefs.getInt("num_color_fondo", -5);
        num_celdas = prefs.getInt("num_celdas", 16);
        // Keeps the count as loaded, so the back row can tell whether the slider changed it.
        int aux_num_celdas = num_celdas;

        // creo el layout
        Acciones acciones = new Acciones();
        int color_fondo = 0;
        int stroke_fondo;
        if(mostrar_fondo !=1 && num_color_fondo!=-5) {
            color_fondo = Fondo.setColor_fondo_config(num_color_fondo); // color para el fondo de las tarjetas
            stroke_fondo = Acciones.color_stroke_portada(num_color_fondo, mostrar_fondo); // color del stroke para las portadas y letras
        }
        else {
            stroke_fondo = context.getResources().getColor(R.color.stroke_fondo);
        }
        layout.setBackgroundColor(color_fondo);

        // Index 0 is the back row with no label and index 6 labels the slider block rather than a
        // row, so only 0 to 5 are used in the loop.
        String[] texto_config = new String[]{"", context.getResources().getString(R.string.sonido),
                context.getResources().getString(R.string.mostrar_crono), context.getResources().getString(R.string.relieve), context.getResources().getString(R.string.numeros),
                context.getResources().getString(R.string.puntuaciones), context.getResources().getString(R.string.fichas)};

        int tamano_botones = pix2 *7/100;
        // With pix2 = 1280 each row is 182 px tall and, after the 2 px overlap, starts 180 px
        // below the previous one.
        int tam_boton = pix2/7;
        int tamano_texto = pix * 4/100;

        Tamanos tamanos = new Tamanos();
        int size_fuente = tamanos.size_fuente(context);

        int estrecho = pix * 2/pix;

        bt_config = new Button [6];
        for (int i =0; i<6; i++){
            RelativeLayout.LayoutParams paramsBoton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tam_boton);
            paramsBoton.topMargin = tam_boton * i-(estrecho*i);
            paramsBoton.leftMargin = -estrecho;
            paramsBoton.rightMargin = -estrecho;
            bt_config[i] = new Button(context);
            bt_config[i].setId(i);
            bt_config[i].setText(texto_config[i]);
            bt_config[i].setTextSize(size_fuente);
            bt_config[i].setTextColor(Color.WHITE);
            bt_config[i].setGravity(Gravity.CENTER_VERTICAL);
            bt_config[i].setPadding(tamano_texto, 0, tamano_texto, 0);
            bt_config[i].setBackground(acciones.devuelve_state_config(estrecho, stroke_fondo, color_fondo));
            layout.addView(bt_config[i], paramsBoton);

            bt_config[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike creaConfig, the toggles here only store the value and redraw the
                    // icon; they do not update the activity's fields.
                    switch (v.getId()) {
                        case 0:
                            ((InicioSlider) context).es_config = 0;
                            ((InicioSlider) context).set_visible(0, 1);
                            ((InicioSlider) context).set_visible(1, 0);
                            // Only if the slider changed the count: for example, stored 16 and
                            // dragged to 80 stores 36, updates the activity and its label text,
                            // then rebuilds the grid.
                            if(aux_num_celdas!=num_celdas){
                                Acciones.edit_put(context, "num_celdas", num_celdas);
                                ((InicioSlider) context).num_celdas = num_celdas;
                                ((InicioSlider) context).cambir_texto_fichas();
                                // posicion 0 rebuilds photos, 11 rebuilds nothing and any other
                                // value rebuilds images.
                                int posicion = ((InicioSlider) context).posicion;
                                if(posicion==0) ((InicioSlider) context).crear_fotos();
                                else
                                if(posicion==11);   //vamos en balde
                                else
                                    ((InicioSlider) context).crear_imagenes2();
                            }
                            break;
                        case 1:
                            if (num_sonido == 0) num_sonido = 1;
                            else
                                num_sonido = 0;
                            poner_juga("btn_check_"+num_sonido, bt_config[1], tamano_botones);
                            Acciones.edit_put(context, "num_sonido", num_sonido);
                            break;
                        case 2:
                            if (num_cronometro == 0) num_cronometro = 1;
                            else
                                num_cronometro = 0;
                            poner_juga("btn_check_"+num_cronometro, bt_config[2], tamano_botones);
                            Acciones.edit_put(context, "num_cronometro", num_cronometro);
                            break;
                        case 3:
                            if (num_relieve == 0) num_relieve = 1;
                            else
                                num_relieve = 0;
                            poner_juga("btn_check_"+num_relieve, bt_config[3], tamano_botones);
                            Acciones.edit_put(context, "num_relieve", num_relieve);
                            break;
                        case 4:
                            if (num_mostrar_numeros == 0) num_mostrar_numeros = 1;
                            else
                                num_mostrar_numeros = 0;
                            poner_juga("btn_check_"+num_mostrar_numeros, bt_config[4], tamano_botones);
                            Acciones.edit_put(context, "num_mostrar_numeros", num_mostrar_numeros);
                            break;
                        case 5:
                            // Opens the scores panel with code 4 and 0.
                            new PuntuacionSlider(context).creaPuntuacion(pix, pix2, 4,0);
                            break;
                    }
                }
            });
        }

        // Takes the height the six rows leave: 1280 - 6 × 182 = 188 px for pix2 = 1280, aligned to
        // the bottom.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pix2-tam_boton*6);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        RelativeLayout layout1 = new RelativeLayout(context);
        layout.addView(layout1, params1);

        layout1.setPadding(tamano_texto, 0, pix*6/100, 0);
        params1.leftMargin = -estrecho;
        params1.rightMargin = -estrecho;

        RelativeLayout.LayoutParams paramsTexto1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTexto1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        RelativeLayout.LayoutParams paramsTexto2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTexto2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        paramsTexto2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        TextView contar = new TextView(context);
        TextView texto = new TextView(context);
        layout1.addView(contar, paramsTexto2);
        layout1.addView(texto, paramsTexto1);
        texto.setTextColor(Color.WHITE);
        // The label comes from texto_config[6], the entry the row loop never reaches.
        texto.setText(texto_config[6]);
        texto.setTextSize(size_fuente);
        contar.setTextColor(Color.WHITE);
        contar.setTextSize(size_fuente);
        contar.setText(String.valueOf(num_celdas));

        SeekBar sb = new SeekBar(context);
        RelativeLayout.LayoutParams paramsSb = new RelativeLayout.LayoutParams(pix*60/100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSb.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout1.addView(sb, paramsSb);
        sb.setProgressDrawable(ContextCompat.getDrawable(context,R.drawable.apptheme_scrubber_progress_horizontal_holo_light));
        sb.setThumb(ContextCompat.getDrawable(context, R.drawable.apptheme_scrubber_control_selector_holo_light));
        int dpAsPixels = (int) (16*context.getResources().getDisplayMetrics().density + 0.5f);
        sb.setPadding(dpAsPixels, 0, dpAsPixels, 0);
        sb.setMax(100);
        // Same band midpoints as in crea_reset, also set before the listener is attached.
        switch (num_celdas){
            case 9: sb.setProgress(12); break; case 16: sb.setProgress(37); break;
            case 25: sb.setProgress(62); break; case 36: sb.setProgress(87); break;
        }

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Same snapping as in crea_reset; the result waits in num_celdas until the back
                // row compares it with aux_num_celdas.
                num_celdas = progresValue;
                if (num_celdas>=0 && num_celdas <25){
                    num_celdas = 9;
                }
                else if (num_celdas>24 && num_celdas <50){
                    num_celdas = 16;
                }
                else if (num_celdas>49 && num_celdas <75){
                    num_celdas = 25;
                }
                else if (num_celdas>74){
                    num_celdas = 36;
                }
                contar.setText(String.valueOf(num_celdas));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The back row is the only one with its icon on the left; the other rows use poner_juga,
        // which places the icon on the right.
        Drawable img = ContextCompat.getDrawable(context, R.drawable.icon_back_1);
        if(img!=null) img.setBounds(0, 0, tamano_botones, tamano_botones);
        bt_config[0].setCompoundDrawables(img,null,null,null);

        poner_juga("btn_check_"+num_sonido, bt_config[1], tamano_botones);
        poner_juga("btn_check_"+num_cronometro, bt_config[2], tamano_botones);
        poner_juga("btn_check_"+num_relieve, bt_config[3], tamano_botones);
        poner_juga("btn_check_"+num_mostrar_numeros, bt_config[4], tamano_botones);
        // The scores row gets a fixed trophy icon, because it is an action rather than a toggle.
        poner_juga("icon_copa_0", bt_config[5], tamano_botones);

    }
}

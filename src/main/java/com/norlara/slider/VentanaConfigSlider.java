/*
 * Builds the settings panels in code, inside layouts the host activity already holds: a column of
 * toggle rows with a bottom bar of icon buttons (creaConfig), a cell-count chooser with a play
 * button (crea_reset), and a start-screen variant that puts the toggles and the cell-count slider
 * on one panel (creaConfig_inicio). Each toggle flips an int flag between 0 and 1, swaps its check
 * icon through poner_juga and stores the flag with Acciones.edit_put. The context is cast to
 * Activity and to Slider1 or InicioSlider, so it must be that activity. The int fields are
 * reloaded from preferences on every build and shared with the click listeners, which read and
 * update them.
 */
package com.norlara.slider;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * Holds no views between builds except bt_config, so each creaConfig or creaConfig_inicio call
 * replaces the rows array and rereads every flag.
 */
public class VentanaConfigSlider {

    /**
     * Rows of the panel built most recently; listeners index into it by position, so a row's
     * position must match its case in the click switch.
     */
    private Button[] bt_config;

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Working copies of the stored flags, each 0 or 1 after a toggle; num_celdas is one of 9, 16,
     * 25 or 36 once the seek bar has moved.
     */
    private int num_cronometro, num_sonido, num_relieve, num_mostrar_numeros, num_un_toque, num_celdas;

    /**
     * Every method here reads the same file, so a key written by one panel is seen by the others.
     */
    VentanaConfigSlider(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    }

    /**
     * Fills layoutConfig with six full-width rows and a bottom bar; ancho and alto are the panel's
     * width and height in pixels and drive every size below.
     */
    public void creaConfig(final int ancho ,final int alto) {

        RelativeLayout layoutConfig = ((Activity) context).findViewById(R.id.layoutConfig);
        ((Slider1) context).set_visible(1, 1);
        // Defaults apply only when a key was never stored: most toggles start on (1), number
        // display starts off (0) and the cell count starts at 16.
        num_cronometro = prefs.getInt("num_cronometro", 1);
        num_sonido = prefs.getInt("num_sonido", 1);
        num_relieve = prefs.getInt("num_relieve", 1);
        num_mostrar_numeros = prefs.getInt("num_mostrar_numeros", 0);
        num_un_toque = prefs.getInt("num_un_toque", 1);
        int num_color_fondo = prefs.getInt("num_color_fondo", -5);
        num_celdas = prefs.getInt("num_celdas", 16);
        int mostrar_fondo = prefs.getInt("mostrar_fondo", 1);
        int color_fondo = 0;
        int color_stroke = 0;
        Acciones acciones = new Acciones();

        // A custom color is applied only when mostrar_fondo is not 1 and a color index was stored;
        // otherwise color_fondo stays 0, a fully transparent Android color, and only the stroke
        // comes from resources.
        if (mostrar_fondo != 1 && num_color_fondo != -5) {
            color_fondo = Fondo.setColor_fondo_config(num_color_fondo);
            color_stroke = Acciones.color_stroke_portada(num_color_fondo, mostrar_fondo);
        } else {
            color_stroke = context.getResources().getColor(R.color.stroke_fondo);
        }
        layoutConfig.setBackgroundColor(color_fondo);

        String titulo_boton[] = {
                context.getResources().getString(R.string.sonido),
                context.getResources().getString(R.string.mostrar_crono),
                context.getResources().getString(R.string.movimiento),
                context.getResources().getString(R.string.relieve),
                context.getResources().getString(R.string.numeros),
                context.getResources().getString(R.string.fondo),
                context.getResources().getString(R.string.tarjetas2)
        };
        // Rows take 14% of the height, so six rows fill 84% and leave room for the bottom bar; for
        // alto 1920 each row is 268 px tall.
        int altoBoton = alto * 14 / 100;
        int tamano_boton;
        // Icons use 7% of the longer side, so they keep one size on rotation; for 1080 by 1920
        // both branches give 134 px.
        if (alto > ancho) {
            tamano_boton = alto * 7 / 100;
        } else {
            tamano_boton = ancho * 7 / 100;
        }
        int padding = ancho * 4 / 100;
        Tamanos tamanos = new Tamanos();
        int size_fuente = tamanos.size_fuente(context);

        // Evaluates to 2 for any nonzero width, and serves as the stroke width and the overlap
        // between rows.
        int estrecho = ancho * 2 / ancho;
        bt_config = new Button[6];
        for (int i = 0; i < 6; i++) {
            RelativeLayout.LayoutParams layoutParamsBT = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    altoBoton);
            // Each row moves up by estrecho per index so neighbouring borders overlap instead of
            // doubling; with altoBoton 268, row 3 sits at 804 minus 6, that is 798.
            layoutParamsBT.topMargin = (altoBoton * i) - estrecho * i;
            // Negative side margins push the side borders just past the panel edges, leaving only
            // the top and bottom strokes visible.
            layoutParamsBT.leftMargin = -estrecho;
            layoutParamsBT.rightMargin = -estrecho;

            bt_config[i] = new Button(context);
            // The id equals the row index, and the click switch below selects its branch from that
            // id.
            bt_config[i].setId(i);
            bt_config[i].setText(titulo_boton[i]);
            bt_config[i].setTextSize(size_fuente);
            bt_config[i].setTextColor(Color.WHITE);
            bt_config[i].setGravity(Gravity.CENTER_VERTICAL);
            bt_config[i].setPadding(padding, 0, padding, 0);
            bt_config[i].setBackground(acciones.devuelve_state_config(estrecho, color_stroke, color_fondo));
            layoutConfig.addView(bt_config[i], layoutParamsBT);
            bt_config[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Each toggle case flips its flag (any value other than 0 becomes 0), redraws
                    // the check icon and stores the new value; some cases also copy it onto the
                    // Slider1 fields.
                    switch (v.getId()) {
                        case 0:
                            if (num_sonido == 0) {
                                num_sonido = 1;
                            } else {
                                num_sonido = 0;
                            }
                            ((Slider1) context).num_sonido = num_sonido;
                            // The icon name follows the flag, so btn_check_0 and btn_check_1 must
                            // both exist as drawables.
                            poner_juga("btn_check_" + num_sonido, bt_config[0], tamano_boton);
                            Acciones.edit_put(context, "num_sonido", num_sonido);
                            break;
                        case 1:
                            if (num_cronometro == 0) {
                                num_cronometro = 1;
                            } else {
                                num_cronometro = 0;
                            }
                            Crono crono = new Crono();
                            crono.visibilidad(context, num_cronometro);
                            poner_juga("btn_check_" + num_cronometro, bt_config[1], tamano_boton);
                            Acciones.edit_put(context, "num_cronometro", num_cronometro);
                            break;
                        case 2:
                            if (num_un_toque == 0) {
                                num_un_toque = 1;
                            } else {
                                num_un_toque = 0;
                            }
                            ((Slider1) context).num_un_toque = num_un_toque;
                            poner_juga("btn_check_" + num_un_toque, bt_config[2], tamano_boton);
                            Acciones.edit_put(context, "num_un_toque", num_un_toque);
                            break;
                        case 3:
                            if (num_relieve == 0) {
                                num_relieve = 1;
                            } else {
                                num_relieve = 0;
                            }
                            // The field is set on the activity before cambiar() runs, so cambiar
                            // sees the new relief value; cases 4 and 3 follow the same order.
                            poner_juga("btn_check_" + num_relieve, bt_config[3], tamano_boton);
                            Acciones.edit_put(context, "num_relieve", num_relieve);
                            ((Slider1) context).num_relieve = num_relieve;
                            ((Slider1) context).cambiar();
                            break;
                        case 4:
                            if (num_mostrar_numeros == 0) {
                                num_mostrar_numeros = 1;
                            } else {
                                num_mostrar_numeros = 0;
                            }
                            poner_juga("btn_check_" + num_mostrar_numeros, bt_config[4], tamano_boton);
                            Acciones.edit_put(context, "num_mostrar_numeros", num_mostrar_numeros);
                            ((Slider1) context).num_mostrar_numeros = num_mostrar_numeros;
                            ((Slider1) context).cambiar();
                            break;
                        case 5:
                            ((Slider1) context).set_visible(0, 1);
                            ((Slider1) context).set_visible(1, 0);
                            ((Slider1) context).es_config = 0;
                            ((Slider1) context).abierta = false;
                            // Before the color picker opens, the panel is hidden and the
                            // activity's abierta and es_config flags are cleared, the same state
                            // the back button sets.
                            Colores colores = new Colores();
                            colores.config_color(context, 3, ancho, alto);
                            break;
                    }
                }
            });
        }
        // Icons for the stored values are set once here; after that the click handlers keep them
        // in step with each toggle.
        poner_juga("btn_check_" + num_sonido, bt_config[0], tamano_boton);
        poner_juga("btn_check_" + num_cronometro, bt_config[1], tamano_boton);
        poner_juga("btn_check_" + num_un_toque, bt_config[2], tamano_boton);
        poner_juga("btn_check_" + num_relieve, bt_config[3], tamano_boton);
        poner_juga("btn_check_" + num_mostrar_numeros, bt_config[4], tamano_boton);
        poner_juga("btn_colores", bt_config[5], tamano_boton);

        //propiedades de el bloque de los botones abajo
        RelativeLayout.LayoutParams layoutParamsBloque = new RelativeLayout.LayoutParams(
                ancho * 94 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The bottom bar is 94% of the width, centered and pinned to the bottom, with a larger
        // bottom gap in portrait (3% of the height) than in landscape (1%).
        layoutParamsBloque.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParamsBloque.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        if (alto > ancho) {
            layoutParamsBloque.bottomMargin = alto * 3 / 100;
        } else {
            layoutParamsBloque.bottomMargin = alto / 100;
        }

        RelativeLayout layout = new RelativeLayout(context);
        layoutConfig.addView(layout, layoutParamsBloque);


        //boton regresar
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                tamano_boton, tamano_boton);

        //centra verticalmente el boton de regresar
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ImageView regresar = new ImageView(context);
        // A stroke width of 0 is passed, so the icon buttons get the same state background as the
        // rows but without the 2 px border.
        regresar.setBackground(acciones.devuelve_state_config(0, color_stroke, color_fondo));
        regresar.setImageResource(R.drawable.icon_back_1);
        layout.addView(regresar, layoutParams);
        // Undoes the set_visible(1, 1) made on opening and clears abierta and es_config without
        // writing anything, since each toggle was already stored when it was tapped.
        regresar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ((Slider1) context).abierta = false;
                ((Slider1) context).es_config = 0;
                ((Slider1) context).set_visible(0,1);
                ((Slider1) context).set_visible(1, 0);

            }
        });

        //boton reiniciar
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                tamano_boton, tamano_boton);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        ImageView re_start = new ImageView(context);
        re_start.setBackground(acciones.devuelve_state_config(0, color_stroke, color_fondo));
        re_start.setImageResource(R.drawable.icon_replay);
        layout.addView(re_start, params);
        // Switches from this panel to the reset panel built by crea_reset, which makes its own
        // set_visible(1, 2) call.
        re_start.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ((Slider1) context).abierta = false;
                ((Slider1) context).set_visible(0,1);
                crea_reset(ancho, alto);
            }
        });

        //boton guardar
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(tamano_boton, tamano_boton);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        ImageView guardar = new ImageView(context);
        guardar.setBackground(acciones.devuelve_state_config(0, color_stroke, color_fondo));
        guardar.setImageResource(R.drawable.ic_menu_save_0);
        layout.addView(guardar, params1);
        guardar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // abierta works as a guard so a second tap cannot open a second save window while
                // one is open; the save window is opened with mode 3, the same code crea_reset
                // passes to its own calls.
                if(((Slider1) context).abierta){
                    return;
                }
                ((Slider1) context).abierta = true;
                VentanaGuardar guardar = new VentanaGuardar(context, ancho, alto);
                guardar.ventana_guardar(3);
            }
        });

    }

    /**
     * Fills layoutReset with one row holding a label, a seek bar and the current cell count, plus
     * a bottom bar with back and play icons.
     */
    void crea_reset(final int ancho, final int alto) {

        RelativeLayout layoutReset = ((Activity) context).findViewById(R.id.layoutReset);
        ((Slider1) context).set_visible(1, 2);
        // The background rule and the colors are the same as in creaConfig, read again here
        // because this panel can be opened on its own.
        int num_color_fondo = prefs.getInt("num_color_fondo", -5);
        final int mostrar_fondo = prefs.getInt("mostrar_fondo", 1);
        num_celdas = prefs.getInt("num_celdas", 16);
        int color_fondo = 0;
        int color_stroke = 0;
        Acciones acciones = new Acciones();

        if (mostrar_fondo != 1 && num_color_fondo != -5) {
            color_fondo = Fondo.setColor_fondo_config(num_color_fondo);
            color_stroke = Acciones.color_stroke_portada(num_color_fondo, mostrar_fondo);
        } else {
            color_stroke = context.getResources().getColor(R.color.stroke_fondo);
        }
        layoutReset.setBackgroundColor(color_fondo);

        // This single row takes 24% of the height, taller than the settings rows, to fit the seek
        // bar.
        int altoBoton = alto * 24 / 100;

        int tamano_boton;
        if (alto > ancho) {
            tamano_boton = alto * 7 / 100;
        } else {
            tamano_boton = ancho * 7 / 100;
        }
        int padding = ancho * 4 / 100;
        Tamanos tamanos = new Tamanos();

        int estrecho = ancho * 2 / ancho;

        RelativeLayout.LayoutParams layoutParamsBT = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                altoBoton);
        RelativeLayout layout = new RelativeLayout(context);
        layoutReset.addView(layout, layoutParamsBT);
        // The row's background carries the 2 px stroke, and the extra right padding (6% of the
        // width against 4% on the left) keeps the count text clear of the edge.
        layout.setBackground(acciones.devuelve_state_config(estrecho, color_stroke, color_fondo));
        layout.setPadding(padding, 0, ancho * 6 / 100, 0);
        // These margins are set after addView but on the same params object, so they still apply
        // at the next layout pass.
        layoutParamsBT.leftMargin = -estrecho;
        layoutParamsBT.rightMargin = -estrecho;


        int size_fuente = tamanos.size_fuente(context);

        //centra los textos verticalmente
        RelativeLayout.LayoutParams params_1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams params_2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params_2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        TextView contar = new TextView(context);
        TextView texto = new TextView(context);
        // The count is pinned to the right edge and the label stays at the left, with the seek bar
        // centered between them.
        layout.addView(contar, params_2);
        layout.addView(texto, params_1);


        texto.setTextColor(Color.WHITE);
        texto.setText(context.getResources().getString(R.string.tarjetas2));
        texto.setTextSize(size_fuente);

        contar.setTextColor(Color.WHITE);
        contar.setTextSize(size_fuente);
        contar.setText(String.valueOf(num_celdas));

        SeekBar seekbar = new SeekBar(context);
        RelativeLayout.LayoutParams params_seekbar = new RelativeLayout.LayoutParams(ancho * 60 / 100,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_seekbar.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(seekbar, params_seekbar);

        Drawable draw = ContextCompat.getDrawable(context, R.drawable.apptheme_scrubber_progress_horizontal_holo_light);
        seekbar.setProgressDrawable(draw);

        seekbar.setThumb(ContextCompat.getDrawable(context, R.drawable.apptheme_scrubber_control_selector_holo_light));

        //padding lateral de 16dp
        int padding_lateral_seekbar = (int) (context.getResources().getDisplayMetrics().density * 16.0F + 0.5F);

        // The padding is 16 dp rounded to whole pixels; at density 3.0 that is 48.5, truncated to
        // 48 px.
        seekbar.setPadding(padding_lateral_seekbar, 0, padding_lateral_seekbar, 0);

        // The 0 to 100 range is split into four bands of 25, one for each cell count.
        seekbar.setMax(100);
        // Each start value sits in the middle of its band (12, 37, 62, 87), so a small drag does
        // not change the count; a stored count outside the four cases gets no setProgress call
        // here.
        switch (num_celdas) {
            case 9:
                seekbar.setProgress(12);
                break;
            case 16:
                seekbar.setProgress(37);
                break;
            case 25:
                seekbar.setProgress(62);
                break;
            case 36:
                seekbar.setProgress(87);
                break;
        }

        // The listener is attached after the start value is set, so setting it does not write
        // num_celdas; the value changes only when the bar moves.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Snaps the raw progress to a cell count: 0 to 24 gives 9, 25 to 49 gives 16, 50
                // to 74 gives 25, and 75 to 100 gives 36; for example 60 gives 25.
                num_celdas = progresValue;

                if (num_celdas > -1 && num_celdas < 25) {
                    num_celdas = 9;
                } else if (num_celdas > 24 && num_celdas < 50) {
                    num_celdas = 16;
                } else if (num_celdas > 49 && num_celdas < 75) {
                    num_celdas = 25;
                } else if (num_celdas > 74) {
                    num_celdas = 36;
                }
                // Only the label and the field change while dragging; the preference is written
                // when play is tapped.
                contar.setText(String.valueOf(num_celdas));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        //propiedades de el bloque de los botones abajo
        RelativeLayout.LayoutParams layoutParamsBloque = new RelativeLayout.LayoutParams(
                ancho * 94 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The bottom bar uses the same size and margins as in creaConfig, so the icons sit in the
        // same place on both panels.
        layoutParamsBloque.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParamsBloque.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        if (alto > ancho) {
            layoutParamsBloque.bottomMargin = alto * 3 / 100;
        } else {
            layoutParamsBloque.bottomMargin = alto / 100;
        }

        RelativeLayout layout2 = new RelativeLayout(context);
        layoutReset.addView(layout2, layoutParamsBloque);


        //boton regresar
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                tamano_boton, tamano_boton);

        //centra verticalmente el boton de regresar
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ImageView regresar = new ImageView(context);
        regresar.setBackground(acciones.devuelve_state_config(0, color_stroke, color_fondo));
        regresar.setImageResource(R.drawable.icon_back_1);
        layout2.addView(regresar, lp);
        // Clears abierta and es_config and reverses the set_visible(1, 2) made on opening; the
        // chosen cell count is not stored on this path.
        regresar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ((Slider1) context).abierta = false;
                ((Slider1) context).es_config = 0;
                ((Slider1) context).set_visible(0, 2);
                ((Slider1) context).set_visible(1, 0);

            }
        });

        //boton jugar
        RelativeLayout.LayoutParams params_4 = new RelativeLayout.LayoutParams(tamano_boton, tamano_boton);
        params_4.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params_4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        ImageView jugar = new ImageView(context);
        jugar.setBackground(acciones.devuelve_state_config(0, color_stroke, color_fondo));
        jugar.setImageResource(R.drawable.play);
        layout2.addView(jugar, params_4);
        jugar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Ignores the tap while abierta is set, for example while the delete-save window
                // opened below is still showing.
                if(((Slider1) context).abierta){
                    return;
                }else{
                    // The chosen count is stored before either branch runs, so Acciones.reset and
                    // the delete-save window both find the new value in preferences.
                    Acciones.edit_put(context, "num_celdas", num_celdas);

                    String nombre_imagen = ((Slider1) context).nombre_imagen;
                    int es_foto = ((Slider1) context).es_foto;
                    int rowid = ((Slider1) context).rowid;
                    // When the activity has para_cargar set to 1, the window from VentanaGuardar
                    // is shown first with the record id and image and the current background
                    // settings; otherwise the puzzle is reset at once with mode 3.
                    if (((Slider1) context).para_cargar == 1) {
                        VentanaGuardar guardar = new VentanaGuardar(context, ancho, alto);
                        guardar.ventana_eliminar_save(rowid, nombre_imagen, es_foto, num_color_fondo, mostrar_fondo, 3);
                        ((Slider1) context).abierta = true;
                    } else {
                        Acciones.reset(context, nombre_imagen, es_foto, 0, 3, 0, 0);
                    }
                }

            }
        });


    }

    /**
     * Puts a drawable, looked up by its resource name, at the right end of a button and sizes it
     * to a square of tamano_boton pixels.
     */
    private void poner_juga(String texto, Button boton, int tamano_boton) {
        // The lookup is done by name at runtime, so the drawable must be a resource in the app's
        // own package.
        int id = context.getResources().getIdentifier(texto, "drawable", context.getPackageName());

        Drawable img = ContextCompat.getDrawable(context, id);
        // Bounds must be set before setCompoundDrawables, which draws at the given bounds and does
        // not measure the drawable itself.
        if (img != null) {
            img.setBounds(0, 0, tamano_boton, tamano_boton);
        }
        // Only the right slot is set, so any left icon on the button is cleared; creaConfig_inicio
        // sets the back icon on row 0 through its own call instead.
        boton.setCompoundDrawables(null, null, img, null);

    }

    //crea ventana config INICIO
    void creaConfig_inicio(final int ancho, final int alto) {

        // Start-screen variant: seven rows, the first with no text and used as back and confirm,
        // and the cell-count slider placed in the space left under them; the context must be an
        // InicioSlider.
        RelativeLayout layoutConfig = ((Activity) context).findViewById(R.id.layoutConfig);
        ((InicioSlider) context).set_visible(1, 1);

        int mostrar_fondo = prefs.getInt("mostrar_fondo", 1);
        num_cronometro = prefs.getInt("num_cronometro", 1);
        num_sonido = prefs.getInt("num_sonido", 1);
        num_relieve = prefs.getInt("num_relieve", 1);
        num_mostrar_numeros = prefs.getInt("num_mostrar_numeros", 0);
        num_un_toque = prefs.getInt("num_un_toque", 1);
        int num_color_fondo = prefs.getInt("num_color_fondo", -5);
        // The stored count is kept in a final copy so that the back row can tell whether the
        // slider changed it while the panel was open.
        final int aux_num_celdas = prefs.getInt("num_celdas", 16);
        num_celdas = aux_num_celdas;
        int color_fondo = 0;
        int color_stroke = 0;
        Acciones acciones = new Acciones();

        if (mostrar_fondo != 1 && num_color_fondo != -5) {
            color_fondo = Fondo.setColor_fondo_config(num_color_fondo);
            color_stroke = Acciones.color_stroke_portada(num_color_fondo, mostrar_fondo);
        } else {
            color_stroke = context.getResources().getColor(R.color.stroke_fondo);
        }
        layoutConfig.setBackgroundColor(color_fondo);

        // Index 0 is empty because row 0 shows only the back icon; index 7 is not a row and
        // becomes the slider's label. The order here differs from creaConfig, with relief at 3 and
        // one-tap movement at 4, matching the cases below.
        String titulo_boton[] = {
                "",
                context.getResources().getString(R.string.sonido),
                context.getResources().getString(R.string.mostrar_crono),
                context.getResources().getString(R.string.relieve),
                context.getResources().getString(R.string.movimiento),
                context.getResources().getString(R.string.numeros),
                context.getResources().getString(R.string.puntuaciones),
                context.getResources().getString(R.string.fichas)
        };
        // Unlike creaConfig, the icon size and row height depend only on the height; for alto 1600
        // the icons are 112 px and the rows 200 px.
        final int tamano_boton = alto * 7 / 100;
        final int altoBoton = alto / 8;
        int padding = ancho * 4 / 100;
        Tamanos tamanos = new Tamanos();
        int size_fuente = tamanos.size_fuente(context);

        final int estrecho = ancho * 2 / ancho;
        // The loop builds seven rows, so seven row heights of alto / 8 fill seven eighths of the
        // panel.
        bt_config = new Button[7];
        for (int i = 0; i < 7; i++) {
            RelativeLayout.LayoutParams layoutParamsBT = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    altoBoton);
            layoutParamsBT.topMargin = (altoBoton * i) - estrecho * i;
            layoutParamsBT.leftMargin = -estrecho;
            layoutParamsBT.rightMargin = -estrecho;

            bt_config[i] = new Button(context);
            bt_config[i].setId(i);
            bt_config[i].setText(titulo_boton[i]);
            bt_config[i].setTextSize(size_fuente);
            bt_config[i].setTextColor(Color.WHITE);
            bt_config[i].setGravity(Gravity.CENTER_VERTICAL);
            bt_config[i].setPadding(padding, 0, padding, 0);
            bt_config[i].setBackground(acciones.devuelve_state_config(estrecho, color_stroke, color_fondo));
            layoutConfig.addView(bt_config[i], layoutParamsBT);
            bt_config[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The switch uses the row ids 0 to 6, which match the indexes in titulo_boton.
                    switch (v.getId()) {
                        case 0:
                            ((InicioSlider) context).es_config = 0;
                            ((InicioSlider) context).set_visible(0, 1);
                            ((InicioSlider) context).set_visible(1, 0);
                            // The count is stored, and the activity updated, only if it differs
                            // from the value read on opening; moving the slider away and back
                            // stores nothing.
                            if (aux_num_celdas != num_celdas) {
                                Acciones.edit_put(context, "num_celdas", num_celdas);
                                ((InicioSlider) context).num_celdas = num_celdas;

                                ((InicioSlider) context).cambir_texto_fichas();

                                // posicion 0 rebuilds with crear_fotos, posicion 11 rebuilds
                                // nothing, and any other value calls crear_imagenes2.
                                if (((InicioSlider) context).posicion == 0) {
                                    ((InicioSlider) context).crear_fotos();
                                } else if (((InicioSlider) context).posicion == 11) {
                                } else {
                                    ((InicioSlider) context).crear_imagenes2();
                                }

                            }
                            break;
                        // These toggles only store their flags; unlike creaConfig, no activity
                        // fields or cambiar calls are updated here.
                        case 1:
                            if (num_sonido == 0) {
                                num_sonido = 1;
                            } else {
                                num_sonido = 0;
                            }
                            poner_juga("btn_check_" + num_sonido, bt_config[1], tamano_boton);
                            Acciones.edit_put(context, "num_sonido", num_sonido);

                            break;
                        case 2:
                            if (num_cronometro == 0) {
                                num_cronometro = 1;
                            } else {
                                num_cronometro = 0;
                            }
                            poner_juga("btn_check_" + num_cronometro, bt_config[2], tamano_boton);
                            Acciones.edit_put(context, "num_cronometro", num_cronometro);

                            break;
                        case 3:
                            if (num_relieve == 0) {
                                num_relieve = 1;
                            } else {
                                num_relieve = 0;
                            }
                            poner_juga("btn_check_" + num_relieve, bt_config[3], tamano_boton);
                            Acciones.edit_put(context, "num_relieve", num_relieve);

                            break;
                        case 4:
                            if (num_un_toque == 0) {
                                num_un_toque = 1;
                            } else {
                                num_un_toque = 0;
                            }
                            poner_juga("btn_check_" + num_un_toque, bt_config[4], tamano_boton);
                            Acciones.edit_put(context, "num_un_toque", num_un_toque);

                            break;
                        case 5:
                            if (num_mostrar_numeros == 0) {
                                num_mostrar_numeros = 1;
                            } else {
                                num_mostrar_numeros = 0;
                            }
                            poner_juga("btn_check_" + num_mostrar_numeros, bt_config[5], tamano_boton);
                            Acciones.edit_put(context, "num_mostrar_numeros", num_mostrar_numeros);
                            break;
                        case 6:
                            // Opens the score panel on top, with mode 3 and 0 as its last two
                            // arguments; this panel's state is not changed.
                            new PuntuacionSlider(context).creaPuntuacion(ancho,alto,3,0);
                            break;
                    }


                }
            });
        }

        //propiedades del bloque de abajo con el seekbar
        RelativeLayout.LayoutParams layoutParamsBloque = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, alto - (altoBoton * 7));

        // The block height is whatever the seven rows leave over: for alto 1001, rows are 125 and
        // the block is 1001 minus 875, that is 126 px.
        layoutParamsBloque.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        RelativeLayout layout = new RelativeLayout(context);
        layoutConfig.addView(layout, layoutParamsBloque);
        layout.setPadding(padding, 0, ancho * 6 / 100, 0);
        // Side margins are set after addView, as in crea_reset; the shared params object applies
        // them at the next layout pass.
        layoutParamsBloque.leftMargin = -estrecho;
        layoutParamsBloque.rightMargin = -estrecho;

        //centra los textos verticalmente
        RelativeLayout.LayoutParams params_1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams params_2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params_2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        TextView contar = new TextView(context);
        TextView texto = new TextView(context);
        layout.addView(contar, params_2);
        layout.addView(texto, params_1);


        texto.setTextColor(Color.WHITE);
        // The label uses the last entry of titulo_boton, the one that is not given to a row.
        texto.setText(titulo_boton[7]);
        texto.setTextSize(size_fuente);

        contar.setTextColor(Color.WHITE);
        contar.setTextSize(size_fuente);
        contar.setText(String.valueOf(num_celdas));

        SeekBar seekbar = new SeekBar(context);
        RelativeLayout.LayoutParams params_seekbar = new RelativeLayout.LayoutParams(ancho * 60 / 100,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_seekbar.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(seekbar, params_seekbar);

        Drawable draw = ContextCompat.getDrawable(context, R.drawable.apptheme_scrubber_progress_horizontal_holo_light);
        seekbar.setProgressDrawable(draw);

        seekbar.setThumb(ContextCompat.getDrawable(context, R.drawable.apptheme_scrubber_control_selector_holo_light));


        //padding lateral de 16dp
        int padding_lateral_seekbar = (int) (context.getResources().getDisplayMetrics().density * 16.0F + 0.5F);

        seekbar.setPadding(padding_lateral_seekbar, 0, padding_lateral_seekbar, 0);

        // Same four bands and midpoint start values as in crea_reset, and the listener is again
        // attached only after the start value is set.
        seekbar.setMax(100);
        switch (num_celdas) {
            case 9:
                seekbar.setProgress(12);
                break;
            case 16:
                seekbar.setProgress(37);
                break;
            case 25:
                seekbar.setProgress(62);
                break;
            case 36:
                seekbar.setProgress(87);
                break;
        }

        // Here the snapped count stays only in the field until row 0 is tapped, which compares it
        // with aux_num_celdas and stores it.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                num_celdas = progresValue;

                if (num_celdas > -1 && num_celdas < 25) {
                    num_celdas = 9;
                } else if (num_celdas > 24 && num_celdas < 50) {
                    num_celdas = 16;
                } else if (num_celdas > 49 && num_celdas < 75) {
                    num_celdas = 25;
                } else if (num_celdas > 74) {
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

        // The back icon is set by hand in the left slot, since poner_juga always uses the right
        // slot.
        Drawable img_1 = ContextCompat.getDrawable(context, R.drawable.icon_back_1);
        if (img_1 != null) {
            img_1.setBounds(0, 0, tamano_boton, tamano_boton);
        }
        bt_config[0].setCompoundDrawables(img_1, null, null, null);

        poner_juga("btn_check_" + num_sonido, bt_config[1], tamano_boton);
        poner_juga("btn_check_" + num_cronometro, bt_config[2], tamano_boton);
        poner_juga("btn_check_" + num_relieve, bt_config[3], tamano_boton);
        poner_juga("btn_check_" + num_un_toque, bt_config[4], tamano_boton);
        poner_juga("btn_check_" + num_mostrar_numeros, bt_config[5], tamano_boton);
        // The scores row gets a fixed icon name instead of a flag-based one, as it opens a panel
        // and has no on or off state.
        poner_juga("icon_copa_0", bt_config[6],tamano_boton);
    }
}

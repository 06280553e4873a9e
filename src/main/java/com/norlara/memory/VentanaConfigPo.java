/*
 * Builds two settings panels inside the host activity's layouts and keeps each toggle in step with
 * the host's fields and SharedPreferences. creaConfig fills layoutConfig with five rows (sound,
 * timer, hiding, animation, background colour) plus back and replay icons. The replay icon opens
 * the second panel through crea_reset_po, which fills layoutReset with player count, orientation
 * and a level slider plus back and play icons. Each row's listener gets this object and the same
 * single-element arrays that click_config and click_reset_po take, and those handlers flip a
 * value, redraw its icon and save it. aux_pix, aux_pix2 and num_fichas are shared between the
 * builders and poner_juga and get_num_fichas, so sizes must be set before icons are drawn and the
 * list emptied before each refill.
 */
package com.norlara.memory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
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
import com.norlara.paintingspuzzleuno.R;

import java.util.ArrayList;

/**
 * The stored Context is cast to Activity and to MemorionPo or Inicio, so it must be one of those
 * hosts.
 */
class VentanaConfigPo {

    private final Context context;

    /**
     * Width and height reordered by orientation: aux_pix2 is the height in orientation 1 and the
     * width otherwise. Each builder sets them before poner_juga reads aux_pix2 for icon size.
     */
    private int aux_pix, aux_pix2;
    /**
     * Raw display width and height, read once in the constructor; being final, they keep those
     * values for the object's life.
     */
    private final int pix, pix2;
    /**
     * Token counts for levels 1 to 5, where level n sits at index n - 1; filled by get_num_fichas.
     */
    private ArrayList<Integer> num_fichas = new ArrayList<>();

    VentanaConfigPo(Context context) {
        this.context = context;
        pix = context.getResources().getDisplayMetrics().widthPixels;
        pix2 = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Fills layoutConfig and shows it; the toggles start from the host's current fields rather
     * than from preferences.
     */
    @SuppressLint("ClickableViewAccessibility")
    void creaConfig(final MemorionPo memorionPo) {

        final RelativeLayout layout = ((Activity) context).findViewById(R.id.layoutConfig);
        ((MemorionPo) context).set_visible(1, 1);

        // Single-element arrays hold the toggles, so the listeners of all rows read and change the
        // same values.
        final int[] sonido = {memorionPo.num_sonido};
        final int[] ocultar = {memorionPo.num_ocultar};
        final int[] animacion = {memorionPo.num_animacion};
        final int[] crono = {memorionPo.num_cronometro};

        // Background settings default to mostrar_fondo 1 and num_color_fondo -5, and either
        // default gives a transparent panel below.
        SharedPreferences numpref = context.getSharedPreferences(
                "MisPreferencias", Context.MODE_PRIVATE);
        int mostrar_fondo = numpref.getInt("mostrar_fondo", 1);
        int num_color_fondo = numpref.getInt("num_color_fondo", -5);
        int color_fondo = 0;
        int color_stroke = 0;

        Acciones acciones = new Acciones();
        // This stroke colour is kept only in the else branch; when the default background applies
        // it is replaced by the stroke_fondo resource.
        color_stroke = Acciones.color_stroke_portada(num_color_fondo, mostrar_fondo);

        if (mostrar_fondo == 1 || num_color_fondo == -5) {
            // Colour 0 is fully transparent, so the panel shows whatever lies behind it.
            color_fondo = 0;
            color_stroke = context.getResources().getColor(R.color.stroke_fondo);
        } else {
            color_fondo = Fondo.setColor_fondo_config(num_color_fondo);
        }
        layout.setBackgroundColor(color_fondo);

        String[] array = {
                context.getResources().getString(R.string.sonido),
                context.getResources().getString(R.string.mostrar_crono),
                context.getResources().getString(R.string.opciones_ocultar),
                context.getResources().getString(R.string.animacion),
                context.getResources().getString(R.string.fondo_puzzle)};

        // Each row is 16 percent of the screen height, e.g. 320 px on a 2000 px tall screen.
        int height = pix2 * 16 / 100;
        if (memorionPo.orientacion == 1) {
            aux_pix = pix;
            aux_pix2 = pix2;
        } else {
            aux_pix = pix2;
            aux_pix2 = pix;
        }
        int padding = pix *  4 / 100;
        int size_fuente = new Tamanos().size_fuente(context);
        // Always 2 for any non-zero width, because pix cancels out: 1080 * 2 / 1080 = 2.
        int margen = pix * 2 / pix;

        final Button[] botones = new Button[5];
        for (int i = 0; i < 5; i++) {

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, height);
            // Rows overlap by margen so neighbouring borders merge: with height 320 and margen 2
            // the tops fall at 0, 318, 636, 954 and 1272.
            params1.topMargin = height * i - margen * i;

            // Negative side margins push each row's side borders just past the layout edges.
            params1.rightMargin = -margen;
            params1.leftMargin = -margen;

            botones[i] = new Button(context);
            // The id is the row index that the click handlers switch on, so the order of array
            // must match the cases in click_config.
            botones[i].setId(i);
            botones[i].setText(array[i]);
            botones[i].setTextSize(size_fuente);
            botones[i].setTextColor(Color.WHITE);
            botones[i].setGravity(Gravity.CENTER_VERTICAL);
            botones[i].setPadding(padding, 0, padding, 0);
            botones[i].setBackground(acciones.devuelve_state_config(
                    margen, color_stroke, color_fondo));
            layout.addView(botones[i], params1);
            // Every row's listener gets the same arrays, so a value changed through one row is the
            // value all rows see.
            botones[i].setOnClickListener(new ConfigPoClickListener(this, sonido, botones, crono, ocultar, memorionPo, animacion));
        }
        // The icon name carries the current value, e.g. sound 1 loads btn_check_1; this runs after
        // aux_pix2 is set so the icons get the right size.
        poner_juga("btn_check_" + sonido[0], botones[0]);
        poner_juga("btn_check_" + crono[0], botones[1]);
        poner_juga("btn_check_" + ocultar[0], botones[2]);
        poner_juga("btn_check_" + animacion[0], botones[3]);
        poner_juga("btn_colores", botones[4]);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                pix * 94 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // The icon strip sits 3 percent of the height above the bottom in orientation 1 and 1
        // percent otherwise.
        if (memorionPo.orientacion == 1) {
            param.bottomMargin = pix2 * 3 / 100;
        } else {
            param.bottomMargin = pix2 / 100;
        }
        RelativeLayout layout2 = new RelativeLayout(context);
        layout.addView(layout2, param);

        // Icons are square at 7 percent of aux_pix2, e.g. 134 px when aux_pix2 is 1920.
        int height_icon = aux_pix2 * 7 / 100;

        RelativeLayout.LayoutParams params_atras = new RelativeLayout.LayoutParams(height_icon, height_icon);
        params_atras.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ImageView atras = new ImageView(context);
        atras.setBackground(acciones.devuelve_state_config(0, color_stroke, color_fondo));
        atras.setImageResource(R.drawable.icon_back_1);
        layout2.addView(atras, params_atras);

        // Back makes the same pair of set_visible calls as the colour row does in click_config.
        atras.setOnClickListener(view -> {
            ((MemorionPo) context).set_visible(0, 1);
            ((MemorionPo) context).set_visible(1, 0);
        });

        RelativeLayout.LayoutParams params_repetir = new RelativeLayout.LayoutParams(height_icon, height_icon);
        params_repetir.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params_repetir.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        ImageView repetir = new ImageView(context);
        repetir.setBackground(acciones.devuelve_state_config(0, color_stroke, color_fondo));
        repetir.setImageResource(R.drawable.icon_replay);
        layout2.addView(repetir, params_repetir);
        // Replay leaves this panel and builds the reset panel with valor 1, which makes
        // crea_reset_po cast the context to MemorionPo.
        repetir.setOnClickListener(view -> {
            ((MemorionPo) context).set_visible(0, 1);
            crea_reset_po(1, memorionPo.orientacion);
        });
    }

    /**
     * Acts on the clicked row by its view id, 0 to 4; any other id does nothing. Each toggle turns
     * 0 into 1 and any other value into 0, copies it to the host field, redraws the check icon and
     * saves it under a key named like the field.
     */
    void click_config(int[] sonido, Button[] botones, int[] crono, int[] ocultar, MemorionPo memorionPo, int[] animacion, View view) {
        switch (view.getId()) {
            case 0:
                if (sonido[0] == 0) {
                    sonido[0] = 1;
                } else {
                    sonido[0] = 0;
                }
                ((MemorionPo) context).num_sonido = sonido[0];
                poner_juga("btn_check_" + sonido[0], botones[0]);
                Acciones.edit_put(context, "num_sonido", sonido[0]);
                break;
            case 1:
                if (crono[0] == 0) {
                    crono[0] = 1;
                } else {
                    crono[0] = 0;
                }
                ((MemorionPo) context).visivilidad_crono(crono[0]);
                ((MemorionPo) context).num_cronometro = crono[0];
                poner_juga("btn_check_" + crono[0], botones[1]);
                Acciones.edit_put(context, "num_cronometro", crono[0]);
                break;
            case 2:
                // Hiding also acts on the board right away: turning it on calls ocultar_todas,
                // turning it off calls mostrar_todas.
                if (ocultar[0] == 0) {
                    ocultar[0] = 1;
                    memorionPo.ocultar_todas();

                } else {
                    ocultar[0] = 0;
                    memorionPo.mostrar_todas();
                }
                memorionPo.num_ocultar = ocultar[0];
                poner_juga("btn_check_" + ocultar[0], botones[2]);
                Acciones.edit_put(context, "num_ocultar", ocultar[0]);
                break;
            case 3:
                if (animacion[0] == 0) {
                    animacion[0] = 1;
                } else {
                    animacion[0] = 0;
                }
                ((MemorionPo) context).num_animacion = animacion[0];
                poner_juga("btn_check_" + animacion[0], botones[3]);
                Acciones.edit_put(context, "num_animacion", animacion[0]);
                break;
            // The colour row holds no toggle; it leaves this panel and passes the host's pix and
            // this object's pix2 to Colores.config_color.
            case 4:
                ((MemorionPo) context).set_visible(0, 1);
                ((MemorionPo) context).set_visible(1, 0);
                Colores colores = new Colores();
                colores.config_color(context, 33, memorionPo.pix, pix2);
                break;
        }
    }

    /**
     * Looks up a drawable by name in the app package and puts it at the button's right end as a
     * square of 6 percent of aux_pix2, e.g. 115 px for 1920. setBounds is needed because
     * setCompoundDrawables draws with the bounds as they are; a null drawable clears the right
     * slot.
     */
    private void poner_juga(String imagen, Button button) {

        int realSize =  aux_pix2 * 6 / 100;
        int id = context.getResources().getIdentifier(imagen, "drawable", context.getPackageName());
        Drawable draw = ContextCompat.getDrawable(context, id);
        if (draw != null) {
            draw.setBounds(0, 0, realSize, realSize);
        }
        button.setCompoundDrawables(null, null, draw, null);
    }

    /**
     * valor picks the host type for the casts, 0 for Inicio and any other value for MemorionPo;
     * valor_orientacion is the starting orientation, where 1 takes one branch and any other value
     * the other.
     */
    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    void crea_reset_po(final int valor, int valor_orientacion) {

        final RelativeLayout layout = ((Activity) context).findViewById(R.id.layoutReset);
        String[] array = {
                context.getResources().getString(R.string.opciones_jugador),
                context.getResources().getString(R.string.orientacion)};

        SharedPreferences numpref = context.getSharedPreferences(
                "MisPreferencias", Context.MODE_PRIVATE);
        // nivel_po defaults to 1 and has to stay within 1 to 5, since nivel_po - 1 indexes the
        // five-entry num_fichas list.
        final int[] nivel_po = {numpref.getInt("nivel_po", 1)};
        final int[] orientacion = {valor_orientacion};
        final int[] num_jugadores = {numpref.getInt("num_jugadores", 1)};
        int num_color_fondo = numpref.getInt("num_color_fondo", -5);
        int mostrar_fondo = numpref.getInt("mostrar_fondo", 1);

        int color_fondo = 0;
        int color_stroke = 0;

        Acciones acciones = new Acciones();

        // Same background rule as creaConfig: a stroke colour from Acciones is used only when a
        // chosen background colour is shown.
        if (mostrar_fondo == 1 || num_color_fondo == -5) {
            color_fondo = 0;
            color_stroke = context.getResources().getColor(R.color.stroke_fondo);
        } else {
            color_fondo = Fondo.setColor_fondo_config(num_color_fondo);
            color_stroke = Acciones.color_stroke_portada(num_color_fondo, mostrar_fondo);
        }

        layout.setBackgroundColor(color_fondo);

        // Rows here are 22 percent of the height, e.g. 440 px on a 2000 px screen, giving tops at
        // 0 and 438 and the level row at 876.
        int height = pix2 *  22 / 100;
        int factor;
        if (orientacion[0] == 1) {
            // In orientation 1 factor is width over height in percent, e.g. 1080 * 100 / 1920 =
            // 56; otherwise height over width, e.g. 1920 * 100 / 1080 = 177.
            factor = pix * 100 / pix2;
            aux_pix = pix;
            aux_pix2 = pix2;
        } else {
            factor = pix2 * 100 / pix;
            aux_pix = pix2;
            aux_pix2 = pix;
        }

        // A fresh list is needed because get_num_fichas only appends; leftover entries would shift
        // every level's index.
        num_fichas = new ArrayList<>();
        get_num_fichas(orientacion[0], factor);
        int padding = aux_pix *  4 / 100;
        int size_fuente = new Tamanos().size_fuente(context);
        // Again always 2, as aux_pix cancels out.
        int margen = aux_pix * 2 / aux_pix;

        final Button[] botones = new Button[2];
        // Created before the rows so their listeners can update the shown token count when
        // orientation changes.
        final TextView fichas = new TextView(context);

        for (int i = 0; i < 2; i++) {

            botones[i] = new Button(context);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, height);
            params1.topMargin = height * i - margen * i;

            params1.rightMargin = -margen;
            params1.leftMargin  = -margen;

            botones[i].setId(i);
            botones[i].setText(array[i]);
            botones[i].setTextSize(size_fuente);
            botones[i].setTextColor(Color.WHITE);
            botones[i].setGravity(Gravity.CENTER_VERTICAL);
            botones[i].setPadding(padding, 0, padding, 0);
            botones[i].setBackground(acciones.devuelve_state_config(
                    margen, color_stroke, color_fondo));
            layout.addView(botones[i], params1);

            botones[i].setOnClickListener(new ConfigPoResetClickListener(this, num_jugadores, botones, orientacion, factor, fichas, nivel_po));
        }
        // Icon names carry the values, e.g. jugadores_2 or orientacion_1.
        poner_juga("jugadores_" + num_jugadores[0], botones[0]);
        poner_juga("orientacion_" + orientacion[0], botones[1]);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                pix * 94 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        if (valor_orientacion == 1) {
            param.bottomMargin = pix2 * 3 / 100;
        } else {
            param.bottomMargin = pix2 / 100;
        }
        RelativeLayout layout2 = new RelativeLayout(context);
        layout.addView(layout2, param);

        int height_icon = aux_pix2 * 7 / 100;

        RelativeLayout.LayoutParams params_atras = new RelativeLayout.LayoutParams(height_icon, height_icon);
        params_atras.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ImageView atras = new ImageView(context);
        atras.setBackground(acciones.devuelve_state_config(0, color_stroke, color_fondo));
        atras.setImageResource(R.drawable.icon_back_1);
        layout2.addView(atras, params_atras);

        // valor decides which host type the back action casts the context to.
        atras.setOnClickListener(v -> {
            if (valor == 0) {
                ((Inicio) context).set_visible(0, 2);
                ((Inicio) context).set_visible(1, 0);
            } else {
                ((MemorionPo) context).set_visible(0, 2);
                ((MemorionPo) context).set_visible(1, 0);
            }
        });

        RelativeLayout.LayoutParams params_jugar = new RelativeLayout.LayoutParams(height_icon, height_icon);
        params_jugar.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params_jugar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        ImageView jugar = new ImageView(context);
        jugar.setBackground(acciones.devuelve_state_config(0, color_stroke, color_fondo));
        jugar.setImageResource(R.drawable.play);
        layout2.addView(jugar, params_jugar);
        // Play calls Acciones.reset with fixed arguments; the chosen values are already saved,
        // since each handler writes its preference on change.
        jugar.setOnClickListener(v -> Acciones.reset(context,"",
                0, 0, 33, 0, 0));

        // Third row: a level label on the left, the token count on the right and the slider in the
        // middle.
        RelativeLayout layout_nivel = new RelativeLayout(context);
        RelativeLayout.LayoutParams params_texto = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_texto.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        final TextView texto_nivel = new TextView(context);
        texto_nivel.setText(context.getResources().getText(R.string.niveles2));
        texto_nivel.setTextSize(size_fuente);
        texto_nivel.setTextColor(Color.WHITE);
        layout_nivel.addView(texto_nivel, params_texto);

        RelativeLayout.LayoutParams params_fichas = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_fichas.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params_fichas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        fichas.setTextSize(size_fuente);
        fichas.setTextColor(Color.WHITE);
        // Shows the count for the stored level, e.g. level 3 reads num_fichas entry 2.
        fichas.setText(String.valueOf(num_fichas.get(nivel_po[0] - 1)));

        layout_nivel.addView(fichas, params_fichas);

        RelativeLayout.LayoutParams params_nivel = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        // Placed at the third row slot with the same overlap as the buttons.
        params_nivel.topMargin = height * 2 - margen * 2;

        layout_nivel.setPadding(padding, 0, pix * 6 / 100, 0);
        layout_nivel.setBackground(acciones.devuelve_state_config(margen, color_stroke, color_fondo));
        params_nivel.rightMargin = -margen;
        params_nivel.leftMargin = -margen;
        layout.addView(layout_nivel, params_nivel);

        // The theme wrapper lets the SeekBar pick up SeekBarAppTheme.
        ContextThemeWrapper newContext = new ContextThemeWrapper(context, R.style.SeekBarAppTheme);
        RelativeLayout.LayoutParams parambar = new RelativeLayout.LayoutParams(
                pix * 60 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parambar.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        SeekBar seekBar = new SeekBar(newContext);
        int thumb = R.drawable.apptheme_scrubber_control_selector_holo_light;
        int scrubber = R.drawable.apptheme_scrubber_progress_horizontal_holo_light;

        seekBar.setThumb(ContextCompat.getDrawable(context, thumb));
        seekBar.setProgressDrawable(ContextCompat.getDrawable(context, scrubber));
        layout_nivel.addView(seekBar, parambar);
        // Range 0 to 100, split into five bands of 20, one per level.
        seekBar.setMax(100);

        // Each level starts in the middle of its band, so level 3 sets 50; any other stored value
        // leaves progress at 0.
        switch (nivel_po[0]) {
            case 1:
                seekBar.setProgress(10);
                break;
            case 2:
                seekBar.setProgress(30);
                break;
            case 3:
                seekBar.setProgress(50);
                break;
            case 4:
                seekBar.setProgress(70);
                break;
            case 5:
                seekBar.setProgress(90);
                break;
        }

        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Maps progress to a level: 0 to 19 is 1, 20 to 39 is 2, 40 to 59 is 3, 60
                        // to 79 is 4 and 80 to 100 is 5; e.g. 65 gives level 4.
                        if (progress >= 0 && progress < 20) {
                            nivel_po[0] = 1;
                        } else {
                            if (progress > 19 && progress < 40) {
                                nivel_po[0] = 2;
                            } else {
                                if (progress > 39 && progress < 60) {
                                    nivel_po[0] = 3;
                                } else {
                                    if (progress > 59 && progress < 80) {
                                        nivel_po[0] = 4;
                                    } else {
                                        if (progress > 79) {
                                            nivel_po[0] = 5;
                                        }
                                    }
                                }
                            }
                        }

                        // The count follows the slider while dragging, but the level is saved only
                        // when the drag ends.
                        fichas.setText(String.valueOf(num_fichas.get(nivel_po[0] - 1)));
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                        Acciones.edit_put(context,"nivel_po", nivel_po[0]);
                    }
                });
        // The reset panel is made visible only after all its views are built.
        if (valor == 0) {
            ((Inicio) context).set_visible(1, 2);
        } else {
            ((MemorionPo) context).set_visible(1, 2);
        }
    }

    /**
     * Row 0 flips players, where 1 becomes 2 and any other value becomes 1; row 1 flips
     * orientation the same way, saves it and rebuilds num_fichas so the level row shows the count
     * for the new orientation.
     */
    void click_reset_po(int[] num_jugadores, Button[] botones, int[] orientacion, int factor, TextView fichas, int[] nivel_po, View view) {
        switch (view.getId()) {
            case 0:
                if (num_jugadores[0] == 1) {
                    num_jugadores[0] = 2;
                } else {
                    num_jugadores[0] = 1;
                }
                poner_juga("jugadores_" + num_jugadores[0], botones[0]);
                Acciones.edit_put(context, "num_jugadores", num_jugadores[0]);
                break;
            case 1:
                if (orientacion[0] == 1) {
                    orientacion[0] = 2;
                } else {
                    orientacion[0] = 1;
                }
                poner_juga("orientacion_" + orientacion[0], botones[1]);
                Acciones.edit_put(context, "orientacion", orientacion[0]);
                // Cleared first because get_num_fichas appends to the list.
                num_fichas.clear();
                get_num_fichas(orientacion[0], factor);
                fichas.setText(String.valueOf(num_fichas.get(nivel_po[0] - 1)));
                break;
        }
    }

    /**
     * Appends five counts, for levels 1 to 5, each the first element of the array InicioFin
     * returns for that level and orientation; the caller must empty num_fichas beforehand.
     */
    private void get_num_fichas(int orientacion, int factor) {
        if (orientacion == 1) {
            for (int i = 1; i < 6; i++) {
                int[] num_fichas_2 = InicioFin.getTopic_portrait(i, 129, factor);
                num_fichas.add(num_fichas_2[0]);
            }
        } else {
            for (int i = 1; i < 6; i++) {
                int[] num_fichas_2 = InicioFin.getTopic_landscape(i, 129, factor);
                num_fichas.add(num_fichas_2[0]);
            }
        }
    }
}

/*
 * Builds two settings panels in code inside an Activity's existing layouts. creaConfig fills
 * layoutConfig with five rows for sound, timer, hiding, animation and background colour, plus back
 * and replay icons. crea_reset_topic fills layoutReset with player-count and orientation toggles,
 * a level slider showing a tile count, and back and play icons. Each toggle flips a value held in
 * a one-element array, redraws the row's right-hand icon through poner_juga and saves the value in
 * the MisPreferencias preferences through Acciones.edit_put. Both builders set aux_pix and
 * aux_pix2 from the orientation before any poner_juga call, and the replay icon of the first panel
 * opens the second.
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
 * The Context must be an Activity. creaConfig also casts it to MemorionTopic, and crea_reset_topic
 * casts it to InicioTopic when valor is 0 and to MemorionTopic otherwise.
 */
class VentanaConfigTopic {
    private final Context context;
    /**
     * The screen sides as seen by the chosen orientation: for orientation 1 they equal pix and
     * pix2, otherwise they are swapped. Each builder sets them before poner_juga reads aux_pix2.
     */
    private int aux_pix, aux_pix2;
    /**
     * Holds the tile counts for levels 1 to 5, filled by get_num_fichas. Index level - 1 is read
     * by the level label.
     */
    private ArrayList<Integer> num_fichas = new ArrayList<>();
    /**
     * Screen width and height in pixels, read once at construction, so a later rotation does not
     * change them.
     */
    private final int pix, pix2;

    VentanaConfigTopic(Context context) {
        this.context = context;
        pix = context.getResources().getDisplayMetrics().widthPixels;
        pix2 = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Reads the saved background settings, adds the five toggle rows with ids 0 to 4, draws each
     * row's current state icon, then adds the back and replay icons in a bottom strip.
     */
    void creaConfig(MemorionTopic memorion_topic) {

        // Rows are added to this existing layout on every call.
        final RelativeLayout layoutConfig = ((Activity) context).findViewById(R.id.layoutConfig);

        ((MemorionTopic) context).set_visible(1, 1);

        // Single-element arrays hold the flags, so the listeners of all rows read and flip the
        // same values. Each flag is 0 or 1 and starts from the game's current value.
        final int[] sonido = {memorion_topic.num_sonido}, ocultar = {memorion_topic.num_ocultar};
        final int[] animacion = {memorion_topic.num_animacion}, crono = {memorion_topic.num_cronometro};

        ///Se recuperan los datos guardados
        SharedPreferences prefe = this.context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // Defaults apply when nothing is stored: background option 1 and colour -5.
        int opcion_fondo = prefe.getInt("mostrar_fondo", 1);
        int num_color_fondo = prefe.getInt("num_color_fondo", -5);
        Acciones accion_btn = new Acciones();
        int aux_color = Acciones.color_stroke_portada(num_color_fondo, opcion_fondo);
        int aux_fondo;

        // With option 1 or the unset colour -5, the panel gets a transparent background (0) and
        // the stroke colour comes from resources, replacing the value computed above. Otherwise
        // both come from the stored colour number.
        if (opcion_fondo == 1 || num_color_fondo == -5) {
            aux_fondo = 0;
            aux_color = this.context.getResources().getColor(R.color.stroke_fondo);
        } else {
            aux_fondo = Fondo.setColor_fondo_config(num_color_fondo);
        }
        layoutConfig.setBackgroundColor(aux_fondo);

        // The order of these labels gives each row its id, and click_config's switch relies on
        // that order.
        String[] texto = new String[5];
        texto[0] = this.context.getResources().getString(R.string.sonido);
        texto[1] = this.context.getResources().getString(R.string.mostrar_crono);
        texto[2] = this.context.getResources().getString(R.string.opciones_ocultar);
        texto[3] = this.context.getResources().getString(R.string.animacion);
        texto[4] = this.context.getResources().getString(R.string.fondo_puzzle);

        // Each row is 16% of the screen height, for example 1920 * 16 / 100 = 307 pixels.
        final int pix2_r2 = (pix2 * 16) / 100;
        if (memorion_topic.orientacion == 1) {
            aux_pix = pix;
            aux_pix2 = pix2;
        } else {
            aux_pix = pix2;
            aux_pix2 = pix;
        }
        final int pix_baton = (aux_pix * 4) / 100;
        // The expression evaluates to 2 for any nonzero aux_pix. It is used as the stroke width
        // and as the overlap between rows.
        final int pix_bt = (aux_pix * 2) / aux_pix;
        int val_fuente = new Tamanos().size_fuente(this.context);
        final Button[] botones = new Button[7];

        for (int i = 0; i < 5; i++) {
            RelativeLayout.LayoutParams params_baton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pix2_r2);
            // Rows stack downward and each overlaps the one above by 2 pixels. For example, with a
            // row height of 307 and i = 3, the top margin is 921 - 6 = 915. The negative side
            // margins push the row 2 pixels past each edge.
            params_baton.topMargin = pix2_r2 * i - pix_bt * i;
            params_baton.leftMargin = -pix_bt;
            params_baton.rightMargin = -pix_bt;

            botones[i] = new Button(this.context);
            // Ids 0 to 4 are the cases click_config switches on.
            botones[i].setId(i);
            botones[i].setText(texto[i]);
            botones[i].setTextSize(val_fuente);
            botones[i].setTextColor(Color.WHITE);
            botones[i].setGravity(Gravity.CENTER_VERTICAL);
            botones[i].setPadding(pix_baton, 0, pix_baton, 0);
            Drawable grad_btn = accion_btn.devuelve_state_config(pix_bt, aux_color, aux_fondo);
            botones[i].setBackground(grad_btn);
            layoutConfig.addView(botones[i], params_baton);

            // Each button gets its own listener object, but all of them hold the same flag arrays
            // and the same buttons array, so a flip made by one row is seen by every row.
            botones[i].setOnClickListener(new ConfigTopicClickListener(this, sonido, botones, crono, ocultar, memorion_topic, animacion));
        }

        // Icon names are built from the flag, giving btn_check_0 or btn_check_1, so the icon
        // reflects the state loaded above. The colour row always shows btn_colores.
        poner_juga("btn_check_" + sonido[0], botones[0]);
        poner_juga("btn_check_" + crono[0], botones[1]);
        poner_juga("btn_check_" + ocultar[0], botones[2]);
        poner_juga("btn_check_" + animacion[0], botones[3]);
        poner_juga("btn_colores", botones[4]);

        ////----------------------layout_abajo_volver_jugar--------------------------
        RelativeLayout.LayoutParams params_con = new RelativeLayout.LayoutParams((pix * 94) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_con.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params_con.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Orientation 1 leaves 3% of the screen height below the bottom strip; other orientations
        // leave 1%.
        if (memorion_topic.orientacion == 1) {
            params_con.bottomMargin = (pix2 * 3) / 100;
        } else {
            params_con.bottomMargin = pix2 / 100;
        }

        RelativeLayout layout_dtte = new RelativeLayout(this.context);
        layoutConfig.addView(layout_dtte, params_con);

        // The back and replay icons are squares measuring 7% of aux_pix2, for example 1920 * 7 /
        // 100 = 134 pixels.
        final int pix_dtte = (aux_pix2 * 7) / 100;
        RelativeLayout.LayoutParams params_back = new RelativeLayout.LayoutParams(pix_dtte, pix_dtte);
        params_back.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        final ImageView back = new ImageView(this.context);
        Drawable grad_btn = accion_btn.devuelve_state_config(0, aux_color, aux_fondo);
        back.setBackground(grad_btn);
        back.setImageResource(R.drawable.icon_back_1);

        layout_dtte.addView(back, params_back);

        // Clears the activity's es_config marker and calls set_visible twice to leave the panel.
        back.setOnClickListener(v -> {
            ((MemorionTopic) context).es_config = 0;
            ((MemorionTopic) context).set_visible(0, 1);
            ((MemorionTopic) context).set_visible(1, 0);
        });

        RelativeLayout.LayoutParams params_play = new RelativeLayout.LayoutParams(pix_dtte, pix_dtte);
        params_play.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params_play.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        final ImageView jugar = new ImageView(this.context);
        grad_btn = accion_btn.devuelve_state_config(0, aux_color, aux_fondo);
        jugar.setBackground(grad_btn);
        jugar.setImageResource(R.drawable.icon_replay);

        layout_dtte.addView(jugar, params_play);

        // Calls set_visible(0, 1) and then builds the reset panel with valor 1, so that panel
        // casts the context to MemorionTopic.
        jugar.setOnClickListener(v -> {
            ((MemorionTopic) context).set_visible(0, 1);
            crea_reset_topic(1, memorion_topic.orientacion);
        });
    }

    /**
     * Handles a click on a row, using the id that creaConfig assigned to that row. Each of cases 0
     * to 3 flips its flag between 0 and 1, updates the icon and saves the flag. Cases 0, 1 and 3
     * also copy the flag into the activity's field. Any id other than 0 to 4 does nothing.
     */
    void click_config(int[] sonido, Button[] botones, int[] crono, int[] ocultar, MemorionTopic memorion_topic, int[] animacion, View v) {
        switch (v.getId()) {
            case 0:
                if (sonido[0] == 0) {
                    sonido[0] = 1;
                } else {
                    sonido[0] = 0;
                }
                ((MemorionTopic) context).num_sonido = sonido[0];
                poner_juga("btn_check_" + sonido[0], botones[0]);
                Acciones.edit_put(this.context, "num_sonido", sonido[0]);
                break;
            case 1:
                if (crono[0] == 0) {
                    crono[0] = 1;
                } else {
                    crono[0] = 0;
                }
                ((MemorionTopic) context).visivilidad_crono(crono[0]);
                ((MemorionTopic) context).num_cronometro = crono[0];
                poner_juga("btn_check_" + crono[0], botones[1]);
                Acciones.edit_put(this.context, "num_cronometro", crono[0]);
                break;
            case 2:
                if (ocultar[0] == 0) {
                    ocultar[0] = 1;
                    // Instead of writing a field, hiding calls ocultar_todas or mostrar_todas on
                    // the game, so the change applies to the current board at once.
                    memorion_topic.ocultar_todas();
                } else {
                    ocultar[0] = 0;
                    memorion_topic.mostrar_todas();
                }
                poner_juga("btn_check_" + ocultar[0], botones[2]);
                Acciones.edit_put(this.context, "num_ocultar", ocultar[0]);
                break;
            case 3:
                if (animacion[0] == 0) {
                    animacion[0] = 1;
                } else {
                    animacion[0] = 0;
                }
                ((MemorionTopic) context).num_animacion = animacion[0];
                poner_juga("btn_check_" + animacion[0], botones[3]);
                Acciones.edit_put(this.context, "num_animacion", animacion[0]);
                break;
            // The colour row saves nothing here. It calls set_visible twice and opens the colour
            // picker through Colores.config_color, passing 22, the game's pix and this object's
            // pix2.
            case 4:
                ((MemorionTopic) context).set_visible(0, 1);
                ((MemorionTopic) context).set_visible(1, 0);
                new Colores().config_color(context, 22, memorion_topic.pix, pix2);
        }
    }

    /**
     * Puts the drawable named nombre on the button's right side, sized as a square measuring 6% of
     * aux_pix2. aux_pix2 must be set before this is called.
     */
    private void poner_juga(String nombre, Button botons) {
        int tama = (aux_pix2 * 6) / 100;
        Drawable draw_btn;
        // Looks up the drawable by name at runtime, so a name made from an unexpected value finds
        // no drawable with that name.
        int resourceId = this.context.getResources().getIdentifier(nombre, "drawable", context.getPackageName());
        draw_btn = ContextCompat.getDrawable(context, resourceId);
        if (draw_btn != null) {
            draw_btn.setBounds(0, 0, tama, tama);
        }
        // setCompoundDrawables draws with the bounds set above, and a null drawable removes the
        // icon.
        botons.setCompoundDrawables(null, null, draw_btn, null);
    }

    /**
     * valor 0 means the panel is built from InicioTopic, and any other value means MemorionTopic.
     * valor_orientacion is the starting orientation and is not read from preferences. Adds three
     * rows (players, orientation, level with its slider) and the back and play icons, then makes
     * the panel visible.
     */
    void crea_reset_topic(final int valor, int valor_orientacion) {

        final RelativeLayout layoutReset = ((Activity) context).findViewById(R.id.layoutReset);

        final int[] nivel_topic;
        final int[] num_jugadores;
        final int[] orientacion;
        final int[] topic;
        final String[] texto;
        texto = new String[2];
        texto[0] = this.context.getResources().getString(R.string.opciones_jugador);
        texto[1] = this.context.getResources().getString(R.string.orientacion);

        SharedPreferences prefe = this.context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        nivel_topic = new int[]{prefe.getInt("nivel_topic", 1)};
        // The orientation toggle flips this copy, while the bottom margin below keeps using the
        // original argument.
        orientacion = new int[]{valor_orientacion};
        num_jugadores = new int[]{prefe.getInt("num_jugadores", 1)};
        topic = new int[]{prefe.getInt("num_topic", 0)};
        int num_color_fondo = prefe.getInt("num_color_fondo", -5);
        int opcion_fondo = prefe.getInt("mostrar_fondo", 1);
        Acciones accion_btn = new Acciones();
        int aux_fondo;
        int aux_color;
        // Same background rule as creaConfig, except the stroke colour for a stored colour is
        // computed only in the else branch.
        if (opcion_fondo == 1 || num_color_fondo == -5) {
            aux_fondo = 0;
            aux_color = this.context.getResources().getColor(R.color.stroke_fondo);
        } else {
            aux_fondo = Fondo.setColor_fondo_config(num_color_fondo);
            aux_color = Acciones.color_stroke_portada(num_color_fondo, opcion_fondo);
        }
        layoutReset.setBackgroundColor(aux_fondo);

        int valor_proporcion;
        // Topics 0 and 2 use 129, every other topic uses 77. The value is forwarded unchanged to
        // InicioFin.
        if (topic[0] == 0 || topic[0] == 2) {
            valor_proporcion = 129;
        } else {
            valor_proporcion = 77;
        }
        // Rows here are taller, at 22% of the screen height, for example 1920 * 22 / 100 = 422
        // pixels.
        final int pix2_r2 = (pix2 * 22) / 100;
        int porcentaje;

        if (orientacion[0] == 1) {
            aux_pix = pix;
            aux_pix2 = pix2;
            // Integer ratio of width to height as a percentage. For a 1080 x 1920 screen,
            // orientation 1 gives 1080 * 100 / 1920 = 56 and the other branch gives 1920 * 100 /
            // 1080 = 177.
            porcentaje = (pix) * 100 / pix2;    //porcentaje ocupado por el ancho del juego
        } else {
            aux_pix = pix2;
            aux_pix2 = pix;
            porcentaje = (pix2 * 100 / pix);
        }
        // get_num_fichas only appends, so the list is replaced first. This keeps its five entries
        // at indexes 0 to 4.
        this.num_fichas = new ArrayList<>();
        get_num_fichas(orientacion[0], valor_proporcion, porcentaje);
        // Captured so the orientation listener can rebuild the counts with the same ratio.
        final int valor_porcentaje = porcentaje;

        // Created before the rows because the orientation listener updates its text.
        final TextView fichas = new TextView(this.context);

        final int pix_baton = (aux_pix * 4) / 100;
        final int pix_bt = (aux_pix * 2) / aux_pix;
        int val_fuente = new Tamanos().size_fuente(this.context);

        Drawable grad_btn2;
        final Button[] botones = new Button[2];

        for (int i = 0; i < 2; i++) {
            botones[i] = new Button(this.context);
            RelativeLayout.LayoutParams params_baton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pix2_r2);
            params_baton.topMargin = pix2_r2 * i - pix_bt * i;
            params_baton.leftMargin = -pix_bt;
            params_baton.rightMargin = params_baton.leftMargin;

            botones[i].setId(i);
            botones[i].setText(texto[i]);
            botones[i].setTextSize(val_fuente);
            botones[i].setTextColor(Color.WHITE);
            botones[i].setGravity(Gravity.CENTER_VERTICAL);
            botones[i].setPadding(pix_baton, 0, pix_baton, 0);
            grad_btn2 = accion_btn.devuelve_state_config(pix_bt, aux_color, aux_fondo);
            botones[i].setBackground(grad_btn2);
            layoutReset.addView(botones[i], params_baton);

            botones[i].setOnClickListener(v -> {
                switch (v.getId()) {
                    case 0:
                        if (num_jugadores[0] == 1) {
                            num_jugadores[0] = 2;
                        } else {
                            num_jugadores[0] = 1;
                        }
                        // The player count alternates between 1 and 2, and the icon name follows
                        // it: jugadores_1 or jugadores_2.
                        poner_juga("jugadores_" + num_jugadores[0], botones[0]);
                        Acciones.edit_put(this.context, "num_jugadores", num_jugadores[0]);
                        break;
                    case 1:
                        // Orientation alternates between 1 and 2. After saving, the counts are
                        // cleared and rebuilt for the new orientation, so the level label changes
                        // at once.
                        if (orientacion[0] == 1) {
                            orientacion[0] = 2;
                        } else {
                            orientacion[0] = 1;
                        }
                        poner_juga("orientacion_" + orientacion[0], botones[1]);
                        Acciones.edit_put(this.context, "orientacion", orientacion[0]);

                        num_fichas.clear();
                        get_num_fichas(orientacion[0], valor_proporcion, valor_porcentaje);
                        // nivel_topic must be between 1 and 5, because it is used as index
                        // nivel_topic - 1 into the five counts.
                        fichas.setText(String.valueOf(num_fichas.get(nivel_topic[0] - 1)));
                        break;
                }
            });
        }

        poner_juga("jugadores_" + num_jugadores[0], botones[0]);
        poner_juga("orientacion_" + orientacion[0], botones[1]);

        ////----------------------layout_abajo_volver_jugar--------------------------
        RelativeLayout.LayoutParams params_con = new RelativeLayout.LayoutParams((pix * 94) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_con.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params_con.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Uses the orientation passed in, not the toggled copy.
        if (valor_orientacion == 1) {
            params_con.bottomMargin = (pix2 * 3) / 100;
        } else {
            params_con.bottomMargin = pix2 / 100;
        }

        RelativeLayout layout_dtte = new RelativeLayout(this.context);
        layoutReset.addView(layout_dtte, params_con);

        final int pix_dtte = (aux_pix2 * 7) / 100;
        RelativeLayout.LayoutParams params_back = new RelativeLayout.LayoutParams(pix_dtte, pix_dtte);
        params_back.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        final ImageView back = new ImageView(this.context);
        Drawable grad_btn = accion_btn.devuelve_state_config(0, aux_color, aux_fondo);
        back.setBackground(grad_btn);
        back.setImageResource(R.drawable.icon_back_1);

        layout_dtte.addView(back, params_back);

        back.setOnClickListener(v -> {
            // Returns to whichever activity type built this panel, matching the cast rule of
            // valor.
            if (valor == 0) {
                ((InicioTopic) context).set_visible(0, 2);
                ((InicioTopic) context).set_visible(1, 0);
            } else {
                ((MemorionTopic) context).set_visible(0, 2);
                ((MemorionTopic) context).set_visible(1, 0);
            }
        });

        RelativeLayout.LayoutParams params_play = new RelativeLayout.LayoutParams(pix_dtte, pix_dtte);
        params_play.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params_play.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        final ImageView jugar = new ImageView(this.context);

        grad_btn = accion_btn.devuelve_state_config(0, aux_color, aux_fondo);
        jugar.setBackground(grad_btn);
        jugar.setImageResource(R.drawable.play);

        layout_dtte.addView(jugar, params_play);

        jugar.setOnClickListener(v -> Acciones.reset(this.context, "", 0, 0, 22, 0, 0));

        ////----------------------String_layout_levels--------------------------
        RelativeLayout layout_fichas = new RelativeLayout(this.context);
        // The level row holds the label on the left, the tile count on the right and the slider
        // centred. It sits in the third row slot, at a top margin of two row heights minus 4.
        layout_fichas.setBackground(accion_btn.devuelve_state_config(pix_bt, aux_color, aux_fondo));

        RelativeLayout.LayoutParams params_f2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_f2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        final TextView level = new TextView(this.context);
        level.setText(this.context.getResources().getText(R.string.niveles2));
        level.setTextSize(val_fuente);
        level.setTextColor(Color.WHITE);
        layout_fichas.addView(level, params_f2);

        RelativeLayout.LayoutParams params_f3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_f3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params_f3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        fichas.setTextSize(val_fuente);
        fichas.setTextColor(Color.WHITE);
        fichas.setText(String.valueOf(num_fichas.get(nivel_topic[0] - 1)));
        layout_fichas.addView(fichas, params_f3);

        RelativeLayout.LayoutParams params_f4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pix2_r2);
        params_f4.topMargin = pix2_r2 * 2 - pix_bt * 2;
        // Right padding is 6% of the screen width, leaving space after the count.
        layout_fichas.setPadding(pix_baton, 0, (pix * 6) / 100, 0);
        params_f4.leftMargin = -pix_bt;
        params_f4.rightMargin = -pix_bt;

        layoutReset.addView(layout_fichas, params_f4);

        ContextThemeWrapper context2 = new ContextThemeWrapper(this.context, R.style.SeekBarAppTheme);

        // The slider spans 60% of the screen width and is centred in the row.
        RelativeLayout.LayoutParams paramsBarra = new RelativeLayout.LayoutParams(((pix * 60) / 100), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsBarra.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        final SeekBar barraNivel = new SeekBar(context2);
        barraNivel.setThumb(ContextCompat.getDrawable(this.context, R.drawable.apptheme_scrubber_control_selector_holo_light));
        barraNivel.setProgressDrawable(ContextCompat.getDrawable(this.context, R.drawable.apptheme_scrubber_progress_horizontal_holo_light));

        layout_fichas.addView(barraNivel, paramsBarra);
        // With a maximum of 100, the slider is split into five bands of 20, one per level.
        barraNivel.setMax(100);

        // Places the thumb in the middle of the stored level's band, at 20 * level - 10, for
        // example level 3 at 50. This runs before the listener is attached, so it does not trigger
        // one. A stored level outside 1 to 5 leaves the thumb at 0.
        switch (nivel_topic[0]) {
            case 1:
                barraNivel.setProgress(10);
                break;
            case 2:
                barraNivel.setProgress(30);
                break;
            case 3:
                barraNivel.setProgress(50);
                break;
            case 4:
                barraNivel.setProgress(70);
                break;
            case 5:
                barraNivel.setProgress(90);
                break;
        }

        // The count label updates while dragging, but the level is saved only when the touch ends.
        barraNivel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Maps progress to a level by bands of 20: 0 to 19 is level 1, 45 is level 3, and
                // 80 to 100 is level 5.
                if (progress >= 0 && progress < 20) {
                    nivel_topic[0] = 1;
                } else if (progress > 19 && progress < 40) {
                    nivel_topic[0] = 2;
                } else if (progress > 39 && progress < 60) {
                    nivel_topic[0] = 3;
                } else if (progress > 59 && progress < 80) {
                    nivel_topic[0] = 4;
                } else if (progress > 79) {
                    nivel_topic[0] = 5;
                }
                fichas.setText(String.valueOf(num_fichas.get(nivel_topic[0] - 1)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Acciones.edit_put(VentanaConfigTopic.this.context, "nivel_topic", nivel_topic[0]);
            }
        });

        // Shows the finished panel through the activity type chosen by valor.
        if (valor == 0) {
            ((InicioTopic) context).set_visible(1, 2);
        } else {
            ((MemorionTopic) context).set_visible(1, 2);
        }
    }

    /**
     * Appends five counts, for levels 1 to 5, each taken as element 0 of the array InicioFin
     * returns. Orientation 1 uses the portrait table and any other value uses the landscape table.
     * Callers must empty num_fichas first, or the new entries land after the old ones.
     */
    private void get_num_fichas(int orien, int valor_proporcion, int porcentaje) {
        if (orien == 1) {
            for (int i = 1; i < 6; i++) {
                int[] aux = InicioFin.getTopic_portrait(i, valor_proporcion, porcentaje);
                num_fichas.add(aux[0]);

            }
        } else {
            for (int i = 1; i < 6; i++) {
                int[] aux = InicioFin.getTopic_landscape(i, valor_proporcion, porcentaje);
                num_fichas.add(aux[0]);

            }
        }
    }
}

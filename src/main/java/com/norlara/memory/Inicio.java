/*
 * Builds a four-option menu screen entirely in code, with every size taken as a percentage of the
 * screen's pixel width or height. onCreate reads colour and background settings from
 * SharedPreferences and records the orientation through Acciones. For each option it creates a
 * label button, decorated by poner_juga with a bordered icon, and a frame button stacked over it,
 * then lays all of them out in a 2×2 grid using the portrait or landscape method. Frame taps open
 * a configuration window or the topic screen. The es_config value stored by set_visible decides
 * what Back does.
 */
package com.norlara.memory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Animaciones;
import com.norlara.main_activity.Fondo;
import com.norlara.main_activity.Portada;
import com.norlara.main_activity.Tamanos;
import com.norlara.paintingspuzzleuno.R;

public class Inicio extends Activity {

    /**
     * orientacion is 1 for portrait and 2 for landscape; pix and pix2 are the display width and
     * height in pixels; es_config holds the last second argument given to set_visible.
     */
    private int orientacion, pix, pix2, es_config;
    private ImageView img_icono;
    /**
     * Index i pairs a label button with the frame button drawn over it, and the frame's view id is
     * also i.
     */
    private Button[] bt_imagen, bt_pulsar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inicio);

        // Both pixel counts are read once and feed every size, margin and icon bound below, so
        // each is derived as a percentage of one of them.
        pix = getResources().getDisplayMetrics().widthPixels;
        pix2 = getResources().getDisplayMetrics().heightPixels;

        SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        int num_color_fondo = prefs.getInt("num_color_fondo", -2);
        int posicion_color = prefs.getInt("posicion_color", -5);
        int mostrar_fondo = prefs.getInt("mostrar_fondo", 1);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientacion = 2;
        } else {
            orientacion = 1;
        }

        // Orientation must be known before poner_juga and the layout methods run, since both
        // branch on it.
        Acciones.edit_put(this, "orientacion", orientacion);

        RelativeLayout layoutContenedor = findViewById(R.id.layoutContenedor);

        int color_stroke_portada = Acciones.color_stroke_portada(num_color_fondo, mostrar_fondo);

        img_icono = new ImageView(this);
        img_icono.setBackgroundResource(R.drawable.nivel_0_2);
        layoutContenedor.addView(img_icono);

        String[] array_nombres = new String[4];
        array_nombres[0] = getResources().getString(R.string.play_niveles);
        array_nombres[1] = getResources().getString(R.string.play_temas);
        array_nombres[2] = getResources().getString(R.string.pintor_obra);
        array_nombres[3] = getResources().getString(R.string.desafio);

        new Fondo().setFondo(this, mostrar_fondo, orientacion);
        int color_texto = Acciones.color_texto(mostrar_fondo, num_color_fondo, posicion_color);
        int size_fuente = new Tamanos().size_fuente(this);
        int pad;
        // Only portrait pads the labels, by 4% of the width, e.g. 43 px on a 1080 px wide screen.
        if (orientacion == 1) {
            pad = pix * 4/100;
        } else {
            pad = 0;
        }

        bt_imagen = new Button[4];
        bt_pulsar = new Button[4];
        for (int i = 0; i < bt_imagen.length; i++) {
            bt_imagen[i] = new Button(this);
            bt_pulsar[i] = new Button(this);
            // The click listener below switches on this id, so ids must stay 0 to 3 in menu order.
            bt_pulsar[i].setId(i); // Identificar boton pulsado
            bt_imagen[i].setText(array_nombres[i]);
            bt_imagen[i].setTypeface(null, Typeface.ITALIC);
            bt_imagen[i].setTextSize(size_fuente);
            bt_imagen[i].setTextColor(color_texto);
            bt_imagen[i].setPadding(pad, 0, pad, 0);
            bt_imagen[i].setBackgroundColor(Color.TRANSPARENT);
            bt_pulsar[i].setBackgroundResource(R.drawable.marco_button);
            layoutContenedor.addView(bt_imagen[i]);
            // Because the frame is added after its label, RelativeLayout draws it on top, and it
            // is the button given a click listener.
            layoutContenedor.addView(bt_pulsar[i]);

            // Cases 0, 2 and 3 call set_visible(0, 0) before opening their configuration window;
            // case 1 finishes this activity before starting InicioTopic.
            bt_pulsar[i].setOnClickListener(v -> {
                // Identificamos en qué botón hemos pulsado
                switch (v.getId()) {
                    case 0:
                        set_visible(0, 0);
                        new VentanaConfigNivel(Inicio.this).crea_reset_nivel(0, orientacion);
                        return;
                    case 1:
                        Intent inicio_topic = new Intent(Inicio.this, InicioTopic.class);
                        Inicio.this.finish();
                        startActivity(inicio_topic);
                        return;
                    case 2:
                        set_visible(0, 0);
                        new VentanaConfigPo(Inicio.this).crea_reset_po(0, orientacion);
                        return;
                    case 3:
                        set_visible(0, 0);
                        new VentanaConfigDesafio(Inicio.this).crea_reset_desafio(0, orientacion);
                }
            });
            poner_juga(i, bt_imagen[i], color_stroke_portada);
        }
        // Placement runs only after the loop, because both layout methods index all four entries
        // of each button array.
        if (orientacion == 1) {
            colocar_botones_vertical();
        } else {
            colocar_botones_horizontal();
        }
    }

    // Ponemos el icono con su borde en el botón: arriba en vertical, a la izquierda o derecha en horizontal
    private void poner_juga(int num_boton, Button bt_imagen, int color_stroke) {
        // Nombre de los iconos
        String[] nombre_juga = {"boton_inicio1", "boton_inicio3", "boton_inicio5", "boton_inicio7"};
        // Stroke que queremos para el icono
        int stroke = (pix / pix) * 2; // stroke=2 para StrokeColor
        // Identificamos el icono
        int iconoId = getResources().getIdentifier(nombre_juga[num_boton], "drawable", getPackageName());

        // The resource is looked up by name from nombre_juga, so num_boton must be 0 to 3 and the
        // named drawables must exist.
        ImageView img_juga = new ImageView(this);
        img_juga.setImageResource(iconoId);
        // This cast only holds while the boton_inicio icons are bitmap resources; a vector or
        // shape drawable would throw here.
        BitmapDrawable bm_juga = (BitmapDrawable) img_juga.getDrawable();
        Bitmap bitmap = bm_juga.getBitmap();
        // The copy is larger by stroke on every side and filled with color_stroke before the
        // original is drawn at offset (stroke, stroke), leaving a solid border; a 100×100 icon
        // with stroke 2 becomes 104×104 with a 2 px frame.
        Bitmap newStrokeBitmap = Bitmap.createBitmap(bitmap.getWidth() + stroke * 2, bitmap.getHeight() + stroke * 2, bitmap.getConfig());
        Canvas canvas = new Canvas(newStrokeBitmap);
        canvas.drawColor(color_stroke);
        canvas.drawBitmap(bitmap, stroke, stroke, null);

        // The bordered bitmap is scaled to a square matching the frame size: 44% of width in
        // portrait, 34% of height in landscape.
        int tam;
        if (orientacion == 1) {
            tam = 44 * pix / 100;
        } else {
            tam = 34 * pix2 / 100;
        }

        Drawable btDraw_juga = new BitmapDrawable(getResources(), newStrokeBitmap);
        btDraw_juga.setBounds(0, 0, tam, tam);
        if (orientacion == 1) {
            bt_imagen.setCompoundDrawables(null, btDraw_juga, null, null);
        } else {
            // In landscape, even (left column) buttons show the icon on the right and odd (right
            // column) buttons on the left, so the icon sits under the frame that layout places at
            // the inner edge.
            if (num_boton % 2 == 0) {
                bt_imagen.setCompoundDrawables(null, null, btDraw_juga, null);
            } else {
                bt_imagen.setCompoundDrawables(btDraw_juga, null, null, null);
            }
        }
    }

    /**
     * Portrait grid: index 0 and 1 form the top row, 2 and 3 the bottom, even indices on the left;
     * on a 1080×1920 screen each label is 475×540 and each frame 475×475.
     */
    private void colocar_botones_vertical() {
        int ancho = 44 * pix / 100;
        int alto = 50 * pix / 100;

        for (int i = 0; i < 4; i++) {
            bt_imagen[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            RelativeLayout.LayoutParams parametrosBoton = new RelativeLayout.LayoutParams(ancho, alto);
            RelativeLayout.LayoutParams parametrosBtBlanco = new RelativeLayout.LayoutParams(ancho, ancho);
            if (i == 0 || i == 1) { // Estamos en la fila superior
                parametrosBoton.topMargin = pix2 * 8/100;
                parametrosBtBlanco.topMargin = pix2 * 8/100;
            } else { // Estamos en la fila inferior
                parametrosBoton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parametrosBtBlanco.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parametrosBoton.bottomMargin = pix2 * 8/100;
                // Labels are taller than frames (50% versus 44% of width), so in the bottom row
                // the frame keeps a larger bottom margin, 230 px against 153 px at 1920 px height.
                parametrosBtBlanco.bottomMargin = pix2 * 12/100;
            }
            if (i % 2 == 0) { // posiciones izquierdas
                parametrosBoton.leftMargin = pix * 4/100;
                parametrosBtBlanco.leftMargin = pix * 4/100;
            } else { // posiciones derechas
                parametrosBoton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                parametrosBtBlanco.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                parametrosBtBlanco.rightMargin = pix * 4/100;
                parametrosBoton.rightMargin = pix * 4/100;
            }

            bt_imagen[i].setLayoutParams(parametrosBoton);
            bt_pulsar[i].setLayoutParams(parametrosBtBlanco);
        }
        // The corner icon sits at 72% of width from the left and 4% of height from the top.
        RelativeLayout.LayoutParams parametrosIcono = new RelativeLayout.LayoutParams(12 * pix2/100, pix2/100);
        parametrosIcono.leftMargin = 72 * pix/100;
        parametrosIcono.topMargin = 4 * pix2 /100;
        img_icono.setLayoutParams(parametrosIcono);
    }

    /**
     * Landscape grid: left flips on every pass while top turns false after the first right-hand
     * button, giving 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
     */
    private void colocar_botones_horizontal() {
        int tam = 34 * pix2/100;

        boolean left = true;
        boolean top = true;
        for (int i = 0; i < 4; i++) {
            RelativeLayout.LayoutParams parametrosBoton = new RelativeLayout.LayoutParams(44 * pix/100, tam);
            RelativeLayout.LayoutParams parametrosBtBlanco = new RelativeLayout.LayoutParams(tam, tam);
            // On a 1920×1080 screen tam is 367 and each label is 844 wide, with 108 px between a
            // row and the screen's top or bottom edge.
            int margen = 10 * pix2 /100;
            if (top) {
                parametrosBoton.topMargin = margen;
                parametrosBtBlanco.topMargin = margen;
            } else { // Estamos debajo de la fila superior
                parametrosBoton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parametrosBtBlanco.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parametrosBoton.bottomMargin = margen;
                parametrosBtBlanco.bottomMargin = margen;
            }
            if (left) { // posiciones izquierdas
                // A margin of label width minus tam pushes the frame to the inner end of the
                // label, e.g. 844 − 367 = 477 px, matching where poner_juga puts the icon.
                parametrosBtBlanco.leftMargin = 44 * pix/100 - tam;
            } else { // posiciones derechas
                parametrosBoton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                parametrosBtBlanco.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                parametrosBtBlanco.rightMargin = 44 * pix/100 - tam;
                top = false;
            }

            left = !left;

            bt_imagen[i].setLayoutParams(parametrosBoton);
            bt_pulsar[i].setLayoutParams(parametrosBtBlanco);
        }
        RelativeLayout.LayoutParams parametrosIcono = new RelativeLayout.LayoutParams(12 * pix/100, pix/100);
        parametrosIcono.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        parametrosIcono.topMargin = 4 * pix2/100;
        parametrosIcono.rightMargin = 6 * pix /100;
        img_icono.setLayoutParams(parametrosIcono);
    }

    /**
     * Stores es_config before delegating to Animaciones, so onBackPressed sees the value given on
     * the most recent call.
     */
    public void set_visible(int num, int es_config) {
        this.es_config = es_config;
        new Animaciones().anim_layout(this, num, es_config);
    }

    /**
     * These lifecycle overrides only call the superclass and add no behaviour.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown walks the tree rooted at layout1, detaching drawable callbacks and emptying
        // view groups, then requests a garbage collection.
        unbindDrawables(findViewById(R.id.layout1));
        System.gc();
    }

    /**
     * Recurses depth-first so children are unbound before their parent group removes them.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            // Any exception from removeAllViews is swallowed so the rest of the teardown still
            // runs.
            try {
                ((ViewGroup) view).removeAllViews();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While es_config is nonzero, Back calls set_visible with it and then with (1, 0), which
        // resets es_config to 0. Only once it is 0 does Back finish this activity and start
        // Portada.
        if (es_config != 0) {
            set_visible(0, es_config);
            set_visible(1, 0);
        } else {
            Intent portada = new Intent(Inicio.this, Portada.class);
            Inicio.this.finish();
            startActivity(portada);
        }
    }
}

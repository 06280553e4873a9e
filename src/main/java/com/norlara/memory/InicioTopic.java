/*
 * Shows a menu of six painting topics, each a transparent titled button carrying a framed
 * thumbnail, with a framed tap button stacked over it. onCreate reads background and color
 * preferences and saves the current orientation. It then builds and styles both button arrays and
 * places them in one column in portrait or a two-column grid in landscape. Tapping an entry stores
 * its index as num_topic and opens the topic setup panel through VentanaConfigTopic. es_config
 * records whether such a panel is open, so Back either closes it or returns to Inicio.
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
import com.norlara.main_activity.Tamanos;
import com.norlara.paintingspuzzleuno.R;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class InicioTopic extends Activity {

    /**
     * pix and pix2 are the screen width and height in pixels; orientacion is 1 for portrait and 2
     * for landscape; es_config is the aux value last passed to set_visible.
     */
    int pix, pix2, orientacion, es_config;
    /**
     * Index x of both arrays is one menu entry, and both views get id x, so a click listener can
     * read the topic index from the clicked view's id.
     */
    Button[] bt_imagen, bt_pulsar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.inicio_topic);

        pix=getResources().getDisplayMetrics().widthPixels;
        pix2=getResources().getDisplayMetrics().heightPixels;

        SharedPreferences misPreferencias = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        int num_color_fondo =misPreferencias.getInt("num_color_fondo", -2);
        int mostrar_fondo =misPreferencias.getInt("mostrar_fondo", 1);
        // Border color for the thumbnail frames, passed to poner_juga for every entry.
        int color= Acciones.color_stroke_portada(num_color_fondo,mostrar_fondo);
        int posicion_color=misPreferencias.getInt("posicion_color", -5);

        Button boton_config=findViewById(R.id.boton_config);
        boton_config.setVisibility(View.GONE);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientacion =2;
        } else {
            orientacion =1;
        }

        // Saved on every creation, so the stored value always matches the layout just built.
        Acciones.edit_put(this,"orientacion", orientacion);

        RelativeLayout layout = findViewById(R.id.layoutContenedor);
        bt_pulsar = new Button[6];
        bt_imagen = new Button[6];

        Fondo fondo=new Fondo();
        for (int x=0; x<6; x++) {
            bt_imagen[x] = new Button(this);
            // bt_pulsar is added after bt_imagen, so it is drawn on top and takes the touches over
            // the whole entry.
            bt_imagen[x].setId(x);
            layout.addView(bt_imagen[x]);

            bt_pulsar[x] = new Button(this);
            bt_pulsar[x].setBackgroundResource(R.drawable.marco_button);
            bt_pulsar[x].setId(x);
            layout.addView(bt_pulsar[x]);
        }

        fondo.setFondo(this, mostrar_fondo,orientacion);

        int color_texto= Acciones.color_texto(mostrar_fondo, num_color_fondo, posicion_color);

        String[] titulos = { getResources().getString(R.string.topic_retrato), getResources().getString(R.string.topic_paisaje),
                "Picasso", "Renoir", "Van Gogh", getResources().getString(R.string.grandes_obras)};

        int margen=0;

        // Side padding is used only in portrait, where titles span the full width; a 1080 px wide
        // screen gives 43 px.
        if (orientacion == 1) {
            margen=pix*4/100;
        }

        Tamanos t=new Tamanos();
        int size_fuente=t.size_fuente(this);

        for (int x=0; x<6; x++) {
            bt_imagen[x].setId(x);
            bt_imagen[x].setText(titulos[x]);
            bt_imagen[x].setTypeface(null, Typeface.ITALIC);
            bt_imagen[x].setTextSize(size_fuente + 2);
            bt_imagen[x].setTextColor(color_texto);
            bt_imagen[x].setPadding(margen,0,margen,0);
            bt_imagen[x].setBackgroundColor(Color.TRANSPARENT);

            // set_visible(0,0) clears es_config first; view.getId() is 0 to 5 because bt_pulsar[x]
            // has id x, and it is stored as num_topic before crea_reset_topic runs.
            bt_pulsar[x].setOnClickListener(view -> {
                set_visible(0,0);
                VentanaConfigTopic ct=new VentanaConfigTopic(InicioTopic.this);
                Acciones.edit_put(InicioTopic.this,"num_topic", view.getId());
                ct.crea_reset_topic(0, orientacion);
            });

            // Runs after orientacion is set, because poner_juga chooses the image's size and side
            // from it.
            poner_juga(x, bt_imagen[x], color);
        }

        if (orientacion == 1) {
            colocar_botones_vertical();
        } else {
            colocar_botones_horizontal();
        }
    }

    /**
     * Every call overwrites es_config, which onBackPressed uses to decide whether a panel is open.
     */
    void set_visible(int num, int aux){
        es_config =aux;
        Animaciones a=new Animaciones();
        a.anim_layout(this, num, aux);
    }

    private void colocar_botones_vertical() {
        // Portrait rows: with pix2=1920 and pix=1080, alto=288, separar2=192/7=27 and the tap
        // frame is 1080-43=1037 px wide.
        int alto=pix2*15/100;
        int separar=pix2*10/100;
        int separar2=separar/7;
        int ancho_pulsar=pix - pix*4/100;

        for (int x=0; x<6; x++) {
            bt_imagen[x].setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params_bt_imagen = new RelativeLayout.LayoutParams(MATCH_PARENT, alto);
            RelativeLayout.LayoutParams params_bt_pulsar = new RelativeLayout.LayoutParams(ancho_pulsar, alto);

            // Each row has a separar2 gap above it, so tops are 27, 342, 657 and so on for the
            // example sizes.
            params_bt_imagen.topMargin=separar2*(x+1)+alto*x;
            params_bt_pulsar.topMargin=separar2*(x+1)+alto*x;
            bt_imagen[x].setLayoutParams(params_bt_imagen);
            bt_pulsar[x].setLayoutParams(params_bt_pulsar);

            // Indents the tap frame by 4% of the width; together with ancho_pulsar at 96% it
            // reaches the right edge.
            params_bt_pulsar.leftMargin=pix*4/100;
        }
    }

    private void colocar_botones_horizontal() {
        // Landscape grid of three rows and two columns: with pix=1920 and pix2=1080, alto=324,
        // ancho2=421, sep_top2=27, the left column is 844 px wide and the right column starts at
        // 1075.
        int alto=pix2*30/100;
        int ancho2=alto*130/100;
        int separar=pix*56/100;
        int sep_top=pix2*10/100;
        int sep_top2=sep_top/4;
        int f=0;

        for (int x=0; x<6; x++) {
            bt_imagen[x].setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            RelativeLayout.LayoutParams params_bt_imagen = new RelativeLayout.LayoutParams(pix * 44 / 100, alto);
            RelativeLayout.LayoutParams params_bt_pulsar = new RelativeLayout.LayoutParams(ancho2, alto);
            // f is the row and advances only after odd entries, so tops are 27, 378 and 729 in the
            // example.
            params_bt_imagen.topMargin=sep_top2*(f+1)+alto*f;
            params_bt_pulsar.topMargin=sep_top2*(f+1)+alto*f;

            // Even entries form the left column, with the tap frame pinned to its right end
            // (844-421=423 in the example); odd entries form the right column, with the frame at
            // its left edge.
            if (x%2==0) {
                params_bt_pulsar.leftMargin=pix*44/100-ancho2;

            } else {
                params_bt_imagen.leftMargin=separar;
                params_bt_pulsar.leftMargin=separar;
                f++;
            }

            bt_imagen[x].setLayoutParams(params_bt_imagen);
            bt_pulsar[x].setLayoutParams(params_bt_pulsar);
        }
    }

    private void poner_juga(int jug, Button button, int color) {
        // pix*2/pix is 2 for any non-zero width, so the frame is 2 px thick.
        int grosor=pix*2/pix;
        // Resources inicio_pinturas_0 to inicio_pinturas_5 must exist and load as BitmapDrawable,
        // or the cast or getBitmap below fails.
        int imagen=getResources().getIdentifier("inicio_pinturas_"+jug, "drawable", getPackageName());

        ImageView img = new ImageView(this);
        img.setImageResource(imagen);

        BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        // The new bitmap is 2*grosor larger in each direction and filled with color, and the
        // original is drawn at offset grosor, which leaves a grosor-wide colored border.
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth() + grosor*2, bitmap.getHeight() + grosor*2, bitmap.getConfig());

        Canvas canvas = new Canvas(bitmap2);
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, grosor, grosor, null);

        int alto;
        if (orientacion == 1) {
            alto = pix2*15/100;
        } else {
            alto = pix2*30/100;
        }

        // The picture is scaled to 130% of the row height wide, the same width as the landscape
        // tap frame, so the frame covers it.
        int ancho2=alto*130/100;

        Drawable d2 = new BitmapDrawable(getResources(), bitmap2);
        d2.setBounds(0, 0, ancho2, alto);

        // Portrait puts the picture on the left. In landscape, even entries put it on the right
        // and odd ones on the left, matching where colocar_botones_horizontal places bt_pulsar.
        if (orientacion == 1) {
            button.setCompoundDrawables(d2, null, null, null);
        } else {
            if (jug%2==0) {
                button.setCompoundDrawables(null, null, d2, null);
            } else {
                button.setCompoundDrawables(d2, null, null, null);
            }
        }
    }

    @Override protected void onStart() { super.onStart(); }

    @Override protected void onPause() { super.onPause(); }

    @Override protected void onStop() { super.onStop(); }

    @Override public void onResume() { super.onResume(); }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Walks the tree from layout1, detaching background callbacks and removing children, then
        // requests a garbage collection.
        unbindDrawables(findViewById(R.id.layout1));
        System.gc();
    }

    private void unbindDrawables(View view) {
        if (view.getBackground() != null) { view.getBackground().setCallback(null); }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }

            // Children are removed after the recursion has visited them; removeAllViews throws on
            // an AdapterView, and that exception is ignored so teardown continues.
            try { ((ViewGroup) view).removeAllViews(); } catch(Exception ignored) { }
        }
    }

    @Override public void onBackPressed() {
        // While a panel is open, the stored aux is passed back through set_visible(0, ...), then
        // set_visible(1,0) resets es_config to 0 instead of leaving the screen.
        if (es_config !=0) {
            set_visible(0, es_config);
            set_visible(1,0);
        } else {
            Intent intent = new Intent(InicioTopic.this, Inicio.class);
            finish();
            startActivity(intent);
        }
    }

}

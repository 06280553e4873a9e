/*
 * Shows a full-screen popup listing the stored touch count and time for each of the four puzzle
 * sizes, read from a local SQLite database. creaPuntuacion hides the caller's controls and builds
 * one row per size. For each row it calls getValores, which loads that size's values into two
 * shared fields, and conversion_tiempo formats the time. Closing the popup by a tap or the back
 * key either opens a configuration window or restores the caller's controls, depending on the
 * calling codes. The context must be the InicioSlider, Slider1 or SliderCircular instance that
 * matches those codes.
 */
package com.norlara.slider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.norlara.main_activity.Fondo;
import com.norlara.main_activity.Tamanos;
import com.norlara.main_activity.UsuariosSQLiteHelper;
import com.norlara.paintingspuzzleuno.R;

class PuntuacionSlider {

    private Context context;
    /**
     * Set by getValores for one level and read right afterwards, so each row must be built
     * completely before the next query, as the loop does.
     */
    private int valor_tiempo;
    private int valor_toques;

    PuntuacionSlider(Context context) {
        this.context = context;
    }

    void creaPuntuacion(final int pix, final int pix2, final int valor_activity, final int valor_llamada) {
        // valor_llamada 0 marks a call from InicioSlider. Any other value marks a call from a game
        // screen, chosen by valor_activity 3 for Slider1 and any other value for SliderCircular. A
        // context of another class throws ClassCastException.
        if (valor_llamada == 0) {
            ((InicioSlider) context).set_visible(0, 1);
        } else {
            if (valor_activity == 3) {
                ((Slider1) context).set_visible(0, 0);
            } else {
                ((SliderCircular) context).set_visible(0, 0);
            }
        }
        int[] nivel = {9, 16, 25, 36};
        Tamanos tamanos = new Tamanos();
        int size_texto = tamanos.size_fuente(context);
        // This is 2 for any nonzero pix; a pix of 0 throws ArithmeticException.
        int grosor_lineas = 2 * pix / pix;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_puntuacion, null);

        final PopupWindow simpleMsg = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        simpleMsg.setAnimationStyle(R.style.animationNameMj);
        simpleMsg.setWidth(pix);
        simpleMsg.setHeight(pix2);
        RelativeLayout rootLayout = popupView.findViewById(R.id.layoutContenedor);
        // A touch-down anywhere on the container closes the popup, which runs the dismiss listener
        // below.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.performClick();
                    simpleMsg.dismiss();
                    return true;
                }
                return false;
            }
        });

        SharedPreferences prefe = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        final int mostrar_fondo = prefe.getInt("mostrar_fondo", 1);
        int num_fondo = prefe.getInt("num_color_fondo", -5);
        int color_fondo = 0;//transparente
        // -5 means no colour is stored. The container is tinted only when a colour is stored and
        // mostrar_fondo is not 1; otherwise it stays at 0, which is transparent.
        if (mostrar_fondo != 1 && num_fondo != -5) {
            color_fondo = Fondo.setColor_fondo_config(num_fondo);
        }
        rootLayout.setBackgroundColor(color_fondo);

        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(grosor_lineas, 0xFF656565);
        gd.setColor(Color.TRANSPARENT);

        TextView niveles = popupView.findViewById(R.id.txtNiveles);
        niveles.setTextSize(size_texto);
        niveles.setTextColor(Color.WHITE);
        niveles.setWidth(33 * pix / 100);
        niveles.setHeight(20 * pix2 / 100);
        TextView toques = popupView.findViewById(R.id.txtToques);
        toques.setTextSize(size_texto);
        toques.setTextColor(Color.WHITE);
        toques.setWidth(33 * pix / 100);
        toques.setHeight(20 * pix2 / 100);
        TextView tiempo = popupView.findViewById(R.id.txtCrono);
        tiempo.setTextSize(size_texto);
        tiempo.setTextColor(Color.WHITE);
        tiempo.setWidth(33 * pix / 100);
        tiempo.setHeight(20 * pix2 / 100);

        // The rows start one row-height down, below the header: with pix2 1000, altura is 200 and
        // the four rows get top margins of 200, 400, 600 and 800.
        int altura = 20 * pix2 / 100;
        for (int i = 0; i < 4; i++) {
            LayoutParams par = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, altura);
            par.topMargin = altura + i * altura;
            // Widens each row by the stroke width on both sides so the outlined rows' side edges
            // sit beyond the container.
            par.leftMargin = -grosor_lineas;
            par.rightMargin = -grosor_lineas;
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            // Only the first and third rows share the outlined drawable, so outlined and plain
            // rows alternate.
            if (i == 0 || i == 2) {
                linearLayout.setBackground(gd);
            }
            linearLayout.setLayoutParams(par);
            rootLayout.addView(linearLayout);

            // Must run before the TextViews below read valor_toques and valor_tiempo for this
            // level.
            getValores(nivel[i], context, valor_activity);
            TextView tv = new TextView(context);
            tv.setText(String.valueOf(nivel[i]));
            tv.setWidth(33 * pix / 100);
            tv.setTextSize(size_texto);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            linearLayout.addView(tv);

            tv = new TextView(context);
            // A count of 0 means no stored result and is shown as dashes; conversion_tiempo does
            // the same for a time of 0.
            if (valor_toques == 0)
                tv.setText("--");
            else
                tv.setText(String.valueOf(valor_toques));
            tv.setWidth(33 * pix / 100);
            tv.setTextSize(size_texto);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            linearLayout.addView(tv);

            tv = new TextView(context);
            tv.setText(conversion_tiempo(valor_tiempo));
            tv.setWidth(33 * pix / 100);
            tv.setTextSize(size_texto);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            linearLayout.addView(tv);
        }
        // Making the popup focusable lets its content view receive key events, so the back-key
        // listener below works.
        simpleMsg.setFocusable(true);
        simpleMsg.getContentView().setFocusableInTouchMode(true);
        simpleMsg.showAtLocation(popupView, Gravity.NO_GRAVITY, 0, 0);
        simpleMsg.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the first down event of a back press and ignores repeats and the
                // release.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    simpleMsg.dismiss();
                    return true;
                }
                return false;
            }
        });

        simpleMsg.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // From the start screen, closing opens the config window for the chosen game type;
                // from a game screen it makes that screen's controls visible again.
                if (valor_llamada == 0) {
                    if (valor_activity == 3)
                        new VentanaConfigSlider(context).creaConfig_inicio(pix, pix2);
                    else
                        new VentanaConfigCircular(context).creaConfig_inicio(pix, pix2);
                } else {
                    if (valor_activity == 3)
                        ((Slider1) context).set_visible(1, 0);
                    else
                        ((SliderCircular) context).set_visible(1, 0);
                }
            }
        });
    }

    /**
     * Looks in table "Niveles" + valor_acti for the row whose nivel is "nivel_" + num, for example
     * "nivel_16" in Niveles3, and copies its values into the two fields.
     */
    private void getValores(int num, final Context context, int valor_acti) {
        UsuariosSQLiteHelper usdbh2 = new UsuariosSQLiteHelper(context, "DBPuntuacion", null, 2);
        SQLiteDatabase db = usdbh2.getWritableDatabase();

        if (db != null) {
            // An empty column array makes the query select every column, so getInt(1) and
            // getInt(2) read the table's second and third columns.
            String[] col = new String[0];
            String[] nivel = {"nivel_" + num};
            Cursor cur = db.query("Niveles" + valor_acti, col, "nivel=?", nivel, null, null, null);
            //no hay nivel definido, nunca se jugó a este nivel
            switch (cur.getCount()) {
                // When no row matches, both values are reset to 0 so the previous level's result
                // does not carry into this row.
                case 0:
                    for (int i = 0; i < 2; i++) {
                        valor_toques = 0;
                        valor_tiempo = 0;
                    }
                    break;
            }
            //recorremos el cursor hasta que no haya más registros
            if (cur.moveToFirst()) {// recuperar la primera fila
                // If several rows match, the values of the last one are kept.
                do {
                    valor_toques = cur.getInt(1);
                    valor_tiempo = cur.getInt(2);
                } while (cur.moveToNext());//valido siguiente fila ¿verdadero o no?
            }
            cur.close();
            db.close();//cierro la base de datos
        }
    }

    /**
     * Turns seconds into mm:ss under an hour and h:mm:ss from an hour on. For example, 75 gives
     * "01:15", and 3725 gives 62 minutes, which becomes 1 hour and 2 minutes, so "1:02:05".
     */
    private String conversion_tiempo(int seg) {
        if (seg == 0) {
            return "--   ";
        }
        String str = "";
        float f = seg / 60.0F;
        int min = (int) f;
        int segs = seg % 60;
        String st_min = "";
        if (min < 10) st_min = "0";
        String st_seg = ":";
        if (segs < 10) st_seg = ":0";

        if (min < 60) {
            str = st_min + min + st_seg + segs;
        } else {
            int aux = min % 60;
            String st_min1 = "";
            if (aux < 10) st_min1 = "0";
            String st_seg1 = ":";
            if (segs < 10) st_seg1 = ":0";
            int hora = (int) (min / 60.0F);
            str = hora + ":" + st_min1 + aux + st_seg1 + segs;
        }

        return str;
    }
}

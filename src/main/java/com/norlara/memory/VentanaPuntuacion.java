/*
 * Shows full-screen score popups. creaPuntuacion lists the best taps and time for levels 1 to 10
 * from the "DBPuntuacion" database, and puntuacion_desafio lists four challenge times kept in the
 * "MaximasPrefs" preferences. Each method first hides parts of the host screen with set_visible,
 * inflates a layout, fills rows built in code, then shows the popup at the top-left corner. The
 * num argument decides what dismissal does: 0 opens the matching configuration window, and any
 * other value restores the host with set_visible(1,0). getValores hands each row's figures back
 * through two fields, and conversion_tiempo formats every time.
 */
package com.norlara.memory;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Fondo;
import com.norlara.main_activity.Tamanos;
import com.norlara.main_activity.UsuariosSQLiteHelper;
import com.norlara.paintingspuzzleuno.R;

class VentanaPuntuacion{

    /**
     * Cast to MemorionNivel by creaPuntuacion and to Desafio by puntuacion_desafio, so it must be
     * the matching screen.
     */
    private final Context context;

    /**
     * Results of the latest getValores call, overwritten for every row and read right after it.
     */
    private int valor_toques;
    private int valor_tiempo;

    VentanaPuntuacion(Context context){

        this.context = context;
    }

    /**
     * num 0 hides the host with set_visible(0,1) and reopens the level configuration on close;
     * other values use set_visible(0,0) and restore the host on close.
     */
    void creaPuntuacion(int pix, int pix2, int mostrar_fondo, int num_color_fondo, final int num){

        if (num == 0){

            ((MemorionNivel) context).set_visible(0,1);
        }else{

            ((MemorionNivel) context).set_visible(0,0);
        }

        int size_fuente = new Tamanos().size_fuente(context);

        // Border thickness: (pix*2)/pix is 2 for any positive width.
        int valor = (pix * 2) / pix;

        LayoutInflater layoutInflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popup = layoutInflater.inflate(R.layout.popup_puntuacion, null);

        final PopupWindow popupWindow = new PopupWindow(popup,RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.animationNameMj);
        // The popup covers the whole screen, pix by pix2.
        popupWindow.setWidth(pix);
        popupWindow.setHeight(pix2);

        RelativeLayout layoutContenedor = popup.findViewById(R.id.layoutContenedor);

        // A touch-down anywhere on the container closes the popup, which runs the dismiss listener
        // below; returning true consumes the event.
        layoutContenedor.setOnTouchListener((v, event) -> {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                v.performClick();
                popupWindow.dismiss();

                return  true;
            }

            return false;
        });

        // Colour 0 is fully transparent; only when mostrar_fondo is 0 does the popup get the
        // configured solid colour.
        int color_fondo_popup = 0;

        if(mostrar_fondo == 0){

            color_fondo_popup =  Fondo.setColor_fondo_config(num_color_fondo);
        }

        layoutContenedor.setBackgroundColor(color_fondo_popup);

        GradientDrawable border = new GradientDrawable();
        border.setStroke(valor, 0xFF656565); //Valor es el grosor
        border.setColor(Color.TRANSPARENT);

        // The height is split into 11 slots, one header and ten rows. For example, pix2 1920 gives
        // altura 174.
        int altura =  pix2/(10+1);

        // The header absorbs the rounding leftover so the rows end flush with the bottom: 1920 -
        // 174*11 + 174 = 180.
        int anchura = pix2- (altura * 11)+altura; //si sale decimales con esto quedará alineado.

        RelativeLayout.LayoutParams paramsLayout;

        TextView txt1 = popup.findViewById(R.id.txtNiveles);
        txt1.setTextSize(size_fuente);
        txt1.setTextColor(Color.WHITE);
        txt1.setWidth(pix * 33/100);
        txt1.setHeight(anchura);

        TextView txt2 = popup.findViewById(R.id.txtToques);
        txt2.setTextSize(size_fuente);
        txt2.setTextColor(Color.WHITE);
        txt2.setWidth(pix * 33/100);
        txt2.setHeight(anchura);

        TextView txt3 = popup.findViewById(R.id.txtCrono);
        txt3.setTextSize(size_fuente);
        txt3.setTextColor(Color.WHITE);
        txt3.setWidth(pix * 33/100);
        txt3.setHeight(anchura);

        for (int i = 0; i < 10; i++) {

            paramsLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,altura);
            // Row i starts at altura*(i+1), so row 0 begins right under the first slot.
            paramsLayout.topMargin = altura+altura*i;

            LinearLayout linearlayout = new LinearLayout(context);

            // The negative side margins push the border's left and right strokes past the
            // container edges, leaving only the top and bottom lines visible.
            paramsLayout.leftMargin = -valor;
            paramsLayout.rightMargin = -valor;

            linearlayout.setGravity(Gravity.CENTER_VERTICAL);

            // Only even indexes, meaning levels 1, 3, 5 and so on, get the shared border drawable.
            if (i % 2 == 0) {

                linearlayout.setBackground(border);
            }

            linearlayout.setLayoutParams(paramsLayout);

            layoutContenedor.addView(linearlayout);

            // Must run before the fields are read below; it queries level i+1.
            getValores(i,context);

            TextView textView = new TextView(context);

            textView.setText(String.valueOf(i+1));
            textView.setWidth(pix *33/100);
            textView.setTextSize(size_fuente);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            linearlayout.addView(textView);

            textView = new TextView(context);

            // 0 taps means no stored row and is shown as "--".
            if (valor_toques == 0){

                textView.setText("--");
            }else{

                textView.setText(String.valueOf(valor_toques));
            }

            textView.setWidth(pix *33/100);
            textView.setTextSize(size_fuente);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            linearlayout.addView(textView);

            textView = new TextView(context);

            textView.setText(conversion_tiempo(valor_tiempo) );
            textView.setWidth(pix *33/100);
            textView.setTextSize(size_fuente);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            linearlayout.addView(textView);
        }

        popupWindow.setOnDismissListener(() -> {

            if (num == 0){

                VentanaConfigNivel config = new VentanaConfigNivel(context);
                config.creaConfig_nivel((MemorionNivel) context);
            }else{

                ((MemorionNivel) context).set_visible(1,0);
            }
        });

        // Focus and focus-in-touch-mode let the content view receive the back key handled below.
        popupWindow.setFocusable(true);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.showAtLocation(popup, Gravity.NO_GRAVITY, 0, 0);

        popupWindow.getContentView().setOnKeyListener((view, keyCode, event) -> {

            // Only the first back-key down is handled, and auto-repeats are ignored.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                // action when back button is pressed
                popupWindow.dismiss();
                return true;
            }
            return false;
        });

    }

    private void getValores(int k, final Context context) {

        // Rows are keyed by text, "nivel_1" through "nivel_10".
        final int k2 = k + 1;

        UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(context, "DBPuntuacion", null, 2);

        SQLiteDatabase db = usdbh.getWritableDatabase();

        String[] campos = new String[]{};

        if (db != null) {

            Cursor c = db.query("Niveles", campos, "nivel=?" , new String[]{"nivel_"+k2}, null, null, null);

            // With no matching row, both fields are zeroed, which the caller shows as "--" for
            // both taps and time.
            if (c.getCount() == 0){

                for (int i = 0; i < 2; i++) {

                    valor_toques = 0;
                    valor_tiempo = 0;
                }

            }

            // Column 1 holds the taps and column 2 the time; if several rows match, the last row's
            // values stay.
            if (c.moveToFirst()){
                //Recorremos el cursor hasta que no haya mas registros
                do {
                    valor_toques = c.getInt(1);
                    valor_tiempo = c.getInt(2);


                }while(c.moveToNext());

            }

            // Cursor and database are closed on every call, so the list opens the database once
            // per row.
            c.close();

            db.close();
        }
    }

    /**
     * Zero means no time and is shown as "--   ". Other values are seconds, formatted as mm:ss
     * under an hour and h:mm:ss from an hour up.
     */
    private String conversion_tiempo(int value){

        if(value == 0){

            return "--   ";
        }

        String cadena ="";
        String cadena2 ="0";
        String cadena3 =":0";
        String cadena4 =":";

        // The float division truncated to int equals integer division for non-negative seconds.
        int segundos = value%60;
        float  aux = (value/(float)60);
        int minutos = (int) aux;

        if(minutos <10){

            cadena = "0";
        }

        if (segundos <10){

            cadena4 = ":0";
        }

        // Example: 75 gives segundos 15 and minutos 1, padded to "01:15".
        if (minutos <60) {

            cadena =  cadena +minutos + cadena4 + segundos;

        } else {

            // Example: 3725 gives segundos 5 and minutos 62, so horas is 1 and minutos is 2,
            // producing "1:02:05". For 4210, cadena2 becomes the empty cadena and cadena3 becomes
            // ":", producing "1:10:10".
            aux = (minutos/(float)60);
            int horas = (int)aux;

            minutos = minutos%60;

            if (minutos >= 10) {

                cadena2 = cadena;
            }

            if (segundos >= 10) {

                cadena3 = cadena4;
            }

            cadena = horas + ":" + cadena2 + minutos + cadena3 + segundos;
        }

        return cadena;
    }

    /**
     * Same num contract as creaPuntuacion, but the host is cast to Desafio and closing with num 0
     * opens the challenge configuration.
     */
    void puntuacion_desafio(final int pix, final int pix2, final int num){

        if (num == 0){

            ((Desafio) context).set_visible(0,1);
        }else{

            ((Desafio) context).set_visible(0,0);
        }

        LayoutInflater layoutInflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popup = layoutInflater.inflate(R.layout.popup_puntuacion_desafio, null);

        final PopupWindow popupWindow = new PopupWindow(popup,RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.animationNameMj);
        popupWindow.setWidth(pix);
        popupWindow.setHeight(pix2);

        RelativeLayout layout = popup.findViewById(R.id.layout1);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);

        // 16% of the height serves both as the list's top offset and as the header height.
        int valor = (pix2*16)/100;
        params.topMargin = valor;

        RelativeLayout layoutPuntuacion = popup.findViewById(R.id.layoutPuntuacion);
        layoutPuntuacion.setLayoutParams(params);

        SharedPreferences shprefs = context.getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
        SharedPreferences shprefs2 = context.getSharedPreferences("MaximasPrefs", Context.MODE_PRIVATE);

        int mostrar_fondo = shprefs.getInt("mostrar_fondo",1);
        // The default here is -5, which on its own selects the first branch below.
        int num_color_fondo = shprefs.getInt("num_color_fondo",-5);

        int color_fondo_popup = 0;
        int color_portada_stroke;

        // With the default background, the stroke comes from a resource and the popup stays
        // transparent; otherwise both colours follow num_color_fondo.
        if (mostrar_fondo == 1 ||(num_color_fondo == -5) ) {

            color_portada_stroke = context.getResources().getColor(R.color.stroke_fondo);

        } else {

            color_fondo_popup =  Fondo.setColor_fondo_config(num_color_fondo);

            color_portada_stroke = Acciones.color_stroke_portada(num_color_fondo, mostrar_fondo);
        }

        layout.setBackgroundColor(color_fondo_popup);

        // Unset entries read as 0 and display as "--   ".
        int valor1 = shprefs2.getInt("crono_desafio1",0);
        int valor2 = shprefs2.getInt("crono_desafio2",0);
        int valor3 = shprefs2.getInt("crono_desafio3",0);
        int valor4 = shprefs2.getInt("crono_desafio4",0);

        String string1 = conversion_tiempo(valor1);
        String string2 = conversion_tiempo(valor2);
        String string3 = conversion_tiempo(valor3);
        String string4 = conversion_tiempo(valor4);

        String[] nombre = { string1, string2, string3, string4};

        int size_fuente = new Tamanos().size_fuente(context);

        // 2 px border, as in creaPuntuacion.
        int valor5 = (pix * 2) / pix;

        TextView txt1 = popup.findViewById(R.id.txtNiveles);
        txt1.setTextSize(size_fuente);
        txt1.setTextColor(Color.WHITE);
        txt1.setPadding((pix*4)/100,0,0,0);
        txt1.setHeight(valor);

        TextView txt5 = popup.findViewById(R.id.txtCrono);
        txt5.setTextSize(size_fuente);
        txt5.setTextColor(Color.WHITE);
        txt5.setPadding(0,0,(pix*4)/100,0);
        txt5.setHeight(valor);

        RelativeLayout.LayoutParams paramsLayout;

        int ancho_layout2;
        int altura_tiempo;
        int padding_linear;

        // Icon size and row height follow the longer screen side. For example, 1080 by 1920 gives
        // a 134 px icon and 192 px rows.
        if (pix2 > pix){

            padding_linear = (pix*4)/100;
            ancho_layout2 = (pix2*7)/100;
            altura_tiempo = (pix2*10)/100;

        }else{

            padding_linear = (pix*4)/100;
            ancho_layout2 = (pix*7)/100;
            altura_tiempo = (pix*10)/100;
        }

        GradientDrawable border = new GradientDrawable();
        border.setStroke(valor5, 0xFF656565); //Valor es el grosor
        border.setColor(Color.TRANSPARENT);

            for (int i = 0; i < 4; i++) {

                paramsLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, altura_tiempo);

                // Each row moves up 2 px per step so neighbouring borders overlap into one line.
                // With 192 px rows the tops are 0, 190, 380 and 570.
                paramsLayout.topMargin = (altura_tiempo * i) - (valor5 * i);

                paramsLayout.leftMargin = -valor5;
                paramsLayout.rightMargin = -valor5;

                LinearLayout linearlayout = new LinearLayout(context);
                linearlayout.setPadding(padding_linear, 0, padding_linear, 0);

                linearlayout.setGravity(Gravity.CENTER_VERTICAL);
                linearlayout.setBackground(border);

                linearlayout.setLayoutParams(paramsLayout);

                layoutPuntuacion.addView(linearlayout);

                RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(ancho_layout2, ancho_layout2);

                ImageView imageView = new ImageView(context);
                // Each row shows its own icon, drawables tiempo1 to tiempo4.
                imageView.setBackgroundResource(context.getResources().getIdentifier("tiempo" + (i + 1), "drawable", context.getPackageName()));
                linearlayout.addView(imageView, paramsImage);

                TextView textView = new TextView(context);
                textView.setText(nombre[i]);
                // A full-width text with END gravity pushes each time to the row's right edge,
                // past the icon.
                textView.setWidth(pix);
                textView.setTextSize(size_fuente);
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.END);
                linearlayout.addView(textView);
            }

        Acciones acciones = new Acciones();

        RelativeLayout.LayoutParams paramsAtras = new RelativeLayout.LayoutParams(ancho_layout2,ancho_layout2);
        paramsAtras.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        paramsAtras.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // The back button sits 3% of the height above the bottom in portrait and 1% otherwise.
        if (pix2 > pix){

            paramsAtras.bottomMargin = (pix2*3)/100;

        }else{

            paramsAtras.bottomMargin = pix2/100;
        }

        ImageView botonAtras = new ImageView(context);
        botonAtras.setBackground(acciones.devuelve_state_config(0,color_portada_stroke,color_fondo_popup));
        botonAtras.setImageResource(R.drawable.icon_back_1);

        layout.addView(botonAtras,paramsAtras);

        botonAtras.setOnClickListener(view -> popupWindow.dismiss());

        popupWindow.setFocusable(true);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.showAtLocation(popup, Gravity.NO_GRAVITY, 0, 0);

        popupWindow.getContentView().setOnKeyListener((view, keyCode, event) -> {

            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                // action when back button is pressed
                popupWindow.dismiss();
                return true;
            }
            return false;
        });

        // The listener is attached after the popup is shown; it runs on the back key or the back
        // button alike.
        popupWindow.setOnDismissListener(() -> {

            if (num == 0){

                VentanaConfigDesafio config = new VentanaConfigDesafio(context);
                config.creaConfig((Desafio) context);

            }else{

                ((Desafio) context).set_visible(1,0);
            }
        });
    }
}

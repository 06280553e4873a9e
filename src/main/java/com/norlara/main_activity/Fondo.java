/*
 * Sets the background of layout1. When the background picture is turned on, it picks a numbered
 * drawable at random, crops it and dims it with a translucent overlay. The chosen number is kept
 * in the "MisPreferencias" shared preferences, so the same picture comes back until the picture is
 * turned off. When it is off, the stored numbers are reset and a solid or default background is
 * used. setColor_fondo_config and fondo_con_color turn a stored color setting into the color int
 * that other screens use.
 */
package com.norlara.main_activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlara.paintingspuzzleuno.R;

import java.util.Random;

public class Fondo {

    public void setFondo(Context context ,int mostrarFondo,int orientacion){

     RelativeLayout relativeLayout= ((Activity)context).findViewById(R.id.layout1);
     ImageView imageViewFondo=((Activity)context).findViewById(R.id.imageFondoColor);
     SharedPreferences prefs = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

        if(mostrarFondo==1){

            // A stored value of 0 means no picture has been chosen yet for that orientation.
            int numRandomFondoVertical=prefs.getInt("num_fondo",0);
            int numRandomFondoHorizontal=prefs.getInt("num_fondo_h",0);

            String nombreFondo;
            if(orientacion==1){
                // nextInt(30)+1 gives a value from 1 to 30 for portrait, and the horizontal branch
                // gives 1 to 24; both values are saved so later calls reuse them.
                if(numRandomFondoVertical==0){numRandomFondoVertical=new Random().nextInt(30)+1;
                    Acciones.edit_put(context,"num_fondo",numRandomFondoVertical);}
                nombreFondo="g_fichas_";
            }else {
                if(numRandomFondoHorizontal==0){numRandomFondoHorizontal=new Random().nextInt(24)+1;
                Acciones.edit_put(context,"num_fondo_h",numRandomFondoHorizontal);}
                nombreFondo="g_p_varios_";
                // Copies the horizontal pick into the shared variable, so the lookup below builds
                // the resource name the same way for both orientations.
                numRandomFondoVertical=numRandomFondoHorizontal;
            }
           int resId = context.getResources().getIdentifier(nombreFondo + numRandomFondoVertical, "drawable", context.getPackageName());
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            int crop = bitmap.getWidth()/100;
            // Example: a 1000 px wide picture gives crop 10, so the slice starts at (10,10), is
            // 990 px wide, which ends exactly at the right edge, and takes 88% of the original
            // height.
            Bitmap bitmap2 = Bitmap.createBitmap(bitmap, crop,crop, bitmap.getWidth()-crop, bitmap.getHeight()*88/100);
            Drawable d = new BitmapDrawable(context.getResources(), bitmap2);
            relativeLayout.setBackground(d);
            imageViewFondo.setVisibility(View.VISIBLE);
            // The 0xAA alpha keeps the picture visible behind a dark tint.
            imageViewFondo.setBackgroundColor(0xAA111E2B);
        } else {
            // Resetting both stored numbers to 0 makes the next call with the picture turned on
            // draw a new random picture.
            Acciones.edit_put(context,"num_fondo",0);
            Acciones.edit_put(context,"num_fondo_h",0);
            imageViewFondo.setVisibility(View.GONE);
            int num_color_fondo=prefs.getInt("num_color_fondo",-2);
            int posicionColor=prefs.getInt("posicion_color",-2);
            // -5 is the value that selects the fixed dark grey; -2 in posicion_color is the
            // default when nothing has been saved, and that case uses the fondo_claro drawable.
            if (num_color_fondo==-5){
                relativeLayout.setBackgroundColor(0xFF1F1F1F);
            }else {
                if (posicionColor==-2) {//acabo de entrar
                    relativeLayout.setBackgroundResource(R.drawable.fondo_claro);
                }else {
                    relativeLayout.setBackgroundColor(fondo_con_color(num_color_fondo));
                }
            }
        }

    }

    /**
     * Maps the setting to a color: -5 gives dark grey, -2 gives the same dark blue RGB as the
     * overlay, and any other value is treated as a color and darkened.
     */
    public static int setColor_fondo_config(int num_color_fondo) {
        int color_of_fondo;
        if (num_color_fondo==-5){
            color_of_fondo=0xFF1F1F1F;
        }else if(num_color_fondo==-2){color_of_fondo=0xFF111E2B;

        } else {color_of_fondo=fondo_con_color(num_color_fondo);

        }return color_of_fondo;
    }

    /**
     * Works in HSV, so the hue stays the same while saturation is scaled by 0.8 and brightness by
     * 0.2; for example, pure red (0°, 1, 1) becomes (0°, 0.8, 0.2), a dark red.
     */
    private static int fondo_con_color(int num_color_fondo){
        // Variables para almacenar valores de HUE, saturación y brillo
        float[] hsv = new float[3];
        // Descomponer el color en sus componentes HSV
        Color.colorToHSV(num_color_fondo, hsv);
        // Bajar la saturación y el brillo para hacerlo menos intenso
        hsv[1] *= 0.8f; // Reducir saturación en un 2/10
        hsv[2] *= 0.2f; // Reducir brillo en un 8/10
        hsv[0] *= 1.0f; // Mantener el matiz original
        return Color.HSVToColor(hsv);
    }
}

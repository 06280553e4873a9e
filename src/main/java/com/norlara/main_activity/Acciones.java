/*
 * Derives interface colors from a stored background color value and applies them to the current
 * Activity's layouts, buttons and tile images. It also shows or hides a reference image over the
 * board, and picks and launches the next game screen. num_color_fondo is either an ARGB color or
 * one of two codes: -2 selects a fixed blue palette and -5 a fixed grey one. Ordinary colors are
 * turned into darker or lighter variants by scaling HSV saturation and brightness while keeping
 * hue. reset, edit_put and color_layout_1 share the "MisPreferencias" preferences file. Layout
 * helpers cast the Context to Activity and expect grindLayout and layoutMarco (and layout1 for
 * colorFondo_puzzle) in its content.
 */
package com.norlara.main_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.norlara.memory.Desafio;
import com.norlara.memory.MemorionNivel;
import com.norlara.memory.MemorionPo;
import com.norlara.memory.MemorionTopic;
import com.norlara.paintingspuzzleuno.R;
import com.norlara.puzzle.Puzzle;
import com.norlara.slider.Slider1;
import com.norlara.slider.SliderCircular;

public class Acciones {

    /**
     * Closes the calling Activity and opens the next screen, passing all six arguments on as
     * extras with the same key names. The context must be an Activity because of the cast before
     * finish. A stored counter decides whether this call goes to Grande or to the game chosen by
     * aux_activity.
     */
    public static void reset(Context contexto, String nombre_imagen, int es_foto, int para_cargar, int aux_activity, int rowid, int aux_piezas) {

        Intent intent = null;
        SharedPreferences ventanaPrefe = contexto.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE); //declara el fichero.
        SharedPreferences.Editor editor = ventanaPrefe.edit();

        // Counter of game changes, 0 when never written. From 0, four calls raise it to 1, 2, 3
        // and 4 and launch the game; the fifth sees 4 > 3, resets it to 0 and launches Grande
        // instead.
        int valor_ads = ventanaPrefe.getInt("valor_ads", 0);
        //lanza publi tras varios cambios de juego.
        if (valor_ads > 3) {
            valor_ads=0;
            editor.putInt("valor_ads", valor_ads);
            editor.apply();
            intent = new Intent(contexto, Grande.class);
        } else {
            valor_ads++;
            editor.putInt("valor_ads", valor_ads);
            // commit writes synchronously, so the new count is on disk before the Activity is
            // finished below.
            editor.commit();
            // Codes 1, 3, 4, 22, 11 and 33 map to specific screens; every other value, including 0
            // and 2, falls through to Desafio.
            if (aux_activity == 1) {
                intent = new Intent(contexto, Puzzle.class);
            } else if (aux_activity == 3) {
                intent = new Intent(contexto, Slider1.class);
            } else if (aux_activity == 4) {
                intent = new Intent(contexto, SliderCircular.class);
            } else if(aux_activity == 22){
                intent = new Intent(contexto, MemorionTopic.class);
            } else if (aux_activity == 11){
                intent = new Intent(contexto, MemorionNivel.class);
            } else if (aux_activity == 33){
                intent = new Intent(contexto, MemorionPo.class);
            } else {
                intent = new Intent(contexto, Desafio.class);
            }
        }

        // Extras are added in both branches, so Grande also receives aux_activity and the image
        // data it needs to continue to the chosen game.
        intent.putExtra("aux_activity", aux_activity);
        intent.putExtra("nombre_imagen", nombre_imagen);
        intent.putExtra("es_foto", es_foto);
        intent.putExtra("para_cargar", para_cargar);
        intent.putExtra("rowid", rowid);
        intent.putExtra("aux_piezas", aux_piezas);
        ((Activity) contexto).finish();
        contexto.startActivity(intent);
    }

    /**
     * Stores one int under the given key; apply writes asynchronously, so a read in the same frame
     * from this editor's file still sees the new value in memory.
     */
    public static void edit_put(Context contexto, String nombre, int valor) {
        SharedPreferences ventanaPrefe = contexto.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE); //declara el fichero.
        SharedPreferences.Editor editor = ventanaPrefe.edit();
        editor.putInt(nombre, valor);
        editor.apply();
    }

    //calculo color basado en color fondo o si hay foto
    public static int color_stroke_portada(int num_color_fondo, int mostrar_fondo) {
        // Outline color for covers: neutral grey when the grey code -5 is set or a photo
        // background is shown, fixed blue for -2, otherwise the background darkened. For
        // 0xff3366cc (H 220, S 0.75, V 0.8) the result is S 0.6, V 0.4, about 0xff293d66.
        int color;
        if (num_color_fondo == -5 || mostrar_fondo == 1) {
            color = 0xff999999;
        } else if (num_color_fondo == -2) {
            color = 0xff32608e;
        } else {
            float[] hsv = new float[3];
            Color.colorToHSV(num_color_fondo, hsv);
            hsv[1] = hsv[1] * 0.8f; //más o menos saturación
            hsv[2] = hsv[2] * 0.5f; //más o menos brillo
            hsv[0] = hsv[0] * 1.0f; //más o menos matiz
            color = Color.HSVToColor(hsv);
        }
        return (color);
    }


    //calculo color marco base en color fondo
    public static int color_para_pb(int num_color_fondo) {
        // Applies the same HSV scaling to any color with no special codes: saturation and
        // brightness both drop to 80%, so -2 or -5 passed here are treated as plain ARGB values.
        int color;
        float[] hsv = new float[3];
        Color.colorToHSV(num_color_fondo, hsv);
        hsv[1] = hsv[1] * 0.8f; //más o menos saturación
        hsv[2] = hsv[2] * 0.8f; //más o menos brillo
        hsv[0] = hsv[0] * 1.0f; //más o menos matiz
        color = Color.HSVToColor(hsv);

        return color;
    }

    /**
     * Loads a drawable by resource name and tints it with SRC_IN, so every non-transparent pixel
     * takes the filter color while the shape's alpha is kept. Here the light grey choice depends
     * on posicion_color == -5 rather than on num_color_fondo.
     */
    public void imageMenu(Context contexto, ImageView imageViewMenu, int num_color_fondo, int posicion_color, int mostrar_fondo, String nombre) {
        Resources recursos = contexto.getResources();
        int resourceId = recursos.getIdentifier(nombre,
                "drawable", contexto.getPackageName());

        Drawable originalDrawable = ContextCompat.getDrawable(contexto, resourceId);
        int color_filtro;
        if (mostrar_fondo == 1 || posicion_color == -5) { //BW
            color_filtro = 0xffeeeeee;
        } else if (num_color_fondo == -2) {
            color_filtro = 0xff32608e;
        } else {
            color_filtro = color_mas_oscuro(num_color_fondo);
        }
        if (originalDrawable != null) {
            // Clears any earlier filter before setting the new one so the tint is replaced, not
            // stacked.
            originalDrawable.setColorFilter(null);
            originalDrawable.setColorFilter(color_filtro, PorterDuff.Mode.SRC_IN);
        }
        imageViewMenu.setImageDrawable(originalDrawable);
    }

    /**
     * Builds the face image of the tiles: picks a grey or light base texture, copies it into a
     * mutable ARGB_8888 bitmap and tints it in place by drawing the bitmap onto its own canvas
     * with a MULTIPLY filter. With posicion_color -5 and num_color_fondo -5 the grey texture is
     * returned untinted.
     */
    public static Bitmap color_frontal_fichas(Context contexto, int num_color_fondo, int posicion_color) {
        Bitmap bmp;
        Paint paint = new Paint();
        int color_filtro;

        if (num_color_fondo == -5) {
            bmp = BitmapFactory.decodeResource(contexto.getResources(), R.drawable.fondo_ficha);
        } else {
            bmp = BitmapFactory.decodeResource(contexto.getResources(), R.drawable.fondo_claro_p);
        }

        // decodeResource gives an immutable bitmap; a Canvas needs a mutable one, hence the copy.
        Bitmap mutableBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);

        if (posicion_color == -5) { //BN
            if (num_color_fondo != -5) {
                color_filtro = color_menos_oscuro(num_color_fondo);
                paint.setColorFilter(null);
                paint.setColorFilter(new PorterDuffColorFilter(color_filtro, PorterDuff.Mode.MULTIPLY));
                canvas.drawBitmap(mutableBitmap, 0f, 0f, paint);
            }
        } else {
            if (num_color_fondo == -2) {
                color_filtro = 0xff5d8dc2;
            } else {
                color_filtro = color_menos_oscuro(num_color_fondo);
            }
            paint.setColorFilter(null);
            paint.setColorFilter(new PorterDuffColorFilter(color_filtro, PorterDuff.Mode.MULTIPLY));
            canvas.drawBitmap(mutableBitmap, 0f, 0f, paint);
        }
        // The copy does not depend on the decoded bitmap, so the source is recycled to free its
        // memory right away; callers own the returned bitmap.
        bmp.recycle();
        return mutableBitmap;
    }

    /**
     * Dark variant: keeps hue, saturation to 80% and brightness to 50%, so a color with V 0.8 ends
     * at V 0.4.
     */
    @ColorInt
    private static int color_mas_oscuro(int num_color_fondo) {
        int color;
        float[] hsv = new float[3];
        Color.colorToHSV(num_color_fondo, hsv);
        hsv[1] = hsv[1] * 0.8f; //más o menos saturación
        hsv[2] = hsv[2] * 0.5f; //más o menos brillo
        hsv[0] = hsv[0] * 1.0f; //más o menos matiz

        color = Color.HSVToColor(hsv);
        return color;
    }

    /**
     * Light variant used for tile tinting: saturation to 60%, brightness to 80%, so it stays
     * closer to the source than color_mas_oscuro.
     */
    @ColorInt
    private static int color_menos_oscuro(int num_color_fondo) {
        int color;
        float[] hsv = new float[3];
        Color.colorToHSV(num_color_fondo, hsv);
        hsv[1] = hsv[1] * 0.6f; //más o menos saturación
        hsv[2] = hsv[2] * 0.8f; //más o menos brillo
        hsv[0] = hsv[0] * 1.0f; //más o menos matiz
        color = Color.HSVToColor(hsv);
        return color;
    }

    /**
     * Toggles the reference image for the puzzle: valor_ayuda 1 shows it, anything else hides it.
     * es_alfa 1 puts a semi-transparent copy inside the grid so pieces stay visible; otherwise an
     * opaque copy goes into the frame container, which is raised above its siblings.
     */
    public void imagen_ayuda_puzzle(Context contexto, int valor_ayuda, String nombre_imagen, int es_foto, int anchura, int altura, int es_alfa) {
        Activity activity = ((Activity) contexto);

        RelativeLayout layoutGrid = activity.findViewById(R.id.grindLayout);
        RelativeLayout layoutContenedor = activity.findViewById(R.id.layoutMarco);

        if (valor_ayuda == 1) {
            if (es_alfa == 1) {
                mostrar_imagen_ayuda(contexto, layoutGrid, nombre_imagen, es_foto, anchura, altura, 1);
            } else {
                mostrar_imagen_ayuda(contexto, layoutContenedor, nombre_imagen, es_foto, anchura, altura, 0);
                layoutContenedor.bringToFront();
            }
        } else {
            if (es_alfa == 1) {
                // Hiding clears every child of the layout, so the same es_alfa value must be used
                // as when showing, or the image stays in the other layout.
                layoutGrid.removeAllViews();
            } else {
                layoutContenedor.removeAllViews();
            }
        }

    }

    /**
     * Slider version: the image always goes into the frame container and the grid is hidden with
     * GONE while shown, then made visible again when the container is cleared.
     */
    public void imagen_ayuda_slider(Context contexto, int valor_ayuda, String nombre_imagen, int es_foto, int anchura, int altura) {
        Activity activity = ((Activity) contexto);

        RelativeLayout layoutGrid = activity.findViewById(R.id.grindLayout);
        RelativeLayout layoutContenedor = activity.findViewById(R.id.layoutMarco);

        if (valor_ayuda == 1) {
            mostrar_imagen_ayuda(contexto, layoutContenedor, nombre_imagen, es_foto, anchura, altura, 0);
            layoutGrid.setVisibility(View.GONE);
        } else {
            layoutContenedor.removeAllViews();
            layoutGrid.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adds a centered ImageView of anchura×altura to the given layout and fills it with the named
     * image. es_foto 0 looks the name up as a drawable resource; any other value treats it as a
     * file path. es_alfa 1 makes it semi-transparent.
     */
    private void mostrar_imagen_ayuda(Context contexto, RelativeLayout layout_del_template, String nombre_imagen, int es_foto, int anchura, int altura, int es_alfa) {
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(anchura, altura);
        parms.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        ImageView imagen = new ImageView(contexto);
        imagen.setLayoutParams(parms);
        imagen.setAdjustViewBounds(true);
        imagen.setScaleType(ImageView.ScaleType.FIT_XY);

        layout_del_template.addView(imagen);
        Bitmap bmp;
        Resources recursos = contexto.getResources();
        int resourceId = recursos.getIdentifier(nombre_imagen,
                "drawable", contexto.getPackageName());
        if (es_foto == 0) {
            bmp = BitmapFactory.decodeResource(recursos, resourceId);
        } else {
            bmp = BitmapFactory.decodeFile(nombre_imagen);
        }

        // The bitmap is scaled to a square of side anchura; FIT_XY then stretches it to the view's
        // anchura×altura. A failed decode leaves bmp null and the view shows only its white
        // background.
        if (bmp != null) bmp = Bitmap.createScaledBitmap(bmp, anchura, anchura, true);
        imagen.setBackgroundColor(Color.WHITE);
        imagen.setImageBitmap(bmp);

        if (es_alfa == 1) {
            // Alpha 150 out of 255, about 59% opaque.
            imagen.setImageAlpha(150);
        }
    }


    public static void color_grind(Context contexto, int num_color_fondo, int mostrar_fondo) {
        // One dp in pixels, truncated: density 2.0 gives 2 px, density 1.5 gives 1 px.
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, contexto.getResources().getDisplayMetrics());
        Activity activity = ((Activity) contexto);

        RelativeLayout layoutGridLayout = activity.findViewById(R.id.grindLayout);
        RelativeLayout layoutContenedorGrid = activity.findViewById(R.id.layoutMarco);
        GradientDrawable shape = new GradientDrawable();

        // Photo background or grey code: grey outline on a near-black grid. Code -2 uses the blue
        // outline and texture; any other color gets an outline darkened to 80% saturation and 50%
        // brightness.
        if (mostrar_fondo == 1 || num_color_fondo == -5) {
            shape.setStroke(strokeWidth, 0xff999999);
            layoutGridLayout.setBackgroundColor(0xff1f1f1f);
        } else if (num_color_fondo == -2) {
            shape.setStroke(strokeWidth, 0xff587ca2);
            layoutContenedorGrid.setBackgroundResource(R.drawable.fondo_claro);
            layoutGridLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            layoutGridLayout.setBackgroundColor(Color.TRANSPARENT);
            float[] hsv = new float[3];
            Color.colorToHSV(num_color_fondo, hsv);
            hsv[1] = hsv[1] * 0.8f; //más o menos saturación
            hsv[2] = hsv[2] * 0.5f; //más o menos brillo
            hsv[0] = hsv[0] * 1.0f; //más o menos matiz
            shape.setStroke(strokeWidth, Color.HSVToColor(hsv));
        }
        shape.setColor(Color.TRANSPARENT);
        // The outline shape becomes the frame container's whole background, replacing whatever was
        // set on it above.
        layoutContenedorGrid.setBackgroundDrawable(shape);

    }

    /**
     * Reads the saved background color (code -2 when unset) and returns a very dark variant for
     * layout backgrounds. es_activity 1 keeps 30% brightness instead of 16%: a color with V 0.8
     * gives V 0.24 instead of 0.128.
     */
    public static int color_layout_1(Context contexto, int es_activity) {
        int color;
        SharedPreferences ventanaPrefe = contexto.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE); //declara el fichero.
        float brillo = 0.16f; //más o menos brillo
        int num_color_fondo = ventanaPrefe.getInt("num_color_fondo", -2);

        if (es_activity == 1) {
            brillo = 0.3f;
        }
        if (num_color_fondo == -2) {
            color = 0xff192d41;
        } else if (num_color_fondo == -5) {
            color = 0xff1f1f1f;
        } else {
            float[] hsv = new float[3];
            Color.colorToHSV(num_color_fondo, hsv);
            hsv[1] = hsv[1] * 0.8f; //más o menos saturación
            hsv[2] = hsv[2] * brillo; //más o menos brillo
            hsv[0] = hsv[0] * 1.0f; //más o menos matiz
            color = Color.HSVToColor(hsv);
        }
        return color;
    }

    /**
     * Text color: white over a photo or in grey mode, dark blue for -2, else the background at 60%
     * saturation and 30% brightness so text contrasts with lighter fills.
     */
    public static int color_texto(int mostrar_fondo, int num_color_fondo, int posicion_color) {
        int color;
        if (mostrar_fondo == 1 || posicion_color == -5) {
            color = 0xffffffff;
        } else if (num_color_fondo == -2) {
            color = 0xff254463;
        } else {
            float[] hsv = new float[3];
            Color.colorToHSV(num_color_fondo, hsv);
            hsv[1] = hsv[1] * 0.6f; //más o menos saturación
            hsv[2] = hsv[2] * 0.3f; //más o menos brillo
            hsv[0] = hsv[0] * 1.0f; //más o menos matiz
            color = Color.HSVToColor(hsv);
        }
        return color;

    }

    /**
     * Button background with the same outline in both states, transparent normally and filled when
     * pressed. StateListDrawable uses the first matching entry, so pressed must come before
     * enabled or a pressed, enabled button would show the normal shape.
     */
    public static StateListDrawable devuelve_state_ventanas(int pixeles, int color_stroke, int color_relleno) {

        GradientDrawable shape_out = new GradientDrawable();
        shape_out.setColor(Color.TRANSPARENT);
        shape_out.setStroke(pixeles, color_stroke);

        GradientDrawable shape_push = new GradientDrawable();
        shape_push.setColor(color_relleno);
        shape_push.setStroke(pixeles, color_stroke);

        StateListDrawable state = new StateListDrawable();
        state.addState(new int[]{android.R.attr.state_pressed}, shape_push);
        state.addState(new int[]{android.R.attr.state_enabled}, shape_out);
        return (state);
    }

    /**
     * Like devuelve_state_ventanas but the outline and the pressed fill share one color and the
     * pressed shape has no outline.
     */
    public static StateListDrawable devuelve_state(int pixeles, int color_relleno) {
        GradientDrawable shape_out = new GradientDrawable();
        shape_out.setColor(Color.TRANSPARENT);
        shape_out.setStroke(pixeles, color_relleno);

        GradientDrawable shape_push = new GradientDrawable();
        shape_push.setColor(color_relleno);

        StateListDrawable state = new StateListDrawable();
        state.addState(new int[]{android.R.attr.state_pressed}, shape_push);
        state.addState(new int[]{android.R.attr.state_enabled}, shape_out);
        return (state);
    }

    /**
     * Both states keep a fixed grey outline; set_color fills the normal state and color_stroke
     * fills the pressed state.
     */
    public StateListDrawable devuelve_state_config(int pixeles, int color_stroke, int set_color){
        GradientDrawable shape_out = new GradientDrawable();
        shape_out.setStroke(pixeles, 0xff656565);
        shape_out.setColor(set_color);

        GradientDrawable shape_push = new GradientDrawable();
        shape_push.setColor(color_stroke);
        shape_push.setStroke(pixeles,0xff656565);

        StateListDrawable state = new StateListDrawable();
        state.addState(new int[]{android.R.attr.state_pressed}, shape_push);
        state.addState(new int[]{android.R.attr.state_enabled}, shape_out);
        return (state);
    }

    /**
     * Translucent button fill: white at alpha 0x40 (about 25%) for photo or grey mode, blue at
     * alpha 0x60 for -2, otherwise the cover outline color.
     */
    public int getColor_fondo_boton(int mostrar_fondo, int num_color_fondo, int posicion_color){
        int color_stroke;
        if (mostrar_fondo == 1 || num_color_fondo == -5) {
            color_stroke = 0x40FFFFFF;
        } else if (num_color_fondo == -2) {
            color_stroke = 0x6032608e;
        } else {
            color_stroke = color_stroke_portada(num_color_fondo, mostrar_fondo);
            if(posicion_color == -2){
                // The AND keeps the RGB bits and caps alpha: an opaque 0xff becomes 0x50, about
                // 31% opaque.
                color_stroke = color_stroke  & 0x50ffffff;
            }

        }
        return color_stroke;
    }

    /**
     * Paints the puzzle screen. Checks run in order: photo background first, then codes -2 and -5,
     * then grey mode for an ordinary color, then the plain color case. Each draws a 1 dp outline
     * on the frame container; only some also set the parent and grid backgrounds.
     */
    public static void colorFondo_puzzle(Context contexto, int valor_color, int posicion_color, int mostrar_fondo) {

        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, contexto.getResources().getDisplayMetrics());

        GradientDrawable shape = new GradientDrawable();
        Activity activity = (Activity) contexto;
        RelativeLayout layoutGrid = activity.findViewById(R.id.grindLayout);
        RelativeLayout layoutContenedor = activity.findViewById(R.id.layoutMarco);
        RelativeLayout layoutPadre = activity.findViewById(R.id.layout1);

        if (mostrar_fondo == 1) {
            shape.setStroke(strokeWidth, 0xff999999);
            shape.setColor(Color.TRANSPARENT);
            layoutContenedor.setBackground(shape);
            layoutGrid.setBackgroundColor(0xcc323232);
        } else if (valor_color == -2) {
            shape.setStroke(strokeWidth, 0xff587ca2);
            shape.setColor(Color.TRANSPARENT);
            layoutContenedor.setBackground(shape);
            layoutPadre.setBackgroundResource(R.drawable.fondo_claro);
            layoutGrid.setBackgroundColor(Color.TRANSPARENT);
        } else if (valor_color == -5) {
            layoutPadre.setBackgroundColor(0xff1f1f1f);
            layoutGrid.setBackgroundColor(0xff323232);

            shape.setStroke(strokeWidth, 0xff999999);
            shape.setColor(Color.TRANSPARENT);
            layoutContenedor.setBackground(shape);
        } else if (posicion_color == -5) {
            // Grey mode over an ordinary color: parent and grid share a very dark variant (S 60%,
            // V 30%) and the outline uses a brighter one (S 70%, V 70%).
            float[] hsv = new float[3];
            Color.colorToHSV(valor_color, hsv);
            hsv[1] = hsv[1] * 0.6f; //más o menos saturación
            hsv[2] = hsv[2] * 0.3f; //más o menos brillo
            hsv[0] = hsv[0] * 1.0f; //más o menos matiz
            layoutPadre.setBackgroundColor(Color.HSVToColor(hsv));

            float[] hsv2 = new float[3];
            Color.colorToHSV(valor_color, hsv2);
            hsv2[1] = hsv2[1] * 0.7f; //más o menos saturación
            hsv2[2] = hsv2[2] * 0.7f; //más o menos brillo
            hsv2[0] = hsv2[0] * 1.0f; //más o menos matiz

            shape.setStroke(strokeWidth, Color.HSVToColor(hsv2));
            shape.setColor(Color.TRANSPARENT);

            layoutContenedor.setBackground(shape);
            layoutGrid.setBackgroundColor(Color.HSVToColor(hsv));

        } else {
            // Only the outline changes here; parent and grid keep any background set earlier.
            float[] hsv = new float[3];
            Color.colorToHSV(valor_color, hsv);
            hsv[1] = hsv[1] * 0.8f; //más o menos saturación
            hsv[2] = hsv[2] * 0.5f; //más o menos brillo
            hsv[0] = hsv[0] * 1.0f; //más o menos matiz

            shape.setStroke(strokeWidth, Color.HSVToColor(hsv));
            shape.setColor(Color.TRANSPARENT);

            layoutContenedor.setBackground(shape);
        }
    }


}

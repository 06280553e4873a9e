/*
 * Builds piece bitmaps from drawable resources. An instance crops a square from a source image and
 * overlays a relief image on it, while the static helpers choose a piece-outline drawable by tag
 * and may rotate it. Drawables are found by name at run time through Resources.getIdentifier under
 * the app's package, so each name formed from a prefix and a number must match a drawable the app
 * includes. Every call decodes fresh bitmaps and none are cached.
 */
package com.norlara.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

class CrearBitmap {
    /**
     * Supplies the resources and package name used to look up drawables by name.
     */
    private Context context;

    CrearBitmap(Context context) {
        this.context = context;
    }

    /**
     * Crops an alt_pieza square with its top-left at (x, y), then draws the relief image scaled to
     * that square on top of it with a null Paint, so default source-over blending applies. The
     * region must lie inside the source, since Bitmap.createBitmap throws IllegalArgumentException
     * otherwise. Example: a 600×600 image with alt_pieza 200 accepts x and y from 0 to 400.
     */
    Bitmap getBitmap(Bitmap imageOriginal, int x, int y, int alt_pieza) {
        Bitmap newBitmap = Bitmap.createBitmap(imageOriginal, x, y, alt_pieza, alt_pieza, null, true);
        int idMascara = context.getResources().getIdentifier("cuadrado_relieve", "drawable", context.getPackageName());
        // The mask is decoded again on every call, and cubito is never recycled.
        Bitmap cubito = BitmapFactory.decodeResource(context.getResources(), idMascara);
        Bitmap mask = Bitmap.createScaledBitmap(cubito, alt_pieza, alt_pieza, true);
        Bitmap outputBitmap = Bitmap.createBitmap(newBitmap.getWidth(), newBitmap.getHeight(), newBitmap.getConfig());
        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawBitmap(newBitmap, new Matrix(), null);
        canvas.drawBitmap(mask, new Matrix(), null);
        // The crop and the scaled overlay are recycled once drawn onto outputBitmap, and only
        // outputBitmap is returned.
        newBitmap.recycle();
        mask.recycle();
        return outputBitmap;
    }

    /**
     * Maps tags 0–13 to a rotation in degrees and a drawable number, then loads nombre_id plus
     * that number rotated. For example, tag 4 loads nombre_id + "2" turned 270°. Four shapes
     * numbered 0–3 and four angles cover the fourteen tags, and any other tag returns null.
     */
    static Bitmap bitmapMascara(Context context, int tag_pieza, String nombre_id){
        Bitmap imageMask = null;
        switch (tag_pieza){
            case 0:
                imageMask = bitmapRotar(context, 0,0, nombre_id);
                break;
            case 1:
                imageMask = bitmapRotar(context, 0,1, nombre_id);
                break;
            case 2:
                imageMask = bitmapRotar(context, 0,2, nombre_id);
                break;
            case 3:
                imageMask = bitmapRotar(context, 90,0, nombre_id);
                break;
            case 4:
                imageMask = bitmapRotar(context, 270,2, nombre_id);
                break;
            case 5:
                imageMask = bitmapRotar(context, 0,3, nombre_id);
                break;
            case 6:
                imageMask = bitmapRotar(context, 90,3, nombre_id);
                break;
            case 7:
                imageMask = bitmapRotar(context, 90,1, nombre_id);
                break;
            case 8:
                imageMask = bitmapRotar(context, 270,1, nombre_id);
                break;
            case 9:
                imageMask = bitmapRotar(context, 90,2, nombre_id);
                break;
            case 10:
                imageMask = bitmapRotar(context, 270,0, nombre_id);
                break;
            case 11:
                imageMask = bitmapRotar(context, 180,2, nombre_id);
                break;
            case 12:
                imageMask = bitmapRotar(context, 180,1, nombre_id);
                break;
            case 13:
                imageMask = bitmapRotar(context, 180,0, nombre_id);
                break;
        }
        return imageMask;
    }

    /**
     * Collapses tags into nine unrotated drawables numbered 0–8, with pairs such as tags 1 and 2
     * or tags 4 and 8 sharing one image. A tag outside 0–13 keeps its own value as the number,
     * because num_pieza starts as the tag.
     */
    static Bitmap bitmapMascara_2(Context context, int tag_pieza, String nombre_id){
        int num_pieza = tag_pieza;
        switch(tag_pieza){
            case 0:
                num_pieza = 0;
                break;
            case 1:
            case 2:
                num_pieza = 1;
                break;
            case 3:
                num_pieza = 2;
                break;
            case 4:
            case 8:
                num_pieza = 3;
                break;
            case 5:
            case 6:
                num_pieza = 4;
                break;
            case 7:
            case 9:
                num_pieza = 5;
                break;
            case 10:
                num_pieza = 6;
                break;
            case 11:
            case 12:
                num_pieza = 7;
                break;
            case 13:
                num_pieza = 8;
                break;
        }
        int idMascara = context.getResources().getIdentifier(nombre_id + num_pieza, "drawable", context.getPackageName());
        return BitmapFactory.decodeResource(context.getResources(), idMascara);
    }

    /**
     * Tags 0–7 map in pairs onto the four "pieza_3r_" drawables 0–3, always at angle 0; any other
     * tag returns null.
     */
    static Bitmap bitmapMascara_3(Context context, int tag_pieza){
        Bitmap imageMask = null;
        switch (tag_pieza){
            case 0:
                imageMask = bitmapRotar(context, 0,0, "pieza_3r_");
                break;
            case 1:
                imageMask = bitmapRotar(context, 0,1, "pieza_3r_");
                break;
            case 2:
                imageMask = bitmapRotar(context, 0,1, "pieza_3r_");
                break;
            case 3:
                imageMask = bitmapRotar(context, 0,2, "pieza_3r_");
                break;
            case 4:
                imageMask = bitmapRotar(context, 0,3, "pieza_3r_");
                break;
            case 5:
                imageMask = bitmapRotar(context, 0,2, "pieza_3r_");
                break;
            case 6:
                imageMask = bitmapRotar(context, 0,0, "pieza_3r_");
                break;
            case 7:
                imageMask = bitmapRotar(context, 0,3, "pieza_3r_");
                break;
        }
        return imageMask;
    }

    /**
     * The drawable number is the tag itself and no rotation is applied. More than eight pieces
     * switch to the "pieza_4_p_" set, so nine pieces and tag 5 load "pieza_4_p_5".
     */
    static Bitmap bitmapMascara_4(Context context, int tag_pieza, int num_piezas){
        String nombre_id = "pieza_4_";
        if (num_piezas>8){nombre_id = "pieza_4_p_";}
        Bitmap imageMask = null;
        switch (tag_pieza){
            case 0:
                imageMask = bitmapRotar(context, 0,0, nombre_id);
                break;
            case 1:
                imageMask = bitmapRotar(context, 0,1, nombre_id);
                break;
            case 2:
                imageMask = bitmapRotar(context, 0,2, nombre_id);
                break;
            case 3:
                imageMask = bitmapRotar(context, 0,3, nombre_id);
                break;
            case 4:
                imageMask = bitmapRotar(context, 0,4, nombre_id);
                break;
            case 5:
                imageMask = bitmapRotar(context, 0,5, nombre_id);
                break;
            case 6:
                imageMask = bitmapRotar(context, 0,6, nombre_id);
                break;
            case 7:
                imageMask = bitmapRotar(context, 0,7, nombre_id);
                break;
            case 8:
                imageMask = bitmapRotar(context, 0,8, nombre_id);
                break;
            case 9:
                imageMask = bitmapRotar(context, 0,9, nombre_id);
                break;
            case 10:
                imageMask = bitmapRotar(context, 0,10, nombre_id);
                break;
            case 11:
                imageMask = bitmapRotar(context, 0,11, nombre_id);
                break;
            case 12:
                imageMask = bitmapRotar(context, 0,12, nombre_id);
                break;
            case 13:
                imageMask = bitmapRotar(context, 0,13, nombre_id);
                break;
        }
        return imageMask;
    }

    /**
     * Resolves nombre_id + num_pieza to a drawable id, decodes it and rotates it lado degrees.
     * Bitmap.createBitmap sizes the result to the rotated bounds, so 90 and 270 swap width and
     * height, and filtering smooths the resampled edges.
     */
    private static Bitmap bitmapRotar(Context context, int lado, int num_pieza, String nombre_id){
        int idMascara = context.getResources().getIdentifier(nombre_id + num_pieza, "drawable", context.getPackageName());
        Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(), idMascara);
        Matrix matrix = new Matrix();
        matrix.postRotate(lado);
        sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        return sourceBitmap;
    }
}

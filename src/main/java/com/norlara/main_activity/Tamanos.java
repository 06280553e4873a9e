/*
 * Picks values from the screen size class in screenLayout: large and xlarge screens get larger
 * values, and every other class gets the smallest. size_fuente gives 28, 34 or 16, and
 * size_fuente_formato gives 18, 24 or 14. size_degra returns the drawable id of marco_xl for large
 * or xlarge screens and of marco otherwise.
 */
package com.norlara.main_activity;

import android.content.Context;
import android.content.res.Configuration;

public class Tamanos
{
    public int size_fuente(Context context)
    {
        return((context.getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_LARGE)? 28 :
        ((context.getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_XLARGE)? 34:16;
    }
    int size_degra(Context context)
    {
        String src=(((context.getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_LARGE)||((context.getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_XLARGE))? "marco_xl" : "marco";
        return context.getResources().getIdentifier(src, "drawable", context.getPackageName());
    }

    int size_fuente_formato(Context context)
    {
        return((context.getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_LARGE)? 18 :
                ((context.getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_XLARGE)? 24:14;
    }
}

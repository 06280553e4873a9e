/*
 * Forwards a tap on one score option to Puntuaciones.click_estilo, passing the drawable, frame
 * array, index, container and context fixed when the listener was built, plus the tapped view. One
 * listener instance per option keeps that option's own index, so click_estilo can tell which
 * option was chosen.
 */
package com.norlara.puzzle;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public final  class PuntuacionesClickListener implements View.OnClickListener {
    public final Puntuaciones puntuaciones;
    public final GradientDrawable drawable;
    public final FrameLayout[] layouts;
	public final int index;
    public final LinearLayout layout;
	public final Context context;

    public PuntuacionesClickListener(Puntuaciones puntuaciones, GradientDrawable drawable, FrameLayout[] layouts, int index, LinearLayout layout, Context context) {
        this.puntuaciones = puntuaciones;
        this.drawable = drawable;
        this.layouts = layouts;
        this.index = index;
        this.layout = layout;
        this.context=context;
    }

    @Override
    public final void onClick(View view) {
        puntuaciones.click_estilo(drawable, layouts, index, layout,context, view);
    }
}

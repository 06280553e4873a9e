package com.norlara.memory;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Forwards a reset click; the position and text view are captured per button, so each reset button
 * needs its own listener instance.
 */
public final class ConfigPoResetClickListener implements View.OnClickListener {
    public final VentanaConfigPo ventana;
    public final int[] valores;
    public final Button[] botones;
    public final int[] indices;
    public final int posicion;
    public final TextView texto;
    public final int[] extras;

    public ConfigPoResetClickListener(VentanaConfigPo ventana, int[] valores, Button[] botones, int[] indices, int posicion, TextView texto, int[] extras) {
        this.ventana = ventana;
        this.valores = valores;
        this.botones = botones;
        this.indices = indices;
        this.posicion = posicion;
        this.texto = texto;
        this.extras = extras;
    }

    @Override
    public final void onClick(View v) {
        // The arrays are passed by reference, so changes the handler makes are seen by every other
        // listener holding them.
        ventana._lambda$crea_reset_po$3$VentanaConfigPo(valores, botones, indices, posicion, texto, extras, v);
    }
}

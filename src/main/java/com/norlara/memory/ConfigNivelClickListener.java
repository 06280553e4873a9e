package com.norlara.memory;

import android.view.View;
import android.widget.Button;

/**
 * Forwards a click to the level window's handler; the arrays are shared with the window, while the
 * row and column counts are fixed when the listener is built.
 */
public final class ConfigNivelClickListener implements View.OnClickListener {
    public final VentanaConfigNivel ventana;
    public final int[] valores;
    public final Button[] botones;
    public final int[] indices;
    public final int[] extras;
    public final MemorionNivel nivel;
    public final int[] piezas;
    public final int filas;
    public final int columnas;

    public ConfigNivelClickListener(VentanaConfigNivel ventana, int[] valores, Button[] botones, int[] indices, int[] extras, MemorionNivel nivel, int[] piezas, int filas, int columnas) {
        this.ventana = ventana;
        this.valores = valores;
        this.botones = botones;
        this.indices = indices;
        this.extras = extras;
        this.nivel = nivel;
        this.piezas = piezas;
        this.filas = filas;
        this.columnas = columnas;
    }

    @Override
    public final void onClick(View v) {
        // Argument order must match the handler's parameter list exactly, since several arguments
        // share the same int[] type and a swap would still compile.
        ventana._lambda$creaConfig_nivel$0$VentanaConfigNivel(valores, botones, indices, extras, nivel, piezas, filas, columnas, v);
    }
}

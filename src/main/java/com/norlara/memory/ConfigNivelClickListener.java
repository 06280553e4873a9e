package com.norlara.memory;

import android.view.View;
import android.widget.Button;

/**
 * Forwards a click to the level window's handler; the arrays are shared with the window, while the
 * two background settings are fixed when the listener is built.
 */
public final class ConfigNivelClickListener implements View.OnClickListener {
    public final VentanaConfigNivel ventana;
    public final int[] sonido;
    public final Button[] botones;
    public final int[] crono;
    public final int[] ocultar;
    public final MemorionNivel memorion;
    public final int[] animacion;
    public final int mostrar_fondo;
    public final int num_color_fondo;

    public ConfigNivelClickListener(VentanaConfigNivel ventana, int[] sonido, Button[] botones, int[] crono, int[] ocultar, MemorionNivel memorion, int[] animacion, int mostrar_fondo, int num_color_fondo) {
        this.ventana = ventana;
        this.sonido = sonido;
        this.botones = botones;
        this.crono = crono;
        this.ocultar = ocultar;
        this.memorion = memorion;
        this.animacion = animacion;
        this.mostrar_fondo = mostrar_fondo;
        this.num_color_fondo = num_color_fondo;
    }

    @Override
    public final void onClick(View v) {
        // Argument order must match the handler's parameter list exactly, since several arguments
        // share the same int[] type and a swap would still compile.
        ventana.click_config_nivel(sonido, botones, crono, ocultar, memorion, animacion, mostrar_fondo, num_color_fondo, v);
    }
}

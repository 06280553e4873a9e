package com.norlara.memory;

import android.view.View;
import android.widget.Button;

/**
 * Forwards a click to the window's handler, keeping references to the shared arrays and the game
 * object rather than copies.
 */
public final class ConfigPoClickListener implements View.OnClickListener {
    public final VentanaConfigPo ventana;
    public final int[] valores;
    public final Button[] botones;
    public final int[] indices;
    public final int[] extras;
    public final MemorionPo memorion;
    public final int[] piezas;

    public ConfigPoClickListener(VentanaConfigPo ventana, int[] valores, Button[] botones, int[] indices, int[] extras, MemorionPo memorion, int[] piezas) {
        this.ventana = ventana;
        this.valores = valores;
        this.botones = botones;
        this.indices = indices;
        this.extras = extras;
        this.memorion = memorion;
        this.piezas = piezas;
    }

    @Override
    public final void onClick(View v) {
        // Several int[] arguments share a type, so their order must follow the handler's
        // parameters or values go to the wrong slot.
        ventana._lambda$creaConfig$0$VentanaConfigPo(valores, botones, indices, extras, memorion, piezas, v);
    }
}

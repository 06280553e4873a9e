package com.norlara.memory;

import android.view.View;
import android.widget.Button;

/**
 * Forwards a click to the topic window's handler, keeping references to the shared arrays and game
 * object rather than copies.
 */
public final class ConfigTopicClickListener implements View.OnClickListener {
    public final VentanaConfigTopic ventana;
    public final int[] valores;
    public final Button[] botones;
    public final int[] indices;
    public final int[] extras;
    public final MemorionTopic memorion;
    public final int[] piezas;

    public ConfigTopicClickListener(VentanaConfigTopic ventana, int[] valores, Button[] botones, int[] indices, int[] extras, MemorionTopic memorion, int[] piezas) {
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
        ventana._lambda$creaConfig$0$VentanaConfigTopic(valores, botones, indices, extras, memorion, piezas, v);
    }
}

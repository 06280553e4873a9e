/*
 * Forwards each click on a topic settings control to the VentanaConfigTopic window's click_config,
 * passing the clicked view and the arrays, buttons and MemorionTopic captured at construction.
 */
package com.norlara.memory;

import android.view.View;
import android.widget.Button;

public final class ConfigTopicClickListener implements View.OnClickListener {
    public final VentanaConfigTopic ventana;
    public final int[] sonido;
    public final Button[] botones;
    /**
     * The int arrays are stored by reference, not copied, so whatever the window writes into them
     * is seen by every later click through this listener.
     */
    public final int[] crono;
    public final int[] ocultar;
    public final MemorionTopic memorion;
    public final int[] animacion;

    public ConfigTopicClickListener(VentanaConfigTopic ventana, int[] sonido, Button[] botones, int[] crono, int[] ocultar, MemorionTopic memorion, int[] animacion) {
        this.ventana = ventana;
        this.sonido = sonido;
        this.botones = botones;
        this.crono = crono;
        this.ocultar = ocultar;
        this.memorion = memorion;
        this.animacion = animacion;
    }

    @Override
    public final void onClick(View v) {
        ventana.click_config(sonido, botones, crono, ocultar, memorion, animacion, v);
    }
}

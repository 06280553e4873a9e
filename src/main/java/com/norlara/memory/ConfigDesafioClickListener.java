/*
 * Forwards each click on a challenge settings control to the window's click_config, along with the
 * clicked view and the sound, button, hide and challenge objects captured at construction.
 */
package com.norlara.memory;

import android.view.View;
import android.widget.Button;

public final class ConfigDesafioClickListener implements View.OnClickListener {
    public final VentanaConfigDesafio ventana;
    /**
     * The arrays are stored by reference, not copied, so values the window writes into them are
     * still there on later clicks.
     */
    public final int[] sonido;
    public final Button[] botones;
    public final int[] ocultar;
    public final Desafio desafio;

    public ConfigDesafioClickListener(VentanaConfigDesafio ventana, int[] sonido, Button[] botones, int[] ocultar, Desafio desafio) {
        this.ventana = ventana;
        this.sonido = sonido;
        this.botones = botones;
        this.ocultar = ocultar;
        this.desafio = desafio;
    }

    @Override
    public final void onClick(View v) {
        ventana.click_config(sonido, botones, ocultar, desafio, v);
    }
}

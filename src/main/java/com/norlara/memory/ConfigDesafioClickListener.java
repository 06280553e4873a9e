package com.norlara.memory;

import android.view.View;
import android.widget.Button;

/**
 * Forwards a click to the window's handler with the arrays captured at creation, so the handler
 * reads and writes the same shared arrays the window owns.
 */
public final class ConfigDesafioClickListener implements View.OnClickListener {
    public final VentanaConfigDesafio ventana;
    public final int[] valores;
    public final Button[] botones;
    public final int[] indices;
    public final Desafio desafio;

    public ConfigDesafioClickListener(VentanaConfigDesafio ventana, int[] valores, Button[] botones, int[] indices, Desafio desafio) {
        this.ventana = ventana;
        this.valores = valores;
        this.botones = botones;
        this.indices = indices;
        this.desafio = desafio;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is passed last so the handler can tell which button fired.
        ventana._lambda$creaConfig$0$VentanaConfigDesafio(valores, botones, indices, desafio, v);
    }
}

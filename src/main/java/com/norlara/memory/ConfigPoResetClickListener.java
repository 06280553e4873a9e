package com.norlara.memory;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Forwards a click on the players or orientation row of the new-game panel. The aspect factor and
 * the card-count label are the same for both rows.
 */
public final class ConfigPoResetClickListener implements View.OnClickListener {
    public final VentanaConfigPo ventana;
    public final int[] num_jugadores;
    public final Button[] botones;
    public final int[] orientacion;
    public final int factor;
    public final TextView fichas;
    public final int[] nivel_po;

    public ConfigPoResetClickListener(VentanaConfigPo ventana, int[] num_jugadores, Button[] botones, int[] orientacion, int factor, TextView fichas, int[] nivel_po) {
        this.ventana = ventana;
        this.num_jugadores = num_jugadores;
        this.botones = botones;
        this.orientacion = orientacion;
        this.factor = factor;
        this.fichas = fichas;
        this.nivel_po = nivel_po;
    }

    @Override
    public final void onClick(View v) {
        // The arrays are passed by reference, so changes the handler makes are seen by every other
        // listener holding them.
        ventana.click_reset_po(num_jugadores, botones, orientacion, factor, fichas, nivel_po, v);
    }
}

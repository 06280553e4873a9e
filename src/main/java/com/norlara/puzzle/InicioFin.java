/*
 * Positions puzzle piece views through static state on Puzzle: number2 maps a slot to a piece
 * index, mThumbIds holds the piece views, and corXY, altura2 and anchura2 give their positions and
 * sizes. countDown slides one piece by a random offset and then pins it there with new layout
 * margins. ordenar_fichas lays out every listed piece in a grid of up to three rows and puts the
 * relleno view past the last column.
 */
package com.norlara.puzzle;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlara.paintingspuzzleuno.R;

import java.util.Random;

class InicioFin {

    /**
     * Picks a y offset that keeps corXY y plus the offset between minima_altura and minima_altura
     * + maxima_altura − alt_pieza − 1, and an x shift of 1 to piezas_fila × 300 − 1, then animates
     * for two seconds. Example: minima 100, maxima 600, corXY y 300 and alt_pieza 80 give an
     * offset in [−200, 319].
     */
    static void countDown(final int indice, final int minima_altura, int maxima_altura, final int alt_pieza, int piezas_fila) {

        int longitud = piezas_fila * 100 * 3;// maximo avance horizontal
        Random r = new Random();
        final int desplazamientoY;
        int altura_max_desplazamiento = maxima_altura + minima_altura - Puzzle.corXY[Puzzle.number2.get(indice)].y - alt_pieza;
        int altura_min_desplazamiento = minima_altura - Puzzle.corXY[Puzzle.number2.get(indice)].y;
        // Random.nextInt needs a positive bound, so an empty or inverted range is narrowed to the
        // single value max − 1.
        if (altura_min_desplazamiento >= altura_max_desplazamiento) {
            altura_min_desplazamiento = altura_max_desplazamiento - 1;
        }
        desplazamientoY = r.nextInt(altura_max_desplazamiento - altura_min_desplazamiento) + altura_min_desplazamiento;
        // piezas_fila must be at least 1 here, since longitud − 1 must stay positive for nextInt.
        final int desplazamientoX = r.nextInt(longitud - 1) + 1;
        TranslateAnimation sale_izquierda = new TranslateAnimation(0, desplazamientoX, 0, desplazamientoY);
        sale_izquierda.setDuration(2000);
        Puzzle.mThumbIds[Puzzle.number2.get(indice)].bringToFront();
        Puzzle.mThumbIds[Puzzle.number2.get(indice)].startAnimation(sale_izquierda);
        sale_izquierda.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            // A TranslateAnimation moves only the drawing, so margins are reset to the view's
            // layout top and left plus the same offsets to keep the piece where it ended. The new
            // WRAP_CONTENT params drop any earlier layout rules.
            public void onAnimationEnd(Animation animation) {

                animation.setFillEnabled(true);
                RelativeLayout.LayoutParams reglaLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                reglaLayout.topMargin = Puzzle.mThumbIds[Puzzle.number2.get(indice)].getTop() + desplazamientoY;
                reglaLayout.leftMargin = Puzzle.mThumbIds[Puzzle.number2.get(indice)].getLeft() + desplazamientoX;
                Puzzle.mThumbIds[Puzzle.number2.get(indice)].setLayoutParams(reglaLayout);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * context must be the Puzzle activity because it is cast directly; the method does nothing
     * once the puzzle is finished.
     */
    static void ordenar_fichas(Context context, int columnas_ancho, int alt_dispo, int alto, int margen_pix){
        Puzzle puzzle = (Puzzle) context;
        if (puzzle.terminado){return;}

        int alt_pieza;
        if (Puzzle.estilo_pieza == 3){alt_pieza = Puzzle.altura2[0];}
        else {alt_pieza = Puzzle.altura2[columnas_ancho];}
        int piezas_fila = alt_dispo / alt_pieza;
        if (piezas_fila > 3) {
            piezas_fila = 3;
        }
        if (puzzle.num_piezas < 25) {
            piezas_fila = 1;
        }
        int alt_fila = alt_pieza * piezas_fila;
        // Splits the leftover height into piezas_fila + 1 equal gaps. The check below fires only
        // when pieces overflow alt_dispo: alt_dispo 100 and alt_pieza 151 in one row give gap −25
        // and 151 − 50 = 101 > 100, so rows drop to 0 and the gap becomes 100.
        int solapamiento = (alt_dispo - alt_fila) / (piezas_fila + 1);
        if (alt_dispo < (alt_fila + (piezas_fila + 1) * solapamiento)) {
            piezas_fila = piezas_fila - 1;
            solapamiento = (alt_dispo - (alt_pieza * piezas_fila)) / (piezas_fila + 1);
        }
        int margen_izq = margen_pix * 14 / 100;//margen que se deja.
        int y = alto + puzzle.dimension_1;//margen superior
        int numpiezas = Puzzle.number2.size();
        // Brings back at least one row so the division and modulo below cannot divide by zero.
        if (piezas_fila == 0) {
            piezas_fila = 1;
        }
        int columnas_extra;
        // columnas_extra turns the division into a ceiling: 10 pieces in 3 rows give 3 + 1 = 4
        // columns, filled 4, 4 and 2.
        if (numpiezas % piezas_fila == 0) {
            columnas_extra = 0;
        } else {
            columnas_extra = 1;
        }
        int x = margen_izq;
        int columna_actual = 1;
        for (int i = 0; i < numpiezas; i++) {
            RelativeLayout.LayoutParams reglaLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // centrar las piezas de tamaño distinto dentro de su hueco
            int dejar_sitio_y = 0;
            // A piece whose size differs from the reference altura2[columnas_ancho] is centred in
            // its alt_pieza slot, so a 100-pixel piece in a 120-pixel slot moves in by 10.
            if (Puzzle.altura2[columnas_ancho] != Puzzle.altura2[Puzzle.number2.get(i)]) {
                dejar_sitio_y = (alt_pieza - Puzzle.altura2[Puzzle.number2.get(i)]) / 2;
            }
            int dejar_sitio_x = 0;
            if (Puzzle.altura2[columnas_ancho] != Puzzle.anchura2[Puzzle.number2.get(i)]) {
                dejar_sitio_x = (alt_pieza - Puzzle.anchura2[Puzzle.number2.get(i)]) / 2;
            }
            reglaLayout.topMargin = y + solapamiento + dejar_sitio_y;
            reglaLayout.leftMargin = x + dejar_sitio_x;
            Puzzle.mThumbIds[Puzzle.number2.get(i)].setLayoutParams(reglaLayout);

            x = (margen_pix * columnas_ancho / 100 + alt_pieza) * columna_actual + margen_izq;
            columna_actual = columna_actual + 1;

            if (columna_actual > (numpiezas / piezas_fila) + columnas_extra && piezas_fila > 1) {
                // y gains a height and a gap while topMargin adds one more gap, so row k sits at
                // base + k heights + (k + 1) gaps.
                y = y + alt_pieza + solapamiento;
                x = margen_izq;
                columna_actual = 1;
            }
        }
        // relleno is placed just past the last column at the last row's y; with one row the column
        // count equals the piece count, and with no pieces it sits at margen_izq.
        int ancho_columna = alt_pieza + margen_pix * columnas_ancho / 100;
        int columnas = numpiezas;
        if (piezas_fila > 1) {
            columnas = (numpiezas / piezas_fila) + columnas_extra;
        }
        int relleno = margen_pix * 2 / 100;
        RelativeLayout.LayoutParams reglaLayout = new RelativeLayout.LayoutParams(relleno, 20);

        reglaLayout.leftMargin = ancho_columna * columnas + margen_izq;// Margen izq.

        reglaLayout.topMargin = y;
        ImageView img = ((Activity)context).findViewById(R.id.relleno);
        img.setLayoutParams(reglaLayout);
    }
}

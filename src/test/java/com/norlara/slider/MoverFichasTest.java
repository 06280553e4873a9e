/*
 * Checks sliding moves in Slider1 for 9, 16, 25 and 36 cells with one-tap mode both off and on.
 * For each case a fresh game has the blank, tag n-1, in the last cell. Touches on cells not beside
 * it, and short or wrong-way drags on its left neighbour, must change nothing. Moving the left
 * neighbour and then the tile above the new blank must swap tags, empty the moved cell's drawable
 * and count 2 moves.
 */
package com.norlara.slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoverFichasTest {

    /** Every size starts with the blank in the last cell; only a tile beside it moves, by tap or by drag. */
    @Test
    public void onlyATileNextToTheBlankMovesForEachSizeAndSetting() {
        for (int n : new int[]{9, 16, 25, 36}) {
            for (int unToque = 0; unToque < 2; unToque++) {
                Juego.prefs().putInt("num_celdas", n).putInt("num_un_toque", unToque).commit();
                Slider1 s = Juego.slider("g_p_varios_1", 0, 0);
                // c is the column count, so cell blanco-1-c is directly above the blank's left
                // neighbour, and that neighbour becomes the new blank after the first move.
                int c = s.columnas, blanco = n - 1, w = s.anchura_pieza, h = s.altura_pieza;
                Object izquierda = s.principal[blanco - 1].getTag(), arriba = s.principal[blanco - 1 - c].getTag();
                String caso = n + " cells, un_toque " + unToque;

                // Cell 0 and the cell diagonal to the blank are never its neighbours. With
                // un_toque 0 they get a half-tile drag toward the right, with 1 a plain tap.
                Juego.toque(s.principal[0], unToque == 1 ? 0 : w / 2f, 0);
                Juego.toque(s.principal[blanco - c - 1], unToque == 1 ? 0 : w / 2f, 0);
                if (unToque == 0) {
                    // With dragging required, a tap, a drag away from the blank and a drag of only
                    // a fifth of a tile all leave the left neighbour where it is.
                    Juego.toque(s.principal[blanco - 1], 0, 0);
                    Juego.toque(s.principal[blanco - 1], -w / 2f, 0);
                    Juego.toque(s.principal[blanco - 1], w / 5f, 0);
                }
                assertEquals(caso, n - 1, s.principal[blanco].getTag());
                assertEquals(caso, "0", s.text_toques.getText().toString());

                // A half-tile drag to the right, or a tap in one-tap mode, moves the left
                // neighbour into the blank.
                Juego.toque(s.principal[blanco - 1], unToque == 1 ? 0 : w / 2f, 0);
                assertEquals(caso, izquierda, s.principal[blanco].getTag());
                assertEquals(caso, n - 1, s.principal[blanco - 1].getTag());
                assertNull(caso, s.principal[blanco - 1].getDrawable());

                // This move is vertical, so the drag uses half a tile's height.
                Juego.toque(s.principal[blanco - 1 - c], 0, unToque == 1 ? 0 : h / 2f);
                assertEquals(caso, arriba, s.principal[blanco - 1].getTag());
                assertEquals(caso, "2", s.text_toques.getText().toString());
                assertEquals(caso, n - 1, s.principal[blanco - 1 - c].getTag());
            }
        }
    }
}

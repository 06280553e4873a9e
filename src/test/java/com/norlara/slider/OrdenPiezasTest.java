package com.norlara.slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrdenPiezasTest {

    /** Six start orders a size and mode, taken in turn: each uses every piece once and none is the solved board;
     *  a sliding one keeps the blank last and an even count of inversions, so single tile moves can solve it. */
    @Test
    public void theStartOrdersAreShuffledPermutations_andTheSlidingOnesAreSolvable() {
        Context app = RuntimeEnvironment.getApplication();
        for (int modo : new int[]{3, 4}) {
            for (int n : new int[]{9, 16, 25, 36}) {
                for (int serie = 1; serie <= 6; serie++) {
                    // One serie_slider key is shared by every size and mode. It rises by one each
                    // call and wraps from 6 back to 1, as the check after the loop shows.
                    assertEquals(serie, Juego.leer().getInt("serie_slider", 1));
                    // A fresh OrdenPiezas each time, so the turn has to come from the preference
                    // and not from the object.
                    int[] orden = new OrdenPiezas().inicio_serie(app, n, modo);
                    String caso = modo + "/" + n + "/" + serie + " " + Arrays.toString(orden);
                    int[] piezas = orden.clone();
                    Arrays.sort(piezas);
                    for (int i = 0; i < n; i++) {
                        assertEquals(caso, i, piezas[i]);
                    }
                    // The order must differ from the solved order 0..n-1.
                    assertNotEquals(caso, Arrays.toString(piezas), Arrays.toString(orden));
                    if (modo == 3) {
                        // Mode 3 keeps the blank, piece n-1, in the last cell.
                        assertEquals(caso, n - 1, orden[n - 1]);
                        int inversiones = 0;
                        for (int i = 0; i < n; i++) {
                            for (int j = i + 1; j < n; j++) {
                                inversiones += orden[i] > orden[j] ? 1 : 0;
                            }
                        }
                        // With the blank in its home cell, a board can be solved only with an even
                        // inversion count. Swapping two tiles of a solved board gives 1 inversion,
                        // which can never be solved.
                        assertEquals(caso, 0, inversiones % 2);
                    }
                }
                assertEquals(1, Juego.leer().getInt("serie_slider", 1));
            }
        }
    }
}

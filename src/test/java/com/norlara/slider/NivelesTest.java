/*
 * Writes bests with Cargar.setValores(context, cells, seconds, moves, mode) and reads the Niveles3
 * or Niveles4 row for nivel_<cells>. It checks that a slower game leaves the record alone, that a
 * faster one replaces both time and moves, and that modes and sizes keep separate rows.
 */
package com.norlara.slider;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.norlara.main_activity.Cargar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NivelesTest {

    private static String fila(int modo, int n) {
        Cursor c = Juego.db().query("Niveles" + modo, new String[]{"toques", "crono"}, "nivel=?",
                new String[]{"nivel_" + n}, null, null, null);
        // Gives "none" when the mode and size have no row.
        return c.moveToFirst() ? c.getInt(0) + " moves " + c.getInt(1) + " s" : "none";
    }

    /** Each size of each mode keeps its best (shortest) time with the moves of that game. */
    @Test
    public void eachModeAndSizeKeepsItsShortestTimeWithItsMoves() {
        Context app = RuntimeEnvironment.getApplication();
        Cargar cargar = new Cargar(app);
        cargar.setValores(app, 16, 100, 30, 3);
        // 120 s is slower than 100 s, so the row stays at 30 moves and 100 s even though 20 moves
        // is fewer.
        cargar.setValores(app, 16, 120, 20, 3);
        assertEquals("30 moves 100 s", fila(3, 16));
        cargar.setValores(app, 16, 80, 45, 3);
        assertEquals("45 moves 80 s", fila(3, 16));
        // getValores gives the stored seconds for that size and mode, and 0 where nothing is
        // stored.
        assertEquals(80, cargar.getValores(16, app, 3));

        cargar.setValores(app, 9, 50, 12, 4);
        assertEquals("none", fila(4, 16));
        assertEquals("none", fila(3, 9));
        assertEquals("12 moves 50 s", fila(4, 9));
        assertEquals(0, cargar.getValores(9, app, 3));
    }
}

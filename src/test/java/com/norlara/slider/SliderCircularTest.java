/*
 * Exercises SliderCircular on a 4x4 board of p_varios_1, where a touch turns a 2x2 block of cells
 * instead of sliding a tile. The tests check that a turn rotates pictures and tags together and
 * counts one move, and that a drag ending outside the cell turns nothing. They also check that the
 * last turn finishes and records the game with its clock stopped, that a save keeps the board and
 * the shown time, and that a new game started from a loaded one deletes the save.
 */
package com.norlara.slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.Chronometer;
import android.widget.ImageView;

import com.norlara.paintingspuzzleuno.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SliderCircularTest {

    @Before
    public void setUp() {
        // Both fresh games and the inserted saves use 16 cells.
        Juego.prefs().putInt("num_celdas", 16).commit();
    }

    private static SliderCircular circular(int paraCargar, int rowid) {
        return Robolectric.buildActivity(SliderCircular.class,
                Juego.partida(SliderCircular.class, "p_varios_1", paraCargar, rowid)).setup().get();
    }

    /** Turns the block that a touch on cell i picks, as a finger lifted inside the cell does. */
    private static void girar(SliderCircular s, int i) {
        // Zero distance lifts the finger inside the cell, and the second of idling lets the turn
        // complete.
        Juego.toque(s.principal[i], 0, 0);
        Juego.idle(1000);
    }

    @Test
    public void aTouchTurnsItsBlockAQuarterClockwise_picturesAndTagsTogether() {
        SliderCircular s = circular(0, 0);
        // Each entry gives a block's top-left, top-right, bottom-left and bottom-right cells and
        // then the cell touched. Cell 0 picks the top-left block and cell 15 the bottom-right one.
        for (int[] b : new int[][]{{0, 1, 4, 5, 0}, {10, 11, 14, 15, 15}}) {
            ImageView[] p = s.principal;
            Object[] t = {p[b[0]].getTag(), p[b[1]].getTag(), p[b[2]].getTag(), p[b[3]].getTag()};
            Drawable[] d = {p[b[0]].getDrawable(), p[b[1]].getDrawable(), p[b[2]].getDrawable(), p[b[3]].getDrawable()};
            girar(s, b[4]);
            // After a quarter turn clockwise, top-left takes the old bottom-left, top-right the
            // old top-left, bottom-left the old bottom-right and bottom-right the old top-right.
            int[] desde = {2, 0, 3, 1};
            for (int k = 0; k < 4; k++) {
                assertEquals(t[desde[k]], p[b[k]].getTag());
                assertEquals(d[desde[k]], p[b[k]].getDrawable());
            }
        }
        assertEquals("2", s.text_toques.getText().toString());

        Object antes = s.principal[0].getTag();
        // A drag of two tile widths lifts the finger outside cell 0, so no block turns.
        Juego.toque(s.principal[0], s.anchura_pieza * 2, 0);
        Juego.idle(1000);
        assertEquals(antes, s.principal[0].getTag());
    }

    @Test
    public void theLastTurnEndsTheGame_recordsIt_andTheClockStaysStoppedAfterAPause() {
        ContentValues v = new ContentValues();
        v.put("piezas", 16);
        v.put("nombre", "p_varios_1");
        // Block 0,1,4,5 holds 1,5,0,4. One clockwise turn moves 0 from cell 4 to cell 0, 1 to cell
        // 1, 4 from cell 5 to cell 4 and 5 to cell 5, which solves the board.
        v.put("serie", "1,5,2,3,0,4,6,7,8,9,10,11,12,13,14,15,");
        // A tiempo of -4000 is recorded below as 4 seconds.
        v.put("tiempo", -4000);
        int rowid = (int) Juego.db().insert("Partidas4", null, v);
        ActivityController<SliderCircular> c = Robolectric.buildActivity(SliderCircular.class,
                Juego.partida(SliderCircular.class, "p_varios_1", 1, rowid)).setup();
        SliderCircular s = c.get();
        girar(s, 0);

        assertTrue(s.terminado);
        SQLiteDatabase db = Juego.db();
        assertEquals(1, db.query("Hechos", null, "nombre4=?", new String[]{"p_varios_1_16"}, null, null, null).getCount());
        assertEquals(0, db.query("Partidas4", null, null, null, null, null, null).getCount());
        Cursor r = db.query("Niveles4", new String[]{"toques", "crono"}, "nivel=?", new String[]{"nivel_16"}, null, null, null);
        assertTrue(r.moveToFirst());
        assertEquals(1, r.getInt(0));
        // Finishing adds a Hechos row keyed p_varios_1_16, deletes the save and records 1 move and
        // 4 seconds in Niveles4.
        assertEquals(4, r.getInt(1));
        Chronometer reloj = s.findViewById(R.id.chronometer1);
        // The restarted activity must not start the finished game's Chronometer again; its private
        // mStarted field is read to check this.
        c.pause().stop();
        Juego.idle(5000);
        c.restart().start().resume();
        assertFalse(ReflectionHelpers.<Boolean>getField(reloj, "mStarted"));
    }

    @Test
    public void aSaveKeepsTheTilesAndTheTimeTheClockShows_andResumingBringsThemBack() {
        SliderCircular s = circular(0, 0);
        girar(s, 0);
        Juego.idle(5000);
        // The clock base minus the current elapsed time gives minus the time shown, at least 5000
        // ms after the 5-second idle. The save must store that same value within 100 ms.
        long mostrado = ((Chronometer) s.findViewById(R.id.chronometer1)).getBase() - SystemClock.elapsedRealtime();
        s.findViewById(R.id.botonConfig).performClick();
        Juego.conImagen(s.findViewById(R.id.layoutConfig), R.drawable.ic_menu_save_0).performClick();
        Juego.conTexto(s.findViewById(R.id.layoutConfig), s.getString(R.string.si)).performClick();

        Cursor r = Juego.db().query("Partidas4", new String[]{"id", "tiempo"}, null, null, null, null, null);
        assertTrue(r.moveToFirst());
        assertTrue(mostrado <= -5000);
        assertEquals(mostrado, r.getLong(1), 100);
        // Loading the row restores every cell's tag and shows 00:05.
        SliderCircular otra = circular(1, r.getInt(0));
        for (int i = 0; i < 16; i++) {
            assertEquals(s.principal[i].getTag(), otra.principal[i].getTag());
        }
        assertEquals("00:05", ((Chronometer) otra.findViewById(R.id.chronometer1)).getText().toString());
    }

    @Test
    public void aNewGameFromALoadedOneAsksAndDeletesTheSave() {
        ContentValues v = new ContentValues();
        v.put("piezas", 16);
        v.put("nombre", "p_varios_1");
        v.put("serie", "1,5,2,3,0,4,6,7,8,9,10,11,12,13,14,15,");
        // This save has no tiempo column. Replay, play and then si must still delete it and start
        // a fresh SliderCircular with para_cargar 0.
        SliderCircular s = circular(1, (int) Juego.db().insert("Partidas4", null, v));
        s.findViewById(R.id.botonConfig).performClick();
        Juego.conImagen(s.findViewById(R.id.layoutConfig), R.drawable.icon_replay).performClick();
        Juego.conImagen(s.findViewById(R.id.layoutReset), R.drawable.play).performClick();
        Juego.conTexto(s.findViewById(R.id.layoutReset), s.getString(R.string.si)).performClick();

        assertEquals(0, Juego.db().query("Partidas4", null, null, null, null, null, null).getCount());
        Intent nueva = shadowOf(s).getNextStartedActivity();
        assertEquals(SliderCircular.class.getName(), nueva.getComponent().getClassName());
        assertEquals(0, nueva.getIntExtra("para_cargar", -1));
    }
}

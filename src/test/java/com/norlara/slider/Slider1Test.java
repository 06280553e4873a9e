/*
 * Exercises Slider1 on a 4x4 board in one-tap mode. Games start either fresh from the intent or
 * from a save inserted into Partidas3 and opened with para_cargar 1 and its row id. The tests
 * cover tap moves and menu toggles, finishing a game with its database records and its stopped
 * clock, saving and resuming with the time the clock showed, and starting a new game from a loaded
 * one.
 */
package com.norlara.slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;

import com.norlara.paintingspuzzleuno.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Slider1Test {

    @Before
    public void setUp() {
        // One-tap mode lets Juego.toque with zero distance move a tile.
        Juego.prefs().putInt("num_celdas", 16).putInt("num_un_toque", 1).commit();
    }

    /** A saved 4x4 game of g_p_varios_1 with tiles 14 and 15 swapped: one move from the end. */
    private static int guardada(long tiempo) {
        ContentValues v = new ContentValues();
        v.put("piezas", 16);
        v.put("relieve", 1);
        v.put("nombre", "g_p_varios_1");
        // The serie lists each cell's tile and ends in a comma. The blank, tile 15, sits in cell
        // 14 and tile 14 in cell 15, so a tap on cell 15 solves the board.
        v.put("serie", "0,1,2,3,4,5,6,7,8,9,10,11,12,13,15,14,");
        v.put("tiempo", tiempo);
        v.put("fecha", "2026  01-01  10:00");
        v.put("colocadas", 14);
        return (int) Juego.db().insert("Partidas3", null, v);
    }

    /**
     * Opens the settings panel and clicks the entry whose image was made from the icon resource.
     */
    private static void menu(Slider1 s, int icono) {
        s.findViewById(R.id.botonConfig).performClick();
        Juego.conImagen(s.findViewById(R.id.layoutConfig), icono).performClick();
    }

    @Test
    public void aTapMovesATileAndCountsIt_reliefNumbersAndHelpRedrawAtOnce() {
        Slider1 s = Juego.slider("g_p_varios_1", 0, 0);
        // A fresh board has the blank in cell 15, so tapping cell 14 moves it and counts one move.
        Juego.toque(s.principal[14], 0, 0);
        assertEquals(15, s.principal[14].getTag());
        assertEquals("1", s.text_toques.getText().toString());
        assertTrue(s.iniciado);

        // Turning on numbers stores 1 and replaces cell 0's drawable, which is compared by
        // identity.
        Drawable antes = s.principal[0].getDrawable();
        s.findViewById(R.id.botonConfig).performClick();
        Juego.conTexto(s.findViewById(R.id.layoutConfig), s.getString(R.string.numeros)).performClick();
        assertEquals(1, Juego.leer().getInt("num_mostrar_numeros", 0));
        assertNotSame(antes, s.principal[0].getDrawable());

        // Back closes the panel. botonMostrar then hides the grid and leaves one child in
        // layoutMarco, and a second click shows the grid again.
        s.onBackPressed();
        s.findViewById(R.id.botonMostrar).performClick();
        assertEquals(View.GONE, s.findViewById(R.id.grindLayout).getVisibility());
        assertEquals(1, ((ViewGroup) s.findViewById(R.id.layoutMarco)).getChildCount());
        s.findViewById(R.id.botonMostrar).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.grindLayout).getVisibility());
    }

    @Test
    public void theLastMoveEndsTheGame_recordsIt_andTheClockStaysStoppedAfterAPause() {
        // The save's tiempo of -7000 is recorded as 7 seconds in Niveles3, even after 3 simulated
        // seconds of idling.
        int rowid = guardada(-7000);
        ActivityController<Slider1> c = Robolectric.buildActivity(Slider1.class,
                Juego.partida(Slider1.class, "g_p_varios_1", 1, rowid)).setup();
        Slider1 s = c.get();
        Juego.idle(3000);
        Juego.toque(s.principal[15], 0, 0);

        assertTrue(s.terminado);
        SQLiteDatabase db = Juego.db();
        // Finishing adds a Hechos row keyed g_p_varios_1_16, deletes the save and records 1 move
        // in Niveles3.
        assertEquals(1, db.query("Hechos", null, "nombre3=?", new String[]{"g_p_varios_1_16"}, null, null, null).getCount());
        assertEquals(0, db.query("Partidas3", null, null, null, null, null, null).getCount());
        Cursor r = db.query("Niveles3", new String[]{"toques", "crono"}, "nivel=?", new String[]{"nivel_16"}, null, null, null);
        assertTrue(r.moveToFirst());
        assertEquals(1, r.getInt(0));
        assertEquals(7, r.getInt(1));

        Chronometer reloj = s.findViewById(R.id.chronometer1);
        // After pause, stop, 5 seconds and a restart, the finished game's Chronometer must still
        // be stopped, read from its private mStarted field.
        c.pause().stop();
        Juego.idle(5000);
        c.restart().start().resume();
        assertFalse(ReflectionHelpers.<Boolean>getField(reloj, "mStarted"));

        // The end bar has 3 buttons. The first shows a popup, botonMostrar then adds view 301 with
        // the painting's title, and back removes it. The third starts a fresh game with
        // para_cargar 0.
        ViewGroup barra = s.findViewById(R.id.layoutBotonesFinal);
        assertEquals(3, barra.getChildCount());
        barra.getChildAt(0).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        s.findViewById(R.id.botonMostrar).performClick();
        assertNotNull(Juego.conTexto(s.findViewById(301), s.getString(R.string.g_p_varios_1)));
        s.onBackPressed();
        assertNull(s.findViewById(301));
        barra.getChildAt(2).performClick();
        Intent replay = shadowOf(s).getNextStartedActivity();
        assertEquals(Slider1.class.getName(), replay.getComponent().getClassName());
        assertEquals(0, replay.getIntExtra("para_cargar", -1));
    }

    @Test
    public void aSaveKeepsTheTilesAndTheTimeTheClockShows_andResumingBringsThemBack() {
        Slider1 s = Juego.slider("g_p_varios_1", 0, 0);
        Juego.toque(s.principal[14], 0, 0);
        Juego.idle(5000);
        menu(s, R.drawable.ic_menu_save_0);
        Juego.conTexto(s.findViewById(R.id.layoutConfig), s.getString(R.string.si)).performClick();

        Cursor r = Juego.db().query("Partidas3", new String[]{"id", "serie", "tiempo"}, null, null, null, null, null);
        assertTrue(r.moveToFirst());
        // The saved tiempo is minus the elapsed time: 5 seconds of idling gives about -5000,
        // within 100 ms.
        assertEquals(-5000, r.getLong(2), 100);
        // Loading that row restores every cell's tag and shows 00:05 on the clock.
        Slider1 otra = Juego.slider("g_p_varios_1", 1, r.getInt(0));
        for (int i = 0; i < 16; i++) {
            assertEquals(s.principal[i].getTag(), otra.principal[i].getTag());
        }
        assertEquals("00:05", ((Chronometer) otra.findViewById(R.id.chronometer1)).getText().toString());
    }

    @Test
    public void aNewGameFromALoadedOneAsksAndDeletesTheSave() {
        int rowid = guardada(0);
        Slider1 s = Juego.slider("g_p_varios_1", 1, rowid);
        // Replay opens layoutReset; play and then si must delete the save and start exactly one
        // new Slider1 with para_cargar 0.
        menu(s, R.drawable.icon_replay);
        Juego.conImagen(s.findViewById(R.id.layoutReset), R.drawable.play).performClick();
        Juego.conTexto(s.findViewById(R.id.layoutReset), s.getString(R.string.si)).performClick();

        assertEquals(0, Juego.db().query("Partidas3", null, null, null, null, null, null).getCount());
        Intent nueva = shadowOf(s).getNextStartedActivity();
        assertEquals(Slider1.class.getName(), nueva.getComponent().getClassName());
        assertEquals(0, nueva.getIntExtra("para_cargar", -1));
        assertNull(shadowOf(s).getNextStartedActivity());
    }
}

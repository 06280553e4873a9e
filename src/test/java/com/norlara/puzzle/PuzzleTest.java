/*
 * Plays the Puzzle activity end to end through the Jugador helpers. It starts games in each piece
 * style, drags pieces by index, uses the menu rows and panels, and saves, finishes and resumes
 * games. Assertions read the static Puzzle state: mThumbIds for the piece views, corXY for the
 * solved positions, number for the pieces locked at home, and estilo_pieza. They also read the
 * SQLite tables Partidas1, Hechos and Crono and the MisPreferencias preferences. Because that
 * state is static, each check reads it right after the game that set it.
 */
package com.norlara.puzzle;

import static com.norlara.puzzle.Jugador.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norlara.paintingspuzzleuno.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleTest {

    /**
     * Returns the first group list that holds the id, or null when the piece is in no group.
     */
    private static List<Integer> groupOf(Puzzle p, int id) {
        for (List<Integer> g : p.mover.getGrupo()) {
            if (g.contains(id)) return g;
        }
        return null;
    }

    /** In every piece style the pieces start in the tray; a piece dropped by its neighbour snaps to it and joins its group; a corner dropped near home locks, and so does a piece joining it. */
    @Test
    public void everyStyleSnapsNeighboursAndLocksAtHome() {
        for (int style = 0; style < 5; style++) {
            Puzzle p = game("p_varios_1", style, 16, 0, 1);
            ViewGroup tray = p.findViewById(R.id.contenedorPiezas);
            for (View piece : Puzzle.mThumbIds) assertTrue(piece.getParent() == tray);
            // dx and dy are the solved offset from piece 5 to piece 6, read before any drag. Piece
            // 6 is then dropped at that offset from wherever 5 ended, off by (7, -5), to make it
            // snap.
            int dx = Puzzle.corXY[6].x - Puzzle.corXY[5].x, dy = Puzzle.corXY[6].y - Puzzle.corXY[5].y;
            // Piece 5 is dropped (20, 9) from home, and number must still be empty after the next
            // drag, so neither 5 nor 6 has locked.
            drag(p, 5, Puzzle.corXY[5].x + 20, Puzzle.corXY[5].y + 9);
            View five = Puzzle.mThumbIds[5], six = Puzzle.mThumbIds[6];
            drag(p, 6, five.getLeft() + dx + 7, five.getTop() + dy - 5);
            String at = "style " + style;
            // After the snap, 6 sits at exactly the solved offset from 5, not where it was
            // dropped.
            assertEquals(at, Arrays.asList(dx, dy), Arrays.asList(six.getLeft() - five.getLeft(), six.getTop() - five.getTop()));
            assertTrue(at, groupOf(p, 5).contains(6));
            assertTrue(at, Puzzle.number.isEmpty());

            // Corner 0 dropped (9, 6) from home locks. Piece 1 dropped (12, -7) from home locks as
            // well and ends exactly on corXY[1].
            drag(p, 0, Puzzle.corXY[0].x + 9, Puzzle.corXY[0].y + 6);
            drag(p, 1, Puzzle.corXY[1].x + 12, Puzzle.corXY[1].y - 7);
            assertEquals(at, Arrays.asList(0, 1), Puzzle.number);
            assertEquals(at, Puzzle.corXY[1].x, Puzzle.mThumbIds[1].getLeft());
            assertEquals(at, Puzzle.corXY[1].y, Puzzle.mThumbIds[1].getTop());
        }
    }

    /** The magnifier toggles the help image; the menu rows switch the sound, show the see-through image and open the colours. */
    @Test
    public void helpImageAndMenuRows() {
        Puzzle p = game("p_van_2", 0, 36, 0, 1);
        ViewGroup frame = p.findViewById(R.id.layoutMarco);
        // The magnifier adds one view to layoutMarco, and a second tap removes it.
        tap(p.findViewById(R.id.botonMostrar));
        assertEquals(1, frame.getChildCount());
        tap(p.findViewById(R.id.botonMostrar));
        assertEquals(0, frame.getChildCount());

        tap(p.findViewById(R.id.botonConfig));
        ViewGroup config = p.findViewById(R.id.layoutConfig);
        assertEquals(View.VISIBLE, config.getVisibility());
        // Row 0 switches the sound, here to 0 in both the field and the preferences. Row 1 sets
        // mostrar_imagen to 1, hides the magnifier and adds one view to grindLayout.
        tap(config.findViewById(0));
        tap(config.findViewById(1));
        assertEquals(0, p.num_sonido);
        assertEquals(0, p.getSharedPreferences("MisPreferencias", 0).getInt("num_sonido", -1));
        assertEquals(1, p.getSharedPreferences("MisPreferencias", 0).getInt("mostrar_imagen", -1));
        assertEquals(View.GONE, p.findViewById(R.id.botonMostrar).getVisibility());
        assertEquals(1, ((ViewGroup) p.findViewById(R.id.grindLayout)).getChildCount());
        // Row 2 opens the colours as a popup window.
        tap(config.findViewById(2));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /**
     * Taps the Button in the given panel whose text is the si string.
     */
    private static void yes(Puzzle p, int panel) {
        tap(find(p.findViewById(panel), Button.class, p.getString(R.string.si)));
    }

    /** A saved game finished: vibration, the best time in Crono, the painting in Hechos, the save deleted and the end bar, whose trophy opens the best times; the stopped clock stays through a pause; the painting opens large with its caption; replay starts the painting again. */
    @Test
    public void finishingRecordsTheGameAndShowsTheEndBar() {
        Puzzle p = game("p_varios_1", 0, 16, 1, 1);
        // Menu icon 2 followed by yes saves the game, and Back leaves it, so exactly one Partidas1
        // row exists before the finish.
        menuIcon(p, 2);
        yes(p, R.id.layoutConfig);
        p.onBackPressed();
        assertEquals(1, count("Partidas1", null));
        // A 30 s wait before placing every piece gives the recorded time a lower bound.
        espera(30000);
        placeAll(p);
        espera(1000);

        assertTrue(p.terminado);
        // The finish vibrates for 500 ms, removes the save and records the painting in Hechos
        // under its name plus piece count.
        assertEquals(500, shadowOf((Vibrator) p.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(0, count("Partidas1", null));
        assertEquals(1, count("Hechos", "nombre1=?", "p_varios_1_16"));
        SQLiteDatabase db = db();
        Cursor c = db.query("Crono", new String[]{"crono16", "hechos16"}, "nombre=?", new String[]{"estilo_0"}, null, null, null);
        assertTrue(c.moveToFirst());
        // The exact time depends on the wait plus placing, so only at least 30 s is checked;
        // hechos16 is 1 after this first finish.
        int seconds = c.getInt(0);
        assertTrue(seconds >= 30 && c.getInt(1) == 1);
        c.close();
        db.close();

        Chronometer clock = p.findViewById(R.id.chronometer1);
        assertEquals(View.VISIBLE, clock.getVisibility());
        // The shown text is read once; after pause, resume and 5 s it must be unchanged and still
        // visible, so the stopped clock has not restarted.
        String shown = clock.getText().toString();
        juego.pause().resume();
        espera(5000);
        assertEquals(View.VISIBLE, clock.getVisibility());
        assertEquals(shown, clock.getText().toString());

        ViewGroup bar = p.findViewById(R.id.layoutBotones);
        // The first Button in the end bar opens the best-times popup on style 0's tab, whose
        // 16-piece row shows 1 finish.
        tap(find(bar, Button.class, null));
        View scores = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup sixteen = (ViewGroup) ((ViewGroup) scores.findViewById(R.id.layoutPuntos)).getChildAt(0);
        assertEquals("16 1", ((TextView) sixteen.getChildAt(0)).getText() + " " + ((TextView) sixteen.getChildAt(1)).getText());
        assertNotNull(((ViewGroup) scores.findViewById(R.id.layoutEstilos)).getChildAt(0).getBackground());
        // Back closes the popup and leaves layoutContenedor visible.
        back(scores);
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(View.VISIBLE, p.findViewById(R.id.layoutContenedor).getVisibility());

        // After the finish the magnifier opens the painting in a view with id 301 whose TextView
        // shows the caption, and Back removes that view.
        tap(p.findViewById(R.id.botonMostrar));
        assertEquals(p.getString(R.string.g_p_varios_1), find(p.findViewById(301), TextView.class, null).getText().toString());
        p.onBackPressed();
        assertNull(p.findViewById(301));

        // The last child of the bar starts Puzzle again with the same image and para_cargar 0.
        tap(bar.getChildAt(bar.getChildCount() - 1));
        Intent again = shadowOf(p).getNextStartedActivity();
        assertEquals(Puzzle.class.getName(), again.getComponent().getClassName());
        assertEquals("p_varios_1 0", again.getStringExtra("nombre_imagen") + " " + again.getIntExtra("para_cargar", -1));
    }

    /** Saving stores the pieces, groups, style and the time the clock shows; the saved-games list resumes the game as it was. */
    @Test
    public void aSavedGameResumesFromTheSavedGamesList() {
        Puzzle p = game("p_renoir_5", 2, 16, 0, 1);
        // Piece 0 locks near home, and 6 joins 5's group without locking; the places of 5 and 6
        // are kept to compare after resuming.
        drag(p, 0, Puzzle.corXY[0].x + 9, Puzzle.corXY[0].y + 6);
        drag(p, 5, Puzzle.corXY[5].x + 20, Puzzle.corXY[5].y + 9);
        drag(p, 6, Puzzle.corXY[6].x + 25, Puzzle.corXY[6].y + 5);
        List<Integer> where = Arrays.asList(Puzzle.mThumbIds[5].getLeft(), Puzzle.mThumbIds[5].getTop(), Puzzle.mThumbIds[6].getLeft(), Puzzle.mThumbIds[6].getTop());
        // 65 s pass before saving, so both the saved time and the resumed clock must cover at
        // least that much.
        espera(65000);
        menuIcon(p, 2);
        yes(p, R.id.layoutConfig);
        SQLiteDatabase db = db();
        Cursor c = db.query("Partidas1", new String[]{"estilo", "tiempo", "colocadas"}, null, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("2 1", c.getInt(0) + " " + c.getInt(2));
        // The tiempo column is stored negative, here at most -65000; colocadas 1 counts the locked
        // piece 0.
        assertTrue("saved time " + c.getLong(1), c.getLong(1) <= -65000);
        c.close();
        db.close();

        Seleccion s = choosing();
        // Group 11 is the saved-games list, and row 0 is the only save.
        tap(group(s, 11));
        tap(row(s, 0));
        // The resumed game must bring back style 2, locked piece 0, the 5-6 group and their exact
        // places.
        Puzzle back = next(s, Puzzle.class);
        assertEquals(2, Puzzle.estilo_pieza);
        assertEquals(Arrays.asList(0), Puzzle.number);
        assertTrue(groupOf(back, 5).contains(6));
        assertEquals(where, Arrays.asList(Puzzle.mThumbIds[5].getLeft(), Puzzle.mThumbIds[5].getTop(), Puzzle.mThumbIds[6].getLeft(), Puzzle.mThumbIds[6].getTop()));
        Chronometer clock = back.findViewById(R.id.chronometer1);
        assertTrue(SystemClock.elapsedRealtime() - clock.getBase() >= 65000);
    }

    /** On a wide screen a save comes back at its own style and count, though the style chosen since differs, and though Play then Cancel in the new-game panel at another count came before the screen was made again. */
    @Test
    @Config(qualifiers = "w800dp-h1066dp")
    public void aResumedSaveKeepsItsStyleAndCount() {
        // The Config qualifier gives a w800dp-h1066dp screen; the save is 36 pieces in style 1
        // with piece 0 locked.
        Puzzle p = game("p_van_7", 1, 36, 1, 1);
        drag(p, 0, Puzzle.corXY[0].x + 3, Puzzle.corXY[0].y + 3);
        menuIcon(p, 2);
        yes(p, R.id.layoutConfig);
        Seleccion s = choosing();
        ViewGroup content = s.findViewById(R.id.layoutContenedor);
        // In the settings, row 2 changes the chosen style so it no longer matches the save, and
        // row 0 leaves the panel.
        tap(content.getChildAt(content.getChildCount() - 1));
        tap(s.findViewById(R.id.layoutConfig).findViewById(2));
        tap(s.findViewById(R.id.layoutConfig).findViewById(0));
        tap(group(s, 11));
        tap(row(s, 0));
        // The intent Seleccion started is built into a controller by hand so that it can be
        // recreated later.
        ActivityController<Puzzle> controller = Robolectric.buildActivity(Puzzle.class, shadowOf(s).getNextStartedActivity()).setup();
        espera(2500);
        assertEquals("style 1 placed [0]", "style " + Puzzle.estilo_pieza + " placed " + Puzzle.number);

        // In the new-game panel the SeekBar is moved to 5, Play is tapped and then Cancel, which
        // must leave the saved game's count in force.
        menuIcon(controller.get(), 1);
        ViewGroup reset = controller.get().findViewById(R.id.layoutReset);
        find(reset, SeekBar.class, null).setProgress(5);
        tap(((ViewGroup) reset.getChildAt(reset.getChildCount() - 1)).getChildAt(1));
        tap(find(reset, Button.class, p.getString(R.string.cancelar)));
        // After recreate, 36 pieces with [0] locked show the save was loaded again, not the count
        // picked in the panel.
        controller.recreate();
        espera(2500);
        assertEquals("pieces 36 placed [0]", "pieces " + Puzzle.mThumbIds.length + " placed " + Puzzle.number);
    }

    /** The new-game panel of a saved game: its rows write the tray order and snap mode and pick the style; Play asks whether to delete the save, and yes deletes it and starts the painting again. */
    @Test
    public void newGamePanelAsksToDeleteTheSave() {
        Puzzle p = game("p_picasso_2", 0, 16, 0, 1);
        menuIcon(p, 2);
        yes(p, R.id.layoutConfig);
        menuIcon(p, 1);
        ViewGroup reset = p.findViewById(R.id.layoutReset);
        assertEquals(View.VISIBLE, reset.getVisibility());
        // Rows 0 to 2 are tapped once each; the preferences read at the end show tray order 0,
        // snap 1 and style 1.
        for (int row = 0; row < 3; row++) {
            tap(reset.findViewById(row));
        }
        // Play in a saved game starts nothing until yes is tapped in the delete question.
        tap(((ViewGroup) reset.getChildAt(reset.getChildCount() - 1)).getChildAt(1));
        assertNull(shadowOf(p).getNextStartedActivity());
        yes(p, R.id.layoutReset);

        assertEquals(0, count("Partidas1", null));
        Intent again = shadowOf(p).getNextStartedActivity();
        assertEquals(Puzzle.class.getName(), again.getComponent().getClassName());
        assertEquals("p_picasso_2 0", again.getStringExtra("nombre_imagen") + " " + again.getIntExtra("para_cargar", -1));
        android.content.SharedPreferences prefs = p.getSharedPreferences("MisPreferencias", 0);
        assertEquals("tray 0 snap 1 style 1", "tray " + prefs.getInt("num_ordenar", -1) + " snap " + prefs.getInt("num_ajuste", -1) + " style " + prefs.getInt("estilo_pieza", -1));
    }
}

/*
 * Runs Cargar against the DBPuntuacion database at schema version 2 and reads tables back as text
 * to check what each write leaves. Each row becomes its columns joined by commas and closed by a
 * semicolon, with SQL NULL printed as "null", so one string compares a whole table.
 */
package com.norlara.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CargarTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Cargar cargar = new Cargar(context);
    /**
     * A separate handle on the database Cargar writes, used to seed rows and read results; it is
     * closed after each test.
     */
    private final SQLiteDatabase db = new UsuariosSQLiteHelper(context, "DBPuntuacion", null, 2).getWritableDatabase();

    @After
    public void close() {
        db.close();
    }

    private String rows(String sql, String... args) {
        StringBuilder out = new StringBuilder();
        // getString gives null for a NULL column, which StringBuilder appends as "null"; the
        // cursor is closed when the block ends.
        try (Cursor cur = db.rawQuery(sql, args)) {
            while (cur.moveToNext()) {
                for (int c = 0; c < cur.getColumnCount(); c++) {
                    out.append(c == 0 ? "" : ",").append(cur.getString(c));
                }
                out.append(';');
            }
        }
        return out.toString();
    }

    @Test
    public void setCronoCountsEachFinishAndKeepsTheBestTimePerStyleAndPieces() {
        // set_crono returns the best time stored before the call, 0 when none: 90 goes in first,
        // 60 beats it, 75 does not, so the row keeps 60 after three finishes.
        assertEquals(0, cargar.set_crono(36, 2, 90));
        assertEquals(90, cargar.set_crono(36, 2, 60));
        assertEquals(60, cargar.set_crono(36, 2, 75));
        cargar.set_crono(16, 2, 30);
        cargar.set_crono(36, 0, 40);
        // One row per style, named estilo_N; the count and time for a piece total never finished
        // in that style stay null, as 16 for style 0.
        assertEquals("estilo_2,3,60,1,30;estilo_0,1,40,null,null;",
                rows("SELECT nombre, hechos36, crono36, hechos16, crono16 FROM Crono"));
    }

    @Test
    public void sumarHechoRecordsEachPictureOncePerGame() {
        // The same picture twice in game 1 gives one row; game 4 puts it in a separate row under
        // nombre4, with nombre1 null there.
        cargar.sumar_hecho("p_van_3", 1);
        cargar.sumar_hecho("p_van_3", 1);
        cargar.sumar_hecho("p_van_3", 4);
        assertEquals("p_van_3,null;null,p_van_3;", rows("SELECT nombre1, nombre4 FROM Hechos"));
    }

    @Test
    public void setValoresKeepsTheBestTimeAndItsMovesPerLevel() {
        // Level 9 in table 3 keeps time 50 and 20 taps against a slower 70; 30 then replaces both
        // time and taps, giving 12. getValores gives 0 for a level absent from the asked table, as
        // level 9 in table 4.
        cargar.setValores(context, 9, 50, 20, 3);
        cargar.setValores(context, 9, 70, 10, 3);
        assertEquals(50, cargar.getValores(9, context, 3));
        cargar.setValores(context, 9, 30, 12, 3);
        cargar.setValores(context, 16, 80, 40, 4);
        assertEquals(30, cargar.getValores(9, context, 3));
        assertEquals(0, cargar.getValores(9, context, 4));
        assertEquals("nivel_9,12,30;", rows("SELECT nivel, toques, crono FROM Niveles3"));
        assertEquals("nivel_16,40,80;", rows("SELECT nivel, toques, crono FROM Niveles4"));
    }

    @Test
    public void deletingASavedGameOrAPhotoRemovesItsRowsAndFile() throws Exception {
        // Two saved names are seeded into Partidas1 and Partidas4 and each recorded as done in
        // game 1.
        for (String name : new String[] {"img_001.smg", "img_002.smg"}) {
            ContentValues game = new ContentValues();
            game.put("nombre", name);
            db.insert("Partidas1", null, game);
            db.insert("Partidas4", null, game);
            cargar.sumar_hecho(name, 1);
        }
        // This removes img_001.smg from Partidas4 only; Partidas1 and Hechos still hold both names
        // until eliminar_foto.
        cargar.eliminar_registro(1, 4);
        assertEquals("img_002.smg;", rows("SELECT nombre FROM Partidas4"));

        // The photo must sit in ms-painting under the app's external Pictures folder for
        // eliminar_foto to find and delete it.
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ms-painting");
        folder.mkdirs();
        File photo = new File(folder, "img_001.smg");
        photo.createNewFile();
        // Deleting a game 1 photo removes the file and the name's rows in Partidas1, Partidas4 and
        // Hechos alike.
        cargar.eliminar_foto("img_001.smg", 1);
        assertFalse(photo.exists());
        assertEquals("img_002.smg;", rows("SELECT nombre FROM Partidas1"));
        assertEquals("img_002.smg;", rows("SELECT nombre FROM Partidas4"));
        assertEquals("img_002.smg;", rows("SELECT nombre1 FROM Hechos"));
    }
}

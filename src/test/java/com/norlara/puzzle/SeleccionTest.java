/*
 * Drives the Seleccion choosing screen, with rows put straight into the Hechos and Partidas1
 * tables before the screen opens. Painting groups, the photo list and the saved-games list are
 * opened by group index and read through recView and its adapter. Row taps start Puzzle or
 * FormatoFoto, and delete buttons go through a confirmation box with id 222. Settings rows are
 * checked by the values they write to MisPreferencias.
 */
package com.norlara.puzzle;

import static com.norlara.puzzle.Jugador.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norlara.main_activity.FormatoFoto;
import com.norlara.main_activity.Portada;

import com.norlara.paintingspuzzleuno.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeleccionTest {

    /** Image views on a row besides the picture and its frame. */
    private static int badges(ViewGroup row) {
        // Counts the ImageView children of contenedorItem and subtracts 2 for the picture and its
        // frame, so a plain row gives 0 and a row with the saved badge gives 1.
        ViewGroup item = row.findViewById(R.id.contenedorItem);
        int images = 0;
        for (int i = 0; i < item.getChildCount(); i++) {
            images += item.getChildAt(i) instanceof android.widget.ImageView ? 1 : 0;
        }
        return images - 2;
    }

    /** A painting group lists its twelve paintings with the finished mark and the saved badge, which rows reused while scrolling do not keep; a tap starts the puzzle; after it another group opens at its top. */
    @Test
    public void paintingGroupListsMarksAndStartsAPuzzle() {
        // p_varios_1 is finished at 36 pieces and p_varios_2 has a 36-piece save, so rows 0 and 1
        // each carry one of the two marks.
        insert("Hechos", "nombre1", "p_varios_1_36");
        insert("Partidas1", "nombre", "p_varios_2", "piezas", 36);
        Seleccion s = choosing();
        assertEquals(12, ((ViewGroup) s.findViewById(R.id.contenedor_selec1)).getChildCount());
        assertEquals(12, s.recView.getAdapter().getItemCount());
        assertEquals(1, s.datos_item.get(0).getEs_copa());
        assertEquals(0, s.datos_item.get(1).getEs_copa());
        // Row 0 is finished yet counts 0 badges, so its finished mark adds no ImageView; row 1
        // shows the saved badge.
        assertEquals(0, badges(row(s, 0)));
        assertEquals(1, badges(row(s, 1)));

        // Scrolls one large-image height at a time for 12 steps so rows are recycled; every row on
        // screen must show a badge only at position 1, so a reused row must not keep it.
        for (int step = 0; step < 12; step++) {
            s.recView.scrollBy(0, s.tamano_img_grande);
            espera(100);
            for (int i = 0; i < s.recView.getChildCount(); i++) {
                ViewGroup shown = (ViewGroup) s.recView.getChildAt(i);
                int position = s.recView.getChildAdapterPosition(shown);
                assertEquals("row " + position, position == 1 ? 1 : 0, badges(shown));
            }
        }

        // The last row starts a fresh Puzzle for p_varios_12 with para_cargar 0 and 36 pieces, and
        // Seleccion finishes.
        tap(row(s, 11));
        Intent game = shadowOf(s).getNextStartedActivity();
        assertEquals(Puzzle.class.getName(), game.getComponent().getClassName());
        assertEquals("p_varios_12", game.getStringExtra("nombre_imagen"));
        assertEquals(0, game.getIntExtra("para_cargar", -1));
        assertEquals(36, game.getIntExtra("aux_piezas", -1));
        assertTrue(s.isFinishing());

        // A new choosing screen opened on group 2 must start scrolled to the top.
        Seleccion back = choosing();
        tap(group(back, 2));
        assertEquals(0, back.recView.computeVerticalScrollOffset());
    }

    /** Yes in the confirmation box on the choosing screen. */
    private static void confirm(Seleccion s) {
        // Taps the si Button inside the box with id 222.
        tap(find(s.findViewById(222), Button.class, s.getString(R.string.si)));
    }

    /** The photo list: the first entry shows no_permitido until the storage permission is granted, then opens FormatoFoto; a photo is deleted through its box, which another group closes. */
    @Test
    public void photoEntryNeedsThePermissionAndAPhotoIsDeletedThroughItsBox() throws Exception {
        // A 60x60 JPEG saved with the .smg name in ms-painting serves as a stored photo, and a
        // 36-piece save of the same name gives it the badge.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ms-painting");
        File photo = new File(dir, "img_001.smg");
        assertTrue(dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        insert("Partidas1", "nombre", "img_001.smg", "piezas", 36);
        Seleccion s = choosing();
        tap(group(s, 0));
        // The photo list holds the entry row plus the one photo.
        assertEquals(2, s.recView.getAdapter().getItemCount());
        assertEquals(1, badges(row(s, 1)));
        // Without the storage permission the entry only shows the no_permitido toast and starts
        // nothing.
        tap(row(s, 0));
        assertEquals(s.getString(R.string.no_permitido), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());

        // The photo's Button opens the box, and group 5 removes it with nothing deleted. Reopening
        // group 0 and the box, then yes, deletes the file, its save and its row.
        tap(find(row(s, 1), Button.class, null));
        tap(group(s, 5));
        assertNull(s.findViewById(222));
        tap(group(s, 0));
        tap(find(row(s, 1), Button.class, null));
        confirm(s);
        assertFalse(photo.exists());
        assertEquals(0, count("Partidas1", null));
        assertEquals(1, s.recView.getAdapter().getItemCount());

        // With WRITE_EXTERNAL_STORAGE granted, the entry on a new screen opens FormatoFoto with
        // valor_activity 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Seleccion again = choosing();
        tap(row(again, 0));
        Intent crop = shadowOf(again).getNextStartedActivity();
        assertEquals(FormatoFoto.class.getName(), crop.getComponent().getClassName());
        assertEquals(1, crop.getIntExtra("valor_activity", 0));
    }

    /** The saved-games list shows each save's date, size and share placed; a save is deleted through its box; Back opens the cover. */
    @Test
    public void savedGamesAreListedAndDeletedAndBackOpensTheCover() {
        // Row 0's caption joins the stored date, the count with "p" and the share placed: 4 of 16
        // gives 25 %.
        insert("Partidas1", "nombre", "p_van_3", "piezas", 16, "estilo", 2, "fecha", "2026  01-02  10:00", "colocadas", 4);
        insert("Partidas1", "nombre", "p_van_4", "piezas", 36, "estilo", 0, "fecha", "2026  01-03  11:00", "colocadas", 0);
        Seleccion s = choosing();
        tap(group(s, 11));
        assertEquals(2, s.recView.getAdapter().getItemCount());
        assertEquals("2026  01-02  10:00\n16 p    25 %", find(row(s, 0), TextView.class, null).getText().toString());

        // Deleting row 1 removes only the p_van_4 save.
        tap(find(row(s, 1), Button.class, null));
        confirm(s);
        assertEquals(0, count("Partidas1", "nombre=?", "p_van_4"));
        assertEquals(1, s.recView.getAdapter().getItemCount());

        // Back from the choosing screen opens Portada.
        s.onBackPressed();
        assertEquals(Portada.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    /** The settings panel: sound, piece style, snap and tray order are written at once; a new piece count is applied by the back row. */
    @Test
    public void settingsRowsWriteTheirPreferencesAndTheBackRowAppliesTheCount() {
        Seleccion s = choosing();
        ViewGroup content = s.findViewById(R.id.layoutContenedor);
        // The last child of layoutContenedor opens the settings panel.
        tap(content.getChildAt(content.getChildCount() - 1));
        ViewGroup config = s.findViewById(R.id.layoutConfig);
        assertEquals(View.VISIBLE, config.getVisibility());
        // Rows 1 to 4 are tapped once each and row 2 again; the final preferences show sound 0,
        // style 2, snap 1 and tray 0.
        for (int row = 1; row <= 4; row++) {
            tap(config.findViewById(row));
        }
        tap(config.findViewById(2));
        // Moving the SeekBar to 45 leaves num_piezas at 36. Only the back row, row 0, writes 144
        // to the preferences and textPiezas and closes the panel.
        find(config, SeekBar.class, null).setProgress(45);
        assertEquals(36, s.num_piezas);
        tap(config.findViewById(0));

        SharedPreferences prefs = s.getSharedPreferences("MisPreferencias", 0);
        assertEquals("sound 0 style 2 snap 1 tray 0 pieces 144", "sound " + prefs.getInt("num_sonido", -1) + " style " + prefs.getInt("estilo_pieza", -1)
                + " snap " + prefs.getInt("num_ajuste", -1) + " tray " + prefs.getInt("num_ordenar", -1) + " pieces " + prefs.getInt("num_piezas", -1));
        assertEquals("144", ((TextView) s.findViewById(R.id.textPiezas)).getText().toString());
        assertEquals(View.GONE, config.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}

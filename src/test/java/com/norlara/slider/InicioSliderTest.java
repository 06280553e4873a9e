/*
 * Drives the painting-selection screen in Robolectric for its two modes, 3 and 4, and checks the
 * list it builds against saves inserted into the mode's Partidas table, photos written to the
 * mode-3 picture folder and the stored preferences. The helpers open the screen with a chosen mode
 * and list position, reach a laid-out row or count its children, and open the settings panel. Each
 * test then clicks rows, delete buttons, groups or panel entries. It asserts on the intent started
 * next, the database rows, the photo files and the preferences written back.
 */
package com.norlara.slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlara.main_activity.Cargar;
import com.norlara.main_activity.FormatoFoto;
import com.norlara.main_activity.Portada;
import com.norlara.paintingspuzzleuno.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InicioSliderTest {

    /**
     * Every test starts from 16 cells, the same piece count that guardar writes into each save.
     */
    @Before
    public void setUp() {
        Juego.prefs().putInt("num_celdas", 16).commit();
    }

    /** The screen as the cover's third (3) or fourth (4) tile opens it, showing the list of tile posicion. */
    private static InicioSlider inicio(int modo, int posicion) {
        // The list position goes into preferences before the activity is built, so the screen
        // finds it when it is created.
        Juego.prefs().putInt("posicion", posicion).commit();
        InicioSlider a = Robolectric.buildActivity(InicioSlider.class, new Intent(RuntimeEnvironment.getApplication(),
                InicioSlider.class).putExtra("valor_activity", modo)).setup().get();
        // Runs the main looper for a simulated second, so posted and delayed work, such as
        // restoring the scroll positions, has finished before the caller asserts.
        Juego.idle(1000);
        return a;
    }

    private static View fila(InicioSlider a, int posicion) {
        // Only rows that are laid out have a view holder; for a position off screen this gives
        // null and the itemView access throws.
        return a.recView.findViewHolderForAdapterPosition(posicion).itemView;
    }

    /**
     * In these tests a row whose painting has a save shows 3 children here, and any other row
     * shows 2.
     */
    private static int hijos(View fila) {
        return ((ViewGroup) fila.findViewById(R.id.contenedorItem)).getChildCount();
    }

    /**
     * One save row goes into Partidas3 or Partidas4: 16 pieces, 8 placed and an empty serie. Only
     * nombre decides which painting's row reads it as saved.
     */
    private static void guardar(int modo, String nombre) {
        ContentValues v = new ContentValues();
        v.put("piezas", 16);
        v.put("nombre", nombre);
        v.put("serie", "");
        v.put("fecha", "2026  01-01  10:00");
        v.put("colocadas", 8);
        Juego.db().insert("Partidas" + modo, null, v);
    }

    /** A photo of mode 3 in its folder, as the photo screen saves it. */
    private static File foto(String nombre) throws Exception {
        // The file sits under the app's external Pictures directory in ms-painting_sl. mkdirs is
        // needed because that folder need not exist yet, and the image is a blank 400x300 JPEG at
        // quality 80.
        File foto = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ms-painting_sl/" + nombre);
        foto.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(foto)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return foto;
    }

    private static View menu(InicioSlider a) {
        ViewGroup contenido = a.findViewById(R.id.layoutContenedor);
        // The settings opener is the last child of layoutContenedor; clicking it shows
        // layoutConfig, which is returned.
        contenido.getChildAt(contenido.getChildCount() - 1).performClick();
        return a.findViewById(R.id.layoutConfig);
    }

    @Test
    public void aPaintingOfTheListStartsItsGame_andTheListsComeBackWhereTheyWere() {
        // Stores 40 for the group ScrollView and a 100-pixel offset for the painting list before
        // the screen opens; the asserts below check that both come back.
        Juego.prefs().putInt("valor_scroll_view1", 40).putInt("valor_scroll_view2", 100).commit();
        guardar(3, "g_p_renoir_2");
        InicioSlider a = inicio(3, 3);
        assertEquals(12, ((ViewGroup) a.findViewById(R.id.contenedor_selec1)).getChildCount());
        assertEquals(40, ((ScrollView) a.findViewById(R.id.scrollView1)).getScrollY());
        assertEquals(100, a.recView.computeVerticalScrollOffset());
        // With list position 3, the saved painting sits at row 1 and shows the extra child, while
        // row 2 has no save.
        assertEquals(3, hijos(fila(a, 1)));
        assertEquals(2, hijos(fila(a, 2)));

        // Clicking a saved row starts Slider1 with para_cargar 1 and the painting name, so the
        // game loads the save instead of starting fresh.
        fila(a, 1).performClick();
        Intent juego = shadowOf(a).getNextStartedActivity();
        assertEquals(Slider1.class.getName(), juego.getComponent().getClassName());
        assertEquals("g_p_renoir_2", juego.getStringExtra("nombre_imagen"));
        assertEquals(1, juego.getIntExtra("para_cargar", 0));
    }

    @Test
    public void aRecycledRowDropsTheSavedBadgeOfTheRowItShowedBefore() {
        guardar(4, "p_varios_1");
        InicioSlider a = inicio(4, 1);
        assertEquals(3, hijos(fila(a, 0)));
        // Scrolls 150 pixels ten times. After each step every visible row must show 3 children
        // only at position 0, so a view reused from row 0 must not keep its extra child.
        for (int paso = 0; paso < 10; paso++) {
            a.recView.scrollBy(0, 150);
            Juego.idle(50);
            for (int i = 0; i < a.recView.getChildCount(); i++) {
                View f = a.recView.getChildAt(i);
                assertEquals(a.recView.getChildAdapterPosition(f) == 0 ? 3 : 2, hijos(f));
            }
        }
    }

    @Test
    public void theCameraRowOpensThePhotoScreenOfTheModeOnlyWithThePermission() {
        // Without WRITE_EXTERNAL_STORAGE the camera row only shows the no_permitido toast. Once
        // the permission is granted, mode 3 opens FormatoFotoSlider and mode 4 opens FormatoFoto.
        fila(inicio(3, 0), 0).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_permitido), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InicioSlider a = inicio(3, 0);
        fila(a, 0).performClick();
        assertEquals(FormatoFotoSlider.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a = inicio(4, 0);
        fila(a, 0).performClick();
        assertEquals(FormatoFoto.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhotoAndASaveAreDeletedThroughTheirConfirmationBoxes_aSaveResumes_andBackGoesToTheCover() throws Exception {
        File foto = foto("img_001.smg");
        guardar(3, "g_p_varios_5");
        guardar(3, "g_p_varios_6");
        InicioSlider a = inicio(3, 0);
        // List 0 holds one photo row plus one row for the two saves, so it has 2 rows.
        assertEquals(2, a.adaptador.getItemCount());
        // Row 1's first Button opens the confirmation box with id 222. Answering si there deletes
        // img_001.smg and drops its row.
        Juego.buscar(fila(a, 1), v -> v instanceof Button).performClick();
        Juego.conTexto(a.findViewById(222), a.getString(R.string.si)).performClick();
        assertFalse(foto.exists());
        assertEquals(1, a.adaptador.getItemCount());

        // The stored size becomes 9 before view 11 is clicked, so the reloaded list is built under
        // a different cell count.
        Juego.prefs().putInt("num_celdas", 9).commit();
        a.findViewById(11).performClick();
        Juego.idle(1000);
        assertEquals(2, a.adaptador.getItemCount());
        // Deleting through row 0 removes g_p_varios_5 from Partidas3 and leaves only g_p_varios_6.
        Juego.buscar(fila(a, 0), v -> v instanceof Button).performClick();
        Juego.conTexto(a.findViewById(222), a.getString(R.string.si)).performClick();
        assertEquals(1, Juego.db().query("Partidas3", null, null, null, null, null, null).getCount());
        assertEquals(1, a.adaptador.getItemCount());

        Juego.idle(1000);
        fila(a, 0).performClick();
        Intent juego = shadowOf(a).getNextStartedActivity();
        assertEquals("g_p_varios_6", juego.getStringExtra("nombre_imagen"));
        assertEquals(1, juego.getIntExtra("para_cargar", 0));
        // Resuming the 16-piece save puts num_celdas back to 16, although 9 was stored.
        assertEquals(16, Juego.leer().getInt("num_celdas", 0));
        a.onBackPressed();
        assertEquals(Portada.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGroupChosenWhileADeleteBoxIsOpenClosesTheBox_andItsListShowsItsPaintings() throws Exception {
        File foto = foto("img_001.smg");
        foto("img_002.smg");
        InicioSlider a = inicio(3, 0);
        Juego.buscar(fila(a, 1), v -> v instanceof Button).performClick();
        // View 5 is a group. Choosing it while the delete box is open removes box 222 without
        // deleting the photo, and a second later the list holds 12 paintings.
        a.findViewById(5).performClick();
        assertNull(a.findViewById(222));
        Juego.idle(1000);
        assertEquals(12, a.adaptador.getItemCount());
        assertNotNull(fila(a, 0));
        assertTrue(foto.exists());
    }

    @Test
    public void theSettingsWriteTheirChoices_andTheSizeChangesTheList() {
        InicioSlider a = inicio(3, 1);
        View panel = menu(a);
        Juego.conTexto(panel, a.getString(R.string.sonido)).performClick();
        Juego.conTexto(panel, a.getString(R.string.movimiento)).performClick();
        ((SeekBar) Juego.buscar(panel, v -> v instanceof SeekBar)).setProgress(90);
        ((ViewGroup) panel).getChildAt(0).performClick();
        assertEquals(0, Juego.leer().getInt("num_sonido", 1));
        assertEquals(0, Juego.leer().getInt("num_un_toque", 1));
        assertEquals(36, Juego.leer().getInt("num_celdas", 16));
        assertEquals("36", ((TextView) a.findViewById(R.id.textPiezas)).getText().toString());
    }

    @Test
    public void theScoresShowTheModesBest_andClosingThemReturnsToThatModesPanel() {
        // Arguments are context, cells, seconds, moves and mode. A 16-cell mode-4 best of 83
        // seconds appears as 01:23 beside 40 moves.
        new Cargar(RuntimeEnvironment.getApplication()).setValores(RuntimeEnvironment.getApplication(), 16, 83, 40, 4);
        InicioSlider a = inicio(4, 1);
        Juego.conTexto(menu(a), a.getString(R.string.puntuaciones)).performClick();
        Juego.idle(1000);
        View scores = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(Juego.conTexto(scores, "40"));
        assertNotNull(Juego.conTexto(scores, "01:23"));
        // A touch down at (5,5) on the popup closes it and brings back the mode-4 panel. That
        // panel has no movimiento entry, and its puntuaciones entry still answers a click.
        scores.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Juego.idle(1000);
        View panel = a.findViewById(R.id.layoutConfig);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNull(Juego.conTexto(panel, a.getString(R.string.movimiento)));
        Juego.conTexto(panel, a.getString(R.string.puntuaciones)).performClick();
    }
}

/*
 * Drives the colour settings of a running Puzzle: opens its config panel, taps the view with id 2,
 * and in the colour popup checks that the dark and light choices, a palette touch and the
 * background button each write preferences and the Puzzle's own fields. Tapping imageView1 then
 * dismisses the popup.
 */
package com.norlara.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norlara.paintingspuzzleuno.R;
import com.norlara.puzzle.Puzzle;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoresTest {

    private static void idle() {
        // Two seconds of looper time let posted work such as popup showing and animations finish
        // before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void puzzleSettingsColourRowSetsThemeAndPaletteColourAndRecoloursThePuzzle() {
        Intent game = new Intent(RuntimeEnvironment.getApplication(), Puzzle.class).putExtra("aux_activity", 1)
                .putExtra("nombre_imagen", "p_retratos_1").putExtra("es_foto", 0).putExtra("para_cargar", 0)
                .putExtra("rowid", 0).putExtra("aux_piezas", 36);
        Puzzle puzzle = Robolectric.buildActivity(Puzzle.class, game).setup().get();
        SharedPreferences prefs = puzzle.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        puzzle.findViewById(R.id.botonConfig).performClick();
        idle();
        // The option is found by the plain id 2 inside layoutConfig, not by a resource id.
        puzzle.findViewById(R.id.layoutConfig).findViewById(2).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup colours = popup.getContentView().findViewById(R.id.layoutColores);

        colours.findViewById(R.id.oscuro).performClick();
        // Dark stores posicion_color -5, sets mostrar_fondo to 0 and repaints layout1 with
        // 0xFF1F1F1F at once.
        assertEquals(-5, prefs.getInt("posicion_color", 0));
        assertEquals(0, prefs.getInt("mostrar_fondo", 1));
        assertEquals(0xFF1F1F1F, ((ColorDrawable) puzzle.findViewById(R.id.layout1).getBackground()).getColor());

        // The palette is the last child of the colours row. The pixel at (5, 40) of its bitmap is
        // read and the same point touched, so this assumes view and bitmap coordinates agree; the
        // stored colour must equal that pixel.
        ImageView palette = (ImageView) colours.getChildAt(colours.getChildCount() - 1);
        int picked = ((BitmapDrawable) palette.getDrawable()).getBitmap().getPixel(5, 40);
        palette.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 40, 0));
        assertEquals(picked, prefs.getInt("num_color_fondo", 0));
        assertEquals(picked, puzzle.num_color_fondo);

        // Light stores -2; the background button then sets mostrar_fondo back to 1; each value is
        // also copied to the Puzzle's field.
        colours.findViewById(R.id.claro).performClick();
        assertEquals(-2, prefs.getInt("posicion_color", 0));
        assertEquals(-2, puzzle.posicion_color);
        colours.findViewById(R.id.botonFondo).performClick();
        assertEquals(1, prefs.getInt("mostrar_fondo", 0));
        assertEquals(1, puzzle.mostrar_fondo);

        popup.getContentView().findViewById(R.id.imageView1).performClick();
        assertFalse(popup.isShowing());
    }
}

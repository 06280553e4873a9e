/*
 * Opens the choosing screen, goes into its best-times popup and checks the table built from times
 * recorded through Cargar.set_crono. Each row of the table is read back as text, and so are the
 * style tabs. One tab is switched, then Back must close the window and return to the settings
 * panel.
 */
package com.norlara.puzzle;

import static com.norlara.puzzle.Jugador.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlara.main_activity.Cargar;
import com.norlara.paintingspuzzleuno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuntuacionesTest {

    /**
     * Joins the three TextViews of row i in layoutPuntos as count|finishes|best time, so a whole
     * row is checked in one assertion; each row is expected to be a ViewGroup with at least three
     * TextView children.
     */
    private static String row(View popup, int i) {
        ViewGroup row = (ViewGroup) ((ViewGroup) popup.findViewById(R.id.layoutPuntos)).getChildAt(i);
        return ((TextView) row.getChildAt(0)).getText() + "|" + ((TextView) row.getChildAt(1)).getText() + "|" + ((TextView) row.getChildAt(2)).getText();
    }

    /** Best times from the settings row: a tab per piece style, opened on the chosen style, each listing the seven piece counts; Back returns to the settings. */
    @Test
    public void bestTimesFromTheSettingsShowATabPerStyle() {
        Cargar cargar = new Cargar(RuntimeEnvironment.getApplication());
        // Two finishes of 36 pieces in style 0, at 90 then 75 seconds, so row 1 of tab 0 must show
        // 2 finishes and the lower time, 75 s as 01:15.
        cargar.set_crono(36, 0, 90);
        cargar.set_crono(36, 0, 75);
        // 3725 seconds is 1 h 2 min 5 s, shown as 1:02:05 in the 100-piece row of tab 3, which
        // also exercises the hours format.
        cargar.set_crono(100, 3, 3725);
        Seleccion s = choosing();
        ViewGroup content = s.findViewById(R.id.layoutContenedor);
        // The last child of layoutContenedor opens the settings panel, and its row with id 5 opens
        // the best times.
        tap(content.getChildAt(content.getChildCount() - 1));
        tap(s.findViewById(R.id.layoutConfig).findViewById(5));

        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popup = window.getContentView();
        ViewGroup tabs = popup.findViewById(R.id.layoutEstilos);
        assertEquals(5, tabs.getChildCount());
        assertEquals(7, ((ViewGroup) popup.findViewById(R.id.layoutPuntos)).getChildCount());
        assertNotNull(tabs.getChildAt(0).getBackground());
        assertEquals("16|--|--   ", row(popup, 0));
        assertEquals("36|2|01:15", row(popup, 1));

        tap(tabs.getChildAt(3));
        assertNull(tabs.getChildAt(0).getBackground());
        assertNotNull(tabs.getChildAt(3).getBackground());
        assertEquals("36|--|--   ", row(popup, 1));
        assertEquals("100|1|1:02:05", row(popup, 3));

        back(popup);
        assertFalse(window.isShowing());
        ViewGroup config = s.findViewById(R.id.layoutConfig);
        assertEquals(View.VISIBLE, config.getVisibility());
        assertEquals(7, config.getChildCount());
    }
}

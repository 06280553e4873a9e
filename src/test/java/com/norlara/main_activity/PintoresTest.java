/*
 * Drives the painters list screen under Robolectric: its thirty rows, the popup that a row tap
 * opens and that a tap or back closes, back navigation to the cover, and accented text in English
 * and Spanish. Both tests use rowText, which renders one adapter row and reads its text. The
 * Spanish test changes the default locale, and restoreLocale puts it back after each test.
 */
package com.norlara.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlara.paintingspuzzleuno.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PintoresTest {
    /**
     * Captured when the test instance is made, which JUnit does for each test method, so
     * restoreLocale restores the locale from before that test.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    /**
     * Builds the row straight from the adapter with no convertView, so no layout or scrolling is
     * needed; the text has three lines: name, country with years, and movement.
     */
    private static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.texto_fila)).getText().toString();
    }

    @Test
    public void rowsOpenThePaintersPopupWhichATapOrBackCloses() {
        Pintores painters = Robolectric.buildActivity(Pintores.class).setup().get();
        ListView list = painters.findViewById(R.id.listView2);
        assertEquals(30, list.getAdapter().getCount());
        // For position 3 the thumbnail is ficha_90, the popup image g_fichas_4 and the popup text
        // p_4, so the resource numbering differs between row and popup.
        View row = list.getAdapter().getView(3, null, list);
        assertEquals(R.drawable.ficha_90, shadowOf(((ImageView) row.findViewById(R.id.imagen_fila)).getDrawable()).getCreatedFromResId());
        assertEquals("Courbet, Gustave\nFrance  (1819 - 1877)\nRealism", rowText(list, 3));

        // Runs the same tap twice, closing first by tapping the large picture, then by a back key
        // sent to the popup's content view; the second pass must reopen the popup after the first
        // has closed it.
        for (boolean byBack : new boolean[] {false, true}) {
            list.performItemClick(row, 3, 3);
            // Idling the main looper runs posted work so the popup is showing before it is looked
            // up.
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ImageView picture = popup.getContentView().findViewById(R.id.popup_grande);
            assertEquals(R.drawable.g_fichas_4, shadowOf(picture.getDrawable()).getCreatedFromResId());
            assertEquals(painters.getString(R.string.p_4),
                    ((TextView) popup.getContentView().findViewById(R.id.textView)).getText().toString());
            if (byBack) {
                popup.getContentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                picture.performClick();
            }
            assertFalse(popup.isShowing());
        }
        // The last row, 29, checks the popup title for Velázquez, covering the end of the list.
        list.performItemClick(list.getAdapter().getView(29, null, list), 29, 29);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Vel\u00e1zquez, Diego", ((TextView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.textView)).getText().toString());

        // Back from the list must start Portada and finish this screen, not just finish.
        painters.onBackPressed();
        assertEquals(Portada.class.getName(), shadowOf(painters).getNextStartedActivity().getComponent().getClassName());
        assertTrue(painters.isFinishing());
    }

    @Test
    public void paintersTextsSpellTheirAccentedLetters() {
        ListView english = Robolectric.buildActivity(Pintores.class).setup().get().findViewById(R.id.listView2);
        assertTrue(rowText(english, 8).startsWith("El Greco (Dom\u00e9nikos Theotok\u00f3poulos)\n"));
        assertTrue(rowText(english, 29).startsWith("Vel\u00e1zquez, Diego\n"));

        // The locale is set before the second activity is built, so that activity loads the
        // Spanish strings; restoreLocale undoes the change.
        Locale.setDefault(new Locale("es"));
        ListView spanish = Robolectric.buildActivity(Pintores.class).setup().get().findViewById(R.id.listView2);
        // Spanish rows keep the painter names but translate country and movement, for example
        // Creta and Renacimiento español for row 8.
        assertEquals("El Greco (Dom\u00e9nikos Theotok\u00f3poulos)\nCreta  (1541 - 1614)\nRenacimiento espa\u00f1ol", rowText(spanish, 8));
        assertEquals("Goya, Francisco\nEspa\u00f1a  (1746 - 1828)\nRomanticismo", rowText(spanish, 11));
        assertTrue(rowText(spanish, 14).endsWith("Realismo m\u00e1gico"));
        assertEquals("Vel\u00e1zquez, Diego\nEspa\u00f1a  (1599 - 1660)\nBarroco", rowText(spanish, 29));
    }
}

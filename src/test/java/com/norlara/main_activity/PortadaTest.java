/*
 * Exercises the cover screen under Robolectric: its six tiles, the settings panel reached from the
 * tile container's last child, the sound toggle, the more-games and rate panels, and the back key.
 * openCover grants external-storage write permission and then builds a fresh Portada before each
 * test. Panels are found by layout id and their buttons by child id. idle advances the main looper
 * two seconds, so work posted by a click runs before visibility is read. next pops the next intent
 * the cover started, so each call consumes one start and returns null when none is left.
 */
package com.norlara.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norlara.memory.Inicio;
import com.norlara.paintingspuzzleuno.R;
import com.norlara.puzzle.Seleccion;
import com.norlara.slider.InicioSlider;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PortadaTest {
    /**
     * Replaced by openCover, which tests also call directly to get a fresh cover for each loop
     * pass.
     */
    private Portada cover;

    @Before
    public void openCover() {
        // Granted before the activity is built, so the cover starts with the permission already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cover = Robolectric.buildActivity(Portada.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private ViewGroup panel(int id) {
        return cover.findViewById(id);
    }

    private void openSettings() {
        ViewGroup tiles = panel(R.id.layoutContenedor);
        // The settings entry is the container's last child, found by count rather than by id.
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        idle();
    }

    private Intent next() {
        return shadowOf(cover).getNextStartedActivity();
    }

    @Test
    public void eachTileOpensItsScreen() {
        Class<?>[] screens = {Seleccion.class, Inicio.class, InicioSlider.class, InicioSlider.class,
                PinturaGrande.class, Pintores.class};
        // Only the two slider tiles pass valor_activity, 3 and 4, so both open InicioSlider with
        // different values; an expected 0 also passes when the extra is absent, because 0 is the
        // default read.
        int[] valorActivity = {0, 0, 3, 4, 0, 0};
        for (int i = 0; i < 6; i++) {
            // A new cover for each pass, since each tile click finishes the previous one.
            openCover();
            panel(R.id.layoutContenedor).findViewById(i).performClick();
            Intent intent = next();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(valorActivity[i], intent.getIntExtra("valor_activity", 0));
            assertTrue(cover.isFinishing());
        }
    }

    @Test
    public void menuOpensSettingsWhoseSoundRowTogglesSoundAndItsCheck() {
        openSettings();
        assertEquals(View.VISIBLE, panel(R.id.layoutConfig).getVisibility());
        assertEquals(View.GONE, panel(R.id.layoutContenedor).getVisibility());
        Button sound = panel(R.id.layoutConfig).findViewById(0);
        // The first click must store 0 with check drawable btn_check_0 and the second 1 with
        // btn_check_1; index 2 of the compound drawables is the right-hand one.
        for (int expected : new int[] {0, 1}) {
            sound.performClick();
            assertEquals(expected, cover.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getInt("num_sonido", -1));
            assertEquals(expected == 0 ? R.drawable.btn_check_0 : R.drawable.btn_check_1,
                    shadowOf(sound.getCompoundDrawables()[2]).getCreatedFromResId());
        }
    }

    @Test
    public void moreGamesOpensFiveStorePagesAndItsBackIconReturnsToSettings() {
        openSettings();
        panel(R.id.layoutConfig).findViewById(1).performClick();
        idle();
        ViewGroup games = panel(R.id.layoutMasJuegos);
        assertEquals(View.VISIBLE, games.getVisibility());
        // Ids 0 to 4 of the more-games panel map in order to these package suffixes under
        // com.norlara; child 5 is the back icon that returns to settings.
        String[] apps = {"animalspuzzledos", "animalspuzzleunokids", "unblockslider", "slidergame", "animalspuzzleuno"};
        for (int i = 0; i < 5; i++) {
            games.findViewById(i).performClick();
            Intent store = next();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.norlara." + apps[i], store.getDataString());
        }
        games.getChildAt(5).performClick();
        idle();
        assertEquals(View.GONE, games.getVisibility());
        assertEquals(View.VISIBLE, panel(R.id.layoutConfig).getVisibility());
    }

    /**
     * Opens settings, then the rate panel through row 2, and returns the button in the panel's
     * first child whose text equals the given string resource; throws if none matches.
     */
    private Button rateButton(int text) {
        openSettings();
        panel(R.id.layoutConfig).findViewById(2).performClick();
        idle();
        assertEquals(View.VISIBLE, panel(R.id.layoutRate).getVisibility());
        ViewGroup box = (ViewGroup) panel(R.id.layoutRate).getChildAt(0);
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof Button && ((Button) box.getChildAt(i)).getText().toString().equals(cover.getString(text))) {
                return (Button) box.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + cover.getString(text));
    }

    @Test
    public void rateDialogOkOpensTheAppsStorePageAndCancelClosesIt() {
        rateButton(R.string.rta_dialog_ok).performClick();
        idle();
        // OK opens the app's own store page and returns to settings; cancel below returns the same
        // way but starts nothing.
        assertEquals("market://details?id=com.norlara.paintingspuzzleuno", next().getDataString());
        assertEquals(View.GONE, panel(R.id.layoutRate).getVisibility());
        assertEquals(View.VISIBLE, panel(R.id.layoutConfig).getVisibility());

        rateButton(R.string.rta_dialog_cancel).performClick();
        idle();
        assertNull(next());
        assertEquals(View.GONE, panel(R.id.layoutRate).getVisibility());
        assertEquals(View.VISIBLE, panel(R.id.layoutConfig).getVisibility());
    }

    @Test
    public void backClosesAnOpenPanelAndOtherwiseGoesHome() {
        // The first back only closes the open settings panel and starts nothing; with no panel
        // open, the second back sends a home intent and finishes.
        openSettings();
        cover.onBackPressed();
        idle();
        assertEquals(View.GONE, panel(R.id.layoutConfig).getVisibility());
        assertEquals(View.VISIBLE, panel(R.id.layoutContenedor).getVisibility());
        assertNull(next());

        cover.onBackPressed();
        Intent home = next();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(cover.isFinishing());
    }
}

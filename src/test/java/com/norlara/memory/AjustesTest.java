/*
 * Checks the settings panel of the three memory game screens and of Desafio, using Jugar helpers
 * for preferences, icon lookup, popups, taps and looper idling. Preferences are cleared before
 * each game, so the stored values checked after the clicks depend only on the clicks made.
 * backReplayAndColours then checks the back icon, the replay icon's new-game panel and the colour
 * row's picker. The colour row has id 4 in the memory games and id 2 in Desafio.
 */
package com.norlara.memory;

import static com.norlara.memory.Jugar.icon;
import static com.norlara.memory.Jugar.idle;
import static com.norlara.memory.Jugar.popup;
import static com.norlara.memory.Jugar.prefs;
import static com.norlara.memory.Jugar.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.norlara.paintingspuzzleuno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AjustesTest {
    /**
     * Opens the panel with the config button and lets a second of looper time pass so it shows
     * before being returned.
     */
    private static ViewGroup settings(Activity game) {
        game.findViewById(R.id.boton_config).performClick();
        idle(1000);
        ViewGroup panel = game.findViewById(R.id.layoutConfig);
        assertEquals(View.VISIBLE, panel.getVisibility());
        return panel;
    }

    /** Back closes the settings; replay opens the new-game panel; the colour row opens the picker. */
    private static void backReplayAndColours(Activity game, int colours) {
        ViewGroup panel = game.findViewById(R.id.layoutConfig);
        // The back icon is matched by its drawable, not by id; once it closes the panel, settings
        // is opened again to reach replay.
        icon(panel, R.drawable.icon_back_1).performClick();
        idle(1000);
        assertEquals(View.GONE, panel.getVisibility());
        icon(settings(game), R.drawable.icon_replay).performClick();
        idle(1000);
        assertNotNull(icon(game.findViewById(R.id.layoutReset), R.drawable.play));
        // Back closes the new-game panel, so settings can open once more for the colour row.
        game.onBackPressed();
        idle(1000);
        settings(game).findViewById(colours).performClick();
        assertNotNull(popup().findViewById(R.id.layoutColores));
    }

    @Test
    public void eachGamesSettingsToggleTheirOptionsAndOpenScoresColoursBackAndReplay() {
        for (Class<? extends Activity> type : new Class[]{MemorionNivel.class, MemorionTopic.class, MemorionPo.class}) {
            prefs().edit().clear().commit();
            Activity game = Robolectric.buildActivity(type).setup().get();
            ViewGroup panel = settings(game);
            // Rows 0 to 3 each change one stored option; one click each must leave sound 0,
            // chronometer 0, hide 1 and animation 0.
            for (int row = 0; row < 4; row++) {
                panel.findViewById(row).performClick();
            }
            assertEquals(0, prefs().getInt("num_sonido", 1));
            assertEquals(0, prefs().getInt("num_cronometro", 1));
            // With the chronometer off its view is INVISIBLE, so it keeps its space in the layout.
            assertEquals(View.INVISIBLE, game.findViewById(R.id.chronometer1).getVisibility());
            assertEquals(1, prefs().getInt("num_ocultar", 0));
            assertEquals(0, prefs().getInt("num_animacion", 1));
            // Only MemorionNivel is checked for a scores row at id 5; its popup is closed with a
            // tap before moving on.
            if (type == MemorionNivel.class) {
                panel.findViewById(5).performClick();
                assertNotNull(popup().findViewById(R.id.txtToques));
                tap(popup());
                idle(1000);
            }
            backReplayAndColours(game, 4);
        }

        prefs().edit().clear().commit();
        Desafio challenge = Robolectric.buildActivity(Desafio.class).setup().get();
        ViewGroup panel = settings(challenge);
        // In Desafio's panel sound is id 0, hide id 1, scores id 3 and colours id 2, a different
        // layout from the memory games.
        panel.findViewById(0).performClick();
        panel.findViewById(1).performClick();
        assertEquals(0, prefs().getInt("num_sonido", 1));
        assertEquals(1, prefs().getInt("num_ocultar", 0));
        panel.findViewById(3).performClick();
        assertNotNull(popup().findViewById(R.id.layoutPuntuacion));
        backReplayAndColours(challenge, 2);
    }
}

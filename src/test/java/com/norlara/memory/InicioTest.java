/*
 * Drives the memory games' home screen through its option panels in Robolectric. One helper opens
 * home from the cover's tile 1, and another opens an option and waits for its panel. A single test
 * walks every option. Each section builds a fresh home because reading a started intent consumes
 * it. The shared preferences carry over between sections, so later asserts can read values that
 * earlier sections wrote.
 */
package com.norlara.memory;

import static com.norlara.memory.Jugar.assertStarted;
import static com.norlara.memory.Jugar.click;
import static com.norlara.memory.Jugar.first;
import static com.norlara.memory.Jugar.icon;
import static com.norlara.memory.Jugar.idle;
import static com.norlara.memory.Jugar.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.norlara.main_activity.Portada;
import com.norlara.paintingspuzzleuno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {
    /**
     * Goes through the cover so that home is built from the intent the cover actually starts.
     */
    private static Inicio home() {
        Portada cover = Robolectric.buildActivity(Portada.class).setup().get();
        click(cover.findViewById(R.id.layoutContenedor), 1);
        Intent intent = shadowOf(cover).getNextStartedActivity();
        return Robolectric.buildActivity(Inicio.class, intent).setup().get();
    }

    /** Opens home option n and returns its new-game panel, shown once its animation ran. */
    private static ViewGroup option(Inicio home, int n) {
        click(home.findViewById(R.id.layoutContenedor), n);
        // Lets the panel's opening animation finish on the main looper before its visibility is
        // read.
        idle(1000);
        ViewGroup panel = home.findViewById(R.id.layoutReset);
        assertEquals(View.VISIBLE, panel.getVisibility());
        return panel;
    }

    @Test
    public void eachOptionOpensItsPanelWhoseRowsAndPlayStartTheGame() {
        Inicio home = home();
        ViewGroup levels = option(home, 0);
        levels.findViewById(0).performClick();
        levels.findViewById(1).performClick();
        SeekBar level = first(levels, SeekBar.class);
        level.setProgress(95);
        // The level is read only after onStopTrackingTouch is fired by hand, because setProgress
        // does not end a touch; progress 95 is expected to store level 10.
        shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);
        assertEquals(2, prefs().getInt("num_jugadores", 0));
        assertEquals(2, prefs().getInt("orientacion", 0));
        assertEquals(10, prefs().getInt("nivel_nivel", 0));
        icon(levels, R.drawable.play).performClick();
        // Play is expected to start the level game with mode code 11.
        assertStarted(home, MemorionNivel.class, 11);

        home = home();
        ViewGroup painter = option(home, 2);
        painter.findViewById(0).performClick();
        painter.findViewById(1).performClick();
        // Preferences persist across sections, so reading 1 here shows that the painter panel's
        // own row clicks rewrote the 2 left by the levels section.
        assertEquals(1, prefs().getInt("num_jugadores", 0));
        assertEquals(2, prefs().getInt("orientacion", 0));
        icon(painter, R.drawable.play).performClick();
        assertStarted(home, MemorionPo.class, 33);

        home = home();
        ViewGroup challenge = option(home, 3);
        challenge.findViewById(1).performClick();
        assertEquals(2, prefs().getInt("nivel_desafio", 0));
        icon(challenge, R.drawable.play).performClick();
        assertStarted(home, Desafio.class, 44);

        home = home();
        // Home option 1 opens no panel: it finishes home and starts the topic list instead.
        click(home.findViewById(R.id.layoutContenedor), 1);
        assertTrue(home.isFinishing());
        InicioTopic topics = Robolectric.buildActivity(InicioTopic.class, shadowOf(home).getNextStartedActivity()).setup().get();
        for (int topic = 0; topic < 6; topic++) {
            click(topics.findViewById(R.id.layoutContenedor), topic);
            idle(1000);
            // The default of -1 keeps a stored topic 0 apart from a missing key.
            assertEquals(topic, prefs().getInt("num_topic", -1));
            // Back closes each topic's panel so the next topic tile can be clicked in the list.
            topics.onBackPressed();
            idle(1000);
        }
        click(topics.findViewById(R.id.layoutContenedor), 4);
        idle(1000);
        icon(topics.findViewById(R.id.layoutReset), R.drawable.play).performClick();
        assertStarted(topics, MemorionTopic.class, 22);

        home = home();
        option(home, 0);
        // The first Back only closes the open panel and shows the option container again; the
        // second Back leaves home for the cover.
        home.onBackPressed();
        idle(1000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutContenedor).getVisibility());
        home.onBackPressed();
        assertEquals(Portada.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}

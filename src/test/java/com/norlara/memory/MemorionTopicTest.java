/*
 * Plays the topic memory game, starting it from the topic list's panel as a player would and also
 * building it straight from preferences. The first test checks that the panel's card count matches
 * the cards dealt. It then plays every equal-value pair and replays with mode code 22. Finally it
 * checks that each topic deals only values from its own range. The second test checks the
 * two-player turn rule without animation.
 */
package com.norlara.memory;

import static com.norlara.memory.Jugar.assertClockStaysStopped;
import static com.norlara.memory.Jugar.assertStarted;
import static com.norlara.memory.Jugar.click;
import static com.norlara.memory.Jugar.face;
import static com.norlara.memory.Jugar.first;
import static com.norlara.memory.Jugar.icon;
import static com.norlara.memory.Jugar.idle;
import static com.norlara.memory.Jugar.missThenPairAtOnce;
import static com.norlara.memory.Jugar.pairs;
import static com.norlara.memory.Jugar.play;
import static com.norlara.memory.Jugar.put;
import static com.norlara.memory.Jugar.tap;
import static com.norlara.memory.Jugar.vibrated;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norlara.paintingspuzzleuno.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MemorionTopicTest {
    @Test
    public void aTopicDealsItsPaintingsAtThePanelsLevelAndPlaysToTheEndBar() {
        InicioTopic topics = Robolectric.buildActivity(InicioTopic.class).setup().get();
        click(topics.findViewById(R.id.layoutContenedor), 2);
        idle(1000);
        ViewGroup panel = topics.findViewById(R.id.layoutReset);
        // The count label is taken as the second child of the SeekBar's parent; its text must
        // equal the number of card views dealt.
        TextView cards = (TextView) ((ViewGroup) first(panel, SeekBar.class).getParent()).getChildAt(1);
        icon(panel, R.drawable.play).performClick();
        // Built from the intent that the panel's play icon started, so the game gets whatever the
        // panel put in that intent.
        ActivityController<MemorionTopic> controller = Robolectric.buildActivity(MemorionTopic.class, shadowOf(topics).getNextStartedActivity()).setup();
        MemorionTopic game = controller.get();
        assertEquals(cards.getText().toString(), String.valueOf(game.mThumbIds.length));
        assertEquals(R.drawable.inicio_pinturas_2, shadowOf(game.findViewById(R.id.boton_bicho).getBackground()).getCreatedFromResId());

        List<int[]> pairs = pairs(game.mostrar, 0);
        ImageView first = game.mThumbIds[pairs.get(0)[0]];
        tap(first);
        idle(500);
        tap(game.mThumbIds[pairs.get(1)[0]]);
        idle(100);
        tap(first);
        idle(1500);
        // Plays every pair, including pair 0, whose cards were turned back after the miss.
        play(game.mThumbIds, pairs, 1000);
        assertTrue(face(first).contains("/ficha_" + game.mostrar.get(pairs.get(0)[0]) + " "));
        assertEquals(500, vibrated());
        assertClockStaysStopped(controller);
        icon(game.findViewById(R.id.layoutBotones), R.drawable.icon_replay_1).performClick();
        assertStarted(game, MemorionTopic.class, 22);

        int[][] paintings = {{1, 35}, {161, 190}, {36, 65}, {191, 220}, {221, 250}, {126, 160}};
        // Each game below is built without an intent after num_topic is written, so the deal can
        // only follow the stored values.
        put("nivel_topic", 5);
        for (int topic = 0; topic < 6; topic++) {
            put("num_topic", topic);
            game = Robolectric.buildActivity(MemorionTopic.class).setup().get();
            for (int painting : game.mostrar) {
                // For topic 2, for example, every dealt value must lie in 36 to 65.
                assertTrue(painting >= paintings[topic][0] && painting <= paintings[topic][1]);
            }
        }
    }

    @Test
    public void withoutAnimationAMissPassesTheTurnEvenWhenTheNextCardComesAtOnce() {
        put("num_jugadores", 2);
        put("num_animacion", 0);
        MemorionTopic game = Robolectric.buildActivity(MemorionTopic.class).setup().get();
        List<int[]> pairs = pairs(game.mostrar, 0);

        // Player one misses, so player two takes pair 0 at once and the scores read 0 and 1.
        missThenPairAtOnce(game, game.mThumbIds, pairs.get(0), pairs.get(1), "0", "1");
    }
}

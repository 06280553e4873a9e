/*
 * Plays the painter memory game, where a painter's card pairs with a work whose value is 30
 * higher. For that reason Jugar.pairs is called with offset 30 instead of 0. The first test checks
 * the deal, turns a setting on from the in-game panel, plays to the end and replays with mode code
 * 33. The second test checks that, with two players and no animation, a miss passes the turn.
 */
package com.norlara.memory;

import static com.norlara.memory.Jugar.assertClockStaysStopped;
import static com.norlara.memory.Jugar.assertStarted;
import static com.norlara.memory.Jugar.face;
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

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlara.paintingspuzzleuno.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MemorionPoTest {
    @Test
    public void aPaintersCardPairsWithHisWorkAndHidingFromTheSettingsHidesLaterPairs() {
        ActivityController<MemorionPo> controller = Robolectric.buildActivity(MemorionPo.class).setup();
        MemorionPo game = controller.get();
        // Twelve cards make six pairs, and each pair's smaller value, the painter's, must lie in
        // 66 to 95; for example, 70 would pair with 100.
        assertEquals(12, game.mThumbIds.length);
        List<int[]> pairs = pairs(game.mostrar, 30);
        assertEquals(6, pairs.size());
        for (int[] pair : pairs) {
            int painter = Math.min(game.mostrar.get(pair[0]), game.mostrar.get(pair[1]));
            assertTrue(painter >= 66 && painter <= 95);
        }

        game.findViewById(R.id.boton_config).performClick();
        idle(1000);
        ViewGroup settings = game.findViewById(R.id.layoutConfig);
        // Row 2 of the settings panel is clicked before any pair is found, so the pair matched
        // afterwards is expected to end GONE.
        settings.findViewById(2).performClick();
        icon(settings, R.drawable.icon_back_1).performClick();
        idle(1000);

        ImageView painter = game.mThumbIds[pairs.get(0)[0]];
        tap(painter);
        idle(500);
        tap(game.mThumbIds[pairs.get(1)[0]]);
        idle(100);
        // Tapping the painter again after the miss and waiting 1500 ms lets both cards turn back
        // before pair 0 is played.
        tap(painter);
        idle(1500);
        play(game.mThumbIds, pairs.subList(0, 1), 1000);
        assertEquals(View.GONE, painter.getVisibility());
        assertTrue(face(painter).contains("/ficha_" + game.mostrar.get(pairs.get(0)[0]) + " "));

        play(game.mThumbIds, pairs.subList(1, pairs.size()), 1000);
        assertEquals(500, vibrated());
        assertClockStaysStopped(controller);
        icon(game.findViewById(R.id.layoutBotones), R.drawable.icon_replay_1).performClick();
        assertStarted(game, MemorionPo.class, 33);
    }

    @Test
    public void withoutAnimationAMissPassesTheTurnEvenWhenTheNextCardComesAtOnce() {
        put("num_jugadores", 2);
        put("num_animacion", 0);
        MemorionPo game = Robolectric.buildActivity(MemorionPo.class).setup().get();
        List<int[]> pairs = pairs(game.mostrar, 30);

        // Player one misses with the first cards of pairs 0 and 1, so player two takes pair 0 and
        // the scores read 0 and 1.
        missThenPairAtOnce(game, game.mThumbIds, pairs.get(0), pairs.get(1), "0", "1");
    }
}

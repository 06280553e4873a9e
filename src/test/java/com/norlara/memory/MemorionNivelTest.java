/*
 * Plays the level memory game end to end in Robolectric, reading the dealt values from
 * game.mostrar and the cards from game.mThumbIds. Jugar.pairs turns the deal into pairs of cells
 * with equal values. The tests tap those cells and wait on the main looper so flips and turn-backs
 * can finish. One test plays a one-player game to the end and checks the stored record, clock,
 * popup and next-level arrow. The other checks scoring and turn order for two players without
 * animation.
 */
package com.norlara.memory;

import static com.norlara.memory.Jugar.assertClockStaysStopped;
import static com.norlara.memory.Jugar.assertStarted;
import static com.norlara.memory.Jugar.face;
import static com.norlara.memory.Jugar.first;
import static com.norlara.memory.Jugar.icon;
import static com.norlara.memory.Jugar.idle;
import static com.norlara.memory.Jugar.missThenPairAtOnce;
import static com.norlara.memory.Jugar.niveles;
import static com.norlara.memory.Jugar.pairs;
import static com.norlara.memory.Jugar.play;
import static com.norlara.memory.Jugar.popup;
import static com.norlara.memory.Jugar.prefs;
import static com.norlara.memory.Jugar.put;
import static com.norlara.memory.Jugar.shows;
import static com.norlara.memory.Jugar.tap;
import static com.norlara.memory.Jugar.vibrated;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlara.paintingspuzzleuno.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MemorionNivelTest {
    @Test
    public void onePlayerFlipsCardsFindsAllPairsAndKeepsTheRecord() {
        // Written before the activity is built so the game sees it at setup; with it, matched
        // cards are expected to become GONE.
        put("num_ocultar", 1);
        ActivityController<MemorionNivel> controller = Robolectric.buildActivity(MemorionNivel.class).setup();
        MemorionNivel game = controller.get();
        List<int[]> pairs = pairs(game.mostrar, 0);
        // The first cells of two different pairs hold different values, so tapping both is a sure
        // miss.
        ImageView first = game.mThumbIds[pairs.get(0)[0]], other = game.mThumbIds[pairs.get(1)[0]];

        tap(first);
        assertTrue(first.getAnimation() instanceof Flip3dAnimation);
        idle(500);
        tap(other);
        idle(500);
        // The space after the value keeps, for example, ficha_1 from matching ficha_12.
        assertTrue(face(first).contains("/ficha_" + game.mostrar.get(pairs.get(0)[0]) + " "));
        assertTrue(face(other).contains("/ficha_" + game.mostrar.get(pairs.get(1)[0]) + " "));
        // A third tap after the miss, then a 1500 ms wait, after which both cards are expected
        // back on the shared back bitmap.
        tap(first);
        idle(1500);
        assertSame(game.bitmap, ((BitmapDrawable) first.getDrawable()).getBitmap());
        assertSame(game.bitmap, ((BitmapDrawable) other.getDrawable()).getBitmap());

        play(game.mThumbIds, pairs.subList(0, 1), 1000);
        assertEquals(View.GONE, first.getVisibility());
        assertTrue(face(first).contains("/ficha_" + game.mostrar.get(pairs.get(0)[0]) + " "));
        play(game.mThumbIds, pairs.subList(1, pairs.size()), 1000);

        assertEquals(1, game.getSharedPreferences("NivelesPrefe", Context.MODE_PRIVATE).getInt("nivel1", 0));
        assertEquals(R.drawable.nivel_1, shadowOf(game.findViewById(R.id.boton_bicho).getBackground()).getCreatedFromResId());
        assertEquals(500, vibrated());
        int[] record = niveles(1);
        // The pair taps alone number mostrar.size(); the stored move count is expected to be two
        // more, from the taps made before them.
        assertEquals(game.mostrar.size() + 2, record[0]);
        // The clock shows the stored seconds as mm:ss, so a record of 75 seconds must read 01:15.
        assertEquals(String.format("%02d:%02d", record[1] / 60, record[1] % 60),
                ((Chronometer) game.findViewById(R.id.chronometer1)).getText().toString());
        assertClockStaysStopped(controller);

        View bar = game.findViewById(R.id.layoutBotones);
        first(bar, Button.class).performClick();
        assertTrue(shows(popup(), String.valueOf(record[0])));
        // The arrow is expected to move to level 2 and restart this activity with mode code 11.
        icon(bar, R.drawable.flecha).performClick();
        assertEquals(2, prefs().getInt("nivel_nivel", 0));
        assertStarted(game, MemorionNivel.class, 11);
    }

    @Test
    public void twoPlayersTakeTurnsAndScore() {
        put("num_jugadores", 2);
        put("num_animacion", 0);
        MemorionNivel game = Robolectric.buildActivity(MemorionNivel.class).setup().get();
        List<int[]> pairs = pairs(game.mostrar, 0);
        ImageView one = game.findViewById(R.id.m1imageView1), two = game.findViewById(R.id.m1imageView2);
        assertEquals(View.GONE, game.findViewById(R.id.layoutJugador1).getVisibility());

        tap(game.mThumbIds[pairs.get(0)[0]]);
        tap(game.mThumbIds[pairs.get(1)[0]]);
        // After a miss with no animation the turn indicators are expected to switch: one shows
        // uno_2 and two shows dos.
        idle(700);
        assertEquals(R.drawable.uno_2, shadowOf(one.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.dos, shadowOf(two.getDrawable()).getCreatedFromResId());

        play(game.mThumbIds, pairs.subList(0, 1), 100);
        // Player two scores pair 0, because player one lost the turn with the miss.
        assertEquals("0", ((TextView) game.findViewById(R.id.m1textView1)).getText().toString());
        assertEquals("1", ((TextView) game.findViewById(R.id.m1textView2)).getText().toString());

        // The expected 1 and 1 show that player two kept the turn after scoring, missed here, and
        // player one then took pair 1 at once.
        missThenPairAtOnce(game, game.mThumbIds, pairs.get(1), pairs.get(2), "1", "1");
    }
}

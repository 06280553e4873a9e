/*
 * Tests Desafio, the timed memory game, through helpers in Jugar. Play shows every card's ficha_
 * face under a count starting at 8, then after two seconds of looper time turns the cards to the
 * shared bitmap; further play clicks pause and resume the time bar. Winning by matching every pair
 * of the dealt mostrar list writes crono_desafio1 in "MaximasPrefs" only when it beats the stored
 * best, and the two win messages tell these cases apart. The second test also lets time run out
 * and checks that replay restarts Desafio.
 */
package com.norlara.memory;

import static com.norlara.memory.Jugar.assertStarted;
import static com.norlara.memory.Jugar.face;
import static com.norlara.memory.Jugar.first;
import static com.norlara.memory.Jugar.icon;
import static com.norlara.memory.Jugar.idle;
import static com.norlara.memory.Jugar.pairs;
import static com.norlara.memory.Jugar.play;
import static com.norlara.memory.Jugar.popup;
import static com.norlara.memory.Jugar.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlara.paintingspuzzleuno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesafioTest {
    /**
     * Best times are kept in their own preferences file, apart from the MisPreferencias file the
     * settings use.
     */
    private static SharedPreferences best(Context context) {
        return context.getSharedPreferences("MaximasPrefs", Context.MODE_PRIVATE);
    }

    private static String text(Desafio game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void playShowsTheFacesCountsDownAndAWinKeepsTheBestTime() {
        Desafio game = Robolectric.buildActivity(Desafio.class).setup().get();
        ImageView play = game.findViewById(R.id.play);
        ProgressBar time = game.findViewById(R.id.progressBar1);
        play.performClick();
        assertEquals("8", text(game, R.id.textView2));
        for (ImageView card : game.mThumbIds) {
            assertTrue(face(card).contains("/ficha_"));
        }
        idle(2000);
        assertEquals("", text(game, R.id.textView2));
        assertSame(game.bitmap, ((BitmapDrawable) game.mThumbIds[0].getDrawable()).getBitmap());

        // The first click pauses, so progress holds still across a second; three more clicks make
        // four in all and leave the bar running again.
        play.performClick();
        int paused = time.getProgress();
        idle(1000);
        assertEquals(paused, time.getProgress());
        play.performClick();
        play.performClick();
        play.performClick();
        int resumed = time.getProgress();
        idle(1000);
        // While running, the bar must gain 10 over one second of looper time, give or take 1.
        assertEquals(resumed + 10, time.getProgress(), 1);

        // pairs groups the deal with offset 0, so cards pair as equal values, and play taps them
        // in that order.
        play(game.mThumbIds, pairs(game.mostrar, 0), 100);
        int seconds = best(game).getInt("crono_desafio1", 0);
        assertTrue(seconds > 0);
        assertEquals(game.getString(R.string.conseguido_2), text(game, R.id.textoFinal));
        first(game.findViewById(R.id.layoutContenedor), Button.class).performClick();
        // The scores popup shows the stored seconds as mm:ss, so 75 seconds appears as 01:15.
        assertTrue(shows(popup(), String.format("%02d:%02d", seconds / 60, seconds % 60)));
    }

    @Test
    public void aSlowerWinKeepsTheRecordAndTimeRunningOutEndsTheGame() {
        // A stored best of 1 second is not beaten, so the win below must keep it and show
        // conseguido_1 rather than conseguido_2; the activity is only built, not set up, to reach
        // its preferences.
        best(Robolectric.buildActivity(Desafio.class).get()).edit().putInt("crono_desafio1", 1).commit();
        Desafio game = Robolectric.buildActivity(Desafio.class).setup().get();
        game.findViewById(R.id.play).performClick();
        idle(2000);
        play(game.mThumbIds, pairs(game.mostrar, 0), 100);
        assertEquals(1, best(game).getInt("crono_desafio1", 0));
        assertEquals(game.getString(R.string.conseguido_1), text(game, R.id.textoFinal));

        game = Robolectric.buildActivity(Desafio.class).setup().get();
        game.findViewById(R.id.play).performClick();
        // Two seconds of preview plus forty seconds of play with no cards matched must end the
        // game with tiempo_fin.
        idle(2000 + 40000);
        assertEquals(game.getString(R.string.tiempo_fin), text(game, R.id.textoFinal));
        icon(game.findViewById(R.id.layoutBotones), R.drawable.icon_replay_1).performClick();
        // Replay must start Desafio again with 44, the same number GrandeTest maps to Desafio.
        assertStarted(game, Desafio.class, 44);
    }
}

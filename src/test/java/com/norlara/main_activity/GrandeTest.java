/*
 * Checks under Robolectric that starting any of seven games through Acciones.reset, while the
 * stored ad counter reads 4, first opens Grande. It then checks that Grande starts the matching
 * game screen and finishes. Each pass uses a fresh caller activity and writes the counter into
 * "MisPreferencias" before the call, so every round starts from the same state. The image, photo,
 * load and rowid extras are checked only for codes up to 4, and the piece count only for code 1.
 */
package com.norlara.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norlara.memory.Desafio;
import com.norlara.memory.MemorionNivel;
import com.norlara.memory.MemorionPo;
import com.norlara.memory.MemorionTopic;
import com.norlara.puzzle.Puzzle;
import com.norlara.slider.Slider1;
import com.norlara.slider.SliderCircular;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrandeTest {

    @Test
    public void fifthGameStartPassesThroughTheAdGateWhichStartsTheGameWithItsExtras() {
        // games and screens are parallel arrays: games[i] must open screens[i], so code 22 opens
        // MemorionTopic and code 44 opens Desafio.
        int[] games = {1, 3, 4, 22, 11, 33, 44};
        Class<?>[] screens = {Puzzle.class, Slider1.class, SliderCircular.class, MemorionTopic.class,
                MemorionNivel.class, MemorionPo.class, Desafio.class};
        for (int i = 0; i < games.length; i++) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            // commit writes synchronously, so the counter of 4 is stored before reset reads it.
            caller.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit().putInt("valor_ads", 4).commit();
            // The arguments are image path, photo flag, load flag, game code, rowid 7 and piece
            // count 64; the asserts below look for these same values among the game's extras.
            Acciones.reset(caller, "/photos/img_003.smg", 1, 1, games[i], 7, 64);
            Intent gate = shadowOf(caller).getNextStartedActivity();
            assertEquals(Grande.class.getName(), gate.getComponent().getClassName());

            // Grande is built with the gate intent, so it sees the extras that reset put there.
            Grande grande = Robolectric.buildActivity(Grande.class, gate).setup().get();
            Intent game = shadowOf(grande).getNextStartedActivity();
            assertEquals(screens[i].getName(), game.getComponent().getClassName());
            assertTrue(grande.isFinishing());
            // Codes 1, 3 and 4 carry the image extras; the larger codes are not checked for them.
            if (games[i] <= 4) {
                assertEquals("/photos/img_003.smg", game.getStringExtra("nombre_imagen"));
                assertEquals(1, game.getIntExtra("es_foto", 0));
                assertEquals(1, game.getIntExtra("para_cargar", 0));
                assertEquals(7, game.getIntExtra("rowid", 0));
            }
            if (games[i] == 1) {
                assertEquals(64, game.getIntExtra("aux_piezas", 0));
            }
        }
    }
}

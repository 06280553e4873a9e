/*
 * Tests Acciones.reset, which finishes the calling screen and starts the game screen chosen by an
 * auxActivity code, and the counter in preference valor_ads that sends every fifth start through
 * Grande. A last test builds Slider1 on a photo file, deletes the file, and checks that the help
 * view then holds an empty bitmap.
 */
package com.norlara.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlara.memory.Desafio;
import com.norlara.memory.MemorionNivel;
import com.norlara.memory.MemorionPo;
import com.norlara.memory.MemorionTopic;
import com.norlara.paintingspuzzleuno.R;
import com.norlara.puzzle.Puzzle;
import com.norlara.slider.Slider1;
import com.norlara.slider.SliderCircular;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class AccionesTest {

    /** One game start from a screen that is then left; gives the screen started in its place. */
    private static Intent reset(int auxActivity) {
        // A plain Activity is the caller, so the intent reset starts can be read back from its
        // shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The picture p_van_3, rowid 5 and 16 pieces are the values the assertions expect as
        // extras; the two zeros are not checked.
        Acciones.reset(caller, "p_van_3", 0, 0, auxActivity, 5, 16);
        assertTrue(caller.isFinishing());
        return shadowOf(caller).getNextStartedActivity();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    }

    private static int counter() {
        return prefs().getInt("valor_ads", -1);
    }

    @Test
    public void resetStartsTheGameThatAuxActivityNamesWithAllExtras() {
        // Codes and screens pair by index: 1 Puzzle, 3 Slider1, 4 SliderCircular, 22
        // MemorionTopic, 11 MemorionNivel, 33 MemorionPo, and both 44 and 0 Desafio.
        int[] games = {1, 3, 4, 22, 11, 33, 44, 0};
        Class<?>[] screens = {Puzzle.class, Slider1.class, SliderCircular.class, MemorionTopic.class,
                MemorionNivel.class, MemorionPo.class, Desafio.class, Desafio.class};
        for (int i = 0; i < games.length; i++) {
            // The counter is set to 0 before each start, so no start here is a fifth one that
            // would open Grande instead.
            prefs().edit().putInt("valor_ads", 0).commit();
            Intent game = reset(games[i]);
            assertEquals(screens[i].getName(), game.getComponent().getClassName());
            assertEquals(games[i], game.getIntExtra("aux_activity", -1));
            assertEquals("p_van_3", game.getStringExtra("nombre_imagen"));
            assertEquals(5, game.getIntExtra("rowid", -1));
            assertEquals(16, game.getIntExtra("aux_piezas", -1));
        }
    }

    @Test
    public void everyFifthStartGoesThroughGrandeAndTheCounterRunsZeroToFour() {
        // Two rounds show the counter wrapping: from fresh preferences starts one to four open
        // Puzzle directly and leave it at 1 to 4; the fifth opens Grande, still carrying
        // aux_activity 1, and sets it back to 0.
        for (int round = 0; round < 2; round++) {
            for (int n = 1; n <= 4; n++) {
                assertEquals(Puzzle.class.getName(), reset(1).getComponent().getClassName());
                assertEquals(n, counter());
            }
            Intent gate = reset(1);
            assertEquals(Grande.class.getName(), gate.getComponent().getClassName());
            assertEquals(1, gate.getIntExtra("aux_activity", -1));
            assertEquals(0, counter());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void helpForAPhotoWhoseFileIsGoneShowsAnEmptyFrame() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "help.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(app, Slider1.class).putExtra("nombre_imagen", photo.getPath())
                .putExtra("es_foto", 1).putExtra("para_cargar", 0);
        Slider1 game = Robolectric.buildActivity(Slider1.class, intent).setup().get();
        // The file is removed after the game has loaded, so pressing the help button later finds
        // nothing at the saved path.
        assertTrue(photo.delete());

        // Showing help hides the board grid; the frame's first child must still be a
        // BitmapDrawable, its bitmap null.
        game.findViewById(R.id.botonMostrar).performClick();
        assertEquals(View.GONE, game.findViewById(R.id.grindLayout).getVisibility());
        ImageView help = (ImageView) ((ViewGroup) game.findViewById(R.id.layoutMarco)).getChildAt(0);
        assertNull(((BitmapDrawable) help.getDrawable()).getBitmap());
    }
}

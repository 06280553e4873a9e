/*
 * Runs FormatoFotoSlider, opened with valor_activity 3, through its photo pick. The activity
 * starts an ACTION_GET_CONTENT request for a result, and the tests answer it with a file Uri. A
 * picked photo must give a 4:3 crop frame, and button3 then saves an 800x600 image named from the
 * num_nombre counter, increments the counter and starts Slider1. A recreation before the result, a
 * result without a photo, and Back are checked as well.
 */
package com.norlara.slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import com.norlara.paintingspuzzleuno.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormatoFotoSliderTest {

    /**
     * setup brings the activity to the resumed state, after which the pending picker request is
     * read.
     */
    private static FormatoFotoSlider abrir() {
        return Robolectric.buildActivity(FormatoFotoSlider.class, new Intent(RuntimeEnvironment.getApplication(),
                FormatoFotoSlider.class).putExtra("valor_activity", 3)).setup().get();
    }

    /** A 640x400 photo as a picker returns it. */
    private static Uri elegida() throws Exception {
        // Written to the cache dir and returned as a file Uri, which stands in for the data a
        // picker returns.
        File elegida = new File(RuntimeEnvironment.getApplication().getCacheDir(), "elegida.jpg");
        try (FileOutputStream out = new FileOutputStream(elegida)) {
            Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(elegida);
    }

    @Test
    public void thePickedPhotoIsCroppedSavedAndPlayed() throws Exception {
        Uri elegida = elegida();
        // num_nombre 7 makes the saved file img_007.smg and leaves the counter at 8.
        Juego.prefs().putInt("num_nombre", 7).commit();
        FormatoFotoSlider a = abrir();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(elegida));

        ViewGroup.LayoutParams recorte = a.findViewById(R.id.imageRecorte).getLayoutParams();
        // A 640x400 photo still gets a 4:3 crop frame, within 0.02.
        assertEquals(4 / 3f, recorte.width / (float) recorte.height, 0.02f);
        a.findViewById(R.id.button3).performClick();
        File guardada = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ms-painting_sl/img_007.smg");
        Bitmap b = BitmapFactory.decodeFile(guardada.getPath());
        assertEquals(800, b.getWidth());
        assertEquals(600, b.getHeight());
        assertEquals(8, Juego.leer().getInt("num_nombre", 0));
        Intent juego = shadowOf(a).getNextStartedActivity();
        assertEquals(Slider1.class.getName(), juego.getComponent().getClassName());
        assertEquals(guardada.getPath(), juego.getStringExtra("nombre_imagen"));
        assertEquals(1, juego.getIntExtra("es_foto", 0));
    }

    @Test
    public void aScreenRecreatedBeforeThePickStillTakesIt_andAPickWithoutAPhotoGoesBackWithAMessage() throws Exception {
        // The picker intent comes from the first instance but is delivered to the recreated one,
        // which must still take the photo and not finish.
        ActivityController<FormatoFotoSlider> c = Robolectric.buildActivity(FormatoFotoSlider.class, new Intent(
                RuntimeEnvironment.getApplication(), FormatoFotoSlider.class).putExtra("valor_activity", 3)).setup();
        Intent picker = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        FormatoFotoSlider a = c.recreate().get();
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(elegida()));
        assertFalse(a.isFinishing());
        ViewGroup.LayoutParams recorte = a.findViewById(R.id.imageRecorte).getLayoutParams();
        assertEquals(4 / 3f, recorte.width / (float) recorte.height, 0.02f);

        a = abrir();
        // A result with no data shows sin_foto and goes back to InicioSlider.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(a.getString(R.string.sin_foto), ShadowToast.getTextOfLatestToast());
        assertEquals(InicioSlider.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backReturnsToThePhotoList() {
        FormatoFotoSlider a = abrir();
        // Back passes valor_activity 3 on to InicioSlider.
        a.onBackPressed();
        Intent lista = shadowOf(a).getNextStartedActivity();
        assertEquals(InicioSlider.class.getName(), lista.getComponent().getClassName());
        assertEquals(3, lista.getIntExtra("valor_activity", 0));
    }
}

/*
 * Tests FormatoFoto, which opens the system picker for an image, lets the user crop it to a square
 * or fit it, saves it and starts the game that valor_activity names. A local content provider acts
 * as the gallery and hands back a JPEG path. The tests cover a full crop and save, pictures that
 * cannot be read, a screen recreated while the picker is open, and the back key.
 */
package com.norlara.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlara.paintingspuzzleuno.R;
import com.norlara.puzzle.Puzzle;
import com.norlara.puzzle.Seleccion;
import com.norlara.slider.InicioSlider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormatoFotoTest {

    /** The gallery's side of the picker: it gives a picture's file path in the _data column, as MediaStore does. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; galleryPhoto sets it
         * before registering the provider.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Uri, projection and selection are ignored and one row with the saved path is returned,
         * so any uri under test.gallery gives the same file.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tests use valor_activity 1, whose failures and back key go to Seleccion, and 4, whose
     * failure returns to InicioSlider.
     */
    private static FormatoFoto open(int valorActivity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormatoFoto.class).putExtra("valor_activity", valorActivity);
        return Robolectric.buildActivity(FormatoFoto.class, intent).setup().get();
    }

    /** The picker opens at once; the user picks the picture that uri names. */
    private static void pick(FormatoFoto screen, Uri uri) {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Idling lets work the result posts to the main thread finish before the assertions.
        idle();
    }

    /**
     * One gesture: down at (x, y), a single move to (x, toY), and up there, all in view
     * coordinates, so only vertical motion is exercised.
     */
    private static void drag(View view, float x, float y, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, toY, 0));
        idle();
    }

    private static int bitmapWidth(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth();
    }

    /** A 300x400 red photo in the gallery, at content://test.gallery/images/1. */
    private static void galleryPhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = photo.getPath();
        // Registered under authority test.gallery, matching the uri the tests pick.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
    }

    @Test
    public void pickedPhotoIsCroppedOrFittedAndDoneSavesItAndStartsThePuzzle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        galleryPhoto();

        FormatoFoto screen = open(1);
        pick(screen, Uri.parse("content://test.gallery/images/1"));
        ImageView box = screen.findViewById(R.id.imageRecorte);
        RelativeLayout.LayoutParams crop = (RelativeLayout.LayoutParams) box.getLayoutParams();
        // The crop box starts square and more than 20 pixels below its top limit, leaving room for
        // the 20 pixel drag up.
        int side = crop.width;
        int top = crop.topMargin;
        assertEquals(side, crop.height);
        assertTrue(top > 20);

        // Grabbing the centre moves the box: topMargin drops by exactly the 20 pixel drag. The
        // white frame shares the same LayoutParams object, so it moves with the box.
        drag(box, side / 2f, side / 2f, side / 2f - 20);
        assertEquals(top - 20, crop.topMargin);
        assertSame(crop, screen.findViewById(R.id.marcoBlanco).getLayoutParams());
        // Grabbing near the top edge, a sixteenth of the side in, resizes instead: a 10 pixel drag
        // down shrinks width and height by 20, keeping the square, and the box's bitmap is cut to
        // the new side.
        drag(box, side / 2f, side / 16f, side / 16f + 10);
        assertEquals(side - 20, crop.width);
        assertEquals(side - 20, crop.height);
        assertEquals(side - 20, bitmapWidth(box));

        // button2 switches to fit mode: the crop layout goes and imageFit shows a bitmap as wide
        // as the one in im_hv; button1 brings cropping back.
        screen.findViewById(R.id.button2).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_hv).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageFit).getVisibility());
        assertEquals(bitmapWidth(screen.findViewById(R.id.im_hv)), bitmapWidth(screen.findViewById(R.id.imageFit)));
        screen.findViewById(R.id.button1).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_hv).getVisibility());

        // button3 saves the picture as 600 by 600 img_001.smg in Pictures/ms-painting, moves
        // num_nombre from its default 1 to 2, starts Puzzle with that path and es_foto 1, and
        // finishes this screen.
        screen.findViewById(R.id.button3).performClick();
        File saved = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ms-painting/img_001.smg");
        Bitmap stored = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(600, stored.getWidth());
        assertEquals(600, stored.getHeight());
        assertEquals(2, app.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getInt("num_nombre", 1));
        Intent game = shadowOf(screen).getNextStartedActivity();
        assertEquals(Puzzle.class.getName(), game.getComponent().getClassName());
        assertEquals(saved.getPath(), game.getStringExtra("nombre_imagen"));
        assertEquals(1, game.getIntExtra("es_foto", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unreadablePhotoShowsSinFotoAndGoesBackToTheCircularSlidersList() {
        FormatoFoto screen = open(4);
        // No provider has this authority, so the picture cannot be opened; the screen shows
        // sin_foto and returns to InicioSlider, passing valor_activity 4 along.
        pick(screen, Uri.parse("content://nobody.here/images/1"));
        assertEquals(screen.getString(R.string.sin_foto), ShadowToast.getTextOfLatestToast());
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(InicioSlider.class.getName(), list.getComponent().getClassName());
        assertEquals(4, list.getIntExtra("valor_activity", 0));
        assertTrue(screen.isFinishing());

        // A picker that answers OK with no picture in its answer.
        screen = open(1);
        // A null uri with valor_activity 1 also shows sin_foto, but returns to Seleccion.
        pick(screen, null);
        assertEquals(screen.getString(R.string.sin_foto), ShadowToast.getTextOfLatestToast());
        assertEquals(Seleccion.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aScreenRecreatedWhileThePickerIsOpenTakesThePhotoPickedAfterwards() throws Exception {
        galleryPhoto();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormatoFoto.class).putExtra("valor_activity", 1);
        ActivityController<FormatoFoto> controller = Robolectric.buildActivity(FormatoFoto.class, intent).setup();
        // recreate rebuilds the activity as after a configuration change; the new instance starts
        // with an empty crop view.
        controller.recreate();
        FormatoFoto screen = controller.get();
        assertNull(((ImageView) screen.findViewById(R.id.imageRecorte)).getDrawable());

        // The result is delivered straight to the new instance with request code 1 and no new
        // picker launch; it must still load the photo and stay open.
        shadowOf(screen).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        idle();
        assertTrue(bitmapWidth(screen.findViewById(R.id.imageRecorte)) > 0);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backReturnsToTheJigsawsPhotoList() {
        FormatoFoto screen = open(1);
        // Back on the jigsaw's crop screen, valor_activity 1, starts Seleccion and finishes.
        screen.onBackPressed();
        assertEquals(Seleccion.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}

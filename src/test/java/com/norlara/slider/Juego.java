package com.norlara.slider;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlara.main_activity.UsuariosSQLiteHelper;

import java.time.Duration;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the slider tests share: the app's preferences and database, the intents the app puts, touches. */
class Juego {

    static SharedPreferences.Editor prefs() {
        // The file name must match the preferences the app reads and writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit();
    }

    static SharedPreferences leer() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    }

    static SQLiteDatabase db() {
        // Each call opens the app's own helper on DBPuntuacion at version 2, so tests see the
        // tables the app creates.
        return new UsuariosSQLiteHelper(RuntimeEnvironment.getApplication(), "DBPuntuacion", null, 2).getWritableDatabase();
    }

    /** The intent Acciones.reset puts for a game of mode 3 or 4. */
    static Intent partida(Class<?> juego, String nombre, int paraCargar, int rowid) {
        // rowid picks the save row and is used only when para_cargar is 1.
        return new Intent(RuntimeEnvironment.getApplication(), juego).putExtra("nombre_imagen", nombre)
                .putExtra("es_foto", 0).putExtra("para_cargar", paraCargar).putExtra("rowid", rowid);
    }

    static Slider1 slider(String nombre, int paraCargar, int rowid) {
        return Robolectric.buildActivity(Slider1.class, partida(Slider1.class, nombre, paraCargar, rowid)).setup().get();
    }

    static void idle(long ms) {
        // Moves the paused main looper clock forward and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger put down at the middle of v and lifted dx, dy away. */
    static void toque(View v, float dx, float dy) {
        // Down at the centre, a move halfway at 50 ms, and up at 100 ms. With dx and dy both 0
        // this is a tap that lifts inside v.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** The first view under root (itself included) that p accepts, or null. */
    static View buscar(View root, Predicate<View> p) {
        // Depth-first search that checks the parent before its children, in child order.
        if (p.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = buscar(((ViewGroup) root).getChildAt(i), p);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The first image view under root showing the drawable resource id. */
    static View conImagen(View root, int id) {
        // The shadow records which resource id the drawable was created from.
        return buscar(root, v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == id);
    }

    /** The first view under root whose text is that string. */
    static View conTexto(View root, String texto) {
        // contentEquals also matches styled text, which a plain equals against the String would
        // not.
        return buscar(root, v -> v instanceof TextView && texto.contentEquals(((TextView) v).getText()));
    }
}

package com.norlara.puzzle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlara.main_activity.Portada;
import com.norlara.main_activity.UsuariosSQLiteHelper;
import com.norlara.paintingspuzzleuno.R;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the jigsaw tests do as a player: open screens from the cover, tap, wait, and read the game's tables. */
final class Jugador {
    private Jugador() {
    }

    static void espera(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The last activity that from started (the cover also asks for the storage permission), checked by class, then built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Drains every started intent, which also leaves none behind for later calls. Intents with
        // no component, such as the permission request, are skipped.
        Intent intent = null;
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            intent = i.getComponent() != null ? i : intent;
        }
        // When no intent had a component, intent is still null and this line throws
        // NullPointerException.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(expected, intent).setup().get();
        espera(1000);
        return started;
    }

    /** The cover's first tile opens the choosing screen. */
    static Seleccion choosing() {
        Portada cover = Robolectric.buildActivity(Portada.class).setup().get();
        cover.findViewById(0).performClick();
        return next(cover, Seleccion.class);
    }

    static void tap(View view) {
        // Unlike the memory tests' tap, this clicks rather than touches, then waits 1 s.
        view.performClick();
        espera(1000);
    }

    /** The row of the choosing list at position i. */
    static ViewGroup row(Seleccion s, int i) {
        // Null when the row at i is not laid out.
        return (ViewGroup) s.recView.getLayoutManager().findViewByPosition(i);
    }

    /** Group tile i of the choosing screen's left column. */
    static View group(Seleccion s, int i) {
        return s.findViewById(R.id.contenedor_selec1).findViewById(i);
    }

    /** The first view under root, depth first, of class cls and, when text is not null, showing that text. */
    static <T extends View> T find(View root, Class<T> cls, String text) {
        // With text given, cls must be a TextView type, or the cast throws ClassCastException.
        if (cls.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A game of painting name as Acciones.reset opens it from the choosing screen, with the style, count, snap and tray order given. */
    static Puzzle game(String name, int style, int pieces, int snap, int tray) {
        // The game reads these when it is built, so they are committed before the intent is used.
        RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", 0).edit().putInt("estilo_pieza", style)
                .putInt("num_piezas", pieces).putInt("num_ajuste", snap).putInt("num_ordenar", tray).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Puzzle.class).putExtra("aux_activity", 1)
                .putExtra("nombre_imagen", name).putExtra("es_foto", 0).putExtra("para_cargar", 0)
                .putExtra("rowid", 0).putExtra("aux_piezas", pieces);
        // Overwritten by every call; only the latest game can be paused and resumed.
        juego = Robolectric.buildActivity(Puzzle.class, intent).setup();
        espera(2500);
        return juego.get();
    }

    /** The controller of the last game opened by game(), for pausing and resuming it. */
    static ActivityController<Puzzle> juego;

    /** Drops every loose piece near its home, which with snap mode 1 locks it there. */
    static void placeAll(Puzzle p) {
        for (int id = 0; id < p.num_piezas; id++) {
            // When Puzzle.number is null, no piece is moved. Ids already in it are left where they
            // are.
            if (Puzzle.number != null && !Puzzle.number.contains(id)) {
                // 3 px off in each direction puts the piece near, not on, its home, so the snap is
                // what places it.
                drag(p, id, Puzzle.corXY[id].x + 3, Puzzle.corXY[id].y + 3);
            }
        }
    }

    /** Opens the in-game menu and taps the icon at index i of its bottom bar (0 back, 1 new game, 2 save). */
    static void menuIcon(Puzzle p, int i) {
        tap(p.findViewById(R.id.botonConfig));
        ViewGroup config = p.findViewById(R.id.layoutConfig);
        // The bottom bar is layoutConfig's last child.
        tap(((ViewGroup) config.getChildAt(config.getChildCount() - 1)).getChildAt(i));
    }

    /** Drags piece id with one finger, first upwards, so that its top-left corner ends at board point (x, y); then waits for the snaps. */
    static void drag(Puzzle p, int id, int x, int y) {
        View v = Puzzle.mThumbIds[id];
        int left = v.getLeft(), top = v.getTop();
        // Moves are offsets from the down point at (0, 0). E.g. a piece at left 100, top 400 sent
        // to (20, 30) goes to (0, -370), then to (-80, -370).
        touch(v, MotionEvent.ACTION_DOWN, 0, 0);
        touch(v, MotionEvent.ACTION_MOVE, 0, y - top);
        touch(v, MotionEvent.ACTION_MOVE, x - left, y - top);
        espera(50);
        touch(v, MotionEvent.ACTION_UP, x - left, y - top);
        // 3 s covers whatever the game runs after the finger lifts.
        espera(3000);
    }

    private static void touch(View v, int action, int rawX, int rawY) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The Back key pressed while the popup with this content is shown. */
    static void back(View popupContent) {
        View root = popupContent.getRootView();
        // Both DOWN and UP are sent, since the popup's root acts on Back only when a tracked DOWN
        // is followed by UP.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        espera(1000);
    }

    static void insert(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        // Arguments alternate column, value, column, value. Every value is stored as its
        // String.valueOf text. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        SQLiteDatabase db = db();
        db.insert(table, null, values);
        db.close();
    }

    static SQLiteDatabase db() {
        // A new helper on each call; the caller must close the database.
        return new UsuariosSQLiteHelper(RuntimeEnvironment.getApplication(), "DBPuntuacion", null, 2).getWritableDatabase();
    }

    static int count(String table, String where, String... args) {
        SQLiteDatabase db = db();
        // where uses ? placeholders filled from args. A null where counts every row.
        Cursor c = db.query(table, null, where, args, null, null, null);
        int n = c.getCount();
        c.close();
        db.close();
        return n;
    }
}

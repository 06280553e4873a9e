package com.norlara.memory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlara.main_activity.UsuariosSQLiteHelper;
import com.norlara.paintingspuzzleuno.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the memory tests do as a player: tap cards, wait, find the icons they press. */
final class Jugar {
    private Jugar() {
    }

    /**
     * Advances the paused main looper's clock by ms, running every posted task and animation frame
     * due in that time.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A lone ACTION_DOWN at (1, 1) with zero times. Cards are turned through their touch handling,
     * not through performClick.
     */
    static void tap(View card) {
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * This is the same preferences file the games read. Robolectric resets it between tests, so a
     * value put in one test lasts only for that test.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    }

    static void put(String key, int value) {
        // commit writes at once, so the value is in place before the next activity is built.
        prefs().edit().putInt(key, value).commit();
    }

    /** The first ImageView under root whose picture came from drawable resId. */
    static ImageView icon(View root, int resId) {
        // Views with no drawable are skipped. Returns null when nothing matches, so a caller that
        // clicks the result fails with a NullPointerException.
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null
                && shadowOf(((ImageView) root).getDrawable()).getCreatedFromResId() == resId) {
            return (ImageView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ImageView found = icon(((ViewGroup) root).getChildAt(i), resId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of class cls under root, depth first. */
    static <T extends View> T first(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether some TextView under root shows text. */
    static boolean shows(View root, String text) {
        // Exact, case-sensitive match on the whole text.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the child of parent with this id that reacts to clicks (tiles put a label with the same id under it). */
    static void click(ViewGroup parent, int id) {
        // Only direct children are searched. When no child matches, the AssertionError names the
        // id.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getId() == id && parent.getChildAt(i).hasOnClickListeners()) {
                parent.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("nothing to click with id " + id);
    }

    /** Which picture a card shows, e.g. "...drawable/ficha_7 scaled to ...". */
    static String face(ImageView card) {
        // Throws ClassCastException when the card's drawable is not a BitmapDrawable.
        return shadowOf(((BitmapDrawable) card.getDrawable()).getBitmap()).getDescription();
    }

    /** The cells of each pair in a deal: equal values, or v and v + offset. */
    static List<int[]> pairs(List<Integer> deal, int offset) {
        // Greedy: each cell joins at most one pair, cells with no partner are left out, and pairs
        // come in order of their first cell. E.g. [3, 7, 3, 7] with offset 0 gives (0,2),(1,3);
        // [5, 35, 40, 10] with offset 30 gives (0,1),(2,3).
        List<int[]> found = new ArrayList<>();
        boolean[] used = new boolean[deal.size()];
        for (int i = 0; i < deal.size(); i++) {
            // The !used[i] check stops the scan as soon as cell i is paired.
            for (int j = i + 1; j < deal.size() && !used[i]; j++) {
                int a = deal.get(i), b = deal.get(j);
                if (!used[j] && (offset == 0 ? a == b : Math.abs(a - b) == offset)) {
                    used[i] = used[j] = true;
                    found.add(new int[]{i, j});
                }
            }
        }
        return found;
    }

    /** Turns the given pairs, waiting after each card. */
    static void play(ImageView[] cards, List<int[]> pairs, long wait) {
        for (int[] pair : pairs) {
            tap(cards[pair[0]]);
            idle(wait);
            tap(cards[pair[1]]);
            idle(wait);
        }
    }

    /** Two players, no animation: misses with the first cards of pairs a and b, then turns pair a at once. */
    static void missThenPairAtOnce(Activity game, ImageView[] cards, int[] a, int[] b, String one, String two) {
        // No wait between the first two taps. After only 100 ms a[1] is touched, and a[0] follows
        // it with no wait at all.
        tap(cards[a[0]]);
        tap(cards[b[0]]);
        idle(100);
        tap(cards[a[1]]);
        tap(cards[a[0]]);
        assertEquals(one, ((TextView) game.findViewById(R.id.m1textView1)).getText().toString());
        assertEquals(two, ((TextView) game.findViewById(R.id.m1textView2)).getText().toString());
    }

    /** Leaving the finished game a while and coming back does not start its stopped clock again. */
    static void assertClockStaysStopped(ActivityController<? extends Activity> game) {
        Chronometer clock = game.get().findViewById(R.id.chronometer1);
        // Base and text are read before pausing. A clock still running through the 10 s idle would
        // show a different mm:ss.
        long base = clock.getBase();
        String shown = clock.getText().toString();
        game.pause();
        idle(10000);
        game.resume();
        assertEquals(base, clock.getBase());
        assertEquals(shown, clock.getText().toString());
    }

    /** How long the phone last vibrated, in ms. */
    static long vibrated() {
        // The shadow vibrator keeps the duration of the last vibrate call only.
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    /** The content of the last popup window shown. */
    static View popup() {
        // Throws NullPointerException when no popup window has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The moves and seconds kept in table Niveles for a level, or null when it has no row. */
    static int[] niveles(int level) {
        SQLiteDatabase db = new UsuariosSQLiteHelper(RuntimeEnvironment.getApplication(), "DBPuntuacion", null, 2).getReadableDatabase();
        // The level is stored as text, e.g. "nivel_1" for level 1. Only the first matching row is
        // read.
        try (Cursor row = db.rawQuery("SELECT toques, crono FROM Niveles WHERE nivel=?", new String[]{"nivel_" + level})) {
            return row.moveToFirst() ? new int[]{row.getInt(0), row.getInt(1)} : null;
        } finally {
            db.close();
        }
    }

    /** Asserts that the activity started cls with the mode code Acciones.reset puts. */
    static void assertStarted(Activity from, Class<?> cls, int code) {
        // getNextStartedActivity consumes the intent. A missing extra reads as 0 and fails the
        // code check.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(code, next.getIntExtra("aux_activity", 0));
    }
}

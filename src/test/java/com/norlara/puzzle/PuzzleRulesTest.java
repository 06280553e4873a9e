/*
 * Checks the geometry the jigsaw depends on without starting an activity. Coordenadas gives each
 * board slot a piece type and a position, and Medidas gives the size for a type. Colocacion
 * computes where a dropped piece goes beside a neighbour, and Rectangulos tests whether facing
 * edges meet. The helper board builds ImageViews at those positions and stores them in the static
 * Puzzle.mThumbIds; the Rectangulos calls take only indices, so a board must be built before them.
 * The last test records best times through Cargar and reads the Crono table directly.
 */
package com.norlara.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlara.main_activity.Cargar;
import com.norlara.main_activity.UsuariosSQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jigsaw rests on: piece layouts, snapping to neighbours, best times. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleRulesTest {

    /** Piece size of type t as Puzzle makes it: cell 100, tab 37 and pad 41 (style 0), ear 30 and pad 5 (style 2), unit 10. */
    private static Point size(int style, int t) {
        // Style 1 pieces are plain 100 by 100 squares; any style above 3 takes the default branch
        // and uses getAnchura_4.
        switch (style) {
            case 0: return Medidas.getAnchura(t, 100, 37, 41);
            case 1: return new Point(100, 100);
            case 2: return Medidas.getAnchura_2(t, 5, 100, 30);
            case 3: return Medidas.getAnchura_3(t, 10);
            default: return Medidas.getAnchura_4(t, 10);
        }
    }

    /** Lays out an r by r board the way Puzzle.onCreate does, as views in Puzzle.mThumbIds. */
    private static View[] board(int style, int r, int overlap) {
        Coordenadas c = new Coordenadas();
        ImageView[] v = new ImageView[r * r];
        int[] x = new int[r * r], y = new int[r * r];
        for (int j = 0; j < r * r; j++) {
            // Style 1 skips Coordenadas and uses type 0 for every slot, matching the fixed square
            // size.
            int t = style == 1 ? 0 : c.getPieza(style, r * r, j);
            Point p = size(style, t);
            int col = j % r;
            // Squares tile a plain 100-unit grid: slot 7 of a 6 by 6 board is column 1, row 1, so
            // it sits at (100, 100).
            if (style == 1) {
                x[j] = col * 100;
                y[j] = j / r * 100;
            } else if (style == 3) {
                // Each later column is placed from the left neighbour's x and width, and each
                // later row from the piece above. Slots must therefore be built in index order,
                // and getWidth and getHeight give real values only because layout below has
                // already set those views' bounds. Column 0 and row 0 start at 0.
                x[j] = col == 0 ? 0 : c.coordenadas_x_3(overlap, v[j - 1].getWidth(), x[j - 1], t);
                y[j] = j < r ? 0 : c.coordenadas_y_3(overlap, v[j - r].getHeight(), y[j - r], t);
            } else {
                // Styles 0, 2 and 4 use the shared formulas, and coordenadas_y also takes the
                // 1-based column.
                x[j] = col == 0 ? 0 : c.coordenadas_x(overlap, v[j - 1].getWidth(), x[j - 1]);
                y[j] = j < r ? 0 : c.coordenadas_y(overlap, col + 1, v[j - r].getHeight(), y[j - r]);
            }
            v[j] = new ImageView(RuntimeEnvironment.getApplication());
            v[j].setTag(t);
            v[j].setId(j);
            // layout sets real bounds so getLeft, getRight and getWidth work without a measure
            // pass, and the margins below repeat the same place in the layout params.
            v[j].layout(x[j], y[j], x[j] + p.x, y[j] + p.y);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(p.x, p.y);
            params.leftMargin = x[j];
            params.topMargin = y[j];
            v[j].setLayoutParams(params);
        }
        // Replaces the static board, so each call discards the previous one.
        Puzzle.mThumbIds = v;
        return v;
    }

    /**
     * Chooses the Colocacion rule from style and side. The letters l, r, d and a index into
     * "lrda", so style 1 left is case 10 and style 3 above is case 33. Styles 0, 2 and 4 match no
     * case and use the shared rules below. A side outside "lrda" gives -1, also matches no case,
     * and ends at the above rule.
     */
    private static Point snap(int style, String side, View piece, View anchor, int overlap) {
        Colocacion c = new Colocacion();
        switch (style * 10 + "lrda".indexOf(side)) {
            case 10: return c.getColoca_izquierda_1(anchor, 100);
            case 11: return c.getColoca_derecha_1(anchor);
            case 12: return c.getColoca_abajo_1(anchor);
            case 13: return c.getColoca_arriba_1(anchor, 100);
            case 30: return c.getColoca_izquierda_3(piece, anchor, overlap);
            case 31: return c.getColoca_derecha_3(piece, anchor, overlap);
            case 32: return c.getColoca_abajo_3(piece, anchor, overlap);
            case 33: return c.getColoca_arriba_3(piece, anchor, overlap);
        }
        return side.equals("l") ? c.getColoca_izquierda(piece, anchor, overlap) : side.equals("r") ? c.getColoca_derecha(piece, anchor, overlap)
                : side.equals("d") ? c.getColoca_abajo(piece, anchor, overlap) : c.getColoca_arriba(piece, anchor, overlap);
    }

    @Test
    public void coordenadasTypesFollowTheRowPattern() {
        Coordenadas c = new Coordenadas();
        int[] style0 = new int[36], style3 = new int[16];
        for (int j = 0; j < 36; j++) style0[j] = c.getPieza(0, 36, j);
        for (int j = 0; j < 16; j++) style3[j] = c.getPieza(3, 16, j);
        // The 36-slot style 0 pattern: top row 0,1,2,1,2,3; middle rows alternate 4,5,6,5,6,7 and
        // 8,6,5,6,5,9; bottom row 10,11,12,11,12,13.
        assertEquals("[0, 1, 2, 1, 2, 3, 4, 5, 6, 5, 6, 7, 8, 6, 5, 6, 5, 9, 4, 5, 6, 5, 6, 7, 8, 6, 5, 6, 5, 9, 10, 11, 12, 11, 12, 13]",
                java.util.Arrays.toString(style0));
        // Style 3 uses 8 types, with rows 0..3, 4..7, then 2,3,0,1 and 6,7,4,5.
        assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 2, 3, 0, 1, 6, 7, 4, 5]", java.util.Arrays.toString(style3));
        // Styles 2 and 4 use style 0's type numbering for the same slot.
        assertEquals(c.getPieza(0, 64, 20), c.getPieza(2, 64, 20));
        assertEquals(c.getPieza(0, 64, 20), c.getPieza(4, 64, 20));
    }

    /** For every style and size the pieces fill the board exactly, and each Colocacion rule puts a piece back where Coordenadas placed it. */
    @Test
    public void solvedBoardFitsAndEveryNeighbourSnapsToItsSolvedPlace() {
        // Overlap per style index. It is passed both when building the board and when snapping, so
        // the two must agree for a piece to snap back to its place.
        int[] overlap = {78, 0, 35, 10, 10};
        for (int style = 0; style < 5; style++) {
            for (int r = 4; r <= 16; r += 2) {
                View[] v = board(style, r, overlap[style]);
                // Expected board edge: 100 per piece for styles 0 to 2, 20 per piece for style 3,
                // and 10*(4r-2) for style 4; for r 4 that is 400, 80 and 140.
                int side = style == 3 ? 20 * r : style == 4 ? 10 * (4 * r - 2) : 100 * r;
                int right = 0, bottom = 0;
                for (View p : v) {
                    // No piece may start left of or above the origin, and the largest right and
                    // bottom must equal the edge exactly, so the board has no gap or overhang.
                    assertTrue(p.getLeft() >= 0 && p.getTop() >= 0);
                    right = Math.max(right, p.getRight());
                    bottom = Math.max(bottom, p.getBottom());
                }
                String at = "style " + style + " r " + r;
                assertEquals(at, side, right);
                assertEquals(at, side, bottom);
                // Every piece is snapped against each neighbour it has, and the result must equal
                // its built position. A rule off by even one unit fails with the style, size and
                // neighbour in the message.
                for (int j = 0; j < r * r; j++) {
                    Point home = new Point(v[j].getLeft(), v[j].getTop());
                    if (j % r < r - 1) assertEquals(at + " left of " + (j + 1), home, snap(style, "l", v[j], v[j + 1], overlap[style]));
                    if (j % r > 0) assertEquals(at + " right of " + (j - 1), home, snap(style, "r", v[j], v[j - 1], overlap[style]));
                    if (j >= r) assertEquals(at + " below " + (j - r), home, snap(style, "d", v[j], v[j - r], overlap[style]));
                    if (j < r * (r - 1)) assertEquals(at + " above " + (j + r), home, snap(style, "a", v[j], v[j + r], overlap[style]));
                }
            }
        }
    }

    /** Rectangulos finds the facing halves of solved neighbours, and not of a piece moved a whole piece away. */
    @Test
    public void rectangulosTouchOnlyForNearNeighbours() {
        int[] overlap = {78, 0, 35, 10, 10};
        for (int style = 0; style < 5; style++) {
            // On a 6 by 6 board, 8 is right of 7, 13 is below 7 and 2 is above 8.
            View[] v = board(style, 6, overlap[style]);
            assertTrue(Rectangulos.rect_derecha(7, style).intersect(Rectangulos.rect_izquierda(8, style)));
            assertTrue(Rectangulos.rect_abajo(7, style).intersect(Rectangulos.rect_arriba(13, style)));
            // Moves piece 8 a full width and height down and right through its margins only; the
            // bounds set by layout stay, so the false results below follow the margins.
            RelativeLayout.LayoutParams away = (RelativeLayout.LayoutParams) v[8].getLayoutParams();
            away.leftMargin += v[8].getWidth();
            away.topMargin += v[8].getHeight();
            assertFalse(Rectangulos.rect_derecha(7, style).intersect(Rectangulos.rect_izquierda(8, style)));
            // Checks the vertical pair too: 2 sits above 8's solved slot, which 8 has now left.
            assertFalse(Rectangulos.rect_abajo(2, style).intersect(Rectangulos.rect_arriba(8, style)));
        }
    }

    /** set_crono counts every finish and keeps the lowest time, returning the best time before the call. */
    @Test
    public void setCronoKeepsTheBestTime() {
        Cargar cargar = new Cargar(RuntimeEnvironment.getApplication());
        // set_crono returns the best time before the call: 0 when there is none, then 90. It still
        // returns 90 when 60 arrives, but 60 becomes the stored best.
        assertEquals(0, cargar.set_crono(36, 2, 90));
        assertEquals(90, cargar.set_crono(36, 2, 120));
        assertEquals(90, cargar.set_crono(36, 2, 60));
        // A new piece count in the same style starts again from 0.
        assertEquals(0, cargar.set_crono(64, 2, 200));
        SQLiteDatabase db = new UsuariosSQLiteHelper(RuntimeEnvironment.getApplication(), "DBPuntuacion", null, 2).getReadableDatabase();
        // Style 2 lives in the row named estilo_2, with a time and a count column per piece count:
        // three finishes at 36 with best 60, and one at 64 with 200.
        Cursor c = db.query("Crono", new String[]{"crono36", "hechos36", "crono64", "hechos64"}, "nombre=?", new String[]{"estilo_2"}, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("60 3 200 1", c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getInt(3));
        c.close();
        db.close();
    }
}

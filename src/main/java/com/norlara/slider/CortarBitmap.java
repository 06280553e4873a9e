/*
 * Computes the top-left corner of every tile when a picture is cut into a square grid of equal
 * tiles. The tile size is fixed at construction; inicio picks the routine for 9, 16, 25, 36 or 49
 * tiles, that is 3x3 to 7x7. Each routine walks the tiles in row-major order, moving a shared x/y
 * cursor one tile width right and jumping back to x 0 and one tile height down at the start of
 * each row, and stores one Point per tile in the array inicio returns.
 */
package com.norlara.slider;

import android.graphics.Point;

public class CortarBitmap {

    /**
     * Size of a single tile; every corner is a whole multiple of these values.
     */
    private int newWidth, newHeight;
    /**
     * Running cursor shared by all cortar routines; each routine resets it to (0,0) at index 0, so
     * earlier calls do not shift the result.
     */
    private int x, y;
    /**
     * Holds the array from the last routine run and is what inicio returns.
     */
    private Point x_y[];

    CortarBitmap(int newWidth, int newHeight) {
        this.newWidth = newWidth;
        this.newHeight = newHeight;
    }

    /**
     * Any count other than 9, 16, 25, 36 or 49 runs no routine, so the result is null on a fresh
     * object or the previous array otherwise.
     */
    public Point[] inicio(int num_celdas) {

        switch (num_celdas) {
            case 9:
                cortar1();
                break;
            case 16:
                cortar2();
                break;
            case 25:
                cortar3();
                break;
            case 36:
                cortar4();
                break;
            case 49:
                cortar5();
                break;
        }
        return x_y;
    }

    /**
     * 3x3 grid: with tiles of 100x80 the corners are (0,0), (100,0), (200,0), (0,80), (100,80),
     * (200,80), (0,160), (100,160), (200,160).
     */
    private void cortar1() {
        x_y = new Point[9];
        for (int i = 0; i < 9; i++) {
            switch (i) {
                case 0:
                    x = 0;
                    y = 0;
                    break;
                case 1:
                case 2:
                    x += newWidth;
                    break;
                case 3:
                    x = 0;
                    // At the second row y is still 0, so assigning newHeight gives the same value
                    // as adding it.
                    y = newHeight;
                    break;
                case 4:
                case 5:
                    x += newWidth;
                    // Setting y again here repeats its current value for cells 4 and 5, so the row
                    // stays at newHeight.
                    y = newHeight;
                    break;
                case 6:
                    x = 0;
                    y += newHeight;
                    break;
                case 7:
                case 8:
                    x += newWidth;
                    break;
            }
            // A new Point is made per tile, so the stored entries do not share state with the
            // cursor.
            x_y[i] = new Point(x, y);
        }
    }

    /**
     * 4x4 grid: rows start at indices 0, 4, 8 and 12; with 100x80 tiles index 5 is (100,80) and
     * index 15 is (300,240).
     */
    private void cortar2() {
        x_y = new Point[16];
        for (int i = 0; i < 16; i++) {
            switch (i) {
                case 0:
                    x = 0;
                    y = 0;
                    break;
                case 1:
                case 2:
                case 3:
                    x += newWidth;
                    break;
                case 4:
                    x = 0;
                    y = newHeight;
                    break;
                case 5:
                case 6:
                case 7:
                    x += newWidth;
                    break;
                case 8:
                    x = 0;
                    y += newHeight;
                    break;
                case 9:
                case 10:
                case 11:
                    x += newWidth;
                    break;
                case 12:
                    x = 0;
                    y += newHeight;
                    break;
                case 13:
                case 14:
                case 15:
                    x += newWidth;
                    break;
            }
            x_y[i] = new Point(x, y);
        }
    }

    /**
     * 5x5 grid: rows start every 5 indices, and with 100x80 tiles the last corner, index 24, is
     * (400,320).
     */
    private void cortar3() {
        x_y = new Point[25];
        for (int i = 0; i < 25; i++) {
            switch (i) {
                case 0:
                    x = 0;
                    y = 0;
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    x += newWidth;
                    break;
                case 5:
                    x = 0;
                    y = newHeight;
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                    x += newWidth;
                    break;
                case 10:
                    x = 0;
                    y += newHeight;
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    x += newWidth;
                    break;
                case 15:
                    x = 0;
                    y += newHeight;
                    break;
                case 16:
                case 17:
                case 18:
                case 19:
                    x += newWidth;
                    break;
                case 20:
                    x = 0;
                    y += newHeight;
                    break;
                case 21:
                case 22:
                case 23:
                case 24:
                    x += newWidth;
                    break;
            }
            x_y[i] = new Point(x, y);
        }
    }

    /**
     * 6x6 grid: every row start adds newHeight, which equals assigning it on the second row since
     * y is 0 after index 0; index 35 with 100x80 tiles is (500,400).
     */
    private void cortar4() {
        x_y = new Point[36];
        for (int i = 0; i < 36; i++) {
            switch (i) {
                case 0:
                    x = 0;
                    y = 0;
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    x += newWidth;
                    break;
                case 6:
                    x = 0;
                    y += newHeight;
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    x += newWidth;
                    break;
                case 12:
                    x = 0;
                    y += newHeight;
                    break;
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                    x += newWidth;
                    break;
                case 18:
                    x = 0;
                    y += newHeight;
                    break;
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    x += newWidth;
                    break;
                case 24:
                    x = 0;
                    y += newHeight;
                    break;
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                    x += newWidth;
                    break;
                case 30:
                    x = 0;
                    y += newHeight;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    x += newWidth;
                    break;
            }
            x_y[i] = new Point(x, y);
        }
    }

    /**
     * 7x7 grid: rows start at multiples of 7, and with 100x80 tiles index 48 is (600,480), so the
     * corners span six tile widths and six tile heights.
     */
    private void cortar5() {
        x_y = new Point[49];
        for (int i = 0; i < 49; i++) {
            switch (i) {
                case 0:
                    x = 0;
                    y = 0;
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    x += newWidth;
                    break;
                case 7:
                    x = 0;
                    y += newHeight;
                    break;
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    x += newWidth;
                    break;
                case 14:
                    x = 0;
                    y += newHeight;
                    break;
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    x += newWidth;
                    break;
                case 21:
                    x = 0;
                    y += newHeight;
                    break;
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                    x += newWidth;
                    break;
                case 28:
                    x = 0;
                    y += newHeight;
                    break;
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                    x += newWidth;
                    break;
                case 35:
                    x = 0;
                    y += newHeight;
                    break;
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                    x += newWidth;
                    break;
                case 42:
                    x = 0;
                    y += newHeight;
                    break;
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                    x += newWidth;
                    break;
            }
            // After the loop x_y holds exactly 49 corners, the picture being assumed to measure 7
            // tiles by 7.
            x_y[i] = new Point(x, y);
        }
    }
}

/*
 * Checks InicioFin's board sizes, card deals and stored level records. deals shuffles cell codes
 * and picture numbers, asks getMostrar for a deal, and counts its distinct values and its pairs.
 * With offset 0 there must be half as many distinct values as cells; with an offset, as many as
 * cells, since a card pairs with v plus the offset. board also checks that each size splits into
 * whole rows and needs no more pictures than exist. The second test drives setValores and
 * getValores for one level and reads the record back through Jugar's niveles.
 */
package com.norlara.memory;

import static com.norlara.memory.Jugar.niveles;
import static com.norlara.memory.Jugar.pairs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InicioFinTest {
    /** Deals a board of cells from pictures first..first+count-1; cards pair as equal values or v and v + offset. */
    private static void deals(int cells, int first, int count, int offset) {
        ArrayList<Integer> codes = new ArrayList<>(), pictures = new ArrayList<>();
        for (int i = 0; i < cells; i++) {
            codes.add(i);
        }
        for (int i = 0; i < count; i++) {
            pictures.add(first + i);
        }
        // Both lists are shuffled so the checks hold for any input order; for 16 cells with offset
        // 0 the deal must hold 8 distinct values forming 8 pairs.
        Collections.shuffle(codes);
        Collections.shuffle(pictures);
        List<Integer> deal = new InicioFin().getMostrar(cells, codes, pictures, offset);
        assertEquals(offset == 0 ? cells / 2 : cells, new HashSet<>(deal).size());
        assertEquals(cells / 2, pairs(deal, offset).size());
    }

    /** A board fills whole rows, and every card of its deal has its pair. */
    private static void board(int[] size, int pictures) {
        // size[0] is the cell count and must divide by size[1]; for {126, 14} that gives 9 rows
        // and needs 63 of the 125 pictures.
        assertEquals(0, size[0] % size[1]);
        assertTrue(size[0] / 2 <= pictures);
        deals(size[0], 1, 125, 0);
    }

    @Test
    public void everyBoardFillsWholeRowsAndEveryCardHasItsPair() {
        // Every level of every mode is checked at both of these ratio arguments, 56 and 68.
        for (int ratio : new int[]{56, 68}) {
            for (int level = 1; level <= 10; level++) {
                board(InicioFin.getNivel_portrait(level, ratio), 125);
                board(InicioFin.getNivel_landscape(level, ratio), 125);
            }
            for (int level = 1; level <= 5; level++) {
                // Topic boards are checked for both shape arguments against only 30 available
                // pictures.
                for (int shape : new int[]{129, 77}) {
                    board(InicioFin.getTopic_portrait(level, shape, ratio), 30);
                    board(InicioFin.getTopic_landscape(level, shape, ratio), 30);
                }
                // With offset 30 the deal uses pictures 66 to 95 and a card v pairs with v + 30,
                // so every cell gets a distinct value.
                deals(InicioFin.getTopic_portrait(level, 129, ratio)[0], 66, 30, 30);
                deals(InicioFin.getTopic_landscape(level, 129, ratio)[0], 66, 30, 30);
            }
            for (int level = 1; level <= 4; level++) {
                board(InicioFin.getDesafio_portrait(level, ratio), 125);
                board(InicioFin.getDesafio_landscape(level, ratio), 125);
            }
        }
        // Pins one size exactly: level 10 in landscape at ratio 56 is 126 cells in rows of 14.
        assertArrayEquals(new int[]{126, 14}, InicioFin.getNivel_landscape(10, 56));
    }

    @Test
    public void nivelesKeepsEachLevelsFastestTimeWithItsMoves() {
        Context app = RuntimeEnvironment.getApplication();
        InicioFin scores = new InicioFin();
        // A level with no record yet reads 0.
        assertEquals(0, scores.getValores(3, app));
        // The third argument is the compared time: 40 is kept first, 50 is slower and leaves {30,
        // 40}, and 35 is faster and replaces it with its moves 26; niveles returns {moves, time}.
        scores.setValores(app, 3, 40, 30);
        assertArrayEquals(new int[]{30, 40}, niveles(3));
        scores.setValores(app, 3, 50, 20);
        assertArrayEquals(new int[]{30, 40}, niveles(3));
        scores.setValores(app, 3, 35, 26);
        assertArrayEquals(new int[]{26, 35}, niveles(3));
        assertEquals(35, scores.getValores(3, app));
        // Level 4 was never written, so niveles finds no record.
        assertNull(niveles(4));
    }
}

/*
 * Drags jigsaw pieces (views in Puzzle.mThumbIds, indexed by piece id) between a horizontally
 * scrolling tray (contenedor_piezas) and the board (layout_puzzle), moving every piece of a joined
 * group together. Each touch handler works in three phases. ACTION_DOWN looks up the group with
 * comprobar_grupo and records the touch offset and the group's extent, ACTION_MOVE shifts the
 * group within the screen, and ACTION_UP decides between tray and board and then snaps. Snapping
 * runs izquierda, derecha, arriba, abajo and colocar_esquinas in turn for each group member,
 * merging groups in groups via sumar_grupos. The shared fields elementos and key, and the static
 * Puzzle lists number (pieces fixed at corXY) and number2 (tray order), carry state between these
 * steps. comprobar_final reports each drop through puzzle.botones_final.
 */
package com.norlara.puzzle;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norlara.paintingspuzzleuno.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The fields params, elementos, dX, dY, x1, y1 and max_* are written on ACTION_DOWN and read by
 * the MOVE and UP events that follow, so they always describe the gesture in progress.
 */
class Mover {
    private final Puzzle puzzle;
    private final LinearLayout layout_ad;
    private final int altura_banner;
    private final int width, height;
    /**
     * Screen width and height in pixels, used as the right and bottom clamping limits.
     */
    private final int pix, pix2;
    private final HorizontalScrollView scroll;
    private final RelativeLayout layout_puzzle, contenedor_piezas;
    /**
     * Side of the square grid, taken from the piece count, so that neighbours are id ± 1
     * horizontally and id ± r vertically.
     */
    private final int r;
    private RelativeLayout.LayoutParams params;
    /**
     * key and key_i are the indexes in groups of elementos and elementos_i, which sumar_grupos
     * needs to replace both groups. suma_alturas is the total height of the dragged group.
     */
    private int key, key_i, suma_alturas;
    /**
     * elementos is the dragged piece's group, and elementos_i is the group of the neighbour being
     * joined; both are copies of entries in groups.
     */
    private Integer[] elementos, elementos_i;
    /**
     * Position of the piece at ACTION_DOWN, compared with the current position to tell a vertical
     * drag from a horizontal swipe in the tray.
     */
    private float x1, y1;
    /**
     * Latches once a vertical drag out of the tray has begun, so later small horizontal moves no
     * longer cancel it.
     */
    private boolean mueve = false;
    /**
     * Distances from the dragged piece's edges to the outer edges of its whole group, so clamping
     * keeps the entire group on screen.
     */
    private int max_l, max_t, max_b, max_r;
    /**
     * Whether each of the four corner pieces is already fixed at its final place; setEsquina
     * restores them.
     */
    private boolean esquina_0, esquina_1, esquina_2;
    private float dX = 0, dY = 0;
    private boolean esquina_3 = false;
    /**
     * Set once the current drop has fixed its group at corXY; every snapping step returns early
     * after that.
     */
    private boolean ajustado_a_esquina = false;
    /**
     * valor_procedencia holds the tray scroll offset after a group is dropped inside the tray,
     * then the tray height, and it is reset to 0 by abajo.
     */
    private int delta_x, delta_y, valor_procedencia;
    /**
     * Each inner list holds the ids of pieces joined together; crear_grupos adds singletons and
     * sumar_grupos merges them.
     */
    private List<List<Integer>> groups = new ArrayList<>();
    /**
     * Ids of pieces on the board that are not fixed yet; comprobar_final brings them to the front
     * so they stay above fixed pieces.
     */
    private final ArrayList<Integer> en_puzzle = new ArrayList<>();
    /**
     * Quarter-size target rectangle built by crearRect around the dragged piece's correct
     * position.
     */
    private Rect rImagen;
    private final int margen;
    private final int dimension_1;


    Mover(Puzzle puzzle, int altura_banner, int width, int height, int margen) {
        layout_ad = puzzle.findViewById(R.id.mainLayout);
        this.puzzle = puzzle;
        this.margen = margen;
        this.height = height;
        this.width = width;
        this.altura_banner = altura_banner;
        // The cast truncates the root, so 16 pieces give r = 4.
        r = (int) Math.sqrt(puzzle.num_piezas);
        scroll = puzzle.findViewById(R.id.scrollPiezas);
        contenedor_piezas = puzzle.findViewById(R.id.contenedorPiezas);
        layout_puzzle = puzzle.findViewById(R.id.layoutPuzzle);
        pix = puzzle.getResources().getDisplayMetrics().widthPixels;
        pix2 = puzzle.getResources().getDisplayMetrics().heightPixels;
        dimension_1 = puzzle.dimension_1;
    }

    /**
     * Touch handler used when the tray keeps an order: single pieces move in and out of the tray,
     * number2 is kept as the tray order, and ordenar re-lays out the tray. Groups of two or more
     * stay on the board.
     */
    void drag_ordenar(MotionEvent event, final View v) {
        params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Loads elementos and key for the touched piece; every later phase of this gesture
                // depends on them.
                comprobar_grupo(v.getId());
                // A tray piece is raised together with the scroll view and the ad layout, so it
                // can be drawn over the board. A board piece raises its whole group instead.
                if (v.getParent() == contenedor_piezas) {
                    scroll.bringToFront();
                    layout_ad.bringToFront();
                    v.bringToFront();
                } else {
                    for (int a : elementos) {
                        Puzzle.mThumbIds[a].bringToFront();
                    }
                }
                // Offset between the view's corner and the finger in raw screen coordinates, added
                // back on every MOVE so the piece does not jump under the finger.
                dX = v.getLeft() - event.getRawX();
                dY = v.getTop() - event.getRawY();
                x1 = v.getLeft();
                y1 = v.getTop();
                // Each maximo_* call returns a group extreme, which is then turned into a distance
                // from the dragged piece. For example, if the group's lefts are 100 and 200 (width
                // 100) and the dragged piece is at 200, then max_l = 100 and max_r = 300 - 200 =
                // 100.
                max_r = maximo_derecha();
                max_r = max_r - params.leftMargin;
                max_l = maximo_izquierda();
                max_l = params.leftMargin - max_l;
                max_t = maximo_arriba();
                max_t = params.topMargin - max_t;
                max_b = maximo_abajo();
                max_b = max_b - params.topMargin;
                break;
            case MotionEvent.ACTION_UP:
                // A null group means no group was loaded for this gesture, so only the z-order is
                // restored.
                if (elementos == null) {
                    layout_puzzle.bringToFront();
                    layout_ad.bringToFront();
                    break;
                }
                mueve = false;
                int h;
                layout_puzzle.bringToFront();

                // Commits the margins left by the last MOVE before they are compared with the tray
                // boundary.
                v.setLayoutParams(params);
                // Y coordinate where the tray area begins; tray and board pieces share the same
                // vertical origin.
                int limite_piezas = height + dimension_1;
                if (v.getParent() == contenedor_piezas) {
                    // When the piece's centre is at or below the boundary, it stays in the tray
                    // and the tray is re-laid out. If only its lower part crosses the boundary, it
                    // is pushed up so its bottom sits exactly on it.
                    if (params.topMargin + v.getHeight() / 2 >= limite_piezas) {
                        ordenar();
                        break;
                    } else if ((params.topMargin + v.getHeight()) > limite_piezas) {
                        params.topMargin = height + dimension_1 - Puzzle.altura2[v.getId()];
                    }
                    // Re-parents the piece from the tray to the board and records it as a loose
                    // board piece.
                    contenedor_piezas.removeView(v);
                    layout_puzzle.addView(v);
                    en_puzzle.add(v.getId());
                    // Tray margins include the scroll offset and board margins do not. With
                    // scrollX 300, a left margin of 450 becomes 150, keeping the piece at the same
                    // screen spot.
                    params.leftMargin = params.leftMargin - scroll.getScrollX();
                    v.setLayoutParams(params);
                    // The Integer cast selects List.remove(Object), so the id is removed by value
                    // rather than by index.
                    Puzzle.number2.remove((Integer) v.getId());
                    ordenar();
                } else if (elementos.length == 1) {
                    // Centre above the boundary but bottom below it: the piece is lifted so its
                    // bottom touches the boundary, and it stays on the board.
                    if (((params.topMargin + Puzzle.altura2[v.getId()] / 2) < height + dimension_1) && (params.topMargin + Puzzle.altura2[v.getId()]) > height + dimension_1) {
                        params.topMargin = height + dimension_1 - Puzzle.altura2[v.getId()];
                        v.setLayoutParams(params);

                    } else if ((params.topMargin + Puzzle.altura2[v.getId()] / 2) > height + dimension_1) {
                        layout_puzzle.removeView(v);
                        contenedor_piezas.addView(v);

                        if (en_puzzle.contains(v.getId())) {
                            en_puzzle.remove((Integer) v.getId());
                        }

                        params.leftMargin = params.leftMargin + scroll.getScrollX();
                        v.setLayoutParams(params);
                        if (Puzzle.number2.size() > 0) {
                            Rect rPieza = new Rect(params.leftMargin, params.topMargin, params.leftMargin + v.getWidth(), params.topMargin + v.getHeight());
                            // Insert the piece before the first one it overlaps in the tray
                            for (h = 0; h < Puzzle.number2.size(); h++) {
                                Rect rDestino = new Rect(Puzzle.mThumbIds[Puzzle.number2.get(h)].getLeft(), Puzzle.mThumbIds[Puzzle.number2.get(h)].getTop(), Puzzle.mThumbIds[Puzzle.number2.get(h)].getLeft() + Puzzle.mThumbIds[Puzzle.number2.get(h)].getWidth(), Puzzle.mThumbIds[Puzzle.number2.get(h)].getTop() + Puzzle.mThumbIds[Puzzle.number2.get(h)].getHeight());
                                if (rPieza.intersect(rDestino)) {
                                    Puzzle.number2.add(h, v.getId());
                                    // Inserting at h puts the piece before the overlapped one.
                                    // Setting h to 500 stops the scan after this first match as
                                    // long as the tray holds no more than 501 ids.
                                    h = 500;
                                }
                            }
                            // With no overlap, the piece joins the end of the tray order.
                            if (!Puzzle.number2.contains(v.getId()))
                                Puzzle.number2.add(v.getId());

                            ordenar();
                        } else {
                            // Into an empty tray the id is only recorded; no re-layout is
                            // requested here.
                            Puzzle.number2.add(v.getId());
                        }
                        break;
                    }
                }

                ajustado_a_esquina = false;
                // In this mode any piece snaps home when near its place. Both rectangles are half
                // the piece's size, with their corner at the piece's centre. For a 100×100 piece
                // at (130,120) whose home is (100,100), rect1 is (180,170)-(230,220) and rImagen
                // is (150,150)-(200,200); they overlap, so the group is fixed. They overlap only
                // when the offset is under half the width and half the height.
                if (Puzzle.num_ajuste == 1) {
                    crearRect(v);
                    Rect rect1 = new Rect(0, 0, v.getWidth() / 2, v.getHeight() / 2);
                    rect1.offsetTo(params.leftMargin + v.getWidth() / 2, params.topMargin + v.getHeight() / 2);

                    if (rect1.intersect(rImagen)) {
                        ajustar_a_esquina();
                        break;
                    }
                }

                // Starts one snapping chain per group member. A chain that snaps resumes on the
                // handler 300 ms later, so other members' chains may run in between.
                for (h = 0; h < elementos.length; h++) {
                    izquierda(h, v.getId());
                }
                // Each chain step reloads elementos through comprobar_grupo, so clearing it here
                // does not starve the delayed steps.
                elementos = null;
                elementos_i = null;

                layout_ad.bringToFront();
                break;
            // Restores the board's z-order and leaves the group state untouched.
            case MotionEvent.ACTION_CANCEL:
                layout_puzzle.bringToFront();
                return;
            case MotionEvent.ACTION_MOVE:
                if (elementos == null) {
                    return;
                }
                // New position from the raw finger position plus the offset saved on DOWN.
                params.topMargin = (int) (event.getRawY() + dY);
                params.leftMargin = (int) (event.getRawX() + dX);
                if (v.getParent() == contenedor_piezas) {
                    // While the tray piece's bottom is above height, it is kept inside the tray's
                    // visible window: left edge at or after scrollX, top at or below 0, right edge
                    // within pix of the scroll position.
                    if (params.topMargin < height - Puzzle.altura2[v.getId()]) {
                        if (params.leftMargin - scroll.getScrollX() < 0) {
                            params.leftMargin = scroll.getScrollX();
                        }
                        if (params.topMargin < 0)
                            params.topMargin = 0;

                        if (params.leftMargin + v.getWidth() - scroll.getScrollX() > pix) {
                            params.leftMargin = pix - v.getWidth() + scroll.getScrollX();
                        }

                    } else {
                        // Lower down, a move is accepted only if the vertical travel since DOWN
                        // exceeds the horizontal travel, or a vertical drag has already started.
                        // Otherwise the piece is left in place.
                        if (!((Math.abs(params.leftMargin - x1) < (Math.abs(params.topMargin - y1))) || mueve))
                            return;

                        // Asks the parent views not to intercept the rest of this gesture, so the
                        // drag is not taken over by scrolling.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (params.leftMargin + v.getWidth() - scroll.getScrollX() > pix)
                            params.leftMargin = pix - v.getWidth() + scroll.getScrollX();
                        if (params.leftMargin - max_l < 0)
                            params.leftMargin = max_l;

                        // Keeps the group's bottom above the banner at the foot of the screen.
                        if (params.topMargin + max_b > pix2 - altura_banner) {
                            params.topMargin = pix2 - altura_banner - max_b;
                        }
                        mueve = true;
                    }
                } else {
                    // On the board, the group's outer edges are clamped to the screen using the
                    // max_* distances.
                    if (params.topMargin - max_t < 0)
                        params.topMargin = max_t;
                    if (params.leftMargin - max_l < 0)
                        params.leftMargin = max_l;

                    if (params.leftMargin + max_r > pix)
                        params.leftMargin = pix - max_r;

                    // A lone piece may be dragged down to the banner, and so into the tray area. A
                    // larger group stops with its bottom at the tray boundary.
                    if (elementos.length < 2) {
                        if (params.topMargin + max_b > pix2 - altura_banner)
                            params.topMargin = pix2 - altura_banner - max_b;
                    } else {
                        if (params.topMargin + max_b > height + dimension_1)
                            params.topMargin = height + dimension_1 - max_b;
                    }
                }
                v.setLayoutParams(params);

                // getTop and getLeft still report the last laid-out position, because
                // setLayoutParams only requests a layout. The difference is applied to every other
                // member: if the top went from 400 to 430, each member gains 30.
                delta_y = v.getTop();
                delta_x = v.getLeft();
                for (int elemen_i : elementos) {
                    if (elemen_i != v.getId()) {
                        RelativeLayout.LayoutParams qparams = (RelativeLayout.LayoutParams) Puzzle.mThumbIds[elemen_i].getLayoutParams();
                        qparams.topMargin = qparams.topMargin - (delta_y - params.topMargin);
                        qparams.leftMargin = qparams.leftMargin - (delta_x - params.leftMargin);
                        Puzzle.mThumbIds[elemen_i].setLayoutParams(qparams);
                    }
                }
                break;
        }
    }

    /**
     * Touch handler that moves whole groups in and out of the tray without changing number2. The
     * group goes to whichever side holds more than half of its height.
     */
    void drag_desordenar(MotionEvent event, final View v) {
        params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                comprobar_grupo(v.getId());
                if (v.getParent() == contenedor_piezas) {
                    scroll.bringToFront();
                    layout_ad.bringToFront();
                }
                dX = v.getLeft() - event.getRawX();
                dY = v.getTop() - event.getRawY();
                x1 = v.getLeft();
                y1 = v.getTop();
                // Unlike drag_ordenar, interception is blocked from the start, and the whole group
                // is always raised.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                for (int a : elementos) {
                    Puzzle.mThumbIds[a].bringToFront();
                }

                max_r = maximo_derecha();
                max_r = max_r - params.leftMargin;
                max_l = maximo_izquierda();
                max_l = params.leftMargin - max_l;
                max_t = maximo_arriba();
                // suma_alturas is taken before max_t is turned into a distance, because it needs
                // the group's top coordinate. It gives group bottom minus group top.
                suma_alturas = maximo_abajo();
                suma_alturas = suma_alturas - max_t;
                max_t = params.topMargin - max_t;
                max_b = maximo_abajo();
                max_b = max_b - params.topMargin;
                break;
            case MotionEvent.ACTION_UP:
                if (elementos == null) {
                    layout_puzzle.bringToFront();
                    layout_ad.bringToFront();
                    break;
                }
                mueve = false;
                layout_puzzle.bringToFront();
                int h;
                // desplaza is the vertical correction applied to the dragged piece, which the
                // other members must copy.
                int desplaza = 0;
                int n = 0;
                int limite_piezas = height + dimension_1;
                if (v.getParent() == contenedor_piezas) {
                    // The group's top is params.topMargin - max_t. For example, with boundary
                    // 1000, group height 200, dragged top 900 and max_t 50, the group top is 850
                    // and its centre is 950, so the group moves to the board. Its bottom at 1050
                    // then lifts the dragged piece to 900 and the group by desplaza = 50.
                    if ((params.topMargin - max_t + suma_alturas / 2) < limite_piezas) {
                        if (params.topMargin - max_t + suma_alturas > limite_piezas) {
                            desplaza = params.topMargin - (height + dimension_1 - suma_alturas + max_t);
                            params.topMargin = height + dimension_1 - suma_alturas + max_t;
                        }
                        // Converts to board coordinates by dropping the scroll offset.
                        params.leftMargin = params.leftMargin - scroll.getScrollX();

                        // delta_x keeps the pre-conversion left, so each other member's left
                        // shifts by exactly -scrollX.
                        delta_x = params.leftMargin + scroll.getScrollX();
                        mueve = true;
                        // Every member is detached from whatever parent holds it and added to the
                        // board before any margins are adjusted.
                        for (Integer integer : elementos) {
                            n = integer;
                            if (Puzzle.mThumbIds[n].getParent() != null)

                                ((ViewGroup) Puzzle.mThumbIds[n].getParent()).removeView(Puzzle.mThumbIds[n]);

                            layout_puzzle.addView(Puzzle.mThumbIds[n]);
                            en_puzzle.add(n);
                        }
                        for (Integer integer : elementos) {
                            n = integer;
                            if (n != v.getId()) {
                                RelativeLayout.LayoutParams qparams = (RelativeLayout.LayoutParams) Puzzle.mThumbIds[n].getLayoutParams();
                                qparams.topMargin = qparams.topMargin - desplaza;
                                qparams.leftMargin = qparams.leftMargin - (delta_x - params.leftMargin);
                                Puzzle.mThumbIds[n].setLayoutParams(qparams);
                            }
                        }
                    } else {
                        // The group stays in the tray. If its top is still above the boundary, it
                        // is pushed down until its top meets the boundary.
                        if (params.topMargin - max_t < limite_piezas) {
                            desplaza = height + dimension_1 + max_t - params.topMargin;
                            params.topMargin = height + dimension_1 + max_t;
                            for (Integer integer : elementos) {
                                n = integer;
                                if (n != v.getId()) {
                                    RelativeLayout.LayoutParams qparams = (RelativeLayout.LayoutParams) Puzzle.mThumbIds[n].getLayoutParams();
                                    qparams.topMargin = qparams.topMargin + desplaza;
                                    Puzzle.mThumbIds[n].setLayoutParams(qparams);
                                }
                            }
                        }
                        // Records the tray scroll offset so that derecha and abajo can compensate
                        // their limits for a group lying in the tray.
                        valor_procedencia = scroll.getScrollX();
                    }
                    v.setLayoutParams(params);

                } else {
                    // From the board: when the group's centre passes the boundary, the group moves
                    // into the tray, first dropping its top to the boundary if needed.
                    if ((params.topMargin - max_t + suma_alturas / 2) > limite_piezas) {
                        if (params.topMargin - max_t < limite_piezas) {
                            desplaza = params.topMargin - (height + dimension_1 + max_t);
                            params.topMargin = height + dimension_1 + max_t;
                        }
                        // Tray coordinates include the scroll offset. delta_x holds the old left,
                        // so each other member gains exactly scrollX.
                        params.leftMargin = params.leftMargin + scroll.getScrollX();

                        delta_y = params.topMargin;
                        delta_x = params.leftMargin - scroll.getScrollX();

                        // Each member is re-parented into the tray and removed from en_puzzle by
                        // value.
                        for (Integer integer : elementos) {
                            n = integer;
                            if (Puzzle.mThumbIds[n].getParent() != null)
                                ((ViewGroup) Puzzle.mThumbIds[n].getParent()).removeView(Puzzle.mThumbIds[n]);

                            contenedor_piezas.addView(Puzzle.mThumbIds[n]);
                            en_puzzle.remove((Integer) n);

                        }
                        for (Integer integer : elementos) {
                            n = integer;
                            if (n != v.getId()) {
                                RelativeLayout.LayoutParams qparams = (RelativeLayout.LayoutParams) Puzzle.mThumbIds[n].getLayoutParams();
                                qparams.topMargin = qparams.topMargin - desplaza;
                                qparams.leftMargin = qparams.leftMargin - (delta_x - params.leftMargin);
                                Puzzle.mThumbIds[n].setLayoutParams(qparams);
                            }
                        }
                    } else if (params.topMargin - max_t + suma_alturas > limite_piezas) {
                        desplaza = params.topMargin - (height + dimension_1 - suma_alturas + max_t);
                        params.topMargin = height + dimension_1 - suma_alturas + max_t;
                        for (Integer integer : elementos) {
                            n = integer;
                            if (n != v.getId()) {
                                RelativeLayout.LayoutParams qparams = (RelativeLayout.LayoutParams) Puzzle.mThumbIds[n].getLayoutParams();
                                qparams.topMargin = qparams.topMargin - desplaza;
                                Puzzle.mThumbIds[n].setLayoutParams(qparams);
                            }
                        }
                    }
                    v.setLayoutParams(params);
                }

                // From here the drop is snapped exactly as in drag_ordenar.
                ajustado_a_esquina = false;

                if (Puzzle.num_ajuste == 1) {
                    crearRect(v);
                    Rect rect1 = new Rect(0, 0, v.getWidth() / 2, v.getHeight() / 2);
                    rect1.offsetTo(params.leftMargin + v.getWidth() / 2, params.topMargin + v.getHeight() / 2);

                    if (rect1.intersect(rImagen)) {
                        ajustar_a_esquina();
                        break;
                    }
                }

                for (h = 0; h < elementos.length; h++) {
                    izquierda(h, v.getId());
                }
                elementos = null;
                elementos_i = null;

                layout_ad.bringToFront();

                break;
            case MotionEvent.ACTION_CANCEL:
                layout_puzzle.bringToFront();
                return;
            case MotionEvent.ACTION_MOVE:
                if (elementos == null) {
                    return;
                }
                // Same movement rule as drag_ordenar, except that the clamps always use the group
                // extents, and no vertical-drag test is made.
                params.topMargin = (int) (event.getRawY() + dY);
                params.leftMargin = (int) (event.getRawX() + dX);
                if (v.getParent() == contenedor_piezas) {
                    if (params.topMargin < height - Puzzle.altura2[v.getId()]) {
                        // In the tray's upper region, the group is kept within the visible scroll
                        // window and below the top of the screen.
                        if (params.leftMargin - scroll.getScrollX() - max_l < 0) {
                            params.leftMargin = max_l + scroll.getScrollX();
                        }
                        if (params.topMargin - max_t < 0) {
                            params.topMargin = max_t;
                        }

                        if (params.leftMargin + max_r - scroll.getScrollX() > pix) {
                            params.leftMargin = pix - max_r + scroll.getScrollX();
                        }

                    } else {
                        // Lower down, only the left edge and the banner limit apply.
                        if (params.leftMargin - max_l < 0)
                            params.leftMargin = max_l;

                        if (params.topMargin + max_b > pix2 - altura_banner) {
                            params.topMargin = pix2 - altura_banner - max_b;
                        }
                    }
                } else {
                    if (params.topMargin - max_t < 0)
                        params.topMargin = max_t;
                    if (params.leftMargin - max_l < 0)
                        params.leftMargin = max_l;

                    if (params.leftMargin + max_r > pix)
                        params.leftMargin = pix - max_r;

                    if (params.topMargin + max_b > pix2 - altura_banner)
                        params.topMargin = pix2 - altura_banner - max_b;

                }
                v.setLayoutParams(params);

                // Members follow the dragged piece by the change from its last laid-out position.
                delta_y = v.getTop();
                delta_x = v.getLeft();
                for (int elemen_i : elementos) {
                    if (elemen_i != v.getId()) {
                        RelativeLayout.LayoutParams qparams = (RelativeLayout.LayoutParams) Puzzle.mThumbIds[elemen_i].getLayoutParams();
                        qparams.topMargin = qparams.topMargin - (delta_y - params.topMargin);
                        qparams.leftMargin = qparams.leftMargin - (delta_x - params.leftMargin);
                        Puzzle.mThumbIds[elemen_i].setLayoutParams(qparams);
                    }
                }
                break;
        }
    }

    /**
     * Fixes a corner piece at its home when it lies close to it. This is the only homing path when
     * num_ajuste is 0.
     */
    private void colocar_esquinas(int v_Id) {
        if (ajustado_a_esquina) {
            return;
        }

        // elementos is cleared before reloading, so the group is read fresh from groups after any
        // merges in the chain.
        if (Puzzle.num_ajuste == 0) {
            elementos = null;
            comprobar_grupo(v_Id);

            // Corner ids of the r-by-r grid are 0, r-1, r*(r-1) and r*r-1; for r = 4 these are 0,
            // 3, 12 and 15. Only the first corner that is in the group and not yet fixed is
            // tested.
            if ((Arrays.asList(elementos).contains(0)) && (esquina_0 == false)) {
                RelativeLayout.LayoutParams qparams = (RelativeLayout.LayoutParams) Puzzle.mThumbIds[0].getLayoutParams();
                // Half-size rectangles at the home position and at the current margins intersect
                // when the offset is under half the width and half the height.
                Rect rOrigen = new Rect(Puzzle.corXY[0].x, Puzzle.corXY[0].y, Puzzle.corXY[0].x + Puzzle.mThumbIds[0].getWidth() / 2, Puzzle.corXY[0].y + Puzzle.mThumbIds[0].getHeight() / 2);
                Rect rDestino = new Rect(qparams.leftMargin, qparams.topMargin, qparams.leftMargin + Puzzle.mThumbIds[0].getWidth() / 2, qparams.topMargin + Puzzle.mThumbIds[0].getHeight() / 2);

                // The corner flag is set before ajustar_a_esquina, so the same corner is never
                // homed twice.
                if (rOrigen.intersect(rDestino)) {
                    esquina_0 = true;
                    ajustar_a_esquina();
                }

            } else if ((Arrays.asList(elementos).contains(r - 1)) && (esquina_1 == false)) {
                RelativeLayout.LayoutParams qparams = (RelativeLayout.LayoutParams) Puzzle.mThumbIds[r - 1].getLayoutParams();
                Rect rOrigen = new Rect(Puzzle.corXY[r - 1].x, Puzzle.corXY[r - 1].y, Puzzle.corXY[r - 1].x + Puzzle.mThumbIds[r - 1].getWidth() / 2, Puzzle.corXY[r - 1].y + Puzzle.mThumbIds[r - 1].getHeight() / 2);
                Rect rDestino = new Rect(qparams.leftMargin, qparams.topMargin, qparams.leftMargin + Puzzle.mThumbIds[r - 1].getWidth() / 2, qparams.topMargin + Puzzle.mThumbIds[r - 1].getHeight() / 2);

                if (rOrigen.intersect(rDestino)) {
                    esquina_1 = true;
                    ajustar_a_esquina();
                }

            } else if ((Arrays.asList(elementos).contains(r * (r - 1))) && (esquina_2 == false)) {
                RelativeLayout.LayoutParams qparams = (RelativeLayout.LayoutParams) Puzzle.mThumbIds[r * (r - 1)].getLayoutParams();
                Rect rOrigen = new Rect(Puzzle.corXY[r * (r - 1)].x, Puzzle.corXY[r * (r - 1)].y, Puzzle.corXY[0].x + Puzzle.mThumbIds[r * (r - 1)].getWidth() / 2, Puzzle.corXY[r * (r - 1)].y + Puzzle.mThumbIds[r * (r - 1)].getHeight() / 2);
                Rect rDestino = new Rect(qparams.leftMargin, qparams.topMargin, qparams.leftMargin + Puzzle.mThumbIds[r * (r - 1)].getWidth() / 2, qparams.topMargin + Puzzle.mThumbIds[r * (r - 1)].getHeight() / 2);

                if (rOrigen.intersect(rDestino)) {
                    esquina_2 = true;
                    ajustar_a_esquina();
                }
            } else if ((Arrays.asList(elementos).contains(r * r - 1)) && (esquina_3 == false)) {
                RelativeLayout.LayoutParams qparams = (RelativeLayout.LayoutParams) Puzzle.mThumbIds[r * r - 1].getLayoutParams();
                Rect rOrigen = new Rect(Puzzle.corXY[r * r - 1].x, Puzzle.corXY[r * r - 1].y, Puzzle.corXY[r * r - 1].x + Puzzle.mThumbIds[r * r - 1].getWidth() / 2, Puzzle.corXY[r * r - 1].y + Puzzle.mThumbIds[r * r - 1].getHeight() / 2);
                Rect rDestino = new Rect(qparams.leftMargin, qparams.topMargin, qparams.leftMargin + Puzzle.mThumbIds[r * r - 1].getWidth() / 2, qparams.topMargin + Puzzle.mThumbIds[r * r - 1].getHeight() / 2);

                if (rOrigen.intersect(rDestino)) {
                    esquina_3 = true;
                    ajustar_a_esquina();
                }
            }
        }
    }

    // Snaps the right-hand neighbour if close enough, then chains to the next direction
    private void izquierda(final int h, final int v_Id) {
        // Once the group has been fixed, no neighbour is snapped, including in delayed steps still
        // pending.
        if (ajustado_a_esquina) {
            return;
        }

        boolean encuentra = false;
        Point puntos = null;
        Colocacion posicionar = new Colocacion();
        // Refreshes elementos and key, because an earlier step may have merged groups or cleared
        // elementos.
        comprobar_grupo(v_Id);

        // Skips a neighbour that already belongs to the same group.
        if (!Arrays.asList(elementos).contains(elementos[h] + 1)) {
            // TipoPieza.getIzquierda decides from the id and r whether this neighbour is checked;
            // the check comes before mThumbIds[id + 1] is read.
            if (TipoPieza.getIzquierda(elementos[h], r)) {
                // The neighbour must not lie more than margen to the left of where this piece's
                // width would end.
                if (Puzzle.mThumbIds[elementos[h] + 1].getLeft() - Puzzle.mThumbIds[elementos[h]].getWidth() >= -margen) {
                    // Rectangulos supplies edge rectangles for the piece style; the pieces join
                    // only if the two facing edges overlap.
                    if (Rectangulos.rect_derecha(elementos[h], Puzzle.estilo_pieza).intersect(Rectangulos.rect_izquierda(elementos[h] + 1, Puzzle.estilo_pieza))) {
                        encuentra = true;
                        comprobar_grupo_i(elementos[h] + 1);
                        // The target position comes from Colocacion: style 1 uses the neighbour
                        // and the cell width width / r, style 3 and the default use both pieces
                        // and margen.
                        if (Puzzle.estilo_pieza == 1) {
                            puntos = posicionar.getColoca_izquierda_1(Puzzle.mThumbIds[elementos[h] + 1], width / r);
                        } else if (Puzzle.estilo_pieza == 3) {
                            puntos = posicionar.getColoca_izquierda_3(Puzzle.mThumbIds[elementos[h]], Puzzle.mThumbIds[elementos[h] + 1], margen);
                        } else
                            puntos = posicionar.getColoca_izquierda(Puzzle.mThumbIds[elementos[h]], Puzzle.mThumbIds[elementos[h] + 1], margen);

                        // Moves the dragged group against the neighbour, which stays where it is.
                        ajustar_piezas(Puzzle.mThumbIds[elementos[h]], elementos[h], puntos.x, puntos.y);

                        // Merges the neighbour's group into the dragged one in groups.
                        sumar_grupos(elementos[h] + 1);
                    }
                }
            }
        }
        // The 300 ms wait outlasts the 200 ms slide in animacion, so the next step reads margins
        // that already hold the snapped position.
        if (encuentra) {
            new Handler().postDelayed(() -> derecha(h, v_Id), 300);
        } else {
            derecha(h, v_Id);
        }
    }

    /**
     * Mirror of izquierda for the neighbour id - 1, whose right edge faces this piece's left edge.
     */
    private void derecha(final int h, final int v_Id) {
        if (ajustado_a_esquina) {
            return;
        }

        boolean encuentra = false;
        Point puntos;

        comprobar_grupo(v_Id);
        Colocacion posicionar = new Colocacion();
        if (!Arrays.asList(elementos).contains(elementos[h] - 1)) {
            if (TipoPieza.getDerecha(elementos[h], r)) {
                // The placement must stay within the screen width plus margen. valor_procedencia
                // subtracts the scroll offset when the group was dropped in the tray.
                if (Puzzle.mThumbIds[elementos[h] - 1].getRight() + Puzzle.mThumbIds[elementos[h]].getWidth() - valor_procedencia <= pix + margen) {
                    if (Rectangulos.rect_izquierda(elementos[h], Puzzle.estilo_pieza).intersect(Rectangulos.rect_derecha(elementos[h] - 1, Puzzle.estilo_pieza))) {
                        encuentra = true;
                        comprobar_grupo_i(elementos[h] - 1);

                        if (Puzzle.estilo_pieza == 1) {
                            puntos = posicionar.getColoca_derecha_1(Puzzle.mThumbIds[elementos[h] - 1]);
                        } else if (Puzzle.estilo_pieza == 3) {
                            puntos = posicionar.getColoca_derecha_3(Puzzle.mThumbIds[elementos[h]], Puzzle.mThumbIds[elementos[h] - 1], margen);
                        } else
                            puntos = posicionar.getColoca_derecha(Puzzle.mThumbIds[elementos[h]], Puzzle.mThumbIds[elementos[h] - 1], margen);

                        ajustar_piezas(Puzzle.mThumbIds[elementos[h]], elementos[h], puntos.x, puntos.y);

                        sumar_grupos(elementos[h] - 1);
                    }
                }
            }
        }
        // When nonzero, the value switches from scroll offset to tray height for abajo. For
        // example, with pix2 1920, height 1200, dimension_1 100 and banner 150, it becomes 470.
        if (valor_procedencia != 0)
            valor_procedencia = pix2 - (height + dimension_1 + altura_banner);

        // Continues with the vertical check, waiting past the slide if a join happened.
        if (encuentra) {
            new Handler().postDelayed(() -> arriba(h, v_Id), 300);
        } else {
            arriba(h, v_Id);
        }
    }

    /**
     * Checks the neighbour id + r, whose top edge faces this piece's bottom edge, using the same
     * gating and placement pattern as izquierda.
     */
    private void arriba(final int h, final int v_Id) {
        if (ajustado_a_esquina) {
            return;
        }

        comprobar_grupo(v_Id);
        boolean encuentra = false;
        Point puntos;
        Colocacion posicionar = new Colocacion();
        comprobar_grupo(v_Id);

        if (!Arrays.asList(elementos).contains(elementos[h] + r)) {
            if (TipoPieza.getArriba(elementos[h], r)) {
                // The neighbour must not lie more than margen above where this piece's height
                // would end.
                if (Puzzle.mThumbIds[elementos[h] + r].getTop() - Puzzle.mThumbIds[elementos[h]].getHeight() >= -margen) {
                    if (Rectangulos.rect_abajo(elementos[h], Puzzle.estilo_pieza).intersect(Rectangulos.rect_arriba(elementos[h] + r, Puzzle.estilo_pieza))) {
                        encuentra = true;
                        comprobar_grupo_i(elementos[h] + r);
                        if (Puzzle.estilo_pieza == 1) {
                            puntos = posicionar.getColoca_arriba_1(Puzzle.mThumbIds[elementos[h] + r], width / r);
                        } else if (Puzzle.estilo_pieza == 3) {
                            puntos = posicionar.getColoca_arriba_3(Puzzle.mThumbIds[elementos[h]], Puzzle.mThumbIds[elementos[h] + r], margen);
                        } else
                            puntos = posicionar.getColoca_arriba(Puzzle.mThumbIds[elementos[h]], Puzzle.mThumbIds[elementos[h] + r], margen);

                        ajustar_piezas(Puzzle.mThumbIds[elementos[h]], elementos[h], puntos.x, puntos.y);

                        sumar_grupos(elementos[h] + r);
                    }
                }
            }
        }
        // Continues with the last direction, after the slide if a join happened.
        if (encuentra) {
            new Handler().postDelayed(() -> abajo(h, v_Id), 300);
        } else {
            abajo(h, v_Id);
        }
    }

    /**
     * Checks the neighbour id - r, whose bottom edge faces this piece's top edge, and then hands
     * over to colocar_esquinas.
     */
    private void abajo(final int h, final int v_Id) {
        if (ajustado_a_esquina) {
            return;
        }

        boolean encuentra = false;
        comprobar_grupo(v_Id);
        Point puntos;
        Colocacion posicionar = new Colocacion();
        comprobar_grupo(v_Id);
        if (!Arrays.asList(elementos).contains(elementos[h] - r)) {
            if (TipoPieza.getAbajo(elementos[h], r)) {
                // The placement must end above the tray boundary plus margen, or lower by the tray
                // height when the group was dropped in the tray.
                if (Puzzle.mThumbIds[elementos[h] - r].getBottom() + Puzzle.mThumbIds[elementos[h]].getHeight() <= height + dimension_1 + margen + valor_procedencia) {
                    if (Rectangulos.rect_arriba(elementos[h], Puzzle.estilo_pieza).intersect(Rectangulos.rect_abajo(elementos[h] - r, Puzzle.estilo_pieza))) {
                        encuentra = true;
                        comprobar_grupo_i(elementos[h] - r);

                        if (Puzzle.estilo_pieza == 1) {
                            puntos = posicionar.getColoca_abajo_1(Puzzle.mThumbIds[elementos[h] - r]);
                        } else if (Puzzle.estilo_pieza == 3) {
                            puntos = posicionar.getColoca_abajo_3(Puzzle.mThumbIds[elementos[h]], Puzzle.mThumbIds[elementos[h] - r], margen);
                        } else
                            puntos = posicionar.getColoca_abajo(Puzzle.mThumbIds[elementos[h]], Puzzle.mThumbIds[elementos[h] - r], margen);

                        ajustar_piezas(Puzzle.mThumbIds[elementos[h]], elementos[h], puntos.x, puntos.y);

                        sumar_grupos(elementos[h] - r);
                    }
                }
            }
        }
        // Corner homing runs last, after any slide has finished.
        if (encuentra) {
            new Handler().postDelayed(() -> colocar_esquinas(v_Id), 300);
        } else {
            colocar_esquinas(v_Id);
        }
        // Clears the tray compensation so the next drop starts without it.
        valor_procedencia = 0;
    }

    /**
     * Builds the quarter-size rectangle whose corner is the centre of the piece's home position,
     * matching rect1 in the drop handlers.
     */
    private void crearRect(View v) {
        rImagen = new Rect(0, 0, v.getWidth() / 2, v.getHeight() / 2);
        rImagen.offsetTo(Puzzle.corXY[v.getId()].x + v.getWidth() / 2, Puzzle.corXY[v.getId()].y + v.getHeight() / 2);
    }

    /**
     * Returns the largest right edge among the group's views; indexOf points back to a view
     * holding that maximum. elementos must be loaded and non-empty, or Collections.max fails.
     */
    private int maximo_derecha() {
        ArrayList<Integer> dcha = new ArrayList<>();
        for (Integer integer : elementos) {
            dcha.add(Puzzle.mThumbIds[integer].getRight());
        }
        int extremo = Collections.max(dcha);
        int posi = dcha.indexOf(extremo);
        return Puzzle.mThumbIds[elementos[posi]].getRight();
    }

    /**
     * Returns the smallest left edge among the group's views.
     */
    private int maximo_izquierda() {
        ArrayList<Integer> izquierda = new ArrayList<>();
        for (Integer integer : elementos) {
            izquierda.add(Puzzle.mThumbIds[integer].getLeft());
        }

        int extremo = Collections.min(izquierda);
        int posi = izquierda.indexOf(extremo);
        return Puzzle.mThumbIds[elementos[posi]].getLeft();
    }

    /**
     * Returns the smallest top edge among the group's views.
     */
    private int maximo_arriba() {
        ArrayList<Integer> arriba = new ArrayList<>();
        for (Integer integer : elementos) {
            arriba.add(Puzzle.mThumbIds[integer].getTop());
        }

        int extremo = Collections.min(arriba);
        int posi = arriba.indexOf(extremo);
        return Puzzle.mThumbIds[elementos[posi]].getTop();
    }

    /**
     * Returns the largest bottom edge among the group's views.
     */
    private int maximo_abajo() {
        ArrayList<Integer> abajo = new ArrayList<>();
        for (Integer integer : elementos) {
            abajo.add(Puzzle.mThumbIds[integer].getBottom());
        }

        int extremo = Collections.max(abajo);
        int posi = abajo.indexOf(extremo);

        return Puzzle.mThumbIds[elementos[posi]].getBottom();
    }

    /**
     * Slides every member of the group to its home position and marks the drop as fixed.
     */
    private void ajustar_a_esquina() {
        if (ajustado_a_esquina) {
            return;
        }
        RelativeLayout.LayoutParams qparams;
        for (Integer integer : elementos) {
            qparams = (RelativeLayout.LayoutParams) Puzzle.mThumbIds[integer].getLayoutParams();
            // Translation distance from the current margins to home; animacion applies the home
            // margins when the slide ends.
            int diferen_x = Puzzle.corXY[integer].x - qparams.leftMargin;
            int diferen_y = Puzzle.corXY[integer].y - qparams.topMargin;

            // A fixed piece is no longer a loose board piece.
            en_puzzle.remove((Integer) Puzzle.mThumbIds[integer].getId());

            // The contains check stops an id from being listed twice, since the size of number is
            // compared with the piece count to detect the end.
            if (!Puzzle.number.contains(Puzzle.mThumbIds[integer].getId()))
                Puzzle.number.add(Puzzle.mThumbIds[integer].getId());

            animacion(1, integer, diferen_x, diferen_y, 0, 0);
        }
        // Set after the loop so every member is animated; further chain steps then stop.
        ajustado_a_esquina = true;

        comprobar_final();
    }

    /**
     * Slides the dragged group to point (point_x, point_y) for the dragged view. If the joined
     * neighbour group is already fixed, the dragged group is sent home and fixed too.
     */
    private void ajustar_piezas(View v, int v_id, int point_x, int point_y) {
        if (ajustado_a_esquina)
            return;

        boolean es_esquina = false;
        int lado = (int) Math.sqrt(puzzle.num_piezas);
        // In corner mode the result is fixed if the neighbour group contains a corner already
        // homed. Setting x to 500 ends the scan after the first match.
        for (int x = 0; x < elementos_i.length; x++) {
            if (((elementos_i[x] == 0) && (esquina_0))
                    || ((elementos_i[x] == lado - 1) && (esquina_1) == true)
                    || ((elementos_i[x] == lado * (lado - 1)) && (esquina_2) == true)
                    || ((elementos_i[x] == lado * lado - 1) && (esquina_3) == true)) {
                x = 500;
                es_esquina = true;
            }
        }

        // In snap mode it is fixed if any piece of the neighbour group is already in number.
        if (Puzzle.num_ajuste == 1) {
            for (Integer integer : elementos_i) {
                if (Puzzle.number.contains(integer)) {
                    es_esquina = true;
                    break;
                }
            }
        }
        RelativeLayout.LayoutParams qparams = (RelativeLayout.LayoutParams) v.getLayoutParams();

        // Margins are read before animating, because animacion only changes them when the slide
        // ends.
        animacion(es_esquina ? 1 : 0, v_id, point_x - qparams.leftMargin, point_y - qparams.topMargin, point_x, point_y);

        // The dragged piece's pre-snap margins, used to move the other members by the same amount.
        delta_y = qparams.topMargin;
        delta_x = qparams.leftMargin;

        for (Integer integer : elementos) {
            if (integer != v_id) {
                v_id = integer;
                qparams = (RelativeLayout.LayoutParams) Puzzle.mThumbIds[v_id].getLayoutParams();

                // Each other member keeps its offset from the dragged piece. For example, if the
                // dragged piece goes from (300,200) to (310,195), a member at (400,200) goes to
                // (410,195).
                animacion(es_esquina ? 1 : 0, v_id, qparams.leftMargin - (delta_x - point_x) - qparams.leftMargin, qparams.topMargin - (delta_y - point_y) - qparams.topMargin,
                        qparams.leftMargin - (delta_x - point_x), qparams.topMargin - (delta_y - point_y));
            }
        }

        // Joining a fixed group fixes every member and takes it off the loose list.
        if (es_esquina == true) {
            for (Integer integer : elementos) {
                v_id = integer;
                Puzzle.number.add(Puzzle.mThumbIds[v_id].getId());

                en_puzzle.remove((Integer) Puzzle.mThumbIds[v_id].getId());

            }
            ajustado_a_esquina = true;
        }
        // Reports the result of this join.
        comprobar_final();
    }

    /**
     * Registers a piece as its own one-member group.
     */
    void crear_grupos(int id) {
        ArrayList<Integer> pieza = new ArrayList<>();
        pieza.add(id);
        groups.add(pieza);

    }

    // Merges the group of the dragged piece with the group containing "nueva"
    private void sumar_grupos(int nueva) {
        // Loads the neighbour's group into elementos_i and key_i; elementos and key must already
        // hold the dragged group.
        comprobar_grupo_i(nueva);

        ArrayList<Integer> adicionar = new ArrayList<>();
        // The merged group lists the dragged members first, then the neighbour's.
        adicionar.addAll(Arrays.asList(elementos));
        adicionar.addAll(Arrays.asList(elementos_i));

        // The higher index is removed first so the lower one stays valid. For example, with keys 2
        // and 5, index 5 is removed, then index 2, and the merged list is inserted at 2.
        int indice = Math.max(key, key_i);
        groups.remove(indice);
        indice = Math.min(key, key_i);
        groups.remove(indice);
        groups.add(indice, adicionar);

    }

    /**
     * Finds the group containing the id and copies it into elementos, with its index in key. If no
     * group holds the id, both are left as they were.
     */
    private void comprobar_grupo(int index) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).contains(index)) {
                elementos = new Integer[groups.get(i).size()];
                elementos = groups.get(i).toArray(elementos);
                key = i;
                // Setting i to 500 ends the loop at the first match while groups has at most 500
                // entries.
                i = 500;
            }
        }
    }

    /**
     * Same lookup as comprobar_grupo, filling elementos_i and key_i for the neighbour side.
     */
    private void comprobar_grupo_i(int index) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).contains(index)) {
                elementos_i = new Integer[groups.get(i).size()];
                elementos_i = groups.get(i).toArray(elementos_i);
                key_i = i;
                i = 500;
            }
        }
    }

    /**
     * Returns the live group list, not a copy.
     */
    List<List<Integer>> getGrupo() {
        return groups;
    }

    /**
     * Replaces the group list, so later lookups and merges act on the restored groups.
     */
    void setGrupo(List<List<Integer>> restore) {
        groups = restore;
    }

    /**
     * Restores which corners are already homed, so they are not homed again.
     */
    void setEsquina(boolean esquina0, boolean esquina1, boolean esquina2, boolean esquina3) {
        esquina_0 = esquina0;
        esquina_1 = esquina1;
        esquina_2 = esquina2;
        esquina_3 = esquina3;
    }

    private void ordenar() {
        // Height left below the board and separator for the tray, minus the banner, passed on with
        // r, height and the screen width.
        int altura = pix2 - (height + dimension_1 + altura_banner);

        InicioFin.ordenar_fichas(puzzle, r, altura, height, pix);
    }

    /**
     * Outcome codes passed to botones_final: 0 when nothing was fixed, 1 when pieces were fixed
     * but the puzzle is incomplete, and 2 when every piece is home.
     */
    private void comprobar_final() {
        if (!ajustado_a_esquina) {
            puzzle.botones_final(0);
            return;
        }
        // Loose board pieces are raised above the newly fixed ones.
        for (int x = 0; x < en_puzzle.size(); x++) {
            Puzzle.mThumbIds[en_puzzle.get(x)].bringToFront();
        }

        // When every piece is fixed, the views left in the tray are removed, and the final state
        // is reported after 400 ms, which outlasts the 200 ms slides.
        if (Puzzle.number.size() == puzzle.num_piezas) {
            for (int c = 0; c < Puzzle.number2.size(); c++) {
                contenedor_piezas.removeView(Puzzle.mThumbIds[Puzzle.number2.get(c)]);
            }
            new Handler().postDelayed(() -> puzzle.botones_final(2), 400);

        } else {
            puzzle.botones_final(1);
        }
    }

    /**
     * Slides one piece by (x, y) over 200 ms and then sets its margins to (point_x, point_y), or
     * to its home position when es_esquina is 1.
     */
    private void animacion(final int es_esquina, final int ele, final int x, final int y, int point_x, int point_y) {
        if (es_esquina == 1) {
            point_x = Puzzle.corXY[ele].x;
            point_y = Puzzle.corXY[ele].y;
        }

        // TranslateAnimation moves only the drawing; the layout position changes in
        // onAnimationEnd.
        Animation animation = new TranslateAnimation(0, x, 0, y);
        animation.setDuration(200);

        Puzzle.mThumbIds[ele].startAnimation(animation);
        // Final copies of the target, for the listener.
        final int aux_x = point_x, aux_y = point_y;
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation a) {
            }

            public void onAnimationRepeat(Animation a) {
            }

            // The finished animation is detached before the margins are set to the target.
            public void onAnimationEnd(Animation a) {
                Puzzle.mThumbIds[ele].setAnimation(null);
                RelativeLayout.LayoutParams qparams = (RelativeLayout.LayoutParams) Puzzle.mThumbIds[ele].getLayoutParams();
                qparams.leftMargin = aux_x;
                qparams.topMargin = aux_y;

                Puzzle.mThumbIds[ele].setLayoutParams(qparams);

                // Pieces that reached home play the scale animation.
                if (es_esquina == 1) {
                    Animation escala = AnimationUtils.loadAnimation(puzzle, R.anim.scale);
                    Puzzle.mThumbIds[ele].startAnimation(escala);

                }
            }
        });
    }

}

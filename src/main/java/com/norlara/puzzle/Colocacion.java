/*
 * Computes the top-left point at which a piece view should sit next to an anchor view that is
 * already placed, returning a new android.graphics.Point. Each point is built from the anchor's
 * layout bounds (getLeft, getTop, getRight, getBottom) and, where used, the piece's size, so both
 * views must already be laid out or these read as zero. The piece's Integer tag picks the
 * alignment, and any tag with no case in a method leaves the point at (0, 0). Three families
 * exist: overlap-based placement aligned by tag, a tagless one that abuts the anchor or steps back
 * a given distance, and a tag-keyed one that steps in whole multiples of a unit distance.
 */
package com.norlara.puzzle;

import android.graphics.Point;
import android.view.View;

/**
 * Holds no state, so one instance can serve every placement call.
 */
class Colocacion {

    /**
     * Places the piece to the left of the anchor with x = anchor left − piece width + overlap, so
     * the piece's right edge reaches solapamiento pixels into the anchor. Tags 0–2 share the
     * anchor's top, tags 4, 5, 6 and 8 are centred vertically on it, and tags 10–12 share its
     * bottom. Example: anchor left 200, top 100, height 80, piece 120×100, overlap 20 and tag 5
     * give x = 200 − 120 + 20 = 100 and y = 100 + (80 − 100)/2 = 90.
     */
    Point getColoca_izquierda(View pieza, View ancla, int solapamiento){
        Point coordLeft = new Point();
        // The tag is unboxed through an int cast, so a tag that is not an Integer throws
        // ClassCastException and a null tag throws NullPointerException.
        switch((int) pieza.getTag()){
            case 0:
                coordLeft.x = ancla.getLeft() - pieza.getWidth() + solapamiento;
                coordLeft.y = ancla.getTop();
                break;
            case 1:
                coordLeft.x = ancla.getLeft() - pieza.getWidth() + solapamiento;
                coordLeft.y = ancla.getTop();
                break;
            case 2:
                coordLeft.x = ancla.getLeft() - pieza.getWidth() + solapamiento;
                coordLeft.y = ancla.getTop();
                break;
            case 4:
                coordLeft.x = ancla.getLeft() - pieza.getWidth() + solapamiento;
                // Written as top − (piece − anchor)/2 here and as top + (anchor − piece)/2 in case
                // 5; Java division truncates toward zero, so both forms give the same centred y
                // for either sign of the difference.
                coordLeft.y = (ancla.getTop() - ((pieza.getHeight()-ancla.getHeight())/2));
                break;
            case 5:
                coordLeft.x = ancla.getLeft() - pieza.getWidth() + solapamiento;
                coordLeft.y = ancla.getTop() + ((ancla.getHeight() - pieza.getHeight())/2);
                break;
            case 6:
                coordLeft.x = ancla.getLeft() - pieza.getWidth() + solapamiento;
                coordLeft.y = ancla.getTop() - ((pieza.getHeight()-ancla.getHeight())/2);
                break;
            case 8:
                coordLeft.x = ancla.getLeft() - pieza.getWidth() + solapamiento;
                coordLeft.y = ancla.getTop() + ((ancla.getHeight() - pieza.getHeight())/2);
                break;
            case 10:
                coordLeft.x = ancla.getLeft() - pieza.getWidth() + solapamiento;
                // Bottom edges line up: anchor bottom 180 and piece height 100 give y = 80.
                coordLeft.y = ancla.getBottom() - pieza.getHeight();
                break;
            case 11:
                coordLeft.x = ancla.getLeft() - pieza.getWidth() + solapamiento;
                coordLeft.y = ancla.getBottom() - pieza.getHeight();
                break;
            case 12:
                coordLeft.x = ancla.getLeft() - pieza.getWidth() + solapamiento;
                coordLeft.y = ancla.getBottom() - pieza.getHeight();
                break;
        }
        return coordLeft;
    }

    /**
     * Mirrors the left placement with x = anchor right − overlap, so the piece's left edge starts
     * solapamiento pixels inside the anchor. Tags 1–3 align tops, tags 5, 6, 7 and 9 centre
     * vertically, and tags 11–13 align bottoms. Example: anchor right 320 and overlap 20 give x =
     * 300.
     */
    Point getColoca_derecha(View pieza, View ancla, int solapamiento) {
        Point coordRight = new Point();
        switch ((int) pieza.getTag()) {
            case 1:
                coordRight.x = ancla.getRight() - solapamiento;
                coordRight.y = ancla.getTop();
                break;
            case 2:
                coordRight.x = ancla.getRight() - solapamiento;
                coordRight.y = ancla.getTop();
                break;
            case 3:
                coordRight.x = ancla.getRight() - solapamiento;
                coordRight.y = ancla.getTop();
                break;
            case 5:
                coordRight.x = ancla.getRight() - solapamiento;
                coordRight.y = ancla.getTop() + ((ancla.getHeight() - pieza.getHeight()) / 2);
                break;
            case 6:
                coordRight.x = ancla.getRight() - solapamiento;
                coordRight.y = ancla.getTop() - ((pieza.getHeight() - ancla.getHeight()) / 2);
                break;
            case 7:
                coordRight.x = ancla.getRight() - solapamiento;
                coordRight.y = ancla.getTop() + ((ancla.getHeight() - pieza.getHeight()) / 2);
                break;
            case 9:
                coordRight.x = ancla.getRight() - solapamiento;
                coordRight.y = ancla.getTop() - ((pieza.getHeight() - ancla.getHeight()) / 2);
                break;
            case 11:
                coordRight.x = ancla.getRight() - solapamiento;
                coordRight.y = ancla.getBottom() - pieza.getHeight();
                break;
            case 12:
                coordRight.x = ancla.getRight() - solapamiento;
                coordRight.y = ancla.getBottom() - pieza.getHeight();
                break;
            case 13:
                coordRight.x = ancla.getRight() - solapamiento;
                coordRight.y = ancla.getBottom() - pieza.getHeight();
                break;
        }
        return coordRight;
    }

    /**
     * Places the piece below the anchor, its top edge solapamiento pixels above the anchor's
     * bottom. x aligns left edges for tags 4, 8 and 10, centres for tags 5, 6, 11 and 12, and
     * aligns right edges for tags 7, 9 and 13. Example: anchor right 320, piece width 120 and tag
     * 7 give x = 200.
     */
    Point getColoca_abajo(View pieza, View ancla, int solapamiento) {
        Point coordBottom = new Point();
        switch ((int) pieza.getTag()) {
            case 4:
                coordBottom.x = ancla.getLeft();
                coordBottom.y = ancla.getBottom() - solapamiento;
                break;
            case 5:
                coordBottom.x = ancla.getLeft() - ((pieza.getWidth() - ancla.getWidth()) / 2);
                coordBottom.y = ancla.getBottom() - solapamiento;
                break;
            case 6:
                coordBottom.x = ancla.getLeft() + ((ancla.getWidth() - pieza.getWidth()) / 2);
                coordBottom.y = ancla.getBottom() - solapamiento;
                break;
            case 7:
                coordBottom.x = ancla.getRight() - pieza.getWidth();
                coordBottom.y = ancla.getBottom() - solapamiento;
                break;
            case 8:
                coordBottom.x = ancla.getLeft();
                coordBottom.y = ancla.getBottom() - solapamiento;
                break;
            case 9:
                coordBottom.x = ancla.getRight() - pieza.getWidth();
                coordBottom.y = ancla.getBottom() - solapamiento;
                break;
            case 10:
                coordBottom.x = ancla.getLeft();
                coordBottom.y = ancla.getBottom() - solapamiento;
                break;
            case 11:
                coordBottom.x = ancla.getLeft() - ((pieza.getWidth() - ancla.getWidth()) / 2);
                coordBottom.y = ancla.getBottom() - solapamiento;
                break;
            case 12:
                coordBottom.x = ancla.getLeft() + ((ancla.getWidth() - pieza.getWidth()) / 2);
                coordBottom.y = ancla.getBottom() - solapamiento;
                break;
            case 13:
                coordBottom.x = ancla.getRight() - pieza.getWidth();
                coordBottom.y = ancla.getBottom() - solapamiento;
                break;
        }
        return coordBottom;
    }

    /**
     * Places the piece above the anchor with y = anchor top − piece height + overlap, so its
     * bottom dips solapamiento pixels into the anchor. x is left-aligned for tags 0, 4 and 8,
     * centred for tags 1, 2, 5 and 6, and right-aligned for tags 3, 7 and 9. Example: anchor top
     * 100, piece height 100 and overlap 20 give y = 20.
     */
    Point getColoca_arriba(View pieza, View ancla, int solapamiento) {
        Point coordTop = new Point();
        switch ((int) pieza.getTag()) {
            case 0:
                coordTop.x = ancla.getLeft();
                coordTop.y = ancla.getTop() - pieza.getHeight() + solapamiento;
                break;
            case 1:
                coordTop.x = ancla.getLeft() + ((ancla.getWidth() - pieza.getWidth()) / 2);
                coordTop.y = ancla.getTop() - pieza.getHeight() + solapamiento;
                break;
            case 2:
                coordTop.x = ancla.getLeft() - ((pieza.getWidth() - ancla.getWidth()) / 2);
                coordTop.y = ancla.getTop() - pieza.getHeight() + solapamiento;
                break;
            case 3:
                coordTop.x = ancla.getRight() - pieza.getWidth();
                coordTop.y = ancla.getTop() - pieza.getHeight() + solapamiento;
                break;
            case 4:
                coordTop.x = ancla.getLeft();
                coordTop.y = ancla.getTop() - pieza.getHeight() + solapamiento;
                break;
            case 5:
                coordTop.x = ancla.getLeft() - ((pieza.getWidth() - ancla.getWidth()) / 2);
                coordTop.y = ancla.getTop() - pieza.getHeight() + solapamiento;
                break;
            case 6:
                coordTop.x = ancla.getLeft() + ((ancla.getWidth() - pieza.getWidth()) / 2);
                coordTop.y = ancla.getTop() - pieza.getHeight() + solapamiento;
                break;
            case 7:
                coordTop.x = ancla.getRight() - pieza.getWidth();
                coordTop.y = ancla.getTop() - pieza.getHeight() + solapamiento;
                break;
            case 8:
                coordTop.x = ancla.getLeft();
                coordTop.y = ancla.getTop() - pieza.getHeight() + solapamiento;
                break;
            case 9:
                coordTop.x = ancla.getRight() - pieza.getWidth();
                coordTop.y = ancla.getTop() - pieza.getHeight() + solapamiento;
                break;
        }
        return coordTop;
    }

    /**
     * Tagless left placement: x steps back par_llena1 pixels from the anchor's left with tops
     * aligned and no overlap, so the piece abuts the anchor when par_llena1 equals its width.
     */
    Point getColoca_izquierda_1(View ancla, int par_llena1) {
        Point coordLeft = new Point();
        coordLeft.x = ancla.getLeft() - par_llena1;
        coordLeft.y = ancla.getTop();
        return coordLeft;
    }

    /**
     * The piece's left edge lands exactly on the anchor's right edge, tops aligned, with no
     * overlap and no use of the piece's size.
     */
    Point getColoca_derecha_1(View ancla) {
        Point coordRight = new Point();
        coordRight.x = ancla.getRight();
        coordRight.y = ancla.getTop();
        return coordRight;
    }

    /**
     * The piece's top lands exactly on the anchor's bottom, with left edges aligned.
     */
    Point getColoca_abajo_1(View ancla) {
        Point coordBottom = new Point();
        coordBottom.x = ancla.getLeft();
        coordBottom.y = ancla.getBottom();
        return coordBottom;
    }

    /**
     * Moves up par_llena1 from the anchor's top with left edges aligned, which abuts the anchor
     * when par_llena1 equals the piece height.
     */
    Point getColoca_arriba_1(View ancla, int par_llena1) {
        Point coordTop = new Point();
        coordTop.x = ancla.getLeft();
        coordTop.y = ancla.getTop() - par_llena1;
        return coordTop;
    }

    /**
     * Tag-keyed left placement for tags 0–7 in whole multiples of par_llena2 from the anchor's
     * left and top, ignoring the piece's own size. Example: anchor left 300, top 100, par_llena2
     * 50 and tag 4 give x = 300 − 100 = 200 and y = 100 + 50 = 150.
     */
    Point getColoca_izquierda_3(View pieza, View ancla, int par_llena2) {
        Point coordLeft = new Point();
        switch ((int) pieza.getTag()) {
            case 0:
                coordLeft.x = ancla.getLeft() - par_llena2;
                coordLeft.y = ancla.getTop();
                break;
            case 1:
                coordLeft.x = ancla.getLeft() - par_llena2 * 3;
                coordLeft.y = ancla.getTop();
                break;
            case 2:
                coordLeft.x = ancla.getLeft() - par_llena2 * 2;
                coordLeft.y = ancla.getTop();
                break;
            case 3:
                coordLeft.x = ancla.getLeft() - par_llena2 * 2;
                coordLeft.y = ancla.getTop();
                break;
            case 4:
                coordLeft.x = ancla.getLeft() - par_llena2 * 2;
                coordLeft.y = ancla.getTop() + par_llena2;
                break;
            case 5:
                coordLeft.x = ancla.getLeft() - par_llena2 * 2;
                coordLeft.y = ancla.getTop();
                break;
            case 6:
                coordLeft.x = ancla.getLeft() - (par_llena2);
                coordLeft.y = ancla.getTop() - par_llena2;
                break;
            case 7:
                coordLeft.x = ancla.getLeft() - par_llena2 * 3;
                coordLeft.y = ancla.getTop();
                break;
        }
        return coordLeft;
    }

    /**
     * Measures from the anchor's left edge, not its right, stepping one to three units of
     * par_llena2; tags 5 and 7 also shift y one unit up or down. Example: anchor left 300,
     * par_llena2 50 and tag 2 give x = 300 + 150 = 450.
     */
    Point getColoca_derecha_3(View pieza, View ancla, int par_llena2) {
        Point coordRight = new Point();
        switch ((int) pieza.getTag()) {
            case 0:
                coordRight.x = ancla.getLeft() + par_llena2 * 2;
                coordRight.y = ancla.getTop();
                break;
            case 1:
                coordRight.x = ancla.getLeft() + par_llena2;
                coordRight.y = ancla.getTop();
                break;
            case 2:
                coordRight.x = ancla.getLeft() + par_llena2 * 3;
                coordRight.y = ancla.getTop();
                break;
            case 3:
                coordRight.x = ancla.getLeft() + par_llena2 * 2;
                coordRight.y = ancla.getTop();
                break;
            case 4:
                coordRight.x = ancla.getLeft() + par_llena2 * 3;
                coordRight.y = ancla.getTop();
                break;
            case 5:
                coordRight.x = ancla.getLeft() + par_llena2 * 2;
                coordRight.y = ancla.getTop() - par_llena2;
                break;
            case 6:
                coordRight.x = ancla.getLeft() + par_llena2 * 2;
                coordRight.y = ancla.getTop();
                break;
            case 7:
                coordRight.x = ancla.getLeft() + par_llena2;
                coordRight.y = ancla.getTop() + par_llena2;
                break;
        }
        return coordRight;
    }

    /**
     * Tags 0–3 start exactly at the anchor's bottom with left edges aligned. Tags 4–7 start one
     * unit above it, and tags 5 and 7 also shift x one unit right or left. Example: anchor bottom
     * 200, par_llena2 50 and tag 5 give (left + 50, 150).
     */
    Point getColoca_abajo_3(View pieza, View ancla, int par_llena2) {
        Point coordBottom = new Point();
        switch ((int) pieza.getTag()) {
            case 0:
                coordBottom.x = ancla.getLeft();
                coordBottom.y = ancla.getBottom();
                break;
            case 1:
                coordBottom.x = ancla.getLeft();
                coordBottom.y = ancla.getBottom();
                break;
            case 2:
                coordBottom.x = ancla.getLeft();
                coordBottom.y = ancla.getBottom();
                break;
            case 3:
                coordBottom.x = ancla.getLeft();
                coordBottom.y = ancla.getBottom();
                break;
            case 4:
                coordBottom.x = ancla.getLeft();
                coordBottom.y = ancla.getBottom() - par_llena2;
                break;
            case 5:
                coordBottom.x = ancla.getLeft() + par_llena2;
                coordBottom.y = ancla.getBottom() - par_llena2;
                break;
            case 6:
                coordBottom.x = ancla.getLeft();
                coordBottom.y = ancla.getBottom() - par_llena2;
                break;
            case 7:
                coordBottom.x = ancla.getLeft() - (par_llena2);
                coordBottom.y = ancla.getBottom() - par_llena2;
                break;
        }
        return coordBottom;
    }

    /**
     * Moves up one to three units of par_llena2 from the anchor's top. Only tags 1 and 3 also
     * shift x, one unit left and right. Example: anchor top 400, par_llena2 50 and tag 5 give y =
     * 250.
     */
    Point getColoca_arriba_3(View pieza, View ancla, int par_llena2) {
        Point coordTop = new Point();
        switch ((int) pieza.getTag()) {
            case 0:
                coordTop.x = ancla.getLeft();
                coordTop.y = ancla.getTop() - par_llena2 * 2;
                break;
            case 1:
                coordTop.x = ancla.getLeft() - (par_llena2);
                coordTop.y = ancla.getTop() - par_llena2;
                break;
            case 2:
                coordTop.x = ancla.getLeft();
                coordTop.y = ancla.getTop() - par_llena2;
                break;
            case 3:
                coordTop.x = ancla.getLeft() + par_llena2;
                coordTop.y = ancla.getTop() - par_llena2 * 2;
                break;
            case 4:
                coordTop.x = ancla.getLeft();
                coordTop.y = ancla.getTop() - par_llena2 * 2;
                break;
            case 5:
                coordTop.x = ancla.getLeft();
                coordTop.y = ancla.getTop() - par_llena2 * 3;
                break;
            case 6:
                coordTop.x = ancla.getLeft();
                coordTop.y = ancla.getTop() - par_llena2 * 3;
                break;
            case 7:
                coordTop.x = ancla.getLeft();
                coordTop.y = ancla.getTop() - par_llena2 * 2;
                break;
        }
        return coordTop;
    }
}

/*
 * Sizes and places the Activity's button bar, its text bar and the views inside them, using
 * percentages of the two sizes given to the constructor. The _v methods put full-width bars at a
 * top offset chosen by the caller. The _h methods build side columns as wide as the space left on
 * each side of a centred area of the caller's size. Every method replaces the LayoutParams of
 * existing views found by id, so the Activity's content view must already hold those ids.
 */
package com.norlara.slider;

import android.app.Activity;
import android.content.Context;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.norlara.paintingspuzzleuno.R;

class CrearLayout {

    /**
     * Stored as a Context but cast to Activity for every lookup, so a context that is not an
     * Activity throws ClassCastException on the first call.
     */
    private Context context;
    /**
     * Width base in the vertical methods and the base of every size in setBotones_h; all derived
     * sizes use integer division and truncate.
     */
    private int pix;
    /**
     * Height base; pix2 / 100 is the one-percent gap added to the top margins.
     */
    private int pix2;

    CrearLayout(Context activity, int p1, int p2) {
        this.context = activity;
        this.pix = p1;
        this.pix2 = p2;
    }

    /**** Layout vertical ********/
    void setBotones_v(int separacion) {
        LayoutParams params;
        // With pix 1080 and pix2 1920 the bar is 1036 by 172 and sits separacion + 19 from the
        // top. Each button below is a 134 square, so the button size depends on pix2 alone.
        params = new RelativeLayout.LayoutParams((96 * pix) / 100, (9 * pix2) / 100);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.topMargin = separacion + pix2 / 100;
        RelativeLayout layout = ((Activity) context).findViewById(R.id.layoutBotones);
        layout.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams((7 * pix2) / 100, (7 * pix2) / 100);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ImageView iv = ((Activity) context).findViewById(R.id.botonConfig);
        iv.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams((7 * pix2) / 100, (7 * pix2) / 100);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The config button keeps the default left edge and this one goes to the right edge; both
        // are centred vertically in the bar.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv = ((Activity) context).findViewById(R.id.botonMostrar);
        iv.setLayoutParams(params);
    }

    void setTextos_v(int separacion) {
        LayoutParams params;
        // The text bar is half of pix wide. The chronometer is pinned to its right edge and the
        // touch text keeps the default left edge.
        params = new RelativeLayout.LayoutParams(pix / 2, (9 * pix2) / 100);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.topMargin = separacion + pix2 / 100;
        RelativeLayout layout = ((Activity) context).findViewById(R.id.layoutTextos);
        layout.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (7 * pix2) / 100);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        Chronometer cr = ((Activity) context).findViewById(R.id.chronometer1);
        cr.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (7 * pix2) / 100);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        TextView tv = ((Activity) context).findViewById(R.id.textToques);
        tv.setLayoutParams(params);
    }

    /***** Layout horizontal *********/
    void setBotones_h(int tamH, int tamV) {
        // sep is the space left on each side of a centred area tamH wide: with pix 1920 and tamH
        // 1200 it is 360, which becomes this column's width at the right edge.
        int sep = (pix - tamH) / 2;
        LayoutParams params = new RelativeLayout.LayoutParams(sep, tamV);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.topMargin = pix2 / 100;
        RelativeLayout layout = ((Activity) context).findViewById(R.id.layoutBotones);
        layout.setLayoutParams(params);

        // Here the buttons scale with pix instead of pix2 and sit top-centred and bottom-centred
        // in the column.
        params = new RelativeLayout.LayoutParams((7 * pix) / 100, (7 * pix) / 100);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        ImageView iv = ((Activity) context).findViewById(R.id.botonConfig);
        iv.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams((7 * pix) / 100, (7 * pix) / 100);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iv = ((Activity) context).findViewById(R.id.botonMostrar);
        iv.setLayoutParams(params);
    }

    void setTextos_h(int tamH, int tamV) {
        int sep = (pix - tamH) / 2;
        // With no alignment rule this column stays at the parent's left, opposite the button
        // column.
        LayoutParams params = new RelativeLayout.LayoutParams(sep, tamV);
        params.topMargin = 2 * pix2 / 100;
        RelativeLayout layout = ((Activity) context).findViewById(R.id.layoutTextos);
        layout.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (7 * pix2) / 100);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.bottomMargin = 2 * pix2 / 100;
        Chronometer cr = ((Activity) context).findViewById(R.id.chronometer1);
        cr.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (7 * pix2) / 100);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView tv = ((Activity) context).findViewById(R.id.textToques);
        tv.setLayoutParams(params);
    }
}

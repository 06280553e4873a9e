package com.norlara.slider;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a tile of Slider1 into the blank cell next to it. The views stay in their cells: the
 * drawable and the tag (the piece index) pass to the blank, and the touched cell becomes the blank.
 * With num_un_toque 1 a tap released on the tile moves it; with 0 the tile must be dragged toward
 * the blank by a third of its size. A mover returns 1 once per completed move, else 0.
 */
class MoverFichas {

	private Slider1 slider;
	/**
	 * Set on ACTION_DOWN and shared by every tile, so only one gesture is measured at a time.
	 */
	private float x_inicio, y_inicio;

	MoverFichas(Slider1 slider) {
		this.slider = slider;
	}

	int mover1(int id, View v, MotionEvent mov) {
		// mover1 to mover4 serve boards 3, 4, 5 and 6 columns wide.
		return mover(id, mov, 3);
	}

	int mover2(int id, View v, MotionEvent mov) {
		return mover(id, mov, 4);
	}

	int mover3(int id, View v, MotionEvent mov) {
		return mover(id, mov, 5);
	}

	int mover4(int id, View v, MotionEvent mov) {
		return mover(id, mov, 6);
	}

	private int mover(int id, MotionEvent mov, int columnas) {
		if (mov.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Raw screen coordinates, so the drag is measured from where the finger went down.
			x_inicio = mov.getRawX();
			y_inicio = mov.getRawY();
			return 0;
		}
		// Moves and cancels are ignored; only the release decides.
		if (mov.getActionMasked() != MotionEvent.ACTION_UP) {
			return 0;
		}
		int hueco = hueco();
		// Only a tile in the same row one cell away, or in the same column one row away.
		boolean vecina = (Math.abs(id - hueco) == 1 && id / columnas == hueco / columnas)
				|| Math.abs(id - hueco) == columnas;
		// With 4 columns, cells 3 and 4 differ by 1 but lie in rows 0 and 1, so they are not
		// neighbours.
		if (!vecina) {
			return 0;
		}
		if (slider.num_un_toque == 1) {
			float xx = mov.getX();
			float yy = mov.getY();
			// getX and getY are relative to the tile; releasing outside it cancels the tap.
			if (xx < 0 || yy < 0 || xx > slider.anchura_pieza || yy > slider.altura_pieza) {
				return 0;
			}
		} else {
			float dx = mov.getRawX() - x_inicio;
			float dy = mov.getRawY() - y_inicio;
			// A tile 90 pixels wide needs a 30-pixel drag.
			int ax = slider.anchura_pieza / 3;
			int ay = slider.altura_pieza / 3;
			// The drag must point toward the blank: a blank on the right needs dx of at least ax.
			if ((hueco == id + 1 && dx < ax) || (hueco == id - 1 && dx > -ax)
					|| (hueco == id + columnas && dy < ay) || (hueco == id - columnas && dy > -ay)) {
				return 0;
			}
		}
		// The source is cleared before the blank gets the drawable, so the drawable keeps the
		// callback of its new view.
		Drawable d = slider.principal[id].getDrawable();
		Object tag = slider.principal[id].getTag();
		slider.principal[id].setImageDrawable(null);
		// The touched cell becomes the blank by taking tag num_celdas - 1, the tag hueco()
		// searches for.
		slider.principal[id].setTag(slider.num_celdas - 1);
		slider.principal[hueco].setImageDrawable(d);
		slider.principal[hueco].setTag(tag);
		return 1;
	}

	private int hueco() {
		for (int i = 0; i < slider.principal.length; i++) {
			// Every cell's tag must be an Integer; a null tag throws here.
			if ((Integer) slider.principal[i].getTag() == slider.num_celdas - 1) {
				return i;
			}
		}
		return -1;
	}
}

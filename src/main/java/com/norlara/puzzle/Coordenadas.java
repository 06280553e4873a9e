package com.norlara.puzzle;

// tipo de cada ficha y su posicion en el puzzle resuelto
class Coordenadas {

	/**
	 * Mask type of piece j on an r by r board, r = sqrt(num_piezas), always even. Styles 0, 2 and 4
	 * share one layout: corners 0, 3, 10 and 13; top edge 1 and 2, bottom edge 11 and 12; left edge
	 * 4 and 8, right edge 7 and 9; inside 5 and 6, alternating along rows and columns. With r = 6
	 * the first two rows are 0,1,2,1,2,3 and 4,5,6,5,6,7. Style 3 tiles the board with four turned
	 * T shapes in a pattern that repeats every four rows and columns.
	 */
	int getPieza(int estilo, int num_piezas, int j) {
		// The cast truncates, so num_piezas is meant to be a perfect square: 36 gives r = 6, and
		// 40 would also give 6.
		int r = (int) Math.sqrt(num_piezas);
		int fila = j / r;
		int columna = j % r;
		if (estilo == 3) {
			int[][] tipos = {{0, 1, 2, 3}, {4, 5, 6, 7}, {2, 3, 0, 1}, {6, 7, 4, 5}};
			// Independent of r: with r = 6, j = 9 is row 1, column 3, type 7.
			return tipos[fila % 4][columna % 4];
		}
		boolean primera = columna == 0;
		boolean ultima = columna == r - 1;
		boolean impar = columna % 2 == 1;
		if (fila == 0) {
			return primera ? 0 : ultima ? 3 : impar ? 1 : 2;
		} else if (fila == r - 1) {
			return primera ? 10 : ultima ? 13 : impar ? 11 : 12;
		} else if (fila % 2 == 1) {
			return primera ? 4 : ultima ? 7 : impar ? 5 : 6;
		}
		// Even inner rows swap 5 and 6, so each inside type differs from the one above it.
		return primera ? 8 : ultima ? 9 : impar ? 6 : 5;
	}

	// Neighbours overlap by margen: the piece starts margen before the right edge of the one on its left.
	int coordenadas_x(int margen, int anchura_anterior, int x_anterior) {
		return x_anterior + anchura_anterior - margen;
	}

	// The same downwards from the piece above; the column does not change the overlap.
	int coordenadas_y(int margen, int columna, int altura_arriba, int y_arriba) {
		return y_arriba + altura_arriba - margen;
	}

	// Style 3: the box of an odd type starts one unit inside the box of the piece on its left.
	int coordenadas_x_3(int unidad, int anchura_anterior, int x_anterior, int tipo) {
		// With x_anterior 100, anchura_anterior 80 and unidad 10, an odd type starts at 170 and an
		// even one at 180.
		return x_anterior + anchura_anterior - (tipo % 2 == 1 ? unidad : 0);
	}

	// Style 3: the box of types 4 to 7 starts one unit inside the box of the piece above.
	int coordenadas_y_3(int unidad, int altura_arriba, int y_arriba, int tipo) {
		return y_arriba + altura_arriba - (tipo >= 4 ? unidad : 0);
	}
}

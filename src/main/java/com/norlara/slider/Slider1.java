/*
 * Runs a sliding-tile puzzle on one picture. The picture comes from a drawable resource or a file,
 * is scaled to fit above an adaptive banner ad, and is cut into a square grid of tiles shown by
 * one ImageView per cell. Tile order comes from OrdenPiezas or from a saved row in the SQLite
 * table Partidas3. Touches go to MoverFichas by grid size; each reported move reaches
 * comprobar_final, which counts moves, starts the clock and detects the solved state. number,
 * mThumbIds, copia, principal and timeWhenStopped are shared by creation, redecoration in cambiar,
 * checking, saving and the lifecycle callbacks.
 */
package com.norlara.slider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Animaciones;
import com.norlara.main_activity.Cargar;
import com.norlara.main_activity.Crono;
import com.norlara.main_activity.Fondo;
import com.norlara.main_activity.Sonido;
import com.norlara.main_activity.Tamanos;
import com.norlara.main_activity.UsuariosSQLiteHelper;
import com.norlara.paintingspuzzleuno.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * NewApi lint is suppressed for the whole activity, so newer calls such as setBackground are not
 * flagged.
 */
@SuppressLint("NewApi")
public class Slider1 extends Activity {
	SharedPreferences prefs;
	/**
	 * Current drawable for each tile number, the piece whose home is cell of that index; cambiar
	 * swaps in relief or numbered versions, and it is set to null once solved.
	 */
	private Drawable[] mThumbIds;
	static Drawable d;
	/**
	 * Plain cut pieces by tile number, kept so cambiar always rebuilds decorations from the bare
	 * image instead of stacking them.
	 */
	private Drawable[] copia;
	Sonido sonido;
	String nombre_imagen, nombre_imagen_corto;
	/**
	 * orientacion is 1 for portrait and 2 for landscape; es_foto 0 means nombre_imagen is a
	 * drawable name, otherwise a file path; para_cargar 1 means saves update row rowid.
	 */
	int x, y, es_config, orientacion, anchura, altura, anchura_pieza,
			altura_pieza, rowid, es_foto, para_cargar, num_relieve, num_mostrar_numeros, num_un_toque;
	/**
	 * Set by the MoverFichas call for each touch; a value of 1 makes onTouch run comprobar_final.
	 */
	public int finaliza, num_sonido;
	/**
	 * Becomes true on the first counted move, when the chronometer is first started.
	 */
	boolean iniciado = false;
	Point[] x_y;
	/**
	 * One view per grid cell: id is the cell index and tag is the tile number currently in that
	 * cell, so a cell is in place when id equals tag.
	 */
	ImageView[] principal;
	Chronometer mChronometer;
	/**
	 * Chronometer value from crono.cronometro_stop, handed back to cronometro_reStar on resume;
	 * also the tiempo column when saving or loading.
	 */
	long timeWhenStopped = 0;
	/**
	 * Count of non-blank cells in place at the last check, stored as colocadas when saving.
	 */
	int num_celdas, valor_colocadas, version_tabla;

	public boolean abierta;
	TextView text_toques;
	/**
	 * toques counts moves; valor_division_bitmap is tiles per side, equal to columnas; pix and
	 * pix2 are screen width and height in pixels.
	 */
	int toques = 0, valor_division_bitmap, pix, pix2, num_size;
	public int mostrar_fondo;
	RelativeLayout grind_layout;
	public int columnas, posicion_color, num_color_fondo;
	Bitmap original, resizedBitmap;
	private AdView adView;

	String MY_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";


	ImageView boton_mostrar, boton_menu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.slider);
		prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

		// Cell count must be a perfect square the touch switch knows (9, 16, 25 or 36); the
		// default 16 gives a 4 by 4 grid.
		num_celdas = prefs.getInt("num_celdas", 16);
		num_sonido = prefs.getInt("num_sonido", 1);
		num_relieve = prefs.getInt("num_relieve", 1);
		num_mostrar_numeros = prefs.getInt("num_mostrar_numeros", 0);
		num_un_toque = prefs.getInt("num_un_toque", 1);

		// Passed to UsuariosSQLiteHelper as the database version in both cargar and salvar.
		version_tabla = 2;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras nombre_imagen stays null and es_foto and para_cargar stay 0.
			nombre_imagen = extras.getString("nombre_imagen");
			es_foto = extras.getInt("es_foto", 0);
			para_cargar = extras.getInt("para_cargar", 0);
		}
		posicion_color = prefs.getInt("posicion_color", 0);
		num_color_fondo = prefs.getInt("num_color_fondo", -2);

		if (es_foto == 0) {
			original = BitmapFactory.decodeResource(this.getResources(), this.getResources().getIdentifier(nombre_imagen,
					"drawable", this.getPackageName()));
		} else {
			original = BitmapFactory.decodeFile(nombre_imagen);
		}
		// A picture wider than tall locks landscape; a square or taller picture locks portrait.
		if (original.getWidth() > original.getHeight()) {
			orientacion = 2;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			orientacion = 1;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		pix = getResources().getDisplayMetrics().widthPixels;
		pix2 = getResources().getDisplayMetrics().heightPixels;

		adView = new AdView(this);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		// Adaptive banner width is given in dp, so pixels are divided by density, e.g. 1080 px at
		// density 3 gives 360 dp.
		int adWidth = (int) (widthPixels / density);
		AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
		adView.setAdUnitId(MY_AD_UNIT_ID);
		adView.setAdSize(adSize);
		LinearLayout layout = findViewById(R.id.mainLayout);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// Banner height in pixels, reserved by cargarimagen when fitting the board.
		int altura_banner = adSize.getHeightInPixels(this);

		principal = new ImageView[num_celdas];
		mThumbIds = new Drawable[num_celdas];
		copia = new Drawable[num_celdas];

		// Truncated square root, e.g. 16 cells gives 4 columns.
		columnas = (int) Math.sqrt(num_celdas);
		valor_division_bitmap = (int) Math.sqrt(num_celdas);

		mostrar_fondo = prefs.getInt("mostrar_fondo", 1);
		new Fondo().setFondo(Slider1.this, mostrar_fondo, orientacion);

		Matrix matrix = new Matrix();
		// Must run before the pieces are cut, since it sets anchura_pieza, altura_pieza,
		// grind_layout and the scaled original.
		cargarimagen(altura_banner);
		// Last path segment, e.g. a path ending in /a.jpg gives a.jpg; a resource name without
		// slashes is kept whole.
		String[] items = nombre_imagen.split("/");
		nombre_imagen_corto = items[items.length - 1];
		boton_menu = findViewById(R.id.botonConfig);
		// Opens the reset window once the puzzle is solved, otherwise the settings window, both
		// sized from the screen.
		boton_menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				es_config = 1;
				set_visible(0, 0);
				VentanaConfigSlider vC = new VentanaConfigSlider(Slider1.this);
				if (terminado) {
					vC.crea_reset(pix, pix2);
				} else {
					vC.creaConfig(pix, pix2);
				}
			}
		});
		boton_mostrar = findViewById(R.id.botonMostrar);
		boton_mostrar.setImageResource(R.drawable.lupa);
		boton_mostrar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggles the help picture between hidden (0) and shown (1).
				if (num_imagen_ayuda == 0) {
					num_imagen_ayuda = 1;
				} else {
					num_imagen_ayuda = 0;
				}
				Acciones acc = new Acciones();
				acc.imagen_ayuda_slider(Slider1.this, num_imagen_ayuda, nombre_imagen, es_foto, anchura, altura);

			}
		});
		// One dp in pixels; the frame is 1 dp larger on every side and its top margin is 1 dp
		// above the board's pix2 / 100, so it surrounds the board.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		RelativeLayout lay_border = findViewById(R.id.layoutMarco);
		RelativeLayout.LayoutParams paramsb = new RelativeLayout.LayoutParams(anchura + (2 * px),
				altura + (2 * px));
		paramsb.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		paramsb.topMargin = (pix2 / 100) - px;
		lay_border.setLayoutParams(paramsb);
		num_size = (6 * anchura) / 100 - columnas;
		Tamanos size_fuente = new Tamanos();

		mChronometer = findViewById(R.id.chronometer1);
		mChronometer.setGravity(Gravity.CENTER);
		mChronometer.setTextSize(size_fuente.size_fuente(Slider1.this));
		mChronometer.setTextColor(num_color_fondo);

		text_toques = findViewById(R.id.textToques);
		text_toques.setGravity(Gravity.CENTER);
		text_toques.setTextSize(size_fuente.size_fuente(Slider1.this));
		text_toques.setText(String.valueOf(toques));
		text_toques.setTextColor(num_color_fondo);

		int num_cronometro = prefs.getInt("num_cronometro", 1);
		// crono must exist before cargar runs, since cargar calls crono.set_valor.
		crono = new Crono();
		crono.visibilidad(Slider1.this, num_cronometro);
		MoverFichas moverFichas = new MoverFichas(Slider1.this);
		OrdenPiezas ordenPiezas = new OrdenPiezas();
		// A resumed game restores number from the database; a new one gets a fresh order from
		// OrdenPiezas with mode 3.
		if (para_cargar == 1) {
			cargar();
		} else {
			number = ordenPiezas.inicio_serie(Slider1.this, num_celdas, 3);
		}

		x_y = new Point[num_celdas];
		// Gives the top-left pixel of each cell from the piece size, in cell index order.
		CortarBitmap cortar_Bitmap = new CortarBitmap(anchura_pieza, altura_pieza);
		x_y = cortar_Bitmap.inicio(num_celdas);
		for (int i = 0; i < mThumbIds.length; i++) {
			x = x_y[i].x;
			y = x_y[i].y;

			// Piece i is cut at cell i's position, so tile number i belongs in cell i.
			resizedBitmap = Bitmap.createBitmap(original, x, y, anchura_pieza, altura_pieza, matrix, true);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resizedBitmap);
			d = bitmapDrawable;
			copia[i] = d;
			mThumbIds[i] = d;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(anchura_pieza, altura_pieza);
			params.topMargin = y;
			params.leftMargin = x;

			principal[i] = new ImageView(Slider1.this);
			principal[i].setId(i);
			principal[i].setTag(number[i]);
			principal[i].setLayoutParams(params);
			grind_layout.addView(principal[i]);
			principal[i].setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent mov) {
					// Once solved, touches are not consumed and no move is made.
					if (terminado) {
						return false;
					}
					int id = v.getId();
					// Each grid size has its own move routine; other counts leave finaliza
					// unchanged.
					switch (num_celdas) {
					case 9:
						finaliza = moverFichas.mover1(id, v, mov);
						break;
					case 16:
						finaliza = moverFichas.mover2(id, v, mov);
						break;
					case 25:
						finaliza = moverFichas.mover3(id, v, mov);
						break;
					case 36:
						finaliza = moverFichas.mover4(id, v, mov);
						break;
					}
					if (finaliza == 1) {
						comprobar_final();
					}

					return true;
				}

			});
		}
		// The highest tile number is the blank: its cell shows no image, which also means it never
		// matches any mThumbIds entry in cambiar.
		int ultima = (num_celdas - 1);

		for (int i = 0; i < mThumbIds.length; i++) {
			// Cell i shows the tile it holds, e.g. number[0] = 5 puts piece 5 in the top-left
			// cell.
			principal[i].setImageDrawable(mThumbIds[number[i]]);
			if (number[i] == ultima) {
				principal[i].setImageDrawable(null);
				principal[i].setId(i);

			}

		}
		// All pieces are separate bitmaps by now, so the scaled source is released.
		if (original != null) {
			original.recycle();
		}
		// resizedBitmap still refers to the last piece cut, the blank tile's piece, which no cell
		// shows.
		if (resizedBitmap != null) {
			resizedBitmap.recycle();
		}
		sonido = new Sonido();
		sonido.crear_soundPool(Slider1.this);
		// Applies the relief and number settings to the tiles just placed.
		cambiar();
		setColor_menu();
		colorFuente();

	}

	/**
	 * Stores p as the config state and lets Animaciones animate the layout with i and p.
	 */
	void set_visible(int i, int p) {
		es_config = p;
		Animaciones ani = new Animaciones();
		ani.anim_layout(Slider1.this, i, p);

	}

	/**
	 * Colors both buttons from the background settings; after solving, the help button also takes
	 * the icon_mostrar_1 image.
	 */
	public void setColor_menu() {

		Acciones accion = new Acciones();
		int color_fondo = accion.getColor_fondo_boton(mostrar_fondo, num_color_fondo, posicion_color);

		accion.imageMenu(Slider1.this, boton_menu, num_color_fondo, posicion_color, mostrar_fondo, "icon_menu");
		if (terminado) {
			accion.imageMenu(Slider1.this, boton_mostrar, num_color_fondo, posicion_color, mostrar_fondo, "icon_mostrar_1");
		}
		boton_mostrar.setBackground(Acciones.devuelve_state(0, color_fondo));
		boton_menu.setBackground(Acciones.devuelve_state(0, color_fondo));


	}

	/**
	 * Uses one text color for the move count and clock, then lets Acciones recolor the board.
	 */
	public void colorFuente() {
		int color_fuente = Acciones.color_texto(mostrar_fondo, num_color_fondo, posicion_color);

		text_toques.setTextColor(color_fuente);
		mChronometer.setTextColor(color_fuente);

		Acciones.color_grind(Slider1.this, num_color_fondo, mostrar_fondo);
	}

	/**
	 * Redraws every shown tile for the current relief and number settings, and can be rerun after
	 * they change. For each cell it finds the tile it shows by reference comparison with
	 * mThumbIds, rebuilds that tile from copia so decorations never accumulate, and stores the
	 * result back in mThumbIds so later calls still match. Setting j to 60 leaves the inner loop,
	 * since grids have at most 36 cells.
	 */
	public void cambiar() {
		Bitmap relieveBitmap = null;
		Bitmap resultBitmap = null;
		int idDrawable;

		if (num_relieve == 1 && num_mostrar_numeros == 0) {
			for (int i = 0; i < copia.length; i++) {
				for (int j = 0; j < copia.length; j++) {
					if (principal[i].getDrawable() == mThumbIds[j]) {
						// Draws the plain piece, then the relief image scaled to piece size on top
						// of it, into a new bitmap of the same size.
						Bitmap cortadaBitmap = ((BitmapDrawable) copia[j]).getBitmap();
						idDrawable = getResources().getIdentifier("relieve_vertical_1", "drawable", getPackageName());

						relieveBitmap = BitmapFactory.decodeResource(getResources(), idDrawable);
						resultBitmap = Bitmap.createScaledBitmap(relieveBitmap, anchura_pieza, altura_pieza, true);
						Bitmap bmOverlay = Bitmap.createBitmap(cortadaBitmap.getWidth(), cortadaBitmap.getHeight(),
								cortadaBitmap.getConfig());
						Canvas canvas = new Canvas(bmOverlay);
						canvas.drawBitmap(cortadaBitmap, new Matrix(), null);
						canvas.drawBitmap(resultBitmap, new Matrix(), null);

						BitmapDrawable drawable = new BitmapDrawable(getResources(), bmOverlay);
						d = drawable;
						mThumbIds[j] = d;

						principal[i].setImageDrawable(mThumbIds[j]);
						j = 60;
					}

				}
			}
		} else if (num_relieve == 0 && num_mostrar_numeros == 0) {
			for (int i = 0; i < copia.length; i++) {
				for (int j = 0; j < copia.length; j++) {
					if (principal[i].getDrawable() == mThumbIds[j]) {
						// Relief and numbers off: the plain piece is restored.
						mThumbIds[j] = copia[j];
						principal[i].setImageDrawable(mThumbIds[j]);
						j = 60;
					}

				}
			}
		} else if (num_relieve == 1 && num_mostrar_numeros == 1) {
			// Number text size is the num_size setting in dp (20 by default); stroke is 2 dp and
			// the text sits 4 dp in from the left and top.
			int px_texto = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, prefs.getInt("num_size", 20), getResources().getDisplayMetrics());
			int stroke_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
			int paddingR_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

			for (int i = 0; i < copia.length; i++) {
				for (int j = 0; j < copia.length; j++) {
					if (principal[i].getDrawable() == mThumbIds[j]) {
						Bitmap bitmap_recortar = ((BitmapDrawable) copia[j]).getBitmap();
						idDrawable = getResources().getIdentifier("relieve_vertical_1", "drawable", getPackageName());

						relieveBitmap = BitmapFactory.decodeResource(getResources(), idDrawable);
						resultBitmap = Bitmap.createScaledBitmap(relieveBitmap, anchura_pieza, altura_pieza, true);
						Bitmap bmOverlay = Bitmap.createBitmap(bitmap_recortar.getWidth(), bitmap_recortar.getHeight(),
								bitmap_recortar.getConfig());
						Canvas canvas = new Canvas(bmOverlay);
						canvas.drawBitmap(bitmap_recortar, new Matrix(), null);
						canvas.drawBitmap(resultBitmap, new Matrix(), null);

						BitmapDrawable drawable = new BitmapDrawable(getResources(), bmOverlay);
						d = drawable;
						mThumbIds[j] = d;

						// The relief-covered tile becomes the base onto which the number is drawn.
						Bitmap bitmapOrg = ((BitmapDrawable) mThumbIds[j]).getBitmap();

						Bitmap dest = Bitmap.createBitmap(anchura_pieza, altura_pieza, bitmapOrg.getConfig());
						Canvas cs = new Canvas(dest);
						float dx = 0.0f, dy = 0.0f;
						cs.drawBitmap(bitmapOrg, dx, dy, null);

						Paint tPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
						tPaint1.setColor(Color.WHITE);

						tPaint1.setTextSize(px_texto);
						tPaint1.setStyle(Paint.Style.FILL);
						Rect bounds = new Rect();
						// Labels are one-based tile numbers, e.g. tile 0 shows 1; the bounds last
						// measured, for i + 1, set the baseline height.
						tPaint1.getTextBounds(String.valueOf(j + 1), 0, String.valueOf(j + 1).length(), bounds);
						Paint tPaint2 = new Paint();
						tPaint2.setStyle(Paint.Style.STROKE);
						tPaint2.setTextSize(px_texto);
						tPaint2.setStrokeWidth(stroke_px);
						tPaint2.setColor(0xff333333);
						tPaint2.getTextBounds(String.valueOf(i + 1), 0, String.valueOf(i + 1).length(), bounds);
						// Dark outline drawn first, then the white fill over it, so the number
						// stays readable on light and dark areas.
						cs.drawText(String.valueOf(j + 1), dx+paddingR_px, (dy + bounds.height())+paddingR_px, tPaint2);
						cs.drawText(String.valueOf(j + 1), dx+paddingR_px, (dy + bounds.height())+paddingR_px, tPaint1);
						BitmapDrawable drawable1 = new BitmapDrawable(getResources(), dest);
						d = drawable1;
						mThumbIds[j] = d;
						principal[i].setImageDrawable(mThumbIds[j]);
						j = 60;
					}

				}
			}
		} else if (num_relieve == 0 && num_mostrar_numeros == 1) {
			int px_texto = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, prefs.getInt("num_size", 20), getResources().getDisplayMetrics());
			int stroke_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
			int paddingR_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

			for (int i = 0; i < copia.length; i++) {
				for (int j = 0; j < copia.length; j++) {
					if (principal[i].getDrawable() == mThumbIds[j]) {

						// Numbers without relief: the label goes straight onto the plain piece.
						Bitmap cortadaBitmap = ((BitmapDrawable) copia[j]).getBitmap();

						Bitmap dest = Bitmap.createBitmap(anchura_pieza, altura_pieza, cortadaBitmap.getConfig());
						Canvas cs = new Canvas(dest);
						float dx = 0.0f, dy = 0.0f;
						cs.drawBitmap(cortadaBitmap, dx, dy, null);
						Paint tPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);

						Rect bounds = new Rect();
						tPaint1.setColor(Color.WHITE);

						tPaint1.setTextSize(px_texto);
						tPaint1.setStyle(Paint.Style.FILL);
						tPaint1.getTextBounds(String.valueOf(j + 1), 0, String.valueOf(j + 1).length(), bounds);
						Paint tPaint2 = new Paint();
						tPaint2.setStyle(Paint.Style.STROKE);
						tPaint2.setTextSize(px_texto);
						tPaint2.setStrokeWidth(stroke_px);
						tPaint2.setColor(0xff333333);
						tPaint2.getTextBounds(String.valueOf(i + 1), 0, String.valueOf(i + 1).length(), bounds);
						cs.drawText(String.valueOf(j + 1), dx+paddingR_px, dy + bounds.height()+paddingR_px, tPaint2);
						cs.drawText(String.valueOf(j + 1), dx+paddingR_px, (dy + bounds.height())+paddingR_px, tPaint1);
						BitmapDrawable drawable = new BitmapDrawable(getResources(), dest);
						d = drawable;
						mThumbIds[j] = d;
						principal[i].setImageDrawable(mThumbIds[j]);
						j = 60;
					}
				}
			}
		}

		// Only the last decoded relief bitmap and its scaled copy are released here, once they are
		// drawn into the overlays.
		if (relieveBitmap != null) {
			relieveBitmap.recycle();
		}
		if (resultBitmap != null) {
			resultBitmap.recycle();
		}

	}

	/**
	 * Tile number held by each cell, in cell order; the blank is num_celdas - 1.
	 */
	int[] number;

	int num_imagen_ayuda;

	/**
	 * Fits a 3:4 board, then makes the piece sizes even and the board an exact multiple of them.
	 * Portrait example: pix 1080, pix2 1920, banner 150 gives a limit of 1559; width 972 gives
	 * height 1292, which fits; pieces 243 and 323 become 242 and 322, so the board is 968 by 1288.
	 */
	public void cargarimagen(int altura_banner) {
		int altura_pantalla;
		if (orientacion == 2) {
			// Landscape keeps the height under the screen minus the banner and 6 percent,
			// shrinking height and recomputing width at 1.33 times it.
			altura_pantalla = pix2 - (altura_banner + pix2 * 6 / 100);
			altura = pix2 - pix2 * 6 / 100 - pix * 7 / 100;
			anchura = (altura * 133) / 100;
			while (altura > altura_pantalla) {
				altura--;
				anchura = (altura * 133) / 100;
			}
			CrearLayout cl = new CrearLayout(Slider1.this, pix, pix2);
			cl.setBotones_h(anchura, altura);
			cl.setTextos_h(anchura, altura);

		} else {
			// Portrait starts at 90 percent of the screen width and shrinks the width until the
			// height, 1.33 times it, fits.
			altura_pantalla = pix2 - (pix2 * 11 / 100 + altura_banner);
			anchura = pix * 90 / 100;
			altura = (anchura * 133) / 100;
			while (altura > altura_pantalla) {
				anchura--;
				altura = (anchura * 133) / 100;
			}
			CrearLayout cl = new CrearLayout(Slider1.this, pix, pix2);
			cl.setBotones_v(altura);
			cl.setTextos_v(altura);
		}
		anchura_pieza = anchura / valor_division_bitmap;
		altura_pieza = altura / valor_division_bitmap;
		if ((altura_pieza % 2) != 0) {
			altura_pieza = altura_pieza - 1;
		}
		if ((anchura_pieza % 2) != 0) {
			anchura_pieza = anchura_pieza - 1;
		}
		anchura = anchura_pieza * valor_division_bitmap;
		altura = altura_pieza * valor_division_bitmap;
		// Scaling to the exact board size lets the pieces tile it with no leftover pixels.
		original = Bitmap.createScaledBitmap(original, anchura, altura, true);
		grind_layout = findViewById(R.id.grindLayout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(anchura, altura);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// The frame's top margin in onCreate is derived from this one.
		params.topMargin = pix2 / 100;
		grind_layout.setLayoutParams(params);
	}

	Crono crono;

	/**
	 * Runs after each move reported by MoverFichas: starts the clock on the first move, updates
	 * the move count and tests for the solved board.
	 */
	public void comprobar_final() {
		finaliza = 0;
		if (!iniciado) {
			crono.cronometro_reStar(Slider1.this, timeWhenStopped, 3);
			iniciado = true;
		}
		toques = toques + 1;
		text_toques.setText(String.valueOf(toques));

		valor_colocadas = 0;
		// Checks every cell but the last; with all num_celdas - 1 in place the blank must be in
		// the last cell, e.g. 15 matches on a 16-cell board means solved.
		for (int i = 0; i < mThumbIds.length - 1; i++) {
			if ((principal[i].getId()) == ((Integer) principal[i].getTag())) {
				valor_colocadas = valor_colocadas + 1;
			}
		}
		if (valor_colocadas != (num_celdas - 1)) {
			sonido.reproducir_mover(num_sonido);

		} else {
			sonido.reproducir_final(num_sonido);

			mThumbIds = null;
			copia = null;
			int record = 0;
			Cargar cargar = new Cargar(Slider1.this);
			timeWhenStopped = crono.cronometro_stop(Slider1.this);

			// timeWhenStopped is reused here as elapsed seconds for the record.
			// Turns the stopped chronometer value into whole seconds. The minus sign assumes
			// cronometro_stop returns a non-positive offset, e.g. -83500 ms becomes 83 s.
			timeWhenStopped = (timeWhenStopped / 1000) * -1;

			// A finished game loaded from a saved row has that row deleted.
			if (para_cargar == 1) {
				cargar.eliminar_registro(rowid, 3);
				para_cargar = 0;
			}

			// Counts completions per picture and size, e.g. a.jpg with 16 cells gives a.jpg_16.
			cargar.sumar_hecho(nombre_imagen_corto + "_" + num_celdas, 3);
			int valor_actual = cargar.getValores(num_celdas, Slider1.this, 3);
			// A stored best of 0 means none yet, so the first finish is always a record; otherwise
			// only a lower time replaces it, along with the move count.
			if (timeWhenStopped < valor_actual || valor_actual == 0) {
				cargar.setValores(Slider1.this, num_celdas, timeWhenStopped, toques, 3);
				record = 1;
			}

			terminado = true;

			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			if (v != null) {
				v.vibrate(500);
			}
			// The banner is destroyed and its container emptied once the game ends.
			if (adView != null) {
				adView.destroy();
				adView = null;
			}
			LinearLayout l = findViewById(R.id.mainLayout);
			l.removeAllViews();
			// The clock is made visible for the final window even if the setting hid it.
			crono.visibilidad(Slider1.this, 1);
			new VentanaFinal().ventana_final(Slider1.this, record, 3, orientacion);

		}
	}

	boolean terminado = false;

	/**
	 * Restores the tile order and clock value of saved row rowid. Only the last row read is kept.
	 * serie is stripped of brackets and split on commas; the trailing comma that salvar writes
	 * adds no entry, and unparsable entries stay 0.
	 */
	public void cargar() {

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			rowid = extras.getInt("rowid", 0);
		}

		String df = null;
		UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(this, "DBPuntuacion", null, version_tabla);

		SQLiteDatabase db = usdbh.getWritableDatabase();

		if (db != null) {

			Cursor c = null;
			c = db.query("Partidas3", new String[] { "relieve", "serie", "tiempo" }, "rowid=?",
					new String[] { String.valueOf(rowid) }, null, null, null);
			if (c.moveToFirst()) {
				do {
					df = c.getString(1);
					timeWhenStopped = (c.getLong(2));
				} while (c.moveToNext());
			}
			c.close();
			db.close();
		}
		String[] values = new String[0];
		if (df != null) {
			df = df.replaceAll("\\[", "");
			df = df.replaceAll("]", "");
			values = df.split(",");
		}
		number = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			try {
				number[i] = Integer.parseInt(values[i]);
			} catch (NumberFormatException nfe) {
			}
		}
		// Shows the restored time before the first move starts the clock.
		crono.set_valor(Slider1.this, timeWhenStopped);
	}

	/**
	 * Saves the current board, time and placed count to Partidas3. Resource pictures are stored by
	 * resource name, photos by file name only.
	 */
	public void salvar() {

		String nombre;
		if (es_foto == 0) {
			nombre = nombre_imagen;
		} else {
			nombre = nombre_imagen_corto;
		}
		String misValores = "";
		// Tags in cell order with a trailing comma, e.g. 3,0,1,2, as cargar expects.
		for (ImageView p : principal) {
			misValores = misValores + p.getTag() + ",";
		}

		Date date = Calendar.getInstance().getTime();

		Locale local = this.getResources().getConfiguration().locale;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy  MM-dd  HH:mm", local);

		String formattedDate = simpleDateFormat.format(date);

		// The time the clock shows now; a clock not yet started keeps the loaded or zero time.
		if (iniciado) {
			timeWhenStopped = crono.cronometro_stop(Slider1.this);
			crono.cronometro_reStar(Slider1.this, timeWhenStopped, 3);
		}
		UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(this, "DBPuntuacion", null, version_tabla);

		SQLiteDatabase db = usdbh.getWritableDatabase();
		// Insertamos los datos en la tabla Partidas3
		if (db != null) {
			ContentValues valores = new ContentValues();
			valores.put("piezas", num_celdas);
			valores.put("relieve", num_relieve);
			valores.put("nombre", nombre);
			valores.put("serie", misValores);
			valores.put("tiempo", timeWhenStopped);
			valores.put("fecha", formattedDate);
			valores.put("colocadas", valor_colocadas);
			// A loaded or already saved game overwrites its own row; a new one inserts and reads
			// back the highest id so later saves update that row.
			if (para_cargar == 1) {
				db.update("Partidas3", valores, "id=" + rowid, null);
			} else {
				db.insert("Partidas3", null, valores);
				Cursor c = db.rawQuery("SELECT id FROM Partidas3 ORDER BY id DESC LIMIT 1", null);

				if (c.moveToFirst()) {
					rowid = c.getInt(0);
					para_cargar = 1;
				}
				c.close();
			}

			db.close();

			Toast.makeText(Slider1.this, getResources().getString(R.string.salvado), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Keeps the clock value so onResume can restart from it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (iniciado) {
			timeWhenStopped = crono.cronometro_stop(Slider1.this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (iniciado) {
			timeWhenStopped = crono.cronometro_stop(Slider1.this);
		}
	}

	/**
	 * Restarts the clock only for a game in progress, not before the first move or after solving.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (iniciado && !terminado) {
			crono.cronometro_reStar(Slider1.this, timeWhenStopped, 3);
		}
	}

	/**
	 * Destroys the banner, detaches the view tree's backgrounds and children, then requests a
	 * garbage collection.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
		unbindDrawables(findViewById(R.id.layout1));
		System.gc();

	}

	/**
	 * Walks the tree depth first, clearing each background's callback and then removing the
	 * children of each group; failures from removeAllViews are ignored.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			try {
				((ViewGroup) view).removeAllViews();
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Back steps out one layer at a time: after solving, a child with id 301 is removed first;
	 * then an open help picture is closed; then an open config panel; otherwise it returns to
	 * InicioSlider with valor_activity 3.
	 */
	@Override
	public void onBackPressed() {
		if (terminado) {
			RelativeLayout lv = findViewById(301);
			if (lv != null) {
				RelativeLayout vF = findViewById(R.id.layout1);
				vF.removeView(lv);
				return;
			}
		}
		if (num_imagen_ayuda == 1) {
			Acciones acc = new Acciones();
			acc.imagen_ayuda_slider(Slider1.this, 0, "", 0, 0, 0);
			num_imagen_ayuda = 0;

		} else {
			if (es_config != 0) {
				abierta = false;
				set_visible(0, es_config);
				set_visible(1, 0);
			} else {
				Intent i = new Intent(this, InicioSlider.class);
				i.putExtra("valor_activity", 3);
				finish();
				startActivity(i);
			}
		}

	}
}

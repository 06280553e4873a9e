package com.norlara.puzzle;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Fondo;
import com.norlara.main_activity.Tamanos;
import com.norlara.main_activity.UsuariosSQLiteHelper;
import com.norlara.paintingspuzzleuno.R;

/**
 * Full-screen popup with the best times of table Crono: a tab per piece style, and for the chosen
 * style a row per piece count with the games completed and the best time.
 */
class Puntuaciones {

	/**
	 * Index i pairs each count with columns "crono" + count and "hechos" + count, and with the
	 * i-th row of the table.
	 */
	private static final int[] PIEZAS = {16, 36, 64, 100, 144, 196, 256};

	/**
	 * llamada 0 is the settings panel of Seleccion, which comes back on dismiss; 1 is a finished
	 * Puzzle, whose board comes back. The context is cast to match. Opens on the tab of estilo_pieza.
	 */
	void puntos_inicio(int estilo_pieza, final Context context, final int llamada) {
		int pix = context.getResources().getDisplayMetrics().widthPixels;
		int pix2 = context.getResources().getDisplayMetrics().heightPixels;
		// The caller's views are hidden while the popup shows; the dismiss listener brings back
		// the board or rebuilds the panel.
		if (llamada == 0) {
			((Seleccion) context).set_visible(0, 1);
		} else {
			((Puzzle) context).set_visible(0, 0);
		}
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// No parent root, so the size comes only from the PopupWindow: the whole screen, pix by
		// pix2.
		final View popup = layoutInflater.inflate(R.layout.popup_crono, null);
		final PopupWindow popupWindow = new PopupWindow(popup, pix, pix2);
		popupWindow.setAnimationStyle(R.style.animationNameMj);

		RelativeLayout layoutContenedor = popup.findViewById(R.id.layoutContenedor);
		// A touch anywhere but on a tab closes the popup.
		layoutContenedor.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// The listener consumes the touch, so the click is reported here to keep
				// accessibility events.
				v.performClick();
				popupWindow.dismiss();
				return true;
			}
			return false;
		});
		popupWindow.getContentView().setOnKeyListener((view, keyCode, event) -> {
			// A repeat count of 0 means a held back key closes the popup only once.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
				popupWindow.dismiss();
				return true;
			}
			return false;
		});

		SharedPreferences prefs = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		int mostrar_fondo = prefs.getInt("mostrar_fondo", 1);
		// -5 means no colour was ever saved.
		int num_color_fondo = prefs.getInt("num_color_fondo", -5);
		// 0 is a transparent colour, so without a saved colour the background shows through.
		int color_fondo = 0;
		int color_stroke;
		// As in the settings panel: a colour only when mostrar_fondo is not 1 and one was saved.
		if (mostrar_fondo != 1 && num_color_fondo != -5) {
			color_fondo = Fondo.setColor_fondo_config(num_color_fondo);
			color_stroke = Acciones.color_stroke_portada(num_color_fondo, mostrar_fondo);
		} else {
			color_stroke = context.getResources().getColor(R.color.stroke_fondo);
		}
		layoutContenedor.setBackgroundColor(color_fondo);

		// Tabs, header and the seven rows each take a tenth of the height.
		int altura = pix2 / 10;
		int size_fuente = new Tamanos().size_fuente(context);
		int[] cabecera = {R.id.txtPiezas, R.id.txtHechos, R.id.txtCrono};
		for (int id : cabecera) {
			TextView txt = popup.findViewById(id);
			txt.setTextSize(size_fuente);
			txt.setTextColor(Color.WHITE);
			// Three columns at 33% each fill 99% of the width.
			txt.setWidth(pix * 33 / 100);
			txt.setHeight(altura);
		}

		// The chosen tab is outlined, as the chosen group on the choosing screen.
		final GradientDrawable gd = new GradientDrawable();
		// 2 * pix / pix is always 2 pixels while pix is not zero.
		gd.setStroke(2 * pix / pix, color_stroke);
		// Transparent fill, so only the outline shows.
		gd.setColor(0x00000000);
		LinearLayout layoutEstilos = popup.findViewById(R.id.layoutEstilos);
		LinearLayout layoutPuntos = popup.findViewById(R.id.layoutPuntos);
		FrameLayout[] layouts = new FrameLayout[5];
		// 7% of the height keeps the icon inside a tab a tenth high.
		int tamano_icono = pix2 * 7 / 100;
		for (int i = 0; i < 5; i++) {
			layouts[i] = new FrameLayout(context);
			layoutEstilos.addView(layouts[i], new LinearLayout.LayoutParams(pix / 5, altura));
			ImageView icono = new ImageView(context);
			// Drawables named estilo_0 to estilo_4 are looked up by name, one per tab.
			icono.setImageResource(context.getResources().getIdentifier("estilo_" + i, "drawable", context.getPackageName()));
			layouts[i].addView(icono, new FrameLayout.LayoutParams(tamano_icono, tamano_icono, Gravity.CENTER));
			layouts[i].setOnClickListener(new PuntuacionesClickListener(this, gd, layouts, i, layoutPuntos, context));
		}
		// estilo_pieza must be 0 to 4, or layouts[estilo_pieza] throws.
		click_estilo(gd, layouts, estilo_pieza, layoutPuntos, context, layouts[estilo_pieza]);

		popupWindow.setOnDismissListener(() -> {
			if (llamada == 0) {
				new VentanaConfigInicio(context).creaConfig();
			} else {
				((Puzzle) context).set_visible(1, 0);
			}
		});
		// Focusable, or the key listener never gets the back key.
		popupWindow.setFocusable(true);
		popupWindow.getContentView().setFocusableInTouchMode(true);
		popupWindow.showAtLocation(popup, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Click of tab index: outlines it with drawable and fills layout with the rows of style index,
	 * read from the Crono row "estilo_" + index. A count never completed shows dashes.
	 */
	void click_estilo(GradientDrawable drawable, FrameLayout[] layouts, int index, LinearLayout layout, Context context, View view) {
		for (FrameLayout frame : layouts) {
			// One drawable serves every tab, so all are cleared before the chosen one gets it.
			frame.setBackground(null);
		}
		layouts[index].setBackground(drawable);
		// Rows are rebuilt on each tab click.
		layout.removeAllViews();

		// Zero by default: a style with no Crono row shows dashes on every row.
		int[] crono = new int[PIEZAS.length];
		int[] hechos = new int[PIEZAS.length];
		UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(context, "DBPuntuacion", null, Puzzle.version_tabla);
		SQLiteDatabase db = usdbh.getWritableDatabase();
		if (db != null) {
			// The first seven names are the crono columns, the next seven the hechos columns, so
			// the cursor reads index i and i + 7.
			String[] campos = new String[PIEZAS.length * 2];
			for (int i = 0; i < PIEZAS.length; i++) {
				campos[i] = "crono" + PIEZAS[i];
				campos[i + PIEZAS.length] = "hechos" + PIEZAS[i];
			}
			// One row per style, keyed by nombre; only the first match is read.
			Cursor c = db.query("Crono", campos, "nombre=?", new String[]{"estilo_" + index}, null, null, null);
			if (c.moveToFirst()) {
				for (int i = 0; i < PIEZAS.length; i++) {
					crono[i] = c.getInt(i);
					hechos[i] = c.getInt(i + PIEZAS.length);
				}
			}
			c.close();
			db.close();
		}

		int pix = context.getResources().getDisplayMetrics().widthPixels;
		int pix2 = context.getResources().getDisplayMetrics().heightPixels;
		int size_fuente = new Tamanos().size_fuente(context);
		// The same 2-pixel line as the tab outline.
		int grosor = 2 * pix / pix;
		GradientDrawable border = new GradientDrawable();
		border.setStroke(grosor, 0xFF656565);
		border.setColor(0);
		for (int i = 0; i < PIEZAS.length; i++) {
			LinearLayout fila = new LinearLayout(context);
			fila.setGravity(Gravity.CENTER_VERTICAL);
			// Every other row is framed; the negative side margins leave only its top and bottom lines.
			if (i % 2 == 0) {
				fila.setBackground(border);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pix2 / 10);
			params.leftMargin = -grosor;
			params.rightMargin = -grosor;
			layout.addView(fila, params);
			// 0 finished games shows dashes; the time column does the same inside
			// conversion_tiempo.
			String[] textos = {String.valueOf(PIEZAS[i]), hechos[i] == 0 ? "--" : String.valueOf(hechos[i]), conversion_tiempo(crono[i])};
			for (String texto : textos) {
				TextView textView = new TextView(context);
				textView.setText(texto);
				textView.setWidth(pix * 33 / 100);
				textView.setTextSize(size_fuente);
				textView.setTextColor(Color.WHITE);
				textView.setGravity(Gravity.CENTER);
				fila.addView(textView);
			}
		}
	}

	/**
	 * Seconds as mm:ss below one hour and h:mm:ss from one hour on; 0 shows dashes. 75 gives
	 * "01:15", 3725 gives "1:02:05".
	 */
	private String conversion_tiempo(int segundos) {
		if (segundos == 0) {
			return "--   ";
		}
		int minutos = segundos / 60;
		// Seconds always take two digits: 5 gives ":05".
		String seg = (segundos % 60 < 10 ? ":0" : ":") + segundos % 60;
		if (minutos < 60) {
			return (minutos < 10 ? "0" : "") + minutos + seg;
		}
		// Hours are not padded or capped: 36000 gives "10:00:00".
		return minutos / 60 + (minutos % 60 < 10 ? ":0" : ":") + minutos % 60 + seg;
	}
}

/*
 * Shows a puzzle-choice screen: a left column of 12 category tiles and a right-hand RecyclerView
 * listing the puzzles for the chosen tile. Tile 0 lists picture files from the app's external
 * pictures folder, tile 11 lists saved games read from the SQLite table "Partidas" plus
 * valor_activity, and tiles 1 to 10 each list 12 numbered drawable names. The list builders share
 * the fields datos_item, adaptador, recView, posicion and the two scroll offsets, so onCreate
 * creates the RecyclerView and adapter before any builder runs. Tapping a list entry stores the
 * scroll state and tile in SharedPreferences, finishes this activity and passes the entry to
 * Acciones.reset.
 */
package com.norlara.slider;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Animaciones;
import com.norlara.main_activity.Cargar;
import com.norlara.main_activity.Fondo;
import com.norlara.main_activity.FormatoFoto;
import com.norlara.main_activity.Portada;
import com.norlara.main_activity.Tamanos;
import com.norlara.main_activity.UsuariosSQLiteHelper;
import com.norlara.paintingspuzzleuno.R;

import java.io.File;
import java.util.ArrayList;

public class InicioSlider extends Activity {
	/**
	 * Screen width in pixels; pix2 below is the height. Every size and margin in this class is a
	 * percentage of one of them.
	 */
	int pix;
	int pix2;
	SharedPreferences prefs;
	/**
	 * Index of the selected tile, 0 to 11: 0 is the photo list, 11 the saved-game list, 1 to 10
	 * the painting categories. Restored from and saved to the "posicion" preference.
	 */
	int posicion;
	int num_celdas;
	int num_color_fondo;
	int posicion_color;
	int mostrar_fondo;
	/**
	 * Tile button that currently carries the selection frame; used to ignore a second tap on it
	 * and to clear its frame when another tile is picked.
	 */
	View view;
	Boolean permisos;
	ScrollView scroll_view1;
	/**
	 * Passed as the schema version to every UsuariosSQLiteHelper opened here.
	 */
	static int version_tabla = 2;
	int ancho;
	/**
	 * Nonzero while the options menu is shown; onBackPressed checks it first.
	 */
	int es_config;
	/**
	 * Stays 0 during onCreate and becomes 1 after a menu or tile tap, so the list builders play
	 * the fade animation only for user-driven rebuilds.
	 */
	int es_inicio;
	AdaptadorTitulares adaptador;
	RecyclerView recView;
	RelativeLayout contenedor_rv;
	ArrayList<Titular> datos_item;
	int posicion_recView;
	LinearLayoutManager linearVertical;
	int valor_scroll_view1;
	int valor_scroll_view2;
	/**
	 * Read from the intent extra; 0 when absent. The value 3 switches to the "g_p_" drawables, the
	 * "_sl" picture folder, FormatoFotoSlider and VentanaConfigSlider, and it also suffixes the
	 * table and column names used in the database queries.
	 */
	int valor_activity;
	/**
	 * True while the confirmation panel with id 222 is attached to layout1.
	 */
	boolean abierta = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pix = getResources().getDisplayMetrics().widthPixels;
		pix2 = getResources().getDisplayMetrics().heightPixels;
		setContentView(R.layout.seleccion);
		prefs = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
		// Defaults when nothing is stored: tile 1, 16 pieces, both scroll offsets 0.
		posicion = prefs.getInt("posicion", 1);
		num_celdas = prefs.getInt("num_celdas", 16);
		valor_scroll_view1 = prefs.getInt("valor_scroll_view1", 0);
		valor_scroll_view2 = prefs.getInt("valor_scroll_view2", 0);
		version_tabla = 2;

		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// Bundle.getInt returns 0 when the key is missing, so valor_activity keeps 0 in that
			// case as well.
			valor_activity = extras.getInt("valor_activity");
		}
		//********* poner las piezas
		ancho = pix*60/100;
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,pix2*6/100);
		params.leftMargin = pix*60/100;
		final TextView num = findViewById(R.id.textPiezas);
		num.setGravity(Gravity.CENTER);
		num.setLayoutParams(params);
		// Must follow setContentView, because it looks up textPiezas in the inflated layout.
		cambir_texto_fichas();
		num.setTextSize(new Tamanos().size_fuente(this) + 2);
		//********** poner el combre del puzzle
		final RelativeLayout layout = findViewById(R.id.layout1);
		final RelativeLayout layout1 = findViewById(R.id.layoutContenedor);
		final RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(pix2*12/100,pix2/100);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		params3.topMargin = pix2*3/100;
		params3.rightMargin = pix*5/100;
		// getIdentifier returns 0 when no drawable with that name exists; for valor_activity 3 the
		// name looked up is "nivel_0_3".
		int valor = getResources().getIdentifier("nivel_0_" + valor_activity , "drawable", getPackageName());
		ImageView imagen1 = new ImageView(this);
		imagen1.setBackgroundResource(valor);
		layout.addView(imagen1,params3);
		//********** button menu
		final RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(pix2*6/100,pix2*6/100);
		params4.leftMargin = pix*2/100;
		params4.topMargin = pix/100;
		final ImageView button = new ImageView(this);
		layout1.addView(button,params4);

		//********* cuando el usuario toca el boton menu ***************************
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//*) ocultar puzzle, mostrar menu opciones / guardar la posicion del scroll
				es_inicio = 1;
				valor_scroll_view2 = recView.computeVerticalScrollOffset();
				set_visible(0,0);
				//**) preparar y mostrar menu de opciones
				if(valor_activity == 3){
					new VentanaConfigSlider(InicioSlider.this).creaConfig_inicio(pix,pix2);
				}else{
					new VentanaConfigCircular(InicioSlider.this).creaConfig_inicio(pix,pix2);
				}
			}
		});

		//*********** poner el scrollview de las categorias
		final int espacio = pix*4/100;
		final RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(pix*32/100,pix2*92/100);
		params7.topMargin = pix2*7/100;
		scroll_view1 = findViewById(R.id.scrollView1);
		scroll_view1.setPadding(espacio,0,0,0);
		scroll_view1.setLayoutParams(params7);
		// Posted so the scroll runs after layout; before layout the column has no measured height
		// and the restore could not reach the saved offset.
		scroll_view1.post(new Runnable() {
			public void run() {
				scroll_view1.scrollTo(0, valor_scroll_view1);
			}
		});
		//********* colores de los fondos
		num_color_fondo = prefs.getInt("num_color_fondo", -5);
		posicion_color = prefs.getInt("posicion_color", -5);
		mostrar_fondo = prefs.getInt("mostrar_fondo", 1);

		//******** poner el fondo de color o la imagen de fondo
		new Fondo().setFondo(this, mostrar_fondo, 1);
		final int color_texto = Acciones.color_texto(mostrar_fondo, num_color_fondo, posicion_color);
		final Acciones rutinas = new Acciones();
		final int color_stroke_portada = Acciones.color_stroke_portada(num_color_fondo, mostrar_fondo);
		int color = rutinas.getColor_fondo_boton(mostrar_fondo, num_color_fondo, posicion_color);
		rutinas.imageMenu(InicioSlider.this, button, num_color_fondo, posicion_color, mostrar_fondo,"icon_menu");
		button.setBackground(Acciones.devuelve_state(0, color));
		//********* estilo de los botones simiconos
		num.setTextColor(color_texto);
		// Needs prefs, posicion and mostrar_fondo already loaded, since it draws the frame on the
		// saved tile and picks the save icon from them.
		crear_imagenes(color_stroke_portada );

		//*********** poner rv
		datos_item = new ArrayList<Titular>();
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(pix*60/100,pix2*92/100);
		params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params6.topMargin = pix2*7/100;
		params6.rightMargin = pix*4/100;
		contenedor_rv = findViewById(R.id.layoutRV);
		contenedor_rv.setLayoutParams(params6);
		recView = findViewById(R.id.RecView);
		recView.setHasFixedSize(true);
		VerticalSpaceItemDecoration es = new VerticalSpaceItemDecoration(espacio);
		recView.addItemDecoration(es);
		linearVertical = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recView.setLayoutManager(linearVertical);
		adaptador = new AdaptadorTitulares(datos_item);
		recView.setAdapter(adaptador);


		//*********** comprobar permisos de acceso a la memoria externa
		permisos = true;
		if (Build.VERSION.SDK_INT >= 23) {
			permisos();
		}

		// Chooses the first list from the saved tile; it runs last because every builder uses
		// recView and adaptador.
		if (posicion == 0){
			crear_fotos();
		}else if (posicion == 11) {
			crear_guardados();
		}else{
			crear_imagenes2();
		}
	} 

	//********************************************************************
	public void permisos() {
		int mperms = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (mperms == PackageManager.PERMISSION_GRANTED) {
			permisos = true;
		}else{
			permisos = false;
		}
	}

	//************************************************
	void set_visible(int valor, int es_config) {
		this.es_config = es_config;
		new Animaciones().anim_layout(this, valor, es_config);
	}

	//********************************************************************
	public void cambir_texto_fichas(){
		TextView num = findViewById(R.id.textPiezas);
		num.setText(String.valueOf(num_celdas));
	}

	//****************************************************
	public void crear_imagenes(final int color_stroke) {
		int espacio_linear = pix*4/100;
		//***** variante del icono de guardados segun el color o la imagen de fondo
		int g;
		if (posicion_color != -5 && mostrar_fondo != 1){
			g = 1;
		}else{
			g = 0;
		}

		final SharedPreferences.Editor editor = prefs.edit();
		int porcentaje = 28;
		// Icon side is 28% of the width, 302 px on a 1080 px screen.
		final int tam_icono = pix*porcentaje/100;
		final LinearLayout layout = findViewById(R.id.contenedor_selec1);
		// Order must match the switch in crear_imagenes2: index 4 shows "p_renoir_13", and case 4
		// lists renoir starting at 13; index 0 and index 11 are the photo and saved-game tiles.
		String[] valores = new String[]{
				"ic_menu_camera",
				"p_varios_1",
				"p_retratos_1",
				"p_renoir_1",
				"p_renoir_13",
				"p_van_1",
				"p_van_13",
				"p_picasso_1",
				"p_varios_13",
				"p_varios_25",
				"p_paisajes_1",
				"ic_menu_save_" + g

		};
		final GradientDrawable gd = new GradientDrawable();
		// pix*2/pix is 2 for any nonzero width, so the frame is a 2 px stroke.
		gd.setStroke(pix*2/pix, color_stroke);
		gd.setColor(Color.TRANSPARENT);

		for (int i = 0; i < 12; i++) {
			FrameLayout layout2 = new FrameLayout(this);
			layout2.setPadding(0,0,0,espacio_linear);
			layout.addView(layout2);
			final ImageView icono1 = new ImageView(this);
			layout2.addView(icono1);
			final Button button = new Button(this);
			button.setId(i);
			button.setBackgroundResource(R.drawable.marco_button);
			// ******* aqui dibujar marco si se selecciono una forma
			if (i == posicion){
				button.setBackground(gd);
				view = button;
			}
			// ********* fin del marco a dibujar
			layout2.addView(button);
			String cadena = valores[i];
			int  identificador=getResources().getIdentifier(cadena,"drawable", getPackageName());
			Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), identificador);
			icono1.setImageBitmap(Bitmap.createScaledBitmap(bitmap2, tam_icono, tam_icono, true));
			icono1.setScaleType(ImageView.ScaleType.FIT_XY);
			icono1.setAdjustViewBounds(true);
			// A stored num_sonido of 0 turns off the click sound on every tile.
			boolean sonido = prefs.getInt("num_sonido", 1) == 0;
			if(sonido){
				button.setSoundEffectsEnabled(false);
			}
			//*********** enlace de los botones tapsotunis
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A tap on the tile that is already selected changes nothing.
					if (view != null && v.getId()==view.getId()) return;
					v.setBackground(gd);
					es_inicio = 1;
					// An open confirmation panel is closed because it refers to the list being
					// replaced.
					if (abierta) {
						ventana_opciones(-1, 0, "");
					}
					// A new list starts at the top, so the saved list scroll is dropped before it is
					// built.
					valor_scroll_view2 = 0;
					if (v.getId() == 0){
						posicion = 0;
						crear_fotos();

					}else if (v.getId() == 11){
						posicion = 11;
						crear_guardados();
					}else{
						posicion = v.getId();
						crear_imagenes2();
					}
					// The previous tile loses its frame only after the new list is built, then
					// view moves to the tapped tile so the next tap compares against it.
					if (view != null) {
						view.setBackgroundResource(R.drawable.marco_button);
					}
					view = button;
					// The chosen tile is stored so the same list opens next time.
					editor.putInt("posicion", posicion);
					editor.apply();
				}
			});
		}
	}

	//*****************************************************************************************************************
	public void crear_imagenes2(){
		// Clears the old rows and tells the adapter before refilling, so the adapter never sees
		// stale entries.
		recView.removeAllViews();
		datos_item.clear();
		adaptador.notifyDataSetChanged();
		final ArrayList<String> nombre = new ArrayList<>();
		String categoria;
		int inicio;
		String p = "p_";
		if(valor_activity == 3){
			p = "g_p_";
		}
		// Each case gives a prefix and first number; for posicion 6 the names run "p_van_13" to
		// "p_van_24", or "g_p_van_13" onward when valor_activity is 3.
		switch (posicion) {	
		case 1:
			categoria = p + "varios_";
			inicio = 1;
			break;
		case 2:
			categoria = p + "retratos_";
			inicio = 1;
			break;
		case 3:
			categoria = p + "renoir_";
			inicio = 1;
			break;
		case 4:
			categoria = p + "renoir_";
			inicio = 13;
			break;
		case 5:
			categoria = p + "van_";
			inicio = 1;
			break;
		case 6:
			categoria = p + "van_";
			inicio = 13;
			break;
		case 7:
			categoria = p + "picasso_";
			inicio = 1;
			break;
		case 8:
			categoria = p + "varios_";
			inicio = 13;
			break;
		case 9:
			categoria = p + "varios_";
			inicio = 25;
			break;
		case 10:
			categoria = p + "paisajes_";
			inicio = 1;
			break;
		default:
			categoria = null;
			inicio = 1;
			break;
		}

		final int[] valor_echo_medio = new int[12];
		final int[] valor_rowid = new int[12];
		int[] es_copa = new int[12];
		for (int j=0;j<12;j++) {
			nombre.add(categoria + (j+inicio));
			// copa looks for a finished record of this name at the current piece count.
			if(copa(nombre.get(j))){
				es_copa[j] = 1;
			}else{
				es_copa[j] = 0;
			}
			// media returns the id of a saved game for this name and piece count, or 0 when none
			// exists; the flag records whether one was found.
			valor_rowid[j] =media(nombre.get(j));
			if(media(nombre.get(j)) != 0){
				valor_echo_medio[j] = 1;
			}else{
				valor_echo_medio[j] = 0;
			}
			datos_item.add(new Titular(nombre.get(j),es_copa[j], valor_echo_medio[j]));
		}
		// The tapped row's layout position indexes the three parallel collections; the scroll
		// state is saved before the activity finishes. The 0 passed here marks a drawable, where
		// the photo list passes 1.
		adaptador.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				posicion_recView = recView.getChildLayoutPosition(v);
				setValores(1, scroll_view1.getScrollY());
				finish();
				Acciones.reset(InicioSlider.this, nombre.get(posicion_recView), 0, valor_echo_medio[posicion_recView],valor_activity,valor_rowid[posicion_recView],num_celdas);
			}
		});

		// Reapplies the saved list offset, which is 0 after a tile tap.
		setScroll2();

		// The fade plays only once es_inicio is 1.
		if(es_inicio == 1){
			Animation fadeOut;
				fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_puzzle);
		recView.startAnimation(fadeOut);
		}
	}

	//************************************************************************
	public void crear_fotos(){
		recView.removeAllViews();
		datos_item.clear();
		adaptador.notifyDataSetChanged();
		final ArrayList<String> nombre = new ArrayList<String>();
		final ArrayList<String> path_fotos = new ArrayList<String>();
		String opcion = "/ms-painting";
		if(valor_activity == 3){
			opcion = "/ms-painting_sl";
		}
		// The folder is the app's external pictures directory plus "/ms-painting", or
		// "/ms-painting_sl" when valor_activity is 3.
		String directory = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + opcion;
		File dir = new File(directory);
		// listFiles returns null when the folder does not exist, leaving only the "foto" entry;
		// with 3 files there are 4 entries, k = 1..3 mapping to files[0..2].
		File[] files = dir.listFiles();
		int numero_fotos = 1;
		if(files != null){
			numero_fotos = files.length + 1;
		}
		for(int k=0;k<numero_fotos;k++) {
			if (k==0){
				path_fotos.add("foto");
			}else{
				path_fotos.add((files[k-1]).getAbsolutePath());
			}
		}
		final int[] valor_echo_medio = new int[path_fotos.size()];
		final int[] valor_rowid = new int[path_fotos.size()];
		int[] es_copa = new int[path_fotos.size()];
		for (int m=0;m<path_fotos.size();m++) {
			// The record lookups use just the file name (last path segment), while the row itself
			// gets the full path.
			String[] parti_ruta = path_fotos.get(m).split("/");
			nombre.add(parti_ruta[parti_ruta.length - 1]);
			if(copa(nombre.get(m))){
				es_copa[m] = 1;
			}else{
				es_copa[m] = 0;
			}
			valor_rowid[m] =media(nombre.get(m));
			if(valor_rowid[m] != 0){
				valor_echo_medio[m] = 1;
			}else{
				valor_echo_medio[m] = 0;
			}
			datos_item.add(new Titular(path_fotos.get(m),es_copa[m], valor_echo_medio[m]));
		}

		adaptador.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				posicion_recView = recView.getChildLayoutPosition(v);
				// Row 0 opens the photo screen when storage access is granted, otherwise a toast
				// shows the refusal text.
				if (posicion_recView == 0){
					Intent intent=null;
					if (permisos){
						if(valor_activity == 3){
							intent = new Intent(InicioSlider.this, FormatoFotoSlider.class);
						}else{
							intent = new Intent(InicioSlider.this, FormatoFoto.class);
						}
						finish();
						intent.putExtra("valor_activity", valor_activity);
		        		startActivity(intent);
					}else{
						String salida =(String) getResources().getText(R.string.no_permitido);
						ventana_dialogo(salida);
					}

				}else{
					// A file that does not decode as an image is ignored and the screen stays
					// open.
					if (BitmapFactory.decodeFile(path_fotos.get(posicion_recView)) == null){
						return;
					}
					setValores(1, scroll_view1.getScrollY());
					finish();
					Acciones.reset(InicioSlider.this, path_fotos.get(posicion_recView), 1, valor_echo_medio[posicion_recView],valor_activity,valor_rowid[posicion_recView],num_celdas);
				}
			}
		});

		setScroll2();
		if(es_inicio == 1){
			Animation fadeOut;
			fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_puzzle);
			recView.startAnimation(fadeOut);
		}
	}

	//************************************************************************************
	public void crear_guardados() {
		final ArrayList<String> nombre  = new ArrayList<String>();
		final ArrayList<String> fecha  = new ArrayList<String>();
		final ArrayList<Integer> colocadas = new ArrayList<Integer>();
		final ArrayList<Integer> piezas = new ArrayList<Integer>();
		final ArrayList<Integer> rowid = new ArrayList<Integer>();
		final UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(this, "DBPuntuacion", null, version_tabla);
		final SQLiteDatabase db = usdbh.getWritableDatabase();
		if (db != null) {
			final String[] fl = {"rowid","piezas","nombre","fecha","colocadas"};
			final String[] argsl= new String[]{};
			// No selection and no ordering, so all rows come back in the table's natural order.
			Cursor c1 = db.query("Partidas" + valor_activity, fl, null, argsl, null, null, null);
			if(c1.moveToFirst()){
				do {
					rowid.add(c1.getInt(0));
					piezas.add(c1.getInt(1));
					nombre.add(c1.getString(2));
					fecha.add(c1.getString(3));
					colocadas.add(c1.getInt(4));
				}while(c1.moveToNext());
			}
			c1.close();
			db.close();
		}
		final int[] es_foto = new int[nombre.size()];
		recView.removeAllViews();
		datos_item.clear();
		adaptador.notifyDataSetChanged();
		String opcion = "/ms-painting/";
		if(valor_activity == 3){
			opcion = "/ms-painting_sl/";
		}
		for (int n=0;n<nombre.size();n++) {
			String puzzle="";
			// Names containing ".smg" are photo puzzles stored by file name; they are expanded to
			// a full path in the pictures folder and written back into nombre, so the click
			// handler decodes the full path.
			if(nombre.get(n).contains(".smg")){
				es_foto[n] = 1;
				puzzle = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + opcion + nombre.get(n);
				nombre.set(n, puzzle);
			}else{
				es_foto[n] = 0;
				puzzle = nombre.get(n);
			}
			// Integer percent of pieces placed; 37 of 64 gives 3700/64 = 57.
			int progreso = colocadas.get(n)*100/piezas.get(n);
			// Row text is the date, a line break, then for example "64 p    57 %".
			String texto = fecha.get(n) + "\n" + piezas.get(n) + " p    " + progreso + " %";
			datos_item.add(new Titular(texto,puzzle, rowid.get(n)));
		}

		adaptador.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				posicion_recView = recView.getChildLayoutPosition(v);
				// Entries whose photo file or drawable no longer decodes are ignored on tap.
				if(nombre.get(posicion_recView).contains(".smg")){
					if (BitmapFactory.decodeFile(nombre.get(posicion_recView)) == null){
						return;
					}
				}else{
					int imgID = getResources().getIdentifier(nombre.get(posicion_recView) , "drawable", getPackageName());
					if (BitmapFactory.decodeResource(getResources(), imgID) == null){
						return;
					}
				}
				setValores(1, scroll_view1.getScrollY());
				// Stores the saved game's piece count as num_celdas so the resumed game uses it
				// rather than the current setting; the 1 passed to reset marks that a saved game
				// exists.
				Acciones.edit_put(InicioSlider.this, "num_celdas",piezas.get(posicion_recView));
				finish();
				Acciones.reset(InicioSlider.this, nombre.get(posicion_recView) , es_foto[posicion_recView], 1, valor_activity,rowid.get(posicion_recView),piezas.get(posicion_recView));
			}
		});

		setScroll2();
		if(es_inicio == 1){
			Animation fadeOut;
			fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_puzzle);
			recView.startAnimation(fadeOut);
		}
	}

	//*************************************************************************************
	public Bitmap mostrar_copa(Bitmap bitmap1){
		Bitmap bmpscaled;
		Bitmap  bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.check_on);
		bmpscaled = Bitmap.createScaledBitmap(bitmap2,ancho,ancho, true);
		Bitmap resultBitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(),bitmap1.getConfig());
		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(bitmap1, new Matrix(), null);
		canvas.drawBitmap(bmpscaled, new Matrix(), null);
		bitmap2.recycle();
		bmpscaled.recycle();
		bitmap1.recycle();
		return resultBitmap;
	}

	//************************************************************************************************
	public int media(String nombre_imagen){
		int num = 0;
		final UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(this, "DBPuntuacion", null, version_tabla);
		final SQLiteDatabase db = usdbh.getWritableDatabase();
		if (db != null) {
			String[] fl = {"id"};
			String[] argsl= new String[]{nombre_imagen,String.valueOf(num_celdas)};
			Cursor c1 = db.query("Partidas" + valor_activity, fl, "nombre=? AND piezas=?", argsl, null, null, null);
			num = c1.getCount();
			if (c1.moveToLast()){
				num= c1.getInt(0);
			}
			c1.close();
			db.close();
		}
		return num;
	}

	//***********************************************************************
	public boolean copa(String nombre_puzzle){
		boolean echo = false;
		final UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(this, "DBPuntuacion", null, version_tabla);
		final SQLiteDatabase db = usdbh.getWritableDatabase();
		if (db != null) {
			String nombre = "nombre" + valor_activity;
			String[] fl = {nombre};
			String[] argsl= new String[]{nombre_puzzle + "_" + num_celdas};
			Cursor c1 = db.query("Hechos", fl, nombre + "=?", argsl, null, null, null);
			if (c1.getCount() != 0) {
				echo = true;
			}
			c1.close();
			db.close();
		}
		return echo;
	}

	//********************************************
	public void ventana_dialogo(String texto){
		Toast toast = Toast.makeText(this, texto, Toast.LENGTH_LONG);
		toast.show();
	}

	//***********************************************************************************************************
	void ventana_opciones(final int valor_opcion, final int valor_salvado,final String nombre){
		final RelativeLayout layout1 = findViewById(R.id.layout1);
		if (abierta) {
			if (valor_opcion == -1){
				final RelativeLayout layout_menu = findViewById(222);
				layout1.removeView(layout_menu);
				abierta = false;
			}
			return;
		}
		abierta = true;
		final RelativeLayout layout_menu = new RelativeLayout(this);
		layout_menu.setId(222);
		// pix*2/pix is always 2, the border width of the panel and buttons.
		final int linea = pix*2/pix;
		int texto = new Tamanos().size_fuente(this);
		//**********************************************************************************
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pix*90/100,pix2*31/100);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		params.topMargin = pix2*10/100;
		layout1.addView(layout_menu,params);
		//**************************************************************************************
		final RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(pix2*7/100,pix2*7/100);
		params3.leftMargin = pix*2/100;
		params3.topMargin = pix*2/100;
		ImageView imagen = new ImageView(this);
		layout_menu.addView(imagen,params3);
		//**************************************************************************************
		final RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,pix2*20/100);
		params4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		final TextView label = new TextView(this);
		label.setTextColor(Color.WHITE);
		label.setTextSize(texto + 2);
		label.setGravity(Gravity.CENTER);
		layout_menu.addView(label, params4);
		//**************************************************************************************
		final RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(pix*45/100+linea,pix2*10/100);
		params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		final Button if_yes = new Button(this);
		if_yes.setTextSize(texto);
		if_yes.setTextColor(Color.WHITE);
		if_yes.setText(getResources().getText(R.string.si));
		if_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v ) {
				layout1.removeView(layout_menu);
				abierta = false;
				// The panel is removed and abierta cleared before the deletion runs, because the
				// deletion rebuilds the list.
				set_ventana_opciones(valor_opcion,valor_salvado,nombre);
			}
		});
		final RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(pix*45/100,pix2*10/100);
		params7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		params7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		final Button if_no = new Button(this);
		if_no.setTextSize(texto);
		if_no.setTextColor(Color.WHITE);
		if_no.setText(getResources().getText(R.string.cancelar));

		if_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v ) {
				layout1.removeView(layout_menu);
				abierta = false;
			}
		});


		imagen.setBackgroundResource(R.drawable.ic_suggestions_delete);
		if (valor_opcion == 1){
			label.setText(getResources().getText(R.string.eliminar_foto));
		}else{
			label.setText(getResources().getText(R.string.eliminar_guardado));
		}

		//***** color del marco parecido al texto principal ------ gray tiene el alfa algo apgado
		final int color_linea = Acciones.color_stroke_portada(num_color_fondo, mostrar_fondo) & 0xddffffff;
		//***** quitar lo gris del color publico alfa
		final int color_linea2 = 0x70ffffff & color_linea;


		final GradientDrawable gd = new GradientDrawable();
		gd.setColor(0xff1f1f1f );//#1f1f1f
		gd.setStroke(linea, color_linea);
		layout_menu.setBackground(gd);
		//************** estilos botones
		if_yes.setBackground(Acciones.devuelve_state_ventanas(linea,color_linea,color_linea2));
		if_no.setBackground(Acciones.devuelve_state_ventanas(linea, color_linea, color_linea2));


		layout_menu.addView(if_yes, params6);
		layout_menu.addView(if_no, params7);

	}

	//******************************************************************************
	void set_ventana_opciones(int valor_opcion, int valor_salvado,String nombre){
		if (valor_opcion == 1){
			new Cargar(this).eliminar_foto(nombre,valor_activity);
			crear_fotos();
		}else{
			new Cargar(this).eliminar_registro(valor_salvado,valor_activity);
			crear_guardados();
		}
	}

	//********************** guardar los valores actuales de los scroll y la posicion
	public void setValores(int guardar_scroll_2, int valor) {
		if(guardar_scroll_2 == 1){
			valor_scroll_view2 = recView.computeVerticalScrollOffset();
		}else{
			valor_scroll_view2 = 0;
		}
		Acciones.edit_put(this, "valor_scroll_view1", valor);
		Acciones.edit_put(this, "valor_scroll_view2", valor_scroll_view2);
		Acciones.edit_put(this, "posicion", posicion);
	}

	//********************* seleccionar la posicion sobre el scroll de la seleccion de tapsotuns segun las seleccioens
	public void setScroll2() {
		linearVertical.scrollToPositionWithOffset(0, valor_scroll_view2 *-1);
	}

	/**
	 * Back first closes the options menu, then the confirmation panel, and only then returns to
	 * Portada with "inicia_seleccion" set to 1.
	 */
	@Override
	public void onBackPressed() {
		//*** menu de las opciones del puzzle
		if (es_config != 0) {
			// The second call passes 0, so es_config is reset and the next back press moves on.
			set_visible(0, es_config);
			set_visible(1, 0);
			return;
		} else	if (abierta) {
			ventana_opciones(-1,0,"");
			return;
		}
		Acciones.edit_put(this, "inicia_seleccion",1);
		final Intent intent = new Intent(this, Portada.class);
		finish();
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Walks the whole tree under layout1 so no drawable keeps a callback to a view of the
		// destroyed activity.
		unbindDrawables(findViewById(R.id.layout1));
		System.gc();
	}

	/**
	 * Depth-first: children are visited before their parent group is emptied.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			// Some ViewGroup subclasses, such as AdapterView, throw from removeAllViews; the
			// exception is ignored so the rest of the walk still runs.
			try {
				((ViewGroup) view).removeAllViews();
			} catch (Exception e) {
			}
		}
	}

	//*************************************************
	public static class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

		private final int verticalSpaceHeight;

		VerticalSpaceItemDecoration(int verticalSpaceHeight) {
			this.verticalSpaceHeight = verticalSpaceHeight;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// With 12 items, positions 0 to 10 get the gap and position 11 gets none.
			if (!(parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1)) {
				outRect.bottom = verticalSpaceHeight;
			}
		}

	}
}

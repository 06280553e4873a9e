/*
 * Builds the settings panel inside layoutConfig of a Seleccion activity. It shows six stacked
 * buttons for back, sound, piece style, snapping, ordering and best times, plus a bottom row whose
 * seekbar picks the piece count. Each toggle goes to Acciones.edit_put under its preference key as
 * soon as it is tapped. The piece count is only held in num_piezas, and the back button saves it
 * when closing the panel, then rebuilds the Seleccion image list if the count changed. The
 * constructor must run first, because it reads the screen size and the sound setting that
 * creaConfig and poner_juga use.
 */
package com.norlara.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Fondo;
import com.norlara.main_activity.Tamanos;
import com.norlara.paintingspuzzleuno.R;

class VentanaConfigInicio {
	private Context context;
	/**
	 * pix and pix2 are the display width and height in pixels. aux_num_piezas keeps the piece
	 * count read when the panel opened, so closing the panel can tell whether the seekbar changed
	 * it.
	 */
	private int num_piezas, aux_num_piezas, num_sonido, pix, pix2;
	private SharedPreferences prefs;

	VentanaConfigInicio(Context context){
		this.context=context;
		pix=context.getResources().getDisplayMetrics().widthPixels;
		pix2=context.getResources().getDisplayMetrics().heightPixels;
		prefs = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		// Read once here and kept as a field, so button 1 can flip it and poner_juga can show it.
		num_sonido=prefs.getInt("num_sonido", 1);
	}
	void creaConfig() {
		RelativeLayout layoutConfig=((Activity)context).findViewById(R.id.layoutConfig);
		Seleccion seleccion = (Seleccion) context;
		seleccion.set_visible(1, 1);
		// These are one-element arrays so the anonymous click listener below can change them,
		// because captured locals must be effectively final.
		int num_ajuste[] = { prefs.getInt("num_ajuste", 0)};
		num_piezas = prefs.getInt("num_piezas", 36);
		int num_ordenar[] = { prefs.getInt("num_ordenar", 1)};
		int estilo_pieza[] = { prefs.getInt("estilo_pieza", 0)};
		int num_color_fondo = prefs.getInt("num_color_fondo", -5);
		aux_num_piezas = num_piezas;
		int mostrar_fondo = prefs.getInt("mostrar_fondo", 1);
		Acciones acciones=new Acciones();
		int color_fondo = 0;
		int color_stroke_portada;
		// A custom background colour applies only when the stored background is hidden and a
		// colour was picked. Otherwise color_fondo stays 0 (transparent) and the border colour
		// comes from the stroke_fondo resource.
		if (mostrar_fondo != 1 && num_color_fondo != -5) {
			color_fondo = Fondo.setColor_fondo_config(num_color_fondo);
			color_stroke_portada = Acciones.color_stroke_portada(num_color_fondo,mostrar_fondo);
		} else {
			color_stroke_portada = context.getResources().getColor(R.color.stroke_fondo);
		}
		layoutConfig.setBackgroundColor(color_fondo);
		// Entry 0 is empty because button 0 shows only the back icon. Entries 1 to 5 label buttons
		// 1 to 5, and entry 6 labels the piece-count row.
		String[] textos = new String[]{"",
                context.getResources().getString(R.string.sonido),
                context.getResources().getString(R.string.estilo_pieza),
                context.getResources().getString(R.string.ajuste),
                context.getResources().getString(R.string.ordenar),
                context.getResources().getString(R.string.mejor_tiempo),
                context.getResources().getString(R.string.fichas)};
		int padding=pix*4/100;
		Tamanos tamanos=new Tamanos();
		int size_fuente=tamanos.size_fuente(context);
		// Integer division makes this 2 px for any nonzero width. It serves both as the overlap
		// between stacked buttons and as the negative side margin.
		int margen= pix*2/pix;
		int alto=pix2/7;
		final Button btn_config[]=new Button[6];
        for(int x=0;x<6;x++){
			RelativeLayout.LayoutParams paramsConfig = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, alto);
			// Each row is shifted up by margen per step, so neighbouring buttons overlap by 2 px.
			// For example, with pix2 = 1400 each row is alto = 200, and button 3 sits at 600 - 6 =
			// 594.
			paramsConfig.topMargin = (alto * x) - (margen * x);
			paramsConfig.rightMargin=paramsConfig.leftMargin=-margen;
			btn_config[x] =new Button(context);
			// The id equals the array index, so the one shared listener can tell the buttons apart
			// by v.getId().
			btn_config[x].setId(x);
			btn_config[x].setText(textos[x]);
			btn_config[x].setTextSize(size_fuente);
			btn_config[x].setTextColor(Color.WHITE);
			btn_config[x].setGravity(Gravity.CENTER_VERTICAL);
			btn_config[x].setPadding(padding,0,padding,0);
			btn_config[x].setBackground(acciones.devuelve_state_config(margen, color_stroke_portada, color_fondo));
			layoutConfig.addView(btn_config[x], paramsConfig);
			btn_config[x].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
						case 0:
							// Back clears es_config and switches visibility. The piece count is
							// saved, and the view rebuilt, only if it differs from the value read
							// at opening.
							seleccion.es_config=0;
							seleccion.set_visible(0,1);
							seleccion.set_visible(1, 0);
							if (aux_num_piezas != num_piezas) {
								seleccion.num_piezas = num_piezas;
								Acciones.edit_put(context,"num_piezas", num_piezas);
								int posicion = seleccion.posicion;
                                seleccion.cambir_texto_fichas();
								// posicion 0 rebuilds the photo list, 11 rebuilds nothing, and any
								// other value rebuilds the image list.
								if (posicion == 0) {
									seleccion.crear_fotos();
								} else if (posicion != 11) {
									seleccion.crear_imagenes2();
								}
							}
							break;
						case 1:
							if (num_sonido == 0) {
								num_sonido = 1;
							} else {
								num_sonido = 0;
							}
							poner_juga("btn_check_" + num_sonido,btn_config[1]);
							Acciones.edit_put(context,"num_sonido", num_sonido);
							break;
						case 2:
							// Cycles the style 0→1→2→3→4→0, and any value outside 0 to 3 resets to
							// 0. The icon name estilo_N follows the new value.
							if (estilo_pieza[0] == 0) {
								estilo_pieza[0] = 1;
							} else if (estilo_pieza[0] == 1) {
								estilo_pieza[0] = 2;
							} else if (estilo_pieza[0] == 2) {
								estilo_pieza[0] = 3;
							} else if (estilo_pieza[0] == 3) {
								estilo_pieza[0] = 4;
							} else {
								estilo_pieza[0] = 0;
							}
							poner_juga("estilo_" + estilo_pieza[0],btn_config[2]);
							Acciones.edit_put(context,"estilo_pieza", estilo_pieza[0]);
							break;
						case 3:
							if (num_ajuste[0] == 0) {
								num_ajuste[0] = 1;
							} else {
								num_ajuste[0] = 0;
							}

							poner_juga("btn_check_" + num_ajuste[0],btn_config[3]);
							Acciones.edit_put(context,"num_ajuste", num_ajuste[0]);
							break;
						case 4:
							if (num_ordenar[0] == 0) {
								num_ordenar[0] = 1;
							} else {
								num_ordenar[0] = 0;
							}
							poner_juga("btn_check_" + num_ordenar[0],btn_config[4]);
							Acciones.edit_put(context,"num_ordenar", num_ordenar[0]);
							break;
						case 5:
							// Opens the scores view for the current piece style with mode 0, while
							// the finished-puzzle screen passes 1.
							Puntuaciones puntuaciones = new Puntuaciones();
							puntuaciones.puntos_inicio(estilo_pieza[0], context, 0);
							break;

					}
				}
			});
		}
        // setCompoundDrawables draws a drawable only if its bounds are set, so the back icon is
        // sized here to a square 7% of the screen height.
        Drawable d = ContextCompat.getDrawable(context, R.drawable.icon_back_1);
		if (d != null) {
			d.setBounds(0, 0, pix2 * 7/100, pix2 * 7/100);
		}
		 btn_config[0].setCompoundDrawables(d, null, null, null);
		// Sets the icons from the stored values when the panel opens, before any tap changes them.
		poner_juga("btn_check_" + num_sonido,btn_config[1]);
		poner_juga("estilo_" + estilo_pieza[0],btn_config[2]);
		poner_juga("btn_check_" + num_ajuste[0],btn_config[3]);
		poner_juga("btn_check_" + num_ordenar[0],btn_config[4]);
		poner_juga("icon_copa_0",btn_config[5]);
		// The bottom row takes the height left under the six rows. With pix2 = 1400 and alto = 200
		// that is 1400 - 1200 = 200 px.
		int alto8=pix2-(alto*6);
		RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, alto8);
		params8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		RelativeLayout relative = new RelativeLayout(context);
		layoutConfig.addView(relative, params8);
		relative.setPadding(padding,0,pix*6/100,0);
		params8.rightMargin=params8.leftMargin=-margen;
		int size_fuente8=tamanos.size_fuente(context);
		RelativeLayout.LayoutParams params8_fichas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params8_fichas.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		RelativeLayout.LayoutParams params8_num_fichas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params8_num_fichas.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		params8_num_fichas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		TextView num_fichas= new TextView(context);
		TextView texto_fichas =new TextView(context);
		relative.addView(num_fichas, params8_num_fichas);
		relative.addView(texto_fichas, params8_fichas);
		texto_fichas.setTextColor(Color.WHITE);
		texto_fichas.setText(textos[6]);
		texto_fichas.setTextSize(size_fuente8);
		num_fichas.setTextColor(Color.WHITE);
		num_fichas.setTextSize(size_fuente8);
		num_fichas.setText(String.valueOf(num_piezas));
		SeekBar seekbar=new SeekBar(context);
		RelativeLayout.LayoutParams params8_seekbar = new RelativeLayout.LayoutParams(pix*60/100, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params8_seekbar.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		relative.addView(seekbar, params8_seekbar);
		int progres=num_piezas;
		Drawable layer_list=ContextCompat.getDrawable(context,R.drawable.apptheme_scrubber_progress_horizontal_holo_light);
		seekbar.setProgressDrawable(layer_list);
		Drawable thumb=ContextCompat.getDrawable(context,R.drawable.apptheme_scrubber_control_selector_holo_light);
		seekbar.setThumb(thumb);
		// Converts 16 dp to pixels with rounding. At density 2.75 this is 44 + 0.5 = 44.5,
		// truncated to 44.
		int dp16=(int) ((16 * context.getResources().getDisplayMetrics().density) + 0.5f);
        seekbar.setPadding(dp16,0,dp16,0);
		seekbar.setMax(100);
		// Puts the thumb in the middle of the band that onProgressChanged maps back to the same
		// count; for example, 36 gives progress 15, inside the 10–19 band. A stored count not
		// listed leaves the progress at 0. The progress is set before the listener is attached, so
		// this does not change num_piezas.
		switch (progres){
			case 16:
				seekbar.setProgress(5);
				break;
			case 36:
				seekbar.setProgress(15);
				break;
			case 64:
				seekbar.setProgress(25);
				break;
			case 100:
				seekbar.setProgress(35);
				break;
			case 144:
				seekbar.setProgress(45);
				break;
			case 196:
				seekbar.setProgress(55);
				break;
			case 256:
				seekbar.setProgress(65);
				break;
		}
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
				// Each band of 10 progress steps maps to a square count, from 4×4 = 16 up to 16×16
				// = 256 for anything ≥ 60; for example, progress 42 gives 144. Only the field and
				// the label change here, and button 0 saves the value.
				num_piezas = progresValue;
				if (num_piezas >= 0 && num_piezas < 10) {
					num_piezas = 16;
				} else if (num_piezas > 9 && num_piezas < 20) {
					num_piezas = 36;
				} else if (num_piezas > 19 && num_piezas < 30) {
					num_piezas = 64;
				} else if (num_piezas > 29 && num_piezas < 40) {
					num_piezas = 100;
				} else if (num_piezas > 39 && num_piezas < 50) {
					num_piezas = 144;
				} else if (num_piezas > 49 && num_piezas < 60) {
					num_piezas = 196;
				}else if ( num_piezas >59) {
					num_piezas = 256;
				}
				num_fichas.setText(String.valueOf(num_piezas));
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}
	/**
	 * Finds a drawable by its resource name at run time and shows it on the right of the button,
	 * sized to a square 7% of the screen height. The name must match an existing drawable
	 * resource.
	 */
	private void poner_juga(String nombre, Button btn){
		int tamano=pix2*7/100;
		int resId = context.getResources().getIdentifier(nombre, "drawable", context.getPackageName());
		Drawable d = ContextCompat.getDrawable(context,resId);
		if (d != null) {
			d.setBounds(0, 0, tamano, tamano);
		}
		btn.setCompoundDrawables(null, null, d, null);
	}


}

/*
 * Builds the controls shown when a puzzle is finished in a Puzzle activity, and an optional
 * full-size view of its picture. ventana_final moves the layoutBotones bar to the bottom of the
 * screen and fades it in. It then adds a trophy button when es_menor is 1, a finished icon and a
 * replay button, and for non-photo puzzles it binds the show button to ventana_grande. Last, it
 * sets the chronometer under the board to the final time. ventana_grande lays a black layer over
 * the screen with the scaled picture and its caption, and it switches to landscape for wide
 * pictures until the picture is tapped.
 */
package com.norlara.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Tamanos;
import com.norlara.paintingspuzzleuno.R;

class VentanaFinal {

	void ventana_final(final Context context, final int pix, final int pix2, final long timeWhenStopped, final int es_menor) {
		final Activity activity=(Activity)context;
		final RelativeLayout layoutBotones= activity.findViewById(R.id.layoutBotones);
		// Every button uses this square size, 7% of the screen height. The bar spans 96% of the
		// width, centred, 1% of the height above the bottom.
		int tamano_boton=pix2*7/100;
		RelativeLayout.LayoutParams paramsbtnMenu = new RelativeLayout.LayoutParams(pix * 96 / 100, tamano_boton);
		paramsbtnMenu.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		paramsbtnMenu.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		paramsbtnMenu.bottomMargin=pix2/100;
		layoutBotones.setLayoutParams(paramsbtnMenu);
		Animation animacion= AnimationUtils.loadAnimation(context,R.anim.fade_puzzle);
		layoutBotones.startAnimation(animacion);
		Acciones acciones = new Acciones();
		acciones.imagen_ayuda_puzzle(context, 0, "", 0, 0, 0, 1);
		SharedPreferences prefs = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		final int num_color_fondo = prefs.getInt("num_color_fondo", -5);
		int posicion_color = prefs.getInt("posicion_color", -5);
		int mostrar_fondo = prefs.getInt("mostrar_fondo", 1);
		Tamanos tamanos=new Tamanos();
		int size_fuente=tamanos.size_fuente(context);
		final int estilo_pieza=Puzzle.estilo_pieza;
		// When es_menor is 1, a trophy button is added that opens the scores view for the current
		// style in mode 1.
		if (es_menor == 1) {
			RelativeLayout.LayoutParams paramscopa = new RelativeLayout.LayoutParams( tamano_boton, tamano_boton);
			paramscopa.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			final Button Btn_copa = new Button(context);
			layoutBotones.addView(Btn_copa, paramscopa);
			Btn_copa.setBackgroundResource(R.drawable.bt_copa);
			Btn_copa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Puntuaciones puntuaciones = new Puntuaciones();
					puntuaciones.puntos_inicio( estilo_pieza,  context, 1);
				}
			});
		}
		RelativeLayout.LayoutParams paramsResolt = new RelativeLayout.LayoutParams(tamano_boton, tamano_boton);
		ImageView resolt_puzzle = new ImageView(context);
		layoutBotones.addView(resolt_puzzle, paramsResolt);
		// The darker icon, and the darker timer colour further down, are used when a custom
		// background colour is shown, that is, when posicion_color is set and mostrar_fondo is not
		// 1.
		if ((posicion_color != -5 && mostrar_fondo != 1)) {
			resolt_puzzle.setImageResource(R.drawable.ok_2);
		} else {
			resolt_puzzle.setImageResource(R.drawable.ok);
		}
		final Puzzle puzzle=(Puzzle)context;
		final int es_foto=puzzle.es_foto;
		// Only when es_foto is 0 does the show button open the enlarged picture.
		if(es_foto==0) {
			ImageView btn_portada = activity.findViewById(R.id.botonMostrar);
            acciones.imageMenu(context,btn_portada,num_color_fondo,posicion_color,mostrar_fondo,"icon_mostrar_1");
			// The name is copied now, so the show button keeps the picture that was on screen when
			// the puzzle ended.
			final String aux_nombre_imagen=puzzle.nombre_imagen;
			btn_portada.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ventana_grande(context, pix, pix2, aux_nombre_imagen);
				}
			});

		}
		int color_fondo_boton=acciones.getColor_fondo_boton(mostrar_fondo, num_color_fondo, posicion_color);
		RelativeLayout.LayoutParams paramsReplay = new RelativeLayout.LayoutParams(tamano_boton, tamano_boton);
		paramsReplay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		ImageView replay = new ImageView(context);
        acciones.imageMenu(context, replay, num_color_fondo, posicion_color, mostrar_fondo, "icon_replay_1");
        replay.setBackground(Acciones.devuelve_state(0, color_fondo_boton));
		replay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Unlike the show button, replay reads the image name at the moment it is tapped.
				String nombre_imagen=((Puzzle)context).nombre_imagen;
				Acciones.reset( context,nombre_imagen, es_foto, 0, 1, 0, 0);
			}
		});
		layoutBotones.addView(replay, paramsReplay);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, tamano_boton);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// Puts the timer 2% of the screen width below the board area, whose height is puzzle.alto
		// plus dimension_1.
		params.topMargin =pix*2/100+puzzle.alto+puzzle.dimension_1;
		Chronometer cronometro=activity.findViewById(R.id.chronometer1);
		// A Chronometer shows elapsedRealtime minus its base, so this base makes it show
		// -timeWhenStopped; for example, -95000 ms displays 01:35. It is not started here, so the
		// shown time stays fixed.
		cronometro.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
		cronometro.setGravity(Gravity.CENTER);
		cronometro.setTextSize(size_fuente);
		int color_texto=0xFF99FF00;
		if ((posicion_color != -5 && mostrar_fondo != 1)) {
			color_texto = 0xFF5B8800;
		}
		cronometro.setTextColor(color_texto);
		cronometro.setLayoutParams(params);
		cronometro.setVisibility(View.VISIBLE);

	}

	private void ventana_grande(final Context context, int pix, int pix2, final String nombre_imagen) {
		// The picture and its caption are both resources named g_ plus the image name.
		String aux_grande = "g_" + nombre_imagen;
		int resId = context.getResources().getIdentifier(aux_grande, "drawable", context.getPackageName());
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		final RelativeLayout layout_1 = ((Activity) context).findViewById(R.id.layout1);
		int anchura = bitmap.getWidth();
		int altura = bitmap.getHeight();
        final int orientacion;
		// maximum image height: 88% of the screen side that is vertical in the chosen orientation
		int altura_max;
        // Taller-than-wide pictures stay in portrait with a target width of 94% of the screen
        // width. Otherwise the screen sides swap for landscape, and Puzzle.orientacion is set to
        // 2.
        if (altura > anchura) {
			orientacion = 1;
			anchura = pix*94/100;
			altura_max = pix2*88/100;
		} else {
			orientacion = 2;
			anchura = pix2*94/100;
			altura_max = pix*88/100;
			((Puzzle) context).orientacion = orientacion;
		}
		if (orientacion== 2) {
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// The height is kept as a whole percentage of the width, and the width shrinks one pixel
		// at a time until the height is under the cap. For example, an 800×600 picture on a
		// 1080×1920 screen gives a ratio of 75, a width of 1804 and a cap of 950, and the loop
		// stops at width 1266, height 949.
		int proporcion = bitmap.getHeight() * 100 / bitmap.getWidth();
		altura = anchura * proporcion / 100;
		while (altura>=altura_max){
			anchura--;
			altura = anchura * proporcion / 100;
		}
		bitmap = Bitmap.createScaledBitmap(bitmap, anchura, altura, true);
		RelativeLayout.LayoutParams params70 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout layoutscroll = new RelativeLayout(context);
		layoutscroll.setBackgroundColor(Color.BLACK);
		// Id 301 lets the tap handler find this layer, and id 102 lets the caption be placed below
		// the picture.
		layoutscroll.setId(301);
		layout_1.addView(layoutscroll, params70);
		RelativeLayout.LayoutParams paramsfoto2 = new RelativeLayout.LayoutParams(anchura, altura);
		paramsfoto2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		paramsfoto2.topMargin=pix2*2/100;
		ImageView fotoseleccion2 = new ImageView(context);
		layoutscroll.addView(fotoseleccion2, paramsfoto2);
		fotoseleccion2.setId(102);
		fotoseleccion2.setImageBitmap(bitmap);

		fotoseleccion2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the picture removes the whole layer, and restores portrait only when
				// landscape was requested.
				RelativeLayout layoutscroll = ((Activity) context).findViewById(301);
				layout_1.removeView(layoutscroll);
				if (orientacion == 2) {
					((Puzzle) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		});
		Tamanos tamanos=new Tamanos();
		int size_fuente2=tamanos.size_fuente(context);
		String nombre = "g_" + nombre_imagen;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.BELOW, 102);
		TextView texto = new TextView(context);
		layoutscroll.addView(texto, params);
		// The caption is looked up as a string resource with the same g_ name, in the fixed
		// package com.norlara.paintingspuzzleuno instead of getPackageName().
		int idText = context.getResources().getIdentifier(nombre, "string", "com.norlara.paintingspuzzleuno");
		texto.setText(idText);
		texto.setGravity(Gravity.BOTTOM);
		texto.setTextSize(size_fuente2);
		texto.setTextColor(Color.WHITE);

	}
}

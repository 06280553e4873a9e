/*
 * Runs one memory card game screen. onCreate reads saved settings from the MisPreferencias
 * preferences, sizes a grid of ImageView cards to fit above an adaptive banner, and deals a
 * shuffled layout whose card numbers come from InicioFin.getMostrar. Each touch goes through
 * getPosicion, which hands the card to mostrar (3D flips timed with Handler delays) or mostrarSin
 * (instant image swaps), depending on num_animacion. Both paths share the turn phase k, the
 * per-card estado array and the pair counter parejas, and after each match they call
 * comprobar_final, which ends the game once every pair is found. In two-player mode saltaJugador
 * tracks whose turn it is and switches only after a missed pair; the clock and tap counter run
 * only in one-player mode.
 */
package com.norlara.memory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Animaciones;
import com.norlara.main_activity.Fondo;
import com.norlara.main_activity.Sonido;
import com.norlara.main_activity.Tamanos;
import com.norlara.paintingspuzzleuno.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Leaving with back starts Inicio and finishes this activity, and onPause, onStop and onResume
 * keep the one-player clock paused while the screen is away.
 */
public class MemorionPo extends Activity {

    ImageView boton_menu;
    ImageView[] mThumbIds;
    /**
     * sumaPin and sumaPin2 are the pairs found by player one and player two. numero_ficha to
     * numero_ficha2 is the inclusive range of card numbers fed to the deal. pix and pix2 are the
     * raw display width and height read in onCreate.
     */
    int ancho, alto, sumaPin = 0, sumaPin2 = 0, pix, pix2, numero_ficha2, numero_ficha;
    public Bitmap bitmap;

    TextView t_tokes,tex_jugador1,tex_jugador2;
    /**
     * k is the turn phase: 1 waits for the first card, 2 waits for the second, and 3 (set only in
     * animated mode) makes getPosicion ignore taps. numeroCelda holds the card number of the
     * tapped cell, and tokes counts taps in one-player mode.
     */
    int numeroCelda = 0, numeroCelda_antigua, numeroCelda_nueva, position_nueva, position_antigua, pos, tokes, id_antigua, id_nueva, k = 1, num_jugadores,num_topic,nivel;
    
    public int num_color_fondo, mostrar_fondo,posicion_color;
    private AdView adView;

    /**
     * suma_pareja is the card-number offset that makes two cards a pair. parejas counts found
     * pairs, and the game ends when it reaches num_celdas / 2. valor_proporcion is card height as
     * a percentage of card width.
     */
    int suma_pareja, num_animacion, num_ocultar, parejas, num_celdas, num_colum,valor_proporcion,orientacion;
    ImageView imageView1, imageView2;
    String nombre_imagen;
    int num_sonido;
    Sonido sonido;
    Chronometer mChronometer;
    /**
     * iniciado becomes true at the first tap of a one-player game and gates the clock handling in
     * the lifecycle methods. terminado marks a finished game and switches the menu to the reset
     * window.
     */
    boolean es_pareja = false, iniciado = false, terminado = false;
    int num_cronometro, es_config;
    /**
     * Per-card state: 0 is face down and tappable, 1 is face up while its pair is undecided, and
     * any other value is the drawable id of a matched card. ocultar_todas and mostrar_todas use
     * these ids to pick out matched cards.
     */
    int[] estado;
    /**
     * Holds minus the elapsed time (base minus now) saved when the clock stops, so setting base =
     * now + timeWhenStopped restores the same reading.
     */
    long timeWhenStopped = 0;
    /**
     * False only while a wrong pair is still showing in instant mode, waiting for r to cover it.
     */
    boolean completado = true;
    /**
     * Whose turn it is in two-player mode (1 or 2); sumaDosJugadres credits this player.
     */
    int saltaJugador = 1;
    Resources resources;
    /**
     * handle3 and r hold the last delayed task of instant mode: either hiding a matched pair, or
     * passing the turn and covering a miss. terminar_ciclo cancels it, and mostrarSin can run it
     * early.
     */
    Handler handle3;
    SharedPreferences prefs;
    Runnable r;
    /**
     * number becomes a shuffled permutation of 0..num_celdas-1 and number2 a shuffled list of
     * 66..95. Both go to InicioFin.getMostrar, and the resulting mostrar list gives the card
     * number for each cell index.
     */
    final ArrayList<Integer> number = new ArrayList<>();
    final ArrayList<Integer> number2 = new ArrayList<>();
    ArrayList<Integer> mostrar = new ArrayList<>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memorion1);
        // Raw display size, read before setRequestedOrientation is called below; the landscape
        // branch swaps the two values.
        pix = this.getResources().getDisplayMetrics().widthPixels;
        pix2 = this.getResources().getDisplayMetrics().heightPixels;
        // All settings come from one private preferences file, and each getInt default applies
        // only when the key was never saved. For example, the defaults give one player, animated
        // flips and portrait.
        prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        num_sonido = prefs.getInt("num_sonido", 1);
        num_ocultar = prefs.getInt("num_ocultar", 0);
        num_animacion = prefs.getInt("num_animacion", 1);
        num_jugadores = prefs.getInt("num_jugadores", 1);
        num_topic = prefs.getInt("num_topic", 1);
        nivel = prefs.getInt("nivel_po", 1);

        num_color_fondo = prefs.getInt("num_color_fondo", -2);
        posicion_color = prefs.getInt("posicion_color", 1);
        orientacion = prefs.getInt("orientacion", 1);

        imageView1 = findViewById(R.id.m1imageView1);
        imageView2 = findViewById(R.id.m1imageView2);
        tex_jugador2 = findViewById(R.id.m1textView2);
        tex_jugador1 = findViewById(R.id.m1textView1);
        resources = this.getResources();
        
        // Anchored adaptive banner: its width in dp is the screen width in pixels divided by
        // density, so 1080 px at density 2.625 gives 411 dp. Its pixel height is later subtracted
        // from the space left for the grid.
        adView = new AdView(this);
        
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        adView.setAdUnitId(MY_AD_UNIT_ID);
        adView.setAdSize(adSize);

        LinearLayout mainLayout = findViewById(R.id.mainLayout);
        mainLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        int alturaPublicidad = adSize.getHeightInPixels(this);
        
        // Card height is 129% of card width throughout the sizing code below.
        valor_proporcion=129;
        // en horizontal se intercambian ancho y alto de la pantalla
        int ancho_pantalla;
        int alto_pantalla;
        int altura_grid;
        int[] parametros;
        // orientacion 1 locks portrait and any other value locks landscape. proporcion is
        // width*100/height in integer arithmetic, so 1080x1920 gives 56. Together with the level
        // it selects parametros, whose first two entries are the cell count and the column count.
        if (orientacion == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ancho_pantalla = this.pix;
            alto_pantalla = this.pix2;
            // Grid height is the screen height minus the banner and a further 10%, e.g. 1920 -
            // (150 + 192) = 1578 px.
            int restar = (alto_pantalla * 10) / 100; //  10% resto del altura
            altura_grid=(alto_pantalla - (alturaPublicidad+restar));
            float proporcion=(ancho_pantalla*100)/alto_pantalla;
            parametros = InicioFin.getTopic_portrait(nivel,valor_proporcion,(int) proporcion);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ancho_pantalla = this.pix2;
            alto_pantalla = this.pix;
            // In landscape the available height is taken from pix2, minus the banner and 14% of
            // pix2.
            int restar = (ancho_pantalla * 14) / 100; //  14% resto del altura
            altura_grid=(ancho_pantalla - (alturaPublicidad+restar));
            float proporcion=(ancho_pantalla*100)/alto_pantalla;
            parametros = InicioFin.getTopic_landscape(nivel,valor_proporcion,(int) proporcion);
        }
        num_celdas = parametros[0];
        num_colum = parametros[1];
        
        /*---inicio color fuentes múltiple---*/
        mostrar_fondo = prefs.getInt("mostrar_fondo", 1);

        Fondo fondo = new Fondo();
        fondo.setFondo(this,mostrar_fondo,  orientacion);

    //  - redimensionarlo xml del jugador 2 y 1---
        RelativeLayout layoutJugador2 = findViewById(R.id.layoutJugador2);
        // Score bars are half the screen width. Only player one's bar shows in one-player mode,
        // and only player two's bar in two-player mode.
        RelativeLayout.LayoutParams paramLayoutJugador2 = new RelativeLayout.LayoutParams((this.pix * 50) / 100, (alto_pantalla * 6) / 100);
        paramLayoutJugador2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        paramLayoutJugador2.topMargin = (this.pix2 * 1) / 100;
        layoutJugador2.setLayoutParams(paramLayoutJugador2);
    
        RelativeLayout layoutJugador1 = findViewById(R.id.layoutJugador1);
        RelativeLayout.LayoutParams paramLayoutJugador1 = new RelativeLayout.LayoutParams((this.pix * 50) / 100, (alto_pantalla * 7) / 100);
        paramLayoutJugador1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutJugador1.setLayoutParams(paramLayoutJugador1);
        
        if (num_jugadores == 1) {
            layoutJugador2.setVisibility(View.GONE);
        } else {
            layoutJugador1.setVisibility(View.GONE);
        }
    
        int fuente_tamano = new Tamanos().size_fuente(this);
    //  - redimensionarlo xml de jugador2 y 1---
        RelativeLayout.LayoutParams paramImagen1 = new RelativeLayout.LayoutParams(alto_pantalla * 10 / 100, alto_pantalla * 6 / 100);
        paramImagen1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imageView1.setLayoutParams(paramImagen1);
    
        RelativeLayout.LayoutParams paramImagen2 = new RelativeLayout.LayoutParams(alto_pantalla * 10 / 100, alto_pantalla * 6 / 100);
        paramImagen2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        paramImagen2.addRule(RelativeLayout.LEFT_OF, R.id.m1textView2);
        imageView2.setLayoutParams(paramImagen2);
    
        // tokes is still 0 here, so the tap counter starts at 0.
        t_tokes = findViewById(R.id.textToques);
        t_tokes.setTextSize(fuente_tamano);
        t_tokes.setText(String.valueOf(tokes));
    
        mChronometer = findViewById(R.id.chronometer1);
        mChronometer.setTextSize(fuente_tamano);
        tex_jugador2.setTextSize(fuente_tamano);
        tex_jugador1.setTextSize(fuente_tamano);
        num_cronometro = prefs.getInt("num_cronometro", 1);
        // A saved num_cronometro of 0 hides both the tap counter and the clock.
        visivilidad_crono(num_cronometro);

        RelativeLayout layoutGrid = findViewById(R.id.layoutGrid);
        // margen is 2 dp converted to pixels and is used as the gap between cards.
        int margen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());


        // numero is the row count; the placement loop below positions numero * num_colum cards.
        int numero = num_celdas / num_colum;
        int porcentajeImagen = 98;
        // Cards start out filling 98% of the screen width. For example, 1080 px and 4 columns give
        // cards 264 px wide and 340 px high, so 5 rows need 1700 px.
        ancho = (this.pix * porcentajeImagen) / 100;
        ancho = ancho / num_colum;
        alto=(ancho*valor_proporcion)/100;
        alto = alto * numero;
        
        // reduce el tamaño de las fichas hasta que el grid quepa en la altura disponible
        while (alto >= altura_grid) {
            porcentajeImagen--;
            ancho = (this.pix * porcentajeImagen) / 100;
            ancho = ancho / this.num_colum;
            alto=(ancho*valor_proporcion)/100;
            alto = alto * numero;
        }
        // After the loop alto held the height of the whole grid; it is reset here to one card's
        // height before the container is sized.
        alto=(ancho*valor_proporcion)/100;

        // Container width and height are the card pitch times columns or rows, minus one gap,
        // because the last card has no gap after it.
        RelativeLayout.LayoutParams paramLayoutGrid = new RelativeLayout.LayoutParams(ancho * this.num_colum - margen, alto * numero - margen);
        paramLayoutGrid.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    
        // Two players in portrait get a slightly larger top gap: 8% of the screen height instead
        // of 7%.
        if ((orientacion == 1) && (num_jugadores == 2)) {
            paramLayoutGrid.topMargin = (alto_pantalla * 8) / 100;
        } else {
            paramLayoutGrid.topMargin = (alto_pantalla * 7) / 100;
        }
        layoutGrid.setLayoutParams(paramLayoutGrid);
        
        // Card views are one gap smaller than their pitch, so neighbouring cards sit margen apart.
        // setFrontal and getBitmap scale images to these reduced sizes.
        alto=(ancho*valor_proporcion)/100 - margen;
        ancho = ancho - margen;
        
        RelativeLayout.LayoutParams paramLayoutBoton_bicho = new RelativeLayout.LayoutParams((alto_pantalla * 7) / 100, (alto_pantalla * 5) / 100);
        paramLayoutBoton_bicho.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramLayoutBoton_bicho.rightMargin = (ancho_pantalla * 2) / 100;
        paramLayoutBoton_bicho.topMargin = (alto_pantalla * 1) / 100;
        bt_bicho = findViewById(R.id.boton_bicho);
        bt_bicho.setLayoutParams(paramLayoutBoton_bicho);
    
        int imageResource = getResources().getIdentifier("icon_portada_4", "drawable", getPackageName());
        bt_bicho.setBackgroundResource(imageResource);
    
        //VALOR INICIAL PODEMOS AUMENTAR LOS NUMEROS O CONTROLAR EL NUMERO E CELDAS
        numero_ficha = 66;
        numero_ficha2 = 95;
        // A pair is two card numbers that differ by exactly suma_pareja, e.g. 70 and 100. The
        // match tests in mostrar and mostrarSin check both directions.
        suma_pareja = 30;
    
        mThumbIds = new ImageView[num_celdas];
        estado = new int[num_celdas];
    
        // Shuffling inside the loop still leaves a random permutation of 0..num_celdas-1 once the
        // loop ends.
        for (int g = 0; g < num_celdas; g++) {
            number.add(g);
            Collections.shuffle(number);
        }
    
        // Collects 66 through 95 inclusive, 30 numbers, and reshuffles the list at each step.
        for (int h = numero_ficha; h < numero_ficha2 + 1; h++) {
              number2.add(h);
              Collections.shuffle(number2);
        }
    
        mostrar = new InicioFin().getMostrar(num_celdas, number, number2, suma_pareja);

        // Each card's view id is its index, which the touch listener passes to getPosicion.
        // mThumbIds, estado and mostrar are all indexed the same way.
        for (int i = 0; i < mThumbIds.length; i++) {
            mThumbIds[i] = new ImageView(this);

            mThumbIds[i].setId(i);
            layoutGrid.addView(mThumbIds[i]);
            mThumbIds[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent theEvent) {
                    // Only ACTION_DOWN is consumed, so a card reacts on touch rather than on
                    // release; every other action returns false.
                    if (theEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        v.performClick();
						getPosicion(v.getId());
						
					return true;
                    }
                    return false;
                }
            });
        }
    
        int p = 0;
    
        // Cards are placed row by row: card p sits in row p / num_colum and column p % num_colum,
        // so with 4 columns card 6 is in row 1, column 2.
        for (int i = 0; i < numero; i++) {
            for (int n = 0; n < num_colum; n++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ancho, alto);
                params.topMargin = i * (alto + margen);
                params.leftMargin = n * ancho + margen * n;
                mThumbIds[p].setLayoutParams(params);
                p++;
            }
        }
    
        RelativeLayout.LayoutParams paramLayoutBoton_config = new RelativeLayout.LayoutParams((alto_pantalla * 7) / 100, (alto_pantalla * 7) / 100);
        // The menu button's left margin copies bt_bicho's right margin, which is 2% of the screen
        // width.
        paramLayoutBoton_config.leftMargin = paramLayoutBoton_bicho.rightMargin;
        boton_menu = findViewById(R.id.boton_config);
        boton_menu.setLayoutParams(paramLayoutBoton_config);
    
        boton_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides panels through set_visible(0, 0), then opens the reset window if the game
                // is over, or the settings window otherwise.
                set_visible(0, 0);
                VentanaConfigPo ventanaConfig = new VentanaConfigPo(MemorionPo.this);
                if (terminado) {
                    ventanaConfig.crea_reset_po(1, orientacion);
                } else {
                    ventanaConfig.creaConfig(MemorionPo.this);
                }
            }
        });
    
        // setFrontal must run after ancho and alto hold the final card size, because it scales the
        // back image to them.
        setFrontal();
    
        setColor_menu();
        colorFuente();
        nombre_imagen = "ficha_";
        sonido = new Sonido();
        sonido.crear_soundPool(this);
    }
    /**
     * Shows or hides the tap counter and the clock together. comprobar_final also calls this with
     * 1 to reveal a hidden clock at the end.
     */
    public void visivilidad_crono(int crono) {
        if (crono == 0) {
            t_tokes.setVisibility(View.INVISIBLE);
            mChronometer.setVisibility(View.INVISIBLE);
        } else {
            t_tokes.setVisibility(View.VISIBLE);
            mChronometer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the card-back image for the current colour settings, scales it to card size and puts
     * it only on face-down cards. The bitmap field is reused later to cover cards that turn back.
     */
    public void setFrontal() {
        bitmap = null;
        bitmap = Acciones.color_frontal_fichas(this, num_color_fondo, posicion_color);
        bitmap = Bitmap.createScaledBitmap(bitmap, ancho, alto, true);
        for (int i = 0; i < mThumbIds.length; i++) {
            if (estado[i] == 0) {
                mThumbIds[i].setImageBitmap(bitmap);
            }
        }
    }
    /**
     * Applies the menu icon, and a button background derived from the same colour settings.
     */
    public void setColor_menu() {
        Acciones acciones = new Acciones();

        int colorFondo_boton = acciones.getColor_fondo_boton(mostrar_fondo, num_color_fondo, posicion_color);
        acciones.imageMenu(this, boton_menu, num_color_fondo, posicion_color, mostrar_fondo, "icon_menu");
        boton_menu.setBackground(Acciones.devuelve_state(0, colorFondo_boton));
    }
    public void colorFuente() {
        int color_texto = Acciones.color_texto(mostrar_fondo, num_color_fondo, posicion_color);
        t_tokes.setTextColor(color_texto);
        mChronometer.setTextColor(color_texto);
        tex_jugador1.setTextColor(color_texto);
        tex_jugador2.setTextColor(color_texto);
    }

    /**
     * Stores num in es_config so the back and menu keys know whether a panel is open, then passes
     * both values to Animaciones.anim_layout.
     */
    void set_visible(int flag, int num) {
        this.es_config = num;
        new Animaciones().anim_layout(this, flag, num);
    }

    /**
     * Fades out and removes from layout only matched cards, i.e. those whose estado holds a
     * drawable id rather than 0 or 1.
     */
    public void ocultar_todas() {
        Animation fadeout = AnimationUtils.loadAnimation(this, R.anim.fade_puzzle_of);
        for (int i = 0; i < mThumbIds.length; i++) {

            if ((estado[i] != 1) && (estado[i] != 0)) {
                mThumbIds[i].clearAnimation();
                mThumbIds[i].startAnimation(fadeout);
                mThumbIds[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reverse of ocultar_todas. comprobar_final calls it 800 ms after the end when matched pairs
     * were being hidden.
     */
    public void mostrar_todas() {

        Animation fadein = AnimationUtils.loadAnimation(this, R.anim.fade_puzzle_on);
        for (int i = 0; i < mThumbIds.length; i++) {

            if ((estado[i] != 1) && (estado[i] != 0)) {
                mThumbIds[i].clearAnimation();
                mThumbIds[i].startAnimation(fadein);
                mThumbIds[i].setVisibility(View.VISIBLE);
            }
        }
    }
    public void getPosicion(int posicion) {
    	
    	// Ignores cards that are not face down, and ignores any tap while k is 3.
    	if (estado[posicion] == 0) {
             if (k == 3) {
             	return;
             }
             // numeroCelda must be set before mostrar or mostrarSin runs, because both copy it
             // into the first-card or second-card slot.
             numeroCelda = mostrar.get(posicion);
             if ((iniciado == false) && (num_jugadores == 1)) {
                 mChronometer.setBase(SystemClock.elapsedRealtime());
                 mChronometer.start();
                 iniciado = true;
			}
             // The face image is the drawable named ficha_ followed by the card number, e.g.
             // ficha_70.
             int drawableResourceId = this.getResources().getIdentifier(nombre_imagen + numeroCelda, "drawable", this.getPackageName());

             if (num_jugadores == 1) {
                 tokes++;
                 t_tokes.setText(String.valueOf(tokes));
             }

             if (num_animacion == 0) {
                 mostrarSin(drawableResourceId, posicion);
			} else {
                 mostrar(drawableResourceId, posicion);
			}
        }
    	
    }

    /**
     * Decodes the face drawable at full size and scales it to the current card size on every
     * reveal.
     */
    public Bitmap getBitmap(int id_bitmap) {
        Bitmap elBitmap = BitmapFactory.decodeResource(resources, id_bitmap);
        return Bitmap.createScaledBitmap(elBitmap, ancho, alto, true);
    }

    /**
     * Animated reveal. The first tap remembers the card and flips it. The second tap locks input,
     * flips that card and compares the card numbers at once, while the flips and image swaps run
     * later on Handler delays.
     */
    public void mostrar(final int id, final int posicion) {
        
        if (k == 1) {
            sonido.reproducir_mover_con(num_sonido);
            completado = true;
            id_antigua = id;
            position_antigua = posicion;
            numeroCelda_antigua = numeroCelda;
            pos = 0;
            // pos is 0 while rotacion runs, so its DisplayNextView captures 0 and the second half
            // turns from 90 to 0; pos is set back to 1 afterward.
            rotacion(posicion);
            pos = 1;
            // Marking the first card 1 stops getPosicion from taking it again as the second card.
            estado[position_antigua] = 1;
            k = 2;
            // 400 ms falls after the 300 ms quarter-turn, so the face appears during the second
            // half of the flip.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mThumbIds[posicion].setImageBitmap(getBitmap(id));
                }
            }, 400);
        } else if (k == 2) {
            // k is 3 until the match check is done, or after a miss until both cards have turned
            // back, so a third card cannot be turned meanwhile.
            k = 3;
            final int aux_1;
            final int aux_2;
            id_nueva = id;
            position_nueva = posicion;
            numeroCelda_nueva = numeroCelda;
            pos = 0;
            rotacion(posicion);
            pos = 1;
            aux_1 = position_antigua;
            aux_2 = position_nueva;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mThumbIds[posicion].setImageBitmap(getBitmap(id));
                }
            }, 400);
            // There is no pair unless the numbers differ by exactly suma_pareja in either
            // direction: 70 and 100 match, 70 and 71 do not.
            if ((numeroCelda_antigua != numeroCelda_nueva - suma_pareja) && (numeroCelda_antigua != numeroCelda_nueva + suma_pareja)) {
                sonido.reproducir_mover_con(num_sonido);
                // Both cards go back to 0 at once, yet stay untappable because k remains 3 until
                // the flip-back finishes.
                estado[position_antigua] = 0;
                estado[position_nueva] = 0;
                // Miss timeline: both faces show for 800 ms, then a 300 ms quarter-turn back
                // starts. 400 ms after that the back image returns, the turn passes and k resets
                // to 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pos = 1;
                        rotacion_2(aux_1);
                        rotacion_2(aux_2);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mThumbIds[aux_1].setImageBitmap(bitmap);
                                mThumbIds[aux_2].setImageBitmap(bitmap);
                                if (saltaJugador == 1) {
                                    saltaJugador = 2;
                                    imageView1.setImageResource(R.drawable.uno_2);
                                    imageView2.setImageResource(R.drawable.dos);

                                } else {
                                    saltaJugador = 1;
                                    imageView1.setImageResource(R.drawable.uno);
                                    imageView2.setImageResource(R.drawable.dos_2);
                                }
                                k = 1;
                            }
                        }, 400);
                    }
                }, 800);
            } else {
                sonido.reproducir_final(num_sonido);
                // A matched card keeps its drawable id in estado, so it is never tappable again
                // and counts as matched for ocultar_todas and mostrar_todas.
                estado[position_nueva] = id_nueva;
                estado[position_antigua] = id_antigua;

                parejas++;
                // k returns to 1 at once, so the same player can pick the next pair while scoring
                // and the end check wait 800 ms.
                k = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (num_jugadores == 2) {
                            sumaDosJugadres();
                        }
                        comprobar_final();
                        if (num_ocultar == 1) {
                            ocultar(aux_1, aux_2);
                        }
                    }
                }, 800);
            }
        }
    }

    /**
     * Instant reveal: faces are set directly with no flip, and terminar_ciclo_pareja decides the
     * pair.
     */
    public void mostrarSin(final int id, final int posicion) {
        
           if (k == 1) {
               sonido.reproducir_mover_sin(num_sonido);
            // A tap while a wrong pair is still showing runs its timer's task first: the turn
            // passes, the pair is covered and the timer is cancelled.
            if (completado == false) {
				r.run();
			}
            
        	id_antigua = id;
            position_antigua = posicion;
            numeroCelda_antigua = numeroCelda;
            mThumbIds[posicion].setImageBitmap(getBitmap(id));
            estado[position_antigua] = 1;

            k = 2;
        } else if (k == 2) {

            id_nueva = id;
            position_nueva = posicion;
            numeroCelda_nueva = numeroCelda;
            // Unlike the animated path, the second card is marked 1 before the check, so a missed
            // pair stays untappable until terminar_ciclo resets it.
            estado[posicion] = 1;
            mThumbIds[posicion].setImageBitmap(getBitmap(id));

            es_pareja = (numeroCelda_antigua == numeroCelda_nueva - suma_pareja) || (numeroCelda_antigua == numeroCelda_nueva + suma_pareja);
            terminar_ciclo_pareja();
        }
     }


    /**
     * Covers a missed pair in instant mode. It resets both cards to face down, sets completado and
     * removes r from handle3. The early return makes the call do nothing once the pair has already
     * been covered.
     */
    public void terminar_ciclo() {

        if (completado) {
			return;
		}
            estado[position_antigua] = 0;
            estado[position_nueva] = 0;
            mThumbIds[position_antigua].setImageBitmap(bitmap);
            mThumbIds[position_nueva].setImageBitmap(bitmap);

            completado = true;
            handle3.removeCallbacks(r);


    }
    
    /**
     * Settles the second card in instant mode. A match scores and keeps both faces, hiding them
     * 200 ms later if num_ocultar is 1. A miss leaves both faces up and schedules r to pass the
     * turn and cover them 600 ms later.
     */
    public void terminar_ciclo_pareja() {
        
        if (es_pareja) {
            sonido.reproducir_final(num_sonido);
            parejas++;
            estado[position_antigua] = id_antigua;
            estado[position_nueva] = id_nueva;

            if (num_jugadores == 2) {
                sumaDosJugadres();
            }
            if (num_ocultar == 1) {
                final int aux_1 = position_antigua, aux_2 = position_nueva;
                handle3 = new Handler();
                r = new Runnable() {
                    @Override
                    public void run() {
                        ocultar(aux_1, aux_2);
                    }
                };
                handle3.postDelayed(r, 200);
            }
            comprobar_final();
            completado = true;
            k = 1;
        } else {
            if (num_animacion == 0) {
                sonido.reproducir_mover_sin(num_sonido);
            } else {
                sonido.reproducir_mover_con(num_sonido);
            }
            completado = false;
            // k is reset to 1 straight away, so the next tap starts a new pair; that tap first
            // runs r through mostrarSin while completado is false.
            k = 1;
            handle3 = new Handler();
            r = new Runnable() {
                @Override
                public void run() {
                    if (saltaJugador == 1) {
                        saltaJugador = 2;
                        imageView1.setImageResource(R.drawable.uno_2);
                        imageView2.setImageResource(R.drawable.dos);

                    } else {
                        saltaJugador = 1;
                        imageView1.setImageResource(R.drawable.uno);
                        imageView2.setImageResource(R.drawable.dos_2);
                    }
                    terminar_ciclo();

                }
            };
            handle3.postDelayed(r, 600);
        }

    }    
    
    public void comprobar_final() {
         // Runs after every match but acts only once parejas equals half the cell count, e.g. 10
         // pairs on a 20-card grid.
         if ((num_celdas / 2) == parejas) {
            terminado = true;
            if (num_jugadores == 1) {
                mChronometer.stop();
                // Stopping leaves the base unchanged. timeWhenStopped is minus the elapsed time,
                // so base = now + timeWhenStopped keeps the shown time fixed. For example, base
                // 10000 ms at 25000 ms gives -15000 and a reading of 15 s.
                timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
                mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
                // The finish text colour is one of two fixed values, chosen by posicion_color
                // being -5 or mostrar_fondo being 1.
                if ((posicion_color == -5) || (mostrar_fondo == 1)) {
                    mChronometer.setTextColor(0xff99ff00);
                } else {
                    mChronometer.setTextColor(0xff5b8800);
                }
                if (num_cronometro == 0) {
                    visivilidad_crono(1);
                }
            } else {
                // With two players the higher score gets its final image, and a tie gives both
                // players their final images.
                if (sumaPin < sumaPin2) {
                    imageView2.setImageResource(R.drawable.dos_final);
                    imageView1.setImageResource(R.drawable.uno);

                } else {
                    if (sumaPin > sumaPin2) {
                        imageView1.setImageResource(R.drawable.uno_final);
                        imageView2.setImageResource(R.drawable.dos);
                    } else {
                        imageView1.setImageResource(R.drawable.uno_final);
                        imageView2.setImageResource(R.drawable.dos_final);
                    }
                }
            }
            if (num_ocultar == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mostrar_todas();
                    }
                }, 800);
            }
            sonido.reproducir_final(num_sonido);

            // The banner is destroyed and its container emptied before the end window opens.
            if (adView != null) {
                adView.destroy();
            }

            LinearLayout mainLayout = findViewById(R.id.mainLayout);
            mainLayout.removeAllViews();

            new VentanaFinal(this).ventana_final_topic(33);

            // Vibrates for 500 ms when the vibrator service is available.
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(500);
            }
        }
    }
    
    ///inicio dos jugadores
    public void sumaDosJugadres() {
        // Gives the matched pair to the player whose turn it is. The turn does not change on a
        // match, so a player keeps scoring until a miss.
        if (saltaJugador == 1) {
            sumaPin++;
            tex_jugador1.setText(String.valueOf(sumaPin));
        } else {
            sumaPin2++;
            tex_jugador2.setText(String.valueOf(sumaPin2));
        }
    }

    ///inicio efecto de giro
    public void rotacion(int posicion) {
        // First half of a reveal flip, turning from 0 to -90 degrees. The second half is chosen by
        // the pos value captured when applyRotation runs.
        applyRotation(-90, posicion);
    }

    public void rotacion_2(int posicion) {
        // Turns from 0 to 90 degrees. Callers set pos to 1 first, so the second half starts at -90
        // and the card keeps turning the same way.
        applyRotation(90, posicion);
        pos = 1;
    }

    /**
     * Fades out one matched pair and sets both cards GONE. Each card is placed only by its own
     * margins in the RelativeLayout, so the other cards keep their places.
     */
    public void ocultar(final int id_1, final int id_2) {
        Animation fadeout;
        mThumbIds[id_1].clearAnimation();
        mThumbIds[id_2].clearAnimation();

        fadeout = AnimationUtils.loadAnimation(this, R.anim.fade_puzzle_of);

        mThumbIds[id_1].startAnimation(fadeout);
        mThumbIds[id_2].startAnimation(fadeout);

        mThumbIds[id_1].setVisibility(View.GONE);
        mThumbIds[id_2].setVisibility(View.GONE);
    }

    /**
     * Starts one 300 ms quarter-turn about the card's centre. setFillAfter holds the end angle
     * until SwapViews starts the second half, and the listener copies pos at this moment.
     */
    private void applyRotation(float degrees, int id) {
        final float centerX = mThumbIds[id].getWidth() / 2.0f;
        final float centerY = mThumbIds[id].getHeight() / 2.0f;
        Flip3dAnimation rotation = new Flip3dAnimation(0f, degrees, centerX, centerY);
        rotation.setDuration(300);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(id, pos));
        mThumbIds[id].startAnimation(rotation);
    }

    /**
     * When the first quarter-turn ends, posts SwapViews to the card so the second half starts on a
     * later UI pass.
     */
    public final class DisplayNextView implements Animation.AnimationListener {
        int id, pos;

        DisplayNextView(int id, int pos) {
            this.id = id;
            this.pos = pos;
        }

        public void onAnimationEnd(Animation animation) {

            if (mThumbIds[id] != null) {
                mThumbIds[id].post(new SwapViews(id, pos));
            } else {
                mThumbIds[id].post(new SwapViews(id, pos));
            }

        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Second quarter-turn back to 0 degrees: it starts at -90 when pos is 1 and at 90 otherwise,
     * and it decelerates to mirror the accelerating first half.
     */
    public final class SwapViews implements Runnable {
        int id, pos;

        SwapViews(int id, int pos) {
            this.id = id;
            this.pos = pos;
        }

        public void run() {
            final float centerX = mThumbIds[id].getWidth() / 2.0f;
            final float centerY = mThumbIds[id].getHeight() / 2.0f;

            Flip3dAnimation rotation;
            if (pos == 1) {
                rotation = new Flip3dAnimation(-90, 0, centerX, centerY);
            } else {
                rotation = new Flip3dAnimation(90, 0, centerX, centerY);
            }
            rotation.setDuration(300);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());

            if (mThumbIds[id] != null) {
                mThumbIds[id].startAnimation(rotation);
            }
        }
    }
    //final efecto de giro
///// CONTROL DE TIEMPO
    @Override
    protected void onPause() {
        super.onPause();
        // Saves minus the elapsed time once a game's clock has started; onResume turns this value
        // back into a base.
        if (iniciado) {
            timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
            mChronometer.stop();
        }
        
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (iniciado) {
            timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
            mChronometer.stop();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The clock resumes only while a started game is not over; before the first tap it stays at zero.
        if (iniciado && !terminado) {
            mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
            mChronometer.start();
        }
    
    }
//    fin CONTROL DE TIEMPO
    protected void onDestroy() {
        // Releases the banner, then detaches background drawables across the whole view tree under
        // layout1 and empties its groups.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        unbindDrawables(findViewById(R.id.layout1));
        System.gc();    
    }
    
    /**
     * Depth-first: children are cleared before their parent's removeAllViews. ViewGroups that
     * reject removeAllViews, such as AdapterView subclasses, throw, and that exception is ignored.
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
    
    public void onBackPressed() {

        // A non-zero es_config means a panel opened through set_visible is showing, so back closes
        // it instead of leaving. Otherwise this activity finishes and Inicio starts.
        if (es_config != 0) { // cierra las animaciones
            set_visible(0, es_config);
            set_visible(1, 0);
        }else{
            Intent intent = new Intent(MemorionPo.this, Inicio.class);
            finish();
            startActivity(intent);
    
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware menu key closes an open panel, or otherwise does what the menu button does.
        // It is consumed either way, and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (es_config != 0) {
                set_visible(0, es_config);
                set_visible(1, 0);
            } else {
                set_visible(0, 0);
                VentanaConfigPo ventanaConfig = new VentanaConfigPo(MemorionPo.this);
                if (terminado) {
                    ventanaConfig.crea_reset_po(1, orientacion);
                } else {
                    ventanaConfig.creaConfig(MemorionPo.this);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    ImageView bt_bicho;
    
}

package com.norlara.memory;

import android.app.Activity;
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

public class MemorionTopic extends Activity {

    private AdView adView;
    public int mostrar_fondo;
    public int num_color_fondo;
    public int posicion_color;
    /**
     * Cell state: 0 = face down, 1 = face up waiting for its pair, any other value = the drawable
     * id of a matched cell. Drawable ids are non-zero, so a matched cell never reads as 0 or 1.
     */
    int[] estado;
    int num_jugadores, num_topic, numero_ficha2;
    int es_config, num_colum;
    Runnable r;
    Chronometer mChronometer;
    long timeWhenStopped = 0;
    /**
     * k is the turn step: 1 = no card turned, 2 = one card turned, 3 = the second card of the
     * animated path is being turned. Taps are ignored while k is 3.
     */
    int nivel, num_celdas, k = 1, num_animacion, num_ocultar, num_sonido, tokes;
    int id_antigua, id_nueva, position_antigua, position_nueva;
    int numeroCelda_antigua, numeroCelda_nueva;
    int pos, alto, ancho;
    int numeroCelda = 0;
    int suma_pareja, parejas;
    Handler handle3;
    SharedPreferences prefs;
    int saltaJugador = 1;
    int sumaPin, sumaPin2;
    ImageView imageView1, imageView2, boton_menu, bt_bicho;
    TextView tex_jugador2, tex_jugador1;
    int num_cronometro;
    Sonido sonido;
    int pix, pix2;
    TextView t_tokes;
    ImageView[] mThumbIds;
    public Bitmap bitmap;
    Resources resources;
    String nombre_imagen, MY_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    int numero_ficha;
    boolean es_pareja = false;
    boolean iniciado = false;
    boolean terminado = false;
    boolean completado = true;
    int valor_proporcion;
    final ArrayList<Integer> number = new ArrayList<>();
    final ArrayList<Integer> number2 = new ArrayList<>();
    ArrayList<Integer> mostrar = new ArrayList<>();// Lista(ArrayList) con el número de imagen de cada celda
    int orientacion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memorion1);

        // Variables para calcular las dimensiones del Display
        pix = getResources().getDisplayMetrics().widthPixels;
        pix2 = getResources().getDisplayMetrics().heightPixels;

        // si el archivo de preferencias existe los carga, si no los crea con los datos que le manda por defecto
        prefs = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
        num_sonido = prefs.getInt("num_sonido", 1);
        num_ocultar = prefs.getInt("num_ocultar", 0);
        num_animacion = prefs.getInt("num_animacion", 1);
        num_jugadores = prefs.getInt("num_jugadores", 1);
        num_topic = prefs.getInt("num_topic", 1);
        nivel = prefs.getInt("nivel_topic", 1);
        num_color_fondo = prefs.getInt("num_color_fondo", -2);
        posicion_color = prefs.getInt("posicion_color", 1);
        orientacion = prefs.getInt("orientacion", 1);

        // Encontramos las imageViews de los jugadores den el Layout
        imageView1 = findViewById(R.id.m1imageView1);
        imageView2 = findViewById(R.id.m1imageView2);
        tex_jugador2 = findViewById(R.id.m1textView2);
        tex_jugador1 = findViewById(R.id.m1textView1);

        resources = getResources();

        //********* Creación AdView ***********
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

        // Creación AdView y añadimos al layout
        LinearLayout linearLayout = findViewById(R.id.mainLayout);
        linearLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        int altura_publi = adSize.getHeightInPixels(this);

        // *************************************

        // Proporción alto/ancho de las fichas según el topic
        if (num_topic == 0 || num_topic == 2) {
            valor_proporcion = 129;
        } else {
            valor_proporcion = 77;
        }

        // Número de celdas y columnas según la orientación
        int[] vector;
        int ancho_pantalla;
        int alto_pantalla;
        int alto_maximo;
        if (orientacion == 1) {// portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ancho_pantalla = pix;
            alto_pantalla = pix2;
            // Portrait: the usable board height is the screen height minus 10% minus the banner.
            // Example: 1920 - (192 + 150) = 1578 with a 150 px banner.
            alto_maximo = alto_pantalla - ((alto_pantalla * 10 / 100) + altura_publi);
            // The screen width as a percentage of its height, in integer math, e.g. 1080*100/1920
            // = 56. InicioFin uses it with the level and proportion to choose the cell and column
            // counts.
            int temp_proporcion = (ancho_pantalla * 100 / alto_pantalla);
            vector = InicioFin.getTopic_portrait(nivel, valor_proporcion, temp_proporcion);
        } else {// Landscape
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// apaisada
            // pix and pix2 were measured before the orientation request above applies, so
            // landscape swaps them to get the landscape width and height.
            ancho_pantalla = pix2;
            alto_pantalla = pix;
            alto_maximo = ancho_pantalla - ((ancho_pantalla * 14 / 100) + altura_publi);
            int temp_proporcion = (ancho_pantalla * 100 / alto_pantalla);
            vector = InicioFin.getTopic_landscape(nivel, valor_proporcion, temp_proporcion);
        }
        num_celdas = vector[0];
        num_colum = vector[1];

        mostrar_fondo = prefs.getInt("mostrar_fondo", 1);
        Fondo fondos = new Fondo();
        fondos.setFondo(this, mostrar_fondo, orientacion);

        // Layout_jugador2
        RelativeLayout relaNombre2 = findViewById(R.id.layoutJugador2);
        RelativeLayout.LayoutParams params_jugador2 = new RelativeLayout.LayoutParams((pix * 50 / 100), (alto_pantalla * 6 / 100));
        params_jugador2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params_jugador2.topMargin = pix2 / 100;
        relaNombre2.setLayoutParams(params_jugador2);

        // Layout_jugador1
        RelativeLayout relaNombre1 = findViewById(R.id.layoutJugador1);
        RelativeLayout.LayoutParams params_jugador1 = new RelativeLayout.LayoutParams((pix * 40 / 100), (alto_pantalla * 7 / 100));
        params_jugador1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        relaNombre1.setLayoutParams(params_jugador1);

        if (num_jugadores == 1) {
            relaNombre2.setVisibility(View.GONE);
        } else {
            relaNombre1.setVisibility(View.GONE);
        }

        // Tamaño de la fuente
        Tamanos tamanos = new Tamanos();
        int grande = tamanos.size_fuente(this);

        // ImageView jugador1
        RelativeLayout.LayoutParams params_imagen1 = new RelativeLayout.LayoutParams(alto_pantalla * 10 / 100, alto_pantalla * 6 / 100);
        params_imagen1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imageView1.setLayoutParams(params_imagen1);

        // ImageView jugador2
        RelativeLayout.LayoutParams params_imagen2 = new RelativeLayout.LayoutParams(alto_pantalla * 10 / 100, alto_pantalla * 6 / 100);
        params_imagen2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params_imagen2.addRule(RelativeLayout.LEFT_OF, R.id.m1textView2);
        imageView2.setLayoutParams(params_imagen2);

        // TextView número de intentos jugador(s) tocando sobre pinturas
        t_tokes = findViewById(R.id.textToques);
        t_tokes.setTextSize(grande);
        t_tokes.setText(String.valueOf(tokes));

        // Cronometro
        mChronometer = findViewById(R.id.chronometer1);
        mChronometer.setTextSize(grande);

        tex_jugador2.setTextSize(grande);
        tex_jugador1.setTextSize(grande);

        num_cronometro = prefs.getInt("num_cronometro", 1);
        visivilidad_crono(num_cronometro);

        RelativeLayout layout_grid = findViewById(R.id.layoutGrid);

        int margin_ficha = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());////convertir dp a pixeles

        // num_filas assumes num_celdas is a multiple of num_colum; any remainder cells would get
        // no row and stay at the top-left corner.
        int num_filas = num_celdas / num_colum;
        int p_ancho = 98;
        // Calculamos el tamaño de la parrilla en función del tamaño de publicidad usado
        ancho = pix * p_ancho / 100;
        ancho = ancho / num_colum;
        alto = (ancho * valor_proporcion / 100) * num_filas;
        // Shrinks the board width one percent at a time until the whole grid (row height times
        // num_filas) is shorter than alto_maximo. Example: pix = 1080, 4 columns, 5 rows,
        // proportion 129 gives 1080*98/100 = 1058, 1058/4 = 264, 264*129/100 = 340, 340*5 = 1700.
        // If alto_maximo is 1578 the loop keeps going until the total falls below it. If
        // alto_maximo is zero or negative the loop never ends.
        while (alto >= alto_maximo) {
            p_ancho--;
            ancho = pix * p_ancho / 100;
            ancho = ancho / num_colum;
            alto = (ancho * valor_proporcion / 100) * num_filas;
        }
        // From here alto is the height of one cell, no longer of the whole grid.
        alto = ancho * valor_proporcion / 100;
        // The grid is one margin narrower and shorter than cols×ancho by rows×alto. The last
        // column and row then end flush, with no gap after them.
        RelativeLayout.LayoutParams params_grid = new RelativeLayout.LayoutParams((ancho * num_colum) - margin_ficha, (alto * num_filas) - margin_ficha);
        params_grid.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        if (orientacion == 1 && num_jugadores == 2) {
            params_grid.topMargin = (alto_pantalla * 8 / 100);
        } else {
            params_grid.topMargin = (alto_pantalla * 7 / 100);
        }
        layout_grid.setLayoutParams(params_grid);

        // Each image is one margin smaller than its cell step. The positioning loop below adds the
        // margin back (ancho + margin_ficha), so neighbouring images keep a margin_ficha gap.
        alto = ((ancho * valor_proporcion / 100)) - margin_ficha;
        ancho = ancho - margin_ficha;

        RelativeLayout.LayoutParams params_bicho = new RelativeLayout.LayoutParams(alto_pantalla * 7 / 100, alto_pantalla * 5 / 100);
        params_bicho.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params_bicho.rightMargin = (ancho_pantalla * 2 / 100);
        params_bicho.topMargin = (alto_pantalla / 100);
        bt_bicho = findViewById(R.id.boton_bicho);
        bt_bicho.setLayoutParams(params_bicho);

        //asigna imagen en boton_bicho desde la carpeta drawable    inicio_pinturas_0
        String nombre_bicho = "inicio_pinturas_" + num_topic;
        int imageResId2 = getResources().getIdentifier(nombre_bicho, "drawable", getPackageName());
        bt_bicho.setBackgroundResource(imageResId2);

        // Inclusive range of ficha_N drawables for each topic. It must hold at least num_celdas/2
        // images for getMostrar. A topic outside 0–5 leaves numero_ficha and numero_ficha2 at 0,
        // so number2 holds just the image 0.
        switch (num_topic) {
            case 0:
                numero_ficha = 1;
                numero_ficha2 = 35;
                break;
            case 1:
                numero_ficha = 161;
                numero_ficha2 = 190;
                break;
            case 2:
                numero_ficha = 36;
                numero_ficha2 = 65;
                break;
            case 3:
                numero_ficha = 191;
                numero_ficha2 = 220;
                break;
            case 4:
                numero_ficha = 221;
                numero_ficha2 = 250;
                break;
            case 5:
                numero_ficha = 126;
                numero_ficha2 = 160;
                break;
        }

        mThumbIds = new ImageView[num_celdas];
        estado = new int[num_celdas];

        // Each cell index 0..num_celdas-1 appears once, in random order.
        for (int i = 0; i < num_celdas; i++) {
            number.add(i);//mete los números de las celdas
            Collections.shuffle(number);//mezcla las entidades de la lista de forma aleatoria
        }

        for (int i = numero_ficha; i < numero_ficha2 + 1; i++) {
            number2.add(i);//mete los números de las fichas del topic
            Collections.shuffle(number2);//mezcla las entidades de la lista de forma aleatoria
        }
        // mostrar maps each cell index to the image number shown there. Pairs are later matched by
        // comparing these numbers.
        mostrar = new InicioFin().getMostrar(num_celdas, number, number2, suma_pareja);

        for (int i = 0; i < mThumbIds.length; i++) {
            mThumbIds[i] = new ImageView(this);
            // The view id equals its index in mThumbIds. The touch listener relies on this to pass
            // v.getId() straight to getPosicion as an array index.
            mThumbIds[i].setId(i);
            layout_grid.addView(mThumbIds[i]);
            mThumbIds[i].setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.performClick();
                    getPosicion(v.getId()); // devuelve el id asignado al mThumbIds[i].setOnTouchListener
                    return true;
                }
                return false;
            });
        }

        int aux = 0;
        // Cells are filled row by row, so index = row*num_colum + column.
        for (int alto1 = 0; alto1 < num_filas; alto1++) {
            for (int ancho1 = 0; ancho1 < num_colum; ancho1++) {
                RelativeLayout.LayoutParams params_celda = new RelativeLayout.LayoutParams(ancho, alto);
                params_celda.topMargin = (alto + margin_ficha) * (alto1);
                params_celda.leftMargin = (ancho + margin_ficha) * (ancho1);
                mThumbIds[aux].setLayoutParams(params_celda);
                aux++;
            }
        }

        // Boton_config
        RelativeLayout.LayoutParams params_menu = new RelativeLayout.LayoutParams(alto_pantalla * 7 / 100, alto_pantalla * 7 / 100);
        params_menu.leftMargin = (ancho_pantalla * 2 / 100);
        boton_menu = findViewById(R.id.boton_config);
        boton_menu.setLayoutParams(params_menu);

        // Boton_config abre la ventana de configuración
        boton_menu.setOnClickListener(v -> {
            set_visible(0, 0);// parar apagar la ventana de abajo
            // creamos la ventana de configuración
            VentanaConfigTopic ventanaConfig = new VentanaConfigTopic(MemorionTopic.this);
            if (terminado) {
                ventanaConfig.crea_reset_topic(1, orientacion);
            } else {
                ventanaConfig.creaConfig(MemorionTopic.this);
            }
        });

        setFrontal();// pone un frontal a las fichas boca abajo
        setColor_menu();
        colorFuente();

        nombre_imagen = "ficha_";//los nombres de las imagenes son ficha_1, ficha_2, ficha_3, etc
        sonido = new Sonido();
        sonido.crear_soundPool(this);
    }

    public void visivilidad_crono(int num_cronometro2) {
        if (num_cronometro2 == 0) {
            t_tokes.setVisibility(View.INVISIBLE);
            mChronometer.setVisibility(View.INVISIBLE);
        } else {
            t_tokes.setVisibility(View.VISIBLE);
            mChronometer.setVisibility(View.VISIBLE);
        }
    }

    public void setFrontal() {
        // Creamos el frontal dependiendo del color_fondo y el tipo y los escalamos al tamaño de cada celda alto y ancho
        bitmap = null;
        bitmap = Acciones.color_frontal_fichas(this, num_color_fondo, posicion_color);//posicion_color
        bitmap = Bitmap.createScaledBitmap(bitmap, ancho, alto, true);

        for (int i = 0; i < mThumbIds.length; i++) {
            // Face-up and matched cells keep their images when the front is redrawn, for example
            // after a colour change.
            if (estado[i] == 0) {// si estado = 0 ponemos frontal en caso contrario dejamos la imagen descubierta
                mThumbIds[i].setImageBitmap(bitmap);
            }
        }
    }

    public void setColor_menu() {
        Acciones acciones = new Acciones();

        int color_fondo_boton = acciones.getColor_fondo_boton(mostrar_fondo, num_color_fondo, posicion_color);
        //devuelve imagen del menu de acuerdo al color de seleccionado
        acciones.imageMenu(this, boton_menu, num_color_fondo, posicion_color, mostrar_fondo, "icon_menu");
        boton_menu.setBackground(Acciones.devuelve_state(0, color_fondo_boton));
    }

    public void colorFuente() {
        int color_text = Acciones.color_texto(mostrar_fondo, num_color_fondo, posicion_color);
        t_tokes.setTextColor(color_text);//  color
        mChronometer.setTextColor(color_text);//  color
        tex_jugador1.setTextColor(color_text);//  color
        tex_jugador2.setTextColor(color_text);//  color
    }

    // Muestra u oculta hacia abajo el grid con el respectivo layout
    void set_visible(int es_press, int tipo) {
        es_config = tipo;
        Animaciones animaciones = new Animaciones();
        // es_press selects showing or hiding. The tipo kept in es_config tells onBackPressed which
        // panel is open.
        animaciones.anim_layout(this, es_press, es_config);
    }

    // oculta las fichas con efecto fade out..
    public void ocultar_todas() {
        Animation anim = AnimationUtils.loadAnimation(MemorionTopic.this, R.anim.fade_puzzle_of);

        for (int i = 0; i < mThumbIds.length; i++) {
            // solo se ocultan las fichas acertadas (estado distinto de 0 y de 1)
            if (estado[i] != 1 && estado[i] != 0) {
                mThumbIds[i].clearAnimation();
                mThumbIds[i].startAnimation(anim);
                mThumbIds[i].setVisibility(View.GONE);
            }
        }
        num_ocultar = 1;
    }

    // Muestra las fichas con animación fade in.
    public void mostrar_todas() {
        Animation anim = AnimationUtils.loadAnimation(MemorionTopic.this, R.anim.fade_puzzle_on);

        for (int i = 0; i < mThumbIds.length; i++) {
            // solo se muestran las fichas acertadas (estado distinto de 0 y de 1)
            if (estado[i] != 1 && estado[i] != 0) {
                mThumbIds[i].clearAnimation();
                mThumbIds[i].startAnimation(anim);
                mThumbIds[i].setVisibility(View.VISIBLE);
            }
        }
        num_ocultar = 0;
    }

    public void getPosicion(int numero) {// numero = elemento del array mThumbId

        // Taps on face-up or matched cells do nothing. This keeps one cell from being counted as
        // both halves of a pair.
        if (estado[numero] == 0) {// si estado = 0 busca nueva imagen en caso contrario puede seguir pulsando que no hace nada hasta que cambie el estado

            if (k == 3) {
                return;// evita pulsar otra ficha mientras se comprueba la pareja
            }
            numeroCelda = mostrar.get(numero);// coge el valor de mostrar y lo pone en numeroCelda

            // The one-player clock starts at the first tap, not when the screen opens.
            if (!iniciado && num_jugadores == 1) {// iniciamos cronometro al empezar a jugar pare un jugador
                mChronometer.setBase(SystemClock.elapsedRealtime());
                mChronometer.start();
                iniciado = true;
            }

            // de acuerdo al numero del array busca una imagen en la carpeta drawable
            int imageResId = getResources().getIdentifier(nombre_imagen + numeroCelda, "drawable", getPackageName());

            if (num_jugadores == 1) {
                tokes++;
                t_tokes.setText(String.valueOf(tokes));
            }

            if (num_animacion == 0) {
                mostrarSin(imageResId, numero); // si num_animacion = 0 sin animación en caso contrario con animación
            } else {
                mostrar(imageResId, numero); // mostrar una imagen
            }
        }
    }

    public Bitmap getBitmap(int tempId) {
        Bitmap bitmap2 = BitmapFactory.decodeResource(resources, tempId);
        return Bitmap.createScaledBitmap(bitmap2, ancho, alto, true);
    }

    // con animación 3d
    public void mostrar(final int tempId, final int numero) {// tempId es la imagen y numero el número de celda de mThumbId
        // pos is 0 while rotacion builds its listener, so the second half of the flip starts from
        // 90. It is set back to 1 right after.
        if (k == 1) {
            sonido.reproducir_mover_con(num_sonido);
            completado = true;
            id_antigua = tempId;
            position_antigua = numero;
            numeroCelda_antigua = numeroCelda;
            pos = 0;
            rotacion(numero);// rotación de 90 grados de la celda pulsada
            pos = 1;// definir rotación
            // The cell is marked face up at once, so a second tap on it during the flip is
            // ignored.
            estado[position_antigua] = 1;
            k = 2;

            // The face image is set after 400 ms, once the 300 ms first half of the flip has ended
            // and the card is edge-on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mThumbIds[numero].setImageBitmap(getBitmap(tempId));
                }
            }, 400);

        } else if (k == 2) {
            // k = 3 blocks further taps until this pair has been judged just below, or after a miss
            // until both cards have flipped back.
            k = 3;
            id_nueva = tempId;
            position_nueva = numero;
            numeroCelda_nueva = numeroCelda;
            pos = 0;
            rotacion(numero);
            pos = 1;

            // Positions are copied into finals because position_antigua and position_nueva may
            // change with the next turn before the delayed runnables run.
            final int aux_1 = position_antigua;
            final int aux_2 = position_nueva;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Muestra la imagen de la segunda ficha
                    mThumbIds[numero].setImageBitmap(getBitmap(tempId));
                }
            }, 400);

            // Two cells pair up when their image numbers differ by exactly suma_pareja in either
            // direction.
            if (numeroCelda_antigua == (numeroCelda_nueva - suma_pareja) || numeroCelda_antigua == (numeroCelda_nueva + suma_pareja)) {// es pareja
                sonido.reproducir_final(num_sonido);
                estado[position_nueva] = id_nueva;
                estado[position_antigua] = id_antigua;
                parejas++;
                // Play can go on at once after a match; scoring and the end check run 800 ms
                // later, when both faces are visible.
                k = 1; // permite seguir jugando
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Si es pareja suma el punto al jugador actual
                        if (num_jugadores == 2) {
                            sumaDosJugadres();
                        }
                        comprobar_final();
                        if (num_ocultar == 1) {
                            ocultar(aux_1, aux_2);
                        }
                    }
                }, 800);

            } else {// NO ES PAREJA
                sonido.reproducir_mover_con(num_sonido);
                // The cells go back to 0 right away, but k stays 3, so no card takes a tap until they
                // have visibly flipped back.
                estado[position_antigua] = 0;
                estado[position_nueva] = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With pos = 1 the return flip goes 0→90 and then -90→0.
                        pos = 1;// 1 = la segunda mitad de la rotación empieza en -90
                        rotacion_2(aux_1);// el vuelve a su posición original
                        rotacion_2(aux_2);
                        // Si no es pareja las gira a frontal tras una pausa de 400
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mThumbIds[aux_1].setImageBitmap(bitmap);
                                mThumbIds[aux_2].setImageBitmap(bitmap);

                                // A miss passes the turn. The highlighted player image follows
                                // saltaJugador.
                                if (saltaJugador == 1) { // Si no es pareja varía el número del jugador
                                    saltaJugador = 2;
                                    imageView1.setImageResource(R.drawable.uno_2);
                                    imageView2.setImageResource(R.drawable.dos);
                                } else {
                                    saltaJugador = 1;
                                    imageView1.setImageResource(R.drawable.uno);
                                    imageView2.setImageResource(R.drawable.dos_2);
                                }
                                k = 1;// si no "k = 1" para poder dar vuelta a otra pintura
                            }
                        }, 400);
                    }
                }, 800);

            }
        }
    }

    //sin animación
    public void mostrarSin(int i_id, int position) { //estado = 0 boca abajo, estado = 1 descubierta, id de la imagen = acertada
        if (k == 1) {
            sonido.reproducir_mover_sin(num_sonido);

            // In the no-animation path a missed pair stays visible until the next first tap or the
            // 600 ms timer, whichever comes first. Whichever comes first turns both cards face
            // down.
            if (!completado) {// si el ciclo anterior no ha terminado, lo termina ahora
                r.run();
            }

            id_antigua = i_id;
            position_antigua = position;
            numeroCelda_antigua = numeroCelda;

            mThumbIds[position].setImageBitmap(getBitmap(i_id));
            estado[position_antigua] = 1;//imagen descubierta
            k = 2;
        } else if (k == 2) {
            id_nueva = i_id;
            position_nueva = position;
            numeroCelda_nueva = numeroCelda;

            estado[position] = 1;
            mThumbIds[position_nueva].setImageBitmap(getBitmap(i_id));

            // Compruebo si acierta o no acierta la imagen
            es_pareja = numeroCelda_antigua == (numeroCelda_nueva - suma_pareja) || numeroCelda_antigua == (numeroCelda_nueva + suma_pareja);

            terminar_ciclo_pareja();
        }
    }

    public void terminar_ciclo() {// Vuelve a poner el frontal en las dos fichas que no eran pareja
        // completado is false only right after handle3 and r have been set for a miss, so handle3
        // is never null past this check.
        if (completado) {
            return;
        }
        // Si no la encuentra vuelve al frontal
        estado[position_antigua] = 0;
        estado[position_nueva] = 0;
        mThumbIds[position_antigua].setImageBitmap(bitmap);
        mThumbIds[position_nueva].setImageBitmap(bitmap);
        completado = true;
        // Cancels the pending 600 ms runnable when the cycle ends early, so it cannot turn cards
        // face down a second time.
        handle3.removeCallbacks(r);
    }

    /**
     * Called only after the second card of a no-animation turn has been shown.
     */
    public void terminar_ciclo_pareja() { // Se llama cuando toca la segunda ficha
        if (es_pareja) {
            sonido.reproducir_final(num_sonido);
            parejas++;
            estado[position_antigua] = id_antigua;
            estado[position_nueva] = id_nueva;
            if (num_jugadores == 2) {
                sumaDosJugadres();
            }
            // Si es pareja y está activado ocultar, ocultamos las imágenes 200 milisegundos después
            if (num_ocultar == 1) {
                final int aux_1 = position_antigua;
                final int aux_2 = position_nueva;
                handle3 = new Handler();
                r = new Runnable() {
                    @Override
                    public void run() {
                        ocultar(aux_1, aux_2);
                    }
                };
                handle3.postDelayed(r, 200);
            }
            comprobar_final(); // comprobar si se termina o no el juego
            completado = true;
            k = 1; // podemos dar vuelta a otra pintura la que queramos

        } else {
            if (num_animacion == 0) {
                sonido.reproducir_mover_sin(num_sonido);
            } else {
                sonido.reproducir_mover_con(num_sonido);
            }
            completado = false;
            k = 1; // poder dar vuelta a otra pintura la que queramos
            handle3 = new Handler();
            r = new Runnable() {
                @Override
                public void run() {
                    if (saltaJugador == 1) { // Si no es pareja varía el número del jugador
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

    // *************************** saber si as acertado todas las parejas  *************************
    public void comprobar_final() {

        // With integer division an odd num_celdas still ends after num_celdas/2 pairs.
        if ((num_celdas / 2) == parejas) {
            terminado = true;
            VentanaFinal vf = new VentanaFinal(this);

            if (num_jugadores == 1) {
                mChronometer.stop();
                // timeWhenStopped is base minus now, that is minus the elapsed time. Setting the
                // base to now plus that value freezes the shown time. Example: 42 s played gives
                // -42000, so the base becomes now - 42000 and the display reads 0:42.
                timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
                mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);

                if (posicion_color == -5 || mostrar_fondo == 1) {
                    mChronometer.setTextColor(0xFF99FF00);
                } else {
                    mChronometer.setTextColor(0xFF5B8800);
                }

                // The time is shown at the end even if the player hid the clock.
                if (num_cronometro == 0) {
                    visivilidad_crono(1);
                }
            } else { // si hay dos jugadores

                // sumaPin counts player one's pairs and sumaPin2 player two's. A draw marks both
                // players as winners.
                if (sumaPin < sumaPin2) {
                    imageView2.setImageResource(R.drawable.dos_final);
                    imageView1.setImageResource(R.drawable.uno);
                } else if (sumaPin > sumaPin2) {
                    imageView1.setImageResource(R.drawable.uno_final);
                    imageView2.setImageResource(R.drawable.dos);
                } else {
                    imageView1.setImageResource(R.drawable.uno_final);
                    imageView2.setImageResource(R.drawable.dos_final);
                }
            }

            if (num_ocultar == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {// el juego ha terminado todas las fichas se mostraran con un efecto fade in
                        mostrar_todas();
                    }
                }, 800);
            }
            sonido.reproducir_final(num_sonido);

            // The banner is destroyed and the ad container emptied once the game is over.
            if (adView != null) {
                adView.destroy();
            }
            LinearLayout linearLayout = findViewById(R.id.mainLayout);
            linearLayout.removeAllViews();
            //Muestra la ventana final
            vf.ventana_final_topic(22);

            // Vibra el teléfono medio segundo
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(500);
            }
        }
    }

    /**
     * Adds the point to whoever's turn it is. On a match the turn does not change.
     */
    public void sumaDosJugadres() {
        if (saltaJugador == 1) {
            sumaPin++;
            tex_jugador1.setText(String.valueOf(sumaPin));
        } else {
            sumaPin2++;
            tex_jugador2.setText(String.valueOf(sumaPin2));
        }
    }

    public void rotacion(int posicion) {
        applyRotation(-90, posicion);//applyRotation se define al final
    }

    public void rotacion_2(int posicion) {
        applyRotation(90, posicion);//applyRotation se define al final
        pos = 1;
    }

    public void ocultar(int id_1, int id_2) {
        mThumbIds[id_1].clearAnimation();
        mThumbIds[id_2].clearAnimation();
        //animación para ocultar pinturas
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_puzzle_of);
        mThumbIds[id_1].startAnimation(anim);
        mThumbIds[id_2].startAnimation(anim);
        mThumbIds[id_1].setVisibility(View.GONE);
        mThumbIds[id_2].setVisibility(View.GONE);
    }

    // código para la animación 3d
    private void applyRotation(float end, int posicion) {
        float centerX = mThumbIds[posicion].getWidth() / 2.0f;
        float centerY = mThumbIds[posicion].getHeight() / 2.0f;
        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        Flip3dAnimation rotation = new Flip3dAnimation(0, end, centerX, centerY);
        rotation.setDuration(300);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(posicion, pos));
        mThumbIds[posicion].startAnimation(rotation);
    }

    // utlizadas para la animación 3d
    public final class SwapViews implements Runnable {
        int posicion, pos;

        SwapViews(int posicion, int pos) {
            this.posicion = posicion;
            this.pos = pos;
        }

        /**
         * Second half of the flip. It ends at 0 degrees, so the card is flat again with whatever
         * image it now holds.
         */
        public void run() {
            float centerX = mThumbIds[posicion].getWidth() / 2.0f;
            float centerY = mThumbIds[posicion].getHeight() / 2.0f;
            Flip3dAnimation rotation;

            // pos comes from the activity's pos when the first half was created: 1 starts at -90
            // and 0 starts at 90. It has to be the mirror of the first half's end angle for the
            // card to seem to keep turning.
            if (pos == 1) {
                rotation = new Flip3dAnimation(-90, 0, centerX, centerY);
            } else {
                rotation = new Flip3dAnimation(90, 0, centerX, centerY);
            }

            rotation.setDuration(300);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            if (mThumbIds[posicion] != null) {
                mThumbIds[posicion].startAnimation(rotation);
            }
        }
    }

    /**
     * Holds the cell and direction given at creation time. Later changes to the activity's pos do
     * not affect a flip already running.
     */
    public final class DisplayNextView implements Animation.AnimationListener {
        int posicion, pos;

        DisplayNextView(int posicion, int pos) {
            this.posicion = posicion;
            this.pos = pos;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            // Posted to the view rather than started directly, so the next animation begins after
            // the current one has finished.
            mThumbIds[posicion].post(new SwapViews(posicion, pos));
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**********************************************************************************************************
     *******************                                                               ************************
     ******************* métodos cuando no esta visible o esta en segundo plano las  ************************
     *******************           pestañas del teléfono                               ************************
     *******************                                                               ************************
     **********************************************************************************************************/

    //Para pausar e inicializar el cronometro cuando el celular entra en pausa
    @Override
    protected void onPause() {
        super.onPause();
        if (iniciado) {
            // Keeps minus the elapsed time so onResume can restart the clock from the same
            // reading.
            timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
            mChronometer.stop();
        }
    }

    //Para pausar e inicializar el cronometro cuando el celular apaga la pantalla automaticamente
    @Override
    protected void onStop() {
        super.onStop();
        if (iniciado) {
            timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
            mChronometer.stop();
        }
    }

    //Para inicializar el cronometro cuando el celular inicia
    @Override
    public void onResume() {
        super.onResume();

        if (iniciado && !terminado) {
            // Moves the base forward by the paused time, so the time the app spent in the
            // background is not counted.
            mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
            mChronometer.start();
        }
    }

    //Libera la publicidad y los drawables cuando se cierra la actividad
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        View view = findViewById(R.id.layout1);
        unbindDrawables(view);
        System.gc();
    }

    /**
     * Walks the view tree, detaching each background drawable's callback and then emptying each
     * group. Any exception from removeAllViews just stops work on that group.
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
                return;
            }

        }
    }

    public void onBackPressed() {
        // dependiendo si esta en la ventana de imagen configuración, color o menú principal cerrará VetanaConfig o el Activity

        if (es_config != 0) {
            set_visible(0, es_config);
            set_visible(1, 0);
        } else {
            // Back from the board returns to Inicio and ends this activity.
            Intent intent = new Intent(this, Inicio.class);
            finish();
            startActivity(intent);
        }
    }

}

/*
 * Runs a picture puzzle on a square grid of tiles cut from one image, where a tap released on a
 * tile moves the four pieces of a 2x2 block containing it one step clockwise. onCreate sizes the
 * board with cargarimagen, cuts the pieces, takes the starting order from a new series or from a
 * saved game read by cargar, and builds one ImageView per cell whose id is the cell and whose tag
 * is the piece it shows. A touch picks the block with colocacion_1, mover_mThumbIds snapshots and
 * hides its four tiles, animacion spins the snapshot and then moves tags and drawables, and
 * comprobar_final counts tiles whose tag equals their id to detect a solved board. The flags ciclo
 * and terminado block touches during a turn and after the end, and timeWhenStopped carries the
 * clock value between the lifecycle methods, salvar, cargar and the final check.
 */
package com.norlara.slider;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

/**
 * An Activity whose state sits in the fields below; the anonymous listeners reach it through
 * SliderCircular.this.
 */
public class SliderCircular extends Activity {
    SharedPreferences prefs;
    /**
     * Screen width and height in pixels, read once in onCreate; the board side and the config
     * windows are sized from them.
     */
    int pix, pix2;
    int version_tabla;
    int orientacion;
    String nombre_imagen, nombre_imagen_corto;
    Bitmap bitmap, resizedBitmap, original;
    /**
     * columnas is the cells per side, the integer square root of num_celdas (16 gives 4), and
     * selects the table set in colocacion_1, getX_imagen and getY_imagen.
     */
    int anchura, altura, columnas;
    /**
     * Size of one piece in pixels; cargarimagen makes both even and makes the board exactly
     * columnas pieces wide and tall.
     */
    int anchura_pieza, altura_pieza;
    Drawable d;
    /**
     * Drawable in use for each piece index; the views hold these same objects, and cambiar finds
     * which piece a view shows by comparing references against this array.
     */
    private Drawable[] mThumbIds;
    /**
     * Undecorated slice for each piece, the base cambiar redraws from, so calling it again never
     * stacks one overlay or number on another.
     */
    private Drawable[] copia;
    /**
     * One view per cell: its id is the cell index, its tag the index of the piece it currently
     * shows.
     */
    ImageView[] principal;
    /**
     * es_config is 1 while the config window is open; onBackPressed reads it to close that window
     * instead of leaving.
     */
    int num_celdas, es_foto, es_config;
    public int num_color_fondo, posicion_color, mostrar_fondo;
    String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private AdView adView;
    ImageView boton_menu, boton_mostrar;
    TextView text_toques;
    Chronometer mChronometer;
    /**
     * ciclo is 1 from the start of a turn until its animation ends, and the touch listener refuses
     * presses while it is set.
     */
    int toques = 0, num_size, num_sonido, num_relieve, num_mostrar_numeros, x, y, ciclo, valor_division_bitmap;
    int para_cargar, rowid;
    /**
     * Clock value traded with Crono; comprobar_final turns it into the elapsed seconds used for
     * the record.
     */
    long timeWhenStopped = 0;
    Crono crono;
    Sonido sonido;
    public boolean abierta;
    /**
     * terminado becomes true once solved and then blocks touches, changes the menu icon and the
     * config window.
     */
    boolean terminado = false;
    /**
     * iniciado becomes true on the first completed turn; only then does the clock run or get
     * stopped.
     */
    boolean iniciado = false;
    /**
     * Piece index for each cell at the start, from a new series or from a saved game; only used to
     * set the first tags and drawables.
     */
    int[] number;
    /**
     * Top-left pixel of each cell, used both as the crop origin of its slice and as its view's
     * margins.
     */
    Point[] x_y;
    int[] posicion;
    /**
     * Tiles in place at the last check; salvar stores it with the game.
     */
    int valor_colocadas = 0;
    RelativeLayout grind_layout;
    /**
     * 0 or 1, toggled by the help button and reset by back.
     */
    int num_imagen_ayuda;
    /**
     * Overlay for the selected block: first only the highlight border, then the spinning snapshot;
     * a new one is made on every press.
     */
    ImageView img_fondo;

    /**
     * The steps run in a fixed order: settings and ad, arrays, board size and scaled image,
     * buttons and texts, starting order, one view per piece, then decoration and colours.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slider);
        prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        pix = getResources().getDisplayMetrics().widthPixels;
        pix2 = getResources().getDisplayMetrics().heightPixels;
        // A missing setting gives 16 cells, a 4x4 board.
        num_celdas = prefs.getInt("num_celdas", 16);
        num_sonido = prefs.getInt("num_sonido", 1);
        num_relieve = prefs.getInt("num_relieve", 1);
        num_mostrar_numeros = prefs.getInt("num_mostrar_numeros", 0);
        // Schema version handed to the database helper in cargar and salvar.
        version_tabla = 2;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            nombre_imagen = extras.getString("nombre_imagen");
            es_foto = extras.getInt("es_foto", 0);
            para_cargar = extras.getInt("para_cargar", 0);
        }
        // Portrait; onBackPressed forces portrait back if this ever becomes 2.
        orientacion = 1;
        posicion_color = prefs.getInt("posicion_color", 0);
        num_color_fondo = prefs.getInt("num_color_fondo", -2);
        this.adView = new AdView(this);
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Adaptive banner width in dp, e.g. 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        this.adView.setAdUnitId(MY_AD_UNIT_ID);
        this.adView.setAdSize(adSize);
        LinearLayout mainLayout = findViewById(R.id.mainLayout);
        mainLayout.addView(this.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.loadAd(adRequest);
        principal = new ImageView[num_celdas];
        mThumbIds = new Drawable[num_celdas];
        copia = new Drawable[num_celdas];
        // The cast truncates the root, so 16, 25 and 36 cells give 4, 5 and 6.
        columnas = (int) Math.sqrt(num_celdas);
        valor_division_bitmap = (int) Math.sqrt(num_celdas);
        mostrar_fondo = prefs.getInt("mostrar_fondo", 1);
        new Fondo().setFondo(this, mostrar_fondo, 1);
        Matrix matrix = new Matrix();
        // Needs valor_division_bitmap, set just above, and must come before anything that reads
        // anchura, the piece sizes or grind_layout.
        cargarimagen();
        // Keeps the text after the last "/", so "dir/pic.jpg" gives "pic.jpg" and a resource name
        // without "/" stays whole; comprobar_final and salvar use this short name.
        String[] ruta = nombre_imagen.split("/");
        nombre_imagen_corto = ruta[ruta.length - 1];
        boton_menu = findViewById(R.id.botonConfig);
        boton_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opening config marks it open and hides the board first; a solved game gets the
                // reset window, any other the settings window.
                es_config = 1;
                set_visible(0, 0);
                VentanaConfigCircular ventanaconfig = new VentanaConfigCircular(SliderCircular.this);
                if (terminado == true) {
                    ventanaconfig.crea_reset(pix, pix2);
                } else {
                    ventanaconfig.creaConfig(pix, pix2);
                }
            }
        });
        boton_mostrar = findViewById(R.id.botonMostrar);
        boton_mostrar.setImageResource(R.drawable.lupa);
        boton_mostrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each press flips between showing and hiding the help image.
                if (num_imagen_ayuda == 0) {
                    num_imagen_ayuda = 1;
                } else {
                    num_imagen_ayuda = 0;
                }
                new Acciones().imagen_ayuda_slider(SliderCircular.this, num_imagen_ayuda, nombre_imagen, es_foto, anchura, altura);
            }
        });
        // For example a 1056 px board with 4 columns gives 1056*6/100 - 4 = 59.
        num_size = anchura * 6 / 100 - columnas;
        Tamanos tamanos = new Tamanos();
        mChronometer = findViewById(R.id.chronometer1);
        mChronometer.setGravity(Gravity.CENTER);
        mChronometer.setTextSize(tamanos.size_fuente(this));
        mChronometer.setTextColor(num_color_fondo);
        text_toques = findViewById(R.id.textToques);
        text_toques.setGravity(Gravity.CENTER);
        text_toques.setTextSize(tamanos.size_fuente(this));
        text_toques.setText(String.valueOf(toques));
        text_toques.setTextColor(num_color_fondo);
        //visibilidad del cronometro
        int num_cronometro = prefs.getInt("num_cronometro", 1);
        crono = new Crono();
        crono.visibilidad(SliderCircular.this, num_cronometro);
        OrdenPiezas orden = new OrdenPiezas();
        //cargar o nueva partida
        if (para_cargar == 1) {
            cargar();
        } else {
            // A new game takes its starting order from OrdenPiezas; a loaded one got number from
            // cargar just above.
            number = orden.inicio_serie(SliderCircular.this, num_celdas, 4);
        }
        //dibuja todas las imagenes
        x_y = new Point[num_celdas];
        CortarBitmap corta = new CortarBitmap(anchura_pieza, altura_pieza);
        // The array made above is replaced by the one CortarBitmap returns.
        x_y = corta.inicio(num_celdas);
        for (int i = 0; i < mThumbIds.length; i++) {
            x = x_y[i].x;
            y = x_y[i].y;
            // The scaled original is exactly columnas pieces on each side, so every crop at a cell
            // origin fits inside it.
            resizedBitmap = Bitmap.createBitmap(original, x, y, anchura_pieza, altura_pieza, matrix, true);
            d = new BitmapDrawable(getResources(), resizedBitmap);
            // Both arrays start with the same drawable; cambiar later puts decorated versions into
            // mThumbIds only.
            copia[i] = d;
            mThumbIds[i] = d;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(anchura_pieza, altura_pieza);
            params.topMargin = y;
            params.leftMargin = x;
            principal[i] = new ImageView(this);
            // The id is the cell index read by the touch listener and comprobar_final; the tag is
            // the piece index moved by animacion.
            principal[i].setId(i);
            principal[i].setTag(number[i]);
            principal[i].setLayoutParams(params);
            grind_layout.addView(principal[i]);
            principal[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Returning false on the press means this view gets no matching
                            // release, so no turn starts once solved or while one is running.
                            if (terminado == true || ciclo == 1) {
                                return false;
                            }
                            colocacion_1(v.getId());
                            // Pixel origin of the chosen block, e.g. on a 4x4 board tapping cell 6
                            // gives block 4, column 1 row 1, so left anchura_pieza and top
                            // altura_pieza.
                            int x_pieza = getX_imagen(posicion[4]) * anchura_pieza;
                            int y_pieza = getY_imagen(posicion[4]) * altura_pieza;
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(anchura_pieza * 2, altura_pieza * 2);
                            params.topMargin = y_pieza;
                            params.leftMargin = x_pieza;
                            // The highlight covers two pieces each way at the block origin;
                            // mover_mThumbIds later puts the block's snapshot into it.
                            img_fondo = new ImageView(SliderCircular.this);
                            grind_layout.addView(img_fondo, params);
                            img_fondo.setBackgroundResource(R.drawable.borde_color);
                            break;
                        case MotionEvent.ACTION_UP:
                            float xx = event.getX();
                            float yy = event.getY();
                            // Coordinates are relative to the touched tile, so releasing outside
                            // that tile cancels: the highlight goes and nothing moves.
                            if (xx < 0 || yy < 0 || xx > anchura_pieza || yy > altura_pieza) {
                                grind_layout.removeView(img_fondo);
                            } else {
                                mover_mThumbIds();
                            }
                            break;
                    }
                    // The event is consumed so the release reaches this same tile.
                    return true;
                }
            });
        }
        for (int i = 0; i < principal.length; i++) {
            // Cell i shows piece number[i], so the board is solved when number[i] equals i for
            // every cell.
            principal[i].setImageDrawable(mThumbIds[number[i]]);
        }
        sonido = new Sonido();
        sonido.crear_soundPool(SliderCircular.this);
        // Must follow the loop above, since cambiar matches each view's drawable against
        // mThumbIds.
        cambiar();
        setColor_menu();
        colorFuente();
    }

    /**
     * Stores the config flag before handing both values to Animaciones for the show or hide
     * animation.
     */
    void set_visible(int v, int es_config) {
        this.es_config = es_config;
        Animaciones anima = new Animaciones();
        anima.anim_layout(this, v, es_config);
    }

    public void setColor_menu() {
        Acciones accion = new Acciones();
        // One base colour, from the background settings, is used for both buttons' state
        // backgrounds.
        int color_defecto = accion.getColor_fondo_boton(mostrar_fondo, num_color_fondo, posicion_color);
        accion.imageMenu(SliderCircular.this, boton_menu, num_color_fondo, posicion_color, mostrar_fondo, "icon_menu");
        // After the end the help button takes the icon named icon_mostrar_1.
        if (terminado == true) {
            accion.imageMenu(SliderCircular.this, boton_mostrar, num_color_fondo, posicion_color, mostrar_fondo, "icon_mostrar_1");
        }
        boton_mostrar.setBackground(Acciones.devuelve_state(0, color_defecto));
        boton_menu.setBackground(Acciones.devuelve_state(0, color_defecto));
    }

    public void colorFuente() {
        // Chronometer and move counter share one text colour chosen from the same three settings
        // as the buttons.
        int colorFuente = Acciones.color_texto(mostrar_fondo, num_color_fondo, posicion_color);
        text_toques.setTextColor(colorFuente);
        mChronometer.setTextColor(colorFuente);
        Acciones.color_grind(SliderCircular.this, num_color_fondo, mostrar_fondo);
    }

    /**
     * Redraws every piece for the relief and number settings; each branch starts from copia, so a
     * call replaces earlier decoration rather than adding to it.
     */
    public void cambiar() {
        Bitmap relieve = null;
        Bitmap iconR = null;
        // Four branches for the two 0/1 settings; any other value matches none and leaves the
        // tiles as they are.
        if (num_relieve == 1 && num_mostrar_numeros == 0) {
            for (int i = 0; i < copia.length; i++) {
                for (int j = 0; j < copia.length; j++) {
                    // Reference match: finds which piece view i shows, so the new drawable can
                    // replace that piece in mThumbIds and on the view together.
                    if (principal[i].getDrawable() == mThumbIds[j]) {
                        Bitmap bitmapCopia = ((BitmapDrawable) copia[j]).getBitmap();
                        int res = getResources().getIdentifier("relieve_vertical_1", "drawable", getPackageName());
                        relieve = BitmapFactory.decodeResource(getResources(), res);
                        iconR = Bitmap.createScaledBitmap(relieve, anchura_pieza, altura_pieza, true);
                        // A new bitmap the size of the piece: the plain slice is drawn first, then
                        // the scaled relief image on top.
                        Bitmap bitmap = Bitmap.createBitmap(bitmapCopia.getWidth(), bitmapCopia.getHeight(), bitmapCopia.getConfig());
                        Canvas imgCanvas = new Canvas(bitmap);
                        imgCanvas.drawBitmap(bitmapCopia, new Matrix(), null);
                        imgCanvas.drawBitmap(iconR, new Matrix(), null);
                        d = new BitmapDrawable(getResources(), bitmap);
                        mThumbIds[j] = d;
                        principal[i].setImageDrawable(mThumbIds[j]);
                        // Setting j to 60 ends the inner search once the match is found, as it
                        // exceeds the cell counts the tables here cover (at most 36).
                        j = 60;
                    }
                }
            }
        } else if (num_relieve == 0 && num_mostrar_numeros == 0) {
            for (int i = 0; i < copia.length; i++) {
                for (int j = 0; j < copia.length; j++) {
                    if (principal[i].getDrawable() == mThumbIds[j]) {
                        // With both settings off each piece goes back to its plain slice.
                        mThumbIds[j] = copia[j];
                        principal[i].setImageDrawable(mThumbIds[j]);
                        j = 60;
                    }
                }
            }
        } else if (num_relieve == 1 && num_mostrar_numeros == 1) {
            // Font size is a dp setting, default 20, turned into pixels; at density 3 that gives
            // 60 px, and the 2 dp stroke and 4 dp inset scale the same way.
            int tamanoFuente = prefs.getInt("num_size", 20);
            int textSizePixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tamanoFuente, getResources().getDisplayMetrics());
            int strokeWidthPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            int inset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            for (int i = 0; i < copia.length; i++) {
                for (int j = 0; j < copia.length; j++) {
                    if (principal[i].getDrawable() == mThumbIds[j]) {
                        Bitmap bitmap = ((BitmapDrawable) copia[j]).getBitmap();
                        int res = getResources().getIdentifier("relieve_vertical_1", "drawable", getPackageName());
                        relieve = BitmapFactory.decodeResource(getResources(), res);
                        iconR = Bitmap.createScaledBitmap(relieve, anchura_pieza, altura_pieza, true);
                        Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                        Canvas canvas = new Canvas(bitmap2);
                        canvas.drawBitmap(bitmap, new Matrix(), null);
                        canvas.drawBitmap(iconR, new Matrix(), null);
                        d = new BitmapDrawable(getResources(), bitmap2);
                        mThumbIds[j] = d;
                        Bitmap bitmap3 = ((BitmapDrawable) mThumbIds[j]).getBitmap();
                        Bitmap bitmap4 = Bitmap.createBitmap(anchura_pieza, altura_pieza, bitmap3.getConfig());
                        Canvas canvas2 = new Canvas(bitmap4);
                        canvas2.drawBitmap(bitmap3, 0, 0, null);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setColor(0xffffffff);
                        paint.setTextSize(textSizePixels);
                        paint.setStyle(Paint.Style.FILL);
                        Rect bounds = new Rect();
                        // The label is j + 1, the 1-based piece number, so it travels with the
                        // piece when blocks turn.
                        paint.getTextBounds(String.valueOf(j + 1), 0, String.valueOf(j + 1).length(), bounds);
                        Paint paint_stroke = new Paint();
                        paint_stroke.setStyle(Paint.Style.STROKE);
                        paint_stroke.setTextSize(textSizePixels);
                        paint_stroke.setStrokeWidth(strokeWidthPixels);
                        paint_stroke.setColor(0xff333333);
                        paint_stroke.getTextBounds(String.valueOf(i + 1), 0, String.valueOf(i + 1).length(), bounds);
                        // Dark stroke drawn first and white fill over it gives an outlined number,
                        // inset from the left with its baseline one text height plus the inset
                        // below the top.
                        canvas2.drawText(String.valueOf(j + 1), inset, bounds.height() + inset, paint_stroke);
                        canvas2.drawText(String.valueOf(j + 1), inset, bounds.height() + inset, paint);
                        d = new BitmapDrawable(getResources(), bitmap4);
                        mThumbIds[j] = d;
                        principal[i].setImageDrawable(mThumbIds[j]);
                        j = 60;
                    }
                }
            }
        } else if (num_relieve == 0 && num_mostrar_numeros == 1) {
            int tamanoFuente = prefs.getInt("num_size", 20);
            int textSizePixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tamanoFuente, getResources().getDisplayMetrics());
            int strokeWidthPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            int inset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            for (int i = 0; i < copia.length; i++) {
                for (int j = 0; j < copia.length; j++) {
                    if (principal[i].getDrawable() == mThumbIds[j]) {
                        Bitmap bitmap = ((BitmapDrawable) copia[j]).getBitmap();
                        Bitmap bitmap1 = Bitmap.createBitmap(anchura_pieza, altura_pieza, bitmap.getConfig());
                        Canvas canvas = new Canvas(bitmap1);
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        Rect bounds = new Rect();
                        paint.setColor(0xffffffff);
                        paint.setTextSize(textSizePixels);
                        paint.setStyle(Paint.Style.FILL);
                        paint.getTextBounds(String.valueOf(j + 1), 0, String.valueOf(j + 1).length(), bounds);
                        Paint paint_stroke = new Paint();
                        paint_stroke.setStyle(Paint.Style.STROKE);
                        paint_stroke.setTextSize(textSizePixels);
                        paint_stroke.setStrokeWidth(strokeWidthPixels);
                        paint_stroke.setColor(0xff333333);
                        paint_stroke.getTextBounds(String.valueOf(i + 1), 0, String.valueOf(i + 1).length(), bounds);
                        canvas.drawText(String.valueOf(j + 1), inset, bounds.height() + inset, paint_stroke);
                        canvas.drawText(String.valueOf(j + 1), inset, bounds.height() + inset, paint);
                        d = new BitmapDrawable(getResources(), bitmap1);
                        mThumbIds[j] = d;
                        principal[i].setImageDrawable(mThumbIds[j]);
                        j = 60;
                    }
                }
            }
        }
        // Frees the relief bitmaps decoded in the loop.
        if (relieve != null) relieve.recycle();
        if (iconR != null) iconR.recycle();
	}

    public void cargarimagen() {
        // es_foto 0 loads a drawable resource by name; any other value decodes nombre_imagen as a
        // file path.
        if (es_foto == 0) {
            original = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(nombre_imagen, "drawable", getPackageName()));
        } else {
            original = BitmapFactory.decodeFile(nombre_imagen);
        }
        CrearLayout crear_layout = new CrearLayout(SliderCircular.this, pix, pix2);
        // The board is square, its side 98% of the screen width.
        crear_layout.setBotones_v(anchura = altura = (pix * 98 / 100));
        crear_layout.setTextos_v(altura);
        // Worked example for a 1080 px screen: side 1058; 5 columns give 211 px, cut to 210 to be
        // even, and the board becomes 1050; 4 columns give 264 and a 1056 board.
        anchura_pieza = anchura / valor_division_bitmap;
        altura_pieza = altura / valor_division_bitmap;
        if (altura_pieza % 2 != 0) altura_pieza = altura_pieza - 1;
        if (anchura_pieza % 2 != 0) anchura_pieza = anchura_pieza - 1;
        anchura = anchura_pieza * valor_division_bitmap;
        altura = altura_pieza * valor_division_bitmap;
        // The image is stretched to exactly the board size, so piece crops never run past its
        // edge.
        original = Bitmap.createScaledBitmap(original, anchura, altura, true);
        grind_layout = findViewById(R.id.grindLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(anchura, altura);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The frame is 1 dp wider on every side than the grid, and its top margin is 1 dp smaller,
        // so it outlines the grid.
        int grosor_marco = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        RelativeLayout tableroLayout1 = findViewById(R.id.layoutMarco);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((anchura + (grosor_marco * 2)), (altura + (grosor_marco * 2)));
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params1.topMargin = (pix2 / 100) - grosor_marco;
        params.topMargin = pix2 / 100;
        grind_layout.setLayoutParams(params);
        tableroLayout1.setLayoutParams(params1);
    }

    public void comprobar_final() {
        // The first completed turn starts the clock from timeWhenStopped, which is zero or the
        // time of a loaded game.
        if (!iniciado) {
            crono.cronometro_reStar(SliderCircular.this, timeWhenStopped, 4);
            iniciado = true;
        }
        // Each completed turn counts one move, including the one that solves the board.
        text_toques.setText(String.valueOf(++toques));
        valor_colocadas = 0;
        for (int i = 0; i < num_celdas; i++) {
            // A tile is in place when the piece it shows has the same index as its cell.
            if (principal[i].getId() == (int) principal[i].getTag()) {
                valor_colocadas++;
            }
        }
        // Not solved yet: only the snap sound plays.
        if (valor_colocadas != num_celdas) {
            sonido.reproducir_acoplar(num_sonido);
            return;
        }
        sonido.reproducir_final(num_sonido);
        Cargar cargar = new Cargar(SliderCircular.this);
        timeWhenStopped = crono.cronometro_stop(SliderCircular.this);
        // The stop value is divided by 1000 and negated, e.g. -83000 gives 83.
        timeWhenStopped = (timeWhenStopped / 1000 * -1);
        // A solved loaded game deletes its saved row, and para_cargar goes back to 0.
        if (para_cargar == 1) {
            cargar.eliminar_registro(rowid, 4);
            para_cargar = 0;
        }
        // Counts the finished puzzle under short image name plus cell count, e.g. "pic.jpg_16".
        cargar.sumar_hecho(nombre_imagen_corto + "_" + String.valueOf(num_celdas), 4);
        int mejor_tiempo = cargar.getValores(num_celdas, SliderCircular.this, 4);
        int es_nuevo_record = 0;
        // A stored best of 0 means no record yet, so the first finish always sets one.
        if (timeWhenStopped < mejor_tiempo || mejor_tiempo == 0) {
            es_nuevo_record = 1;
            cargar.setValores(SliderCircular.this, num_celdas, timeWhenStopped, toques, 4);
        }
        terminado = true;
        Vibrator vibrator = (Vibrator) getSystemService(SliderCircular.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(500);
        }
        // The banner is destroyed and its container emptied; onDestroy checks for the null left
        // here.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        LinearLayout mainLayout = findViewById(R.id.mainLayout);
        mainLayout.removeAllViews();
        // The chronometer is shown regardless of its setting so the final time is visible.
        crono.visibilidad(SliderCircular.this, 1);
        VentanaFinal ventana_final = new VentanaFinal();
        ventana_final.ventana_final(SliderCircular.this, es_nuevo_record, 4, 1);
    }

    // posicion: las cuatro piezas del bloque 2x2 que gira (arriba izquierda, arriba derecha,
    // abajo izquierda, abajo derecha) y el indice del bloque
    public void colocacion_1(int boton) {
        // Each cell maps to one 2x2 block containing it through a fixed table per board size; on
        // 4x4 the four centre cells 5, 6, 9 and 10 all pick {5, 6, 9, 10}, block 4. Blocks are
        // numbered row by row over a (columnas-1)-wide grid; any id outside the table gives all
        // zeros.
        if (columnas == 3) {
            switch (boton) {
                case 0:
                case 1:
                case 3:
                    posicion = new int[]{0, 1, 3, 4, 0};
                    break;
                case 2:
                case 4:
                case 5:
                    posicion = new int[]{1, 2, 4, 5, 1};
                    break;
                case 6:
                    posicion = new int[]{3, 4, 6, 7, 2};
                    break;
                case 7:
                case 8:
                    posicion = new int[]{4, 5, 7, 8, 3};
                    break;
                default:
                    posicion = new int[]{0, 0, 0, 0, 0};
                    break;
            }
        } else if (columnas == 4) {
            switch (boton) {
                case 0:
                    posicion = new int[]{0, 1, 4, 5, 0};
                    break;
                case 1:
                case 2:
                    posicion = new int[]{1, 2, 5, 6, 1};
                    break;
                case 3:
                    posicion = new int[]{2, 3, 6, 7, 2};
                    break;
                case 4:
                case 8:
                    posicion = new int[]{4, 5, 8, 9, 3};
                    break;
                case 5:
                case 6:
                case 9:
                case 10:
                    posicion = new int[]{5, 6, 9, 10, 4};
                    break;
                case 7:
                case 11:
                    posicion = new int[]{6, 7, 10, 11, 5};
                    break;
                case 12:
                    posicion = new int[]{8, 9, 12, 13, 6};
                    break;
                case 13:
                case 14:
                    posicion = new int[]{9, 10, 13, 14, 7};
                    break;
                case 15:
                    posicion = new int[]{10, 11, 14, 15, 8};
                    break;
                default:
                    posicion = new int[]{0, 0, 0, 0, 0};
                    break;
            }
        } else if (columnas == 5) {
            switch (boton) {
                case 0:
                    posicion = new int[]{0, 1, 5, 6, 0};
                    break;
                case 1:
                    posicion = new int[]{1, 2, 6, 7, 1};
                    break;
                case 2:
                    posicion = new int[]{2, 3, 7, 8, 2};
                    break;
                case 3:
                case 4:
                    posicion = new int[]{3, 4, 8, 9, 3};
                    break;
                case 5:
                    posicion = new int[]{5, 6, 10, 11, 4};
                    break;
                case 6:
                    posicion = new int[]{6, 7, 11, 12, 5};
                    break;
                case 7:
                    posicion = new int[]{7, 8, 12, 13, 6};
                    break;
                case 8:
                case 9:
                    posicion = new int[]{8, 9, 13, 14, 7};
                    break;
                case 10:
                    posicion = new int[]{10, 11, 15, 16, 8};
                    break;
                case 11:
                    posicion = new int[]{11, 12, 16, 17, 9};
                    break;
                case 12:
                    posicion = new int[]{12, 13, 17, 18, 10};
                    break;
                case 13:
                case 14:
                    posicion = new int[]{13, 14, 18, 19, 11};
                    break;
                case 15:
                case 20:
                    posicion = new int[]{15, 16, 20, 21, 12};
                    break;
                case 16:
                case 21:
                    posicion = new int[]{16, 17, 21, 22, 13};
                    break;
                case 17:
                case 22:
                    posicion = new int[]{17, 18, 22, 23, 14};
                    break;
                case 18:
                case 19:
                case 23:
                case 24:
                    posicion = new int[]{18, 19, 23, 24, 15};
                    break;
                default:
                    posicion = new int[]{0, 0, 0, 0, 0};
                    break;
            }
        } else {
            // Any other columnas uses the six-per-side table: cells 0 to 35 and 25 blocks.
            switch (boton) {
                case 0:
                    posicion = new int[]{0, 1, 6, 7, 0};
                    break;
                case 1:
                    posicion = new int[]{1, 2, 7, 8, 1};
                    break;
                case 2:
                    posicion = new int[]{2, 3, 8, 9, 2};
                    break;
                case 3:
                    posicion = new int[]{3, 4, 9, 10, 3};
                    break;
                case 4:
                case 5:
                    posicion = new int[]{4, 5, 10, 11, 4};
                    break;
                case 6:
                    posicion = new int[]{6, 7, 12, 13, 5};
                    break;
                case 7:
                    posicion = new int[]{7, 8, 13, 14, 6};
                    break;
                case 8:
                    posicion = new int[]{8, 9, 14, 15, 7};
                    break;
                case 9:
                    posicion = new int[]{9, 10, 15, 16, 8};
                    break;
                case 10:
                case 11:
                    posicion = new int[]{10, 11, 16, 17, 9};
                    break;
                case 12:
                    posicion = new int[]{12, 13, 18, 19, 10};
                    break;
                case 13:
                    posicion = new int[]{13, 14, 19, 20, 11};
                    break;
                case 14:
                    posicion = new int[]{14, 15, 20, 21, 12};
                    break;
                case 15:
                    posicion = new int[]{15, 16, 21, 22, 13};
                    break;
                case 16:
                case 17:
                    posicion = new int[]{16, 17, 22, 23, 14};
                    break;
                case 18:
                    posicion = new int[]{18, 19, 24, 25, 15};
                    break;
                case 19:
                    posicion = new int[]{19, 20, 25, 26, 16};
                    break;
                case 20:
                    posicion = new int[]{20, 21, 26, 27, 17};
                    break;
                case 21:
                    posicion = new int[]{21, 22, 27, 28, 18};
                    break;
                case 22:
                case 23:
                    posicion = new int[]{22, 23, 28, 29, 19};
                    break;
                case 24:
                case 30:
                    posicion = new int[]{24, 25, 30, 31, 20};
                    break;
                case 25:
                case 31:
                    posicion = new int[]{25, 26, 31, 32, 21};
                    break;
                case 26:
                case 32:
                    posicion = new int[]{26, 27, 32, 33, 22};
                    break;
                case 27:
                case 33:
                    posicion = new int[]{27, 28, 33, 34, 23};
                    break;
                case 28:
                case 29:
                case 34:
                case 35:
                    posicion = new int[]{28, 29, 34, 35, 24};
                    break;
                default:
                    posicion = new int[]{0, 0, 0, 0, 0};
                    break;
            }
        }
    }

    public int getX_imagen(int posicion_imagen) {
        // Turns a block index into its block column; the tables repeat 0 to columnas-2 in rows of
        // columnas-1, e.g. on 5x5 block 6 is column 2.
        if (columnas == 3) {
            return new int[]{0, 1, 0, 1}[posicion_imagen];
        } else if (columnas == 4) {
            return new int[]{0, 1, 2, 0, 1, 2, 0, 1, 2}[posicion_imagen];
        } else if (columnas == 5) {
            return new int[]{0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3}[posicion_imagen];
        } else {
            return new int[]{0, 1, 2, 3, 4, 0, 1, 2, 3, 4, 0, 1, 2, 3, 4, 0, 1, 2, 3, 4, 0, 1, 2, 3, 4}[posicion_imagen];
        }
    }

    public int getY_imagen(int posicion_imagen) {
        // Turns a block index into its block row, e.g. on 5x5 block 6 is row 1, so with
        // getX_imagen it is cell 1*5+2 = 7, the top-left of {7, 8, 12, 13}.
        if (columnas == 3) {
            return new int[]{0, 0, 1, 1}[posicion_imagen];
        } else if (columnas == 4) {
            return new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2}[posicion_imagen];
        } else if (columnas == 5) {
            return new int[]{0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3}[posicion_imagen];
        } else {
            return new int[]{0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4}[posicion_imagen];
        }
    }

    public void mover_mThumbIds() {
        // ciclo is set first so any press during the turn is refused.
        ciclo = 1;
        grind_layout.setDrawingCacheEnabled(true);
        // Measuring at exactly the board size keeps the cached image anchura by altura, so the 2x2
        // crop below fits; the highlight, already a child, is captured too.
        grind_layout.measure(View.MeasureSpec.makeMeasureSpec(anchura, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(altura, View.MeasureSpec.EXACTLY));
        grind_layout.layout(0, 0, grind_layout.getMeasuredWidth(), grind_layout.getMeasuredHeight());
        grind_layout.buildDrawingCache(true);
        // The copy is taken before the cache is switched off on the next line.
        bitmap = Bitmap.createBitmap(grind_layout.getDrawingCache());
        grind_layout.setDrawingCacheEnabled(false);
        int x = getX_imagen(posicion[4]) * anchura_pieza;
        int y = getY_imagen(posicion[4]) * altura_pieza;
        Bitmap bitmap_borde = Bitmap.createBitmap(bitmap, x, y, (anchura_pieza * 2), (altura_pieza * 2));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((anchura_pieza * 2), (altura_pieza * 2));
        params.topMargin = y;
        params.leftMargin = x;
        img_fondo.setLayoutParams(params);
        img_fondo.setImageBitmap(bitmap_borde);
        // Hiding the four real tiles leaves only the spinning snapshot visible over their cells.
        for (int i = 0; i < 4; i++) {
            principal[posicion[i]].setVisibility(View.INVISIBLE);
        }
        animacion();
    }

    public void animacion() {
        Animation animacion1 = AnimationUtils.loadAnimation(SliderCircular.this, R.anim.rotate_de);
        img_fondo.startAnimation(animacion1);
        // Keeps the end pose until the overlay is removed, so the old picture does not flash back.
        animacion1.setFillAfter(true);
        animacion1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                img_fondo.setAnimation(null);
                grind_layout.removeView(img_fondo);
                // Reading in the order bottom-left, top-left, bottom-right, top-right and writing
                // back to top-left, top-right, bottom-left, bottom-right turns the block
                // clockwise: pieces A, B, C, D become C, A, D, B.
                Object[] etiquetas = {principal[posicion[2]].getTag(), principal[posicion[0]].getTag(), principal[posicion[3]].getTag(), principal[posicion[1]].getTag()};
                Drawable[] drawables = {principal[posicion[2]].getDrawable(), principal[posicion[0]].getDrawable(), principal[posicion[3]].getDrawable(), principal[posicion[1]].getDrawable()};
                for (int i = 0; i < 4; i++) {
                    principal[posicion[i]].setTag(etiquetas[i]);
                    principal[posicion[i]].setImageDrawable(drawables[i]);
                    principal[posicion[i]].setVisibility(View.VISIBLE);
                }
                // Touches are allowed again before the check, which may end the game and block
                // them once more.
                ciclo = 0;
                comprobar_final();
            }
        });
    }

    @Override
    protected void onPause() {
        // The clock value is kept whenever the screen leaves the front; onResume restarts from it.
        super.onPause();
        if (iniciado) {
            timeWhenStopped = crono.cronometro_stop(SliderCircular.this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (iniciado) {
            timeWhenStopped = crono.cronometro_stop(SliderCircular.this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only a started and unfinished game, so an unstarted clock stays at its value
        // and a finished time stays frozen.
        if (iniciado && !terminado) {
            crono.cronometro_reStar(SliderCircular.this, timeWhenStopped, 4);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner may already be null if comprobar_final destroyed it.
        if (adView != null) {
            adView.destroy();
        }
        unbindDrawables(findViewById(R.id.layout1));
        System.gc();
    }

    private void unbindDrawables(View view) {
        // Clearing background callbacks stops drawables from keeping the views alive.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            // AdapterView subclasses throw on removeAllViews, so the exception is ignored.
            try {
                ((ViewGroup) view).removeAllViews();
            } catch (Exception e) {//no mostrar nada

            }
        }
    }

    public void cargar() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The saved row to load comes from the launching intent, default 0.
            rowid = extras.getInt("rowid", 0);
        }
        String serieCarga = null;
        SQLiteDatabase db = null;
        UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(SliderCircular.this, "DBPuntuacion", null, version_tabla);
        db = usdbh.getWritableDatabase();
        if (db != null) {
            String[] columnas = {"relieve", "serie", "tiempo"};
            String[] valor_id = {String.valueOf(rowid)};
            // Reads columns by position: serie at 1 and tiempo at 2; with several rows the last
            // one wins.
            Cursor c = db.query("Partidas4", columnas, "rowid=?", valor_id, null, null, null);
            if (c.moveToFirst()) {
                do {
                    serieCarga = c.getString(1);
                    timeWhenStopped = c.getLong(2);
                } while (c.moveToNext());
            }
            c.close();
            db.close();
        }
        String[] serie = {};
        if (serieCarga != null) {
            // Strips brackets and splits on commas, so "2,0,3,1," gives four values, the trailing
            // empty piece dropped by split.
            serie = serieCarga.replaceAll("\\[", "").replaceAll("]", "").split(",");
        }
        number = new int[serie.length];
        for (int i = 0; i < serie.length; i++) {
            try {
                // An entry that is not a number stays 0.
                number[i] = Integer.parseInt(serie[i]);
            } catch (NumberFormatException e) {
            }
        }
        // The chronometer shows the loaded time before the first turn.
        crono.set_valor(SliderCircular.this, timeWhenStopped);
    }

    public void salvar() {
        // A resource game stores its resource name, a photo only its file name.
        String nombre_imagen_guardar = es_foto == 0 ? nombre_imagen : nombre_imagen_corto;
        StringBuilder serie_piezas = new StringBuilder();
        for (ImageView iv : principal) {
            // Tags in cell order, each followed by a comma, e.g. "2,0,3,1,", the format cargar
            // reads back.
            serie_piezas.append(iv.getTag()).append(",");
        }
        String serie = serie_piezas.toString();
        Date fecha = Calendar.getInstance().getTime();
        Configuration conf = getResources().getConfiguration();
        SimpleDateFormat sdfFecha = new SimpleDateFormat("yyyy  MM-dd  HH:mm", conf.locale);
        String fecha_salvar = sdfFecha.format(fecha);
        // The time the clock shows now; a clock not yet started keeps the loaded or zero time.
        if (iniciado) {
            // Stopping and at once restarting reads the current value without leaving the clock
            // paused.
            timeWhenStopped = crono.cronometro_stop(SliderCircular.this);
            crono.cronometro_reStar(SliderCircular.this, timeWhenStopped, 4);
        }
        SQLiteDatabase db = null;
        UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(SliderCircular.this, "DBPuntuacion", null, version_tabla);
        db = usdbh.getWritableDatabase();
        if (db != null) {
            ContentValues valores = new ContentValues();
            valores.put("piezas", num_celdas);
            valores.put("relieve", num_relieve);
            valores.put("nombre", nombre_imagen_guardar);
            valores.put("serie", serie);
            valores.put("tiempo", timeWhenStopped);
            valores.put("fecha", fecha_salvar);
            valores.put("colocadas", valor_colocadas);
            // A loaded or already saved game updates its row; otherwise a new row is inserted.
            if (para_cargar == 1) {
                db.update("Partidas4", valores, "id=" + rowid, null);
            } else {
                db.insert("Partidas4", null, valores);
                // Takes the newest id as this game's row and sets para_cargar, so later saves
                // update it and a finish deletes it.
                Cursor c = db.rawQuery("SELECT id FROM Partidas4 ORDER BY id DESC LIMIT 1", null);
                if (c.moveToFirst()) {
                    rowid = c.getInt(0);
                    para_cargar = 1;
                }
                c.close();
            }
            db.close();
            // The confirmation shows only when the database opened.
            Toast.makeText(SliderCircular.this, getResources().getString(R.string.salvado), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: the final window after the end, then the help image,
        // then the config window, and only then leaving.
        if (terminado == true) {
            // When solved, the layout with id 301 is removed if it is showing, and back stops
            // there.
            RelativeLayout rl = findViewById(301);
            if (rl != null) {
                RelativeLayout mainLayout = findViewById(R.id.layout1);
                mainLayout.removeView(rl);
                if (orientacion == 2) {
                    orientacion = 1;
                    SliderCircular.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                return;
            }
        }
        // An open help image is closed by calling the same helper with 0 and empty values.
        if (num_imagen_ayuda == 1) {
            new Acciones().imagen_ayuda_slider(SliderCircular.this, 0, "", 0, 0, 0);
            num_imagen_ayuda = 0;
            return;
        }
        // With no config window open, back goes to InicioSlider with valor_activity 4 and ends
        // this screen.
        if (es_config == 0) {
            Intent intent = new Intent(SliderCircular.this, InicioSlider.class);
            intent.putExtra("valor_activity", 4);
            finish();
            startActivity(intent);
        } else {
            // Closing config hides that window, then shows the board again, the second call
            // resetting es_config to 0.
            abierta = false;
            set_visible(0, es_config);
            set_visible(1, 0);
        }
    }
}

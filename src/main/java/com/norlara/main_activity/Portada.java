/*
 * Shows the start screen: six labelled icons in a two-column, three-row grid, each opening a
 * different game or gallery activity, plus a menu icon that opens a configuration window. onCreate
 * reads colour settings from the MisPreferencias preferences and builds two overlapping buttons
 * per slot. One carries the label and the bordered icon from poner_juga; the other is a framed
 * click target. It then positions both through colocar_botones. es_config is written by
 * set_visible and read by onBackPressed, which either closes the configuration view or sends the
 * user to the home screen.
 */
package com.norlara.main_activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlara.memory.Inicio;
import com.norlara.paintingspuzzleuno.R;
import com.norlara.puzzle.Seleccion;
import com.norlara.slider.InicioSlider;

public class Portada extends Activity
{
    /**
     * Request code passed to requestPermissions for the storage permission.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE=0;

    /**
     * Screen width (pix) and height (pix2) in pixels; every size and margin on this screen is a
     * percentage of one of these.
     */
    int pix, pix2;
    /**
     * Parallel arrays indexed 0 to 5: bt_imagen shows label and icon, bt_pulsar is the click
     * target whose view id equals its index.
     */
    Button[] bt_imagen, bt_pulsar;
    /**
     * Nonzero while the configuration view is open; only set_visible writes it and onBackPressed
     * branches on it.
     */
    int es_config;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portada);

        pix = getResources().getDisplayMetrics().widthPixels;
        pix2 = getResources().getDisplayMetrics().heightPixels;
//------poner color--------------------------------------------
        SharedPreferences preferences = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // The defaults -5, -2 and 1 apply when these keys have never been stored.
        int posicion_color=preferences.getInt("posicion_color", -5);
        int num_color_fondo=preferences.getInt("num_color_fondo", -2);
        int mostrar_fondo=preferences.getInt("mostrar_fondo", 1);

        // Border colour drawn around each icon by poner_juga.
        int color_stroke=Acciones.color_stroke_portada(num_color_fondo,mostrar_fondo);

        RelativeLayout layout=findViewById(R.id.layoutContenedor);

        bt_pulsar=new Button[6];
        bt_imagen=new Button[6];

        // Each bt_imagen is added before its bt_pulsar, so the framed click button is drawn on top
        // of the label button in the same slot.
        for(int i=0; i<6; i++)
        {
            bt_imagen[i] = new Button(this);
            layout.addView(bt_imagen[i]);

            bt_pulsar[i]=new Button(this);
            bt_pulsar[i].setBackgroundResource(R.drawable.marco_button);
            // The id 0 to 5 is what the click listener switches on to pick the target activity.
            bt_pulsar[i].setId(i);
            layout.addView(bt_pulsar[i]);
        }

        // Both background indexes go back to 0 before Fondo applies the background for this
        // screen.
        Acciones.edit_put(this,"num_fondo",0); //volver al primero
        Acciones.edit_put(this,"num_fondo_h",0); //volver al primero
        new Fondo().setFondo(this, mostrar_fondo, 1);

        //---------poner texto y click-----------------------------
        int color=Acciones.color_texto(mostrar_fondo, num_color_fondo, posicion_color);
        int tam_letra=new Tamanos().size_fuente(this);

        String[] dato_imagen={getResources().getString(R.string.st_puzzles),getResources().getString(R.string.st_memorion),
                getResources().getString(R.string.st_slider),getResources().getString(R.string.st_slider_circular),
                getResources().getString(R.string.pinturas),getResources().getString(R.string.el_artista)};
        for(int i=0; i<6; i++)
        {
            bt_imagen[i].setText(dato_imagen[i]);
            bt_imagen[i].setTypeface(null, Typeface.ITALIC);
            bt_imagen[i].setTextSize(tam_letra);
            bt_imagen[i].setTextColor(color);
            bt_imagen[i].setPadding(0, 0, 0, 0);
            bt_imagen[i].setBackgroundColor(Color.TRANSPARENT);

            // Every case calls finish before startActivity, so this screen is not kept on the back
            // stack behind the game.
            bt_pulsar[i].setOnClickListener(view ->
            {
                Intent intent;
                switch(view.getId())
                {
                    case 0: //puzzles
                        intent=new Intent(Portada.this, Seleccion.class);
                        finish();
                        startActivity(intent);
                        break;

                    case 1: //memoria
                        intent=new Intent(Portada.this, Inicio.class);
                        finish();
                        startActivity(intent);
                        break;

                    case 2: //slider
                        intent=new Intent(Portada.this, InicioSlider.class);
                        // Cases 2 and 3 open the same InicioSlider activity and differ only in
                        // valor_activity, 3 or 4.
                        intent.putExtra("valor_activity",3);
                        finish();
                        startActivity(intent);
                        break;

                    case 3: //slider circular
                        intent=new Intent(Portada.this, InicioSlider.class);
                        intent.putExtra("valor_activity",4);
                        finish();
                        startActivity(intent);
                        break;

                    case 4: //pinturas
                        intent=new Intent(Portada.this,PinturaGrande.class);
                        finish();
                        startActivity(intent);
                        break;

                    case 5: //pintores
                        intent=new Intent(Portada.this,Pintores.class);
                        finish();
                        startActivity(intent);
                        break;
                }
            });
            poner_juga(i, bt_imagen[i], color_stroke);
        }

        // The menu icon is a square 6% of screen height, with margins taken from width; on
        // 1080x1920 it is 115 px, 21 px from the left and 10 px from the top.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((pix2*6/100),(pix2*6/100));
        lp.leftMargin=(2*pix/100);
        lp.topMargin=(1*pix/100);

        ImageView ic=new ImageView(this);
        layout.addView(ic,lp);

        ic.setOnClickListener(v ->
        {
            // Passes 0 and 0 to set_visible, which clears es_config before the configuration
            // window is built.
            set_visible(0,0);
            new VentanaConfigInicio(Portada.this).creaConfig();
        });

        Acciones acciones = new Acciones();
        int color_fondo=acciones.getColor_fondo_boton(mostrar_fondo,num_color_fondo,posicion_color);

        acciones.imageMenu(this,ic,num_color_fondo,posicion_color,mostrar_fondo,"icon_menu");

        // The icon background is a state drawable built from the same button colour used for the
        // icon image.
        ic.setBackground(Acciones.devuelve_state(0,color_fondo));

        colocar_botones();
        // Runtime permission requests exist only from API 23; on earlier versions the permission
        // is granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  //SI ANDROID 6 ó + --> VOY A PEDIR PERMISOS
            permisos();

        // requestPermissions does not wait for the user's answer, so the directory step runs right
        // after the request is made.
        new CrearDirectorio().crear_directorio(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void permisos()
    {
        // Asks only when the permission is not already granted.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
        {
            String[] permisos = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permisos, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Stores es_conf first so that onBackPressed sees the new state, then hands both values to
     * Animaciones.anim_layout.
     */
    void set_visible(int mostrar_layout, int es_conf)
    {
        es_config=es_conf;
        Animaciones Anim=new Animaciones();
        Anim.anim_layout(this, mostrar_layout, es_config);
    }

    /**
     * Places the pairs in three rows of two: even indexes on the left, odd ones aligned to the
     * right edge.
     */
    private void colocar_botones()
    {
        // Label buttons are 28% of height and click frames 24%, with both sharing a top margin.
        // With pix2 = 1000, size = 280, and the row tops are 80, 390 and 700 px.
        int size=((28*pix2)/100);
        int margen_l=((12*pix)/100);
        // The frame sits margen_img further in than the label; with pix = 600 and pix2 = 1000, the
        // label starts 24 px from its edge and the frame 44 px, so the 240 px frame is centred
        // within the 280 px label.
        int margen_img=(pix2*2)/100;

        for(int x=0; x<6; x++)
        {
            // Bottom gravity puts the label text in the strip of the label button below the
            // smaller frame.
            bt_imagen[x].setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size); //son los botones
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(((24*pix2)/100),((24*pix2)/100)); //son los botones

            int margen_top_img=0;
            switch(x) //es el margen top
            {
                case 0:case 1:
                    margen_top_img=(8*pix2)/100;
                    break;
                case 2: case 3:
                    margen_top_img=(((11*pix2)/100)+size);
                    break;
                default:
                    margen_top_img=(((14*pix2)/100)+(size*2));
                    break;

            }
            params.topMargin = margen_top_img;
            params2.topMargin = margen_top_img;

            if(x%2==0)
            {
                params.leftMargin = margen_l / 3; //es el margen left
                params2.leftMargin = (margen_img + (margen_l / 3));
            }
            else
            {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);

                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params2.rightMargin=(margen_img + (margen_l / 3));
                params.rightMargin = margen_l / 3;
            }
            bt_imagen[x].setLayoutParams(params);
            bt_pulsar[x].setLayoutParams(params2);
        }
    }

    /**
     * Loads drawable icon_portada_<pos> by name and copies it onto a slightly larger bitmap filled
     * with color_stroke. It sets the result as the button's top drawable, sized to match the 24%
     * click frame. The resource must exist and be a bitmap, because it is cast to BitmapDrawable.
     */
    private void poner_juga(int pos, Button boton, int color_stroke)
        {
            // Evaluates to 2 for any nonzero width, so the border is 2 px on each side.
            int thickness = pix * 2 / pix;
            String icono="icon_portada_"+pos;
            Resources resources=getResources();
            String paquete=getPackageName();//cojo el paquete donde se encuentra el dibujo
            int resource_bitmap = resources.getIdentifier(icono, "drawable", paquete);
            ImageView image = new ImageView(this);
            image.setImageResource(resource_bitmap);

            Bitmap bm = ((BitmapDrawable) image.getDrawable()).getBitmap();

            // bitmap con un borde del color del trazo alrededor del icono
            Bitmap bitmap = Bitmap.createBitmap(bm.getWidth()+(thickness*2), bm.getHeight()+(thickness*2), bm.getConfig());

            Canvas canvas = new Canvas(bitmap);
            // The fill followed by drawing the icon offset by thickness leaves a ring of
            // color_stroke around it.
            canvas.drawColor(color_stroke);
            canvas.drawBitmap(bm, thickness,thickness, null);

            int size=(24*pix2)/100;
            Drawable dr = new BitmapDrawable(getResources(), bitmap);
            // The bounds scale the bitmap to 24% of screen height whatever its pixel size; with
            // pix2 = 1000 that is 240 x 240 px.
            dr.setBounds(0, 0, size, size);
            boton.setCompoundDrawables(null, dr, null, null);
        }


//----------SIN USAR --------------------
    @Override
    protected void onStart()
    {
        super.onStart();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    @Override
    protected void onStop()
    {
        super.onStop();
    }
    @Override
    public void onResume()
    {
        super.onResume();
    }
//-------------------------------------------------------------------------------------------------
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Walks the view tree from layout1, detaching background drawables and removing children.
        unbindDrawables(findViewById(R.id.layout1));
        System.gc();
    }

    private void unbindDrawables(View view)
    {
        if (view.getBackground() != null)
        {
            // Clearing the callback detaches the drawable from the view, so the drawable no longer
            // refers back to it.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                // Children are handled before their parent's views are removed; exceptions from
                // removeAllViews are ignored.
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            try
            {
                ((ViewGroup) view).removeAllViews();
            }
            catch (Exception e)
            {

            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // With the configuration view open, the first call passes the stored es_config and the
        // second resets es_config to 0. Otherwise back launches the home screen and finishes this
        // activity.
        if(es_config!=0)
        {
            set_visible(0, es_config);
            set_visible(1, 0);
        }
        else
        {
            Intent intent=new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            finish();
            startActivity(intent);
        }
    }
}

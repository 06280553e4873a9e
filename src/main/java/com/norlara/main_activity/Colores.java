/*
 * Shows a full-screen popup where the user picks the background style of the calling screen: a
 * light color, a dark color, a background image, or any color taken by touching a color strip.
 * Each choice is written to the "MisPreferencias" shared preferences through Acciones.edit_put,
 * may redraw the background through Fondo, and is then pushed into the calling activity, found by
 * casting the context according to valor_activity. The three state fields hold the current choice
 * and are copied into the activity's fields of the same names before its redraw methods run.
 * config_color must run first, since it sets the context and the button fields that the other
 * methods use.
 */
package com.norlara.main_activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.norlara.memory.Desafio;
import com.norlara.memory.MemorionNivel;
import com.norlara.memory.MemorionPo;
import com.norlara.memory.MemorionTopic;
import com.norlara.paintingspuzzleuno.R;
import com.norlara.puzzle.Puzzle;
import com.norlara.slider.Slider1;
import com.norlara.slider.SliderCircular;

public class Colores {
    private Context context;
    /**
     * Set from the inflated popup in config_color; set_colores changes their backgrounds to show
     * which option is selected.
     */
    private Button bt_color_oscuro, bt_color_claro,bt_fondo;
    /**
     * Holds -5 for the dark color or -2 for the light color, as set by set_colores.
     */
    private int posicion_color;
    /**
     * 1 while the background image is chosen, 0 while a plain color is chosen.
     */
    private int mostrar_fondo;
    /**
     * Either the same code as posicion_color or, after a touch on the strip, the ARGB color read
     * from the strip bitmap.
     */
    private int num_color_fondo;
    /**
     * 1 when pix is smaller than pix2, otherwise 2; passed to Fondo when the background image is
     * chosen.
     */
    private int orientacion; 


    /**
     * pix and pix2 are the popup size; ancho takes the smaller and alto the larger so the layout
     * sizes stay the same in both orientations. Example with pix 1080 and pix2 1920: the color
     * panel is 475 by 1536 with top margin 134, the color strip is scaled to 151 by 1536, and each
     * button is 268 by 192 with left margin 194.
     */
    public void config_color(final Context context, final int valor_activity, int pix, int pix2) {

        Bitmap bitmapColores;
        this.context = context;

        final int ancho;
        final int alto;

        if (pix < pix2) {
            orientacion = 1;
            alto = pix2;
            ancho = pix;
        } else {
            orientacion = 2;
            ancho = pix2;
            alto = pix;
        }

        RelativeLayout viewGroup2 = new RelativeLayout(context);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View layout2 = mLayoutInflater.inflate(R.layout.popup_colores, viewGroup2);

        final PopupWindow popup_colores = new PopupWindow(layout2, pix, pix2);
        popup_colores.setAnimationStyle(R.style.animationNameMj);


        RelativeLayout layoutColores = layout2.findViewById(R.id.layoutColores);
        RelativeLayout.LayoutParams params_lay_color = new RelativeLayout.LayoutParams(
                ancho * 44 / 100, pix2 *  80 / 100);
        params_lay_color.topMargin = pix2 * 7 / 100;
        layoutColores.setLayoutParams(params_lay_color);
        layoutColores.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The source image is scaled into a new bitmap and then recycled; the touch handler reads
        // pixels from the scaled copy.
        Bitmap bitmapOrg = BitmapFactory.decodeResource(context.getResources(), R.drawable.colores);

        bitmapColores = Bitmap.createScaledBitmap(bitmapOrg, ancho * 14 / 100, pix2 * 80 / 100, true);

        final ImageView imagen = new ImageView(context);
        imagen.setLayoutParams(params);
        imagen.setImageBitmap(bitmapColores);
        imagen.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutColores.addView(imagen);
        bitmapOrg.recycle();

        SharedPreferences preferences = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

        // The defaults, -5 and 1, select the dark color and background-image mode when nothing is
        // stored yet.
        posicion_color = preferences.getInt("posicion_color", -5);
        mostrar_fondo = preferences.getInt("mostrar_fondo", 1);
        num_color_fondo = preferences.getInt("num_color_fondo", -5);

        imagen.setOnTouchListener(new View.OnTouchListener() {
            @Override  
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // While the background image is on, touches on the strip are ignored for
                    // valor_activity below 5; for higher values the color is still read.
                    if(mostrar_fondo == 1 && valor_activity < 5){

                    }else {
                        // The touch position is used directly as the pixel position, which works
                        // because the view wraps the scaled bitmap at its own size.
                        int num_color = bitmapColores.getPixel((int) event.getX(), (int) event.getY());
                        Acciones.edit_put(context, "num_color_fondo", num_color);
                        num_color_fondo = num_color;
                            // Fondo is only called when a plain color is active, so the new color
                            // replaces the background at once.
                            if (mostrar_fondo == 0){
                                new Fondo().setFondo(context, 0,1);
                            }
                        // Touch results are passed with llamada 0, so the memory screens only
                        // redraw their card fronts.
                        if (valor_activity == 1) {
                            set_color_puzzle();
                        } else if (valor_activity == 3) {
                            set_color_slider();
                        } else if (valor_activity == 4) {
                            set_color_slider_circular();
                        } else if (valor_activity == 11) {
                            set_color_nivel(0);
                        } else if (valor_activity == 22) {
                            set_color_topic(0);
                        } else if (valor_activity == 33) {
                            set_color_po(0);
                        } else {
                            set_color_desafio(0);
                        }
                    }
                }
                return true;
            }
        });


        ImageView botonCerrar = layout2.findViewById(R.id.imageView1);
        botonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_colores.dismiss();
            }
        });

        bt_color_oscuro = layout2.findViewById(R.id.oscuro);
        bt_color_claro = layout2.findViewById(R.id.claro);
        bt_fondo = layout2.findViewById(R.id.botonFondo);

        RelativeLayout.LayoutParams params_bt_color = new RelativeLayout.LayoutParams( alto * 14 / 100, alto * 10 / 100);
        params_bt_color.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        params_bt_color.leftMargin = ancho * 18 / 100;

        bt_color_claro.setLayoutParams(params_bt_color);

        bt_color_claro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -2 is the light color; set_colores saves it with mostrar_fondo 0 before Fondo
                // redraws the background.
                set_colores(0,-2,1);
                new Fondo().setFondo(context, 0,1);
                // Same dispatch as for strip touches, but the memory screens get llamada 1 so
                // their menu and font colors are redrawn too.
                if (valor_activity == 1) {
                    set_color_puzzle();
                } else if (valor_activity == 3) {
                    set_color_slider();
                } else if (valor_activity == 4) {
                    set_color_slider_circular();
                } else if (valor_activity == 11) {
                    set_color_nivel(1);
                } else if (valor_activity == 22) {
                    set_color_topic(1);
                } else if (valor_activity == 33) {
                    set_color_po(1);
                } else {
                    set_color_desafio(1);
                }
            }
        });
        // Unlike the light button, this one has no vertical rule, so it sits at the top of its
        // parent.
        RelativeLayout.LayoutParams params_bt_fondo_color = new RelativeLayout.LayoutParams( alto * 14 / 100, alto * 10 / 100);

        params_bt_fondo_color.leftMargin = ancho * 18 / 100;

        bt_color_oscuro.setLayoutParams(params_bt_fondo_color);
        bt_color_oscuro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_colores(0,-5,1);
                new Fondo().setFondo(context, 0,1);
                if (valor_activity == 1) {
                    set_color_puzzle();
                } else if (valor_activity == 3) {
                    set_color_slider();
                } else if (valor_activity == 4) {
                    set_color_slider_circular();
                } else if (valor_activity == 11) {
                    set_color_nivel(1);
                } else if (valor_activity == 22) {
                    set_color_topic(1);
                } else if (valor_activity == 33) {
                    set_color_po(1);
                } else {
                    set_color_desafio(1);
                }
            }
        });

        RelativeLayout.LayoutParams params_bt_fondo = new RelativeLayout.LayoutParams( alto * 14 / 100, alto * 10 / 100);
        params_bt_fondo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        params_bt_fondo.leftMargin = ancho * 18 / 100;
        bt_fondo.setLayoutParams(params_bt_fondo);

        bt_fondo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves background-image mode with code -5 and asks Fondo for the image that
                // matches orientacion.
                set_colores(1,-5,1);
                new Fondo().setFondo(context, 1, orientacion);
                if (valor_activity == 1) {
                    set_color_puzzle();
                } else if (valor_activity == 3) {
                    set_color_slider();
                } else if (valor_activity == 4) {
                    set_color_slider_circular();
                } else if (valor_activity == 11) {
                    set_color_nivel(1);
                } else if (valor_activity == 22) {
                    set_color_topic(1);
                } else if (valor_activity == 33) {
                    set_color_po(1);
                } else {
                    set_color_desafio(1);
                }
            }
        });



        // valor_put 0 only highlights the stored choice and writes nothing back to the
        // preferences.
        if (mostrar_fondo == 1) {
            set_colores(1,-5,0);// FONDO ON
        } else {
            if (posicion_color == -5) {
                set_colores(0,-5,0); // NEGRO
            } else {
                set_colores(0,-2,0);  //BLANCO
            }
        }




        // The popup must be focusable and its content focusable in touch mode, or the key listener
        // below would never get the Back key.
        popup_colores.setFocusable(true);
        popup_colores.getContentView().setFocusableInTouchMode(true);
        popup_colores.showAtLocation(layout2, Gravity.NO_GRAVITY, 0, 0);
        popup_colores.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {

                if ((keyCode == KeyEvent.KEYCODE_BACK)) { //Checks for the Back Button
                    // Only the first down event of a press closes the popup, so a held key does
                    // not act again on later repeats.
                    if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                        popup_colores.dismiss();
                        return true;
                    }
                }

                return false;
            }
        });
    }
    /**
     * With valor_put 1, saves valor as both posicion_color and num_color_fondo and valor_fondo as
     * mostrar_fondo. It then selects one of three button states: background image on, dark color,
     * or light color, where any valor other than -5 counts as light.
     */
    private void set_colores(int valor_fondo, int valor, int valor_put){
        if (valor_put == 1) {
            Acciones.edit_put(context,"posicion_color", valor);
            Acciones.edit_put(context,"num_color_fondo", valor);
            Acciones.edit_put(context,"mostrar_fondo", valor_fondo);
        }

        if (valor_fondo == 1) {
            bt_color_oscuro.setBackgroundResource(R.drawable.bt_selector_color_0_0);//color negro
            bt_color_claro.setBackgroundResource(R.drawable.bt_selector_color_1_0);//color blanco
            bt_fondo.setBackgroundResource(R.drawable.bt_selector_color_2_1);// on
        } else{
            if(valor == -5){//NEGRO
                bt_color_oscuro.setBackgroundResource(R.drawable.bt_selector_color_0_1);
                bt_color_claro.setBackgroundResource(R.drawable.bt_selector_color_1_0);
                bt_fondo.setBackgroundResource(R.drawable.bt_selector_color_2_0);
            }else{//BLANCO
                bt_color_oscuro.setBackgroundResource(R.drawable.bt_selector_color_0_0);
                bt_color_claro.setBackgroundResource(R.drawable.bt_selector_color_1_1);
                bt_fondo.setBackgroundResource(R.drawable.bt_selector_color_2_0);
            }
        }

        mostrar_fondo = valor_fondo;
        posicion_color = valor;
        // This overwrites any strip color loaded into num_color_fondo with the -5 or -2 code,
        // including during the first highlight in config_color.
        num_color_fondo = valor;
    }
    /**
     * Requires that the context is a Slider1; the cast throws ClassCastException for any other
     * activity.
     */
    private void set_color_slider() {
        ((Slider1) context).posicion_color = posicion_color;
        ((Slider1) context).mostrar_fondo = mostrar_fondo;
        ((Slider1) context).num_color_fondo = num_color_fondo;
        ((Slider1) context).setColor_menu();
        ((Slider1) context).colorFuente();
    }
    /**
     * llamada 0 only redraws the card fronts; any other value also redraws the menu colors and the
     * font.
     */
    private void set_color_nivel(int llamada) {
        ((MemorionNivel) context).posicion_color = posicion_color;
        ((MemorionNivel) context).mostrar_fondo = mostrar_fondo;
        ((MemorionNivel) context).num_color_fondo = num_color_fondo;
        if (llamada == 0) {
            ((MemorionNivel) context).setFrontal();
        } else {
            ((MemorionNivel) context).setFrontal();
            ((MemorionNivel) context).setColor_menu();
            ((MemorionNivel) context).colorFuente();
        }
    }
    private void set_color_topic(int llamada) {
        ((MemorionTopic) context).posicion_color = posicion_color;
        ((MemorionTopic) context).mostrar_fondo = mostrar_fondo;
        ((MemorionTopic) context).num_color_fondo = num_color_fondo;
        if (llamada == 0) {
            ((MemorionTopic) context).setFrontal();
        } else {
            ((MemorionTopic) context).setFrontal();
            ((MemorionTopic) context).setColor_menu();
            ((MemorionTopic) context).colorFuente();
        }
    }
    private void set_color_po(int llamada) {
        ((MemorionPo) context).posicion_color = posicion_color;
        ((MemorionPo) context).mostrar_fondo = mostrar_fondo;
        ((MemorionPo) context).num_color_fondo = num_color_fondo;
        if (llamada == 0) {
            ((MemorionPo) context).setFrontal();
        } else {
            ((MemorionPo) context).setFrontal();
            ((MemorionPo) context).setColor_menu();
            ((MemorionPo) context).colorFuente();
        }
    }
    private void set_color_desafio(int llamada) {
        ((Desafio) context).posicion_color = posicion_color;
        ((Desafio) context).mostrar_fondo = mostrar_fondo;
        ((Desafio) context).num_color_fondo = num_color_fondo;
        if (llamada == 0) {
            ((Desafio) context).setFrontal();
        } else {
            ((Desafio) context).setFrontal();
            ((Desafio) context).setColor_menu();
            ((Desafio) context).colorFuente();
        }
    }
    /**
     * Like set_color_slider, it always redraws both the menu and the font colors whatever caused
     * the change.
     */
    private void set_color_slider_circular() {
        ((SliderCircular) context).posicion_color = posicion_color;
        ((SliderCircular) context).mostrar_fondo = mostrar_fondo;
        ((SliderCircular) context).num_color_fondo = num_color_fondo;
        ((SliderCircular) context).setColor_menu();
        ((SliderCircular) context).colorFuente();
    }
    private void set_color_puzzle() {
        ((Puzzle) context).posicion_color = posicion_color;
        ((Puzzle) context).mostrar_fondo = mostrar_fondo;
        ((Puzzle) context).num_color_fondo = num_color_fondo;
        ((Puzzle) context).setColor_menu();
        ((Puzzle) context).colorFuente();
    }
}

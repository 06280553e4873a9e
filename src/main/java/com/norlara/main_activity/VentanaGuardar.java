/*
 * Shows confirmation panels for saving a game and for deleting a saved game, built from views
 * added to the hosting activity's layouts. The game screen is picked by num_activity: 1 is Puzzle,
 * 3 is Slider1, 4 is SliderCircular, and the context must be that activity. In ventana_guardar
 * both buttons remove the panel and clear the activity's abierta flag through set_abierta, and yes
 * then calls that activity's salvar. ventana_eliminar_save offers yes, no and cancel: yes deletes
 * the saved row through Cargar and then calls Acciones.reset, no calls Acciones.reset alone, and
 * cancel only clears abierta. Sizes are derived from the shorter and longer of the two screen
 * sides passed in.
 */
package com.norlara.main_activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlara.paintingspuzzleuno.R;
import com.norlara.puzzle.Puzzle;
import com.norlara.slider.Slider1;
import com.norlara.slider.SliderCircular;

public class VentanaGuardar {
    private final Context context;
    private final int pix2;
    private final int pix;
    /**
     * Each method takes the shorter and longer of pixel and pixel2, so swapping width and height
     * gives the same panel sizes.
     */
    public VentanaGuardar(Context contexto, int pixel, int pixel2){
        context = contexto;
        pix=pixel;
        pix2=pixel2;
    }

    public void ventana_guardar(final int num_activity){
        int pix1,pix_max;
        if(pix>pix2){
            pix_max=pix;
            pix1=pix2;
        }
        else{
            pix1=pix;
            pix_max=pix2;
        }

        int tamano_fuente = new Tamanos().size_fuente(context);

        // pix1*2/pix1 is 2 for any nonzero side; it serves as the border width and as the yes
        // button's extra width.
        int pix_20_dp=pix1*2/pix1;
        RelativeLayout layout_main = ((Activity)context).findViewById(R.id.layoutConfig);
        // The panel is 80% of the shorter side wide and 31% of the longer side tall, e.g. 864 by
        // 595 on a 1080 by 1920 screen, placed 4% of the longer side (76 px) from the top.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pix1*80/100, pix_max*31/100);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        params.topMargin=pix_max*4/100;
        RelativeLayout content = new RelativeLayout(context);
        layout_main.addView(content,params);
        RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(pix_max*7/100, pix_max*7/100);
        paramsIcon.topMargin=paramsIcon.leftMargin=pix1*5/100;
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_menu_save_0);
        content.addView(icon,paramsIcon);
        RelativeLayout.LayoutParams parammen = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,pix_max*20/100);
        parammen.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        TextView men = new TextView(context);
        men.setTextColor(Color.WHITE);
        men.setText(context.getResources().getText(R.string.salvar));
        men.setTextSize(tamano_fuente+4);
        men.setGravity(Gravity.CENTER);
        content.addView(men,parammen);
        // Yes is 40% of the shorter side plus 2 px and no is 40% aligned right, so in an 864 px
        // panel they measure 434 and 432 px and overlap by 2 px.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(pix1*40/100+pix_20_dp, pix_max*10/100);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        Button si = new Button(context);
        si.setTextSize(tamano_fuente);
        si.setTextColor(Color.WHITE);
        si.setText(context.getResources().getText(R.string.si));
        si.setOnClickListener(view -> {
            // The panel is removed first; then abierta is cleared and salvar runs, both on the
            // activity chosen by num_activity.
            layout_main.removeView(content);
            set_abierta(num_activity);
            llama_guardar(context,num_activity);
        });
        RelativeLayout.LayoutParams params2b = new RelativeLayout.LayoutParams(pix1*40/100, pix_max*10/100);
        params2b.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        params2b.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        Button no = new Button(context);
        no.setTextSize(tamano_fuente);
        no.setTextColor(Color.WHITE);
        no.setText(context.getResources().getText(R.string.cancelar));
        no.setOnClickListener(view -> {
            layout_main.removeView(content);
            set_abierta(num_activity);
        });

        SharedPreferences preferencias = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        int num_color_fondo = preferencias.getInt("num_color_fondo", -5);
        int mostrar_fondo = preferencias.getInt("mostrar_fondo", 1);
        Acciones acciones = new Acciones();
        // The panel fill comes from the stored colour number even when the background image is
        // shown, unlike the button stroke chosen below.
        int color_fondo=Fondo.setColor_fondo_config(num_color_fondo);

        GradientDrawable gd =  new GradientDrawable();
        gd.setColor(color_fondo);
        // A 2 px grey border around the panel.
        gd.setStroke(pix_20_dp, 0xff656565);
        content.setBackground(gd);

        int stroke_config;
        // The resource stroke is used when the background image is shown or the colour number is
        // still its default of -5.
        if (mostrar_fondo==1  || num_color_fondo==-5) stroke_config=context.getResources().getColor(R.color.stroke_fondo);
        else stroke_config=Acciones.color_stroke_portada(num_color_fondo,mostrar_fondo);
        si.setBackground(acciones.devuelve_state_config(pix_20_dp,stroke_config,color_fondo));
        no.setBackground(acciones.devuelve_state_config(pix_20_dp,stroke_config,color_fondo));

        content.addView(si,params2);
        content.addView(no,params2b);
    }

    /**
     * Numbers other than 1, 3 and 4 save nothing.
     */
    private void llama_guardar(Context context,int num_activity){
        if(num_activity==1){
            ((Puzzle)context).salvar();
        }
        else if(num_activity==3){
            ((Slider1)context).salvar();
        }
        else if(num_activity==4){
            ((SliderCircular)context).salvar();
        }
    }

    /**
     * Colour and image-visibility settings arrive as parameters here instead of being read from
     * preferences; rowid and num_activity pick the record to delete, and url_thumb and es_foto are
     * handed to Acciones.reset.
     */
    public void ventana_eliminar_save(final int rowid, final String url_thumb, final int es_foto, final int color_fondo1, int mostrar_fondo1, final int num_activity){
        int pix1,pix_max;
        if(pix>pix2){
            pix_max=pix;
            pix1=pix2;
        }
        else{
            pix1=pix;
            pix_max=pix2;
        }


        RelativeLayout layout_main = ((Activity)context).findViewById(R.id.layoutReset);
        RelativeLayout content = new RelativeLayout(context);
        // pix_20dp is twice the shorter side and pix_20_dp divides it back down to 2; the icon
        // margin is pix_20dp/100, e.g. 21 px for a 1080 px side.
        int pix_20dp=pix1*2;
        int pix_20_dp=pix_20dp/pix1;
        int tamano_fuente = new Tamanos().size_fuente(context);
        // The panel is 90% of the shorter side wide and sits 10% of the longer side from the top;
        // three 30% buttons share its bottom edge, yes on the left with 2 extra px, no centred and
        // cancel on the right.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pix1*90/100, pix_max*31/100);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        params.topMargin=pix_max*10/100;
        layout_main.addView(content,params);

        RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(pix_max*7/100, pix_max*7/100);
        paramsIcon.topMargin=paramsIcon.leftMargin=pix_20dp/100;
        ImageView icon = new ImageView(context);
        content.addView(icon,paramsIcon);
        RelativeLayout.LayoutParams parammen = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,pix_max*20/100);
        parammen.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        TextView men = new TextView(context);
        men.setTextColor(Color.WHITE);
        men.setTextSize(tamano_fuente+2);
        men.setGravity(Gravity.CENTER);
        content.addView(men,parammen);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(pix1*30/100+pix_20_dp, pix_max*10/100);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        Button si = new Button(context);
        si.setTextSize(tamano_fuente);
        si.setTextColor(Color.WHITE);
        si.setText(context.getResources().getText(R.string.si));
        si.setOnClickListener(view -> {
            layout_main.removeView(content);
            // Deletion runs before Acciones.reset; yes and no both call reset with the same
            // arguments, while cancel skips reset and only clears abierta.
            new Cargar(context).eliminar_registro(rowid,num_activity);
            Acciones.reset(context,url_thumb,es_foto,0,num_activity,0,0);
        });
        RelativeLayout.LayoutParams params2b = new RelativeLayout.LayoutParams(pix1*30/100, pix_max*10/100);
        params2b.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        params2b.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        Button no = new Button(context);
        no.setTextSize(tamano_fuente);
        no.setTextColor(Color.WHITE);
        no.setText("No");
        no.setOnClickListener(view -> {
            layout_main.removeView(content);
           Acciones.reset(context,url_thumb,es_foto,0,num_activity,0,0);
        });
        icon.setBackgroundResource(R.drawable.ic_suggestions_delete);
        men.setText(context.getResources().getText(R.string.eliminar_guardado));
        RelativeLayout.LayoutParams params2c = new RelativeLayout.LayoutParams(pix1*30/100, pix_max*10/100);
        params2c.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        params2c.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        Button cancelar = new Button(context);
        cancelar.setTextSize(tamano_fuente);
        cancelar.setTextColor(Color.WHITE);
        cancelar.setText(context.getResources().getText(R.string.cancelar));
        cancelar.setOnClickListener(view -> {
            layout_main.removeView(content);
            set_abierta(num_activity);
        });
        icon.setBackgroundResource(R.drawable.ic_suggestions_delete);
        men.setText(context.getResources().getText(R.string.eliminar_guardado));
        int color_fondo=Fondo.setColor_fondo_config(color_fondo1);
        

        GradientDrawable gd =  new GradientDrawable();
        gd.setColor(color_fondo);
        gd.setStroke(pix_20_dp, 0xff656565);
        content.setBackground(gd);

        int stroke_config;
        // The same stroke rule as in ventana_guardar, applied to the passed-in values.
        if (mostrar_fondo1==1 || color_fondo1==-5) stroke_config=context.getResources().getColor(R.color.stroke_fondo);
        else stroke_config=Acciones.color_stroke_portada(color_fondo1,mostrar_fondo1);
        Acciones acciones = new Acciones();
        si.setBackground(acciones.devuelve_state_config(pix_20_dp,stroke_config,color_fondo));
        no.setBackground(acciones.devuelve_state_config(pix_20_dp,stroke_config,color_fondo));
        cancelar.setBackground(acciones.devuelve_state_config(pix_20_dp,stroke_config,color_fondo));

        content.addView(si,params2);
        content.addView(no,params2b);
        content.addView(cancelar,params2c);

    }

    /**
     * Any num_activity other than 1 or 3 is treated as SliderCircular here, whereas llama_guardar
     * does nothing for unknown numbers.
     */
    private void set_abierta(final int num_activity){
        if(num_activity==1){
            ((Puzzle)context).abierta=false;
        }
        else if(num_activity==3){
            ((Slider1)context).abierta=false;
        }
        else  ((SliderCircular)context).abierta=false;
    }
}

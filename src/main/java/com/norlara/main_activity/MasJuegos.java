/*
 * Builds the "more games" panel inside layoutMasJuegos of the Portada activity that is passed as
 * Context. It applies the background through Fondo and stacks five full-width buttons. Each button
 * has a label, an icon and a click that opens a store page built from a package suffix. A back
 * icon hides the panel and rebuilds the VentanaConfigInicio window. Sizes are percentages of the
 * screen width and height, which are read once when the object is built.
 */
package com.norlara.main_activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.norlara.paintingspuzzleuno.R;

class MasJuegos {
    private  final Context context;
    private final int pix,pix2;

    MasJuegos(Context contexto) {
        context = contexto;
        pix = context.getResources().getDisplayMetrics().widthPixels;
        pix2 = context.getResources().getDisplayMetrics().heightPixels;
    }
    void mas_juegos(){
    final SharedPreferences prefs = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

    RelativeLayout relativeLayout =((Activity)context).findViewById(R.id.layoutMasJuegos);//lay principal

      ((Portada)context).set_visible(1,10);


//COLORES
    int numColorFondo=prefs.getInt("num_color_fondo",-5);
    // mostrar_fondo defaults to 1, so a new install gets the picture background.
    int mostrarFondo= prefs.getInt("mostrar_fondo",1);
        Acciones acciones = new Acciones();

        new Fondo().setFondo(context,mostrarFondo,1);
        int fondo,stroke_color;
    if(mostrarFondo==1) {
        stroke_color = context.getResources().getColor(R.color.stroke_fondo);
        // A color of 0 is fully transparent, so the picture set by Fondo on layout1 shows through
        // this panel.
        fondo=0;
    }else {
        fondo=Fondo.setColor_fondo_config(numColorFondo);
        stroke_color = Acciones.color_stroke_portada(numColorFondo,mostrarFondo);
    }
        relativeLayout.setBackgroundColor(fondo);

    int marginfin=pix*4/100;
    int size_fuente=new Tamanos().size_fuente(context);
    // pix/pix is 1 for any nonzero width, so this is always 2 px.
    int margin_between=2*pix/pix;//pixeles

    String[] texto_icons = new String[]{
            context.getResources().getString(R.string.mas_icono1),
            context.getResources().getString(R.string.mas_icono2),
            context.getResources().getString(R.string.mas_icono6),
            context.getResources().getString(R.string.mas_icono3),
            context.getResources().getString(R.string.mas_icono4),
    };
    // Sufijos de los paquetes en la tienda
    String[] sitesWeb = new String[]{
            "animalspuzzledos",
            "animalspuzzleunokids",
            "unblockslider",
            "slidergame",
            "animalspuzzleuno",
};

    // Example: a 1920 px tall screen gives 345 px buttons.
    int hbutton=pix2*18/100;
    final Button[] botones=new Button[5];
    for (int i = 0; i <5; i++) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, hbutton);
        // Each button starts 2 px above the bottom of the one before it, so the tops are 0, 343,
        // 686 and so on, and the negative side margins push the 2 px edge past the screen sides.
        params.topMargin = (hbutton*i)-(margin_between*i);
        params.leftMargin =-margin_between;
        params.rightMargin=-margin_between;
        botones[i] = new Button(context);
        // The view id is the index that the click listener uses to find the store suffix, so the
        // ids must stay 0 to 4.
        botones[i].setId(i);

        botones[i].setPadding(marginfin,0,marginfin, 0);
            botones[i].setBackground(acciones.devuelve_state_config(margin_between,stroke_color,fondo));
        botones[i].setTextSize(size_fuente);
        botones[i].setTextColor(Color.WHITE);
        // texto_icons, sitesWeb and the icon names below all use the same index, so an entry added
        // or reordered in one array has to be matched in the others.
        botones[i].setText(texto_icons[i]);

        relativeLayout.addView(botones[i], params);

        botones[i].setOnClickListener(v -> {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            try {
                // The market: scheme is tried first; if nothing can handle it,
                // ActivityNotFoundException is caught and the same package is opened as a web URL.
                goToMarket.setData(Uri.parse("market://details?id=com.norlara." + sitesWeb[v.getId()]));
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException ex) {
                goToMarket.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.norlara." + sitesWeb[v.getId()]));
                context.startActivity(goToMarket);
            }
        });

        }

    poner_juga("icon1", botones[0]);
    poner_juga("icon2", botones[1]);
    poner_juga("icon3", botones[2]);
    poner_juga("icon4", botones[3]);
    poner_juga("icon5", botones[4]);

        //icono
    int heimagen=pix2*7/100;
    // The back icon is a square 7% of the screen height, centred at the bottom with a margin of 1%
    // of the height.
    RelativeLayout.LayoutParams paramsiconhide = new RelativeLayout.LayoutParams(heimagen,heimagen);
    paramsiconhide.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        paramsiconhide.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        paramsiconhide.bottomMargin=pix2/100;

        final ImageView ivback = new ImageView(context);
        ivback.setBackground(acciones.devuelve_state_config(0,stroke_color,fondo));
        ivback.setImageResource(R.drawable.icon_back_1);

        relativeLayout.addView(ivback, paramsiconhide);

        //Click imagen
        ivback.setOnClickListener(v -> {
            ((Portada)context).set_visible(0,10);
            // After the panel is hidden, the start configuration window is built again from
            // scratch.
            VentanaConfigInicio ventanaConfigInicio=new VentanaConfigInicio(context);
            ventanaConfigInicio.creaConfig();

        });

    }
    /**
     * Looks up the drawable by name at run time and sets it as the button's left icon, 16% of the
     * screen height square. setBounds is needed because setCompoundDrawables uses the drawable's
     * bounds as they are; when the drawable is null, the button gets no icon.
     */
    private void poner_juga(String  img_resource, Button boton) {

        int compoundimage=(pix2* 16)/100;
        int resId = context.getResources().getIdentifier(img_resource, "drawable", context.getPackageName());
        Drawable drawable2 = ContextCompat.getDrawable(context, resId) ;
        if (drawable2 != null) {
            drawable2.setBounds(0, 0, compoundimage, compoundimage); // Configurar tamaño
        }
        boton.setCompoundDrawables(drawable2, null, null, null);
    }
}

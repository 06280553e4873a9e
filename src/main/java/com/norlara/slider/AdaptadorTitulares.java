/*
 * Shows a list of Titular records in a RecyclerView, one card per record, with a bordered
 * thumbnail scaled to a share of the host activity's pix size. The adapter inflates each row and
 * sets itself as the row's click handler, then forwards clicks to an optional outside listener.
 * The static holder reads valor_activity, pix, posicion and num_celdas from the InicioSlider that
 * owns the views, so the context must be that activity. What each card carries depends on
 * posicion: posicion 0 adds a delete button, posicion 11 adds a title label and a delete button,
 * and the other branches may add a medal, and both 0 and other branches may overlay a cup.
 */
package com.norlara.slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Tamanos;
import com.norlara.paintingspuzzleuno.R;

import java.util.ArrayList;

/**
 * The adapter is its own View.OnClickListener so one handler serves every inflated row; it only
 * relays the click to whatever listener was set.
 */
public class AdaptadorTitulares extends RecyclerView.Adapter<AdaptadorTitulares.TitularesViewHolder> implements View.OnClickListener {

    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder always see the caller's
     * current list contents.
     */
    private final ArrayList<Titular> datos;
    /**
     * Stays null until setOnClickListener is called; onClick checks for null before relaying.
     */
    private View.OnClickListener listener;

    // Devuelve el bitmap rodeado de un borde del color de la portada
    private static Bitmap bitmap_relieve(Context context, int pix, @NonNull Bitmap bitmap) {

        // The cast assumes the holder's context is an InicioSlider activity; any other context
        // throws ClassCastException here.
        InicioSlider inicioSlider = (InicioSlider) context;
        // The frame colour comes from the activity's num_color_fondo and mostrar_fondo settings,
        // so every card shares one border colour.
        int color_layout1 = Acciones.color_stroke_portada(inicioSlider.num_color_fondo, inicioSlider.mostrar_fondo);

        int valor = 2;
        // The pix factor cancels out: with pix 1080, (1080 * 2) / 1080 = 2, so the frame is 2
        // pixels on each side.
        int anchoBorde = (pix * valor) / pix;
        // The canvas bitmap is larger by twice the border in each direction, e.g. a 600x450 image
        // becomes 604x454, and keeps the source bitmap's config.
        Bitmap bitmapConBorde = Bitmap.createBitmap(bitmap.getWidth() + (2 * anchoBorde),
                bitmap.getHeight() + (2 * anchoBorde), bitmap.getConfig());
        Canvas canvas = new Canvas(bitmapConBorde);
        // Filling the whole canvas first and then drawing the source at the border offset leaves
        // only a ring of the fill colour visible around the picture.
        canvas.drawColor(color_layout1);
        canvas.drawBitmap(bitmap, anchoBorde, anchoBorde, null);
        return bitmapConBorde;
    }


    // Clase estática (sin referencia a su clase externa)
    static class TitularesViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final ImageView central_image;
        private final ImageView boton_marco;
        /**
         * valor_activity and pix are copied as ints when the holder is created, so later changes
         * to the activity's fields do not reach an existing holder.
         */
        private final int valor_activity;
        private final int pix;

        private final RelativeLayout contenedor_item;
        /**
         * These three views are not final because each bind may create new ones; the references
         * are kept so the next bind can take them off the container.
         */
        private Button icon_eliminar;
        private TextView txt_fecha;
        private ImageView medalla_no_resuelto;

        TitularesViewHolder(View itemView) {

            super(itemView);
            central_image = itemView.findViewById(R.id.centralImage);
            context = central_image.getContext();

            boton_marco = itemView.findViewById(R.id.btMarco);
            boton_marco.setBackgroundResource(R.drawable.marco_button);

            // Like bitmap_relieve, this cast needs the inflating context to be an InicioSlider.
            valor_activity = ((InicioSlider) context).valor_activity;
            pix = ((InicioSlider) context).pix;

            // Centrar el contenedor horizontalmente
            RelativeLayout.LayoutParams marcoLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            marcoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            contenedor_item = itemView.findViewById(R.id.contenedorItem);
            // Replaces the container's inflated layout params with full-width, wrap-height ones
            // centred horizontally.
            contenedor_item.setLayoutParams(marcoLayoutParams);
        }

        void bindTitular(final Titular titular) {

            String nombre_central = titular.getNombre_central();

            // The alpha byte is cleared and set to 0xaa while RGB is kept, so for example
            // 0xFF336699 becomes 0xAA336699, a translucent background for the title label.
            int color_fondo = Acciones.color_layout_1(context, 1);
            color_fondo = color_fondo & 0x00FFFFFF;
            color_fondo = 0xaa000000 | color_fondo;

            // Holders are reused, so the delete button, date label and medal added by a previous
            // bind are taken off the container before new ones are added.
            contenedor_item.removeView(icon_eliminar);
            contenedor_item.removeView(txt_fecha);
            contenedor_item.removeView(medalla_no_resuelto);

            // Fallback size used only by the "foto" case: valor_activity 3 gives 60% by 45% of
            // pix, anything else a square, e.g. pix 1000 gives 600x450 or 600x600.
            int ancho, alto;
            if (valor_activity == 3) {
                ancho = 60 * pix / 100;
                alto = 45 * pix / 100;
            } else {
                ancho = 60 * pix / 100;
                alto = 60 * pix / 100;
            }

            // Percentage of pix used as the medal's right margin; it becomes 5 only for images
            // taller than or as tall as they are wide.
            int desplaza_media = 0;
            // posicion picks one of three layouts: 0 for file or "foto" images with a delete
            // button, 11 for titled entries, and any other value for plain drawable entries.
            if (((InicioSlider) context).posicion == 0) {

                Bitmap bitmap_escalada;

                // The exact name "foto" loads the drawable of that name; any other name in this
                // branch is read as a file path.
                if (nombre_central.equals("foto")) {

                    int id = context.getResources().getIdentifier("foto", "drawable", context.getPackageName());
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);

                    // On a failed decode the method returns after the old extra views were
                    // removed, so the image view keeps whatever bitmap an earlier bind gave it.
                    if (bitmap == null) {
                        return;
                    }

                    // Scaling to ancho by alto ignores the source aspect ratio.
                    bitmap_escalada = Bitmap.createScaledBitmap(bitmap, ancho, alto, true);

                    // Definir el LayoutParams para el ImageView
                    RelativeLayout.LayoutParams guion_paramsImage = new RelativeLayout.LayoutParams(
                            ancho, alto);
                    guion_paramsImage.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    central_image.setLayoutParams(guion_paramsImage);
                    boton_marco.setLayoutParams(guion_paramsImage);

                } else {
                    Bitmap bitmap_fons = BitmapFactory.decodeFile(nombre_central);

                    if (bitmap_fons == null) {
                        return;
                    }

                    int ancho2, alto2;
                    // valor_activity 4 forces a square; otherwise wider-than-tall images get 60x45
                    // percent of pix and all others, including square ones, 50x60 percent, e.g.
                    // pix 1000 gives 600x450 or 500x600.
                    if (valor_activity == 4) {
                        ancho2 = 60 * pix / 100;
                        alto2 = 60 * pix / 100;
                    } else {
                        if (bitmap_fons.getWidth() > bitmap_fons.getHeight()) {
                            ancho2 = 60 * pix / 100;
                            alto2 = 45 * pix / 100;
                        } else {
                            ancho2 = 50 * pix / 100;
                            alto2 = 60 * pix / 100;
                            // Portrait images are narrower, so the medal is pulled 5% of pix in
                            // from the right edge to sit on the picture.
                            desplaza_media = 5;
                        }
                    }
                    bitmap_escalada = Bitmap.createScaledBitmap(bitmap_fons, ancho2, alto2, true);

                    // *************************************** icone eliminar ****************************
                    icon_eliminar = new Button(context);
                    // The delete button is a tenth of pix square and pinned to the container's
                    // right edge.
                    RelativeLayout.LayoutParams eliminar_params = new RelativeLayout.LayoutParams(
                            10 * pix / 100, 10 * pix / 100);
                    eliminar_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    icon_eliminar.setBackgroundResource(R.drawable.ic_suggestions_delete);
                    contenedor_item.addView(icon_eliminar, eliminar_params);

                    icon_eliminar.setLayoutParams(eliminar_params);
                    icon_eliminar.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Only the last path segment is passed on, e.g. "/data/x/abc.png"
                            // becomes "abc.png", with option mode 1 and id 0.
                            String nombre_central1 = nombre_central;
                            String[] ruta = nombre_central1.split("/");
                            nombre_central1 = ruta[ruta.length - 1];

                            ((InicioSlider) context).ventana_opciones(1, 0, nombre_central1);
                        }
                    });

                    // Definir el LayoutParams para el ImageView
                  RelativeLayout.LayoutParams marcoLayoutParams = new RelativeLayout.LayoutParams(
                            ancho2, alto2);
                    marcoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    central_image.setLayoutParams(marcoLayoutParams);
                    boton_marco.setLayoutParams(marcoLayoutParams);


                    // The cup overlay is applied to the scaled bitmap before the border, so the
                    // frame surrounds the overlaid picture.
                    if (titular.getEs_copa() == 1) {
                        bitmap_escalada = ((InicioSlider) context).mostrar_copa(bitmap_escalada);
                    }

                    if (titular.getEs_media() == 1) {
                        int num_celdas = ((InicioSlider) context).num_celdas;
                        medalla_no_resuelto = new ImageView(context);
                        RelativeLayout.LayoutParams paramsMedalla = new RelativeLayout.LayoutParams(
                                12 * pix / 100, 12 * pix / 100);
                        paramsMedalla.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        paramsMedalla.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        // For pix 1000 and desplaza_media 5 the margin is 50 pixels; when
                        // desplaza_media is 0 the medal touches the right edge.
                        paramsMedalla.rightMargin = (pix * desplaza_media) / 100;

                        contenedor_item.addView(medalla_no_resuelto, paramsMedalla);
                        // The medal drawable is looked up by a name built from num_celdas, e.g. 16
                        // cells gives "no_resuelto16".
                        int id_no_resuelto = context.getResources().getIdentifier("no_resuelto" +
                                num_celdas, "drawable", context.getPackageName());
                        medalla_no_resuelto.setImageResource(id_no_resuelto);
                    }
                }

                central_image.setImageBitmap(bitmap_relieve(context, pix, bitmap_escalada));
            } else if (((InicioSlider) context).posicion == 11) {
                Bitmap bitmap_escalada1;
                int ancho2, alto2;

                // Any name containing ".smg" is decoded as a file path; all other names are looked
                // up as drawable resources.
                if (nombre_central.contains(".smg")) { // es un archivo .smg
                    Bitmap bitmap = BitmapFactory.decodeFile(nombre_central);

                    if(bitmap == null)
                        return;

                    if (valor_activity == 4) {
                        ancho2 = 60 * pix / 100;
                        alto2 = 60 * pix / 100;
                    } else {
                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            ancho2 = 60 * pix / 100;
                            alto2 = 45 * pix / 100;
                        } else {
                            ancho2 = 50 * pix / 100;
                            alto2 = 60 * pix / 100;
                        }
                    }
                    bitmap_escalada1 = Bitmap.createScaledBitmap(bitmap, ancho2, alto2, true);
                } else {
                    int id1 = context.getResources().getIdentifier(nombre_central, "drawable", context.getPackageName());
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id1);

                    if (bitmap == null) {
                        return;
                    }
                    if (valor_activity == 4) {
                        ancho2 = 60 * pix / 100;
                        alto2 = 60 * pix / 100;
                    } else {
                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            ancho2 = 60 * pix / 100;
                            alto2 = 45 * pix / 100;
                        } else {
                            ancho2 = 50 * pix / 100;
                            alto2 = 60 * pix / 100;
                        }
                    }
                    bitmap_escalada1 = Bitmap.createScaledBitmap(bitmap, ancho2, alto2, true);
                }

                central_image.setImageBitmap(bitmap_relieve(context, pix, bitmap_escalada1));


                // The title label is added with no layout params, unlike the button and medal, and
                // shows the record's titulo in white on the translucent colour.
                txt_fecha = new TextView(context);
                txt_fecha.setText(titular.getTitulo());
                txt_fecha.setBackgroundColor(color_fondo);
                txt_fecha.setGravity(Gravity.CENTER_HORIZONTAL);
                // Horizontal padding is 2% of pix on each side, e.g. 20 pixels for pix 1000.
                txt_fecha.setPadding(2 * pix / 100, 0, 2 * pix / 100, 0);
                txt_fecha.setTextColor(Color.WHITE);
                Tamanos tamanos = new Tamanos();
                txt_fecha.setTextSize(tamanos.size_fuente(context));
                contenedor_item.addView(txt_fecha);


                // *************************************** icone eliminar ****************************
                icon_eliminar = new Button(context);
                RelativeLayout.LayoutParams eliminar_params = new RelativeLayout.LayoutParams(
                        10 * pix / 100, 10 * pix / 100);
                eliminar_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                icon_eliminar.setBackgroundResource(R.drawable.ic_suggestions_delete);
                contenedor_item.addView(icon_eliminar, eliminar_params);
                icon_eliminar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((InicioSlider) context).ventana_opciones(2, titular.getRowid(), "");
                    }
                });


                // Definir el LayoutParams para el ImageView
                RelativeLayout.LayoutParams marcoLayoutParams = new RelativeLayout.LayoutParams(
                        ancho2, alto2);
                marcoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                central_image.setLayoutParams(marcoLayoutParams);
                boton_marco.setLayoutParams(marcoLayoutParams);
            } else {
                // Here nombre_central is always treated as a drawable name.
                int id = context.getResources().getIdentifier(nombre_central, "drawable", context.getPackageName());
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);

                int ancho2, alto2;
                if (valor_activity == 4) {
                    ancho2 = 60 * pix / 100;
                    alto2 = 60 * pix / 100;
                } else {
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        ancho2 = 60 * pix / 100;
                        alto2 = 45 * pix / 100;
                    } else {
                        ancho2 = 50 * pix / 100;
                        alto2 = 60 * pix / 100;
                        // Same medal shift as in the posicion 0 branch, for images no wider than
                        // tall.
                        desplaza_media = 5;
                    }
                }
                Bitmap bitmap_escalada = Bitmap.createScaledBitmap(bitmap, ancho2, alto2, true);


                if (titular.getEs_copa() == 1) {
                    bitmap_escalada = ((InicioSlider) context).mostrar_copa(bitmap_escalada);
                }

                if (titular.getEs_media() == 1) {
                    int num_celdas = ((InicioSlider) context).num_celdas;
                    medalla_no_resuelto = new ImageView(context);
                    RelativeLayout.LayoutParams paramsMedalla = new RelativeLayout.LayoutParams(
                            12 * pix / 100, 12 * pix / 100);
                    paramsMedalla.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    paramsMedalla.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    paramsMedalla.rightMargin = (pix * desplaza_media) / 100;

                    contenedor_item.addView(medalla_no_resuelto, paramsMedalla);
                    int id_no_resuelto = context.getResources().getIdentifier("no_resuelto" +
                            num_celdas, "drawable", context.getPackageName());
                    medalla_no_resuelto.setImageResource(id_no_resuelto);
                }

                // The border is added after any cup overlay, matching the posicion 0 branch.
                central_image.setImageBitmap(bitmap_relieve(context, pix, bitmap_escalada));
                // Definir el LayoutParams para el ImageView
                RelativeLayout.LayoutParams marcoLayoutParams = new RelativeLayout.LayoutParams(
                        ancho2, alto2);
                // Centrar el ImageView
                marcoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                central_image.setLayoutParams(marcoLayoutParams);
                boton_marco.setLayoutParams(marcoLayoutParams);
            }
        }
    }

    AdaptadorTitulares(ArrayList<Titular> datos) {
        this.datos = datos;
    }

    @NonNull
    @Override
    public TitularesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets the RecyclerView add the row itself while still
        // taking layout params from the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_titular,
                parent, false);
        // Each row root gets the adapter as click handler, so item clicks reach the listener set
        // through setOnClickListener.
        view.setOnClickListener(this);
        return new TitularesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TitularesViewHolder holder, int position) {

        // position indexes straight into datos, so it must be below datos.size().
        Titular item = datos.get(position);
        holder.bindTitular(item);
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    /**
     * A later call replaces the earlier listener; passing null makes item clicks do nothing.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

        if (listener != null) {
            listener.onClick(view);
        }
    }
}

/*
 * Fills a RecyclerView with Titular items shown as square framed thumbnails, with a layout chosen
 * by the posicion field of the hosting Seleccion activity. onCreateViewHolder inflates a row and
 * sends its clicks to the adapter, which hands them to the listener given through
 * setOnClickListener. onBindViewHolder passes each item to bindTitular. With posicion 0 the item
 * is the bundled "foto" drawable or an image file with a delete button, trophy and half-puzzle
 * badge. With posicion 11 it is a .smg file or a drawable with a style overlay, title label and
 * delete button. Any other posicion uses a drawable with trophy and badge. Every bitmap is scaled
 * to ancho by ancho and framed by bitmap_relieve.
 */
package com.norlara.puzzle;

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

import androidx.recyclerview.widget.RecyclerView;

import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Tamanos;
import com.norlara.paintingspuzzleuno.R;

import java.util.ArrayList;

public class AdaptadorTitulares extends RecyclerView.Adapter<AdaptadorTitulares.TitularesViewHolder> implements View.OnClickListener {
    /**
     * Held by reference, so getItemCount and onBindViewHolder always read the caller's current
     * list contents.
     */
    private final ArrayList<Titular> datos;

    //Constructor
    AdaptadorTitulares(ArrayList<Titular> datos) {
        this.datos = datos;
    }

    //ViewHolder
    static class TitularesViewHolder extends RecyclerView.ViewHolder{
        /**
         * Every bind writes to this ImageView: a framed bitmap, or null when decoding fails.
         */
        private final ImageView central_image;
        private final RelativeLayout contenedor_item;
        /**
         * These three are created only by binds that need them; keeping the references lets the
         * next bind remove them again.
         */
        private TextView txt_fecha;
        private Button icon_eliminar;
        private ImageView imageMedia;
        private final Context context;
        private final int pix;

        TitularesViewHolder(View itemView) {
            super(itemView);
            central_image = itemView.findViewById(R.id.centralImage);
            // The context comes from a view of the inflated row and is cast to Seleccion
            // throughout, so the rows must be inflated with a Seleccion context.
            context = central_image.getContext();
            ImageView icon_marco = itemView.findViewById(R.id.btMarco);
            icon_marco.setBackgroundResource(R.drawable.marco_button);
            // pix is read once per holder and is the base for every percentage size below.
            pix = ((Seleccion)context).pix;

            // The row container is forced to a tamano_img_grande square, aligned to its parent's
            // right edge.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ((Seleccion)context).tamano_img_grande, ((Seleccion)context).tamano_img_grande);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            contenedor_item = itemView.findViewById(R.id.contenedorItem);
            contenedor_item.setLayoutParams(layoutParams);
        }

        //Bitmap con un marco o relieve en el borde
        private static Bitmap bitmap_relieve(Context context, int pix, Bitmap bitmap_in) {
            Bitmap bitmap_out;
            Seleccion seleccion = (Seleccion)context;
            // The frame colour depends on the activity's current background number and
            // show-background setting.
            int color_fondo = Acciones.color_stroke_portada(seleccion.num_color_fondo, seleccion.mostrar_fondo);
            // Integer arithmetic makes mitad 2 for any nonzero pix, e.g. pix 720 gives 1440/720 =
            // 2.
            int mitad = (pix*2/pix);
            int escala_relieve = mitad*2;
            // The output is 4 px wider and taller, so a 300x300 image becomes 304x304; drawing it
            // at (2,2) leaves a 2 px band of color_fondo on every side.
            bitmap_out = Bitmap.createBitmap(bitmap_in.getWidth() + escala_relieve, bitmap_in.getHeight() + escala_relieve, bitmap_in.getConfig());
            Canvas canvas = new Canvas(bitmap_out);
            canvas.drawColor(color_fondo);
            canvas.drawBitmap(bitmap_in, mitad, mitad, null);
            return bitmap_out;
        }

        //Seleccionado posición por donde va pasando en el RecycleView
        void bindTitular(final Titular t) {
            // Depending on posicion, nombre is a file path, the word "foto" or a drawable name.
            final String nombre = t.getNombre_central();
            int color1 = Acciones.color_layout_1(context, 1);
            // The alpha byte is cleared and replaced by 170, e.g. 0xFF336699 becomes 0x00336699
            // and then 0xAA336699, a partly see-through label background.
            int color_transparente1 = color1&(0x00ffffff);  //para eliminar la opacidad de color
            int color_texto = 170 << 24 | color_transparente1;

            // A recycled holder may still hold views from its previous item; removing them first
            // stops delete buttons, labels and badges from piling up. Removing a view that isn't a
            // child, or null, does nothing.
            contenedor_item.removeView(icon_eliminar);  //en posicion 0, 11
            contenedor_item.removeView(this.txt_fecha);   //en posicion 11
            contenedor_item.removeView(imageMedia);

            // posicion is read from the activity at bind time, so every row bound afterwards
            // follows the current mode.
            if (((Seleccion)context).posicion == 0) {
                Bitmap bitmap_redondo;
                Bitmap bitmap_out;
                Bitmap bitmap;
                // The bundled "foto" entry gets neither a delete button nor a trophy or badge.
                if(nombre.equals("foto")) {
                    int id_imagen = context.getResources().getIdentifier("foto", "drawable", context.getPackageName());
                    bitmap = BitmapFactory.decodeResource(context.getResources(), id_imagen);
                    // Scaling to ancho on both sides ignores the source aspect ratio.
                    bitmap_out = Bitmap.createScaledBitmap(bitmap, ((Seleccion)context).ancho, ((Seleccion)context).ancho, true);
                }else {
                    bitmap = BitmapFactory.decodeFile(nombre);
                    // A file that no longer decodes leaves the row without an image.
                    if (bitmap == null) {
                        central_image.setImageBitmap(null);
                        return;
                    }
                    bitmap_out = Bitmap.createScaledBitmap(bitmap, ((Seleccion)context).ancho, ((Seleccion)context).ancho, true);
                    // The delete button is 10% of pix on each side, e.g. 100 px square when pix is
                    // 1000.
                    icon_eliminar = new Button(context);    //en posicion 0, 11
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( //eliminar miniatura
                            this.pix*10/100, this.pix*10/100);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    icon_eliminar.setBackgroundResource(R.drawable.ic_suggestions_delete);
                    contenedor_item.addView(icon_eliminar, layoutParams);  //en posicion 0, 11
                    icon_eliminar.setLayoutParams(layoutParams);
                    icon_eliminar.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Only the last path segment is passed on, e.g. "/dir/sub/pic.png"
                            // gives "pic.png", with option code 1.
                            String[] lista_ruta = nombre.split("/");
                            String snombre = lista_ruta[lista_ruta.length - 1];
                            ((Seleccion)context).ventana_opciones(1, 0, snombre);
                        }
                    });
                    // The trophy overlay is drawn only when the flag is exactly 1.
                    if (t.getEs_copa() == 1) {
                        bitmap_out = ((Seleccion) context).mostrar_copa(bitmap_out);
                    }
                    if (t.getEs_media() == 1) {
                        // num_piezas is read at bind time, so the badge matches the activity's
                        // current piece count.
                        int num_piezas_tamano = ((Seleccion) context).num_piezas;
                        imageMedia = new ImageView(context);
                        // The badge is 12% of pix on each side and sits at the bottom-right
                        // corner.
                        RelativeLayout.LayoutParams layoutParamsMedia = new RelativeLayout.LayoutParams(  //half puzzle
                                this.pix*12/100, this.pix*12/100);
                        layoutParamsMedia.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        layoutParamsMedia.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        contenedor_item.addView(imageMedia, layoutParamsMedia);
                        // The badge drawable is looked up by name, e.g. num_piezas 36 looks up
                        // "no_resuelto36".
                        String nombreIconoMedia = "no_resuelto" + num_piezas_tamano;
                        int id_icon_media = context.getResources().getIdentifier(nombreIconoMedia, "drawable", context.getPackageName());
                        imageMedia.setImageResource(id_icon_media);
                    }
                }

                // The trophy and badge steps come before framing, so the frame surrounds the
                // overlaid image.
                bitmap_redondo = bitmap_relieve(context, this.pix, bitmap_out);
                central_image.setImageBitmap(bitmap_redondo);

            } else if (((Seleccion)context).posicion == 11) {
                Bitmap bitmap_out;
                Bitmap bitmap_redondo = null;
                Bitmap bitmap_en_miniatura = null;
                // Names containing ".smg" are decoded as files; any other name is treated as a
                // drawable name.
                if(nombre.contains(".smg")){
                    bitmap_en_miniatura = BitmapFactory.decodeFile(nombre);
                }else{
                    int id_imagen = context.getResources().getIdentifier(nombre, "drawable", context.getPackageName());
                    bitmap_en_miniatura = BitmapFactory.decodeResource(context.getResources(), id_imagen);
                }
                // An unknown resource name gives id 0, and decoding yields null, so the row is
                // left without an image.
                if(bitmap_en_miniatura == null){
                    central_image.setImageBitmap(null);
                    return;
                }
                bitmap_out = Bitmap.createScaledBitmap(bitmap_en_miniatura, ((Seleccion)context).ancho, ((Seleccion)context).ancho, true);
                int id_icon_estilo = t.getIcon_estilo();
                // The style overlay is drawn with the item's own icon id before framing.
                bitmap_out = ((Seleccion)context).mostrar_estilo(bitmap_out, id_icon_estilo);
                bitmap_redondo = bitmap_relieve(context, this.pix, bitmap_out);
                central_image.setImageBitmap(bitmap_redondo);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Like mitad, these margins are 2 px for any nonzero pix.
                layoutParams.topMargin = this.pix*2/this.pix;  //2
                layoutParams.leftMargin = this.pix*2/this.pix;  //2
                this.txt_fecha = new TextView(context);
                this.txt_fecha.setLayoutParams(layoutParams);
                this.txt_fecha.setText(t.getTitulo());
                this.txt_fecha.setBackgroundColor(color_texto);
                this.txt_fecha.setGravity(Gravity.CENTER_HORIZONTAL);
                // Horizontal padding is 2% of pix, e.g. 20 px when pix is 1000.
                this.txt_fecha.setPadding(this.pix*2/100, 0, this.pix*2/100, 0);
                this.txt_fecha.setTextColor(Color.WHITE);
                final Tamanos tamanos = new Tamanos();
                // setTextSize(float) takes the value in scaled pixels.
                this.txt_fecha.setTextSize(tamanos.size_fuente(context));
                // The label is added before the delete button, so the button is drawn on top where
                // they overlap.
                contenedor_item.addView(this.txt_fecha);  //en posicion 11

                icon_eliminar = new Button(context);    //en posicion 0, 11
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams( //eliminar miniatura
                        this.pix*10/100, this.pix*10/100);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                icon_eliminar.setBackgroundResource(R.drawable.ic_suggestions_delete);
                contenedor_item.addView(icon_eliminar, layoutParams2);    //en posicion 0, 11
                icon_eliminar.setLayoutParams(layoutParams2);
                // This delete uses option code 2 and the item's row id rather than a file name.
                icon_eliminar.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ((Seleccion)context).ventana_opciones(2, t.getRowid(), "");
                    }
                });
            } else {
                // In every other posicion, nombre is read only as a drawable name.
                int id_imagen = context.getResources().getIdentifier(nombre, "drawable", context.getPackageName());
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id_imagen);
                Bitmap bitmap_redondo;
                Bitmap bitmap_out = Bitmap.createScaledBitmap(bitmap, ((Seleccion)context).ancho, ((Seleccion)context).ancho, true);

                if (t.getEs_copa() == 1) {
                    bitmap_out = ((Seleccion)context).mostrar_copa(bitmap_out);
                }
                if (t.getEs_media() == 1) {
                    int num_piezas_tamano;
                    num_piezas_tamano = ((Seleccion)context).num_piezas;
                    imageMedia = new ImageView(context);
                    RelativeLayout.LayoutParams layoutParamsMedia = new RelativeLayout.LayoutParams(  //half puzzle
                            this.pix*12/100, this.pix*12/100);
                    layoutParamsMedia.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    layoutParamsMedia.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    contenedor_item.addView(imageMedia, layoutParamsMedia);
                    String nombreIconoMedia = "no_resuelto" + num_piezas_tamano;
                    int id_icon_media = context.getResources().getIdentifier(nombreIconoMedia, "drawable", context.getPackageName());
                    imageMedia.setImageResource(id_icon_media);
                }

                bitmap_redondo = bitmap_relieve(context, this.pix, bitmap_out);
                central_image.setImageBitmap(bitmap_redondo);
            }
        }
    }

    @Override
    public TitularesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //ViewHolder para inflar el layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_titular, parent, false);
        // Every row sends its clicks to this adapter, which passes them to the external listener.
        view.setOnClickListener(this);
        return new TitularesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TitularesViewHolder holder, int position) {
        // The item is fetched by position on each bind, so recycled holders always show the item
        // at their current position.
        final Titular item = datos.get(position);
        holder.bindTitular(item);
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    //ClickListener para RecyclerView
    private View.OnClickListener listener;
    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(View view) {
        // Clicks before any listener is set, or after it is set to null, are ignored.
        if (listener != null) {
            listener.onClick(view);
        }
    }
}

/*
 * Shows the puzzle picking screen: a left column of twelve category icons and a right RecyclerView
 * whose items depend on the chosen category, which can be bundled paintings, photos in the app's
 * pictures folder, or saved games read from SQLite. The chosen category, the piece count and both
 * scroll offsets are kept in the "MisPreferencias" preferences, so onCreate can rebuild the same
 * list at the same scroll position. Each list builder (crear_imagenes2, crear_fotos,
 * crear_guardados) clears datos_item, refills it, installs a new item click listener that reads
 * its parallel arrays by the clicked row's position, and calls setScroll2. Picking an item saves
 * scroll state through setValores, finishes this activity and hands name, flags, row id and piece
 * count to Acciones.reset. The flag abierta tracks the delete confirmation overlay and es_config
 * tracks the config panel, so the back key closes those before leaving.
 */
package com.norlara.puzzle;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Animaciones;
import com.norlara.main_activity.Cargar;
import com.norlara.main_activity.Fondo;
import com.norlara.main_activity.FormatoFoto;
import com.norlara.main_activity.Portada;
import com.norlara.main_activity.Tamanos;
import com.norlara.main_activity.UsuariosSQLiteHelper;
import com.norlara.paintingspuzzleuno.R;

import java.io.File;
import java.util.ArrayList;

/**
 * posicion, num_piezas and the two scroll offsets are read in onCreate and written back by
 * setValores and the icon click handler, so they carry state across visits to this screen.
 */
public class Seleccion extends Activity {

	SharedPreferences prefs;
	/**
	 * num_piezas decides which records media and copa match; posicion_recView is the last clicked
	 * list row and indexes the current builder's parallel arrays.
	 */
	int num_piezas, posicion_recView;
	/**
	 * Background settings from preferences; num_color_fondo and posicion_color default to -5 when
	 * nothing is stored.
	 */
	public int mostrar_fondo,num_color_fondo,posicion_color;

	/**
	 * Selected category: 0 photos, 11 saved games, 1 to 10 painting groups; it equals the id of
	 * the highlighted icon button.
	 */
	int posicion;
	/**
	 * True while the delete confirmation overlay (view id 222) is on screen.
	 */
	boolean abierta=false;

    /**
     * Schema version passed to every UsuariosSQLiteHelper opened in this class.
     */
    static int version_tabla=2;
    /**
     * Whether WRITE_EXTERNAL_STORAGE is granted; stays true below API 23, where permisos() is not
     * called, and gates the take-photo row.
     */
    Boolean permisos;
	/**
	 * Currently highlighted icon button; its id is compared with the tapped one so a repeated tap
	 * does nothing.
	 */
	View view;
	/**
	 * pix and pix2 are screen width and height in pixels, the base of every percentage size;
	 * es_config is nonzero while the config panel is shown; es_inicio set to 1 makes list rebuilds
	 * fade in.
	 */
	int pix, pix2,  tamano_img_grande,valor_scroll_view1,valor_scroll_view2, es_config,es_inicio,ancho;
	RelativeLayout contenedor_rv;
	AdaptadorTitulares adaptador;
	RecyclerView recView;
	LinearLayoutManager linearVertical;
	ScrollView scroll_view1;
	/**
	 * Backing list shared with adaptador; every builder clears it and calls notifyDataSetChanged
	 * before refilling.
	 */
	ArrayList<Titular> datos_item;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.seleccion);
        pix = getResources().getDisplayMetrics().widthPixels;
        pix2 = getResources().getDisplayMetrics().heightPixels;
        // Width of the list column, 59% of screen width, e.g. 59*1080/100 = 637 px after integer
        // division.
        tamano_img_grande=59*pix/100;

        prefs = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
        // First launch falls back to category 1 and 36 pieces.
        posicion= prefs.getInt("posicion",1);
        num_piezas=prefs.getInt("num_piezas",36);
        valor_scroll_view1=prefs.getInt("valor_scroll_view1",0);
        valor_scroll_view2 = prefs.getInt("valor_scroll_view2", 0);
        version_tabla =2;
		// Side length of the overlays drawn by mostrar_copa and mostrar_estilo.
		ancho=60*pix/100;

		//PARTE TEXT_PIEZAS

		RelativeLayout.LayoutParams params2= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,6*pix2/100);
		params2.leftMargin=60*pix/100;
		TextView texto_piezas= findViewById(R.id.textPiezas);
		texto_piezas.setGravity(Gravity.CENTER_VERTICAL);
		texto_piezas.setLayoutParams(params2);
		// Needs num_piezas, so it must run after the preferences are read.
		cambir_texto_fichas();

		Tamanos tamanos= new Tamanos();
        int tamano_fuente_grande=tamanos.size_fuente(this);
		texto_piezas.setTextSize(tamano_fuente_grande+2);

        RelativeLayout contenedor1= findViewById(R.id.layout1);//seleccion
        RelativeLayout contenedor3= findViewById(R.id.layoutContenedor);//seleccion

        ImageView imagen_dificultad;
		// Difficulty bar: 12% of screen height wide, 1% tall, at the top right.
		RelativeLayout.LayoutParams params3= new RelativeLayout.LayoutParams(12*pix2/100, pix2/100);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
	    params3.topMargin=3*pix2/100;
	    params3.rightMargin=5*pix/100;
		imagen_dificultad=new ImageView(this);
		imagen_dificultad.setBackgroundResource(R.drawable.nivel_0_1);
		contenedor1.addView(imagen_dificultad,params3);

	   //PARTE BOTON MENU

		ImageView icono_menu;
        RelativeLayout.LayoutParams params4= new RelativeLayout.LayoutParams(6*pix2/100,6*pix2/100);
        params4.leftMargin=2*pix/100;
        params4.topMargin=1*pix/100;
	    icono_menu=new ImageView(this);
		contenedor3.addView(icono_menu,params4);
		// Saves the list's scroll offset so setScroll2 can restore it later, hides the main
		// layout, and builds the config window; es_inicio=1 makes the next list rebuild fade in.
		icono_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				es_inicio=1;
				valor_scroll_view2=recView.computeVerticalScrollOffset();
				set_visible(0,0);
				new VentanaConfigInicio(Seleccion.this).creaConfig();
			}
		});

		//PARTE SCROLLVIEW

        int margen=3*pix/100;
		// Icon column is 32% of width, matching the 32% square icons from crear_imagenes, and 92%
		// of height below a 7% top margin.
		RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(32*pix/100,92*pix2/100);

		params.topMargin=7*pix2/100;
		params.leftMargin=3*pix/100;

		scroll_view1=findViewById(R.id.scrollView1);
		scroll_view1.setLayoutParams(params);
		// Deferred with post so the scroll is applied after onCreate returns and the column's
		// children are attached, not while the hierarchy is still being built.
		scroll_view1.post(new Runnable() {
			@Override
			public void run() {
				scroll_view1.scrollTo(0, valor_scroll_view1);
			}
		});

        num_color_fondo = prefs.getInt("num_color_fondo",-5);
        posicion_color = prefs.getInt("posicion_color",-5);
        mostrar_fondo=prefs.getInt("mostrar_fondo",1);
		new Fondo().setFondo(this,mostrar_fondo,1);

		// Text, border and button colors all derive from the three background values read just
		// above.
		int color_texto=Acciones.color_texto(mostrar_fondo,num_color_fondo,posicion_color);
		int color_stroke=Acciones.color_stroke_portada(num_color_fondo,mostrar_fondo);

		Acciones acciones= new Acciones();
		int color_fondo_boton= acciones.getColor_fondo_boton(mostrar_fondo,num_color_fondo,posicion_color);
		acciones.imageMenu(this,icono_menu,num_color_fondo,posicion_color,mostrar_fondo,"icon_menu");
		icono_menu.setBackground(Acciones.devuelve_state(0,color_fondo_boton));

        texto_piezas.setTextColor(color_texto);

		// Relies on posicion and the background values already loaded; also sets view to the
		// preselected button.
		crear_imagenes(color_stroke);

        // Must exist before the adapter is built from it; it is only filled once the adapter is
        // attached.
        datos_item=new ArrayList<>();

// PARTE RECYCLER VIEW

		RelativeLayout.LayoutParams params5= new RelativeLayout.LayoutParams(tamano_img_grande
				,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		params5.topMargin=7*pix2/100;
		params5.rightMargin=3*pix/100;

		contenedor_rv=findViewById(R.id.layoutRV);
		contenedor_rv.setLayoutParams(params5);

		recView= findViewById(R.id.RecView);
		recView.setHasFixedSize(true);
        // Gap of 3% of screen width between list items.
        recView.addItemDecoration(new VerticalSpaceItemDecoration(margen));
		linearVertical=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		recView.setLayoutManager(linearVertical);
		adaptador=new AdaptadorTitulares(datos_item);
		recView.setAdapter(adaptador);


        permisos=true;
        if (Build.VERSION.SDK_INT >= 23) {
            permisos();
        }

		// The first list follows the saved category; es_inicio is still 0 here, so it appears
		// without the fade.
		if(posicion==0){
		crear_fotos();
		}
	    else if(posicion==11){
             crear_guardados();
		}
	else{
		crear_imagenes2();
		}
	}



    /**
     * Adds a fixed gap below each list item except the last, so the list ends without trailing
     * space.
     */
    public static class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int verticalSpaceHeight;
        VerticalSpaceItemDecoration(int verticalSpaceHeight) {
            this.verticalSpaceHeight=verticalSpaceHeight;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // With 12 items, position 11 is the last and gets no bottom gap.
            if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                outRect.bottom= verticalSpaceHeight;
            }
        }
    }

    /**
     * Only called on API 23 and up; the result is read by the take-photo row in crear_fotos.
     */
    public void permisos(){
        int permissionCheck = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permisos = (permissionCheck == PackageManager.PERMISSION_GRANTED);
    }
	
	/**
	 * es_config is stored before animating so onBackPressed knows whether the config panel is
	 * showing; both values go straight to Animaciones.anim_layout.
	 */
	void set_visible(int valor,int es_config){
        this.es_config=es_config;
		new Animaciones().anim_layout(this,valor,es_config);
    }
	
	public void cambir_texto_fichas(){
		TextView texto_piezas= findViewById(R.id.textPiezas);
		texto_piezas.setText(String.valueOf(num_piezas));
	}
	
	/**
	 * Builds twelve framed icon buttons in contenedor_selec1, one per category; each button's id
	 * is its index, and the click handler uses that id as the new posicion.
	 */
	public void crear_imagenes(int color_stroke){
	
		final SharedPreferences.Editor editor = prefs.edit();
		final LinearLayout contenedor_inicial= findViewById(R.id.contenedor_selec1);
		int sonido;

		sonido=prefs.getInt("num_sonido",1);
		// Selects ic_menu_save_0 when no color position is stored or the background image is
		// shown, otherwise ic_menu_save_1.
		final int es_menu_alternativo=((posicion_color==-5)||(mostrar_fondo==1)) ? 0:1;
		// Entry i is the icon of category i; entries 1 to 10 are the first painting of each group
		// crear_imagenes2 lists, e.g. entry 4, p_renoir_13, matches case 4 starting at 13.
		final String [] nombre={"ic_menu_camera","p_varios_1","p_retratos_1","p_renoir_1",
				"p_renoir_13","p_van_1","p_van_13","p_picasso_1","p_varios_13","p_varios_25","p_paisajes_1",
				"ic_menu_save_"+es_menu_alternativo};
		
		int	margen=3*pix/100;
		
		int tamano_icons=32*pix/100;


        final GradientDrawable gd = new GradientDrawable();
        // 2*pix/pix equals 2 for any nonzero width, so the highlight border is 2 px; this one
        // drawable marks whichever button is selected.
        gd.setStroke(2*pix/pix, color_stroke);
        gd.setColor(0x00000000);


		// Must stay at 12 to match nombre and the ids 0 and 11 tested in the click handler.
		for(int i=0;i<12;i++){
			
			// The frame stacks the icon image and a framed button on top of it, so taps on the
			// image reach the button.
			FrameLayout frame= new FrameLayout(this);
			frame.setPadding(0,0,0,margen);
			contenedor_inicial.addView(frame);
			
			ImageView imagen_f= new ImageView(this);
			
			frame.addView(imagen_f);
				
			final Button b; //sirve para que no me de problemas con el oncliklister
			b=new Button(this);
			b.setId(i);
			b.setBackgroundResource(R.drawable.marco_button);
			
		// Preselects the button of the saved category.
		if(i==posicion){

			b.setBackground(gd);
			view=b;
		}

			frame.addView(b);
			
			Bitmap original;
			int identificador_imagenes=getResources().getIdentifier(nombre[i],"drawable",getPackageName());
			original = BitmapFactory.decodeResource(getResources(),identificador_imagenes);
			// Each drawable is decoded at full size, then scaled to a square 32% of screen width.
			imagen_f.setImageBitmap(Bitmap.createScaledBitmap(original,tamano_icons,tamano_icons,true));
			imagen_f.setScaleType(ImageView.ScaleType.FIT_XY);
			imagen_f.setAdjustViewBounds(true);


			// A stored num_sonido of 0 mutes the click sound.
			if(sonido==0){b.setSoundEffectsEnabled(false);}

			b.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {

					// Tapping the already highlighted button does nothing; while view is null
					// every tap is handled.
					if(!((view!=null)&&(v.getId()==view.getId()))){// si la vista no es la misma
                        v.setBackground(gd);
                        // Makes the rebuilt list fade in.
                        es_inicio=1;
                        // An open delete dialog refers to the old list, so it is closed before
                        // switching.
                        if(abierta){
                            ventana_opciones(-1,0,"");
                        }
                        // A new group always opens at the top of its list, so the saved list
                        // scroll is dropped before the list is built.
                        valor_scroll_view2=0;
                        if(v.getId()==0){
						    posicion=0;
						    crear_fotos();}

                        else if(v.getId()==11){
                            posicion=11;
                            crear_guardados();}

					   else{
						   posicion=v.getId();
						   crear_imagenes2();
						}

                            // The old highlight returns to the plain frame, and b becomes the new
                            // highlight.
                            if(view!=null){
                            view.setBackgroundResource(R.drawable.marco_button);
                            }
                            view=b;
                            // Persisted so reopening the screen shows this category.
                            editor.putInt("posicion",posicion);
                            editor.apply();
					}
				}
			});   
         } 
	} 

	/**
	 * Lists the 12 bundled paintings of posicion 1 to 10 as drawable names prefix plus index, e.g.
	 * posicion 6 gives p_van_13 to p_van_24; each item also gets a finished flag from copa and a
	 * saved-game marker from media.
	 */
	public void crear_imagenes2(){ //para pintar imagenes.
        recView.removeAllViews();
        datos_item.clear();
        adaptador.notifyDataSetChanged();

        String caracteres = null;
		int posicion2=1;

        final ArrayList<String> nombre = new ArrayList<>();
		// Groups sharing a prefix differ only in start index: p_varios_ runs 1-12 (case 1), 13-24
		// (case 8) and 25-36 (case 9).
		switch(posicion){
			case 1: caracteres="p_varios_"; break;
			case 2: caracteres="p_retratos_";break;
			case 3: caracteres="p_renoir_"; posicion2=1;break;
			case 4: caracteres="p_renoir_";posicion2=13; break;
			case 5: caracteres="p_van_"; break;
			case 6: caracteres="p_van_";posicion2=13; break;
			case 7: caracteres="p_picasso_";break;
			case 9: caracteres="p_varios_"; posicion2=25; break;
            case 8: caracteres="p_varios_"; posicion2=13; break;
			case 10: caracteres="p_paisajes_";break;

		}


		// Parallel arrays indexed like nombre; the click listener reads them by row position, so
		// they must stay aligned with datos_item.
		final int valor_echo_medio[]=new int[12];
		final int valor_rowid[]=new int[12];
		int[] es_copa=new int[12];


	    for(int i=0;i<12;i++){
			nombre.add(caracteres+(i+posicion2));
			valor_echo_medio[i]=0;//para indicar si la imagen no tiene tiempo o si leo el tiempo
			if(copa(nombre.get(i))){es_copa[i]=1;}
			else{es_copa[i]=0;}
			// media gives the id of a matching saved game for the current piece count, or 0 when
			// there is none; nonzero sets valor_echo_medio to 1.
			valor_rowid[i]=media(nombre.get(i));
			if(valor_rowid[i]!=0){
				valor_echo_medio[i]=1;

			}else valor_echo_medio[i]=0;
			datos_item.add(new Titular(nombre.get(i), es_copa[i], valor_echo_medio[i]));
		}

        // Replaces the listener of any earlier build; the row position indexes only this build's
        // arrays.
        adaptador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                posicion_recView=recView.getChildLayoutPosition(view);
				// Scroll state is saved before finishing so returning here restores it; the 0
				// after the name marks a drawable, where crear_fotos passes 1 and crear_guardados
				// passes es_foto.
				setValores(1,scroll_view1.getScrollY());
                finish();
				Acciones.reset(Seleccion.this,nombre.get(posicion_recView), 0, valor_echo_medio[posicion_recView], 1, valor_rowid[posicion_recView],num_piezas);
            }
        });

		// valor_scroll_view2 was zeroed by the icon tap, so a newly chosen group starts at the
		// top, while a restart restores the saved offset.
		setScroll2();

		if(es_inicio==1){
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_puzzle);
			recView.startAnimation(animation);
		}
	}

	 /**
	  * Row 0 is always the "foto" entry for taking a new photo; the following rows are the files
	  * of the ms-painting folder under the app's pictures directory, in listFiles order.
	  */
	 public void crear_fotos(){

         recView.removeAllViews();
         datos_item.clear();
         adaptador.notifyDataSetChanged();

         final ArrayList<String> nombre= new ArrayList<>();
         final ArrayList<String> ruta= new ArrayList<>();

         String arcPath = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)+ "/ms-painting";
         File[] files = new File(arcPath).listFiles();
         /*Esta función devuelve los archivos contenidos dentro del directorio*/
         int num_rutas;
         // listFiles returns null when the directory is missing or unreadable; then only the
         // take-photo row is shown. With 3 files, num_rutas is 4.
         if (files == null) {
             num_rutas=1;
         }
         else {
             num_rutas = files.length+1;
         }
         for (int i=0;i<num_rutas;i++){
             if(i==0){
                 ruta.add("foto");
             }

             else{
                 // files[i-1] because row 0 is taken by "foto".
                 ruta.add(files[i-1].getAbsolutePath());//agrega la ruta completa.
             }
         }

         final int valor_echo_medio[]=new int[ruta.size()];
         final int valor_rowid[]=new int[ruta.size()];
         int[] es_copa=new int[ruta.size()];
         for(int i=0; i<ruta.size();i++){
             // The Hechos and Partidas1 lookups use the bare file name, the last path segment,
             // while the item itself gets the full path.
             String[] nombre1=ruta.get(i).split("/");
             nombre.add(nombre1[nombre1.length-1]);
             if(copa(nombre.get(i))){es_copa[i]=1;}
             else{es_copa[i]=0;}
             valor_rowid[i]=media(nombre.get(i));
             if(valor_rowid[i]!=0){
                 valor_echo_medio[i]=1;

             }else valor_echo_medio[i]=0;

             datos_item.add(new Titular(ruta.get(i), es_copa[i], valor_echo_medio[i]));
         }

	      adaptador.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                  posicion_recView=recView.getChildLayoutPosition(view);
                  // The take-photo row needs the storage permission; otherwise a toast is shown
                  // and the screen stays.
                  if(posicion_recView==0){
                      if(permisos) {
                          Intent i = new Intent(Seleccion.this, FormatoFoto.class);

                          finish();
                          i.putExtra("valor_activity", 1);
                          startActivity(i);
                      }
                      else{
                          String mensaje=(String) getResources().getText(R.string.no_permitido);
                          Toast.makeText(Seleccion.this,mensaje,Toast.LENGTH_LONG).show();
                      }
                  }

                  else{
                  	// A file that cannot be decoded makes the click do nothing.
                  	Bitmap bitmap=BitmapFactory.decodeFile(ruta.get(posicion_recView));
                  	if (bitmap==null){return;}
					setValores(1,scroll_view1.getScrollY());
                      finish();
                        Acciones.reset(Seleccion.this,ruta.get(posicion_recView), 1, valor_echo_medio[posicion_recView], 1, valor_rowid[posicion_recView],num_piezas);
                  }
			}
		});

		setScroll2();

		if(es_inicio==1){
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_puzzle);
			recView.startAnimation(animation);
		}
	}

	/**
	 * Reads every row of Partidas1 into parallel lists, then lists one item per saved game with
	 * its date, piece count and completion percentage.
	 */
	public void crear_guardados() {
		ArrayList<String> guardados = new ArrayList<>();
		ArrayList<String> fecha = new ArrayList<>();
		ArrayList<Integer> colocadas = new ArrayList<>();
		ArrayList<Integer> guardados_piezas = new ArrayList<>();
		ArrayList<Integer> rowid = new ArrayList<>();
		ArrayList<Integer> estilos = new ArrayList<>();


		/*Abrir Base de datos*/
		UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(this, "DBPuntuacion", null, version_tabla);
		SQLiteDatabase db = usdbh.getWritableDatabase();

		if (db != null) {

			// No selection, so all rows are returned; the column order fixes the getInt and
			// getString indexes below.
			Cursor cursor1 = db.query("Partidas1", new String[]{"rowid","piezas", "estilo", "nombre", "fecha", "colocadas"}, null, new String[]{}, null, null, null);

			if (cursor1.moveToFirst()) {
				do {
					rowid.add(cursor1.getInt(0));
					guardados_piezas.add(cursor1.getInt(1));
					estilos.add(cursor1.getInt(2));
					guardados.add(cursor1.getString(3));
					fecha.add(cursor1.getString(4));
					colocadas.add(cursor1.getInt(5));
				} while (cursor1.moveToNext());
			}
			cursor1.close();
			// Cursor and database are closed before the list is built, so the items hold only
			// copied values.
			db.close();
		}

		/********determinamos si el nombre es de fichero o de Drawable *********/
		int es_foto[] = new int[guardados.size()];

		recView.removeAllViews();
		datos_item.clear();
		adaptador.notifyDataSetChanged();

		for (int i = 0; i < guardados.size(); i++) {
			String nombre1;
			// Names containing ".smg" are photo files stored by bare name; they are expanded to
			// full paths in guardados so the click handler can decode them.
			if (guardados.get(i).contains(".smg")) { //si la imagen esta en el directorio fichero
				es_foto[i] = 1;
				nombre1 = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/ms-painting/" + guardados.get(i);
				guardados.set(i, nombre1);

			} else {
				es_foto[i] = 0;
				nombre1 = guardados.get(i);
			}

			/****porcentaje de piezas colocadas ****/
			int porcentaje=(colocadas.get(i)*100)/guardados_piezas.get(i);
			String titulo=fecha.get(i)+"\n"+guardados_piezas.get(i)+" p    "+porcentaje+" %";
			/******creando item ***********/
			datos_item.add(new Titular(titulo,nombre1,estilos.get(i),rowid.get(i)));
		}

		// Before leaving, the image is checked by decoding it from file or drawable; if that fails
		// the click is ignored.
		adaptador.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                           posicion_recView=recView.getChildLayoutPosition(view);
			/*if el bitmap es vacio*/
				if(guardados.get(posicion_recView).contains(".smg")) {
					Bitmap bitmap = BitmapFactory.decodeFile(guardados.get(posicion_recView));
					if (bitmap == null) {
						return;
					}
				}else{
					int id = getResources().getIdentifier(guardados.get(posicion_recView),"drawable",getPackageName());
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
					if (bitmap == null) {
						return;
					}
				}

				setValores(1,scroll_view1.getScrollY());

				// Stores the saved game's piece count as the current num_piezas, so it matches the
				// game being resumed.
				Acciones.edit_put(Seleccion.this,"num_piezas",guardados_piezas.get(posicion_recView));
				finish();

				Acciones.reset(Seleccion.this,guardados.get(posicion_recView), es_foto[posicion_recView], 1, 1,rowid.get(posicion_recView),guardados_piezas.get(posicion_recView));
			}

		});

		setScroll2();
		if (es_inicio == 1) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_puzzle);
			recView.startAnimation(animation);
		}
	}
	
	/**
	 * Returns a copy of original with check_on, scaled to ancho by ancho, drawn at its top-left
	 * corner; the copy keeps original's size, so overlay parts beyond it are cut off. original is
	 * recycled, so callers must use only the returned bitmap.
	 */
	public Bitmap mostrar_copa(Bitmap original){
		
		Bitmap cover=BitmapFactory.decodeResource(getResources(),R.drawable.check_on);
		
		Bitmap cover_escalada=Bitmap.createScaledBitmap(cover,ancho,ancho,true);
		Bitmap b=Bitmap.createBitmap(original.getWidth(),original.getHeight(),original.getConfig());
		Canvas canvas1 = new Canvas(b);
		canvas1.drawBitmap(original,new Matrix(),null);
		canvas1.drawBitmap(cover_escalada,new Matrix(),null);
		cover.recycle();
		cover_escalada.recycle();
		original.recycle();
		return b;	
	}
	
	/**
	 * Same as mostrar_copa but the overlay is drawable estilo_b_ plus posicion, e.g. estilo_b_2
	 * for posicion 2.
	 */
	public Bitmap mostrar_estilo(Bitmap original,int posicion){
		
		int identificador=getResources().getIdentifier("estilo_b_"+posicion,"drawable",getPackageName());
		Bitmap cover=BitmapFactory.decodeResource(getResources(),identificador);
		Bitmap cover_escalada=Bitmap.createScaledBitmap(cover,ancho,ancho,true);
		
		Bitmap b=Bitmap.createBitmap(original.getWidth(),original.getHeight(),original.getConfig());
		Canvas canvas1 = new Canvas(b);
		canvas1.drawBitmap(original,new Matrix(),null);
		canvas1.drawBitmap(cover_escalada,new Matrix(),null);
		cover.recycle();
		cover_escalada.recycle();
		original.recycle();
		return b;	
	}

	
	/**
	 * Returns the id of the last Partidas1 row whose nombre and piezas match; with no match
	 * getCount yields 0. Opens and closes the database on each call, so crear_imagenes2 does this
	 * 12 times per build.
	 */
	public int media(String nombre){

		int promedio=0;
		/*Abrir Base de datos*/
		UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(this, "DBPuntuacion", null, version_tabla);
		SQLiteDatabase db = usdbh.getWritableDatabase();
		

		if (db != null) {
			
			Cursor cursor1 = db.query("Partidas1", new String[]{"id"}, "nombre=? AND piezas=?",new String[]{nombre,String.valueOf(num_piezas)},null,null, null);
			if (cursor1.moveToLast()) {
				promedio=cursor1.getInt(0);
				
			}else{
				
				promedio=cursor1.getCount();
			}
			cursor1.close();
			db.close();
		}
		
		return promedio;
	}
	
	/**
	 * True when Hechos holds nombre1 equal to the title, an underscore and the piece count, e.g.
	 * p_van_3_36 for 36 pieces.
	 */
	public boolean copa(String title){

        boolean ok=false;
		/*Abrir Base de datos*/
		UsuariosSQLiteHelper usdbh = new UsuariosSQLiteHelper(this, "DBPuntuacion", null, version_tabla);
		SQLiteDatabase db = usdbh.getWritableDatabase();

		if (db != null) {
			
			String[] columnas={"nombre1"};
			
			String selection= "nombre1" + "=?";
			
			String[] selectionArgs={title+"_"+num_piezas};
		
			Cursor cursor1 =db.query("Hechos",columnas, selection, selectionArgs, null, null, null);
				
				if(cursor1.getCount()!=0){
					ok=true;
				}
					
			
		    cursor1.close();
			db.close();
			
		}
		
		return ok;
	
	}

    /**
     * Shows a confirmation overlay with id 222 inside layout1 to delete a photo (valor_opcion 1)
     * or a saved game (any other value). While it is open, only valor_opcion -1 has an effect,
     * removing it; other calls return unchanged.
     */
    void ventana_opciones(final int valor_opcion, final int valor_salvado, final String nombre){

		final RelativeLayout layout1 = findViewById(R.id.layout1);

		if(abierta){

			if(valor_opcion==-1) {
				RelativeLayout layoutmenu = layout1.findViewById(222);
				layout1.removeView(layoutmenu);
				abierta=false;
			}
			return;
		}
		abierta=true;

		final RelativeLayout layout_menu= new RelativeLayout(this);
		layout_menu.setId(222);
		int solid=0xFF1F1F1F;
		int grosor=2*pix/pix;
		// Caps the border alpha at 0xdd; color_border2 caps it further at 0x70 and is the second
		// color given to devuelve_state_ventanas.
		int color_border=Acciones.color_stroke_portada(num_color_fondo,mostrar_fondo)&0xddffffff;
		int color_border2=0x70ffffff&color_border;

		Tamanos t=new Tamanos();
		int size_fuente=t.size_fuente(this);


		// Overlay is 90% of width, 31% of height, centered horizontally 10% below the top.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(90*pix/100,31*pix2/100);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		params.topMargin=pix2*10/100;
		layout1.addView(layout_menu,params);


		RelativeLayout.LayoutParams params5=new RelativeLayout.LayoutParams(7*pix2/100,7*pix2/100);
		params5.leftMargin=2*pix/100;
		params5.topMargin=2*pix/100;

		ImageView imagen= new ImageView(this);
		layout_menu.addView(imagen,params5);



		RelativeLayout.LayoutParams params4=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 20*pix2/100);
		params4.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);

		TextView textview= new TextView(this);
		textview.setTextColor(Color.WHITE);
		textview.setTextSize(size_fuente+2);
		textview.setGravity(Gravity.CENTER);
		layout_menu.addView(textview,params4);

		// The yes button is grosor px wider than cancel, so the two bottom buttons overlap by one
		// border width inside the 90% panel.
		RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams((45*pix/100)+grosor, 10*pix2/100);
		params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);


		final Button si= new Button(this);
		si.setTextSize(size_fuente);
		si.setTextColor(Color.WHITE);
		si.setText(getResources().getText(R.string.si));

        si.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The overlay is removed and abierta cleared before the delete and list rebuild
				// run.
				layout1.removeView(layout_menu);

				abierta=false;
				set_ventana_opciones(valor_opcion,valor_salvado,nombre);

			}
		});

		RelativeLayout.LayoutParams params6=new RelativeLayout.LayoutParams(45*pix/100, 10*pix2/100);
		params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);


		final Button cancelar= new Button(this);

		cancelar.setTextSize(size_fuente);
		cancelar.setTextColor(Color.WHITE);
		cancelar.setText(getResources().getText(R.string.cancelar));

        cancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				layout1.removeView(layout_menu);
				abierta=false;
			}
		});

		imagen.setBackgroundResource(R.drawable.ic_suggestions_delete);

		if(valor_opcion==1){textview.setText(getResources().getText(R.string.eliminar_foto)); }
		else{textview.setText(getResources().getText(R.string.eliminar_guardado)); }


		final GradientDrawable gradient;
		gradient= new GradientDrawable();
		gradient.setColor(solid);
		gradient.setStroke(grosor,color_border);

		layout_menu.setBackground(gradient);

		si.setBackground(Acciones.devuelve_state_ventanas(grosor,color_border,color_border2));
		cancelar.setBackground(Acciones.devuelve_state_ventanas(grosor,color_border,color_border2));

		layout_menu.addView(si, params3);
		layout_menu.addView(cancelar, params6);



	}

	/**
	 * Deletes through Cargar and rebuilds the matching list; valor_salvado is the saved game's row
	 * id and nombre the photo name.
	 */
	void set_ventana_opciones(int valor_opcion,int valor_salvado,String nombre){

		if(valor_opcion==1){
			new Cargar(this).eliminar_foto(nombre, 1);
			crear_fotos();
		}else{
			new Cargar(this).eliminar_registro(valor_salvado, 1);
			crear_guardados();
		}
	}

	/**
	 * guardar_scroll_2 of 1 stores the list's current offset, any other value stores 0; the icon
	 * column offset and posicion are saved alongside.
	 */
	public void setValores(final int guardar_scroll_2, final int valor_scroll_view1){

		if(guardar_scroll_2==1) {
			this.valor_scroll_view2 = recView.computeVerticalScrollOffset();
		}
		else{
			this.valor_scroll_view2=0;
		}

		Acciones.edit_put(Seleccion.this,"valor_scroll_view1",valor_scroll_view1);
		Acciones.edit_put(Seleccion.this,"valor_scroll_view2",valor_scroll_view2);
		Acciones.edit_put(Seleccion.this,"posicion",posicion);
	}


	/**
	 * Puts item 0 valor_scroll_view2 px above the top, e.g. 250 gives offset -250, reproducing the
	 * offset that computeVerticalScrollOffset measured.
	 */
	public void setScroll2(){
		linearVertical.scrollToPositionWithOffset(0, valor_scroll_view2*-1);
	}

	/**
	 * Back closes the config panel first, then an open delete dialog, and only otherwise leaves
	 * for Portada.
	 */
	@Override
	public void onBackPressed() {
		//vuelve a la portada
		if(es_config!=0){
			set_visible(0,es_config);
	        set_visible(1,0);
		}else if(abierta){ //cierra la ventana de opciones abierta
		    ventana_opciones(-1,0,"");
		}

		else{
			// Stores inicia_seleccion as 1 before returning to Portada.
			Acciones.edit_put(this,"inicia_seleccion",1);
			Intent i = new Intent(Seleccion.this, Portada.class);
			finish();
			startActivity(i);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches drawable callbacks and child views through the whole tree under layout1.
		unbindDrawables(findViewById(R.id.layout1));
		System.gc();
	}

	private void unbindDrawables(View view) {

		if (view.getBackground() != null) {

			view.getBackground().setCallback(null);

		}

		if (view instanceof ViewGroup) {

			// Children are visited before this group's removeAllViews, so every descendant is
			// unbound first.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				unbindDrawables(((ViewGroup) view).getChildAt(i));

			}

			// Exceptions from removeAllViews are swallowed so teardown of the remaining views
			// continues.
			try {
				((ViewGroup) view).removeAllViews();
			}catch (Exception e){}

		}

	}

	}

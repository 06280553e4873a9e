/*
 * Lets the user pick one of six painting collections from a two-column grid of framed thumbnails,
 * then pages through 30 large images of that collection with a ViewPager. The selected collection
 * prefix, screen size and font size are held in static fields because the static adapter and
 * fragment classes read them directly. Some collections first force landscape orientation; the
 * pager is then built from onConfigurationChanged, using the aux_show flag set by the click. The
 * back action leaves the pager and restores the grid, or leaves the screen for Portada when the
 * grid is already showing.
 */
package com.norlara.main_activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norlara.paintingspuzzleuno.R;

import java.util.List;

public class PinturaGrande extends FragmentActivity
{
	/**
	 * Resource name prefixes, one per collection, indexed by the view id (0 to 5) of the pressed
	 * button.
	 */
	static String[] nombres_imagenes;
	static int pix, pix2;
	/**
	 * Two buttons per collection share the same cell: bt_config carries the framed thumbnail and
	 * the label, and bt_pulsar is a framed button stacked over it that receives the clicks.
	 */
	Button[] bt_config, bt_pulsar;
	RelativeLayout layoutBotones;
	LinearLayout layout_pager;
	/**
	 * Prefix of the selected collection; SwipeFragment appends the page number to it to find both
	 * the image and the caption.
	 */
	static String nombre;
	ImageFragmentPagerAdapter imageFragmentPagerAdapter;
	ViewPager viewPager;
	static int NUM_ITEMS = 30;
	/**
	 * aux_show is 1 while the pager is requested or showing and 0 while the grid is showing;
	 * aux_getIde holds the id of the last pressed collection.
	 */
	static int text_size, aux_show, aux_getIde;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Passing null instead of savedInstanceState means no saved fragment state is restored
		// when the Activity is recreated.
		super.onCreate(null);		
		setContentView(R.layout.fragment_pager);
		
		SharedPreferences preferencias = getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
		int num_color_fondo= preferencias.getInt("num_color_fondo", -2);
		int mostrar_fondo= preferencias.getInt("mostrar_fondo", 1);
		int posicion_color= preferencias.getInt("posicion_color", -5);
		int color_stroke_portada = Acciones.color_stroke_portada(num_color_fondo, mostrar_fondo);
		
		pix = getResources().getDisplayMetrics().widthPixels;
		pix2 = getResources().getDisplayMetrics().heightPixels;
		
		layoutBotones = findViewById(R.id.layoutBotones);
		layout_pager = findViewById(R.id.layoutPager);
		
		new Fondo().setFondo(PinturaGrande.this, mostrar_fondo, 1);
		
		int color_texto = Acciones.color_texto(mostrar_fondo, num_color_fondo, posicion_color);
		
		nombres_imagenes = new String[] {"g_p_retratos_", "g_p_paisajes_", "g_p_picasso_", "g_p_renoir_", "g_p_van_", "g_p_varios_"};

		bt_pulsar = new Button[6];
		bt_config = new Button[6];
				
		for (int i=0; i < 6; i++)
		{
			bt_config[i] = new Button(this);
			// bt_config is added before bt_pulsar at each index, so bt_pulsar is drawn on top and
			// gets the touches in the shared cell.
			layoutBotones.addView(bt_config[i]);			
			
			bt_pulsar[i] = new Button(this);		
			bt_pulsar[i].setBackgroundResource(R.drawable.marco_button);
			// The view id doubles as the index into nombres_imagenes and as the collection number
			// checked by the click listener and by onBackPressed.
			bt_pulsar[i].setId(i);			
			layoutBotones.addView(bt_pulsar[i]);			
		}
		
		text_size = new Tamanos().size_fuente(this);
		
		String cadena[] =
		{
			getResources().getString(R.string.topic_retrato),
			getResources().getString(R.string.topic_paisaje),
			"Picasso",
			"Renoir",
			"Van Gogh",
			getResources().getString(R.string.grandes_obras)
		};
		
		for (int i=0; i < cadena.length; i++)
		{
			bt_config[i].setText(cadena[i]);
			bt_config[i].setTypeface(null, Typeface.ITALIC);
			bt_config[i].setTextSize(text_size);
			bt_config[i].setTextColor(color_texto);
			bt_config[i].setPadding(0, 0, 0, 0);
			bt_config[i].setBackgroundColor(Color.TRANSPARENT);
			
			bt_pulsar[i].setOnClickListener(view ->
			{
				nombre = nombres_imagenes[view.getId()];				
				layoutBotones.setVisibility(RelativeLayout.GONE);
				aux_show = 1;
				aux_getIde = view.getId();			
				// Collections 0 and 2 show at once in the current orientation; for any other id
				// only landscape is requested here, and the pager appears once
				// onConfigurationChanged sees aux_show == 1.
				boolean aux = (aux_getIde!= 0 & aux_getIde != 2);
				
				if(aux == true)
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					return;
				}
				mostrar();
			});
			
			poner_juga(i, bt_config[i], color_stroke_portada);
		}		
		vertical();
	}
	
	/**
	 * Draws the drawable "inicio_pinturas_<pos>" onto a bitmap two pixels larger on each side
	 * filled with color_stroke_portada, giving a frame; a 300x200 source becomes 304x204. The
	 * result is set as the top drawable of bt.
	 */
	private void poner_juga(int pos, Button bt, int color_stroke_portada)
	{	
		// Evaluates to 2 for any nonzero screen width.
		int bordes_ancho= pix*2/pix;
		
		int resID = getResources().getIdentifier("inicio_pinturas_"+pos,"drawable", getPackageName());
		
	    ImageView imageView = new ImageView(this);
	    imageView.setImageResource(resID);
	    Bitmap src = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
	    Bitmap dest = Bitmap.createBitmap(src.getWidth()+bordes_ancho*2, src.getHeight()+bordes_ancho*2, src.getConfig());
    
	    Canvas cv = new Canvas(dest);
	    cv.drawColor(color_stroke_portada);
	    cv.drawBitmap(src, bordes_ancho, bordes_ancho, null);
	    
		// Drawable bounds are 44% of screen width by 76% of that; on a 1080-pixel width that is
		// 475x361 pixels, whatever the bitmap's own size.
		int ancho_boton= pix*44/100;
		int alto_boton= ancho_boton*76/100;

	    Drawable d = new BitmapDrawable(getResources(), dest);
	    d.setBounds(0, 0, ancho_boton, alto_boton);
	    bt.setCompoundDrawables(null, d, null, null);
	}	
	
	/**
	 * Lays out the six cells in three rows of two. On a 1080x1920 screen: ancho 475, alto 361,
	 * alto_bottom 418, inicio 43, margen (1920-1254)/4 = 166. Row tops are then 166, 750 and 1334.
	 */
	public void vertical()
	{
		int ancho= pix*44/100;
		int alto= ancho*76/100;
		// The label button is taller (88% of ancho) than the frame button (76%), so its
		// bottom-aligned text sits just below the frame.
		int alto_bottom= ancho*88/100;

		int distancia= (pix*12)/100;		
		int inicio= distancia/3;
		// Splits the height left after three label buttons into four equal gaps: above, between
		// and below the rows.
		int margen= (pix2-(alto_bottom*3))/4;
		
		for (int j=0,i=0; i < 6; i++)
		{			
			bt_config[i].setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			
			RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(ancho, alto_bottom);
			RelativeLayout.LayoutParams rlgp = new RelativeLayout.LayoutParams(ancho, alto);	
			lparams.topMargin = alto_bottom*j+margen*j+margen;
			rlgp.topMargin = alto_bottom*j+margen*j+margen;
			
			// Even indices go on the left at inicio; odd indices go on the right and then advance
			// j, so indices 0 and 1 share row 0, 2 and 3 share row 1, and so on.
			if((i%2)==0)
			{				
				lparams.leftMargin = inicio;
				rlgp.leftMargin= inicio;
			}
			else
			{
				lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				rlgp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				rlgp.rightMargin = inicio;
				lparams.rightMargin = inicio;
				j++;
			}
			
			bt_config[i].setLayoutParams(lparams);
			bt_pulsar[i].setLayoutParams(rlgp);
		}
	}
	
	/**
	 * Creates a new adapter on every call, so pages built for an earlier collection or screen size
	 * are replaced.
	 */
	public void mostrar()
	{
		layout_pager.setVisibility(LinearLayout.VISIBLE);	
		imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);
		viewPager.setAdapter(imageFragmentPagerAdapter);
	}
	
	/* --------------------------- Acciones en Fragment 		whith ImageView 	----------------------- */

	public static class ImageFragmentPagerAdapter extends FragmentPagerAdapter
	{
		ImageFragmentPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}
		
		@Override
		public int getCount()
		{
			// Every collection has the same page count of 30; a collection with fewer named
			// resources would have pages with no image to find.
			return NUM_ITEMS;
		}
		
		@Override
		public Fragment getItem(int position)
		{
			return SwipeFragment.newInstance(position);
		}
	}
	
	public static class SwipeFragment extends Fragment
	{		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
		{		
			View view = inflater.inflate(R.layout.swipe_fragment, container, false);
			ImageView imageView = view.findViewById(R.id.imageView);
			
			Bundle bundle = getArguments();
			
			int position = 0;
			
			if (bundle != null)
			{				
				position = bundle.getInt("position");				
			}
			
			// Pages are 0-based and resource names 1-based, so page 0 of the collection with
			// prefix "g_p_paisajes_" loads "g_p_paisajes_1".
			String nombreBase = nombre + (position + 1);
			
			int resID = getResources().getIdentifier(nombreBase, "drawable", "com.norlara.paintingspuzzleuno");
			
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resID);
		
			int ancho =(pix*94/100);
			// Height as a whole percentage of width, e.g. 75 for an 800x600 image; the integer
			// division drops the fraction.
			int altoImagen= bitmap.getHeight()*100/bitmap.getWidth();
			int alto_layout= (pix2*88)/100;
			int margen_superior= (pix2*2)/100;

			int alto= ancho*altoImagen/100;

			// Shrinks the width one pixel at a time until the height fits under 88% of screen
			// height. On 1920x1080 landscape with a ratio of 75 the start is 1804x1353; the loop
			// stops at width 1266, where the height is 949, below the limit of 950.
			while(alto>= alto_layout)
		   	{
				ancho--;
				alto= ancho*altoImagen/100;		
			}

			Bitmap newbitmap = Bitmap.createScaledBitmap(bitmap, ancho, alto, true);
	    
			// The image box takes the scaled size exactly and is centred horizontally with a top
			// margin of 2% of screen height.
			RelativeLayout.LayoutParams rlgp = new RelativeLayout.LayoutParams(ancho, alto);
			rlgp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			rlgp.topMargin= margen_superior;

			imageView.setLayoutParams(rlgp);	
			imageView.setImageBitmap(newbitmap);
			imageView.setScaleType(ScaleType.FIT_CENTER);
	
			RelativeLayout.LayoutParams rlgp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlgp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			rlgp2.addRule(RelativeLayout.BELOW, R.id.imageView);
		
			TextView titulo = view.findViewById(R.id.textView);
			titulo.setLayoutParams(rlgp2);
			
			String nombre_datos= nombre + (position + 1);
			int id_datos = getResources().getIdentifier(nombre_datos,"string","com.norlara.paintingspuzzleuno");	
			titulo.setText(id_datos);
			titulo.setGravity(Gravity.BOTTOM);
			
			titulo.setTextSize(text_size);
			titulo.setTextColor(Color.WHITE);
			
			return view;
		}
	
		/**
		 * Stores the page index in the argument Bundle, which the fragment framework keeps when it
		 * recreates the fragment; onCreateView falls back to page 0 if there are no arguments.
		 */
		static SwipeFragment newInstance(int positions)
		{
			SwipeFragment swipeFragment = new SwipeFragment();
			Bundle bundle = new Bundle();
	        bundle.putInt("position", positions);
	        swipeFragment.setArguments(bundle);
	        return swipeFragment;
		}
	}	
	/* --------------------------- Activity's lifecycle 		---------------------------------------------------- */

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
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unbindDrawables(findViewById(R.id.layout1));
		System.gc();
	}
	
	/**
	 * Same depth-first cleanup as in the grid screen: detach background callbacks, recurse into
	 * children, then remove them, swallowing the exception that AdapterView subclasses raise on
	 * removeAllViews.
	 */
	private void unbindDrawables(View view)
	{
	    if (view.getBackground() != null)
	    {
	    	view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup)
	    {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
	        {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        try
	        {
	        	((ViewGroup) view).removeAllViews();
	        }
	        catch(Exception e)
			{}
	    }
	}
	
	public void onBackPressed()
	{
		// A visible grid means no collection is open, so back leaves for Portada; otherwise it
		// closes the pager and returns to the grid.
		if(layoutBotones.isShown())
		{
			Intent intent = new Intent(this, Portada.class);
			finish();
			startActivity(intent);
		}
		else
		{
			// Mirrors the click check: only collections other than 0 and 2 asked for landscape, so
			// only those go back to portrait.
			boolean aux = (aux_getIde != 2 & aux_getIde != 0);
			if(aux == true)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			layout_pager.setVisibility(LinearLayout.GONE);	
			layoutBotones.setVisibility(RelativeLayout.VISIBLE);
			aux_show = 0;
			
			imageFragmentPagerAdapter = null;
			viewPager = null;
			
			// Every pager page fragment still held by the fragment manager is removed, each in its
			// own transaction, so reopening a collection starts with fresh pages.
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			if (fragments.size() > 0)
			{
				for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++)
				{
					Fragment myFragment = getSupportFragmentManager().getFragments().get(i);
					if (myFragment != null)
					{
						getSupportFragmentManager().beginTransaction().remove(myFragment).commit();
					}
				}
			}
		}
	}
	
	/**
	 * After a rotation the width and height swap, so both are read again before any page is sized;
	 * if a collection is open or waiting for landscape, the pager is rebuilt with the new
	 * dimensions.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig)
	{		
		super.onConfigurationChanged(newConfig);
		pix = getResources().getDisplayMetrics().widthPixels;
		pix2 = getResources().getDisplayMetrics().heightPixels;
		if (aux_show == 1) mostrar();
	}
}

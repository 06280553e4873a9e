/*
 * Shows a scrollable list of 30 painters, each row pairing a thumbnail with a three-line caption
 * of name, country and years, and movement, in Spanish when the device language is Spanish and in
 * English otherwise. Tapping row N (counting from 1) looks up the drawable "g_fichas_N" and the
 * string "p_N" by name and shows them in a full-screen popup. The popup closes on a tap on the
 * image or on the back key. The system back action finishes this screen and starts Portada.
 */
package com.norlara.main_activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlara.paintingspuzzleuno.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Pintores extends Activity
{
	/**
	 * Screen width and height in pixels, read once in onCreate and used by popup_imagen to size
	 * the popup and the image inside it.
	 */
	private int pix, pix2;	
	/**
	 * Drawable id of the enlarged image, set by the list click listener just before popup_imagen
	 * runs; popup_imagen reads it instead of taking it as a parameter, so that order must be kept.
	 */
	private int resID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pintores);
		
		pix = getResources().getDisplayMetrics().widthPixels;
		pix2 = getResources().getDisplayMetrics().heightPixels;
		
		// Font size from Tamanos, captured here and passed to every popup for its caption text.
		int size_fuente = new Tamanos().size_fuente(this);
	
		String cadenas[];
		
		// Only the language code is compared, so any Spanish locale (for example es_ES or es_MX)
		// gets the Spanish captions and every other language gets English.
		if (Locale.getDefault().getLanguage().equals("es"))
		{
			// Each entry holds three lines joined by "\n"; the list adapter receives the whole
			// string, so the line breaks are what split name, place and years, and movement.
			cadenas = new String[]
			{
				"Caillebotte, Gustave"+"\n"+"Francia  (1848 - 1894)"+"\n"+"Impresionismo",
				"Cézanne, Paul"+"\n"+"Francia  (1839 - 1906)"+"\n"+"Impresionismo, Post-impresionismo",
				"Constable, John"+"\n"+"Inglaterra   (1776 - 1837)"+"\n"+"Romanticismo",
				"Courbet, Gustave"+"\n"+"Francia  (1819 - 1877)"+"\n"+"Realismo",
				"David, Jacques-Louis"+"\n"+"Francia  (1748 - 1825)"+"\n"+"Neoclasicismo",
				"Da Vinci, Leonardo"+"\n"+"Italia  (1452 - 1519)"+"\n"+"Renacimiento",
				"Degas, Edgar"+"\n"+"Francia  (1834 - 1917)"+"\n"+"Impresionismo",
				"Durero, Alberto"+"\n"+"Alemania  (1471 - 1528)"+"\n"+"Renacimiento",
				"El Greco (Dom\u00e9nikos Theotok\u00f3poulos)"+"\n"+"Creta  (1541 - 1614)"+"\n"+"Renacimiento espa\u00f1ol",
				"Friedrich, Caspar David"+"\n"+"Alemania  (1774 - 1840)"+"\n"+"Romanticismo",
				"Gauguin, Paul"+"\n"+"Francia  (1848 - 1903)"+"\n"+"Post-Impresionismo, Primitivismo",
				"Goya, Francisco"+"\n"+"Espa\u00f1a  (1746 - 1828)"+"\n"+"Romanticismo",
				"Hopper, Edward"+"\n"+"Estados Unidos  (1882 - 1967)"+"\n"+"Realismo",
				"Ingres, Jean Auguste"+"\n"+"Francia  (1780 - 1867)"+"\n"+"Neoclasicismo",
				"Kahlo, Frida"+"\n"+"M\u00e9jico  (1907 - 1954)"+"\n"+"Surrealismo, Realismo m\u00e1gico",
				"Kandinsky, Wassily"+"\n"+"Rusia  (1866 - 1944)"+"\n"+"Expresionismo, Arte abstracto",
				"Macke, August"+"\n"+"Alemania  (1887 - 1914)"+"\n"+"Expresionismo",
				"Malevich, Kazimir"+"\n"+"Rusia (Actual Ucrania)  (1879 - 1935)"+"\n"+"Suprematismo, Arte abstracto",
				"Matisse, Henri"+"\n"+"Francia  (1869 - 1954)"+"\n"+"Fauvismo, Modernismo",
				"Modigliani, Amedeo"+"\n"+"Italia  (1884 - 1920)"+"\n"+"Expresionismo",
				"Monet, Claude"+"\n"+"Francia  (1840 - 1926)"+"\n"+"Impresionismo",
				"Munch, Edvard"+"\n"+"Noruega  (1863 - 1944)"+"\n"+"Expresionismo, Simbolismo",
				"Picasso, Pablo"+"\n"+"Espa\u00f1a  (1881 - 1973)"+"\n"+"Cubismo ...",
				"Raffaello Sanzio da Urbino"+"\n"+"Italia  (1483 - 1520)"+"\n"+"Renacimiento",
				"Rembrandt van Rijn"+"\n"+"Países Bajos  (1606 - 1669)"+"\n"+"Barroco",
				"Renoir, Pierre-Auguste"+"\n"+"Francia  (1841 - 1919)"+"\n"+"Impresionismo",
				"Rubens, Peter Paul"+"\n"+"Países Bajos  (1577 - 1640)"+"\n"+"Barroco",
				"Seurat, Georges-Pierre"+"\n"+"Francia  (1859 - 1891)"+"\n"+"Post-Impresionismo, Puntillismo",
				"Van Gogh, Vincent"+"\n"+"Países Bajos  (1853 - 1890)"+"\n"+"Post-Impresionismo",
				"Vel\u00e1zquez, Diego"+"\n"+"Espa\u00f1a  (1599 - 1660)"+"\n"+"Barroco"
			};			
		}	
		else
		{
			cadenas = new String[]
			{
				"Caillebotte, Gustave"+"\n"+"France  (1848 - 1894)"+"\n"+"Impressionism",
				"Cézanne, Paul"+"\n"+"France  (1839 - 1906)"+"\n"+"Impressionism, Post-impressionism",
				"Constable, John"+"\n"+"England   (1776 - 1837)"+"\n"+"Romanticism",
				"Courbet, Gustave"+"\n"+"France  (1819 - 1877)"+"\n"+"Realism",
				"David, Jacques-Louis"+"\n"+"France  (1748 - 1825)"+"\n"+"Neoclassicism",
				"Da Vinci, Leonardo"+"\n"+"Italy  (1452 - 1519)"+"\n"+"Renaissance",
				"Degas, Edgar"+"\n"+"France  (1834 - 1917)"+"\n"+"Impressionism",
				"Durero, Alberto"+"\n"+"Germany  (1471 - 1528)"+"\n"+"Northern Renaissance",
				"El Greco (Dom\u00e9nikos Theotok\u00f3poulos)"+"\n"+"Crete  (1541 - 1614)"+"\n"+"Spanish Renaissance",
				"Friedrich, Caspar David"+"\n"+"Germany  (1774 - 1840)"+"\n"+"Romanticism",
				"Gauguin, Paul"+"\n"+"France  (1848 - 1903)"+"\n"+"Post-Impressionism, Primitivism",
				"Goya, Francisco"+"\n"+"Spain  (1746 - 1828)"+"\n"+"Romanticism",
				"Hopper, Edward"+"\n"+"United States  (1882 - 1967)"+"\n"+"Realism",
				"Ingres, Jean Auguste"+"\n"+"France  (1780 - 1867)"+"\n"+"Neoclassicism",
				"Kahlo, Frida"+"\n"+"Mexico  (1907 - 1954)"+"\n"+"Surrealism, Magic realism",
				"Kandinsky, Wassily"+"\n"+"Russia  (1866 - 1944)"+"\n"+"Expressionism, Abstract Art",
				"Macke, August"+"\n"+"Germany  (1887 - 1914)"+"\n"+"Expressionism",
				"Malevich, Kazimir"+"\n"+"Russia (today Ukraine)  (1879 - 1935)"+"\n"+"Suprematism, Abstract Art",
				"Matisse, Henri"+"\n"+"France  (1869 - 1954)"+"\n"+"Fauvism, Modernism",
				"Modigliani, Amedeo"+"\n"+"Italy  (1884 - 1920)"+"\n"+"Expressionism",
				"Monet, Claude"+"\n"+"France  (1840 - 1926)"+"\n"+"Impressionism",
				"Munch, Edvard"+"\n"+"Norway  (1863 - 1944)"+"\n"+"Expressionism, Symbolism",
				"Picasso, Pablo"+"\n"+"Spain  (1881 - 1973)"+"\n"+"Cubism ...",
				"Raffaello Sanzio da Urbino"+"\n"+"Italy  (1483 - 1520)"+"\n"+"Renaissance",
				"Rembrandt van Rijn"+"\n"+"Netherlands  (1606 - 1669)"+"\n"+"Baroque",
				"Renoir, Pierre-Auguste"+"\n"+"France  (1841 - 1919)"+"\n"+"Impressionism",
				"Rubens, Peter Paul"+"\n"+"Belgium  (1577 - 1640)"+"\n"+"Baroque",
				"Seurat, Georges-Pierre"+"\n"+"France  (1859 - 1891)"+"\n"+"Post-Impressionism, Pointillism",
				"Van Gogh, Vincent"+"\n"+"Netherlands  (1853 - 1890)"+"\n"+"Post-Impressionism",
				"Vel\u00e1zquez, Diego"+"\n"+"Spain  (1599 - 1660)"+"\n"+"Baroque"
			};
		}
		
		// Parallel to cadenas: entry i is the thumbnail for caption i, so both arrays must keep
		// the same order and length (30); a shorter imageId would throw in the loop below.
		Integer[] imageId =
		{
			R.drawable.ficha_93,
			R.drawable.ficha_73,
			R.drawable.ficha_95,
			R.drawable.ficha_90,
			R.drawable.ficha_74,
			R.drawable.ficha_94,
			R.drawable.ficha_75,
			R.drawable.ficha_66,
			R.drawable.ficha_91,
			R.drawable.ficha_84,
			R.drawable.ficha_76,
			R.drawable.ficha_77,
			R.drawable.ficha_71,
			R.drawable.ficha_87,	
			R.drawable.ficha_86,
			R.drawable.ficha_82,
			R.drawable.ficha_70,
			R.drawable.ficha_89,
			R.drawable.ficha_79,
			R.drawable.ficha_88,	
			R.drawable.ficha_78,
			R.drawable.ficha_85,
			R.drawable.ficha_72,
			R.drawable.ficha_80,
			R.drawable.ficha_68,
			R.drawable.ficha_81,	
			R.drawable.ficha_83,
			R.drawable.ficha_92,
			R.drawable.ficha_69,
			R.drawable.ficha_67
		};
		
		List<RowItem> rowItems = new ArrayList<RowItem>();
		
		// The loop runs to cadenas.length, so a caption with no thumbnail at the same index raises
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < cadenas.length; i++)
		{
			RowItem item = new RowItem(imageId[i], cadenas[i]);
			rowItems.add(item);
		}
		
		ListView listView = findViewById(R.id.listView2);
		listView.setAdapter(new SimpleArrayAdapter2(this, rowItems));

		listView.setOnItemClickListener((parent, view, position, id) ->
		{		
			// List positions start at 0 while the resource names start at 1, so the first row maps
			// to "g_fichas_1" and also to "p_1" inside popup_imagen.
			int aux = position + 1;
			String resIDString= "g_fichas_"+aux;		
			// getIdentifier returns 0 when no drawable with that name exists in this package.
			resID = getResources().getIdentifier(resIDString,"drawable",getPackageName());
			popup_imagen(aux, size_fuente);
		});
	}
	
	/**
	 * Builds and shows the popup for row cadena_aux (1-based): the image from resID on top and the
	 * matching "p_" string below it in white at text_size.
	 */
	private void popup_imagen(int cadena_aux, int text_size)
	{
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup,null);
		
		final PopupWindow popup;
		popup = new PopupWindow(layout,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setAnimationStyle(R.style.animationNameMj);
		
		ImageView image = layout.findViewById(R.id.popup_grande);
		image.setImageResource(resID);
		
		// Image box is 94% of screen width by 90% of screen height; on a 1080x1920 screen that is
		// 1015x1728 pixels, with a top margin of 2% of height (38 pixels).
		RelativeLayout.LayoutParams rlgp = new RelativeLayout.LayoutParams(pix*94/100, pix2*90/100);
		rlgp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		rlgp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rlgp.topMargin = pix2*2/100;
		
		image.setLayoutParams(rlgp);
		
		image.setOnClickListener(view -> popup.dismiss());
		
		RelativeLayout.LayoutParams rlgp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlgp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// Placing the caption BELOW popup_grande keeps it under the image whatever size the image
		// takes.
		rlgp2.addRule(RelativeLayout.BELOW, R.id.popup_grande);
		
		TextView titulo = layout.findViewById(R.id.textView);
		titulo.setLayoutParams(rlgp2);
		
		String nombre = "p_"+cadena_aux;
		// The package name is written out here rather than taken from getPackageName(), so the
		// lookup finds nothing if the app is installed under another package.
		int id_datos = getResources().getIdentifier(nombre, "string", "com.norlara.paintingspuzzleuno");	
		titulo.setText(id_datos);
		titulo.setGravity(Gravity.BOTTOM);
		titulo.setTextSize(text_size);
		titulo.setTextColor(Color.WHITE);
		
		// Making the popup focusable, and its content focusable in touch mode, is what lets the
		// key listener below receive the back key while the popup is open.
		popup.setFocusable(true);
		popup.getContentView().setFocusableInTouchMode(true);
		// Width and height are reset to the full screen after construction, overriding the
		// WRAP_CONTENT sizes given to the constructor.
		popup.setWidth(pix);
		popup.setHeight(pix2);
			
		popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
		
		popup.getContentView().setOnKeyListener((v, keyCode, event) ->
		{
			// Acts only on the first ACTION_DOWN of the back key; returning true consumes it so
			// the Activity's onBackPressed does not also run, and key repeats or the key release
			// fall through as unhandled.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN))
			{
				popup.dismiss();
				return true;
			}
			return false;
		});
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
   
    public void onResume()
    {
    	super.onResume();
    }
	
	/**
	 * Finishes this Activity and starts Portada instead of returning to whatever was on the back
	 * stack.
	 */
	public void onBackPressed()
	{
		Intent intent = new Intent(this, Portada.class);
		finish();
		startActivity(intent);
	}
	
	@Override
    protected void onDestroy()
	{
		super.onDestroy();
		// Runs after super.onDestroy() on the root view with id layout1, detaching background
		// drawables across the whole view tree.
		unbindDrawables(findViewById(R.id.layout1));
		System.gc();
	}
	
	/**
	 * Walks the tree depth-first: it clears the callback of each background drawable, recurses
	 * into every child, and only then removes the children of the group.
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
	        // removeAllViews is not supported by AdapterView subclasses such as the ListView here,
	        // so the exception is swallowed and the walk goes on with the rest of the tree.
	        try
	        {
	        	((ViewGroup) view).removeAllViews();
	        }
	        catch(Exception e)
			{}
	    }
	}
}

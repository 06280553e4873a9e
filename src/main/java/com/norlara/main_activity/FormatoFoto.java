/*
 * Lets the user pick an image through the system content picker, loads it at reduced size, and
 * turns it into a 600×600 square that is saved to the app's pictures folder. onActivityResult
 * first tries to resolve the picked Uri to a file path for decodeFile, and falls back to reading
 * it through a file descriptor in getBitmapFromUri. Both loaders downsample against the screen
 * height, then setVertical or setHorizontal fit the bitmap to the screen, and crea_formato or
 * crea_formato_v build a touch-driven crop square plus a "fit" mode that stretches the whole
 * image. The static fields pix, pix2, file_path and selectedImagePath are shared with the static
 * helpers, so onCreate must fill them before any decoding. The saved instance state lets a
 * recreated activity decode the same image again without reopening the picker.
 */
package com.norlara.main_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norlara.paintingspuzzleuno.R;
import com.norlara.puzzle.Seleccion;
import com.norlara.slider.InicioSlider;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

// ACTIVIDAD PARA COGER FOTOS DE LA GALERIA
public class FormatoFoto extends Activity {
	
	/**
	 * Path of the picked image. It is static because the static writeToTempImageAndGetPathUri
	 * overwrites it with the temp file's path.
	 */
	private static String selectedImagePath;
	/**
	 * Last path handed to decodeFile. onSaveInstanceState stores it and onCreate restores it into
	 * selectedImagePath.
	 */
	private static String aux_file_path;
    /**
     * Downsampled and screen-fitted bitmap. Every crop rectangle is expressed in its pixel
     * coordinates, which match the on-screen view coordinates one to one.
     */
    private Bitmap original;
    /**
     * Width and height of original after screen fitting. They bound every move and resize of the
     * crop square.
     */
    private int ancho, alto;
    private ImageView marco_blanco, image_fit, image_recorte;
    private RelativeLayout layout_hv;
    /**
     * -4 means crop mode, where the square selection is saved; -3 means fit mode, where the whole
     * image is stretched into a square. cargarimagen_bitmap reads it.
     */
    private int estilo;
    /**
     * Screen width and height in pixels, taken in onCreate. They are static because the static
     * getImageUrlWithAuthority divides by pix2.
     */
    private static int pix,pix2;
    /**
     * dX and dY are the offset between the crop view's left/top and the raw touch point at
     * ACTION_DOWN. margen_x and margen_y are the distances from the touch point to the view's
     * right and bottom edges.
     */
    private float dX, dY, margen_x, margen_y;
    /**
     * es_touch records which edge a gesture grabbed (0 moves the box, 1 top, 2 right, 3 bottom, 4
     * left). xx is the per-move shrink offset and tope is one eighth of the box width.
     */
    private int es_touch, xx, tope = 0;
    private float cX, cY;
    /**
     * Current square crop. Each drag step and each mode switch rebuilds it from original.
     */
    private Bitmap croppedBitmap;
    /**
     * Passed to startActivityForResult; onActivityResult branches only on the result code.
     */
    private static final int REQUEST_CODE=1;
    /**
     * Folder that holds both the temporary decode file and the saved square images.
     */
    private static String file_path;
    /**
     * valor_activity comes from the launching intent and picks where onBackPressed returns. es_uri
     * is 1 when the image was read through a descriptor and 0 when read from a path.
     */
    private int valor_activity, es_uri;
    private Uri selectedImageUri;
    
	/**
	 * On a fresh start this only launches the picker. When the activity is recreated, it reads the
	 * saved source kind and re-decodes the same image instead.
	 */
	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.formato_foto);
		// These screen sizes must be set before any decode path runs, because every sample size
		// and fit calculation divides by them.
		pix=getResources().getDisplayMetrics().widthPixels;
		pix2=getResources().getDisplayMetrics().heightPixels;
		file_path = getExternalFilesDir(Environment.DIRECTORY_PICTURES)+"/ms-painting";
		Bundle extra=this.getIntent().getExtras();
		if (extra!=null){valor_activity = extra.getInt("valor_activity");}
		// A non-null bundle means recreation, for example after the orientation request made
		// during decoding.
		if (bundle != null) {
			es_uri = bundle.getInt("es_uri");
			String mStringUri = bundle.getString("stringUri", null);
			selectedImagePath = bundle.getString("aux_file_path");
			if (mStringUri != null) {
				selectedImageUri = Uri.parse(mStringUri);
		    }
			// es_uri 1 repeats the descriptor route; otherwise the saved path is decoded. If no
			// Uri string was saved, nothing is decoded here.
			if (es_uri==1) getBitmapFromUri(selectedImageUri);
			else if (selectedImageUri != null) decodeFile(selectedImagePath);
		}		
		else {
			// First launch: the image arrives later in onActivityResult.
			pickImage();		
		}
    }

	
	// EXTRAE DIRECCION COMPLETA
	@SuppressLint("NewApi")
	String getPath(final Context context, final Uri uri) {
		// Turns a picked Uri into a filesystem path by checking three document-provider
		// authorities, then the content and file schemes. It returns null whenever no case yields
		// a path, and onActivityResult then falls back to getBitmapFromUri.
		final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	    String selection = null;
	    String[] selectionArgs = null;
	    // Uri is different in versions after KITKAT (Android 4.4), we need to
	    // deal with different Uris.
	    if (needToCheckUri && DocumentsContract.isDocumentUri(context, uri)) {
	        // The document id has the form volume:relative path. For example, "primary:DCIM/a.jpg"
	        // becomes the external storage directory plus "/DCIM/a.jpg". Only the primary volume
	        // is mapped; other volumes reach the final return null.
	        if (isExternalStorageDocument(uri)) {
	            final String docId = DocumentsContract.getDocumentId(uri);
	            final String[] split = docId.split(":");
	            if ("primary".equalsIgnoreCase(split[0])) {
	                return Environment.getExternalStorageDirectory() + "/" + split[1];
	            }
	        } else if (isDownloadsDocument(uri)) {
	            // A "raw:"-prefixed id already carries the path. Any other id must be numeric so
	            // it can be appended to the public downloads Uri; a non-numeric id throws
	            // NumberFormatException and yields null.
	            final String id = DocumentsContract.getDocumentId(uri);
	            if (!TextUtils.isEmpty(id)) {
	                if (id.startsWith("raw:")) {
	                    return id.replaceFirst("raw:", "");
	                }
	                try {
	                    final Uri contentUri = ContentUris.withAppendedId(
	                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
	                    return getDataColumn(context, contentUri, null, null);
	                } catch (final NumberFormatException e) {
	                	e.printStackTrace();
	                	return null;
	                }
	            }
	        } else if (isMediaDocument(uri)) {
	            // Ids look like "image:42", which becomes a MediaStore images query with _id=42.
	            // Ids of any other type return null.
	            final String docId = DocumentsContract.getDocumentId(uri);
	            final String[] split = docId.split(":");
	            if ("image".equals(split[0])) {
	            	return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split[1]});                
	            }
	            return null;
	        }
	    }
	    else if ("content".equalsIgnoreCase(uri.getScheme())) {
	        // Uris from these two photo-provider authorities are not turned into a _data path.
	        // Instead the image is copied to the temp file and that file's path is returned.
	        if (isGooglePhotosUri(uri))
	            return getImageUrlWithAuthority(context, uri);
	        if (isnewGooglePhotosUri(uri))
	        	return getImageUrlWithAuthority(context, uri);
	        // Any other content Uri is looked up through its _data column with no selection.
	        return getDataColumn(context, uri, selection, selectionArgs);
	    }
	    else if ("file".equalsIgnoreCase(uri.getScheme())) {
	        // A file Uri already holds the path.
	        return uri.getPath();
	    }
	    return null;
	}
	
	
	
	/**
	 * Queries just the _data column and returns the first row's value. It returns null for a null
	 * cursor, no rows or any exception, and the finally block closes the cursor on every path.
	 */
	String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
	    Cursor cursor = null;
	    final String column = "_data";
	    final String[] projection = {column};
	    try {
	        cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
	        if (cursor != null && cursor.moveToFirst()) {
	            final int column_index = cursor.getColumnIndexOrThrow(column);
	            return cursor.getString(column_index);
	        }
	    }
	    catch (Exception e){
	    	e.printStackTrace();
	    }
	    finally {
	        if (cursor != null)
	            cursor.close();
	    }
	    return null;
	}
	
	/**
	 * This and the next four checks compare only the Uri authority, so scheme and path play no
	 * part.
	 */
	static boolean isExternalStorageDocument(Uri uri) {
	    return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}
	
	static boolean isDownloadsDocument(Uri uri) {
	    return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}
	
	static boolean isMediaDocument(Uri uri) {
	    return "com.android.providers.media.documents".equals(uri.getAuthority());
	}
	
	boolean isGooglePhotosUri(Uri uri) {
	    return "com.google.android.apps.photos.content".equals(uri.getAuthority());
	}
	
	boolean isnewGooglePhotosUri(Uri uri) {
	    return "com.google.android.apps.photos.contentprovider".equals(uri.getAuthority());
	}
	
	/**
	 * Decodes the image in two passes, writes it to the temp file, and returns that file's path;
	 * it also sets selectedImagePath as a side effect. It returns null for a Uri without authority
	 * or when the stream cannot be opened.
	 */
	static String getImageUrlWithAuthority(Context context, Uri uri) {
	    InputStream is = null;
	    if (uri.getAuthority() != null) {
	        try {
	            is = context.getContentResolver().openInputStream(uri);
	            // SI LA IMAGEN ES MUY GRANDE LA REDUCE PARA EVITAR FALLOS
	        	BitmapFactory.Options options = new BitmapFactory.Options();
	        	// The first pass reads only the dimensions, so no pixel memory is allocated.
	        	options.inJustDecodeBounds = true;
	        	BitmapFactory.decodeStream(is, null, options);
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				is = context.getContentResolver().openInputStream(uri);
	        	int ancho = options.outWidth;
	        	int alto = options.outHeight;
	        	int inSampleSize = 1;
	        	if (ancho > alto) {
	        		// The sample size is the longer side divided by the screen height, rounded,
	        		// with a minimum of 1. For example, 4000×3000 with pix2 1920 gives round(2.08)
	        		// = 2, so the decode is 2000×1500.
	        		inSampleSize = Math.round((float)ancho/pix2);
	        		if (inSampleSize<1) inSampleSize = 1;
	        	}
	        	
	        	else {
	        		inSampleSize = Math.round((float)alto/pix2);
	        		if (inSampleSize<1) inSampleSize = 1;
	        	}
				options.inSampleSize = inSampleSize;
	        	options.inJustDecodeBounds = false;
				
	        	// Second pass with the sample size; the result is a null bitmap if the stream
	        	// cannot be decoded.
	        	Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
	            // A null bitmap writes no file.
	            return writeToTempImageAndGetPathUri(bmp).toString();
	        } catch (FileNotFoundException e) {
	        	e.printStackTrace();
	        }
	        finally{
				if(is != null){
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
		    }
	
	    }
	    return null;
	}
	
	
	/**
	 * Compresses the bitmap as JPEG at quality 80 into file_path/tmp.smg, creating the folder if
	 * needed and replacing any earlier temp file. cargarimagen_bitmap and onBackPressed delete
	 * that file. file_path must already be set by onCreate.
	 */
	static Uri writeToTempImageAndGetPathUri(Bitmap inImage) {
		if (inImage == null) {
			return Uri.parse("");
	      } else {
			File file = new File(file_path);
			if (!file.exists()) file.mkdirs();
			file = new File(file, "tmp.smg");
			FileOutputStream out = null;
			try {
			  out = new FileOutputStream(file);
		      // A FileNotFoundException skips the write, but the path below is still set and
		      // returned.
		      inImage.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} catch (FileNotFoundException e) {
			  e.printStackTrace();
		    }
		    finally {
		          // Flush and close sit in separate try blocks, so a failing flush still lets the
		          // stream close.
		          if (out != null) {
		            try {
						out.flush();				            
					} catch (IOException e) {
						e.printStackTrace();
					}
		          }
		          if (out != null) {
		            try {
		              out.close();
		            } catch (IOException e) {
		            	e.printStackTrace();}
		          }
			}
			// Later code treats the temp copy as the picked image.
			selectedImagePath = file_path+"/tmp.smg";
			return Uri.parse(file_path+"/tmp.smg");
	      }
	}

	
	//para seleccionar imagen de la galeria
	void pickImage() {
	    // Opens the system picker for any image type. CATEGORY_OPENABLE limits results to Uris
	    // that can be opened as streams, and the choice comes back in onActivityResult.
	    Intent intent=new Intent();
	    intent.setType("image/*");
	    intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
	    startActivityForResult(intent, REQUEST_CODE);
	}
	
	/////////////////////////////////
	// OBTIENE URI DE LA FOTO
	/////////////////////////////////
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK, such as a cancel, leaves through onBackPressed.
		if (resultCode == RESULT_OK) {
			Uri selectedImageUri2 = data.getData();
			// A missing Uri, or one with no authority, cannot be resolved by getPath or the content
			// resolver, so it is rejected up front.
			if (selectedImageUri2 == null || selectedImageUri2.getAuthority() == null)  {
				ventana_dialogo((String) getResources().getText(R.string.sin_foto));
				return;
			}
			// A resolved path goes to decodeFile. A null or empty path means the Uri is decoded
			// through a descriptor instead.
			selectedImagePath = getPath(this,selectedImageUri2);
			// Kept for decodeFile's fallback and for onSaveInstanceState.
			selectedImageUri = data.getData();
			if (selectedImagePath == null || selectedImagePath.equals("")) {
				getBitmapFromUri(selectedImageUri2);
			}
			else {
				decodeFile(selectedImagePath); 
			}
		}
		else onBackPressed();
	}


    // AVISO SOBRE ERROR
	void ventana_dialogo(String mensaje) {
		// Every error path ends here: the message is shown and the activity leaves through
		// onBackPressed.
		Toast toast = Toast.makeText(this, mensaje, Toast.LENGTH_LONG); 
		toast.show();
		onBackPressed();
	}


	// TRANSFORMA URI A BITMAP Y REDUCE SU TAMAÑO PARA EVITAR FALLOS
	@SuppressLint("NewApi")
	void getBitmapFromUri(Uri uri) {
		// Reads the image through a read-only file descriptor with the same two-pass downsampling.
		// It records the Uri and es_uri=1 first, so a recreation repeats this route.
		ParcelFileDescriptor parcelFileDescriptor;
		if (uri == null) {
			ventana_dialogo((String) getResources().getText(R.string.sin_foto));
			return;
		}
    	selectedImageUri = uri;
    	es_uri=1;
		try {
			parcelFileDescriptor = this.getContentResolver().openFileDescriptor(uri, "r");
			FileDescriptor fileDescriptor = null;
				if (parcelFileDescriptor != null) fileDescriptor = parcelFileDescriptor.getFileDescriptor();
	    		// The rect receives the image padding; it is reused for both decodes.
	    		Rect rect = new Rect(0, 0, 0, 0);
	    		BitmapFactory.Options options = new BitmapFactory.Options();
	    		options.inJustDecodeBounds = true;
	    		BitmapFactory.decodeFileDescriptor(fileDescriptor, rect, options);
	    		int ancho = options.outWidth;
	    		int alto = options.outHeight;
	    		int inSampleSize = 1;
	    		if (ancho > alto) {
	    			// A wider-than-tall image on a portrait screen requests landscape. If that
	    			// recreates the activity, onCreate decodes again from the saved state.
	    			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
	    				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    			// Same rule as the other loaders: round(longer side / pix2), at least 1.
	    			inSampleSize = Math.round((float)ancho/pix2);
	    			if (inSampleSize<1) inSampleSize = 1;
	    		}
	    		else {
	    			inSampleSize = Math.round((float)alto/pix2);
	    			if (inSampleSize<1) inSampleSize = 1;
	    		}
	    		options.inSampleSize = inSampleSize;
	    		options.inJustDecodeBounds = false;
	    		original = BitmapFactory.decodeFileDescriptor(fileDescriptor, rect, options);
	    		options.inSampleSize = inSampleSize;	
	    		// The descriptor is closed only after the second decode has used it.
	    		if (parcelFileDescriptor != null)parcelFileDescriptor.close();
	    		// An undecodable image shows the no-photo message and exits.
	    		if (original == null) {
	    			ventana_dialogo((String) getResources().getText(R.string.sin_foto));
	    			return;
	    		}
	    		// The choice between the landscape and portrait layouts is made on the decoded
	    		// shape.
	    		if (original.getWidth() >  original.getHeight()) setHorizontal();
	    		else setVertical();
		} catch (IOException e) {
			ventana_dialogo((String) getResources().getText(R.string.sin_foto));
			return;
		}	
	}


	// TRANSFORMA EN BITMAP LA IMAGEN
	void decodeFile(String f_path) {
		// Records the path for state saving and marks the source as a path with es_uri=0.
		aux_file_path = f_path;
		es_uri = 0;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try {
			// Bounds pass; the stream is closed and opened again because decoding consumes it.
			FileInputStream fis = new FileInputStream(f_path);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();
			int ancho = o.outWidth;
			int alto = o.outHeight;
			int inSampleSize = 1;
			// Same orientation request and sample-size rule as getBitmapFromUri.
			if (ancho > alto) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    		inSampleSize = Math.round((float)ancho/pix2);
	    		if (inSampleSize < 1) inSampleSize = 1;
			}
			else {
				inSampleSize = Math.round((float)alto/pix2);
				if (inSampleSize < 1) inSampleSize = 1;
			}
			o.inSampleSize = inSampleSize;
			o.inJustDecodeBounds = false;
			fis = new FileInputStream(f_path);
			original = BitmapFactory.decodeStream(fis, null, o);
			fis.close();
		} catch (FileNotFoundException e) {
			// I/O errors are only logged, and the null check below decides what happens next.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}


		// If the file could not be decoded, the picked Uri is retried through a file descriptor.
		if (original == null) getBitmapFromUri(selectedImageUri);
		else if (original.getWidth() >  original.getHeight()) setHorizontal();
		else setVertical();
	}

	
	/**
	 * Scales a tall image to fit within 96% of screen width and 90% of height. The aspect is kept
	 * as a whole-number percentage, and the start width equals the limit, so the loop runs at
	 * least once. Each pass shrinks by a growing percentage (99%, then 98% of that, and so on).
	 * For example, pix 1080, pix2 1920 and a 1000×1500 image give 1036×1554, and one pass at 99%
	 * gives 1025×1538, which is within 1036×1728.
	 */
	private void setVertical(){
		int porcentaje_x = original.getHeight()*100/original.getWidth();
		int nuevo_ancho = (pix*96)/100;
		int nuevo_alto = porcentaje_x*nuevo_ancho/100;
		int porcentaje = 100;
		while (nuevo_ancho >= (pix*96)/100 || nuevo_alto >= (pix2*90)/100) {
			porcentaje-=1;
			nuevo_ancho = (nuevo_ancho*porcentaje)/100;
			nuevo_alto = (nuevo_alto*porcentaje)/100;
		}

		original = Bitmap.createScaledBitmap(original, nuevo_ancho, nuevo_alto, true);
		continuar();
	}

	
	/**
	 * Same fitting as setVertical, but the height limit is 88% of pix2, leaving room for the
	 * button bar in landscape.
	 */
	private void setHorizontal(){
		int porcentaje_x = original.getHeight()*100/original.getWidth();
		int nuevo_ancho = (pix*96)/100;
		int nuevo_alto = porcentaje_x*nuevo_ancho/100;
		int porcentaje = 100;
		while (nuevo_ancho >= (pix*96)/100 || nuevo_alto >= (pix2*88)/100) {
			porcentaje-=1;
			nuevo_ancho = (nuevo_ancho*porcentaje)/100;
			nuevo_alto = (nuevo_alto*porcentaje)/100;
		}

		original = Bitmap.createScaledBitmap(original, nuevo_ancho, nuevo_alto, true);
		continuar();
	}


	// CONTINUA AJUSTE FOTO, EN FUNCION SI ES HORIZONTAL O VERTICAL
	private void continuar(){
		// Chooses the layout from the scaled bitmap; a square image takes the portrait layout.
		if (original.getWidth() > original.getHeight()) crea_formato();
		else crea_formato_v();
	}
	
	
	
	// CREA LAS CAJAS DE AJUSTE DE FOTO A CUADRADO
	private void crea_formato(){
		// Builds the landscape crop screen. The image sits in layout_hv at its own size, so view
		// coordinates equal bitmap pixels. The crop square has side alto and starts centred
		// horizontally, and the three buttons switch mode or save.
		image_recorte = findViewById(R.id.imageRecorte);
		marco_blanco = findViewById(R.id.marcoBlanco);
		layout_hv = findViewById(R.id.layout_hv);
		image_fit = findViewById(R.id.imageFit);
		layout_hv.setVisibility(View.VISIBLE);
		image_fit.setVisibility(View.GONE);
		ancho = original.getWidth();
		alto = original.getHeight();
		// The screen opens in crop mode.
		estilo = -4;
		// Centres the image block vertically above the button bar, which is 8% of pix2 tall. For
		// example, pix2 1080 and alto 865 give (1080 − (865 + 86)) / 2 = 64.
		int nuevo_margen = (pix2-(alto+(pix2*8)/100))/2;
		LayoutParams params = new LayoutParams(ancho, alto);
		params.topMargin = nuevo_margen;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		layout_hv.setLayoutParams(params);
		LayoutParams params_hv = new LayoutParams(ancho, alto);
		ImageView image_hv = findViewById(R.id.im_hv);
		image_hv.setLayoutParams(params_hv);
		image_hv.setImageBitmap(original);
		params_hv = new LayoutParams(alto, alto);
		// Horizontal centring of the initial square. For example, 1154×865 gives a left margin of
		// (1154 − 865) / 2 = 144.
		params_hv.leftMargin = (ancho-alto)/2;
		image_recorte.setLayoutParams(params_hv);
		// The first crop is cut from the same rectangle the view shows, so preview and saved
		// result match from the start.
		croppedBitmap = Bitmap.createBitmap(original, params_hv.leftMargin, 0, alto, alto);
		image_recorte.setImageBitmap(croppedBitmap);
		// CARGA LA MARCA PARA INDICAR QUE ÁREA SE COGERÁ DE LA FOTO
		Tamanos tama = new Tamanos();
		marco_blanco.setBackgroundResource(tama.size_degra(FormatoFoto.this));
		// The frame marker shares the crop view's params and is resynced after every touch.
		marco_blanco.setLayoutParams(params_hv);
		ImageView telon = findViewById(R.id.telonNegro);
		params = new LayoutParams(ancho, alto);
		telon.setLayoutParams(params);
		// The listener returns true to consume the whole gesture, which is needed for MOVE and UP
		// events to follow DOWN.
		image_recorte.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				drag_h(ev, v);
				marco_blanco.setLayoutParams(v.getLayoutParams());
				return true;
			}
		});
		final Button bt_2 = findViewById(R.id.button2);
		bt_2.setTextSize(tama.size_fuente_formato(this));
		// Landscape buttons are sized from pix2, the screen's short side in that orientation.
		params = new LayoutParams((pix2*30)/100, (pix2*8)/100);
		final Button bt_1 = findViewById(R.id.button1);
		bt_1.setTextSize(tama.size_fuente_formato(this));
		// The crop button starts disabled because crop mode is already active; each button
		// disables itself and enables the other.
		bt_1.setEnabled(false);
		bt_2.setEnabled(true);
		params.leftMargin = (pix*2)/100;
		bt_1.setLayoutParams(params);
		
		bt_1.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View arg0) {
 				// Returning to crop mode keeps the crop square where the user left it.
 				estilo = -4;
 				image_fit.setVisibility(View.GONE);
 				layout_hv.setVisibility(View.VISIBLE);
 				bt_1.setEnabled(false);
 				bt_2.setEnabled(true);
 			}
 		});
		
		params = new LayoutParams((pix2*30)/100, (pix2*8)/100);
		params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		bt_2.setLayoutParams(params);
		bt_2.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View arg0) {
 				// Fit mode hides the crop layout and shows the whole image stretched by FIT_XY
 				// into an alto×alto square, placed with the same top margin as the crop screen.
 				estilo = -3;
 				layout_hv.setVisibility(View.GONE);
 				
 				LayoutParams params_fit = new LayoutParams(alto, alto);
 				params_fit.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
 				int nuevo_margen = (pix2-(alto+(pix2*8)/100))/2;
 				params_fit.topMargin = nuevo_margen;
 				image_fit.setLayoutParams(params_fit);
 				image_fit.setAdjustViewBounds(true);
 				image_fit.setScaleType(ScaleType.FIT_XY);
 				image_fit.setImageBitmap(original);
 				image_fit.setVisibility(View.VISIBLE);
 				bt_2.setEnabled(false);
 				bt_1.setEnabled(true);
 			}
 		});
		
		params = new LayoutParams((pix2*30)/100, (pix2*8)/100);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		params.rightMargin=(pix*2)/100;
		Button bt_3 = findViewById(R.id.button3);
		bt_3.setTextSize(tama.size_fuente_formato(this));
		bt_3.setLayoutParams(params);
		bt_3.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View arg0) {
 				cargarimagen_bitmap();
 			}
 		});

		// Orientation code 2 sizes the icons from pix2.
		poner_juga("ic_menu_crop", bt_1,2);
		poner_juga("ic_menu_ajustar", bt_2,2);
		poner_juga("ic_cab_done_holo_dark", bt_3,2);
	}
	
	
	
	// CREA LAS CAJAS DE AJUSTE DE FOTO VERTICAL A CUADRADO
	private void crea_formato_v(){
		// Portrait counterpart of crea_formato. The crop square has side ancho and is centred
		// vertically, and the button bar height and widths come from pix.
		ancho = original.getWidth();
		alto = original.getHeight();
		image_recorte = findViewById(R.id.imageRecorte);
		marco_blanco = findViewById(R.id.marcoBlanco);
		layout_hv = findViewById(R.id.layout_hv);
		image_fit = findViewById(R.id.imageFit);
		layout_hv.setVisibility(View.VISIBLE);
		image_fit.setVisibility(View.GONE);	
		estilo = -4;
		// The bar height here is 8% of pix, the short side in portrait, matching the button height
		// below.
		int nuevo_margen = (pix2-(alto+(pix*8)/100))/2;
		LayoutParams params = new LayoutParams(ancho, alto);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		params.topMargin = nuevo_margen;
		layout_hv.setLayoutParams(params);
		LayoutParams params_hv = new LayoutParams(ancho, alto);
		ImageView image_hv = findViewById(R.id.im_hv);
		image_hv.setLayoutParams(params_hv);
		image_hv.setImageBitmap(original);
		params_hv = new LayoutParams(ancho, ancho);
		// Vertical centring of the initial square, (alto − ancho) / 2.
		params_hv.topMargin = (alto - ancho)/2;
		image_recorte.setLayoutParams(params_hv);
		croppedBitmap = Bitmap.createBitmap(original, 0, params_hv.topMargin, ancho, ancho);
		image_recorte.setImageBitmap(croppedBitmap);
		// CARGA LA MARCA PARA INDICAR QUE ÁREA SE COGERÁ DE LA FOTO
		Tamanos tama = new Tamanos();
		marco_blanco.setBackgroundResource(tama.size_degra(FormatoFoto.this));
		marco_blanco.setLayoutParams(params_hv);
		ImageView telon = findViewById(R.id.telonNegro);
		params = new LayoutParams(ancho, alto);
		telon.setLayoutParams(params);
		image_recorte.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				drag_v(ev, v);
				marco_blanco.setLayoutParams(v.getLayoutParams());
				return true;
			}
		});
		final Button bt_2 = findViewById(R.id.button2);
		bt_2.setTextSize(tama.size_fuente_formato(this));
		// The buttons are 28% of the screen width wide and 8% of it tall.
		params = new LayoutParams((pix*28)/100, (pix*8)/100);
		params.leftMargin=(pix*2)/100;
		final Button bt_1 = findViewById(R.id.button1);
		bt_1.setTextSize(tama.size_fuente_formato(this));
		bt_1.setEnabled(false);
		bt_2.setEnabled(true);
		bt_1.setLayoutParams(params);
		
		bt_1.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View arg0) {
 				estilo = -4;
 				image_fit.setVisibility(View.GONE);
 				layout_hv.setVisibility(View.VISIBLE);
 				bt_1.setEnabled(false);
 				bt_2.setEnabled(true);
 			}
 		});
		
		params = new LayoutParams((pix*28)/100, (pix*8)/100);
		params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		bt_2.setLayoutParams(params);
		bt_2.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View arg0) {
 				estilo = -3;
 				layout_hv.setVisibility(View.GONE);
 				// In fit mode the whole image is stretched into an ancho×ancho square.
 				LayoutParams params_fit = new LayoutParams(ancho, ancho);
 				params_fit.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
 				int nuevo_margen = (pix2-(ancho+(pix*8)/100))/2;
 				params_fit.topMargin = nuevo_margen;
 				image_fit.setLayoutParams(params_fit);
				image_fit.setAdjustViewBounds(true);
				image_fit.setScaleType(ScaleType.FIT_XY);
				image_fit.setImageBitmap(original);
				image_fit.setVisibility(View.VISIBLE);
 				bt_2.setEnabled(false);
 				bt_1.setEnabled(true);
 			}
 		});
		
		params = new LayoutParams((pix*28)/100, (pix*8)/100);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		params.rightMargin=(pix*2)/100;
		Button bt_3 = findViewById(R.id.button3);
		bt_3.setTextSize(tama.size_fuente_formato(this));
		bt_3.setLayoutParams(params);
		bt_3.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View arg0) {
 				cargarimagen_bitmap();
 			}
 		});

		// Orientation code 1 sizes the icons from pix.
		poner_juga("ic_menu_crop", bt_1,1);
		poner_juga("ic_menu_ajustar", bt_2,1);
		poner_juga("ic_cab_done_holo_dark", bt_3,1);
	}


	// PONE IMAGEN EN LOS BOTONES
	@SuppressLint("UseCompatLoadingForDrawables")
	private void poner_juga(String nombre, Button boton, int aux_orientacion){
		// aux_orientacion 1 is the portrait layout and uses pix; 2 is landscape and uses pix2. In
		// both cases the icon is 6% of the screen's short side, which the buttons are sized from.
		int tam = 0;
		if (aux_orientacion==1){tam=(pix*6)/100;} else{tam=(pix2*6)/100;}
            // The drawable is looked up by name at runtime in this package.
            Drawable img = ContextCompat.getDrawable(this, getResources().getIdentifier(nombre, "drawable", getPackageName()));
        // setCompoundDrawables uses the drawable's own bounds, so they must be set to the tam×tam
        // square first.
        if(img != null){
			img.setBounds(0, 0, tam,tam);
		}
		boton.setCompoundDrawables(img, null, null, null);	
	}
	
	
	
	// CREA EL BITMAP DE 600X600 Y GUARDA LA IMAGEN
	private void cargarimagen_bitmap(){
		// In fit mode the whole image becomes the crop, stretched to a square. The next step
		// rescales any square to 600×600, so the square's size here does not change the saved
		// result.
		if (estilo== -3) {
			croppedBitmap = original = Bitmap.createScaledBitmap(original, ancho, ancho, true);
		}
		int tamaño_guardar = 600; 
		// The crop is always saved at 600×600, whatever size was selected.
		croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, tamaño_guardar, tamaño_guardar, true);
		Cargar cargar = new Cargar(FormatoFoto.this);
		// Guarda la imagen
		SharedPreferences prefe = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		// The name comes from a persisted counter that starts at 1 and is not zero-padded:
		// img_001.smg, then img_002.smg, and the tenth is img_0010.smg. The counter is stored
		// before the image is written.
		int num = prefe.getInt("num_nombre", 1);
		String file_name = "img_00"+num+".smg";
		num+=1;
		prefe.edit().putInt("num_nombre", num).apply();
		// Cargar writes croppedBitmap under file_path with the chosen name.
		cargar.guardar(file_path, file_name, croppedBitmap);
		String file = file_path+"/"+file_name;
		String file_tmp = file_path+"/"+"tmp.smg";
		File fich_tmp = new File(file_tmp);
		// The temp decode copy is no longer needed once the square is saved.
		if (fich_tmp.exists()) fich_tmp.delete();
		// Passes the saved file's full path and valor_activity to Acciones.reset.
		Acciones.reset(FormatoFoto.this, file, 1, 0, valor_activity,0, 0);
	}  
	
	
	// FUNCION PARA CORTAR LA IMAGEN DE LA FOTO EN CUADRADO VERTICAL
	private void drag_v(MotionEvent event, View view) {
		// Touch handler for the portrait crop square. ancho_btn, 30% of screen width, is the
		// smallest allowed side. DOWN decides whether the gesture moves the box or resizes it from
		// one edge, and each MOVE clamps the square inside the ancho×alto image, recuts
		// croppedBitmap from original, and updates the view.
		int ancho_btn = (pix*30)/100;
		final float X = event.getRawX();
        final float Y = event.getRawY();
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

        case MotionEvent.ACTION_DOWN:
            // Absolute distances from the touch point to the right and bottom edges, used by the
            // right and bottom edge zones.
            margen_x = view.getWidth() - event.getX();
            if (margen_x < 0) margen_x = margen_x*-1;
            margen_y = view.getHeight() - event.getY();
            if (margen_y < 0) margen_y = margen_y*-1;
            // The view's position minus the raw touch point stays constant during a drag, so
            // adding it to the next raw point gives the new left/top without a jump.
            dX = view.getLeft() - event.getRawX();
            dY = view.getTop() - event.getRawY();
            cX = event.getX();
            cY = event.getY();
            // The box is split into eighths: the middle four eighths of the top band give 1, of
            // the right band 2, of the bottom band 3, and of the left band 4. For example, an
            // 800-pixel box gives tope 100, so (400,50) gives 1 and (750,400) gives 2. The centre
            // and the corners leave es_touch at the 0 set by the last UP, so those touches move
            // the box.
            tope = view.getWidth()/8;
            if (cX > tope*2 && cY < tope*2 && cX < tope*6) es_touch = 1;
            else if (cX > tope*6 && cY > tope*2 && cY < tope*6) es_touch = 2;
            else if (cX > tope*2 && cX < tope*6 && cY > tope*6) es_touch = 3;
            else if (cX < tope*2 && cY > tope*2 && cY < tope*6) es_touch = 4;
            break;
        
        case MotionEvent.ACTION_UP:
        	es_touch = 0;
            break;
        
        case MotionEvent.ACTION_POINTER_DOWN:
            break;
            
        case MotionEvent.ACTION_POINTER_UP:
            break;
            
        case MotionEvent.ACTION_MOVE:
        	// Moving keeps the size and clamps the top-left into [0, alto − height] × [0, ancho −
        	// width] before recutting.
        	if (es_touch == 0) {
	        	params.leftMargin = (int) (X + dX);
	        	params.topMargin = (int) (Y + dY);
	        	if (params.topMargin < 0) params.topMargin = 0;
	        	if((params.topMargin+view.getHeight()) > alto) params.topMargin= alto-view.getHeight();
	        	if (params.leftMargin < 0) params.leftMargin = 0;
	        	if((params.leftMargin+view.getWidth()) > ancho) params.leftMargin= ancho-view.getWidth();
	        	croppedBitmap = Bitmap.createBitmap(original, params.leftMargin, params.topMargin, params.width, params.height);
	        	((ImageView)view).setImageBitmap(croppedBitmap);
	        	view.setLayoutParams(params);
        	} else if (es_touch == 1) {
        		// xx is how far the finger has moved the top edge into the box. The square shrinks
        		// by 2·xx around its centre, so left and top each move by xx. For example, an 800
        		// box at (100,200) dragged 50 down becomes 700 at (150,250); a negative xx grows
        		// the box.
        		xx = (int) (Y + dY);
        		xx = xx - view.getTop();
        		// A step that would leave less than ancho_btn resets the size to ancho_btn and
        		// applies no offset.
        		if (view.getWidth() < xx+ancho_btn) {
        			xx=0;
        			params.height=ancho_btn;
        			params.width=ancho_btn;
        		}
        		params.leftMargin = params.leftMargin + xx;
        		params.height = params.height - (xx*2);
        		params.width = params.width - (xx*2);
        		// In portrait the square cannot be wider than the image.
        		if (params.width > ancho) {
        			params.width=ancho;
        			params.height=ancho;
        		}
        		view.setLayoutParams(params);
        		// Keeps the box horizontally inside the image. When clamping already pins it to an
        		// edge, xx is zeroed so the top margin is not shifted either.
        		if (params.leftMargin < 0) {
    			params.leftMargin = 0;
    			if (params.leftMargin+params.width >= ancho) xx = 0;
    			}
    			else {
	    			if((params.leftMargin+params.width) > ancho){
	    				params.leftMargin =  ancho-params.width;
	    				if (params.leftMargin <= 0) {
	    					params.leftMargin =  0;
	    					xx=0;
	    				}
	    			}
    			}
        		// The top moves by the same xx to keep the shrink centred, then is clamped to [0,
        		// alto − height].
        		params.topMargin = params.topMargin + xx;
        		if (params.topMargin < 0) params.topMargin = 0;
            	if((params.topMargin+params.height) > alto)params.topMargin =alto-params.height;
            	croppedBitmap = Bitmap.createBitmap(original, params.leftMargin, params.topMargin, params.width, params.height);
            	((ImageView)view).setImageBitmap(croppedBitmap);
                view.setLayoutParams(params);

			} else if (es_touch == 2) {
        		// xx is the distance from the finger, corrected by margen_x, to the box's right
        		// edge, with layout_hv's left as the image origin. Moving inward gives a positive
        		// value and shrinks the box; moving outward grows it. For example, a right edge at
        		// 900 with margen_x 50 and the finger at 820 gives xx = 30, so the side loses 60.
        		xx = (int) (X + margen_x);
        		xx = layout_hv.getLeft()+params.leftMargin+params.width-xx;
        		if (view.getWidth() < xx+ancho_btn) {
        			xx=0;
        			params.height=ancho_btn;
        			params.width=ancho_btn;
        		}
        		params.leftMargin = params.leftMargin + xx;
        		params.width = params.width - (xx*2);
        		params.height = params.height - (xx*2);
        		if (params.width > ancho) {
        			params.height=ancho;
        			params.width=ancho;
        		}
        		view.setLayoutParams(params);
        		if (params.leftMargin < 0) {
        			params.leftMargin = 0;
        			if((params.leftMargin+params.width) >= ancho){
	    				params.leftMargin =  ancho-params.width;
	    				xx=0;
        			}
        		}
        		else {
        			if((params.leftMargin+params.width) > ancho){
        				params.leftMargin =  ancho-params.width;
            			if (params.leftMargin<=0) {
            				params.leftMargin = 0;
            				xx=0;
            			}
        			}
        			
        		}
        		params.topMargin = params.topMargin + xx;
        		if (params.topMargin < 0) params.topMargin = 0;
            	if((params.topMargin+params.height) > alto) params.topMargin =alto-params.height;
            	croppedBitmap = Bitmap.createBitmap(original, params.leftMargin, params.topMargin, params.width, params.height);
            	((ImageView)view).setImageBitmap(croppedBitmap);
                view.setLayoutParams(params); 
			} else if (es_touch == 3) {
        		// Bottom-edge zone: the same measure as the right edge, using the top origin,
        		// margen_y and the box's bottom edge.
        		xx = (int) (Y + margen_y);
        		xx = layout_hv.getTop()+params.topMargin+params.height-xx;
        		if (view.getWidth() < xx+ancho_btn) {
        			xx=0;
        			params.height=ancho_btn;
        			params.width=ancho_btn;
        		}
        		params.leftMargin = params.leftMargin + xx;        		
        		params.width = params.width - (xx*2);
        		params.height = params.height - (xx*2);
        		if (params.width > ancho) {
        			params.width=ancho;
        			params.height=ancho;
        		}
        		view.setLayoutParams(params);
        		if (params.leftMargin < 0) {
        			params.leftMargin = 0;
        			if((params.leftMargin+params.width) >= ancho){
	    				params.leftMargin =  ancho-params.width;
	    				xx=0;
        			}
        		}
        		else {
        			if((params.leftMargin+params.width) > ancho){
        				params.leftMargin =  ancho-params.width;
            			if (params.leftMargin<=0) {
            				params.leftMargin = 0;
            				xx=0;
            			}
        			}
        		}
        		params.topMargin = params.topMargin + xx;
        		if (params.topMargin < 0) params.topMargin = 0;
            	if((params.topMargin+params.height) > alto) params.topMargin =alto-params.height;
            	croppedBitmap = Bitmap.createBitmap(original, params.leftMargin, params.topMargin, params.width, params.height);
            	((ImageView)view).setImageBitmap(croppedBitmap);
                view.setLayoutParams(params); 
            } else if (es_touch == 4) {
        		// Left-edge zone: like the top-edge zone, but measured horizontally from the
        		// view's left.
        		xx = (int) (X + dX);
        		xx = xx - view.getLeft();
        		if (view.getWidth() < xx+ancho_btn) {
        			xx=0;
        			params.height=ancho_btn;
        			params.width=ancho_btn;
        		}
        		params.leftMargin = params.leftMargin + xx;        		
        		params.height = params.height - (xx*2);
        		params.width = params.width - (xx*2);
        		if (params.width > ancho) {
        			params.width=ancho;
        			params.height=ancho;
        		}
        		view.setLayoutParams(params);
        		if (params.leftMargin < 0) {
        			params.leftMargin = 0;
        			if((params.leftMargin+params.width) >= ancho) xx=0;
        		}
        		else {
        			if((params.leftMargin+params.width) > ancho){
        				params.leftMargin =  ancho-params.width;
            			if (params.leftMargin<=0) {
            				params.leftMargin = 0;
            				xx=0;
            			}
        			}
        		}
        		params.topMargin = params.topMargin + xx;
        		if (params.topMargin < 0) params.topMargin = 0;
            	if((params.topMargin+params.height) > alto) params.topMargin =alto-params.height;
            	croppedBitmap = Bitmap.createBitmap(original, params.leftMargin, params.topMargin, params.width, params.height);
            	((ImageView)view).setImageBitmap(croppedBitmap);
                view.setLayoutParams(params); 
            }
            break;
        }
        	
	}
	
	
	// FUNCION PARA CORTAR LA FOTO EN CUADRADO HORIZONTAL
	private void drag_h(MotionEvent event, View view) {
		// Landscape counterpart of drag_v. The hit zones and move logic are the same, but the
		// square is capped at alto, resize clamping runs vertically first and then horizontally,
		// and the view params are applied before each recut.
		int ancho_btn = (pix*30)/100;
		final float X = event.getRawX();
        final float Y = event.getRawY();
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

        case MotionEvent.ACTION_DOWN:
            margen_x = view.getWidth() - event.getX();
            if (margen_x < 0) margen_x = margen_x*-1;
            margen_y = view.getHeight() - event.getY();
            if (margen_y < 0) margen_y = margen_y*-1;
            dX = view.getLeft() - event.getRawX();
            dY = view.getTop() - event.getRawY();
            cX = event.getX();
            cY = event.getY();
            tope = view.getWidth()/8;
            if (cX > tope*2 && cY < tope*2 && cX < tope*6) es_touch = 1;
            else if (cX > tope*6 && cY > tope*2 && cY < tope*6) es_touch = 2;
            else if (cX > tope*2 && cX < tope*6 && cY > tope*6) es_touch = 3;
            else if (cX < tope*2 && cY > tope*2 && cY < tope*6) es_touch = 4;
            break;
        
        case MotionEvent.ACTION_UP:
        	es_touch = 0;
            break;
        
        case MotionEvent.ACTION_POINTER_DOWN:
            break;
            
        case MotionEvent.ACTION_POINTER_UP:
            break;
            
        case MotionEvent.ACTION_MOVE:
        	// Translation is clamped to the image on both axes before the crop is cut.
        	if (es_touch == 0) {
	        	params.leftMargin = (int) (X + dX);
	        	params.topMargin = (int) (Y + dY);
	        	if (params.topMargin < 0) params.topMargin = 0;
	        	if((params.topMargin+params.height) > alto)params.topMargin =alto-params.height;
	        	if (params.leftMargin < 0) params.leftMargin = 0;
	        	if((params.leftMargin+params.width) > ancho)params.leftMargin =ancho-params.width;
	        	croppedBitmap = Bitmap.createBitmap(original, params.leftMargin, params.topMargin, params.width, params.height);
	        	((ImageView)view).setImageBitmap(croppedBitmap);
	        	view.setLayoutParams(params);
        	} else if (es_touch == 1) {
        		// Top-edge shrink: top and left move by xx while the side loses 2·xx, keeping the
        		// centre fixed.
        		xx = (int) (Y + dY);
        		xx = xx - view.getTop();
        		if (view.getWidth() < xx+ancho_btn) {
        			xx=0;
        			params.height=ancho_btn;
        			params.width=ancho_btn;
        		}
        		params.topMargin = params.topMargin + xx;
        		params.height = params.height - (xx*2);
        		params.width = params.width - (xx*2);
        		// In landscape the square cannot be taller than the image.
        		if (params.height > alto) {
        			params.height=alto;
        			params.width=alto;
        		}
        		view.setLayoutParams(params);
        		// Vertical clamping comes first here; xx is zeroed when the box is pinned, so the
        		// left margin is not shifted by it.
        		if (params.topMargin < 0) {
        			params.topMargin = 0;
        			if((params.topMargin+params.height) >= alto) xx=0;
        		}
        		else {
        			if((params.topMargin+params.height) > alto){
	    				params.topMargin =  alto-params.height;
	    				if (params.topMargin <= 0) {
	    					params.topMargin =  0;
	    					xx=0;
	    				}
        			}
        		}
        		// The same xx is applied horizontally, then clamped to [0, ancho − width].
        		params.leftMargin = params.leftMargin + xx;
        		if (params.leftMargin < 0) params.leftMargin = 0;
            	if((params.leftMargin+params.width) > ancho)params.leftMargin =ancho-params.width;
                view.setLayoutParams(params);
            	croppedBitmap = Bitmap.createBitmap(original, params.leftMargin, params.topMargin, params.width, params.height);
            	((ImageView)view).setImageBitmap(croppedBitmap);
			} else if (es_touch == 2) {
        		// Right-edge resize measured from layout_hv's left, as in drag_v, but the
        		// follow-up clamping runs vertically first.
        		xx = (int) (X + margen_x);
        		xx = layout_hv.getLeft()+params.leftMargin+params.width-xx;
        		if (view.getWidth() < xx+ancho_btn) {
        			xx=0;
        			params.height=ancho_btn;
        			params.width=ancho_btn;
        		}
        		params.topMargin = params.topMargin + xx;
        		params.width = params.width - (xx*2);
        		params.height = params.height - (xx*2);
        		if (params.height > alto) {
        			params.height=alto;
        			params.width=alto;
        		}
        		view.setLayoutParams(params);
        		if (params.topMargin < 0) {
        			params.topMargin = 0;
        			if((params.topMargin+params.height) >= alto){
	    				params.topMargin =  alto-params.height;
	    				xx=0;
        			}
        		}
        		else {
        			if((params.topMargin+params.height) > alto){
        				params.topMargin =  alto-params.height;
            			if (params.topMargin<=0) {
            				params.topMargin = 0;
            				xx=0;
            			}
        			}
        			
        		}
        		params.leftMargin = params.leftMargin + xx;
        		if (params.leftMargin < 0) params.leftMargin = 0;
            	if((params.leftMargin+params.width) > ancho) params.leftMargin =ancho-params.width;
                view.setLayoutParams(params); 
            	croppedBitmap = Bitmap.createBitmap(original, params.leftMargin, params.topMargin, params.width, params.height);
            	((ImageView)view).setImageBitmap(croppedBitmap);
			} else if (es_touch == 3) {
        		// Bottom-edge resize using margen_y and layout_hv's top.
        		xx = (int) (Y + margen_y);
        		xx = layout_hv.getTop()+params.topMargin+params.height-xx;
        		if (view.getWidth() < xx+ancho_btn) {
        			xx=0;
        			params.height=ancho_btn;
        			params.width=ancho_btn;
        		}
        		params.topMargin = params.topMargin + xx;        		
        		params.width = params.width - (xx*2);
        		params.height = params.height - (xx*2);
        		if (params.height > alto) {
        			params.height=alto;
        			params.width=alto;
        		}
        		view.setLayoutParams(params);
        		if (params.topMargin < 0) {
        			params.topMargin = 0;
        			if((params.topMargin+params.height) >= alto){
	    				params.topMargin = alto-params.height;
	    				xx=0;
        			}
        		}
        		else {
        			if((params.topMargin+params.height) > alto){
        				params.topMargin =  alto-params.height;
            			if (params.topMargin<=0) {
            				params.topMargin = 0;
            				xx=0;
            			}
        			}
        				
        			
        		}
        		params.leftMargin = params.leftMargin + xx;
        		if (params.leftMargin < 0) params.leftMargin = 0;
            	if((params.leftMargin+params.width) > ancho)params.leftMargin =ancho-params.width;
                view.setLayoutParams(params); 
            	croppedBitmap = Bitmap.createBitmap(original, params.leftMargin, params.topMargin, params.width, params.height);
            	((ImageView)view).setImageBitmap(croppedBitmap);
            } else if (es_touch == 4) {
        		// Left-edge resize from the view's left, then the same vertical and horizontal
        		// clamping.
        		xx = (int) (X + dX);
        		xx = xx - view.getLeft();
        		if (view.getWidth() < xx+ancho_btn) {
        			xx=0;
        			params.height=ancho_btn;
        			params.width=ancho_btn;
        		}
        		params.topMargin = params.topMargin + xx;        		
        		params.height = params.height - (xx*2);
        		params.width = params.width - (xx*2);
        		if (params.height > alto) {
        			params.height=alto;
        			params.width=alto;
        		}
        		view.setLayoutParams(params);
        		if (params.topMargin < 0) {
        			params.topMargin = 0;
        			if((params.topMargin+params.height) >= alto) xx=0;
        		}
        		else {
        			if((params.topMargin+params.height) > alto){
        				params.topMargin =  alto-params.height;
            			if (params.topMargin<=0) {
            				params.topMargin = 0;
            				xx=0;
            			}
        			}
        				
        		}
        		params.leftMargin = params.leftMargin + xx;
        		if (params.leftMargin < 0) params.leftMargin = 0;
            	if((params.leftMargin+params.width) > ancho)params.leftMargin =ancho-params.width;
                view.setLayoutParams(params); 
            	croppedBitmap = Bitmap.createBitmap(original, params.leftMargin, params.topMargin, params.width, params.height);
            	((ImageView)view).setImageBitmap(croppedBitmap);
            }
            break;
        }
	}
	
	
	/**
	 * Also reached from ventana_dialogo and a cancelled pick. It deletes any temp decode file and
	 * starts Seleccion when valor_activity is 1; otherwise it starts InicioSlider and passes
	 * valor_activity along. It finishes this activity instead of calling the default back
	 * handling.
	 */
	@Override
	public void onBackPressed() {
	    	File fich_tmp = new File(file_path+"/"+"tmp.smg");
			if (fich_tmp.exists()) fich_tmp.delete();
			Intent intent;
			if (valor_activity == 1) {
				intent = new Intent(this, Seleccion.class);
			}
			else {
				intent = new Intent(this, InicioSlider.class);
				intent.putExtra("valor_activity", valor_activity);
			}
		    finish();
			startActivity(intent);
	}


	/**
	 * After the default teardown, it detaches drawables from the whole layout tree and hints a
	 * garbage collection.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		unbindDrawables(findViewById(R.id.layoutFormato));
		System.gc();
	}


	/**
	 * Walks the tree depth-first, clearing each background's callback so it no longer refers to
	 * its view, then removes each group's children. removeAllViews is wrapped because some
	 * ViewGroup subclasses, such as AdapterView, throw on it.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			try {((ViewGroup) view).removeAllViews();} catch (Exception e){}
		}
	}


	/**
	 * Saves only the image source, not the crop position or mode, so after recreation the square
	 * starts centred in crop mode. onCreate reads these keys back, with aux_file_path restored
	 * into selectedImagePath.
	 */
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        if (selectedImageUri != null) savedInstanceState.putString("stringUri", selectedImageUri.toString());
        savedInstanceState.putString("aux_file_path", aux_file_path);
        savedInstanceState.putInt("es_uri", es_uri);
    }
}

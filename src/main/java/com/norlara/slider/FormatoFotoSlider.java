/*
 * Lets the user pick a picture, shows it scaled to the screen with a crop box locked to a 4:3 or
 * 3:4 shape, and saves the chosen area as a fixed-size bitmap. The picker result is mapped by
 * getPath to a file path when it can be. It is then decoded either from that path by decodeFile or
 * from a content descriptor by getBitmapFromUri, the fallback when the path cannot be read.
 * setHorizontal or setVertical shrinks the bitmap to fit the screen, and continuar builds the
 * landscape or portrait layout, whose touch handlers drag_h or drag_v keep croppedBitmap in step
 * with the crop view. The confirm button hands croppedBitmap, or in fit mode the whole image
 * stretched, to cargarimagen_bitmap, which writes it under a numbered name. Screen size, output
 * folder and resolved path sit in static fields so the static helpers can read and set them.
 */
package com.norlara.slider;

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
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.norlara.main_activity.Acciones;
import com.norlara.main_activity.Cargar;
import com.norlara.main_activity.Tamanos;
import com.norlara.paintingspuzzleuno.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * State is split between the decoded bitmap in original, the current cut in croppedBitmap, the
 * sizes ancho/alto and ancho_recorte/alto_recorte fixed when the layout is built, and touch fields
 * that only matter from an ACTION_DOWN to the following ACTION_UP.
 */
@SuppressWarnings("ALL")
public class FormatoFotoSlider extends Activity {
    /**
     * Passed to startActivityForResult by pickImage; onActivityResult reacts to the result code
     * alone, as the picker is the only activity started for a result here.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Content URI returned by the picker; saved across recreation and used by decodeFile as the
     * fallback source when reading the file path fails.
     */
    private Uri selectedImageUri;
    /**
     * Path resolved from the picked URI, or the temp file path set by
     * writeToTempImageAndGetPathUri; static so that static helper can assign it.
     */
    private static String selectedImagePath;
    /**
     * Last path handed to decodeFile; onSaveInstanceState stores it and onCreate restores it into
     * selectedImagePath.
     */
    private static String aux_file_path;
    /**
     * Screen width in pixels, taken in onCreate; together with pix2 it drives every size and
     * margin on this screen.
     */
    private static int pix;
    /**
     * Screen height in pixels; static so getImageUrlWithAuthority can use it for its sample size.
     * Because onCreate reads it again after each recreation, it follows the current orientation.
     */
    private static int pix2;
    /**
     * Folder under the app's external pictures directory that holds both the temporary copy and
     * the saved results.
     */
    private static String file_path;

    /**
     * layout_hv holds the full image, the dark backdrop and the crop view; image_fit replaces it
     * in fit mode; marco_blanco is the frame drawn over the crop.
     */
    private RelativeLayout layout_hv;
    private ImageView image_recorte,image_fit,marco_blanco;
    /**
     * estilo is -4 in crop mode and -3 in fit mode; es_uri is 1 when the bitmap came from a
     * content descriptor and 0 when it came from a file path; xx is the per-event resize step in
     * the drag handlers.
     */
    private int estilo,es_uri,xx;
    /**
     * Recorded at ACTION_DOWN: dX/dY are view origin minus raw touch position, margen_x/margen_y
     * the distance from the touch to the right and bottom edges, cX/cY the touch point inside the
     * view.
     */
    private float dX, dY,margen_x,margen_y,cX,cY;
    /**
     * ancho/alto are the scaled image size and bound every crop rectangle;
     * ancho_recorte/alto_recorte are the largest crop of the locked shape and cap any enlargement.
     */
    private int alto, ancho, alto_recorte,ancho_recorte;
    /**
     * One eighth of the crop view's width and height at ACTION_DOWN, splitting the view into an
     * 8x8 grid used to pick a resize handle.
     */
    private int tope_an = 0,tope_al=0;

    /**
     * 0 moves the crop box; 1 to 4 resize from the top, right, bottom or left edge. ACTION_UP puts
     * it back to 0, so a touch outside every handle zone moves the box.
     */
    private int es_touch;
    /**
     * original is the scaled source image; croppedBitmap is the region currently under the crop
     * view and is what gets saved in crop mode.
     */
    Bitmap original,croppedBitmap;

    /**
     * Screen metrics and the output folder are set before anything else because all later sizing
     * reads them. A recreated activity redecodes the saved source instead of opening the picker
     * again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formato_foto);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        pix= displayMetrics.widthPixels;
        pix2= displayMetrics.heightPixels;
        file_path= getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/ms-painting_sl";
        if (savedInstanceState != null) {
            String stringUri;

            es_uri = savedInstanceState.getInt("es_uri");

            stringUri = savedInstanceState.getString("stringUri", null);

            // The value saved under this key is the path last given to decodeFile.
            selectedImagePath=savedInstanceState.getString("aux_file_path");
            if (stringUri != null)
                selectedImageUri = Uri.parse(stringUri);

            // A URI source is decoded again from its descriptor. Otherwise the saved path is
            // tried, and decodeFile falls back to the URI if that fails. With no saved URI nothing
            // is decoded and the inflated layout stays as it is.
            if (es_uri==1) {
                getBitmapFromUri(selectedImageUri);
            } else if (selectedImageUri != null) {
                decodeFile(selectedImagePath);
            }
        } else {
            // First launch only: the rest of the flow continues in onActivityResult.
            pickImage();
        }
    }

    /**
     * Turns a picked URI into a filesystem path, or null when no branch resolves it. Document URIs
     * are split by provider, other content URIs go through the _data column or a temp copy, and
     * file URIs give their path directly. A null result makes onActivityResult decode from the URI
     * instead.
     */
    String getPath(final Context context, final Uri uri) {
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document id such as "primary:DCIM/a.jpg" splits into the volume name and the
                // relative path; only the primary volume is mapped, to the external storage root
                // plus "/DCIM/a.jpg".
                final String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }

            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                if (!TextUtils.isEmpty(id)) {
                    // Download ids with this prefix already carry the file path after it.
                    if (id.startsWith("raw:")) {
                        return id.replaceFirst("raw:", "");
                    }
                    try {
                        // Long.valueOf throws NumberFormatException for a non-numeric id; the
                        // catch below lets the method fall through to return null.
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                        return getDataColumn(context, contentUri,null, null);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                // Only image documents are looked up, by their numeric part in the MediaStore
                // images table; other media types end with null.
                if ("image".equals(type)) {
                    final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                    final String selection = "_id=?";
                    final String[] selectionArgs = new String[] {
                            split[1]
                    };
                    return getDataColumn(context, contentUri, selection, selectionArgs);
                }
            }
        }     else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // URIs from either Photos authority are decoded and copied to the temp file, and the
            // copy's path is returned.
            if (isGooglePhotosUri(uri)) {
                return getImageUrlWithAuthority(context, uri);
            }
            if (isnewGooglePhotosUri(uri)) {
                return getImageUrlWithAuthority(context, uri);
            }
            // Any other content URI is asked for its _data column, which may be absent and then
            // yields null.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
    /**
     * Returns the _data value of the first row, or null when the query returns no cursor or no
     * rows or throws. The cursor is closed in every case.
     */
    String getDataColumn(Context context, Uri uri, String selection,  String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {

            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {

                // getColumnIndexOrThrow throws when the provider has no such column; the catch
                // below turns that into a null result.
                final int index =    cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
    /**
     * These predicates compare only the URI authority, so a URI with a null authority matches none
     * of them.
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
    boolean isnewGooglePhotosUri(final Uri uri) {
        return "com.google.android.apps.photos.contentprovider".equals(uri.getAuthority());
    }

    /**
     * Decodes the image in two passes, bounds first and then pixels with a sample size, and writes
     * the result to the temp file. It returns that file's path, null when the URI has no authority
     * or cannot be opened, and an empty string when the pixel decode gives no bitmap, which
     * onActivityResult handles like a null path.
     */
    static String getImageUrlWithAuthority(Context context, Uri uri) {
        InputStream inputStream = null;
        String filePath = null;

        if (uri.getAuthority() != null) {
            try {
                inputStream = context.getContentResolver().openInputStream(uri); // context needed
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                int imageWidth = options.outWidth;
                int imageHeight = options.outHeight;

                // The longer side is divided by pix2 either way. Example: a 4000x3000 image with
                // pix2 = 2000 gives round(2.0) = 2, roughly halving each side. The decoder rounds
                // the value down to a power of two.
                if (imageWidth > imageHeight) {
                    options.inSampleSize =Math.round((float)imageWidth/(float)pix2);
                } else {
                    options.inSampleSize =Math.round((float)imageHeight/(float)pix2);
                }
                // An image whose longer side is well under pix2 rounds to 0, e.g. 800 / 2000 =
                // 0.4, so the value is raised to 1 and the image is decoded at full size.
                if (options.inSampleSize < 1) {
                    options.inSampleSize = 1;
                }

                options.inJustDecodeBounds = false;

                // The bounds pass consumed the stream, so it is closed and a fresh one is opened
                // for the pixel decode.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                inputStream = context.getContentResolver().openInputStream(uri);
                final Bitmap myBitmap = BitmapFactory.decodeStream(inputStream,null, options);
                filePath =     writeToTempImageAndGetPathUri( myBitmap).toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return filePath;
    }


    /**
     * Compresses the bitmap as JPEG at quality 80 into tmp.smg, overwriting any earlier copy, and
     * returns the path as a URI with no scheme. onBackPressed and cargarimagen_bitmap delete the
     * file. A null bitmap writes nothing and returns an empty URI.
     */
    static Uri writeToTempImageAndGetPathUri(Bitmap inImage) {
        if (inImage==null) {
            return Uri.parse("");
        }
        FileOutputStream outstream=null;

        File saveDir = new File(file_path);

        if (!saveDir.exists()) {saveDir.mkdirs();}

        File localFile=new File(saveDir,"tmp.smg");

        try {
            outstream = new FileOutputStream(localFile);
            inImage.compress(Bitmap.CompressFormat.JPEG, 80, outstream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (outstream != null) {
            try {
                outstream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (outstream != null) {
            try {
                outstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Side effect: the static path now points at the temp copy, whatever value getPath had put
        // there.
        selectedImagePath=file_path+"/tmp.smg";
        return Uri.parse(selectedImagePath);
    }

    /**
     * Opens any app that can return an openable image; the chosen URI arrives in onActivityResult.
     */
    void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Anything other than RESULT_OK, such as a cancelled picker, leaves through onBackPressed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            Uri uri = data.getData();
            // A missing URI, or one without an authority, cannot be resolved by any branch of
            // getPath, so a message is shown and the screen closes.
            if (uri == null || uri.getAuthority()==null) {
                ventana_dialogo((String) getResources().getText(R.string.sin_foto));
                return;
            }

            // Null or empty when getPath cannot resolve the URI; the check below then switches to
            // descriptor decoding.
            selectedImagePath = getPath(this, uri);

            // Kept for onSaveInstanceState and as decodeFile's fallback source.
            selectedImageUri = data.getData();


            if (selectedImagePath==null || selectedImagePath.equals("")) {
                getBitmapFromUri(uri);
            } else {
                decodeFile(selectedImagePath);
            }

        } else {
            onBackPressed();
        }
    }

    /**
     * Shows the message and leaves the screen; callers return straight after, as the activity is
     * finishing.
     */
    void ventana_dialogo(String texto) {
        Toast.makeText(this,texto, Toast.LENGTH_LONG).show();
        onBackPressed();
    }

    /**
     * Decodes the picture through a read-only descriptor in two passes, bounds then pixels, using
     * one descriptor for both. It also asks for the screen orientation that matches the picture's
     * shape. If that request recreates the activity, the URI and es_uri saved here let onCreate
     * repeat the decode.
     */
    void getBitmapFromUri(Uri uri) {


        if(uri == null) {
            ventana_dialogo((String) getResources().getText(R.string.sin_foto));
            return;
        }
        selectedImageUri=uri;
        // Recorded before decoding so a recreation triggered by the orientation request restores
        // through this method.
        es_uri=1;
        try {


            ParcelFileDescriptor parcelFileDescriptor =
                    getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = null;
            if (parcelFileDescriptor != null) {
                fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            }
            // Passed as the padding output of both decodes; its contents are not read afterwards.
            Rect unknownRect = new Rect(0,0,0,0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // decodeFileDescriptor leaves the descriptor's position unchanged, so the same
            // descriptor serves the pixel pass below without reopening.
            BitmapFactory.decodeFileDescriptor(fileDescriptor, unknownRect, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;



            // A wider image asks for landscape and any other shape, square included, asks for
            // portrait; the request is made only when the current orientation differs.
            if (imageWidth > imageHeight) {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                // Example: a 3000x2000 image with pix2 = 1280 gives 3000 / 1280 = 2.34, rounded to
                // 2.
                options.inSampleSize =Math.round((float)imageWidth/(float)pix2);
            } else {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                options.inSampleSize =Math.round((float)imageHeight/(float)pix2);
            }

            if (options.inSampleSize < 1) {
                options.inSampleSize = 1;
            }


            options.inJustDecodeBounds = false;
            original = BitmapFactory.decodeFileDescriptor(fileDescriptor, unknownRect, options);

            if (parcelFileDescriptor != null) {
                parcelFileDescriptor.close();
            }
            // An unreadable image shows the no-photo message and closes the screen.
            if (original==null) {
                ventana_dialogo((String) getResources().getText(R.string.sin_foto));
                return;
            }

            // The decoded shape chooses the scaling; a square image goes to setVertical.
            if (original.getWidth() > original.getHeight()) {
                setHorizontal();
            } else {
                setVertical();
            }

        } catch (IOException e) {
            ventana_dialogo((String) getResources().getText(R.string.sin_foto));
        }
    }

    /**
     * Same two-pass decode as getBitmapFromUri but from a file path, with a new FileInputStream
     * for each pass. It records the path and es_uri = 0 for onSaveInstanceState. Read errors are
     * only printed, and the null bitmap then sends the work to getBitmapFromUri.
     */
    void decodeFile(String filePath) {
        aux_file_path = filePath;

        es_uri=0;

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        try {
            FileInputStream stream=new FileInputStream(filePath);
            BitmapFactory.decodeStream(stream, null, o);
            stream.close();
            int imageWidth = o.outWidth;
            int imageHeight = o.outHeight;

            // Same orientation request and sample-size rule as in getBitmapFromUri, a square image
            // counting as portrait.
            if (imageWidth > imageHeight) {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                o.inSampleSize =Math.round((float)imageWidth/(float)pix2);
            } else {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                o.inSampleSize =Math.round((float)imageHeight/(float)pix2);
            }

            if (o.inSampleSize < 1) {
                o.inSampleSize = 1;
            }

            o.inJustDecodeBounds = false;
            stream=new FileInputStream(filePath);
            original  = BitmapFactory.decodeStream(stream,null, o);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A path that could not be read or decoded, for example one the app has no permission for,
        // is retried through the saved content URI.
        if (original==null) {
            getBitmapFromUri(selectedImageUri);
        } else {
            if (original.getWidth() > original.getHeight()) {
                setHorizontal();
            } else {
                setVertical();
            }
        }
    }
    /**
     * Scales a portrait or square bitmap to at most 96% of the screen width and under 90% of the
     * screen height. The height is first derived through an integer percent ratio, so the shape is
     * kept only to that precision. The loop then shrinks both sides by compounding factors of 99%,
     * 98% and so on until both limits hold.
     */
    private void setVertical() {

        int altura_final;
        int anchura_final;

        // Height per 100 width, truncated: a 3000x4000 image gives 133.
        altura_final = original.getHeight() * 100 / original.getWidth();
        anchura_final = (pix * 96) / 100;
        altura_final = (altura_final * anchura_final) / 100;

        // The first pass, i = 100, changes nothing, and the width still equals its limit, so at
        // least the 99% pass always runs. Example: pix = 1080, pix2 = 1920, image 3000x4000:
        // 1036x1377 becomes 1025x1363, which is under 1036 and under 1728, so the loop ends.
        for (int i = 100; anchura_final >= pix * 96 / 100 || altura_final >= pix2*90/100; --i) {

            anchura_final = anchura_final * i / 100;
            altura_final = altura_final * i / 100;
        }

        original = Bitmap.createScaledBitmap(original, anchura_final, altura_final, true);

        continuar();
    }
    /**
     * Landscape twin of setVertical: the same 96% width limit, but the height must drop under 88%
     * of the screen height, leaving room for the button row.
     */
    private void setHorizontal() {

        int altura_final;
        int anchura_final;

        altura_final = original.getHeight() * 100 / original.getWidth();
        anchura_final = (pix * 96) / 100;
        altura_final = (altura_final * anchura_final) / 100;

        // Example: pix = 1920, pix2 = 1080, image 4000x3000: the start is 1843x1382 and the height
        // limit 950; the compounding 99%, 98%, ... 91% passes end at 1154x865, the first size
        // under both limits.
        for (int i = 100; anchura_final >= pix * 96 / 100 || altura_final >= pix2 * 88 / 100; --i) {

            anchura_final = anchura_final * i / 100;
            altura_final = altura_final * i / 100;
        }

        original = Bitmap.createScaledBitmap(original, anchura_final, altura_final, true);

        continuar();
    }
    /**
     * Picks the layout by the scaled bitmap's shape; a square image gets the portrait layout.
     */
    private void continuar() {
        if (original.getWidth() > original.getHeight()) {
            crea_formato();
        } else {
            crea_formato_v();
        }
    }
    /**
     * Builds the landscape screen: full image in layout_hv, the largest 4:3 crop centred on top of
     * it with its frame, and three buttons for crop mode, fit mode and confirm. The crop view's
     * touch listener drives drag_h.
     */
    private void crea_formato() {

        image_recorte = findViewById(R.id.imageRecorte);
        marco_blanco = findViewById(R.id.marcoBlanco);

        layout_hv=findViewById(R.id.layout_hv);
        image_fit=findViewById(R.id.imageFit);
        layout_hv.setVisibility(View.VISIBLE);
        image_fit.setVisibility(View.GONE);

        ancho =original.getWidth();
        alto =original.getHeight();
        estilo=-4;
        ancho_recorte = (alto * 133) / 100;

        if (ancho_recorte >  ancho) {
            ancho_recorte =  ancho;
        }

        // Centres the image vertically in the height left after the button row of 8% of pix2.
        // Example: pix2 = 1080, alto = 865: (1080 - (865 + 86)) / 2 = 64.
        int margen_arriba = (pix2 - (alto + ((pix2 * 8) / 100))) / 2;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( ancho, alto);

        params.topMargin = margen_arriba;

        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        layout_hv.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(ancho, alto);

        ImageView imagen;
        imagen = findViewById(R.id.im_hv);
        imagen.setLayoutParams(params);
        imagen.setImageBitmap(original);

        // Starts with the full image height and lowers it one pixel at a time until the 4:3 width,
        // height * 133 / 100, fits the image width. Example: 1154x865 gives a width of 1150 at the
        // first try, so the crop is 1150x865.
        alto_recorte=alto;
        ancho_recorte = (alto_recorte * 133) / 100;

        while (ancho_recorte > ancho) {
            ancho_recorte = (--alto_recorte * 133) / 100;
        }

        params = new RelativeLayout.LayoutParams(ancho_recorte, alto_recorte);

        // Centres the crop horizontally: (1154 - 1150) / 2 = 2 in the example above.
        params.leftMargin = (ancho - ancho_recorte) / 2;

        image_recorte.setLayoutParams(params);

        // The initial cut matches the crop view's placement, from the top edge at that left
        // margin.
        croppedBitmap = Bitmap.createBitmap(original, params.leftMargin, 0, ancho_recorte, alto_recorte);

        image_recorte.setImageBitmap(croppedBitmap);
        Tamanos tamanos=new Tamanos();
        final int size_font=tamanos.size_fuente(this);
        // The frame gets the same params object as the crop view, and the touch listener copies
        // the crop view's params to it after every event so the frame keeps following.
        marco_blanco.setBackgroundResource(R.drawable.marco);
        marco_blanco.setLayoutParams(params);

        ImageView imagen_negro;
        imagen_negro=findViewById(R.id.telonNegro);
        // The dark backdrop covers the whole image area behind the crop view.
        imagen_negro.setLayoutParams(new RelativeLayout.LayoutParams(ancho, alto));

        image_recorte.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // drag_h changes the view's layout params in place and cuts a new croppedBitmap on
                // each move.
                drag_h(event, v);
                marco_blanco.setLayoutParams(v.getLayoutParams());
                return true;
            }

        });


        final Button bt_2=findViewById(R.id.button2);
        bt_2.setTextSize(size_font);
        // Buttons are 30% by 8% of the screen height: crop mode at the left, fit mode centred,
        // confirm at the right. Crop mode starts active, so its button starts disabled.
        params=new RelativeLayout.LayoutParams((pix2*30)/100,(pix2*8)/100);
        final Button bt_1 = findViewById(R.id.button1);
        bt_1.setTextSize(size_font);
        bt_1.setEnabled(false);
        bt_2.setEnabled(true);

        params.leftMargin=(pix*2)/100;
        bt_1.setLayoutParams(params);

        bt_1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Back to crop mode: croppedBitmap still holds the last cut made while dragging.
                estilo=-4;
                image_fit.setVisibility(View.GONE);
                layout_hv.setVisibility(View.VISIBLE);
                bt_1.setEnabled(false);
                bt_2.setEnabled(true);
            }
        });

        params=new RelativeLayout.LayoutParams((pix2*30)/100,(pix2*8)/100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bt_2.setLayoutParams(params);

        bt_2.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onClick(View v) {
                // Fit mode shows the whole image stretched by FIT_XY into a box as wide as the
                // largest crop and as tall as the image, so the user sees the distortion that
                // saving in this mode will apply.
                estilo=-3;
                layout_hv.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams( ancho_recorte,alto);
                params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                params1.topMargin = (pix2 - (alto + ((pix2 * 8) / 100))) / 2;

                image_fit.setLayoutParams(params1);
                image_fit.setAdjustViewBounds(true);
                image_fit.setScaleType(ImageView.ScaleType.FIT_XY);
                image_fit.setImageBitmap(original);
                image_fit.setVisibility(View.VISIBLE);
                bt_2.setEnabled(false);
                bt_1.setEnabled(true);


            }
        });






        params=new RelativeLayout.LayoutParams((pix2*30)/100,(pix2*8)/100);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.rightMargin=(pix*2)/100;
        final Button bt_3 = findViewById(R.id.button3);
        bt_3.setTextSize(size_font);
        bt_3.setLayoutParams(params);

        bt_3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Saves in landscape format, 800x600.
                cargarimagen_bitmap(1);
            }
        });


        // Mode 2 sizes the icons from the screen height, like the buttons above.
        poner_juga("ic_menu_crop",bt_1,2);

        poner_juga("ic_menu_ajustar",bt_2,2);

        poner_juga("ic_cab_done_holo_dark",bt_3,2);

    }

    /**
     * Builds the portrait screen like crea_formato, but with the largest 3:4 crop, drag_v as the
     * touch handler, a button row of 8% of the screen width and buttons 28% by 8% of that width.
     */
    private void crea_formato_v() {

        ancho=original.getWidth();
        alto=original.getHeight();

        image_recorte = findViewById(R.id.imageRecorte);
        marco_blanco = findViewById(R.id.marcoBlanco);

        layout_hv=findViewById(R.id.layout_hv);

        image_fit=findViewById(R.id.imageFit);
        layout_hv.setVisibility(View.VISIBLE);
        image_fit.setVisibility(View.GONE);

        estilo=-4;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ancho,alto);

        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // The button-row allowance here is 8% of the width, matching the portrait button height
        // set below.
        int margen_arriba = (pix2 - (alto + ((pix * 8) / 100))) / 2;

        params.topMargin=margen_arriba;
        layout_hv.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(ancho,alto);

        ImageView imagen;
        imagen=findViewById(R.id.im_hv);
        imagen.setLayoutParams(params);
        imagen.setImageBitmap(original);

        // Starts with the full width and lowers it one pixel at a time until the height, width *
        // 133 / 100, fits. Example: 1025x1363 gives 1025 * 133 / 100 = 1363 at the first try, so
        // the crop covers the whole image.
        ancho_recorte=ancho;
        alto_recorte = (ancho_recorte * 133) / 100;

        while (alto_recorte > alto) {
            alto_recorte = (--ancho_recorte * 133) / 100;
        }

        params = new RelativeLayout.LayoutParams(ancho_recorte, alto_recorte);

        params.leftMargin = (ancho - ancho_recorte) / 2;

        image_recorte.setLayoutParams(params);

        croppedBitmap = Bitmap.createBitmap(original, params.leftMargin, 0, ancho_recorte, alto_recorte);

        image_recorte.setImageBitmap(croppedBitmap);
        Tamanos tamanos=new Tamanos();
        final int size_font=tamanos.size_fuente(this);
        marco_blanco.setBackgroundResource(R.drawable.marco);
        marco_blanco.setLayoutParams(params);

        ImageView imagen_negro;
        imagen_negro=findViewById(R.id.telonNegro);
        imagen_negro.setLayoutParams(new RelativeLayout.LayoutParams(ancho, alto));

        image_recorte.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                drag_v(event, v);
                marco_blanco.setLayoutParams(v.getLayoutParams());
                return true;
            }
        });

        final Button bt_2=findViewById(R.id.button2);
        bt_2.setTextSize(size_font);
        params=new RelativeLayout.LayoutParams((pix*28)/100,(pix*8)/100);
        params.leftMargin=(pix*2)/100;
        final Button bt_1 = findViewById(R.id.button1);
        bt_1.setTextSize(size_font);
        bt_1.setEnabled(false);
        bt_2.setEnabled(true);
        bt_1.setLayoutParams(params);
        bt_1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                estilo=-4;
                image_fit.setVisibility(View.GONE);
                layout_hv.setVisibility(View.VISIBLE);
                bt_1.setEnabled(false);
                bt_2.setEnabled(true);
            }
        });



        params=new RelativeLayout.LayoutParams((pix*28)/100,(pix*8)/100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bt_2.setLayoutParams(params);
        bt_2.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onClick(View v) {
                estilo=-3;
                layout_hv.setVisibility(View.GONE);
                // The portrait fit view uses the largest crop size in both directions, and FIT_XY
                // stretches the whole image into it.
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ancho_recorte, alto_recorte);
                params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                params1.topMargin = (pix2 - (alto + ((pix * 8) / 100))) / 2;

                image_fit.setLayoutParams(params1);
                image_fit.setAdjustViewBounds(true);
                image_fit.setScaleType(ImageView.ScaleType.FIT_XY);
                image_fit.setImageBitmap(original);
                image_fit.setVisibility(View.VISIBLE);
                bt_2.setEnabled(false);
                bt_1.setEnabled(true);

            }
        });
        params=new RelativeLayout.LayoutParams((pix*28)/100,(pix*8)/100);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.rightMargin=(pix*2)/100;
        final Button bt_3 = findViewById(R.id.button3);
        bt_3.setTextSize(size_font);
        bt_3.setLayoutParams(params);

        bt_3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Saves in portrait format, 600x800.
                cargarimagen_bitmap(2);
            }
        });


        // Mode 1 sizes the icons from the screen width, matching this layout's buttons.
        poner_juga("ic_menu_crop",bt_1,1);

        poner_juga("ic_menu_ajustar",bt_2,1);

        poner_juga("ic_cab_done_holo_dark",bt_3,1);

    }
    /**
     * Loads a drawable by resource name and sizes it as a square of 6% of one screen dimension.
     * The dimension is pix when aux_orientacion is 1 and pix2 otherwise, the side the buttons are
     * sized from. An unknown name leaves the button without an icon.
     */
    private void poner_juga(String nombre_archivo,Button boton,int aux_orientacion) {

        int puntos_drawable=0;

        if (aux_orientacion==1) {
            puntos_drawable=(pix*6)/100;
        }
        else {
            puntos_drawable=(pix2*6)/100;
        }

        @SuppressLint("DiscouragedApi") Drawable img = ContextCompat.getDrawable(this,getResources().getIdentifier(nombre_archivo,"drawable",getPackageName()));

        if (img != null) {
            img.setBounds( 0, 0, puntos_drawable, puntos_drawable );
        }

        boton.setCompoundDrawables(img,null,null,null);
    }
    /**
     * Produces the final bitmap and stores it. In fit mode the whole displayed image is taken, at
     * its current size, in place of the crop. The result is then stretched to 800x600 for estilo2
     * = 1, otherwise to 600x800, so a crop of roughly 4:3 or 3:4 is only slightly distorted while
     * fit mode can stretch much more. The file is named from a persistent counter, the temp copy
     * is removed and Acciones.reset receives the saved path.
     */
    private void cargarimagen_bitmap(int estilo2) {
        int nombre;
        Cargar guardarmapa;
        String imgen;
        int ancho1= 800,alto1=600;



        if (estilo==-3) {
            original = Bitmap.createScaledBitmap(original, ancho, alto, true);
            croppedBitmap=original;
        }



        if (estilo2==1) {

            ancho1 = 800;
            alto1 = 600;
        } else {

            ancho1 = 600;
            alto1 = 800;
        }

        croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, ancho1, alto1, true);
        guardarmapa = new Cargar(this);

        SharedPreferences preferencia1 = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        nombre = preferencia1.getInt("num_nombre", 1);
        // Example: a stored counter of 12 gives img_0012.smg; before the first save the default 1
        // gives img_001.smg.
        imgen = "img_00" + nombre + ".smg";

        // The counter moves on before the save, so the next confirmation reads the next number.
        preferencia1.edit().putInt("num_nombre", nombre + 1).apply();

        guardarmapa.guardar(file_path, imgen, croppedBitmap);
        imgen = file_path + "/" + imgen;
        File temp=new File(file_path + "/tmp.smg");
        // The temp copy made for Photos URIs is no longer needed once the result is written.
        if (temp.exists()) {temp.delete();}

        Acciones.reset(this,imgen,1,0,3,0,0);

    }

    /**
     * Handles touches on the portrait crop view. ACTION_DOWN records offsets and picks a mode from
     * where the finger lands. Each ACTION_MOVE either moves the box within the image or resizes it
     * about its centre while keeping width = height * 75 / 100, and then cuts croppedBitmap from
     * original at the new rectangle.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void drag_v(MotionEvent event, View view) {

        int tope_ancho,tope_alto;

        // Smallest box allowed: a resize that would leave the width under tope_ancho snaps the box
        // to tope_ancho by tope_alto instead.
        tope_ancho=(pix*30)/100;
        tope_alto=(pix*40)/100;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                margen_x = view.getWidth() - event.getX();
                if (margen_x<0) {
                    margen_x=margen_x * -1;
                }
                margen_y = view.getHeight() - event.getY();
                if (margen_y<0) {
                    margen_y=margen_y * -1;
                }
                dX = view.getLeft() - event.getRawX();
                dY = view.getTop() - event.getRawY();
                cX = event.getX();
                cY = event.getY();
                tope_an=view.getWidth()/8;
                tope_al=view.getHeight()/8;

                // Handles sit in the middle half of each edge's outer quarter. Example: on an
                // 800x1000 view the eighths are 100 and 125, so a touch at (400, 100) is the top
                // handle. Touches in the centre or near a corner match none and keep es_touch at
                // 0, which moves the box.
                if (cX > tope_an *2 && cY < tope_al * 2 && cX < (tope_an*6)) {
                    es_touch = 1;// arr_c
                } else if (cX > tope_an*6 && cY > tope_al*2 && cY < tope_al*6) {
                    es_touch = 2;//der_c
                } else if (cX > (tope_an*2) && cX < tope_an*6 && cY > (tope_al*6)) {
                    es_touch = 3;//aba_c
                } else if (cX < (tope_an*2) && cY > tope_al*2 && cY < tope_al*6) {
                    es_touch = 4;//izq_c
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // Move mode: the new margins follow the finger by the offsets saved at
                // ACTION_DOWN, then are clamped so the box stays inside the ancho by alto image
                // before the cut.
                if (es_touch == 0) {
                    layoutParams.leftMargin = (int) (event.getRawX() + dX);
                    layoutParams.topMargin = (int) (event.getRawY() + dY);
                    if (layoutParams.topMargin < 0)
                        layoutParams.topMargin = 0;
                    if (layoutParams.topMargin + view.getHeight() > alto)
                        layoutParams.topMargin = alto - view.getHeight();
                    if (layoutParams.leftMargin < 0)
                        layoutParams.leftMargin = 0;
                    if (layoutParams.leftMargin + view.getWidth() > ancho)
                        layoutParams.leftMargin = ancho - view.getWidth();

                    croppedBitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, layoutParams.topMargin, layoutParams.width, layoutParams.height);
                    ((ImageView) view).setImageBitmap(croppedBitmap);
                    view.setLayoutParams(layoutParams);

                } else if (es_touch == 1) {

                    // Top handle: xx is how far the finger has pushed the top edge inward,
                    // negative when pulling outward. Margins move in by xx and the height shrinks
                    // by twice xx, so the box resizes about its centre. Example: height 1000 and
                    // xx = 20 give height 960, width 720.
                    xx = (int) (event.getRawY() + dY);
                    xx = xx - view.getTop();

                    if (view.getWidth() < xx + tope_ancho) {
                        xx = 0;
                        layoutParams.height = tope_alto;
                        layoutParams.width = tope_ancho;
                    }

                    layoutParams.leftMargin += xx;
                    layoutParams.topMargin += xx;
                    layoutParams.height -= (xx * 2);
                    layoutParams.width = (layoutParams.height * 75) / 100;
                    // Growth stops at the largest crop computed when the layout was built.
                    if (layoutParams.width > ancho_recorte || layoutParams.height > alto_recorte) {
                        layoutParams.height = alto_recorte;
                        layoutParams.width = ancho_recorte;
                    }
                    view.setLayoutParams(layoutParams);
                    // Shrinking or growing about the centre can push the box past an edge, so the
                    // margins are clamped again; the last setLayoutParams below applies the
                    // clamped values.
                    if (layoutParams.leftMargin < 0) {
                        layoutParams.leftMargin = 0;
                        if ((layoutParams.leftMargin + layoutParams.width) >= ancho) {
                            xx = 0;
                        }
                    } else if ((layoutParams.leftMargin + layoutParams.width) > ancho) {
                        layoutParams.leftMargin = ancho - layoutParams.width;
                        if (layoutParams.leftMargin <= 0) {
                            layoutParams.leftMargin = 0;
                            xx = 0;
                        }
                    }

                    if (layoutParams.topMargin < 0)
                        layoutParams.topMargin = 0;
                    if (layoutParams.topMargin + layoutParams.height > alto)
                        layoutParams.topMargin = alto - layoutParams.height;

                    croppedBitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, layoutParams.topMargin, layoutParams.width, layoutParams.height);
                    ((ImageView) view).setImageBitmap(croppedBitmap);
                    view.setLayoutParams(layoutParams);

                } else if (es_touch == 2) {
                    // Right handle: the finger position plus its grab distance from the right edge
                    // is where the right edge should be; xx is how far that lies inside the
                    // current right edge. The width leads here and the height follows as width *
                    // 133 / 100.
                    xx = (int) (event.getRawX() + margen_x);

                    xx = (layout_hv.getLeft() + layoutParams.leftMargin + layoutParams.width) - xx;

                    if (view.getWidth() < xx + tope_ancho) {
                        xx = 0;
                        layoutParams.height = tope_alto;
                        layoutParams.width = tope_ancho;
                    }

                    layoutParams.leftMargin += xx;
                    layoutParams.topMargin += xx;
                    layoutParams.width -= (xx * 2);
                    layoutParams.height = (layoutParams.width * 133) / 100;
                    if (layoutParams.width > ancho_recorte || layoutParams.height > alto_recorte) {
                        layoutParams.height = alto_recorte;
                        layoutParams.width = ancho_recorte;
                    }

                    view.setLayoutParams(layoutParams);
                    if (layoutParams.leftMargin < 0) {
                        layoutParams.leftMargin = 0;
                        if ((layoutParams.leftMargin + layoutParams.width) >= ancho) {
                            layoutParams.leftMargin = ancho - layoutParams.width;
                            xx = 0;
                        }
                    } else if ((layoutParams.leftMargin + layoutParams.width) > ancho) {
                        layoutParams.leftMargin = ancho - layoutParams.width;
                        if (layoutParams.leftMargin <= 0) {
                            layoutParams.leftMargin = 0;
                            xx = 0;
                        }
                    }

                    if (layoutParams.topMargin < 0)
                        layoutParams.topMargin = 0;
                    if (layoutParams.topMargin + layoutParams.height > alto)
                        layoutParams.topMargin = alto - layoutParams.height;

                    croppedBitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, layoutParams.topMargin, layoutParams.width, layoutParams.height);
                    ((ImageView) view).setImageBitmap(croppedBitmap);
                    view.setLayoutParams(layoutParams);
                } else if (es_touch == 3) {

                    // Bottom handle: same idea vertically, using the grab distance from the bottom
                    // edge; the height leads and the width follows at 75%.
                    xx = (int) (event.getRawY() + margen_y);

                    xx = (layout_hv.getTop() + layoutParams.topMargin + layoutParams.height) - xx;

                    if (view.getWidth() < xx + tope_ancho) {
                        xx = 0;
                        layoutParams.height = tope_alto;
                        layoutParams.width = tope_ancho;
                    }

                    layoutParams.leftMargin += xx;
                    layoutParams.topMargin += xx;
                    layoutParams.height -= (xx * 2);
                    layoutParams.width = (layoutParams.height * 75) / 100;
                    if (layoutParams.width > ancho_recorte || layoutParams.height > alto_recorte) {
                        layoutParams.height = alto_recorte;
                        layoutParams.width = ancho_recorte;
                    }

                    view.setLayoutParams(layoutParams);
                    if (layoutParams.leftMargin < 0) {
                        layoutParams.leftMargin = 0;
                        if ((layoutParams.leftMargin + layoutParams.width) >= ancho) {
                            layoutParams.leftMargin = ancho - layoutParams.width;
                            xx = 0;
                        }
                    } else if ((layoutParams.leftMargin + layoutParams.width) > ancho) {
                        layoutParams.leftMargin = ancho - layoutParams.width;
                        if (layoutParams.leftMargin <= 0) {
                            layoutParams.leftMargin = 0;
                            xx = 0;
                        }
                    }

                    if (layoutParams.topMargin < 0)
                        layoutParams.topMargin = 0;
                    if (layoutParams.topMargin + layoutParams.height > alto)
                        layoutParams.topMargin = alto - layoutParams.height;

                    croppedBitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, layoutParams.topMargin, layoutParams.width, layoutParams.height);
                    ((ImageView) view).setImageBitmap(croppedBitmap);
                    view.setLayoutParams(layoutParams);
                } else if (es_touch == 4) {

                    // Left handle: xx is the finger's horizontal shift relative to the view's left
                    // edge; the width leads and the height follows at 133%.
                    xx = (int) (event.getRawX() + dX);
                    xx = xx - view.getLeft();

                    if (view.getWidth() < xx + tope_ancho) {
                        xx = 0;
                        layoutParams.height = tope_alto;
                        layoutParams.width = tope_ancho;
                    }

                    layoutParams.leftMargin += xx;
                    layoutParams.topMargin += xx;
                    layoutParams.width -= (xx * 2);
                    layoutParams.height = (layoutParams.width * 133) / 100;
                    if (layoutParams.width > ancho_recorte || layoutParams.height > alto_recorte) {
                        layoutParams.height = alto_recorte;
                        layoutParams.width = ancho_recorte;
                    }
                    view.setLayoutParams(layoutParams);
                    if (layoutParams.leftMargin < 0) {
                        layoutParams.leftMargin = 0;
                        if ((layoutParams.leftMargin + layoutParams.width) >= ancho) {
                            xx = 0;
                        }
                    } else if ((layoutParams.leftMargin + layoutParams.width) > ancho) {
                        layoutParams.leftMargin = ancho - layoutParams.width;
                        if (layoutParams.leftMargin <= 0) {
                            layoutParams.leftMargin = 0;
                            xx = 0;
                        }
                    }

                    if (layoutParams.topMargin < 0)
                        layoutParams.topMargin = 0;
                    if (layoutParams.topMargin + layoutParams.height > alto)
                        layoutParams.topMargin = alto - layoutParams.height;

                    croppedBitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, layoutParams.topMargin, layoutParams.width, layoutParams.height);
                    ((ImageView) view).setImageBitmap(croppedBitmap);
                    view.setLayoutParams(layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Ends any resize, so the next touch that misses the handle zones moves the box.
                es_touch = 0;
                break;
        }

    }
    /**
     * Landscape twin of drag_v, with the same touch zones and move mode but the 4:3 shape, height
     * = width * 75 / 100. The minimum box is 40% by 30% of the screen height.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void drag_h(MotionEvent event, View view) {

        int tope_ancho,tope_alto;

        {
            tope_ancho=(pix2*40)/100;
            tope_alto=(pix2*30)/100;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                margen_x = view.getWidth() - event.getX();
                if (margen_x<0) {
                    margen_x=margen_x * -1;
                }
                margen_y = view.getHeight() - event.getY();
                if (margen_y<0) {
                    margen_y=margen_y * -1;
                }
                dX = view.getLeft() - event.getRawX();
                dY = view.getTop() - event.getRawY();
                cX = event.getX();
                cY = event.getY();
                tope_an=view.getWidth()/8;
                tope_al=view.getHeight()/8;

                if (cX > tope_an * 2 && cY< tope_al * 2 &&cX<(tope_an*6)) {
                    es_touch = 1;// arr_c
                } else if (cX > tope_an* 6 && cY>tope_al * 2 && cY<tope_al*6) {
                    es_touch = 2;//der_c
                } else if (cX > tope_an* 2 &&cX <tope_an*6&& cY>tope_al*6) {
                    es_touch = 3;//aba_c
                } else if (cX<tope_an*2&& cY>tope_al * 2 && cY<tope_al*6) {
                    es_touch = 4;//izq_c
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (es_touch == 0) {
                    layoutParams.leftMargin = (int) (event.getRawX() + dX);
                    layoutParams.topMargin = (int) (event.getRawY() + dY);
                    if (layoutParams.topMargin < 0)
                        layoutParams.topMargin = 0;
                    // Unlike drag_v this clamps with the params' own size, which equals the view
                    // size once the last layout pass has run.
                    if (layoutParams.topMargin + layoutParams.height > alto)
                        layoutParams.topMargin = alto - layoutParams.height;
                    if (layoutParams.leftMargin < 0)
                        layoutParams.leftMargin = 0;
                    if (layoutParams.leftMargin + layoutParams.width > ancho)
                        layoutParams.leftMargin = ancho - layoutParams.width;

                    croppedBitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, layoutParams.topMargin, layoutParams.width, layoutParams.height);
                    ((ImageView) view).setImageBitmap(croppedBitmap);
                    view.setLayoutParams(layoutParams);

                } else if (es_touch == 1) {

                    // Top handle: the box moves down by xx and the width shrinks by twice xx, with
                    // the height following at 75%. The vertical position is clamped first, and
                    // only then is the left margin shifted by xx and clamped, so the box stays
                    // horizontally centred unless it meets an edge.
                    xx = (int) (event.getRawY() + dY);
                    xx = xx - view.getTop();

                    if (view.getWidth() < xx + tope_ancho) {
                        xx = 0;
                        layoutParams.height = tope_alto;
                        layoutParams.width = tope_ancho;
                    }

                    layoutParams.topMargin += xx;
                    layoutParams.height -= (xx * 2);
                    layoutParams.width -= (xx * 2);
                    layoutParams.height = (layoutParams.width * 75) / 100;
                    if (layoutParams.width > ancho_recorte || layoutParams.height > alto_recorte) {
                        layoutParams.height = alto_recorte;
                        layoutParams.width = ancho_recorte;
                    }

                    view.setLayoutParams(layoutParams);
                    if (layoutParams.topMargin < 0) {
                        layoutParams.topMargin = 0;
                        if ((layoutParams.topMargin + layoutParams.height) >= alto) {
                            xx = 0;
                        }
                    } else if ((layoutParams.topMargin + layoutParams.height) > alto) {
                        layoutParams.topMargin = alto - layoutParams.height;
                        if (layoutParams.topMargin <= 0) {
                            layoutParams.topMargin = 0;
                            xx = 0;
                        }
                    }

                    layoutParams.leftMargin += xx;
                    if (layoutParams.leftMargin < 0)
                        layoutParams.leftMargin = 0;
                    if (layoutParams.leftMargin + layoutParams.width > ancho)
                        layoutParams.leftMargin = ancho - layoutParams.width;

                    croppedBitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, layoutParams.topMargin, layoutParams.width, layoutParams.height);
                    ((ImageView) view).setImageBitmap(croppedBitmap);
                    view.setLayoutParams(layoutParams);
                } else if (es_touch == 2) {

                    // Right handle: xx comes from the right edge as in drag_v; both margins move
                    // by xx, the width shrinks by twice xx and the height follows at 75%.
                    xx = (int) (event.getRawX() + margen_x);
                    xx = (layout_hv.getLeft() + layoutParams.leftMargin + layoutParams.width) - xx;

                    if (view.getWidth() < xx + tope_ancho) {
                        xx = 0;
                        layoutParams.height = tope_alto;
                        layoutParams.width = tope_ancho;
                    }

                    layoutParams.topMargin += xx;
                    layoutParams.leftMargin += xx;
                    layoutParams.width -= (xx * 2);
                    layoutParams.height = (layoutParams.width * 75) / 100;
                    if (layoutParams.width > ancho_recorte || layoutParams.height > alto_recorte) {
                        layoutParams.height = alto_recorte;
                        layoutParams.width = ancho_recorte;
                    }
                    view.setLayoutParams(layoutParams);
                    if (layoutParams.topMargin < 0) {
                        layoutParams.topMargin = 0;
                        if ((layoutParams.topMargin + layoutParams.height) >= alto) {
                            layoutParams.topMargin = alto - layoutParams.height;
                            xx = 0;
                        }
                    } else if ((layoutParams.topMargin + layoutParams.height) > alto) {
                        layoutParams.topMargin = alto - layoutParams.height;
                        if (layoutParams.topMargin <= 0) {
                            layoutParams.topMargin = 0;
                            xx = 0;
                        }
                    }
                    if (layoutParams.leftMargin < 0)
                        layoutParams.leftMargin = 0;
                    if (layoutParams.leftMargin + layoutParams.width > ancho)
                        layoutParams.leftMargin = ancho - layoutParams.width;

                    view.setLayoutParams(layoutParams);

                    croppedBitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, layoutParams.topMargin, layoutParams.width, layoutParams.height);
                    ((ImageView) view).setImageBitmap(croppedBitmap);
                    view.setLayoutParams(layoutParams);
                } else if (es_touch == 3) {

                    // Bottom handle: xx comes from the bottom edge, but the width still leads and
                    // the height follows at 75%, as for the right handle.
                    xx = (int) (event.getRawY() + margen_y);
                    xx = (layout_hv.getTop()+ layoutParams.topMargin + layoutParams.height) - xx;

                    if (view.getWidth() < xx + tope_ancho) {
                        xx = 0;
                        layoutParams.height = tope_alto;
                        layoutParams.width = tope_ancho;
                    }

                    layoutParams.topMargin += xx;
                    layoutParams.leftMargin += xx;
                    layoutParams.width -= (xx * 2);
                    layoutParams.height = (layoutParams.width * 75) / 100;
                    if (layoutParams.width > ancho_recorte || layoutParams.height > alto_recorte) {
                        layoutParams.height = alto_recorte;
                        layoutParams.width = ancho_recorte;
                    }
                    view.setLayoutParams(layoutParams);
                    if (layoutParams.topMargin < 0) {
                        layoutParams.topMargin = 0;
                        if ((layoutParams.topMargin + layoutParams.height) >= alto) {
                            layoutParams.topMargin = alto - layoutParams.height;
                            xx = 0;
                        }
                    } else if ((layoutParams.topMargin + layoutParams.height) > alto) {
                        layoutParams.topMargin = alto - layoutParams.height;
                        if (layoutParams.topMargin <= 0) {
                            layoutParams.topMargin = 0;
                            xx = 0;
                        }
                    }

                    if (layoutParams.leftMargin < 0)
                        layoutParams.leftMargin = 0;
                    if (layoutParams.leftMargin + layoutParams.width > ancho)
                        layoutParams.leftMargin = ancho - layoutParams.width;

                    croppedBitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, layoutParams.topMargin, layoutParams.width, layoutParams.height);
                    ((ImageView) view).setImageBitmap(croppedBitmap);
                    view.setLayoutParams(layoutParams);
                } else if (es_touch == 4) {

                    // Left handle: here the height leads, shrinking by twice xx, and the width
                    // follows as height * 133 / 100.
                    xx = (int) (event.getRawX() + dX);
                    xx = xx - view.getLeft();

                    if (view.getWidth() < xx + tope_ancho) {
                        xx = 0;
                        layoutParams.height = tope_alto;
                        layoutParams.width = tope_ancho;
                    }

                    layoutParams.topMargin += xx;
                    layoutParams.leftMargin += xx;
                    layoutParams.height -= (xx * 2);
                    layoutParams.width = (layoutParams.height * 133) / 100;
                    if (layoutParams.width > ancho_recorte || layoutParams.height > alto_recorte) {
                        layoutParams.height = alto_recorte;
                        layoutParams.width = ancho_recorte;
                    }

                    view.setLayoutParams(layoutParams);
                    if (layoutParams.topMargin < 0) {
                        layoutParams.topMargin = 0;
                        if ((layoutParams.topMargin + layoutParams.height) >= alto) {
                            xx = 0;
                        }
                    } else if ((layoutParams.topMargin + layoutParams.height) > alto) {
                        layoutParams.topMargin = alto - layoutParams.height;
                        if (layoutParams.topMargin <= 0) {
                            layoutParams.topMargin = 0;
                            xx = 0;
                        }
                    }
                    if (layoutParams.leftMargin < 0)
                        layoutParams.leftMargin = 0;
                    if (layoutParams.leftMargin + layoutParams.width > ancho)
                        layoutParams.leftMargin = ancho - layoutParams.width;

                    croppedBitmap = Bitmap.createBitmap(original, layoutParams.leftMargin, layoutParams.topMargin, layoutParams.width, layoutParams.height);
                    ((ImageView) view).setImageBitmap(croppedBitmap);
                    view.setLayoutParams(layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                es_touch = 0;
                break;
        }

    }

    /**
     * Shared exit for back, a cancelled picker and every error message: it removes the temp copy,
     * closes this screen and opens InicioSlider with valor_activity = 3.
     */
    @Override
    public void onBackPressed() {


        File temp=new File(file_path + "/tmp.smg");
        if (temp.exists()) {temp.delete();}

        Intent startNewActivityOpen = new Intent(this,InicioSlider.class);

        startNewActivityOpen.putExtra("valor_activity",3);

        finish();

        startActivity(startNewActivityOpen);
    }

    /**
     * Detaches the views under the root layout so their drawables can be released with the
     * activity, then asks for a garbage collection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbindDrawables(findViewById(R.id.layoutFormato));

        System.gc();
    }

    /**
     * Walks the tree depth first, clearing each background's callback and processing children
     * before their parent removes them. Errors from removeAllViews are ignored, since some
     * ViewGroup subclasses such as AdapterView throw on it.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            try {
                ((ViewGroup) view).removeAllViews();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Saves only what onCreate needs to decode the source again: the URI, the last file path and
     * which decoder was used. The crop position is not saved, so after recreation the crop starts
     * from its default place.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle state) {

        super.onSaveInstanceState(state);


        if (selectedImageUri != null) state.putString("stringUri", selectedImageUri.toString());

        state.putString("aux_file_path",aux_file_path);

        state.putInt("es_uri",es_uri);
    }

}

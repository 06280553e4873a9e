/*
 * Creates the app's two picture folders, ms-painting and ms-painting_sl, under its external
 * Pictures directory. When a folder is newly created, any files found in "ajpk-tmp" at the root of
 * external storage are copied into ms-painting and the preference "num_nombre" is set to 500.
 */
package com.norlara.main_activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class CrearDirectorio {
	void crear_directorio(Context context){
		File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)+"/ms-painting");

		// Copying happens only when mkdirs succeeds, so existing folders are never filled again;
		// creating both folders in one call copies the same files twice.
		if(!dir.exists()){
			if(dir.mkdirs()){
				copiar_directorio(context);
			}
		}

		File dir2 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)+"/ms-painting_sl");

		if(!dir2.exists()){
			if(dir2.mkdirs()){
				copiar_directorio(context);
			}
		}
	}
	private void copiar_directorio(Context context){
		String rutaSD = Environment.getExternalStorageDirectory().getAbsolutePath()+"/ajpk-tmp";
		File dir = new File(rutaSD);
		// Without the source folder nothing is copied and num_nombre stays unchanged.
		if(!dir.exists()){return;}

		String[] listaCarpeta =dir.list();

		if (listaCarpeta!= null) {
			for (String aFilel : listaCarpeta) {
				// Each entry goes to ms-painting, whichever of the two folders triggered the copy.
				File dest = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/ms-painting/" + aFilel);
				File src = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ajpk-tmp/" + aFilel);
				copyFile(src, dest);
			}

			SharedPreferences preferences = context.getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// Written whenever the listing succeeds, even when the folder is empty.
			editor.putInt("num_nombre", 500).apply();
		}
	}
	/**
	 * Copies in 1 KB chunks until read returns no more bytes; errors are printed and leave a
	 * partial or empty destination file.
	 */
	private void copyFile(File source, File dest) {
		FileInputStream sourceStream = null;
		FileOutputStream destStream =  null ;
		try {
			sourceStream = new FileInputStream(source);
			destStream = new FileOutputStream(dest);
			byte[] buffer = new byte[1024];
			int read;

			while ((read = sourceStream.read(buffer)) > 0)
			{
				destStream.write(buffer, 0, read);
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally {
			try {
				if (sourceStream != null) {
					sourceStream.close();
				}
				if (destStream != null) {
					destStream.close();
				}
			} catch (IOException e) {

				e.printStackTrace();

			}
		}
	}

}

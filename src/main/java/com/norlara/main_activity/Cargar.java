/*
 * Saves bitmaps as JPEG files and reads and writes scores, completed images and best times in the
 * SQLite database "DBPuntuacion" through UsuariosSQLiteHelper. Each database method opens its own
 * helper and writable database, runs its statements and closes the database before returning, so
 * no connection is shared between calls. Table names are built by appending an activity number to
 * a base name such as "Partidas" or "Niveles", and column or row keys by appending a number to a
 * prefix, so callers must pass numbers for which that table or column exists.
 */
package com.norlara.main_activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class Cargar {
	/**
	 * Used by the database methods that take no context of their own; setValores and getValores
	 * use their argument instead.
	 */
	private Context context;
	/**
	 * The same value is passed as the version to every helper this class creates.
	 */
	private int version_tabla = 2;//NO TOCAR!!!!;   solo tocar "UsuariosSQLiteHelper" con respaldo previo 

	public Cargar(Context context) {
		this.context = context;

		 
	}
 
	/**
	 * Creates the folder if needed, then writes the bitmap as a JPEG at quality 80.
	 */
	public void  guardar(String file_path,String nombre_imagen, Bitmap bitmap) {
		File dir = new File(file_path);
		if (!dir.exists())
			dir.mkdirs();

		File file = new File(dir, nombre_imagen);
		// An existing file with the same name is left untouched, so a second save under that name
		// is ignored.
		if (!file.exists()) {
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(file);

				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
				fOut.flush();
				fOut.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Reached when compression, flush or close throws; the stream is closed here so
				// the file handle is not left open.
				if (fOut != null) try { fOut.close(); } catch (Exception e2) { e2.printStackTrace(); }
			}
		}
	}

	/**
	 * Deletes the row with this id from the table for the activity, e.g. valor_activity 3 targets
	 * Partidas3.
	 */
	public void eliminar_registro(int rowid, int valor_activity) {
		UsuariosSQLiteHelper ajpk = new UsuariosSQLiteHelper(context, "DBPuntuacion", null, version_tabla);
		SQLiteDatabase db = ajpk.getWritableDatabase();
		String args[] = new String[]{ String.valueOf(rowid)} ;

		if (db != null) {
			db.delete("Partidas"+valor_activity,"id=?",args);
			db.close();
		}
	}

	public void sumar_hecho(String nombre_imagen, int valor_actividad) {
		UsuariosSQLiteHelper ajpk = new UsuariosSQLiteHelper(context, "DBPuntuacion", null, version_tabla);
		SQLiteDatabase db = ajpk.getWritableDatabase();

		if (db != null) {
			String nombre = "nombre"+valor_actividad;
			String[] campos = new String[] {nombre };
			String[] args = new String[] {nombre_imagen };
			// Looks for the image name in the activity's column of Hechos, e.g. valor_actividad 1
			// checks nombre1.
			Cursor cur = db.query("Hechos", campos, nombre + "=?", args,
					null, null, null);
			// Inserting only when no row matched keeps each image name at most once per column.
			if (cur.getCount() == 0) {
				ContentValues nuevoRegistro = new ContentValues();
				nuevoRegistro.put(nombre, nombre_imagen);
				db.insert("Hechos", null, nuevoRegistro);
			}

			cur.close();
			db.close();

		}
	}

	/**
	 * Records a finished game for style estilo in the Crono row "estilo_"+estilo, counting it in
	 * column hechos+valor and keeping the lowest time in crono+valor. Example: stored crono 50 and
	 * hechos 3 with tiempo 40 gives hechos 4 and crono 40, and the method returns 50. With no row
	 * it inserts hechos 1 and crono tiempo and returns 0.
	 */
	public int set_crono(int valor, int estilo, long tiempo) {
		UsuariosSQLiteHelper ajpk = new UsuariosSQLiteHelper(context, "DBPuntuacion", null, version_tabla);
		SQLiteDatabase db = ajpk.getWritableDatabase();
		int crono = 0;
		int hecho = 1;
		String columna = "hechos" + valor;
		String columnaCrono = "crono" + valor;

		String estilo_ = "estilo_" + estilo;

		if (db != null) {

			String[] campos = new String[]{columnaCrono, columna};
			String[] args = new String[]{estilo_};

			Cursor cur = db.query("Crono", campos, "nombre" + "=?", args,
					null, null, null);
			// If several rows share the name, the values of the last one are kept.
			if (cur.moveToFirst()) {
				//recogemos la información
				do {
					crono = cur.getInt(0);
					hecho = cur.getInt(1);

				} while (cur.moveToNext());
			}
			if(cur.getCount()>0) {
				ContentValues valores = new ContentValues();
				valores.put(columna, hecho + 1);
				String whereClause = "nombre" + "=?";
				String[] whereArgs = new String[]{estilo_};
				db.update("Crono", valores, whereClause, whereArgs);
				// A stored time of 0 counts as no time yet, so any tiempo replaces it.
				if (tiempo < crono ||crono == 0 ) {

					ContentValues valor_old = new ContentValues();
					valor_old.put(columnaCrono, tiempo);
					db.update("Crono", valor_old, "nombre" + "=?", args);
				}
			}else{
					// The values are joined into the SQL text; estilo_ and tiempo come from
					// numbers, and the inner SELECT yields one row of three values for the three
					// listed columns.
					db.execSQL("INSERT INTO  Crono(nombre," + columna + ","+ columnaCrono +") " +
									"SELECT * FROM (SELECT '" + estilo_ + "' ,1,'" + tiempo + "')");

				}

			cur.close();
			db.close();
		}

		// Returns the best time read before this call's update, not the newly stored one.
		return crono;
	}

	/**
	 * Stores toques and crono for level "nivel_"+num_celdas in table Niveles+aux_actividad, but
	 * only when the new time beats the stored one or none is stored yet (0).
	 */
	public void setValores(Context context, int num_celdas, long crono, int toques, int aux_actividad) {
		// The time is narrowed to int before comparing and storing; values above Integer.MAX_VALUE
		// wrap.
		int cronoInt = (int) crono;
		UsuariosSQLiteHelper ajpk = new UsuariosSQLiteHelper(context, "DBPuntuacion", null, version_tabla);
		SQLiteDatabase db = ajpk.getWritableDatabase();
		int old_crono = 0;
		String nivel = "nivel_" + num_celdas;

		if (db != null) {
			String[] campos = new String[]{"toques", "crono"};
			String[] args = new String[]{nivel};
			Cursor cur = db.query("Niveles" + aux_actividad, campos, "nivel" + "=?", args,
					null, null, null);
			if (cur.moveToFirst()) {
				//recogemos la información
				do {
					// Index 1 is "crono", the second column of the projection.
					old_crono = cur.getInt(1);
				}while (cur.moveToNext()) ;
			}
			if(cur.getCount() >0){
				if(cronoInt < old_crono || old_crono == 0){
					ContentValues nuevoRegistro = new ContentValues();
					nuevoRegistro.put("toques", toques);
					db.update("Niveles" + aux_actividad, nuevoRegistro, "nivel=?", new String[]{nivel});
					nuevoRegistro.put("crono", cronoInt);
					// The second update rewrites toques and also sets crono, because the
					// ContentValues from the first update is reused.
					db.update("Niveles" + aux_actividad, nuevoRegistro, "nivel=?", new String[]{nivel});
				}
			} else {
				// A new level row gets the given toques and time, whatever the time is.
				db.execSQL("INSERT INTO  Niveles" + aux_actividad + "(nivel,toques,crono)" +
						" SELECT * FROM (SELECT '" + nivel + "' ,'" + toques + "' ,'" + cronoInt + "')");
			}

			cur.close();
			db.close();
		}
	}

	/**
	 * Returns the third column of the row for level "nivel_"+num_celdas in Niveles+aux_actividad,
	 * or 0 when no row matches.
	 */
	public int getValores(int num_celdas, final Context context, int aux_actividad) {

		UsuariosSQLiteHelper ajpk = new UsuariosSQLiteHelper(context, "DBPuntuacion", null, version_tabla);
		SQLiteDatabase db = ajpk.getWritableDatabase();
		int mejor_crono = 0;

		String nivel = "nivel_" + num_celdas;

		if (db != null) {
			// An empty projection makes the query select every column, which is why the read below
			// uses index 2.
			String[] campos = new String[]{};

			String[] args = new String[]{nivel};
			Cursor cur = db.query("Niveles" + aux_actividad, campos, "nivel" + "=?", args,
					null, null, null);
			if (cur.moveToFirst()) {
				//recogemos la información
				do {
					mejor_crono = cur.getInt(2);
				}while (cur.moveToNext()) ;
			}

			cur.close();
			db.close();
		}
		return mejor_crono;
	}

	/**
	 * Deletes the picture file and every database row that refers to it.
	 */
	public void  eliminar_foto(String nombre_imagen, int valor_activity){
		UsuariosSQLiteHelper ajpk = new UsuariosSQLiteHelper(context, "DBPuntuacion",null,version_tabla);
		SQLiteDatabase db = ajpk.getWritableDatabase();

		String carpeta ="/ms-painting/";
		// Activity 3 keeps its pictures in a separate folder; every other value uses ms-painting.
		if(valor_activity == 3){
			carpeta = "/ms-painting_sl/";
		}
		String file_path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)+carpeta;

		File file_local = new File(file_path+ nombre_imagen);
		if(file_local.exists()){
			file_local.delete();
		}

		if(db != null){
			// The % on both sides makes LIKE match any name that contains nombre_imagen, not only
			// an exact match, in Partidas1, Partidas3, Partidas4 and the three Hechos columns.
			Object[] patron = new Object[]{"%" + nombre_imagen + "%"};
			db.execSQL("DELETE FROM Partidas1  "
					 + " WHERE  nombre"+ "   LIKE ?", patron);
			db.execSQL("DELETE FROM Partidas3  "
					+ " WHERE  nombre"+ "   LIKE ?", patron);
			db.execSQL("DELETE FROM Partidas4  "
					+ " WHERE  nombre"+ "   LIKE ?", patron);

			db.execSQL("DELETE FROM Hechos  "
					+ " WHERE   nombre1 "  + "   LIKE ?", patron);
			db.execSQL("DELETE FROM Hechos  "
					+ " WHERE   nombre3 "  + "   LIKE ?", patron);
			db.execSQL("DELETE FROM Hechos  "
					+ " WHERE   nombre4 "  + "   LIKE ?", patron);
			//cerramos la base de datos
			db.close();
		}
	}
}

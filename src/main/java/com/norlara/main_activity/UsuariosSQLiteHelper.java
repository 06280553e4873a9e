/*
 * Defines the app's SQLite schema: eight tables holding saved games, completion records, timing
 * records and levels. onCreate creates all eight. onUpgrade copies the saved games out of an older
 * Partidas table and drops Partidas and Hechos. It then recreates the games as Partidas1 and
 * creates Hechos, Niveles, Niveles3, Partidas3, Niveles4 and Partidas4.
 */
package com.norlara.main_activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class UsuariosSQLiteHelper extends SQLiteOpenHelper
{
//---------------(TABLA Partidas1)--------------------------------------------------------------------------------
    private String sqlCreate1 = "CREATE TABLE Partidas1 (id INTEGER PRIMARY KEY AUTOINCREMENT, piezas INTEGER, estilo INTEGER, ajuste INTEGER, ordenar INTEGER, "+
                                    "nombre TEXT, posicion_x TEXT, posicion_y TEXT, grupos INTEGER, pos_grupos TEXT, tiempo LONG, fecha TEXT, colocadas INTEGER)";

//---------------(TABLA Hechos)----------------
    private String sqlCreate2 = "CREATE TABLE Hechos (nombre1 TEXT,nombre3 TEXT,nombre4 TEXT)";

//---------------(TABLA Crono)----------------
    private String sqlCreate3 = "CREATE TABLE Crono  (nombre TEXT, crono16 INTEGER, crono36 INTEGER , crono64 INTEGER, crono100 INTEGER, crono144 INTEGER, crono196 INTEGER, crono256 INTEGER, "+
                                    "hechos16 INTEGER , hechos36 INTEGER, hechos64 INTEGER, hechos100 INTEGER, hechos144 INTEGER, hechos196 INTEGER, hechos256 INTEGER)";

//------------TABLA Niveles----------------------------
    private String sqlCreate4 = "CREATE TABLE Niveles (nivel TEXT, toques INTEGER, crono LONG)";
//-----------TABLA Niveles3--------------------------------------------
    private String sqlCreate5 = "CREATE TABLE Niveles3 (nivel TEXT, toques INTEGER, crono LONG)";
//---------------TABLA Partidas3-----------------------------------------------------------------------------------------------------------------------------------
    private String sqlCreate6 = "CREATE TABLE Partidas3 (id INTEGER PRIMARY KEY AUTOINCREMENT, piezas INTEGER, relieve INTEGER,"+
                                    " nombre TEXT, serie TEXT, tiempo LONG, fecha TEXT, colocadas INTEGER)";
//------------TABLA Niveles4----------------------------
    private String sqlCreate7 = "CREATE TABLE Niveles4 (nivel TEXT, toques INTEGER, crono LONG)";
//---------------TABLA Partidas4-----------------------------------------------------------------------------------------------------------------------------------
    private String sqlCreate8 = "CREATE TABLE Partidas4 (id INTEGER PRIMARY KEY AUTOINCREMENT, piezas INTEGER, relieve INTEGER,"+
            " nombre TEXT, serie TEXT, tiempo LONG, fecha TEXT, colocadas INTEGER)";

    /**
     * Name, cursor factory and version go straight to SQLiteOpenHelper, which calls onCreate or
     * onUpgrade on first open depending on the stored version.
     */
    public UsuariosSQLiteHelper(Context contexto, String nombre, SQLiteDatabase.CursorFactory factory, int version) {
        super(contexto, nombre, factory, version);
    }

    //--------------------CREO-------------------------------------------------------
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(sqlCreate1);
        db.execSQL(sqlCreate2);
        db.execSQL(sqlCreate3);
        db.execSQL(sqlCreate4);
        db.execSQL(sqlCreate5);
        db.execSQL(sqlCreate6);
        db.execSQL(sqlCreate7);
        db.execSQL(sqlCreate8);
    }
//----------------ACTUALIZO--------------------------------------------------------
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    //--------------------VUELCO PARTIDAS-------------------------------------------------------------------------------
        ArrayList<Integer> estilo=new ArrayList<>();
        // The rows are copied into parallel lists because Partidas is dropped before they are
        // written back.
        ArrayList<Integer> ajuste=new ArrayList<>();
        ArrayList<Integer> ordenar=new ArrayList<>();
        ArrayList<String> nombre=new ArrayList<>();
        ArrayList<String> posicion_x=new ArrayList<>();
        ArrayList<String> posicion_y=new ArrayList<>();
        ArrayList<Integer> grupos=new ArrayList<>();
        ArrayList<String> pos_grupos=new ArrayList<>();
        ArrayList<Long> tiempo=new ArrayList<>();

        // onUpgrade requires a Partidas table with these columns; it reads them in this order by
        // index.
        String sqlSelect = "SELECT estilo, ajuste, ordenar, nombre, posicion_x, posicion_y, grupos, pos_grupos, tiempo FROM Partidas";
        Cursor cursor = db.rawQuery(sqlSelect, null);
        if (cursor.moveToFirst())
        {
            do
            {
                estilo.add(cursor.getInt(0));
                ajuste.add(cursor.getInt(1));
                ordenar.add(cursor.getInt(2));
                nombre.add(cursor.getString(3));
                posicion_x.add(cursor.getString(4));
                posicion_y.add(cursor.getString(5));
                grupos.add(cursor.getInt(6));
                pos_grupos.add(cursor.getString(7));
                tiempo.add(cursor.getLong(8));
                //---------------------------
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Hechos is dropped and recreated empty, so its old rows are not carried over.
        String sqldrop1 = "DROP TABLE IF EXISTS Partidas";
        String sqldrop2= "DROP TABLE IF EXISTS Hechos";

        db.execSQL(sqldrop1);
        db.execSQL(sqldrop2);

        // Partidas1 must be created before the copied rows can be inserted.
        db.execSQL(sqlCreate1);
        //---------------------------------
        for(int x=0;x<nombre.size();x++)
        {
            int fin, id, inicio;
            String nombre1=nombre.get(x); //cojo el nombre
            // nivel ends up as the text after the second underscore, or after the first when there
            // is only one, and must parse as an integer.
            inicio=nombre1.indexOf("_"); //busco la primera barra
            nombre1=nombre1.substring(inicio+1); //me quedo con el resto

            inicio=nombre1.indexOf("_"); //busco primera barra del resto
            String nivel=nombre1.substring(inicio+1); //lo que queda es el número de piezas

            // fin strips the trailing underscore and piece count; for "abc_def_36", nivel = "36"
            // and fin = 10 - 3 = 7, giving "abc_def".
            fin=nombre.get(x).length()-(nivel.length()+1);
            nombre1=nombre.get(x).substring(0, fin); //busco mi nombre final
            //------------------------------------
            id=x+1;
            ContentValues valores = new ContentValues();
            valores.put("id", id);
            valores.put("piezas", Integer.valueOf(nivel));
            valores.put("estilo", estilo.get(x));
            valores.put("ajuste", ajuste.get(x));
            valores.put("ordenar", ordenar.get(x));
            valores.put("nombre", nombre1);
            valores.put("posicion_x", posicion_x.get(x));
            valores.put("posicion_y", posicion_y.get(x));
            valores.put("grupos", grupos.get(x));
            valores.put("pos_grupos", pos_grupos.get(x));
            valores.put("tiempo", tiempo.get(x));
            // Migrated rows have no date or placed count in the old table, so fixed values "--"
            // and 10 are stored.
            valores.put("fecha", "--");
            valores.put("colocadas", 10);
            db.insert("Partidas1", null, valores);
        }
        db.execSQL(sqlCreate2); //creo las demás tablas
        db.execSQL(sqlCreate4);
        db.execSQL(sqlCreate5);
        db.execSQL(sqlCreate6);
        db.execSQL(sqlCreate7);
        db.execSQL(sqlCreate8);
    }
}

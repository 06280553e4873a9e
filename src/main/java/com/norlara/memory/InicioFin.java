/*
 * Supplies the board data for a memory game and keeps per-level results in SQLite. The static
 * table methods take a level number, and for some of them valor_proporcion, plus a porcentaje
 * below 65 or from 65 up, and return a pair of cell total and column count. The other static
 * lookups return a fixed count or time per competitive level, and an out-of-range level gives an
 * empty array or 0. getMostrar turns each cell's code into the number shown, taking values from
 * marray. setValores writes a level's toques and time into the Niveles table of DBPuntuacion, and
 * getValores reads the time back using the same "nivel_N" key.
 */
package com.norlara.memory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norlara.main_activity.UsuariosSQLiteHelper;

import java.util.ArrayList;

/**
 * The six board-size tables and the two per-level lookups are static. getMostrar, setValores and
 * getValores need an instance made with the empty constructor.
 */
class InicioFin 
{
	InicioFin()
	{
		
	}
	//obtener los numeros a mostrar en cada celda del tablero.
	ArrayList<Integer> getMostrar(int total,ArrayList<Integer> sarray,ArrayList<Integer> marray,int suma_pareja)
	{
		// Every branch of the switch, default included, sets this, so the initial 0 never reaches
		// mostrar.
		int devolver=0;
		// Gets one entry per loop pass, so the result has exactly total entries, or none when
		// total is 0 or negative.
		ArrayList<Integer> mostrar=new ArrayList<Integer>();
		// Reads sarray.get(i) for every i below total, so sarray needs at least total entries.
		// Codes up to 125 need marray to hold at least 63 entries.
		for(int i=0;i<total;i++)
		{
			// The code is unboxed, so a null entry throws. A negative code falls to default: -1/2
			// truncates to 0 and reads marray.get(0), while -3/2 gives index -1 and throws.
			switch(sarray.get(i))
			{
				// Each even code 2k maps to marray.get(k) and the odd code 2k+1 to
				// marray.get(k)+suma_pareja, for k up to 29. Example: with marray.get(3)=5 and
				// suma_pareja=2, code 6 shows 5 and code 7 shows 7.
				case 0:devolver=marray.get(0);break;
				case 1:devolver=marray.get(0)+suma_pareja;break;
				case 2:devolver=marray.get(1);break;
				case 3:devolver=marray.get(1)+suma_pareja;break;
				case 4:devolver=marray.get(2);break;
				case 5:devolver=marray.get(2)+suma_pareja;break;
				case 6:devolver=marray.get(3);break;
				case 7:devolver=marray.get(3)+suma_pareja;break;
				case 8:devolver=marray.get(4);break;
				case 9:devolver=marray.get(4)+suma_pareja;break;
				case 10:devolver=marray.get(5);break;
				case 11:devolver=marray.get(5)+suma_pareja;break;
				case 12:devolver=marray.get(6);break;
				case 13:devolver=marray.get(6)+suma_pareja;break;
				case 14:devolver=marray.get(7);break;
				case 15:devolver=marray.get(7)+suma_pareja;break;
				case 16:devolver=marray.get(8);break;
				case 17:devolver=marray.get(8)+suma_pareja;break;
				case 18:devolver=marray.get(9);break;
				case 19:devolver=marray.get(9)+suma_pareja;break;
				case 20:devolver=marray.get(10);break;
				case 21:devolver=marray.get(10)+suma_pareja;break;
				case 22:devolver=marray.get(11);break;
				case 23:devolver=marray.get(11)+suma_pareja;break;
				case 24:devolver=marray.get(12);break;
				case 25:devolver=marray.get(12)+suma_pareja;break;
				case 26:devolver=marray.get(13);break;
				case 27:devolver=marray.get(13)+suma_pareja;break;
				case 28:devolver=marray.get(14);break;
				case 29:devolver=marray.get(14)+suma_pareja;break;
				case 30:devolver=marray.get(15);break;
				case 31:devolver=marray.get(15)+suma_pareja;break;
				case 32:devolver=marray.get(16);break;
				case 33:devolver=marray.get(16)+suma_pareja;break;
				case 34:devolver=marray.get(17);break;
				case 35:devolver=marray.get(17)+suma_pareja;break;
				case 36:devolver=marray.get(18);break;
				case 37:devolver=marray.get(18)+suma_pareja;break;
				case 38:devolver=marray.get(19);break;
				case 39:devolver=marray.get(19)+suma_pareja;break;
				case 40:devolver=marray.get(20);break;
				case 41:devolver=marray.get(20)+suma_pareja;break;
				case 42:devolver=marray.get(21);break;
				case 43:devolver=marray.get(21)+suma_pareja;break;
				case 44:devolver=marray.get(22);break;
				case 45:devolver=marray.get(22)+suma_pareja;break;
				case 46:devolver=marray.get(23);break;
				case 47:devolver=marray.get(23)+suma_pareja;break;
				case 48:devolver=marray.get(24);break;
				case 49:devolver=marray.get(24)+suma_pareja;break;
				case 50:devolver=marray.get(25);break;
				case 51:devolver=marray.get(25)+suma_pareja;break;
				case 52:devolver=marray.get(26);break;
				case 53:devolver=marray.get(26)+suma_pareja;break;
				case 54:devolver=marray.get(27);break;
				case 55:devolver=marray.get(27)+suma_pareja;break;
				case 56:devolver=marray.get(28);break;
				case 57:devolver=marray.get(28)+suma_pareja;break;
				case 58:devolver=marray.get(29);break;
				case 59:devolver=marray.get(29)+suma_pareja;break;
				case 60:devolver=marray.get(30);break;
				// From 60 on, both codes of a pair map to the same marray entry with no
				// suma_pareja added, so cells 60..109 show plain values. Example: marray.get(30)=7 gives 7 for
				// both code 60 and code 61.
				case 61:devolver=marray.get(30);break;
				case 62:devolver=marray.get(31);break;
				case 63:devolver=marray.get(31);break;
				case 64:devolver=marray.get(32);break;
				case 65:devolver=marray.get(32);break;
				case 66:devolver=marray.get(33);break;
				case 67:devolver=marray.get(33);break;
				case 68:devolver=marray.get(34);break;
				case 69:devolver=marray.get(34);break;
				case 70:devolver=marray.get(35);break;
				case 71:devolver=marray.get(35);break;
				case 72:devolver=marray.get(36);break;
				case 73:devolver=marray.get(36);break;
				case 74:devolver=marray.get(37);break;
				case 75:devolver=marray.get(37);break;
				case 76:devolver=marray.get(38);break;
				case 77:devolver=marray.get(38);break;
				case 78:devolver=marray.get(39);break;
				case 79:devolver=marray.get(39);break;
				case 80:devolver=marray.get(40);break;
				case 81:devolver=marray.get(40);break;
				case 82:devolver=marray.get(41);break;
				case 83:devolver=marray.get(41);break;
				case 84:devolver=marray.get(42);break;
				case 85:devolver=marray.get(42);break;
				case 86:devolver=marray.get(43);break;
				case 87:devolver=marray.get(43);break;
				case 88:devolver=marray.get(44);break;
				case 89:devolver=marray.get(44);break;
				case 90:devolver=marray.get(45);break;
				case 91:devolver=marray.get(45);break;
				case 92:devolver=marray.get(46);break;
				case 93:devolver=marray.get(46);break;
				case 94:devolver=marray.get(47);break;
				case 95:devolver=marray.get(47);break;
				case 96:devolver=marray.get(48);break;
				case 97:devolver=marray.get(48);break;
				case 98:devolver=marray.get(49);break;
				case 99:devolver=marray.get(49);break;
				case 100:devolver=marray.get(50);break;
				case 101:devolver=marray.get(50);break;
				case 102:devolver=marray.get(51);break;
				case 103:devolver=marray.get(51);break;
				case 104:devolver=marray.get(52);break;
				case 105:devolver=marray.get(52);break;
				case 106:devolver=marray.get(53);break;
				case 107:devolver=marray.get(53);break;
				case 108:devolver=marray.get(54);break;
				case 109:devolver=marray.get(54);break;
				// Codes 110..125 follow the rule of 60..109.
				default:devolver=marray.get(sarray.get(i)/2);break;
			}
		mostrar.add(devolver);
		}//fin del for i
		
		return mostrar;
	}
	//posicionar las imagenes disponibles en portrait dentro del tablero 
	static int[] getTopic_portrait(int nivel_desafio,int valor_proporcion,int porcentaje)
	{
		// Stays empty when nivel_desafio is outside 1..5, so a caller reading topic[0] then gets
		// an ArrayIndexOutOfBoundsException.
		int topic[]=new int[] {};
		
		// 129 selects the first table set; any other valor_proporcion selects the second. Each
		// result is {total cells, columns}.
		if(valor_proporcion==129)
		{
			// The test is strict: porcentaje 64 takes this branch and 65 the other. Each total
			// here splits into one more row than columns, e.g. 30 cells in 5 columns make 6 rows.
			if(porcentaje<65)
			{
				switch(nivel_desafio)
				{
					case 1:topic=new int[] {12,3};break;
					case 2:topic=new int[] {20,4};break;
					case 3:topic=new int[] {30,5};break;
					case 4:topic=new int[] {42,6};break;
					case 5:topic=new int[] {56,7};break;
				}
			}
			else
			{
				// Same totals as the branch above with one more column, so there is one row fewer
				// than columns: 30 cells in 6 columns make 5 rows.
				switch(nivel_desafio)
				{
					case 1:topic=new int[] {12,4};break;
					case 2:topic=new int[] {20,5};break;
					case 3:topic=new int[] {30,6};break;
					case 4:topic=new int[] {42,7};break;
					case 5:topic=new int[] {56,8};break;
				}
				
			}
		}
		else
		{
			// The totals differ from the 129 set, and levels 4 and 5 both come out as 10 rows (50
			// in 5 columns, 60 in 6).
			if(porcentaje<65)
			{
				switch(nivel_desafio)
				{
					case 1:topic= new int[] {18,3};break;
					case 2:topic= new int[] {28,4};break;
					case 3:topic= new int[] {40,5};break;
					case 4:topic= new int[] {50,5};break;
					case 5:topic= new int[] {60,6};break;
				}
				
			}
			else
			{
				// Level 5 gives {60,6} here as in the branch above, so porcentaje does not change
				// it.
				switch(nivel_desafio)
				{
					case 1:topic= new int[] {20,4};break;
					case 2:topic= new int[] {30,5};break;
					case 3:topic= new int[] {48,6};break;
					case 4:topic= new int[] {54,6};break;
					case 5:topic= new int[] {60,6};break;
				}
				
			}
		}
		return topic;
	}
	//posicionar las imagenes disponibles en landscape dentro del tablero 
	static int[] getTopic_landscape(int nivel_desafio,int valor_proporcion,int porcentaje)
	{
		// Empty for levels outside 1..5, as in the portrait version. Every landscape entry has
		// more columns than rows, e.g. {48,12} is 4 rows of 12.
		int topic[]=new int[] {};
		
		if(valor_proporcion==129)
		{
			if(porcentaje <65)
			{
				switch(nivel_desafio)
				{
					case 1:topic=new int[] {12,6};break;
					case 2:topic=new int[] {24,8};break;
					case 3:topic=new int[] {36,9};break;
					case 4:topic=new int[] {48,12};break;
					case 5:topic=new int[] {60,12};break;
				}
			}
			else
			{
				// Differs from the branch above only at level 4, with {50,10} instead of {48,12}.
				switch(nivel_desafio)
				{
					case 1:topic=new int[] {12,6};break;
					case 2:topic=new int[] {24,8};break;
					case 3:topic=new int[] {36,9};break;
					case 4:topic=new int[] {50,10};break;
					case 5:topic=new int[] {60,12};break;
				}
			}
		}
		else
		{
			if(porcentaje<65)
			{
				switch(nivel_desafio)
				{
					case 1:topic=new int[] {12,4};break;
					case 2:topic=new int[] {28,7};break;
					case 3:topic=new int[] {40,8};break;
					case 4:topic=new int[] {50,10};break;
					case 5:topic=new int[] {60,10};break;
				}
			}
			else
			{
				// Differs from the branch above at levels 2 and 4, with {30,6} and {54,9} instead
				// of {28,7} and {50,10}.
				switch(nivel_desafio)
				{
					case 1:topic=new int[] {12,4};break;
					case 2:topic=new int[] {30,6};break;
					case 3:topic=new int[] {40,8};break;
					case 4:topic=new int[] {54,9};break;
					case 5:topic=new int[] {60,10};break;
				}
			}
		}
		return topic;
	}
	//obtener el numero de celdas por nivel de los juegos no competitivos ,portrait
	static int[] getNivel_portrait(int nivel_desafio,int porcentaje)
	{
		// Ten levels instead of five, and any other nivel_desafio returns the empty array. Totals
		// rise with the level but rows need not: below 65, level 5 is 36 cells as 6 rows of 6,
		// while level 6 is 40 cells as 8 rows of 5.
		int nivel[]=new int[] {};
		if(porcentaje<65)
		{
			switch(nivel_desafio)
			{
				case 1:nivel=new int[] {12,3};break;
				case 2:nivel=new int[] {18,3};break;
				case 3:nivel=new int[] {20,4};break;
				case 4:nivel=new int[] {28,4};break;
				case 5:nivel=new int[] {36,6};break;
				case 6:nivel=new int[] {40,5};break;
				case 7:nivel=new int[] {56,7};break;
				case 8:nivel=new int[] {60,6};break;
				case 9:nivel=new int[] {72,8};break;
				case 10:nivel=new int[] {84,7};break;
			}
		}
		else
		{
			switch(nivel_desafio)
			{
				case 1:nivel=new int[] {12,4};break;
				case 2:nivel=new int[] {20,4};break;
				case 3:nivel=new int[] {24,6};break;
				case 4:nivel=new int[] {30,5};break;
				case 5:nivel=new int[] {48,8};break;
				case 6:nivel=new int[] {54,6};break;
				case 7:nivel=new int[] {72,9};break;
				case 8:nivel=new int[] {80,8};break;
				case 9:nivel=new int[] {90,10};break;
				case 10:nivel=new int[] {96,8};break;
			}
		}
		return nivel;
	}
	//obtener el numero de celdas por nivel de los juegos no competitivos ,landscape
	static int[] getNivel_landscape(int nivel_desafio,int porcentaje)
	{
		// Below 65, level 10 gives 126 cells in 14 columns (9 rows), the largest total any of
		// these tables returns.
		int nivel[]=new int[] {};
		if(porcentaje<65)
		{
			switch(nivel_desafio)
			{
				case 1:nivel=new int[] {12,6};break;
				case 2:nivel=new int[] {18,6};break;
				case 3:nivel=new int[] {30,10};break;
				case 4:nivel=new int[] {40,8};break;
				case 5:nivel=new int[] {48,12};break;
				case 6:nivel=new int[] {54,9};break;
				case 7:nivel=new int[] {70,14};break;
				case 8:nivel=new int[] {84,12};break;
				case 9:nivel=new int[] {96,16};break;
				case 10:nivel=new int[] {126,14};break;
			}
		}
		else
		{
			switch(nivel_desafio)
			{
				case 1:nivel=new int[] {12,6};break;
				case 2:nivel=new int[] {20,5};break;
				case 3:nivel=new int[] {36,9};break;
				case 4:nivel=new int[] {48,8};break;
				case 5:nivel=new int[] {50,10};break;
				case 6:nivel=new int[] {54,9};break;
				case 7:nivel=new int[] {60,12};break;
				case 8:nivel=new int[] {70,10};break;
				case 9:nivel=new int[] {84,14};break;
				case 10:nivel=new int[] {108,12};break;
			}
		}
		return nivel;
	}
	//obtener el numero de celdas por nivel del juego competitivo ,portrait
	static int[] getDesafio_portrait(int nivel_desafio,int porcentaje)
	{
		// Four competitive levels, the same ones for which getContador and get_tiempo return
		// non-zero values. Level 2 is {40,5} in both porcentaje branches.
		int nivel[]=new int[] {};
		if(porcentaje <65)
		{
			switch(nivel_desafio)
			{
				case 1:nivel=new int[] {20,4};break;
				case 2:nivel=new int[] {40,5};break;
				case 3:nivel=new int[] {72,8};break;
				case 4:nivel=new int[] {84,7};break;
			}
		}
		else
		{
			switch(nivel_desafio)
			{
				case 1:nivel=new int[] {20,5};break;
				case 2:nivel=new int[] {40,5};break;
				case 3:nivel=new int[] {72,9};break;
				case 4:nivel=new int[] {88,8};break;
			}
		}
		return nivel;
	}
	//obtener el numero de celdas por nivel del juego competitivo ,landscape
	static int[] getDesafio_landscape(int nivel_desafio,int porcentaje)
	{
		// Levels 1 and 2 are equal in both branches, and only 3 and 4 change with porcentaje.
		int nivel[]=new int[] {};
		if(porcentaje <65)
		{
			switch(nivel_desafio)
			{
				case 1:nivel=new int[] {24,8};break;
				case 2:nivel=new int[] {40,8};break;
				case 3:nivel=new int[] {70,14};break;
				case 4:nivel=new int[] {96,12};break;
			}
		}
		else
		{
			switch(nivel_desafio)
			{
				case 1:nivel=new int[] {24,8};break;
				case 2:nivel=new int[] {40,8};break;
				case 3:nivel=new int[] {78,13};break;
				case 4:nivel=new int[] {88,11};break;
			}
		}
		return nivel;
	}
	//escribir los valores del nivel superado
	void setValores(Context contexto,int nivel_actual,long ctiempo,int toques)
	{
		// A narrowing cast: a long beyond the int range wraps instead of failing, and the wrapped
		// value is what gets compared and stored.
		int tiempo=(int) ctiempo;
		// Opens DBPuntuacion at version 2 on each call, and getValores uses the same name and
		// version, so both reach the same Niveles table.
		UsuariosSQLiteHelper usdbh=new UsuariosSQLiteHelper(contexto,"DBPuntuacion",null,2);
		
		SQLiteDatabase bd= usdbh.getWritableDatabase();
		String aux="nivel_";
		// Builds the row key, e.g. nivel_actual 7 gives "nivel_7".
		String nivel_jugado=aux.concat(Integer.toString(nivel_actual));
		  if(bd !=null)
		  {
		    // Selects only toques and crono, so index 1 in the loop below is crono.
		    Cursor c=bd.query("Niveles", new String[]{"toques","crono"},"nivel=?",new String[] {nivel_jugado},null,null,null);
		    
		    int tiempo_comprobar=0;
		    // With several matching rows the loop leaves the last row's crono in tiempo_comprobar,
		    // and with none it stays 0.
		    if(c.moveToFirst())
		    {
		      //Recorrer el cursor hasta que no haya mas registros
		      do
		      {
		    	  tiempo_comprobar=c.getInt(1);
		      }while(c.moveToNext());
		    }
		    //comprobar si existe ya un registro
		    if(c.getCount() >0)
		    {//comprobar entre tiempos
		    	// Keeps the lower time. With 7000 stored, a tiempo of 5000 rewrites the row and
		    	// 9000 leaves it, and an equal time is not written. A stored 0 is always replaced.
		    	if((tiempo < tiempo_comprobar)|| tiempo_comprobar ==0)
		    	{
		    		ContentValues valores=new ContentValues();//clase necesaria para evitar problemas con las comillas
		    		valores.put("toques", toques);//metodo put de la clase ContentValues
		    		
		    		bd.update("Niveles", valores, "nivel=?", new String[] {nivel_jugado});//metodo update,update(String tabla,ContentValues valores,String WHERE,String []argumentos)
		    		
		    		// valores still holds toques, so this second update writes both toques and
		    		// crono.
		    		valores.put("crono", tiempo);//metodo put de la clase ContentValues

		    		bd.update("Niveles", valores, "nivel=?", new String[] {nivel_jugado});
		    	}
		    }
		    else
		    {//no hay registro
		    	// The inner SELECT yields one row of three quoted literals, inserted in the column
		    	// order nivel, toques, crono.
		    	bd.execSQL("INSERT INTO  "+"Niveles(nivel,toques,crono)"+" SELECT * FROM" +" (SELECT '"+nivel_jugado+"' ,'"+toques+"' ,'"+tiempo+"')");
		    }
		    // The cursor is closed before the database it reads from. When bd is null, neither was
		    // opened.
		    c.close();
		    bd.close();
		  }
	}
	//obtener el valor para comprobar el nivel superado
	int getValores(int nivel_actual,final Context contexto)
	{
		// Returned unchanged when no row matches or bd is null, so 0 covers both cases.
		int crono=0;
		UsuariosSQLiteHelper usdbh=new UsuariosSQLiteHelper(contexto,"DBPuntuacion",null,2);
		
		SQLiteDatabase bd= usdbh.getWritableDatabase();
		String aux="nivel_";
		String nivel_jugado=aux.concat(Integer.toString(nivel_actual));
		  if(bd !=null)
		  {
		    // An empty column array makes the query return all columns, so index 2 below is the
		    // table's third column rather than a named one.
		    Cursor c=bd.query("Niveles", new String[]{},"nivel=?",new String[] {nivel_jugado},null,null,null);
		    
		    
		    if(c.moveToFirst())
		    {
		      //Recorrer el cursor hasta que no haya mas registros
		      do
		      {
		    	  // As in setValores, when several rows match, the last one's value is returned.
		    	  crono=c.getInt(2);
		      }while(c.moveToNext());
		    }
		    c.close();
		    bd.close();
		  }
		
		return crono;
	}
	//obtener el numero de celdas por nivel competitivo
	static int getContador(int nivel_desafio)
	{
		// A fixed count for competitive levels 1..4, and any other level gives 0.
		switch(nivel_desafio)
		{
			case 1: return 8;
			case 2: return 10;
			case 3: return 14;
			case 4: return 18;
			default:return 0;
		}
	}
	//obtener el tiempo de visualizacion de los numeros de las celdas por nivel competitivo
	static int get_tiempo(int nivel_desafio)
	{
		// Rises with the level from 400 to 4000, and levels outside 1..4 give 0.
		switch(nivel_desafio)
		{
			case 1: return 400;
			case 2: return 1000;
			case 3: return 2000;
			case 4: return 4000;
			default:return 0;
		}
	}
	
}

/*
 * Holds the values for one list entry. Either a title, a central name, an icon style and a row id,
 * or a central name with copa and media values.
 */
package com.norlara.puzzle;

// Estructura Asociada al Objeto Titular
class Titular {
	private final String nombre_central;
	private String titulo;
	private final int icon_estilo;
	private int rowid;
	private int es_copa;
	private int es_media;
	
	
    /**
     * es_copa and es_media stay 0 here.
     */
    Titular(String titulo, String nombre_central,int icon_estilo, int rowid) { 
    	
        this.titulo = titulo;
        this.nombre_central = nombre_central;
        this.icon_estilo = icon_estilo;
        this.rowid = rowid;
        
      }
    
    // Constructor con copa y media
    Titular( String nombre_central, int copa ,int media) { 
    	
        
        // titulo stays null and rowid stays 0, and the icon style is always set to -2.
        this.nombre_central = nombre_central;
        es_copa = copa;
        es_media = media;
        icon_estilo = -2;
        
      }
    
    String getTitulo() { return titulo; }
    String getNombre_central() { return nombre_central; }
    int getIcon_estilo() { return icon_estilo; }
    int getRowid() { return rowid; }

    int getEs_copa(){ return es_copa; }

    int getEs_media(){ return es_media; }

}// fin Titular

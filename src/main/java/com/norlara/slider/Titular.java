package com.norlara.slider;

/**
 * Each constructor sets only its own fields; the others keep the int default 0 and a null titulo.
 */
class Titular {
	
	//Clase para crear listas
	private String titulo;
	private final String nombre_central;
	private int rowid;
	private int es_copa;
	private int es_media;
	
	Titular(String tit, String nombre_imagen, int aux_rowid){
		titulo=tit;
		nombre_central=nombre_imagen;
		rowid=aux_rowid;
	}
	
	/**
	 * Use for the cup and half-done flags; rowid stays 0 and titulo stays null.
	 */
	Titular(String nombre_imagen, int copa, int media){
		es_copa=copa;
		es_media=media;
		nombre_central=nombre_imagen;
	}
	
	
	String getTitulo() {
		return titulo;
	}
	
	String getNombre_central() {
		return nombre_central;
	}
	
	int getRowid() {
		return rowid;
	}
	

	int getEs_copa() {
		return es_copa;
	}	
	
	int getEs_media() {
		return es_media;
	}
	
}

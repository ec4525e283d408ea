/*
 * Holds one questionnaire row: its label text and whether it is checked. CuestionarioActivity
 * creates six rows, all unchecked, and sets each flag to whether that question's score in
 * valoresRespuestas is nonzero.
 */
package com.mivozo.bcx_braden;

/*---------------------------------------------------------------------------------*/
/*------------------------ Clase Pregunta -----------------------------------------*/
/*---------------------------------------------------------------------------------*/
public class Pregunta {
	private String Pregunta;
	private boolean estado;
	
	public Pregunta(String pregunta, boolean estado) {
		this.Pregunta = pregunta;
		this.estado = estado;
	}

	/*---------------------------------------------------------------------------------*/
	public String getPregunta() {
		return Pregunta;
	}
	/*---------------------------------------------------------------------------------*/
	public void setPregunta(String pregunta) {
		this.Pregunta = pregunta;
	}
	/*---------------------------------------------------------------------------------*/
	public boolean isChekeado() {
		return estado;
	}
	/*---------------------------------------------------------------------------------*/
	public void setChekeado(boolean chekeado) {
		this.estado = chekeado;
	}
	
}

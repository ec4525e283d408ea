/*
 * Binds a list of Pregunta objects to rows inflated from R.layout.item, showing each question's
 * text in a TextView and its checked state in a CheckBox. Recycled rows reuse the VistaItem held
 * in their tag, so findViewById runs only when a row is first inflated.
 */
package com.mivozo.bcx_braden;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

class AdaptadorPreguntas extends ArrayAdapter<Object> {
	Activity contexto;
	ArrayList Preguntas;


	public AdaptadorPreguntas(Activity context,ArrayList Preguntas) {
		super(context, R.layout.item, Preguntas);
		this.contexto = context;
		this.Preguntas = Preguntas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		VistaItem vistaitem;
		if (item == null){
			LayoutInflater inflater = contexto.getLayoutInflater();
			item = inflater.inflate(R.layout.item, null);
			vistaitem = new VistaItem();
			vistaitem.nombre = (TextView) item.findViewById(R.id.txtTexto);
			vistaitem.chkEstado = (CheckBox)item.findViewById(R.id.chkEstado);
			item.setTag(vistaitem);
		}
		else {
			vistaitem = (VistaItem) item.getTag();
		}

		// Elements are cast to Pregunta, so the list must hold only Pregunta instances. Both views
		// are set on every bind, so a recycled row never keeps the previous row's text or check
		// state.
		vistaitem.nombre.setText(((Pregunta) Preguntas.get(position)).getPregunta());
		vistaitem.chkEstado.setChecked(((Pregunta) Preguntas.get(position)).isChekeado());

		return item;
	}

	static class VistaItem {
		TextView nombre;
		CheckBox chkEstado;
	}
}

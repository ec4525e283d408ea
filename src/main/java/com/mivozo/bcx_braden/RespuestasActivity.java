/*
 * Shows the answer options for one questionnaire item and stores the chosen one. The item index
 * comes from the Posicion extra, and a switch picks the option labels and the title. Any score
 * already held in CuestionarioActivity.valoresRespuestas for that index is marked with a leading "
 * > ". Tapping an option writes position+1 into that static array and finishes, which hands
 * control back to CuestionarioActivity's onActivityResult.
 */
package com.mivozo.bcx_braden;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;

public class RespuestasActivity extends ListActivity {
	ListView lstLista;
	ArrayList<String> Respuestas = new ArrayList<String>();
	int indice;
	
	  @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_answer);

	        /*--- ActionBar ---*/
			ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
			actionBar.setTitle("Cuestionario");
			/*-------------------------------------*/
			
	        lstLista = (ListView) findViewById(android.R.id.list);
			Bundle extras = getIntent().getExtras();
			// Index 0–5, matching the row order in CuestionarioActivity; the launching intent must
			// carry it.
			indice = extras.getInt("Posicion");
			
			switch(indice){
			case 0:
				Respuestas.add("1.Completamente limitada");
				Respuestas.add("2.Muy limitada");
				Respuestas.add("3.Levemente limitada");
				Respuestas.add("4.No alterada");
				
				this.setTitle("Percepción");
				break;
			case 1:
				Respuestas.add("1.Constantemente húmeda");
				Respuestas.add("2.Muy húmeda");
				Respuestas.add("3.Ocasionalmente húmeda");
				Respuestas.add("4.Rara vez húmeda");
				
				this.setTitle("Humedad");
				break;
			case 2:
				Respuestas.add("1.En cama");
				Respuestas.add("2.En silla");
				Respuestas.add("3.Camina ocasionalmente");
				Respuestas.add("4.Camina con frecuencia");
				
				this.setTitle("Actividad");
				break;
			case 3:
				Respuestas.add("1.Completamente inmovil");
				Respuestas.add("2.Muy limitada");
				Respuestas.add("3.Ligeramente limitada");
				Respuestas.add("4.Sin limitaciones");
				
				this.setTitle("Movilidad");
				break;
			case 4:
				Respuestas.add("1.Muy pobre");
				Respuestas.add("2.Probablemente inadecuada");
				Respuestas.add("3.Adecuada");
				Respuestas.add("4.Excelente");
				
				this.setTitle("Nutrición");
				break;
			// This item offers only three options, so its score ranges over 1–3 while the other
			// items use 1–4.
			case 5:
				Respuestas.add("1.Es un problema");
				Respuestas.add("2.Es un problema potencial");
				Respuestas.add("3.Sin problema aparente");
				
				this.setTitle("Fricción y desliza.");
				break;
			}
			
			ArrayAdapter adaptador = new ArrayAdapter(this,R.layout.item_respuestas,Respuestas);
			lstLista.setAdapter(adaptador);
			
			// Converts the stored score to a list position: a score of 3 marks position 2, while 0
			// (unanswered) gives -1 and nothing is marked.
			int selection = CuestionarioActivity.valoresRespuestas[indice]-1;
			int valor = CuestionarioActivity.valoresRespuestas[indice];
			Log.i("Respuestas","Selection" + selection);
			Log.i("Respuestas","Valor" + valor);
			if(selection>=0){
				// The marker changes only the displayed text; the stored score still comes from
				// the tapped position, not from the label.
				Respuestas.set(selection," > "+Respuestas.get(selection));
				adaptador = new ArrayAdapter(this,R.layout.item_respuestas,Respuestas);
				lstLista.setAdapter(adaptador);
				Log.i("Respuesta","Valor del item " + selection + " seleccionado  =  " + valor);
			}
	        
	  }
	  
	  public void onListItemClick(ListView l, View v, int position, long id) {
	        super.onListItemClick(l, v, position, id);
	        
	        
	        
	        Log.i("INFO","Indice =  " + indice);
	        // Position 0 stores score 1, which keeps 0 free to mean unanswered; no result is set,
	        // because the caller reads the array directly.
	        CuestionarioActivity.valoresRespuestas[indice] = position+1;
	        
	        
	        finish();
	    }
}

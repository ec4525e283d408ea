/*
 * Runs a six-item Braden questionnaire as a list of questions whose chosen scores live in the
 * static valoresRespuestas array, which RespuestasActivity also reads and writes. Tapping a row
 * opens RespuestasActivity for that index, which writes the score; on return, onActivityResult
 * sums the array, ticks the answered rows and, once all six are nonzero, shows a risk band in a
 * dialog. Action bar entries recalculate, reset, open help or credits, or send the total to an
 * external ScaleLogger app by parsing it back out of the TOTAL label. onResume keeps a visit
 * counter in SharedPreferences that periodically shows download and rating prompts.
 */
package com.mivozo.bcx_braden;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ActionBar.Action;
import com.markupartist.android.widget.ActionBar.IntentAction;

import java.io.File;
import java.util.ArrayList;

public class CuestionarioActivity extends ListActivity {
	
	/**
	 * Row models for the adapter; index i matches valoresRespuestas[i] and the Posicion extra sent
	 * to RespuestasActivity, so the add order in onCreate fixes which answer list each row opens.
	 */
	ArrayList<Pregunta> Preguntas = new ArrayList<Pregunta>();
	ListView lstLista;
	/**
	 * Score per question, where 0 means unanswered and 1–4 is the chosen option; it is static so
	 * RespuestasActivity can write it directly, which also means it outlives any single instance
	 * of this activity.
	 */
	static int[] valoresRespuestas = new int[6];
	
	AdaptadorPreguntas adaptador;
	
	/**
	 * Request code for startActivityForResult; onActivityResult never checks it.
	 */
	private static final int SHOW_ITEM = 1;
	
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
		
        /*--- ActionBar ---*/
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("Cuestionario");

		
		actionBar.addAction(new ScaleLoggerAction());
		
		actionBar.addAction(new IntentAction(this, new Intent(this, AyudaActivity.class), R.drawable.ic_menu_help));
		
		actionBar.addAction(new IntentAction(this, new Intent(this, CreditsActivity.class), R.drawable.ic_menu_credits));
		
		actionBar.addAction(new CalcularAction());
		
		actionBar.addAction(new RebootAction());
		/*------------------------------------------*/
		
        final TextView lblTotal = (TextView) findViewById(R.id.lblTotal);
        lstLista = (ListView) findViewById(android.R.id.list);
        
        int resultado = 0;
        // Cleared on every create because the static array keeps values from an earlier instance;
        // without this, a recreated screen would show unticked rows while stale scores still
        // counted in the totals.
        for(int i=0 ; i<valoresRespuestas.length; i++){
        	valoresRespuestas[i]=0;
        }
        Log.i("INFO","valoresRespuesta.Length" + valoresRespuestas.length);
        
     	Preguntas.add(new Pregunta("Percepcion sensorial", false));
     	Preguntas.add(new Pregunta("Humedad", false));
     	Preguntas.add(new Pregunta("Actividad", false));
     	Preguntas.add(new Pregunta("Movilidad", false));
     	Preguntas.add(new Pregunta("Nutrición", false));
     	Preguntas.add(new Pregunta("Fricción y deslizamiento", false));
     	
     	// resultado is still 0 here, so the label starts as "TOTAL: 0", the format that
     	// ScaleLoggerAction later parses.
     	lblTotal.setText("TOTAL: " + resultado);

     	adaptador = new AdaptadorPreguntas(this,Preguntas);
     	lstLista.setAdapter(adaptador);
	    	
     	
	    			
		}
	
	@Override
	public void onResume(){
		super.onResume();
		
			/*--  Comprobación caso de aparecer cuadros de dialogo --*/
			SharedPreferences prefs= getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
			// Number of earlier visits, read before the increment at the end, so on the very first
			// resume it is 0 and both modulo checks below pass.
			int veces = prefs.getInt("ScaleLogger", 0);
			boolean valorar = prefs.getBoolean("valorar", false);
			
			// On every 40th value (0, 40, 80...) the ScaleLogger download is offered, but only
			// when that package's data directory is absent, which serves as the test for whether
			// the app is installed.
			if((veces % 40) == 0){
			      File file = new File("/data/data/com.mivozo.bcx_scale_logger");
			      if(!file.isDirectory()){
			    	  AlertDialog dialogo = crearDialogoDescarga(getString(R.string.masMivozo), getString(R.string.masMivozo_exp));
					dialogo.show();
			      }
			}
			// On every 107th value (0, 107, 214...) a rating is requested, until the rate button
			// has stored valorar=true.
			if(((veces % 107) == 0) && !valorar){
					AlertDialog dialogo = crearDialogoValorar(getString(R.string.valorar), getString(R.string.exp5));
					dialogo.show();
				
			}
			
			/*-- Incremento contador de veces que se ha accedido al Cuestionario --*/
			Editor editor = prefs.edit();
			editor.putInt("ScaleLogger", veces+1);
			editor.commit();	
	}
	
	/**
	 * Builds the rating prompt without showing it; the positive button stores valorar=true so
	 * onResume stops asking, then opens the store listing through a market: URI, while cancel
	 * stores nothing so the prompt returns at the next multiple of 107.
	 */
	public AlertDialog crearDialogoValorar(String titulo, String message){
		AlertDialog dialog = new AlertDialog.Builder(CuestionarioActivity.this).create();
		dialog.setTitle(titulo);
		dialog.setMessage(message);
		dialog.setButton(getString(R.string.valorar), new DialogInterface.OnClickListener() {
	   	      public void onClick(DialogInterface dialog, int which) {
	   	    	  //Si se selecciona "valorar" No volvemos a aparecer nunca más
	   	    	  	SharedPreferences prefs= getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
	   	    	  	Editor editor = prefs.edit();
	   	    	  	editor.putBoolean("valorar", true);
	   	    	  	editor.commit();	
	   	    	  //Va a google Play
			    	Intent intent = new Intent(Intent.ACTION_VIEW);
			       	 	intent.setData(Uri.parse("market://details?id=com.mivozo.bcx_braden_q")); //link de la descarga												
			       	 	startActivity(intent);
			      }
	   	   });
		dialog.setButton2(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
	   	      public void onClick(DialogInterface dialog, int which) {
	   	    	  //Si se selecciona "cancelar", volvemos a aparecer cuando corresponda
	   	      }
	   	   });
		
		
		return dialog;
	}
	
	/**
	 * Single-button dialog that only dismisses; used to show the risk result.
	 */
	public AlertDialog crearDialogo(String titulo, String message){
		AlertDialog dialog = new AlertDialog.Builder(CuestionarioActivity.this).create();
		dialog.setTitle(titulo);
		dialog.setMessage(message);
		dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
	   	      public void onClick(DialogInterface dialog, int which) {
	   	    	  
			       
			      }
	   	   });
		return dialog;
	}
	
	
	/**
	 * Same shape as crearDialogoValorar but stores nothing, so it can reappear on each qualifying
	 * visit; onResume shows it, and so does ScaleLoggerAction when its intent cannot be started.
	 */
	public AlertDialog crearDialogoDescarga(String titulo, String message){
		AlertDialog dialog = new AlertDialog.Builder(CuestionarioActivity.this).create();
		dialog.setTitle(titulo);
		dialog.setMessage(message);
		dialog.setButton(getString(R.string.descargar), new DialogInterface.OnClickListener() {
	   	      public void onClick(DialogInterface dialog, int which) {
	   	    	  //Va a google Play
	   	    	Intent intent = new Intent(Intent.ACTION_VIEW);
	   	       	 	intent.setData(Uri.parse("market://details?id=com.mivozo.bcx_scale_logger")); //link de la descarga								
	   	       	 	startActivity(intent);
			      }
	   	   });
		dialog.setButton2(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
	   	      public void onClick(DialogInterface dialog, int which) {
	   	    	  //Si se selecciona "cancelar", volvemos a aparecer cuando corresponda
	   	      }
	   	   });
		return dialog;
	}
	
	 protected void onListItemClick(ListView l, View v, int position, long id) {
		 super.onListItemClick(l, v, position, id);
		        
		 // position 0–5 becomes the question index that RespuestasActivity uses for both its
		 // option list and the array slot it writes.
		 Intent i = new Intent(this, RespuestasActivity.class);
		 Log.i("Cuestionario", "Has seleccionado el elemento de la posicion " + position);
		 i.putExtra("Posicion", position);
		 
		 startActivityForResult(i, SHOW_ITEM);
		 
	    }
	 
	 /**
	  * Runs on any return from RespuestasActivity, whatever the result code, because the answer
	  * travels through the static array rather than the result Intent. It sums all six scores and
	  * ticks each row with a nonzero score; only when every row is answered does it show the band:
	  * under 13 is high, 13–14 medium, 15 or more low. For example, scores 2,3,2,2,3,2 give 14,
	  * medium risk.
	  */
	 protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
		 super.onActivityResult(requestCode, resultCode, intent);
			int resultado = 0;
			boolean testCompleto = true;
			
			for(int i=0 ; i<valoresRespuestas.length; i++){
				resultado += (valoresRespuestas[i]);
				if (valoresRespuestas[i] != 0){
					Preguntas.get(i).setChekeado(true);
					adaptador.notifyDataSetChanged();
				}
				else{
					Preguntas.get(i).setChekeado(false);
					adaptador.notifyDataSetChanged();
					testCompleto = false;
				}
			}
			TextView lblTotal = (TextView) findViewById(R.id.lblTotal);
			lblTotal.setText("TOTAL: " + resultado);
			if(testCompleto){
				String evaluacion = "";
				if(resultado<13){
					evaluacion = "Riesgo ALTO (Menor de 13)";
				}
				else if((13==resultado)||(resultado==14)){
					evaluacion = "Riesgo MEDIO (Entre 13 y 14)";
				}
				else if (resultado>=15){
					evaluacion = "Riesgo  BAJO (Superior a 14)";
				}
				AlertDialog dialogo = crearDialogo("Resolución: " + resultado, evaluacion);
				dialogo.show();
			}
		}
	 
	 /**
	  * FLAG_ACTIVITY_CLEAR_TOP makes an existing instance in the task come forward with the
	  * activities above it finished, instead of stacking a new copy.
	  */
	 public static Intent createIntent(Context context) {
	        Intent i = new Intent(context, CuestionarioActivity.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        return i;
	    }
	 
	 
	 /*------------------------------------------------------*/
		/*----------------  Acciones ActionBar ---------------*/
		/*------------------------------------------------------*/
	 
	private class RebootAction implements Action {

		
	    /**
	     * Clears every score and unticks every row, then sets the label to match the zero total.
	     */
	    public void performAction(View view) {
	    	
	    	for(int i=0 ; i<valoresRespuestas.length; i++){
	        	valoresRespuestas[i] = 0;
	        	Preguntas.get(i).setChekeado(false);
				adaptador.notifyDataSetChanged();
	        }
	    	TextView lblTotal = (TextView) findViewById(R.id.lblTotal);
	    	lblTotal.setText("TOTAL: 0");
	    }

	    @Override
	    public int getDrawable() {
	        return R.drawable.ic_menu_reboot;
	    }
	}
	
	private class CalcularAction implements Action {

		
	    /**
	     * Uses the same banding as onActivityResult but adds only nonzero scores (the same total,
	     * since unanswered ones are 0), and shows a toast instead of the result when any question
	     * is unanswered.
	     */
	    public void performAction(View view) {
	    	int resultado = 0;
			boolean testCompleto = true;
			
			for(int i=0 ; i<valoresRespuestas.length; i++){
				if (valoresRespuestas[i] != 0){
					resultado += (valoresRespuestas[i]);
				}
				else{
					testCompleto = false;
				}
			}
			TextView lblTotal = (TextView) findViewById(R.id.lblTotal);
			lblTotal.setText("TOTAL: " + resultado);
			
			if(testCompleto){
				String evaluacion = "";
				if(resultado<13){
					evaluacion = "Riesgo ALTO (Menor de 13)";
				}
				else if((13==resultado)||(resultado==14)){
					evaluacion = "Riesgo MEDIO (Entre 13 y 14)";
				}
				else if (resultado>=15){
					evaluacion = "Riesgo  BAJO (Superior a 14)";
				}
				AlertDialog dialogo = crearDialogo("Resolución: " + resultado, evaluacion);
				dialogo.show();
			}
			else{
				Toast.makeText(CuestionarioActivity.this, "Debe seleccionar todos los parámetros para el calculo", Toast.LENGTH_SHORT).show();
			}
		
	    }

	    @Override
	    public int getDrawable() {
	        return R.drawable.ic_menu_calculator;
	    }
	}
	
	private class ScaleLoggerAction implements Action {

		
	    /**
	     * Sends "Braden" and the current total to whatever handles the custom action. The total is
	     * parsed from the label: in "TOTAL: 14" the ':' is at index 5, so the substring from 7 is
	     * "14". If no activity handles the action, startActivity throws ActivityNotFoundException,
	     * and the catch offers the download dialog instead.
	     */
	    public void performAction(View view) {
	    	try {
	    	Intent intent = new Intent();
	        intent.setAction("com.mivozo.bcx_scale_logger.ACCESO");
           
	        Bundle bnd=new Bundle();
            TextView lblTotal = (TextView) findViewById(R.id.lblTotal);
            bnd.putString("escala", "Braden"); 
            bnd.putInt("valor", Integer.parseInt((lblTotal.getText().toString().substring(lblTotal.getText().toString().indexOf(":")+2))));
            intent.putExtras(bnd);
	        startActivity(intent);
	    	}
	        catch (Exception e) {
	        		AlertDialog dialogo = crearDialogoDescarga(getString(R.string.masMivozo), getString(R.string.masMivozo_exp));
					dialogo.show();
	        }
		
	    }

	    @Override
	    public int getDrawable() {
	        return R.drawable.ic_launcher_scale_logger;
	    }
	}
}

/*
 * Shows a two-level help list of seven headings, one for app information and six for test
 * categories, each expanding to fixed labels. onCreate installs the nested adapter and registers
 * the activity itself as the child-click listener. onChildClick then reads the tapped label back
 * from that adapter and either opens ObjetivosActivity or builds an explanatory dialog through
 * crearDialogo and shows it. Group and child positions index straight into the adapter's arrays,
 * so the labels there and the branches in onChildClick must stay in step.
 */
package com.mivozo.bcx_braden;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;

public class AyudaActivity extends ExpandableListActivity {

	/**
	 * Kept as a field so onChildClick can look up the tapped child's label from the same data the
	 * list displays.
	 */
	ExpandableListAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		// The help layout must contain an ActionBar with id actionbar; otherwise findViewById
		// returns null and setTitle throws a NullPointerException.
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("Ayuda");

		// The activity is passed as the context that View.inflate uses in getChildView and
		// getGroupView.
		mAdapter = new MyExpandableListAdapter(this);
		setListAdapter(mAdapter);
		// ExpandableListActivity already implements OnChildClickListener, so passing this routes
		// every child tap to onChildClick below.
		getExpandableListView().setOnChildClickListener(this);
		getExpandableListView().setDividerHeight(1);

	}

	/**
	 * The two arrays are parallel with seven entries each; a heading added without a matching row
	 * in children makes getChildrenCount index past the end.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		// children[i] contains the children (String[]) for groups[i].
		private String[] groups = { "Información", "Test - Percepción sensorial", "Test - Humedad",
				"Test - Actividad", "Test - Movilidad", "Test - Nutrición",
		"Test - Fricción y deslizamiento" };
		/**
		 * Row lengths differ: the information group has 2 labels, the last group has 3 and the
		 * other five have 4 each.
		 */
		private String[][] children = {
				{ "Finalidad y objetivos", "Manejo de la aplicación" },
				{ "Completamente limitada", "Muy limitada", "Levemente limitada",
					"No alterada" },
					{ "Constantemente húmeda", "Muy húmeda", "Ocasionalmente húmeda",
						"Rara vez húmeda" },
						{ "En cama", "En silla", "Camina ocasionalmente",
							"Camina con frecuencia" },
							{ "Completamente inmóvil", "Muy limitada", "Ligeramente limitada",
								"Sin limitaciones" },
								{ "Muy pobre", "Probablemente inadecuada", "Adecuada", "Excelente" },
								{ "Es un problema", "Es un problema potencial",
							"Sin problema aparente" }, };

								public MyExpandableListAdapter(Context context) {
									this.context = context;
								}

								private Context context;

								/**
								 * Positions are used as raw array indexes, so an out-of-range pair
								 * throws ArrayIndexOutOfBoundsException.
								 */
								public Object getChild(int groupPosition, int childPosition) {
									return children[groupPosition][childPosition];
								}

								/**
								 * Child ids are only the child position, so they are unique just
								 * within one group; both "Muy limitada" entries, in groups 1 and
								 * 4, get id 1.
								 */
								public long getChildId(int groupPosition, int childPosition) {
									return childPosition;
								}

								public int getChildrenCount(int groupPosition) {
									return children[groupPosition].length;
								}

								public View getChildView(int groupPosition,
										int childPosition, boolean isLastChild, View convertView,
										ViewGroup parent) {
									// The TextView found in child_layout is the view returned for
									// the row; the params set below make it span the list width
									// and size its height to the text.
									View v = View.inflate(context, R.layout.child_layout, null);
									TextView tv = (TextView) v.findViewById(R.id.tvChild);
									tv.setText(getChild(groupPosition, childPosition).toString());
									AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT);  
									tv.setLayoutParams(lp); 
									return tv;
								}

								public Object getGroup(int groupPosition) {
									return groups[groupPosition];
								}

								/**
								 * Seven, the length of groups; getChildrenCount and getGroup must
								 * accept every index below this.
								 */
								public int getGroupCount() {
									return groups.length;
								}

								public long getGroupId(int groupPosition) {
									return groupPosition;
								}

								public View getGroupView(int groupPosition, boolean isExpanded,
										View convertView, ViewGroup parent) {
									// Same steps as getChildView, using group_layout and its
									// tvGroup TextView for the heading row.
									View v = View.inflate(context, R.layout.group_layout, null);
									TextView tv = (TextView) v.findViewById(R.id.tvGroup);
									tv.setText(getGroup(groupPosition).toString());
									AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT);  
									tv.setLayoutParams(lp);
									return tv;
								}

								/**
								 * Every child is selectable, which lets taps on any label reach
								 * onChildClick.
								 */
								public boolean isChildSelectable(int groupPosition, int childPosition) {
									return true;
								}

								/**
								 * Stable ids hold because both arrays are fixed when the adapter
								 * is created and never modified.
								 */
								public boolean hasStableIds() {
									return true;
								}
	}

	/**
	 * Compares the tapped label with each literal in turn; the first information entry opens
	 * ObjetivosActivity and every other branch builds a dialog and shows it.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The label comes from the adapter rather than from the clicked view, so the adapter's
		// arrays are the source of the strings compared below.
		String selected = mAdapter.getChild(groupPosition, childPosition).toString();
		// Assigned only in the dialog branches; the ObjetivosActivity branch leaves it unset.
		AlertDialog dialogo;
		if (selected=="Finalidad y objetivos"){
			// Only this label leaves the help screen; the explicit intent requires
			// ObjetivosActivity to be declared in the manifest.
			Intent intent = new Intent(AyudaActivity.this, ObjetivosActivity.class);
			AyudaActivity.this.startActivity(intent);
		}
		else if (selected=="Manejo de la aplicación") {
			dialogo = crearDialogo("¿Cómo funciona?", "Para rellenar el cuestionario vaya pulsando sobre las categorías " +
					"y dentro de cada una seleccione la opción que se adecúe a la situación del paciente. Una vez el " +
					"cuestionario esté completo, visualizará el resultado y su diagnóstico orientativo.");
			dialogo.show();
		}

		else if (selected == "Completamente limitada") {
			// Each dialog uses the tapped label as its title and supplies a fixed description of
			// that option.
			dialogo = crearDialogo("Completamente limitada", "No responde (no se queja, no se defiende ni se agarra) "
					+ "antes estimulos dolorosos, por un nivel disminuido de conciencia o sedación, o capacidad limitada para "
					+ "sentir dolor sobre la mayoría de la superficie corporal.");
			dialogo.show();
		}
		// "Muy limitada" appears in two groups; this text belongs to the sensory perception group
		else if (selected=="Muy limitada" && groupPosition == 1){
			dialogo = crearDialogo("Muy limitada", "Responde solamente a estímulos dolorosos. No puede comunicar el disconfor " +
					"excepto por quejido o agitación o tiene un deterioro sensorial que limita la capacidad para sentir dolor " +
					"o disconfor sobre la mitad del cuerpo.");
			dialogo.show();
		}
		else if (selected=="Levemente limitada"){
			dialogo = crearDialogo("Levemente limitada", "Responde a órdenes verbales pero no siempre puede comunicar el disconfor o " +
					"la necesidad de ser volteado o tiene alguna alteración sensorial que limita la capacidad para sentir dolor o " +
					"disconfor en una o dos extremidades.");
			dialogo.show();
		}
		else if (selected=="No alterada") {
			dialogo = crearDialogo("No alterada", "Responde a órdenes verbales. No tiene déficit sensorial que limite la capacidad de " +
					"sentir o manifestar dolor o disconfort");
			dialogo.show();
		}
		else if (selected=="Constantemente húmeda") {
			dialogo = crearDialogo("Constantemente húmeda", "La piel permanece húmeda casi constantemente por sudoración," +
					" orina o líquidos corporales. Cada vez que es movilizado o girado, se encuentra mojado.");
			dialogo.show();
		}
		else if (selected=="Muy húmeda") {
			dialogo = crearDialogo("Muy húmeda", "La piel está frecuentemente húmeda, las sábanas " +
					"deben cambiarse por lo menos una vez en el turno (cada ocho horas).");
			dialogo.show();
		}
		else if (selected=="Ocasionalmente húmeda") {
			dialogo = crearDialogo("Ocasionalmente húmeda", "La piel está ocasionalmente húmeda, requiere un cambio extra de" +
					" sábanas aproximadamente una vez al día (cada 12 horas).");
			dialogo.show();
		}
		else if (selected=="Rara vez húmeda") {
			dialogo = crearDialogo("Rara vez húmeda", "La piel está usualmente seca, las sábanas requieren cambio con" +
					" intervalos de rutina (cada 24 horas).");
			dialogo.show();
		}
		else if (selected=="En cama") {
			dialogo = crearDialogo("En cama", "Confinado a la cama-");
			dialogo.show();
		}
		else if (selected=="En silla") {
			dialogo = crearDialogo("En silla", "Capacidad para caminar severamente limitada o inexistente. No puede soportar" +
					" su propio peso o debe ser asistido en la silla común o silla de ruedas.");
			dialogo.show();
		}
		else if (selected=="Camina ocasionalmente") {
			dialogo = crearDialogo("Camina ocasionalmente", "Camina ocasionalmente durante el día pero muy cortas distancias" +
					" con o sin asistencia. Pasa la mayor parte del turno (8 horas) en la silla o en la cama.");
			dialogo.show();
		}
		else if (selected=="Camina con frecuencia") {
			dialogo = crearDialogo("Camina con frecuencia", "Camina fuera del cuarto por lo menos dos veces en el día y dentro de él" +
					" por lo menos una vez cada dos horas.");
			dialogo.show();
		}
		else if (selected=="Completamente inmóvil") {
			dialogo = crearDialogo("Completamente inmóvil", "No realiza ni ligeros cambios en la posición del cuerpo o las extremidades" +
					" sin asistencia.");
			dialogo.show();
		}
		else if (selected=="Muy limitada") {
			dialogo = crearDialogo("Muy limitada", "Realiza cambios mínimos y ocasionales de la posición del cuerpo o las extremidades, " +
					"pero es incapaz de realizar en forma independiente, cambios frecuentes o significativos.");
			dialogo.show();
		}
		else if (selected=="Ligeramente limitada") {
			dialogo = crearDialogo("Ligeramente limitada", "Realiza frecuentes aunque ligeros cambios en la posición del cuerpo o de las" +
					" extremidades en forma independiente.");
			dialogo.show();
		}
		else if (selected=="Sin limitaciones") {
			dialogo = crearDialogo("Sin limitaciones", "Realiza cambios mayores y frecuentes en la posición sin asistencia.");
			dialogo.show();
		}
		else if (selected=="Muy pobre") {
			dialogo = crearDialogo("Muy pobre", "Nunca come una comida completa. Rara vez come más de un tercio de cualquier comida ofrecida. " +
					"Come dos porciones o menos de proteínas (carne o lácteos) por día. Toma poco líquido. No toma un suplemento alimenticio" +
					" líquido o está sin vía oral o con dieta líquida clara o intravenosa por más de cinco días.");
			dialogo.show();
		}
		else if (selected=="Probablemente inadecuada") {
			dialogo = crearDialogo("Probablemente inadecuada", "Rara vez come una comida completa y generalmente come solo la mitad de cualquier " +
					"comida ofrecida. La ingesta de proteínas incluye solamente tres porciones de carne o productos lácteos por día. Ocasionalmente " +
					"toma un suplemento alimenticio o recibe menos de la cantidad óptima de dieta líquida o alimentación por sonda.");
			dialogo.show();
		}
		else if (selected=="Adecuada") {
			dialogo = crearDialogo("Adecuada", "Come más de la mitad de la mayoría de las comidas. Come el total de cuatro porciones de proteína " +
					"por día. Ocasionalmente rechaza una comida pero usualmente toma un suplemento alimenticio si se la ofrece o está siendo alimentado " +
					"por sonda o nutrición parenteral.");
			dialogo.show();
		}
		else if (selected=="Excelente") {
			dialogo = crearDialogo("Excelente", "Come la mayoría de todas las comidas, nunca rechaza una comida, usualmente come un total de cuatro" +
					" o más porciones de carne y productos lácteos, ocasionalmente come entre comidas. No requiere suplemento alimenticio.");
			dialogo.show();
		}
		else if (selected=="Es un problema") {
			dialogo = crearDialogo("Es un problema", "Requiere asistencia de moderada a máxima al movilizarlo. Levantarlo completamente sin deslizarlo sobre" +
					" las sábanas es imposible. Frecuentemente se desliza en la cama o en la silla y requiere constantes cambios de posición con un máximo de asistencia." +
					" La espasticidad y contracturas llevan a fricción casi constante.");
			dialogo.show();
		}
		else if (selected=="Es un problema potencial") {
			dialogo = crearDialogo("Es un problema potencial", "Se mueve torpemente o requiere mínima asistencia. Durante un movimiento, la piel probablemente se desliza en algún" +
					" grado contra las sábanas, la silla o los objetos de restricción. Mantiene relativamente buena posición en la silla o en la cama la mayoría del tiempo, " +
					"pero ocasionalmente se desliza hacia abajo.");
			dialogo.show();
		}
		else if (selected=="Sin problema aparente") {
			dialogo = crearDialogo("Sin problema aparente", "Se mueve en la cama o en la silla y tiene suficiente fuerza muscular para sostenerse completamente " +
					"durante el movimiento. Mantiene buena posición en la cama o en la silla en todo momento.");
			dialogo.show();
		}


		// Returning true tells ExpandableListView the click was handled.
		return true;
	}

	/**
	 * Builds the dialog but does not show it; each caller calls show() itself. The Aceptar
	 * button's listener does nothing, so pressing it only closes the dialog through AlertDialog's
	 * default dismissal.
	 */
	public AlertDialog crearDialogo(String titulo, String message){
		AlertDialog dialog;
		// The activity supplies the Context the dialog needs to attach its window.
		AlertDialog.Builder builder= new AlertDialog.Builder(this);
		dialog=builder.create();
		dialog.setTitle(titulo);
		dialog.setMessage(message);
		dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		return dialog;
	}
}

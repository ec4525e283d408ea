/*
 * Drives the start-up flow and prints the questionnaire screen's state to standard output instead
 * of asserting anything. It prints the action bar's title and button count, each row's tick and
 * text, the total label, and the title and message of every dialog still open. The questionnaire
 * is built from the Intent that the splash started.
 */
package com.mivozo.bcx_braden;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app in Robolectric, its host here, as a launcher would: PantallaCarga, its 3 s on
 * the main looper, then the screen that it asks for, and prints what that screen shows.
 * Run it with: mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void arrancar() {
		PantallaCarga splash = Robolectric.buildActivity(PantallaCarga.class).setup().get();
		// The main looper is paused under Robolectric, so the splash's delayed start only runs
		// once its clock is advanced by the full 3 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent siguiente = shadowOf(splash).getNextStartedActivity();
		CuestionarioActivity pantalla = Robolectric.buildActivity(CuestionarioActivity.class, siguiente).setup().get();

		// The stub ActionBar keeps the title TextView at child 0 and the row of action buttons at
		// child 1, and these casts depend on that layout.
		ActionBar actionBar = (ActionBar) pantalla.findViewById(R.id.actionbar);
		System.out.println("[" + ((TextView) actionBar.getChildAt(0)).getText() + "]  "
				+ ((ViewGroup) actionBar.getChildAt(1)).getChildCount() + " botones");
		ListView lista = pantalla.getListView();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View fila = lista.getAdapter().getView(i, null, lista);
			System.out.println((((CheckBox) fila.findViewById(R.id.chkEstado)).isChecked() ? "[x] " : "[ ] ")
					+ ((TextView) fila.findViewById(R.id.txtTexto)).getText());
		}
		System.out.println(((TextView) pantalla.findViewById(R.id.lblTotal)).getText());
		// getShownDialogs still lists dialogs that were later dismissed, so isShowing keeps only
		// those open now, such as an offer raised on resume.
		for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
			if (dialogo.isShowing()) {
				System.out.println("Diálogo: " + shadowOf((AlertDialog) dialogo).getTitle() + " - "
						+ shadowOf((AlertDialog) dialogo).getMessage());
			}
		}
	}
}

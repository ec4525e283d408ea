/*
 * Robolectric tests of the Braden questionnaire that start from the splash, as a launcher would,
 * and then drive the questionnaire by tapping list rows and action-bar buttons. Child screens are
 * never run by the host. A test reads the Intent that the questionnaire started and builds that
 * activity from it. It picks an option there, then hands back a cancelled result so the
 * questionnaire refreshes. Results are checked through the static valoresRespuestas array, the
 * TOTAL label, the row ticks and the latest alert dialog. The offer dialogs depend on a counter in
 * the Preferencias shared preferences.
 */
package com.mivozo.bcx_braden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BradenTest {
	/**
	 * Row labels in list order. Spelling and accents must match the app's text exactly.
	 */
	private static final String[] ITEMS = { "Percepcion sensorial", "Humedad", "Actividad", "Movilidad",
			"Nutrición", "Fricción y deslizamiento" };

	/**
	 * This is the same preferences file the app reads for the ScaleLogger counter and the valorar
	 * flag.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);

	/**
	 * Runs the tasks already due on the main looper without moving its clock, such as work posted
	 * by a dialog button.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** From the launcher's start: the splash, its 3 s, then the questionnaire that it asks for. */
	private static ActivityController<CuestionarioActivity> start() {
		PantallaCarga splash = Robolectric.buildActivity(PantallaCarga.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Returns the controller rather than the activity so that a test can pause and resume it
		// later. setup() has already taken it through create, start and resume.
		return Robolectric.buildActivity(CuestionarioActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
	}

	/**
	 * Index follows the order in which the actions were added: 0 scale logger, 1 help, 2 credits,
	 * 3 calculate, 4 reset. The icon check and the other tests pin this order down.
	 */
	private static ImageButton button(Activity activity, int index) {
		return (ImageButton) ((ViewGroup) ((ActionBar) activity.findViewById(R.id.actionbar)).getChildAt(1)).getChildAt(index);
	}

	private static String total(CuestionarioActivity activity) {
		return ((TextView) activity.findViewById(R.id.lblTotal)).getText().toString();
	}

	/**
	 * The row is built fresh from the adapter, so the tick reflects the answers stored at this
	 * moment.
	 */
	private static CheckBox tick(CuestionarioActivity activity, int row) {
		ListView list = activity.getListView();
		return (CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.chkEstado);
	}

	/** Taps row {@code item}, and in the options that open, option {@code option}; then comes back. */
	private static RespuestasActivity answer(CuestionarioActivity activity, int item, int option) {
		// A null view with the row as id stands in for a tap. The questionnaire responds by
		// starting RespuestasActivity with the row in the Posicion extra.
		activity.getListView().performItemClick(null, item, item);
		Intent request = shadowOf(activity).getNextStartedActivity();
		RespuestasActivity respuestas = Robolectric.buildActivity(RespuestasActivity.class, request).setup().get();
		respuestas.getListView().performItemClick(null, option, option);
		assertTrue(respuestas.isFinishing());
		// The result is always RESULT_CANCELED with no data, so the chosen points must reach the
		// questionnaire through valoresRespuestas. Delivering the result is what makes it refresh.
		shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
		return respuestas;
	}

	private static void comeBack(CuestionarioActivity activity, int... values) {
		// Skips RespuestasActivity by writing points straight into the static array from row 0 on;
		// a 0 leaves a row unanswered. A tap on row 0 and a cancelled return then only trigger the
		// refresh.
		System.arraycopy(values, 0, CuestionarioActivity.valoresRespuestas, 0, values.length);
		activity.getListView().performItemClick(null, 0, 0);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
	}

	private static String latestTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String nextStarted(Activity activity) {
		// Pending looper work runs first, because the starts made from dialog buttons are posted
		// rather than made at once.
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Market intents from the offer dialogs carry no component, so their data URI is compared
		// instead of a class name.
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
	}

	@Test
	public void splashShowsFullScreenThenOpensQuestionnaire() {
		PantallaCarga splash = Robolectric.buildActivity(PantallaCarga.class).setup().get();
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Nothing has started at 2.9 s, and the extra 100 ms reaches 3 s, so the splash starts the
		// next screen after more than 2.9 s and within 3 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(CuestionarioActivity.class.getName(), nextStarted(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void questionnaireShowsBarItemsAndZeroTotal() {
		CuestionarioActivity activity = start().get();
		ActionBar bar = (ActionBar) activity.findViewById(R.id.actionbar);
		assertEquals("Cuestionario", ((TextView) bar.getChildAt(0)).getText().toString());
		int[] icons = { R.drawable.ic_launcher_scale_logger, R.drawable.ic_menu_help, R.drawable.ic_menu_credits,
				R.drawable.ic_menu_calculator, R.drawable.ic_menu_reboot };
		assertEquals(icons.length, ((ViewGroup) bar.getChildAt(1)).getChildCount());
		for (int i = 0; i < icons.length; i++) {
			assertEquals(icons[i], shadowOf(button(activity, i).getDrawable()).getCreatedFromResId());
		}
		ListView list = activity.getListView();
		assertEquals(ITEMS.length, list.getAdapter().getCount());
		for (int i = 0; i < ITEMS.length; i++) {
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtTexto);
			assertEquals(ITEMS[i], text.getText().toString());
			assertFalse(tick(activity, i).isChecked());
		}
		assertEquals("TOTAL: 0", total(activity));
	}

	@Test
	public void answeringAnItemStoresPointsTicksRowAndMarksChoice() {
		CuestionarioActivity activity = start().get();
		// Row 5 has three options scored 1 to 3, so option index 2 gives 3 points. Row 0's index 3
		// then gives 4 more, which makes the total 7.
		RespuestasActivity respuestas = answer(activity, 5, 2);
		assertEquals(5, respuestas.getIntent().getIntExtra("Posicion", -1));
		assertEquals(3, respuestas.getListView().getAdapter().getCount());
		assertEquals("1.Es un problema", respuestas.getListView().getAdapter().getItem(0));
		assertEquals(4, answer(activity, 0, 3).getListView().getAdapter().getCount());
		assertTrue(tick(activity, 5).isChecked());
		assertFalse(tick(activity, 1).isChecked());
		assertEquals("TOTAL: 7", total(activity));

		// Reopening row 5 marks the stored choice with " > ", here option 3. Picking option 1 then
		// lowers the total from 3+4=7 to 1+4=5.
		respuestas = answer(activity, 5, 0);
		assertEquals(" > 3.Sin problema aparente", respuestas.getListView().getAdapter().getItem(2));
		assertEquals("TOTAL: 5", total(activity));
	}

	@Test
	public void completeTestGivesRiskBandOnReturnAndOnCalculate() {
		CuestionarioActivity activity = start().get();
		// The rows sum to 12, 13, 14 and 15, which tests both sides of each cut: below 13 is high,
		// 13 and 14 are medium, above 14 is low. The double space in the low band is matched as it
		// stands.
		int[][] answers = { { 2, 2, 2, 2, 2, 2 }, { 3, 2, 2, 2, 2, 2 }, { 3, 3, 2, 2, 2, 2 }, { 3, 3, 3, 2, 2, 2 } };
		String[] bands = { "Riesgo ALTO (Menor de 13)", "Riesgo MEDIO (Entre 13 y 14)", "Riesgo MEDIO (Entre 13 y 14)",
				"Riesgo  BAJO (Superior a 14)" };
		for (int i = 0; i < answers.length; i++) {
			// A complete set of answers makes the return itself raise the resolution dialog. That
			// dialog is dismissed before calculate must raise the same one again.
			comeBack(activity, answers[i]);
			assertEquals("Resolución: " + (12 + i), latestTitle());
			assertEquals(bands[i], latestMessage());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			button(activity, 3).performClick();
			assertEquals("Resolución: " + (12 + i), latestTitle());
			assertEquals(bands[i], latestMessage());
		}
		// Row 4 goes from 2 to 4 points, which lifts the last total from 15 to 17.
		answer(activity, 4, 3);
		assertEquals("Resolución: 17", latestTitle());
		assertEquals("Riesgo  BAJO (Superior a 14)", latestMessage());
	}

	@Test
	public void incompleteTestShowsTotalAloneOrAToast() {
		CuestionarioActivity activity = start().get();
		int shown = ShadowDialog.getShownDialogs().size();
		// Row 5 is left at 0, so the total of 20 still shows, but its tick stays off and no
		// resolution dialog appears. Calculate only shows a toast, and the dialog count stays at
		// its earlier baseline.
		comeBack(activity, 4, 4, 4, 4, 4, 0);
		assertEquals("TOTAL: 20", total(activity));
		assertFalse(tick(activity, 5).isChecked());
		button(activity, 3).performClick();
		assertEquals("Debe seleccionar todos los parámetros para el calculo", ShadowToast.getTextOfLatestToast());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void resetClearsAnswersTicksAndTotal() {
		CuestionarioActivity activity = start().get();
		comeBack(activity, 1, 2, 3, 4, 1, 2);
		// Reset must zero the static array itself as well as the ticks and the label.
		button(activity, 4).performClick();
		for (int i = 0; i < ITEMS.length; i++) {
			assertEquals(0, CuestionarioActivity.valoresRespuestas[i]);
			assertFalse(tick(activity, i).isChecked());
		}
		assertEquals("TOTAL: 0", total(activity));
	}

	@Test
	public void scaleLoggerGetsTotalOrDownloadOfferShows() {
		CuestionarioActivity activity = start().get();
		answer(activity, 2, 2);
		// With checkActivities on, starting an unresolvable intent throws. With no logger
		// installed, the app must show the masMivozo offer and start nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		button(activity, 0).performClick();
		assertEquals(activity.getString(R.string.masMivozo), latestTitle());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Once the ACCESO action resolves, the tap sends the scale name and the current total of 3
		// from row 2 as extras.
		ResolveInfo logger = new ResolveInfo();
		logger.activityInfo = new ActivityInfo();
		logger.activityInfo.packageName = "com.mivozo.bcx_scale_logger";
		logger.activityInfo.name = "Acceso";
		Intent action = new Intent("com.mivozo.bcx_scale_logger.ACCESO");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(action, logger);
		button(activity, 0).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(action.getAction(), sent.getAction());
		assertEquals("Braden", sent.getStringExtra("escala"));
		assertEquals(3, sent.getIntExtra("valor", -1));
	}

	@Test
	public void offersShowOnResumeByCounterUntilRated() {
		// Each resume bumps the counter. Going from 40 to 41 shows the masMivozo offer, whose
		// positive button opens the logger's store page.
		prefs.edit().putInt("ScaleLogger", 40).commit();
		ActivityController<CuestionarioActivity> controller = start();
		CuestionarioActivity activity = controller.get();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(activity.getString(R.string.masMivozo), latestTitle());
		assertEquals(41, prefs.getInt("ScaleLogger", 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("market://details?id=com.mivozo.bcx_scale_logger", nextStarted(activity));

		// Going from 107 to 108 shows the rating request instead. Declining it leaves valorar
		// false.
		prefs.edit().putInt("ScaleLogger", 107).commit();
		controller.pause().resume();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals(activity.getString(R.string.valorar), latestTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(prefs.getBoolean("valorar", false));

		// At 215 the request shows again. Accepting it opens this app's store page and stores
		// valorar as true.
		prefs.edit().putInt("ScaleLogger", 214).commit();
		controller.pause().resume();
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("market://details?id=com.mivozo.bcx_braden_q", nextStarted(activity));
		assertTrue(prefs.getBoolean("valorar", false));

		// With valorar true, reaching 322 raises no new dialog, so the count stays at 3.
		prefs.edit().putInt("ScaleLogger", 321).commit();
		controller.pause().resume();
		assertEquals(3, ShadowDialog.getShownDialogs().size());
	}

	private static void tapChild(AyudaActivity ayuda, int group, int child) {
		ExpandableListView list = ayuda.getExpandableListView();
		// A child of a collapsed group has no flat list position, so the group is expanded before
		// its child's position is looked up.
		list.expandGroup(group);
		list.performItemClick(null,
				list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
	}

	private static String helpFor(AyudaActivity ayuda, int group, int child) {
		tapChild(ayuda, group, child);
		return latestTitle() + ": " + latestMessage();
	}

	@Test
	public void helpExplainsOptionsAndOpensObjectives() {
		CuestionarioActivity activity = start().get();
		button(activity, 1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		AyudaActivity ayuda = Robolectric.buildActivity(AyudaActivity.class, intent).setup().get();
		// Group 0 holds general entries and the scale's items start at group 1. So group 1 is
		// Percepcion sensorial and group 4 is Movilidad.
		assertEquals(7, ayuda.getExpandableListAdapter().getGroupCount());

		String percepcion = helpFor(ayuda, 1, 1);
		String movilidad = helpFor(ayuda, 4, 1);
		assertTrue(percepcion.startsWith("Muy limitada: Responde solamente a estímulos dolorosos."));
		assertTrue(movilidad.startsWith("Muy limitada: Realiza cambios mínimos"));
		assertTrue(helpFor(ayuda, 0, 1).startsWith("¿Cómo funciona?: "));

		String before = latestTitle();
		// Child 0 of group 0 raises no dialog, which leaves the latest title unchanged; it starts
		// ObjetivosActivity instead.
		tapChild(ayuda, 0, 0);
		assertEquals(before, latestTitle());
		intent = shadowOf(ayuda).getNextStartedActivity();
		assertEquals(ObjetivosActivity.class.getName(), intent.getComponent().getClassName());
		Activity objetivos = Robolectric.buildActivity(ObjetivosActivity.class, intent).setup().get();
		assertEquals(objetivos.getString(R.string.objetivos_exp),
				shadowOf((View) objetivos.findViewById(android.R.id.content)).innerText());
	}

	@Test
	public void creditsButtonOpensCredits() {
		CuestionarioActivity activity = start().get();
		button(activity, 2).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CreditsActivity.class.getName(), intent.getComponent().getClassName());
		Activity credits = Robolectric.buildActivity(CreditsActivity.class, intent).setup().get();
		assertTrue(shadowOf((View) credits.findViewById(android.R.id.content)).innerText().contains("Mivozo"));
	}
}

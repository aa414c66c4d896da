/*
 * Drives the workout log screens with Robolectric. Workouts and sets are seeded straight through
 * the DAOs, the log menu is walked to each screen, and the lists, dialogs and database rows the
 * screens produce are checked. The first test goes from an empty log through editing and deleting
 * sets to deleting whole workouts; the second covers the per-exercise log and its graph link.
 * Helpers date rows relative to now, so the day-range checks hold whenever the tests run. The dao
 * field is rebuilt after TestSupport.reset() before each test, and every helper reads and writes
 * through it.
 */
package com.daldetro.log;

import static com.daldetro.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldetro.R;
import com.daldetro.TestSupport;
import com.daldetro.activities.Bodybuilder;
import com.daldetro.activities.graphs.ExerciseProgress;
import com.daldetro.activities.log.LogsMenu;
import com.daldetro.activities.log.PreviousWorkoutsMenu;
import com.daldetro.activities.log.ViewExerciseLog;
import com.daldetro.activities.log.ViewWorkoutDetails;
import com.daldetro.dataaccess.DAOFactory;
import com.daldetro.dataaccess.beans.Routine;
import com.daldetro.dataaccess.beans.Set;
import com.daldetro.dataaccess.beans.Workout;
import com.daldetro.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LogsTest {

	private DAOFactory dao;

	@Before
	public void setUp() {
		TestSupport.reset();
		dao = new DAOFactory(RuntimeEnvironment.getApplication());
	}

	@Test
	public void previousWorkoutsAndEditingSets() throws Exception {
		Bodybuilder home = TestSupport.start(Bodybuilder.class, null);
		home.findViewById(R.id.bottom_menu_log).performClick();
		LogsMenu logs = (LogsMenu) TestSupport.follow(home);
		click(logs, "Show Previous Workouts");
		PreviousWorkoutsMenu menu = (PreviousWorkoutsMenu) TestSupport.follow(logs);
		// With nothing logged, "Last Workout" alerts at once. The seven-day list screen opens and
		// finishes, and its alert is checked only after followForResult hands its result back to
		// the menu.
		click(menu, "Last Workout");
		assertEquals("Sorry but you don't have any workouts logged", TestSupport.alert());
		click(menu, "Workouts in the last 7 days");
		followForResult(menu);
		assertEquals("Sorry but there are no workouts in this period of time", TestSupport.alert());

		// Workouts are dated 10, 2 and 1 days ago. So "Last Workout" must pick c, the seven-day
		// list must hold b and c, and the thirty-day list must hold old and c.
		long squat = exercise("Barbell Full Squat");
		long bench = exercise("Barbell Bench Press");
		Workout old = workout(10, "Base Routine - Day 2");
		Workout b = workout(2, "Base Routine - Day 1");
		// The minute offsets give each set a distinct logged time inside workout b, which sets the
		// order the details screen shows them in.
		Set first = set(b, squat, 50, 10, "ok", 0);
		Set second = set(b, squat, 52, 8, "", 1);
		set(b, bench, 40, 10, "", 2);
		Workout c = workout(1, "Base Routine - Day 3");

		click(menu, "Last Workout");
		ViewWorkoutDetails last = (ViewWorkoutDetails) TestSupport.follow(menu);
		assertEquals("Workout Date: " + DateUtil.formatDateMonth(c.getStartTime()), text(last, R.id.workout_date));

		click(menu, "Workouts in the last 7 days");
		ListActivity week = (ListActivity) followForResult(menu);
		assertEquals(2, week.getListView().getCount());
		String labelB = DateUtil.formatDateMonth(b.getStartTime()) + "- 'Base Routine - Day 1'";
		// The list is newest first: c, from 1 day ago, at position 0 and b at position 1.
		assertEquals(DateUtil.formatDateMonth(c.getStartTime()) + "- 'Base Routine - Day 3'", label(week, 0));
		assertEquals(labelB, label(week, 1));
		click(week, labelB);
		ViewWorkoutDetails details = (ViewWorkoutDetails) TestSupport.follow(week);
		LinearLayout rows = (LinearLayout) details.findViewById(R.id.workout_details_container);
		// name, header and two sets of the squat; name, header and a set of the bench press
		assertEquals(7, rows.getChildCount());
		assertEquals("Barbell Full Squat", text(rows.getChildAt(0), R.id.exercise_name));
		// Row 2 is the first squat set, the one saved with weight 50 and comment "ok".
		assertEquals("ok", text(rows.getChildAt(2), R.id.set_comment));
		assertEquals("Barbell Bench Press", text(rows.getChildAt(4), R.id.exercise_name));

		rows.getChildAt(2).findViewById(R.id.button_edit_set).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		assertEquals("50.0", ((EditText) edit.findViewById(R.id.set_weight_text)).getText().toString());
		// After rotation the dialog now showing must still hold the weight, so the value survives
		// the configuration change.
		TestSupport.rotate(details, 1);
		assertEquals("50.0", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.set_weight_text));
		((EditText) edit.findViewById(R.id.set_weight_text)).setText("5x");
		edit.findViewById(R.id.button_save).performClick();
		assertEquals("Please enter a valid weight", TestSupport.alert());
		// The rejected "5x" must leave the stored weight at 50.
		assertEquals(1, count("select * from set_ where weight = ?", "50"));
		((EditText) edit.findViewById(R.id.set_weight_text)).setText("55");
		((Spinner) edit.findViewById(R.id.repetitions_spinner)).setSelection(11);
		((EditText) edit.findViewById(R.id.comments_text)).setText("felt good");
		// Spinner position 11 stores 12 repetitions, as the query below expects.
		edit.findViewById(R.id.button_save).performClick();
		assertEquals(1, count("select * from set_ where _id = ? and weight = ? and repetitions = ? and comments = ?",
				"" + first.getId(), "55", "12", "felt good"));
		assertEquals("55.0", text(rows.getChildAt(2), R.id.set_weight));

		rows.getChildAt(3).findViewById(R.id.button_edit_set).performClick();
		// The dialog object from the first edit is clicked again. The checks below pass only if
		// that same dialog now holds the second squat set, whose removal leaves six rows.
		edit.findViewById(R.id.button_delete_set).performClick();
		assertEquals(0, count("select * from set_ where _id = ?", "" + second.getId()));
		assertEquals(6, rows.getChildCount());

		details.findViewById(R.id.button_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The deletion runs once the main looper processes the confirm click, so the looper is
		// idled before the database check. The details screen then leads back to the menu.
		ShadowLooper.idleMainLooper();
		assertEquals(null, dao.getWorkoutDAO().getWorkoutById(b.getId()));
		menu = (PreviousWorkoutsMenu) TestSupport.follow(details);

		click(menu, "Workouts in the last 30 days");
		ListActivity month = (ListActivity) followForResult(menu);
		// With b deleted, the thirty-day list holds c and old. Position 1 is old, the older one,
		// which the delete-mode click then removes.
		assertEquals(2, month.getListView().getCount());
		month.findViewById(R.id.button_delete_items).performClick();
		click(month, label(month, 1));
		assertEquals(null, dao.getWorkoutDAO().getWorkoutById(old.getId()));
		assertEquals(1, month.getListView().getCount());
	}

	@Test
	public void exerciseLog() throws Exception {
		// logged out of date order
		long bench = exercise("Barbell Bench Press");
		// Workouts are 20, 5 and 120 days old. The 120-day one never appears in the expected log
		// below, and the squat set in recent must not show in the bench press log.
		Workout earlier = workout(20, null);
		set(earlier, bench, 55, 10, "", 0);
		Workout recent = workout(5, null);
		set(recent, bench, 60, 10, "first", 0);
		set(recent, exercise("Barbell Full Squat"), 80, 5, "", 1);
		set(recent, bench, 62.5f, 8, "", 2);
		Workout tooOld = workout(120, null);
		set(tooOld, bench, 50, 10, "", 0);

		LogsMenu logs = TestSupport.start(LogsMenu.class, new Intent());
		click(logs, "View Logs For Exercise");
		ListActivity categories = (ListActivity) TestSupport.follow(logs);
		click(categories, "Chest");
		ListActivity chest = (ListActivity) TestSupport.follow(categories);
		click(chest, "Barbell Bench Press");
		ViewExerciseLog log = (ViewExerciseLog) followForResult(chest);
		assertEquals("Barbell Bench Press", text(log, R.id.exercise_name));

		// the weights of each workout, under its date
		Map<String, List<String>> byDate = new LinkedHashMap<String, List<String>>();
		LinearLayout rows = (LinearLayout) log.findViewById(R.id.exercise_log_container);
		List<String> current = null;
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// Plain TextView children are date headings and open a new group. Other rows are set
			// rows, except the one whose set number reads "Set", which is a column header and is
			// skipped.
			if (row instanceof TextView) {
				current = new ArrayList<String>();
				byDate.put(((TextView) row).getText().toString(), current);
			} else if (!"Set".equals(text(row, R.id.set_number))) {
				current.add(text(row, R.id.set_weight));
			}
		}
		// Expected: recent's two bench sets in logged order, then earlier's single set, and
		// nothing from tooOld.
		Map<String, List<String>> expected = new LinkedHashMap<String, List<String>>();
		expected.put(DateUtil.formatDateMonth(recent.getStartTime()), List.of("60.0", "62.5"));
		expected.put(DateUtil.formatDateMonth(earlier.getStartTime()), List.of("55.0"));
		// as text, so that the order counts
		assertEquals(expected.toString(), byDate.toString());

		log.findViewById(R.id.button_exercise_graph).performClick();
		Intent graph = shadowOf(log).getNextStartedActivity();
		assertEquals(ExerciseProgress.class.getName(), graph.getComponent().getClassName());
		// The graph screen is told which exercise to plot through the "exerciseId" extra.
		assertEquals(bench, graph.getLongExtra("exerciseId", -1));

		click(chest, "Butterfly");
		// Butterfly has no logged sets, so the log screen finishes at once. The chest list shows
		// the alert once that result is handed back.
		assertTrue(followForResult(chest).isFinishing());
		assertEquals("There are not records of this exercise in your Log", TestSupport.alert());
	}

	/** Follows a screen started for a result, and hands its result back when it has closed. */
	private static Activity followForResult(Activity from) throws Exception {
		// peekNextStartedActivity reads the request without removing it from the queue, and the
		// request is kept to pair with the result. Only a screen that is already finishing sends
		// its result code and data back to from.
		Intent request = shadowOf(from).peekNextStartedActivity();
		Activity next = TestSupport.follow(from);
		if (next.isFinishing()) {
			shadowOf(from).receiveResult(request, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
		}
		return next;
	}

	private Workout workout(int daysAgo, String routine) {
		Workout workout = new Workout();
		// The start time is daysAgo days before now. A routine name that matches nothing leaves
		// the routine id unset, and if names repeat, the last match wins.
		workout.setStartTime(DateUtil.daysAgo(new Date(), daysAgo));
		if (routine != null) {
			for (Routine r : dao.getRoutineDAO().getAllRoutines()) {
				if (r.getName().equals(routine)) {
					workout.setRoutineId(r.getId());
				}
			}
		}
		// set() and the assertions read the bean's id after this call, so saving must give the
		// workout its id.
		dao.getWorkoutDAO().saveOrCreateWorkout(workout);
		return workout;
	}

	private Set set(Workout workout, long exerciseId, float weight, int repetitions, String comment, int minute) {
		Set set = new Set();
		set.setWorkoutId(workout.getId());
		set.setExerciseId(exerciseId);
		set.setWeight(weight);
		set.setRepetitions(repetitions);
		set.setComments(comment);
		// The logged time is minute minutes after the workout's start; the long literal keeps the
		// multiplication in long arithmetic.
		set.setDateLogged(new Date(workout.getStartTime().getTime() + minute * 60000L));
		dao.getSetDAO().createSet(set);
		return set;
	}

	private long exercise(String name) {
		// Returns the _id of the first exercise with exactly that name. A name with no row leaves
		// the cursor past the end, so getLong throws rather than returning a default.
		try (Cursor cursor = dao.getSetDAO().getDatabase().rawQuery("select _id from exercise where name = ?", new String[] {name})) {
			cursor.moveToNext();
			return cursor.getLong(0);
		}
	}

	private static String label(ListActivity screen, int position) {
		ListView list = screen.getListView();
		// The row view is built fresh from the adapter at that position, so its label can be read
		// even for rows not laid out on screen.
		return text(list.getAdapter().getView(position, null, list), R.id.list_row_label);
	}

	private int count(String sql, String... args) {
		try (Cursor cursor = dao.getSetDAO().getDatabase().rawQuery(sql, args)) {
			// Counts the rows the query returns, whatever columns it selects.
			return cursor.getCount();
		}
	}
}

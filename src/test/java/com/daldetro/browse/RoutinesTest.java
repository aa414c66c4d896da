/*
 * Drives the routine screens under Robolectric and checks both what their lists show and what the
 * SQLite tables hold after each step. Each test starts from TestSupport.reset and a writable
 * handle opened in setUp. Screens are opened with TestSupport.start. The activity a click launched
 * is built from its intent with TestSupport.follow. Visible row names from names are then compared
 * with routineExercises or with single-value queries through value. The tests cover creating a
 * routine and picking its exercises category by category, editing a seeded routine by add, delete,
 * drag and swipe, and deleting a routine and then picking one for a running workout.
 */
package com.daldetro.browse;

import static com.daldetro.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.daldetro.CurrentUser;
import com.daldetro.R;
import com.daldetro.TestSupport;
import com.daldetro.activities.ActivityGoal;
import com.daldetro.activities.SelectRoutineExercises;
import com.daldetro.activities.base.BaseListActivity;
import com.daldetro.activities.browse.ViewMuscleCategories;
import com.daldetro.activities.browse.ViewRoutineExercises;
import com.daldetro.activities.browse.ViewRoutines;
import com.daldetro.dataaccess.DatabaseHelper;
import com.daldetro.dataaccess.beans.User;
import com.daldetro.dataaccess.beans.Workout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RoutinesTest {

	/**
	 * Name of the first seeded routine: the second test expects it first of three and holding
	 * eight exercises.
	 */
	private static final String DAY_1 = "Base Routine - Day 1";

	/**
	 * Opened in setUp and shared by routineExercises and value, so checks read the tables the
	 * screens write.
	 */
	private SQLiteDatabase db;

	@Before
	public void setUp() {
		// Runs before the helper opens the database, so the handle below is taken after whatever
		// state the reset restores.
		TestSupport.reset();
		db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	@Test
	public void createsARoutineAndChoosesItsExercises() throws Exception {
		BaseListActivity routines = routines();
		routines.findViewById(R.id.button_new_routine).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Pressing create with the name still empty must raise this alert instead of storing a
		// routine.
		dialog.findViewById(R.id.create_routine_button).performClick();
		assertEquals("Please enter the Routine name to continue", TestSupport.alert());
		((EditText) dialog.findViewById(R.id.routine_name)).setText("Push");
		dialog.findViewById(R.id.create_routine_button).performClick();
		// The second press, with a name typed, must store exactly one routine row under that name.
		assertEquals(1, value("select count(*) from routine where name = ?", "Push"));

		// Creating the routine starts the category screen; follow builds it from the intent the
		// routines screen started.
		BaseListActivity categories = (BaseListActivity) TestSupport.follow(routines);
		assertTrue(categories instanceof ViewMuscleCategories);
		// The goal carried in the intent is what puts the category screen in selection mode, with
		// the done button shown.
		assertEquals(ActivityGoal.SELECT_EXERCISES_FOR_ROUTINE, categories.getGoal());
		View done = categories.findViewById(R.id.button_done_routine);
		assertEquals(View.VISIBLE, done.getVisibility());

		BaseListActivity chest = open(categories, "Chest");
		assertTrue(chest instanceof SelectRoutineExercises);
		// Each tap in the selection screen writes the routine link at once, so the database
		// already lists both picks before leaving.
		click(chest, "Barbell Bench Press");
		click(chest, "Butterfly");
		assertEquals(Arrays.asList("Barbell Bench Press", "Butterfly"), routineExercises("Push"));
		// Back finishes only the selection screen; the category screen stays underneath for the
		// next tap.
		chest.findViewById(R.id.button_back).performClick();
		assertTrue(chest.isFinishing());

		// opened again, the category shows the routine's exercises as selected; a tap takes one out
		click(categories, "Chest");
		// Built by hand instead of through follow so the controller is kept and the activity can
		// be paused and resumed below.
		ActivityController<SelectRoutineExercises> again =
				Robolectric.buildActivity(SelectRoutineExercises.class, shadowOf(categories).getNextStartedActivity()).setup();
		chest = again.get();
		assertTrue(selected(chest, "Butterfly"));
		assertFalse(selected(chest, "Pushups"));
		// left and resumed, it still shows them, and a tap still changes them
		again.pause().resume();
		assertTrue(selected(chest, "Butterfly"));
		click(chest, "Butterfly");
		assertFalse(selected(chest, "Butterfly"));
		assertTrue(selected(chest, "Barbell Bench Press"));
		assertEquals(Arrays.asList("Barbell Bench Press"), routineExercises("Push"));

		// The done button was captured from the category screen before it was left; it opens the
		// routine's exercise list with what remains.
		done.performClick();
		BaseListActivity routine = (BaseListActivity) TestSupport.follow(categories);
		assertTrue(routine instanceof ViewRoutineExercises);
		assertEquals(Arrays.asList("Barbell Bench Press"), names(routine));
	}

	@Test
	public void addsRemovesAndReordersARoutinesExercises() throws Exception {
		BaseListActivity routines = routines();
		// The seed provides three routines, listed in this order.
		assertEquals(Arrays.asList(DAY_1, "Base Routine - Day 2", "Base Routine - Day 3"), names(routines));
		BaseListActivity routine = open(routines, DAY_1);
		List<String> seeded = names(routine);
		assertEquals(8, seeded.size());
		// The screen order must match the database order, which routineExercises takes by exercise
		// display_order, then by link row id.
		assertEquals(seeded, routineExercises(DAY_1));

		routine.findViewById(R.id.button_add_items).performClick();
		BaseListActivity categories = (BaseListActivity) TestSupport.follow(routine);
		assertEquals(ActivityGoal.ADD_EXERCISE_TO_ROUTINE, categories.getGoal());
		// With the add goal, tapping one exercise returns straight to the routine's list, one row
		// longer.
		routine = open(open(categories, "Chest"), "Butterfly");
		assertTrue(routine instanceof ViewRoutineExercises);
		assertEquals(9, names(routine).size());
		assertTrue(names(routine).contains("Butterfly"));

		// The first press turns delete mode on; a tap on a row then removes that row both from the
		// list and from the table.
		routine.findViewById(R.id.button_delete_items).performClick();
		click(routine, "Butterfly");
		assertEquals(seeded, names(routine));
		assertEquals(seeded, routineExercises(DAY_1));
		assertTrue(routine.areDeleteButtonsShown());
		// A second press turns delete mode off again before the gestures below.
		routine.findViewById(R.id.button_delete_items).performClick();

		// drag the first row onto the second: they swap, and stay swapped when the routine opens again
		ListView list = routine.getListView();
		// Both ends at a quarter of the width keep the movement vertical, so it is read as a drag
		// of row 0 onto row 1.
		gesture(list, 0, list.getWidth() / 4, 1, list.getWidth() / 4);
		List<String> swapped = new ArrayList<String>(seeded);
		swapped.set(0, seeded.get(1));
		swapped.set(1, seeded.get(0));
		assertEquals(swapped, names(routine));
		// A fresh routines screen reads the order back from the database, proving the swap was
		// stored.
		assertEquals(swapped, names(open(routines(), DAY_1)));

		// then a move across rows: only the dragged row moves, the rows between shift by one
		gesture(list, 3, list.getWidth() / 4, 0, list.getWidth() / 4);
		// Worked example: rows A B C D E become D A B C E, since only the dragged row moves and
		// the rows it passes shift down by one.
		swapped.add(0, swapped.remove(3));
		assertEquals(swapped, names(routine));
		assertEquals(swapped, names(open(routines(), DAY_1)));

		// a sideways swipe over the whole width removes the row from the routine
		gesture(list, 2, 5, 2, list.getWidth() - 5);
		swapped.remove(2);
		assertEquals(swapped, names(routine));
		assertEquals(swapped, routineExercises(DAY_1));
	}

	@Test
	public void deletesARoutineAndMakesAPickedOneTheWorkoutsRoutine() throws Exception {
		// Id of the first routine, used to prove its dependent rows are removed with it.
		long day1 = value("select _id from routine where name = ?", DAY_1);
		// A workout plan pointing at the routine, so the delete must also clear plans, not only
		// exercise links.
		db.execSQL("insert into workout_plan (routine_id, name) values (?, ?)", new Object[] { day1, "Monday" });
		BaseListActivity routines = routines();

		routines.findViewById(R.id.button_delete_items).performClick();
		click(routines, DAY_1);
		assertEquals("Are you sure you want to delete routine '" + DAY_1 + "'", TestSupport.alert());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("Base Routine - Day 2", "Base Routine - Day 3"), names(routines));
		// The routine, its exercise links and its workout plan are all expected gone.
		assertEquals(0, value("select count(*) from routine where _id = ?", "" + day1));
		assertEquals(0, value("select count(*) from routine_exercise where routine_id = ?", "" + day1));
		assertEquals(0, value("select count(*) from workout_plan where routine_id = ?", "" + day1));
		// Delete mode stays on after a confirmed delete.
		assertTrue(routines.areDeleteButtonsShown());

		// With a current user and a started workout set, the routines screen is expected to open
		// in the mode that picks the workout's routine.
		Workout workout = new Workout();
		workout.setStartTime(new Date());
		CurrentUser.setCurrentUser(new User());
		CurrentUser.setCurrentWorkout(workout);
		routines = routines();
		Activity routine = open(routines, "Base Routine - Day 2");
		assertTrue(routine instanceof ViewRoutineExercises);
		// The title changes to ask for the current exercise, showing the workout mode is active.
		assertEquals("Select the exercise you're currently doing", routine.getTitle().toString());
		// The workout's stored row, found through the id its bean now holds, must point at the
		// routine that was tapped.
		assertEquals(value("select _id from routine where name = ?", "Base Routine - Day 2"),
				value("select routine_id from workout where _id = ?", "" + workout.getId()));
	}

	/** The routines screen as the bottom menu opens it. */
	private BaseListActivity routines() {
		// BROWSE is the goal the bottom menu passes.
		Intent intent = new Intent().putExtra("goal", ActivityGoal.BROWSE);
		return TestSupport.start(ViewRoutines.class, intent);
	}

	/** DOWN on one row, MOVE and UP on another row at another x, as a finger does. */
	private static void gesture(ListView list, int fromRow, int fromX, int toRow, int toX) {
		// Idling first lets the list lay out so rows have positions; idling after lets updates
		// posted by the drop or swipe land before the caller asserts.
		ShadowLooper.idleMainLooper();
		// Rows are turned into y coordinates at their vertical middles, so start and end fall
		// inside the intended rows.
		int fromY = middleOf(list, fromRow);
		int toY = middleOf(list, toRow);
		// The three events share one down time, which ties them into a single gesture; their event
		// times are spaced 100 ms apart.
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, toX, toY, 0));
		ShadowLooper.idleMainLooper();
	}

	private static int middleOf(ListView list, int row) {
		// getChildAt counts only visible children, so the adapter position is shifted by the first
		// visible one: row 5 with row 3 on top is child 2.
		View child = list.getChildAt(row - list.getFirstVisiblePosition());
		return (child.getTop() + child.getBottom()) / 2;
	}

	private boolean selected(BaseListActivity list, String name) {
		// setSelection scrolls the row into view so that a child view exists for it after the
		// looper runs.
		int position = names(list).indexOf(name);
		ListView view = list.getListView();
		view.setSelection(position);
		ShadowLooper.idleMainLooper();
		View label = view.getChildAt(position - view.getFirstVisiblePosition()).findViewById(R.id.list_row_label_container);
		// A row counts as selected only when its label container's background is a plain color
		// equal to list_selected_color.
		return label.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) label.getBackground()).getColor() == list.getResources().getColor(R.color.list_selected_color);
	}

	private List<String> routineExercises(String routine) {
		List<String> names = new ArrayList<String>();
		// Names come in exercise display_order, then link id, the same order the screens are
		// expected to show.
		Cursor cursor = db.rawQuery("select e.name from exercise e, routine_exercise r, routine t"
				+ " where e._id = r.exercise_id and r.routine_id = t._id and t.name = ?"
				+ " order by e.display_order, r._id", new String[] { routine });
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		return names;
	}

	private long value(String sql, String... args) {
		// longForQuery returns the first column of the first result row as a long, so each query
		// must yield one number.
		return DatabaseUtils.longForQuery(db, sql, args);
	}
}

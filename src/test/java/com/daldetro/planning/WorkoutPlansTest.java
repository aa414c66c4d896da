/*
 * Covers workout planning with Robolectric. The steps are creating a named plan, binding it to a
 * routine, planning sets exercise by exercise and reviewing the finished plan. Then planned sets
 * are edited and deleted, and the plan itself is deleted. The first test goes entirely through the
 * screens and checks each step against the workout_plan and plan_set tables. The second seeds a
 * plan, two planned sets and a workout that uses the plan through the DAOs, then starts the plan
 * screens directly. The dao field is rebuilt after TestSupport.reset() before each test and backs
 * both the seeding and count().
 */
package com.daldetro.planning;

import static com.daldetro.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.daldetro.R;
import com.daldetro.TestSupport;
import com.daldetro.activities.Bodybuilder;
import com.daldetro.activities.planning.PlanExerciseSets;
import com.daldetro.activities.planning.ViewExercisesToPlan;
import com.daldetro.activities.planning.ViewWorkoutPlan;
import com.daldetro.activities.planning.ViewWorkoutPlans;
import com.daldetro.dataaccess.DAOFactory;
import com.daldetro.dataaccess.beans.Exercise;
import com.daldetro.dataaccess.beans.PlannedSet;
import com.daldetro.dataaccess.beans.Workout;
import com.daldetro.dataaccess.beans.WorkoutPlan;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WorkoutPlansTest {

	private static final String DAY1 = "Base Routine - Day 1";

	private DAOFactory dao;

	@Before
	public void setUp() {
		TestSupport.reset();
		dao = new DAOFactory(RuntimeEnvironment.getApplication());
	}

	@Test
	public void createAndFillPlan() throws Exception {
		Bodybuilder home = TestSupport.start(Bodybuilder.class, null);
		home.findViewById(R.id.button_workout_planning).performClick();
		ViewWorkoutPlans plans = (ViewWorkoutPlans) TestSupport.follow(home);

		plans.findViewById(R.id.button_new_routine).performClick();
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		// Pressing create with an empty name raises an alert and must not insert a plan.
		nameDialog.findViewById(R.id.create_routine_button).performClick();
		assertEquals("Please enter the Plan name to continue", TestSupport.alert());
		assertEquals(0, count("select * from workout_plan"));

		type(nameDialog, R.id.routine_name, "Monday");
		nameDialog.findViewById(R.id.create_routine_button).performClick();
		ListActivity routines = (ListActivity) TestSupport.follow(plans);
		click(routines, DAY1);
		ViewExercisesToPlan toPlan = (ViewExercisesToPlan) TestSupport.follow(routines);
		// The new plan is the only one, so it is read from position 0. It must point at the first
		// routine returned, Day 1, the one picked in the list above.
		WorkoutPlan plan = dao.getWorkoutPlanDAO().getAllPlans().get(0);
		assertEquals("Monday", plan.getName());
		long day1 = dao.getRoutineDAO().getAllRoutines().get(0).getId();
		assertEquals(day1, plan.getRoutineId());
		assertEquals(8, toPlan.getListView().getCount());
		// In planning mode the list shows a done button and has neither the add nor the delete
		// button.
		assertEquals(View.VISIBLE, toPlan.findViewById(R.id.button_done).getVisibility());
		assertNull(toPlan.findViewById(R.id.button_add_items));
		assertNull(toPlan.findViewById(R.id.button_delete_items));

		click(toPlan, "Barbell Full Squat");
		PlanExerciseSets sets = (PlanExerciseSets) TestSupport.follow(toPlan);
		assertEquals("Barbell Full Squat", text(sets, R.id.exercise_name));
		// planSet selects spinner position repetitions - 1, so 8 selects position 7 and stores 8
		// repetitions.
		planSet(sets, "60", 8, "warm up");
		LinearLayout planned = (LinearLayout) sets.findViewById(R.id.current_plan_set_container);
		assertEquals(1, planned.getChildCount());
		assertEquals("60.0", text(planned.getChildAt(0), R.id.set_weight));
		assertEquals("8", text(planned.getChildAt(0), R.id.set_repetitions));
		assertEquals(1, count("select * from plan_set where plan_id = ? and weight = ? and repetitions = ? and comments = ?",
				"" + plan.getId(), "60", "8", "warm up"));

		planSet(sets, "heavy", 5, "");
		// A weight that does not parse is refused, and the table still holds only the one set
		// planned before.
		assertTrue(TestSupport.alert().startsWith("The weight you entered is in invalid format"));
		assertEquals(1, count("select * from plan_set"));

		// next exercise, plan a set there, then plan another
		sets.findViewById(R.id.button_next_exercise).performClick();
		// Next moves to the exercise after Barbell Full Squat in the routine, Leg Extensions.
		PlanExerciseSets next = (PlanExerciseSets) TestSupport.follow(sets);
		assertEquals("Leg Extensions", text(next, R.id.exercise_name));
		planSet(next, "40", 12, "");
		next.findViewById(R.id.button_another_exercise).performClick();
		ViewExercisesToPlan another = (ViewExercisesToPlan) TestSupport.follow(next);
		assertEquals(8, another.getListView().getCount());

		// the last exercise has no next one
		click(another, "Ab Crunch Machine");
		PlanExerciseSets last = (PlanExerciseSets) TestSupport.follow(another);
		last.findViewById(R.id.button_next_exercise).performClick();
		assertEquals("This is the last exercise, try 'Plan Another'", TestSupport.alert());

		// Done is pressed on the second exercises list, the one opened from Plan Another, and
		// leads to the plan view.
		another.findViewById(R.id.button_done).performClick();
		ViewWorkoutPlan view = (ViewWorkoutPlan) TestSupport.follow(another);
		assertEquals("Monday", text(view, R.id.plan_name_text));
		LinearLayout details = (LinearLayout) view.findViewById(R.id.plan_details_container);
		// name, header, one set for each of the two exercises
		assertEquals(6, details.getChildCount());
		assertEquals("Barbell Full Squat", text(details.getChildAt(0), R.id.exercise_name));
		// Row 2 is the squat's planned set, with the weight and comment typed earlier; row 5 is
		// the leg extension set.
		assertEquals("60.0", text(details.getChildAt(2), R.id.set_weight));
		assertEquals("warm up", text(details.getChildAt(2), R.id.set_comment));
		assertEquals("Leg Extensions", text(details.getChildAt(3), R.id.exercise_name));
		assertEquals("40.0", text(details.getChildAt(5), R.id.set_weight));
	}

	@Test
	public void editAndDeletePlannedSetsAndPlan() throws Exception {
		// The plan is bound to the first routine and gets two sets on that routine's first
		// exercise. A workout is also saved with the plan's id, so the plan's deletion can be
		// checked against it.
		WorkoutPlan plan = dao.getWorkoutPlanDAO().createPlan("Monday");
		long day1 = dao.getRoutineDAO().getAllRoutines().get(0).getId();
		dao.getWorkoutPlanDAO().updatePlanRoutine(plan.getId(), day1);
		List<Exercise> exercises = dao.getExerciseDAO().getRoutineExercises(day1);
		PlannedSet first = plannedSet(plan, exercises.get(0), 60, 8);
		PlannedSet second = plannedSet(plan, exercises.get(0), 70, 6);
		Workout workout = new Workout();
		workout.setStartTime(new Date());
		workout.setPlanId(plan.getId());
		dao.getWorkoutDAO().saveOrCreateWorkout(workout);

		ViewWorkoutPlan view = TestSupport.start(ViewWorkoutPlan.class,
				new Intent().putExtra("planId", plan.getId()));
		LinearLayout details = (LinearLayout) view.findViewById(R.id.plan_details_container);
		details.getChildAt(2).findViewById(R.id.button_edit_set).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		assertEquals("60.0", text(edit.getWindow().getDecorView(), R.id.set_weight_text));
		// The spinner holds Integer repetition counts, so the selected item equals the stored 8.
		assertEquals(8, ((Spinner) edit.findViewById(R.id.repetitions_spinner)).getSelectedItem());
		TestSupport.rotate(view, 1);
		assertEquals("60.0", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.set_weight_text));

		type(edit, R.id.set_weight_text, "6o");
		edit.findViewById(R.id.button_save).performClick();
		// "6o" is rejected, and the stored set keeps 60 and 8.
		assertEquals("Please enter a valid weight", TestSupport.alert());
		assertEquals(1, count("select * from plan_set where weight = ? and repetitions = ?", "60", "8"));

		type(edit, R.id.set_weight_text, "65");
		((Spinner) edit.findViewById(R.id.repetitions_spinner)).setSelection(9);
		type(edit, R.id.comments_text, "slow");
		// Spinner position 9 stores 10 repetitions, as the query below checks.
		edit.findViewById(R.id.button_save).performClick();
		assertEquals(1, count("select * from plan_set where _id = ? and weight = ? and repetitions = ? and comments = ?",
				"" + first.getId(), "65", "10", "slow"));
		assertEquals("65.0", text(details.getChildAt(2), R.id.set_weight));

		details.getChildAt(3).findViewById(R.id.button_edit_set).performClick();
		// The dialog from the first edit is clicked again. The checks below rely on it now holding
		// the second set, whose removal leaves the exercise name, the header and one set row.
		edit.findViewById(R.id.button_delete_set).performClick();
		assertEquals(0, count("select * from plan_set where _id = ?", "" + second.getId()));
		assertEquals(3, details.getChildCount());

		// delete the plan from the plans list
		ViewWorkoutPlans plans = TestSupport.start(ViewWorkoutPlans.class, new Intent());
		plans.findViewById(R.id.button_delete_items).performClick();
		click(plans, "Monday");
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The deletion runs when the main looper processes the confirm click, so the looper is
		// idled before checking.
		ShadowLooper.idleMainLooper();
		assertEquals(0, plans.getListView().getCount());
		assertEquals(0, count("select * from workout_plan"));
		assertEquals(0, count("select * from plan_set"));
		// Deleting the plan removes its planned sets but keeps the workout, with its plan_id now
		// null.
		assertEquals(1, count("select * from workout where _id = ? and plan_id is null", "" + workout.getId()));
	}

	private PlannedSet plannedSet(WorkoutPlan plan, Exercise exercise, float weight, int repetitions) {
		PlannedSet set = new PlannedSet();
		set.setPlanId(plan.getId());
		set.setExerciseId(exercise.getId());
		set.setWeight(weight);
		set.setRepetitions(repetitions);
		dao.getPlannedSetDAO().createSet(set);
		return set;
	}

	private static void planSet(Activity screen, String weight, int repetitions, String comment) {
		((EditText) screen.findViewById(R.id.set_weight_text)).setText(weight);
		((Spinner) screen.findViewById(R.id.repetitions_spinner)).setSelection(repetitions - 1);
		((EditText) screen.findViewById(R.id.comments_text)).setText(comment);
		// With the form filled, logs the set, so the spinner position chosen above is repetitions
		// - 1.
		screen.findViewById(R.id.button_log_set).performClick();
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private int count(String sql, String... args) {
		// Counts rows through the planned-set DAO's database, whatever the query selects.
		try (Cursor cursor = dao.getPlannedSetDAO().getDatabase().rawQuery(sql, args)) {
			return cursor.getCount();
		}
	}
}

/*
 * Runs backup and restore end to end. The first test writes rows to every backed-up table through
 * the DAOs and dumps them as text with the TABLES queries. It then backs up to a file on external
 * storage, checks the file's sections and quoting, changes the data, restores, and requires the
 * dump to read exactly as before. The second test walks through the alerts for a missing file, a
 * backup without a user and an incomplete file. Both tests open the screen from the logs menu.
 */
package com.daldetro.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.daldetro.R;
import com.daldetro.TestSupport;
import com.daldetro.activities.backup.BackupAndRestore;
import com.daldetro.activities.log.LogsMenu;
import com.daldetro.dataaccess.DAOFactory;
import com.daldetro.dataaccess.DatabaseHelper;
import com.daldetro.dataaccess.beans.BaseChange;
import com.daldetro.dataaccess.beans.Exercise;
import com.daldetro.dataaccess.beans.MeasurementChange;
import com.daldetro.dataaccess.beans.PlannedSet;
import com.daldetro.dataaccess.beans.Routine;
import com.daldetro.dataaccess.beans.Set;
import com.daldetro.dataaccess.beans.User;
import com.daldetro.dataaccess.beans.Workout;
import com.daldetro.dataaccess.beans.WorkoutPlan;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BackupAndRestoreTest {

	// the columns that the backup carries, table by table; it writes a missing description or
	// workout comment as an empty cell and a missing is_cardio or day_of_week as false or 0
	private static final String[] TABLES = {
			"select _id, name, weight, goal_id from user order by _id",
			"select _id, name, display_order, ifnull(description, ''), muscle_category_id, ifnull(is_cardio, 0) from exercise order by _id",
			"select _id, name, ifnull(day_of_week, 0) from routine order by _id",
			"select routine_id, exercise_id from routine_exercise order by routine_id, exercise_id",
			"select _id, routine_id, start_time, ifnull(comments, ''), plan_id from workout order by _id",
			"select _id, date_logged, workout_id, exercise_id, weight, repetitions, comments, duration from set_ order by _id",
			"select _id, change_date, weight from weight_change order by _id",
			"select _id, name from measurement order by _id",
			"select _id, measurement_id, change_date, value from measurement_value order by _id",
			"select _id, name, routine_id from workout_plan order by _id",
			"select _id, plan_id, exercise_id, weight, repetitions, comments, duration from plan_set order by _id" };

	private Context context;

	@Before
	public void setUp() {
		TestSupport.reset();
		context = RuntimeEnvironment.getApplication();
		// the task's background work runs on the calling thread, its result still comes through the looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void backupThenRestoreBringsTheDataBack() throws Exception {
		DAOFactory dao = new DAOFactory(context);
		User user = new User();
		user.setName("Ann");
		user.setWeight(80.5f);
		// Goal 2 is one of the goals a fresh install seeds; the backup needs a user row, as the
		// second test shows.
		user.setGoal(dao.getGoalDAO().getGoalById(2));
		dao.getUserDAO().createUser(user);
		Exercise run = new Exercise();
		run.setName("Run");
		run.setMuscleCategoryId(1);
		// Stored as 1; the backup carries is_cardio, so a lost flag would change the dump.
		run.setIsCardio(true);
		dao.getExerciseDAO().createExercise(run);
		Routine routine = dao.getRoutineDAO().createRoutine("Push");
		// Links exercise id 1, not run's id, to the routine; the planned and logged sets below use
		// id 1 as well.
		dao.getRoutineDAO().addExerciseToRoutine(routine.getId(), 1);
		WorkoutPlan plan = dao.getWorkoutPlanDAO().createPlan("Plan A");
		dao.getWorkoutPlanDAO().updatePlanRoutine(plan.getId(), routine.getId());
		PlannedSet planned = new PlannedSet();
		planned.setPlanId(plan.getId());
		planned.setExerciseId(1);
		planned.setWeight(60);
		planned.setRepetitions(8);
		planned.setComments("slow, controlled");
		dao.getPlannedSetDAO().createSet(planned);
		Workout workout = new Workout();
		workout.setRoutineId(routine.getId());
		workout.setPlanId(plan.getId());
		// 3600000 ms puts the start one hour before now.
		workout.setStartTime(new Date(System.currentTimeMillis() - 3600000));
		dao.getWorkoutDAO().createWorkout(workout);
		// One comment holds a comma and double quotes, which the backup must quote. The other is
		// empty, and dump tells an empty comment from a null one.
		logSet(dao, workout, "heavy, \"grip\"");
		logSet(dao, workout, "");
		BaseChange weight = new BaseChange();
		weight.setDateChanged(new Date());
		weight.setValue(80.5f);
		dao.getWeightChangeDAO().saveWeightChange(weight);
		MeasurementChange chest = new MeasurementChange();
		chest.setMeasurementId(1);
		chest.setDateChanged(new Date(System.currentTimeMillis() - 7200000));
		chest.setValue(38.6f);
		dao.getMeasurementChangeDAO().createMeasurementChange(chest);
		// The text all tables held at backup time; restore must reproduce it exactly.
		String before = dump();

		BackupAndRestore screen = open();
		assertEquals("Backup successfully created in the root of your phone's SD card",
				confirm(screen, R.id.button_backup));
		// The success alert names the SD card root, and the file is expected there under this
		// name.
		File file = new File(Environment.getExternalStorageDirectory(), "bodybuilder.backup");
		// A blank line separates the tables, so splitting on two newlines gives one section per
		// table, 11 in all, in the order of TABLES.
		String[] sections = new String(Files.readAllBytes(file.toPath())).split("\n\n");
		assertEquals(11, sections.length);
		StringBuilder headers = new StringBuilder();
		for (String section : sections)
			headers.append(section.split("\n")[0]).append('|');
		assertEquals("id,name,weight,goalId|id,name,displayOrder,description,muscleCategoryId,isCardio|"
				+ "id,name,dayOfWeek|routineId,exerciseId|id,routineId,startTime,comments,planId|"
				+ "id,dateLogged,workoutId,exerciseId,weight,repetitions,comments,duration|id,dateChanged,value|"
				+ "id,name|id,measurementId,dateChanged,value|id,name,routineId|"
				+ "id,planId,exerciseId,weight,repetitions,comments,duration|", headers.toString());
		// Section 5 holds the sets. The comment heavy, "grip" is written in quotes with each inner
		// quote doubled, as "heavy, ""grip""", so its comma does not split the cell.
		assertTrue(sections[5].contains("\"heavy, \"\"grip\"\"\""));

		// change the data: log a set, delete the routine, add a measurement value
		logSet(dao, workout, "later");
		dao.getRoutineDAO().deleteRoutine(routine.getId());
		chest.setValue(40);
		dao.getMeasurementChangeDAO().createMeasurementChange(chest);
		// Without this check, a restore that did nothing would still pass the final comparison.
		assertNotEquals(before, dump());

		assertEquals("All application data has been successfully restored",
				confirm(screen, R.id.button_restore));
		// Restore must undo all three changes, column by column, across every table in TABLES.
		assertEquals(before, dump());
	}

	@Test
	public void missingOrIncompleteFileAndNoUserAlert() throws Exception {
		BackupAndRestore screen = open();
		// The steps depend on their order: the first restore runs before any backup has made a
		// file, and the second restore reads what the failed backup left.
		assertTrue(confirm(screen, R.id.button_restore).contains(
				"Cannot find backup file on SD card, please make sure you have a previous backup"));
		// without a user the backup fails, and leaves an empty file behind
		assertTrue(confirm(screen, R.id.button_backup).contains(
				"No user data found, please provide personal info"));
		assertTrue(confirm(screen, R.id.button_restore).contains(
				"The backup file seems to be incomplete or corrupt"));
	}

	private BackupAndRestore open() throws Exception {
		LogsMenu logs = TestSupport.start(LogsMenu.class, new Intent());
		// Row 2 of the logs menu starts the backup screen; follow builds the activity from the
		// intent that the click started.
		shadowOf(logs.getListView()).performItemClick(2);
		return (BackupAndRestore) TestSupport.follow(logs);
	}

	/** Clicks the button, answers Yes, and returns the alert that follows. */
	private String confirm(BackupAndRestore screen, int button) {
		// The button shows a Yes/No prompt as the latest dialog. Yes starts the work, and alert
		// idles the main looper so the result alert is showing when it is read.
		screen.findViewById(button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return TestSupport.alert();
	}

	/**
	 * Logs 10 repetitions at 52.5 on exercise 1 in the workout, dated now, with duration left at
	 * 0.
	 */
	private void logSet(DAOFactory dao, Workout workout, String comments) {
		Set set = new Set();
		set.setWorkoutId(workout.getId());
		set.setExerciseId(1);
		set.setWeight(52.5f);
		set.setRepetitions(10);
		set.setComments(comments);
		set.setDateLogged(new Date());
		dao.getSetDAO().createSet(set);
	}

	private String dump() {
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		StringBuilder text = new StringBuilder();
		for (String query : TABLES) {
			Cursor cursor = db.rawQuery(query, null);
			while (cursor.moveToNext()) {
				// Each cell is read as a string and followed by a comma; a null cell appends the
				// text null, so null and empty values differ in the dump.
				for (int i = 0; i < cursor.getColumnCount(); i++)
					text.append(cursor.getString(i)).append(',');
				text.append('\n');
			}
			cursor.close();
			text.append('\n');
		}
		return text.toString();
	}
}

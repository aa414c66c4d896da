/*
 * Drives workouts end to end under Robolectric, checking both the screens and the SQLite rows
 * behind them. The first test seeds a plan and an extra routine exercise through the DAOs, then
 * starts and stops workouts from the home screen and logs sets, with and without the plan. The
 * second runs the rest timer and its dialog. For that test, AsyncTask work is moved onto a real
 * thread kept in worker, and countDown steps that thread through its one-second sleeps by
 * interrupting it while watching Timer's seconds left. row returns the first row of any query as
 * text, so database state is compared as plain strings.
 */
package com.daldetro.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldetro.CurrentUser;
import com.daldetro.R;
import com.daldetro.TestSupport;
import com.daldetro.activities.Bodybuilder;
import com.daldetro.dataaccess.DAOFactory;
import com.daldetro.dataaccess.DatabaseHelper;
import com.daldetro.dataaccess.beans.IconicWithName;
import com.daldetro.dataaccess.beans.PlannedSet;
import com.daldetro.service.Timer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

	/**
	 * Set in setUp and used for the DAOs, the vibrator service and every DatabaseHelper opened by
	 * row.
	 */
	private Context context;
	/**
	 * The thread running the latest AsyncTask; the executor in restTimerAndItsPreferences replaces
	 * it on each execute, and countDown polls and interrupts it.
	 */
	private Thread worker;
	/**
	 * Keeps the last RuntimeException thrown on worker, which would otherwise end that thread
	 * without reaching the test.
	 */
	private RuntimeException failure;

	@Before
	public void setUp() {
		TestSupport.reset();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void logSetsThroughAWorkout() throws Exception {
		DAOFactory dao = new DAOFactory(context);
		long day1 = id("routine", "Base Routine - Day 1");
		long squat = id("exercise", "Barbell Full Squat");
		long rope = id("exercise", "Jump Rope");
		// Jump Rope is appended to Day 1, which makes it the routine's last exercise for the check
		// on Next further down.
		dao.getRoutineDAO().addExerciseToRoutine(day1, rope);
		long monday = dao.getWorkoutPlanDAO().createPlan("Monday").getId();
		dao.getWorkoutPlanDAO().updatePlanRoutine(monday, day1);
		// Two planned squat sets: i = 0 gives 60 x 8 with the comment "warm up", and i = 1 gives
		// 70 x 10 - ... that is, 70 x 6 with no comment.
		for (int i = 0; i < 2; i++) {
			PlannedSet set = new PlannedSet();
			set.setPlanId(monday);
			set.setExerciseId(squat);
			set.setWeight(60 + 10 * i);
			set.setRepetitions(8 - 2 * i);
			set.setComments(i == 0 ? "warm up" : "");
			dao.getPlannedSetDAO().createSet(set);
		}

		Bodybuilder home = home();
		home.findViewById(R.id.button_start_stop_workout).performClick();
		// Start creates the workout row at once; start_time is filled and end_time is still NULL,
		// which row prints as "null".
		assertEquals("1|0|null", row("select count(*), start_time is null, end_time from workout"));
		ListActivity picker = (ListActivity) TestSupport.follow(home);
		// With the Monday plan present, row 1 is Day 1 itself; row 0 later leads to Day 1 through
		// the plan.
		assertEquals("Base Routine - Day 1", ((IconicWithName) picker.getListAdapter().getItem(1)).getName());
		Activity routine = pick(picker, 1);
		// Picking the routine directly records it on the workout, with plan_id 0.
		assertEquals(day1 + "|0", row("select routine_id, plan_id from workout"));
		Activity log = pick(routine, 0);
		assertEquals("Barbell Full Squat", text(log, R.id.exercise_name));

		// "abc" is rejected with an alert, and no set_ row is written.
		logSet(log, "abc", 10, "easy");
		assertEquals("The weight you entered is in invalid format, please enter a valid number, eg: 30.5", TestSupport.alert());
		assertEquals("0", row("select count(*) from set_"));

		logSet(log, "50", 10, "easy");
		// A weighted exercise stores duration 0, and the set belongs to the workout held by
		// CurrentUser.
		assertEquals("50|10|easy|0|" + squat + "|" + CurrentUser.getCurrentWorkout().getId(),
				row("select weight, repetitions, comments, duration, exercise_id, workout_id from set_"));
		assertEquals("50.0x10", rows(log, R.id.current_workout_set_container));
		log.findViewById(R.id.button_repeat_set).performClick();
		// Repeat copies the last logged set back into the weight field and the repetitions
		// spinner.
		assertEquals("50.0x10", entry(log));

		log.findViewById(R.id.button_next_exercise).performClick();
		Activity next = TestSupport.follow(log);
		assertEquals("Leg Extensions", text(next, R.id.exercise_name));
		next.findViewById(R.id.button_another_exercise).performClick();
		// Another Exercise opens a list whose row 8 leads to Jump Rope.
		Activity cardio = pick(TestSupport.follow(next), 8);
		assertEquals("Jump Rope", text(cardio, R.id.exercise_name));
		logSet(cardio, "12.5", 1, "");
		// For Jump Rope the number typed into the weight field is saved as duration, and weight is
		// 0.
		assertEquals("0|12.5", row("select weight, duration from set_ where exercise_id = ?", "" + rope));
		cardio.findViewById(R.id.button_next_exercise).performClick();
		assertEquals("This is the last exercise, try 'Start Another'", TestSupport.alert());

		cardio.findViewById(R.id.bottom_menu_home).performClick();
		home = (Bodybuilder) TestSupport.follow(cardio);
		View startStop = home.findViewById(R.id.button_start_stop_workout);
		// While a workout runs, the button shows the stop drawable; the next click ends the
		// workout and switches it back.
		assertEquals(R.drawable.home_stop_workout, shadowOf(startStop.getBackground()).getCreatedFromResId());
		startStop.performClick();
		assertEquals("0", row("select count(*) from workout where end_time is null"));
		assertEquals(R.drawable.home_start_workout, shadowOf(startStop.getBackground()).getCreatedFromResId());
		assertFalse(CurrentUser.isWorkoutInProgress());

		// by the plan
		startStop.performClick();
		routine = pick(TestSupport.follow(home), 0);
		// This workout is started through the plan, so both the routine and Monday are recorded.
		assertEquals(day1 + "|" + monday, row("select routine_id, plan_id from workout where end_time is null"));
		log = pick(routine, 0);
		// The planned sets come from the plan, and the 50 x 10 from the previous workout shows as
		// the last workout's sets.
		assertEquals("60.0x8 70.0x6", rows(log, R.id.planned_sets_container));
		assertEquals("50.0x10", rows(log, R.id.last_workout_set_container));
		// The entry is prefilled with the first planned set, 60 x 8, and its comment.
		assertEquals("60.0x8 warm up", entry(log) + " " + text(log, R.id.comments_text));
		log.findViewById(R.id.button_log_set).performClick();
		// Logging 60 x 8 moves the entry on to the second planned set.
		assertEquals("70.0x6", entry(log));

		// past 30 sets of the exercise, the newest 30 are shown
		for (int i = 0; i < 30; i++) {
			com.daldetro.dataaccess.beans.Set set = new com.daldetro.dataaccess.beans.Set();
			set.setWorkoutId(CurrentUser.getCurrentWorkout().getId());
			set.setExerciseId(squat);
			set.setDateLogged(new java.util.Date(0));
			// Each set is dated at the epoch, so these 30 are the oldest of the 32 squat sets in
			// this workout once 70 x 6 is logged.
			dao.getSetDAO().createSet(set);
		}
		log.findViewById(R.id.button_log_set).performClick();
		// Of the 32 sets, the 30 shown end with the two logged through the screen, 60 x 8 and 70 x
		// 6.
		assertTrue(rows(log, R.id.current_workout_set_container).endsWith(" 60.0x8 70.0x6"));
	}

	@Test
	public void restTimerAndItsPreferences() throws Exception {
		// Each AsyncTask runs on a fresh real thread instead of Robolectric's paused executor, so
		// the timer's sleeps really block and countDown can interrupt them.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			worker = new Thread(() -> {
				try {
					task.run();
				} catch (RuntimeException e) {
					// Kept so that the test thread can check an exception thrown by the task.
					failure = e;
				}
			});
			worker.start();
		});
		ShadowVibrator vibrator = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
		Bodybuilder home = home();
		home.findViewById(R.id.button_start_stop_workout).performClick();
		Activity log = pick(pick(TestSupport.follow(home), 0), 0);
		// No timer is set when an exercise screen opens in a new workout.
		assertEquals("Timer is off", text(log, R.id.timer_text_view));

		// it counts at once; the beep's AudioTrack fails on play here, which shows that it played
		Dialog dialog = timerDialog(log, R.id.button_timer);
		assertTrue(checked(dialog, R.id.radio_this_exercise_only));
		((Spinner) dialog.findViewById(R.id.time_between_sets_spinner)).setSelection(1);
		check(dialog, R.id.radio_all_exercises);
		// With this switch on, AudioTrack.play throws, and the task thread stores the error in
		// failure.
		ShadowAudioTrack.enableIllegalStateOnPlay(true);
		dialog.findViewById(R.id.button_set_timer).performClick();
		assertEquals("Start a new set", last(countDown(log)));
		// The wrapped IllegalStateException proves that the beep was played when the countdown
		// ended.
		assertEquals("illegalStateOnPlayEnabled == true", failure.getCause().getMessage());
		// Switched off again so that later beeps do not fail the timer thread.
		ShadowAudioTrack.enableIllegalStateOnPlay(false);
		assertFalse(vibrator.isVibrating());

		logSet(log, "50", 10, "");
		// With all exercises chosen, each logged set starts the 20-second timer again, first shown
		// as 19 seconds.
		List<String> shown = countDown(log);
		assertEquals("19 seconds", shown.get(0));
		assertEquals("18 seconds", shown.get(1));
		assertEquals("Start a new set", last(shown));

		// Tapping the timer text opens the same dialog as the timer button, with the last choices
		// still set.
		dialog = timerDialog(log, R.id.timer_text_view);
		assertTrue(checked(dialog, R.id.radio_all_exercises));
		assertEquals("20 seconds", text(dialog.findViewById(R.id.time_between_sets_spinner)));
		check(dialog, R.id.radio_this_exercise_only);
		check(dialog, R.id.checkbox_vibrate);
		dialog.findViewById(R.id.button_set_timer).performClick();
		assertEquals("Start a new set", last(countDown(log)));
		// With vibrate checked, the end of the countdown vibrates for 1000 ms.
		assertEquals(1000, vibrator.getMilliseconds());
		log.findViewById(R.id.button_next_exercise).performClick();
		log = TestSupport.follow(log);
		// The timer was set for this exercise only, so the next exercise starts with it off.
		assertEquals("Timer is off", text(log, R.id.timer_text_view));

		dialog = timerDialog(log, R.id.button_timer);
		((Spinner) dialog.findViewById(R.id.time_between_sets_spinner)).setSelection(1);
		((Spinner) dialog.findViewById(R.id.time_between_exercises_spinner)).setSelection(2);
		check(dialog, R.id.radio_all_exercises);
		check(dialog, R.id.checkbox_save_for_all_workouts);
		dialog.findViewById(R.id.button_set_timer).performClick();
		countDown(log);
		// Saving for all workouts writes three user_preference rows, ordered by name here: 40 s
		// between exercises from position 2, 20 s between sets, and vibrate on.
		assertEquals("timeBetweenExercises=40|timeBetweenSets=20|timerVibrateMode=true",
				row("select group_concat(name || '=' || value, '|') from (select * from user_preference order by name)"));

		// the next workout starts with them
		log.findViewById(R.id.bottom_menu_home).performClick();
		home = (Bodybuilder) TestSupport.follow(log);
		home.findViewById(R.id.button_start_stop_workout).performClick();
		// The first click stops the running workout, and the second starts a new one.
		home.findViewById(R.id.button_start_stop_workout).performClick();
		log = pick(pick(TestSupport.follow(home), 0), 0);
		// In the new workout the saved 40 seconds between exercises counts as soon as the exercise
		// opens, first shown as 39 seconds.
		assertEquals("39 seconds", countDown(log).get(0));
		dialog = timerDialog(log, R.id.button_timer);
		assertTrue(checked(dialog, R.id.radio_all_exercises) && checked(dialog, R.id.checkbox_vibrate));
		assertEquals("20 seconds", text(dialog.findViewById(R.id.time_between_sets_spinner)));
	}

	/** Runs the timer: each interrupt ends a second's sleep. Returns the texts shown in turn. */
	private List<String> countDown(Activity log) throws InterruptedException {
		TextView view = (TextView) log.findViewById(R.id.timer_text_view);
		Timer timer = Timer.getTimer();
		List<String> shown = new ArrayList<String>();
		while (true) {
			// Waits until the task sleeps, which is TIMED_WAITING, or until it ends, so the
			// seconds left are read between ticks.
			while (worker.isAlive() && worker.getState() != Thread.State.TIMED_WAITING) {
				Thread.sleep(1);
			}
			int left = timer.getSecondsLeft();
			// Runs the UI updates the task posted to the main looper, so the view shows the
			// current second.
			ShadowLooper.idleMainLooper();
			String text = view.getText().toString();
			// Adds a text only when it differs from the last one, so repeated reads of one second
			// appear once.
			if (shown.isEmpty() || !text.equals(last(shown))) {
				shown.add(text);
			}
			if (!worker.isAlive()) {
				return shown;
			}
			// Cuts the one-second sleep short; the loop below waits until the seconds left change
			// or the thread ends.
			worker.interrupt();
			while (worker.isAlive() && timer.getSecondsLeft() == left) {
				Thread.sleep(1);
			}
		}
	}

	/** Creates the user through the home screen's Personal Information dialog. */
	private Bodybuilder home() {
		Bodybuilder home = TestSupport.start(Bodybuilder.class, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.name)).setText("Ann");
		((TextView) dialog.findViewById(R.id.weight)).setText("80");
		dialog.findViewById(R.id.create_user_button).performClick();
		// A null alert means that the user was created without an error.
		assertNull(TestSupport.alert());
		return home;
	}

	/**
	 * Repetitions are 1-based, so spinner position repetitions - 1 shows that count; for example,
	 * 10 selects position 9, which entry reads back as "10".
	 */
	private static void logSet(Activity log, String weight, int repetitions, String comments) {
		((TextView) log.findViewById(R.id.set_weight_text)).setText(weight);
		((Spinner) log.findViewById(R.id.repetitions_spinner)).setSelection(repetitions - 1);
		((TextView) log.findViewById(R.id.comments_text)).setText(comments);
		log.findViewById(R.id.button_log_set).performClick();
	}

	/** Taps a row and follows the screen it opens. */
	private static Activity pick(Activity list, int position) throws ClassNotFoundException {
		shadowOf(((ListActivity) list).getListView()).performItemClick(position);
		return TestSupport.follow(list);
	}

	private static Dialog timerDialog(Activity log, int id) {
		log.findViewById(id).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void check(Dialog dialog, int id) {
		((CompoundButton) dialog.findViewById(id)).setChecked(true);
	}

	private static boolean checked(Dialog dialog, int id) {
		return ((CompoundButton) dialog.findViewById(id)).isChecked();
	}

	/** The text of a view, or the selected item of a spinner. */
	private static String text(View view) {
		// For a Spinner this gives the selected item's text; any other view must be a TextView, or
		// the cast fails.
		return view instanceof Spinner ? ((Spinner) view).getSelectedItem().toString() : ((TextView) view).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	/** The weight and repetitions to log, as "weight x repetitions". */
	private static String entry(Activity log) {
		return text(log, R.id.set_weight_text) + "x" + text(log, R.id.repetitions_spinner);
	}

	/** The rows of a set container (date, weight, repetitions) as "weight x repetitions", space separated. */
	private static String rows(Activity log, int container) {
		ViewGroup rows = (ViewGroup) log.findViewById(container);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			// Child 0 of each row is the date and is skipped; children 1 and 2 give "weight x
			// repetitions".
			text.append(i > 0 ? " " : "").append(text(row.getChildAt(1))).append("x").append(text(row.getChildAt(2)));
		}
		return text.toString();
	}

	private static String last(List<String> list) {
		// An empty list throws; countDown always adds at least one text before returning.
		return list.get(list.size() - 1);
	}

	private long id(String table, String name) {
		// The table name is joined into the SQL text, while the name is bound as an argument; the
		// value is parsed as a long.
		return Long.parseLong(row("select _id from " + table + " where name = ?", name));
	}

	/** The first row of a query, its columns joined with "|". */
	private String row(String sql, String... args) {
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		// A query that returns no rows fails the test here.
		assertTrue(cursor.moveToFirst());
		StringBuilder row = new StringBuilder();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			// getString gives null for an SQL NULL, and StringBuilder appends it as "null".
			row.append(i > 0 ? "|" : "").append(cursor.getString(i));
		}
		cursor.close();
		db.close();
		return row.toString();
	}
}

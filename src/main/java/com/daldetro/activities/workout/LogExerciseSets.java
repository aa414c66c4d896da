/*
 * Lets the user log sets of one exercise during the current workout, showing the sets logged so
 * far, those of an earlier workout with the exercise, and the sets planned for it. onResume loads
 * the exercise named by the "exerciseId" extra and the plan of the current workout, then rebuilds
 * the three tables and prefills the entry fields from the next planned set; logSet saves a new set
 * and repeats part of that refresh. The current workout from CurrentUser is read throughout, and
 * the activity finishes when it is absent. A rest timer, set up in onCreate and restarted after
 * each logged set, is configured through a managed dialog whose choices land in the current
 * workout, the timeBetweenSets field and optionally in user preferences.
 */
package com.daldetro.activities.workout;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldetro.CurrentUser;
import com.daldetro.R;
import com.daldetro.activities.base.BaseActivity;
import com.daldetro.dataaccess.beans.Exercise;
import com.daldetro.dataaccess.beans.PlannedSet;
import com.daldetro.dataaccess.beans.Routine;
import com.daldetro.dataaccess.beans.Set;
import com.daldetro.dataaccess.beans.TimerOption;
import com.daldetro.dataaccess.beans.Workout;
import com.daldetro.dataaccess.beans.WorkoutPlan;
import com.daldetro.service.Timer;
import com.daldetro.util.ActivityUtil;
import com.daldetro.util.DateUtil;
import com.daldetro.util.DialogUtil;
import com.daldetro.util.NumberUtil;
import com.daldetro.util.UIUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogExerciseSets extends BaseActivity {

	/**
	 * Loaded in onResume from the "exerciseId" extra; every other method assumes it is non-null
	 * because onResume finishes the activity otherwise.
	 */
	private Exercise currentExercise;
	/**
	 * Plan of the current workout, or null when it has none; a null plan hides the planned-sets
	 * table and leaves plannedSets unassigned.
	 */
	private WorkoutPlan workoutPlan;
	/**
	 * Kept so the anonymous click listeners can hand the activity to ActivityUtil and showDialog.
	 */
	private LogExerciseSets thisActivity;
	/**
	 * Source for the repeat-set button; read from the database on each resume and replaced by
	 * every set logged on this screen.
	 */
	private Set lastLoggedSet;
	/**
	 * Planned sets for this exercise in plan order; entry n prefills the input fields when n sets
	 * are already logged for the exercise in this workout.
	 */
	private List<PlannedSet> plannedSets;
	/**
	 * Rest in seconds restarted after each logged set; seeded from the workout in onCreate and
	 * overwritten by the timer dialog even when the workout's own values are zeroed.
	 */
	private int timeBetweenSets;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set first; the listeners attached later in onResume read it.
		thisActivity = this;
		
        super.onCreate(savedInstanceState);        
        
        // initialize repetitions spinner
    	Spinner repetitionsSpinner = (Spinner) findViewById(R.id.repetitions_spinner);     	
    	// Later code selects position repetitions minus one and casts the selection to Integer, so
    	// the items here are taken to be repetition counts starting at one.
    	UIUtil.populateRepetitionsSpinner(this, repetitionsSpinner);
    	
    	// current workout is needed for the activity to run properly
    	if (CurrentUser.getCurrentWorkout() == null) {
    		// Without a workout nothing else can be read, so the activity closes before the timer
    		// is touched; onResume repeats this check.
    		finish();
    	} else {
    		// start the current exercise timer
        	initializeTimer();
    	}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// extract current exercise id from intent extras
		long exerciseId = getIntent().getLongExtra("exerciseId", -1);
    	// A missing extra yields -1; if the lookup returns null the check below finishes the
    	// activity.
    	currentExercise = getDAOFactory().getExerciseDAO().getExerciseById(exerciseId);
    	
    	// populate view with exercise data    	
    	if (CurrentUser.getCurrentWorkout() == null || currentExercise == null) {    		
    		finish();    		
    	} else {    		
    		// Listeners are attached again on every resume, each capturing the exercise just
    		// loaded.
    		addButtonListeners(currentExercise);
    		workoutPlan = getDAOFactory().getWorkoutPlanDAO().getPlanById(CurrentUser.getCurrentWorkout().getPlanId());
    		// plannedSets must be loaded before populateSetDataWithPlannedData runs below; without
    		// a plan it keeps its earlier value, null on the first resume.
    		if (workoutPlan != null)
    			plannedSets = getDAOFactory().getPlannedSetDAO().getPlannedSetsForExercise(currentExercise.getId(), workoutPlan.getId());
        	initializeActivtyUI();
        	updatePreviousSetsInformation();
        	updateCurrentWorkoutSetsInformation();
        	updateCurrentExercisePlannedSets();
        	populateSetDataWithPlannedData();
        	// Read last so the repeat-set button reflects what the database holds after returning
        	// from another screen.
        	initializeLastExerciseSet();
    	}
	}	
	
	protected void initializeLastExerciseSet() {
		// The final element of the list returned for the current workout is taken as the latest
		// set, so this relies on the DAO's ordering; a null or empty result leaves lastLoggedSet
		// as it was.
		List<Set> sets = getDAOFactory().getSetDAO().getLastSetsForExercise(currentExercise.getId(),
				30, CurrentUser.getCurrentWorkout().getId());
		if (sets != null && sets.size() > 0)
			lastLoggedSet = sets.get(sets.size() - 1);
	}


	/**
	 * Initializes activty UI controls as specific for current active exercise
	 */
	protected void initializeActivtyUI() {
		// if current exercise is cardio then change text labels for user to set duration
		if (currentExercise.isCardio()) {
			// Cardio sets record a duration in the same input field, so only the labels change;
			// the graph button is disabled for cardio.
			TextView weightTextView = (TextView) findViewById(R.id.text_set_weight);
			weightTextView.setText("            Time");
			
			TextView weightCurrentHeader = (TextView) findViewById(R.id.workout_set_weight);
			weightCurrentHeader.setText("Time");
			
			// disable graph button for cardio exercise
			Button graphButton = (Button) findViewById(R.id.button_exercise_graph);
			graphButton.setEnabled(false);
		} else {
			// Both branches set labels and button state so each resume fully resets them for the
			// loaded exercise.
			TextView weightTextView = (TextView) findViewById(R.id.text_set_weight);
			weightTextView.setText("          Weight");
			
			TextView weightCurrentHeader = (TextView) findViewById(R.id.workout_set_weight);
			weightCurrentHeader.setText("Weight");
			
			Button graphButton = (Button) findViewById(R.id.button_exercise_graph);
			graphButton.setEnabled(true);
		}
		
		// show current exercise name in the appropriate text view
		TextView exerciseLabel = (TextView) findViewById(R.id.exercise_name);
		exerciseLabel.setTypeface(null, Typeface.BOLD);
		exerciseLabel.setText(currentExercise.getName());
	}


	/**
	 * will start the timer with the time between exercises value of the current
	 * workout if defined, if not then the timer text will show the timer state
	 */
	private void initializeTimer() {
		TextView timerTextView = (TextView) findViewById(R.id.timer_text_view);
		// Copies the workout's rest between sets into the field that logSet and the timer dialog
		// use.
		timeBetweenSets = CurrentUser.getCurrentWorkout().getTimeBetweenSets();
		
		// check time beween exercises in current workout
		if (CurrentUser.getCurrentWorkout().getTimeBetweenExercises() > 0) {
			// A positive rest between exercises takes priority and starts counting at once;
			// otherwise the text only tells whether a between-sets countdown will follow the first
			// logged set.
			Timer timer = Timer.getTimer();
			timer.setSecondsToCount(CurrentUser.getCurrentWorkout().getTimeBetweenExercises());
			timer.setVibrateMode(CurrentUser.getCurrentWorkout().isTimerVibrateMode());
			timer.setTimerView(timerTextView);
			timer.restart();
		} else if (CurrentUser.getCurrentWorkout().getTimeBetweenSets() > 0) {
			timerTextView.setText("Start a new set");
		} else {
			timerTextView.setText("Timer is off");
		}
	}
	
	
	/**
	 * Empty exercise history data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any cancelled result, whatever its requestCode, is reported as missing history for the
		// exercise.
		if (resultCode == RESULT_CANCELED) {
			DialogUtil.showAlertDialog("There's no previosly recorded data for this exercise", this);
		}
	}

	
	/**
	 * Will give the end user ability to log a new set to the next exercise
	 */
	protected void logNextExercise() {
		Exercise nextExercise = findNextExercise();
		if (nextExercise != null) {
			// Opens a new instance of this same activity for the next exercise; the current
			// workout carries over through CurrentUser.
			Intent intent = new Intent();
			intent.setClassName(this, LogExerciseSets.class.getName());			
			intent.putExtra("exerciseId", nextExercise.getId());
			startActivity(intent, "Log sets as you workout");			
		} else {
			DialogUtil.showAlertDialog("This is the last exercise, try 'Start Another'", this);
		}
	}
	
	/**
	 * Will find the next exercise after current exercise in current workout
	 * @return Exercise instance as the next exercise in the routine or null if there's none.
	 */
	private Exercise findNextExercise() {
		Routine routine = CurrentUser.getCurrentWorkout().getRoutine();		
		List<Exercise> exercises = getDAOFactory().getExerciseDAO().getRoutineExercises(routine.getId());
		for (int i = 0; i < exercises.size(); i++) {
			// Linear scan by equals: with exercises [A, B, C] and B current it returns C; with C
			// current, or when the current exercise is not in the routine, nothing matches and
			// null is returned.
			if (exercises.get(i).equals(currentExercise) && i + 1 < exercises.size())
				return exercises.get(i + 1);
		}		
		return null;
	}
	
	
	/**
	 * Will try to log a set from data supplied by the end user in the text views
	 */	
	protected void logSet() {		
		// Exercise, date and workout id tie the set to the current workout, which the per-workout
		// queries below depend on.
		Set set = new Set();
		set.setExerciseId(currentExercise.getId());
		set.setDateLogged(new Date());
		set.setWorkoutId(CurrentUser.getCurrentWorkout().getId());
		
		// extract sets data as given by the end user
		Spinner spinner = (Spinner) findViewById(R.id.repetitions_spinner);
		// Unboxed into the set later, so the spinner's items must be Integers.
		Integer repetitions = (Integer) spinner.getSelectedItem();
		String comments = ((TextView) findViewById(R.id.comments_text)).getText().toString();
		String setWeightString = ((TextView) findViewById(R.id.set_weight_text)).getText().toString();
		
		boolean isValid = true;
		// Only the weight or time text is validated; repetitions come from the spinner and
		// comments are free text.
		if (!NumberUtil.isValidFloat(setWeightString)) {
			if (currentExercise.isCardio())
				DialogUtil.showAlertDialog("The time you entered is in invalid format, please enter a valid number, eg: 30", this);
			else
				DialogUtil.showAlertDialog("The weight you entered is in invalid format, please enter a valid number, eg: 30.5", this);
			
			isValid = false;
		}			
		
		if (isValid) {
			// The single numeric input is stored as duration for cardio and as weight otherwise,
			// never both.
			set.setRepetitions(repetitions);
			set.setComments(comments);
			
			// if current exercise is cardio then set given value as duration
			// otherwise consider it a weight unit
			if (currentExercise.isCardio())
				set.setDuration(Float.parseFloat(setWeightString));
			else
				set.setWeight(Float.parseFloat(setWeightString));
			
			// Persisted before the table refresh, which reads back from the database.
			getDAOFactory().getSetDAO().createSet(set);
			
			// save logged set to last logged set variable for "repeat last set" functionality
			lastLoggedSet = set;
			
			// update set information in the workout table
			updateCurrentWorkoutSetsInformation();
			
			// clean-up text entries for easy input of next set
			((TextView) findViewById(R.id.set_weight_text)).setText("");
			((TextView) findViewById(R.id.comments_text)).setText("");
			
			// Runs after the fields are cleared: with three planned sets and one now logged, it
			// prefills from the second planned set; once the plan is used up the fields stay
			// empty.
			populateSetDataWithPlannedData();
			
			// restart timer from time between sets value
			if (timeBetweenSets > 0) {
				// Uses the field, so a value chosen in the timer dialog applies here even when the
				// workout's own value was zeroed.
				Timer timer = Timer.getTimer();
				timer.setSecondsToCount(timeBetweenSets);
				timer.setTimerView((TextView) findViewById(R.id.timer_text_view));
				timer.setVibrateMode(CurrentUser.getCurrentWorkout().isTimerVibrateMode());
				timer.restart();
			}
		}
	}


	protected void populateSetDataWithPlannedData() {
		// The number of sets already logged for this exercise in the current workout is the index
		// of the next planned set.
		List<Set> currentSets = getDAOFactory().getSetDAO().getLastSetsForExercise(currentExercise.getId(),
				30, CurrentUser.getCurrentWorkout().getId());
		
		if (plannedSets != null) {
			// Nothing is prefilled when no plan exists or every planned set is already logged.
			if (plannedSets.size() > currentSets.size()) {
				// get the appropriate planned set for current set and use it
				// to populate current set values
				PlannedSet plannedSet = plannedSets.get(currentSets.size());
				Spinner spinner = (Spinner) findViewById(R.id.repetitions_spinner);
				// Position is repetitions minus one, e.g. 8 planned repetitions select position 7.
				spinner.setSelection(plannedSet.getRepetitions() - 1);
				
				if (currentExercise.isCardio())
					((TextView) findViewById(R.id.set_weight_text)).setText(Float.toString(plannedSet.getDuration()));
				else
					((TextView) findViewById(R.id.set_weight_text)).setText(Float.toString(plannedSet.getWeight()));
								
				((TextView) findViewById(R.id.comments_text)).setText(plannedSet.getComments());
			}
		}
	}


	/**
	 * Will update existing sets information as defined in the current workout
	 */
	protected void updateCurrentWorkoutSetsInformation() {
		// Rebuilt from the database on each call rather than appended, so a newly logged set
		// appears together with the earlier ones.
		List<Set> currentSets = getDAOFactory().getSetDAO().getLastSetsForExercise(currentExercise.getId(),
				30, CurrentUser.getCurrentWorkout().getId());
				
		// add each set as a row in the main table
		LinearLayout setContainer =  (LinearLayout) findViewById(R.id.current_workout_set_container);
		// Clearing first keeps repeated calls from duplicating rows.
		setContainer.removeAllViews();			
		
		for (Set set : currentSets) {
			View row = View.inflate(this, R.layout.workout_set_row, null);

			if (currentExercise.isCardio())
				((TextView) row.findViewById(R.id.workout_set_weight)).setText(Float.toString(set.getDuration()));
			else
				((TextView) row.findViewById(R.id.workout_set_weight)).setText(Float.toString(set.getWeight()));
			
			((TextView) row.findViewById(R.id.workout_set_date)).setText(DateUtil.formatDateMonthTime(set.getDateLogged()));
			((TextView) row.findViewById(R.id.workout_set_repetitions)).setText(Integer.toString(set.getRepetitions()));
			
			setContainer.addView(row);
		}
	}

	
	/**
	 * Will update the sets information table with client previous workouts data
	 */
	protected void updatePreviousSetsInformation() {		
		// Passes the current workout id along with the exercise; if no workout is returned, the
		// previous-sets table is left as it is.
		Workout workout = getDAOFactory().getWorkoutDAO().getLastWorkoutWithExercise(currentExercise.getId(),
				CurrentUser.getCurrentWorkout().getId());
		
		if (workout != null) {				
			List<Set> previousSets = getDAOFactory().getSetDAO().getLastSetsForExercise(currentExercise.getId(),
					30, workout.getId());
			
			// add each set as a row in the main table
			LinearLayout setContainer =  (LinearLayout) findViewById(R.id.last_workout_set_container);
			setContainer.removeAllViews();			
			
			// Rows use the same layout and cardio/weight switch as the current workout table.
			for (Set set : previousSets) {
				View row = View.inflate(this, R.layout.workout_set_row, null);
	
				if (currentExercise.isCardio())
					((TextView) row.findViewById(R.id.workout_set_weight)).setText(Float.toString(set.getDuration()));
				else
					((TextView) row.findViewById(R.id.workout_set_weight)).setText(Float.toString(set.getWeight()));
				
				((TextView) row.findViewById(R.id.workout_set_date)).setText(DateUtil.formatDateMonthTime(set.getDateLogged()));
				((TextView) row.findViewById(R.id.workout_set_repetitions)).setText(Integer.toString(set.getRepetitions()));
				
				setContainer.addView(row);
			}
		}
	}
	
	
	protected void updateCurrentExercisePlannedSets() {
		if (workoutPlan != null) {
			// Queries the plan again into a local list rather than reusing the field loaded in
			// onResume.
			List<PlannedSet> plannedSets = getDAOFactory().getPlannedSetDAO().getPlannedSetsForExercise(currentExercise.getId(),
					workoutPlan.getId());
			
			// add each planned set as a row
			LinearLayout setContainer =  (LinearLayout) findViewById(R.id.planned_sets_container);		
			setContainer.removeAllViews();			
			
			for (PlannedSet set : plannedSets) {
				View row = View.inflate(this, R.layout.planned_set_row, null);
	
				if (currentExercise.isCardio())
					((TextView) row.findViewById(R.id.set_weight)).setText(
							Float.toString(set.getDuration()));
				else
					((TextView) row.findViewById(R.id.set_weight)).setText(Float.toString(set.getWeight()));
				
				((TextView) row.findViewById(R.id.set_repetitions)).setText(Integer.toString(set.getRepetitions()));
				
				setContainer.addView(row);
			}
		} else {
			// remove planned set information from container
			LinearLayout setsContainer =  (LinearLayout) findViewById(R.id.sets_container);
			setsContainer.removeView(setsContainer.findViewById(R.id.planned_sets_container)); // planned sets table
			setsContainer.removeView(setsContainer.findViewById(R.id.planned_sets_text)); // and its text
		}
	}


	@Override
	public int getActivityLayout() {
		return R.layout.log_exercise_sets;
	}

	
	@Override
	public int getBottomMenuButtonToActivate() {		
		return -1;
	}

	
	private void repeatLastLoggedSet() {
		// Copies value and repetitions of the last set, but not its comments, and saves nothing;
		// the user still has to press log.
		if (lastLoggedSet != null) {			
			// cardio sets keep their value as duration
			if (currentExercise.isCardio())
				((TextView) findViewById(R.id.set_weight_text)).setText(Float.toString(lastLoggedSet.getDuration()));
			else
				((TextView) findViewById(R.id.set_weight_text)).setText(Float.toString(lastLoggedSet.getWeight()));
			((Spinner) findViewById(R.id.repetitions_spinner)).setSelection(lastLoggedSet.getRepetitions() - 1);
		} else {
			DialogUtil.showAlertDialog("Log at least one set to be able to repeat it", this);
		}
	}
	
	/**
	 * Id passed to showDialog; Android's managed dialogs call onCreateDialog once for it and
	 * onPrepareDialog before each showing.
	 */
	private final int DIALOG_TIMER = 1;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Unknown ids fall through and return null.
		switch (id) {
		case DIALOG_TIMER:
			dialog = createTimerDialog();
			break;
		}
	
		return dialog;
	}


	private Dialog createTimerDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.timer_dialog);
		
		// populate spinners with relative timer data
		Spinner betweenSetsSpinner = (Spinner) dialog.findViewById(R.id.time_between_sets_spinner);
		Spinner betweenExercisesSpinner = (Spinner) dialog.findViewById(R.id.time_between_exercises_spinner);
		// Both spinners receive identical option lists, which onPrepareDialog relies on when it
		// walks them with one index.
		populateTimerSpinner(betweenSetsSpinner);
		populateTimerSpinner(betweenExercisesSpinner);
		
		// cancel button functionality
		View cancelButton = dialog.findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Closes without applying any setting.
				dialog.dismiss();
			}
		});
		
		// set timer button functionality
		View setTimerButton = dialog.findViewById(R.id.button_set_timer);
		setTimerButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Settings are applied before the dialog is dismissed.
				saveTimerSetting(dialog);
				dialog.dismiss();
			}
		});
		
		return dialog;
	}
	
	
	private void populateTimerSpinner(Spinner spinner) {
		// Option seconds: 0 disables the timer, then 20-second steps from 20 to 300, then whole
		// minutes.
		List<TimerOption> optionsList = new ArrayList<TimerOption>();
		optionsList.add(new TimerOption("Timer disabled", 0));
		optionsList.add(new TimerOption("20 seconds", 20));
		optionsList.add(new TimerOption("40 seconds", 40));
		optionsList.add(new TimerOption("1 minute", 60));
		optionsList.add(new TimerOption("1 minute 20 sec.", 80));
		optionsList.add(new TimerOption("1 minute 40 sec.", 100));
		optionsList.add(new TimerOption("2 minutes", 120));
		optionsList.add(new TimerOption("2 minutes 20 sec.", 140));
		optionsList.add(new TimerOption("2 minutes 40 sec.", 160));
		optionsList.add(new TimerOption("3 minutes", 180));
		optionsList.add(new TimerOption("3 minutes 20 sec.", 200));
		optionsList.add(new TimerOption("3 minutes 40 sec.", 220));
		optionsList.add(new TimerOption("4 minutes", 240));
		optionsList.add(new TimerOption("4 minutes 20 sec.", 260));
		optionsList.add(new TimerOption("4 minutes 40 sec.", 280));
		optionsList.add(new TimerOption("5 minutes", 300));
		// Adds 55 entries from six to sixty minutes: i = 1 gives "6 minutes" at 360 seconds and i
		// = 55 gives "60 minutes" at 3600, for 71 options in all.
		for (int i = 1; i <= 55; i++)
			optionsList.add(new TimerOption((i + 5) + " minutes", 300 + (i * 60)));
		
		// ArrayAdapter shows each option through its toString.
		ArrayAdapter<TimerOption> spinnerAdapter =
			new ArrayAdapter<TimerOption>(this,
			 android.R.layout.simple_spinner_item, optionsList);

		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
	}
	

	protected void saveTimerSetting(Dialog dialog) {
		Spinner betweenSetsSpinner = (Spinner) dialog.findViewById(R.id.time_between_sets_spinner);
		TimerOption setTimerOption = (TimerOption) betweenSetsSpinner.getSelectedItem();		
		// Updated for this screen regardless of the scope radio choice below.
		timeBetweenSets = setTimerOption.getSeconds();
		
		Spinner betweenExercisesSpinner = (Spinner) dialog.findViewById(R.id.time_between_exercises_spinner);
		TimerOption exerciseTimerOption = (TimerOption) betweenExercisesSpinner.getSelectedItem();
		int timeBetweenExercises = exerciseTimerOption.getSeconds();

		RadioButton applyForAllExercisesRadio = (RadioButton) dialog.findViewById(R.id.radio_all_exercises);
		boolean applyForAllExercises = applyForAllExercisesRadio.isChecked();
		
		CheckBox saveForAllWorkoutsCheckbox = (CheckBox) dialog.findViewById(R.id.checkbox_save_for_all_workouts); 
		boolean saveForAllWorkouts = saveForAllWorkoutsCheckbox.isChecked();
		
		CheckBox vibrateMode = (CheckBox) dialog.findViewById(R.id.checkbox_vibrate);
		// Vibrate mode is stored on the workout whichever scope is chosen.
		CurrentUser.getCurrentWorkout().setTimerVibrateMode(vibrateMode.isChecked());
		
		Timer timer = Timer.getTimer(); 
		// set current workout timer settings for said exercise or for all exercises as specified
		if (applyForAllExercises) {
			// Applying to all exercises stores both intervals on the workout, where
			// initializeTimer reads them for each later exercise.
			CurrentUser.getCurrentWorkout().setTimeBetweenExercises(timeBetweenExercises);
			CurrentUser.getCurrentWorkout().setTimeBetweenSets(timeBetweenSets);
		} else {
			// Otherwise both are zeroed on the workout, so later exercises start with the timer
			// off while this screen keeps its timeBetweenSets.
			CurrentUser.getCurrentWorkout().setTimeBetweenExercises(0);
			CurrentUser.getCurrentWorkout().setTimeBetweenSets(0);
		} 
		
		// if user requested to change his default settings then persist them in database
		if (saveForAllWorkouts) {
			// Saved as strings under fixed keys: e.g. 120 seconds becomes "120", and vibrate
			// becomes "true" or "false".
			getDAOFactory().getUserDAO().createOrUpdatePreference("timeBetweenExercises", Integer.toString(timeBetweenExercises));
			getDAOFactory().getUserDAO().createOrUpdatePreference("timeBetweenSets", Integer.toString(timeBetweenSets));
			getDAOFactory().getUserDAO().createOrUpdatePreference("timerVibrateMode", Boolean.toString(vibrateMode.isChecked()));
		}		
		
		// Only the between-sets interval restarts the timer here; zero disables it even when the
		// between-exercises value is positive.
		if (timeBetweenSets > 0) {
			timer.setSecondsToCount(timeBetweenSets);
			timer.setTimerView((TextView) findViewById(R.id.timer_text_view));
			timer.setVibrateMode(vibrateMode.isChecked());
			timer.restart();
		} else {
			timer.setEnabled(false);
		}
	}
	
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		
		// The scope radio reflects whether the workout holds any interval: both zero means this
		// exercise only.
		if (CurrentUser.getCurrentWorkout().getTimeBetweenExercises() <= 0
				&& CurrentUser.getCurrentWorkout().getTimeBetweenSets() <= 0) {
			((RadioButton) dialog.findViewById(R.id.radio_this_exercise_only)).setChecked(true);
		} else {
			((RadioButton) dialog.findViewById(R.id.radio_all_exercises)).setChecked(true);
		}
		
		Spinner betweenSetsSpinner = (Spinner) dialog.findViewById(R.id.time_between_sets_spinner);
		Spinner betweenExercisesSpinner = (Spinner) dialog.findViewById(R.id.time_between_exercises_spinner);
		// Selects the options whose seconds equal the current values; a value not in the list
		// leaves that spinner's selection unchanged. The sets spinner's count serves both since
		// the lists match.
		for (int i = 0; i < betweenSetsSpinner.getAdapter().getCount(); i++) {
			if (((TimerOption) betweenSetsSpinner.getItemAtPosition(i)).getSeconds() == timeBetweenSets)
				betweenSetsSpinner.setSelection(i);
			
			if (((TimerOption) betweenExercisesSpinner.getItemAtPosition(i)).getSeconds() == CurrentUser.getCurrentWorkout().getTimeBetweenExercises())
				betweenExercisesSpinner.setSelection(i);
		}
		
		// Vibrate mirrors the workout, and the save checkbox is unchecked on every showing so
		// persisting preferences always needs an explicit choice.
		CheckBox vibrateMode = (CheckBox) dialog.findViewById(R.id.checkbox_vibrate);
		vibrateMode.setChecked(CurrentUser.getCurrentWorkout().isTimerVibrateMode());
		
		((CheckBox) dialog.findViewById(R.id.checkbox_save_for_all_workouts)).setChecked(false);		
	}

	
	/**
	 * Called on every resume; setOnClickListener replaces the earlier listeners, each closing over
	 * the exercise passed in.
	 */
	private void addButtonListeners(final Exercise exercise) {
		findViewById(R.id.button_log_set).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				logSet();
			}
		});
		
		findViewById(R.id.button_next_exercise).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				logNextExercise();
			}
		});
		
		findViewById(R.id.button_another_exercise).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				// Returns to the routine screen using the current workout's routine id.
				ActivityUtil.showRoutine(thisActivity, CurrentUser.getCurrentWorkout().getRoutineId());
			}
		});
		
		findViewById(R.id.button_exercise_graph).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				ActivityUtil.showExerciseGraph(thisActivity, exercise.getId());
			}
		});		
		
		findViewById(R.id.button_exercise_information).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				ActivityUtil.showExerciseDetails(thisActivity, exercise);
			}
		});
		
		findViewById(R.id.button_repeat_set).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				repeatLastLoggedSet();
			}
		});
		
		// Both the timer button and the timer text open the same dialog.
		findViewById(R.id.button_timer).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				thisActivity.showDialog(DIALOG_TIMER);	
			}
		});
		
		findViewById(R.id.timer_text_view).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				thisActivity.showDialog(DIALOG_TIMER);
			}
		});
	}

}

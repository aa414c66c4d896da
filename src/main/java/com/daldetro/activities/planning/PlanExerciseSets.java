/*
 * Lets the user add planned sets for one exercise of a workout plan and then move on to the next
 * exercise of the plan's routine. On every resume the plan and exercise are loaded again from the
 * "planId" and "exerciseId" intent extras, and the button listeners, labels and list of planned
 * sets are rebuilt from them. planSet checks the entered number, stores a new PlannedSet and
 * redraws the list, while planNextExercise opens a fresh copy of this screen for the following
 * routine exercise. Cardio exercises reuse the weight field and column for a time value
 * throughout.
 */
package com.daldetro.activities.planning;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldetro.R;
import com.daldetro.activities.ActivityGoal;
import com.daldetro.activities.base.BaseActivity;
import com.daldetro.dataaccess.beans.Exercise;
import com.daldetro.dataaccess.beans.PlannedSet;
import com.daldetro.dataaccess.beans.WorkoutPlan;
import com.daldetro.util.ActivityUtil;
import com.daldetro.util.DialogUtil;
import com.daldetro.util.NumberUtil;
import com.daldetro.util.UIUtil;

import java.util.List;

public class PlanExerciseSets extends BaseActivity {

	private Exercise currentExercise;
 	private WorkoutPlan currentWorkoutPlan;

	/**
	 * Lets the anonymous click listeners pass this activity to ActivityUtil, since inside a
	 * listener "this" is the listener itself.
	 */
	private PlanExerciseSets thisActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		thisActivity = this;
		super.onCreate(savedInstanceState);
		Spinner repetitionsSpinner = (Spinner) findViewById(R.id.repetitions_spinner);
		UIUtil.populateRepetitionsSpinner(this,repetitionsSpinner);
	}

	@Override
	protected void onResume() {
		super.onResume();		
		// A missing extra gives -1; when no plan matches the id the screen closes instead of
		// drawing with a null plan.
		long planId = getIntent().getLongExtra("planId", -1);
		currentWorkoutPlan = getDAOFactory().getWorkoutPlanDAO().getPlanById(planId);
		if (currentWorkoutPlan == null) {
			this.finish();
		}
		else {
			long exerciseId = getIntent().getLongExtra("exerciseId", -1);
			currentExercise = getDAOFactory().getExerciseDAO().getExerciseById(exerciseId);
			// Runs on every resume, so the listeners follow the ids in the current intent;
			// setOnClickListener replaces the earlier listener rather than adding a second one.
			addButtonListeners(currentExercise);	
			initializeActivtyUI();
			updateCurrentPlanSetsInformation();
		}
	}

	protected void initializeActivtyUI() {
		
		
		// Cardio exercises record a duration, so both captions read "Time" and the graph button is
		// disabled; any other exercise restores the weight captions and re-enables the button.
		if (currentExercise.isCardio()) {
			((TextView) this.findViewById(R.id.text_set_weight)).setText("            Time");			
			((TextView) this.findViewById(R.id.set_weight)).setText("Time");
			((Button) this.findViewById(R.id.button_exercise_graph)).setEnabled(false);
		}
		else {
			((TextView) this.findViewById(R.id.text_set_weight)).setText("          Weight");			
			((TextView) this.findViewById(R.id.set_weight)).setText("Weight");
			((Button) this.findViewById(R.id.button_exercise_graph)).setEnabled(true);			
		}
		
		TextView exerciseName = ((TextView) this.findViewById(R.id.exercise_name));
		exerciseName.setTypeface(null, Typeface.BOLD);

		exerciseName.setText(currentExercise.getName());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every cancelled result is treated as "no recorded data", whatever the request code.
		if (resultCode == RESULT_CANCELED) {
			DialogUtil.showAlertDialog("There's no previosly recorded data for this exercise",this);
		}
	}

	
	protected void planNextExercise() {
		Exercise nextExercise = findNextExercise();
		if (nextExercise != null) {
			Intent logSets = new Intent();
			// Opens another instance of this activity for the next exercise with the same planId,
			// so its sets go into the same plan.
			logSets.setClassName(this, PlanExerciseSets.class.getName());
			logSets.putExtra("exerciseId", nextExercise.getId());
			logSets.putExtra("goal", ActivityGoal.PLAN_WORKOUT);
			logSets.putExtra("planId", currentWorkoutPlan.getId());
			startActivity(logSets, getFlash());
		}
		else {
			DialogUtil.showAlertDialog("This is the last exercise, try 'Plan Another'", this);
		}		
	}

	/**
	 * Scans the routine's exercises in DAO order for the first one equal to the current exercise
	 * and returns the one after it. For example, with [A, B, C], B gives C, while C (the last) or
	 * an exercise not in the list gives null, which planNextExercise reports as the last exercise.
	 */
	private Exercise findNextExercise() {
		long routineId = currentWorkoutPlan.getRoutineId();
		List<Exercise> exercises = getDAOFactory().getExerciseDAO().getRoutineExercises(routineId);
		for (int i = 0; i < exercises.size(); i++) {
			if (exercises.get(i).equals(currentExercise)) {
				if (i+1 < exercises.size()) {
					return exercises.get(i+1);
				}
			}			
		}
		
		return null;
	}

	protected void updateCurrentPlanSetsInformation() {
		List<PlannedSet> sets = getDAOFactory().
			getPlannedSetDAO().
			getPlannedSetsForExercise(currentExercise.getId(), 
					currentWorkoutPlan.getId());
		LinearLayout container = (LinearLayout) this.findViewById(R.id.current_plan_set_container);		
		// Drops the old rows so that each redraw after a new set lists every stored set once.
		container.removeAllViews();
		
		for(PlannedSet set : sets) {
			View setRow = View.inflate(this, R.layout.planned_set_row, null);
			if (currentExercise.isCardio())
				((TextView) setRow.findViewById(R.id.set_weight)).setText(Float.toString(set.getDuration()));
			else 
				((TextView) setRow.findViewById(R.id.set_weight)).setText(Float.toString(set.getWeight()));
			((TextView) setRow.findViewById(R.id.set_repetitions)).setText(Integer.toString(set.getRepetitions()));
			container.addView(setRow);
		}
		
	}

	protected void planSet() {		
		Spinner repetitionsSpinner = (Spinner) this.findViewById(R.id.repetitions_spinner);
		Integer repetitions = (Integer) repetitionsSpinner.getSelectedItem();
		String weightText = ((TextView) this.findViewById(R.id.set_weight_text)).getText().toString();
		String comment = ((TextView) this.findViewById(R.id.comments_text)).getText().toString();

		boolean inputIsOK = true;
		
		// The same text field holds a time for cardio exercises and a weight otherwise, so only
		// the alert wording differs; on bad input nothing is stored and the fields keep their
		// text.
		if (!NumberUtil.isValidFloat(weightText)) {	
			if (currentExercise.isCardio())
				DialogUtil.showAlertDialog("The time you entered is in invalid format, please enter a valid number, eg: 30",this);	
			else
				DialogUtil.showAlertDialog("The weight you entered is in invalid format, please enter a valid number, eg: 30.5",this);
			inputIsOK = false;
		}
		if (inputIsOK) {
			PlannedSet set = new PlannedSet();
			set.setPlanId(currentWorkoutPlan.getId());
			set.setRepetitions(repetitions);
			set.setExerciseId(currentExercise.getId());
			set.setComments(comment);			
			if (currentExercise.isCardio())
				set.setDuration(Float.parseFloat(weightText));
			else 
				set.setWeight(Float.parseFloat(weightText));
			((TextView) this.findViewById(R.id.set_weight_text)).setText("");
			((TextView) this.findViewById(R.id.comments_text)).setText("");
			getDAOFactory().getPlannedSetDAO().createSet(set);			
			updateCurrentPlanSetsInformation();
		}
	}

	/**
	 * The graph and information listeners capture this parameter, so they act on the exercise
	 * loaded in the same onResume.
	 */
	private void addButtonListeners(final Exercise exercise) {
		findViewById(R.id.button_log_set).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				planSet();
			}
		});
		findViewById(R.id.button_next_exercise).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View view) {
				planNextExercise();		
			}
		});
		findViewById(R.id.button_another_exercise).setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View view) {
				ActivityUtil.showExercisesToPlan(thisActivity, currentWorkoutPlan.getRoutineId(), currentWorkoutPlan.getId());
			}
		});
		findViewById(R.id.button_exercise_graph).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.showExerciseGraph(thisActivity, exercise.getId());
			}
		});
		findViewById(R.id.button_exercise_information).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				ActivityUtil.showExerciseDetails(thisActivity, exercise);
			}
		});
	}

	@Override
	public int getActivityLayout() {
		return R.layout.plan_exercise_sets;
	}

	@Override
	public int getBottomMenuButtonToActivate() {
		return -1;
	}
	
}

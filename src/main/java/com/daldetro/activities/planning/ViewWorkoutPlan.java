/*
 * Shows a stored workout plan as a list of exercises, each with a bold name row, a column header
 * row and one row per planned set, and lets the user edit or delete a set in one managed dialog.
 * onResume loads the plan from the "planId" extra and draws it. A row's edit button records the
 * chosen set and whether it is cardio in fields and then shows the dialog, which onPrepareDialog
 * fills from those fields. Saving or deleting writes through the planned-set DAO and redraws the
 * whole plan. Both fields are kept in the saved instance state, so a restored dialog still knows
 * its set.
 */
package com.daldetro.activities.planning;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldetro.R;
import com.daldetro.activities.base.BaseActivity;
import com.daldetro.dataaccess.beans.Exercise;
import com.daldetro.dataaccess.beans.PlannedSet;
import com.daldetro.dataaccess.beans.Set;
import com.daldetro.dataaccess.beans.WorkoutPlan;
import com.daldetro.util.DialogUtil;
import com.daldetro.util.NumberUtil;
import com.daldetro.util.StringUtil;
import com.daldetro.util.UIUtil;

import java.util.List;

public class ViewWorkoutPlan extends BaseActivity {

	/**
	 * Dialog id for showDialog; onCreateDialog builds the dialog once for this id and later calls
	 * reuse the same instance.
	 */
	private static final int DIALOG_EDIT_SET = 1;
	private WorkoutPlan workoutPlan;
	/**
	 * The set the edit dialog works on. A row's edit button sets it, and onPrepareDialog and the
	 * dialog buttons read it.
	 */
	private PlannedSet currentEditedSet;
	private ViewWorkoutPlan thisActivity;
	/**
	 * Whether currentEditedSet belongs to a cardio exercise, which decides whether the dialog's
	 * number field edits a time or a weight.
	 */
	private boolean isCardioExerciseSet;
	
	@Override
	protected void onResume() {
		thisActivity = this;
		this.setTitle("Click the small icons to edit/delete sets");
		super.onResume();
		long planId = getIntent().getLongExtra("planId", -1);
		workoutPlan = getDAOFactory().getWorkoutPlanDAO().getPlanById(planId);
		if (workoutPlan != null) {
			showPlanDetails(workoutPlan);
		}
		else {
			this.finish();
		}
	}

	protected void showPlanDetails(WorkoutPlan plan) {
		List<Exercise> exercises = getDAOFactory().
				getPlannedSetDAO().
				getPlannedExercisesWithSets(plan.getId());
		TextView planName = (TextView) findViewById(R.id.plan_name_text);
		planName.setText(plan.getName());
		LinearLayout container = (LinearLayout) findViewById(R.id.plan_details_container);
		// Clears the old drawing, because this method runs again after every save or delete.
		container.removeAllViews();
		for(final Exercise ex : exercises) {
			// add a header row containing the exercise name
			View exerciseNameContainer = View.inflate(this, R.layout.exercise_name_text_view, null);
			TextView exerciseNameTextView = (TextView) exerciseNameContainer.findViewById(R.id.exercise_name);
			exerciseNameTextView.setText(ex.getName());
			exerciseNameTextView.setTypeface(null, Typeface.BOLD);
			container.addView(exerciseNameContainer);
			
			// add a row for column names (number,weight,repetitions,comments)
			View tableHeader = View.inflate(this, R.layout.workout_details_set_row, null);
			((TextView) tableHeader.findViewById(R.id.set_number)).setTypeface(null, Typeface.BOLD);
			((TextView) tableHeader.findViewById(R.id.set_weight)).setTypeface(null, Typeface.BOLD);
			((TextView) tableHeader.findViewById(R.id.set_repetitions)).setTypeface(null,Typeface.BOLD);
			((TextView) tableHeader.findViewById(R.id.set_comment)).setTypeface(null,Typeface.BOLD);
			((Button) tableHeader.findViewById(R.id.button_edit_set)).setVisibility(View.INVISIBLE);
			if (ex.isCardio())
				((TextView) tableHeader.findViewById(R.id.set_weight)).setText("Time");
			container.addView(tableHeader);
			
			// add a row for each planned set
			for(int i = 0; i < ex.getPlannedSets().size(); i++) {
				final PlannedSet set = ex.getPlannedSets().get(i);
				// add a row to represent our set
				final View setRow = View.inflate(this, R.layout.workout_details_set_row, null);
				((TextView) setRow.findViewById(R.id.set_number)).setText(Integer.toString(i+1));
				((TextView) setRow.findViewById(R.id.set_weight)).setText(Float.toString(set.getWeight()));
				((TextView) setRow.findViewById(R.id.set_repetitions)).setText(Float.toString(set.getRepetitions()));
				((TextView) setRow.findViewById(R.id.set_comment)).setText(set.getComments());
				// For cardio rows, the duration overwrites the weight just written into the same
				// cell.
				if (ex.isCardio()) {
					((TextView) setRow.findViewById(R.id.set_weight)).setText(Float.toString(set.getDuration()));
				}
				((Button) setRow.findViewById(R.id.button_edit_set)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both fields must be set before showDialog, because onPrepareDialog reads
						// them to fill the reused dialog.
						currentEditedSet = set;
						isCardioExerciseSet = ex.isCardio();
						thisActivity.showDialog(DIALOG_EDIT_SET);
					}
				});// set the edit button click listener for each row
				container.addView(setRow); 
			}			
		}

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_EDIT_SET:
			dialog = createEditSetDialog();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	/**
	 * Runs before every showing of the reused dialog, so the fields show the set just chosen and
	 * not the one edited last.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {		
		super.onPrepareDialog(id, dialog);
		Spinner repetitionsSpinner = (Spinner) dialog.findViewById(R.id.repetitions_spinner);
		UIUtil.populateRepetitionsSpinner(this,repetitionsSpinner);
		// Spinner position p stands for p+1 repetitions here and in saveSetChanges: a set of 8
		// repetitions selects position 7, which saves back as 8.
		repetitionsSpinner.setSelection(currentEditedSet.getRepetitions()-1);
		repetitionsSpinner.invalidate();
		TextView weightField = (TextView) dialog.findViewById(R.id.set_weight_text);
		TextView commentsField = (TextView) dialog.findViewById(R.id.comments_text);
		if (isCardioExerciseSet) {
			((TextView) dialog.findViewById(R.id.text_weight)).setText("Time           ");
			weightField.setText(Float.toString(currentEditedSet.getDuration()));
		}
		else {
			((TextView) dialog.findViewById(R.id.text_weight)).setText("Weight         ");
			weightField.setText(Float.toString(currentEditedSet.getWeight()));
		}
		commentsField.setText(currentEditedSet.getComments());		
	}

	/**
	 * Keeps the edited set over a rotation, so the restored edit dialog shows and saves that set.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("currentEditedSet", currentEditedSet);
		outState.putBoolean("isCardioExerciseSet", isCardioExerciseSet);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentEditedSet = (PlannedSet) savedInstanceState.getSerializable("currentEditedSet");
		isCardioExerciseSet = savedInstanceState.getBoolean("isCardioExerciseSet");
	}

	protected void deleteSet(Set set) {
		getDAOFactory().getSetDAO().deleteSet(set);
		showPlanDetails(this.workoutPlan);		
	}
	
	protected void saveSetChanges(Dialog dialog, PlannedSet set) {
		String weight = ((TextView) dialog.findViewById(R.id.set_weight_text)).getText().toString();
		int repetitions = ((Spinner) dialog.findViewById(R.id.repetitions_spinner)).getSelectedItemPosition()+1;
		String comments = ((TextView) dialog.findViewById(R.id.comments_text)).getText().toString();
		
		// Empty or non-numeric text leaves the dialog open with an alert and changes nothing on
		// the set.
		if (StringUtil.isEmpty(weight) || !NumberUtil.isValidFloat(weight)) {
			DialogUtil.showAlertDialog("Please enter a valid weight",this);
		}
		else {
			// The dialog is hidden, not dismissed, so the managed instance stays for the next
			// edit.
			dialog.hide();
		
			if (isCardioExerciseSet) {
				set.setDuration(Float.parseFloat(weight));
			}
			else {
			    set.setWeight(Float.parseFloat(weight));
			}
		    set.setRepetitions(repetitions);
		    set.setComments(comments);	
			
			// The same object was changed in place above, so storing it and redrawing from the DAO
			// shows the new values.
			getDAOFactory().getPlannedSetDAO().saveSet(currentEditedSet);
			showPlanDetails(this.workoutPlan);
		}
	}
	
	private Dialog createEditSetDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.edit_set_data_dialog);
		dialog.setTitle("Edit Set Data");
		Button cancelButton = (Button) dialog.findViewById(R.id.button_cancel);
		Button saveButton = (Button) dialog.findViewById(R.id.button_save);
		Button deleteSetButton = (Button) dialog.findViewById(R.id.button_delete_set);
		cancelButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.hide();
			}
		});
		saveButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				saveSetChanges(dialog, currentEditedSet);				
			}
		});
		deleteSetButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The deleteSet(PlannedSet) overload is chosen here, because currentEditedSet is
				// declared as PlannedSet.
				deleteSet(currentEditedSet);
				dialog.hide();
			}
		});				
		return dialog;
	}
	
	protected void deleteSet(PlannedSet set) {
		getDAOFactory().getPlannedSetDAO().deleteSet(currentEditedSet);
		showPlanDetails(this.workoutPlan);		
	}	
	
	@Override
	public int getActivityLayout() {
		return R.layout.plan_details;
	}
	
	@Override
	public int getBottomMenuButtonToActivate() {
		return -1;
	}

}

/*
 * Lists the exercises of one muscle category and handles a tapped row according to the goal the
 * activity was started with: it shows the exercise's details, adds it to a routine and opens that
 * routine, or opens its log. The category comes from the muscleCategoryId extra in onCreate.
 * getItemsToDisplay fills the exercises field from that category, so list positions index that
 * field. A button opens a dialog that creates an exercise in the category, and in delete mode a
 * tap asks for confirmation before deleting. ViewRoutineExercises extends this class and reuses
 * its fields, dialogs and click handling.
 */
package com.daldetro.activities.browse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetro.R;
import com.daldetro.activities.ActivityConstants;
import com.daldetro.activities.ActivityGoal;
import com.daldetro.activities.base.BaseListActivity;
import com.daldetro.activities.log.ViewExerciseLog;
import com.daldetro.dataaccess.beans.Exercise;
import com.daldetro.dataaccess.beans.IconicWithName;
import com.daldetro.dataaccess.beans.MuscleCategory;
import com.daldetro.util.ActivityUtil;
import com.daldetro.util.DialogUtil;
import com.daldetro.util.StringUtil;

import java.util.List;

public class ViewMuscleCategoryExercises extends BaseListActivity {

	/**
	 * Id passed to showDialog and matched in onCreateDialog, which builds the new-exercise dialog
	 * for it.
	 */
	private static final int DIALOG_NEW_EXERCISE = 1;
	protected MuscleCategory muscleCategory; // set in onCreate
	/**
	 * Rows in display order, replaced on each getItemsToDisplay call; click handlers index it by
	 * list position, so it must match what is on screen.
	 */
	protected List<Exercise> exercises;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// A missing extra yields -1, which is passed to the DAO unchanged.
		long muscleCategoryId = getIntent().getLongExtra("muscleCategoryId", -1);
		muscleCategory = getDAOFactory().getMuscleCategoryDAO().getMuscleCategoryById(muscleCategoryId);
		Button createExercise = (Button) findViewById(R.id.button_create_exercise);
		// The layout chosen by getActivityLayout may lack this button, and then no create action
		// is wired.
		if (createExercise!=null) {
			createExercise.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showDialog(DIALOG_NEW_EXERCISE);
				}
			});
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// A negative position is ignored.
		if (position>=0) { 
			final Exercise exercise = exercises.get(position);			
			// Delete mode takes priority over the goal, so a tap only opens the confirmation.
			if (areDeleteButtonsShown()) {
				confirmDeleteExercise(exercise);
			} else {
				// A goal other than the three handled here leaves the tap without effect.
				if (ActivityGoal.BROWSE.equals(getGoal())) {
					ActivityUtil.showExerciseDetails(this, exercise);
				} else if (ActivityGoal.ADD_EXERCISE_TO_ROUTINE.equals(getGoal())) {
					// The routine to extend comes from this activity's own intent, or -1 if the
					// extra is absent.
					long routineId = getIntent().getLongExtra("routineId", -1);
					addExerciseToRoutineAndShowIt(routineId, exercise.getId());	
				} else if (ActivityGoal.VIEW_EXERCISE_LOG.equals(getGoal())) {
					viewExerciseLog(exercise.getId());
				} 
			}
		}		
	}
	
	
	protected void confirmDeleteExercise(final Exercise exercise) {
		// Final so that the Cancel listener can hide this same dialog instance.
		final AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Are you sure ?");
        alertDialog.setMessage("Are you sure you want to delete exercise '" + exercise.getName() + "'");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE , "Yes" , 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteExercise(exercise);
						enableDeleteMode();
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE , "Cancel" , 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.hide();
					}
				});
		alertDialog.show();
	}

	private void deleteExercise(Exercise exercise) {
		// Deletes by id and then calls reloadData so the rows follow the change.
		getDAOFactory().getExerciseDAO().deleteExercise(exercise.getId());
		reloadData();
	}

	private void addExerciseToRoutineAndShowIt(long routineId, long exerciseId) {
		// Persists the link first, then opens ViewRoutineExercises for that routine with goal
		// BROWSE, passing a message to the base class's startActivity overload.
		getDAOFactory().getRoutineDAO().addExerciseToRoutine(routineId, exerciseId);
		Intent viewRoutineIntent = new Intent();
		viewRoutineIntent.setClassName(this, ViewRoutineExercises.class.getName());
		viewRoutineIntent.putExtra("routineId", routineId);
		viewRoutineIntent.putExtra("goal", ActivityGoal.BROWSE);
		startActivity(viewRoutineIntent, "Exercise added successfully !");
	}
	
	private void viewExerciseLog(long exerciseId) {
		Intent viewExerciseLog = new Intent();
		viewExerciseLog.setClassName(this, ViewExerciseLog.class.getName());
		viewExerciseLog.putExtra("exerciseId", exerciseId);
		// The request code is not checked in onActivityResult, so every returning result is
		// handled the same way.
		startActivityForResult(viewExerciseLog, ActivityConstants.ACTIVITY_VIEW_EXERCISE_LOG);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_CANCELED also arrives when the log activity finishes without setting a result.
		if (resultCode==RESULT_CANCELED) { // no data to display for this exercise
			DialogUtil.showAlertDialog("There are not records of this exercise in your Log", this);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Unknown ids return null.
		Dialog dialog  = null;
		switch (id) {
			case DIALOG_NEW_EXERCISE:
				dialog = createNewExerciseDialog();
				break;
		}
		return dialog;
	}
	
	private Dialog createNewExerciseDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.new_exercise_dialog);
		// Loads the category again by id to read its name for the title.
		MuscleCategory category = getDAOFactory().getMuscleCategoryDAO().getMuscleCategoryById(muscleCategory.getId());
		dialog.setTitle("New exercise for '" + category.getName() +"'");
		dialog.findViewById(R.id.button_save_new_exercise).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				validateAndSaveNewExercise(dialog);
			}
		});
		dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.hide();
			}
		});
		return dialog;
	}
	
	private void validateAndSaveNewExercise(final Dialog dialog) {
		// Reads the three inputs from the dialog's own views, not from the activity's layout.
		String name = ((TextView) dialog.findViewById(R.id.exercise_name)).getText().toString();
		String description = ((TextView) dialog.findViewById(R.id.exercise_description)).getText().toString();
		boolean isCardio = ((CheckBox) dialog.findViewById(R.id.exercise_is_cardio)).isChecked();
		boolean valid = true;
		// Only the name is required; the description is stored as entered, even if empty.
		if (StringUtil.isEmpty(name)) {
			DialogUtil.showAlertDialog("Please enter a name for the exercise", this);
			valid = false;
		}
		if (valid) {
			Exercise exercise = new Exercise();
			exercise.setName(name);
			exercise.setDescription(description);
			exercise.setMuscleCategoryId(muscleCategory.getId());
			// New exercises get display order 0, and ViewRoutineExercises rewrites orders from 0
			// upward after a drag.
			exercise.setDisplayOrder(0);
			exercise.setIsCardio(isCardio);
			// The id read below comes from this bean after the create call.
			getDAOFactory().getExerciseDAO().createExercise(exercise);
			// When picking for a routine, the new exercise is linked at once and the routine
			// opens; otherwise the dialog is hidden and the list reloads.
			if (ActivityGoal.ADD_EXERCISE_TO_ROUTINE.equals(getGoal())) {
				long routineId = getIntent().getLongExtra("routineId", -1);
				addExerciseToRoutineAndShowIt(routineId, exercise.getId());
			} else {
				dialog.hide();
				reloadData();
			}
		}
	}
	
	@Override
	public IconicWithName[] getItemsToDisplay() {
		// Also replaces the exercises field used by the click handlers, so the array and the field
		// share one order.
		exercises = getDAOFactory().
			getExerciseDAO().getMuscleCategoryExercises(muscleCategory.getId());
		IconicWithName[] itemsArray = new IconicWithName[exercises.size()]; 
		exercises.toArray(itemsArray);
		return itemsArray;
	}

	@Override
	public int getActivityLayout() {
		return R.layout.view_exercises;
	} 
	
	/* (non-Javadoc)
	 * @see com.daldetro.activities.base.BaseListActivity#getBottomMenuButtonToActivate()
	 */
	@Override
	public int getBottomMenuButtonToActivate() {
		// The log goal highlights the log tab, and every other goal highlights the exercises tab.
		return ActivityGoal.VIEW_EXERCISE_LOG.equals(getGoal()) ? R.id.bottom_menu_log :
			R.id.bottom_menu_exercises;
	}
    
    
}

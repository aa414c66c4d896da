/*
 * Lists all routines and handles a tapped routine by goal and workout state. Under PLAN_WORKOUT it
 * becomes the plan's routine and its exercises open for planning; during a workout it becomes the
 * current workout's routine; otherwise it is just shown. A button opens a dialog that creates a
 * named routine and then sends the user to pick exercises for it. In delete mode a tap asks for
 * confirmation, and deletion also removes the plans for that routine. routinesDisplayed is
 * refilled by getItemsToDisplay and indexed by list position.
 */
package com.daldetro.activities.browse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetro.CurrentUser;
import com.daldetro.R;
import com.daldetro.activities.ActivityGoal;
import com.daldetro.activities.base.BaseListActivity;
import com.daldetro.dataaccess.beans.IconicWithName;
import com.daldetro.dataaccess.beans.Routine;
import com.daldetro.dataaccess.beans.Workout;
import com.daldetro.util.ActivityUtil;
import com.daldetro.util.DialogUtil;
import com.daldetro.util.StringUtil;

import java.util.List;

public class ViewRoutines extends BaseListActivity { 

	static final int DIALOG_NEW_ROUTINE = 0;
	/**
	 * Same order as the rows returned by getItemsToDisplay; click handling looks routines up here
	 * by position.
	 */
	protected List<Routine> routinesDisplayed;
	/**
	 * The routine most recently created from the dialog; its id is passed on to the exercise
	 * picker.
	 */
	private Routine createdRoutine;
	private ViewRoutines thisActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		thisActivity = this;
		((Button) findViewById(R.id.button_new_routine)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_NEW_ROUTINE);
			}
		});
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog  = null;
		switch (id) {
			case DIALOG_NEW_ROUTINE:
				// Only this id builds a dialog, and any other id returns null.
				dialog = createNewRoutineDialog();
		}
		return dialog;
	}
	
	private Dialog createNewRoutineDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.new_routine_dialog);
		dialog.setTitle("Please enter routine name");
		Button cancelButton = (Button) dialog.findViewById(R.id.button_cancel);
		Button newRoutineButton = (Button) dialog.findViewById(R.id.create_routine_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// hide, not dismiss, keeps this dialog instance and the name typed into it.
				dialog.hide();
			}
		});
		newRoutineButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				validateAndCreateRoutine(dialog);
			}
		});		
		return dialog;
	}
	
	protected void validateAndCreateRoutine(final Dialog dialog) {
		String name = ((TextView) dialog.findViewById(R.id.routine_name)).getText().toString();
		// An empty name shows an alert and leaves the dialog open for correction.
		if (StringUtil.isEmpty(name)) {
			DialogUtil.showAlertDialog("Please enter the Routine name to continue", thisActivity);
		} else {
			createdRoutine = getDAOFactory().getRoutineDAO().createRoutine(name);
			if (CurrentUser.isWorkoutInProgress()) { // add the routine to the workout in progress as well
				updateUsersCurrentRoutine(createdRoutine);
			}
			Intent chooseExercisesIntent = new Intent();
			chooseExercisesIntent.setClassName(thisActivity,	ViewMuscleCategories.class.getName());
			// The picker receives goal SELECT_EXERCISES_FOR_ROUTINE together with the new
			// routine's id.
			chooseExercisesIntent.putExtra("goal", ActivityGoal.SELECT_EXERCISES_FOR_ROUTINE);
			chooseExercisesIntent.putExtra("routineId", createdRoutine.getId());
			dialog.hide();
			startActivity(chooseExercisesIntent, "Select exercises for your new routine");
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if (position>=0) {			
			final Routine selectedRoutine = routinesDisplayed.get(position);
			// Checks run in order: delete mode, then the PLAN_WORKOUT goal, then a workout in
			// progress. The plan goal therefore wins even during a workout.
			if (areDeleteButtonsShown()) {
				createConfirmDeletionDialog(selectedRoutine);
			} else if (ActivityGoal.PLAN_WORKOUT.equals(getGoal())) {
				long planId = getIntent().getLongExtra("planId", -1);
				// -1 means there was no planId extra, so the plan is not updated, but the planning
				// screen still opens with -1.
				if (planId!=-1) {
					updatePlanRoutine(planId, selectedRoutine.getId());
				} 
				ActivityUtil.showExercisesToPlan(this, selectedRoutine.getId(), planId);
			} else if (CurrentUser.isWorkoutInProgress()) { 
				// Switches the running workout to this routine before showing it, while the last
				// branch shows it without touching the workout.
				updateUsersCurrentRoutine(selectedRoutine);
				ActivityUtil.showRoutine(thisActivity, selectedRoutine.getId(), getGoal());
			} else {
				ActivityUtil.showRoutine(thisActivity, selectedRoutine.getId(), getGoal());
			}
		}		
	}
	
	private void updatePlanRoutine(long planId, long routineId) {
		getDAOFactory().getWorkoutPlanDAO().updatePlanRoutine(planId, routineId);
	}

	private void createConfirmDeletionDialog(final Routine selectedRoutine) {
		final AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(ViewRoutines.this).create();
        alertDialog.setTitle("Are you sure ?");
        alertDialog.setMessage("Are you sure you want to delete routine '" + selectedRoutine.getName() + "'");
        // Yes deletes the routine and then calls enableDeleteMode, while Cancel only hides the
        // alert.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE , "Yes" , 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteRoutine(selectedRoutine);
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
	
	protected void updateUsersCurrentRoutine(Routine routine) {
		// Sets the id, persists the workout, stores it back in CurrentUser and then attaches the
		// Routine bean, so the id and the object both match the chosen routine.
		Workout workout = CurrentUser.getCurrentWorkout();
		workout.setRoutineId(routine.getId());
		getDAOFactory().getWorkoutDAO().saveOrCreateWorkout(workout);
		CurrentUser.setCurrentWorkout(workout);
		CurrentUser.getCurrentWorkout().setRoutine(routine);		
	}

	protected void deleteRoutine(Routine routine) {
		getDAOFactory().getRoutineDAO().deleteRoutine(routine.getId());
		// Plans tied to the routine are deleted right after it, and then the list reloads.
		getDAOFactory().getWorkoutPlanDAO().deletePlansForRoutine(routine.getId());
		reloadData();
	}
	
	@Override
	public IconicWithName[] getItemsToDisplay() {
		routinesDisplayed = getDAOFactory().getRoutineDAO().getAllRoutines();
		IconicWithName[] itemsArray = new IconicWithName[routinesDisplayed.size()]; 
		routinesDisplayed.toArray(itemsArray);
		return itemsArray;
	}
	
	@Override
	public int getActivityLayout() {
		return R.layout.view_routines;
	} 
	
	/* (non-Javadoc)
	 * @see com.daldetro.activities.base.BaseListActivity#getBottomMenuButtonToActivate()
	 */
	@Override
	public int getBottomMenuButtonToActivate() {
		return R.id.bottom_menu_routines;
	}
}

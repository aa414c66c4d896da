/*
 * Lists every stored workout plan and lets the user open, delete or create one. getItemsToDisplay
 * loads the plans into plansDisplayed, which later maps a clicked list position back to its plan.
 * A click opens that plan, or in delete mode asks first and then deletes it through the DAO. The
 * new-plan dialog stores a plan under the entered name right away and then opens the routine list
 * with the PLAN_WORKOUT goal and the new plan's id.
 */
package com.daldetro.activities.planning;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetro.R;
import com.daldetro.activities.ActivityGoal;
import com.daldetro.activities.base.BaseListActivity;
import com.daldetro.activities.browse.ViewRoutines;
import com.daldetro.dataaccess.beans.IconicWithName;
import com.daldetro.dataaccess.beans.WorkoutPlan;
import com.daldetro.util.ActivityUtil;
import com.daldetro.util.DialogUtil;
import com.daldetro.util.StringUtil;

import java.util.List;

public class ViewWorkoutPlans extends BaseListActivity {

	private static final int DIALOG_NEW_PLAN = 0;
	/**
	 * Lets the anonymous listeners refer to the activity, since inside them "this" is the
	 * listener.
	 */
	private ViewWorkoutPlans thisActivity;
	/**
	 * Filled in the same order as the array given to the list, so a clicked position indexes the
	 * plan shown at that row.
	 */
	private List<WorkoutPlan> plansDisplayed;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		thisActivity = this;
		super.onCreate(savedInstanceState);
		((Button) findViewById(R.id.button_new_routine)).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// onCreateDialog builds the dialog on the first call, and later calls show the
				// same instance again.
				showDialog(DIALOG_NEW_PLAN);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case DIALOG_NEW_PLAN:
				dialog = createNewPlanDialog();
				break;
	        default:
	            dialog = null;
		} 
		return dialog;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if (position >= 0) {
			final WorkoutPlan selectedPlan = plansDisplayed.get(position);
			// In delete mode a click asks for confirmation before deleting; otherwise it opens the
			// plan's details.
			if (areDeleteButtonsShown())
				createConfirmDeletionDialog(selectedPlan);
			else {
				ActivityUtil.showWorkoutPlan(this, selectedPlan.getId());
			}
		}		
	}
	
	private void createConfirmDeletionDialog(final WorkoutPlan selectedPlan) {
		final AlertDialog alertDialog = new AlertDialog.Builder(ViewWorkoutPlans.this).create();
		alertDialog.setTitle("Are you sure ?");
		alertDialog.setMessage("Are you sure you want to delete plan '" + selectedPlan.getName()  + "'");
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE , "Yes",new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deletePlan(selectedPlan);
				enableDeleteMode();
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE , "Cancel",new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.hide();
			}
		});
		alertDialog.show();
	}

	private void deletePlan(WorkoutPlan selectedPlan) {
		getDAOFactory().getWorkoutPlanDAO().deletePlan(selectedPlan.getId());
		reloadData();
	}

	private Dialog createNewPlanDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.new_routine_dialog);
		dialog.setTitle("Please enter plan name");
		Button cancelButton = (Button) dialog.findViewById(R.id.button_cancel);
		Button newRoutineButton = (Button) dialog.findViewById(R.id.create_routine_button);
		newRoutineButton.setText("Done, choose routine");
		cancelButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.hide();
			}
		});
		newRoutineButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				String name = ((TextView) dialog.findViewById(R.id.routine_name)).getText().toString();
				
				// An empty name keeps the dialog open with an alert and stores nothing.
				if (StringUtil.isEmpty(name)) {
					DialogUtil.showAlertDialog("Please enter the Plan name to continue",thisActivity);
				}
				else {
					// The plan is stored before any routine is chosen; its id goes along as
					// "planId" so the routine screens add to this plan.
					WorkoutPlan createdPlan = getDAOFactory().getWorkoutPlanDAO().createPlan(name);					
					Intent chooseRoutineIntent = new Intent();
					chooseRoutineIntent.setClassName(thisActivity, ViewRoutines.class.getName());
					chooseRoutineIntent.putExtra("goal", ActivityGoal.PLAN_WORKOUT);
					chooseRoutineIntent.putExtra("planId", createdPlan.getId());
					dialog.hide();
					startActivity(chooseRoutineIntent,"Select routine to plan ahead for");
				}
			}
		});
		
		return dialog;
	}
	
	@Override
	public IconicWithName[] getItemsToDisplay() {
		plansDisplayed = getDAOFactory().getWorkoutPlanDAO().getAllPlans();
		// Sized to the plan count, so toArray fills this very array; with no plans it stays empty.
		IconicWithName[] itemsArray = new IconicWithName[plansDisplayed.size()];
    	plansDisplayed.toArray(itemsArray);
    	return itemsArray;
	}

	@Override
	public int getActivityLayout() {
		return R.layout.view_routines;
	}

	@Override
	public int getBottomMenuButtonToActivate() {
		return -1;
	}

}

/*
 * Shows one workout's exercises and sets, and lets the user edit or delete a set through a dialog
 * or delete the whole workout. onResume calls refreshLogData, which loads the workout named by the
 * "workoutId" intent extra and rebuilds the screen with showWorkoutDetails. A set row's edit
 * button first stores that set and its cardio flag in fields, then calls showDialog.
 * onPrepareDialog, saveSetChanges and deleteSet all read those fields. Saving or deleting a set
 * ends in refreshLogData, so the screen is always redrawn from stored data rather than patched in
 * place.
 */
package com.daldetro.activities.log;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldetro.R;
import com.daldetro.activities.base.BaseActivity;
import com.daldetro.dataaccess.beans.Exercise;
import com.daldetro.dataaccess.beans.Set;
import com.daldetro.dataaccess.beans.Workout;
import com.daldetro.util.DateUtil;
import com.daldetro.util.DialogUtil;
import com.daldetro.util.NumberUtil;
import com.daldetro.util.StringUtil;
import com.daldetro.util.UIUtil;

import java.util.List;

public class ViewWorkoutDetails extends BaseActivity{

	/**
	 * Id for Android's managed dialogs: onCreateDialog builds the dialog once for this id, and
	 * onPrepareDialog refills it every time it is shown.
	 */
	private static final int DIALOG_EDIT_SET = 1;
	private Workout workout;
	/**
	 * The set the edit dialog works on. A row's click assigns it before showDialog, and the
	 * dialog's buttons read it at click time, so one dialog instance serves every row.
	 */
	private Set currentEditedSet;
	/**
	 * Lets the anonymous row listeners call showDialog on the activity; it is assigned in
	 * onResume, before any row is built.
	 */
	private ViewWorkoutDetails thisActivity;
	/**
	 * Chooses whether the dialog's number field loads and saves the set's duration (true) or its
	 * weight (false).
	 */
	private boolean isCardioExerciseSet;
	
	@Override
	protected void onResume() {
		this.thisActivity = this;
		this.setTitle("Click the small icons to edit/delete sets");
		super.onResume();
		
		// Runs on every resume, so changes made while this screen was hidden show up on return.
		refreshLogData();
		
		((Button)findViewById(R.id.button_delete)).setOnClickListener(new View.OnClickListener(){
			/*
			 * Shows the user a dialog asking him if he's sure he wants to delete this workout log
			 * If he pick yes, then we send him to the show previous workouts page.
			 */
			@Override
			public void onClick(View v) {
				confirmDeleteWorkoutLog();	
			}
		});
	}
	
	/**
	 * A missing extra gives -1. If no workout is found, finish() closes the screen, and the else
	 * branch skips drawing.
	 */
	protected void refreshLogData()
	{
		// We are told which workout to analyze
		long workoutId = this.getIntent().getLongExtra("workoutId", -1);
		
		this.workout = this.getDAOFactory().getWorkoutDAO().getWorkoutById(workoutId);
		
		// if it doesn't exist, get back to the previous activity 
		if (this.workout == null)
			this.finish();
		else
			this.showWorkoutDetails(this.workout);
	}
	
	/**
	 * Clears the container first, so repeated refreshes never stack up duplicate rows. For each
	 * exercise it adds a bold name, then a header row, then one row per set. The header reuses the
	 * set-row layout and makes its edit button INVISIBLE rather than GONE, so the button keeps its
	 * space and the columns line up with the data rows.
	 */
	protected void showWorkoutDetails(Workout workout) {
		// Fetch exercise details based on the id of the workout
		List<Exercise> exercises = getDAOFactory().getWorkoutDAO().getWorkoutExercisesAndSets(workout.getId());
		
		TextView workoutDate = ((TextView)findViewById(R.id.workout_date));
		workoutDate.setText("Workout Date: " + DateUtil.formatDateMonth(workout.getStartTime()));
		
		LinearLayout container = (LinearLayout)findViewById(R.id.workout_details_container);
		container.removeAllViews();
		for (final Exercise ex : exercises)
		{
			View exerciseNameContainer = View.inflate(this, R.layout.exercise_name_text_view, null);
			TextView exerciseNameTextView = (TextView)exerciseNameContainer.findViewById(R.id.exercise_name);
			exerciseNameTextView.setText(ex.getName());
			exerciseNameTextView.setTypeface(null, Typeface.BOLD);
			container.addView(exerciseNameContainer);
			
			// Add header
			View tableHeader = View.inflate(this, R.layout.workout_details_set_row, null);
			((TextView)tableHeader.findViewById(R.id.set_number)).setTypeface(null, Typeface.BOLD);
			((TextView)tableHeader.findViewById(R.id.set_weight)).setTypeface(null, Typeface.BOLD);
			((TextView)tableHeader.findViewById(R.id.set_repetitions)).setTypeface(null, Typeface.BOLD);
			((TextView)tableHeader.findViewById(R.id.set_comment)).setTypeface(null, Typeface.BOLD);
			((Button)tableHeader.findViewById(R.id.button_edit_set)).setVisibility(View.INVISIBLE);
			
			// A cardio exercise shows duration in place of weight, so the header column is
			// relabelled "Time" to match the rows below.
			if (ex.isCardio())
			{
				((TextView)tableHeader.findViewById(R.id.set_weight)).setText("Time");
			}
			
			container.addView(tableHeader);
			// -------------
			
			for (int i = 0; i < ex.getSets().size(); i++)
			{
				// Declared final so that the listener created in this iteration captures this
				// iteration's set. Rows are numbered i+1, so the first set shows "1".
				final Set set = ex.getSets().get(i);
				
				View setRow = View.inflate(this, R.layout.workout_details_set_row, null);
				((TextView)setRow.findViewById(R.id.set_number)).setText(Integer.toString(i+1));
				((TextView)setRow.findViewById(R.id.set_weight)).setText(Float.toString(set.getWeight()));
				((TextView)setRow.findViewById(R.id.set_repetitions)).setText(Float.toString(set.getRepetitions()));
				((TextView)setRow.findViewById(R.id.set_comment)).setText(set.getComments());
				
				// Overwrites the weight text just set above with the duration, for cardio
				// exercises.
				if (ex.isCardio())
					((TextView)setRow.findViewById(R.id.set_weight)).setText(Float.toString(set.getDuration()));
				
				((Button)setRow.findViewById(R.id.button_edit_set)).setOnClickListener(new View.OnClickListener(){
					
					// Shows the dialog that lets the user edit a set data
					@Override
					public void onClick(View v) {
						// Both fields must be set before showDialog, because onPrepareDialog reads
						// them to fill the dialog.
						currentEditedSet = set;
						isCardioExerciseSet = ex.isCardio();
						thisActivity.showDialog(DIALOG_EDIT_SET);
					}
				});
				
				container.addView(setRow);
			}
		}
	}
	
	/**
	 * Only DIALOG_EDIT_SET is known; any other id gets null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id)
		{
			case DIALOG_EDIT_SET:
				dialog = createEditSetDialog();
				
				break;
			default:
				dialog = null;	
		}
		return dialog;
	}
	
	/**
	 * Runs before every display of the edit dialog, filling it from currentEditedSet. The spinner
	 * position is repetitions minus 1, so 8 repetitions selects position 7; saveSetChanges adds
	 * the 1 back.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		Spinner repetitionsSpinner = (Spinner)dialog.findViewById(R.id.repetitions_spinner);

		UIUtil.populateRepetitionsSpinner(this, repetitionsSpinner);
		repetitionsSpinner.setSelection(currentEditedSet.getRepetitions() - 1);
		repetitionsSpinner.invalidate();
		
		TextView weightField = ((TextView)dialog.findViewById(R.id.set_weight_text));
		TextView commentsField = ((TextView)dialog.findViewById(R.id.comments_text));
		
		// The label and the number field both follow the cardio flag, matching the field that
		// saveSetChanges writes.
		if (this.isCardioExerciseSet)
		{
			((TextView)dialog.findViewById(R.id.text_weight)).setText("Time           ");
			weightField.setText(Float.toString(currentEditedSet.getDuration()));
		}
		else
		{
			((TextView)dialog.findViewById(R.id.text_weight)).setText("Weight         ");
			weightField.setText(Float.toString(currentEditedSet.getWeight()));
		}
		
		commentsField.setText(this.currentEditedSet.getComments());
	}
	
	/*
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
		// Restores the fields that onPrepareDialog and the dialog buttons depend on when a dialog
		// is shown again after recreation.
		currentEditedSet = (Set)savedInstanceState.getSerializable("currentEditedSet");
		isCardioExerciseSet = savedInstanceState.getBoolean("isCardioExerciseSet");
	}
	
	/*
	 * Deletes a set and refreshes the page's content
	 */
	protected void deleteSet(Set set) {
		getDAOFactory().getSetDAO().deleteSet(set);
		refreshLogData();
	}

	/**
	 * Reads the dialog's three inputs. If the number text is empty or not a valid float, it shows
	 * an alert and leaves the dialog open with the user's text. Otherwise it hides the dialog and
	 * writes the number to duration or to weight, depending on the cardio flag; the other field
	 * keeps its value. It then stores the spinner position + 1 as repetitions, saves the comments,
	 * persists the set and redraws the screen.
	 */
	protected void saveSetChanges(Dialog dialog, Set set) {
		String weight = ((TextView)dialog.findViewById(R.id.set_weight_text)).getText().toString();
		int repetitions = ((Spinner)dialog.findViewById(R.id.repetitions_spinner)).getSelectedItemPosition() + 1;
		String comments = ((TextView)dialog.findViewById(R.id.comments_text)).getText().toString();
		
		if (StringUtil.isEmpty(weight) || !NumberUtil.isValidFloat(weight)) 
		{
			DialogUtil.showAlertDialog("Please enter a valid weight", this);
		}
		else
		{
			dialog.hide();
			if (this.isCardioExerciseSet)
				set.setDuration(Float.parseFloat(weight));
			else
				set.setWeight(Float.parseFloat(weight));
			
			set.setRepetitions(repetitions);
			set.setComments(comments);
			
			getDAOFactory().getSetDAO().saveSet(set);
			
			refreshLogData();
		}
	}
	
	// Creates a dialog that lets the user modify the specified set
	private Dialog createEditSetDialog()
	{
		// The dialog is created once. Its save and delete buttons use currentEditedSet as it
		// stands at click time, not at creation time.
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.edit_set_data_dialog);
		dialog.setTitle("Edit Set Data");
		
		((Button)dialog.findViewById(R.id.button_cancel)).setOnClickListener(new View.OnClickListener(){
			
			// Simply hide the dialog if user wants to cancel
			@Override
			public void onClick(View v) {
				dialog.hide();
			}});
		
		((Button)dialog.findViewById(R.id.button_save)).setOnClickListener(new View.OnClickListener(){

			// Save the changes the user made to this set
			@Override
			public void onClick(View v) {
				saveSetChanges(dialog, currentEditedSet);
			}});
		
		((Button)dialog.findViewById(R.id.button_delete_set)).setOnClickListener(new View.OnClickListener(){

			// Delete the set from the user's log
			@Override
			public void onClick(View v) {
				// deleteSet already refreshes the list, so hiding the dialog afterwards is all
				// that is left to do.
				deleteSet(currentEditedSet);
				dialog.hide();
			}});

		
		return dialog;		
	}
	
	/**
	 * Asks for confirmation before deleting. "Yes" deletes the loaded workout by its id and then
	 * opens PreviousWorkoutsMenu. "Cancel" only hides the alert.
	 */
	private void confirmDeleteWorkoutLog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Are you sure ?");
		alertDialog.setMessage("Are you sure you want to delete this workout log ?");
		
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getDAOFactory().getWorkoutDAO().deleteWorkout(workout.getId());

				showPreviousWorkouts();
			}
		});
		
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// User changed his mind, ok we just return
				alertDialog.hide();
			}
		});
		
		alertDialog.show();
	}

	/**
	 * Starts PreviousWorkoutsMenu through BaseActivity's two-argument startActivity, passing the
	 * removal message along with it.
	 */
	protected void showPreviousWorkouts() {
		Intent showPreviousWorkouts = new Intent();
		showPreviousWorkouts.setClassName(this, PreviousWorkoutsMenu.class.getName());
		this.startActivity(showPreviousWorkouts, "Log entry has been removed");
	}

	@Override
	public int getActivityLayout() {
		return R.layout.workout_details;
	}

	@Override
	public int getBottomMenuButtonToActivate() {
		return R.id.bottom_menu_log;
	}

}

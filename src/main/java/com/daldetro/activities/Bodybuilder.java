/*
 * Runs the home screen. On every resume it loads the stored user into CurrentUser, or opens the
 * personal-information dialog when none exists, and shows the user's name and weight. Buttons edit
 * the user, start or stop a workout, and open the weight graph, measurements, supplements and
 * planning screens; editing, working out and supplements first require a current user. Each weight
 * entry is saved as a dated change record, and the user is re-saved only when the weight differs.
 * Starting a workout stores a new Workout in CurrentUser and passes its id to the routine picker;
 * stopping it stamps an end time, clears it and disables the shared Timer.
 */
package com.daldetro.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldetro.CurrentUser;
import com.daldetro.R;
import com.daldetro.activities.base.BaseActivity;
import com.daldetro.activities.graphs.WeightProgress;
import com.daldetro.activities.measurements.ViewMeasurements;
import com.daldetro.activities.planning.ViewWorkoutPlans;
import com.daldetro.activities.supplements.SupplementsRecommended;
import com.daldetro.activities.workout.ViewRoutinesAndPlans;
import com.daldetro.dataaccess.beans.BaseChange;
import com.daldetro.dataaccess.beans.Goal;
import com.daldetro.dataaccess.beans.User;
import com.daldetro.dataaccess.beans.Workout;
import com.daldetro.service.Timer;
import com.daldetro.util.DialogUtil;
import com.daldetro.util.NumberUtil;
import com.daldetro.util.StringUtil;

import java.util.Date;
import java.util.List;

public class Bodybuilder extends BaseActivity {
	/**
	 * Ids passed to showDialog; onCreateDialog builds the matching dialog and returns null for any
	 * other id.
	 */
	static final int DIALOG_NEW_USER = 0;
	static final int DIALOG_WEIGHT_CHANGE = 1;
	/**
	 * Kept so the anonymous click listeners can pass the activity as a Context, where this would
	 * mean the listener.
	 */
	private Bodybuilder thisActivity;
	@SuppressWarnings("unused")
	private final String TAG = "BodyBuilder-MainActivity";
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		thisActivity = this;
		addButtonListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, so coming back from another screen reloads the user and refreshes
		// the welcome texts.
		User user = getDAOFactory().getUserDAO().loadUser();
		if(user == null){
			Log.i(TAG,"There's no user, display dialog to create the user");
			showDialog(DIALOG_NEW_USER);
		}else{
			CurrentUser.setCurrentUser(user);
			updateWelcomeScreen(user);
		}
		
		if(CurrentUser.getCurrentUser() != null){
			boolean workoutInProgress = CurrentUser.isWorkoutInProgress();
	
			// Only switches to the stop image here; the start image is restored by stopWorkout.
			if(workoutInProgress){
				Button startStopWorkoutButton = (Button)findViewById(R.id.button_start_stop_workout);
				startStopWorkoutButton.setBackgroundResource(R.drawable.home_stop_workout);
				startStopWorkoutButton.invalidate();
			}
		}
	}
	
	/**
	 * Android calls this only the first time an id is shown and reuses that dialog afterwards, so
	 * data that changes between shows is filled in onPrepareDialog instead.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case DIALOG_NEW_USER:
			dialog = createUserInformationDialog();
			break;
		case DIALOG_WEIGHT_CHANGE:
			dialog = createWeightChangeDialog();
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}
	
	/**
	 * Serves both first-time creation and later edits; the goal spinner is filled once, when the
	 * dialog is built.
	 */
	private Dialog createUserInformationDialog(){
		final Dialog dialog = new Dialog(this);

		dialog.setContentView(R.layout.new_user_dialog);
		dialog.setTitle("Personal Information");
		populateGoalsSpinner(dialog);

		Button createUserButton = (Button)dialog.findViewById(R.id.create_user_button);
		createUserButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				createNewUser(dialog);

			}
		});

		Button cancelButton = (Button)dialog.findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// hide keeps the dialog object, so the next show reuses it and onPrepareDialog
				// refills it.
				dialog.hide();

			}
		});
		return dialog;
	}
	/**
	 * Runs before each show; when a user exists, its name, weight and goal overwrite whatever the
	 * fields held, so cancelled edits do not reappear.
	 */
	@Override
	protected void onPrepareDialog(int id,Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if(CurrentUser.getCurrentUser() != null){
			populateCurrentUserData(CurrentUser.getCurrentUser(), dialog);
		}

	}

	private Dialog createWeightChangeDialog(){
		final Dialog dialog = new Dialog(this);

		dialog.setContentView(R.layout.weight_change_dialog);
		dialog.setTitle("Update your weight");

		Button updateWeightButton = (Button)dialog.findViewById(R.id.button_save_weight_change);
		Button cancelButton = (Button)dialog.findViewById(R.id.button_cancel);

		updateWeightButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				validateWeightChange(dialog);

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dialog.hide();
			}
		});
		return dialog;
	}

	/**
	 * An empty or non-numeric entry only raises an alert and leaves the dialog open; a valid value
	 * is saved and closes it.
	 */
	private void validateWeightChange(Dialog dialog) {
		String weight = ((TextView)dialog.findViewById(R.id.new_weight)).getText().toString();
		if(StringUtil.isEmpty(weight) || !NumberUtil.isValidFloat(weight)){
			DialogUtil.showAlertDialog("Please enter a valid weight", this);
		}else{
			saveWeightChange(Float.parseFloat(weight));
			dialog.hide();
		}
	}

	/**
	 * Always records a dated change entry, even when the value equals the current weight; the user
	 * is rewritten and the screen refreshed only on a difference. Entering 80 twice therefore logs
	 * two entries, while the second leaves the user untouched. Requires a current user.
	 */
	private void saveWeightChange(float weight) {
		BaseChange weightChange = new BaseChange();
		weightChange.setDateChanged(new Date());
		weightChange.setValue(weight);
		getDAOFactory().getWeightChangeDAO().saveWeightChange(weightChange);
		
		if(CurrentUser.getCurrentUser().getWeight() != weight){
			CurrentUser.getCurrentUser().setWeight(weight);
			getDAOFactory().getUserDAO().createOrUpdateUser(CurrentUser.getCurrentUser());
			updateWelcomeScreen(CurrentUser.getCurrentUser());
		}
	}

	private void createNewUser(Dialog dialog){
		String name = ((TextView) dialog.findViewById(R.id.name)).getText().toString();
		String weight = ((TextView)dialog.findViewById(R.id.weight)).getText().toString();
		Spinner goalSpinner = (Spinner) dialog.findViewById(R.id.goal_spinner);

		boolean validForm = true;

		// Both fields must be filled; clearing validForm stops the next check from raising a
		// second alert.
		if(StringUtil.isEmpty(name) || StringUtil.isEmpty(weight)){
			DialogUtil.showAlertDialog("Please enter your name and your current weight", thisActivity);
			validForm = false;
		}

		// Runs only if the first check passed, so a click shows at most one alert.
		if(validForm && ( StringUtil.isEmpty(weight) || !NumberUtil.isValidFloat(weight))){
			validForm = false;
			DialogUtil.showAlertDialog("Please enter a valid weight", thisActivity);
		}

		if(validForm){
			// Editing reuses the loaded user object, so fields the dialog doesn't touch carry
			// over; a new User is built only when none exists.
			User user = CurrentUser.getCurrentUser();
			if(user == null){
				user = new User();
			}			

			user.setName(name);
			user.setGoal((Goal) goalSpinner.getSelectedItem());
			// The user is saved and made current before the weight is applied, because
			// saveWeightChange reads and updates CurrentUser's user; for a new user it would
			// otherwise find none.
			getDAOFactory().getUserDAO().createOrUpdateUser(user);
			CurrentUser.setCurrentUser(user);
			saveWeightChange(Float.parseFloat(weight));

			updateWelcomeScreen(user);
			dialog.hide();
		}

	}

	private void updateWelcomeScreen(User user) {
		TextView hello = (TextView)findViewById(R.id.home_welcome_text_view);
		hello.setText("Welcome " + user.getName());

		TextView weight = (TextView)findViewById(R.id.home_current_weight_text_view);
		weight.setText(Float.toString(user.getWeight()) + " ");

	}

	/**
	 * Wires each home button once from onCreate; the listeners that need a user check CurrentUser
	 * at click time, not at wiring time.
	 */
	private void addButtonListeners() {
		Button editUserButton = (Button)findViewById(R.id.edit_user_button);
		editUserButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(CurrentUser.getCurrentUser() == null){
					DialogUtil.showAlertDialog("You have to update your personal information before updating weight", thisActivity);
				}else{
					// Reuses the creation dialog; onPrepareDialog fills it with the current
					// values.
					showDialog(DIALOG_NEW_USER);
				}
			}

		});

		Button startStopWorkoutButton = (Button)findViewById(R.id.button_start_stop_workout);
		startStopWorkoutButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(CurrentUser.getCurrentUser() == null){
					DialogUtil.showAlertDialog("You have to update your personal information before working out", thisActivity);
				}else{
					startOrStopWorkout();
				}
			}

		});

		Button weightGraph = (Button)findViewById(R.id.button_weight_graph);
		weightGraph.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent viewChartIntent = new Intent();
				viewChartIntent.setClassName(thisActivity, WeightProgress.class.getName());
				startActivity(viewChartIntent);
			}
		});
		
		Button measurementsButton = (Button)findViewById(R.id.button_measurements);
		measurementsButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				goToMeasurementsPage();
			}
		});
		
		Button recommendedSupplementsButton = (Button)findViewById(R.id.button_recommended_supplements);
		recommendedSupplementsButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(CurrentUser.getCurrentUser() == null){
					DialogUtil.showAlertDialog("You have to update your personal information to view recommended supplements", thisActivity);
				}else{
					showRecommendedSupplements();
				}
				
			}
		});
		
		Button workoutPlanning = (Button)findViewById(R.id.button_workout_planning);
		workoutPlanning.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent viewPlansIntent = new Intent();
				viewPlansIntent.setClassName(thisActivity, ViewWorkoutPlans.class.getName());
				startActivity(viewPlansIntent,"Plan workouts ahead");
			}
		});
	}

	protected void goToMeasurementsPage() {
		Intent viewMeasurements = new Intent();
		viewMeasurements.setClassName(this, ViewMeasurements.class.getName());
		startActivity(viewMeasurements, "Measurements");
		
	}

	protected void showRecommendedSupplements() {
		Intent viewRecommendedSupplements = new Intent();
		viewRecommendedSupplements.setClassName(this, SupplementsRecommended.class.getName());
		startActivity(viewRecommendedSupplements, "Select supplement to view details");
	}

	/**
	 * Toggles on CurrentUser's state: a held workout is stopped, otherwise a new one is started.
	 */
	protected void startOrStopWorkout() {
		if(CurrentUser.getCurrentUser() != null){
			if(CurrentUser.isWorkoutInProgress()){
				stopWorkout();
			}else{
				startWorkout();
			}
		}else{
			DialogUtil.showAlertDialog("Please update your personal info before working out", this);
		}
	}

	protected void startWorkout() {
		Workout workout = new Workout();
		workout.setStartTime(new Date());
		// The workout is saved before its id is read into the intent below.
		getDAOFactory().getWorkoutDAO().saveOrCreateWorkout(workout);

		CurrentUser.setCurrentWorkout(workout);
		// Must follow setCurrentWorkout, since the preferences are written into CurrentUser's
		// workout.
		loadWorkoutUserPreferences();
		Intent pickRoutine = new Intent();
		pickRoutine.setClassName(thisActivity, ViewRoutinesAndPlans.class.getName());
		pickRoutine.putExtra(ActivityConstants.WORKOUT_ID, workout.getId());
		// The stop image isn't set here; onResume sets it when the user returns to this screen.
		startActivity(pickRoutine,"Select routine for your today's workout");
	}
	
	

	/**
	 * Copies the user's stored timer settings onto the current workout; an empty value leaves the
	 * workout's own setting. Both times go through Integer.parseInt, which throws
	 * NumberFormatException on non-numeric text, and the vibrate flag becomes true only for "true"
	 * in any letter case.
	 */
	protected void loadWorkoutUserPreferences() {
		String timeBetweenSets = CurrentUser.getCurrentUser().getPreferenceValue("timeBetweenSets");
		String timeBetweenExercises = CurrentUser.getCurrentUser().getPreferenceValue("timeBetweenExercises");
		String timerVibrateMode = CurrentUser.getCurrentUser().getPreferenceValue("timerVibrateMode");
	
		if(!StringUtil.isEmpty(timeBetweenExercises)){
			CurrentUser.getCurrentWorkout().setTimeBetweenExercises(Integer.parseInt(timeBetweenExercises));
		}
		
		if(!StringUtil.isEmpty(timeBetweenSets)){
			CurrentUser.getCurrentWorkout().setTimeBetweenSets(Integer.parseInt(timeBetweenSets));
		}
		
		if(!StringUtil.isEmpty(timerVibrateMode)){
			CurrentUser.getCurrentWorkout().setTimerVibrateMode(Boolean.parseBoolean(timerVibrateMode));
		}
	}

	/**
	 * Reached only while a workout is in progress; the end time is saved before the workout is
	 * dropped from CurrentUser, which makes isWorkoutInProgress false.
	 */
	protected void stopWorkout() {
		Workout workout = CurrentUser.getCurrentWorkout();
		workout.setEndTime(new Date());
		getDAOFactory().getWorkoutDAO().saveOrCreateWorkout(workout);

		CurrentUser.setCurrentWorkout(null);

		Button startStopWorkoutButton = (Button)findViewById(R.id.button_start_stop_workout);
		startStopWorkoutButton.setBackgroundResource(R.drawable.home_start_workout);
		
		// Disables the shared Timer instance together with the workout.
		Timer.getTimer().setEnabled(false);
	}

	protected void populateCurrentUserData(User user, Dialog dialog) {
		((TextView)dialog.findViewById(R.id.name)).setText(user.getName());
		((TextView)dialog.findViewById(R.id.weight)).setText(String.valueOf(user.getWeight()));
		// Reloads the same list that populateGoalsSpinner put into the adapter, so list indexes
		// match spinner positions.
		List<Goal> goals = getDAOFactory().getGoalDAO().loadGoals();
		// Falls back to position 1 when no goal matches. The loop has no break, so with duplicates
		// the last match wins: for goals [A, B, C], goal C gives 2 and goal D gives 1.
		int selectionIndex = 1;
		for(int i = 0; i < goals.size(); i++){
			if(goals.get(i).equals(user.getGoal())){
				selectionIndex =  i;
			}
		}
		((Spinner) dialog.findViewById(R.id.goal_spinner)).setSelection(selectionIndex);

	}

	/**
	 * Fills the spinner from the stored goals; createNewUser reads the selected item back as a
	 * Goal.
	 */
	protected void populateGoalsSpinner(Dialog dialog) {
		Spinner goalSpinner = (Spinner) dialog.findViewById(R.id.goal_spinner);
		List<Goal> goals = getDAOFactory().getGoalDAO().loadGoals();
		ArrayAdapter<Goal> adapter = new ArrayAdapter<Goal>(this, android.R.layout.simple_spinner_item, goals);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		goalSpinner.setAdapter(adapter);
	}

	/**
	 * Supplies the main layout and, below, the home bottom-menu id that BaseActivity asks for.
	 */
	@Override
	public int getActivityLayout() {
		return R.layout.main;
	}

	@Override
	public int getBottomMenuButtonToActivate() {
		return R.id.bottom_menu_home;
	}
}

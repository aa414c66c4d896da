/*
 * Lists the muscle categories and serves several flows, chosen by the "goal" intent extra. A tap
 * opens another screen for the same category: browsing exercises, picking exercises for a routine,
 * adding one exercise to a routine, or viewing exercise logs. Each case builds an explicit intent
 * carrying "muscleCategoryId" and a title passed as the flash text. In the routine flows,
 * "routineId" is forwarded from this screen's intent, defaulting to -1. The items field is filled
 * by getItemsToDisplay on every resume and is indexed by the tapped position, so its order must
 * match the array given to the adapter.
 */
package com.daldetro.activities.browse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.daldetro.R;
import com.daldetro.activities.ActivityGoal;
import com.daldetro.activities.SelectRoutineExercises;
import com.daldetro.activities.base.BaseListActivity;
import com.daldetro.dataaccess.beans.IconicWithName;
import com.daldetro.dataaccess.beans.MuscleCategory;

import java.util.List;

public class ViewMuscleCategories extends BaseListActivity {

	/**
	 * Same order as the array returned to the adapter, which is why a list position indexes it
	 * directly.
	 */
	List<MuscleCategory> items;

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Only the routine-selection flow shows the Done button; in the other flows it keeps its
		// layout visibility.
		if (ActivityGoal.SELECT_EXERCISES_FOR_ROUTINE.equals(getGoal())) {
			// let user see current selection
			Button buttonDone = (Button) findViewById(R.id.button_done_routine); 
			buttonDone.setVisibility(View.VISIBLE);
			buttonDone.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					showCurrentRoutine();
				}
			});
		}
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The tapped position is used directly as an index into items.
		if (position >= 0) {
			// get the Pojo select from the query
			MuscleCategory category = items.get(position);

			// The constant is compared first, so a null goal matches no case and the tap only
			// highlights the row.
			if (ActivityGoal.BROWSE.equals(getGoal())) {
				viewMuscleCategoryExercises(category);
			} else if (ActivityGoal.SELECT_EXERCISES_FOR_ROUTINE.equals(getGoal())) {
				selectExercisesForRoutine(category);
			} else if (ActivityGoal.ADD_EXERCISE_TO_ROUTINE.equals(getGoal())) {
				addExerciseToRoutine(category);
			} else if (ActivityGoal.VIEW_EXERCISE_LOG.equals(getGoal())) {
				viewExerciseLog(category);
			}
		}
	}
	
	private void addExerciseToRoutine(MuscleCategory category) {
		// bundle with the ID of the muscleCategory to view
		Intent viewExercisesIntent = new Intent();
		viewExercisesIntent.putExtra("muscleCategoryId", category.getId());
		viewExercisesIntent.putExtra("goal", ActivityGoal.ADD_EXERCISE_TO_ROUTINE);
		viewExercisesIntent.setClassName(this, ViewMuscleCategoryExercises.class.getName());
		// Forwards the routine being edited; -1 when this screen's intent has no "routineId".
		viewExercisesIntent.putExtra("routineId", getIntent().getLongExtra("routineId", -1));
		
		startActivity(viewExercisesIntent, "Select exercise to be added to your routine");
	}

	private void selectExercisesForRoutine(MuscleCategory category) {
		// bundle with the ID of the muscleCategory to view
		Intent viewExercisesIntent = new Intent();
		viewExercisesIntent.putExtra("muscleCategoryId", category.getId());
		// Unlike the other cases, no "goal" extra is put on this intent.
		viewExercisesIntent.setClassName(this, SelectRoutineExercises.class.getName());
		viewExercisesIntent.putExtra("routineId", getIntent().getLongExtra("routineId", -1));
		
		startActivity(viewExercisesIntent, "Select exercises to be added to your routine");
	}

	private void viewMuscleCategoryExercises(MuscleCategory category) {
		// bundle with the ID of the muscleCategory to view
		Intent viewExercisesIntent = new Intent();
		viewExercisesIntent.putExtra("muscleCategoryId", category.getId());
		viewExercisesIntent.putExtra("goal", ActivityGoal.BROWSE);
		viewExercisesIntent.setClassName(this, ViewMuscleCategoryExercises.class.getName());
		
		startActivity(viewExercisesIntent, "Select exercise to view execution instructions");
	}

	private void viewExerciseLog(MuscleCategory category) {
		// bundle with the ID of the muscleCategory to view
		Intent viewExercisesIntent = new Intent();
		// This case forwards no "routineId", since log viewing is not tied to a routine.
		viewExercisesIntent.putExtra("muscleCategoryId", category.getId());
		viewExercisesIntent.putExtra("goal", ActivityGoal.VIEW_EXERCISE_LOG);
		viewExercisesIntent.setClassName(this, ViewMuscleCategoryExercises.class.getName());

		startActivity(viewExercisesIntent, "Select exercise to view logs for");
	}

	protected void showCurrentRoutine() {
		// show the current routine again
		Intent viewRoutineIntent = new Intent();
		viewRoutineIntent.setClassName(this, ViewRoutineExercises.class.getName());
		// pass in this existing routine ID for viewing
		viewRoutineIntent.putExtra("routineId", getIntent().getLongExtra("routineId", -1));
		viewRoutineIntent.putExtra("goal", ActivityGoal.BROWSE);
		startActivity(viewRoutineIntent, "Here is your new routine !");
	}

	public IconicWithName[] getItemsToDisplay() {
		// query DB
		items = getDAOFactory().getMuscleCategoryDAO().getMuscleCategories();

		// Presized so toArray fills this array in list order instead of allocating a new one.
		IconicWithName[] itemsArray = new IconicWithName[items.size()];
		items.toArray(itemsArray);
		
		return itemsArray;
	}

	@Override
	public int getActivityLayout() {
		return R.layout.view_muscle_categories;
	}

	@Override
	public int getBottomMenuButtonToActivate() {
		// The log flow marks the log button; every other goal, including none, marks the exercises
		// button.
		if (ActivityGoal.VIEW_EXERCISE_LOG.equals(getGoal())) {
			return R.id.bottom_menu_log;
		} else {
			return R.id.bottom_menu_exercises;
		}
	}

}

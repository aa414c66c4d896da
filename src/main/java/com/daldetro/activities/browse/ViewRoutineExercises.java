/*
 * Shows the exercises of one routine, given by the routineId extra, and reuses the click and
 * dialog logic of ViewMuscleCategoryExercises while loading its rows from the routine instead of a
 * category. A tap logs sets while a workout is in progress, plans sets under the PLAN_WORKOUT
 * goal, or falls back to the parent's goal handling. The list is a DnDListView. Dropping a row
 * rewrites the display order of every exercise, and its remove gesture unlinks an exercise from
 * the routine.
 */
package com.daldetro.activities.browse;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.daldetro.CurrentUser;
import com.daldetro.R;
import com.daldetro.activities.ActivityGoal;
import com.daldetro.activities.planning.PlanExerciseSets;
import com.daldetro.activities.workout.LogExerciseSets;
import com.daldetro.dataaccess.beans.Exercise;
import com.daldetro.dataaccess.beans.IconicWithName;
import com.daldetro.ui.DnDListView;

public class ViewRoutineExercises extends ViewMuscleCategoryExercises { 

	private long routineId;
	/**
	 * Lets the anonymous listeners reach the activity, since this there refers to the listener.
	 */
	private ViewRoutineExercises thisActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		thisActivity = this;
		// Defaults to 0 when the extra is absent.
		routineId = getIntent().getLongExtra("routineId", 0);
		((Button) findViewById(R.id.button_add_items)).
			setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Opens the category browser with goal ADD_EXERCISE_TO_ROUTINE and carries
					// this routine's id along.
					Intent chooseExercisesIntent = new Intent();
					chooseExercisesIntent.setClassName(thisActivity, 
							ViewMuscleCategories.class.getName());
					chooseExercisesIntent.putExtra("goal", ActivityGoal.ADD_EXERCISE_TO_ROUTINE);
					chooseExercisesIntent.putExtra("routineId", routineId);
					startActivity(chooseExercisesIntent, "Select exercise to be added to the routine");
				}
			});
		initializeDragAndDrop();
				
	} 
	
	@Override
	public int getActivityLayout() {
		return R.layout.view_routine_exercises;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// super.onListItemClick is reached only on the fallback branch; in delete mode the
		// exercise is removed from the routine at once, without the parent's confirmation dialog.
		if (position>=0) { 
			final Exercise exercise = exercises.get(position);			
			if (areDeleteButtonsShown()) {
				deleteRoutineExercise(exercise);
			} else {
				// A workout in progress outranks the goal.
				if (CurrentUser.isWorkoutInProgress()) { 
					logExerciseSets(exercise);
				} else if (ActivityGoal.PLAN_WORKOUT.equals(getGoal())) {
					planExerciseSets(exercise);
				} else {
					super.onListItemClick(l, v, position, id);
				}
			}
		}
	}
	
	private void deleteRoutineExercise(final Exercise exercise) {
		getDAOFactory().getRoutineDAO().deleteRoutineExercise(routineId, exercise.getId());
		reloadData();
		enableDeleteMode();
	}
	
	protected void logExerciseSets(final Exercise exercise) {
		Intent logSets = new Intent();
		logSets.setClassName(this, LogExerciseSets.class.getName());
		logSets.putExtra("exerciseId", exercise.getId());
		startActivity(logSets, "Log exercise sets as you workout");
	}
	
	protected void planExerciseSets(Exercise exercise) {
		Intent planSets = new Intent();
		planSets.setClassName(this, PlanExerciseSets.class.getName());
		planSets.putExtra("exerciseId", exercise.getId());
		// Forwards this activity's planId extra, or -1 when it is absent.
		planSets.putExtra("planId", getIntent().getLongExtra("planId", -1));
		startActivity(planSets, "Log the sets you're planning to do");
	}
	
	protected void initializeDragAndDrop() {
		DnDListView list = (DnDListView) getListView();
		list.setRemoveListener(new DnDListView.RemoveListener() {
			public void remove(int which) { 
				// Negative indices are ignored.
				if (which>=0) { 
					getDAOFactory().getRoutineDAO().
						removeExerciseFromRoutine(routineId, exercises.get(which).getId());
					reloadData();
				}
			}
		});
		list.setDropListener(new DnDListView.DropListener() {
			public void drop(int from, int to) {
				Log.i("DnD", "move from =" + from + " to " + to);
				// Moves the dragged exercise from its row to the target row, then writes each
				// exercise's new index as its display order. Example: moving from 1 to 3 puts
				// item 1 at order 3 and items 2 and 3 at orders 1 and 2.
				exercises.add(to, exercises.remove(from));
				// Every exercise is saved, not only the moved ones, so the orders stay a dense 0
				// to n-1 sequence.
				for (int i=0; i<exercises.size();i++)  {
					exercises.get(i).setDisplayOrder(i);
					getDAOFactory().getExerciseDAO().saveExercise(exercises.get(i));
				}
				reloadData();
			}
		});
		list.setDragListener(new DnDListView.DragListener() {
			// Empty, so nothing is stored while a row is dragged; only the drop is persisted.
			public void drag(int from, int to) {
			}
		});
	}
	
	@Override
	public IconicWithName[] getItemsToDisplay() {
		// Replaces the parent's category query, and this order is the one the drop and remove
		// listeners index.
		exercises = getDAOFactory().getExerciseDAO().getRoutineExercises(routineId);
		IconicWithName[] itemsArray = new IconicWithName[exercises.size()]; 
		exercises.toArray(itemsArray);
		return itemsArray;
	}	
		
}

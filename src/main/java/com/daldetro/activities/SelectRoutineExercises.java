/*
 * Reuses the muscle-category exercise list as a picker for one routine. Exercises already in the
 * routine are marked as selected, and tapping an exercise adds it to or removes it from the
 * routine, both in storage and in the local list. The routine is found by the intent's routine id.
 */
package com.daldetro.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.daldetro.R;
import com.daldetro.activities.browse.ViewMuscleCategoryExercises;
import com.daldetro.dataaccess.beans.Exercise;
import com.daldetro.dataaccess.beans.Routine;

import java.util.ArrayList;
import java.util.List;

public class SelectRoutineExercises extends ViewMuscleCategoryExercises {
	private List<Exercise> routineExercises;
	private Routine currentRoutine;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A missing extra falls back to -1, which is passed to getRoutineById unchanged.
		currentRoutine = getDAOFactory().getRoutineDAO().getRoutineById(getIntent().getLongExtra(ActivityConstants.ROUTINE_ID, -1L));
    	
        // The inherited back button is given the add-more-exercises image.
        Button addMoreExercises = (Button)findViewById(R.id.button_back);
        addMoreExercises.setBackgroundResource(R.drawable.add_more_exercises);
	}
	
	@Override
	public void reloadData() {
		super.reloadData();
		
		// Reloaded with the list on each resume and after "New", so the selection matches the
		// stored routine.
		routineExercises = getDAOFactory().getExerciseDAO().getRoutineExercises(currentRoutine.getId());
		updateListAdapter(routineExercises);
	}
	
	/**
	 * Converts the exercises to their ids, since the adapter marks rows by id.
	 */
	private void updateListAdapter(List<Exercise> routineExercises){
		List<Long> ids = new ArrayList<Long>();
        for(Exercise ex:routineExercises){
        	ids.add(Long.valueOf(ex.getId()));
        }
        // The adapter that reloadData put on the list; later calls only replace the selected ids.
        getListAdapter().setSelectedItemIds(ids);
        getListAdapter().notifyDataSetChanged();
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Negative positions are ignored.
		if(position >=0){
			Exercise exercise = exercises.get(position);
			// Membership is tested with Exercise.equals, while the removal below finds the entry
			// by comparing ids.
			if(routineExercises.contains(exercise)){
				getDAOFactory().getRoutineDAO().removeExerciseFromRoutine(currentRoutine.getId(),exercise.getId());
				int positionInRoutineList = -1;
				for(int i = 0; i <routineExercises.size(); i++){
					if(routineExercises.get(i).getId() == exercise.getId()){
						positionInRoutineList = i;
						break;
					}
				}
				if(positionInRoutineList >= 0){ 
					routineExercises.remove(positionInRoutineList);
				}
				// The row colour follows the new state: white when removed, grey when added.
				v.setBackgroundColor(getResources().getColor(R.color.white));
			}else{
				getDAOFactory().getRoutineDAO().addExerciseToRoutine(currentRoutine.getId(),exercise.getId());
				routineExercises.add(exercise);
				v.setBackgroundColor(getResources().getColor(R.color.grey));
			}
			// Rebuilds the selected ids from the updated list so later redraws keep the marks.
			updateListAdapter(routineExercises);
		}

	}

}

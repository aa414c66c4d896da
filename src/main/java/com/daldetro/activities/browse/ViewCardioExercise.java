/*
 * Shows a cardio exercise's description and name for the "exerciseId" intent extra, reloading on
 * each resume. The text comes from the exercise's string resource if ResourceUtil finds one, else
 * from the stored description if it is not empty, else a fixed placeholder. If no exercise matches
 * the id, the screen finishes.
 */
package com.daldetro.activities.browse;

import android.widget.TextView;

import com.daldetro.R;
import com.daldetro.activities.base.BaseActivity;
import com.daldetro.dataaccess.beans.Exercise;
import com.daldetro.dataaccess.beans.MuscleCategory;
import com.daldetro.util.ResourceUtil;
import com.daldetro.util.StringUtil;

public class ViewCardioExercise extends BaseActivity {
	
	private long exerciseId;
	private Exercise exercise;
	private MuscleCategory exerciseCategory;
	private String exerciseDescription;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// get exerciseId from the intent
		exerciseId = getIntent().getLongExtra("exerciseId", 0);
		// find exercise data for id
		exercise = getDAOFactory().getExerciseDAO().getExerciseById(exerciseId);
		if (exercise == null) {
			// finish to avoid NullPointerExceptions
			finish();
		} else {
			exerciseCategory = getDAOFactory().getMuscleCategoryDAO().getMuscleCategoryById(exercise.getMuscleCategoryId());
			int exerciseDescriptionId = ResourceUtil.getExerciseDescription(exerciseCategory.getName(), exercise.getName());
			if (exerciseDescriptionId != -1) {
				exerciseDescription = getString(exerciseDescriptionId);
			} else if (!StringUtil.isEmpty(exercise.getDescription())){
				exerciseDescription = exercise.getDescription();
			} else {
				exerciseDescription = "No description available";
			}

			((TextView) findViewById(R.id.exercise_description)).setText(formatDescription(exerciseDescription));
			setTitle(exercise.getName());
		}
	}
	
	protected String formatDescription(String description) {
		// Puts a blank line after every period, for example "Jog. Rest." becomes
		// "Jog.\n\nRest.\n\n".
		return description.replace(".", ".\n\n");
	}

	@Override
	public int getActivityLayout() {
		return R.layout.cardio_exercise;
	}

	@Override
	public int getBottomMenuButtonToActivate() {
		return -1;
	}

}

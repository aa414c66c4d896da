/*
 * Shows a strength exercise's instructions in two pages, switched with left and right arrow
 * buttons. On each resume the exercise is loaded from the "exerciseId" extra, and its category
 * name and exercise name select the drawable images and the description resource through
 * ResourceUtil. The description is split at its first "2.": page one shows the text before it over
 * the first image, and page two shows the rest over the second image. A graph button opens the
 * exercise graph, and a cancelled result from another screen shows a notice that no data is
 * recorded.
 */
package com.daldetro.activities.browse;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.R;
import com.daldetro.activities.base.BaseActivity;
import com.daldetro.dataaccess.beans.Exercise;
import com.daldetro.dataaccess.beans.MuscleCategory;
import com.daldetro.util.ActivityUtil;
import com.daldetro.util.DialogUtil;
import com.daldetro.util.ResourceUtil;

public class ViewExercise extends BaseActivity {
	
	private long exerciseId;
	private Exercise exercise;
	private MuscleCategory exerciseCategory;
	private String exerciseDescription;
	/**
	 * Drawable ids: index 0 is the background for page one and index 1 is the background for page
	 * two.
	 */
	private Integer[] exerciseImages;
	private ViewExercise thisActivity;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		thisActivity = this;
		// get exerciseId from the intent
		exerciseId = getIntent().getLongExtra("exerciseId", 0);
		// find exercise data for id
		exercise = getDAOFactory().getExerciseDAO().getExerciseById(exerciseId);
		if (exercise == null) {
			// finish to avoid NullPointerExceptions
			finish();
		} else {
			exerciseCategory = getDAOFactory().getMuscleCategoryDAO().getMuscleCategoryById(exercise.getMuscleCategoryId());
			exerciseImages = ResourceUtil.getImagesForExercise(exerciseCategory.getName(), exercise.getName());
			int exerciseDescriptionId = ResourceUtil.getExerciseDescription(exerciseCategory.getName(), exercise.getName());
			// The string resource comes first. With -1 the stored description is used; the part
			// getters turn null into empty text.
			if (exerciseDescriptionId != -1) {
				exerciseDescription = getString(exerciseDescriptionId);
			} else {
				exerciseDescription = exercise.getDescription();
			}
			displayPartOneOfExerciseDescription();
			addButtonListeners();
			setTitle(exercise.getName());
		}
	}
	
	protected void displayPartOneOfExerciseDescription() {
		TextView descriptionTextView = (TextView) findViewById(R.id.exercise_description);
		LinearLayout animationContainer = ((LinearLayout) findViewById(R.id.animation_container));
		// A null or empty image array falls back to the missing-image drawable.
		if (exerciseImages != null && exerciseImages.length > 0) {
			animationContainer.setBackgroundResource(exerciseImages[0]);
		} else {
			animationContainer.setBackgroundResource(R.drawable.missing_exercise_image);
		}
		descriptionTextView.setText(getFirstPartOfdescription(exerciseDescription));
	}
	
	protected void displayPartTwoOfExerciseDescription() {
		TextView descriptionTextView = (TextView) findViewById(R.id.exercise_description);
		// With fewer than two images the container keeps its current background, so page two shows
		// page one's image.
		if (exerciseImages != null && exerciseImages.length > 1) {
			LinearLayout animationContainer = ((LinearLayout) findViewById(R.id.animation_container));
			animationContainer.setBackgroundResource(exerciseImages[1]);
		}
		descriptionTextView.setText(getSecondPartOfdescription(exerciseDescription));
	}
	
	/**
	 * For example, "1. Sit. 2. Lift." gives "1. Sit. ". With no "2." the whole text is returned.
	 */
	private String getFirstPartOfdescription(String description) {

		String partOne = description;
		
		if (partOne == null) {
			partOne = "";
		} else if (partOne.contains("2.")) {
			partOne = partOne.substring(0, partOne.indexOf("2."));
		}
		
		return partOne;
	}
	
	private String getSecondPartOfdescription(String description) {
		// Returns the text from the first "2." to the end. With no "2." the whole description is
		// returned unchanged, so both pages show the same text.
		String partTwo = description;
		
		if (partTwo == null) {
			partTwo = "";
		} else if (partTwo.contains("2.")) {
			partTwo = description.substring(description.indexOf("2."));
			// replaceFirst takes a regex, so the dot is escaped to match only a dot. For example,
			// "2. Lift. 3. Lower." becomes "2. Lift. \n3. Lower.".
			partTwo = partTwo.replaceFirst("3\\.", "\n3.").replaceFirst("4\\.", "\n4.").replaceFirst("5\\.", "\n5.");
		}
		return partTwo;
	}

	/**
	 * Puts a line break before the first "2.", "3." and "4.", for example "1. A 2. B" becomes "1.
	 * A \n2. B".
	 */
	protected String formatExerciseDescription(String text) {
		String formatedText = text;
		formatedText = formatedText.replaceFirst("2\\.", "\n2.").replaceFirst("3\\.", "\n3.").replaceFirst("4\\.", "\n4.");
		return formatedText;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is ignored; any cancelled result shows the notice.
		if (resultCode == RESULT_CANCELED) {
			DialogUtil.showAlertDialog("There's no previosly recorded data for this exercise", this);
		}
	}
	
	/**
	 * Must run after the layout is set, since all three buttons are looked up in it.
	 */
	protected void addButtonListeners() {
		// graph button, and arrows to switch between the two parts of the description
		findViewById(R.id.button_exercise_graph).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	ActivityUtil.showExerciseGraph(thisActivity, exerciseId);
        	}
		});
		
		findViewById(R.id.button_left_arrow).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	displayPartOneOfExerciseDescription();
        	}
		});
		
		findViewById(R.id.button_right_arrow).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	displayPartTwoOfExerciseDescription();
        	}
		});
	}
	
	@Override
	public int getActivityLayout() {
		return R.layout.exercise;
	}

	@Override
	public int getBottomMenuButtonToActivate() {
		return -1;
	}

}

/*
 * String keys for values passed between screens, such as WORKOUT_ID put into the routine-picker
 * intent and ROUTINE_ID read back with getLongExtra, along with other shared words and five
 * integer screen codes numbered 1 to 5.
 */
package com.daldetro.activities;

public interface ActivityConstants {
	//Variables passed between activities
	String EXERCISE_ID = "exerciseId";
	String PLAN_ID = "planId";
	String ROUTINE_ID = "routineId";
	String WORKOUT_ID = "workoutId";
	String MEASUREMENT_ID = "measurementId";
	String SUPPLEMENT_ID = "supplementId";
	String SUPPLEMENT_CATEGORY_ID = "supplementCategoryId";
	String MUSCLE_CATEGORY_ID = "muscleCategoryId";
	
	String DAYS = "days";
	String DONE = "Done";
	String DELETE = "Delete";
	String ASC = "asc";
	String DESC = "desc";
	
	String GOAL = "goal";
	String FLASH = "flash";
	
	//Activity codes:
	int ACTIVITY_EXERCISE_GRAPH = 1;
	int ACTIVITY_VIEW_PREVIOUS_WORKOUTS = 2;
	int ACTIVITY_VIEW_EXERCISE_LOG = 3;
	int ACTIVITY_MEASUREMENT_LOG = 4;
	int ACTIVITY_MEASUREMENT_PROGRESS = 5;
}

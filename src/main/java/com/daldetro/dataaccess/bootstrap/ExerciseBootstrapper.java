/*
 * Seeds the exercise table with a fixed list of strength exercises grouped by muscle category,
 * plus a set of cardio exercises. bootstrapDB runs createExercises, which calls createExercise or
 * createCardioExercise once for each row. Each of those first turns the category name into its
 * muscle_category _id through findCategory, then inserts the row through the base class's execSQL.
 * Category ids are read from the database, so the muscle_category rows must already exist when
 * bootstrapDB runs. Otherwise every lookup yields -1, and -1 is stored as the category id.
 */
package com.daldetro.dataaccess.bootstrap;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ExerciseBootstrapper extends BaseBootstrapper {
	
	/**
	 * Category name used for the cardio rows. It must match the name MuscleCategoryBootstrapper
	 * inserts, "Cardio", character for character, or findCategory returns -1.
	 */
	private static final String CARDIO = "Cardio";

	public ExerciseBootstrapper(SQLiteDatabase db) {
		super(db);
	}

	@Override
	public void bootstrapDB() {
		createExercises();
	}
	
	/**
	 * Rows are inserted in the listed order, one category block after another. The second argument
	 * of each call is a lookup key, so it must equal a muscle_category name exactly; a name with
	 * no match stores -1 as the category id. Nothing here checks for an existing row with the same
	 * name, so each run inserts the whole list again.
	 */
	private void createExercises() {
		createExercise("Ab Crunch Machine","Abs");
		createExercise("Air Bike","Abs");
		createExercise("Alternate Heel Touchers","Abs");
		createExercise("Barbell Ab Rollout" ,"Abs");
		createExercise("Barbell Ab Rollout On Knees" ,"Abs");
		createExercise("Barbell Side Bend" ,"Abs");
		createExercise("Bent Knee Hip Raise" ,"Abs");
		createExercise("Butt Ups" ,"Abs");
		createExercise("Cable Crunch" ,"Abs");
		createExercise("Cross Body Crunch" ,"Abs");
		createExercise("Crunch Legs On Exercise Ball" ,"Abs");
		createExercise("Crunches" ,"Abs");
		createExercise("Decline Crunch" ,"Abs");
		createExercise("Decline Oblique Crunch" ,"Abs");
		createExercise("Decline Reverse Crunch" ,"Abs");
		createExercise("Dumbbell Side Bend" ,"Abs");
		createExercise("Exercise Ball Crunch" ,"Abs");
		createExercise("Exercise Ball Pull In" ,"Abs");
		createExercise("Flat Bench Leg Pull In" ,"Abs");
		createExercise("Flat Bench Lying Leg Raise" ,"Abs");
		createExercise("Hanging Leg Raise" ,"Abs");
		createExercise("Hanging Pike" ,"Abs");
		createExercise("Jackknife Sit Up" ,"Abs");
		createExercise("Oblique Crunches" ,"Abs");
		createExercise("Plate Twist" ,"Abs");
		createExercise("Russian Twist" ,"Abs");
		createExercise("Scissor Kick" ,"Abs");
		createExercise("Toe Touchers" ,"Abs");
		
		// Biceps
		createExercise("Alternate Hammer Curl", "Biceps");
		createExercise("Alternate Incline Dumbbell Curl", "Biceps");
		createExercise("Barbell Curl", "Biceps");
		createExercise("Barbell Curls Lying Against An Incline Bench", "Biceps");
		createExercise("Cable Hammer Curls With Rope Attachment", "Biceps");
		createExercise("Close Grip EZ Bar Curl", "Biceps");
		createExercise("Close Grip Standing Barbell Curl", "Biceps");
		createExercise("Concentration Curls", "Biceps");
		createExercise("Dumbbell Alternate Bicep Curl", "Biceps");
		createExercise("Dumbbell Bicep Curl", "Biceps");
		createExercise("Dumbbell Curl Over Incline Bench", "Biceps");
		createExercise("Dumbbell Prone Incline Curl", "Biceps");
		createExercise("EZ Bar Curl", "Biceps");
		createExercise("Hammer Curls", "Biceps");
		createExercise("Incline Dumbbell Curl", "Biceps");
		createExercise("One Arm Dumbbell Preacher Curl", "Biceps");
		createExercise("Preacher Curl", "Biceps");
		createExercise("Reverse Barbell Curl", "Biceps");
		createExercise("Reverse Barbell Preacher Curls", "Biceps");
		createExercise("Reverse Plate Curls", "Biceps");
		createExercise("Seated Close Grip Concentration Barbell Curl", "Biceps");
		createExercise("Seated Dumbbell Curl", "Biceps");
		createExercise("Standing Biceps Cable Curl", "Biceps");
		createExercise("Standing Dumbbell Reverse Curl", "Biceps");
		createExercise("Standing One Arm Cable Curl", "Biceps");
		createExercise("Wide Grip Standing Barbell Curl", "Biceps");
		createExercise("Zottman Curl", "Biceps");
		
		//Calfes
		createExercise("Barbell Seated Calf Raise", "Calfes");
		createExercise("Calf Press On The Leg Press Machine", "Calfes");
		createExercise("Calf Raise On A Dumbbell", "Calfes");
		createExercise("Rocking Standing Calf Raise", "Calfes");
		createExercise("Seated Calf Raise", "Calfes");
		createExercise("Smith Machine Reverse Calf Raises", "Calfes");
		createExercise("Standing Barbell Calf Raise", "Calfes");
		createExercise("Standing Dumbbell Calf Raise", "Calfes");
		
		//Chest
		createExercise("Barbell Bench Press","Chest");
		createExercise("Barbell Incline Bench Press","Chest");
		createExercise("Butterfly","Chest");
		createExercise("Cable Crossover","Chest");
		createExercise("Decline Barbell Bench Press","Chest");
		createExercise("Decline Dumbbell Bench Press","Chest");
		createExercise("Decline Dumbbell Flyes","Chest");
		createExercise("Dips - Chest Version","Chest");
		createExercise("Dumbbell Bench Press","Chest");
		createExercise("Dumbbell Flyes","Chest");
		createExercise("Flat Bench Cable Flyes","Chest");
		createExercise("Hammer Grip Incline Bench Press","Chest");
		createExercise("Incline Cable Flye","Chest");
		createExercise("Incline Dumbbell Flyes","Chest");
		createExercise("Incline Dumbbell Press","Chest");
		createExercise("Pushups","Chest");
		createExercise("Smith Machine Bench Press","Chest");
		createExercise("Smith Machine Incline Bench Press","Chest");
		createExercise("Wide-Grip Barbell Bench Press", "Chest");
		
		//Forearms
		createExercise("Cable Wrist Curl", "Forearms");
		createExercise("Palms-Down Dumbbell Wrist Curl", "Forearms");
		createExercise("Palms-Down Wrist Curl", "Forearms");
		createExercise("Palms-Up Dumbbell Wrist Curl", "Forearms");
		createExercise("Standing Olympic Plate Hand Squeeze", "Forearms");
		createExercise("Standing Palms-Up Barbell Behind The Back Wrist Curl", "Forearms");
		
	
		//Glutes
		createExercise("Butt Lift", "Glutes");
		createExercise("Flutter Kicks", "Glutes");
		createExercise("Leg Lift", "Glutes");
		
		//Hamstrings
		createExercise("Lying Leg Curls", "Hamstrings");
		createExercise("Romanian Deadlift", "Hamstrings");
		createExercise("Seated Leg Curl", "Hamstrings");
		createExercise("Smith Machine Stiff-Legged Deadlift", "Hamstrings");
		createExercise("Stiff-Legged Barbell Deadlift", "Hamstrings");
		
		//Lats
		createExercise("Bent-Arm Barbell Pullover" , "Lats");
		createExercise("Chin-Up" , "Lats");
		createExercise("Close-Grip Front Lat Pulldown" , "Lats");
		createExercise("Elevated Cable Rows", "Lats");
		createExercise("Pullups" , "Lats");
		createExercise("Side To Side Chins" , "Lats");
		createExercise("Straight-Arms Pulldown" , "Lats");
		createExercise("Underhand Cable Pulldowns" , "Lats");
		createExercise("V-Bar Pulldown" , "Lats");
		createExercise("V-Bar Pullup" , "Lats");
		createExercise("Wide-Grip Lat Pulldown" , "Lats");
		createExercise("Wide-Grip Pulldown Behind The Neck" , "Lats");
		
		//Lower Back
		createExercise("Barbell Deadlift", "Lower Back");
		createExercise("Hyperextensions", "Lower Back");
		createExercise("Stiff Leg Barbell Bend", "Lower Back");
		createExercise("Superman", "Lower Back");
		createExercise("Weighted Ball Hyperextension", "Lower Back");
		
		//Middle Back
		createExercise("Bent Over Barbell Row", "Middle Back");
		createExercise("Bent Over One-Arm Long Bar Row", "Middle Back");
		createExercise("Bent Over Two-Arm Long Bar Row", "Middle Back");
		createExercise("Bent Over Two-Dumbbell Row", "Middle Back");
		createExercise("Incline Bench Pull", "Middle Back");
		createExercise("Middle Back Shrug", "Middle Back");
		createExercise("One-Arm Dumbbell Row", "Middle Back");
		createExercise("Reverse Grip Bent-Over Rows", "Middle Back");
		
		//Neck
		createExercise("Isometric Neck Exercise", "Neck");
		createExercise("Lying Face Down Plate Neck Resistance", "Neck");
		createExercise("Lying Face Up Plate Neck Resistance", "Neck");
		
		//Quads
		createExercise("Barbell Full Squat", "Quads");
		createExercise("Barbell Lunge", "Quads");
		createExercise("Dumbbell Lunges", "Quads");
		createExercise("Dumbbell Rear Lunge", "Quads");
		createExercise("Dumbbell Squat", "Quads");
		createExercise("Dumbbell Step Ups", "Quads");
		createExercise("Front Barbell Squat", "Quads");
		createExercise("Leg Extensions", "Quads");
		createExercise("Leg Press", "Quads");
		createExercise("Overhead Squat", "Quads");
		createExercise("Plie Dumbbell Squat", "Quads");
		createExercise("Smith Machine Squat", "Quads");
		
		//Shoulders
		createExercise("Arnold Dumbbell Press", "Shoulders");
		createExercise("Barbell Shoulder Press", "Shoulders");
		createExercise("Bent Over Dumbbell Rear Delt Raise", "Shoulders"); 
		createExercise("Cable Rope Rear Delt Rows", "Shoulders"); 
		createExercise("Cable Seated Lateral Raise", "Shoulders"); 
		createExercise("Dumbbell Inciline Shoulder Raise", "Shoulders");
		createExercise("Dumbbell One Arm Shoulder Press", "Shoulders");
		createExercise("Dumbbell One Arm Upright Row", "Shoulders");
		createExercise("Dumbbell Shoulder Press", "Shoulders");
		createExercise("Front Cable Raise", "Shoulders"); 
		createExercise("Front Plate Raise", "Shoulders");   
		createExercise("Front Two Dumbbell Raise", "Shoulders");
		createExercise("Machine Shoulder Press", "Shoulders");
		createExercise("Power Partials", "Shoulders");
		createExercise("Reverse Flyes", "Shoulders");
		createExercise("Seated Barbell Press", "Shoulders");
		createExercise("Seated Side Lateral Raise", "Shoulders"); 
		createExercise("Standing Dumbbell Straight Arm Front Delt Raise Above Head", "Shoulders");
		createExercise("Standing Military Press", "Shoulders");
		createExercise("Upright Barbell Row", "Shoulders");
		
		//Traps
		createExercise("Barbell Shrug Behind the Back", "Traps");
		createExercise("Cable Shrugs", "Traps");
		createExercise("Dumbbell Shrug", "Traps");
		createExercise("Standing Dumbbell Upright Row", "Traps");
		createExercise("Upright Cable Row", "Traps");
		
		//Triceps
		createExercise("Bench Dips","Triceps");
		createExercise("Cable Incline Triceps Extension","Triceps");
		createExercise("Cable Lying Triceps Extension","Triceps");
		createExercise("Cable One Arm Tricep Extension","Triceps");
		createExercise("Cable Rope Overhead Triceps Extension","Triceps");
		createExercise("Close-Grip Barbell Bench Press","Triceps");
		createExercise("Dumbbell One-Arm Triceps Extension","Triceps");
		createExercise("Incline Barbell Triceps Extension","Triceps");
		createExercise("Kneeling Cable Triceps Extension","Triceps");
		createExercise("Low Cable Triceps Extension","Triceps");
		createExercise("Lying Close-Grip Barbell Triceps Extension","Triceps");
		createExercise("Lying Dumbbell Tricep Extension","Triceps");
		createExercise("Lying Triceps Press","Triceps");
		createExercise("Reverse Grip Triceps Pushdown","Triceps");
		createExercise("Seated Triceps Press","Triceps");
		createExercise("Smith Machine Close-Grip Bench Press","Triceps");
		createExercise("Standing Dumbbell Triceps Extension","Triceps");
		createExercise("Standing Overhead Barbell Triceps Extension","Triceps");
		createExercise("Tricep Dumbbell Kickback","Triceps");
		createExercise("Triceps Pushdown","Triceps");
		createExercise("Triceps Pushdown - V-Bar Attachment","Triceps");
		
		//Cardio
		createCardioExercise("Jump Rope", CARDIO);
		createCardioExercise("Continuous Running", CARDIO);
		createCardioExercise("Interval Running", CARDIO);
		createCardioExercise("Walking", CARDIO);
		createCardioExercise("Bicycling", CARDIO);
		createCardioExercise("Swimming", CARDIO);
		createCardioExercise("Rowing", CARDIO);
		createCardioExercise("Step Aerobics", CARDIO);
	}
	
	/**
	 * Resolves the category first, then inserts the exercise with display_order fixed at 1, so
	 * every seeded exercise shares the same order value; is_cardio is not written. The array lists
	 * name, category id and 1 in the order of the #0, #1, #2 markers. Example: ("Barbell Curl",
	 * "Biceps") looks up the Biceps _id, say 2, then inserts name "Barbell Curl", category 2,
	 * order 1.
	 */
	protected void createExercise(String name, String muscleCategoryName){
		long categoryId = findCategory(muscleCategoryName);
		execSQL("insert into exercise(name, muscle_category_id, display_order) values (#0, #1, #2)", new Object[] {name, categoryId, 1});
	}
	
	/**
	 * Same as createExercise, but adds a fourth marker #3 whose array element, 1, is written to
	 * is_cardio. The third element is still the display order 1.
	 */
	protected void createCardioExercise(String name, String muscleCategoryName){
		long categoryId = findCategory(muscleCategoryName);
		execSQL("insert into exercise(name, muscle_category_id, display_order, is_cardio) values (#0, #1, #2, #3)", new Object[] {name, categoryId, 1, 1});
	}
	
	/**
	 * Returns the _id of the muscle_category row whose name equals the argument exactly, or -1
	 * when no row matches. The name is bound as a query parameter for "name=?", so quotes in a
	 * name need no escaping. If several rows share the name, only the first row the cursor yields
	 * is used.
	 */
	protected long findCategory(String muscleCategoryName){
		// -1 is the not-found result, and the callers pass it on unchanged to the insert.
		long ret = -1;
		Cursor categoryCursor = getDatabase().query(true, "muscle_category", null, "name=?", new String[] {muscleCategoryName}, null, null, null,  null);
    	if(categoryCursor != null && categoryCursor.getCount() > 0){
    		if(categoryCursor.moveToNext()){
        		// getColumnIndexOrThrow throws IllegalArgumentException if the result has no _id
        		// column, instead of returning an invalid index.
        		ret = categoryCursor.getLong(categoryCursor.getColumnIndexOrThrow("_id"));
    		}
    	}
        // Closed before returning, so the cursor is released on both the found and the not-found
        // paths.
        categoryCursor.close();
        
        return ret;
	}
}

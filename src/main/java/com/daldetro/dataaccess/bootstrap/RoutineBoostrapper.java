/*
 * Seeds three base routines and links each one to its exercises through the routine_exercise
 * table. createRoutines inserts a routine row. Then, for each exercise name,
 * createExerciseForRoutine reads the routine and the exercise back by name and inserts the pair of
 * ids. Lookups go by exact name, so the exercise rows must already be seeded and each name here
 * must match one stored by ExerciseBootstrapper.
 */
package com.daldetro.dataaccess.bootstrap;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldetro.dataaccess.beans.Exercise;
import com.daldetro.dataaccess.beans.Routine;

public class RoutineBoostrapper extends BaseBootstrapper {

	public RoutineBoostrapper(SQLiteDatabase db) {
		super(db);
	}

	@Override
	public void bootstrapDB() {
		createRoutines();
	}
	
	/**
	 * An exercise may appear in several routines, as Crunches and Ab Crunch Machine do on all
	 * three days. Each call adds one link row, so Day 1 gets eight links, Day 2 seven and Day 3
	 * eight.
	 */
	private void createRoutines(){
		String baseDay1 = "Base Routine - Day 1";
		// The routine must be inserted before its exercises are linked, because
		// createExerciseForRoutine finds it by name.
		createRoutine(baseDay1);
		createExerciseForRoutine(baseDay1, "Barbell Full Squat");
		createExerciseForRoutine(baseDay1, "Leg Extensions");
		createExerciseForRoutine(baseDay1, "Barbell Bench Press");
		createExerciseForRoutine(baseDay1, "Close-Grip Barbell Bench Press");
		createExerciseForRoutine(baseDay1, "Wide-Grip Barbell Bench Press");
		createExerciseForRoutine(baseDay1, "Standing Barbell Calf Raise");
		createExerciseForRoutine(baseDay1, "Crunches");
		createExerciseForRoutine(baseDay1, "Ab Crunch Machine");
		
		String baseDay2 = "Base Routine - Day 2";
		createRoutine(baseDay2);
		createExerciseForRoutine(baseDay2, "Barbell Deadlift");
		createExerciseForRoutine(baseDay2, "Barbell Shrug Behind the Back");
		createExerciseForRoutine(baseDay2, "Bent Over Two-Arm Long Bar Row");
		createExerciseForRoutine(baseDay2, "Barbell Curl");
		createExerciseForRoutine(baseDay2, "Barbell Incline Bench Press");
		createExerciseForRoutine(baseDay2, "Crunches");
		createExerciseForRoutine(baseDay2, "Ab Crunch Machine");
		
		String baseDay3 = "Base Routine - Day 3";
		createRoutine(baseDay3);
		createExerciseForRoutine(baseDay3, "Barbell Full Squat");
		createExerciseForRoutine(baseDay3, "Leg Press");
		createExerciseForRoutine(baseDay3, "Seated Barbell Press");
		createExerciseForRoutine(baseDay3, "Machine Shoulder Press");
		createExerciseForRoutine(baseDay3, "Power Partials");
		createExerciseForRoutine(baseDay3, "Standing Barbell Calf Raise");
		createExerciseForRoutine(baseDay3, "Crunches");
		createExerciseForRoutine(baseDay3, "Ab Crunch Machine");
	}
	
	/**
	 * Each link costs two lookups by name. If either name has no row, the lookup returns null and
	 * getId throws a NullPointerException, which stops the rest of the seeding.
	 */
	private void createExerciseForRoutine(String routineName, String exerciseName){
		Routine routine = getRoutineByName(routineName);
		Exercise exercise = getExerciseByName(exerciseName);
		
		addExerciseToRoutine(routine.getId(), exercise.getId());
	}
	
	private void createRoutine(String name){
		execSQL("insert into routine(name) values (#0)", new String[] {name});
	}
	
	/**
	 * Returns the first distinct routine row with this exact name as a Routine with only name and
	 * id filled, or null when no row matches. The cursor is closed in both cases.
	 */
	public Routine getRoutineByName(String name){
		Cursor cu = getDatabase().query(true, "routine" , null, "name=?", new String[] {name}, null, null, null,  null);
        Routine ret = null;
        if(cu != null && cu.moveToNext()) {
        	ret = createRoutineFromCursor(cu);
        }
        cu.close();
        return ret;

	}
	
	/**
	 * Columns are read by name, so their order in the query does not matter; a missing column
	 * throws IllegalArgumentException.
	 */
	private Routine createRoutineFromCursor(Cursor c){
		Routine ret = new Routine();
		ret.setName(c.getString(c
				.getColumnIndexOrThrow("name")));
		ret.setId(c.getLong(c
				.getColumnIndexOrThrow("_id")));
		return ret;
	}
	
	
	/**
	 * Inserts one routine_exercise row with the two ids and returns true unless
	 * SQLiteDatabase.insert reports failure with -1.
	 */
	public boolean addExerciseToRoutine(long routineId, long exerciseId){
		ContentValues initialValues = new ContentValues();

        initialValues.put("routine_id", routineId);
        initialValues.put("exercise_id", exerciseId);

    	return getDatabase().insert("routine_exercise", null, initialValues) != -1;
	}
	
	/**
	 * Fills name, id, description and muscle category id. The exercise inserts in
	 * ExerciseBootstrapper never set description.
	 */
	private Exercise createExerciseFromCursor(Cursor c){
		Exercise ret = new Exercise();
		ret.setName(c.getString(c
				.getColumnIndexOrThrow("name")));
		ret.setId(c.getLong(c
				.getColumnIndexOrThrow("_id")));
		ret.setDescription(c.getString(c
				.getColumnIndexOrThrow("description")));
		ret.setMuscleCategoryId(c.getLong(c.getColumnIndexOrThrow("muscle_category_id")));
		return ret;
	}

    /**
     * Same pattern as getRoutineByName, applied to the exercise table: returns the first matching
     * row, or null.
     */
    public Exercise getExerciseByName(String name) {
        Cursor cu = getDatabase().query(true, "exercise" , null, "name=?", new String[] {name}, null, null, null,  null);
        Exercise ret = null;
        if(cu != null && cu.moveToNext()) {
        	ret = createExerciseFromCursor(cu);
        }
        cu.close();
        return ret;
    }

}

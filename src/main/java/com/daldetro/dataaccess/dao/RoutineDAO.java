/*
 * Manages routines in the routine table and their links to exercises in routine_exercise, where
 * each link row pairs a routine_id with an exercise_id. Reads map routine rows through
 * createRoutineFromCursor, and deleting a routine removes its links before the routine row.
 */
package com.daldetro.dataaccess.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daldetro.dataaccess.beans.Routine;

import java.util.ArrayList;
import java.util.List;

public class RoutineDAO extends BaseDAO {
	
	public RoutineDAO(Context ctx) {
		super(ctx);
	}
	
	public static final String KEY_ROUTINE_ID = "routine_id";
	public static final String KEY_DAY_OF_WEEK = "day_of_week";
	public static final String KEY_EXERCISE_ID = "exercise_id";
	
	
	public List<Routine> getAllRoutines()
	{
		List<Routine> routines = new ArrayList<Routine>();
		
		Cursor cursor = getDatabase().query("routine", null, null, null, null, null, null);
		
		if((cursor != null) && cursor.getCount() > 0)
		{
			while(cursor.moveToNext())
			{
				Routine routine = createRoutineFromCursor(cursor);
				routines.add(routine);
			}		
		}
		cursor.close();
		return routines;
	}
	
	public Routine getRoutineById(long id)
	{
		// The leading true asks for a distinct query; null is returned when no row has this _id.
		Cursor cursor = getDatabase().query(true, "routine", null, "_id=" + id, null, null, null, null, null);
		Routine routine = null;
		if ((cursor != null) && (cursor.moveToNext()))
		{
			 routine = createRoutineFromCursor(cursor);
		}
		cursor.close();
		return routine;
	}
	
	/**
	 * Only the name is inserted, so day_of_week is left to whatever the table supplies; the id is
	 * set only when insert does not return -1.
	 */
	public Routine createRoutine(String name)
	{
		Routine routine = new Routine();
		routine.setName(name);
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("name", name);
		long row_id = getDatabase().insert("routine", null, initialValues);
		
		if(row_id != -1)
		{
			routine.setId(row_id);
		}
		
		return routine;
		
	}
	
	/**
	 * delete returns the number of rows removed, so the result is false when no link matched.
	 */
	public boolean removeExerciseFromRoutine(long routineId, long exerciseId)
	{
		long rowsDeleted = getDatabase().delete("routine_exercise", KEY_EXERCISE_ID + " = " + exerciseId + " and " + KEY_ROUTINE_ID + " = " + routineId, null);
		
		return rowsDeleted > 0;
	}
	
	/**
	 * Returns true when insert gives a row id; nothing here checks whether the same pair is
	 * already linked.
	 */
	public boolean addExerciseToRoutine(long routineId, long exerciseId) {
		
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ROUTINE_ID, routineId);
		initialValues.put(KEY_EXERCISE_ID, exerciseId);
		long row_id = getDatabase().insert("routine_exercise", null, initialValues);
		
		return row_id != -1;
	}
	
	/**
	 * Reads name, _id and day_of_week from the current row, and each must be present in the
	 * result.
	 */
	private Routine createRoutineFromCursor(Cursor cursor)
	{
		Routine routine = new Routine();
		routine.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		routine.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
		routine.setDayOfWeek(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_DAY_OF_WEEK)));
		return routine;
	}
	
	public void deleteRoutine(long id)
	{
		// Link rows are deleted first, so no routine_exercise row is left naming a deleted
		// routine.
		getDatabase().delete("routine_exercise", "routine_id=" + id, null);
		
		getDatabase().delete("routine", "_id=" + id, null);
	}
	
	public void deleteRoutineExercise(long routineId, long exerciseId)
	{
		// Deletes the same rows as removeExerciseFromRoutine but does not report how many were
		// removed.
		getDatabase().delete("routine_exercise", "routine_id=" + routineId + " and " + KEY_EXERCISE_ID + "=" + exerciseId, null);
	}
	
	
}

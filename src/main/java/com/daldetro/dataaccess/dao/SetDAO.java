/*
 * Stores the logged sets of workouts in the set_ table and reads them back as Set beans. Dates are
 * written as text through BaseDAO's formatDateTime and turned back with parseDateTime when rows
 * are mapped, so the two helpers must match. createSet gives the bean its row id, which saveSet
 * and deleteSet later use to find the row. getLastSetsForExercise returns a recent window of one
 * exercise's sets in one workout.
 */
package com.daldetro.dataaccess.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daldetro.dataaccess.beans.Set;

import java.util.ArrayList;
import java.util.List;

public class SetDAO extends BaseDAO {

	public SetDAO(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Column names of set_, shared by the insert, update and row-mapping code.
	 */
	public static final String KEY_EXERCISE_ID = "exercise_id";
	public static final String KEY_REPETITIONS = "repetitions";
	public static final String KEY_WEIGHT = "weight";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_COMMENTS = "comments";
	public static final String KEY_WORKOUT_ID = "workout_id";
	public static final String KEY_DATE_LOGGED = "date_logged";

	public List<Set> getAllSets()
	{
		List<Set> sets = new ArrayList<Set>();
		Cursor cursor = getDatabase().query("set_", null, null, null, null, null, null);

		if((cursor != null) && (cursor.getCount() > 0 ))
		{
			while(cursor.moveToNext())
			{
				Set set = createSetFromCursor(cursor);
				sets.add(set);
			}
		}
		cursor.close();
		return sets;
	}

	/**
	 * Writes every field, including the workout and the logged date; the bean's id is set and true
	 * is returned only when insert does not return -1.
	 */
	public boolean createSet(Set set)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_EXERCISE_ID, set.getExerciseId());
		initialValues.put(KEY_WEIGHT, set.getWeight());
		initialValues.put(KEY_REPETITIONS, set.getRepetitions());
		initialValues.put(KEY_DURATION, set.getDuration());
		initialValues.put(KEY_COMMENTS, set.getComments());
		initialValues.put(KEY_WORKOUT_ID, set.getWorkoutId());
		initialValues.put(KEY_DATE_LOGGED, formatDateTime(set.getDateLogged()));
		long row_id = getDatabase().insert("set_", null, initialValues);
		boolean status = false;
		if(row_id != -1)
		{
			status = true;
			set.setId(row_id);
		}
		return status;
	}

	/**
	 * Only weight, repetitions, comments and duration change; the exercise, workout and logged
	 * date of an existing row stay as stored.
	 */
	public void saveSet(Set set)
	{
		ContentValues updateValues = new ContentValues();
		updateValues.put(KEY_WEIGHT, set.getWeight());
		updateValues.put(KEY_REPETITIONS, set.getRepetitions());
		updateValues.put(KEY_COMMENTS, set.getComments());
		updateValues.put(KEY_DURATION, set.getDuration());
		getDatabase().update("set_", updateValues, "_id=?", new String[]{Long.toString(set.getId())});
	}

	public void deleteSet(Set set)
	{
		getDatabase().delete("set_", "_id=?", new String[]{Long.toString(set.getId())});
	}

	/**
	 * Returns the newest setsToReturn sets of the exercise in that workout, oldest first. Sets
	 * logged in the same second keep the order they were stored in. date_logged is text, so it
	 * sorts chronologically only if its format sorts that way.
	 * In SQLite a LIMIT of 0 returns no rows and a negative LIMIT returns all of them.
	 */
	public List<Set> getLastSetsForExercise(long exerciseId, int setsToReturn, long workoutId)
	{
		List<Set> sets = new ArrayList<Set>();
		// Example: with sets 10 to 14 of one exercise and workout logged in that order and
		// setsToReturn 3, the inner query picks 14, 13 and 12, and the outer one returns 12, 13,
		// 14.
		String query = "select * from (select * from set_ where exercise_id = " + exerciseId + " and workout_id = " + workoutId + " order by date_logged desc, _id desc LIMIT " + setsToReturn + ") order by date_logged asc, _id asc";
		
		Cursor cursor = getDatabase().rawQuery(query, null);
		
		if((cursor != null) && (cursor.getCount() > 0 ))
		{
			while(cursor.moveToNext())
			{
				Set set = createSetFromCursor(cursor);
				sets.add(set);
			}
		}
		
		cursor.close();
		return sets;
	}

	/**
	 * Needs every set_ column in the result; the date text is parsed back into the bean's date,
	 * while ids and numbers are read directly.
	 */
	private Set createSetFromCursor(Cursor cursor)
	{
		Set set = new Set();
		set.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
		set.setDateLogged(parseDateTime(cursor.getString(cursor.getColumnIndexOrThrow(KEY_DATE_LOGGED))));
		set.setExerciseId(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_EXERCISE_ID)));
		set.setRepetitions(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_REPETITIONS)));
		set.setDuration(cursor.getFloat(cursor.getColumnIndexOrThrow(KEY_DURATION)));
		set.setWeight(cursor.getFloat(cursor.getColumnIndexOrThrow(KEY_WEIGHT)));
		set.setComments(cursor.getString(cursor.getColumnIndexOrThrow(KEY_COMMENTS)));
		set.setWorkoutId(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_WORKOUT_ID)));
		return set;
	}

}

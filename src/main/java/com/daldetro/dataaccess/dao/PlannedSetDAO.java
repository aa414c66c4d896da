/*
 * Stores the planned sets of a workout plan in the plan_set table and reads them back, either as
 * flat lists or grouped under their exercises. An insert gives the bean its new row id, and later
 * updates and deletes find the row by that id, so createSet must run before saveSet or deleteSet
 * on a new set. The grouped read joins plan_set with exercise and builds Exercise beans that hold
 * their sets. The flat reads map whole rows through createSetFromCursor.
 */
package com.daldetro.dataaccess.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daldetro.dataaccess.beans.Exercise;
import com.daldetro.dataaccess.beans.PlannedSet;

import java.util.ArrayList;
import java.util.List;

public class PlannedSetDAO extends BaseDAO {
	
	public PlannedSetDAO(Context ctx) {
		super(ctx);
	}

	/**
	 * Column names of plan_set, shared by the insert, update and row-mapping code.
	 */
	public static final String KEY_PLAN_ID = "plan_id";
	public static final String KEY_EXERCISE_ID = "exercise_id";
	public static final String KEY_REPETITIONS = "repetitions";
	public static final String KEY_WEIGHT = "weight";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_COMMENTS = "comments";

	/**
	 * Returns true and sets the bean's id only when insert gives a row id other than -1; on
	 * failure the bean keeps its old id.
	 */
	public boolean createSet(PlannedSet set)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PLAN_ID, set.getPlanId());
		initialValues.put(KEY_EXERCISE_ID, set.getExerciseId());
		initialValues.put(KEY_WEIGHT, set.getWeight());
		initialValues.put(KEY_REPETITIONS, set.getRepetitions());
		initialValues.put(KEY_DURATION, set.getDuration());
		initialValues.put(KEY_COMMENTS, set.getComments());
		long row_id = getDatabase().insert("plan_set", null, initialValues);
		boolean status = false;
		if(row_id != -1)
		{
			status = true;
			set.setId(row_id);
		}
		return status;
	}

	/**
	 * Only weight, repetitions, comments and duration are written, so the plan and exercise of an
	 * existing set stay as they were; the row is matched through a bound _id argument.
	 */
	public void saveSet(PlannedSet set)
	{
		ContentValues updateValues = new ContentValues();
		updateValues.put(KEY_WEIGHT, set.getWeight());
		updateValues.put(KEY_REPETITIONS, set.getRepetitions());
		updateValues.put(KEY_COMMENTS, set.getComments());
		updateValues.put(KEY_DURATION, set.getDuration());
		getDatabase().update("plan_set", updateValues, "_id=?", new String[]{Long.toString(set.getId())});
	}

	public void deleteSet(PlannedSet set)
	{
		getDatabase().delete("plan_set", "_id=?", new String[]{Long.toString(set.getId())});
	}
	
	
	
	/**
	 * Only sets of this exercise within this plan are returned, in ascending _id order; when there
	 * are none the list is empty.
	 */
	public List<PlannedSet> getPlannedSetsForExercise(long exerciseId, long planId)
	{
		List<PlannedSet> plannedSets = new ArrayList<PlannedSet>();
		String query = "select * from plan_set where exercise_id = " + exerciseId + " and plan_id = " + planId + " order by _id asc";
		Cursor cursor = getDatabase().rawQuery(query, null);
		
		if((cursor != null) && (cursor.getCount() > 0 ))
		{
			while(cursor.moveToNext())
			{
				PlannedSet plannedSet = createSetFromCursor(cursor);
				plannedSets.add(plannedSet);
			}
		}
		cursor.close();
		return plannedSets;
	}
	
	public List<PlannedSet> getAllPlannedSets()
	{
		List<PlannedSet> plannedSets = new ArrayList<PlannedSet>();
		Cursor cursor = getDatabase().query("plan_set", null, null, null, null, null, null);
		
		if((cursor != null) && (cursor.getCount() > 0 ))
		{
			while(cursor.moveToNext())
			{
				PlannedSet plannedSet = createSetFromCursor(cursor);
				plannedSets.add(plannedSet);
			}
		}
		cursor.close();
		return plannedSets;
	}
	
	public List<Exercise> getPlannedExercisesWithSets(long planId)
	{
		List<Exercise> exercises = new ArrayList<Exercise>();
		// The select list fixes the column indexes read below: 0 to 4 are the set's _id, weight,
		// repetitions, duration and comments, and 5 to 7 are the exercise's _id, name and
		// is_cardio.
		String query = "select #s._id, #s.weight, #s.repetitions, #s.duration, #s.comments, #e._id, #e.name, #e.is_cardio from #s left outer join #e on #s.exercise_id = #e._id where #s.plan_id = " + planId + " order by #s._id asc";
		// replaceAll takes a regular expression, which works here because #s and #e contain no
		// special characters and the table names put in contain no #.
		query = query.replaceAll("#s", "plan_set");
		query = query.replaceAll("#e","exercise");
		Cursor cursor = getDatabase().rawQuery(query, null);
		if((cursor.getCount() > 0))
		{
			while(cursor.moveToNext())
			{
				Exercise exercise = null;
				long exerciseId = cursor.getLong(5);
				String exerciseName = cursor.getString(6);
				int isCardio = cursor.getInt(7);
				// A linear search among the exercises built so far groups rows by exercise id: the
				// first row for an exercise creates it, and later rows reuse it. Example: sets 1
				// (exercise 7), 2 (exercise 3) and 3 (exercise 7) give exercise 7 with sets 1 and
				// 3, then exercise 3 with set 2, so exercises are ordered by their first set.
				for(Exercise ex : exercises)
				{
					if(ex.getId() == exerciseId)
					{
						exercise = ex;
						break;
					}
				}
				if(exercise == null)
				{
					exercise = new Exercise();
					exercise.setId(exerciseId);
					exercise.setName(exerciseName);
					exercise.setPlannedSets(new ArrayList<PlannedSet>());
					// Only a stored 1 counts as cardio; any other value gives false.
					exercise.setIsCardio(isCardio == 1 ? true : false);
					exercises.add(exercise);
				}
				// Sets built here get no plan id from the query, only the exercise id of their
				// group.
				PlannedSet set = new PlannedSet();
				set.setId(cursor.getLong(0));
				set.setWeight(cursor.getFloat(1));
				set.setRepetitions(cursor.getInt(2));
				set.setDuration(cursor.getFloat(3));
				set.setComments(cursor.getString(4));
				set.setExerciseId(exercise.getId());
				exercise.getPlannedSets().add(set);
			}
		}
		cursor.close();
		return exercises;
	}
	
	/**
	 * Needs every plan_set column in the result, which the select * and all-column queries above
	 * provide; getColumnIndexOrThrow throws for any missing one.
	 */
	private PlannedSet createSetFromCursor(Cursor cursor)
	{
		PlannedSet plannedSet = new PlannedSet();
		plannedSet.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
		plannedSet.setExerciseId(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_EXERCISE_ID)));
		plannedSet.setPlanId(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_PLAN_ID)));
		plannedSet.setRepetitions(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_REPETITIONS)));
		plannedSet.setDuration(cursor.getFloat(cursor.getColumnIndexOrThrow(KEY_DURATION)));
		plannedSet.setWeight(cursor.getFloat(cursor.getColumnIndexOrThrow(KEY_WEIGHT)));
		plannedSet.setComments(cursor.getString(cursor.getColumnIndexOrThrow(KEY_COMMENTS)));	
		
		return plannedSet;
	}



}

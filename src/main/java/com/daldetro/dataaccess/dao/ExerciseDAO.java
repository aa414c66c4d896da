package com.daldetro.dataaccess.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daldetro.dataaccess.beans.BaseChange;
import com.daldetro.dataaccess.beans.Exercise;
import com.daldetro.dataaccess.beans.MuscleCategory;
import com.daldetro.dataaccess.beans.Set;
import com.daldetro.dataaccess.beans.Workout;
import com.daldetro.util.DateUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads and stores exercises, plus the workouts and sets logged against them.
 */
public class ExerciseDAO extends BaseDAO 
{
	public static final String KEY_EXERCISE_ID = "exercise_id";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_MUSCLE_CATEGORY_ID = "muscle_category_id";
	public static final String KEY_WEIGHT = "weight";
	public static final String KEY_DISPLAY_ORDER = "display_order";
	public static final String KEY_IS_CARDIO = "is_cardio";
	public static final String KEY_START_TIME = "start_time";
	
	public ExerciseDAO(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Returns exercises in one muscle category by display_order. The list is empty when there are
	 * none.
	 */
	public List<Exercise> getMuscleCategoryExercises(long muscleCategoryId)
	{
		List<Exercise> exercises = new ArrayList<Exercise>();
		
		Cursor cursor = 
			getDatabase().query(
					true, "exercise", null, KEY_MUSCLE_CATEGORY_ID+"="+muscleCategoryId, 
					null, null, null, KEY_DISPLAY_ORDER+" asc", null);
		
		if (cursor != null && cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				exercises.add(createExerciseFromCursor(cursor));
			}
		}
		
		cursor.close();
		
		return exercises;
	}
	
	public List<Exercise> getAllExercises() {
		List<Exercise> exercises = new ArrayList<Exercise>();
		
		Cursor cursor = 
			getDatabase().query(
					true, "exercise", null, null, 
					null, null, null, KEY_DISPLAY_ORDER+" asc", null);
		
		if (cursor != null && cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				exercises.add(createExerciseFromCursor(cursor));
			}
		}
		
		cursor.close();
		
		return exercises;
	}
	
	/**
	 * Save a new Exercise to the database
	 * 
	 * @param exercise The new Exercise
	 */
	public void createExercise(Exercise exercise) {
		
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_NAME, exercise.getName());
		initialValues.put(KEY_DESCRIPTION, exercise.getDescription());
		initialValues.put(KEY_MUSCLE_CATEGORY_ID, exercise.getMuscleCategoryId());
		initialValues.put(KEY_DISPLAY_ORDER, exercise.getDisplayOrder());
		// is_cardio is stored as 1 or 0. Readers treat only 1 as cardio.
		if (exercise.isCardio()) {
			initialValues.put(KEY_IS_CARDIO, 1);
		}
		else {
			initialValues.put(KEY_IS_CARDIO, 0);
		}

		long row_id = getDatabase().insert("exercise", null, initialValues);
		
		// insert returns -1 on failure, and the exercise id is then left as it was.
		if (row_id != -1) {
			exercise.setId(row_id);
		}
	}
	
	/**
	 * Update an existing Exercise
	 * 
	 * @param exercise the updated Exercise
	 */
	public void saveExercise(Exercise exercise) {
		
		// is_cardio is not in the update, so the stored flag stays as it was.
		ContentValues updateValues = new ContentValues();

		updateValues.put(KEY_NAME, exercise.getName());
		updateValues.put(KEY_DESCRIPTION, exercise.getDescription());
		updateValues.put(KEY_MUSCLE_CATEGORY_ID, exercise.getMuscleCategoryId());
		updateValues.put(KEY_DISPLAY_ORDER, exercise.getDisplayOrder());
		
		getDatabase().update("exercise", updateValues, KEY_ROWID+"=?", 
				new String[] {Long.toString(exercise.getId())});
	}
	
	/**
	 * Delete an existing Exercise in the database
	 * 
	 * @param exerciseId the ID of the Exercise to delete
	 */
	public void deleteExercise(long exerciseId) {

		// Rows that refer to the exercise are removed before the exercise itself, so no routine,
		// workout or set still points at the deleted id.
		getDatabase().delete("routine_exercise", KEY_EXERCISE_ID + " = " + exerciseId, null);
		getDatabase().delete("workout_exercise", KEY_EXERCISE_ID + " = " + exerciseId, null);
		getDatabase().delete("set_", KEY_EXERCISE_ID + " = " + exerciseId, null);
		
		getDatabase().delete("exercise", KEY_ROWID + " = " + exerciseId, null);
	}
	
	/**
	 * Return the Exercise for the given ID
	 * 
	 * @param id id of Exercise to retrieve
	 * @return the Exercise
	 */
	public Exercise getExerciseById(long id) {

		Cursor cursor = 
			getDatabase().query(true, "exercise", null, KEY_ROWID+"="+id, 
					null, null, null, null, null);
		
		Exercise exercise = null;
		
		// Returns null when no exercise has this id.
		if (cursor != null && cursor.moveToNext())
		{
			exercise = createExerciseFromCursor(cursor);
		}
		
		cursor.close();

		return exercise;
	}
	
	/**
	 * Return a List of Exercises for the given RoutineId
	 * 
	 * @param id the ID of the routine whose Exercises to retrieve
	 * @return a List of the Exercises for the given Routine
	 */
	public List<Exercise> getRoutineExercises(long id)
	{	
		List<Exercise> exercises = new ArrayList<Exercise>();
		
		// #e, #m and #r are replaced with table names below. Columns are read back by position, so
		// their order here must stay in step with the getters. Each routine_exercise row gives one
		// Exercise, so an exercise added twice appears twice, ordered by the link's _id.
		String query = "select #e._id, #e.name, #e.description, #e.muscle_category_id, #e.display_order, #m.name, #e.is_cardio, " +
				"#r.exercise_id, #r.routine_id, #r._id from #e, #m join #r " +
				"on #e._id = #r.exercise_id where #e.muscle_category_id = #m._id " +
				"and #r.routine_id = "+id+" order by #e.display_order asc, #r._id";
		query = query.replaceAll("#e", "exercise");
		query = query.replaceAll("#m", "muscle_category");
		query = query.replaceAll("#r", "routine_exercise");
		
		Cursor cursor = getDatabase().rawQuery(query, null);
		
		if (cursor != null && cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				Exercise exercise = new Exercise();
				exercise.setId(cursor.getLong(0));
				exercise.setName(cursor.getString(1));
				exercise.setDescription(cursor.getString(2));
				exercise.setMuscleCategoryId(cursor.getLong(3));
				exercise.setDisplayOrder(cursor.getInt(4));
				// Column 6 is is_cardio and column 5 is the muscle category name. Only the
				// category's name is set on the MuscleCategory.
				exercise.setIsCardio(cursor.getInt(6) == 1);
				String muscleGroupName = cursor.getString(5);
				// Each row builds a new MuscleCategory, even when rows share a category.
				MuscleCategory muscleCategory = new MuscleCategory();
				muscleCategory.setName(muscleGroupName);
				
				exercise.setMuscleCategory(muscleCategory);
				
				exercises.add(exercise);
			}
		}
		
		cursor.close();
		
		return exercises;
	}
	
	/**
	 * Get the average set weight of an exercise per workout between two dates
	 * 
	 * @param exerciseId the ID of the exercise
	 * @param startDate the first day to include
	 * @param endDate the last day to include
	 * @return the list of average weights by workout start time
	 */
	public List<BaseChange> getAVGWeightProgressForExercise(long exerciseId, Date startDate, Date endDate) {
		List<BaseChange> changes = new ArrayList<BaseChange>();
		
		// Dates are compared as text. The upper bound is the day after endDate and is exclusive,
		// so endDate is included. For example, an endDate of day D gives start_time < D+1.
		String query = "select avg(weight), start_time from set_, workout"+
						" where exercise_id = "+exerciseId+
						" and workout_id = workout."+KEY_ROWID+
						" and start_time >= '"+formatDate(startDate)+
						"' and start_time < '"+formatDate(DateUtil.daysAhead(endDate, 1))+
						"' group by("+KEY_START_TIME+")";
		
		Cursor cursor = getDatabase().rawQuery(query,  null);
		
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				changes.add(createWeightChangeFromCursor(cursor));
			}
		}
		
		cursor.close();
		
		return changes;
	}
	
	/**
	 * Returns the average set weight at the latest start_time not after date, or -1 when there is
	 * none.
	 */
	public float getExerciseWeightAtOrBeforeDate(long exerciseId, Date date) {
		float weight = -1;
		
		String query = "select avg(weight), start_time from set_, workout"+
				" where exercise_id = "+exerciseId+
				" and workout_id = workout."+KEY_ROWID+
				" and start_time <= '"+formatDate(date)+
				"' group by("+KEY_START_TIME+") order by "+KEY_START_TIME+" desc LIMIT 1";
		
		Cursor cursor = getDatabase().rawQuery(query, null);
		
		if (cursor.getCount() > 0) {
			// LIMIT 1 means this loop runs at most once.
			while (cursor.moveToNext()) {
				weight = cursor.getFloat(0);
			}
		}
		
		cursor.close();
		
		return weight;
	}
	
	/**
	 * Load the Workouts and Sets logged for a single Exercise
	 * 
	 * @param exercise_id the ID of the exercise to load Workout/Set info for
	 * @param months how many months back to look
	 * @return the Sets of the exercise, grouped by Workout
	 */
	public Map<Workout, List<Set>> getExerciseLog(long exercise_id, int months) {
		// Sets inside each list keep date_logged ascending order.
		Map<Workout, List<Set>> sets = new LinkedHashMap<Workout, List<Set>>();
		
		// Because the where clause tests set_.exercise_id, only workouts with at least one set of
		// this exercise appear.
		String query = "select #w._id, #w.start_time, #s._id, #s.weight, #s.repetitions, #s.duration, #s.comments " +
				"from #w left outer join #s on #w._id = #s.workout_id " +
				"where #s.exercise_id = "+exercise_id+" " +
				"and #w.start_time > '"+formatDate(DateUtil.monthsAgo(new Date(), months))+"' " +
				"order by #w.start_time desc, #s.date_logged asc";
		
		query = query.replaceAll("#w", "workout");
		query = query.replaceAll("#s", "set_");
		
		Cursor cursor = getDatabase().rawQuery(query, null);
		
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// A new Workout is built per row. Rows group under one key only if Workout's
				// equals and hashCode treat equal ids as the same workout.
				Workout workout = new Workout();
				workout.setId(cursor.getLong(0));
				// start_time is parsed with the date-only format.
				workout.setStartTime(parseDate(cursor.getString(1)));
				
				List<Set> workoutSets;
				if (sets.containsKey(workout)) {
					workoutSets = sets.get(workout);
				}
				else {
					workoutSets = new ArrayList<Set>();
					sets.put(workout, workoutSets);
				}
				
				Set set = new Set();
				set.setId(cursor.getLong(2));
				set.setWeight(cursor.getFloat(3));
				set.setRepetitions(cursor.getInt(4));
				set.setDuration(cursor.getFloat(5));
				set.setComments(cursor.getString(6));
				
				workoutSets.add(set);
			}
		}
		
		cursor.close();

		return sets;
	}
	
	private Exercise createExerciseFromCursor(Cursor cursor)
	{
		Exercise exercise = new Exercise();
		exercise.setName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME)));
		exercise.setId(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_ROWID)));
		exercise.setDescription(cursor.getString(cursor.getColumnIndexOrThrow(KEY_DESCRIPTION)));
		exercise.setMuscleCategoryId(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_MUSCLE_CATEGORY_ID)));
		exercise.setDisplayOrder(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_DISPLAY_ORDER)));
		
		int isCardio = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_IS_CARDIO));
		exercise.setIsCardio(isCardio == 1);
		
		return exercise;
	}
	
	/**
	 * Column 0 is the averaged weight and column 1 is start_time.
	 */
	private BaseChange createWeightChangeFromCursor(Cursor cursor) {
		BaseChange change = new BaseChange();
		change.setValue(cursor.getFloat(0));
		change.setDateChanged(parseDate(cursor.getString(1)));

		return change;
	}
	
	/**
	 * Orders workouts by start time, earliest first. A workout without a start time comes first,
	 * and two without one compare as equal.
	 */
	class WorkoutDateComparator implements Comparator {
		@Override
		public int compare(Object object1, Object object2) {
			Workout w1 = (Workout)object1;
			Workout w2 = (Workout)object2;
			
			if (w1.getStartTime() != null) return w2.getStartTime() == null ? 1 : w1.getStartTime().compareTo(w2.getStartTime());
			if (w2.getStartTime() != null) return -1;
			return 0;
		}
		
	}
}

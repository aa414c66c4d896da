/*
 * Saves workouts to the workout table and reads them back, either alone, as a recent list with the
 * routine name joined in, or as the sets of one workout grouped by exercise. Saving picks insert
 * or update by whether the id is 0, and insert writes the new row id back, so a later save of the
 * same object updates that row. Several queries are written with short placeholders (#w, #s, #r,
 * #e) that replaceAll turns into table names before running. Rows become Workout beans through
 * createWorkoutFromCursor, so every query that uses it must return the _id, plan_id, comments,
 * routine_id, start_time and end_time columns.
 */
package com.daldetro.dataaccess.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.daldetro.dataaccess.beans.Exercise;
import com.daldetro.dataaccess.beans.Routine;
import com.daldetro.dataaccess.beans.Set;
import com.daldetro.dataaccess.beans.Workout;
import com.daldetro.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkoutDAO extends BaseDAO
{
    public static final String KEY_WORKOUT_ID = "workout_id";
    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_END_TIME = "end_time";
    public static final String KEY_PLAN_ID = "plan_id";
    public static final String KEY_ROUTINE_ID = "routine_id";
    public static final String KEY_COMMENTS = "comments";
   
    private static final String TAG = "WorkoutDAO";

    public WorkoutDAO(Context ctx)
    {
        super(ctx);
    }
    
    /**
     * Creates a new workout (if no id) or updates and existing one
     * 
     * @param workout
     * @return true if workout was created/update
     */
    public boolean saveOrCreateWorkout(Workout workout)
    {
        boolean isSaved = false;
        
        // An id of 0 marks a workout never stored; createWorkout replaces it with the row id, so
        // only the first save of an object inserts.
        if (workout.getId() == 0)
        {
            Log.i(TAG, "Creating new workout");
            isSaved = createWorkout(workout);
        }
        else
        {
            Log.i(TAG, "Updateting existing workout " + workout.getId());
            isSaved = updateWorkout(workout);
        }
        
        return isSaved;
    }
    
    /**
     * Updates workout record
     * 
     * @param workout
     * @return true if workout was updated
     */
    public boolean updateWorkout(Workout workout)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_START_TIME, formatDateTime(workout.getStartTime()));
        initialValues.put(KEY_END_TIME, formatDateTime(workout.getEndTime()));
        initialValues.put(KEY_COMMENTS, workout.getComments());
        initialValues.put(KEY_ROUTINE_ID, workout.getRoutineId());
        initialValues.put(KEY_PLAN_ID, workout.getPlanId());

        // Rows are matched only by _id; if no row has that id, for example after deleteWorkout,
        // nothing is written and false is returned, with no fallback to insert.
        return getDatabase().update("workout", initialValues, "_id=" + workout.getId(), null) > 0;
    }
    
    /**
     * Creates a new record (always)
     * 
     * @param workout
     * @return true if workout was saved
     */
    public boolean createWorkout(Workout workout)
    {
        boolean isSaved = false;
        
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_START_TIME, formatDateTime(workout.getStartTime()));
        initialValues.put(KEY_END_TIME, formatDateTime(workout.getEndTime()));
        initialValues.put(KEY_COMMENTS, workout.getComments());
        initialValues.put(KEY_ROUTINE_ID, workout.getRoutineId());
        initialValues.put(KEY_PLAN_ID, workout.getPlanId());
        
        // On failure insert returns -1 and the id stays 0, so a later saveOrCreateWorkout tries
        // another insert.
        long row_id = getDatabase().insert("workout", null, initialValues);
        
        if (row_id != -1)
        {
            isSaved = true;
            workout.setId(row_id);
        }
        
        return isSaved;
    }
    
    /**
     * Gets the most recently performed workout (excluding the ID provided)
     * @param excludeWorkout (to exclude)
     * @return last workout
     */
    public Workout getLastWorkout(long excludeWorkout)
    {
        Workout lastWorkout = null;
        
        // Ordering is by start_time text, newest first, and LIMIT 1 keeps one row; the result is
        // null when the table is empty or holds only the excluded workout.
        String sqlStmt = "select * from workout where _id <> " + excludeWorkout + " order by start_time desc LIMIT 1";
        
        Cursor cursor = getDatabase().rawQuery(sqlStmt, null);
        
        if (cursor.getCount() > 0)
        {
            if (cursor.moveToNext())
            {
                lastWorkout = createWorkoutFromCursor(cursor);
            }
        }
        
        cursor.close();
        
        return lastWorkout;
    }
    
    /**
     * Gets the last workout for a particular exercise excluding the ID provided.
     * @param exerciseId
     * @param excludeWorkout
     * @return last workout or null
     */
    public Workout getLastWorkoutWithExercise(long exerciseId, long excludeWorkout)
    {
        Workout lastWorkout = null;
        
    	// The subquery picks the workout id of the most recently logged set for the exercise
    	// outside the excluded workout, and the outer query loads that workout row; if that row no
    	// longer exists (deleteWorkout keeps sets), the result is null even when older workouts
    	// used the exercise.
    	String sqlStmt = "select * from #w where #w._id <> " + excludeWorkout + 
    						" and #w._id = " +
    						"(select #s.workout_id from #s where #s.exercise_id = " + exerciseId +
    						" and #s.workout_id <> " + excludeWorkout +
    						" order by #s.date_logged desc LIMIT 1)";
    	
        // replaceAll treats the first argument as a regular expression, which is fine here because
        // '#', 'w' and 's' have no special meaning; #w is replaced first, and the table names it
        // inserts contain no placeholder.
        sqlStmt = sqlStmt.replaceAll("#w", "workout").replaceAll("#s", "set_");
        
        Cursor cursor = getDatabase().rawQuery(sqlStmt, null);
        
        if (cursor.getCount() > 0)
        {
            if (cursor.moveToNext())
            {
                lastWorkout = createWorkoutFromCursor(cursor);
            }
        }
        
        cursor.close();
        
        return lastWorkout;

    }
    
    /**
     * Gets workout by id
     * 
     * @param id
     * @return workout or null
     */
    public Workout getWorkoutById(long id)
    {
        Workout workout = null;
        
        // _id matches at most one row, so the distinct flag does not change the result.
        Cursor cursor = getDatabase().query(true, "workout", null, "_id=" + id, null, null, null, null, null);
        
        if (cursor != null)
        {
            if (cursor.moveToNext())
            {
                workout = createWorkoutFromCursor(cursor);
            }
        }
        
        cursor.close();
        
        return workout;
    }
    
    /**
     * Gets all workouts that start on or after teh number of days provided.  e.g. 0 = today, 1 = yesterday, etc
     * @param days
     * @return
     */
    public List<Workout> getWorkoutsForTheLastNDays(int days)
    {
        List<Workout> workouts = new ArrayList<Workout>();

        Date startDate = DateUtil.daysAgo(new Date(), days);
        
        // The select list names all six columns createWorkoutFromCursor needs, plus routine.name
        // at index 5; the left outer join keeps workouts with no matching routine, whose name then
        // comes back null.
        String sqlStmt = "select #w._id, #w.comments, #w.routine_id, #w.start_time, #w.end_time, #r.name, #w.plan_id from #w " +
        					"left outer join #r on #w.routine_id = routine._id " +
        					"where start_time >= '" + formatDate(startDate) + "' order by start_time desc";
        
        sqlStmt = sqlStmt.replaceAll("#w", "workout").replaceAll("#r", "routine");
        
        Cursor cursor = getDatabase().rawQuery(sqlStmt, null);
        
        if (cursor.getCount() > 0)
        {
            while (cursor.moveToNext())
            {                
                Workout workout = createWorkoutFromCursor(cursor);
                Routine routine = new Routine(); 
                // Index 5 depends on the position of the routine name in the select list, so
                // reordering that list breaks this read.
                routine.setName(cursor.getString(5));
                workout.setRoutine(routine);
                workouts.add(workout);
            }
        }
        
        cursor.close();
        
        return workouts;
    }
    
    public List<Exercise> getWorkoutExercisesAndSets(long workoutId)
    {
        List<Exercise> exercises = new ArrayList<Exercise>();
        
        // Columns are read by position below: 0–5 are the set's fields, 6–8 the exercise's _id,
        // name and is_cardio; changing this list means changing those indexes.
        String sqlStmt = "select #s._id, #s.date_logged, #s.weight, #s.repetitions, #s.duration, #s.comments, #e._id, #e.name, #e.is_cardio from #s " +
        		            "left outer join #e on #s.exercise_id = #e._id " +
        		            "where #s.workout_id = " + workoutId +
        		            " order by #s.date_logged asc";
        
        sqlStmt = sqlStmt.replaceAll("#s", "set_").replaceAll("#e", "exercise");

        Cursor cursor = getDatabase().rawQuery(sqlStmt, null);
        
        if (cursor.getCount() > 0)
        {
            

            // Sets are grouped by exercise in order of first appearance: if sets are logged for A,
            // B, A, the result is [A with sets 1 and 3, B with set 2], and each set's date order
            // is kept inside its exercise.
            while (cursor.moveToNext())
            {   
                // create the exercise bean, if we need it
                Exercise exercise = null;
                long exerciseId = cursor.getLong(6);
                String exerciseName = cursor.getString(7);
                // is_cardio is stored as an integer, and only the value 1 counts as cardio.
                int isCardio = cursor.getInt(8);
                
                // scan the exercises to see if we already created it
                for (Exercise ex : exercises)
                {
                    if (ex.getId() == exerciseId)
                    {
                        exercise = ex;
                        break;
                    }
                }
                
                if (exercise == null)
                {
                    exercise = new Exercise();
                    exercise.setId(exerciseId);
                    exercise.setName(exerciseName);
                    exercise.setSets(new ArrayList<Set>());
                    exercise.setIsCardio(isCardio == 1);
                    exercises.add(exercise);
                }
                
                // create the set for the exercise
                Set set = new Set();  
                set.setId(cursor.getLong(0));
                set.setDateLogged(parseDateTime(cursor.getString(1)));
                set.setWeight(cursor.getFloat(2));
                set.setRepetitions(cursor.getInt(3));
                set.setDuration(cursor.getFloat(4));
                set.setComments(cursor.getString(5));
                set.setWorkoutId(workoutId);
                set.setExerciseId(exercise.getId());
                
                exercise.getSets().add(set);
            }
        }

        cursor.close();
        
        return exercises;
    }
    
    /**
     * Deletes a single workout and references
     * @param workoutId
     */
    public void deleteWorkout(long workoutId)
    {
        // the sets of the workout are kept
        getDatabase().delete("workout_exercise", "workout_id = " + workoutId, null);
        // The workout_exercise rows that refer to the workout are removed before the workout row
        // itself.
        getDatabase().delete("workout", "_id = " + workoutId, null);    
    }
    
    /**
     * Needs all six workout columns in the cursor; getColumnIndexOrThrow throws if any is missing,
     * so partial select lists cannot use this.
     */
    private Workout createWorkoutFromCursor(Cursor cursor)
    {
        Workout workout = new Workout();
        workout.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        workout.setPlanId(cursor.getLong(cursor.getColumnIndexOrThrow("plan_id")));
        workout.setComments(cursor.getString(cursor.getColumnIndexOrThrow(KEY_COMMENTS)));
        workout.setRoutineId(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_ROUTINE_ID)));
        workout.setStartTime(parseDateTime(cursor.getString(cursor.getColumnIndexOrThrow(KEY_START_TIME))));
        workout.setEndTime(parseDateTime(cursor.getString(cursor.getColumnIndexOrThrow(KEY_END_TIME))));
        return workout;
    }
}

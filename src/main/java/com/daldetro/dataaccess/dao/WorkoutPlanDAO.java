/*
 * Manages rows in the workout_plan table, each a named plan that may point at a routine through
 * routine_id. A new plan starts with routine_id -1 until updatePlanRoutine links it. Deleting a
 * plan first clears plan_id on its workouts and removes its plan_set rows, then deletes the plan.
 * Deleting by routine runs that same sequence for each plan linked to the routine.
 */
package com.daldetro.dataaccess.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daldetro.dataaccess.beans.WorkoutPlan;

import java.util.ArrayList;
import java.util.List;

public class WorkoutPlanDAO extends BaseDAO
{
    public static final String KEY_PLAN_ID = "plan_id";
    public static final String KEY_ROUTINE_ID = "routine_id";

    public WorkoutPlanDAO(Context ctx)
    {
        super(ctx);
    }
    
    /**
     * Gets all workout plans
     * @return
     */
    public List<WorkoutPlan> getAllPlans()
    {
        List<WorkoutPlan> plans = new ArrayList<WorkoutPlan>();
       
        // No order is requested, so plans come back in whatever order the database returns.
        Cursor cursor = getDatabase().query("workout_plan", null, null, null, null, null, null);
        
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    plans.add(createPlanFromCursor(cursor));
                }
            }
        }
        
        cursor.close();
        
        return plans;
    }
    
    /**
     * Gets workout plans by id
     * 
     * @param id
     * @return plan or null
     */
    public WorkoutPlan getPlanById(long id)
    {
        WorkoutPlan plan = null;
        
        Cursor cursor = getDatabase().query("workout_plan", null, "_id=" + id, null, null, null, null);
        
        if (cursor != null)
        {
            if (cursor.moveToNext())
            {
                plan = createPlanFromCursor(cursor);
            }
        }
        
        cursor.close();
        
        return plan;
    }
    
    /**
     * Creates new workout plan
     * @param name
     * @return
     */
    public WorkoutPlan createPlan(String name)
    {
        WorkoutPlan plan = new WorkoutPlan();
        plan.setName(name);
        
        ContentValues initialValues = new ContentValues();
        initialValues.put("name", name);
        // -1 stands for no routine yet; updatePlanRoutine replaces it later.
        initialValues.put("routine_id", -1);

        // If the insert fails (-1), the plan is still returned with its name, but no database id
        // is set on it.
        long row_id = getDatabase().insert("workout_plan", null, initialValues);
        
        if (row_id != -1)
        {
            plan.setId(row_id);
        }
        
        return plan;
    }
    
    /**
     * Associates routine with plan
     * @param planId
     * @param routineId
     */
    public void updatePlanRoutine(long planId, long routineId)
    {
        ContentValues updateValues = new ContentValues();
        updateValues.put(KEY_ROUTINE_ID, routineId);
        
        // The id is passed as a bound argument; if no plan has that id, no row changes and nothing
        // reports it.
        getDatabase().update("workout_plan", updateValues, "_id=?", new String[] { Long.toString(planId) });
    }
    
    /**
     * Deletes workout plan
     * @param id
     */
    public void deletePlan(long id)
    {
        // set plan to null
        getDatabase().execSQL("update workout set plan_id = null where plan_id = " + id);
        
        // delete plan
        getDatabase().delete("plan_set", "plan_id=" + id, null);
        // Workouts and plan_set rows that refer to the plan are handled above before this delete,
        // so none of them still points at the removed plan.
        getDatabase().delete("workout_plan", "_id=" + id, null);
    }
    
    /**
     * Deletes workout plans for routine
     * @param routineId
     */
    public void deletePlansForRoutine(long routineId)
    {
        Cursor cursor = getDatabase().query("workout_plan", null, KEY_ROUTINE_ID + " = " + routineId, null, null, null, null);
            
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    // Each plan goes through the full deletePlan, so its workouts are unlinked and
                    // its plan_set rows removed as well.
                    long planId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    deletePlan(planId);
                }
            }
        }
        cursor.close();
    }
    
    /**
     * The cursor must hold the name, routine_id and _id columns; the queries here select all
     * columns, which supplies them.
     */
    private WorkoutPlan createPlanFromCursor(Cursor cursor)
    {
        WorkoutPlan plan = new WorkoutPlan();
        
        plan.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        plan.setRoutineId(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_ROUTINE_ID)));
        plan.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        return plan;
    }
}

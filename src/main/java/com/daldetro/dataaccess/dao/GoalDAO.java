/*
 * Inserts and reads rows of the goal table. Each row maps to a Goal through its name and _id
 * columns, and an id is written back onto the Goal after a successful insert.
 */
package com.daldetro.dataaccess.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daldetro.dataaccess.beans.Goal;

import java.util.ArrayList;
import java.util.List;

public class GoalDAO extends BaseDAO
{
	public static final String KEY_GOAL_ROWID = "_id";

	public GoalDAO(Context ctx) {
		super(ctx);
	}

	/**
	 * Returns true and assigns the new row id only when insert does not return -1; on failure the
	 * Goal is left without an id.
	 */
	public boolean createGoal(Goal goal) {
		boolean created = false;
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_NAME, goal.getName());

		long row_id = getDatabase().insert("goal", null, initialValues);
		
		if (row_id != -1) {
			created = true;
			goal.setId(row_id);
		}

		return created;
	}

	/**
	 * 
	 * @return a list of all {@link Goal}s
	 */
	public List<Goal> loadGoals()
	{
		List<Goal> goals = new ArrayList<Goal>();

		// No order-by is given, so goals come back in whatever order SQLite returns them.
		Cursor cursor = getDatabase().query("goal", null, null, null, null, null, null);

		if (cursor != null && cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				goals.add(createGoalFromCursor(cursor));
			}
		}
		cursor.close();

		return goals;
	}

	/**
	 * 
	 * @param id
	 *            the id of the {@link Goal} to retrieve
	 * @return the {@link Goal}, or null if it does not exist
	 */
	public Goal getGoalById(long id)
	{
		Goal goal = null;
		// The id is a long, so concatenating it can only produce digits in the where clause.
		Cursor cursor = 
			getDatabase().query(true, "goal", null, KEY_GOAL_ROWID+"="+id, 
					null, null, null, null, null);
		
		if (cursor != null && cursor.getCount() > 0)
		{
			// Only the first matching row is mapped; since _id is the row key, at most one is
			// expected.
			cursor.moveToFirst();
			goal = createGoalFromCursor(cursor);
		}
		cursor.close();

		return goal;
	}

	/**
	 * Needs both name and _id in the cursor; getColumnIndexOrThrow throws IllegalArgumentException
	 * if either is missing.
	 */
	private Goal createGoalFromCursor(Cursor cursor)
	{
		Goal goal = new Goal();
		goal.setName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME)));
		goal.setId(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_ROWID)));

		return goal;
	}
}

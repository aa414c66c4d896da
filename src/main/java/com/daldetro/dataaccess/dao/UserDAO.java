/*
 * Saves and loads the app's user in the user table, together with preferences from
 * user_preference, and resolves the user's goal through a GoalDAO built on the same context.
 * createOrUpdateUser picks insert or update by whether the bean already has an id. createUser
 * writes the new row id back into the bean, so saving the same bean again updates the row instead
 * of inserting another. createOrUpdatePreference reads all preferences before deciding whether to
 * update one or insert a new row.
 */
package com.daldetro.dataaccess.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.daldetro.CurrentUser;
import com.daldetro.dataaccess.beans.User;
import com.daldetro.dataaccess.beans.UserPreference;

import java.util.ArrayList;
import java.util.List;

public class UserDAO extends BaseDAO {

	public UserDAO(Context ctx) {
		super(ctx);
		goalDAO = new GoalDAO(ctx);
	}
	
	private GoalDAO goalDAO;
	
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_GOAL_ID = "goal_id";
	public static final String KEY_VALUE = "value";
	public static final String KEY_WEIGHT = "weight";

	private static final String TAG = "UserDAO";
	
	/**
	 * An id of 0 marks a user not yet stored; any other id is taken as an existing row.
	 */
	public boolean createOrUpdateUser(User user)
	{
		boolean status = false;
		if(user.getId() == 0)
		{
			Log.i(TAG, "Creating new user " + user.getName());
			status = createUser(user);
		} else {
			Log.i(TAG, "Updateting existing user " + user.getId() + ", " + user.getName());
			status = updateUser(user);
		}
		return status;
	}
	
	/**
	 * As in createUser, goal_id is left out when there is no goal, so the stored goal stays.
	 */
	public boolean updateUser(User user)
	{
		ContentValues initialValues = new ContentValues();
		 
		initialValues.put("name", user.getName());
		initialValues.put(KEY_WEIGHT, user.getWeight());
		if(user.getGoal() != null)
			initialValues.put(KEY_GOAL_ID, user.getGoal().getId());
		// Returns true when at least one row has that _id.
		long rowsUpdated = getDatabase().update("user", initialValues, "_id=" + user.getId(), null);
		return rowsUpdated > 0;
	}
	
	/**
	 * Returns true and sets the user's id only when insert does not return -1.
	 */
	public boolean createUser(User user)
	{
		ContentValues initialValues = new ContentValues();
		boolean status = false;
		initialValues.put("name", user.getName());
		initialValues.put(KEY_WEIGHT, user.getWeight());
		if(user.getGoal() != null)
		{
			initialValues.put(KEY_GOAL_ID, user.getGoal().getId());
		}
		long row_id = getDatabase().insert("user", null, initialValues);
		
		if(row_id != -1)
		{
			status = true;
			user.setId(row_id);
		}
		return status;
	}
	
	public User loadUser()
	{
		User user = null;
		// There is no selection or order, so when the table holds several users the first row the
		// query returns is used; an empty table gives null.
		Cursor cursor = getDatabase().query("user", null, null, null, null, null, null);
		if ((cursor != null) && (cursor.getCount() > 0)) 
		{
			cursor.moveToFirst();
			user = new User();
			user.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
			user.setWeight(cursor.getFloat(cursor.getColumnIndexOrThrow("weight")));
			user.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
			// The goal bean is looked up through goalDAO from goal_id, and the same column is also
			// stored as the raw goal id.
			long goalId = cursor.getLong(cursor.getColumnIndexOrThrow("goal_id"));
			user.setGoal(goalDAO.getGoalById(goalId));
			user.setGoalId(cursor.getLong(cursor.getColumnIndexOrThrow("goal_id")));
			// The cursor is closed before the preferences are loaded by a separate query.
			cursor.close();
			user.setPreferences(loadUserPreferences());
		} else {
			cursor.close();
		}
		
		return user;
	}
	
	public List<UserPreference> loadUserPreferences()
	{
		// All rows are read with no filter on user_id, so every stored preference is in the
		// result.
		Cursor cursor = getDatabase().query("user_preference",null, null, null, null, null, null);
		
		List<UserPreference> preferences = new ArrayList<UserPreference>();
		if ((cursor != null) && (cursor.getCount() > 0)) 
		{
			while(cursor.moveToNext())
			{	
				UserPreference pref = new UserPreference();
				pref.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
				pref.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				pref.setValue(cursor.getString(cursor.getColumnIndexOrThrow("value")));
				preferences.add(pref);
			}
		}
		
		cursor.close();
		
		return preferences;
	}
	
	public void createOrUpdatePreference(String name, String value)
	{
		List<UserPreference> preferences = loadUserPreferences();
		boolean updated = false;
		for(UserPreference pref : preferences)
		{
			// Names match by exact, case-sensitive equals, and only the first match is updated.
			if(pref.getName().equals(name))
			{
				ContentValues initialValues = new ContentValues();
				initialValues.put("name",name);
				initialValues.put(KEY_VALUE, value);
				getDatabase().update("user_preference", initialValues, "_id=" + pref.getId(), null);
				updated = true;
				break;
			}
		}
		
		if(updated == false)
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put("name",name);
			initialValues.put(KEY_VALUE, value);
			// A new row takes its user_id from CurrentUser, so a current user must exist before a
			// preference is first inserted; calling getId() on null would throw.
			initialValues.put(KEY_USER_ID, CurrentUser.getCurrentUser().getId());
			getDatabase().insert("user_preference", null, initialValues);
		}
	}
	
	
}

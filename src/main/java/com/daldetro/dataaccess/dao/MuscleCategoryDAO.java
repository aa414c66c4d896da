/*
 * Gives read-only access to the muscle_category table: one method lists every row and the other
 * looks one up by _id, and both map rows through createMuscleCategoryFromCursor.
 */
package com.daldetro.dataaccess.dao;

import android.content.Context;
import android.database.Cursor;

import com.daldetro.dataaccess.beans.MuscleCategory;

import java.util.ArrayList;
import java.util.List;

public class MuscleCategoryDAO extends BaseDAO {
	
	
	public MuscleCategoryDAO(Context ctx) {
		super(ctx);
	}
	
	public List<MuscleCategory> getMuscleCategories()
	{
		List<MuscleCategory> muscleCategories = new ArrayList<MuscleCategory>();
		Cursor cursor = getDatabase().query("muscle_category", null, null, null, null, null, null);
		if ((cursor != null) && (cursor.getCount() > 0))
		{
			while(cursor.moveToNext())
			{
				MuscleCategory category = createMuscleCategoryFromCursor(cursor);
				muscleCategories.add(category);
			}		
		}
		cursor.close();
		
		return muscleCategories;
	}
	
	/**
	 * Null is returned when no row has this _id; if several rows matched, only the first is used.
	 */
	public MuscleCategory getMuscleCategoryById(long muscleCategoryId)
	{
		Cursor cursor = getDatabase().query("muscle_category", null, "_id = " + muscleCategoryId, null, null, null, null);
		MuscleCategory muscleCategory = null;
		if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToNext()))
		{
			muscleCategory = createMuscleCategoryFromCursor(cursor);		
		}
		cursor.close();
		return muscleCategory;
	}
	
	/**
	 * Besides name and _id, each category carries animation_resource_id, read as an int; the
	 * result must include all three columns or getColumnIndexOrThrow throws.
	 */
	private MuscleCategory createMuscleCategoryFromCursor(Cursor cursor)
	{
		MuscleCategory category = new MuscleCategory();
		category.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		category.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
		category.setAnimationResourceId(cursor.getInt(cursor.getColumnIndexOrThrow("animation_resource_id")));
		return category;
	}
	
}

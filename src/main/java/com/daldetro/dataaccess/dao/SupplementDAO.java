/*
 * Gives read-only access to supplements and their categories. Categories, and the supplements
 * inside one category, are listed by display_order. A goal's supplements are found through
 * supplement_category_goal, which links goals to categories rather than to supplements. Rows
 * become beans through two helpers that copy only name and _id.
 */
package com.daldetro.dataaccess.dao;

import android.content.Context;
import android.database.Cursor;

import com.daldetro.dataaccess.beans.Supplement;
import com.daldetro.dataaccess.beans.SupplementCategory;

import java.util.ArrayList;
import java.util.List;

public class SupplementDAO extends BaseDAO {
	
	public SupplementDAO(Context ctx) {
		super(ctx);
	}
	
	private static final String KEY_CATEGORY_ID = "category_id";
	private static final String KEY_GOAL_ID = "goal_id";
	
	public Supplement getSupplementById(long supplementId)
	{
		// The leading true makes the query distinct; null is returned when no supplement has that
		// id, and otherwise the first matching row is used.
		Cursor cursor = getDatabase().query(true, "supplement",	null, "_id=" + supplementId, null, null,null, null, null);
		Supplement supplement = null;
		
		if (cursor != null && cursor.moveToNext()) 
		{
			supplement = createSupplementFromCursor(cursor);
		}
		
		cursor.close();
		
		return supplement;
	}
	
	public SupplementCategory getSupplementCategoryById(long categoryId)
	{
		SupplementCategory supplementCategory = null;
		// The same lookup as getSupplementById, but on supplement_category.
		Cursor cursor = getDatabase().query(true, "supplement_category", null, "_id=" + categoryId, null, null, null, null, null);
		
		if((cursor != null) && (cursor.moveToNext())) {
			supplementCategory = createSupplementCategoryFromCursor(cursor);
		}
		
		cursor.close();
		return supplementCategory;
	}
	
	public List<SupplementCategory> getSupplementCategories()
	{
		List<SupplementCategory> categories = new ArrayList<SupplementCategory>();
		
		// Ordered by display_order ascending; an empty table gives an empty list.
		Cursor cursor = getDatabase().query(true, "supplement_category", null, null, null, null, null, "display_order asc", null);
		if ((cursor != null) && (cursor.getCount() > 0))
		{
			while(cursor.moveToNext()){
				SupplementCategory supplementCategory = createSupplementCategoryFromCursor(cursor);
				categories.add(supplementCategory);
			}
		}
		
		cursor.close();
		
		return categories;
	}
	
	public List<Supplement> getSupplementsInCategory(long categoryId)
	{
		List<Supplement> supplements = new ArrayList<Supplement>();
		
		// Only supplements whose category_id equals the argument, in display_order; an unknown
		// category yields an empty list.
		Cursor cursor = getDatabase().query(true, "supplement", null, "category_id=" + categoryId, null, null,null, "display_order asc", null);

		if ((cursor != null) && (cursor.getCount() > 0)) 
		{
			while (cursor.moveToNext()) 
			{
				Supplement supplement = createSupplementFromCursor(cursor);
				supplements.add(supplement);
			}
		}
		cursor.close();
		
		return supplements;
	}
	
	public List<Supplement> getSupplementsForGoal(long goalId)
	{
		List<Supplement> supplements = new ArrayList<Supplement>();
		// The subquery collects every category linked to the goal, and IN keeps a supplement once
		// even if its category is linked more than once. Example: if goal 2 links categories 4 and
		// 5, the result is every supplement in 4 or 5, sorted by display_order.
		String query = "select #s.* from #s where #s.category_id in(select category_id from #g where goal_id = " + goalId + ") order by #s.display_order";
		// Placeholders are replaced by regular expression; #s and #g hold no special characters,
		// and the inserted table names contain no #, so the second pass cannot alter the first.
		query = query.replaceAll("#s", "supplement");
		query = query.replaceAll("#g", "supplement_category_goal");
		
		Cursor cursor = getDatabase().rawQuery(query, null);
		
		if((cursor != null) && (cursor.getCount() > 0))
		{
			while(cursor.moveToNext())
			{
				Supplement supplement = createSupplementFromCursor(cursor);
				supplements.add(supplement);
			}
		}
		
		cursor.close();
		
		return supplements;
	}
	
	private SupplementCategory createSupplementCategoryFromCursor(Cursor cursor)
	{
		SupplementCategory supplementCategory = new SupplementCategory();
		supplementCategory.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		supplementCategory.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
		return supplementCategory;
	}
	/**
	 * The bean gets name and _id only; its category and display order are not copied.
	 */
	private Supplement createSupplementFromCursor(Cursor cursor)
	{
		Supplement supplement = new Supplement();
		supplement.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		supplement.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));		
		return supplement;
	}
	
}

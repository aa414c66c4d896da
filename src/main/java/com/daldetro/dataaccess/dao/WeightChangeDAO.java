/*
 * Stores weight entries in the weight_change table and reads them back, using the database and
 * date helpers inherited from BaseDAO. Dates go in as text from formatDate and come back through
 * parseDate when a row becomes a BaseChange. Lookups either take the newest weight up to a date or
 * list the entries in a date window, oldest first, while saving always inserts a new row and
 * writes the new row id back onto the passed object.
 */
package com.daldetro.dataaccess.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daldetro.dataaccess.beans.BaseChange;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeightChangeDAO extends BaseDAO
{
    private static final String KEY_CHANGE_DATE = "change_date";
    private static final String KEY_WEIGHT = "weight";

    public WeightChangeDAO(Context ctx)
    {
        super(ctx);
    }
    
    public float getWeightAtOrBeforeDate(Date date)
    {
        // The -1 sentinel is what the caller gets when no entry exists at or before the date, so a
        // real weight must be told apart by this value.
        float weight = -1.0f;
        // Comparison and ordering run on the stored change_date text, so they follow time order
        // only as far as formatDate's text sorts that way.
        Cursor cursor = getDatabase().rawQuery("select weight from weight_change where change_date <= '" + formatDate(date) + "' order by change_date desc LIMIT 1", null);
        
        if (cursor.getCount() > 0)
        {
            if (cursor.moveToNext())
            {
                weight = cursor.getFloat(cursor.getColumnIndexOrThrow(KEY_WEIGHT));
            }
        }
        
        cursor.close();
        return weight;
    }
    
    public List<BaseChange> getWeightChanges(Date from, Date to)
    {
        List<BaseChange> changes = new ArrayList<BaseChange>();
        
        
        // The window is open at the start and closed at the end, so back-to-back windows such as
        // (day 1, day 8] and (day 8, day 15] never return the same day-8 entry twice.
        Cursor cursor = getDatabase().rawQuery("select * from weight_change where change_date > '" +  formatDate(from) +
        		"' and change_date <= '" + formatDate(to) + "' order by change_date asc" , null);
        
        if (cursor.getCount() > 0)
        {
            while (cursor.moveToNext())
            {
                changes.add(createWeightChangeFromCursor(cursor));
            }
        }
        
        cursor.close();
        
        return changes;
    }
    
    /**
     * The cursor must hold the _id, change_date and weight columns, which the select * in
     * getWeightChanges supplies; getColumnIndexOrThrow throws if any is missing.
     */
    public BaseChange createWeightChangeFromCursor(Cursor cursor)
    {
        BaseChange change = new BaseChange();
        
        change.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        change.setDateChanged(parseDate(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CHANGE_DATE))));
        change.setValue(cursor.getFloat(cursor.getColumnIndexOrThrow(KEY_WEIGHT)));
        
        
        return change;
    }
    
    /**
     * Creates a new record (always)
     * 
     * @param change
     * @return true if change was saved
     */
    public boolean saveWeightChange(BaseChange change)
    {
        boolean isSaved = false;
        
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_CHANGE_DATE, formatDate(change.getDateChanged()));
        initialValues.put(KEY_WEIGHT, change.getValue());
        
        // insert returns -1 on failure, and then the object's id is left untouched; any id it
        // already had is ignored, so saving it twice writes two rows.
        long row_id = getDatabase().insert("weight_change", null, initialValues);
        
        if (row_id != -1)
        {
            isSaved = true;
            change.setId(row_id);
        } 
        
        return isSaved;
    }
}

/*
 * Keeps dated values for measurements in measurement_value: insert, update the value only, delete
 * by id, look up the latest value at or before a date, and list values in a date range. Dates are
 * stored as strings from formatDateTime, and the queries compare those strings with < and <=. Both
 * range and point lookups therefore depend on that format sorting in time order.
 */
package com.daldetro.dataaccess.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daldetro.dataaccess.beans.MeasurementChange;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeasurementChangeDAO extends BaseDAO 
{
	private static final String KEY_VALUE = "value";
	private static final String KEY_MEASUREMENT_ID = "measurement_id";
	private static final String KEY_CHANGE_DATE = "change_date";
	
	public MeasurementChangeDAO(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Returns the same object it was given; its id is set only when the insert succeeded.
	 */
	public MeasurementChange createMeasurementChange(MeasurementChange measurementChange) {

		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_VALUE, measurementChange.getValue());
		initialValues.put(KEY_MEASUREMENT_ID, measurementChange.getMeasurementId());
		// A null date is stored as SQL NULL, which none of the date comparisons below will match.
		initialValues.put(KEY_CHANGE_DATE, formatDateTime(measurementChange.getDateChanged()));

		long row_id = getDatabase().insert("measurement_value", null, initialValues);
		
		if (row_id != -1) {
			measurementChange.setId(row_id);
		}

		return measurementChange;
	}

	/**
	 * Only the value column changes; the date and measurement id stay as first inserted. The row
	 * is matched by the change's _id.
	 */
	public void saveMeasurementChange(MeasurementChange change) {

		ContentValues updateValues = new ContentValues();

		updateValues.put(KEY_VALUE, change.getValue());
		
		getDatabase().update("measurement_value", updateValues, 
				KEY_ROWID+"=?", new String[] {Long.toString(change.getId())});
	}

	/**
	 * Returns the latest value on or before date for this measurement, or -1 when there is none.
	 */
	public float getValueAtOrBeforeDate(long measurementId, Date date) {
		float value = -1;
		
		// Sorting descending with LIMIT 1 keeps only the newest row not after date. For example,
		// with values on the 1st, 5th and 9th and date on the 7th, the row from the 5th is
		// returned.
		String query = "select value from #m where change_date <= '"+formatDateTime(date)+"' and measurement_id = "+measurementId+
				" order by change_date desc LIMIT 1";
		
		query = query.replaceAll("#m", "measurement_value");
		
		Cursor cursor = getDatabase().rawQuery(query, null);
		
		if (cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				value = cursor.getFloat(cursor.getColumnIndexOrThrow(KEY_VALUE));
			}
		}
		
		cursor.close();
		
		return value;
	}
	
	public List<MeasurementChange> getMeasurementChanges(long measurementId, Date fromDate, Date toDate, String order) {
		List<MeasurementChange> changes = new ArrayList<MeasurementChange>();
		
		// fromDate is exclusive and toDate inclusive. order is appended as-is after the date
		// column, so it should be asc or desc.
		Cursor cursor = getDatabase().rawQuery(
				"select * from measurement_value"+
				" where change_date > '"+formatDateTime(fromDate)+
				"' and change_date <= '"+formatDateTime(toDate)+
				"' and measurement_id = "+measurementId+
				" order by change_date "+order, null);

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					changes.add(createMeasurementChangeFromCursor(cursor));
				}
			}
			
			cursor.close();

		return changes;
	}

	public void removeMeasurementChange(long measurementChangeId) {
		// Deletes a single row by its _id; other values of the same measurement are untouched.
		getDatabase().delete("measurement_value", KEY_ROWID + " = " + measurementChangeId, null);
	}

	/**
	 * Reads all four columns by name, which select * in getMeasurementChanges provides.
	 */
	public MeasurementChange createMeasurementChangeFromCursor(Cursor cursor) {
		MeasurementChange measurementChange = new MeasurementChange();

		measurementChange.setId(
				cursor.getLong(
						cursor.getColumnIndexOrThrow(KEY_ROWID)));

		measurementChange.setDateChanged(
				parseDateTime(
						cursor.getString(
								cursor.getColumnIndexOrThrow(KEY_CHANGE_DATE))));

		measurementChange.setMeasurementId(
				cursor.getLong(
						cursor.getColumnIndexOrThrow(KEY_MEASUREMENT_ID)));

		measurementChange.setValue(
				cursor.getFloat(cursor.getColumnIndexOrThrow(KEY_VALUE)));

		return measurementChange;
	}
}

/*
 * Reads, inserts and deletes rows of the measurement table through the database handle that
 * BaseDAO supplies. Each row becomes a Measurement bean through createMeasurementFromCursor, and
 * deleting a measurement also clears its rows in measurement_value.
 */
package com.daldetro.dataaccess.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daldetro.dataaccess.beans.Measurement;

import java.util.ArrayList;
import java.util.List;

public class MeasurementDAO extends BaseDAO {
	
	
	private static final String KEY_MEASUREMENT_ID = "measurement_id";
	
	public MeasurementDAO(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Returns every measurement row in the order the query yields them, with no sort; an empty
	 * table gives an empty list.
	 */
	public List<Measurement> getMeasurements()
	{
		Cursor cursor = getDatabase().query("measurement", null, null, null, null, null, null);
		List<Measurement> measurements = new ArrayList<Measurement>();
		if ((cursor != null) && (cursor.getCount() > 0))
		{
			while(cursor.moveToNext())
			{
				Measurement measurement = createMeasurementFromCursor(cursor);
				measurements.add(measurement);
			}		
		}
		cursor.close();
		return measurements;
	}
	
	/**
	 * Returns the first row whose _id matches, or null when there is none.
	 */
	public Measurement getMeasurementById(long id)
	{
		Cursor cursor = getDatabase().query("measurement", null, "_id=" + id, null, null, null, null);
		Measurement measurement = null;
		if(cursor != null && cursor.moveToNext()){
			measurement = createMeasurementFromCursor(cursor);
		}
		cursor.close();
		return measurement;
	}
	
	/**
	 * The returned bean always carries the name, but its id is set only when insert succeeds,
	 * because insert returns -1 on failure.
	 */
	public Measurement createMeasurement(String name)
	{
		Measurement measurement = new Measurement();
		
		measurement.setName(name);
		
		ContentValues initialValues = new ContentValues();
		 
		initialValues.put("name", name);
		
		long row_id = getDatabase().insert("measurement", null, initialValues);
		
		if(row_id != -1)
		{
			measurement.setId(row_id);
		}
		
		return measurement;
	}
	
	public void deleteMeasurement(long measurementId)
	{
		// The measurement_value rows that point at this measurement are removed first, so none are
		// left referring to a measurement row that is gone.
		getDatabase().delete("measurement_value", "measurement_id = " + measurementId, null);
		getDatabase().delete("measurement", "_id = " + measurementId, null);
	}
	
	/**
	 * Reads only _id and name from the row the cursor is on; getColumnIndexOrThrow throws if
	 * either column is absent from the result.
	 */
	public Measurement createMeasurementFromCursor(Cursor cursor)
	{
		Measurement measurement = new Measurement();
		measurement.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
		measurement.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		return measurement;
	}
	
	
}

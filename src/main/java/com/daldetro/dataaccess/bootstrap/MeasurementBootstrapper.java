/*
 * Seeds the measurement table with nine named body measurements. Each name goes into a
 * ContentValues under the name column and is written with SQLiteDatabase.insert, which binds the
 * value itself instead of going through execSQL as the other bootstrappers do.
 */
package com.daldetro.dataaccess.bootstrap;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class MeasurementBootstrapper extends BaseBootstrapper{

	public MeasurementBootstrapper(SQLiteDatabase db) {
		super(db);
	}

	@Override
	public void bootstrapDB() {
		createMeasurement("Body Fat %");
		createMeasurement("Chest Size");
		createMeasurement("Forearm Size");
		createMeasurement("Waist Size");
		createMeasurement("Thigh Size");
		createMeasurement("Hip Size");
		createMeasurement("Calve Size");
		createMeasurement("Bicep Size");
		createMeasurement("Neck Size");
	}
	
	private void createMeasurement(String name){
		ContentValues initialValues = new ContentValues();
        initialValues.put("name", name);
        getDatabase().insert("measurement", null, initialValues);
	}

}

/*
 * Schema step from version 5 to 6: creates the measurement and measurement_value tables, then runs
 * MeasurementBootstrapper on the same database to load the default measurement data. The
 * bootstrapper runs after both creates, so its rows have tables to go into.
 */
package com.daldetro.dataaccess.schema;

import android.database.sqlite.SQLiteDatabase;

import com.daldetro.dataaccess.bootstrap.MeasurementBootstrapper;

public class SchemaUpdateTo_5_6 implements SchemaUpdater {

	public int getBaseVersionUpgradesFrom() {
		return 5;
	}

	public int getVersionUpgradesTo() {
		return 6;
	}

	public void upgradeSchema(SQLiteDatabase database) {

		database
				.execSQL("create table measurement (_id integer primary key autoincrement, name text not null)");
		database
				.execSQL("create table measurement_value (_id integer primary key autoincrement, measurement_id integer, change_date datetime not null, value float not null)");

		//load default measurement data
		MeasurementBootstrapper measurementBootstrapper = new MeasurementBootstrapper(
				database);
		measurementBootstrapper.bootstrapDB();

	}

}

/*
 * Schema step from version 7 to 8: adds a nullable plan_id column to workout, so existing workouts
 * keep null there. It also creates the workout_plan and plan_set tables and inserts no rows.
 */
package com.daldetro.dataaccess.schema;

import android.database.sqlite.SQLiteDatabase;

public class SchemaUpdateTo_7_8 implements SchemaUpdater {

	public int getBaseVersionUpgradesFrom() {
		return 7;
	}

	public int getVersionUpgradesTo() {
		return 8;
	}

	public void upgradeSchema(SQLiteDatabase database) {

		database
				.execSQL("alter table workout add column plan_id integer null");
		database
				.execSQL("create table workout_plan (_id integer primary key autoincrement, routine_id integer not null, name text not null)");
		database
				.execSQL("create table plan_set (_id integer primary key autoincrement, plan_id integer not null, exercise_id integer not null, weight float null, repetitions integer null, time int null, comments text null, duration float null)");

	}

}

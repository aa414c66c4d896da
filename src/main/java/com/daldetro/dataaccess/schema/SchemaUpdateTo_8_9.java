/*
 * Schema step from version 8 to 9 that creates the user_preference table of name and value pairs
 * keyed by user_id; no rows are inserted.
 */
package com.daldetro.dataaccess.schema;

import android.database.sqlite.SQLiteDatabase;

public class SchemaUpdateTo_8_9 implements SchemaUpdater {

	public int getBaseVersionUpgradesFrom() {
		return 8;
	}

	public int getVersionUpgradesTo() {
		return 9;
	}

	public void upgradeSchema(SQLiteDatabase database) {
		database
				.execSQL("create table user_preference (_id integer primary key autoincrement, user_id integer not null, name string not null, value string not null)");

	}

}

package com.daldetro.dataaccess.bootstrap;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.daldetro.dataaccess.DatabaseConstants;

import java.util.Date;

/**
 * Seeds rows on one database. Subclasses must implement bootstrapDB; the test-data hooks do
 * nothing unless overridden.
 */
public abstract class BaseBootstrapper {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "name";

	protected SQLiteDatabase database;

	public BaseBootstrapper(SQLiteDatabase db) {
		database = db;
	}

	public abstract void bootstrapDB();

	public void createTestData() {

	}

	public void clearTestData() {

	}

	/**
	 * Parses sql query, binding the x-th param to #x. Dates are bound as formatted text. Example:
	 * select name from users where id = #0 and place = #1
	 */
	protected void execSQL(String sql, Object[] params) {
		// Example: "insert into goal (name) values (#0)" with {"Mass"} runs "insert into goal
		// (name) values (?1)" with "Mass" bound to ?1. A null is bound as null. The indexes are
		// replaced from the last down, so #1 is never taken for the start of #10.
		String parsedSql = sql;
		Object[] bindArgs = new Object[params.length];
		for (int x = params.length - 1; x >= 0; x--) {
			parsedSql = parsedSql.replace("#" + x, "?" + (x + 1));
			if (params[x] instanceof Date)
				bindArgs[x] = DatabaseConstants.dateFormat.format((Date) params[x]);
			else
				bindArgs[x] = params[x];
		}
		Log.d("Bootstrapper", parsedSql);
		database.execSQL(parsedSql, bindArgs);
	}

	/**
	 * @return the database
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}

}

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
	 * Parses sql query, replacing #x with the x-th param. Strings and dates
	 * are quoted. Example: select name from users where id = #0 and place = #1
	 */
	protected void execSQL(String sql, Object[] params) {
		// Example: "insert into goal (name) values (#0)" with {"Mass"} becomes "insert into goal
		// (name) values ('Mass')". A number is inserted unquoted, and a null becomes the word
		// null.
		String parsedSql = sql;
		for (int x = 0; x < params.length; x++) {
			if (params[x] instanceof String)
				parsedSql = parsedSql.replaceAll("#" + x, "'" + params[x]
						+ "'");
			else if (params[x] instanceof Date)
				parsedSql = parsedSql.replaceAll("#" + x, "'"
						+ DatabaseConstants.dateFormat.format((Date) params[x])
						+ "'");
			else
				parsedSql = parsedSql.replaceAll("#" + x,
						String.valueOf(params[x]));
		}
		Log.d("Bootstrapper", parsedSql);
		database.execSQL(parsedSql);
	}

	/**
	 * @return the database
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}

}

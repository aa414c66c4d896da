/*
 * Base for the DAOs. The constructor opens a DatabaseHelper for this instance and takes its
 * writable database once, and subclasses then run their queries through getDatabase. The parse and
 * format helpers convert between Date and the string forms in DatabaseConstants; null maps to null
 * in both directions. close releases the helper, so the DAO should not be used after it.
 */
package com.daldetro.dataaccess.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.daldetro.dataaccess.DatabaseConstants;
import com.daldetro.dataaccess.DatabaseHelper;

import java.text.ParseException;
import java.util.Date;

public abstract class BaseDAO 
{
	public static final String KEY_ROWID = "_id";
	
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;

	private Context context;
	
	public static final String KEY_NAME = "name";
	public static final String KEY_ANIMATION_RESOURCE_ID = "animation_resource_id";

	/**
	 * A string that fails to parse is logged and yields null, the same result as a null input, so
	 * callers cannot tell the two apart.
	 */
	protected Date parseDateTime(String dateTimeStr) {
		Date dateTime = null;
		if (dateTimeStr == null) {
			return dateTime;
		}
		
		try {
			dateTime = DatabaseConstants.dateTimeFormat.parse(dateTimeStr);
		} catch (ParseException e) {
			Log.e("", "Parsing ISO8601 datetime failed", e);
		}
		
		return dateTime;
	}
	
	/**
	 * Same contract as parseDateTime but with the date-only format.
	 */
	protected Date parseDate(String dateStr) {
		Date date = null;
		if (dateStr == null) {
			return date;
		}
		
		try {
			date = DatabaseConstants.dateFormat.parse(dateStr);
		} catch (ParseException e) {
			Log.e("", "Parsing date failed", e);
		}
		
		return date;
	}

	/**
	 * Null passes through as null, so a ContentValues entry built from it stores SQL NULL.
	 */
	protected String formatDateTime(Date date) {
		return date == null ? null : DatabaseConstants.dateTimeFormat.format(date);
	}
	
	protected String formatDate(Date date) {
		return date == null ? null : DatabaseConstants.dateFormat.format(date);
	}
	
	/**
	 * getWritableDatabase runs eagerly here, so building a DAO can open or create the database
	 * file.
	 */
	public BaseDAO(Context ctx) {
		context = ctx;
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Closing the helper closes the database held in the database field too; create a new DAO
	 * afterwards instead of reusing this one.
	 */
	public void close() {
		getDbHelper().close();
	}

	public DatabaseHelper getDbHelper() {
		return dbHelper;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public Context getContext() {
		return context;
	}
}

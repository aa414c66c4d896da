package com.daldetro.dataaccess.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * All schema updater classes should implement this interface
 */
public interface SchemaUpdater {

	
	/**
	 * Schema base version upgrades from
	 */
	public int getBaseVersionUpgradesFrom();
	
	/**
	 * Schema version upgrades to
	 */
	public int getVersionUpgradesTo();
	
	/**
	 * Performs schema upgrade logic if needed
	 */
	public void upgradeSchema(SQLiteDatabase database);
	
	
}

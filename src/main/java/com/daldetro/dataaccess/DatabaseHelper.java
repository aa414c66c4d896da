/*
 * Creates, upgrades and resets the app's SQLite database through the SQLiteOpenHelper callbacks.
 * On first creation onCreate runs the create-table statements and then has a BootstrappManager
 * seed the new tables. When the stored version is older, onUpgrade walks the registered schema
 * updaters as a chain. Each open runs onOpen, which checks two public static flags that other code
 * can set beforehand: one drops and rebuilds every table, the other clears and re-creates test
 * data. Each flag is reset after its work, so a request acts on one open only.
 */
package com.daldetro.dataaccess;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.daldetro.dataaccess.bootstrap.BootstrappManager;
import com.daldetro.dataaccess.schema.SchemaUpdateTo_5_6;
import com.daldetro.dataaccess.schema.SchemaUpdateTo_6_7;
import com.daldetro.dataaccess.schema.SchemaUpdateTo_7_8;
import com.daldetro.dataaccess.schema.SchemaUpdateTo_8_9;
import com.daldetro.dataaccess.schema.SchemaUpdater;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "BodyBuilder";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade for a database stored at a lower version,
	 * so each new step also needs an updater registered in the constructor.
	 */
	private static final int DATABASE_VERSION = 9;
	/**
	 * Set to true before the database is opened to have onOpen drop and rebuild all tables; onOpen
	 * sets it back to false.
	 */
	public static boolean clearDB = false;
	/**
	 * Set to true to have the next onOpen clear and re-create test data through a fresh
	 * BootstrappManager; it is reset to false afterwards.
	 */
	public static boolean createTestData = false;

	private Context context;
	private BootstrappManager bootstrapper;
	
	private List<SchemaUpdater> schemaUpdaters = new ArrayList<SchemaUpdater>();
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// Updaters are added in ascending order because onUpgrade scans the list once and applies
		// only one whose base version equals the version reached so far.
		schemaUpdaters.add(new SchemaUpdateTo_5_6());
		schemaUpdaters.add(new SchemaUpdateTo_6_7());
		schemaUpdaters.add(new SchemaUpdateTo_7_8());
		schemaUpdaters.add(new SchemaUpdateTo_8_9());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db
				.execSQL("create table user (_id integer primary key autoincrement, name text not null, weight float not null, goal_id integer not null);");
		db
				.execSQL("create table goal (_id integer primary key autoincrement, name text not null);");
		db
				.execSQL("create table routine (_id integer primary key autoincrement, name text not null, day_of_week integer);");
		db
				.execSQL("create table exercise (_id integer primary key autoincrement, name text not null, display_order integer null, description text null,muscle_category_id integer not null, is_cardio integer null);");
		db
				.execSQL("create table routine_exercise (_id integer primary key autoincrement, routine_id integer not null, exercise_id integer not null);");
		db
				.execSQL("create table muscle_category (_id integer primary key autoincrement, display_order integer null, name text not null, animation_resource_id int null);");
		db
				.execSQL("create table workout (_id integer primary key autoincrement, routine_id,start_time DateTime not null, end_time DateTime null, comments text null, plan_id integer null);");
		db
				.execSQL("create table workout_exercise (_id integer primary key autoincrement, workout_id integer not null, exercise_id integer not null)");
		db
				.execSQL("create table set_ (_id integer primary key autoincrement, date_logged datetime not null, workout_id integer not null, exercise_id integer not null, weight float null, repetitions integer null, time int null, comments text null, duration float null)");
		db
				.execSQL("create table weight_change (_id integer primary key autoincrement, change_date datetime not null, weight float not null)");
		db
				.execSQL("create table supplement (_id integer primary key autoincrement, name text null,  category_id integer not null, display_order integer null)");
		db
				.execSQL("create table supplement_category (_id integer primary key autoincrement, name text null,  display_order integer null)");
		db
				.execSQL("create table supplement_category_goal (_id integer primary key autoincrement, category_id integer not null,  goal_id integer not null)");

		db
				.execSQL("create table measurement (_id integer primary key autoincrement, name text not null)");
		db
				.execSQL("create table measurement_value (_id integer primary key autoincrement, measurement_id integer, change_date datetime not null, value float not null)");

		db
				.execSQL("create table workout_plan (_id integer primary key autoincrement, routine_id integer not null, name text not null)");
		db
				.execSQL("create table plan_set (_id integer primary key autoincrement, plan_id integer not null, exercise_id integer not null, weight float null, repetitions integer null, time int null, comments text null, duration float null)");
		
		db
		.execSQL("create table user_preference (_id integer primary key autoincrement, user_id integer not null, name string not null, value string not null)");

		// Seeding comes after every create statement so the bootstrappers find all tables in place
		// on the same db.
		bootstrapper = new BootstrappManager(db);

		bootstrapper.createData();		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("DatabaseHelper", "Upgrading database from version " + oldVersion
				+ " to " + newVersion + ", which will destroy all old data");

		int startVersion = oldVersion;
		
		// Worked case: from version 7, an updater whose base is 7 runs and startVersion becomes
		// its target, say 8, so the next updater with base 8 runs in the same pass. Updaters whose
		// base differs are skipped, and a version matching no base leaves the schema as it is.
		for (SchemaUpdater updater : schemaUpdaters) {
			if (updater.getBaseVersionUpgradesFrom() == startVersion) {
				Log.d("DB", "Updating database from " + startVersion + " to " + updater.getVersionUpgradesTo());
				updater.upgradeSchema(db);
				startVersion = updater.getVersionUpgradesTo();
			}
		}
	}

	/**
	 * Drops the same eighteen tables onCreate makes; a table added there must be added here, since
	 * onCreate's plain create table fails if that table still exists after a clear.
	 */
	private void dropAllTables(SQLiteDatabase db) {
		dropTable(db, "user");
		dropTable(db, "goal");
		dropTable(db, "routine");
		dropTable(db, "exercise");
		dropTable(db, "routine_exercise");
		dropTable(db, "muscle_category");
		dropTable(db, "workout");
		dropTable(db, "workout_exercise");
		dropTable(db, "set_");
		dropTable(db, "weight_change");
		dropTable(db, "supplement");
		dropTable(db, "supplement_category");
		dropTable(db, "supplement_category_goal");
		dropTable(db, "measurement");
		dropTable(db, "measurement_value");
		dropTable(db, "workout_plan");
		dropTable(db, "plan_set");
		dropTable(db, "user_preference");
	}

	public void dropTable(SQLiteDatabase db, String table) {
		// IF EXISTS makes a missing table a no-op; the name is joined into the SQL text, not
		// bound.
		db.execSQL("DROP TABLE IF EXISTS " + table);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// The clear drops every table and creates and seeds them again, as on a first start. It
		// runs before test data is created, so setting both flags gives a clear followed by fresh
		// test data.
		if (DatabaseHelper.clearDB) {
			this.dropAllTables(db);
			onCreate(db);
			DatabaseHelper.clearDB = false;
		}
		
		if (DatabaseHelper.createTestData) {
			// A new manager is built because the field is assigned only in onCreate, which a plain
			// open does not run.
			bootstrapper = new BootstrappManager(db);
			// Every bootstrapper's clear hook runs before any create hook, in list order.
			bootstrapper.clearTestData();
			bootstrapper.createTestData();
			DatabaseHelper.createTestData = false;
		}
	}

	public Context getContext() {
		return context;
	}


}

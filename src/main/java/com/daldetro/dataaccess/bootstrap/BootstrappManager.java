/*
 * Holds a fixed list of seeders for one database and forwards each call to all of them in the
 * order they are added. createData calls each seeder's bootstrapDB, while createTestData and
 * clearTestData forward to hooks that do nothing unless a seeder overrides them.
 */
package com.daldetro.dataaccess.bootstrap;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BootstrappManager {

	private List<BaseBootstrapper> bootstrappers = new ArrayList<BaseBootstrapper>();
	
	public BootstrappManager(SQLiteDatabase db) {
		
		// Order here sets the run order in all three methods, so a seeder that reads rows written
		// by another must come after it.
		bootstrappers.add(new GoalBootstrapper(db));
		bootstrappers.add(new MuscleCategoryBootstrapper(db));
		bootstrappers.add(new ExerciseBootstrapper(db));
		bootstrappers.add(new RoutineBoostrapper(db));
		bootstrappers.add(new SupplementBootstrapper(db));
		bootstrappers.add(new TestDataBootstrapper(db));
		bootstrappers.add(new MeasurementBootstrapper(db));
	}
	
	public void createData() {
		for (BaseBootstrapper b : bootstrappers) {
			b.bootstrapDB();
		}
	}
	
	public void createTestData() {
		Log.i("Bootstrapper", "About create test data");
		for (BaseBootstrapper b : bootstrappers) {
			b.createTestData();
		}	
	}

	public void clearTestData() {
		Log.i("Bootstrapper", "Clearing test data");
		for (BaseBootstrapper b : bootstrappers) {
			b.clearTestData();
		}	
	}

}

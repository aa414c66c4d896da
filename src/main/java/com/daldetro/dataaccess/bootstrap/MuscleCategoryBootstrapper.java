/*
 * Seeds muscle_category with sixteen names, the last being Cardio, each inserted by
 * createMuscleCategory through the base class's execSQL. ExerciseBootstrapper.findCategory looks
 * these names up, so this must run before exercises are seeded, and a renamed category must be
 * renamed there too.
 */
package com.daldetro.dataaccess.bootstrap;

import android.database.sqlite.SQLiteDatabase;

public class MuscleCategoryBootstrapper extends BaseBootstrapper {

	public MuscleCategoryBootstrapper(SQLiteDatabase db) {
		super(db);
	}

	@Override
	public void bootstrapDB() {
		createMuscleCategories();
	}
	
	private void createMuscleCategories(){
		createMuscleCategory("Abs");
		createMuscleCategory("Biceps");
		createMuscleCategory("Calfes");
		createMuscleCategory("Chest");
		createMuscleCategory("Forearms");
		createMuscleCategory("Glutes");
		createMuscleCategory("Hamstrings");
		createMuscleCategory("Lats");
		createMuscleCategory("Lower Back");
		createMuscleCategory("Middle Back");
		createMuscleCategory("Neck");
		createMuscleCategory("Quads");
		createMuscleCategory("Shoulders");
		createMuscleCategory("Traps");
		createMuscleCategory("Triceps");
		createMuscleCategory("Cardio");
	}
	
	protected void createMuscleCategory(String name){
		execSQL("insert into muscle_category(name) values (#0)", new Object[] {name});
	}

}

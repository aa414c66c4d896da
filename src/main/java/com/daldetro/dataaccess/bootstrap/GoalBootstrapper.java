/*
 * Seeds the goal table with six fixed goal names, each inserted by createGoal through the base
 * class's execSQL with the name as its only value. The names are public constants, so other code
 * can refer to a goal by the same string that was stored.
 */
package com.daldetro.dataaccess.bootstrap;

import android.database.sqlite.SQLiteDatabase;

public class GoalBootstrapper extends BaseBootstrapper {
	public static final String MASS = "Increase muscle mass";
	public static final String STRENGTH = "Increase strength";
	public static final String FIT = "Stay Fit";
	public static final String FAT = "Loose fat";
	public static final String DEFINITION = "Increase muscle definition";
	public static final String RECOVER = "Recover from trauma";

	public GoalBootstrapper(SQLiteDatabase db) {
		super(db);
	}

	@Override
	public void bootstrapDB() {
		createGoals();
	}
	
	private void createGoals(){
		createGoal(MASS);
		createGoal(STRENGTH);
		createGoal(FIT);
		createGoal(FAT);
		createGoal(DEFINITION);
		createGoal(RECOVER);
	}
	
	private void createGoal(String name){
		execSQL("insert into goal(name) values (#0)", new String[] {name});
	}

}

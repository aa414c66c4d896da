/*
 * Schema step from version 6 to 7: adds nullable is_cardio and duration columns to the exercise
 * and set_ tables, then seeds a Cardio muscle category and eight cardio exercises. Two inner
 * subclasses of the category and exercise bootstrappers override bootstrapDB so that they write
 * only these rows. Both share the CARDIO constant, so the exercises name the category that was
 * just created.
 */
package com.daldetro.dataaccess.schema;

import android.database.sqlite.SQLiteDatabase;

import com.daldetro.dataaccess.bootstrap.ExerciseBootstrapper;
import com.daldetro.dataaccess.bootstrap.MuscleCategoryBootstrapper;

public class SchemaUpdateTo_6_7 implements SchemaUpdater {

	/**
	 * Category name shared by the seeded category and every seeded exercise.
	 */
	private static final String CARDIO = "Cardio";

	public int getBaseVersionUpgradesFrom() {
		return 6;
	}

	public int getVersionUpgradesTo() {
		return 7;
	}

	public void upgradeSchema(SQLiteDatabase database) {

		database
				.execSQL("alter table exercise add column is_cardio integer null");
		database
				.execSQL("alter table set_ add column duration float null");

		//load default cardio exercise and category
		CardioCategoryBoostrapper categoryBootstrapper = new CardioCategoryBoostrapper(
				database);
		// The category is created before the exercises, which refer to it by the same CARDIO name.
		categoryBootstrapper.bootstrapDB();

		CardioExerciseBoostrapper exerciseBootstrapper = new CardioExerciseBoostrapper(
				database);
		exerciseBootstrapper.bootstrapDB();

	}

	class CardioCategoryBoostrapper extends MuscleCategoryBootstrapper {

		public CardioCategoryBoostrapper(SQLiteDatabase sqliteDatabase) {
			super(sqliteDatabase);
		}

		public void bootstrapDB() {
			createMuscleCategory(CARDIO);
		}

	}

	class CardioExerciseBoostrapper extends ExerciseBootstrapper {

		public CardioExerciseBoostrapper(SQLiteDatabase sqliteDatabase) {
			super(sqliteDatabase);
		}

		public void bootstrapDB() {
			createCardioExercise("Jump Rope", CARDIO);
			createCardioExercise("Continuous Running", CARDIO);
			createCardioExercise("Interval Running", CARDIO);
			createCardioExercise("Walking", CARDIO);
			createCardioExercise("Bicycling", CARDIO);
			createCardioExercise("Swimming", CARDIO);
			createCardioExercise("Rowing", CARDIO);
			createCardioExercise("Step Aerobics", CARDIO);
		}
	}

}

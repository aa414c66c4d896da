/*
 * Seeds the supplement catalogue. The categories go in first, each with a display order and links
 * to goal rows found by name. One supplement is then inserted per category, with the same name,
 * and placed in that category by looking its id up by name. Every lookup matches names exactly, so
 * the goal rows must already exist with these exact names before bootstrapDB runs, and categories
 * must exist before supplements.
 */
package com.daldetro.dataaccess.bootstrap;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SupplementBootstrapper extends BaseBootstrapper {

	/**
	 * Each constant is used both as a category name and as its supplement's name, so changing one
	 * string renames both, and the by-name lookups still agree.
	 */
	private final static String PROTEIN_PRODUCTS = "Protein Products";
	private final static String CREATINE_PRODUCTS = "Creatine Products";
	private final static String GLUTAMINE_PRODUCTS = "Glutamine Products";
	private final static String NATURAL_TESTOSTERONE_BOOSTERS = "Natural Testosterone Boosters";
	private final static String JOINT_SUPPORT = "Joint Support";
	private final static String AMINO_ACIDS = "Amino Acids";
	private final static String MULTI_VITAMINS = "Multivitamins";
	private final static String FAT_BURNERS = "Fat Burners";
	private final static String WEIGHT_GAINER = "Weight Gainer";
	private final static String PRE_WORKOUT = "Pre Workout Supplements";

	public SupplementBootstrapper(SQLiteDatabase db) {
		super(db);
	}

	@Override
	public void bootstrapDB() {
		// Categories must be created first: createSupplement finds its category_id by name, and
		// would get -1 if the category row were not there yet.
		createSupplementCategories();
		createSupplements();
	}

	private void createSupplements() {
		// Every supplement gets display order 1, since each category holds exactly one supplement
		// here.
		createSupplement(PROTEIN_PRODUCTS, PROTEIN_PRODUCTS, 1);
		createSupplement(CREATINE_PRODUCTS, CREATINE_PRODUCTS, 1);
		createSupplement(GLUTAMINE_PRODUCTS, GLUTAMINE_PRODUCTS, 1);
		createSupplement(NATURAL_TESTOSTERONE_BOOSTERS, NATURAL_TESTOSTERONE_BOOSTERS, 1);
		createSupplement(AMINO_ACIDS, AMINO_ACIDS, 1);
		createSupplement(FAT_BURNERS, FAT_BURNERS, 1);
		createSupplement(JOINT_SUPPORT, JOINT_SUPPORT, 1);
		createSupplement(PRE_WORKOUT, PRE_WORKOUT, 1);
		createSupplement(WEIGHT_GAINER, WEIGHT_GAINER, 1);
		createSupplement(MULTI_VITAMINS, MULTI_VITAMINS, 1);
	}

	private void createSupplementCategories() {
		// Each call inserts the category row and then one supplement_category_goal row per listed
		// goal. For example, protein gets four link rows.
		createSupplementCategory(PROTEIN_PRODUCTS, new String[] {"Increase muscle mass", 
				"Increase strength", "Increase muscle definition", "Stay Fit"}, 1);
		
		createSupplementCategory(CREATINE_PRODUCTS, new String[] {"Increase muscle mass", 
				"Increase strength"}, 2);
		
		createSupplementCategory(GLUTAMINE_PRODUCTS, new String[] {"Increase muscle mass", 
				"Increase strength", "Stay Fit"}, 3);
		
		createSupplementCategory(NATURAL_TESTOSTERONE_BOOSTERS, new String[] {"Increase muscle mass", 
				"Increase strength", "Increase muscle definition", "Stay Fit"}, 4);

		createSupplementCategory(AMINO_ACIDS, new String[] {"Increase muscle mass", 
				"Increase strength", "Increase muscle definition", "Stay Fit", 
				"Recover from trauma", "Loose fat"}, 5);

		createSupplementCategory(FAT_BURNERS, new String[] {"Loose fat", 
				"Increase muscle definition"}, 6);

		createSupplementCategory(JOINT_SUPPORT, new String[] {"Recover from trauma"}, 9);

		createSupplementCategory(PRE_WORKOUT, new String[] {"Increase muscle mass", 
				"Increase strength", "Stay Fit"}, 13);

		createSupplementCategory(WEIGHT_GAINER, new String[] {"Increase muscle mass", 
				"Increase strength"}, 14);

		createSupplementCategory(MULTI_VITAMINS, new String[] {"Increase muscle mass", 
				"Increase strength", "Increase muscle definition", "Stay Fit",
				"Recover from trauma", "Loose fat"}, 14);
	}

	private void createSupplementCategory(String name, String[] goals, int displayOrder) {
		execSQL("insert into supplement_category(name, display_order) values (#0, #1)", 
				new Object[] {name, displayOrder});
		// The new row's _id is read back by name rather than returned by the insert, so category
		// names need to be unique for this to pick the row just written.
		long categoryId = findSupplementCategory(name);

		// A goal name not found in the goal table makes findGoal return -1, and that value is what
		// the link row receives as goal_id.
		for (int i=0; i<goals.length; i++) {
			long goalId = findGoal(goals[i]);
			execSQL("insert into supplement_category_goal(category_id, goal_id) values (#0, #1)", 
					new Object[] {categoryId, goalId});
		}
	}

	private void createSupplement(String name, String categoryName, int displayOrder) {
		// Looks the category up by name at call time, so the category must have been committed by
		// createSupplementCategories beforehand.
		long categoryId = findSupplementCategory(categoryName);
		execSQL("insert into supplement(name, category_id, display_order) values (#0, #1, #2)", 
				new Object[] {name, categoryId, displayOrder});
	}

	/**
	 * Returns the _id of the first goal whose name equals goalName, or -1 when none does. The name
	 * is bound as a parameter of the where clause.
	 */
	private long findGoal(String goalName) {
		long result = -1;

		Cursor cursor = getDatabase().query(true, 
				"goal", 
				null, 
				"name=?", 
				new String[] {goalName}, null, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				result = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
			}
		}
		cursor.close();

		return result;
	}

	/**
	 * Returns the _id of the first supplement_category row whose name equals categoryName, or -1
	 * when none does. The name is bound as a where-clause parameter.
	 */
	private long findSupplementCategory(String categoryName) {
		long result = -1;

		Cursor cursor = getDatabase().query(true, 
				"supplement_category", 
				null, 
				"name=?", 
				new String[] {categoryName}, null, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				result = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
			}
		}
		cursor.close();

		return result;
	}

}

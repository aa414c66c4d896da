/*
 * Walks through the exercise screens as a user does. The first test goes from the home screen's
 * exercises button through the 16 muscle categories into Chest and pages an exercise's description
 * back and forth, with an image per page. It also opens an exercise without an image and a cardio
 * exercise. The second test creates an exercise in Chest through its dialog, checks the saved row,
 * ties it to a routine and a set, and deletes it along with those rows.
 */
package com.daldetro.browse;

import static com.daldetro.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.daldetro.R;
import com.daldetro.TestSupport;
import com.daldetro.activities.ActivityGoal;
import com.daldetro.activities.Bodybuilder;
import com.daldetro.activities.base.BaseListActivity;
import com.daldetro.activities.browse.ViewCardioExercise;
import com.daldetro.activities.browse.ViewExercise;
import com.daldetro.activities.browse.ViewMuscleCategories;
import com.daldetro.activities.browse.ViewMuscleCategoryExercises;
import com.daldetro.dataaccess.DatabaseHelper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExerciseBrowserTest {

	/**
	 * Two numbered steps, so the new exercise shows one step per page.
	 */
	private static final String CABLE_PRESS = "1. Stand between the cables. 2. Press forward.";

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void browsesToBothPagesOfAnExerciseAndToACardioExercise() throws Exception {
		Activity home = TestSupport.start(Bodybuilder.class, new Intent());
		home.findViewById(R.id.bottom_menu_exercises).performClick();
		// follow starts the categories screen from the intent that the button click started.
		BaseListActivity categories = (BaseListActivity) TestSupport.follow(home);
		assertTrue(categories instanceof ViewMuscleCategories);
		List<String> names = names(categories);
		assertEquals(16, names.size());
		// Chest in fourth place and Cardio last pin the seeded order of the categories.
		assertEquals("Chest", names.get(3));
		assertEquals("Cardio", names.get(15));

		BaseListActivity chest = open(categories, "Chest");
		assertTrue(chest instanceof ViewMuscleCategoryExercises);
		assertTrue(names(chest).contains("Pushups"));

		Activity exercise = open(chest, "Barbell Bench Press");
		assertTrue(exercise instanceof ViewExercise);
		assertEquals("Barbell Bench Press", exercise.getTitle().toString());
		String full = exercise.getString(R.string.chest_barbell_bench_press);
		// The expected pages come from the string resource: page one is the text before "2.", and
		// page two is the rest with a line break put before " 3.". For "1. a 2. b 3. c" that gives
		// "1. a " and "2. b \n3. c".
		String one = full.substring(0, full.indexOf("2."));
		String two = full.substring(full.indexOf("2.")).replace(" 3.", " \n3.");
		// Each page has its own drawable; the right arrow shows page two and the left arrow brings
		// page one back.
		assertPage(exercise, one, R.drawable.chest_barbell_bench_press_1733_encoded);
		exercise.findViewById(R.id.button_right_arrow).performClick();
		assertPage(exercise, two, R.drawable.chest_barbell_bench_press_1734_encoded);
		exercise.findViewById(R.id.button_left_arrow).performClick();
		assertPage(exercise, one, R.drawable.chest_barbell_bench_press_1733_encoded);

		// no image of its own
		Activity dips = open(chest, "Dips - Chest Version");
		assertEquals(R.drawable.missing_exercise_image, backgroundOf(dips));

		// open returns the screen that the tapped row starts, so the two calls reach Jump Rope
		// through the Cardio category.
		Activity jumpRope = open(open(categories, "Cardio"), "Jump Rope");
		assertTrue(jumpRope instanceof ViewCardioExercise);
		assertEquals("Jump Rope", jumpRope.getTitle().toString());
		// A cardio exercise shows its whole description on one page, with a blank line after every
		// period: "a. b." becomes "a.\n\n b.\n\n".
		assertEquals(jumpRope.getString(R.string.cardio_jump_rope).replace(".", ".\n\n"), text(jumpRope));
	}

	@Test
	public void createsAndDeletesAnExercise() throws Exception {
		// Starts the categories screen directly, with the goal extra set to BROWSE.
		Intent browse = new Intent().putExtra("goal", ActivityGoal.BROWSE);
		BaseListActivity chest = open(TestSupport.start(ViewMuscleCategories.class, browse), "Chest");
		int rows = names(chest).size();

		chest.findViewById(R.id.button_create_exercise).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button_save_new_exercise).performClick();
		// An empty name raises an alert, and the dialog's window stays visible for a second try.
		assertEquals("Please enter a name for the exercise", TestSupport.alert());
		assertEquals(View.VISIBLE, dialog.getWindow().getDecorView().getVisibility());
		((EditText) dialog.findViewById(R.id.exercise_name)).setText("Cable Press");
		((EditText) dialog.findViewById(R.id.exercise_description)).setText(CABLE_PRESS);
		assertFalse(((CheckBox) dialog.findViewById(R.id.exercise_is_cardio)).isChecked());
		dialog.findViewById(R.id.button_save_new_exercise).performClick();
		// hide() leaves the dialog showing with its window gone
		assertEquals(View.GONE, dialog.getWindow().getDecorView().getVisibility());
		assertEquals(rows + 1, names(chest).size());
		assertTrue(names(chest).contains("Cable Press"));

		// opened, it shows the typed description over the two pages
		Activity cablePress = open(chest, "Cable Press");
		// Pages split before each step number, so the space after step one stays on page one; with
		// no image, both pages show the fallback drawable.
		assertPage(cablePress, "1. Stand between the cables. ", R.drawable.missing_exercise_image);
		cablePress.findViewById(R.id.button_right_arrow).performClick();
		assertPage(cablePress, "2. Press forward.", R.drawable.missing_exercise_image);

		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Finds the new row by every saved field: name, description, the unchecked box as
		// is_cardio 0, and the Chest category looked up by name.
		long id = value(db, "select _id from exercise where name = ? and description = ? and is_cardio = 0"
				+ " and muscle_category_id = (select _id from muscle_category where name = ?)", "Cable Press", CABLE_PRESS, "Chest");
		// Rows in routine_exercise and set_ now refer to the exercise; the checks after the delete
		// require both to be removed with it.
		db.execSQL("insert into routine_exercise (routine_id, exercise_id) values (?, ?)", new Object[] { 1, id });
		db.execSQL("insert into set_ (date_logged, workout_id, exercise_id, weight) values (?, ?, ?, ?)",
				new Object[] { "2024-01-01", 1, id, 50 });

		// In delete mode, a row tap asks to confirm the delete instead of opening the exercise.
		chest.findViewById(R.id.button_delete_items).performClick();
		click(chest, "Cable Press");
		assertEquals("Are you sure you want to delete exercise 'Cable Press'", TestSupport.alert());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the Yes button posted before the list and tables are read.
		ShadowLooper.idleMainLooper();
		assertFalse(names(chest).contains("Cable Press"));
		assertEquals(rows, names(chest).size());
		assertEquals(0, value(db, "select count(*) from exercise where _id = ?", "" + id));
		assertEquals(0, value(db, "select count(*) from routine_exercise where exercise_id = ?", "" + id));
		assertEquals(0, value(db, "select count(*) from set_ where exercise_id = ?", "" + id));
		// still in delete mode: the rows carry the delete icon
		assertTrue(chest.areDeleteButtonsShown());
		assertNotNull(chest.getListView().getChildAt(0).findViewById(R.id.list_row_delete));
	}

	/**
	 * Compares the page's text and the resource id that its background was created from.
	 */
	private static void assertPage(Activity exercise, String text, int image) {
		assertEquals(text, text(exercise));
		assertEquals(image, backgroundOf(exercise));
	}

	private static String text(Activity exercise) {
		return ((TextView) exercise.findViewById(R.id.exercise_description)).getText().toString();
	}

	private static int backgroundOf(Activity exercise) {
		return shadowOf(exercise.findViewById(R.id.animation_container).getBackground()).getCreatedFromResId();
	}

	/**
	 * Returns the first column of the first row as a long; the arguments bind as strings, hence
	 * the "" + id above.
	 */
	private static long value(SQLiteDatabase db, String sql, String... args) {
		return DatabaseUtils.longForQuery(db, sql, args);
	}
}

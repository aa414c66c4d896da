/*
 * Walks the home screen's personal information dialog: creating the first user with input checks,
 * reopening to edit that user, and blocking three actions while no user exists. Checks read the
 * screen text and, through a new readable helper connection per query, the user and weight_change
 * rows. TestSupport.alert supplies the text of the alert each step raises.
 */
package com.daldetro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldetro.R;
import com.daldetro.TestSupport;
import com.daldetro.activities.Bodybuilder;
import com.daldetro.dataaccess.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BodybuilderTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void createThenEditUser() throws Exception {
		// A null intent with no stored user makes the dialog show at once.
		Bodybuilder home = TestSupport.start(Bodybuilder.class, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// Both fields empty must give this alert.
		click(dialog, R.id.create_user_button);
		assertEquals("Please enter your name and your current weight", TestSupport.alert());

		type(dialog, R.id.name, "Ann");
		// A weight that is not a number gives its own alert and keeps the dialog open.
		type(dialog, R.id.weight, "heavy");
		click(dialog, R.id.create_user_button);
		assertEquals("Please enter a valid weight", TestSupport.alert());
		assertTrue(dialog.isShowing());

		type(dialog, R.id.weight, "80.5");
		Spinner goals = (Spinner) dialog.findViewById(R.id.goal_spinner);
		// The goal is chosen by its label, not by a fixed position in the spinner.
		for (int i = 0; i < goals.getCount(); i++) {
			if (goals.getItemAtPosition(i).toString().equals("Increase strength")) {
				goals.setSelection(i);
			}
		}
		click(dialog, R.id.create_user_button);
		assertFalse(dialog.isShowing());
		assertHome(home, "Ann", "80.5");
		// The user row must link to the goal picked in the spinner.
		assertEquals("Ann|80.5|Increase strength", query("select u.name || '|' || u.weight || '|' || g.name from user u join goal g on g._id = u.goal_id"));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Creating the user also logs one weight change dated today.
		assertEquals(today + "|80.5", query("select change_date || '|' || weight from weight_change"));

		// Reopened, the home screen loads the stored user and edits it.
		TestSupport.reset();
		home = TestSupport.start(Bodybuilder.class, null);
		assertHome(home, "Ann", "80.5");
		home.findViewById(R.id.edit_user_button).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Ann", text(dialog, R.id.name));
		assertEquals("80.5", text(dialog, R.id.weight));
		assertEquals("Increase strength", ((Spinner) dialog.findViewById(R.id.goal_spinner)).getSelectedItem().toString());

		type(dialog, R.id.weight, "82");
		click(dialog, R.id.create_user_button);
		assertFalse(dialog.isShowing());
		// A typed "82" comes back as "82.0", since the weight is stored as a float.
		assertHome(home, "Ann", "82.0");
		// Editing updates the one user row instead of adding another.
		assertEquals("1|82.0", query("select count(*) || '|' || max(weight) from user"));
		// Each weight save appends a weight_change row, so there are now two, the newest holding
		// 82.
		assertEquals("2|82.0", query("select count(*) || '|' || (select weight from weight_change order by _id desc limit 1) from weight_change"));
	}

	@Test
	public void noUserYet() throws Exception {
		Bodybuilder home = TestSupport.start(Bodybuilder.class, null);
		// Cancel closes the dialog without raising any alert.
		click(ShadowDialog.getLatestDialog(), R.id.button_cancel);
		assertNull(TestSupport.alert());

		home.findViewById(R.id.button_start_stop_workout).performClick();
		assertEquals("You have to update your personal information before working out", TestSupport.alert());
		home.findViewById(R.id.button_recommended_supplements).performClick();
		assertEquals("You have to update your personal information to view recommended supplements", TestSupport.alert());
		home.findViewById(R.id.edit_user_button).performClick();
		assertEquals("You have to update your personal information before updating weight", TestSupport.alert());
		// None of the three blocked buttons may start an activity.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	private static void assertHome(Bodybuilder home, String name, String weight) {
		assertEquals("Welcome " + name, ((TextView) home.findViewById(R.id.home_welcome_text_view)).getText().toString());
		// Trimmed because the weight view's text may carry surrounding spaces.
		assertEquals(weight, ((TextView) home.findViewById(R.id.home_current_weight_text_view)).getText().toString().trim());
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	private static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String query(String sql) {
		// Both the connection and the cursor are closed by try-with-resources.
		try (SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
				Cursor cursor = db.rawQuery(sql, null)) {
			// Every query here must return exactly one row.
			assertEquals(1, cursor.getCount());
			cursor.moveToFirst();
			return cursor.getString(0);
		}
	}
}

/*
 * Exercises the body-measurements screens with Robolectric: recording a value from the list,
 * adding and deleting a measurement, and editing and deleting values in a measurement's log. Each
 * test reaches the list from the home screen, finds rows by measurement name and fills the edit
 * dialogs through save(), then checks both the views and the database tables. The log test first
 * seeds dated values through the DAOs. returnTo passes a finished log screen's result back to the
 * list by hand, so the list's response can be checked. Each test runs after TestSupport.reset()
 * and expects the nine default measurements.
 */
package com.daldetro.measurements;

import static com.daldetro.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.R;
import com.daldetro.TestSupport;
import com.daldetro.activities.Bodybuilder;
import com.daldetro.activities.graphs.MeasurementProgress;
import com.daldetro.activities.measurements.ViewMeasurements;
import com.daldetro.dataaccess.DAOFactory;
import com.daldetro.dataaccess.DatabaseHelper;
import com.daldetro.dataaccess.beans.Measurement;
import com.daldetro.dataaccess.beans.MeasurementChange;
import com.daldetro.util.DateUtil;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeasurementsTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void recordsAndListsValues() throws Exception {
		ViewMeasurements screen = openMeasurements();
		LinearLayout list = (LinearLayout) screen.findViewById(R.id.measurements_container);
		// A fresh database lists nine measurements, none with a value yet.
		assertEquals(9, list.getChildCount());
		for (int i = 0; i < 9; i++) {
			assertEquals("N/A", text(list.getChildAt(i), R.id.measurement_value));
		}

		row(screen, "Chest Size").findViewById(R.id.button_edit_measurement).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		assertEquals("Set new value for Chest Size", shadowOf(edit).getTitle().toString());
		// A value that does not parse as a float raises an alert and keeps the dialog, so the same
		// dialog takes the valid save.
		save(edit, "x");
		assertEquals("Please enter a valid float value", TestSupport.alert());
		save(edit, "38.5");
		assertFalse(edit.isShowing());
		assertEquals("38.5", text(row(screen, "Chest Size"), R.id.measurement_value));
		assertEquals("N/A", text(row(screen, "Waist Size"), R.id.measurement_value));
		// The stored row is found by joining the value to its measurement by name.
		assertEquals(1, count("select * from measurement_value m join measurement n on n._id = m.measurement_id"
				+ " where n.name = ? and m.value = ?", "Chest Size", "38.5"));

		row(screen, "Chest Size").findViewById(R.id.button_measurement_graph).performClick();
		Intent graph = shadowOf(screen).getNextStartedActivity();
		assertEquals(MeasurementProgress.class.getName(), graph.getComponent().getClassName());
	}

	@Test
	public void createsAndDeletesMeasurement() throws Exception {
		ViewMeasurements screen = openMeasurements();
		screen.findViewById(R.id.button_add_measurement).performClick();
		Dialog create = ShadowDialog.getLatestDialog();
		// The add dialog uses the routine-creation view ids for its name field and button. An
		// empty name is refused with an alert.
		create.findViewById(R.id.create_routine_button).performClick();
		assertEquals("Please enter a name", TestSupport.alert());
		((EditText) create.findViewById(R.id.routine_name)).setText("Shoulders");
		create.findViewById(R.id.create_routine_button).performClick();
		assertEquals(10, ((LinearLayout) screen.findViewById(R.id.measurements_container)).getChildCount());

		row(screen, "Shoulders").findViewById(R.id.button_edit_measurement).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		save(edit, "50");
		assertEquals("50.0", text(row(screen, "Shoulders"), R.id.measurement_value));

		row(screen, "Shoulders").findViewById(R.id.button_edit_measurement).performClick();
		// The dialog object from the first edit is clicked again, so this relies on the screen
		// reusing it. Deletion then asks for confirmation.
		edit.findViewById(R.id.button_delete_measurement).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The removal happens only once the main looper processes the confirm click, so the looper
		// is idled before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(row(screen, "Shoulders"));
		assertEquals(9, ((LinearLayout) screen.findViewById(R.id.measurements_container)).getChildCount());
		assertEquals(0, count("select * from measurement where name = ?", "Shoulders"));
		// Deleting the measurement also removes its one value, leaving the value table empty.
		assertEquals(0, count("select * from measurement_value"));
	}

	@Test
	public void editsAndDeletesInLog() throws Exception {
		DAOFactory dao = new DAOFactory(RuntimeEnvironment.getApplication());
		// Stays 0 if no measurement is named "Chest Size".
		long chest = 0;
		for (Measurement m : dao.getMeasurementDAO().getMeasurements()) {
			if (m.getName().equals("Chest Size")) {
				chest = m.getId();
			}
		}
		Date now = new Date();
		// Values are 2 months, 3 days and 7 months old. The log leaves out the 7-month value and
		// shows the 3-day value (38) first and the 2-month value (37) second.
		long older = value(dao, chest, DateUtil.monthsAgo(now, 2), 37f);
		long newer = value(dao, chest, DateUtil.daysAgo(now, 3), 38f);
		value(dao, chest, DateUtil.monthsAgo(now, 7), 35f);

		ViewMeasurements screen = openMeasurements();
		row(screen, "Chest Size").findViewById(R.id.button_measurement_log).performClick();
		Activity log = TestSupport.follow(screen);
		assertEquals("Logs for Chest Size", log.getTitle().toString());
		LinearLayout entries = (LinearLayout) log.findViewById(R.id.measurement_log_container);
		// the header, then the last six months' values, newest first
		assertEquals(3, entries.getChildCount());
		assertEquals("38.0", text(entries.getChildAt(1), R.id.measurement_log_value));
		assertEquals("37.0", text(entries.getChildAt(2), R.id.measurement_log_value));
		assertEquals(DateUtil.formatDateMonth(DateUtil.daysAgo(now, 3)), text(entries.getChildAt(1), R.id.measurement_log_date));

		entries.getChildAt(2).findViewById(R.id.button_edit_value).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		assertEquals("37.0", ((TextView) edit.findViewById(R.id.new_measurement_value)).getText().toString());
		// The recreated dialog must still show the value after rotation.
		TestSupport.rotate(log, 1);
		assertEquals("37.0", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.new_measurement_value));
		save(edit, "y");
		assertEquals("Please enter a valid float number", TestSupport.alert());
		save(edit, "39");
		assertEquals("39.0", text(entries.getChildAt(2), R.id.measurement_log_value));
		// The edit updates the existing row of the older value rather than adding a new one.
		assertEquals(1, count("select * from measurement_value where _id = ? and value = ?", "" + older, "39"));

		entries.getChildAt(1).findViewById(R.id.button_edit_value).performClick();
		edit.findViewById(R.id.button_delete_measurement).performClick();
		assertEquals(2, entries.getChildCount());
		assertEquals(0, count("select * from measurement_value where _id = ?", "" + newer));
		// A deletion sets RESULT_OK on the log screen for the list to act on.
		assertEquals(Activity.RESULT_OK, shadowOf(log).getResultCode());

		// deleting the last entry closes the log and the list alerts
		entries.getChildAt(1).findViewById(R.id.button_edit_value).performClick();
		edit.findViewById(R.id.button_delete_measurement).performClick();
		// Deleting the only remaining value finishes the log screen.
		assertTrue(log.isFinishing());
		returnTo(screen, log);
		assertEquals("Sorry but there's no log data for this measurement", TestSupport.alert());

		// a measurement without values
		row(screen, "Waist Size").findViewById(R.id.button_measurement_log).performClick();
		log = TestSupport.follow(screen);
		assertTrue(log.isFinishing());
		returnTo(screen, log);
		assertEquals("Sorry but there's no log data for this measurement", TestSupport.alert());
	}

	private ViewMeasurements openMeasurements() throws Exception {
		Bodybuilder home = TestSupport.start(Bodybuilder.class, null);
		home.findViewById(R.id.button_measurements).performClick();
		return (ViewMeasurements) TestSupport.follow(home);
	}

	/** Hands the finished activity's result to the screen that started it. */
	private static void returnTo(Activity screen, Activity finished) {
		// The finished screen's starting intent is passed as the request with no result data; only
		// its result code is carried.
		shadowOf(screen).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), null);
	}

	private static long value(DAOFactory dao, long measurementId, Date date, float value) {
		MeasurementChange change = new MeasurementChange();
		change.setMeasurementId(measurementId);
		change.setDateChanged(date);
		change.setValue(value);
		// Returns the id the DAO gives the created change, which editsAndDeletesInLog uses to find
		// rows.
		return dao.getMeasurementChangeDAO().createMeasurementChange(change).getId();
	}

	private static void save(Dialog dialog, String value) {
		((EditText) dialog.findViewById(R.id.new_measurement_value)).setText(value);
		dialog.findViewById(R.id.button_save_measurement_value).performClick();
	}

	private static View row(Activity screen, String name) {
		LinearLayout list = (LinearLayout) screen.findViewById(R.id.measurements_container);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Returns the first list row whose name matches, or null when none does, which is how
			// deletions are confirmed.
			if (name.equals(text(list.getChildAt(i), R.id.measurement_name))) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static int count(String sql, String... args) {
		// Opens a fresh helper and database for every count and closes both before returning.
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}
}

/*
 * Checks the database helper's upgrade path, its two static flags, and the placeholder binding of
 * the bootstrapper. The upgrade test writes a version 5 database by hand, with the old tables and
 * a few rows, and then lets the helper open it. The flag test stores a user and a weight, sets the
 * flags, and starts the home screen, which is expected to apply the flags and then clear them. The
 * query helper returns the first column of the first row. Each check therefore folds several
 * values into one string joined with '|'.
 */
package com.daldetro.dataaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldetro.TestSupport;
import com.daldetro.activities.Bodybuilder;
import com.daldetro.dataaccess.bootstrap.BaseBootstrapper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void upgradesFromVersion5() {
		// The file name the helper is expected to open, so the hand-made old schema is what it
		// finds.
		File file = context.getDatabasePath("BodyBuilder");
		// The database directory may not exist yet in a fresh sandbox, and SQLite cannot create a
		// file in a missing directory.
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table user (_id integer primary key autoincrement, name text not null, weight float not null, goal_id integer not null)");
		old.execSQL("create table goal (_id integer primary key autoincrement, name text not null)");
		old.execSQL("create table routine (_id integer primary key autoincrement, name text not null, day_of_week integer)");
		old.execSQL("create table exercise (_id integer primary key autoincrement, name text not null, display_order integer null, description text null, muscle_category_id integer not null)");
		old.execSQL("create table routine_exercise (_id integer primary key autoincrement, routine_id integer not null, exercise_id integer not null)");
		old.execSQL("create table muscle_category (_id integer primary key autoincrement, display_order integer null, name text not null, animation_resource_id int null)");
		old.execSQL("create table workout (_id integer primary key autoincrement, routine_id, start_time DateTime not null, end_time DateTime null, comments text null)");
		old.execSQL("create table workout_exercise (_id integer primary key autoincrement, workout_id integer not null, exercise_id integer not null)");
		old.execSQL("create table set_ (_id integer primary key autoincrement, date_logged datetime not null, workout_id integer not null, exercise_id integer not null, weight float null, repetitions integer null, time int null, comments text null)");
		old.execSQL("create table weight_change (_id integer primary key autoincrement, change_date datetime not null, weight float not null)");
		old.execSQL("create table supplement (_id integer primary key autoincrement, name text null, category_id integer not null, display_order integer null)");
		old.execSQL("create table supplement_category (_id integer primary key autoincrement, name text null, display_order integer null)");
		old.execSQL("create table supplement_category_goal (_id integer primary key autoincrement, category_id integer not null, goal_id integer not null)");
		old.execSQL("insert into goal (name) values ('Stay Fit')");
		old.execSQL("insert into user (name, weight, goal_id) values ('Bob', 90, 1)");
		old.execSQL("insert into muscle_category (name) values ('Chest')");
		old.execSQL("insert into exercise (name, muscle_category_id) values ('Bench Press', 1)");
		old.execSQL("insert into workout (routine_id, start_time) values (1, '2011-05-01 10:00:00')");
		old.execSQL("insert into set_ (date_logged, workout_id, exercise_id, weight, repetitions) values ('2011-05-01 10:05:00', 1, 1, 60, 10)");
		old.execSQL("insert into weight_change (change_date, weight) values ('2011-05-01', 90)");
		// Setting user_version to 5 makes the helper treat the file as an old database to upgrade.
		old.setVersion(5);
		old.close();

		// Opening through the helper runs the upgrade; version 9 is the schema the checks below
		// expect.
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		assertEquals(9, db.getVersion());
		// The upgrade seeds nine measurement rows while the other new tables start empty.
		assertEquals("9", query(db, "select count(*) from measurement"));
		assertEquals("0|0", query(db, "select (select count(*) from measurement_value) || '|' || count(*) from workout_plan"));
		assertEquals("0|0", query(db, "select (select count(*) from plan_set) || '|' || count(*) from user_preference"));
		// The upgrade is expected to add a Cardio category holding eight exercises flagged as
		// cardio.
		assertEquals("8", query(db, "select count(*) from exercise e join muscle_category c on c._id = e.muscle_category_id where c.name = 'Cardio' and e.is_cardio = 1"));
		// The old rows stay, with the new columns empty.
		assertEquals("Bob|Stay Fit", query(db, "select u.name || '|' || g.name from user u join goal g on g._id = u.goal_id"));
		// ifnull is needed because in SQLite a null concatenated with anything yields null, which
		// would hide the other fields.
		assertEquals("Bench Press|Chest|", query(db, "select e.name || '|' || c.name || '|' || ifnull(e.is_cardio, '') from exercise e join muscle_category c on c._id = e.muscle_category_id where e._id = 1"));
		// A stored float reads back as 60.0; the new duration and plan_id columns of old rows stay
		// null and show empty.
		assertEquals("60.0|10||", query(db, "select s.weight || '|' || s.repetitions || '|' || ifnull(s.duration, '') || '|' || ifnull(w.plan_id, '') from set_ s join workout w on w._id = s.workout_id"));
		assertEquals("2011-05-01|90.0", query(db, "select change_date || '|' || weight from weight_change"));
		db.close();
		// The app reads the upgraded user, preferences included.
		DAOFactory daos = new DAOFactory(context);
		assertEquals("Bob", daos.getUserDAO().loadUser().getName());
		daos.closeAll();
	}

	@Test
	public void testDataAndClearFlags() {
		addUserAndWeight();
		// The flag is read when the home screen starts; the assert after the start shows it is
		// also reset there.
		DatabaseHelper.clearDB = true;
		startsWithoutUser();
		assertFalse(DatabaseHelper.clearDB);
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		// The clear empties user and weight_change while the six seeded goals stay.
		assertEquals("0|0|6", query(db, "select (select count(*) from user) || '|' || (select count(*) from weight_change) || '|' || count(*) from goal"));
		assertEquals("9", query(db, "select count(*) from measurement"));
		db.close();

		// both flags: a clear followed by fresh test data
		addUserAndWeight();
		DatabaseHelper.clearDB = true;
		// With both flags set, the clear runs and then test data is added: eleven weight changes,
		// the latest dated today at 190.
		DatabaseHelper.createTestData = true;
		startsWithoutUser();
		assertFalse(DatabaseHelper.clearDB || DatabaseHelper.createTestData);
		db = new DatabaseHelper(context).getReadableDatabase();
		// Matches the stored change_date text, which holds only the date part.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals("0|11|" + today + "|190.0", query(db, "select (select count(*) from user) || '|' || count(*) || '|' || (select change_date || '|' || weight from weight_change order by change_date desc limit 1) from weight_change"));
		db.close();
	}

	@Test
	public void seedValuesAreBound() {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		// A throwaway bootstrapper is used only to reach its execSQL with #n placeholders.
		new BaseBootstrapper(db) {
			@Override
			public void bootstrapDB() {
				// #10 is not read as #1 followed by 0, and the quote stays in the name
				execSQL("insert into goal(name) values (#10)", new Object[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, "Farmer's goal"});
			}
		}.bootstrapDB();
		// #n indexes the array from zero, so #10 must bind the eleventh value; the name is passed
		// as an argument here, so its quote needs no escaping.
		try (Cursor cursor = db.rawQuery("select * from goal where name = ?", new String[] {"Farmer's goal"})) {
			assertEquals(1, cursor.getCount());
		}
		db.close();
	}

	private void addUserAndWeight() {
		// Each helper call opens and closes its own connection, so the home screen later opens the
		// file unhindered.
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		db.execSQL("insert into weight_change (change_date, weight) values (?, ?)", new Object[] { "2011-05-01", 90 });
		db.execSQL("insert into user (name, weight, goal_id) values (?, ?, ?)", new Object[] { "Bob", 90, 1 });
		db.close();
	}

	private static void startsWithoutUser() {
		// With no intent and no user stored, the home screen must show the personal information
		// dialog.
		TestSupport.start(Bodybuilder.class, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Personal Information", shadowOf(dialog).getTitle().toString());
	}

	private static String query(SQLiteDatabase db, String sql) {
		// The cursor is closed here and the database by the caller; an empty result makes
		// getString fail instead of returning a value.
		try (Cursor cursor = db.rawQuery(sql, null)) {
			cursor.moveToFirst();
			return cursor.getString(0);
		}
	}
}
